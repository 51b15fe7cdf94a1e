/*
 * Drives one chat room screen keyed by objectId. requestData loads the room, and initViewData
 * rebuilds the seat, audience, fudai, owner-action, PK and fixed-seat views from it. The first
 * load also joins the TRTC room, opens the room WebSocket and starts a foreground service; later
 * loads run on resume and after most room pushes. EventBus handlers on the main thread route each
 * push by pushType into the public screen, gift banners, seat animations, PK dialogs or a reload.
 * TimerUtil and ExecutorObjInstance callbacks run the combo, fudai and hongbaoyu countdowns and
 * hide the banners; releaseRoom stops them in onDestroy.
 */
package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import java.io.File
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.custom.SendGiftDialogFragment
import pririzo.hzy.app.float_.FloatUtil
import pririzo.hzy.app.hongbao.giftrain.RedPacketViewHelper
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.websocket.WebSocketChatRoomEvent
import pririzo.hzy.app.websocket.WebSocketChatRoomUtil
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * 语音房：麦位、观众、公屏、进房提示、送礼（连击）、功能入口（周星榜、星座、字卡、星际穿越、幸运宝藏、首充等）、
 * 福袋与红包雨、头条、公告、公屏开关、上麦模式、PK 与拍卖的房主操作、音乐、分享、退出与最小化。
 */
class ChatRoomFragment : ChatRoomBaseFragment() {

    companion object {
        /**
         * Payload keys passed with item-change notifications, so the seat and fudai adapters can
         * tell which part of an item changed without a full rebind.
         */
        private const val REFRESH_ITEM_VOICE_ANIM = "voiceAnim"
        private const val REFRESH_ITEM_DAOJU_ANIM = "daojuAnim"
        private const val REFRESH_ITEM_ROOM_PERSON = "personList"
        private const val REFRESH_ITEM_COUNT_TIME = "countTime"

        /**
         * Seconds the combo bar stays up after each start; startTimeUtilLianji resets the
         * countdown to this value.
         */
        private const val LIANJI_SECONDS = 5
        /**
         * Milliseconds a gift banner waits before initGiftsongchuAction slides it out.
         */
        private const val GIFT_SONGCHU_DURATION = 3000L
        /**
         * Largest number of banners kept at once; a new sender/receiver/gift combination beyond
         * this drops the oldest banner.
         */
        private const val GIFT_SONGCHU_MAX = 2
        //功能入口每页个数
        private const val GONGNENG_PAGE_SIZE = 4
        //拍卖房
        private const val CHAT_ROOM_TYPE_PAIPAI = 8

        /**
         * The arguments are read back in onCreate. objectId is the room id sent with every request
         * and used to filter room pushes.
         */
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    //功能入口类型
    val typeYingxinchun = 1
    val typeZhouxingbang = 2
    val typeMokaxingzuo = 3
    val typeTianxing = 4
    val typeShouchong = 5
    val typeChunjiedzz = 6
    val typePiaoliuping = 7
    val typeDadishu = 8
    val typeZhanguan = 9

    private var entryType = 0
    /**
     * The first onResume is skipped so that only initData's load runs at start. Every later resume
     * reloads without the empty-state loading view.
     */
    private var isFirstResume = true
    /**
     * Set by the first tuichuRoom call. Later calls from the close button, the kick push, the
     * room-closed push or finishCurrentToNext return at once, so the exit request and teardown run
     * only once.
     */
    private var isFinishRoom = false

    //麦位
    private val mListMaiwei = ArrayList<PersonInfoBean>()
    /**
     * Replaced when inner PK or an auction room swaps the seat adapter. Seat notifications must go
     * through this field rather than a copy kept elsewhere.
     */
    private var mAdapterMaiwei: BaseRecyclerAdapter<PersonInfoBean>? = null
    //在线观众
    private val mListGuanzhong = ArrayList<PersonInfoBean>()
    private var mAdapterGuanzhong: BaseRecyclerAdapter<PersonInfoBean>? = null
    //房主功能
    private val mListMore = ArrayList<KindInfoBean>()
    private var mAdapterMore: BaseRecyclerAdapter<KindInfoBean>? = null
    //功能入口
    val mListGongneng = ArrayList<DataInfoBean>()
    var mAdapterGongneng: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Page index of the feature-entry strip at 4 items per page; it picks which dot is
     * highlighted.
     */
    var gongnengLastPosition = 0
    //福袋入口
    private val mListFudai = ArrayList<DataInfoBean>()
    private var mAdapterFudai: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Built once on the first non-empty load and restarted by each later load; it stops itself
     * when the last bag expires.
     */
    private var timeUtilFudai: TimerUtil? = null
    //进房提示
    private val mListDanmu = ArrayList<JPushBean>()
    /**
     * DanmuTipAdapter receives this holder before the holder points at it; element is set right
     * after construction and is read when rows are added.
     */
    private val mAdapterDanmu = Ref.ObjectRef<BaseRecyclerAdapter<JPushBean>>()
    //公屏
    private var commentUtil: CommentUtilInstance? = null
    /**
     * Draft text of the comment dialog. It is kept between openings, cleared after a successful
     * send, and cleared on dismiss when isCancelClear is true.
     */
    var pinglunContent = ""

    //礼物送出提示
    val mListGiftData = ArrayList<JPushBean>()
    /**
     * Index of the banner the last gift push merged into, or -1 when the push added a new banner.
     * It is reset when that banner is removed.
     */
    var mGiftPosition = -1
    private var mAdapterGiftSongchu: BaseRecyclerAdapter<JPushBean>? = null
    /**
     * Queue of full-screen gift animations that playNextGiftAnim plays one at a time. It is
     * cleared when the settings dialog reports LIWU_TEXIAO.
     */
    private val mListGiftAnim = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * True while an animation or its 4-second wait is under way, so loadGiftAnim starts the queue
     * only when it is idle.
     */
    private var isPlayingGiftAnim = false

    //连击送礼
    var lianjiGiftNum = 0
    /**
     * Set before each combo send. While it stays true, taps on the combo bar do nothing.
     */
    var isRequestingSendGift = false
    /**
     * Gift remembered for repeat sends from the combo bar; null once the countdown runs out.
     */
    private var lianjiGiftInfo: GiftListInfoBean.GiftListBean? = null
    /**
     * Seconds left on the combo bar, counting down from LIANJI_SECONDS.
     */
    private var lianjiTime = 0
    private var timeUtilLianji: TimerUtil? = null

    //红包雨
    var hongbaoLingquDialog: HongbaoOpenTipDialogFragment? = null
    /**
     * hongbaoNum and hongbaoPrice are zeroed when each rain starts. The Temp pair feeds the result
     * dialog and is zeroed when that dialog is destroyed.
     */
    var hongbaoNum = 0
    var hongbaoNumTemp = 0
    var hongbaoPrice = 0.0
    var hongbaoPriceTemp = 0.0
    /**
     * isRequestFudaiInfo drops fudai info requests while one is outstanding. isRequestHongbaoyu
     * blocks a second rain until the current countdown ends.
     */
    var isRequestFudaiInfo = false
    var isRequestHongbaoyu = false
    /**
     * Created on the first rain and reused afterwards; releaseRoom ends any rain still running.
     */
    var mRedPacketViewHelper: RedPacketViewHelper? = null
    /**
     * Replaced on each rain after the previous countdown has been cancelled.
     */
    private var timeUtilHongbaoyu: TimerUtil? = null

    //弹框
    var mChuanyueDialogFragment: XingjiChuanyueDialogFragment? = null
    var mLianaiCbDialogFragment: BaozangDialogFragment? = null
    var mShouchongDialogFragment: ShouchongYouliDialogFragment? = null
    /**
     * Kept so openChongzhiJinbiDialog can tell whether a top-up dialog is already showing; cleared
     * when the dialog is destroyed.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    //老板位、PK
    var laobanUserInfo: PersonInfoBean? = null
    /**
     * 0 means no PK. It decides whether the owner menu offers PK extend and quit or a new PK, and
     * it is sent with every PK action.
     */
    var pkId = 0
    var pkToChatRoomInfo: DataInfoBean? = null

    /**
     * Drops a reload while one is in flight, so a push that arrives mid-request does not start a
     * second load.
     */
    private var isRequestRoomInfo = false
    /**
     * Whether the user muted the other seats' audio in the settings dialog; passed back to that
     * dialog so it opens with the current choice.
     */
    private var isGuanbiShengyin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            // objectId belongs to the base class and must be set here, before initView and
            // initData use it.
            objectId = it.getInt("objectId")
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_chatroom_info

    /**
     * Empty and loading states are drawn inside root_layout.
     */
    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Pushes the top bar below the status bar.
        mView.findViewById<View>(R.id.view_temp_room).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mAdapterMaiwei = initMaiweiRecyclerAdapter(mView.findViewById(R.id.recycler_view_maiwei), mListMaiwei)
        mAdapterGuanzhong = initGuanzhongRecyclerAdapter(mView.findViewById(R.id.recycler_view_guanzhong), mListGuanzhong)
        mAdapterGiftSongchu = initGiftSongchuRecyclerAdapter(mView.findViewById(R.id.recycler_view_gift_songchu), mListGiftData)
        mAdapterMore = initMoreRecyclerAdapter(mView.findViewById(R.id.recycler_view_more), mListMore)
        mAdapterGongneng = initGongnengRecyclerAdapter(mView.findViewById(R.id.recycler_view_gongneng), mListGongneng)
        mAdapterFudai = initFudaiRecyclerAdapter(mView.findViewById(R.id.recycler_view_fudai), mListFudai)
        initDanmuRecyclerAdapter(mView.findViewById(R.id.recycler_view_danmu))
        //公屏
        val util = CommentUtilInstance(mContext, this, false)
        // The public screen is handled by CommentUtilInstance. Its adapter and timer are bound
        // here to the comment list and the new-message tip views; addComment and notifyComment
        // feed it later.
        commentUtil = util
        util.mAdapterComment = util.initMainCommentRecyclerAdapter(mView.findViewById(R.id.recycler_view_comment), util.mListComment)
        util.initTimer(
            mView.findViewById(R.id.recycler_view_comment),
            mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.recycler_temp_view)
        )
        // Tapping the new-messages tip sets isKeepBot, jumps to the last comment and refreshes the
        // screen state.
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setOnClickListener {
            util.isKeepBot = true
            mView.findViewById<RecyclerView>(R.id.recycler_view_comment).scrollToPosition(util.mListComment.size - 1)
            notifyComment()
        }
        // The rain layer and the amount text start hidden; startHongbaoyu shows the layer only for
        // the length of a rain.
        mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).visibility = View.GONE

        mView.findViewById<ImageView>(R.id.close_img_room).setOnClickListener {
            // isFastClick guards each button here against double taps.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Exits the room and also finishes the activity.
            tuichuRoom(true)
        }
        mView.findViewById<ImageView>(R.id.fenxiang_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestFenxiangConfig()
        }
        mView.findViewById<TextViewApp>(R.id.online_num_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Needs the loaded room, so taps before the first load do nothing.
            val info = getChatRoomInfo() ?: return@setOnClickListener
            // The online count comes from chatRoomDetails when present and otherwise from the
            // top-level object, the same fallback used throughout this class.
            ChatRoomPersonListDialogFragment.newInstance(objectId, 0, isOwner(), isAdmin(), isEmcee(), getHostUserId(), info,
                (info.chatRoomDetails ?: info).onlineUserCount)
                .show(mContext.supportFragmentManager, ChatRoomPersonListDialogFragment::class.java.name)
        }
        mView.findViewById<TextViewApp>(R.id.gonggao_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openGonggaoDialog()
        }
        mView.findViewById<TextViewApp>(R.id.pinglun_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The hint follows the public screen state.
            val tip = if (isShowComment()) "说点什么..." else "公屏已关闭"
            // isBase is true only when the screen is closed. initPinglunDialog then shows only a
            // toast to users who are neither host nor admin, while host and admins still get the
            // input dialog.
            initPinglunDialog(0, tip, null, !isShowComment(), false, 0)
        }
        mView.findViewById<TextViewApp>(R.id.lianmai_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A seated user gets their seat released; otherwise the first seat with no user and
            // mwIsForbidden 0 is requested. Example: seats [wheatBit 1 host, wheatBit 2 empty but
            // forbidden, wheatBit 3 empty] request wheatBit 3; with no such seat only a toast
            // appears.
            val mine = getMineMaiwei()
            if (mine != null) {
                requestXiamai(mine.wheatBit)
            } else {
                val empty = mListMaiwei.firstOrNull { (it.userInfo?.userId ?: 0) == 0 && it.mwIsForbidden == 0 }
                if (empty == null) {
                    (mContext as Activity).showToastCenterText("麦位已满")
                } else {
                    requestShangmai(empty.wheatBit)
                }
            }
        }
        mView.findViewById<ImageView>(R.id.maike_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Toggles the user's own mic; requestKaimaiBimai does nothing for a user without a
            // seat.
            requestKaimaiBimai()
        }
        mView.findViewById<ImageView>(R.id.liwu_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openGiftDialog(null)
        }
        mView.findViewById<ImageView>(R.id.more_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Toggles the owner-action panel.
            hideOrShowMoreInfoLayout(if (isShowMoreInfoLayout()) View.GONE else View.VISIBLE)
        }
        // Tapping the panel background closes it.
        mView.findViewById<LinearLayout>(R.id.more_layout_room).setOnClickListener {
            hideOrShowMoreInfoLayout(View.GONE)
        }
        mView.findViewById<ImageView>(R.id.shezhi_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openBotMoreDialog()
        }
        mView.findViewById<ImageView>(R.id.daren_tip_layout_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            DarenDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager, DarenDialogFragment::class.java.name)
        }
        // The combo bar stays hidden until startTimeUtilLianji shows it; tapping it sends the
        // remembered gift again.
        mView.findViewById<LinearLayout>(R.id.gift_lianji_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.gift_lianji_layout).setOnClickListener {
            requestSendGiftLianji()
        }
        // Sets up the PK layouts and buttons once; initPkView fills them on each load.
        initPkBar()
    }

    override fun initData() {
        // The first load shows the loading state; retry repeats the same load after an error view.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Resumes before the root view exists are ignored.
        if (!isInitRoot) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        requestData(false)
    }

    override fun isShowMoreInfoLayout(): Boolean {
        // False before the root view exists, so callers that ask before initialisation treat the
        // panel as hidden.
        return isInitRoot && mView.findViewById<LinearLayout>(R.id.more_layout_room).visibility == View.VISIBLE
    }

    override fun hideOrShowMoreInfoLayout(goneOrVisible: Int) {
        if (!isInitRoot) return
        mView.findViewById<LinearLayout>(R.id.more_layout_room).visibility = goneOrVisible
    }

    /**
     * 返回键：最小化房间
     */
    override fun isBackPressShouqi(): Boolean {
        // Before the room has loaded, back is not consumed and the default handling runs; after
        // that, back minimizes instead of leaving.
        if (!isInitRoot || getChatRoomInfo() == null) return false
        minimizeRoom()
        return true
    }

    override fun finishCurrentToNext() {
        // Exits the room but leaves the activity to the caller.
        tuichuRoom(false)
    }

    override fun onDestroy() {
        // Timers and delayed callbacks are stopped before the base teardown.
        releaseRoom()
        super.onDestroy()
    }

    /**
     * Stops every timer and pending delayed callback this fragment holds, including the ones
     * stored on list items, so none of them fires into a destroyed view. It does not leave the
     * TRTC room or close the socket; only tuichuRoom does that.
     */
    private fun releaseRoom() {
        timeUtilLianji?.cancelTime()
        timeUtilFudai?.cancelTime()
        timeUtilHongbaoyu?.cancelTime()
        commentUtil?.cancelTimer()
        mRedPacketViewHelper?.endGiftRain()
        mListGiftData.forEach { it.giftHideInstance?.destroy() }
        mListDanmu.forEach { it.giftHideInstance?.destroy() }
        mListMaiwei.forEach {
            it.executorObjInstanceVoice?.destroy()
            it.executorObjInstanceDaoju?.destroy()
        }
        mListGuding.forEach { it.executorObjInstanceDaojuFangzhu?.destroy() }
    }

    //=============================房间信息===============================

    private fun requestData(isFirst: Boolean = true) {
        // One load at a time; the flag is cleared in both next and error.
        if (isRequestRoomInfo) return
        isRequestRoomInfo = true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    isRequestRoomInfo = false
                    // Common success handling runs first. A null body then shows the no-data view
                    // instead of the room.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null)
                    val data = t.data
                    if (data == null) {
                        showEmptyNoDataView()
                        return
                    }
                    // isFirst is false for reloads, which skips entering the room and the one-off
                    // requests.
                    initViewData(data, isFirst)
                }

                override fun error(errorInfo: String) {
                    isRequestRoomInfo = false
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean, isFirst: Boolean) {
        // Most fields exist both on info and on info.chatRoomDetails. details is chatRoomDetails
        // when present and info itself otherwise, and each value below is read from whichever side
        // carries it.
        val details = info.chatRoomDetails ?: info
        setChatRoomInfo(info)
        // A zero hostUserId in details falls back to info's. Example: details.hostUserId 0 and
        // info.hostUserId 57 make 57 the host, and the owner id follows.
        setHostUserId(if (details.hostUserId != 0) details.hostUserId else info.hostUserId)
        setOwnerId(getHostUserId())
        setAdmin(info.isAdmin)
        setEmcee(info.isEmcee)
        // The current user counts as host only when a non-zero host id equals their id; host and
        // owner flags are set together from this one check.
        val isMeHost = getHostUserId() != 0 && getHostUserId() == getUserId(mContext)
        setHost(if (isMeHost) 1 else 0)
        setOwner(if (isMeHost) 1 else 0)
        // lbUserInfo also feeds the fourth fixed seat in initGudingView.
        laobanUserInfo = info.lbUserInfo ?: details.lbUserInfo
        val pkInfo = info.pkInfo ?: details.pkInfo
        // pkId prefers pkInfo, then the first non-zero of info.pkId and details.pkId. Example:
        // pkInfo null, info.pkId 0 and details.pkId 12 give 12.
        pkId = pkInfo?.pkId ?: (if (info.pkId != 0) info.pkId else details.pkId)
        pkToChatRoomInfo = pkInfo?.toChatRoomInfo
        // Runs before the seat list is refilled, so when inner PK starts or ends mAdapterMaiwei is
        // already the right adapter when it is notified below.
        initPkView(pkInfo)

        mView.findViewById<ImageView>(R.id.bg_img_room).setImageURL(details.chatRoomBgImgUrl)
        mView.findViewById<CircleImageView>(R.id.header_icon_img_room).setCircleImageUrl(details.avatarUrl)
        mView.findViewById<TextViewApp>(R.id.name_text_room).text = details.name ?: ""
        // Shows thirdId when it is not null, otherwise the numeric chatRoomId.
        mView.findViewById<TextViewApp>(R.id.id_text_room).text = "ID：${details.thirdId ?: details.chatRoomId}"
        initOnlineNum(details.onlineUserCount)
        initGonggaoView()

        // In initView no room was loaded yet, so isShowPaipai was false and the normal seat
        // adapter was built. On the first load of an auction room (chatRoomType 8) it is replaced.
        if (isFirst && isShowPaipai()) mAdapterMaiwei = initMaiweiRecyclerAdapter(mView.findViewById(R.id.recycler_view_maiwei), mListMaiwei) //拍卖房用拍卖麦位
        val maiweiList = info.microphoneUserList ?: details.microphoneUserList ?: ArrayList()
        // A reload with the same seat count updates items in place with a payload range change; a
        // first load or a different count rebuilds all items. The old items' voice delays are
        // destroyed first because those objects are dropped from the list.
        val isSameSize = !isFirst && maiweiList.size == mListMaiwei.size
        mListMaiwei.forEach { it.executorObjInstanceVoice?.destroy() }
        mListMaiwei.clear()
        mListMaiwei.addAll(maiweiList)
        if (isSameSize) {
            mAdapterMaiwei?.notifyItemRangeChanged(0, mListMaiwei.size, REFRESH_ITEM_ROOM_PERSON)
        } else {
            mAdapterMaiwei?.notifyDataSetChanged()
        }
        mListGuanzhong.clear()
        mListGuanzhong.addAll(info.onlineUserList ?: details.onlineUserList ?: ArrayList())
        mAdapterGuanzhong?.notifyDataSetChanged()
        // Uses the new seat list to find the auction-room occupants of wheatBit 1 and 10.
        initGudingView(maiweiList)
        mListFudai.clear()
        // Only bags with a positive countdown are kept; getDjs 0 or -3 is dropped.
        mListFudai.addAll((info.fdInfoList ?: details.fdInfoList ?: ArrayList()).filter { it.getDjs() > 0 })
        mAdapterFudai?.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view_fudai).visibility = if (mListFudai.isEmpty()) View.GONE else View.VISIBLE
        // Starts or restarts the per-second countdown, or stops it when no bag is left.
        startTimeUtilFudai()
        initBotView()
        // Rebuilt on every load because the items depend on screen status, PK and room type.
        initMoreList()

        // Entering the room, the feature config and the current headline are done once; reloads
        // only refresh views.
        if (isFirst) {
            enterRoom()
            requestGongnengConfig()
            requestToutiaoInfo()
        }
    }

    /**
     * Registers the room with FloatUtil and joins TRTC, passing 1 when the user already holds a
     * seat. It then clears the main activity's room-socket close flag, opens the room socket for
     * objectId, starts the foreground service and adds a local welcome line.
     */
    private fun enterRoom() {
        FloatUtil.setChatRoomInfo(getChatRoomInfo(), false)
        ChatRoomInstance.initTRTCCloud()
        ChatRoomInstance.enterRoom(mContext, objectId, getHostUserId(), if (getMineMaiwei() != null) 1 else 0)
        mContext.setCloseWebSocketChatRoomFromMainAct(false)
        WebSocketChatRoomUtil.getInstance()?.startWebSocket(objectId.toString())
        ForegroundService.startService(App.instance(), "正在语音房中", objectId)
        val tip = JPushBean()
        tip.pushType = WebSocketEvent.WEB_SOCKET_TYPE_JIARU_ROOM_TIP
        tip.content = "欢迎来到房间，请文明发言"
        // This tip type passes addComment even while the public screen is closed.
        addComment(tip)
    }

    private fun initOnlineNum(num: Int) {
        // Counts below zero, which can come from more leave pushes than join pushes, show as 0; -2
        // shows "0人".
        mView.findViewById<TextViewApp>(R.id.online_num_text_room).text = "${Math.max(num, 0)}人"
    }

    private fun initGonggaoView() {
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
        val notice = details?.noticeText ?: ""
        // An empty or missing notice shows the fallback label.
        mView.findViewById<TextViewApp>(R.id.gonggao_text_room).text = if (notice.isEmpty()) "公告" else notice
    }

    private fun initBotView() {
        val mine = getMineMaiwei()
        // The seat button text, the visibility of the mic toggle and its selected state
        // (isBlanking non-zero) all follow whether the user holds a seat; the more button shows
        // only to host or admin.
        mView.findViewById<TextViewApp>(R.id.lianmai_text_room).text = if (mine != null) "下麦" else "上麦"
        mView.findViewById<ImageView>(R.id.maike_img_room).visibility = if (mine != null) View.VISIBLE else View.GONE
        mView.findViewById<ImageView>(R.id.maike_img_room).isSelected = mine != null && mine.isBlanking != 0
        mView.findViewById<ImageView>(R.id.more_img_room).visibility = if (isHost() != 0 || isAdmin() != 0) View.VISIBLE else View.GONE
    }

    /**
     * Returns null for a signed-out user (id 0), so an empty seat whose userId is 0 cannot match.
     */
    private fun getMineMaiwei(): PersonInfoBean? {
        val userId = getUserId(mContext)
        if (userId == 0) return null
        return mListMaiwei.firstOrNull { it.userInfo?.userId == userId }
    }

    /**
     * 公屏是否开启
     */
    fun isShowComment(): Boolean {
        // With no room loaded the screen counts as open; publicScreenStatus 0 means closed.
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo() ?: return true
        return details.publicScreenStatus != 0
    }

    /**
     * 是否拍卖房
     */
    fun isShowPaipai(): Boolean {
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo() ?: return false
        return details.chatRoomType == CHAT_ROOM_TYPE_PAIPAI
    }

    //=============================功能入口===============================

    private fun requestGongnengConfig() {
        // Seven independent requests, each handled by its own observer class that holds this
        // fragment, so they may complete in any order.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getAppConfig(), mContext, this, RequestAppConfigObserver(this, mContext))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXingzuoConfigInfo(), mContext, this, XingzuoObserver(this, mContext))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getZikaConfigInfo(), mContext, this, ZikaObserver(this, mContext))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getZhouxingConfigInfo(), mContext, this, ZhouxingbangObserver(this, mContext))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getShowXingjichuanyueConfig(), mContext, this, XingjiChuanyueObserver(this, mContext))
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLianaichengbaoConfig(), mContext, this, LianaiChengbaoObserver(this, mContext))
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLeyuanConfig(), mContext, this, LeyuanObserver(this, mContext))
    }

    /**
     * 功能入口分页圆点
     */
    fun initPointLayout(list: ArrayList<DataInfoBean>, layout: LinearLayout, lastPosition: Int) {
        layout.removeAllViews()
        // Rounds up: 9 entries at 4 per page give (9 + 3) / 4 = 3 dots. One page or none hides the
        // row but keeps its space (INVISIBLE).
        val pageCount = (list.size + GONGNENG_PAGE_SIZE - 1) / GONGNENG_PAGE_SIZE
        if (pageCount <= 1) {
            layout.visibility = View.INVISIBLE
            return
        }
        layout.visibility = View.VISIBLE
        val size = AppUtil.dp2px(5f)
        for (i in 0 until pageCount) {
            val point = View(mContext)
            val params = LinearLayout.LayoutParams(size, size)
            // Dots are 5dp squares 5dp apart; the dot at lastPosition gets the alpha80 background
            // and the rest alpha50.
            params.leftMargin = if (i == 0) 0 else size
            point.layoutParams = params
            point.setBackgroundResource(if (i == lastPosition) R.drawable.corner_big_white_alpha80 else R.drawable.corner_big_white_alpha50)
            layout.addView(point)
        }
    }

    private fun initGongnengRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val adapter = GongnengRukouAdapter(list)
        adapter.setOnItemClickListener(ChatRoomGongnentClickListener(list, this))
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The page is recomputed only when scrolling settles. First fully visible position
                // 5 gives page 1; -1, when no item is fully visible, is ignored. The dots are
                // redrawn only when the page changes.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (first < 0) return
                val page = first / GONGNENG_PAGE_SIZE
                if (page != gongnengLastPosition) {
                    gongnengLastPosition = page
                    initPointLayout(mListGongneng, mView.findViewById(R.id.point_layout_gongneng), gongnengLastPosition)
                }
            }
        })
        return adapter
    }

    /**
     * 首充
     */
    fun requestGetShouchongInfo() {
        // Shows loading, then opens the dialog with the returned data and keeps the reference in
        // mShouchongDialogFragment.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getShouchongConfig(), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    mShouchongDialogFragment = ShouchongYouliDialogFragment.newInstance(t.data)
                    mShouchongDialogFragment?.show(mContext.supportFragmentManager, ShouchongYouliDialogFragment::class.java.name)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    //=============================福袋、红包雨===============================

    private fun initFudaiRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val adapter = FudaiRukouAdapter(list)
        adapter.setOnItemClickListener(FudaiItemClickListener(list, this))
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // A change duration of 0 keeps the per-second countdown updates from cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 福袋倒计时：每秒减一，到时移除
     */
    private fun startTimeUtilFudai() {
        // An empty list stops any running timer. The timer object is built once and reused, and
        // each load calls startTimer on it again.
        if (mListFudai.isEmpty()) {
            timeUtilFudai?.cancelTime()
            return
        }
        if (timeUtilFudai == null) {
            timeUtilFudai = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    if (!isInitRoot) return
                    // Walks backwards so removeAt does not shift items not yet visited. Each tick
                    // lowers getDjs by 1: 3 becomes 2 and the row gets a countdown payload update,
                    // while 1 becomes 0 and the bag is removed.
                    for (i in mListFudai.size - 1 downTo 0) {
                        val bean = mListFudai[i]
                        bean.setDjs(bean.getDjs() - 1)
                        if (bean.getDjs() <= 0) {
                            mListFudai.removeAt(i)
                            mAdapterFudai?.notifyDataSetChanged()
                        } else {
                            mAdapterFudai?.notifyItemChanged(i, REFRESH_ITEM_COUNT_TIME)
                        }
                    }
                    // When the last bag expires, the row hides and the timer stops itself.
                    if (mListFudai.isEmpty()) {
                        mView.findViewById<RecyclerView>(R.id.recycler_view_fudai).visibility = View.GONE
                        timeUtilFudai?.cancelTime()
                    }
                }
            })
        }
        timeUtilFudai?.startTimer(mContext, 1000, 1000)
    }

    /**
     * 福袋（红包雨）信息
     */
    fun requestFudaiInfo(redPacketId: Int, isShowHongbaoTipDialog: Boolean = true) {
        // Calls made while a request is outstanding are ignored.
        if (isRequestFudaiInfo) return
        isRequestFudaiInfo = true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getFudaiInfo(redPacketId), mContext, this,
            FudaiInfoObserver(this, isShowHongbaoTipDialog, mContext), false, true)
    }

    /**
     * 红包雨：djs 秒内点红包领取，结束后查询领取结果
     */
    fun startHongbaoyu(redPacketId: Int, djs: Int, data: DataInfoBean) {
        // A second rain cannot start until this one's countdown ends, because only the countdown's
        // final tick clears isRequestHongbaoyu.
        if (isRequestHongbaoyu) return
        isRequestHongbaoyu = true
        hongbaoNum = 0
        hongbaoPrice = 0.0
        val layout = mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu)
        layout.visibility = View.VISIBLE
        val helper = mRedPacketViewHelper ?: RedPacketViewHelper(mContext).also { mRedPacketViewHelper = it }
        // The countdown is at least 1 second, and the helper gets max(3 × seconds, 10): djs 2
        // gives 10, djs 5 gives 15, djs 0 gives 1 second and 10.
        val seconds = Math.max(djs, 1)
        helper.launchGiftRain(layout, Math.max(seconds * 3, 10), object : RedPacketViewHelper.GiftRainListener {
            override fun startLaunch() {
            }

            // Each opened packet sends one claim request for this redPacketId;
            // LingquHongbaoObserver handles the reply.
            override fun openGift(position: Int) {
                requestLingquHongbao(redPacketId)
            }

            override fun endRain() {
                layout.visibility = View.GONE
            }
        })
        // Ticks once a second. When time reaches 0 it stops itself, clears the rain flag, ends the
        // rain, hides the layer and requests fudai info with the dialog enabled; djs 3 ends on the
        // third tick.
        var time = seconds
        timeUtilHongbaoyu?.cancelTime()
        timeUtilHongbaoyu = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                time--
                if (time <= 0) {
                    timeUtilHongbaoyu?.cancelTime()
                    isRequestHongbaoyu = false
                    mRedPacketViewHelper?.endGiftRain()
                    layout.visibility = View.GONE
                    requestFudaiInfo(redPacketId, true)
                }
            }
        })
        timeUtilHongbaoyu?.startTimer(mContext, 1000, 1000)
    }

    private fun requestLingquHongbao(redPacketId: Int) {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.fdId = redPacketId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.lingquFudaiChatRoom(body), mContext, this,
            LingquHongbaoObserver(this, redPacketId, mContext), false, true)
    }

    /**
     * 领取结果
     */
    fun openHongbaoLingquDialog() {
        // A dialog already showing is not replaced. The dialog shows hongbaoPriceTemp; when it is
        // destroyed, the Temp totals return to 0 and the amount text hides.
        if (hongbaoLingquDialog?.dialog?.isShowing == true) return
        hongbaoLingquDialog = HongbaoOpenTipDialogFragment.newInstance(hongbaoPriceTemp)
        hongbaoLingquDialog?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                hongbaoLingquDialog = null
                hongbaoNumTemp = 0
                hongbaoPriceTemp = 0.0
                mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).visibility = View.GONE
            }
        }
        hongbaoLingquDialog?.show(mContext.supportFragmentManager, HongbaoOpenTipDialogFragment::class.java.name)
    }

    //=============================请求===============================

    /**
     * 上麦
     */
    private fun requestShangmai(wheatBit: Int) {
        // The seat number is sent as a string. On success the server message is toasted and the
        // room reloads without the loading view, so the seat lists always come from the server.
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.wheatBit = wheatBit.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.shenqingShangmai(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)
                    requestData(false)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 下麦
     */
    private fun requestXiamai(wheatBit: Int) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.wheatBit = wheatBit.toString()
        // XiamaiConfirmObserver handles the reply.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xiamai(body), mContext, this, XiamaiConfirmObserver(this, mContext))
    }

    private fun requestKaimaiBimai() {
        // Only for a seated user. isBlanking 0 sends status 1, anything else sends 0. On success
        // the local flag flips, local TRTC audio is muted or unmuted to match, the bottom bar
        // redraws and every seat refreshes its voice ripple.
        val mine = getMineMaiwei() ?: return
        val isBimai = mine.isBlanking == 0
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.status = if (isBimai) "1" else "0"
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.kaimaibimai(body), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    mine.isBlanking = if (isBimai) 1 else 0
                    ChatRoomInstance.muteLocalAudio(mContext, isBimai)
                    initBotView()
                    mAdapterMaiwei?.notifyItemRangeChanged(0, mListMaiwei.size, REFRESH_ITEM_VOICE_ANIM)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 房主/管理员对麦位操作：锁麦、闭麦
     */
    private fun requestMaiweiAction(bean: PersonInfoBean, isSuomai: Boolean) {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.wheatBit = bean.wheatBit.toString()
        mContext.showDialogLoading(true)
        val observer = object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                requestData(false)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        }
        // Each branch sends the opposite of the seat's current state: the lock action flips
        // mwIsForbidden between 0 and 1, and the mic action sends 1 when mwStatus is 2 and 2
        // otherwise. Success reloads the room rather than editing the item.
        if (isSuomai) {
            body.mwIsForbidden = if (bean.mwIsForbidden == 0) "1" else "0"
            BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.suomaiMaiwei(body), mContext, this, observer)
        } else {
            body.status = if (bean.mwStatus == 2) "1" else "2"
            BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.kaimaibimaiMaiwei(body), mContext, this, observer)
        }
    }

    /**
     * 公屏发言；fdId 不为 0 时为参与福袋的评论
     */
    private fun requestSendChatRoomMsg(content: String, fdId: Int = 0) {
        // fdId is sent only when non-zero. Success clears the draft; the message is not added to
        // the screen here. Errors only toast.
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.text = content
        if (fdId != 0) body.fdId = fdId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatRoomMsg(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    pinglunContent = ""
                }

                override fun error(errorInfo: String) {
                    (mContext as Activity).showToast(errorInfo)
                }
            })
    }

    /**
     * 发言框；isBase 为 true 时只做普通发言（公屏关闭时的提示），fdId 为福袋评论
     */
    fun initPinglunDialog(entryType: Int, tip: String, atUserInfo: PersonInfoBean?, isBase: Boolean, isCancelClear: Boolean, fdId: Int) {
        // The toast-only path applies when the screen is closed and the user is neither host nor
        // admin; everyone else gets the input dialog.
        if (isBase && !isShowComment() && isHost() == 0 && isAdmin() == 0) {
            (mContext as Activity).showToastCenterText(tip)
            return
        }
        // The @ prefix goes in front of any saved draft: nickname N and draft "hi" give "@N hi".
        val prefix = if (atUserInfo != null) "@${atUserInfo.nickname ?: ""} " else ""
        val dialog = InputContentDialogFragment.newInstance("", tip, prefix + pinglunContent, 100)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Keeps the entered text even when blank, and sends only text that is not blank.
            override fun onConfirmClick(content: String) {
                pinglunContent = content
                if (content.isNotBlank()) {
                    requestSendChatRoomMsg(content, fdId)
                }
            }

            override fun onDestroy() {
                if (isCancelClear) pinglunContent = ""
            }
        }
        dialog.show(mContext.supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    fun requestUpdateGonggao(content: String) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.text = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.updateRoomGonggao(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    (mContext as Activity).showToastCenterText("公告已更新")
                    // Updates the cached notice so the label changes without a reload.
                    val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
                    details?.noticeText = content
                    initGonggaoView()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 公屏开关
     */
    fun requestUpdateGongpingStatus() {
        // Toggles publicScreenStatus: 0 becomes 1 and anything else becomes 0. On success the
        // cached value changes and the owner menu is rebuilt so its label matches.
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo() ?: return
        val status = if (details.publicScreenStatus == 0) 1 else 0
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.status = status.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.updateGongpingStatus(body), mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    details.publicScreenStatus = status
                    (mContext as Activity).showToastCenterText(if (status == 0) "公屏已关闭" else "公屏已开启")
                    initMoreList()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 上麦模式
     */
    fun requestUpdateShangmaiMoshi(type: Int) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.wheatServingType = type.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.updateShangmaiMoshi(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    (getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo())?.wheatServingType = type
                    (mContext as Activity).showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 发头条
     */
    fun requestSendToutiaoMsg(content: String) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.text = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendToutiaoMsg(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    (mContext as Activity).showToastCenterText("头条已发送")
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                    // An error message containing "不足" also opens the top-up dialog.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        openChongzhiJinbiDialog()
                    }
                }
            })
    }

    /**
     * 进入头条里的房间前检查密码
     */
    fun requestIsNeedPasswordToutiao(info: DataInfoBean) {
        // Ids 0 and the current room are skipped; NeedPasswordToutiaoObserver receives info for
        // the next step.
        if (info.chatRoomId == 0 || info.chatRoomId == objectId) return
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this,
            NeedPasswordToutiaoObserver(this, info, mContext))
    }

    /**
     * 加入粉丝团：打开主播的粉丝团弹框
     */
    fun requestJiaruFensituan() {
        // Needs a known host; GiftDismissListener handles what the dialog returns.
        if (getHostUserId() == 0) return
        val dialog = FensituanInfoDialogFragment.newInstance(objectId, getHostUserId())
        dialog.mOnDismissListener = GiftDismissListener(this, dialog)
        dialog.show(mContext.supportFragmentManager, FensituanInfoDialogFragment::class.java.name)
    }

    /**
     * PK 加时
     */
    fun requestAddPkTime(minutes: Int) {
        // Sends chatRoomId, pkId and minutes through requestPkAction.
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.pkId = pkId.toString()
        body.minutes = minutes.toString()
        requestPkAction(BaseRequestUtil.httpApi.addPkTime(body))
    }

    /**
     * 结束拍卖
     */
    fun requestJieshuPaimai() {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        requestPkAction(BaseRequestUtil.httpApi.jieshuPaipai(body))
    }

    //=============================拍卖===============================
    // the owner's 上拍申请 (21), 开始拍卖 (22), 拍卖加时 (23); push 407 shows the result
    private fun openPaipaiMenu(type: Int) {
        // Choices 22 and 23 go through requestPkAction, so they share its loading dialog and
        // observer; 23 builds the minutes dialog with 5.
        when (type) {
            21 -> PaipaiShenqingListDialogFragment.newInstance(objectId)
                .show(mContext.supportFragmentManager, PaipaiShenqingListDialogFragment::class.java.name)
            22 -> openTipDialog("确定开始拍卖吗？", object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    val body = BaseRequestBody.ChatRoomInfo()
                    body.chatRoomId = objectId.toString()
                    requestPkAction(BaseRequestUtil.httpApi.kaishiPaipai(body))
                }
            })
            23 -> {
                val dialog = SelectPkTimeDialogFragment.newInstance(objectId, 5, true, true)
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(minutes: Int) {
                        val body = BaseRequestBody.ChatRoomInfo()
                        body.chatRoomId = objectId.toString()
                        body.minutes = minutes.toString()
                        requestPkAction(BaseRequestUtil.httpApi.addPaipaiTime(body))
                    }
                }
                dialog.show(mContext.supportFragmentManager, SelectPkTimeDialogFragment::class.java.name)
            }
        }
    }

    private fun showPaipaiResult(data: JPushBean) {
        // The result push opens the result dialog and is also added to the public screen and as a
        // gift banner.
        PaipaiResultDialogFragment.newInstance(objectId, 1, data.details)
            .show(mContext.supportFragmentManager, PaipaiResultDialogFragment::class.java.name)
        addComment(data)
        addGiftSongchu(data)
    }

    /**
     * 退出 2v2 跨房 PK
     */
    fun requestTuichuPkOuter2v2() {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.pkId = pkId.toString()
        requestPkAction(BaseRequestUtil.httpApi.tuichuPkOuter2V2(body))
    }

    /**
     * Shared sender for PK and auction actions: it shows loading, and KaishiPkOuterConfirmObserver
     * handles the reply.
     */
    private fun requestPkAction(api: rx.Observable<BaseResponse<Any>>) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiAny(api, mContext, this, KaishiPkOuterConfirmObserver(this, mContext))
    }

    //=============================PK===============================
    // PK：pkType 0 房内PK，1 跨房PK，2 2V2，3 1V3；pkStatus 0 未开始，1 进行中，2 已结束
    var pkType = 0
    /**
     * pkStatus and pkToAudioStatus are copied from pkInfo on each load and drive which owner
     * buttons show and what the mute button sends.
     */
    private var pkStatus = 0
    /**
     * pkType the PK adapters were last built for; -1 forces the first build.
     */
    private var pkAdapterType = -1
    /**
     * Whether the seat list currently uses the inner-PK adapter.
     */
    private var isPkSeats = false
    private var pkToAudioStatus = 0
    private val mListPkGxLeft = ArrayList<PersonInfoBean>()
    private val mListPkGxRight = ArrayList<PersonInfoBean>()
    private val mListPk2v2Left = ArrayList<PersonInfoBean>()
    private val mListPk2v2Right = ArrayList<PersonInfoBean>()
    private val mListPkDuifang = ArrayList<PersonInfoBean>()

    /**
     * Types 2 and 3 use the team layout; 0 and 1 use the single-opponent layout.
     */
    private fun isPk2v2() = pkType == 2 || pkType == 3

    private fun initPkBar() {
        // The four contribution and team lists scroll horizontally; their adapters are set in
        // initPkView once pkType is known.
        for (id in intArrayOf(R.id.recycler_view_pk_gx_left, R.id.recycler_view_pk_gx_right, R.id.recycler_view_pk_2v2_left, R.id.recycler_view_pk_2v2_right)) {
            mView.findViewById<RecyclerView>(id).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        //跨房 PK 对方房间的麦位
        val duifangAdapter = RoomPersonAdapter(mListPkDuifang, this, true)
        duifangAdapter.setOnItemClickListener(RoomPersonClickListener(true, mListPkDuifang, this))
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_duifang).layoutManager = GridLayoutManager(mContext, 4)
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_duifang).adapter = duifangAdapter
        mView.findViewById<TextViewApp>(R.id.pk_duifang_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openTipDialog("确定前往对方房间吗？", ChatRoomLaobanDismissListener(this))
        }
        mView.findViewById<TextViewApp>(R.id.pk_kaishi_text).setOnClickListener { requestPkStep(0) }
        mView.findViewById<TextViewApp>(R.id.pk_jieshu_text).setOnClickListener { requestPkStep(1) }
        mView.findViewById<TextViewApp>(R.id.pk_guanbi_text).setOnClickListener { requestPkStep(2) }
        // Sends the opposite of pkToAudioStatus with the opponent room id (0 when unknown). The
        // label and state change only on the next reload.
        mView.findViewById<TextViewApp>(R.id.pk_jingyin_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val body = pkBody()
            body.toChatRoomId = (pkToChatRoomInfo?.chatRoomId ?: 0).toString()
            body.status = if (pkToAudioStatus == 0) "1" else "0"
            requestPkAction(BaseRequestUtil.httpApi.updatePkAudioOuter(body))
        }
        mView.findViewById<TextViewApp>(R.id.pk_zailaiyiju_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestPkAction(BaseRequestUtil.httpApi.zailaiyiju2v2(pkBody()))
        }
    }

    /**
     * PK 条：双方 PK 值、贡献前三（点开贡献榜）、对方房间、2V2/1V3 的两队、房内 PK 的麦位、房主按 PK 状态的操作
     */
    private fun initPkView(pkInfo: DataInfoBean?) {
        // PK shows only when pkInfo exists and pkId is non-zero. The seat adapter swap runs even
        // without PK, so it switches back after PK ends.
        val isPk = pkInfo != null && pkId != 0
        pkType = pkInfo?.pkType ?: 0
        pkStatus = pkInfo?.pkStatus ?: 0
        pkToAudioStatus = pkInfo?.toAudioStatus ?: 0
        initPkMaiwei(isPk && pkType == 0)
        mView.findViewById<View>(R.id.pk_layout_room).visibility = if (isPk) View.VISIBLE else View.GONE
        if (pkInfo == null || !isPk) return
        val is2v2 = isPk2v2()
        // Adapters are rebuilt only when pkType changes, because the contribution adapter class
        // and the right team adapter's flags depend on it; reloads of the same type just refill
        // the lists.
        if (pkAdapterType != pkType) {
            pkAdapterType = pkType
            initPkGxAdapter(mView.findViewById(R.id.recycler_view_pk_gx_left), mListPkGxLeft, is2v2)
            initPkGxAdapter(mView.findViewById(R.id.recycler_view_pk_gx_right), mListPkGxRight, is2v2)
            val left = ChatRoomMain2V2Adapter(mListPk2v2Left, pkType, this, false, false)
            left.setOnItemClickListener(ChatRoomMain2V2ItemClickListener(mListPk2v2Left, pkType, this))
            mView.findViewById<RecyclerView>(R.id.recycler_view_pk_2v2_left).adapter = left
            val right = ChatRoomMain2V2Adapter(mListPk2v2Right, pkType, this, pkType == 3, pkType == 2)
            right.setOnItemClickListener(ChatRoomMain2V2ItemClickListener(mListPk2v2Right, pkType, this))
            mView.findViewById<RecyclerView>(R.id.recycler_view_pk_2v2_right).adapter = right
        }
        // Team types show valDq and valDs, the others sendPkSumVal and toPkSumVal.
        mView.findViewById<TextViewApp>(R.id.pk_val_text_left).text = AppUtil.formatPrice(if (is2v2) pkInfo.valDq else pkInfo.sendPkSumVal)
        mView.findViewById<TextViewApp>(R.id.pk_val_text_right).text = AppUtil.formatPrice(if (is2v2) pkInfo.valDs else pkInfo.toPkSumVal)
        mView.findViewById<TextViewApp>(R.id.pk_status_text_room).text = when (pkStatus) {
            1 -> "PK中"
            2 -> "PK已结束"
            else -> "PK未开始"
        }
        mListPkGxLeft.clear()
        mListPkGxLeft.addAll(pkInfo.leftContribution)
        mListPkGxRight.clear()
        mListPkGxRight.addAll(pkInfo.rightContribution)
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_gx_left).adapter?.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_gx_right).adapter?.notifyDataSetChanged()
        val toRoom = pkInfo.toChatRoomInfo
        mView.findViewById<TextViewApp>(R.id.pk_duifang_text_room).visibility = if (toRoom != null) View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.pk_duifang_text_room).text = "对方：${toRoom?.name ?: ""}"
        mListPkDuifang.clear()
        // Opponent seats are filled only for the non-team types; the grid hides when the list is
        // empty.
        if (!is2v2) mListPkDuifang.addAll(toRoom?.microphoneUserList ?: ArrayList())
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_duifang).adapter?.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_duifang).visibility = if (mListPkDuifang.isEmpty()) View.GONE else View.VISIBLE
        //2V2 左边两个房间、右边两个；1V3 左一右三；空位 chatRoomId 为 0，房主可邀请
        val rooms = listOf(pkInfo.chatRoomOneInfo, pkInfo.chatRoomTwoInfo, pkInfo.chatRoomThreeInfo, pkInfo.chatRoomFourInfo).map { room ->
            PersonInfoBean().also {
                it.chatRoomId = room?.chatRoomId ?: 0
                it.hostUserInfo = room?.hostUserInfo
            }
        }
        mListPk2v2Left.clear()
        mListPk2v2Right.clear()
        if (is2v2) {
            // pkType 3 splits 1 / 3 and pkType 2 splits 2 / 2: rooms [A, B, C, D] give left [A]
            // and right [B, C, D] for type 3.
            val split = if (pkType == 3) 1 else 2
            mListPk2v2Left.addAll(rooms.take(split))
            mListPk2v2Right.addAll(rooms.drop(split))
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_2v2_left).adapter?.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view_pk_2v2_right).adapter?.notifyDataSetChanged()
        mView.findViewById<View>(R.id.pk_2v2_layout_room).visibility = if (is2v2) View.VISIBLE else View.GONE
        //房主操作
        val isMeHost = isHost() != 0
        // Owner buttons by status: start only at 0, end only at 1, close whenever the status is
        // not 1. Mute shows only for pkType 1 while in progress, the rematch only for a team PK
        // that has ended.
        mView.findViewById<View>(R.id.pk_action_layout_room).visibility = if (isMeHost) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.pk_kaishi_text).visibility = if (pkStatus == 0) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.pk_jieshu_text).visibility = if (pkStatus == 1) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.pk_guanbi_text).visibility = if (pkStatus != 1) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.pk_jingyin_text).visibility = if (pkType == 1 && pkStatus == 1) View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.pk_jingyin_text).text = if (pkToAudioStatus == 0) "静音对方" else "取消静音"
        mView.findViewById<View>(R.id.pk_zailaiyiju_text).visibility = if (is2v2 && pkStatus == 2) View.VISIBLE else View.GONE
    }

    private fun initPkGxAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, is2v2: Boolean) {
        // Tapping any contributor opens the contribution list for the current PK.
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = if (is2v2) ChatRoomPersonGx2V2Adapter(list) else ChatRoomPersonGxAdapter(list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                openPkGongxianList()
            }
        })
        recyclerView.adapter = adapter
    }

    /**
     * 房内 PK 时麦位换成 PK 麦位（不显示魅力值与道具），结束后换回
     */
    private fun initPkMaiwei(isInner: Boolean) {
        // Swaps only on a change: entering inner PK installs PkRoomPersonAdapter over the same
        // list, and leaving reinstalls the normal or auction adapter.
        if (isInner == isPkSeats) return
        isPkSeats = isInner
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei)
        if (isInner) {
            val adapter = PkRoomPersonAdapter(mListMaiwei, this, true)
            adapter.setOnItemClickListener(PkRoomPersonClickListener(mListMaiwei, this))
            recyclerView.adapter = adapter
            mAdapterMaiwei = adapter
        } else {
            mAdapterMaiwei = initMaiweiRecyclerAdapter(recyclerView, mListMaiwei)
        }
    }

    private fun openPkGongxianList(id: Int = pkId, is2v2: Boolean = isPk2v2()) {
        // Defaults to the current PK; the result dialogs pass the pkId from their push.
        PkGongxianListDialogFragment.newInstance(objectId, id, pkType == 0 && !is2v2, getHostUserId(), true, is2v2)
            .show(mContext.supportFragmentManager, PkGongxianListDialogFragment::class.java.name)
    }

    private fun pkBody(): BaseRequestBody.ChatRoomInfo {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.pkId = pkId.toString()
        return body
    }

    /**
     * 房主：0 开始、1 结束、2 关闭当前 PK
     */
    private fun requestPkStep(step: Int) {
        if (AppUtil.isFastClick()) return
        val api = BaseRequestUtil.httpApi
        val body = pkBody()
        // The endpoint family follows pkType: 0 inner, 2 and 3 team, anything else the cross-room
        // set. step then picks start, end or close within it.
        requestPkAction(when (pkType) {
            0 -> if (step == 0) api.kaishiPkInner(body) else if (step == 1) api.jieshuPkInner(body) else api.guanbiPkInner(body)
            2, 3 -> if (step == 0) api.kaishiPkOuter2V2(body) else if (step == 1) api.jieshuPkOuter2v2(body) else api.guanbiPkOuter2V2(body)
            else -> if (step == 0) api.kaishiPkOuter(body) else if (step == 1) api.jieshuPkOuter(body) else api.guanbiPkOuter(body)
        })
    }

    private fun openPkPersonInfo(details: ChatInfoBean, entryType: Int) {
        PkPersonInfoDialogFragment.newInstance(objectId, if (details.pkId != 0) details.pkId else pkId, details, entryType)
            .show(mContext.supportFragmentManager, PkPersonInfoDialogFragment::class.java.name)
    }

    /**
     * 房间推送：PK 结果（101 房内、107 跨房、111 2V2）与再来一局的邀请（113）
     */
    private fun onPkRoomPush(data: JPushBean) {
        val details = data.details ?: return
        // Uses the push's pkId, or the current one when it is 0. This room wins when its id is in
        // victoryChatRoomIds.
        val id = if (details.pkId != 0) details.pkId else pkId
        val isSuccess = if (details.victoryChatRoomIds.contains(objectId)) 1 else 0
        when (data.pushType) {
            WebSocketEvent.WEB_SOCKET_TYPE_JIESHU_PK_INNER -> PkResultDialogFragment.newInstance(objectId, details.successType, true)
                .show(mContext.supportFragmentManager, PkResultDialogFragment::class.java.name)
            WebSocketEvent.WEB_SOCKET_TYPE_JIESHU_PK_OUTER -> {
                val dialog = PkResultDialogFragment.newInstance(objectId, isSuccess, false)
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        PkResultLastListDialogFragment.newInstance(objectId, id)
                            .show(mContext.supportFragmentManager, PkResultLastListDialogFragment::class.java.name)
                    }
                }
                dialog.show(mContext.supportFragmentManager, PkResultDialogFragment::class.java.name)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_PK_JIESHU_2V2 -> {
                val dialog = PkResult2v2DialogFragment.newInstance(objectId, isSuccess, getChatRoomInfo())
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        openPkGongxianList(id, true)
                    }
                }
                dialog.show(mContext.supportFragmentManager, PkResult2v2DialogFragment::class.java.name)
            }
            // Only the host is shown the rematch invitation.
            WebSocketEvent.WEB_SOCKET_TYPE_PK_ZAILAIYIJU_KAISHI -> if (isHost() != 0) openPkPersonInfo(details, PkPersonInfoDialogFragment.ENTRY_TYPE_ZAILAIYIJU)
        }
    }

    /**
     * 全局推送（由 eventInfoAll 转来）：别的房主发来的 PK 邀请（104）、组队邀请（307）、再来一局（312，与兑换幸运礼物同值，带 pkId 的才是）
     */
    private fun onPkAllPush(data: JPushBean) {
        // Only the host reacts; other users ignore these pushes.
        if (isHost() == 0) return
        val details = data.details ?: return
        when (data.pushType) {
            WebSocketEvent.WEB_SOCKET_TYPE_PK_YAOQING_ALL, WebSocketEvent.WEB_SOCKET_TYPE_YAOQING_ZUDUI_PK_ALL -> openPkPersonInfo(details, 0)
            WebSocketEvent.WEB_SOCKET_TYPE_ZAILAIYIJU_PK_ALL -> if (details.pkId != 0) {
                openPkPersonInfo(details, PkPersonInfoDialogFragment.ENTRY_TYPE_ZAILAIYIJU)
            }
        }
    }

    /**
     * 分享：先取分享链接
     */
    private fun requestFenxiangConfig() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingConfigRoom(objectId), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    // No URL means no dialog. The URL is stored in Constant.YAOQING_SHARE_URL_ROOM
                    // before the dialog opens.
                    val shareUrl = t.data?.shareUrl
                    if (shareUrl.isNullOrEmpty()) return
                    Constant.YAOQING_SHARE_URL_ROOM = shareUrl
                    val dialog = RoomFenxiangDialogFragment.newInstance(RoomFenxiangDialogFragment.ENTRY_TYPE_CHATROOM, objectId)
                    dialog.mOnDismissListener = FenxiangRoomListener(dialog, this@ChatRoomFragment)
                    dialog.show(mContext.supportFragmentManager, RoomFenxiangDialogFragment::class.java.name)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 站内分享房间给好友
     */
    fun requestFenxiangRoom(userId: Int) {
        // Sends a private message whose content is the JSON of a ChatInfoExtBean carrying msgType
        // 102 and the room details; the body's own msgType is 5.
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo() ?: return
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = userId.toString()
        body.msgType = "5"
        val ext = ChatInfoExtBean()
        ext.msgType = 102
        ext.content = "[分享房间]"
        ext.chatRoomInfo = details
        body.content = AppUtil.toJsonCustom(ext)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(body), mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    (mContext as Activity).showToastCenterText("已分享房间")
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            })
    }

    //=============================退出===============================

    private fun tuichuRoom(isFinish: Boolean) {
        // Runs once. It sends the exit request, stops any TRTC music and clears the current music,
        // leaves the TRTC room, tells the main activity to close the room socket, closes that
        // socket and clears FloatUtil's room and comments. isFinish decides whether the activity
        // also ends.
        if (isFinishRoom) return
        isFinishRoom = true
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.tuichuRoom(body), mContext, mContext, TuichuRoomObserver(mContext), false)
        if (ChatRoomInstance.currentMusicId != 0) {
            ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
        }
        ChatRoomInstance.exitRoom(mContext)
        mContext.setCloseWebSocketChatRoomFromMainAct(true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.commentList.clear()
        if (isFinish) {
            mContext.finish()
        }
    }

    /**
     * Leaves TRTC, the room socket and the foreground service running. Only the floating-window
     * state is refreshed, with the room and the current comments, before the activity finishes.
     */
    private fun minimizeRoom() {
        FloatUtil.setChatRoomInfo(getChatRoomInfo(), false)
        FloatUtil.commentList.clear()
        commentUtil?.let { FloatUtil.commentList.addAll(it.mListComment) }
        mContext.finish()
    }

    //=============================弹框===============================

    private fun openGonggaoDialog() {
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo() ?: return
        // Host or admin gets GonggaoDialogFragment, whose listener holds this fragment; everyone
        // else gets GonggaoTipDialogFragment.
        if (isHost() != 0 || isAdmin() != 0) {
            val dialog = GonggaoDialogFragment.newInstance(details.noticeText ?: "")
            dialog.mOnDismissListener = UpdateGonggaoListener(this)
            dialog.show(mContext.supportFragmentManager, GonggaoDialogFragment::class.java.name)
        } else {
            GonggaoTipDialogFragment.newInstance(details.noticeText ?: "")
                .show(mContext.supportFragmentManager, GonggaoTipDialogFragment::class.java.name)
        }
    }

    private fun openGiftDialog(selectPerson: PersonInfoBean?) {
        val dialog = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, objectId, getHostUserId(),
            getChatRoomInfo(), selectPerson)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // The single-argument confirm starts the combo bar. The type variant queues only the
            // gift's animation, using openGift when present. The no-argument confirm opens the
            // top-up dialog.
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    startLianji(info)
                }
            }

            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    loadGiftAnim(info.openGift ?: info)
                }
            }

            override fun onConfirmClick() {
                openChongzhiJinbiDialog()
            }
        }
        dialog.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    /**
     * 设置：礼物特效、房间声音
     */
    private fun openBotMoreDialog() {
        val dialog = ChatRoomBotMoreDialogFragment.newInstance(objectId, isGuanbiShengyin)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    ChatRoomBotMoreDialogFragment.SHENGYIN_GUANBI, ChatRoomBotMoreDialogFragment.SHENGYIN_KAIQI -> {
                        // Mutes or unmutes every seated remote user's audio in TRTC, skipping
                        // empty seats and the current user.
                        isGuanbiShengyin = type == ChatRoomBotMoreDialogFragment.SHENGYIN_GUANBI
                        mListMaiwei.forEach {
                            val userId = it.userInfo?.userId ?: 0
                            if (userId != 0 && userId != getUserId(mContext)) {
                                ChatRoomInstance.muteRemoteAudio(mContext, userId.toString(), isGuanbiShengyin)
                            }
                        }
                    }
                    ChatRoomBotMoreDialogFragment.LIWU_TEXIAO -> {
                        // Clears only the queued animations; the one already playing runs to its
                        // end.
                        mListGiftAnim.clear()
                    }
                }
            }
        }
        dialog.show(mContext.supportFragmentManager, ChatRoomBotMoreDialogFragment::class.java.name)
    }

    //=============================转盘与上传音乐===============================
    var mChoujiangDialogFragment: ChoujiangDialogFragment? = null
    /**
     * Request code that onActivityResult matches to find the audio picker's result.
     */
    private val requestCodeMusic = 31

    /**
     * 上传音乐：选择本地音频
     */
    fun selectMusic() {
        // Asks for both storage permissions; both denial paths show the same explanation dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(this@ChatRoomFragment)
                    .openGallery(PictureMimeType.ofAudio())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(requestCodeMusic)
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择音乐，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 上传选中的音乐，再加入个人歌单
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker result is read before the request code is checked; the early return covers
        // other request codes, a cancelled pick and an empty path.
        val path = PictureSelector.obtainMultipleResult(data).firstOrNull()?.path
        if (requestCode != requestCodeMusic || resultCode != Activity.RESULT_OK || path.isNullOrEmpty()) return
        mContext.showDialogLoading(true)
        // Uploads to the music directory, then registers fileName and the file's base name as type
        // 1. Success posts RefreshMusicList so music lists listening for it can reload; an upload
        // failure hides loading and toasts.
        OSSUploadUtil.uploadOss(mContext, path, Constant.DIR_MUSIC, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {}

            override fun onSuccess(fileName: String, filePath: String) {
                val body = BaseRequestBody.ChatRoomInfo()
                body.chatRoomId = objectId.toString()
                body.musicUrl = fileName
                body.musicName = File(filePath).nameWithoutExtension
                body.type = "1"
                BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.uploadMusic(body), mContext, this@ChatRoomFragment,
                    object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                            (mContext as Activity).showToastCenterText(t.msg)
                            EventBusUtil.post(ChatRoomMusicListItemFragment.RefreshMusicList())
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                        }
                    })
            }

            override fun onFail() {
                mContext.showDialogLoading(false)
                (mContext as Activity).showToast("上传音乐失败")
            }
        })
    }

    fun openChongzhiJinbiDialog() {
        // Only one top-up dialog at a time. Its confirm opens ViewPagerListActivity with 17, and
        // destroying it clears the field.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) return
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        }
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    //=============================房主功能===============================

    private fun initMoreList() {
        // Rebuilt on every load and after the screen toggle: seven fixed actions, with the screen
        // label following the current status. PK extend and quit (8, 9) appear only during PK, the
        // auction items (21–23 and 10) only in auction rooms, and new PK (11) only without PK.
        mListMore.clear()
        mListMore.add(KindInfoBean().apply { name = "公告"; type = 1; imgResources = R.drawable.default_placeholder })
        mListMore.add(KindInfoBean().apply {
            name = if (isShowComment()) "关闭公屏" else "开启公屏"; type = 2; imgResources = R.drawable.default_placeholder
        })
        mListMore.add(KindInfoBean().apply { name = "上麦模式"; type = 3; imgResources = R.drawable.default_placeholder })
        mListMore.add(KindInfoBean().apply { name = "房间管理"; type = 4; imgResources = R.drawable.default_placeholder })
        mListMore.add(KindInfoBean().apply { name = "音乐"; type = 5; imgResources = R.drawable.default_placeholder })
        mListMore.add(KindInfoBean().apply { name = "红包"; type = 6; imgResources = R.drawable.default_placeholder })
        mListMore.add(KindInfoBean().apply { name = "头条"; type = 7; imgResources = R.drawable.default_placeholder })
        if (pkId != 0) {
            mListMore.add(KindInfoBean().apply { name = "PK加时"; type = 8; imgResources = R.drawable.default_placeholder })
            mListMore.add(KindInfoBean().apply { name = "退出PK"; type = 9; imgResources = R.drawable.default_placeholder })
        }
        if (isShowPaipai()) {
            mListMore.add(KindInfoBean().apply { name = "上拍申请"; type = 21; imgResources = R.drawable.default_placeholder })
            mListMore.add(KindInfoBean().apply { name = "开始拍卖"; type = 22; imgResources = R.drawable.default_placeholder })
            mListMore.add(KindInfoBean().apply { name = "拍卖加时"; type = 23; imgResources = R.drawable.default_placeholder })
            mListMore.add(KindInfoBean().apply { name = "结束拍卖"; type = 10; imgResources = R.drawable.default_placeholder })
        }
        if (pkId == 0) {
            mListMore.add(KindInfoBean().apply { name = "PK"; type = 11; imgResources = R.drawable.default_placeholder })
        }
        mAdapterMore?.notifyDataSetChanged()
    }

    private fun initMoreRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val adapter = ChatRoomMainActionAdapter(list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                hideOrShowMoreInfoLayout(View.GONE)
                // Dispatches on type rather than position, since the list contents change with
                // room state.
                when (list[position].type) {
                    1 -> openGonggaoDialog()
                    2 -> openTipDialog(if (isShowComment()) "确定关闭公屏吗？" else "确定开启公屏吗？", GongpingDismissListener(this@ChatRoomFragment))
                    3 -> {
                        val type = (getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo())?.wheatServingType ?: 0
                        val dialog = ShangmaimoshiDialogFragment.newInstance(type)
                        dialog.mOnDismissListener = ShangmaiMoshiDismissListener(this@ChatRoomFragment)
                        dialog.show(mContext.supportFragmentManager, ShangmaimoshiDialogFragment::class.java.name)
                    }
                    4 -> FangjianGuanliDialogFragment.newInstance(objectId)
                        .show(mContext.supportFragmentManager, FangjianGuanliDialogFragment::class.java.name)
                    5 -> ChatRoomMusicListDialogFragment.newInstance(objectId) //音乐列表，其中的上传音乐走 selectMusic
                        .show(mContext.supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
                    6 -> HongbaoDialogFragment.newInstance(objectId)
                        .show(mContext.supportFragmentManager, HongbaoDialogFragment::class.java.name)
                    7 -> {
                        val dialog = ToutiaoInputDialogFragment.newInstance()
                        dialog.mOnDismissListener = ToutiaoMsgDismissListener(this@ChatRoomFragment)
                        dialog.show(mContext.supportFragmentManager, ToutiaoInputDialogFragment::class.java.name)
                    }
                    8 -> openTipDialog("确定PK加时5分钟吗？", ChatRoomPkAddTimeListener(this@ChatRoomFragment))
                    9 -> openTipDialog("确定退出PK吗？", ChatRoomPkQuitOuter2v2Listener(this@ChatRoomFragment))
                    10 -> openTipDialog("确定结束拍卖吗？", ChatRoomPkAuctionEndListener(this@ChatRoomFragment))
                    11 -> PkSelectDialogFragment.newInstance(objectId, pkId)
                        .show(mContext.supportFragmentManager, PkSelectDialogFragment::class.java.name)
                    21, 22, 23 -> openPaipaiMenu(list[position].type)
                }
            }
        })
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.adapter = adapter
        return adapter
    }

    private fun openTipDialog(content: String, listener: BaseDialogFragment.OnDismissListener) {
        val dialog = AppTipDialogFragment.newInstance(content)
        dialog.mOnDismissListener = listener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //=============================连击送礼===============================

    private fun startLianji(giftInfo: GiftListInfoBean.GiftListBean) {
        // Remembers the gift for repeat sends, shows num and num × price, queues the animation
        // (openGift, else each of giftList, else the gift itself) and restarts the 5-second bar.
        // Example: num 3 at price 10 shows the formatted 30.
        lianjiGiftInfo = giftInfo
        lianjiGiftNum = giftInfo.num
        mView.findViewById<TextViewApp>(R.id.shuliang_tip_text_lianji).text = lianjiGiftNum.toString()
        mView.findViewById<TextViewApp>(R.id.shengbi_yue_tip_text_lianji).text = AppUtil.formatPrice(lianjiGiftNum * giftInfo.price)
        if (giftInfo.openGift != null) {
            loadGiftAnim(giftInfo.openGift)
        } else if (!giftInfo.giftList.isNullOrEmpty()) {
            giftInfo.giftList.forEach { loadGiftAnim(it) }
        } else {
            loadGiftAnim(giftInfo)
        }
        startTimeUtilLianji()
    }

    private fun requestSendGiftLianji() {
        // Needs a remembered gift and no send in flight; the countdown stops while sending.
        val giftInfo = lianjiGiftInfo ?: return
        if (isRequestingSendGift) return
        isRequestingSendGift = true
        timeUtilLianji?.cancelTime()
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        // Falls back to the host when the gift has no userId, and to id when giftId is 0; the
        // count sent is at least 1.
        body.toUserId = (if (giftInfo.userId != 0) giftInfo.userId else getHostUserId()).toString()
        body.giftId = (if (giftInfo.giftId != 0) giftInfo.giftId else giftInfo.id).toString()
        body.num = Math.max(1, giftInfo.num).toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendGiftChatRoom(body), mContext, this,
            SendGiftLianjiObserver(giftInfo, this, mContext), false, true)
    }

    fun startTimeUtilLianji() {
        // Each call resets the count to 5 seconds; the timer is created once and restarted. At 0
        // the bar hides and the remembered gift is dropped, so further taps on the bar do nothing.
        lianjiTime = LIANJI_SECONDS
        mView.findViewById<LinearLayout>(R.id.gift_lianji_layout).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.lianji_time_text).text = "${lianjiTime}s"
        if (timeUtilLianji == null) {
            timeUtilLianji = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    if (!isInitRoot) return
                    lianjiTime--
                    if (lianjiTime <= 0) {
                        timeUtilLianji?.cancelTime()
                        lianjiGiftInfo = null
                        lianjiGiftNum = 0
                        mView.findViewById<LinearLayout>(R.id.gift_lianji_layout).visibility = View.GONE
                    } else {
                        mView.findViewById<TextViewApp>(R.id.lianji_time_text).text = "${lianjiTime}s"
                    }
                }
            })
        }
        timeUtilLianji?.startTimer(mContext, 1000, 1000)
    }

    //=============================礼物动画===============================

    fun loadGiftAnim(giftInfo: GiftListInfoBean.GiftListBean) {
        // Gifts with neither an MP4 nor a gif URL are skipped.
        if (giftInfo.mp4Url.isNullOrEmpty() && giftInfo.gifUrl.isNullOrEmpty()) return
        mListGiftAnim.add(giftInfo)
        if (!isPlayingGiftAnim) playNextGiftAnim()
    }

    private fun playNextGiftAnim() {
        // Ends the chain when the view is gone or the queue is empty, leaving the queue ready for
        // the next loadGiftAnim.
        if (!isInitRoot || mListGiftAnim.isEmpty()) {
            isPlayingGiftAnim = false
            return
        }
        isPlayingGiftAnim = true
        val giftInfo = mListGiftAnim.removeAt(0)
        val parentLayout = mView.findViewById<FrameLayout>(R.id.gift_anim_layout)
        // MP4 wins over the gif URL. If the loader reports that it played, the next item waits 4
        // seconds; otherwise the next is tried at once.
        val isPlayed = if (!giftInfo.mp4Url.isNullOrEmpty()) {
            ModuleUtil.loadGiftAnimationMp4(mContext, giftInfo.mp4Url, "", mView.findViewById<AnimView>(R.id.anim_view_gift), parentLayout)
        } else {
            ModuleUtil.loadGiftAnimation(mContext, giftInfo.gifUrl, "", mView.findViewById<SVGAImageView>(R.id.svga_image_gift), parentLayout, giftInfo)
        }
        // A fresh one-shot delay for each animation, destroyed inside its own callback before the
        // next one plays.
        val instance = ExecutorObjInstance()
        instance.delayInvoke(mContext, if (isPlayed) 4000L else 0L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                instance.destroy()
                playNextGiftAnim()
            }
        })
    }

    private fun addGiftSongchu(data: JPushBean) {
        val details = data.details ?: return
        // Banners merge when sender, receiver and gift id all match: the count grows by the push's
        // num (at least 1), the row rebinds and its hide delay starts again. A banner at 2 plus a
        // push of num 3 shows 5.
        val index = mListGiftData.indexOfFirst {
            it.details?.sendUserId == details.sendUserId && it.details?.toUserId == details.toUserId
                    && it.details?.giftInfo?.id == details.giftInfo?.id
        }
        if (index >= 0) {
            mGiftPosition = index
            val bean = mListGiftData[index]
            bean.num = bean.num + Math.max(1, details.num)
            bean.isSelectBase = true
            mAdapterGiftSongchu?.notifyItemChanged(index)
            initGiftsongchuAction(mView.findViewById<RecyclerView>(R.id.recycler_view_gift_songchu).findViewHolderForAdapterPosition(index)?.itemView, bean)
        } else {
            mGiftPosition = -1
            // New combination: with 2 banners already shown, the oldest is dropped and its delay
            // destroyed before adding.
            if (mListGiftData.size >= GIFT_SONGCHU_MAX) {
                mListGiftData.removeAt(0).giftHideInstance?.destroy()
            }
            mListGiftData.add(data)
            mAdapterGiftSongchu?.notifyDataSetChanged()
        }
    }

    fun initGiftsongchuAction(itemView: View?, bean: JPushBean) {
        // Stored on the banner so removeGiftSongchu and releaseRoom can destroy it.
        val instance = bean.giftHideInstance ?: ExecutorObjInstance().also { bean.giftHideInstance = it }
        instance.delayInvoke(mContext, GIFT_SONGCHU_DURATION, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                if (!isInitRoot) return
                val layout = itemView?.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji)
                // If the row is not laid out, there is nothing to animate and the banner is
                // removed at once.
                if (layout == null) {
                    removeGiftSongchu(bean)
                    return
                }
                ViewAnimator.animate(layout)
                    .translationX(0f, -AppUtil.getDisplayW().toFloat())
                    .alpha(1f, 0f)
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .onStop {
                        // Resets the row view, which may be reused for another banner, before this
                        // banner leaves the list.
                        layout.translationX = 0f
                        layout.alpha = 1f
                        removeGiftSongchu(bean)
                    }
                    .start()
            }
        })
    }

    private fun removeGiftSongchu(bean: JPushBean) {
        bean.giftHideInstance?.destroy()
        val index = mListGiftData.indexOf(bean)
        if (index >= 0) {
            mListGiftData.removeAt(index)
            // mGiftPosition is cleared only when it pointed at the removed index.
            if (mGiftPosition == index) mGiftPosition = -1
            mAdapterGiftSongchu?.notifyDataSetChanged()
        }
    }

    private fun initGiftSongchuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        val adapter = GiftSongchuAdapter(list, this)
        adapter.setOnItemClickListener(GiftSongchuItemClickListener())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Without an item animator, banner insertions and removals are not animated.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        return adapter
    }

    //=============================进房提示===============================

    private fun initDanmuRecyclerAdapter(recyclerView: RecyclerView) {
        val adapter = DanmuTipAdapter(mListDanmu, this, mAdapterDanmu)
        mAdapterDanmu.element = adapter
        adapter.setOnItemClickListener(DanmuItemClickListener())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
    }

    private fun addDanmu(data: JPushBean) {
        // Only pushes with sender info appear. At most 3 rows are kept, the oldest removed first
        // with its delay destroyed.
        if (data.details?.sendUserInfo == null) return
        if (mListDanmu.size >= 3) {
            mListDanmu.removeAt(0).giftHideInstance?.destroy()
        }
        mListDanmu.add(data)
        mAdapterDanmu.element?.notifyDataSetChanged()
    }

    //=============================麦位===============================

    fun initRoomListData(
        position: Int, itemView: View, bean: PersonInfoBean, isPkOut: Boolean = false, pkType: Int = 0,
        isRight2v2: Boolean = false, isRight1V3: Boolean = false, isPkTip: Boolean = false, isPaipai: Boolean = false
    ) {
        // Binds one seat row. Empty seats show a placeholder and a label chosen in this order:
        // mwIsForbidden set, wheatBit 10 in auction rooms, wheatBit 1, otherwise wheatBit − 1
        // (wheatBit 4 shows 3). Filled seats show avatar, nickname and charm, with charm hidden on
        // PK-opponent and PK-tip rows.
        val user = bean.userInfo
        val isEmpty = user == null || user.userId == 0
        val isFangzhu = !isEmpty && user.userId == getHostUserId()
        if (isEmpty) {
            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setImageResource(R.drawable.default_placeholder)
            itemView.findViewById<TextViewApp>(R.id.name_text).text = when {
                bean.mwIsForbidden != 0 -> "已锁麦"
                isPaipai && bean.wheatBit == 10 -> "拍卖位"
                bean.wheatBit == 1 -> "主持人"
                else -> "${bean.wheatBit - 1}号麦"
            }
            itemView.findViewById<TextViewApp>(R.id.meili_text).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(user.headIcon)
            itemView.findViewById<TextViewApp>(R.id.name_text).text = user.nickname ?: ""
            itemView.findViewById<TextViewApp>(R.id.meili_text).visibility = if (isPkOut || isPkTip) View.INVISIBLE else View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.meili_text).text = AppUtil.getFormatNumber(bean.charmValue)
        }
        // Badge order: the host's own seat, the opponent side in a team PK, wheatBit 1, then
        // wheatBit − 1, or the list position when wheatBit is 0.
        itemView.findViewById<TextViewApp>(R.id.maiwei_num_text).text = when {
            isFangzhu -> "房主"
            pkType != 0 && (isRight2v2 || isRight1V3) -> "对方"
            bean.wheatBit == 1 -> "房主"
            else -> "${if (bean.wheatBit != 0) bean.wheatBit - 1 else position}"
        }
        itemView.findViewById<ImageView>(R.id.bimai_tip_img).visibility = if (!isEmpty && bean.isBlanking != 0) View.VISIBLE else View.GONE
        initRoomListDataHeadTxk(itemView, bean)
        initRoomListDataVoice(itemView, bean)
        initRoomListDataDaoju(itemView, bean, isPkOut, pkType, isRight1V3, isPkTip, isPaipai)
    }

    /**
     * 麦位点击：空麦位上麦或房主操作，有人时打开资料
     */
    fun initRoomListDataClick(list: ArrayList<PersonInfoBean>, position: Int) {
        // A filled seat opens the user card, in mode 1 for host or official user and 0 otherwise.
        // On an empty seat, ordinary users get a toast when mwIsForbidden is set, the waiting list
        // in auction rooms, or else a seat request when they hold no seat. Host and admins get the
        // seat menu.
        if (AppUtil.isFastClick()) return
        if (position < 0 || position >= list.size) return
        val bean = list[position]
        val userId = bean.userInfo?.userId ?: 0
        if (userId != 0) {
            ChatRoomUserInfoDialogFragment.newInstance(if (isHost() == 0 && isGuanfang() == 0) 0 else 1, isAdmin(), isEmcee(),
                userId, objectId, getHostUserId(), getChatRoomInfo())
                .show(mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
            return
        }
        if (isHost() == 0 && isAdmin() == 0) {
            if (bean.mwIsForbidden != 0) {
                (mContext as Activity).showToastCenterText("该麦位已锁")
            } else if (isShowPaipai()) {
                PaipaiShenqingListDengdaiDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager, PaipaiShenqingListDengdaiDialogFragment::class.java.name)
            } else if (getMineMaiwei() == null) {
                requestShangmai(bean.wheatBit)
            }
            return
        }
        val dialog = MaiweiMoreDialogFragment.newInstance(objectId, bean.wheatBit, bean.mwStatus, bean.mwIsForbidden, if (isShowPaipai()) 1 else 0)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    MaiweiMoreDialogFragment.ACTION_TYPE_SHANGMAI, MaiweiMoreDialogFragment.ACTION_TYPE_SHANGMAI_JIESUO -> requestShangmai(bean.wheatBit)
                    MaiweiMoreDialogFragment.ACTION_TYPE_BAOSHAGNMAI -> {
                        val info = getChatRoomInfo() ?: return
                        ChatRoomPersonListDialogFragment.newInstance(objectId, 0, isOwner(), isAdmin(), isEmcee(), getHostUserId(), info,
                            (info.chatRoomDetails ?: info).onlineUserCount, true, bean.wheatBit)
                            .show(mContext.supportFragmentManager, ChatRoomPersonListDialogFragment::class.java.name)
                    }
                    MaiweiMoreDialogFragment.ACTION_TYPE_BIMAI_KAIMAI -> requestMaiweiAction(bean, false)
                    MaiweiMoreDialogFragment.ACTION_TYPE_SUOMAI_JIESUO -> requestMaiweiAction(bean, true)
                }
            }
        }
        dialog.show(mContext.supportFragmentManager, MaiweiMoreDialogFragment::class.java.name)
    }

    fun initRoomListDataHeadTxk(itemView: View, bean: PersonInfoBean) {
        val svgaImageView = itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk) ?: return
        val txkUrl = bean.userInfo?.avatarFrameInfo?.gifUrl
        // With no user or no frame URL, the frame is stopped and hidden and the last URL
        // forgotten, so a later frame loads fresh.
        if (bean.userInfo == null || bean.userInfo.userId == 0 || txkUrl.isNullOrEmpty()) {
            svgaImageView.stopAnimation(true)
            svgaImageView.visibility = View.INVISIBLE
            bean.lastSvgaUrl = ""
            return
        }
        svgaImageView.visibility = View.VISIBLE
        // Reloads only when the URL changed or playback stopped, so rebinds do not restart a frame
        // that is running.
        if (bean.lastSvgaUrl != txkUrl || !svgaImageView.isAnimating) {
            svgaImageView.stopAnimation(true)
            ModuleUtil.loadGiftAnimation(mContext, txkUrl, "", svgaImageView)
            bean.lastSvgaUrl = txkUrl
        }
    }

    fun initRoomListDataVoice(itemView: View, bean: PersonInfoBean) {
        val voiceView = itemView.findViewById<View>(R.id.voice_tip_view) ?: return
        // The ripple shows only when isVoiceing is set, the seat is not muted and mwStatus is
        // non-zero.
        val isShow = bean.isVoiceing != 0 && bean.isBlanking == 0 && bean.mwStatus != 0
        val visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        voiceView.visibility = visibility
        itemView.findViewById<View>(R.id.voice_tip_view2)?.visibility = visibility
        itemView.findViewById<View>(R.id.voice_tip_view3)?.visibility = visibility
        // The running animator is kept in the view's tag, so rebinds can cancel it or avoid
        // starting a second one.
        if (!isShow) {
            (voiceView.tag as? ViewAnimator)?.cancel()
            voiceView.tag = null
            return
        }
        if (voiceView.tag == null) {
            voiceView.tag = ViewAnimator.animate(voiceView).scale(1f, 1.3f).alpha(1f, 0f)
                .andAnimate(itemView.findViewById<View>(R.id.voice_tip_view2)).scale(1f, 1.2f).alpha(1f, 0f)
                .andAnimate(itemView.findViewById<View>(R.id.voice_tip_view3)).scale(1f, 1.1f).alpha(1f, 0f)
                .duration(800).repeatCount(-1).start()
        }
        // After 1.5 s, VoiceTipCallBack runs with this row and item; the delay object stays on the
        // item so reloads and releaseRoom can destroy it.
        val instance = bean.executorObjInstanceVoice ?: ExecutorObjInstance().also { bean.executorObjInstanceVoice = it }
        instance.delayInvoke(mContext, 1500, VoiceTipCallBack(itemView, bean))
    }

    /**
     * 麦位道具：猜拳/骰子动图 2 秒后定格结果，5 秒后消失；PK 对方与提示麦位不显示
     */
    fun initRoomListDataDaoju(
        itemView: View, bean: PersonInfoBean, isPkOut: Boolean = false, pkType: Int = 0,
        isRight1V3: Boolean = false, isPkTip: Boolean = false, isPaipai: Boolean = false
    ) {
        val daojuImg = itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img) ?: return
        // Shows only when isShowDaojuGif is exactly 1 and a URL exists. PK-opponent and PK-tip
        // rows always hide it; other rows hide it only when the flag is 0 or less.
        if (isPkOut || isPkTip || bean.isShowDaojuGif != 1 || bean.daojuUrl.isNullOrEmpty()) {
            if (bean.isShowDaojuGif <= 0 || isPkOut || isPkTip) daojuImg.visibility = View.GONE
            return
        }
        daojuImg.visibility = View.VISIBLE
        daojuImg.setImageURL(bean.daojuUrl)
        val instance = bean.executorObjInstanceDaoju ?: ExecutorObjInstance().also { bean.executorObjInstanceDaoju = it }
        // At 2 s DaojuTipCallBack gets the row and 48dp; at 5 s the image is cleared, the flag
        // goes back to 0 and the delay object is destroyed and dropped.
        instance.delayInvoke(mContext, 2000, DaojuTipCallBack(itemView, bean, AppUtil.dp2px(48f)), 5000, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                bean.executorObjInstanceDaoju?.destroy()
                bean.executorObjInstanceDaoju = null
                bean.isShowDaojuGif = 0
                daojuImg.visibility = View.GONE
                daojuImg.setImageDrawable(null)
            }
        })
    }

    private fun showDaoju(data: JPushBean) {
        val daojuInfo = data.daojuInfo ?: return
        val sendUserId = data.details?.sendUserId ?: return
        // A sender on a fixed seat is shown there and not on the seat list; senders on neither are
        // ignored.
        if (showDaojuGuding(sendUserId, daojuInfo)) return
        val index = mListMaiwei.indexOfFirst { it.userInfo?.userId == sendUserId }
        if (index < 0) return
        val bean = mListMaiwei[index]
        bean.daojuUrl = daojuInfo.daojuUrl
        bean.daojuShowType = daojuInfo.gameType
        bean.daojuResult = daojuInfo.resultNum
        bean.isShowDaojuGif = 1
        mAdapterMaiwei?.notifyItemChanged(index, REFRESH_ITEM_DAOJU_ANIM)
    }

    private fun initMaiweiRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Adapter and click listener both depend on the room type, so before the room loads this
        // builds the normal pair.
        val adapter = if (isShowPaipai()) ChatRoomPaipaiAdapter(list, this, true) else RoomPersonAdapter(list, this, false)
        adapter.setOnItemClickListener(if (isShowPaipai()) ChatRoomPaipaiClickListener(list, this) else RoomPersonClickListener(false, list, this))
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initGuanzhongRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = ChatRoomPersonAdapter(list)
        adapter.setOnItemClickListener(ChatRoomPersonClickListener(list, this))
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    //=============================固定座位、头条与全局推送===============================
    //固定座位：房主、主持、拍卖（上拍人）、老板，各自的道具动画回调
    private val gudingLayoutIds = intArrayOf(R.id.maiwei_fangzhu_layout, R.id.maiwei_zcr_layout, R.id.maiwei_pmr_layout, R.id.maiwei_laoban_layout)
    /**
     * Image ids inside each fixed seat, in the same order as gudingLayoutIds.
     */
    private val gudingImgIds = intArrayOf(R.id.daoju_tip_gif_img_fangzhu, R.id.daoju_tip_gif_img_fangzhu_zcr,
        R.id.daoju_tip_gif_img_fangzhu_pmr, R.id.daoju_tip_gif_img_laoban)
    /**
     * One holder per fixed seat: host, wheatBit 1, wheatBit 10, boss. Each keeps that seat's
     * userId and prop state.
     */
    private val mListGuding = Array(4) { PersonInfoBean() }

    /**
     * 固定座位：房主总有；拍卖房的 1 号位（主持人）与 10 号位（上拍人）；有老板时的老板位。userId 为 -1 表示本房间没有这个座位
     */
    private fun initGudingView(maiweiList: List<PersonInfoBean>) {
        // paipaiUser gives -1 outside auction rooms, else the userId on that wheatBit, or 0 when
        // the seat is empty. The boss entry is -1 without lbUserInfo. A non-auction room without a
        // boss gives [host, -1, -1, -1] and shows only the host seat.
        fun paipaiUser(wheatBit: Int) = if (!isShowPaipai()) -1 else maiweiList.firstOrNull { it.wheatBit == wheatBit }?.userInfo?.userId ?: 0
        val userIds = intArrayOf(getHostUserId(), paipaiUser(1), paipaiUser(10), laobanUserInfo?.userInfo?.userId ?: -1)
        userIds.forEachIndexed { i, userId ->
            mListGuding[i].userId = userId
            mView.findViewById<View>(gudingLayoutIds[i]).visibility = if (userId < 0) View.GONE else View.VISIBLE
        }
        mView.findViewById<View>(R.id.maiwei_guding_layout).visibility = View.VISIBLE
        //拍卖位（wheatBit 10）：点击同麦位点击，空位时观众由此申请上拍
        mView.findViewById<View>(R.id.maiwei_pmr_layout).setOnClickListener {
            initRoomListDataClick(mListMaiwei, mListMaiwei.indexOfFirst { it.wheatBit == 10 })
        }
    }

    /**
     * 道具发送者坐在固定座位上时，由该座位的回调在 2 秒后定格结果，5 秒后消失
     */
    private fun showDaojuGuding(sendUserId: Int, daojuInfo: ChatInfoBean): Boolean {
        // Ids must be positive, so the 0 and -1 placeholders never match a sender.
        val i = mListGuding.indexOfFirst { it.userId > 0 && it.userId == sendUserId }
        if (i < 0) return false
        val bean = mListGuding[i]
        val layout = mView.findViewById<FrameLayout>(gudingLayoutIds[i])
        val img = layout.findViewById<ImageView>(gudingImgIds[i])
        bean.daojuShowType = daojuInfo.gameType
        bean.daojuResult = daojuInfo.resultNum
        bean.isShowDaojuGif = 1
        img.visibility = View.VISIBLE
        img.setImageURL(daojuInfo.daojuUrl)
        val dp48 = AppUtil.dp2px(48f)
        // Each fixed seat has its own callback class, indexed like gudingLayoutIds.
        val callBack = when (i) {
            0 -> FangzhuDaojuCallBack(layout, bean, dp48)
            1 -> DaojuGifCallBack(layout, bean, dp48)
            2 -> DaojuGifDelayCallBack(layout, bean, dp48)
            else -> ChatRoomLaobanDaojuCallBack(layout, bean, dp48)
        }
        val instance = bean.executorObjInstanceDaojuFangzhu ?: ExecutorObjInstance().also { bean.executorObjInstanceDaojuFangzhu = it }
        instance.delayInvoke(mContext, 2000, callBack, 5000, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                bean.executorObjInstanceDaojuFangzhu?.destroy()
                bean.executorObjInstanceDaojuFangzhu = null
                bean.isShowDaojuGif = 0
                img.visibility = View.GONE
                img.setImageDrawable(null)
            }
        })
        return true
    }

    /**
     * 进房时的当前头条：接口返回头条本身（推送里的 msgInfoVo），包成推送的样子
     */
    private fun requestToutiaoInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getToutiaoInfo(), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    val data = t.data ?: return
                    // A zero frontPageChatRoomId means there is no current headline; otherwise the
                    // response is wrapped like a push and shown the same way.
                    if (data.frontPageChatRoomId == 0) return
                    showToutiao(JPushBean().apply {
                        details = ChatInfoBean().apply {
                            msgInfoVo = data
                            sendUserInfo = data.userInfoVo ?: PersonInfoBean()
                        }
                    })
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    /**
     * 头条：显示发送人与内容，点击询问后进入头条里的房间
     */
    private fun showToutiao(info: JPushBean) {
        val vo = info.details?.msgInfoVo ?: return
        val layout = mView.findViewById<LinearLayout>(R.id.toutiao_layout_room)
        layout.visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.toutiao_text_room).text = "${info.details.sendUserInfo?.nickname ?: ""}：${vo.frontPageContent ?: ""}"
        layout.setOnClickListener {
            // Tapping a headline about this very room does nothing.
            if (AppUtil.isFastClick() || vo.frontPageChatRoomId == objectId) return@setOnClickListener
            openTipDialog("确定进入头条所在的房间吗？", ToutiaoPasswordDismissListener(info, this))
        }
    }

    /**
     * 房间里收下主页面让给房间的全局推送：头条（19）；福袋（306、310）与红包雨（311）进公屏，类型移到 pushTypeAll，
     * 同主页面放进悬浮窗公屏的做法。广播（18）没有界面显示它
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfoAll(event: WebSocketEvent) {
        if (!isInitRoot) return
        // Only the headline and the three fudai/rain types are handled here; every other global
        // push goes to onPkAllPush.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        when (data.pushType) {
            WebSocketEvent.WEB_SOCKET_TYPE_TOUTIAO_XIAOXI_ALL -> showToutiao(data)
            WebSocketEvent.WEB_SOCKET_TYPE_FAFUDAI_ALL, WebSocketEvent.WEB_SOCKET_TYPE_FAFUDAI_ALL_GUANFANG,
            WebSocketEvent.WEB_SOCKET_TYPE_HONGBAOYU_ALL -> {
                data.pushTypeAll = data.pushType
                data.pushType = 0
                addComment(data)
            }
            else -> onPkAllPush(data)
        }
    }

    //=============================公屏===============================

    private fun addComment(data: JPushBean) {
        val util = commentUtil ?: return
        // A closed screen drops everything except the join tip. The list keeps the last 200
        // entries, removing the oldest.
        if (!isShowComment() && data.pushType != WebSocketEvent.WEB_SOCKET_TYPE_JIARU_ROOM_TIP) return
        util.mListComment.add(data)
        if (util.mListComment.size > 200) util.mListComment.removeAt(0)
        notifyComment()
    }

    private fun notifyComment() {
        val util = commentUtil ?: return
        util.notifyCommentData(
            mView.findViewById(R.id.recycler_view_comment),
            mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_tip_text),
            mView.findViewById(R.id.recycler_temp_view)
        )
    }

    //=============================推送===============================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInstance.ChatRoomCloudEvent) {
        if (!isInitRoot) return
        when (event.eventType) {
            ChatRoomInstance.EVENT_TYPE_YINLIANG_BIANHUA -> {
                val volumes = event.userVolumes ?: return
                for (volume in volumes) {
                    if (volume.volume <= 10) continue
                    // Volumes of 10 or less are ignored, an empty userId means the local user, and
                    // ids that are not numbers are skipped. A matching seat is marked speaking and
                    // refreshes its voice ripple.
                    val userId = if (volume.userId.isNullOrEmpty()) getUserId(mContext) else volume.userId.toIntOrNull() ?: continue
                    val index = mListMaiwei.indexOfFirst { it.userInfo?.userId == userId }
                    if (index >= 0) {
                        mListMaiwei[index].isVoiceing = 1
                        mAdapterMaiwei?.notifyItemChanged(index, REFRESH_ITEM_VOICE_ANIM)
                    }
                }
            }
            ChatRoomInstance.EVENT_TYPE_EXIT_ROOM_LAST -> {
                // When TRTC reports the last exit, the room is joined again with the current seat
                // role.
                ChatRoomInstance.enterRoom(mContext, objectId, getHostUserId(), if (getMineMaiwei() != null) 1 else 0)
            }
        }
    }

    /**
     * 资料卡「送礼物」：礼物面板选中该用户
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        // Opens the gift dialog with that user already selected.
        if (!isInitRoot) return
        openGiftDialog(event.selectPersonInfo)
    }

    /**
     * 资料卡「@ta」：发言框带上 @昵称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.AteUserInfoEvent) {
        if (!isInitRoot) return
        initPinglunDialog(0, if (isShowComment()) "说点什么..." else "公屏已关闭", event.userInfo, !isShowComment(), false, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        if (!isInitRoot) return
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        val mineId = getUserId(mContext)
        // Pushes for other rooms are ignored; the ids are compared as strings.
        if (data.chatRoomId != objectId.toString()) return
        when (data.pushType) {
            WebSocketEvent.WEB_SOCKET_TYPE_JIARU_ROOM -> {
                val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
                details?.let {
                    it.onlineUserCount = it.onlineUserCount + 1
                    initOnlineNum(it.onlineUserCount)
                }
                addDanmu(data)
                addComment(data)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_LIKAI_ROOM -> {
                val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
                details?.let {
                    it.onlineUserCount = it.onlineUserCount - 1
                    initOnlineNum(it.onlineUserCount)
                }
            }
            WebSocketEvent.WEB_SOCKET_TYPE_PUTONGXIAOXI_ROOM -> {
                addComment(data)
                showDaoju(data)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_SHANGMAI_ROOM -> {
                // Seat changes that involve the current user switch the TRTC role before the
                // reload.
                if (data.details?.sendUserId == mineId || data.details?.toUserId == mineId) {
                    ChatRoomInstance.switchRole(mContext, TRTCCloudDef.TRTCRoleAnchor)
                }
                requestData(false)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_XIAMAI_ROOM -> {
                if (data.details?.toUserId == mineId || data.details?.sendUserId == mineId) {
                    ChatRoomInstance.switchRole(mContext, TRTCCloudDef.TRTCRoleAudience)
                }
                requestData(false)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_BIMAI_ROOM, WebSocketEvent.WEB_SOCKET_TYPE_KAIMAI_ROOM -> {
                if (data.details?.toUserId == mineId) {
                    // Only the targeted user's local audio follows the push; everyone reloads.
                    ChatRoomInstance.muteLocalAudio(mContext, data.pushType == WebSocketEvent.WEB_SOCKET_TYPE_BIMAI_ROOM)
                }
                requestData(false)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM -> {
                if (data.details?.toUserId == mineId) {
                    (mContext as Activity).showToastCenterText(if (data.content.isNullOrEmpty()) "你已被请出房间" else data.content)
                    tuichuRoom(true)
                }
            }
            WebSocketEvent.WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM -> {
                addGiftSongchu(data)
                addComment(data)
                data.details?.giftInfo?.let { loadGiftAnim(it) }
            }
            WebSocketEvent.WEB_SOCKET_TYPE_LIAOTIANSHI_JIESHU_ROOM -> {
                (mContext as Activity).showToastCenterText("房间已关闭")
                // Room closed: teardown runs without finishing, non-hosts get the end page through
                // a sticky event, and then the activity finishes.
                tuichuRoom(false)
                if (isHost() == 0) {
                    EventBusUtil.postSticky(ChatRoomFinishFragment.ChatRoomEndInfoEvent().also { it.data = data })
                    ViewPagerActivity.newInstance(mContext, 57, objectId)
                }
                mContext.finish()
            }
            WebSocketEvent.WEB_SOCKET_TYPE_HONGBAO_KAIQIANG -> {
                addComment(data)
                // A non-zero redPacketId also fetches fudai info without the tip dialog.
                if (data.redPacketId != 0) requestFudaiInfo(data.redPacketId, false)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_GONGPING_STATUS_ROOM -> {
                requestData(false)
                addComment(data)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_SHEZHI_GUANLIYUAN_ROOM, WebSocketEvent.WEB_SOCKET_TYPE_QUXIAO_GUANLIYUAN_ROOM,
            WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_ROOM, WebSocketEvent.WEB_SOCKET_TYPE_SHEZHI_ZHUCHIREN_ROOM,
            WebSocketEvent.WEB_SOCKET_TYPE_QUXIAO_ZHUCHIREN_ROOM, WebSocketEvent.WEB_SOCKET_TYPE_SHANGMAI_MOSHI_UPDATE_ROOM,
            WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_MAIWEI_STATUS, WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_SUOMAI_STATUS,
            WebSocketEvent.WEB_SOCKET_TYPE_QIEHUAN_MAIWEI, WebSocketEvent.WEB_SOCKET_TYPE_KAIQI_PK_INNER,
            WebSocketEvent.WEB_SOCKET_TYPE_JIESHU_PK_INNER, WebSocketEvent.WEB_SOCKET_TYPE_KAISHI_PK_INNER,
            WebSocketEvent.WEB_SOCKET_TYPE_GUANBI_PK_INNER, WebSocketEvent.WEB_SOCKET_TYPE_JIESHU_PK_OUTER,
            WebSocketEvent.WEB_SOCKET_TYPE_YANCHANG_PK_DURATION, WebSocketEvent.WEB_SOCKET_TYPE_PK_JIESHU_2V2,
            WebSocketEvent.WEB_SOCKET_TYPE_PK_KAISHI_2V2 -> requestData(false)
            //拍卖
            in WebSocketEvent.WEB_SOCKET_TYPE_PAIPAI_JIASHI..WebSocketEvent.WEB_SOCKET_TYPE_PAIPAI_CANYUPAIPAI -> requestData(false)
            WebSocketEvent.WEB_SOCKET_TYPE_PAIPAI_JIESHU -> showPaipaiResult(data)
        }
        // Every push for this room also reaches onPkRoomPush, which acts only on its own types.
        onPkRoomPush(data)
    }
}
