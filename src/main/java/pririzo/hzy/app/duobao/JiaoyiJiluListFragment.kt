/*
 * Shows a vertical trade-record list with pull-to-refresh and load-more inside a fragment that
 * builds its root layout lazily. The root layout is built in onCreateView if the page is already
 * visible; otherwise setUserVisibleHint builds it the first time the page becomes visible. The
 * refresh layout's listeners, clickBottomRefresh and retry all go through requestData. requestData
 * refills the shared mList that the adapter binds from, then calls BaseRequestUtil.nextInfoCommon
 * with the refresh layout. Every row shows the same fixed texts and images whatever bean sits at
 * its position.
 */
package pririzo.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.duobao_fragment_jiaoyijilu_list.view.*
import kotlinx.android.synthetic.main.duobao_item_jiaoyijilu_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * @ClassName: JiaoyiJiluListFragment
 * @Description: 交易记录列表页
 */

class JiaoyiJiluListFragment : BaseFragment() {

    /**
     * Gives BaseFragment the refresh layout as the empty layout for this page.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }


    companion object {
        /**
         * Stores entryType in the arguments Bundle so onCreate can read it back after the fragment
         * is recreated; it defaults to 0.
         */
        fun newInstance(
            entryType: Int = 0
        ): JiaoyiJiluListFragment {
            val fragment = JiaoyiJiluListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or with no "entryType" key, entryType stays 0, because Bundle.getInt
        // returns 0 for a missing key.
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // mView's children are only usable after the root layout is built, so this does nothing
        // before that point.
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The auto-refresh runs with a max drag rate of 1 and starts at once (delay 0);
            // afterwards 2.5 is restored for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so the root is built only after initView
        // and only once, the first time the page is visible.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is not visible yet, building is left to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_jiaoyijilu_list
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // A pull refresh passes true so the page number resets to 1, while load-more passes false
        // and keeps the current page.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }


    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }


    /**
     * Shows the loading state and reloads only when isNoLoginToLogin(mContext) returns true.
     */
    override fun retry() {
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    // Fills the list with 12 placeholder entries, then finishes the refresh state
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        // The list is cleared on load-more too, so a load-more replaces the rows instead of adding
        // to them; 0..11 always gives exactly 12 rows.
        mList.clear()
        for (index in 0..11) {
            val info = DataInfoBean()
            mList.add(info)
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this@JiaoyiJiluListFragment, mView.srl)
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The adapter is created over this same list, and row binding reads list[position] from it, so
     * requestData changes show after notifyDataSetChanged.
     */
    private val mList = ArrayList<DataInfoBean>()
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // An 8dp top padding with clipping off gives the first row a top gap while still letting
        // rows scroll through that padding.
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, 0)
        val adapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.duobao_item_jiaoyijilu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // getViewHolder always returns a MainViewHolder, so in practice this check always
                // passes.
                if (holder is MainViewHolder) {
                    holder.apply {
                        val info = list[position]
                        itemView.apply {
                            time_text.text = "2023-04-28"
                            liwu_image.setImageResource(R.drawable.default_placeholder)
                            price_text.text = "2298"
                            name_text.text = "白银宝箱"

                            header_icon_img.setCircleImageUrl(
                                "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
                            )

                            name_text_person.text = "欣颜"
                        }
                    }
                }
            }

        }

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration stops rows from cross-fading when they are rebound.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }


}
