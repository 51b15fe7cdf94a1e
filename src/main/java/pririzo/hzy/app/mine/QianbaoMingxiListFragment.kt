/*
 * Shows a paged list of bill records fetched from jinbizhangdanList ten at a time, with
 * pull-to-refresh and load-more on a shared srl/recycler_view layout. The root layout is built
 * lazily, either in onCreateView when the fragment is already visible or later in
 * setUserVisibleHint. initView wires refresh and load-more to requestData, and initData shows a
 * loading state before the first request. Each successful response goes through initViewData,
 * which advances the shared pageNum, updates mList in place for the adapter and sets isLastPage.
 * requestData(true) must reset pageNum to 1 before requesting, or a refresh would fetch a later
 * page.
 */
package pririzo.hzy.app.mine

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
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_qianbaomingxi_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class QianbaoMingxiListFragment : BaseFragment() {


    override fun getEmptyLayout(): View = mView.srl

    /**
     * Set from the "entryType" argument that newInstance writes; it stays 0 when the fragment has
     * no arguments.
     */
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is initialised, srl and recycler_view are not ready to drive, so
        // nothing happens.
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only around the programmatic autoRefresh, then set
            // back to 2.5 for pulls by the user.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Lazy init: the root layout is built the first time the fragment becomes visible after
        // its view exists.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, setUserVisibleHint builds the root layout later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }


    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl


    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }


    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }


    /**
     * Starts true and is cleared on the first onResume after the root layout exists.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }


    override fun retry() {
        // Reloads only when isNoLoginToLogin(mContext) returns true.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }


    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()


    /**
     * With isFirst true the request asks for page 1; otherwise it asks for the current pageNum,
     * always with a page size of 10.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi()
                .jinbizhangdanList(
                    pageNum,
                    10
                ), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoMingxiListFragment, mView.srl)
                    // A null data list skips initViewData, so pageNum, mList and load-more state
                    // stay as they were.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QianbaoMingxiListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum advances after each successful page, so a refresh that sets it to 1 leaves it at
        // 2 for the next load-more.
        pageNum++
        if (isFirst) mList.clear()
        val size = mList.size
        mList.addAll(data)
        // Appends notify only the new range: with 10 items already shown and 10 more loaded, this
        // calls notifyItemRangeInserted(10, 10).
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(size, data.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // With total 25, the third page of 5 items brings the size to 25, which is at least 25, so
        // load-more is turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Items can draw into the RecyclerView's padding area.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_qianbaomingxi_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.view_temp_tip.visibility = View.VISIBLE

                    itemView.content_text.text = bean.billDesc
                    // createTime is converted to a long timestamp and shown as "yyyy-MM-dd HH:mm".
                    itemView.time_text.text = bean.createTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm"))
                    // Positive amounts get a "+" prefix. Zero and negative amounts show the
                    // formatPrice output unchanged.
                    itemView.price_text.text =
                        if (bean.amount > 0.0) "+${AppUtil.formatPrice(bean.amount)}" else AppUtil.formatPrice(bean.amount)
                    // Selected only for negative amounts, so state-dependent styling can tell them
                    // apart.
                    itemView.price_text.isSelected = bean.amount<0
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Disables the change animation when items are rebound.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * entryType goes into the arguments bundle, so onCreate can read it back when the fragment
         * is recreated.
         */
        fun newInstance(entryType: Int = 0): QianbaoMingxiListFragment {
            val fragment = QianbaoMingxiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
