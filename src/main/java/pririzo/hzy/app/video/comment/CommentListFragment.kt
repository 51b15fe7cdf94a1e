/*
 * Shows a paged list of comments on one object and lets the user post comments and replies,
 * delete, toggle a comment's top state and copy text, while keeping the shown comment count
 * current. newInstance packs the arguments, onCreate reads them, and initView wires the refresh
 * layout, header views, input bar and adapter; initData and retry then load the first page. Each
 * network call subscribes a private HttpObserver subclass that holds weak references to the
 * activity and fragment, changes mList on the main thread and notifies mAdapter. After page loads,
 * adds and deletes, requestDataTemp fetches the count again, posts an AdapterRefreshEvent and
 * rewrites both title texts. reply, onLongClickOperate, requestReplyList and
 * initMainItemRecyclerAdapter are internal entry points, and the adapters are given this fragment
 * when they are built.
 */
package pririzo.hzy.app.video.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import kotlinx.android.synthetic.main.comment_fragment_comment_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.shejiao.DongtaiInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import java.lang.ref.WeakReference

/**
 *    desc   : 评论列表
 */
class CommentListFragment : BaseFragment() {
    /** 回复的评论ID*/
    private var commentId = 0
    /** 评论数量*/
    private var commentNum = 0
    /** 评论对象ID*/
    private var objectId = 0
    /** 发布者id*/
    private var userId = 0
    /** 评论对象类型*/
    private var objectType = 0
    /**
     * Passed on unchanged to PinglunDialogFragment.newInstance; the initial true is always
     * replaced in onCreate, where a missing argument reads as false.
     */
    private var isClearAlpha = true
    /**
     * Together with isFromDetailInfo being false, this shows both the bottom input bar and the
     * title bar in initView.
     */
    private var isShowComment = false
    private var isShowGrayTip = false
    /**
     * When true, the bottom bar, the title bar and the automatic input dialog are all suppressed,
     * and the detail count text is filled instead.
     */
    private var isFromDetailInfo = false
    /**
     * When true and not from detail info, the input dialog opens once after the first layout pass.
     */
    private var isOpenCommentDialog = false
    /**
     * Assigned in initView; the observers and eventInfo read it, so they must not run before
     * initView.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * Top-level comments shown by mAdapter, each carrying its own reply list in getCommentList;
     * every observer below edits this list in place before notifying.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Copied into each AdapterRefreshEvent so receivers can tell which list posted the new count.
     */
    private var eventType = ""
    /** 评论内容*/
    private var content = ""
    /**
     * Created in initView and destroyed in onDestroyAct.
     */
    private var executorObjInstance: ExecutorObjInstance? = null

    /**
     * The refresh layout is handed to the base class as the view that empty and loading states
     * work on.
     */
    override fun getEmptyLayout(): View = mView.srl

    /**
     * A missing key reads as 0 or false, and eventType falls back to an empty string; commentId 0
     * means the list is not narrowed to one comment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            userId = getInt("userId")
            objectType = getInt("objectType")
            commentNum = getInt("commentNum")
            commentId = getInt("commentId")
            isShowComment = getBoolean("isShowComment")
            isOpenCommentDialog = getBoolean("isOpenCommentDialog")
            isClearAlpha = getBoolean("isClearAlpha")
            isFromDetailInfo = getBoolean("isFromDetailInfo")
            eventType = getString("eventType") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.comment_fragment_comment_list

    /**
     * Runs once the root is ready; it needs commentNum and the flags from onCreate already set.
     */
    override fun initView(mView: View) {
        executorObjInstance = ExecutorObjInstance()
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        // Shows the count passed in, until requestDataTemp overwrites it with the server value.
        mView.pinglun_num_text_title_comment.text = "${commentNum}条评论"
        // With a count of 0 the detail header keeps its text from the layout; requestDataTemp
        // later writes it whatever the count.
        if(isFromDetailInfo&&commentNum>0){
            mView.pinglun_num_text_title_comment_detail.text = "全部评论($commentNum)"
        }
        mView.pinglun_bot_root_layout_dialog.visibility= if(!isFromDetailInfo&&isShowComment)View.VISIBLE else View.GONE
        mView.title_info_layout.visibility= if(!isFromDetailInfo&&isShowComment)View.VISIBLE else View.GONE
        // The detail title layout stays hidden here in every mode.
        mView.title_info_layout_detail.visibility= View.GONE
        mAdapter = initMainRecyclerAdapter(mView.recycler_view,mList)
        mView.pinglun_text_dialog.setOnClickListener {
            // Repeated taps within the fast-click window are dropped, so only one dialog opens.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPinglunDialog()
        }
        mView.close_img_comment.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            (this.parentFragment as? CommentListDialogFragment)?.apply {
                dismiss()
            }
        }
        if (!isFromDetailInfo&&isOpenCommentDialog) {
            // The listener removes itself before opening the dialog, so it fires only once; left
            // attached, every later layout pass would open another dialog.
            mView.pinglun_text_dialog.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 布局完成后自动弹出评论输入框
                    mView.pinglun_text_dialog.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    initPinglunDialog()
                }
            })
        }
    }

    /**
     * Shows the loading state and asks for page 1; retry takes the same path after an error.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Builds the root the first time the fragment becomes visible, if the view exists but the root
     * was not initialised yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){return}
        if(isUserVisible()&&!isInitRoot()){
            initRootLayout()
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun onDestroyAct() {
        executorObjInstance?.destroy()
    }

    /**
     * 评论输入弹窗
     */
    fun initPinglunDialog(replyId:Int=0,contentHint:String=getString(R.string.canyu_pinglun_str),dataInfo:DataInfoBean?=null){
        // replyId 0 posts a top-level comment; a logged-out user is sent to login and no dialog
        // opens.
        if(!isNoLoginToLogin(mContext)){
            return
        }
        val dialog = PinglunDialogFragment.newInstance(objectType,objectId,replyId,content,contentHint,isClearAlpha)
        // The one-argument callback only saves the draft; the six-argument callback submits the
        // post with the ids the dialog returns.
        dialog.setMOnDismissListener(object:BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(content: String) {
                this@CommentListFragment.content = content
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String,
                                        objectType: Int, ateUserInfo: PersonInfoBean?) {
                requestAddComment(objectId,replyId,content,ateId,objectType,dataInfo)
            }
        })
        dialog.show(mContext.supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * 发布评论
     */
    fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, dataInfo:DataInfoBean?=null){
        showDialogLoading(true)
        AppUtil.hideInput(mContext)
        BaseRequestUtil.getHttpApi()
                .addComment(BaseRequestBody.FabuShequInfo().apply {
                    this.content = content
                    postId = objectId.toString()
                    // A replyId of 0 or less sends no parent id, so the post is top-level; replyId
                    // 57 sends "57".
                    fatherCommentId = if(replyId<=0)null else replyId.toString()
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverAdd(replyId,mContext,this))
    }

    /**
     * The weak references keep a pending request from holding the fragment and activity alive; if
     * either has been collected, the result is dropped.
     */
    private class MyHttpObserverAdd(val replyId: Int, mContext: BaseActivity, mFragment:CommentListFragment)
        : HttpObserver<DataInfoBean>(mContext){
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<CommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(activity, mFragment, null)
                mFragment.showDialogLoading(false)
                mFragment.content = ""
                activity.showToastCenterText(if(replyId!=0)"回复成功" else "评论成功")
                val dataInfoBean = t.data
                if(dataInfoBean!=null){
                    // A reply is prepended to the parent whose comment id equals the new item's
                    // getFatherObjectId, and only that row is redrawn.
                    if(replyId!=0){
                        val size = mFragment.mList.size
                        for(i in 0 until size){
                            val dataBean = mFragment.mList[i]
                            if(dataBean.getCommentId()!=dataInfoBean.getFatherObjectId()){
                                continue
                            }
                            dataBean.getCommentList().add(0,dataInfoBean)
                            mFragment.mAdapter.notifyItemChanged(i)
                            // In the full list the first match ends the search; with a commentId
                            // set, the scan goes on to any later rows with the same id.
                            if(mFragment.commentId==0){
                                break
                            }
                        }
                    }else {
                        // A new top-level comment goes to index 0 with a full refresh and a scroll
                        // to the top so it is visible.
                        mFragment.mList.add(0,dataInfoBean)
                        mFragment.mAdapter.notifyDataSetChanged()
                        mFragment.mView.recycler_view.smoothScrollToPosition(0)
                    }
                }
                // The app bar height and the comment count are refreshed after every successful
                // post, even when the response carries no data.
                mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                mFragment.requestDataTemp()
            }
        }
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(activity, mFragment, errorInfo, null, 1, true, true)
                mFragment.showDialogLoading(false)
            }
        }
    }

    /**
     * Only a DongtaiInfoActivity host is told, with whether the list is empty; other hosts are
     * left untouched.
     */
    private fun setAppbarHeight(isCalcMaxScrollH: Boolean){
        if(mContext is DongtaiInfoActivity){
            (mContext as DongtaiInfoActivity).setAppbarHeight(isCalcMaxScrollH)
        }
    }

    /**
     * isFirst resets pageNum to 1 before the request; each page asks for 10 items, and commentId 0
     * is sent as null.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.getHttpApi()
            .vodCommentList(if (commentId == 0) null else commentId, objectId, pageNum, 10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserver(isFirst,mContext,this))
    }

    private class MyHttpObserver(val isFirst:Boolean, mContext: BaseActivity, mFragment:CommentListFragment)
        : HttpObserver<ArrayList<DataInfoBean>>(mContext){
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<CommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(activity, mFragment, mFragment.mView.srl)
                mFragment.showDialogLoading(false)
                val dataInfoBeanList = t.data
                if(dataInfoBeanList!=null){
                    // pageNum moves forward only when data arrived, so a null page asks for the
                    // same page next time.
                    mFragment.pageNum++
                    if(isFirst)mFragment.mList.clear()
                    // The old size is taken before addAll so the inserted range starts there: 10
                    // rows plus a page of 10 notifies 10 items at position 10.
                    val size = mFragment.mList.size
                    mFragment.mList.addAll(dataInfoBeanList)
                    if(isFirst) {
                        mFragment.mAdapter.notifyDataSetChanged()
                    }else{
                        mFragment.mAdapter.notifyItemRangeInserted(size,dataInfoBeanList.size)
                    }
                    if(mFragment.mList.isEmpty())mFragment.showEmptyNoDataView("暂无评论")
                    mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                    mFragment.requestDataTemp()
                    // The last page is reached when the list is empty, the list has reached total,
                    // or the page came back empty; with total 23, the third page of 3 brings the
                    // size to 23 and load-more is switched off.
                    mFragment.isLastPage = mFragment.mList.isEmpty()||mFragment.mList.size>=t.total
                            ||dataInfoBeanList.isEmpty()
                    mFragment.mView.srl.setEnableLoadmore(!mFragment.isLastPage)
                }
            }
        }
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(activity, mFragment, errorInfo, mFragment.mView.srl)
                mFragment.showDialogLoading(false)
            }
        }
    }

    /**
     * Uses the page number stored on the comment itself, so each comment pages its replies on its
     * own.
     */
    internal fun requestReplyList(commentId:Int, dataInfoBean: DataInfoBean) {
        BaseRequestUtil.getHttpApi()
            .vodReplyList(objectId,commentId, dataInfoBean.getPageNum())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverReply(commentId,dataInfoBean,mContext,this))
    }

    private class MyHttpObserverReply(val commentId:Int, val dataInfoBean: DataInfoBean, mContext: BaseActivity,
                                      mFragment:CommentListFragment)
        : HttpObserver<ArrayList<DataInfoBean>>(mContext){
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<CommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                val data = t.data
                if(data!=null){
                    // A later page that comes back empty starts the comment over at page 1 and
                    // requests again, returning before any state changes.
                    if(dataInfoBean.getPageNum()>1&&data.isEmpty()){
                        dataInfoBean.setPageNum(1)
                        mFragment.requestReplyList(commentId,dataInfoBean)
                        return
                    }
                    dataInfoBean.setLoading(false)
                    // Page 1 replaces the reply list, and later pages append to it; the page
                    // counter is advanced either way.
                    val isFirst = dataInfoBean.getPageNum()<=1
                    dataInfoBean.setPageNum(dataInfoBean.getPageNum()+1)
                    dataInfoBean.setIsHasMore(1)
                    if(isFirst)dataInfoBean.getCommentList().clear()
                    dataInfoBean.getCommentList().addAll(data)
                    // isReloadMore is true when nothing more can be fetched: no replies, all of
                    // total loaded, or an empty page; with total 5, 3 shown and 2 received, 5 is
                    // not below 5, so it is true.
                    val isReloadMore = !(dataInfoBean.getCommentList().isNotEmpty()
                            &&dataInfoBean.getCommentList().size<t.total&&data.isNotEmpty())
                    // MOREN and GENGDUO move to SHOUQI when nothing is left and to GENGDUO
                    // otherwise; SHOUQI always goes back to MOREN.
                    when(dataInfoBean.getCommentLoadingType()){
                        COMMENT_LOADING_TYPE_MOREN -> dataInfoBean
                            .setCommentLoadingType(if(isReloadMore)COMMENT_LOADING_TYPE_SHOUQI else COMMENT_LOADING_TYPE_GENGDUO)
                        COMMENT_LOADING_TYPE_GENGDUO -> dataInfoBean
                            .setCommentLoadingType(if(isReloadMore)COMMENT_LOADING_TYPE_SHOUQI else COMMENT_LOADING_TYPE_GENGDUO)
                        COMMENT_LOADING_TYPE_SHOUQI -> dataInfoBean
                            .setCommentLoadingType(COMMENT_LOADING_TYPE_MOREN)
                    }
                    val size = mFragment.mList.size
                    // Redraws the row that owns these replies, matched by comment id, using the
                    // same break rule as the add observer.
                    for(i in 0 until size){
                        val dataBean = mFragment.mList[i]
                        if(dataBean.getCommentId()!=dataInfoBean.getCommentId()){
                            continue
                        }
                        mFragment.mAdapter.notifyItemChanged(i)
                        if(mFragment.commentId==0){
                            break
                        }
                    }
                }
            }
        }
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                // The loading flag is cleared and the row redrawn before the error is reported, so
                // the row no longer shows as loading.
                dataInfoBean.setLoading(false)
                val size = mFragment.mList.size
                for(i in 0 until size){
                    val dataBean = mFragment.mList[i]
                    if(dataBean.getCommentId()!=dataInfoBean.getCommentId()){
                        continue
                    }
                    mFragment.mAdapter.notifyItemChanged(i)
                    if(mFragment.commentId==0){
                        break
                    }
                }
                BaseRequestUtil.errorInfoCommon(activity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }
    }

    /** 请求评论数量*/
    private fun requestDataTemp() {
        BaseRequestUtil.getHttpApi()
            .shequInfo(objectId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverDataInfo(mContext,this))
    }

    /**
     * On success, sends the new count through EventBus, using eventType, objectId as the operate
     * id, operate type 3 and the count in the collect number slot, then writes both title texts.
     */
    private class MyHttpObserverDataInfo(mContext: BaseActivity, mFragment:CommentListFragment)
        : HttpObserver<DataInfoBean>(mContext){
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<CommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                val dataInfoBean = t.data
                if(dataInfoBean!=null) {
                    val adapterRefreshEvent = AdapterRefreshEvent()
                    adapterRefreshEvent.setEventType(mFragment.eventType)
                    adapterRefreshEvent.setOperateId(mFragment.objectId)
                    adapterRefreshEvent.setOperateType(3)
                    adapterRefreshEvent.getResultBean().setCollectNum(dataInfoBean.getCommentNum())
                    EventBusUtil.post(adapterRefreshEvent)
                    mFragment.mView.pinglun_num_text_title_comment.text = "${dataInfoBean.getCommentNum()}条评论"
                    mFragment.mView.pinglun_num_text_title_comment_detail.text = "全部评论(${dataInfoBean.getCommentNum()})"
                }
            }
        }
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
        }
    }

    /**
     * The tapped comment's id becomes the replyId, and the hint shows its nickname.
     */
    internal fun reply(data: DataInfoBean) {
        if (AppUtil.isFastClick()) {
            return
        }
        initPinglunDialog(data.getCommentId(),"回复:${data.getNickname()}",data)
    }

    /**
     * The operate dialog is told whether the viewer wrote this comment, whether the viewer is the
     * publisher held in userId, the comment's top state, and whether it is a reply.
     */
    internal fun onLongClickOperate(data: DataInfoBean, isReply:Boolean) {
        val dialog = OperateDialogFragment.newInstance(data.getUserId()== getUserId(mContext)
                ,getUserId(mContext)==userId,data.getIsTop(),isReply)
        dialog.setMOnDismissListener(object:BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(type: Int) {
                when (type) {
                    // 删除
                    1 -> {
                        // Deletion only goes ahead after the user confirms the tip dialog.
                        val dialogFragment = AppTipDialogFragment.newInstance("确定删除该评论吗？")
                        dialogFragment.setMOnDismissListener(object:BaseDialogFragment.OnDismissListener{
                            override fun onConfirmClick() {
                                requestDeleteData(data.getCommentId(),isReply)
                            }
                        })
                        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                    // 置顶/取消置顶
                    4 -> {
                        // The top flag is flipped on the item before the request is made: any
                        // nonzero value becomes 0, and 0 becomes 1.
                        if (data.getIsTop() != 0) {
                            data.setIsTop(0)
                        } else {
                            data.setIsTop(1)
                        }
                        requestZhidingeData(data.getCommentId(),data.getIsTop())
                    }
                    // 复制
                    5 -> {
                        AppUtil.copy(mContext,data.getContent(),
                            getString(R.string.yifuzhi_str))
                    }
                }
            }
        })
        dialog.show(mContext.supportFragmentManager, OperateDialogFragment::class.java.name)
    }

    /**
     * The ObjectRef is given to the adapter before element is set, so the adapter can reach itself
     * later but not inside its constructor; the offsets are 18dp and 54dp plus twice 6dp, giving
     * 66dp.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val replyMarginLeft = AppUtil.dp2px(54f)
        val itemSpace = AppUtil.dp2px(6f)
        val adapterRef = kotlin.jvm.internal.Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>()
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> = CommentMainAdapter(list, adapterRef, AppUtil.dp2px(18f), replyMarginLeft + itemSpace * 2, this)
        adapterRef.element = mAdapter
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // A change duration of 0 removes the fade when one row is redrawn through
        // notifyItemChanged.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Builds the nested reply list inside one comment row, with its offsets taken from a 36dp
     * header: half of it (18dp), 54dp, and 36dp plus twice 4dp (44dp).
     */
    internal fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>,
                                             outInfo: DataInfoBean, eventType: String): BaseRecyclerAdapter<DataInfoBean> {
        val replyMarginLeft = AppUtil.dp2px(54f)
        val headerSize = AppUtil.dp2px(36f)
        val itemSpace = AppUtil.dp2px(4f)
        // Nested scrolling is off so the inner list does not scroll apart from the outer one.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = CommentMainItemAdapter(list, headerSize / 2, replyMarginLeft, headerSize + itemSpace * 2, this, eventType)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Shows loading and deletes by comment id; isReply decides whether the success handler
     * searches reply lists or the top-level list.
     */
    internal fun requestDeleteData(commentId:Int,isReply:Boolean) {
        showDialogLoading(true)
        BaseRequestUtil.getHttpApi()
                .deleteComment(BaseRequestBody.FabuShequInfo().apply {
                    this.commentId = commentId.toString()
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverDelete(isReply,commentId,mContext,this))
    }

    private class MyHttpObserverDelete(val isReply:Boolean,val commentId:Int, mContext: BaseActivity,
                                      mFragment:CommentListFragment)
        : HttpObserver<String>(mContext){
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<CommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(activity, mFragment, null)
                mFragment.showDialogLoading(false)
                val size = mFragment.mList.size
                // The loop runs from the end, so a removal does not shift indices that are still
                // to be visited.
                for(i in size-1 downTo 0){
                    val dataBean = mFragment.mList[i]
                    if(isReply){
                        // For a reply, every comment's reply list is searched; a match drops the
                        // reply, lowers that comment's child count by 1, sets has-more to -1 and
                        // refreshes the count.
                        for(j in dataBean.getCommentList().size-1 downTo 0){
                            if(dataBean.getCommentList()[j].getCommentId()!=commentId){
                                continue
                            }
                            dataBean.getCommentList().removeAt(j)
                            dataBean.setChildCount(dataBean.getChildCount()-1)
                            dataBean.setIsHasMore(-1)
                            mFragment.mAdapter.notifyDataSetChanged()
                            mFragment.requestDataTemp()
                            // This break leaves only the inner reply loop, and the outer loop goes
                            // on to the remaining comments.
                            if(mFragment.commentId==0){
                                break
                            }
                        }
                        continue
                    }
                    if(dataBean.getCommentId()!=commentId){
                        continue
                    }
                    // A top-level match is removed, and the empty view is shown if nothing is
                    // left.
                    mFragment.mList.removeAt(i)
                    mFragment.mAdapter.notifyDataSetChanged()
                    if(mFragment.mList.isEmpty())mFragment.showEmptyNoDataView("暂无评论")
                    mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                    mFragment.requestDataTemp()
                    if(mFragment.commentId==0){
                        break
                    }
                }
            }
        }
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(activity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }
    }

    private fun requestZhidingeData(commentId: Int, isTop:Int) {
    }

    /**
     * On success it shows the server's message; a nonzero top value moves the comment to index 0,
     * while 0 only clears the flag in place.
     */
    private class MyHttpObserverZhiding(val isTop:Int,val commentId:Int,mContext: BaseActivity,
                                      mFragment:CommentListFragment)
        : HttpObserver<String>(mContext){
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<CommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(activity, mFragment, null)
                mFragment.showDialogLoading(false)
                activity.showToastCenterText(t.msg)
                val size = mFragment.mList.size
                for(i in size-1 downTo 0){
                    val dataBean = mFragment.mList[i]
                    if(dataBean.getCommentId()!=commentId){
                        continue
                    }
                    if(isTop!=0){
                        val item = mFragment.mList.removeAt(i)
                        item.setIsTop(isTop)
                        mFragment.mList.add(0,item)
                    }else{
                        dataBean.setIsTop(isTop)
                    }
                    mFragment.mAdapter.notifyDataSetChanged()
                    if(mFragment.commentId==0){
                        break
                    }
                }
            }
        }
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(activity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(activity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }
    }

    /**
     * Runs on the main thread; events are matched to this list by the adapter's hashCode string,
     * so events for other lists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot()) {
            return
        }
        if (event.getEventType() != mAdapter.hashCode().toString()) {
            return
        }
    }

    /**
     * The three loading-type values are cycled by MyHttpObserverReply to track each comment's
     * reply section.
     */
    companion object {
        // 默认
        const val COMMENT_LOADING_TYPE_MOREN = 0
        // 更多
        const val COMMENT_LOADING_TYPE_GENGDUO = 1
        // 收起
        const val COMMENT_LOADING_TYPE_SHOUQI = 2

        /**
         * All arguments go into the bundle that onCreate reads; commentId 0 loads the whole list
         * rather than one comment.
         */
        fun newInstance(eventType: String, objectId:Int, userId:Int, commentNum:Int,
                        commentId:Int, objectType:Int=0, isShowComment:Boolean=false, isClearAlpha: Boolean = true
                        , isOpenCommentDialog:Boolean = false, isFromDetailInfo:Boolean=false): CommentListFragment {
            val fragment = CommentListFragment()
            val bundle = Bundle()
            bundle.putString("eventType",eventType)
            bundle.putInt("objectType",objectType)
            bundle.putInt("objectId",objectId)
            bundle.putInt("commentNum",commentNum)
            bundle.putInt("commentId",commentId)
            bundle.putInt("userId",userId)
            bundle.putBoolean("isShowComment",isShowComment)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            bundle.putBoolean("isOpenCommentDialog", isOpenCommentDialog)
            bundle.putBoolean("isFromDetailInfo", isFromDetailInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
