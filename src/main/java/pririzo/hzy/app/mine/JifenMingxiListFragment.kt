/*
 * Shows a paged list of records fetched from the jifenzhangdanList endpoint, ten per request, in a
 * swipe-refresh RecyclerView. The layout is built lazily: onCreateView builds it only if the
 * fragment is visible, and otherwise setUserVisibleHint builds it the first time the page becomes
 * visible. Pull-to-refresh and load-more both go through requestData, which shares pageNum with
 * initViewData. initViewData replaces or appends mList, notifies the adapter and decides whether
 * load-more stays enabled.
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

class JifenMingxiListFragment : BaseFragment() {
    private var isFirstResume = true

    companion object {
        /**
         * The entryType is stored under the "entryType" key, which onCreate reads back; it
         * defaults to 0.
         */
        fun newInstance(entryType: Int = 0): JifenMingxiListFragment {
            val fragment = JifenMingxiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType keeps its default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Until initRootLayout has run, the srl and recycler views are not set up, so the call
        // does nothing.
        if (!isInitRoot) {
            return
        }
        // Only while refresh is enabled: the list scrolls to the top and a refresh is triggered.
        // The header drag rate is lowered to 1f for the auto refresh and then restored to 2.5f.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored. After that, the first visible hint
        // builds the root layout, and isInitRoot prevents a second build.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // 用户可见时初始化布局
        if (isUserVisible()) {
            initRootLayout()
        }
        // If the page is hidden at creation, mView is returned unbuilt, and setUserVisibleHint
        // builds it later.
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Pull-to-refresh reloads from page 1. Load-more passes isFirst = false, so the next page
        // is appended instead of replacing the list.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // The loading state is shown before the first page is requested.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * isFirst resets pageNum to 1. pageNum is advanced only in initViewData on success, so a
     * failed load-more asks for the same page again.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        val requestBean =
            BaseRequestUtil.getHttpApi().jifenzhangdanList(pageNum, 10)
        BaseRequestUtil.requestApiList(
            requestBean,
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // The shared success handling runs even when data is null. A null data field
                    // leaves mList and pageNum unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@JifenMingxiListFragment, mView.srl)
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@JifenMingxiListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // After page 1 loads, pageNum becomes 2, so the next load-more requests page 2.
        pageNum++
        if (isFirst) {
            // 刷新
            mList.clear()
        }
        // The size is captured before addAll so the insert notification gets the right start
        // index. For example, with 10 items and 10 more loaded, items are inserted at position 10
        // with a count of 10.
        val position = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(position, list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // It is the last page when nothing is loaded, when the server total is reached, or when a
        // page comes back empty. For example, with total 25, pages of 10, 10 and 5 give a size of
        // 25 >= 25, and load-more is switched off.
        isLastPage = mList.isEmpty()
                || mList.size >= total
                || list.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList: ArrayList<DataInfoBean> = ArrayList()
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, items can scroll into the RecyclerView's padding.
        recyclerView.clipToPadding = false
        val adapter: BaseRecyclerAdapter<DataInfoBean> =
            object :
                BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_qianbaomingxi_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // list is the same instance as mList, so positions match what initViewData
                        // inserted.
                        val bean = list[position]

                        itemView.view_temp_tip.visibility = View.VISIBLE
                        itemView.content_text.text = bean.billDesc
                        // createTime goes through timToLong and is shown as "yyyy-MM-dd HH:mm".
                        itemView.time_text.text =
                            timToLong(bean.createTime).toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm"))
                        // Only positive amounts get a "+" prefix. Zero and negative amounts show
                        // formatPrice output unchanged.
                        itemView.price_text.text =
                            if (bean.amount > 0) "+" + AppUtil.formatPrice(bean.amount) else AppUtil.formatPrice(bean.amount)
                        // The selected state is set only for negative amounts, so zero is neither
                        // prefixed nor selected.
                        itemView.price_text.isSelected = bean.amount < 0
                    }
                }
            }
        // Uses a vertical linear layout. The item animator's change duration is set to 0 before
        // the adapter is attached.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
