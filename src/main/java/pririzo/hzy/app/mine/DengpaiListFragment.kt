/*
 * Shows the user's light-board entries in two vertical lists inside one swipe-refresh layout: a
 * top list holding at most the one entry in use, and a paged list of all entries below it. Loading
 * starts through initRootLayout, either in onCreateView when the fragment is already visible or in
 * setUserVisibleHint once the views exist. requestData sends two requests side by side: one
 * replaces the top list, the other appends a page to the main list and decides whether load-more
 * stays on. Row buttons call requestPeidai or requestDeleteData, and on success each one calls
 * requestData again to reload both lists from page one.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.mine_fragment_dengpai_list.view.*
import kotlinx.android.synthetic.main.mine_item_dengpai_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * @Description 灯牌列表
 */
class DengpaiListFragment : BaseFragment() {

    /**
     * Filled from the "entryType" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0

    /**
     * Adapter for the paged list in mList; both adapters are null until initView creates them,
     * which is why they are called with ?.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Adapter for the top list in mListPeidai, whose rows hide every action button.
     */
    private var mAdapterPeidai: BaseRecyclerAdapter<DataInfoBean>? = null

    private var isFirstResume = true

    /**
     * Grows by one page per successful load-more and is cleared before a page-one result is added;
     * the adapter reads rows from this same instance by position.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Holds zero or one entry: initViewDataInfo puts in the single returned object, and a null
     * result leaves it empty.
     */
    private val mListPeidai = ArrayList<DataInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.srl as View
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, so entryType keeps its
        // default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, when there are no views to fill yet; in that
        // case onCreateView starts the load itself if the fragment is visible.
        if (!isInitView()) return
        if (isVisibleToUser) {
            // Guarded by isInitRoot so the root layout is set up only once and later visibility
            // changes do not reload.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dengpai_list
    }

    override fun initView(mView: View) {
        // Both RecyclerViews turn off nested scrolling (see initMainRecyclerAdapter), so the outer
        // nested scroll view scrolls the two lists together under the refresh layout.
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, false)
        // Pull-down calls requestData with isFirst = true, so pageNum goes back to 1 and both
        // lists are rebuilt.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        // Load-more passes false, so pageNum is kept and the next page is added to the end of
        // mList.
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

        // The top margin equals the status bar height so the header is laid out below the status
        // bar.
        mView.view_temp_xiaoxi.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("我的灯牌")


        // Both lists use the same row builder; the flag tells it whether to show the wear and
        // delete buttons.
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList,false)
        mAdapterPeidai = mView.recycler_view_peidai.initMainRecyclerAdapter(mListPeidai,true)
    }

    override fun retry() {
        // Shows the loading state and requests data only when isNoLoginToLogin returns true;
        // otherwise this method does nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * 请求网络
     * @param isFirst true代表主动下拉
     */
    fun requestData(isFirst: Boolean = true) {
        // pageNum is 1 after a refresh and goes up in initViewData after each page arrives, so it
        // always names the next page to fetch.
        if (isFirst) pageNum = 1
        // The in-use request is sent on every call, load-more included; a response with null data
        // clears the top list.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.dengpaiInfoPeidaiz(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment, mView.srl)
                t.data?.let {
                    initViewDataInfo(it)
                }?: run{
                    mListPeidai.clear()
                    mAdapterPeidai?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DengpaiListFragment, errorInfo, mView.srl)
            }
        })
        // Asks for 10 entries per page; a null data field leaves the list and the paging state
        // unchanged.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.dengpaiList(pageNum, 10), mContext, this, object : HttpObserver<java.util.ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<java.util.ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment, mView.srl)
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DengpaiListFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     * Replaces the top list's contents with the one returned entry and redraws the whole list.
     */
    private fun initViewDataInfo(info: DataInfoBean) {
        mListPeidai.clear()
        mListPeidai.add(info)
        mAdapterPeidai?.notifyDataSetChanged()
    }

    /**
     * Example with total 25: the first load brings 10 rows, a full redraw and pageNum 2; a
     * load-more adds 10 at position 10 and sets pageNum 3; the third page brings 5, the size
     * reaches 25 and load-more is turned off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: java.util.ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) mList.clear()
        // Read after any clearing, so a load-more inserts rows starting exactly at the old end of
        // the list.
        val lastSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(lastSize, data.size)
        }
        if (mList.isEmpty()) {
            mView.no_data_tip_layout_dengpai.visibility = View.VISIBLE
        } else {
            mView.no_data_tip_layout_dengpai.visibility = View.GONE
        }
        // An empty page also ends paging, so load-more stops even when total is larger than the
        // rows the server actually returns.
        isLastPage = mList.isEmpty() || (mList.size >= total || data.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * Sets up a RecyclerView with a vertical layout, a divider with 12dp side padding that skips
     * the last row, and a row adapter bound to the given list; the caller keeps the returned
     * adapter to send change notifications.
     */
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<DataInfoBean>,isFromPeidai:Boolean): BaseRecyclerAdapter<DataInfoBean>{
        this.isNestedScrollingEnabled = false
        this.clipToPadding = false
        val fragment = this@DengpaiListFragment
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_dengpai_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.head_img.setCircleImageUrl(bean.headIcon)
                    itemView.name_text.text = bean.hostUserNickName
                    // Any nonzero hostUserSex marks the name view as selected; 0 leaves it
                    // unselected.
                    itemView.name_text.isSelected = bean.hostUserSex != 0
                    // The live marker shows only when chatRoomStatus is exactly 1.
                    itemView.zhibozhong_tip_img_dp.visibility = if (bean.chatRoomStatus == 1) View.VISIBLE else View.GONE

                    // ModuleUtil picks the background resource for the label from the grade value.
                    val gradeWid = ModuleUtil.getGradeBgRes(bean.lightBoardGrade)
                    itemView.fensituan_tip_text_layout.setBackgroundResource(gradeWid)

                    itemView.dengji_tip_text_fst.text = bean.lightBoardGrade.toString()
                    itemView.name_tip_text_fst.text = bean.lightBoardName
                    itemView.id_tip_text.text = "房间ID:${bean.chatRoomThirdId}"

                    itemView.peidai_tip_text.text = "佩戴"
                    itemView.yipeidai_tip_text.text = "已佩戴"
                    itemView.shanchu_tip_text.text = "删除"
                    // Top-list rows hide all three buttons. Main-list rows show 佩戴 when isUse is 0
                    // and 已佩戴 otherwise, and always show 删除.
                    if(isFromPeidai){
                        itemView.peidai_tip_text.visibility = View.GONE
                        itemView.yipeidai_tip_text.visibility = View.GONE
                        itemView.shanchu_tip_text.visibility = View.GONE
                    }else{
                        itemView.peidai_tip_text.visibility = if (bean.isUse == 0) View.VISIBLE else View.GONE
                        itemView.yipeidai_tip_text.visibility = if (bean.isUse != 0) View.VISIBLE else View.GONE
                        itemView.shanchu_tip_text.visibility = View.VISIBLE
                    }

                    itemView.peidai_tip_text.setOnClickListener {
                        // isFastClick drops quick repeated taps, so one tap does not send the
                        // request twice.
                        if(AppUtil.isFastClick())return@setOnClickListener
                        fragment.requestPeidai(bean)
                    }
                    itemView.yipeidai_tip_text.setOnClickListener {
                        if(AppUtil.isFastClick())return@setOnClickListener
                        // After the user confirms, requestPeidai sends the cancel call, because
                        // this button is shown only when isUse is nonzero.
                        AppTipDialogFragment.newInstance("确定取消佩戴灯牌吗？").apply {
                            mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                                override fun onConfirmClick() {
                                    fragment.requestPeidai(bean)
                                }
                            }
                        }.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                    itemView.shanchu_tip_text.setOnClickListener {
                        if(AppUtil.isFastClick())return@setOnClickListener
                        // The delete request is sent only from the dialog's confirm callback,
                        // never straight from the tap.
                        AppTipDialogFragment.newInstance("您确定要删除该灯牌吗？删除后不可恢复").apply {
                            mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                                override fun onConfirmClick() {
                                    fragment.requestDeleteData(bean)
                                }
                            }
                        }.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                }
            }
        }
        // Taps on a row itself do nothing; only the buttons inside it act.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        LinearLayoutManager(mContext).apply {
            this.orientation = RecyclerView.VERTICAL
        }.also {
            val item = LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1).build()
            this.addItemDecoration(item)
            this.itemAnimator?.changeDuration = 0//取消局部刷新闪烁
            this.layoutManager = it
        }
        this.adapter = adapter
        return adapter
    }


    /**
     * The endpoint follows the entry's current state: a nonzero isUse sends quxiaoDengpai, and 0
     * sends peidaiDengpai. Both send the same body carrying lightBoardId as a string.
     */
    internal fun requestPeidai(info: DataInfoBean){
        mContext.showDialogLoading(true)
        val req = BaseRequestBody.ChatRoomInfo()
        req.lightBoardId = info.lightBoardId.toString()
        val observable = if(info.isUse != 0) BaseRequestUtil.httpApi.quxiaoDengpai(req) else BaseRequestUtil.httpApi.peidaiDengpai(req)
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                // Uses the dialog-loading form of the shared handlers (null layout, mode 1)
                // instead of the refresh layout, matching showDialogLoading above.
                BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                // Reloads from page one so the top list and the wear or unwear buttons match the
                // new state.
                requestData()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DengpaiListFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Shows a blocking loading dialog and sends the entry's lightBoardId to deleteDengpai; on
     * success it shows the server message and reloads both lists from page one.
     */
    internal fun requestDeleteData(info: DataInfoBean){
        mContext.showDialogLoading(true)
        val req = BaseRequestBody.ChatRoomInfo()
        req.lightBoardId = info.lightBoardId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.deleteDengpai(req), mContext, this, object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DengpaiListFragment, errorInfo, null, 1)
            }
        })
    }

    companion object {

        /**
         * 获取
         */
        fun newInstance(entryType:Int = 0) = DengpaiListFragment().apply {
            // The value is stored in the fragment's arguments, which Android keeps when the
            // fragment is recreated, and onCreate reads it back.
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }

}
