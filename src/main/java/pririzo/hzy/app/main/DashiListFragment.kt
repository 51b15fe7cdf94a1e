/*
 * Shows a paged list from the dashiList API in a pull-to-refresh RecyclerView, with two records
 * per row. onCreate reads the arguments that newInstance writes. onCreateView or
 * setUserVisibleHint then builds the root layout, and initView wires the refresh layout and
 * adapter. Refresh and load-more both go through requestData, whose success handler hands each
 * page to initViewData. That method pairs the records into mList, counts the raw records in
 * dataSize, and decides whether more pages remain. Search-mode instances skip the first load until
 * requestSearchData is called.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import rx.Observable
import pririzo.hzy.app.R

class DashiListFragment : BaseFragment() {

    /**
     * The empty and loading views are attached to the refresh layout, not to the whole fragment
     * view.
     */
    override fun getEmptyLayout(): View? = mView.srl

    private var entryType = ENTRY_TYPE_ALL
    private var categoryId = 0
    /**
     * Defaults to true here, but newInstance always writes this argument and defaults it to false
     * there.
     */
    private var isDelayLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt(PARAM_ENTRY_TYPE)
            categoryId = it.getInt(PARAM_CATEGORY_ID)
            isDelayLoad = it.getBoolean(PARAM_IS_DELAY_LOAD)
            // Search entries set isSearch so that initData holds off the first request.
            isSearch = entryType == ENTRY_TYPE_SEARCH
        }
    }

    private var isSearch = false
    private fun isFromQuanbu() = entryType == ENTRY_TYPE_ALL
    private fun isFromYinyue() = entryType == ENTRY_TYPE_YINYUE
    private fun isFromGanqingxysy() = entryType == ENTRY_TYPE_GANQING_XUEYE_SHIYE
    private fun isFromPateng() = entryType == ENTRY_TYPE_PATENG
    private fun isFromXinlingjuexing() = entryType == ENTRY_TYPE_XINLINGJUEXING
    private fun isFromNiujianyasi() = entryType == ENTRY_TYPE_NIUJIAN_YASI

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early while the view is not yet created; onCreateView covers that case itself.
        if (!isInitView()) return
        if (isVisibleToUser) {
            // Builds the root layout only the first time the page becomes visible, which gives
            // lazy loading for delayed pages.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, a page that is not yet visible waits for setUserVisibleHint;
        // otherwise the layout is built at once.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(180f))
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        // Header styling is wrapped in a try block, so a failed cast of refreshHeader or its
        // layoutParams only logs the error and keeps the default header.
        try {
            mView.srl.setRefreshHeader(MaterialHeader(mContext).apply {
                setColorSchemeColors(
                    mContext.resources.getColor(R.color.main_color)
                )
            })
            val mh: MaterialHeader = mView.srl.refreshHeader as MaterialHeader
            val headerView = mh.view
            val params = headerView.layoutParams as ViewGroup.MarginLayoutParams
            // Status bar height plus 72dp, the same offset as the RecyclerView top padding set in
            // initMainRecyclerAdapter, so the spinner appears level with the first row.
            params.topMargin = AppUtil.getStatusHeight(mContext) + AppUtil.dp2px(72f)
            headerView.layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Refresh restarts from page one; load-more continues from the current pageNum.
        mView.srl.setOnRefreshListener { requestData(true); }
        mView.srl.setOnLoadmoreListener { requestData(false); }
    }

    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // The flag is cleared before the root check, so if the layout is built later, initData
        // performs the first load itself.
        isSearch = false
        if (!isInitRoot()) return
        // Shows full-page loading when nothing is on screen yet; shows a dialog only when rows
        // already exist and the page is visible.
        if (mList.isEmpty())
            showEmptyLoading()
        else if (isUserVisible())
            mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    private fun requestData(isFirst: Boolean) {
        var mCall: Observable<BaseResponse<ArrayList<PersonInfoBean>>>? = null
        if (isFirst) {
            // Only a first load resets the page. initViewData increments pageNum on success, so a
            // failed load-more retries the same page.
            pageNum = 1
        }
        mCall = BaseRequestUtil.httpApi.dashiList(
            if (categoryId > 0) categoryId else null,
            pageNum, 10
        )
        BaseRequestUtil.requestApiList(mCall, mContext, this, object :
            HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DashiListFragment, mView.srl)
                val list = t.data
                // A null data field leaves the list, pageNum and paging state unchanged.
                list?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DashiListFragment, errorInfo, mView.srl)
            }
        })
    }

    private val mList = ArrayList<PersonInfoBean>()
    private var dataSize = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    // Groups the loaded items into pairs (firstInfo / secondInfo) per row
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        // Example: five records A to E become the rows (A,B), (C,D) and (E,null), so count is 3. A
        // load-more page always starts a new pair and never fills the half row left by the
        // previous page.
        pageNum++
        if (isFirst) {
            mList.clear()
            dataSize = 0
        }
        // The row position where the new rows begin, needed for notifyItemRangeInserted.
        val itemStart = mList.size
        val tpList = ArrayList<PersonInfoBean>()
        tpList.addAll(list)
        var bean = PersonInfoBean()
        var count = 0
        for (i in tpList.indices) {
            if (bean.firstInfo != null && bean.secondInfo != null) {
                bean = PersonInfoBean()
            }
            if (bean.firstInfo == null) {
                bean.firstInfo = tpList[i]
            } else if (bean.secondInfo == null) {
                bean.secondInfo = tpList[i]
            }
            // The last record always closes its row, so an odd record at the end is still added
            // with an empty second slot.
            if (i == tpList.size - 1) {
                mList.add(bean)
                count++
            } else {
                if (bean.firstInfo != null && bean.secondInfo != null) {
                    mList.add(bean)
                    count++
                }
            }
        }
        // Counts raw records, not rows, because it is compared with the record total from the
        // response.
        dataSize += list.size
        if (isFirst)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(itemStart, count)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example: with a total of 25, pages of 10, 10 and 5 bring dataSize to 25, so load-more is
        // turned off. An empty page or an empty list also ends paging.
        isLastPage = !(mList.isNotEmpty() && dataSize < total && list.isNotEmpty())
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * Returns null until the root layout is built, so callers never reach an uninflated view.
     */
    val recyclerView: RecyclerView?
        get() = if (isInitRoot()) mView.recycler_view else null

    private fun initMainRecyclerAdapter(
        mRecyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        // With clipToPadding off, rows can scroll through the top padding while the first row
        // still starts below the status bar plus 72dp.
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(
            0,
            AppUtil.getStatusHeight(mContext) + AppUtil.dp2px(72f),
            0,
            0
        )

        val mRecyclerAdapter: BaseRecyclerAdapter<PersonInfoBean> =
            MainRecyclerAdapter(list, this@DashiListFragment)
        // Prevents decorations from stacking if an adapter is built again on the same
        // RecyclerView.
        if (mRecyclerView.itemDecorationCount == 0)
            mRecyclerView.addItemDecoration(MainItemDecoration())

        val manager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.VERTICAL }
        // A zero change duration stops item changes from fading.
        mRecyclerView.itemAnimator?.setChangeDuration(0)
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = mRecyclerAdapter
        return mRecyclerAdapter
    }

    companion object {
        private const val PARAM_CATEGORY_ID = "categoryId"
        private const val PARAM_ENTRY_TYPE = "entryType"
        private const val PARAM_IS_DELAY_LOAD = "isDelayLoad"
        private const val PARAM_MARGIN_TOP = "marginTop"

        const val ENTRY_TYPE_SEARCH = -1
        const val ENTRY_TYPE_ALL = 0
        const val ENTRY_TYPE_YINYUE = 1
        const val ENTRY_TYPE_GANQING_XUEYE_SHIYE = 2
        const val ENTRY_TYPE_XINLINGJUEXING = 3
        const val ENTRY_TYPE_NIUJIAN_YASI = 8
        const val ENTRY_TYPE_PATENG = 9

        /**
         * isDelayLoad defaults to false, so only callers that pass true get lazy loading on first
         * visibility.
         */
        fun newInstance(categoryId: Int, entryType: Int, isDelayLoad: Boolean = false) =
            DashiListFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_MARGIN_TOP, AppUtil.dp2px(180f))
                    putBoolean(PARAM_IS_DELAY_LOAD, isDelayLoad)
                    putInt(PARAM_ENTRY_TYPE, entryType)
                    putInt(PARAM_CATEGORY_ID, categoryId)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
