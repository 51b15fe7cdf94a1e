/*
 * Shows a paged list of monthly record rows, fetched from the HTTP API, in a RecyclerView inside
 * an `srl` refresh layout. Setup is lazy: the root layout is built in onCreateView when the page
 * is already visible, or later in setUserVisibleHint once it becomes visible. Pull-to-refresh asks
 * for the first page, and load-more asks for the next one. Each successful response goes through
 * initViewData. It merges the rows into mList, which the adapter reads directly, and sets
 * `isLastPage` to switch load-more on or off.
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
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.mine_fragment_room_liushui_jilu_list.view.*
import kotlinx.android.synthetic.main.mine_item_liushui_jilu_list.view.*

import pririzo.hzy.app.R

class RoomLiushuiJiluListFragment(): BaseFragment() {

    companion object {
        /**
         * Arguments travel in a Bundle so that a recreated fragment gets them back in onCreate,
         * and entryType defaults to 0.
         */
        fun newInstance(objectId:Int, entryType:Int = 0): RoomLiushuiJiluListFragment {
            val fragment = RoomLiushuiJiluListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isFirstResume = true
    private var objectId = 0
    private var entryType = 0

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_room_liushui_jilu_list
    }

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The `srl` and recycler widgets are only set up after initRootLayout, so a bottom-tab tap
        // before that does nothing.
        if (!isInitRoot){
            return
        }

        if (mView.srl.isEnableRefresh){
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 only around the autoRefresh(0) call, and 2.5 is
            // set back right after.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onCreateView, mView does not exist yet, so visibility changes are ignored until
        // then.
        if (!isInitView){
            return
        }
        if (isVisibleToUser&&!isInitRoot){
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is hidden at creation, building is left to setUserVisibleHint, which
        // avoids loading pages nobody sees.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps the header below the status bar.
        mView.layout_header.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("近三个月流水记录")
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        // Load-more passes false, so pageNum is not reset and the new rows are appended.
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }



    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
            return
        }

        isFirstResume = false
    }


    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot){
            return
        }

        // With no rows yet, the empty area shows loading; otherwise a loading dialog appears only
        // when the page is visible, so a hidden page reloads silently.
        if (mList.isEmpty()){
            showEmptyLoading()
        } else {
            if (isUserVisible()){
                mContext.showDialogLoading(true)
            }
        }

        requestData(isFirst)
    }

    private var mList = arrayListOf<DataInfoBean>()
    fun requestData(isFirst:Boolean = true) {
        // pageNum goes back to 1 only for a first-page request; initViewData increments it after
        // each successful page.
        if (isFirst){
            pageNum = 1
        }
        var observable = BaseRequestUtil.getHttpApi().fangjianiLiushuiList()
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RoomLiushuiJiluListFragment, mView.srl)
                // Null data leaves mList and the adapter untouched, although the common success
                // handling has already run.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@RoomLiushuiJiluListFragment, errorInfo, mView.srl)
            }
        })
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * For example, with total 45 and pages of 20, 20 and 5 rows, mList grows 20, 40, 45. The
     * second page notifies insertion at 40-20=20 for 20 rows. isLastPage becomes true only after
     * the third page, since 45 >= 45.
     */
    private fun initViewData(isFirst:Boolean, total:Int, arrays:ArrayList<DataInfoBean>) {
        pageNum++

        if (isFirst) {
            mList.clear()
        }
        mList.addAll(arrays)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mList.size - arrays.size, arrays.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // An empty page also ends paging, even when total claims more rows, so load-more cannot
        // loop on empty responses.
        isLastPage = mList.isEmpty() || mList.size >= total || arrays.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Turning off clipToPadding lets the rows scroll through the 12dp top padding instead of
        // being cut off at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(12f), 0, 0)
        val mar8 = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_liushui_jilu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    val itemView = holder.itemView
                    // `list` is the same instance as mList, so rows added by initViewData are
                    // visible here without copying.
                    val bean = list[position]

                    itemView.month_text.text = bean.dateStr

                    itemView.zongliushui_text.text = AppUtil.formatPrice(bean.ls)
                    itemView.kaibo_tianshu_text.text = AppUtil.formatPrice(bean.ts)
                    itemView.zongshichang_text.text = AppUtil.formatPrice(bean.sc)
                }
            }
        }

        adapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // A zero change duration stops the notify calls from cross-fading changed rows.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

}
