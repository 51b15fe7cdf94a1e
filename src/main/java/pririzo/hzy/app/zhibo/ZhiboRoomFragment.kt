/*
 * Runs a live room screen. It loads the room with roomInfo and fills the mic-seat grid, audience
 * strip, more-actions grid and public chat. On the first successful load it enters the voice room
 * through ChatRoomInstance, opens the room socket and starts the foreground service. Later changes
 * arrive as WebSocketChatRoomEvent pushes, and most of them reload roomInfo with isFirst false,
 * which redraws the lists without entering again. Gifts go through an animation queue played one
 * at a time, a banner list of at most two rows and a five-second combo button. Leaving either
 * exits fully through tuichuRoom or minimizes, which keeps voice and the socket alive.
 */
package pririzo.hzy.app.zhibo

import android.app.Activity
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
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomBaseFragment
import pririzo.hzy.app.chatroom.ChatRoomFinishFragment
import pririzo.hzy.app.chatroom.ChatRoomInstance
import pririzo.hzy.app.chatroom.ChatRoomPersonListDialogFragment
import pririzo.hzy.app.chatroom.ChatRoomUserInfoDialogFragment
import pririzo.hzy.app.chatroom.ChongzhiTipLianmaiDialogFragment
import pririzo.hzy.app.chatroom.CommentUtilInstance
import pririzo.hzy.app.chatroom.DaojuTipCallBack
import pririzo.hzy.app.chatroom.GonggaoDialogFragment
import pririzo.hzy.app.chatroom.GonggaoTipDialogFragment
import pririzo.hzy.app.chatroom.GuanzhuTuichuDialogFragment
import pririzo.hzy.app.chatroom.UserInfoDialogFragment
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.custom.SendGiftDialogFragment
import pririzo.hzy.app.float_.FloatUtil
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.websocket.WebSocketChatRoomEvent
import pririzo.hzy.app.websocket.WebSocketChatRoomUtil
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * 直播间：主播与连麦麦位、观众、公屏、送礼（连击）、分享、公告、连麦/下麦、退出与最小化。
 * 房间信息来自 roomInfo，实时变化来自房间 WebSocket，语音走 TRTC（ChatRoomInstance）。
 */
class ZhiboRoomFragment : ChatRoomBaseFragment() {

    companion object {
        /**
         * Payloads sent with partial mic-seat refreshes: one for voice changes, one for prop
         * animations, and one for a full person refresh when the seat count is unchanged.
         */
        private const val REFRESH_ITEM_VOICE_ANIM = "voiceAnim"
        private const val REFRESH_ITEM_DAOJU_ANIM = "daojuAnim"
        private const val REFRESH_ITEM_ROOM_PERSON = "personList"

        //连击礼物可再送的秒数
        private const val LIANJI_SECONDS = 5
        //礼物送出提示停留时间
        private const val GIFT_SONGCHU_DURATION = 3000L
        //礼物送出提示最多显示条数
        private const val GIFT_SONGCHU_MAX = 2

        /**
         * objectId is the room id; it goes into every room request and names the socket
         * connection.
         */
        fun newInstance(objectId: Int, entryType: Int): ZhiboRoomFragment {
            val fragment = ZhiboRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    /**
     * The first onResume follows creation, which initData already covers, so only later resumes
     * call requestData(false).
     */
    private var isFirstResume = true
    /**
     * Set on the first tuichuRoom call, so the exit steps run once even if back, a kick push and
     * an end push all arrive.
     */
    private var isFinishRoom = false

    //麦位
    private val mListMaiwei = ArrayList<PersonInfoBean>()
    private var mAdapterMaiwei: BaseRecyclerAdapter<PersonInfoBean>? = null

    //在线观众（前几位）
    private val mListGuanzhong = ArrayList<PersonInfoBean>()
    private var mAdapterGuanzhong: BaseRecyclerAdapter<PersonInfoBean>? = null

    //更多功能
    private val mListMore = ArrayList<KindInfoBean>()
    private var mAdapterMore: BaseRecyclerAdapter<KindInfoBean>? = null

    //公屏
    private var commentUtil: CommentUtilInstance? = null

    //礼物送出提示
    val mListGiftData = ArrayList<JPushBean>()
    /**
     * Index of the banner row that was last merged into; it is -1 after a new row is added or
     * after that row is removed.
     */
    var mGiftPosition = -1
    private var mAdapterGiftSongchu: BaseRecyclerAdapter<JPushBean>? = null

    //礼物动画队列
    private val mListGiftAnim = ArrayList<GiftListInfoBean.GiftListBean>()
    private var isPlayingGiftAnim = false

    //连击送礼
    var lianjiGiftNum = 0
    /**
     * Set while a combo resend is in flight, so extra taps on the combo button are ignored until
     * it is cleared.
     */
    var isRequestingSendGift = false
    private var lianjiGiftInfo: GiftListInfoBean.GiftListBean? = null
    /**
     * Seconds left on the combo countdown; each start resets it to LIANJI_SECONDS.
     */
    private var lianjiTime = 0
    private var timeUtilLianji: TimerUtil? = null

    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var lianmaixuzhiStr = ""//连麦须知缓存
    /**
     * Drops overlapping roomInfo calls, so a refresh push that arrives while one is running is
     * ignored, not queued.
     */
    private var isRequestRoomInfo = false
    /**
     * Whether the user muted the other speakers from the more grid; initMoreList copies it into
     * the mute entry's selected state on each rebuild.
     */
    private var isMuteRoom = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun getLayoutId(): Int = R.layout.zhibo_fragment_room_info

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built right away, whatever the visibility.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Moves the top bar down by the status bar height.
        mView.findViewById<View>(R.id.view_temp_room).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mAdapterMaiwei = initMaiweiRecyclerAdapter(mView.findViewById(R.id.recycler_view_maiwei), mListMaiwei)
        mAdapterGuanzhong = initGuanzhongRecyclerAdapter(mView.findViewById(R.id.recycler_view_guanzhong), mListGuanzhong)
        mAdapterGiftSongchu = initGiftSongchuRecyclerAdapter(mView.findViewById(R.id.recycler_view_gift_songchu), mListGiftData)
        mAdapterMore = initMoreRecyclerAdapter(mView.findViewById(R.id.recycler_view_more), mListMore)
        //公屏
        val util = CommentUtilInstance(mContext, this, false)
        commentUtil = util
        util.mAdapterComment = util.initMainCommentRecyclerAdapter(mView.findViewById(R.id.recycler_view_comment), util.mListComment)
        util.initTimer(
            mView.findViewById(R.id.recycler_view_comment),
            mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.recycler_temp_view)
        )
        // Tapping the new-message tip pins the chat to the bottom and jumps to the last message.
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setOnClickListener {
            util.isKeepBot = true
            mView.findViewById<RecyclerView>(R.id.recycler_view_comment).scrollToPosition(util.mListComment.size - 1)
            notifyComment()
        }

        mView.findViewById<ImageView>(R.id.close_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            tuichuRoomBefore()
        }
        mView.findViewById<ImageView>(R.id.fenxiang_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestFenxiangConfig()
        }
        mView.findViewById<TextViewApp>(R.id.guanzhu_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestCareRoom(false)
        }
        mView.findViewById<TextViewApp>(R.id.online_num_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openPersonListDialog()
        }
        mView.findViewById<TextViewApp>(R.id.gonggao_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openGonggaoDialog()
        }
        mView.findViewById<TextViewApp>(R.id.pinglun_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openPinglunDialog()
        }
        mView.findViewById<TextViewApp>(R.id.lianmai_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The same button leaves the seat when the user is on one. Otherwise it opens the seat
            // request, fetching the join notice first if it is not cached.
            if (isMineShangmai()) {
                requestXiamai()
            } else {
                requestLianmaixuzhi(true)
            }
        }
        mView.findViewById<ImageView>(R.id.maike_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestKaimaiBimai()
        }
        mView.findViewById<ImageView>(R.id.liwu_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openGiftDialog(null)
        }
        mView.findViewById<ImageView>(R.id.more_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Toggles the more panel; tapping the panel's own background also closes it.
            hideOrShowMoreInfoLayout(if (isShowMoreInfoLayout()) View.GONE else View.VISIBLE)
        }
        mView.findViewById<LinearLayout>(R.id.more_layout_room).setOnClickListener {
            hideOrShowMoreInfoLayout(View.GONE)
        }
        // The combo button starts hidden, and startTimeUtilLianji shows it.
        mView.findViewById<LinearLayout>(R.id.gift_lianji_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.gift_lianji_layout).setOnClickListener {
            requestSendGiftLianji()
        }
        initMoreList()
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        //回到房间时同步一次房间信息
        requestData(false)
    }

    override fun isShowMoreInfoLayout(): Boolean {
        return isInitRoot && mView.findViewById<LinearLayout>(R.id.more_layout_room).visibility == View.VISIBLE
    }

    override fun hideOrShowMoreInfoLayout(goneOrVisible: Int) {
        if (!isInitRoot) return
        mView.findViewById<LinearLayout>(R.id.more_layout_room).visibility = goneOrVisible
    }

    /**
     * 返回键：最小化房间（不退出语音）
     */
    override fun isBackPressShouqi(): Boolean {
        // Back is consumed only after room info has loaded; before that it returns false and the
        // caller handles back.
        if (!isInitRoot || getChatRoomInfo() == null) return false
        minimizeRoom()
        return true
    }

    /**
     * Exits with isFinish false, so the activity is not finished here.
     */
    override fun finishCurrentToNext() {
        tuichuRoom(false)
    }

    override fun onDestroyAct() {
        super.onDestroyAct()
        releaseRoom()
    }

    override fun onDestroy() {
        // releaseRoom is reached from both onDestroyAct and onDestroy.
        releaseRoom()
        super.onDestroy()
    }

    /**
     * Cancels the combo countdown and the chat timer, and destroys each banner row's hide task and
     * each seat's voice and prop tasks, so none of them fires later.
     */
    private fun releaseRoom() {
        timeUtilLianji?.cancelTime()
        commentUtil?.cancelTimer()
        mListGiftData.forEach { it.giftHideInstance?.destroy() }
        mListMaiwei.forEach {
            it.executorObjInstanceVoice?.destroy()
            it.executorObjInstanceDaoju?.destroy()
        }
    }

    //=============================请求===============================

    private fun requestData(isFirst: Boolean = true) {
        if (isRequestRoomInfo) return
        isRequestRoomInfo = true
        // isFirst is true only from initData and retry; pushes and onResume pass false.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    isRequestRoomInfo = false
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomFragment, null)
                    val data = t.data
                    // Without data the empty state is shown and the room is not entered.
                    if (data == null) {
                        showEmptyNoDataView()
                        return
                    }
                    initViewData(data, isFirst)
                }

                override fun error(errorInfo: String) {
                    isRequestRoomInfo = false
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomFragment, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean, isFirst: Boolean) {
        // Fields are read from chatRoomDetails when present, falling back to the top-level bean.
        // The host id from details is used unless it is 0.
        val details = info.chatRoomDetails ?: info
        setChatRoomInfo(info)
        setHostUserId(if (details.hostUserId != 0) details.hostUserId else info.hostUserId)
        setOwnerId(getHostUserId())
        setAdmin(info.isAdmin)
        setEmcee(info.isEmcee)
        // Host and owner become 1 only when the host id is non-zero and equals the signed-in
        // user's id.
        val isMeHost = getHostUserId() != 0 && getHostUserId() == getUserId(mContext)
        setHost(if (isMeHost) 1 else 0)
        setOwner(if (isMeHost) 1 else 0)

        mView.findViewById<ImageView>(R.id.bg_img_room).setImageURL(details.chatRoomBgImgUrl)
        mView.findViewById<CircleImageView>(R.id.header_icon_img_room)
            .setCircleImageUrl(details.hostUserInfo?.headIcon ?: details.avatarUrl)
        mView.findViewById<TextViewApp>(R.id.name_text_room).text = details.name ?: ""
        // Shows thirdId, falling back to chatRoomId.
        mView.findViewById<TextViewApp>(R.id.id_text_room).text = "ID：${details.thirdId ?: details.chatRoomId}"
        initOnlineNum(details.onlineUserCount)
        initGuanzhuView()
        initGonggaoView()

        //麦位
        val maiweiList = info.microphoneUserList ?: details.microphoneUserList ?: ArrayList()
        // A partial refresh is used only on a refresh where the seat count is unchanged, for
        // example 8 seats before and after; the first load and any count change redraw everything.
        val isSameSize = !isFirst && maiweiList.size == mListMaiwei.size
        // The outgoing seat beans' voice tasks are destroyed because the response's new beans
        // replace them in the list.
        mListMaiwei.forEach { it.executorObjInstanceVoice?.destroy() }
        mListMaiwei.clear()
        mListMaiwei.addAll(maiweiList)
        // A copy of the seat list is stored on the room info, so later changes to mListMaiwei do
        // not alter it.
        info.currentMaiweiPersonList = ArrayList(mListMaiwei)
        if (isSameSize) {
            //麦位数不变时局部刷新，避免头像闪烁
            mAdapterMaiwei?.notifyItemRangeChanged(0, mListMaiwei.size, REFRESH_ITEM_ROOM_PERSON)
        } else {
            mAdapterMaiwei?.notifyDataSetChanged()
        }
        //观众
        mListGuanzhong.clear()
        mListGuanzhong.addAll(info.onlineUserList ?: details.onlineUserList ?: ArrayList())
        mAdapterGuanzhong?.notifyDataSetChanged()
        // The bottom bar and the more grid depend on whether the user is on a seat, so they are
        // rebuilt after the seat list.
        initBotView()
        initMoreList()

        // Entering happens only on the first load; refreshes update the screen only.
        if (isFirst) {
            enterRoom()
        }
    }

    /**
     * 进房：语音、房间 WebSocket、前台服务
     */
    private fun enterRoom() {
        // The floating window gets the room info, and the chat-room socket is marked as not closed
        // before it connects.
        FloatUtil.setChatRoomInfo(getChatRoomInfo(), false)
        ChatRoomInstance.initTRTCCloud()
        // Role flag is 1 when the user is host or on a seat, else 0.
        ChatRoomInstance.enterRoom(mContext, objectId, getHostUserId(), if (isMineShangmai()) 1 else 0)
        mContext.setCloseWebSocketChatRoomFromMainAct(false)
        WebSocketChatRoomUtil.getInstance()?.startWebSocket(objectId.toString())
        ForegroundService.startService(App.instance(), "正在直播间中", objectId)
        //进房提示
        val tip = JPushBean()
        tip.pushType = WebSocketEvent.WEB_SOCKET_TYPE_JIARU_ROOM_TIP
        tip.content = "欢迎来到直播间，请文明发言"
        addComment(tip)
    }

    private fun initOnlineNum(num: Int) {
        // Negative counts, which repeated leave pushes can produce, are shown as 0.
        mView.findViewById<TextViewApp>(R.id.online_num_text_room).text = "${Math.max(num, 0)}人"
    }

    private fun initGuanzhuView() {
        val info = getChatRoomInfo() ?: return
        // The follow button shows only to non-hosts who do not follow the room yet.
        mView.findViewById<TextViewApp>(R.id.guanzhu_text_room).visibility =
            if (isHost() != 0 || info.isFollowChatRoom != 0) View.GONE else View.VISIBLE
    }

    private fun initGonggaoView() {
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
        val notice = details?.noticeText ?: ""
        mView.findViewById<TextViewApp>(R.id.gonggao_text_room).text = if (notice.isEmpty()) "公告" else notice
    }

    private fun initBotView() {
        val isShangmai = isMineShangmai()
        mView.findViewById<TextViewApp>(R.id.lianmai_text_room).visibility = if (isHost() != 0) View.GONE else View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.lianmai_text_room).text = if (isShangmai) "下麦" else "连麦"
        mView.findViewById<ImageView>(R.id.maike_img_room).visibility = if (isShangmai) View.VISIBLE else View.GONE
        // Selected when the own seat is muted. It is also selected when there is no own seat,
        // because null is not equal to 0; a host without a seat bean shows a visible, selected
        // mic.
        mView.findViewById<ImageView>(R.id.maike_img_room).isSelected = getMineMaiwei()?.isBlanking != 0
    }

    private fun getMineMaiwei(): PersonInfoBean? {
        val userId = getUserId(mContext)
        // A user id of 0 matches no seat.
        if (userId == 0) return null
        return mListMaiwei.firstOrNull { it.userInfo?.userId == userId }
    }

    /**
     * 自己在麦位上（主播算在麦上）
     */
    private fun isMineShangmai(): Boolean {
        // The host counts as on a seat even without an entry in the seat list.
        return isHost() != 0 || getMineMaiwei() != null
    }

    /**
     * 关注/取消关注房间；退出前关注时 isTuichu 为 true
     */
    private fun requestCareRoom(isTuichu: Boolean) {
        val info = getChatRoomInfo() ?: return
        val body = BaseRequestBody.GuanzhuInfo()
        body.chatRoomId = objectId.toString()
        // Sends 1 to follow and 0 to unfollow, chosen from the current flag.
        body.status = if (info.isFollowChatRoom == 0) "1" else "0"
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.careRoom(body), mContext, this,
            object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomFragment, null, 1)
                    // The flag is flipped locally after success instead of reloading the room.
                    info.isFollowChatRoom = if (info.isFollowChatRoom == 0) 1 else 0
                    (mContext as Activity).showToastCenterText(t.msg)
                    initGuanzhuView()
                    // When leaving, the room is exited whether the follow succeeded or failed.
                    if (isTuichu) tuichuRoom(true)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomFragment, errorInfo, null, 1)
                    if (isTuichu) tuichuRoom(true)
                }
            })
    }

    /**
     * 修改公告
     */
    fun requestUpdateGonggao(content: String) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.text = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.updateRoomGonggao(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomFragment, null, 1)
                    (mContext as Activity).showToastCenterText("公告已更新")
                    val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
                    // Writes the notice into the same bean that initGonggaoView reads, so no
                    // reload is needed.
                    details?.noticeText = content
                    initGonggaoView()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 连麦须知（缓存）；来自点击时打开连麦申请
     */
    fun requestLianmaixuzhi(isFromClick: Boolean) {
        // A cached notice skips the request. An empty response or an error leaves the cache empty,
        // so the next call asks again, but a tap still opens the dialog.
        if (lianmaixuzhiStr.isNotEmpty()) {
            if (isFromClick) openLianmaiDialog()
            return
        }
        // The loading dialog is shown only when called from a tap.
        if (isFromClick) mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(10), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    mContext.showDialogLoading(false)
                    lianmaixuzhiStr = t.data ?: ""
                    if (isFromClick) openLianmaiDialog()
                }

                override fun error(errorInfo: String) {
                    mContext.showDialogLoading(false)
                    lianmaixuzhiStr = ""
                    if (isFromClick) openLianmaiDialog()
                }
            })
    }

    private fun openLianmaiDialog() {
        val fragment = LianmaiSetDialogFragment.newInstance(objectId, 0, LianmaiSetDialogFragment.ENTRY_TYPE_NORMAL, true, lianmaixuzhiStr)
        fragment.show(mContext.supportFragmentManager, LianmaiSetDialogFragment::class.java.name)
    }

    /**
     * 下麦
     */
    private fun requestXiamai() {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        // Sends the own seat index, or null when the user has no seat bean.
        body.wheatBit = getMineMaiwei()?.wheatBit?.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xiamai(body), mContext, this,
            ZhiboRoomFragmentXiamaiConfirmObserver(this, mContext))
    }

    /**
     * 开麦/闭麦
     */
    private fun requestKaimaiBimai() {
        val mine = getMineMaiwei() ?: return
        // isBlanking 0 means the mic is open, so this call closes it (status 1); any other value
        // reopens it (status 0).
        val isBimai = mine.isBlanking == 0
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.status = if (isBimai) "1" else "0"
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.kaimaibimai(body), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomFragment, null, 1)
                    mine.isBlanking = if (isBimai) 1 else 0
                    // Local audio changes only after the server accepts; then the bottom bar
                    // redraws and every seat gets the voice payload.
                    ChatRoomInstance.muteLocalAudio(mContext, isBimai)
                    initBotView()
                    mAdapterMaiwei?.notifyItemRangeChanged(0, mListMaiwei.size, REFRESH_ITEM_VOICE_ANIM)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 公屏发言
     */
    private fun requestSendChatRoomMsg(content: String) {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.text = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatRoomMsg(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                // Success needs no local change here; errors are shown as a plain toast.
                override fun next(t: BaseResponse<JPushBean>) {
                }

                override fun error(errorInfo: String) {
                    (mContext as Activity).showToast(errorInfo)
                }
            })
    }

    /**
     * 分享：先取房间分享链接
     */
    private fun requestFenxiangConfig() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingConfigRoom(objectId), mContext, this,
            FenxiangRoomObserver(this, mContext))
    }

    /**
     * 站内分享房间给好友
     */
    fun requestFenxiangRoom(userId: Int) {
        // Returns before any request when room info is missing.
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
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomFragment, null, 1)
                    (mContext as Activity).showToastCenterText("已分享房间")
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomFragment, errorInfo, null, 1)
                }
            })
    }

    //=============================退出===============================

    /**
     * 未关注的观众退出前提示关注
     */
    private fun tuichuRoomBefore() {
        val info = getChatRoomInfo()
        // No follow prompt when room info is missing, for the host, or for users who already
        // follow.
        if (info == null || isHost() != 0 || info.isFollowChatRoom != 0) {
            tuichuRoom(true)
            return
        }
        val details = info.chatRoomDetails ?: info
        val dialog = GuanzhuTuichuDialogFragment.newInstance(details.hostUserInfo?.headIcon ?: details.avatarUrl, details.name)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Confirming follows and then exits through the follow callback; dismissing exits at
            // once.
            override fun onConfirmClick() {
                requestCareRoom(true)
            }

            override fun onDismissClick() {
                tuichuRoom(true)
            }
        }
        dialog.show(mContext.supportFragmentManager, GuanzhuTuichuDialogFragment::class.java.name)
    }

    /**
     * 退出房间：停止语音、断开房间连接、清除悬浮信息
     */
    private fun tuichuRoom(isFinish: Boolean) {
        if (isFinishRoom) return
        // Set before any other step, so repeated calls do nothing.
        isFinishRoom = true
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.tuichuRoom(body), mContext, mContext,
            ZhiboRoomFragmentTuichuRoomObserver(mContext), false)
        // Background music playing in the voice room is stopped and cleared before leaving.
        if (ChatRoomInstance.currentMusicId != 0) {
            ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
        }
        ChatRoomInstance.exitRoom(mContext)
        // Marks the room socket as closed before closing it, then clears the floating window's
        // room and chat copy.
        mContext.setCloseWebSocketChatRoomFromMainAct(true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.commentList.clear()
        // With isFinish false, finishing the activity is left to the caller.
        if (isFinish) {
            mContext.finish()
        }
    }

    /**
     * 最小化：保留语音与连接，公屏交给悬浮窗
     */
    private fun minimizeRoom() {
        // The floating chat list is cleared before copying, so messages from an earlier room are
        // not mixed in.
        FloatUtil.setChatRoomInfo(getChatRoomInfo(), false)
        FloatUtil.commentList.clear()
        commentUtil?.let { FloatUtil.commentList.addAll(it.mListComment) }
        mContext.finish()
    }

    //=============================弹框===============================

    private fun openGonggaoDialog() {
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo() ?: return
        // Hosts and admins get the editable notice dialog; everyone else gets the read-only one.
        if (isHost() != 0 || isAdmin() != 0) {
            val dialog = GonggaoDialogFragment.newInstance(details.noticeText ?: "")
            dialog.mOnDismissListener = GonggaoListener(this)
            dialog.show(mContext.supportFragmentManager, GonggaoDialogFragment::class.java.name)
        } else {
            GonggaoTipDialogFragment.newInstance(details.noticeText ?: "")
                .show(mContext.supportFragmentManager, GonggaoTipDialogFragment::class.java.name)
        }
    }

    private fun openPinglunDialog(atUserInfo: PersonInfoBean? = null) {
        // When a user is given, the input is prefilled with "@nickname ", ending in a space.
        val dialog = InputContentDialogFragment.newInstance("", "说点什么...", if (atUserInfo != null) "@${atUserInfo.nickname ?: ""} " else "", 100)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // Blank input is not sent.
                if (content.isNotBlank()) {
                    requestSendChatRoomMsg(content)
                }
            }
        }
        dialog.show(mContext.supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    private fun openPersonListDialog() {
        val info = getChatRoomInfo() ?: return
        ChatRoomPersonListDialogFragment.newInstance(objectId, 0, isOwner(), isAdmin(), isEmcee(), getHostUserId(), info,
            (info.chatRoomDetails ?: info).onlineUserCount)
            .show(mContext.supportFragmentManager, ChatRoomPersonListDialogFragment::class.java.name)
    }

    private fun openUserInfoDialog(userId: Int) {
        if (userId == 0) return
        // The first argument is 0 only when the user is neither host nor an official account;
        // otherwise it is 1.
        ChatRoomUserInfoDialogFragment.newInstance(if (isHost() == 0 && isGuanfang() == 0) 0 else 1, isAdmin(), isEmcee(),
            userId, objectId, getHostUserId(), getChatRoomInfo())
            .show(mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }

    private fun openGiftDialog(selectPerson: PersonInfoBean?) {
        val dialog = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, objectId, getHostUserId(),
            getChatRoomInfo(), selectPerson)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // The one-argument callback starts a combo, the typed variant only plays the opened
            // gift or the gift itself, and the no-argument one opens the recharge prompt.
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
     * 余额不足，去充值
     */
    fun openChongzhiJinbiDialog() {
        // Only one recharge prompt shows at a time; the reference is cleared when its dialog is
        // destroyed.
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

    //=============================连击送礼===============================

    /**
     * 礼物框送出后：播动画，显示连击按钮
     */
    private fun startLianji(giftInfo: GiftListInfoBean.GiftListBean) {
        lianjiGiftInfo = giftInfo
        lianjiGiftNum = giftInfo.num
        mView.findViewById<TextViewApp>(R.id.shuliang_tip_text_lianji).text = lianjiGiftNum.toString()
        // Shows count times unit price before formatting; for example 10 gifts at 52 give 520.
        mView.findViewById<TextViewApp>(R.id.shengbi_yue_tip_text_lianji).text = AppUtil.formatPrice(lianjiGiftNum * giftInfo.price)
        // A gift with openGift plays that result, a bundle plays each inner gift, and any other
        // gift plays itself.
        if (giftInfo.openGift != null) {
            loadGiftAnim(giftInfo.openGift)
        } else if (!giftInfo.giftList.isNullOrEmpty()) {
            giftInfo.giftList.forEach { loadGiftAnim(it) }
        } else {
            loadGiftAnim(giftInfo)
        }
        startTimeUtilLianji()
    }

    /**
     * 连击：再送一次同样的礼物
     */
    private fun requestSendGiftLianji() {
        val giftInfo = lianjiGiftInfo ?: return
        if (isRequestingSendGift) return
        isRequestingSendGift = true
        // The countdown stops while the resend request runs.
        timeUtilLianji?.cancelTime()
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        // The recipient falls back to the host when userId is 0, the gift id falls back to id, and
        // the count is at least 1.
        body.toUserId = (if (giftInfo.userId != 0) giftInfo.userId else getHostUserId()).toString()
        body.giftId = (if (giftInfo.giftId != 0) giftInfo.giftId else giftInfo.id).toString()
        body.num = Math.max(1, giftInfo.num).toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendGiftChatRoom(body), mContext, this,
            ZhiboRoomFragmentSendGiftLianjiObserver(giftInfo, this, mContext), false, true)
    }

    /**
     * 连击倒计时，归零后隐藏连击按钮
     */
    fun startTimeUtilLianji() {
        // Each call resets to 5 s. The timer is created once and started with a 1 s delay and a 1
        // s period: ticks show 4s, 3s, 2s, 1s, and the fifth tick hides the button.
        lianjiTime = LIANJI_SECONDS
        mView.findViewById<LinearLayout>(R.id.gift_lianji_layout).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.lianji_time_text).text = "${lianjiTime}s"
        if (timeUtilLianji == null) {
            timeUtilLianji = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    // Ticks after the view is gone are ignored.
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

    /**
     * 礼物特效排队播放：mp4 优先，其次 svga
     */
    fun loadGiftAnim(giftInfo: GiftListInfoBean.GiftListBean) {
        // Gifts with neither an mp4 nor an svga URL never enter the queue.
        if (giftInfo.mp4Url.isNullOrEmpty() && giftInfo.gifUrl.isNullOrEmpty()) return
        mListGiftAnim.add(giftInfo)
        // Starts the chain only when idle; otherwise the running chain reaches the new gift in
        // order.
        if (!isPlayingGiftAnim) playNextGiftAnim()
    }

    private fun playNextGiftAnim() {
        // An empty queue or a view that is gone ends the chain and clears the flag, so the next
        // loadGiftAnim starts it again.
        if (!isInitRoot || mListGiftAnim.isEmpty()) {
            isPlayingGiftAnim = false
            return
        }
        isPlayingGiftAnim = true
        val giftInfo = mListGiftAnim.removeAt(0)
        val parentLayout = mView.findViewById<FrameLayout>(R.id.gift_anim_layout)
        val isPlayed = if (!giftInfo.mp4Url.isNullOrEmpty()) {
            ModuleUtil.loadGiftAnimationMp4(mContext, giftInfo.mp4Url, "", mView.findViewById<AnimView>(R.id.anim_view_gift), parentLayout)
        } else {
            ModuleUtil.loadGiftAnimation(mContext, giftInfo.gifUrl, "", mView.findViewById<SVGAImageView>(R.id.svga_image_gift), parentLayout, giftInfo)
        }
        //动画时长未知，按固定间隔播放下一个
        val instance = ExecutorObjInstance()
        // Moves on after 4 s when the loader returned true, and at once when it returned false.
        instance.delayInvoke(mContext, if (isPlayed) 4000L else 0L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                // Each step uses its own ExecutorObjInstance, which is destroyed when it fires.
                instance.destroy()
                playNextGiftAnim()
            }
        })
    }

    /**
     * 送礼提示：同一人给同一人送同一礼物时累加到已有的一行
     */
    private fun addGiftSongchu(data: JPushBean) {
        val details = data.details ?: return
        // A row matches on sender, receiver and gift id; for example, user A sending user B the
        // same gift twice while its banner is showing.
        val index = mListGiftData.indexOfFirst {
            it.details?.sendUserId == details.sendUserId && it.details?.toUserId == details.toUserId
                    && it.details?.giftInfo?.id == details.giftInfo?.id
        }
        if (index >= 0) {
            mGiftPosition = index
            val bean = mListGiftData[index]
            // Adds at least 1, so a push with num 0 still counts once.
            bean.num = bean.num + Math.max(1, details.num)
            bean.isSelectBase = true
            mAdapterGiftSongchu?.notifyItemChanged(index)
            // Restarts the row's hide timer. If the row is off screen, its itemView is null and
            // the timer later removes the row without animating.
            initGiftsongchuAction(mView.findViewById<RecyclerView>(R.id.recycler_view_gift_songchu).findViewHolderForAdapterPosition(index)?.itemView, bean)
        } else {
            mGiftPosition = -1
            // With GIFT_SONGCHU_MAX (2) rows showing, the oldest row and its timer are dropped
            // first, so a third distinct gift evicts the first.
            if (mListGiftData.size >= GIFT_SONGCHU_MAX) {
                mListGiftData.removeAt(0).giftHideInstance?.destroy()
            }
            mListGiftData.add(data)
            mAdapterGiftSongchu?.notifyDataSetChanged()
        }
    }

    /**
     * 送礼提示的停留计时：到时滑出并移除
     */
    fun initGiftsongchuAction(itemView: View?, bean: JPushBean) {
        // One delayed task per row, stored on the bean, so merges and removal reach the same task.
        val instance = bean.giftHideInstance ?: ExecutorObjInstance().also { bean.giftHideInstance = it }
        instance.delayInvoke(mContext, GIFT_SONGCHU_DURATION, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                if (!isInitRoot) return
                val layout = itemView?.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji)
                if (layout == null) {
                    removeGiftSongchu(bean)
                    return
                }
                // Slides the row one screen width to the left while fading it out over 200 ms,
                // then resets translation and alpha so the reused view shows normally before the
                // bean is removed.
                ViewAnimator.animate(layout)
                    .translationX(0f, -AppUtil.getDisplayW().toFloat())
                    .alpha(1f, 0f)
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .onStop {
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
            // mGiftPosition is cleared only if it pointed at the removed index.
            if (mGiftPosition == index) mGiftPosition = -1
            mAdapterGiftSongchu?.notifyDataSetChanged()
        }
    }

    //=============================麦位===============================

    fun initRoomListData(position: Int, itemView: View, bean: PersonInfoBean) {
        val user = bean.userInfo
        // A seat is empty when it has no user or a user id of 0. The host's seat shows the host
        // label instead of its 1-based number, so position 0 would otherwise read 1.
        val isEmpty = user == null || user.userId == 0
        val isZhubo = !isEmpty && user.userId == getHostUserId()
        if (isEmpty) {
            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setImageResource(R.drawable.default_placeholder)
            // An empty seat shows the locked label only when mwIsForbidden is 0 and mwStatus is 2;
            // otherwise it shows the join label.
            itemView.findViewById<TextViewApp>(R.id.name_text).text = if (bean.mwIsForbidden == 0 && bean.mwStatus == 2) "已锁麦" else "连麦"
            itemView.findViewById<TextViewApp>(R.id.meili_text).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(user.headIcon)
            itemView.findViewById<TextViewApp>(R.id.name_text).text = user.nickname ?: ""
            itemView.findViewById<TextViewApp>(R.id.meili_text).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.meili_text).text = AppUtil.getFormatNumber(bean.charmValue)
        }
        itemView.findViewById<TextViewApp>(R.id.maiwei_num_text).text = if (isZhubo) "主播" else "${position + 1}"
        itemView.findViewById<ImageView>(R.id.bimai_tip_img).visibility = if (!isEmpty && bean.isBlanking != 0) View.VISIBLE else View.GONE
        initRoomListDataHeadTxk(itemView, bean)
        initRoomListDataVoice(itemView, bean)
        initRoomListDataDaoju(itemView, bean)
    }

    /**
     * 头像框
     */
    fun initRoomListDataHeadTxk(itemView: View, bean: PersonInfoBean) {
        val svgaImageView = itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk) ?: return
        val txkUrl = bean.userInfo?.avatarFrameInfo?.gifUrl
        // Hidden for empty seats or users without a frame; lastSvgaUrl is reset so a later frame
        // loads again.
        if (bean.userInfo == null || bean.userInfo.userId == 0 || txkUrl.isNullOrEmpty()) {
            svgaImageView.stopAnimation(true)
            svgaImageView.visibility = View.INVISIBLE
            bean.lastSvgaUrl = ""
            return
        }
        svgaImageView.visibility = View.VISIBLE
        // Reloads only when the URL changed or the animation stopped, so rebinding for a voice
        // refresh does not restart the frame.
        if (bean.lastSvgaUrl != txkUrl || !svgaImageView.isAnimating) {
            svgaImageView.stopAnimation(true)
            ModuleUtil.loadGiftAnimation(mContext, txkUrl, "", svgaImageView)
            bean.lastSvgaUrl = txkUrl
        }
    }

    /**
     * 说话的声浪，1.5 秒无新音量回调后停止
     */
    fun initRoomListDataVoice(itemView: View, bean: PersonInfoBean) {
        val voiceView = itemView.findViewById<View>(R.id.voice_tip_view) ?: return
        // The ring shows only while the speaking flag is set, the seat is not muted and mwStatus
        // is non-zero.
        val isShow = bean.isVoiceing != 0 && bean.isBlanking == 0 && bean.mwStatus != 0
        val visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        voiceView.visibility = visibility
        itemView.findViewById<View>(R.id.voice_tip_view2)?.visibility = visibility
        itemView.findViewById<View>(R.id.voice_tip_view3)?.visibility = visibility
        if (!isShow) {
            (voiceView.tag as? ViewAnimator)?.cancel()
            voiceView.tag = null
            return
        }
        // The running animator is kept in the view tag, so a rebind does not start a second one
        // and hiding can cancel it.
        if (voiceView.tag == null) {
            voiceView.tag = ViewAnimator.animate(voiceView).scale(1f, 1.3f).alpha(1f, 0f)
                .andAnimate(itemView.findViewById<View>(R.id.voice_tip_view2)).scale(1f, 1.2f).alpha(1f, 0f)
                .andAnimate(itemView.findViewById<View>(R.id.voice_tip_view3)).scale(1f, 1.1f).alpha(1f, 0f)
                .duration(800).repeatCount(-1).start()
        }
        // Each rebind while speaking re-arms the seat's one task with a 1500 ms delay, handing
        // VoiceTipCallBack the view and bean.
        val instance = bean.executorObjInstanceVoice ?: ExecutorObjInstance().also { bean.executorObjInstanceVoice = it }
        instance.delayInvoke(mContext, 1500, VoiceTipCallBack(itemView, bean))
    }

    /**
     * 麦位上的道具（表情）动画：猜拳/骰子先播动图，2 秒后定格结果，5 秒后消失
     */
    fun initRoomListDataDaoju(itemView: View, bean: PersonInfoBean) {
        val daojuImg = itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img) ?: return
        if (bean.isShowDaojuGif != 1 || bean.daojuUrl.isNullOrEmpty()) {
            // Values above 1 leave the image as it is; only 0 or less hides it.
            if (bean.isShowDaojuGif <= 0) daojuImg.visibility = View.GONE
            return
        }
        daojuImg.visibility = View.VISIBLE
        daojuImg.setImageURL(bean.daojuUrl)
        val instance = bean.executorObjInstanceDaoju ?: ExecutorObjInstance().also { bean.executorObjInstanceDaoju = it }
        // The seat's prop task runs DaojuTipCallBack at 2 s with a 48 dp size, then the closing
        // callback at 5 s, which destroys the task, resets the flag to 0 and clears the image.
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

    /**
     * 发道具（猜拳、骰子、表情）的人在麦上时，在其麦位上播放
     */
    private fun showDaoju(data: JPushBean) {
        val daojuInfo = data.daojuInfo ?: return
        val sendUserId = data.details?.sendUserId ?: return
        // Props appear on a seat only when their sender holds one; otherwise nothing is drawn
        // here.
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
        val adapter = ZhiboRoomListAdapter(list, this)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                val userId = bean.userInfo?.userId ?: 0
                // On an empty seat, only a non-host who is not on a seat can request to join; an
                // occupied seat opens that user's profile.
                if (userId == 0) {
                    //空麦位：观众申请连麦
                    if (isHost() == 0 && !isMineShangmai()) {
                        requestLianmaixuzhi(true)
                    }
                } else {
                    openUserInfoDialog(userId)
                }
            }
        })
        // Four seats per row. The grid does not nest-scroll, and change animations run with zero
        // duration.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initGuanzhongRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = PersonAdapter(list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // Falls back to the nested userInfo id; an id of 0 is ignored by
                // openUserInfoDialog.
                openUserInfoDialog(if (bean.userId != 0) bean.userId else bean.userInfo?.userId ?: 0)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initGiftSongchuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        val adapter = GiftSongchuAdapter(list, this)
        adapter.setOnItemClickListener(GiftSongchuItemClickListener())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // With no item animator, banner rows appear and disappear without default animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        return adapter
    }

    //=============================更多===============================

    private fun initMoreList() {
        mListMore.clear()
        // Rebuilt on each roomInfo load. The join-notice entry is added only when the user is off
        // a seat, and the mute entry reads isMuteRoom.
        mListMore.add(KindInfoBean().apply { name = "公告"; type = 1; imgResources = R.drawable.default_placeholder })
        mListMore.add(KindInfoBean().apply { name = "分享"; type = 2; imgResources = R.drawable.default_placeholder })
        mListMore.add(KindInfoBean().apply {
            name = "静音"; nameTitle = "取消静音"; type = 3
            imgResources = R.drawable.default_placeholder; imgResourcesLeft = R.drawable.default_placeholder
            isSelectBase = isMuteRoom
        })
        mListMore.add(KindInfoBean().apply { name = "最小化"; type = 4; imgResources = R.drawable.default_placeholder })
        if (!isMineShangmai()) {
            mListMore.add(KindInfoBean().apply { name = "连麦须知"; type = 5; imgResources = R.drawable.default_placeholder })
        }
        mAdapterMore?.notifyDataSetChanged()
    }

    private fun initMoreRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val adapter: BaseRecyclerAdapter<KindInfoBean> = MainActionRecyclerAdapter(list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                hideOrShowMoreInfoLayout(View.GONE)
                when (bean.type) {
                    1 -> openGonggaoDialog()
                    2 -> requestFenxiangConfig()
                    3 -> {
                        // Applies to users on seats at the moment of the tap, skipping empty seats
                        // and the user's own id.
                        isMuteRoom = !isMuteRoom
                        bean.isSelectBase = isMuteRoom
                        mListMaiwei.forEach {
                            val userId = it.userInfo?.userId ?: 0
                            if (userId != 0 && userId != getUserId(mContext)) {
                                ChatRoomInstance.muteRemoteAudio(mContext, userId.toString(), isMuteRoom)
                            }
                        }
                        mAdapterMore?.notifyItemChanged(position)
                    }
                    4 -> minimizeRoom()
                    5 -> {
                        // Shows a default title when the join notice has not been loaded.
                        val dialog = GonggaoTipDialogFragment.newInstance(lianmaixuzhiStr.ifEmpty { "连麦须知" })
                        dialog.mOnDismissListener = LianmaixuzhiDialogListener(this@ZhiboRoomFragment)
                        dialog.show(mContext.supportFragmentManager, GonggaoTipDialogFragment::class.java.name)
                    }
                }
            }
        })
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.adapter = adapter
        return adapter
    }

    //=============================公屏===============================

    private fun addComment(data: JPushBean) {
        val util = commentUtil ?: return
        val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
        //公屏关闭时只显示系统提示
        if (details != null && details.publicScreenStatus == 0 && data.pushType != WebSocketEvent.WEB_SOCKET_TYPE_JIARU_ROOM_TIP) return
        util.mListComment.add(data)
        // Keeps the newest 200 messages; adding the 201st drops the oldest.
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

    /**
     * TRTC 音量回调驱动麦位声浪
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInstance.ChatRoomCloudEvent) {
        if (!isInitRoot) return
        when (event.eventType) {
            ChatRoomInstance.EVENT_TYPE_YINLIANG_BIANHUA -> {
                val volumes = event.userVolumes ?: return
                for (volume in volumes) {
                    // Volumes of 10 or below are skipped. An empty user id is mapped to the local
                    // user, and non-numeric ids are skipped.
                    if (volume.volume <= 10) continue
                    val userId = if (volume.userId.isNullOrEmpty()) getUserId(mContext) else volume.userId.toIntOrNull() ?: continue
                    val index = mListMaiwei.indexOfFirst { it.userInfo?.userId == userId }
                    if (index >= 0) {
                        mListMaiwei[index].isVoiceing = 1
                        mAdapterMaiwei?.notifyItemChanged(index, REFRESH_ITEM_VOICE_ANIM)
                    }
                }
            }
            // When the exit from the previous voice room completes, this room is entered again
            // with the current role.
            ChatRoomInstance.EVENT_TYPE_EXIT_ROOM_LAST -> {
                //上一个语音房已退出，重新进房
                ChatRoomInstance.enterRoom(mContext, objectId, getHostUserId(), if (isMineShangmai()) 1 else 0)
            }
        }
    }

    /**
     * 资料卡「送礼物」：礼物面板选中该用户
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        if (!isInitRoot) return
        openGiftDialog(event.selectPersonInfo)
    }

    /**
     * 资料卡「@ta」：发言框带上 @昵称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.AteUserInfoEvent) {
        if (!isInitRoot) return
        openPinglunDialog(event.userInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        if (!isInitRoot) return
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // Pushes for other rooms are ignored; the ids are compared as strings.
        if (data.chatRoomId != objectId.toString()) return
        val mineId = getUserId(mContext)
        when (data.pushType) {
            WebSocketEvent.WEB_SOCKET_TYPE_JIARU_ROOM -> {
                val details = getChatRoomInfo()?.chatRoomDetails ?: getChatRoomInfo()
                details?.let {
                    // The online count is adjusted locally without a reload; leave pushes add no
                    // chat line.
                    it.onlineUserCount = it.onlineUserCount + 1
                    initOnlineNum(it.onlineUserCount)
                }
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
                // A chat push may also carry a prop, which is shown on the sender's seat.
                showDaoju(data)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_SHANGMAI_ROOM -> {
                // Switches the TRTC role to anchor when the user is sender or target, before the
                // reload redraws the seats.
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
                    // The local mic follows the push only when the user is the target; every
                    // listener reloads to redraw.
                    ChatRoomInstance.muteLocalAudio(mContext, data.pushType == WebSocketEvent.WEB_SOCKET_TYPE_BIMAI_ROOM)
                }
                requestData(false)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_SHEZHI_GUANLIYUAN_ROOM, WebSocketEvent.WEB_SOCKET_TYPE_QUXIAO_GUANLIYUAN_ROOM,
            WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_ROOM, WebSocketEvent.WEB_SOCKET_TYPE_SHEZHI_ZHUCHIREN_ROOM,
            WebSocketEvent.WEB_SOCKET_TYPE_QUXIAO_ZHUCHIREN_ROOM, WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_GONGPING_STATUS_ROOM,
            WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_MAIWEI_STATUS, WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_SUOMAI_STATUS -> requestData(false)
            WebSocketEvent.WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM -> {
                // Only the targeted user is removed, with the push's text or a default message.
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
                (mContext as Activity).showToastCenterText("直播已结束")
                // Exits without finishing, shows the end page to non-hosts with the push posted as
                // a sticky event, then finishes the activity.
                tuichuRoom(false)
                if (isHost() == 0) {
                    EventBusUtil.postSticky(ChatRoomFinishFragment.ChatRoomEndInfoEvent().also { it.data = data })
                    ViewPagerActivity.newInstance(mContext, 57, objectId)
                }
                mContext.finish()
            }
            WebSocketEvent.WEB_SOCKET_TYPE_LIANMAI_JIJIANG_JIESHU -> {
                if (data.details?.toUserId == mineId || data.details?.sendUserId == mineId) {
                    // Posted sticky so the page opened next can read the push after it starts.
                    val finishEvent = ZhiboLianmaiFinishFragment.ZhiboLianmaiEndInfoEvent()
                    finishEvent.data = data
                    EventBusUtil.postSticky(finishEvent)
                    ViewPagerActivity.newInstance(mContext, 70, objectId)
                }
                requestData(false)
            }
            WebSocketEvent.WEB_SOCKET_TYPE_LIANMAI_YUE_BUZU_TIP -> {
                if (data.details?.toUserId == mineId || data.details?.sendUserId == mineId) {
                    // Only the user named in the push sees the low-balance prompt, which shows the
                    // stored balance and the push text.
                    ChongzhiTipLianmaiDialogFragment.newInstance(getBanlance(mContext), ChongzhiTipLianmaiDialogFragment.ENTRY_TYPE_LIANMAIZHONG, data.content ?: "")
                        .show(mContext.supportFragmentManager, ChongzhiTipLianmaiDialogFragment::class.java.name)
                }
            }
        }
    }
}
