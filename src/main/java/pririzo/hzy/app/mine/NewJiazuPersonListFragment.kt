/*
 * Shows a paged list of people applying to join a family and lets the user agree to or reject each
 * one. The root layout is built only once the fragment is visible, from either onCreateView or
 * setUserVisibleHint. After that, initData shows a loading state and requestData fetches page 1,
 * and each response goes through initViewData, which fills mList, advances pageNum and turns
 * load-more on or off. The adapter binds each PersonInfoBean, and its buttons call
 * requestTongyiJujueHaoyou, which confirms in a dialog, sends the decision and updates that bean
 * in place. Pull-to-refresh and load-more both reuse requestData, with isFirst set to true or
 * false.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

class NewJiazuPersonListFragment : BaseFragment() {

    companion object {
        /**
         * Stores objectId and entryType in the arguments bundle under the same keys that onCreate
         * reads back, so they survive recreation; entryType defaults to 0 when omitted.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): NewJiazuPersonListFragment {
            val fragment = NewJiazuPersonListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("objectId",objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoxi_fragment_xitong_xiaoxi_list
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    private var objectId = 0
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments set, both fields keep their default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    //双击刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Until the root layout exists, the list and refresh views are not set up, so a double tap
        // at that point does nothing.
        if(!isInitRoot()){//未解析过数据
            return
        }
        if(mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh()) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 for this programmatic refresh and restored to
            // 2.5 right after, so manual pulls keep the larger rate.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists; that case is skipped here, and onCreateView
        // builds the root instead if the fragment is already visible. Between the two, the root is
        // built at the first moment the fragment is both created and visible, and isInitRoot stops
        // a second build.
        if(!isInitView()){
            return
        }
        if(isVisibleToUser && !isInitRoot()){
            initRootLayout()
        }
    }
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Adds the status bar height as a top margin on this view so the header below it clears
        // the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_xiaoxi),0, AppUtil.getStatusHeight(mContext),0,0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("申请加入")

        //初始化Recycler和Adapter
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view),true)
        // The adapter holds mList itself, so the additions and clears in initViewData show up once
        // the adapter is notified.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view),mList)

        // Pull-to-refresh reloads from page 1, while load-more passes false so the next page is
        // appended.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    /**
     * Only the confirm callback of the dialog calls requestQingkongXiaoxi; dismissing it any other
     * way does nothing.
     */
    private fun deleteTipDialog(){
        val dialogFragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        dialogFragment.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        dialogFragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    override fun initData() {
        // Shows the loading state first, so the screen is not blank while page 1 is requested.
        showEmptyLoading()
        requestData()
    }

    /**
     * Becomes false at the first onResume after the root layout is built; resumes before that
     * leave it true.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        isFirstResume = false
    }

    //空布局点击重试按钮
    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true; otherwise the empty view
        // stays as it is.
        if(mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    internal var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()
    /**
     * isFirst resets pageNum to 1; otherwise the current pageNum is used, which initViewData has
     * already advanced. For example, after page 1 succeeds pageNum is 2, so the next load-more
     * asks for page 2. The page size is fixed at 10.
     */
    fun requestData(isFirst: Boolean=true) {
        if(isFirst){
            pageNum = 1
        }

        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().jiazuDaishenhePersonList(pageNum, 10),
            mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@NewJiazuPersonListFragment,mView.findViewById<SmartRefreshLayout>(R.id.srl))

                    // If data is null, the list and pageNum are left untouched, so the same page
                    // is requested again next time.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }
                // On failure pageNum does not advance, so a later load-more repeats the page that
                // failed.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@NewJiazuPersonListFragment,errorInfo,mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            }
        )
    }
    /**
     * Example with total 25: page 1 gives 10 rows (10 < 25, load-more stays on) and page 2 gives
     * 20. Page 3 returns 5, making 25 >= 25, so isLastPage becomes true and load-more is turned
     * off. An empty page also ends paging, even below total.
     */
    private fun initViewData(isFirst:Boolean,total:Int, data: ArrayList<PersonInfoBean>) {
        pageNum ++
        if (isFirst) {
            mList.clear()
        }
        // The size taken before addAll is where the new rows start; for example, 10 existing rows
        // plus 10 new ones notifies an insert of 10 at position 10.
        val size = mList.size
        mList.addAll(data)
        if(isFirst){
            mAdapter?.notifyDataSetChanged()
        }else {
            mAdapter?.notifyItemRangeInserted(size,data.size)
        }

        // The no-data view appears only when the whole list is empty, not when a later page comes
        // back empty.
        if(mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //如果没数据，或者数据的条目达到总条目数，或者本次返回数据为空，关闭上拉加载更多
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        list:ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows can scroll through the RecyclerView's padding instead of
        // being cut off at it.
        recyclerView.clipToPadding = false
        val adapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.xiaoxi_item_new_friend_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder){
                    holder.itemView.apply {
                        val bean = list[position]
                        findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(bean.headIcon)

                        findViewById<TextViewApp>(R.id.name_message).text = bean.nickname ?: ""
                        findViewById<TextViewApp>(R.id.time_message).visibility = View.GONE

                        // When remarks is null or empty, a fixed greeting is shown instead, so the
                        // content row always has text.
                        val tip_content = if (bean.remarks.isNullOrEmpty()) "Hi~一起加入家族吧" else bean.remarks
                        findViewById<TextViewApp>(R.id.content_message).text = tip_content
                        findViewById<LinearLayout>(R.id.content_message_layout).visibility = if(tip_content.isEmpty()) View.GONE else View.VISIBLE
                        findViewById<TextViewApp>(R.id.circle_red_message).visibility = View.GONE

                        //status：0 待处理，1 已同意，其他 已拒绝
                        findViewById<TextViewApp>(R.id.tongyi_text).text = "同意"
                        // requestTongyiJujueHaoyou sends 1 for agree and 2 for reject and then
                        // writes that value into bean.status. On the rebind that follows, the
                        // buttons give way to the result label.
                        findViewById<TextViewApp>(R.id.tongyi_text).visibility = if(bean.status == 0) View.VISIBLE else View.GONE
                        findViewById<TextViewApp>(R.id.jujue_text).text = "拒绝"
                        findViewById<TextViewApp>(R.id.jujue_text).visibility = if(bean.status == 0) View.VISIBLE else View.GONE
                        findViewById<TextViewApp>(R.id.jieguo_tip_text).visibility = if(bean.status == 0) View.GONE else View.VISIBLE
                        findViewById<TextViewApp>(R.id.jieguo_tip_text).text = if(bean.status == 1) "已同意" else "已拒绝"


                        findViewById<TextViewApp>(R.id.tongyi_text).setOnClickListener {
                            // isFastClick drops rapid repeat taps, so one tap opens only one
                            // confirmation dialog.
                            if(AppUtil.isFastClick()){
                                return@setOnClickListener
                            }
                            requestTongyiJujueHaoyou("确定同意加入家族吗？",bean,1)
                        }
                        findViewById<TextViewApp>(R.id.jujue_text).setOnClickListener {
                            if(AppUtil.isFastClick()){
                                return@setOnClickListener
                            }
                            requestTongyiJujueHaoyou("确定拒绝加入家族吗？",bean,2)
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(AppUtil.isFastClick()){
                    return
                }
                // Tapping a row outside the buttons opens that applicant's profile by userId.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext,bean.userId)
            }
        })
        //初始化布局，并给RecyclerView配置布局和Adapter
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Draws a divider between rows, inset on both sides, with no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16).setRightPadding(R.dimen.dp_16).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // A zero change duration makes rows redraw at once on an item change, with no cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The request is sent only after the user confirms in the dialog; applyId and status go to the
     * server as strings. On success, an UpdateUserInfoEvent is posted, the server message is shown
     * and the bean's status is set locally before every row is redrawn, with no refetch of the
     * list. On error the bean keeps its old status.
     */
    internal fun requestTongyiJujueHaoyou(contentStr: String,bean: PersonInfoBean,status:Int){
        val dialogFragment = AppTipDialogFragment.newInstance(contentStr,"加入请求")
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // A loading dialog covers the request. Both callbacks pass null in place of the
                // refresh layout, because this request is not tied to a pull or load-more.
                mContext.showDialogLoading(true)
                val jiazuInfo = BaseRequestBody.JiazuInfo()
                jiazuInfo.applyId = bean.applyId.toString()
                jiazuInfo.status = status.toString()

                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shenheJiarujiazu(jiazuInfo), mContext,this@NewJiazuPersonListFragment,
                    object : HttpObserver<JPushBean>(mContext) {
                        override fun next(t: BaseResponse<JPushBean>) {
                            BaseRequestUtil.nextInfoCommon(mContext,this@NewJiazuPersonListFragment,null,1)
                            EventBusUtil.post(UpdateUserInfoEvent())
                            mContext.showToastCenterText(t.msg)
                            bean.status = status
                            mAdapter?.notifyDataSetChanged()
                        }
                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext,this@NewJiazuPersonListFragment,errorInfo,null,1)
                        }
                    }
                )
            }
        })
        dialogFragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi(){
    }

}
