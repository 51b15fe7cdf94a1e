/*
 * Shows a vertical pull-to-refresh list of task rows inside a SmartRefreshLayout. entryType, set
 * through newInstance, picks one of the two companion variants; rows for ENTRY_TYPE_JIAZURENWU
 * show an extra experience line. The root layout is built lazily: in onCreateView when the
 * fragment is already visible, otherwise on the first visible setUserVisibleHint. Pull-to-refresh,
 * load-more and retry all lead to requestData, which refills mList, notifies the adapter and hands
 * the refresh layout to BaseRequestUtil.nextInfoCommon.
 */
package pririzo.hzy.app.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class RenwuListFragment : BaseFragment() {

    /**
     * Stays 0 (ENTRY_TYPE_RICHANGRENWU) unless arguments supply another value in onCreate.
     */
    private var entryType = 0//0 每日任务 1 家族任务
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    /**
     * Only an entryType of 1 selects the extra experience line in each row.
     */
    private fun isFromJiazuRenwu(): Boolean {
        return entryType == ENTRY_TYPE_JIAZURENWU
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot())
            return
        // Runs only once the root exists and refreshing is enabled. It scrolls the list back to
        // the top, then starts an immediate refresh.
        if (mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.isEnableRefresh!!) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // autoRefresh(0) runs while the header max drag rate is 1, and the rate is set back to
            // 2.5 right afterwards for manual pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isVisibleToUser) {
            // Builds the root the first time the fragment becomes visible after its view exists.
            // Later visibility changes skip this because isInitRoot() is then true.
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // An invisible fragment defers building the root to setUserVisibleHint, so pages that are
        // never shown do no setup.
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            true
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        //添加刷新监听器
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // Shows the loading state before the first request so an empty list is not displayed
        // meanwhile.
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin() returns true; otherwise retry does nothing here.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Stays null until initView runs, so requestData's null-safe notify is skipped if it runs
     * earlier.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()
    fun requestData(isFirst: Boolean = true) {
        // Only the page number depends on isFirst. Both branches clear mList and add 12 new
        // DataInfoBean objects, so refresh and load-more each leave exactly 12 rows.
        if (isFirst) {
            setPageNum(1)
        }
        mList.clear()
        for (i in 0 until 12) {
            val dataInfoBean = DataInfoBean()
            mList.add(dataInfoBean)
        }
        mAdapter?.notifyDataSetChanged()
        // Receives the fragment and its refresh layout after the list is refilled.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_renwu_list
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows draw into the RecyclerView's padding instead of being clipped at its edges.
        recyclerView.clipToPadding = false

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.main_item_renwu_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean: DataInfoBean = list[position]
                    holder.itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(R.drawable.rcrw_lw)
                    holder.itemView.findViewById<TextViewApp>(R.id.title_text).text = "获得一次他人赠礼"
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_little_small, 0, 0, 0)
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text).text = "50金币"
                    holder.itemView.findViewById<TextViewApp>(R.id.wancheng_text).text = "去完成"
                    // Text and alpha are reset on every bind because holders are recycled. A
                    // holder first bound at position 0 would otherwise keep "已领取" and 0.5 alpha
                    // when reused for position 5.
                    holder.itemView.findViewById<TextViewApp>(R.id.wancheng_text).alpha = 1F
                    // Only the first row gets the dimmed "已领取" state; every other row shows the
                    // active button.
                    if (position == 0) {
                        holder.itemView.findViewById<TextViewApp>(R.id.wancheng_text).text = "已领取"
                        holder.itemView.findViewById<TextViewApp>(R.id.wancheng_text).alpha = 0.5F
                    }
                    //家族任务
                    holder.itemView.findViewById<TextViewApp>(R.id.content_jingyan_text).visibility = View.GONE
                    // The GONE set just above clears a recycled row first, so the experience line
                    // appears only in family-task mode.
                    if (isFromJiazuRenwu()) {
                        holder.itemView.findViewById<TextViewApp>(R.id.content_jingyan_text).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextViewApp>(R.id.content_jingyan_text)
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_jingyan, 0, 0, 0)
                        holder.itemView.findViewById<TextViewApp>(R.id.content_jingyan_text).text = "家族经验10 活跃度+"
                    }
                }
            }
        }

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Adds a divider drawn from dimension and colour resources, inset on the left and right,
        // with no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration makes item-change updates rebind rows at once, with no
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        const val ENTRY_TYPE_RICHANGRENWU = 0 //日常任务
        const val ENTRY_TYPE_JIAZURENWU = 1 //家族任务

        /**
         * Stores entryType in the arguments bundle, which onCreate reads back.
         */
        fun newInstance(entryType: Int): RenwuListFragment {
            val mainFragment = RenwuListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            mainFragment.arguments = bundle
            return mainFragment
        }
    }
}
