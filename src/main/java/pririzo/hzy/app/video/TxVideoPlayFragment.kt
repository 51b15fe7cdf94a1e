/*
 * Shows a full-screen video feed in a RecyclerView that pages vertically, and plays only the item
 * at mCurrentPostion. It also handles taps, double-tap likes, long-press blocking, countdowns for
 * pending gifts, invitations and submissions, and payment callbacks. In feed mode requestData
 * fills mList; when isFromActivity is set, requestDetailData reads the sticky
 * VodRequestParamsEvent instead, and both paths end in startVideo. startVideo takes a player from
 * PlayerManager, binds it to the visible item view and keeps it in myVodPlayer; releaseAnim must
 * run first so that only one player stays attached. EventBus subscribers patch list items when an
 * event's eventType matches this fragment's hashCode string or the request event's eventType.
 */
package pririzo.hzy.app.video

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getShowedVideoHuatiGuideTip
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setShowedVideoHuatiGuideTip
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.expandtextview.TextWithTimeSpan
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

import kotlinx.android.synthetic.main.video_fragment_video_play.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

class TxVideoPlayFragment : BaseFragment() {

    //当前播放器View
    private var myVodPlayer: TXVideoBaseView? = null

    /**
     * Assigned only inside initMainRecyclerAdapter. The double-tap, animation and paging code
     * toggles its vertical scrolling, and startVideo reads its first visible position.
     */
    internal lateinit var viewPagerLayoutManager: ViewPagerLayoutManager

    //当前播放位置
    internal var mCurrentPostion = 0

    /**
     * Created once in initView and kept across reloads. startVideo gets a player per item from it,
     * and updateCacheList passes it the items to keep ready around the current position.
     */
    private var playerManager: PlayerManager? = null

    /**
     * Wraps mList itself, so every change to mList must be followed by a matching notify call on
     * this adapter.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>

    /**礼物/邀约/投稿处理倒计时定时器*/
    private var timerUtilCountTimeLiwu: TimerUtil? = null
    /**
     * Initial delay and period for the pending-action countdown, in milliseconds; with both at
     * 1000 the countdown loses one second per tick.
     */
    private val requestCountTimeDelayDurationLiwu = 1000L
    private val requestCountTimeDurationLiwu = 1000L
    /**
     * Gift and submission windows, in seconds: 24 * 60 * 60 = 86400. The code multiplies by 1000
     * before adding to millisecond timestamps.
     */
    private val timeTotalLiwu = 24 * 60 * 60
    /**
     * Pending invitation taken from the user info in initViewDataUser; chuliYaoyueData and
     * isHasChuliYaoyueData read it.
     */
    var joinInvitationInfo: DataInfoBean? = null
    /**
     * Pending gift taken from the user info; chuliLiwuData and isHasChuliLiwuData read it.
     */
    var giftInfo: DataInfoBean? = null
    /**
     * Pending submission taken from PersonInfoBean.investment; chuliTougaoData and
     * isHasChuliTougaoData read it.
     */
    private var joinSolicitation: DataInfoBean? = null
    /**
     * Seconds left on whichever pending item is shown. One of the chuli*Data methods sets it, and
     * each countdown tick lowers it by one.
     */
    private var totalTimeDurationLiwu: Long = 0L

    /**当前视频条目刷新定时器*/
    private var timerUtilCountTimeVod: TimerUtil? = null
    /**
     * Period of the timer that refreshes the current item each second with the COUNT_TIME_REFRESH
     * payload.
     */
    private val requestCountTimeDelayDurationVod = 1000L
    private val requestCountTimeDurationVod = 1000L

    /**双击点赞定时器*/
    private var timerUtilCountTimeDoubleLike: TimerUtil? = null
    /**
     * Set to 300 ms but not read by the code shown; double-like gating goes through
     * isAllowDoubleLike and the scroll-state callback.
     */
    private val requestCountTimeDelayDurationDoubleLike = 300L
    private val requestCountTimeDurationDoubleLike = 300L

    /**是否允许双击点赞*/
    var isAllowDoubleLike = true

    //统计连续点击不超过两次时间
    val COUNTS = 2
    /**
     * Window within which COUNTS taps count as a double-tap like. multiClickTimer reuses it as the
     * delay before single taps work again.
     */
    val DURATION = 500L //有效时长
    /**
     * Ring of the last COUNTS tap times from SystemClock.uptimeMillis. continuousClick shifts it
     * left and writes the newest time at the end.
     */
    var mHits = LongArray(COUNTS)

    //红心旋转角度
    val num = floatArrayOf(-20F, -10F, 0f, 10F, 20F)
    /**
     * Set to true when a single tap pauses playback and back to false when a tap resumes it or
     * startVideo binds a new item.
     */
    private var isClicked//标志视频播放是否被手动暂停
            : Boolean = false
    /**
     * Note animation started by startAnim; releaseAnim cancels it and clears the field.
     */
    private var musicNoteLayout: MusicalNoteLayout? = null
    /**
     * Read from the arguments in onCreate. When true, data comes from the sticky request event
     * instead of requestData, and the refresh handler calls requestDetailData.
     */
    var isFromActivity = false// 是否由Activity打开
    /**
     * Replaced on every double tap, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private var timer = Timer()
    /**
     * Cleared on double tap and restored DURATION ms later, so the tap that ends a double tap does
     * not also toggle playback.
     */
    private var isInvokeSingleClick = true
    /**
     * Backing list shared with the adapter; getListData hands out this same instance.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Lets onResume skip resuming and refreshing on the first resume, because that playback is
     * started by the initial load.
     */
    private var isFirstResume = true
    private var isAllowAutoPlay = true
    /**
     * Filled by the sticky event subscriber only when the event's entryType equals this
     * fragment's. requestDetailData, requestUserInfo and the gesture checks read it.
     */
    var vodRequestEvent : VideoPlayFragmentActivity.VodRequestParamsEvent?=null

    /**
     * Names the root layout as the container for the empty, loading and error views of the base
     * class.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    /**入口类型*/
    private var entryType = 0

    /**当前分类Id*/
    private var categoryId = 0

    /**是否静音*/
    private var isMuteVod = false

    /**
     * Reads the arguments before super.onCreate, so the entry type is known by the time base-class
     * setup runs. Without arguments the defaults stay: entryType 0, categoryId 0, isFromActivity
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            isFromActivity = bundle.getBoolean("isFromActivity")
            entryType = bundle.getInt("entryType")
            categoryId = bundle.getInt("categoryId")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * True only for ENTRY_TYPE_MAIN (1). That feed ignores sticky request events and alone shows
     * the topic guide and the long-press block dialog.
     */
    internal fun isFromMain(): Boolean {
        return entryType == ENTRY_TYPE_MAIN
    }

    /**
     * True when a request event exists and its entryTypeUser is 0; a null event compares null to 0
     * and gives false.
     */
    private fun isFromLiwuChuli() : Boolean {
        return vodRequestEvent?.entryTypeUser==0
    }
    /**
     * Same test as isFromLiwuChuli. Because initViewDataUser checks this one first, entryTypeUser
     * 0 uses the invitation-first order.
     */
    private fun isFromLiwuChuliYaoyue() : Boolean {
        return vodRequestEvent?.entryTypeUser==0
    }

    /**
     * 接收跳转传入的视频列表参数（粘性事件）
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoPlayFragmentActivity.VodRequestParamsEvent) {
        // The main feed loads its own list, so request params meant for other screens are dropped.
        if (isFromMain()) {
            return
        }
        // Several fragment instances may be subscribed; only the one whose entryType matches keeps
        // the event.
        if (entryType == event.entryType) {
            vodRequestEvent = event
        }
    }


    /**
     * After a publish from the main entry, reloads the first page with pageSize 10 and without a
     * location request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        if (!isInitRoot) {
            return
        }
        //发布成功后刷新列表
        if (event.entryType == ENTRY_TYPE_MAIN) {
            LogUtil.show(
                "自己发布 使用PublishSuccessEvent刷新",
                "请求邀约信息"
            )
            requestData(true, 10, false)
        }
    }

    /**
     * Clears every sticky event at each start, so params already delivered to eventInfo are not
     * handed again to later subscribers.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Runs only once the root layout exists, and only when pull-to-refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView.srl!!.isEnableRefresh) {
            // Sets the header drag rate to 1 for the programmatic refresh, then restores 2.5 for
            // manual pulls.
            mView.srl!!.setHeaderMaxDragRate(1f)
            mView.srl!!.autoRefresh(0)
            mView.srl!!.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy start: before the view exists only the hint is stored. Once the view exists, becoming
     * visible builds the root layout if needed and resumes playback, and becoming hidden pauses
     * it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //View还没创建的时候，只需要改变isVisibleToUser
        if (!isInitView) {
            return
        }
        if (isUserVisible()) { //用户可见时才进行初始化
            if (!isInitRoot) {
                initRootLayout()
            }
            resumeVideo()
        } else { //离开当前fragment
            pauseVideo()
        }
    }


    /**
     * Builds the root layout right away only when the fragment is already visible; otherwise
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    /**
     * Total item count reported by the server page in initViewData.
     */
    internal var totalNum = 0

    /**
     * 请求由Activity传入的视频列表数据
     */
    private fun requestDetailData() {
        // Re-enables paging first, since a double tap or animation may have left vertical
        // scrolling turned off.
        viewPagerLayoutManager.setIsCanScrollVertical(true)
        requestUserInfo()
        vodRequestEvent?.let { event ->
            event.listInfo?.let { list ->
                if (list.isNotEmpty()) {
                    // A one-item list with a nonzero vodId that is not local is loaded through
                    // requestVodDetail instead of being shown directly.
                    if (list.size == 1 && event.vodId != 0 && !event.isLocalVod) {
                        requestVodDetail(event.vodId)
                    } else {
                        showEmptyContentView()
                        mList.clear()
                        mList.addAll(list)
                        mAdapter.notifyDataSetChanged()
                        // Scrolls to the position from the request event and records it before
                        // releaseVideo, so releaseAnim resets the progress of the item that will
                        // be shown.
                        mView.recycler_view.scrollToPosition(event.positionInfo)
                        mCurrentPostion = event.positionInfo
                        releaseVideo()
                        updateCacheList()
                        // Posted so startVideo runs after the RecyclerView has laid out the new
                        // children; getChildAt would find nothing before layout.
                        mView.recycler_view.post { startVideo(mView.recycler_view) }

                        // The list is already on screen; for a nonzero non-local vodId,
                        // requestVodDetailTemp is also called with that id.
                        if (event.vodId != 0 && !event.isLocalVod) {
                            requestVodDetailTemp(event.vodId)
                        }
                    }
                    return
                }
            }
            //列表无数据时请求视频详情
            event.vodId.takeIf { id -> id != 0 }?.let { id -> requestVodDetail(id) } ?: let {
                BaseRequestUtil.errorInfoCommon(mContext, this, "暂无数据", null)
            }
        } ?: let {
            BaseRequestUtil.errorInfoCommon(mContext, this, "暂无数据", null)
        }
    }

    /**
     * 隐藏话题引导提示
     */
    fun hideGuideTipLayout() {
        // Hides both the dimming view and the tip card; the card's visibility is what
        // showGuideTipLayout checks to avoid showing it twice.
        mView.guide_tip_view_video.visibility = View.GONE
        mView.guide_tip_layout_video.visibility = View.GONE
    }

    /**
     * Posted by the tip's confirm button, so every fragment with a built root hides its tip at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: HideHuatiGuideTipEvent) {
        if (!isInitRoot) {
            return
        }
        hideGuideTipLayout()
    }



    /** 显示话题引导提示 */
    fun showGuideTipLayout(info: DataInfoBean) {
        // Shown only in the main feed, only for items flagged isShowTopicGuide, only from the
        // fifth item on (mCurrentPostion >= 4), and only while the stored flag says the tip has
        // not been seen.
        if (!isFromMain()) {
            return
        }
        if (info.isShowTopicGuide == 0) {
            return
        }
        if (mView.guide_tip_layout_video.visibility == View.VISIBLE) {
            return
        }
        if (mCurrentPostion < 4) {
            return
        }
        if (!mContext.getShowedVideoHuatiGuideTip()) {
            // After a 200 ms delay, checks visibility and the stored flag again, because the user
            // may have paged or dismissed the tip meanwhile.
            executorObjInstance?.delayInvoke(mContext, 200, object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    if (mView.guide_tip_layout_video.visibility == View.VISIBLE) {
                        return
                    }
                    if (!mContext.getShowedVideoHuatiGuideTip()) {
                        mView.guide_tip_view_video.visibility = View.VISIBLE
                        mView.guide_tip_layout_video.visibility = View.VISIBLE
                        mView.content_text_guide_video.text = "点击此处参与话题录制，即可投稿"
                        mView.confirm_text_guide_video.text = "知道了"
                        mView.confirm_text_guide_video.setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            // Saves the seen flag before posting the hide event, so later calls to
                            // showGuideTipLayout return early.
                            mContext.setShowedVideoHuatiGuideTip(true)
                            EventBusUtil.post(HideHuatiGuideTipEvent())
                        }
                    }
                }
            })
        }
    }

    /**
     * Delay helper for the guide tip; executorObjInstanceLike is a second instance. onDestroyAct
     * destroys both.
     */
    private var executorObjInstance: ExecutorObjInstance? = null
    private var executorObjInstanceLike: ExecutorObjInstance? = null

    /**
     * Creates the helpers and timers before the adapter, because the adapter's layout manager
     * callbacks use the timers and the fields they touch.
     */
    override fun initView(mView: View) {
        executorObjInstance = ExecutorObjInstance()
        executorObjInstanceLike = ExecutorObjInstance()

        //拦截引导遮罩的点击
        mView.guide_tip_view_video.setOnClickListener {
        }

        // Starts with the guide hidden; only showGuideTipLayout makes it visible.
        hideGuideTipLayout()

        if (playerManager == null) {
            playerManager = PlayerManager(mContext)
        }
        initTimerCountTimeDoubleLike()
        initTimerCountTimeVod()
        initTimerCountTimeLiwu()
        // Sets up the empty layout for a dark video screen: black default color, no white
        // background, loading content pushed down by 180dp.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(180f))
        emptyLayout()?.setWhiteBg(false)
        emptyLayout()?.setDefaultColor(R.color.black)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-to-refresh flag is passed as !isFromActivity.
        ViewUtil.initSrlRecycler(
            mView.srl,
            mView.recycler_view,
            !isFromActivity,
            false
        )

        //srl 刷新Recycler相关
        mView.srl?.setOnRefreshListener {
            // Refresh reloads from the same source as initData: the request event when opened from
            // an activity, otherwise page one.
            if (isFromActivity) {
                requestDetailData()
            } else {
                requestData(true)
            }
        }
    }

    /**
     * First load after the root is built: shows the loading state, then picks the data source by
     * isFromActivity.
     */
    override fun initData() {
        showEmptyLoading()
        if (isFromActivity) {
            requestDetailData()
        } else {
            requestData(true)
        }
    }

    /**
     * 初始化用户待处理信息
     */
    private fun requestUserInfo() {
        // Applies only when opened from an activity with a request event whose userId is nonzero
        // and whose userInfo is set.
        if (isFromActivity) {
            vodRequestEvent?.let { event ->
                if (event.userId != 0) {
                    if (event.userInfo != null) {
                        val info = event.userInfo!!
                        initViewDataUser(info)
                        // When a pending gift, invitation or submission is shown, isLocalVod is
                        // set to true, which turns off the double-tap like and long-press block in
                        // GestureListener. Otherwise the per-second item refresh timer starts.
                        if (isHasDaichuli != 0) {
                            vodRequestEvent?.isLocalVod = true
                        } else {
                            startTimerCountTimeVod()
                        }
                    }
                }
            }
        }
    }

    /**
     * Which pending action fills the header: 0 none, 1 submission, 2 invitation, 3 gift. The
     * chuli*Data methods set it when they show an item.
     */
    private var isHasDaichuli = 0

    //投稿剩余处理时间（秒）
    private fun isHasChuliTougaoData(): Long {
        // Applies to a submission with a nonzero id and status 0; any other state returns 0,
        // meaning nothing is pending.
        joinSolicitation?.let { info ->
            if (info.id.toInt() != 0) {
                if (info.status ==0) {
                    // Stage one: remaining seconds of the waitTime window, given in minutes.
                    // Example: created 10 min ago with waitTime 30 → (30 − 10) × 60 = 1200 s.
                    var last =
                        (info.solicitationInfo.createTimeLong + info.solicitationInfo.waitTime * 60 * 1000 - System.currentTimeMillis()) / 1000L
                    if (last > 0L) {
                        // The first window counts only while the inner solicitationInfo status is
                        // also 0.
                        if (info.solicitationInfo.status == 0) {
                            return last
                        }
                    }
                    // Stage two: 24 hours from updateTimeLong. Example: updated 23 h ago → 3600 s.
                    // A negative result means the item has timed out.
                    last =
                        (info.solicitationInfo.updateTimeLong + timeTotalLiwu * 1000 - System.currentTimeMillis()) / 1000L
                    return last
                }
            }
        }
        return 0L
    }

    //是否有待处理的投稿数据  并且未到时间
    private fun chuliTougaoData(): Boolean {
        // Fills the header for a pending submission and returns true only while time remains. The
        // button reads "去处理" (go handle) and the reject button is hidden.
        val head = mView
        joinSolicitation?.let { info ->
            if (info.id.toInt() != 0) {
                if (info.status ==0) {
                    totalTimeDurationLiwu = isHasChuliTougaoData()
                    // On timeout, shows the expired label, hides the action rows, resets
                    // isHasDaichuli and stops the countdown; otherwise shows hh:mm:ss and restarts
                    // the countdown.
                    if (totalTimeDurationLiwu <= 0L) {
                        head.daojishi_text_user.text = "收到投稿  已超时"
                        head.action_tip_text_layout.visibility = View.GONE
                        head.action_bot_layout.visibility = View.GONE
                        isHasDaichuli = 0
                        cancelTimerCountTimeLiwu()
                    } else {
                        // Remaining seconds are turned into milliseconds for the formatter;
                        // coerceAtLeast(0) keeps the value from going negative.
                        head.daojishi_text_user.text = "收到投稿  " + FormatTimeUtil.formatTimeMsToHmsEn(totalTimeDurationLiwu.coerceAtLeast(0) * 1000L)
                        head.action_tip_text_layout.visibility = View.VISIBLE
                        head.action_bot_layout.visibility = View.VISIBLE
                        isHasDaichuli = 1
                        startTimerCountTimeLiwu()
                    }
                    head.jujue_text.visibility = View.GONE
                    head.tongyi_text.text = "去处理"
                    head.tongyi_text.visibility = View.VISIBLE
                    head.tongyi_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                    }
                    return totalTimeDurationLiwu > 0L
                }
            }
        }
        return false
    }

    //邀约剩余处理时间（秒）
    private fun isHasChuliYaoyueData(): Long {
        // Invitation time left is only the waitTime window after createTimeLong; there is no
        // 24-hour second stage as for submissions.
        joinInvitationInfo?.let { info ->
            if (info.id.toInt() != 0) {
                if (info.status ==0) {
                    val last =
                        (info.issueInvitation.createTimeLong + info.issueInvitation.waitTime * 60 * 1000 - System.currentTimeMillis()) / 1000L
                    return last
                }
            }
        }
        return 0L
    }

    //是否有待处理的邀约数据  并且未到时间
    private fun chuliYaoyueData(): Boolean {
        // Shows a pending invitation with its gift image, name and total price, and returns true
        // while time remains.
        val head = mView
        joinInvitationInfo?.let { info ->
            if (info.id.toInt() != 0) {
                if (info.status ==0) {
                    totalTimeDurationLiwu = isHasChuliYaoyueData()
                    if (totalTimeDurationLiwu > 0L) {
                        head.daojishi_text_user.text = "送我礼物  " + FormatTimeUtil.formatTimeMsToHmsEn(totalTimeDurationLiwu.coerceAtLeast(0) * 1000L)
                        head.action_tip_text_layout.visibility = View.VISIBLE
                        head.action_bot_layout.visibility = View.VISIBLE
                        isHasDaichuli = 2
                        startTimerCountTimeLiwu()
                        head.liwu_info_layout_user.visibility = View.VISIBLE
                        head.liwu_img_user.setImageURLRound(
                            info.gift.url
                            , AppUtil.dp2px(6f)
                        )
                        head.liwu_name_user.text = info.gift.name
                        // Total price is the unit sell price times giftNum, with giftNum counted
                        // as at least 1; for example a price of 5 with giftNum 0 shows 5.
                        head.gift_price_text_user.text = AppUtil.formatPrice(info.gift.sellPrice * info.giftNum.coerceAtLeast(1))
                    } else {
                        head.daojishi_text_user.text = "送我礼物  已超时"
                        head.action_tip_text_layout.visibility = View.GONE
                        cancelTimerCountTimeLiwu()
                        head.action_bot_layout.visibility = View.GONE
                        isHasDaichuli = 0
                    }
                    head.jujue_text.text = "拒绝"
                    head.tongyi_text.text = "同意"
                    head.jujue_text.visibility = View.VISIBLE
                    head.tongyi_text.visibility = View.VISIBLE
                    head.jujue_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                    }
                    head.tongyi_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        // The accept button asks for confirmation; ChuliYaoyueDismissListener gets
                        // this fragment and handles the dialog result.
                        val tipDialogFragment=
                                AppTipDialogFragment.newInstance(
                                    "确定同意邀约吗？",
                                    "邀约处理",
                                    R.color.gray_3,
                                    true,
                                    true,
                                    "确定",
                                    "取消",
                                    R.color.white,
                                    R.color.gray_6,
                                    R.drawable.maincolor_big_bg_selector,
                                    R.drawable.corner_big_gray_ec_gradient,
                                    false,
                                    0,
                                    17
                                )

                        tipDialogFragment.setMOnDismissListener(ChuliYaoyueDismissListener(this))
                        tipDialogFragment.show(
                            mContext.supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                    return totalTimeDurationLiwu > 0L
                }
            }
        }
        return false
    }

    //礼物剩余处理时间（秒）
    private fun isHasChuliLiwuData(): Long {
        // A gift with a nonzero id and status 0 stays pending for 24 hours from createTimeLong.
        giftInfo?.let { info ->
            if (info.id.toInt() != 0) {
                if (info.status ==0) {
                    // Example: a gift created 20 h ago → (86400000 − 72000000) / 1000 = 14400 s
                    // left.
                    val last = (info.createTimeLong + timeTotalLiwu * 1000 - System.currentTimeMillis()) / 1000L
                    return last
                }
            }
        }
        return 0L
    }

    //是否有待处理的礼物数据  并且未到时间
    private fun chuliLiwuData(): Boolean {
        // Gift version of chuliYaoyueData: same layout and buttons, but isHasDaichuli is 3 and the
        // countdown uses the 24-hour gift window.
        val head = mView
        giftInfo?.let { info ->
            if (info.id.toInt() != 0) {
                if (info.status ==0) {
                    totalTimeDurationLiwu = isHasChuliLiwuData()
                    if (totalTimeDurationLiwu <= 0L) {
                        head.daojishi_text_user.text = "送我礼物  已超时"
                        head.action_tip_text_layout.visibility = View.GONE
                        head.action_bot_layout.visibility = View.GONE
                        cancelTimerCountTimeLiwu()
                        isHasDaichuli = 0
                    } else {
                        head.daojishi_text_user.text = "送我礼物  " + FormatTimeUtil.formatTimeMsToHmsEn(totalTimeDurationLiwu.coerceAtLeast(0) * 1000L)
                        head.action_tip_text_layout.visibility = View.VISIBLE
                        head.action_bot_layout.visibility = View.VISIBLE
                        isHasDaichuli = 3
                        startTimerCountTimeLiwu()
                        head.liwu_info_layout_user.visibility = View.VISIBLE
                        head.liwu_img_user.setImageURLRound(
                            info.gift.url
                            , AppUtil.dp2px(6f)
                        )
                        head.liwu_name_user.text = info.gift.name
                        head.gift_price_text_user.text = AppUtil.formatPrice(info.gift.sellPrice * info.giftNum.coerceAtLeast(1))
                    }
                    head.jujue_text.text = "拒绝"
                    head.tongyi_text.text = "同意"
                    head.jujue_text.visibility = View.VISIBLE
                    head.tongyi_text.visibility = View.VISIBLE
                    head.jujue_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                    }
                    head.tongyi_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        // The dialog text says accepting costs the same coins the sender spent;
                        // the second button reads "去充值" (top up). ChuliLiwuDismissListener handles
                        // the result.
                        val tipDialogFragment=
                                AppTipDialogFragment.newInstance(
                                    "确定同意接收礼物吗？若同意，需扣除对方送出的等额金币，并可在我的名片夹中查看对方联系方式。",
                                    "礼物处理",
                                    R.color.gray_3,
                                    true,
                                    true,
                                    "确定",
                                    "去充值",
                                    R.color.white,
                                    R.color.gray_6,
                                    R.drawable.maincolor_big_bg_selector,
                                    R.drawable.corner_big_gray_ec_gradient,
                                    false,
                                    0,
                                    16
                                )

                        tipDialogFragment.setMOnDismissListener(ChuliLiwuDismissListener(this))
                        tipDialogFragment.show(
                            mContext.supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                    return totalTimeDurationLiwu > 0L
                }
            }
        }
        return false
    }

    /**
     * Same entryTypeUser == 0 test as the other entry checks.
     */
    private fun isFromChuliTougao() : Boolean {
        return vodRequestEvent?.entryTypeUser==0
    }

    /**
     * Copies the three pending items from the user info, then tries them in an order that depends
     * on the entry. The first one that still has time left fills the header, and if none does the
     * countdown stops and the action row is hidden.
     */
    private fun initViewDataUser(info: PersonInfoBean) {
        val head = mView
        head.liwu_info_layout_user.visibility = View.GONE

        giftInfo = info.giftInfo
        joinInvitationInfo = info.joinInvitationInfo
        joinSolicitation = info.investment
        //按入口决定待处理数据的优先级
        if (isFromLiwuChuliYaoyue()) {
            // With entryTypeUser 0 the order is invitation, gift, submission; any other entry
            // tries submission first, then invitation, then gift.
            if (chuliYaoyueData()) {
                isHasDaichuli = 2
            } else if (chuliLiwuData()) {
                isHasDaichuli = 3
            } else if (chuliTougaoData()) {
                isHasDaichuli = 1
            } else {
                isHasDaichuli = 0
                totalTimeDurationLiwu = 0
                cancelTimerCountTimeLiwu()
                head.action_bot_layout.visibility = View.GONE
            }
        } else if (isFromLiwuChuli()) {
            if (chuliLiwuData()) {
                isHasDaichuli = 3
            } else if (chuliYaoyueData()) {
                isHasDaichuli = 2
            } else if (chuliTougaoData()) {
                isHasDaichuli = 1
            } else {
                isHasDaichuli = 0
                totalTimeDurationLiwu = 0
                cancelTimerCountTimeLiwu()
                head.action_bot_layout.visibility = View.GONE
            }

        } else {
            if (chuliTougaoData()) {
                isHasDaichuli = 1
            } else if (chuliYaoyueData()) {
                isHasDaichuli = 2
            } else if (chuliLiwuData()) {
                isHasDaichuli = 3
            } else {
                isHasDaichuli = 0
                totalTimeDurationLiwu = 0
                cancelTimerCountTimeLiwu()
                head.action_bot_layout.visibility = View.GONE
            }
        }
    }


    /**
     * 初始化处理倒计时
     */
    private fun initTimerCountTimeLiwu() {
        // Each tick lowers the shared seconds counter and picks a label by calling the
        // isHasChuli*Data methods again, checking the types in the same order as initViewDataUser.
        // The label is empty once nothing has time left.
        timerUtilCountTimeLiwu = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Counts from the value set by the chuli*Data method that started the timer,
                // without reading the clock again; stepping from 3 to 0 leads to the expired
                // label.
                totalTimeDurationLiwu--
                var status = "收到投稿"
                // Invitations and gifts share the "送我礼物" (gift) label. The submission label
                // applies only when both of those have run out.
                if (isFromLiwuChuliYaoyue()) {
                    if (isHasChuliYaoyueData() <= 0L && isHasChuliLiwuData() <= 0L) {
                        status = if (isHasChuliTougaoData() <= 0L) {
                            ""
                        } else
                            "收到投稿"
                    } else {
                        status = "送我礼物"
                    }
                } else if (isFromLiwuChuli()) {
                    if (isHasChuliLiwuData() <= 0L && isHasChuliYaoyueData() <= 0L) {
                        status = if (isHasChuliTougaoData() <= 0L) {
                            ""
                        } else
                            "收到投稿"
                    } else {
                        status = "送我礼物"
                    }
                } else {
                    if (isHasChuliTougaoData() <= 0L) {
                        status = if (isHasChuliYaoyueData() <= 0L && isHasChuliLiwuData() <= 0L) {
                            ""
                        } else {
                            "送我礼物"
                        }
                    } else
                        status = "收到投稿"
                }
                // At zero or below, shows the expired label, hides the actions and stops itself;
                // otherwise shows hh:mm:ss, so 3661 s reads 01:01:01.
                if (totalTimeDurationLiwu <= 0L) {
                    mView.daojishi_text_user.text = "${status}  已超时"
                    mView.action_tip_text_layout.visibility = View.GONE
                    mView.action_bot_layout.visibility = View.GONE
                    cancelTimerCountTimeLiwu()
                } else {
                    mView.daojishi_text_user.text = "${status}  " + FormatTimeUtil.formatTimeMsToHmsEn(totalTimeDurationLiwu.coerceAtLeast(0) * 1000L)
                    mView.action_tip_text_layout.visibility = View.VISIBLE
                    mView.action_bot_layout.visibility = View.VISIBLE
                }
            }
        })
    }

    //开启处理倒计时
    private fun startTimerCountTimeLiwu() {
        // Cancels any running countdown first, so calling this again from another chuli*Data
        // method never runs two countdowns at once.
        cancelTimerCountTimeLiwu()
        timerUtilCountTimeLiwu?.startTimer(
            mContext,
            requestCountTimeDelayDurationLiwu,
            requestCountTimeDurationLiwu
        )
    }

    //关闭处理倒计时
    private fun cancelTimerCountTimeLiwu() {
        timerUtilCountTimeLiwu?.cancelTime()
    }

    /**
     * Retry from the error view repeats initData's choice of source.
     */
    override fun retry() {
        showEmptyLoading()
        if (isFromActivity) {
            requestDetailData()
        } else {
            requestData(true)
        }
    }

    //获取搜索关键字
    private fun getSearchContent(): String? {
        // An empty keyword becomes null.
        return if (keyWord.isEmpty()) {
            null
        } else {
            keyWord
        }
    }

    /**
     * Shows the full-page loader when there is nothing to keep on screen, or a dialog loader when
     * the list exists and the page is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    fun requestLocation(isResetRetryNum: Boolean = true) {
    }

    private var isAllowRequestLocation = false

    /**
     * Stores the flag in isAllowRequestLocation.
     */
    fun setAllowRequestLocation(isAllowRequestLocation: Boolean) {
        this.isAllowRequestLocation = isAllowRequestLocation
    }

    /**
     * 加载VOD列表数据
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10, isRequestLocation: Boolean = true) {
        // A first-page load resets pageNum and clears mList. Only a first load with
        // isRequestLocation true calls requestLocation.
        if (isFirst) {
            pageNum = 1
            if (isRequestLocation) {
                requestLocation()
            }
        }
        // Paging is turned back on in case a double tap or like animation left it off.
        viewPagerLayoutManager.setIsCanScrollVertical(true)
        if (isFirst) {
            mList.clear()
        }
        // Size before the append, so a load-more can notify only the inserted range.
        val oldSize = mList.size
        // Cover images paired by index with ddd_url_list; both arrays must have eleven entries to
        // match the 0..10 loop.
        var ddd_photo_list = arrayOf(
            "http://vod.sample-media.example/demo/01/cover.jpg",
            "http://vod.sample-media.example/demo/02/cover.jpg",
            "http://vod.sample-media.example/demo/03/cover.jpg",
            "http://vod.sample-media.example/demo/04/cover.jpg",
            "http://vod.sample-media.example/demo/05/cover.jpg",
            "http://vod.sample-media.example/demo/06/cover.jpg",
            "http://vod.sample-media.example/demo/07/cover.jpg",
            "http://vod.sample-media.example/demo/08/cover.jpg",
            "http://vod.sample-media.example/demo/09/cover.jpg",
            "http://vod.sample-media.example/demo/10/cover.jpg",
            "https://oss.sample-media.example/android/video/demo_11.mp4" + getOssVodThumb()
        )
        var ddd_url_list = arrayOf(
            "http://vod.sample-media.example/demo/01/video.mp4",
            "http://vod.sample-media.example/demo/02/video.mp4",
            "http://vod.sample-media.example/demo/03/video.mp4",
            "http://vod.sample-media.example/demo/04/video.mp4",
            "http://vod.sample-media.example/demo/05/video.mp4",
            "http://vod.sample-media.example/demo/06/video.mp4",
            "http://vod.sample-media.example/demo/07/video.mp4",
            "http://vod.sample-media.example/demo/08/video.mp4",
            "http://vod.sample-media.example/demo/09/video.mp4",
            "http://vod.sample-media.example/demo/10/video.mp4",
            "https://oss.sample-media.example/android/video/demo_11.mp4"
        )
        // Appends eleven beans, one per index, each pairing photo[i] with url[i], on every call,
        // including load-more calls.
        for (i: Int in 0..10) {
            var mBean = DataInfoBean()
            mBean.photo = ddd_photo_list[i]
            mBean.url = ddd_url_list[i]
            mList.add(mBean)
        }
        // A first load rebinds everything and starts playback at item 0; a load-more only reports
        // the inserted range, for example oldSize 11 → items 11..21.
        if (isFirst) {
            mAdapter.notifyDataSetChanged()
            firstLoadData()
        } else {
            mAdapter.notifyItemRangeInserted(oldSize, mList.size - oldSize)
        }
        // Clears the load-more guard set in onPageSelected so the next bottom reach can load
        // again.
        isAutoLoadData = false
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    /**
     * 列表数据加载后回到顶部并开始播放第一条
     */
    private fun firstLoadData() {
        // Goes back to item 0 and releases the old player before the new list plays; startVideo is
        // posted to run after layout.
        mView.recycler_view.scrollToPosition(0)
        releaseVideo()
        if (mList.isNotEmpty()) {
            updateCacheList()
            mView.recycler_view.post { startVideo(mView.recycler_view) }
        }
        // In the main feed with a current item, calls isLoginOnly on the host; resumeVideo and
        // onPageSelected do the same.
        if (isFromMain() && getCurrentVod() != null) {
            mContext.isLoginOnly()
        }
    }

    private fun initTimerCountTimeVod() {
        timerUtilCountTimeVod = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Each second, notifies the current item with the COUNT_TIME_REFRESH payload so
                // the adapter can apply a partial update; an out-of-range position is skipped.
                if (mList.isNotEmpty() && mCurrentPostion >= 0 && mCurrentPostion <= mList.size - 1
                ) {
                    mAdapter.notifyItemChanged(mCurrentPostion, COUNT_TIME_REFRESH)
                }
            }
        })
    }

    //开启当前视频刷新定时器
    private fun startTimerCountTimeVod() {
        // Cancels first so repeated starts from initViewData or requestUserInfo keep a single
        // timer.
        cancelTimerCountTimeVod()
        timerUtilCountTimeVod?.startTimer(
            mContext,
            requestCountTimeDelayDurationVod,
            requestCountTimeDurationVod
        )
    }

    //关闭当前视频刷新定时器
    private fun cancelTimerCountTimeVod() {
        timerUtilCountTimeVod?.cancelTime()
    }

    /**
     * Applies one page from the server. Only a first load with pageNum <= 1 resets position and
     * list; pageNum is raised after each page.
     */
    private fun initViewData(
        data: BasePageInfoBean<DataInfoBean>,
        isFirstLoad: Boolean
    ) {
        totalNum = data.total
        viewPagerLayoutManager.setIsCanScrollVertical(true)
        // Example: pageNum 1 on a first load → list cleared and pageNum becomes 2; the next page
        // appends and pageNum becomes 3.
        val isInitData = isFirstLoad && pageNum <= 1
        pageNum += 1
        if (isInitData) {
            mCurrentPostion = 0
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data.list)
        if (isInitData) {  //第一次加载
            mAdapter.notifyDataSetChanged()
            firstLoadData()
        } else { //加载更多 刷新更多数据即可
            mAdapter.notifyItemRangeInserted(oldSize, data.list.size)
        }
        if (mList.isEmpty()) {
            cancelTimerCountTimeVod()
            showEmptyNoDataView("没有数据  改变筛选条件再试试")
        } else {
            startTimerCountTimeVod()
        }
        // Last page when the server says so, when nothing came back, or when the list has reached
        // total. Example: total 25 with 30 loaded → last page, and load-more is turned off.
        isLastPage =
            data.isIsLastPage || mList.isEmpty() || data.list.isEmpty() || mList.size >= data.total
        //是否刷新完最后一页
        mView.srl?.setEnableLoadmore(!isLastPage)
        isAutoLoadData = false
    }

    //防止自动加载更多重复请求
    private var isAutoLoadData = false

    /**
     * Link taps in item text carry this fragment's hashCode as eventType; only the visible,
     * initialized fragment that made the item reacts, by calling isNoLoginToLogin(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        if (event.eventType == hashCode().toString()) {
            mContext.isNoLoginToLogin(false)
        }
    }

    /**
     * Broadcast by the guide tip's confirm button; every fragment with a root hides its tip.
     */
    class HideHuatiGuideTipEvent
    /**
     * Carries the ids of a shared video so each fragment can raise its forward count.
     */
    class FenxiangNumEvent {
        var userId: Int=0
        var vodId: Int=0
    }


    /**
     * Raises forwardNum on every item whose informationInfo id equals vodId as a string, and
     * updates the share count of any matching item view that is on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FenxiangNumEvent) {
        if (!isInitRoot) {
            return
        }
        val vodId = event.vodId
        if (vodId != 0) {
            for (i in mList.indices) {
                val item = mList[i]
                if (item.informationInfo.id == vodId.toString()){
                    item.informationInfo.forwardNum = item.informationInfo.forwardNum+1
                    val layoutManager =
                        mView.recycler_view.layoutManager as LinearLayoutManager
                    val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                    // Child index = list index − first visible position; for list index 7 with
                    // item 6 at the top, child 1. ViewGroup.getChildAt returns null outside 0
                    // until the child count, which the null check covers.
                    val progressPos = i- firstVisiblePos
                    val itemView = mView.recycler_view.getChildAt(progressPos)
                    if (itemView != null) {
                        itemView.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getFenxiangView().text = item.informationInfo.forwardNum.toString()
                    }
                }
            }
        }
    }


    /**
     * Applies follow, comment, removal and deletion results that come from this fragment's items,
     * or from the screen whose eventType the request event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        LogUtil.show(
            "=====AppManager.isForeground(mContext, mContext::class.java.name):${
                AppManager.isForeground(
                    mContext,
                    mContext::class.java.name
                )
            }=====mContext::class.java.name====${mContext::class.java.name}===",
            "appmanager"
        )
        // Events tagged with another eventType are dropped, unless it equals the request event's
        // eventType.
        if (event.eventType != hashCode().toString()) {
            if (vodRequestEvent == null) {
                return
            }
            if (event.eventType != vodRequestEvent?.eventType) {
                return
            }
        }
        // operateType 2 sets follow state, 3 sets the comment count, 4 removes an item by author
        // id, and 6 removes an item by item id when isCollect is nonzero.
        when (event.operateType) {
            2 -> {
                // Updates only the first item by that user and returns; other items by the same
                // user keep their old follow state.
                for (i in mList.indices) {
                    val item = mList[i]
                    if (item.userInfo.userId == event.operateId){
                        item.userInfo.isCare = event.resultBean.isCollect
                        item.isCare = event.resultBean.isCollect
                        val layoutManager =
                            mView.recycler_view.layoutManager as LinearLayoutManager
                        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                        val progressPos = i- firstVisiblePos
                        mView.recycler_view.getChildAt(progressPos)
                        return
                    }
                }
            }
            3 -> {
                for (i in mList.indices) {
                    val item = mList[i]
                    if (item.informationInfo.id.toInt() == event.operateId){
                        item.informationInfo.commentNum = event.resultBean.collectNum
                        val layoutManager =
                            mView.recycler_view.layoutManager as LinearLayoutManager
                        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                        val progressPos = i- firstVisiblePos
                        val itemView = mView.recycler_view.getChildAt(progressPos)
                        itemView?.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout)?.getPinglunView()?.text= item.informationInfo.commentNum.toString()
                        return
                    }
                }
            }
            4 -> {
                // Walks backwards and removes only the last item whose singleInfo.userId matches,
                // then rebinds the whole list.
                for (i in mList.size - 1 downTo 0) {
                    val itemBean = mList[i]
                    if (itemBean.singleInfo.userId == event.operateId) {
                        mList.removeAt(i)
                        break
                    }
                }
                // The list changed under the current index, so playback is rebuilt: the old player
                // is released and startVideo is posted for the item that is now at
                // mCurrentPostion.
                mAdapter.notifyDataSetChanged()
                releaseVideo()
                if (mList.isNotEmpty()) {
                    updateCacheList()
                    mView.recycler_view.post { startVideo(mView.recycler_view) }
                }
                if (mList.isEmpty()) {
                    cancelTimerCountTimeVod()
                    showEmptyNoDataView()
                }
            }
            6 -> {
                // Removes only when isCollect is nonzero, and only the last item with a matching
                // id; the rest works like case 4, including the empty-list view.
                if (event.resultBean.isCollect != 0) {
                    for (i in mList.size - 1 downTo 0) {
                        val itemBean = mList[i]
                        if (itemBean.id.toInt() == event.operateId) {
                            mList.removeAt(i)
                            break
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    releaseVideo()
                    if (mList.isNotEmpty()) {
                        updateCacheList()
                        mView.recycler_view.post { startVideo(mView.recycler_view) }
                    }
                    if (mList.isEmpty()) {
                        cancelTimerCountTimeVod()
                        showEmptyNoDataView()
                    }
                }
            }
        }
    }

    /**
     * Returns the live backing list rather than a copy, so callers that change it must also notify
     * mAdapter.
     */
    fun getListData() : ArrayList<DataInfoBean> {
        return mList
    }

    /**
     * Keeps the screen on while the feed is shown. On later resumes it restarts playback unless
     * isAllowAutoPlay was cleared, and calls requestDataCare.
     */
    override fun onResume() {
        super.onResume()

        // Records that the first resume has happened even when the root is not built, so the first
        // real resume after lazy init also resumes playback.
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        mView.recycler_view.keepScreenOn = true
        if (!isFirstResume && isAllowAutoPlay) {
            resumeVideo()
        }
        if (!isFirstResume) {
            requestDataCare()
        }
        // isAllowAutoPlay counts for one resume only.
        isAllowAutoPlay = true
        isFirstResume = false
    }

    /**
     * Lets the screen turn off, pauses the player, then calls the base class's destroyActOnPause
     * hook.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        mView.recycler_view.keepScreenOn = false
        pauseVideo()
        destroyActOnPause()
    }

    /**
     * Returns null before the root exists or when mCurrentPostion is outside 0 until mList.size,
     * for example after the list is cleared.
     */
    fun getCurrentVod(): DataInfoBean? {
        if (!isInitRoot) {
            return null
        }
        return if (mCurrentPostion >= 0 && mCurrentPostion <= mList.size - 1) {
            mList[mCurrentPostion]
        } else null
    }

    /**
     * 暂停播放
     */
    fun pauseVideo() {
        // Pauses only from the playing or loading state; a paused or ended player is left as it
        // is.
        if (!isInitRoot) {
            return
        }
        // Unlike pauseOrResumeVideo, this does not set isClicked, so lifecycle pauses are not
        // taken as a user pause.
        myVodPlayer?.apply {
            if (currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
                || currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
                pausePlayer()
            }
        }
    }

    /**
     * 切换暂停/播放
     */
    private fun pauseOrResumeVideo() {
        if (!isInitRoot) {
            return
        }
        // Single-tap toggle: playing or loading pauses and sets isClicked; paused, prepared or
        // ended resumes with the current mute setting and clears isClicked.
        myVodPlayer?.apply {
            if (currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
                || currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
                LogUtil.show("pausePlayer", "GestureListener")
                pausePlayer()
                isClicked = true
            } else if (currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED
                || currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED
                || currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED) {
                LogUtil.show("startPlay", "GestureListener")
                vodPlayer?.setMute(isMuteVod)
                resumePlay()
                isClicked = false
            }
        }
    }


    /**
     * 恢复播放
     */
    fun resumeVideo() {
        // Does nothing until the root exists, while the page is hidden, or before startVideo has
        // bound a player.
        if (!isInitRoot) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        if (myVodPlayer == null) {
            return
        }
        myVodPlayer?.apply {
            // Only paused, prepared or ended players resume; the mute flag is applied first, since
            // setMuteVod may have changed it meanwhile.
            if (currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED
                || currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED
                || currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED) {
                vodPlayer?.setMute(isMuteVod)
                resumePlay()
            }
        }
        if (isFromMain() && getCurrentVod() != null) {
            mContext.isLoginOnly()
        }
    }


    /**
     * releaseAnim detaches the bound view and its listener before PlayerManager releases its
     * player.
     */
    private fun releaseVideo() {
        releaseAnim()
        playerManager?.releasePlayer()
    }

    /**
     * Cancels every timer and delay helper, then releases playback and calls
     * ExecutorObj.destroy().
     */
    override fun onDestroyAct() {
        if (!isInitRoot) {
            return
        }
        timer.cancel()
        executorObjInstanceLike?.destroy()
        executorObjInstance?.destroy()
        cancelTimerCountTimeLiwu()
        cancelTimerCountTimeVod()
        cancelTimerCountTimeDoubleLike()
        releaseVideo()
        ExecutorObj.destroy()
    }

    /**
     * Asks for confirmation in a child dialog; only onConfirmClick calls requestDeleteData with
     * the given id.
     */
    private fun deleteTipDialog(objectId: Int) {
        val tipDialog = AppTipDialogFragment.newInstance(getString(R.string.shanchu_shuju_tip_str))
        tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }

            override fun onDestroy() {

            }
        })
        tipDialog.show(
            childFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    /**
     * 在文本后追加带背景的标签
     */
    private fun initAdSpan(textView: TextView, timeText: CharSequence = "广告") {
        // Adds a leading space so the tag is set apart from the text, then styles the whole
        // appended run.
        val time = " $timeText"
        val spannableString = SpannableString(time)
        spannableString.setSpan(
            TextWithTimeSpan(
                mContext,
                R.color.white_alpha_20
            ), 0,
            time.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Second span over the same range fixes the text size at 12dp, whatever size the TextView
        // uses.
        spannableString.setSpan(
            AbsoluteSizeSpan(
                StringUtil.dp2px(12f)
            ), 0,
            time.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.append(spannableString)
    }

    //支付方式 1 微信 2 支付宝
    private var paymentType = 1

    /**
     * Routes a server payment payload to WeChat (paymentType 1) or Alipay (2). Success posts
     * PaySuccessEvent through paySuccess.
     */
    private fun dealPay(payData: String?) {
        // With no payload, WeChat and Alipay report failure; any other paymentType goes straight
        // to success.
        if (payData.isNullOrEmpty()) {
            if (paymentType == 2 || paymentType == 1) {
                mContext.showToast("支付失败")
            } else
                paySuccess()
            return
        }
        if (paymentType == 1) {
            // The WeChat request runs on a new thread; the result comes back later as a WxPayEvent
            // handled by eventPay.
            val api =
                WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
            if (api.isWXAppInstalled) {
                Thread {
                    api.registerApp("YOUR_WX_APP_ID")
                    val req = PayReq()
                    val json = JSONObject(payData)
                    req.appId = "YOUR_WX_APP_ID"
                    // Accepts both lowercase and camelCase key spellings; when both are present
                    // the camelCase value is read last and wins.
                    if (json.has("partnerid"))
                        req.partnerId = json.getString("partnerid")
                    if (json.has("partnerId"))
                        req.partnerId = json.getString("partnerId")
                    if (json.has("prepayid"))
                        req.prepayId = json.getString("prepayid")
                    if (json.has("prepayId"))
                        req.prepayId = json.getString("prepayId")
                    if (json.has("noncestr"))
                        req.nonceStr = json.getString("noncestr")
                    if (json.has("nonceStr"))
                        req.nonceStr = json.getString("nonceStr")
                    if (json.has("timestamp"))
                        req.timeStamp = json.getString("timestamp")
                    if (json.has("timeStamp"))
                        req.timeStamp = json.getString("timeStamp")
                    if (json.has("package"))
                        req.packageValue = json.getString("package")
                    if (json.has("packageValue"))
                        req.packageValue = json.getString("packageValue")
                    if (json.has("sign"))
                        req.sign = json.getString("sign")
                    // Tags the request with this fragment's hashCode; eventPay compares extData
                    // with it so only the fragment that started the payment reacts.
                    req.extData = hashCode().toString()
                    LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                    api.sendReq(req)
                }.start()
            } else {
                mContext.showToast("支付失败")
            }
        } else if (paymentType == 2) {
            if (AppUtilJava.checkAliPayInstalled(mContext)) {
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs off the main thread,
                // and the result goes back to the UI thread.
                Thread {
                    val alipay = PayTask(mContext)
                    val result = alipay.payV2(payData, true)
                    // Alipay's resultStatus "9000" marks success; any other status shows the
                    // failure toast.
                    val isSuccess = result["resultStatus"] == "9000"
                    mContext.runOnUiThread {
                        if (isSuccess) {
                            paySuccess()
                        } else {
                            mContext.showToast("支付失败")
                        }
                    }
                }.start()
            } else {
                mContext.showToast("支付失败")
            }
        }
    }

    /**
     * Shows the success toast unless told not to, then broadcasts PaySuccessEvent.
     */
    private fun paySuccess(isShowToast: Boolean = true) {
        if (isShowToast) {
            mContext.showToast("支付成功")
        }
        EventBusUtil.post(PaySuccessEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        if (!isInitRoot) {
            return
        }
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Ignores WeChat results that were started by another fragment instance or whose type is
        // not 1.
        if (eventBus.extData != hashCode().toString() || eventBus.type != 1) {
            return
        }
        // Standard WeChat SDK codes: 0 is success, -2 is a user cancel, and all others are
        // failures.
        if (eventBus.errCode == 0) {
            paySuccess()
        } else if (eventBus.errCode == -2) {
            mContext.showToast("取消支付")
        } else {
            mContext.showToast("支付失败")
        }
    }

    private fun requestGetAddrType(): Int? = null

    private fun requestGetProvince(): String? = null

    private fun requestGetCity(): String? = null

    private fun requestGetCounty(): String? = null

    private fun requestGetSex(): Int? = null

    private fun requestGetAgeGroup(): String? = null

    private fun requestGetCoinNum(): String? = null

    private fun requestGetSortType(): Int? = null

    private fun requestDataCare() {

    }

    /**
     * Returns false for the base class's destroy-on-pause hook.
     */
    override fun isDestroyActOnPause()=false

    override fun getLayoutId(): Int = R.layout.video_fragment_video_play

    /**
     * 初始化列表RecyclerView
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // This fragment's hashCode string, given to the adapter as the eventType tag; the
        // subscribers that check hashCode match events against it.
        val flag = this.hashCode().toString()
        // 红心点赞部分
        val heartLayoutWidth = AppUtil.dp2px(56f)
        val textTopMargin = AppUtil.dp2px(12f)
        val textTopHuatiMargin = AppUtil.dp2px(1f)
        val guanzhuWidth = AppUtil.dp2px(36f)
        val guanzhuMargin = AppUtil.dp2px(12f)

        // The adapter gets the shared list, this fragment and pixel sizes computed once, instead
        // of converting dp for every bound item.
        val mainRecyclerAdapter = MainVideoAdapter(
            list,
            this,
            heartLayoutWidth,
            guanzhuMargin,
            guanzhuWidth,
            textTopHuatiMargin,
            flag
        )

        //设置滑动类
        viewPagerLayoutManager = ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        // Page callbacks drive playback: a settled page change starts the new item, and getting
        // near the end loads more items.
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {

            // Any scroll turns off double-tap likes until the list is idle again, so a swipe's
            // touches cannot register as a like.
            override fun onScrollStateChanged(state: Int) {
                Log.e("onScrollStateChanged", "state:" + state);
                //SCROLL_STATE_IDLE,静止，没有滚动
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    startTimerCountTimeDoubleLike()
                } else {
                    isAllowDoubleLike = false
                }
            }

            override fun onInitComplete() {
                Log.e("video", "onInitComplete")
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("video", "释放位置:$position 下一页:$isNext")
            }

            // Re-allows likes once a page settles. The player is rebuilt only when the page
            // actually changed, so re-selecting the same page does not restart the video.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("video", "选中位置:$position  是否是滑动到底部:$isBottom")
                isAllowDoubleLike = true
                if (position != mCurrentPostion) {
                    LogUtil.show(
                        "选中位置:$position  是否是滑动到底部:$isBottom=======position发生了变化",
                        "video"
                    )
                    mCurrentPostion = position
                    if (isFromMain() && getCurrentVod() != null) {
                        mContext.isLoginOnly()
                    }
                    startVideo(recyclerView)
                }
                // The isNullOrEmpty check stops the load-more logic on an empty list.
                if (mList.isNullOrEmpty()) return
                // Starts loading more within three items of the end; for example with 10 items,
                // selecting index 7 triggers it.
                if (position >= mList.size - 3 || isBottom) {
                    // From an activity it calls requestVodList; the feed uses isAutoLoadData so it
                    // sends only one load-more at a time.
                    if (!isLastPage) {
                        if (isFromActivity) {
                            requestVodList()
                        }
                        if (!isFromActivity && !isAutoLoadData) {
                            isAutoLoadData = true
                            requestData(false)
                        }
                    } else {
                        //最后一页后从第一页重新加载
                        if (!isFromActivity && !isAutoLoadData) {
                            isAutoLoadData = true
                            // After the last page the feed starts again at page one but appends,
                            // so scrolling goes on without end.
                            pageNum = 1
                            requestData(false)
                        }
                    }
                }
            }
        })
        // Turns off change animations, so the once-per-second payload refreshes do not make items
        // flicker.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.adapter = mainRecyclerAdapter


        return mainRecyclerAdapter
    }


    /**
     * 播放
     */
    private fun startVideo(recyclerView: RecyclerView) {
        // Detaches and stops the previous player before binding a new one, so two items never play
        // at once.
        releaseAnim()
        isClicked = false
        // findFirstVisibleItemPosition can be -1 when nothing is laid out; negative values become
        // 0.
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion===", "startVideo")
        firstVisiblePos = if (firstVisiblePos > 0)
            firstVisiblePos
        else
            0
        // Child index of the current item; for example current 5 with item 4 partly at the top
        // gives child 1. Negative results become 0.
        var position = mCurrentPostion - firstVisiblePos
        LogUtil.show(
            "==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position",
            "startVideo"
        )
        position = if (position > 0)
            position
        else
            0
        // Reads the child by index; if the view isn't laid out yet, itemView is null and nothing
        // plays.
        val itemView = recyclerView.getChildAt(position)
        LogUtil.show(
            "==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position====itemView.vod_player.currentVodStatus:${itemView?.findViewById<TXVideoBaseView>(R.id.vod_player)?.currentVodStatus}",
            "startVideo"
        )
        if (null != itemView) {
            if (mCurrentPostion >= 0 && mCurrentPostion <= mList.size - 1) {
                val item = mList[mCurrentPostion]
                showGuideTipLayout(item)
                // Refreshes the preload window around the new position before asking PlayerManager
                // for this item's player.
                updateCacheList()
                val playerWrapper = playerManager?.getPlayer(item)
                itemView.findViewById<TXVideoBaseView>(R.id.vod_player).setTXVodPlayer(playerWrapper)
                myVodPlayer = itemView.findViewById(R.id.vod_player)
                // Each bind restarts progress at 0, with the seek bar max set from the duration
                // saved by an earlier progress event.
                item.progress=0
                myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.progress=item.progress
                myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.max=item.maxProgress
                if (item.maxProgress<= 0){
                    myVodPlayer?.findViewById<TextView>(R.id.tv_progress_time)?.text = ""
                }else{
                    // Duration in ms as mm:ss; 125000 → 125 s → "02:05". A maxProgress of 0 or
                    // less leaves the text empty.
                    val totalNewDuration = String.format(Locale.CHINA, "%02d:%02d", item.maxProgress/1000 / 60, item.maxProgress/1000 % 60)
                    myVodPlayer?.findViewById<TextView>(R.id.tv_progress_time)?.text = totalNewDuration
                }

                myVodPlayer?.vodPlayer?.setMute(isMuteVod)

                // Listener for the newly bound player. Each callback first checks that the event's
                // player is still myVodPlayer's, because players from PlayerManager can report
                // after the fragment has moved to another item.
                myVodPlayer?.setVodStatusListener(object :
                    TXVodPlayerWrapper.ITxVodPlayStatusListener {
                    override fun onNetStatus(vodPlayer: TXVodPlayer?, netInfo: Bundle?) {
                        val player = myVodPlayer
                        if (vodPlayer != player?.vodPlayer) {
                            return
                        }
                        if (isUserVisible(false) && AppManager.isForeground(mContext, mContext.javaClass.name)) {
                            //记录视频宽高
                            val currentPlayer = myVodPlayer
                            // Saves the video size from network status once, only when the item
                            // has none, only when both sizes are nonzero, and only while visible
                            // and in the foreground.
                            if (item.imgWidth == 0 && item.imgHeight == 0 && currentPlayer != null
                                && netInfo != null && netInfo.containsKey(TXLiveConstants.NET_STATUS_VIDEO_WIDTH)) {
                                val videoWidth = netInfo.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH)
                                val videoHeight = netInfo.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT)
                                if (videoWidth != 0 && videoHeight != 0 && item.imgWidth == 0 && item.imgHeight == 0) {
                                    item.imgWidth = videoWidth
                                    item.imgHeight = videoHeight
                                }
                            }
                        }
                    }

                    override fun onPlayEvent(vodPlayer: TXVodPlayer?, event: Int, param: Bundle?) {
                        val player = myVodPlayer
                        if (vodPlayer != player?.vodPlayer) {
                            return
                        }
                        when (event) {
                            TXLiveConstants.PLAY_ERR_NET_DISCONNECT -> {
                                mContext.showToast("请检查网络连接")
                            }
                            // Starts playback as soon as the player reports prepared.
                            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                                myVodPlayer?.resumePlay()
                            }
                            // Progress ticks stop playback when the page is hidden or the app is
                            // in the background, which covers events that arrive after a pause.
                            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                                if (!isInitRoot) {
                                    return
                                }
                                //不可见或不在前台时暂停
                                if (!isUserVisible(false) || !AppManager.isForeground(mContext, mContext.javaClass.name)) {
                                    pauseVideo()
                                    return
                                }
                                if (myVodPlayer?.currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED) {
                                    myVodPlayer?.resumePlay()
                                }
                                val currentPlayer = myVodPlayer
                                if (currentPlayer != null && param != null) {
                                    // EVT_PLAY_PROGRESS_MS is the position and
                                    // EVT_PLAY_DURATION_MS the total length, both in ms.
                                    val progressInt =
                                        param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS)
                                    val progress =
                                        param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS)

                                    // A position past the duration keeps the previous progress;
                                    // for example progress 61000 with duration 60000 leaves
                                    // item.progress unchanged.
                                    item.progress = if (progressInt > progress) {
                                        item.progress
                                    } else progressInt
                                    item.maxProgress = progress

                                    // Moves the seek bar only while playing, not during a seek,
                                    // and only when more than 300 ms have passed since the last
                                    // touch, so it doesn't jump under the user's finger.
                                    if (currentPlayer.currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
                                        && !currentPlayer.mStartSeek && abs(System.currentTimeMillis() - currentPlayer.mTrackingTouchTS) > 300) {
                                        currentPlayer.findViewById<SeekBar>(R.id.seekbar_short_video).progress = item.progress
                                        currentPlayer.findViewById<SeekBar>(R.id.seekbar_short_video).max = item.maxProgress
                                    }
                                    if (isUserVisible(false) && AppManager.isForeground(mContext, mContext.javaClass.name)
                                        && currentPlayer.currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
                                        && item.progress >= item.maxProgress) {
                                        LogUtil.show(
                                            "视频播放完成 progressMS:$progressInt  durationMS:$progress  info.progress：${item.progress}",
                                            "请求视频progress"
                                        )
                                    }
                                }
                            }
                        }
                    }
                })

                myVodPlayer?.startLoadingAnim()
            }
        }
    }

    /**
     * 更新缓存视频列表信息
     */
    private fun updateCacheList() {
        // Sends PlayerManager the items around mCurrentPostion so nearby videos can be ready
        // before the user reaches them.
        val urls = initUrlList(mCurrentPostion)
        playerManager?.updateManager(urls)
    }

    /**
     * 预加载列表：从当前位置的前一条开始，最多maxCount条
     */
    private fun initUrlList(startIndex: Int, maxCount: Int = 4): List<DataInfoBean> {
        // Starts one item before startIndex, clamped to 0, and takes at most maxCount items.
        // Examples: 5 → 4..7, 0 → 0..3, and 2 in a three-item list → 1..2.
        var i = startIndex - 1
        var num = 0
        if (i < 0) i = 0
        val result = ArrayList<DataInfoBean>()
        while (i <= mList.size - 1 && num < maxCount) {
            LogUtil.show("vod index:$i", "预加载vod")
            result.add(mList[i])
            num++
            i++
        }
        return result
    }

    /**
     * 开始音符动画
     */
    private fun startAnim(itemView: View) {
        // Starts the note animation only when the item's note layout is visible, and keeps it so
        // releaseAnim can cancel it.
        if (itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).visibility == View.VISIBLE) {
            musicNoteLayout = itemView.findViewById(R.id.music_note_layout)
            musicNoteLayout?.start()
        }
    }

    /**
     * 释放动画
     */
    private fun releaseAnim() {
        // Resets the current item's progress and seek bar; it runs before mCurrentPostion changes
        // elsewhere, so it resets the item that was just playing.
        getCurrentVod()?.let { item ->
            item.progress = 0
            myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.progress=item.progress
            myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.max=item.maxProgress
            myVodPlayer?.findViewById<TextView>(R.id.tv_progress_time)?.text = ""
        }
        // Pauses, stops and removes the listener before dropping the reference, so the old player
        // raises no more callbacks into this fragment.
        myVodPlayer?.pausePlayer()
        myVodPlayer?.stopPlayer()
        myVodPlayer?.stopLoadingAnim()
        myVodPlayer?.setVodStatusListener(null)
        myVodPlayer = null
        musicNoteLayout?.cancel()
        musicNoteLayout = null
    }

    /**
     * Gesture handler for one item view. It holds the fragment and views through WeakReferences so
     * that a pending detector does not keep them alive, and sends taps back into the fragment.
     */
    class GestureListener
        (
        root_view: RelativeLayout,
        fragment: TxVideoPlayFragment,
        val info: DataInfoBean,
        dianzanText: TextView,
        viewLayout: View?,
        viewImage: View?,
        viewImageGif: ImageView?,
        videoLikeCollectLayout: VideoLikeCollectLayout?
    ) :
        GestureDetector.SimpleOnGestureListener() {
        val weakReference = WeakReference(fragment)
        val weakReferenceLayout = WeakReference(root_view)
        val weakReferenceText = WeakReference(dianzanText)

        val weakReferenceViewLayout = WeakReference(viewLayout)
        val weakReferenceViewImage = WeakReference(viewImage)
        val weakReferenceViewImageGif = WeakReference(viewImageGif)
        val weakReferenceViewLikeCollect = WeakReference(videoLikeCollectLayout)


        // Each ACTION_DOWN goes to continuousClick, which detects double taps with mHits; items
        // with isLocalVod true are skipped.
        override fun onDown(e: MotionEvent?): Boolean {
            val rootView = weakReferenceLayout.get()
            val subject = weakReference.get()
            val text = weakReferenceText.get()
            val viewLayout = weakReferenceViewLayout.get()
            val viewImage = weakReferenceViewImage.get()
            val viewImageGif = weakReferenceViewImageGif.get()
            val likeCollect = weakReferenceViewLikeCollect.get()

            // Passes the event on only while the fragment, root view and like-count text still
            // exist.
            if (subject != null && rootView != null && text != null) {
                if (subject.vodRequestEvent?.isLocalVod != true) {
                    subject.continuousClick(e, rootView, info, text, viewLayout, viewImage, viewImageGif, likeCollect)
                }
            }
            LogUtil.show("===onDown=====", "GestureListener")
            return super.onDown(e);
        }

        override fun onShowPress(e: MotionEvent?) {
            LogUtil.show("===onShowPress=====", "GestureListener")
            super.onShowPress(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapConfirmed=====", "GestureListener")
            val subject = weakReference.get()
            // A confirmed single tap toggles playback, except in the DURATION ms after a double
            // tap, when isInvokeSingleClick is false.
            if (subject != null && subject.isInvokeSingleClick) {
                subject.pauseOrResumeVideo()
            }
            return super.onSingleTapConfirmed(e);
        }

        //长按屏幕调用此方法
        override fun onLongPress(e: MotionEvent?) {
            LogUtil.show("===onLongPress=====", "GestureListener")
            super.onLongPress(e);
            // The block dialog appears only in the main feed, not for local videos, and not on the
            // user's own videos.
            weakReference.get()?.let { subject ->
                if (!subject.isFromMain()) return
                if (subject.vodRequestEvent!=null ) {
                    if (subject.vodRequestEvent!!.isLocalVod) return
                }
                if (getUserId(subject.mContext) == info.singleInfo.userId)
                    return
                val tipDialog = AppTipDialogFragment.newInstance(
                    "屏蔽后对方不能和你消息互动\n推荐页互不可见",
                    "屏蔽",
                    R.color.gray_3,
                    true,
                    true,
                    "确定",
                    "取消",
                    R.color.white,
                    R.color.gray_6,
                    R.drawable.maincolor_big_bg_selector,
                    R.drawable.corner_big_gray_ec_gradient,
                    false,
                    0,
                    17,
                    false,
                    "",
                    true,
                    R.color.main_color,
                    "查看屏蔽列表"
                )
                // LongPressDismissListener gets the fragment and this listener, so it can reach
                // info after the dialog closes.
                tipDialog.setMOnDismissListener(LongPressDismissListener(subject, this))
                tipDialog.show(
                    subject.mContext.supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            }

        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapUp=====", "GestureListener")
            return super.onSingleTapUp(e);
        }

        //双击屏幕调用此方法
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTap=====", "GestureListener")
            // Turns off paging and single-tap toggling, then multiClickTimer restores both after
            // DURATION ms.
            weakReference.get()?.let { subject ->
                subject.viewPagerLayoutManager.setIsCanScrollVertical(false)
                subject.isInvokeSingleClick = false
                subject.multiClickTimer()
            }
            return super.onDoubleTap(e);
        }

        //触发双击的时候   能进入此方法 其中 包含了双击时的ACTION_DOWN、ACTION_UP事件。(即-初始的DOWN、UP被拦截了)
        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTapEvent=====", "GestureListener")
            return super.onDoubleTapEvent(e);
        }
    }

    /**
     * Runs on every touch-down. When the last two downs fall within DURATION it shows a floating
     * heart, and it sends a like only if the item isn't liked yet.
     */
    private fun continuousClick(
        event: MotionEvent?,
        root_view: RelativeLayout,
        info: DataInfoBean,
        dianzanText: TextView,
        viewLayout: View?,
        viewImage: View?,
        viewImageGif: ImageView?,
        videoLikeCollectLayout: VideoLikeCollectLayout?
    ) {
        // Touches are ignored while the list is scrolling or settling, as set in
        // onScrollStateChanged.
        if (!isAllowDoubleLike) return
        //将mHits数组中的数字都向前移动一个单位
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        // Newest down time goes in the last slot after the shift drops the oldest one.
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // Example: downs at 1000 and 1300 ms give mHits [1000, 1300]; 1000 >= 1300 − 500 = 800, so
        // it counts as a double tap. Downs 700 ms apart do not.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            LogUtil.show("=======连续点击屏幕${COUNTS}次===", "multiClick")
            // isNoLoginToLogin returns false when no user is logged in; the heart and the like
            // then do not happen.
            if (!mContext.isNoLoginToLogin()) {
                return
            }

            //动画开始
            val heart = ImageView(mContext)
            // Heart is 80dp square; left = x − 40dp centers it on the finger, and top = y − 120dp
            // puts it above the finger.
            val params = RelativeLayout.LayoutParams(AppUtil.dp2px(80f), AppUtil.dp2px(80f))
            params.leftMargin = (event!!.x - AppUtil.dp2px(40f)).toInt()
            params.topMargin = (event.y - AppUtil.dp2px(120f)).toInt()
            heart.setImageResource(R.drawable.video_like_2)
            heart.layoutParams = params
            heart.alpha = 1f
            root_view.addView(heart)
            // Random tilt from num (−20 to 20 degrees), a quick shrink from 1.5, a 500 ms grow, a
            // fade and a 400 px upward drift, all in one shared set.
            val set = AnimationSet(true)
            set.addAnimation(
                AnimUtils.rotateAnim(
                    0, 0,
                    num[Random().nextInt(5)]
                )
            )
            set.addAnimation(AnimUtils.scaleAnim(100, 1.5f, 1f, 0))
            set.addAnimation(AnimUtils.scaleAnim(500, 1f, 1.5f, 200))
            set.addAnimation(AnimUtils.alphaAnim(1f, 0f, 500, 200))
            set.addAnimation(
                AnimUtils.translationAnim(
                    500, 0f, 0f,
                    0f, -400f, 100
                )
            )

            //动画期间禁止上下滑动
            set.setAnimationListener(object : Animation.AnimationListener {
                // Paging stays off while the heart animates and comes back on in onAnimationEnd.
                override fun onAnimationStart(animation: Animation?) {
                    LogUtil.show(
                        "onAnimationStart ${Thread.currentThread().name}",
                        "animationSet"
                    )
                    viewPagerLayoutManager.setIsCanScrollVertical(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    LogUtil.show(
                        "onAnimationEnd ${Thread.currentThread()
                            .name}  animationSet.getDuration:${set.duration}", "animationSet"
                    )
                    viewPagerLayoutManager.setIsCanScrollVertical(true)
                }
            })
            heart.startAnimation(set)
            // Removes the heart after 500 ms on the main looper; the effects that start at 200 ms
            // may not have finished by then.
            TimerHandler.postDelayed({
                root_view.removeViewInLayout(heart)
            }, 500)
            // A second double tap on an item that is already liked only shows the heart and sends
            // no like.
            if (info.informationInfo.isPraise == 0) {
                requestLikeDouble(
                    info.singleInfo.userId,
                    "${info.informationInfo.id}".toInt(),
                    dianzanText,
                    info.informationInfo,
                    viewLayout,
                    viewImage,
                    viewImageGif,
                    videoLikeCollectLayout
                )
                return
            }
        }
    }

    /**
     * Handler on the main looper, shared by the heart removal and multiClickTimer, so background
     * timer work can touch views safely.
     */
    object TimerHandler : Handler(Looper.getMainLooper())

    private fun multiClickTimer() {
        /**
         * Cancels the earlier timer before making a new one, so quick double taps do not stack
         * restore tasks; only the last one re-enables taps.
         */
        timer.cancel()
        timer = Timer()
        val task: TimerTask = object : TimerTask() {
            // TimerTask runs on the Timer's own thread; the flag is set there, while the layout
            // manager change is posted to the main thread.
            override fun run() {
                isInvokeSingleClick = true
                TimerHandler.post(object : Runnable {
                    override fun run() {
                        viewPagerLayoutManager.setIsCanScrollVertical(true)
                    }
                })
            }
        }
        timer.schedule(task, DURATION)
    }

    /**
     * Saves the mute state for players bound later by startVideo or resumed later, and applies it
     * at once to the current player.
     */
    fun setMuteVod(isMute: Boolean) {
        isMuteVod = isMute
        myVodPlayer?.vodPlayer?.setMute(isMute)
    }

    /**
     * Called when scrolling settles; sets isAllowDoubleLike back to true.
     */
    private fun startTimerCountTimeDoubleLike() {
        isAllowDoubleLike = true
    }

    private fun initTimerCountTimeDoubleLike() {
    }

    private fun cancelTimerCountTimeDoubleLike() {
    }

    internal fun getImgInfo(
        info: DataInfoBean,
        photo: String?,
        thumbImageView: ImageView,
        thumbImageViewGs: ImageView?,
        vodPlayer: TXVodPlayer?
    ) {
    }

    internal fun requestChuliYaoyueLiwu(liwulanId: Int, status: Int, isPingbi: Boolean = false) {
    }

    internal fun requestIsAllowCanyuYoayue(isFromSongli: Boolean, info: DataInfoBean, isFromZaixianyaoyue: Boolean) {
    }

    internal fun requestLahei(info: DataInfoBean, isShield: Int, objectId: Int, unfriendedId: Int) {
    }

    private fun requestLikeDouble(
        userId: Int,
        objectId: Int,
        textView: TextView,
        info: DataInfoBean,
        viewLayout: View?,
        viewImage: View?,
        viewImageGif: ImageView?,
        videoLikeCollectLayout: VideoLikeCollectLayout?
    ) {
    }

    private fun requestSongliwu(info: DataInfoBean, item: KindInfoBean) {
    }

    fun requestCanyuYaoyue(info: DataInfoBean, item: KindInfoBean) {
    }

    /**
     * 视频相关请求
     */
    private fun requestVodList() {

    }
    private fun requestVodDetail(vodId: Int) {

    }

    private fun requestVodDetailTemp(vodId: Int) {

    }

    private fun requestDeleteData(objectId: Int) {

    }

    companion object {
        /**
         * Payload tags for adapter partial updates; COUNT_TIME_REFRESH is sent once a second by
         * the item refresh timer.
         */
        private const val COLLECT_LIKE_REFRESH = "collectLike"
        private const val COUNT_TIME_REFRESH = "countTime"
        const val ENTRY_TYPE_CHULI_TOUGAO = 2
        const val ENTRY_TYPE_MAIN = 1
        const val ENTRY_TYPE_NORMAL = -1
        const val ENTRY_TYPE_TOUGAO_INFO = 3

        /**
         * Factory that stores entryType, categoryId and isFromActivity in the arguments, which
         * onCreate reads back.
         */
        fun newInstance(entryType: Int, isFromActivity: Boolean = false, categoryId: Int = 0): TxVideoPlayFragment {
            val fragment = TxVideoPlayFragment()
            val bundle = Bundle()
            // Only the main feed gets a marginTop argument of 180dp.
            if (entryType == ENTRY_TYPE_MAIN) {
                bundle.putInt("marginTop", AppUtil.dp2px(180f))
            }
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putBoolean("isFromActivity", isFromActivity)
            fragment.arguments = bundle
            return fragment
        }
    }
}
