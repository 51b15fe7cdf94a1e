/*
 * Shows a paged feed of posts in a vertical RecyclerView inside a SmartRefreshLayout, fetching
 * either the general list or one user's list depending on the entry type and user id passed in
 * through arguments. Page requests go through requestData, and successful pages are merged into
 * mList by initViewData, which also decides whether load-more stays enabled. EventBus events and
 * dialog callbacks update rows of the shared mList in place, so every mutation is followed by an
 * adapter notify. The adapter and item helpers call back into the fragment for blacklisting,
 * deleting, sharing and building each post's horizontal photo pager with its dot indicator.
 */
package pririzo.hzy.app.shejiao

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.RoomFenxiangDialogFragment
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.faxian.FabuPhotoVodActivity
import pririzo.hzy.app.video.TxVideoPlayFragment

/**
 * Fragment that owns the post list, its adapter and the network calls made on behalf of list rows;
 * it is created through newInstance so that onCreate can read its settings from the arguments.
 */
@Suppress("UNCHECKED_CAST")
class ShejiaoListFragment : BaseFragment() {

    companion object{
        /**
         * 推荐列表
         */
        const val ENTRY_TYPE_TUIJIAN = 0
        /**
         * 来自个人中心
         */
        const val ENTRY_TYPE_FROM_USER_INFO = 1
        /**
         * 来自我的动态
         */
        const val ENTRY_TYPE_FROM_MINE = 2

        /**
         * 动态列表item刷新评论数
         */
        const val REFRESH_COMMENT_NUM = "refreshCommentNum"

        /**
         * Leaving userId at 0 makes requestData use the general list even for the user-info and
         * own-posts entry types; isDelayLoad defaults to true, so the list is only built once the
         * fragment is visible.
         */
        fun newInstance(entryType: Int,userId:Int = 0,isDelayLoad:Boolean = true):ShejiaoListFragment{
            val fragment = ShejiaoListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            bundle.putBoolean("isDelayLoad", isDelayLoad)//是否延迟加载 默认true
            fragment.arguments = bundle
            return fragment
        }
    }
    private var entryType = ENTRY_TYPE_TUIJIAN
    /**
     * Null until initView runs, which is why every notify goes through a safe call.
     */
    internal var mAdapter:BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Zero means no user filter; any other value selects the per-user endpoint in requestData for
     * the user-info and own-posts entry types.
     */
    internal var userId = 0
    //是否延迟加载
    private var isDelayLoad = true
    private var isFirstResume = true
    /**
     * The same list instance is handed to the main adapter and its click listener, so rows must be
     * changed here and then announced with a notify call rather than by replacing the list.
     */
    private val mList = arrayListOf<DataInfoBean>()
    internal val mHandler = Handler(Looper.getMainLooper())

    /**
     * Returns the refresh layout as the view the base class swaps for its loading, empty and error
     * states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    private fun isFromUserInfo(): Boolean {
        return entryType == ENTRY_TYPE_FROM_USER_INFO
    }

    internal fun isFromMine(): Boolean {
        return entryType == ENTRY_TYPE_FROM_MINE
    }
    /**
     * The JvmName is needed because this property's getter would otherwise compile to the same JVM
     * signature, isFromMine(), as the function above.
     */
    internal val isFromMine: Boolean @JvmName("isFromMineProp") get() = isFromMine()

    private fun isFromTuijian(): Boolean {
        return entryType == ENTRY_TYPE_TUIJIAN
    }

    /**
     * Without arguments the field defaults stay in place; newInstance always writes all three
     * keys, so in that path every value is taken from the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isDelayLoad = bundle.getBoolean("isDelayLoad")
            entryType = bundle.getInt("entryType")
            userId = bundle.getInt("userId")
        }
    }

    /**
     * With delayed loading the root layout is built here only if the fragment is already visible;
     * otherwise setUserVisibleHint builds it later, the first time the fragment becomes visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad){
            if (isUserVisible()){
                initRootLayout()
            }
        }else{
            initRootLayout()
        }
        return mView
    }

    /**
     * The isInitView check skips hints that arrive before the view exists, and the isInitRoot
     * check keeps the root layout from being built a second time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView){
            return
        }
        if (isUserVisible() && !isInitRoot){
            initRootLayout()
        }
    }

    /**
     * In user-info mode the background turns gray and the refresh layout gets a different flag;
     * pull-to-refresh always restarts at page 1, while load-more continues from the current
     * pageNum.
     */
    override fun initView(mView: View) {
        if (isFromUserInfo()){
            mView.findViewById<FrameLayout>(R.id.root_layout_parent).setBackgroundColor(mView.resources.getColor(R.color.gray_f8))
        }
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view),!isFromUserInfo())
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view),mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
            return
        }
        isFirstResume = false
    }

    /**
     * Both the first load and retry show the loading state and then request page 1.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    //发布成功刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        // Events that arrive before the root layout exists are ignored, because mList and the
        // adapter are not ready yet.
        if (!isInitRoot){
            return
        }
        requestData(true)
    }

    //分享刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TxVideoPlayFragment.FenxiangNumEvent) {
        if (!isInitRoot){
            return
        }
        //刷新分享数
        if(event.vodId!=0) {
            // The scan is posted to the main thread. Only the first row with a matching postId is
            // changed, and the UI notify runs on the main thread.
            mHandler.post {
                val mSize = mList.size
                for (i in 0 until mSize) {
                    val bean: DataInfoBean = mList[i]
                    if (bean.postId == event.vodId) {
                        bean.forwardNum = bean.forwardNum + 1
                        // The whole range is notified with the REFRESH_COMMENT_NUM payload, so the
                        // adapter can update the count views without a full rebind.
                        mContext.runOnUiThread { mAdapter?.notifyItemRangeChanged(0, mList.size, REFRESH_COMMENT_NUM) }
                        break
                    }
                }
            }
        }
    }

    /**
     * 评论后刷新adapter
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if (!isInitRoot){
            return
        }
        // The event is matched against this fragment's hashCode string, the same value passed to
        // the adapter as preCacheType, so events meant for another instance of this fragment are
        // skipped; only operateType 3 updates the comment count of the first post whose postId
        // matches.
        if (hashCode().toString() == event.eventType && event.operateType == 3){
            mHandler.post {
                val mSize = mList.size
                for (i in 0 until mSize) {
                    val bean: DataInfoBean = mList[i]
                    if (bean.postId == event.operateId) {
                        bean.commentNum = event.resultBean.collectNum
                        mContext.runOnUiThread { mAdapter?.notifyItemRangeChanged(0, mList.size, REFRESH_COMMENT_NUM) }
                        break
                    }
                }
            }
        }
    }

    /**
     * pageNum is only advanced in initViewData after a successful response, so a failed load-more
     * asks for the same page again; for example, entryType ENTRY_TYPE_FROM_MINE with userId 0
     * still falls back to shequList.
     */
    private fun requestData(isFirst: Boolean,pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
        }
        val observable: Observable<BaseResponse<ArrayList<DataInfoBean>>> =
                if ((isFromUserInfo() || isFromMine()) && userId!=0){
                    BaseRequestUtil.getHttpApi().shequListByUserId(userId,pageNum, pageSize)
                }else{
                    BaseRequestUtil.getHttpApi().shequList(pageNum, pageSize)
                }
        BaseRequestUtil.requestApiList(observable,mContext,this@ShejiaoListFragment as BaseView,
                object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext,this@ShejiaoListFragment as BaseView,mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        // When the response has no data, the list and pageNum are left unchanged.
                        t.data?.let { initViewData(isFirst,t.total,it) }
                    }
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext,this@ShejiaoListFragment as BaseView,errorInfo,mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
    }

    /**
     * pageNum is advanced before merging, so the next load-more asks for the following page. With
     * total 25 and pages of 10, the third call leaves mList at 25, and 25 >= 25 marks the last
     * page; an empty page or an empty list also stops load-more.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum ++
        if (isFirst) {
            mList.clear()
        }
        val rawSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appended rows are announced as an insert starting at the old size; for example,
            // rawSize 10 with 10 new rows inserts positions 10 to 19.
            mAdapter?.notifyItemRangeInserted(rawSize,data.size)
        }
        if (mList.isEmpty()){
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * The hashCode string ties adapter-side refresh events back to this fragment instance; in
     * user-info mode a 90dp bottom padding with clipToPadding off lets the last rows scroll clear
     * of whatever overlaps the bottom.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val preCacheType = hashCode().toString()
        recyclerView.clipToPadding = false
        if (isFromUserInfo()){
            recyclerView.setPadding(0,0,0, AppUtil.dp2px(90f))
        }
        val adapter = ShejiaoMainAdapter(list,this@ShejiaoListFragment,preCacheType)
        adapter.onItemClickListener = ShejiaoItemClickListener(list, this@ShejiaoListFragment)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                        .setSpan(R.dimen.dp_05)
                        .setLeftPadding(R.dimen.dp_16)
                        .setRightPadding(R.dimen.dp_16)
                        .setShowLastLine(false)
                        .setColorResource(R.color.gray_e1)
                        .build())
        // A zero change duration makes payload-only updates, such as the count refreshes above,
        // apply without a fade animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Fetches the share URL for a post and stores it in the global Constant before opening the
     * share dialog; when the URL comes back null or empty, the loading dialog is dismissed and
     * nothing is shown.
     */
    internal fun requestYaoqingConfigInfo(dongtaiInfo:DataInfoBean,postId:Int) {
        mContext.showDialogLoading(true)
        val observable: Observable<BaseResponse<KindInfoBean>> = BaseRequestUtil.getHttpApi().yaoqingConfigDongtai(postId)
        BaseRequestUtil.requestApiEntity(observable, mContext,this as BaseView,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(t: BaseResponse<KindInfoBean>) {
                        mContext.showDialogLoading(false)
                        t.data?.let {
                            if (! it.getShareUrl().isNullOrEmpty()) {
                                Constant.YAOQING_SHARE_URL_DONGTAI = it.getShareUrl()
                                fenxiangDongtai(dongtaiInfo, postId)
                            }
                        }
                    }
                    override fun error(errorInfo: String?) {
                        mContext.showDialogLoading(false)
                        mContext.showToast(errorInfo)
                    }
                })
    }

    /**
     * The dismiss listener receives the post, this fragment and the postId, so it can act once the
     * user picks a share target.
     */
    private fun fenxiangDongtai(dongtaiInfo: DataInfoBean, postId: Int) {
        val fragment = RoomFenxiangDialogFragment.newInstance(1)
        fragment.mOnDismissListener = FenxiangDongtaiListener(dongtaiInfo, this@ShejiaoListFragment, postId)
        fragment.show(mContext.supportFragmentManager, RoomFenxiangDialogFragment::class.java.name)
    }

    private fun requestFenxiangRoom(dongtaiInfo: DataInfoBean, userId: Int,
                                    str:String = "[分享动态]",
                                    tipStr: String = "已分享动态") {
        mContext.showDialogLoading(true)
        val info: BaseRequestBody.DeleteChatInfo = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userId.toString()
        info.msgType = "5"
        val chatInfoExt = ChatInfoExtBean()
        chatInfoExt.msgType = 101
        chatInfoExt.content = str
        chatInfoExt.dongtaiInfo = dongtaiInfo
        info.content = AppUtil.toJsonCustom(chatInfoExt)
        val observable: Observable<BaseResponse<ChatInfoBean>> = BaseRequestUtil.getHttpApi().sendChatContent(info)
        BaseRequestUtil.requestApiEntity(observable, mContext, mContext as BaseView,
                FenxiangRoomObserver(tipStr,dongtaiInfo,mContext))
    }

    private fun requestSendChatContent(userId: Int, info: DataInfoBean, pos: Int) {
        val chatInfo: BaseRequestBody.DeleteChatInfo = BaseRequestBody.DeleteChatInfo()
        chatInfo.receiveUserId = userId.toString()
        chatInfo.msgType = "1"
        chatInfo.content = ChatConstant.dazhaohuMsg
        val observable: Observable<BaseResponse<ChatInfoBean>> = BaseRequestUtil.getHttpApi().sendChatContent(chatInfo)
        BaseRequestUtil.requestApiEntity(observable, mContext,this as BaseView,
                SendChatContentObserver(info, this@ShejiaoListFragment,pos,mContext))
    }

    /**
     * Asks for confirmation first; only on confirm is the post author's userId sent to
     * laheiPerson, and the result is handled by JiaruheimingdanObserver.
     */
    internal fun requestJiaruheimingdan(info: DataInfoBean, pos: Int) {
        val fragment = AppTipDialogFragment.newInstance(
                "确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val roomInfo: BaseRequestBody.ChatRoomInfo = BaseRequestBody.ChatRoomInfo()
                roomInfo.toUserId = info.userId.toString()
                val observable: Observable<BaseResponse<JPushBean>> = BaseRequestUtil.getHttpApi().laheiPerson(roomInfo)
                BaseRequestUtil.requestApiEntity(observable, mContext,this@ShejiaoListFragment as BaseView, JiaruheimingdanObserver(this@ShejiaoListFragment,mContext))
            }
        }
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Deletion happens only after the user confirms; the position is captured now and used when
     * the request succeeds.
     */
    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val fragment = AppTipDialogFragment.newInstance("确定删除动态吗？")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info.postId, position)
            }
        }
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * On success the row at pos is removed; if the list becomes empty the adapter is reset and the
     * empty view shown, otherwise the removal is animated and ShejiaoDelayCallBack runs after 500
     * ms. Pos must still be a valid index into mList when the response arrives.
     */
    private fun requestDeleteData(objectId: Int, pos: Int) {
        mContext.showDialogLoading(true)
        val info: BaseRequestBody.FabuShequInfo = BaseRequestBody.FabuShequInfo()
        info.postId = objectId.toString()
        val observable: Observable<BaseResponse<String>> = BaseRequestUtil.getHttpApi().deleteShequ(info)
        BaseRequestUtil.requestApiString(observable, mContext,this as BaseView,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext,this@ShejiaoListFragment as BaseView,null,1)
                        mList.removeAt(pos)
                        if (mList.isEmpty()){
                            mAdapter?.notifyDataSetChanged()
                            showEmptyNoDataView()
                        }else{
                            mAdapter?.notifyItemRemoved(pos)
                            ExecutorObjInstance().delayInvoke(mContext,500,ShejiaoDelayCallBack(this@ShejiaoListFragment))
                        }
                    }
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext,this@ShejiaoListFragment as BaseView,errorInfo,null,1)
                    }
                }
        )
    }

    /**
     * Rebuilds one 6dp dot per item, each with a 6dp left margin, and selects only the dot at
     * lastPosition. For 3 photos and lastPosition 1 the second dot is selected and the row shown;
     * a single photo leaves the row INVISIBLE, so its space is kept.
     */
    internal fun initPointLayout(mList: ArrayList<*>, point_layout: LinearLayout, lastPosition:Int){
        point_layout.removeAllViews()
        val pointSize = AppUtil.dp2px(6f)
        val mSize = mList.size
        for (index in 0 until mSize) {
            val imageView = ImageView(mContext)
            imageView.setBackgroundResource(R.drawable.photo_point_selector)
            val params = LinearLayout.LayoutParams(pointSize, pointSize)
            imageView.isSelected = index == lastPosition
            params.leftMargin = pointSize
            imageView.layoutParams = params
            point_layout.addView(imageView)
            LogUtil.show("index:"+index+"  lastPosition:"+lastPosition+"  point_layout.addView","addOnScrollListener")
        }
        point_layout.visibility = if (point_layout.childCount > 1) View.VISIBLE else View.INVISIBLE
        LogUtil.show("point_layout.childCount:"+point_layout.childCount,"addOnScrollListener")
    }

    /**
     * Builds the horizontal, full-display-width, 320dp-tall photo pager for one post and wires the
     * dot indicator to it through ShejiaoPhotoScrollListener.
     */
    internal fun initMainPhotoRecyclerAdapter(
            recyclerView: RecyclerView, list: ArrayList<DataInfoBean>,
            outInfo: DataInfoBean,point_layout_photo: LinearLayout):BaseRecyclerAdapter<DataInfoBean> {
        val preCacheType = hashCode().toString()
        // the adapter keeps a reference to itself through this holder
        val adapter = Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>()
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0,0,0,0)
        val itemHeight = AppUtil.dp2px(320f)
        val width =  AppUtil.getDisplayW()
        adapter.element = ShejiaoPhotoAdapter(list,width,itemHeight,outInfo,this@ShejiaoListFragment,adapter)
        adapter.element.onItemClickListener = DongtaiPhotoItemClickListener()

        // Scroll listeners are cleared first because the same RecyclerView is reused when the row
        // is rebound, and a stale listener would keep updating another post's dots.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(ShejiaoPhotoScrollListener(outInfo, this@ShejiaoListFragment, list, point_layout_photo))
        // The fling listener is reset because PagerSnapHelper.attachToRecyclerView throws if the
        // RecyclerView already has one, as it does after an earlier bind.
        recyclerView.onFlingListener = null
        val snap = PagerSnapHelper()
        snap.attachToRecyclerView(recyclerView)


        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter.element
        // Restores the page the user last viewed for this post, using photoLastPosition stored on
        // the outer post.
        recyclerView.scrollToPosition(outInfo.photoLastPosition)
        return adapter.element
    }

    /**
     * Supplies the layout that must contain the srl, recycler_view and root_layout_parent ids
     * looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.shejiao_fragment_dongtai_list
    }
}
