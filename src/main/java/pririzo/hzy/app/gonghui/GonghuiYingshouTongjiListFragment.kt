/*
 * Shows guild receivable statistics: four header totals come from one API call keyed by objectId,
 * above a pull-to-refresh list bound to mList. Setup is deferred until the fragment is visible.
 * onCreateView and setUserVisibleHint both call initRootLayout only when the user can see the
 * fragment. Pull-to-refresh, load-more, retry and requestSearchData all route through requestData.
 * That method clears mList, and its success callback fills the header through initViewDataInfo.
 * initViewData handles paging by appending batches, counting pages and deciding when load-more
 * stops.
 */
package pririzo.hzy.app.gonghui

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
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.gonghui_fragment_yingshou_tongji_list.view.*
import kotlinx.android.synthetic.main.gonghui_item_yingshou_tongji_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity

/**
 * @Description 公会应收统计
 */
class GonghuiYingshouTongjiListFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate; stays 0 when the key is absent.
     */
    private var entryType:Int = 0
    /**
     * Starts true and is cleared by the first onResume that runs after the root layout is
     * initialised.
     */
    private var isFirstResume = true
    /**
     * Null until initView runs, which is why every notify call uses a safe call.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The only parameter of the statistics request, and also forwarded to ViewPagerActivity from
     * the record link.
     */
    private var objectId:Int = 0

    /**
     * The adapter holds this same list by reference, so every change to it must be followed by a
     * notify call.
     */
    private val mList = ArrayList<DataInfoBean>()


    companion object {
        // Both ids go into the arguments bundle, so they are restored with the fragment instead of
        // being lost when it is recreated.
        fun newInstance(objectId:Int, entryType: Int = 0): GonghuiYingshouTongjiListFragment {
            val fragment =  GonghuiYingshouTongjiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep their default of 0.
        arguments?.let{
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun getLayoutId(): Int = R.layout.gonghui_fragment_yingshou_tongji_list

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists, mView's children cannot be touched, so a bottom-tab tap
        // does nothing.
        if (!isInitRoot()){
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // Lowers the header drag rate to 1 only for this programmatic refresh, then restores
            // 2.5 so manual pulls keep the larger range.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can arrive before the view exists, so it bails out until then.
        if (!isInitView()){
            return
        }
        // Whichever of this and onCreateView sees the fragment visible first builds the root
        // layout, and the isInitRoot check stops a second build.
        if (isVisibleToUser && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        //刷新视图
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        //列表刷新
        mView.srl.setOnRefreshListener {
            // A pull refresh restarts from page 1, while load-more passes false and keeps the
            // current page number.
            requestData(true)
        }

        //加载更多
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        mView.sangeyue_jilu_text.setOnClickListener {
            // Drops rapid repeated taps so only one screen is opened.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Opens ViewPagerActivity with this fragment's objectId.
            ViewPagerActivity.newInstance(getMContext(),50,objectId)
        }
    }

    override fun initData() {
        // Shows the full-area loading state before the first request.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst:Boolean) {
        if (!isInitRoot()){
            return
        }
        // An empty list gets the full-area loader; otherwise a dialog appears, but only when
        // visible, so a background refresh shows no dialog.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }else{
            if (isUserVisible()) {
                getMContext().showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * 请求数据。pageNum 第几页
     *
     * @param isFirst 是否加载第一页
     */
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page load resets the page counter to 1.
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiTongjiYingshouInfo(
            objectId
        ), getMContext(), this, object : HttpObserver<DataInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // Shared success handling receives the refresh layout before the header is filled.
                BaseRequestUtil.nextInfoCommon(getMContext(),this@GonghuiYingshouTongjiListFragment,mView.srl)
                // If the response has no data, the header keeps its previous text.
                t.data?.let {
                    initViewDataInfo(it)
                }
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String?) {
                // Failures go to the shared handler together with the refresh layout.
                BaseRequestUtil.errorInfoCommon(getMContext(),this@GonghuiYingshouTongjiListFragment,errorInfo,mView.srl)
            }
        })

        // Row data is never loaded here, so after this clear the adapter is always empty and the
        // check in next always shows the no-data view. The response only fills the header fields.
        mList.clear()
        // Notifying right after the clear keeps the adapter's item count in line with the emptied
        // list.
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 主页信息
     */
    private fun initViewDataInfo(info:DataInfoBean){
        // Money fields go through formatPrice, while the member count is shown as a plain number.
        mView.gonghui_zongliushui_text.text = AppUtil.formatPrice(info.sumPrice)
        mView.gonghui_zongrenshu_text.text = info.sumMember.toString()
        mView.gonghui_jinri_liushui_text.text = AppUtil.formatPrice(info.sumPriceByToDay)
        mView.gonghui_shouru_text.text = AppUtil.formatPrice(info.sumSr)
    }

    /**
     * 加载主列表所有
     */
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // The page counter advances once for each delivered batch, whether it is the first or a
        // later one.
        setPageNum(getPageNum() + 1)

        // A first page replaces the contents and redraws everything. A later page appends and
        // notifies only the new range, e.g. 20 existing plus 10 new gives
        // notifyItemRangeInserted(20, 10).
        if (isFirst) {
            mList.clear()
        }
        val startSize = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startSize, list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging ends when nothing is loaded, when the total is reached, or when a batch comes
        // back empty. For example, total 25 with 25 held stops it, and load-more is disabled to
        // match.
        setLastPage(mList.isEmpty() || mList.size >= total || list.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage())
    }

    /**
     * 初始化主界面列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows scroll through the RecyclerView's padding instead of being cut off at it.
        recyclerView.clipToPadding = false
        AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_yingshou_tongji_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        // Reads the row from the shared list by the adapter position.
                        val item = list[position]
                        item.run {
                            header_icon_img.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                            name_text.text = "主播昵称"
                            jinri_shichang_text.text = FormatTimeUtil.formatTimeMsToHMSChina(11130000)
                            zuori_shichang_text.text = FormatTimeUtil.formatTimeMsToHMSChina(11130000)
                            jinri_liushui_text.text = AppUtil.formatPrice(1200.00)
                            zuori_liushui_text.text = AppUtil.formatPrice(1300.00)
                            kaibo_tip_img.visibility = View.VISIBLE
                            // The start indicator is selected on even positions, so rows 0, 2 and
                            // 4 are selected and 1 and 3 are not.
                            kaibo_tip_img.isSelected = position % 2 == 0

                        }
                    }
                }
            }


        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = LinearLayoutManager(getMContext())
        //设置纵向
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of zero stops rebound rows from cross-fading when they are notified.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
