/*
 * Shows a paged, pull-to-refresh list of posts, loaded from one of three endpoints chosen by the
 * entry type passed to newInstance: one user's posts, followed users' posts, or the recommended
 * feed. View setup can wait until the tab becomes visible, and then runs once through
 * initRootLayout. Refresh and load-more both go through requestData, whose success path calls
 * initViewData; that method rewrites mList, which is the same list the adapter renders, and
 * advances pageNum. EventBus events reload the list after a publish or patch one post's comment
 * count. The public methods (share, greeting message, blacklist, delete, photo grid) are called
 * from the item adapter with this fragment passed in.
 */
package pririzo.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.faxian_fragment_dongtai_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.RoomFenxiangDialogFragment
import pririzo.hzy.app.common.AppTipDialogFragment

class DongtaiListFragment : BaseFragment() {

    companion object{
        const val ENTRY_TYPE_TUIJIAN = 0//推荐
        const val ENTRY_TYPE_GUANZHU = 1//关注
        const val ENTRY_TYPE_FROM_USER_INFO = 2//主页
        const val REFRESH_COMMENT_NUM = "refreshCommentNum"


        /**
         * The values go into the arguments bundle and are read back in onCreate. With the
         * defaults, a fragment built with only an entry type has userId 0 and waits to be visible
         * before building its content.
         */
        fun newInstance(entryType: Int, userId: Int = 0, isDelayLoad: Boolean = true): DongtaiListFragment {
            val fragment = DongtaiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = ENTRY_TYPE_TUIJIAN //入口类型
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var userId: Int = 0
    private var isDelayLoad:Boolean = true //是否延迟加载数据
    private var isFirstResume:Boolean = true//是否是第一次打开页面
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    //空布局显示在刷新控件上
    override fun getEmptyLayout(): View = mView.srl

    //是否是主页进来的
    fun isFromUserInfo():Boolean{
        return entryType == ENTRY_TYPE_FROM_USER_INFO
    }
    val isFromUserInfo: Boolean @JvmName("isFromUserInfoProp") get() = isFromUserInfo()

    //是否是关注进来的
    private fun isFromGuanzhu():Boolean{
        return entryType == ENTRY_TYPE_GUANZHU
    }

    //是否是推荐进来的
    private fun isFromTuijian():Boolean{
        return entryType == ENTRY_TYPE_TUIJIAN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults: recommended feed, userId 0, delayed
        // loading.
        arguments?.run {
            isDelayLoad = getBoolean("isDelayLoad")
            entryType = getInt("entryType")
            userId = getInt("userId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // With delayed loading on a tab that is not yet visible, the root is not built here. mView
        // is returned unfilled, and setUserVisibleHint builds it later.
        if (isDelayLoad){
            if (isUserVisible()) {
                //是延迟加载
                initRootLayout()
            }
        }
        else{
            initRootLayout()
        }
        return mView
    }

    /**
     * 切换tab时的回调
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The callback can arrive before the view exists or after it has been built. The
        // isInitView and isInitRoot checks limit the build to a created view whose root has not
        // been built yet.
        if (isInitView){
            if (isUserVisible()){
                if (!isInitRoot) {
                    //初始化
                    initRootLayout()
                }
            }
        }
    }

    override fun initView(mView: View) {
        // The last argument is false only for the user-home entry; every other entry passes true.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isFromUserInfo())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener{requestData(true)}
        mView.srl.setOnLoadmoreListener { requestData(false) }

        if (isFromUserInfo()){
            mView.fabu_img.visibility = View.GONE

        }else{
            mView.fabu_img.visibility = View.GONE

        }

        //发布
        mView.fabu_img.setOnClickListener {
            // Repeated quick taps are dropped so the publish screen opens once.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            FabuPhotoVodActivity.newInstance(mContext)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    /**
     * The loading state shows on the refresh layout (see getEmptyLayout) until the first page
     * returns.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 重新加载数据
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 发布成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : FabuPhotoVodActivity.PublishSucessEvent){
        // Events that arrive before the root is built are ignored, because the adapter and views
        // do not exist yet.
        if (!isInitRoot) {
            return
        }

        //请求数据
        requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : AdapterRefreshEvent){
        if (!isInitRoot) {
            return
        }

        // The adapter is created with the same hashCode string as its log tag (see
        // initMainRecyclerAdapter). Only events tagged for this fragment instance are handled, so
        // other list instances ignore them.
        if (event.eventType == hashCode().toString()){
            when(event.operateType){
                3 -> {
                    //评论数刷新
                    run {
                        // Only the first post with a matching postId is updated; the loop breaks
                        // after it, so later duplicates keep their old count.
                        var size = mList.size
                        for (i in 0 until size){
                            val bean = mList[i]
                            if (bean.postId == event.operateId){
                                bean.commentNum = event.resultBean.collectNum
                                mContext.runOnUiThread {
                                    // The whole range is notified with the REFRESH_COMMENT_NUM
                                    // payload rather than a plain rebind, so the adapter receives
                                    // that payload for each item.
                                    mAdapter?.notifyItemRangeChanged(0, mList.size, REFRESH_COMMENT_NUM)
                                }
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取动态列表数据
     */
    private fun requestData(isFirst:Boolean, pageSize:Int = 10) {
        // Only a refresh resets paging. pageNum moves forward only in initViewData, after a
        // successful response with data. Example: a refresh asks for page 1, and after it succeeds
        // load-more asks for page 2.
        if (isFirst) {
            pageNum = 1
        }
        // A user-home entry with userId 0 fails the first branch and is not a followed-users
        // entry, so it falls through to the recommended feed.
        val flowable = when {
            isFromUserInfo() && userId != 0 -> {
                //主页的
                BaseRequestUtil.httpApi.shequListByUserId(userId, pageNum, pageSize)
            }
            isFromGuanzhu() -> {
                //关注
                BaseRequestUtil.httpApi.shequListByCare(pageNum, pageSize)
            }
            else -> {
                //发现主页推荐
                BaseRequestUtil.httpApi.shequList(pageNum, pageSize)
            }
        }
        BaseRequestUtil.requestApiList(flowable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DongtaiListFragment, mView.srl)
                // When the response has no data, the list, pageNum and load-more state stay as
                // they were.
                t.data?.run {
                    initViewData(isFirst, t.total, this)
                }
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DongtaiListFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     * 初始化列表
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum goes up even when the page comes back empty. Paging stops in that case anyway,
        // because isLastPage becomes true below.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The start position is read before addAll so the range insert points at the new rows.
        // Example: with 10 rows loaded and 10 new ones, rows 10 through 19 are reported as
        // inserted.
        val positionStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }

        if (mList.isEmpty()){
            //空布局
            showEmptyNoDataView(if (isFromGuanzhu()){
                "关注用户后，可以看到对方的最新动态"

            } else{
                "暂无数据"
            })
        }

        // Paging stops on an empty list, when the server's total is reached, or on an empty page.
        // Example: total 25 with pages of 10 gives 10, 20, then 25, and 25 >= 25 disables
        // load-more.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 初始化列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // This tag is the value that eventInfo compares against event.eventType.
        val logTag = hashCode().toString()
        val padding = AppUtil.dp2px(16f)
        val padding8 = AppUtil.dp2px(4f)

        val adapter = DongtaiListMainAdapter(list, this, logTag)

        //设置item的点击事件
        adapter.setOnItemClickListener(DongtaiItemClickListener())

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        //添加item的分割线
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_8)
            .setShowLastLine(false).setColorResource(R.color.gray_fa9f).build())

        // A zero change duration makes change notifications, such as the payload refresh of
        // comment counts, redraw without the default cross-fade.
        recyclerView.itemAnimator?.apply {
            changeDuration = 0
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * 请求后台配置邀请信息，然后拉出分享弹窗
     */
    fun requestYaoqingConfigInfo(postId:Int) {
        // The share URL is a shared constant. It is filled with a default built from the user's
        // own invitation code before the request, so a URL exists whatever the request returns.
        if (Constant.YAOQING_SHARE_URL_DONGTAI.isEmpty()) {
            //默认
            Constant.YAOQING_SHARE_URL_DONGTAI =
                getString(R.string.url_base_format_download, mContext.getYaoqingmaMine())
        }

        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingConfig(null, postId), mContext, this, object:HttpObserver<KindInfoBean>(mContext){
            override fun next(t: BaseResponse<KindInfoBean>) {
                mContext.showDialogLoading(false)
                // A non-empty shareUrl from the server replaces the URL; an empty one resets it to
                // the default. If data is null, the value set before the request stays.
                t.data?.let {
                    if (!it.shareUrl.isNullOrEmpty()){
                        Constant.YAOQING_SHARE_URL_DONGTAI = it.shareUrl
                    }else{
                        Constant.YAOQING_SHARE_URL_DONGTAI =
                            getString(R.string.url_base_format_download, mContext.getYaoqingmaMine())
                    }
                }
                fenxiangDongtai()
            }

            override fun error(errorInfo: String) {
                mContext.showDialogLoading(false)
                // On failure any existing URL is kept, including one returned by an earlier
                // successful request, and the share dialog still opens.
                if (Constant.YAOQING_SHARE_URL_DONGTAI.isEmpty()) {
                    //默认
                    Constant.YAOQING_SHARE_URL_DONGTAI = getString(
                        R.string.url_base_format_download,
                        mContext.getYaoqingmaMine()
                    )
                }
                fenxiangDongtai()
            }
        })
    }

    /**
     * 分享动态
     */
    private fun fenxiangDongtai() {
        // The dialog reports the chosen target through onConfirmClick. Type 1 shares to WeChat and
        // type 2 to WeChat Moments; any other type does nothing. The title and description texts
        // swap places between the two targets.
        val roomFenxiangDialogFragment = RoomFenxiangDialogFragment.newInstance(1)
        roomFenxiangDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(type: Int) {
                if (type == 1){
                    //微信
                    val yaoqingShareUrl = Constant.YAOQING_SHARE_URL_DONGTAI
                    mContext.shareContent(SHARE_MEDIA.WEIXIN, yaoqingShareUrl, "点击立即下载约大师", "上约大师去聆听美好声音", "")

                }else if (type == 2){
                    //朋友圈
                    val yaoqingShareUrl = Constant.YAOQING_SHARE_URL_DONGTAI
                    mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, yaoqingShareUrl,"上约大师去聆听美好声音", "点击立即下载约大师", "")

                }
            }
        }
        roomFenxiangDialogFragment.show(mContext.supportFragmentManager, RoomFenxiangDialogFragment::class.java.name)
    }

    /**
     * 发起聊天
     */
    fun requestSendChatContent(userId:Int, info:DataInfoBean, pos:Int) {
        // Sends the fixed greeting text from ChatConstant as a message of type "1". The observer
        // receives the post and its position to handle the result.
        val params = BaseRequestBody.DeleteChatInfo()
        params.receiveUserId = userId.toString()
        params.msgType = "1"
        params.content = ChatConstant.dazhaohuMsg

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(params), mContext, this, SendChatContentObserver(info, this, pos, mContext))
    }

    /**
     * 加入黑名单
     */
    fun requestJiaruheimingdan(info:DataInfoBean, pos: Int) {
        // The request is sent only after the user confirms. The blocked user is the post's author,
        // taken from info.userId; the userId field of this fragment is not used.
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消")
        appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)

                val params = BaseRequestBody.ChatRoomInfo()
                params.toUserId = info.userId.toString()
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.laheiPerson(params), mContext, this@DongtaiListFragment, JoinBlacklistObserver(this@DongtaiListFragment, mContext))
            }
        }
        appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 删除动态提示
     */
    fun deleteTipDialog(info:DataInfoBean, position: Int) {
        // The post is deleted only after confirmation. The position is the one given when the
        // dialog was opened.
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除动态吗？")
        appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info.postId, position)
            }
        }
        appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 删除动态
     */
    private fun requestDeleteData(objectId:Int, pos:Int) {
        mContext.showDialogLoading(true)

        val params = BaseRequestBody.FabuShequInfo()
        params.postId = objectId.toString()
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteShequ(params), mContext, this, object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DongtaiListFragment, null, 1)

                // The row is removed from the shared list before the adapter is told, so the
                // adapter's data and the notification agree.
                mList.removeAt(pos)

                // When the last post is removed, the list is fully refreshed and the empty view is
                // shown. The method returns early, so the delayed callback is never scheduled.
                if (mList.isEmpty()) {
                    mAdapter?.notifyDataSetChanged()
                    //空布局
                    showEmptyNoDataView(if (isFromGuanzhu()){
                        "关注用户后，可以看到对方的最新动态"

                    } else{
                        "暂无数据"
                    })
                    return
                }

                mAdapter?.notifyItemRemoved(pos)
                // The delayed callback runs 500 ms after notifyItemRemoved and gets this fragment.
                ExecutorObjInstance().delayInvoke(mContext, 500, DongtaiDeleteDelayCallBack(this@DongtaiListFragment))
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DongtaiListFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * 初始化列表
     */
    fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: DataInfoBean): BaseRecyclerAdapter<String> {
        // Builds the image grid inside one post. width and height are Ref holders shared with
        // DongtaiPhotoAdapter, so a later size measurement can change the cell size the adapter
        // sees. adapterRef is filled once the adapter exists, so the background callback can reach
        // it.
        val logTag = hashCode().toString()
        //图片宽高获取后由回调刷新该适配器
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<String>>()
        // A single image uses one column; two or four images use 2 columns; any other count,
        // including zero, uses 3.
        var spanCount = 1
        val width = Ref.IntRef()
        val height = Ref.IntRef()
        val padding = AppUtil.dp2px(12f)

        // Nested scrolling is turned off so the grid does not take scroll gestures from the outer
        // post list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, 0)

        val padding16 = AppUtil.dp2px(16f)

        // sw is the screen width minus the 12dp side padding on both sides. Example: at 1080px and
        // density 3, padding is 36px, so sw is 1008px.
        val sw = AppUtil.getDisplayW() - padding * 2

        when(list.size){
            1 ->{
                //赋值
                width.element = Math.min(outInfo.imgWidth, sw)
                height.element = (sw * 0.4f).toInt()
                //后台没有返回图片宽度时，获取图片宽高
                if (outInfo.imgWidth == 0){
                    // When the server reports no width, the image size is measured on a background
                    // thread. For a video, the OSS thumbnail suffix is appended to the URL first.
                    // The callback receives the shared width and height holders and the adapter
                    // ref.
                    ExecutorObj.newExecutorService().execute{
                        mContext.getIsGifWH(if (outInfo.isVideo != 0) {
                            list[0] + getOssVodThumb()

                        } else {
                            list[0]

                        }, DongtaiPhotoGifCallback(this, outInfo, width, sw, height, adapterRef))
                    }
                }
            }
            2,4 ->{
                //赋值
                width.element = (sw / 3)
                height.element = Math.min((sw * 0.4f).toInt(), width.element)
                spanCount = 2
            }

            else ->{
                width.element = (sw / 3)
                height.element = Math.min((sw * 0.4f).toInt(), width.element)
                spanCount = 3
            }
        }

        val adapter = DongtaiPhotoAdapter(list, width, height, outInfo, StringUtil.dp2px(6f), this)
        // The ref is set only after the adapter is built. A measurement callback that finishes
        // before this point sees an empty ref.
        adapterRef.element = adapter

        //设置item的点击事件
        adapter.setOnItemClickListener(DongtaiPhotoItemClickListener())

        //网格布局
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL

        recyclerView.itemAnimator?.apply {
            changeDuration = 0
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * The layout provides the srl refresh layout, recycler_view and fabu_img used above.
     */
    override fun getLayoutId(): Int = R.layout.faxian_fragment_dongtai_list
}
