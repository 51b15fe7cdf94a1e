/*
 * Shows one social post's detail page: the post id from the launch intent drives a detail request,
 * and its response fills the author row, a horizontally snapping photo/video carousel with
 * indicator dots, the text and the like, comment and share counters. Comments come from a single
 * CommentListFragment hosted in a ViewPager. The fragment, the like request and this screen's bus
 * handlers share one key, mContext.hashCode().toString(), so AdapterRefreshEvent and
 * FenxiangNumEvent updates reach only this page. Sharing first fetches a share URL, caches it in
 * Constant, then opens a share dialog. Deleting and blacklisting go through confirmation dialogs
 * before their requests.
 */
package pririzo.hzy.app.shejiao

import kotlin.jvm.internal.Ref
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.chatroom.RoomFenxiangDialogFragment
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.faxian.FabuPhotoVodActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.mine.UserMoreDialogFragment2
import pririzo.hzy.app.util.requestLike
import pririzo.hzy.app.video.TxVideoPlayFragment
import pririzo.hzy.app.video.comment.CommentListFragment

/**
 * newInstance in the companion puts the "objectId" extra that onCreate reads; without that extra
 * the id stays 0.
 */
class DongtaiInfoActivity : AppBaseActivity() {


    // 动态id
    private var objectId = 0

    // 是否是第一次进来
    private var isFirstResume = true


    // 当前页面的信息
    private var postInfo: DataInfoBean? = null

    /**
     * 空白页
     */
    override fun getEmptyLayout(): View? {
        // Gives the base class root_layout as the blank page for its empty and loading states.
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the id is already set if the base creation path runs
        // initView, which builds the comment fragment and the detail request from it.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    fun setAppbarHeight(isCalcMaxScrollH: Boolean) {
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("动态详情")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext,findViewById<View>(R.id.layout_header_view_temp),true,true)
        // 禁止AppBarLayout滑动
        findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)

        // 100dp in pixels: the distance before full collapse at which the app bar already counts
        // as collapsed.
        val dp100 = AppUtil.dp2px(100f);
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

            LogUtil.show("=======verticalOffset=====$verticalOffset" + "=======appBarLayout.totalScrollRange:" + appBarLayout.totalScrollRange, "offset")

            // Collapsed once the offset comes within 100dp of the full scroll range; e.g.
            // totalScrollRange 900px and dp100 300px (3x density) mark it collapsed from |offset|
            // 600 on. isExpand flips only on a state change, so each transition is logged once.
            if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange - dp100) {
                // 完全折叠时
                if (isExpand) {
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                }
            } else if (!isExpand) {
                // 展开时
                isExpand = true
                LogUtil.show("展开", "expand")
            }
        })

        //====评论====
        findViewById<TextViewApp>(R.id.pinglun_tip_text).setText(getString(R.string.canyu_pinglun_str))
        findViewById<LinearLayout>(R.id.pinglun_text_dialog).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the input of the hosted CommentListFragment; the ?. call skips it while
            // mTabFragment is still null.
            mTabFragment?.initPinglunDialog(0, getString(R.string.canyu_pinglun_str))
        }
        //====评论====

        // --- viewpager
        initViewpager()
        // --- viewpager

        initData()
    }

    /**
     * Bound to the main looper, so any Runnable posted through it runs on the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())


    override fun onResume() {
        super.onResume()
        // After the first onResume the flag stays false for the rest of the activity's life.
        isFirstResume = false
    }

    private fun initData() {
        // Shows the loading state before the detail request; retry repeats the same two steps.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    /**
     * 获取动态详情
     */
    private fun requestData() {

        // On success the common handler runs first and the page is filled only when data is
        // non-null. On error errorInfoCommon receives the message and nothing here is rendered.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shequInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DongtaiInfoActivity, null)

                val infoData = t.data
                if (infoData != null) {
                    initViewData(infoData)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DongtaiInfoActivity, errorInfo, null)
            }
        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Events are keyed by mContext.hashCode().toString(), the same string given to
        // CommentListFragment in initViewpager and to requestLike, so events from other screens'
        // comment lists are ignored.
        if (event.eventType != mContext.hashCode().toString()) {
            return
        }
        when (event.operateType) {
            // Operation 3 carries the new comment total in resultBean.collectNum; e.g. 0 gives
            // "全部评论(0)" and "评论", 5 gives "全部评论(5)" and "评论(5条)".
            3 -> {
                val totalNum = event.resultBean.collectNum

                findViewById<TextViewApp>(R.id.comment_num_tip_text).setText("全部评论(" + totalNum + ")")
                findViewById<TextViewApp>(R.id.pinglun_text).setText(if (totalNum <= 0) "评论" else "评论(" + totalNum + "条)")

            }
            else -> {
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TxVideoPlayFragment.FenxiangNumEvent) {
        // Share events are matched on the post id; a vodId of 0 never matches, even while objectId
        // still holds its default 0.
        if (event.vodId == 0) {
            return
        }
        if (objectId != event.vodId) {
            return
        }
        // 分享次数
        val newForwardNum = (postInfo?.forwardNum ?: 0) + 1
        // Before the detail has loaded, postInfo is null, so the count isn't stored and the label
        // shows 1. Otherwise e.g. forwardNum 3 becomes 4 and shows "分享(4次)".
        postInfo?.forwardNum = newForwardNum
        findViewById<TextViewApp>(R.id.fenxiang_text).setText( "分享(" + newForwardNum + "次)")
    }


    //====
    private var mTabFragment: CommentListFragment? = null

    /**
     * FragmentAdapter for the comment ViewPager; the photo helper below declares its own local
     * mAdapter, which shadows this field.
     */
    private var mAdapter: FragmentAdapter? = null
    /**
     * Pages of the comment ViewPager; initViewpager clears it and adds the one comment fragment.
     */
    private val mList : ArrayList<BaseFragment> = ArrayList<BaseFragment>()
    //====

    private var isExpand = true

    /**
     * Fills the page from one detail response and wires its click handlers. It adds items to
     * info.list when that list is empty, and keeps info as postInfo for the share counter.
     */
    private fun initViewData(info: DataInfoBean) {
        // 保存公共变量
        postInfo = info

        // 点赞事件类型
        val infoType = mContext.hashCode().toString()

        // ===个人信息
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)

        findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            UserInfoActivity.newInstance(mContext, info.userId)
        }

        findViewById<TextViewApp>(R.id.name_text).text = info.nickname




        // Location is province, city and optional area joined without separators, or empty when
        // city is null or empty; the empty case hides city_text on the next lines.
        var cityStr = if (info.city.isNullOrEmpty()) "" else "" + info.province + info.city + (info.area ?: "")
        findViewById<TextViewApp>(R.id.city_text).text = cityStr
        findViewById<TextViewApp>(R.id.city_text).visibility = if (findViewById<TextViewApp>(R.id.city_text).text.isNullOrEmpty()) View.GONE else View.VISIBLE


        findViewById<TextViewApp>(R.id.time_text_bot).visibility = View.VISIBLE
        // createTime is converted to a long, then formatted by toSumTime for display.
        findViewById<TextViewApp>(R.id.time_text_bot).text = "" + info.createTime.timToLong().toSumTime()

        findViewById<ImageView>(R.id.delete_tip_img).visibility = View.GONE
        findViewById<ImageView>(R.id.delete_tip_img).setOnClickListener {

            AppUtil.isFastClick()

        }

        // ===照片===
        // 视频取url，图片取photo
        var photoStr = if (info.isVideo != 0) info.url else info.photo
        // A video post splits its url field, a picture post its photo field; an empty result hides
        // both the RecyclerView and its frame.
        var photoList = AppUtil.getPhotoRealList(photoStr)
        if (photoList.isEmpty()) {
            findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.VISIBLE

            // Items are built from the split URLs only when the server sent no item list; for a
            // video each URL gets the getOssVodThumb() suffix appended.
            if (info.list.isEmpty()) {// 没有图片列表时自己构造
                for (photoUrl in photoList) {
                    var photo = photoUrl
                    val item = DataInfoBean()
                    if (info.isVideo != 0) {
                        photo += getOssVodThumb()
                    }
                    item.photo = photo
                    info.list.add(item)
                }
            }

            initMainPhotoRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_photo), info.list, info, findViewById<LinearLayout>(R.id.point_layout_photo))

            // Dots appear only for two or more items, starting at photoLastPosition, the same
            // index the carousel scrolls back to. A single item leaves the dot row INVISIBLE, so
            // it still takes its space.
            if (info.list.size > 1) {
                findViewById<LinearLayout>(R.id.point_layout_photo).visibility = View.VISIBLE
                initPointLayout(info.list, findViewById<LinearLayout>(R.id.point_layout_photo), info.photoLastPosition)


                LogUtil.show("initPointLayout  info.photoLastPosition:" + info.photoLastPosition, "addOnScrollListener")

            } else {
                findViewById<LinearLayout>(R.id.point_layout_photo).visibility = View.INVISIBLE
            }
        }

        // ===内容
        var contentStr = if (info.content.isNullOrEmpty()) "" else info.content!!
        // A null or empty content hides the text view; "" + keeps the text a String.
        findViewById<TextViewApp>(R.id.content_text).visibility = if (contentStr.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.content_text).text = "" + contentStr

        //====评论====
        findViewById<TextViewApp>(R.id.pinglun_text).setText(if (info.commentNum <= 0) "评论" else "评论(" + info.commentNum + "条)")
        findViewById<TextViewApp>(R.id.dianzan_text).setText(if (info.praiseNum <= 0) "点赞" else "点赞(" + info.praiseNum + "次)")

        // Selected state is on when isPraise is non-zero.
        findViewById<LinearLayout>(R.id.dianzan_layout).setSelected(info.isPraise != 0)
        findViewById<LinearLayout>(R.id.pinglun_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

        }
        findViewById<LinearLayout>(R.id.dianzan_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // requestLike gets the post, its postId, the label, layout and icon to update, and
            // infoType, this screen's event key.
            requestLike(mContext, mContext, info, 0, info.postId, findViewById<TextViewApp>(R.id.dianzan_text), infoType, findViewById<LinearLayout>(R.id.dianzan_layout), findViewById<ImageView>(R.id.dianzan_tip_img), false, "点赞")
        }



        // 分享次数
        findViewById<TextViewApp>(R.id.fenxiang_text).setText(if (info.forwardNum <= 0) "分享" else "分享(" + info.forwardNum + "次)")
        // 分享
        findViewById<LinearLayout>(R.id.fenxiang_tip_layout).setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Sharing starts with the share-URL request; the share dialog opens only after a
            // non-empty URL arrives.
            requestYaoqingConfigInfo(info, info.postId)

        }

        // -----------

        findViewById<LinearLayout>(R.id.more_layout).visibility = if (info.isPresentUser != 0) View.GONE else View.VISIBLE
        // more
        findViewById<LinearLayout>(R.id.more_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // The popup is placed from more_layout's screen position: e.g. x 900, width 120, 80dp
            // = 240px and 8dp = 24px give marginEnd 900 - 240 + 120 - 24 = 756. marginTop is its y
            // minus the status bar height, plus its height, minus 8dp.
            val location = IntArray(2)
            findViewById<LinearLayout>(R.id.more_layout).getLocationOnScreen(location)

            val margin_left = AppUtil.dp2px(8f)
            // 右边，相差一个margin
            val marginEnd = location[0] - AppUtil.dp2px(80f) + findViewById<LinearLayout>(R.id.more_layout).width  - margin_left
            val marginTop = location[1] - AppUtil.getStatusBarReal(mContext) + findViewById<LinearLayout>(R.id.more_layout).height - margin_left
            val moreDialogFragment = UserMoreDialogFragment2.newInstance(0, marginEnd, marginTop, 0)
            moreDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                }
            }
            moreDialogFragment.show(mContext.supportFragmentManager, UserMoreDialogFragment2::class.java.name)
        }


        //====评论====
        findViewById<TextViewApp>(R.id.comment_num_tip_text).setText("全部评论(" + info.commentNum + ")")
        //====评论====
    }

    /**
     * Asks for confirmation, then sends the author's userId as a string to laheiPerson with the
     * loading dialog shown; JiaruheimingdanObserver receives the response.
     */
    fun requestJiaruheimingdan(info: DataInfoBean) {
        val dialog: AppTipDialogFragment = AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

                mContext.showDialogLoading(true)
                val requestBody = BaseRequestBody.ChatRoomInfo()
                requestBody.toUserId = info.userId.toString()
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPerson(requestBody), mContext, this@DongtaiInfoActivity, JiaruheimingdanObserver(this@DongtaiInfoActivity, mContext))
            }
        }

        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    /**
     * Rebuilds the dot row from scratch: one 6dp square per list entry, each with a 6dp left
     * margin, so 3 items make a 36dp row. Only the dot at mCurrentPoint is selected, and an
     * out-of-range index selects none. Fewer than two children leave the row INVISIBLE.
     */
    fun initPointLayout(list: ArrayList<*>, point_layout: LinearLayout, mCurrentPoint: Int) {
        point_layout.removeAllViews()
        val width_height_point = AppUtil.dp2px(6f)
        val point_margin_left = width_height_point
        for (index in list.indices) {
            val view = ImageView(mContext)
            view.setBackgroundResource(R.drawable.photo_point_selector)

            val lp = LinearLayout.LayoutParams(width_height_point, width_height_point)
            // 当前位置选中
            view.setSelected(index == mCurrentPoint)
            lp.leftMargin = point_margin_left
            view.layoutParams = lp

            point_layout.addView(view)

            LogUtil.show("index:" + index + "  lastPosition:" + mCurrentPoint + "  point_layout.addView", "addOnScrollListener")
        }
        // 少于2个时不展示
        point_layout.visibility = if (point_layout.childCount <= 1) View.INVISIBLE else View.VISIBLE
        LogUtil.show("point_layout.childCount:" + point_layout.childCount, "addOnScrollListener")
    }

    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, outInfo: DataInfoBean, point_layout_photo: LinearLayout): BaseRecyclerAdapter<DataInfoBean> {

        // This local shadows the activity's FragmentAdapter field of the same name; the field
        // isn't touched here.
        var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, 0, 0, 0)
        val maxPhotoHeight = AppUtil.dp2px(320f)
        val displayW = AppUtil.getDisplayW()

        // The adapter receives this holder before it exists, and the holder is filled right after
        // construction, so the adapter can reach itself later through mAdapterRef.element.
        val mAdapterRef = Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>()
        mAdapter = MainPhotoAdapter(list, displayW, maxPhotoHeight, outInfo, this@DongtaiInfoActivity, mAdapterRef)
        mAdapterRef.element = mAdapter


        (mAdapter as MainPhotoAdapter).setOnItemClickListener(DongtaiPhotoItemClickListener())

        // 滑动时更新指示点
        recyclerView.addOnScrollListener(
                MainPhotoScrollListener(outInfo, this@DongtaiInfoActivity, list, point_layout_photo))
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener, so any existing one is cleared first; the snap helper
        // then moves one item per swipe.
        recyclerView.onFlingListener = null
        // 配置SnapHelper: 处理item吸附 => 实现图片轮播
        val mSnapHelper = PagerSnapHelper()
        mSnapHelper.attachToRecyclerView(recyclerView)

        //--- setLayoutManager
        val linearLayoutManager = LinearLayoutManager(mContext)
        // 一个个横向排列
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A changeDuration of 0 makes item-change updates redraw without the default cross-fade.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0L
        }
        recyclerView.layoutManager = linearLayoutManager
        // Layout manager and adapter are set before scrollToPosition, which restores the item
        // saved in photoLastPosition.
        recyclerView.adapter = mAdapter
        // 滑到上次滑出的位置
        recyclerView.scrollToPosition(outInfo.photoLastPosition)
        return mAdapter

    }

    /**
     * 删除提示框
     */
    private fun deleteTipDialog(info: DataInfoBean) {
        // requestDeleteData runs only from this dialog's confirm callback, with the post's postId.
        val dialog: AppTipDialogFragment = AppTipDialogFragment.newInstance("确定删除动态吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

                // 请求删除接口
                requestDeleteData(info.postId)
            }
        }

        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 删除接口
     */
    private fun requestDeleteData(objectId: Int) {

        // The parameter objectId shadows the field of the same name and holds the postId passed by
        // deleteTipDialog.
        mContext.showDialogLoading(true)

        val info = BaseRequestBody.FabuShequInfo()
        info.postId = objectId.toString()

        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteShequ(info), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DongtaiInfoActivity, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
                // PublishSucessEvent goes out on the event bus before finish(), so its subscribers
                // hear of the deletion as this screen closes.
                EventBusUtil.post(FabuPhotoVodActivity.PublishSucessEvent())

                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DongtaiInfoActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * 请求邀请信息
     */
    private fun requestYaoqingConfigInfo(dongtaiInfo: DataInfoBean, postId: Int) {
        // Shows the loading dialog; both callbacks hide it.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().yaoqingConfigDongtai(postId),
                mContext,
                this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(t: BaseResponse<KindInfoBean>) {
                        mContext.showDialogLoading(false)

                        if (t.data != null) {
                            val info = t.data

                            // 缓存分享地址
                            if (info!!.shareUrl != null && !info.shareUrl!!.isEmpty()) {

                                // The share URL is kept in the global
                                // Constant.YAOQING_SHARE_URL_DONGTAI. Null data or a null or empty
                                // URL ends the flow with no dialog and no message.
                                Constant.YAOQING_SHARE_URL_DONGTAI = info.shareUrl
                                // 分享动态
                                fenxiangDongtai(dongtaiInfo, postId)

                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showDialogLoading(false)
                        (mContext as Activity).showToast(errorInfo)
                    }
                }
        )
    }

    /**
     * 分享动态
     */
    private fun fenxiangDongtai(dongtaiInfo: DataInfoBean, postId: Int) {
        // DongtaiShareDismissListener gets the post, this activity and postId to act on the user's
        // choice in the dialog.
        val share_dialog = RoomFenxiangDialogFragment.newInstance(1)

        share_dialog.mOnDismissListener = DongtaiShareDismissListener(dongtaiInfo, this, postId)
        share_dialog.show(mContext.supportFragmentManager, RoomFenxiangDialogFragment::class.java.name)
    }


    /**
     * 分享动态发送给用户
     */
    private fun requestFenxiangRoom(dongtaiInfo: DataInfoBean, userId: Int, str: String = "[分享动态]", tipStr: String = "已分享动态") {
        // Sends the post to one user as a chat message: the outer msgType is "5", and the content
        // is a ChatInfoExtBean with msgType 101, the label str and the whole post, serialized to
        // JSON. FenxiangRoomObserver receives tipStr along with the response.
        mContext.showDialogLoading(true)

        val requestBodyInfo = BaseRequestBody.DeleteChatInfo()
        requestBodyInfo.receiveUserId = userId.toString()
        requestBodyInfo.msgType = "5"
        val contentInfo = ChatInfoExtBean()
        contentInfo.msgType = 101
        contentInfo.content = str
        contentInfo.dongtaiInfo = dongtaiInfo
        requestBodyInfo.content = AppUtil.toJsonCustom(contentInfo)

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(requestBodyInfo), mContext, mContext as BaseView, FenxiangRoomObserver(tipStr, dongtaiInfo, mContext))
    }


    private fun initViewpager() {
        mList.clear()
        // The comment fragment receives this screen's hashCode key as eventType, the same value
        // eventInfo compares against and initViewData uses for likes.
        val eventType = mContext.hashCode().toString()
        mTabFragment = CommentListFragment.newInstance(eventType, objectId,0,0, 0,0,false,true,false,true)
        mList.add(mTabFragment!!)

        // The offscreen limit equals the page count, 1 here, so the single comment page stays
        // attached.
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)

        // 设置Viewpager
        mAdapter = FragmentAdapter(supportFragmentManager, mList as List<BaseFragment>)
        findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.shejiao_activity_dongtai_info
    }


    companion object {
        /**
         * 打开动态详情
         *
         * @param mContext
         * @param objectId 动态id
         */
        fun newInstance(mContext: Context, objectId: Int) {

            // Launches the detail page; the "objectId" extra key must match the one onCreate
            // reads.
            mContext.startActivity(Intent(mContext, DongtaiInfoActivity::class.java).putExtra("objectId", objectId))
        }


    }


}
