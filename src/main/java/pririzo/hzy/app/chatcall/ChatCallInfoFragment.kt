/*
 * Drives one voice or video call screen between the current user and the peer whose id arrives as
 * objectId: it plays a sound while ringing, sends call signals, joins a shared room, times the
 * call and tears it all down. The entry arguments pick the role (calling or called, voice or
 * video) and say whether the screen is reopening a call from the floating window, and initView
 * sets up the buttons and the first state from them. Call state moves through three channels: HTTP
 * requests for the call record, chat messages of outer msgType 5 whose JSON payload carries a call
 * code, and events from WebSocket pushes and ChatCallInstance. Shared flags such as
 * isTonghuazhong, isEnterRoom and isDestroyAct decide whether leaving the page ends the call or
 * hands it to FloatChatCallUtil. Two TimerUtil counters run alongside: one counts call seconds and
 * cancels an unanswered outgoing call, the other counts down to a low-balance hang-up.
 */
package pririzo.hzy.app.chatcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.chatcall_fragment_chatcall_info.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.custom.HuodongLingquDialogFragment
import pririzo.hzy.app.custom.SendGiftDialogFragment
import pririzo.hzy.app.mine.QianbaoInfoFragment
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.websocket.WebSocketEvent

/** 通话信息页面
 */
class ChatCallInfoFragment : BaseFragment() {

    /**
     * Kept so openChongzhiJinbiDialog can tell whether its dialog is already showing; the dialog's
     * onDestroy callback sets it back to null, so the next request builds a new one.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    /**
     * The peer's user id. It is the receiveUserId of every request sent here, the sender id that
     * incoming WebSocket chat messages must match, one half of the room id, and the key of the
     * remote video stream.
     */
    private var objectId: Int = 0

    /** 通话信息id */
    private var communicateTelephoneId: Int = 0

    /** 入口类型 */
    private var entryType: Int = 0

    /** 浮窗来源类型 */
    private var isFromFloat: Int = 0

    /** 通话信息用户信息 */
    private var userInfo: PersonInfoBean? = null

    /** 是否通话中 */
    private var isTonghuazhong: Boolean = false
    /** 页面销毁时是否退出房间 */
    private var isDestroyAct: Boolean = false

    /**
     * Delay and period in milliseconds, both 1000, passed to timerUtilTimeCall whenever the call
     * starts or resumes.
     */
    private val requestTimeDelayDurationCall = 1000L // 通话时间开启
    private val requestTimePeriodDurationCall = 1000L

    /**
     * Zero delay, so the call-seconds timer is started with no wait before its 1000 ms period.
     */
    private var requestCountTimeDelayDuration: Long = 0 // 计时开启
    private val requestCountTimeDuration = 1000L
    /** 计时器 */
    private var timerUtilCountTime: TimerUtil? = null
    /** 用于计时 */
    private var timeTotal = 0

    /**
     * The low-balance countdown uses the same pairing of zero delay and a 1000 ms period.
     */
    private var requestCountTimeDelayDurationYue: Long = 0 // 计时开启
    private val requestCountTimeDurationYue = 1000L
    /** 计时器 */
    private var timerUtilCountTimeYue: TimerUtil? = null
    /** 不足余额倒计时开始常量 */
    private val timeTotalYueDaojishi = 60
    /** 用于计时 */
    private var timeTotalYue = timeTotalYueDaojishi
    /** 是否退出最后一个房间 */
    private var isExitingLastRoom: Boolean = false
    /** 正在处理通话 */
    private var isChulitonghuaing: Boolean = false
    /** 正在取消通话 */
    private var isQuxiaotonghuaing: Boolean = false
    /** 正在结束通话 */
    private var isJieshutonghuaing: Boolean = false
    /** 是否已进入房间 */
    private var isEnterRoom: Boolean = false

    /** 视频主播视图是否为大图尺寸 */
    private var videoRemoteViewIsBig = true

    private var timerUtilTimeCall: TimerUtil? = null

    /**
     * The whole root_layout is handed to the base class as its empty-state layout.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**
     * newInstance writes these four keys. A missing key reads as 0, which is an outgoing voice
     * call with no call id and no float source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            isFromFloat = it.getInt("isFromFloat")
            objectId = it.getInt("objectId")
            communicateTelephoneId = it.getInt("communicateTelephoneId")
        }
    }

    /**
     * The four entry types split two ways. These two helpers split them by media (voice 0 and 1,
     * video 2 and 3), and the next two by direction (0 and 2 outgoing, 1 and 3 incoming), so each
     * type matches exactly one helper of each pair.
     */
    private fun isFromYuyinTonghua(): Boolean {
        return entryType == ENTRY_TYPE_FAQI_TONGHUA_YUYIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN
    }

    private fun isFromShipinTonghua(): Boolean {
        return entryType == ENTRY_TYPE_FAQI_TONGHUA_SHIPIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN
    }

    private fun isFromFaqiTonghua(): Boolean {
        return entryType == ENTRY_TYPE_FAQI_TONGHUA_YUYIN || entryType == ENTRY_TYPE_FAQI_TONGHUA_SHIPIN
    }

    private fun isFromShoudaoTonghua(): Boolean {
        return entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
        }
    }

    /**
     * Builds the root layout the first time the fragment becomes visible after its view exists;
     * onCreateView covers the case where it is already visible when created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (isInitRoot()) {
            } else {
                initRootLayout()
            }
        }
    }

    private fun initTimeUtilCall() {
        timerUtilTimeCall = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
            }
        })
    }

    /**
     * Cancels first so that calling this again does not leave a second schedule on top of the
     * first.
     */
    private fun startTimeUtilCall() {
        cancelTimeUtilCall()
        timerUtilTimeCall?.startTimer(mContext, requestTimeDelayDurationCall, requestTimePeriodDurationCall)
    }

    private fun cancelTimeUtilCall() {
        timerUtilTimeCall?.cancelTime()
    }

    /**
     * Timers and the sound stop on every destroy. The video, the floating window and the room are
     * torn down only when isDestroyAct is set, which only finishAct does. After minimising,
     * isDestroyAct is false, so the room stays joined for the floating window.
     */
    override fun onDestroyAct() {
        cancelTimeUtilCall()
        cancelTimerCountTimeYue()
        cancelTimerCountTime()

        AudioVibratorUtils.stopVoice(mContext.applicationContext)

        if (isDestroyAct) {
            if (isFromShipinTonghua()) {
                ChatCallInstance.stopLocalPreview(mContext)
                ChatCallInstance.stopAllRemoteView(mContext)
            }

            // Clearing the saved call info and closing the float view keeps no floating window
            // alive for a call that ended here.
            FloatChatCallUtil.setCallPersonInfo(null)
            FloatChatCallUtil.stopFloatView()
            requestExitRoom()
        }
        // 清空activity引用
        AppUtil.setLastActNull()
    }

    /**
     * Leaves the page without ending the call. While the low-balance countdown runs (timeTotalYue
     * below 60, e.g. 59 after one tick) it only shows the balance tip. In a call it saves
     * entryType, the call id and the elapsed seconds into userInfo for FloatChatCallUtil and
     * finishes. Before the call connects it does nothing. It returns true in every case.
     */
    fun finishRoom(): Boolean {
        if (timeTotalYue < timeTotalYueDaojishi) {
            mView.yue_buzu_tip_layout.visibility = View.VISIBLE
            return true
        } else {
            if (isTonghuazhong) {
                // With isDestroyAct false, onDestroyAct skips exitRoom, so the call goes on behind
                // the floating window.
                isDestroyAct = false

                userInfo?.entryType = entryType
                userInfo?.communicateTelephoneId = communicateTelephoneId
                userInfo?.timeTotal = timeTotal
                FloatChatCallUtil.setCallPersonInfo(userInfo)

                AppManager.clearCurrentActivity(mContext)
                mContext.finish()
            }
        }
        return true
    }

    /** 结束当前页面 */
    private fun finishAct() {
        // This must be set before finish(): onPause then skips saving float info, and onDestroyAct
        // stops the video and exits the room.
        isDestroyAct = true
        mContext.finish()
    }

    /**
     * A nonzero isFromFloat means the screen reopens a call already in progress, so initView skips
     * ringing and calling and goes straight to the in-call state.
     */
    private fun isFromFloatViewClick(): Boolean {
        return isFromFloat == FLOAT_FROM_TYPE_VIEW_CLICK
    }

    private fun isFromFloatViewYuebuzu(): Boolean {
        return isFromFloat == FLOAT_FROM_TYPE_YUE_BUZU
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Runs once the view exists. The timers are created here before any branch below can start
     * them, and FloatChatCallUtil is reset before this screen takes over the call.
     */
    override fun initView(mView: View) {
        initTimeUtilCall()
        // Any floating window left over is closed because this screen now shows the call; the
        // media flag is stored for the float view's later use.
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatChatCallUtil.setIsShipinTonghua(isFromShipinTonghua())

        initTimerCountTime()
        initTimerCountTimeYue()

        // Pushes view_temp_chat_call down by the status-bar height.
        viewSetLayoutParamsMarginLinear(mView.view_temp_chat_call, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        // userInfo comes from the sticky ChatCallUserInfoEvent. If none has arrived it is null,
        // and the avatar and name keep their layout defaults.
        userInfo?.let {

            mView.header_icon_img.setCircleImageUrl(it.headIcon)
            mView.name_text.text = it.nickname
        }

        mView.yue_buzu_tip_layout.visibility = View.GONE
        mView.close_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.yue_buzu_tip_layout.visibility = View.GONE
        }
        // Opens ViewPagerListActivity with type 17 and the title "余额", the same target the
        // recharge dialog's confirm opens.
        mView.quchongzhi_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.yue_buzu_tip_layout.visibility = View.GONE
            ViewPagerListActivity.newInstance(mContext, 17, "余额")
        }

        // Starting state for every entry: status text shown; call timer, action row and video-only
        // controls hidden. The float branches below switch to the in-call state.
        mView.qiehuan_tip_layout.visibility = View.GONE
        mView.liwu_tip_layout.visibility = View.GONE
        mView.hujiao_tip_text.visibility = View.VISIBLE
        mView.tonghua_shichang_tip_text.visibility = View.GONE
        mView.tonghua_shichang_tip_text.text = "通话时长"
        mView.tonghua_shichang_text.visibility = View.GONE
        mView.action_info_layout.visibility = View.INVISIBLE

        // 不是浮窗点击 则需要响铃
        if (!isFromFloatViewClick() && !isFromFloatViewYuebuzu()) {
            // The sound plays only for a fresh call. It is stopped by the answer button, by room
            // entry, by remote exit events, by room exit and in onDestroyAct.
            AudioVibratorUtils.playVoice(
                mContext.applicationContext,
                true,
                2,
                false,
                true
            )
        }
        // Both video views exist only for video calls; voice calls hide them.
        mView.video_view.visibility =
            if (isFromShipinTonghua()) View.VISIBLE else View.GONE
        mView.video_view_remote.visibility =
            if (isFromShipinTonghua()) View.VISIBLE else View.GONE
        if (isFromShipinTonghua()) {
            mView.name_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.hujiao_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.tonghua_shichang_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.tonghua_shichang_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.jingyin_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.yangshengqi_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.shouqi_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.guaduan_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.jieting_tip_text.setTextColor(mView.resources.getColor(R.color.white))
        }


        // Answering sends status 1 through requestChuliTonghua and chat code 6 side by side. This
        // side enters the room only after the code-6 message succeeds (see
        // requestSendAudioRequest), and the peer enters when it receives that message.
        mView.jieting_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AudioVibratorUtils.stopVoice(mContext.applicationContext)
            mView.jieting_tip_layout.visibility = View.GONE
            requestChuliTonghua(1)
            requestSendAudioRequest(
                6,
                if (isFromYuyinTonghua()) "[语音通话]" else "[视频通话]"
            )
        }
        // Minimise: the same steps as finishRoom, but without its isTonghuazhong check.
        mView.shouqi_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 不足余额
            if (timeTotalYue < timeTotalYueDaojishi) {
                mView.yue_buzu_tip_layout.visibility = View.VISIBLE
            } else {
                isDestroyAct = false

                userInfo?.entryType = entryType
                userInfo?.communicateTelephoneId = communicateTelephoneId
                userInfo?.timeTotal = timeTotal
                FloatChatCallUtil.setCallPersonInfo(userInfo)

                AppManager.clearCurrentActivity(mContext)
                mContext.finish()
            }
        }
        // Hang-up has four outcomes. In a call, either side ends it with requestJieshuTonghua plus
        // code 7. While ringing, the callee rejects with status 2 plus code 5, and the caller
        // cancels with requestQuxiaoTonghua plus code 4. The page closes only when the chat
        // message succeeds, through finishAct in requestSendAudioRequest.
        mView.guaduan_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (isFromShoudaoTonghua()) {
                if (isTonghuazhong) {
                    requestJieshuTonghua()
                    requestSendAudioRequest(
                        7,
                        "[通话结束]"
                    )
                } else {
                    requestChuliTonghua(2)
                    requestSendAudioRequest(
                        5,
                        "[拒绝通话]"
                    )
                }
            } else {
                if (isTonghuazhong) {
                    requestJieshuTonghua()
                    requestSendAudioRequest(
                        7,
                        "[通话结束]"
                    )
                } else {
                    requestQuxiaoTonghua()
                    requestSendAudioRequest(
                        4,
                        "[取消通话]"
                    )
                }


            }
        }
        // The selected state mirrors ChatCallInstance.isMuteLocalAudio at setup. After that, each
        // tap flips it and passes the new state to muteLocalAudio.
        mView.jingyin_tip_text.isSelected = ChatCallInstance.isMuteLocalAudio
        mView.jingyin_tip_text.setOnClickListener {
            mView.jingyin_tip_text.isSelected = !mView.jingyin_tip_text.isSelected
            if (mView.jingyin_tip_text.isSelected) {
                ChatCallInstance.muteLocalAudio(mContext, true)
            } else {
                ChatCallInstance.muteLocalAudio(mContext, false)
            }
        }
        // Selected means audio route 0. Tapping flips between route 0 and route 1, and the initial
        // state is read back from getAudioRoute.
        mView.yangshengqi_tip_text.isSelected = ChatCallInstance.getAudioRoute() == 0
        mView.yangshengqi_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.yangshengqi_tip_text.isSelected = !mView.yangshengqi_tip_text.isSelected
            if (mView.yangshengqi_tip_text.isSelected) {
                ChatCallInstance.setAudioRoute(mContext, 0)
            } else {
                ChatCallInstance.setAudioRoute(mContext, 1)
            }
        }
        mView.liwu_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            sendGiftDialog()
        }
        // Its layout is shown only once a video call is connected, in the float branch or on the
        // room-entered event.
        mView.qiehuan_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            ChatCallInstance.switchCamera(mContext)
        }

        // Any local or remote video still running is stopped before the branches below start the
        // preview again.
        if (isFromShipinTonghua()) {
            ChatCallInstance.stopLocalPreview(mContext)
            ChatCallInstance.stopAllRemoteView(mContext)
        }

        // 不是浮窗点击进入 显示呼叫状态
        if (!isFromFloatViewClick() && !isFromFloatViewYuebuzu()) {
            // 发起的通话需要发通话请求
            if (isFromFaqiTonghua()) {
                // Caller path. No answer button is shown, and for video the local preview starts
                // at once, before the peer has answered.
                mView.hujiao_tip_text.text = "正在呼叫..."
                mView.jieting_tip_layout.visibility = View.GONE
                // 如果是视频通话 则需要开启本地视频预览
                if (isFromShipinTonghua()) {
                    ChatCallInstance.startLocalPreview(mContext, mView.video_view)
                }
                // 没有通话id时先发起通话
                if (communicateTelephoneId <= 0) {
                    requestFaqiTonghua()
                } else {
                    // 发送呼叫消息
                    requestSendAudioRequest(
                        if (isFromYuyinTonghua()) 2 else 3,
                        if (isFromYuyinTonghua()) "[语音通话]" else "[视频通话]"
                    )
                }
            } else {
                // Callee path. For video the local preview starts while ringing, and the answer
                // layout is shown.
                if (isFromShipinTonghua()) {
                    ChatCallInstance.startLocalPreview(mContext, mView.video_view)
                }
                mView.hujiao_tip_text.text = "正在呼叫你..."
                // 接听显示
                mView.jieting_tip_layout.visibility = View.VISIBLE
            }
        }

        // Reopening from the float window: the call is treated as connected, so the page jumps to
        // the in-call layout and resumes both timers; startTimerCountTime takes timeTotal from
        // userInfo.
        if (isFromFloatViewClick() || isFromFloatViewYuebuzu()) {
            isTonghuazhong = true
            // 视频通话 缩小本地画面并显示对方画面
            if (isFromShipinTonghua()) {
                // Local video shrinks to a 108 by 168 dp box with 16 dp margins, while the peer's
                // stream is bound to video_view_remote. The same layout change runs when the
                // room-entered event arrives.
                viewSetLayoutParamsWh(
                    mView.video_view_layout,
                    AppUtil.dp2px(108F),
                    AppUtil.dp2px(168F)
                )
                viewSetLayoutParamsMarginFrame(
                    mView.video_view_layout,
                    AppUtil.dp2px(16F),
                    AppUtil.dp2px(16F),
                    AppUtil.dp2px(16F),
                    AppUtil.dp2px(16F)
                )
                ChatCallInstance.startLocalPreview(mContext, mView.video_view)
                ChatCallInstance.setRemoteRenderParams(mContext, objectId.toString())
                ChatCallInstance.startRemoteView(
                    mContext,
                    objectId.toString(),
                    mView.video_view_remote
                )
                mView.qiehuan_tip_layout.visibility = View.VISIBLE
                mView.liwu_tip_layout.visibility = View.VISIBLE
                mView.header_icon_img.visibility = View.GONE
                mView.name_text.visibility = View.GONE
            }
            AudioVibratorUtils.stopVoice(mContext.applicationContext)
            // 通话中显示
            mView.hujiao_tip_text.visibility = View.GONE
            mView.tonghua_shichang_tip_text.visibility = View.VISIBLE
            mView.tonghua_shichang_text.visibility = View.VISIBLE
            mView.action_info_layout.visibility = View.VISIBLE

            startTimerCountTime()
            startTimeUtilCall()

            mView.jieting_tip_layout.visibility = View.GONE
        }

        // 从余额不足界面进来
        if (isFromFloatViewYuebuzu()) {
            // On a low-balance reopen the countdown starts at once; on this new fragment
            // timeTotalYue begins at 60.
            mView.yue_buzu_tip_layout.visibility = View.VISIBLE

            startTimerCountTimeYue()
        }
    }

    /** 礼物动画 */
    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        // All animation is skipped when getPingbiLiwuTip is true. Otherwise a non-empty mp4 URL
        // takes precedence over the gif URL.
        if (!mContext.getPingbiLiwuTip()) {
            if (!info.mp4Url.isNullOrEmpty()) {
                ModuleUtil.loadGiftAnimationMp4(mContext, info.mp4Url, "", null, mView.root_layout_parent)
            } else {
                ModuleUtil.loadGiftAnimation(mContext, info.gifUrl, "", null, mView.root_layout_parent)
            }
        }
    }

    /** 发送礼物弹框 */
    private fun sendGiftDialog() {

        // The gift dialog reports back through the three onConfirmClick overloads below.
        val dialogFragment =
            SendGiftDialogFragment.newInstance(
                0,
                0,
                objectId
            )
        dialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                // Gift sent: posts SendGiftInfoEvent with the peer id as conversation id. It then
                // animates openGift if set, else each item of a non-empty giftList, else the gift
                // itself; for example, a giftList of three plays three animations.
                override fun onConfirmClick(info: BaseDataBean) {
                    if (info is GiftListInfoBean.GiftListBean) {
                        val event = ChatActivityCustom.SendGiftInfoEvent()
                        event.conversationId = objectId.toString()
                        event.giftInfo = info
                        EventBusUtil.post(event)
                        //礼物飘屏
                        if (info.openGift != null) {
                            loadGiftAnim(info.openGift)
                        } else if (info.giftList != null) {
                            if (info.giftList.isNotEmpty()) {
                                for (giftInfo in info.giftList) {
                                    loadGiftAnim(giftInfo)
                                }
                            } else {
                                loadGiftAnim(info)
                            }
                        } else {
                            loadGiftAnim(info)
                        }
                        mContext.showToastCenterText("礼物已送出")

                    }
                }

                // In this overload the animation is openGift if present, otherwise the gift. A
                // non-empty openGiftList also opens HuodongLingquDialogFragment with the same
                // info.
                override fun onConfirmClick(
                    type: Int,
                    info: BaseDataBean
                ) {
                    if (info is GiftListInfoBean.GiftListBean) {

                        //礼物飘屏
                        if (info.openGift != null) {
                            loadGiftAnim(info.openGift)
                        } else {
                            loadGiftAnim(info)
                        }
                        //免费礼物领取
                        if (info.openGiftList != null) {
                            if (info.openGiftList.isNotEmpty()) {
                                HuodongLingquDialogFragment.newInstance(info)
                                    .show(
                                        mContext.supportFragmentManager,
                                        HuodongLingquDialogFragment::class.java.name
                                    )
                            }
                        }
                    }

                }

                // The no-argument confirm calls setClearAlpha(false) on the gift dialog and then
                // opens the recharge dialog.
                override fun onConfirmClick() {
                    dialogFragment.setClearAlpha(false)
                    openChongzhiJinbiDialog()
                }
            }
        dialogFragment.show(
            mContext.supportFragmentManager,
            SendGiftDialogFragment::class.java.name
        )
    }

    /** 充值金币弹框 */
    private fun openChongzhiJinbiDialog() {

        // Returns early so two recharge dialogs never stack when confirm fires again while one is
        // showing.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip =
            ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    ViewPagerListActivity.newInstance(
                        mContext,
                        17,
                        "余额"
                    )
                }

                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }
            }
        mFragmentChongzhiTip?.show(
            mContext.supportFragmentManager,
            ChongzhiTipDialogFragment::class.java.name
        )
    }

    /** 发起通话请求 */
    private fun requestFaqiTonghua() {

        // The same DeleteChatInfo body type carries every call request in this class.
        val info = BaseRequestBody.DeleteChatInfo()
        /* 接收信息用户id（对方的userId） */
        info.receiveUserId = objectId.toString()
        /* 通话类型（1:语音通话 2:视频通话） */
        info.type = if (isFromYuyinTonghua()) "1" else "2"

        val observable = BaseRequestUtil.getHttpApi()
            .faqitonghua(info)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                // The call id from the response is stored before the call message is sent, because
                // requestSendAudioRequest embeds communicateTelephoneId in its payload. A missing
                // body or an id of 0 or less ends the page.
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatCallInfoFragment, null, 1)
                    t.getData()?.let { it1 ->
                        communicateTelephoneId = it1.communicateTelephoneId

                        requestSendAudioRequest(
                            if (isFromYuyinTonghua()) 2 else 3,
                            if (isFromYuyinTonghua()) "[语音通话]" else "[视频通话]"
                        )
                    }
                    if (communicateTelephoneId <= 0) {
                        mContext.showToast("发起通话失败")
                        // 无法通话，结束界面
                        finishAct()
                    }
                }

                // A failed request also closes the screen, since there is no call to wait on.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatCallInfoFragment,
                        errorInfo,
                        null,
                        1
                    )
                    // 无法通话，结束界面
                    finishAct()
                }
            }
        )
    }

    /** 取消通话请求 */
    private fun requestQuxiaoTonghua() {
        // Cancel, end and answer/reject requests share one pattern: skip without a call id, skip
        // while the same request is still in flight, and clear the flag on both success and error
        // so a later tap can try again.
        if (communicateTelephoneId <= 0) {
            return
        }
        if (isQuxiaotonghuaing) {
            return
        }
        isQuxiaotonghuaing = true
        val info = BaseRequestBody.DeleteChatInfo()
        /* 通话id */
        info.communicateTelephoneId = communicateTelephoneId.toString()

        val observable = BaseRequestUtil.getHttpApi()
            .quxiaoTonghua(info)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    isQuxiaotonghuaing = false
                }

                override fun error(errorInfo: String) {
                    isQuxiaotonghuaing = false
                }
            }
        )
    }

    /** 结束通话请求 */
    private fun requestJieshuTonghua() {
        if (communicateTelephoneId <= 0) {
            return
        }
        if (isJieshutonghuaing) {
            return
        }
        isJieshutonghuaing = true
        val info = BaseRequestBody.DeleteChatInfo()
        /* 通话id */
        info.communicateTelephoneId = communicateTelephoneId.toString()

        val observable = BaseRequestUtil.getHttpApi()
            .jieshuTonghua(info)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    isJieshutonghuaing = false
                }

                override fun error(errorInfo: String) {
                    isJieshutonghuaing = false
                }
            }
        )
    }

    /** 处理通话 reject拒绝 answer接听 */
    private fun requestChuliTonghua(
        status: Int//1-接听 2-拒绝
    ) {
        if (communicateTelephoneId <= 0) {
            return
        }
        if (isChulitonghuaing) {
            return
        }
        isChulitonghuaing = true
        val info = BaseRequestBody.DeleteChatInfo()
        /* 通话id */
        info.communicateTelephoneId = communicateTelephoneId.toString()
        info.status = status.toString()

        val observable = BaseRequestUtil.getHttpApi()
            .chuliTonghuaStatus(info)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    isChulitonghuaing = false
                }

                override fun error(errorInfo: String) {
                    isChulitonghuaing = false
                }
            }
        )
    }

    /** 通话详情 */
    private fun requestTonghuaInfo() {
        if (communicateTelephoneId <= 0) {
            return
        }

        val observable = BaseRequestUtil.getHttpApi()
            .tonghuaInfo(communicateTelephoneId)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatCallInfoFragment, null, 1)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatCallInfoFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }

    //建立websocket链接
    private fun startWebSocketService() {
        // Clears the setCloseWebSocketFromMainAct flag, then asks App to start the socket service.
        // This runs on every resume, and an Application of another type starts nothing.
        mContext.setCloseWebSocketFromMainAct(false)
        val app = mContext.application
        if (app is App) {
            app.startWebSocketService()
        }
    }

    /** 接收通话对方的用户信息 */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallUserInfoEvent) {
        // Because the subscription is sticky, an event posted before this fragment subscribed is
        // still delivered. It supplies the avatar, the name and, on a float reopen, the saved
        // timeTotal.
        userInfo = event.userInfo
    }

    override fun onStart() {
        super.onStart()
        // Drops all sticky events once the fragment starts, so the user-info event is not
        // delivered again to a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    //接收到消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {

        // Messages that fail to parse or carry no data are ignored.
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val data = webSocketBean?.data
        if (data == null) {
            return
        }

        LogUtil.show(
            "WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}",
            "WebSocketUtil"
        )

        when (data.pushType) {
            // pushType 10 shows the balance tip and starts the 60-second countdown; a later
            // ChongzhiSuccessEvent cancels it.
            10 -> {
                // 余额不足
                mView.yue_buzu_tip_layout.visibility = View.VISIBLE

                // 余额不足，开始倒计时自动挂断
                startTimerCountTimeYue()
            }
            1 -> {
                // Only messages whose sender is the peer are handled.
                if (data.details.sendUserId != objectId) {
                    return
                }
                val info = data.details
                info.id = data.details.id
                info.msgType = data.details.msgType
                info.sendUserId = data.details.sendUserId
                info.sendUserHeadIcon = data.details.sendUserHeadIcon
                info.sendUserNickname = data.details.sendUserNickname
                info.content = data.details.content
                info.sendTime = data.details.sendTime
                // The call code lives in the JSON content as ChatInfoExtBean.msgType, the same
                // field requestSendAudioRequest writes. Codes 4, 5 and 7 close the page, and 6
                // starts room entry; this is the caller's path, since the callee enters after its
                // own code 6 is sent.
                info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                // 状态
                info.chatInfoExtBean?.let { msgContent ->
                    when (msgContent.msgType) {
                        4 -> {
                            // 取消通话
                            mContext.showToast("取消通话")
                            finishAct()
                        }
                        5 -> {
                            // 拒绝通话
                            mContext.showToast("拒绝通话")
                            finishAct()
                        }
                        6 -> {
                            // 接听
                            requestEnterRoom()
                        }
                        7 -> {
                            // 结束通话 对方挂断
                            mContext.showToast("对方已挂断")
                            finishAct()
                        }
                    }
                }

                // Gift animations play only while this activity is in the foreground, and only for
                // chat msgType 5 whose payload has giftInfo. Call signals from
                // requestSendAudioRequest also use outer msgType 5, so the giftInfo check is what
                // decides whether an animation plays.
                if (AppManager.isForeground(
                        mContext,
                        mContext::class.java.name
                    )
                ) {
                    if (!info.content.isNullOrEmpty()) {
                        if (info.msgType == 5) {
                            info.chatInfoExtBean =
                                AppUtil.getChatExtBean(info.content)
                            if (info.chatInfoExtBean != null) {
                                if (info.chatInfoExtBean.giftInfo != null) {
                                    //礼物飘屏
                                    if (info.chatInfoExtBean.giftInfo.openGift != null) {
                                        loadGiftAnim(info.chatInfoExtBean.giftInfo.openGift)
                                    } else {
                                        loadGiftAnim(info.chatInfoExtBean.giftInfo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // pushType 12 closes the page in the same way a peer hang-up does.
            12 -> {
                // 通话结束
                mContext.showToast("通话结束")
                finishAct()
            }
        }

    }

    /** 初始化通话计时 */
    private fun initTimerCountTime() {
        // timeTotal gains one per tick. Before connection, tick 20 stops the timer and cancels the
        // call with code 4, so an unanswered outgoing call ends after about 20 s; only the caller
        // starts this timer before connection. The label is fed timeTotal times 1000 ms, e.g. 75
        // gives 75000.
        timerUtilCountTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                timeTotal++
                if (!isTonghuazhong) {
                    // 超过20s未接听 则自动取消
                    if (timeTotal >= 20) {
                        // 取消通话
                        mContext.showToast("对方未响应")
                        cancelTimerCountTime()
                        requestQuxiaoTonghua()
                        requestSendAudioRequest(
                            4,
                            "[取消通话]"
                        )
                    }
                }
                mView.tonghua_shichang_text.text =
                    FormatTimeUtil.formatTimeMsToHmsmEn(timeTotal * 1000L)
            }
        })
    }

    /**
     * A float reopen resumes from userInfo.timeTotal (e.g. a saved 95 keeps counting from 95); any
     * other entry starts from 0. The room-entered event calls this again, so the caller's ringing
     * seconds are dropped and the shown duration starts at connection.
     */
    private fun startTimerCountTime() {
        cancelTimerCountTime()
        if (isFromFloatViewClick() || isFromFloatViewYuebuzu()) {
            timeTotal = userInfo?.timeTotal ?: 0
        } else {
            timeTotal = 0
        }
        timerUtilCountTime?.startTimer(mContext, requestCountTimeDelayDuration, requestCountTimeDuration)
    }

    private fun cancelTimerCountTime() {
        timerUtilCountTime?.cancelTime()
    }

    /**
     * Recharge success stops the countdown, hides the tip and sets timeTotalYue back to 60, which
     * lets finishRoom and the minimise button leave the page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: QianbaoInfoFragment.ChongzhiSuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        // 充值成功后
        cancelTimerCountTimeYue()
        mView.yue_buzu_tip_layout.visibility = View.GONE
        timeTotalYue = timeTotalYueDaojishi
    }

    /** 初始化余额不足倒计时 */
    private fun initTimerCountTimeYue() {

        // Counts down from 60 by one per tick and shows e.g. "42s". At 0 it ends the call with
        // code 7, and the page closes when that message succeeds.
        timerUtilCountTimeYue = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                timeTotalYue--
                mView.daojishi_text_yue.text = timeTotalYue.toString() + "s"
                if (timeTotalYue <= 0) {
                    mContext.showToast("余额不足，自动挂断")
                    cancelTimerCountTimeYue()
                    mView.yue_buzu_tip_layout.visibility = View.GONE
                    requestJieshuTonghua()
                    requestSendAudioRequest(
                        7,
                        "[通话结束]"
                    )
                }
            }
        })
    }

    /**
     * Continues from the current timeTotalYue; only the recharge handler sets it back to 60.
     */
    private fun startTimerCountTimeYue() {
        timerUtilCountTimeYue?.startTimer(
            mContext,
            requestCountTimeDelayDurationYue,
            requestCountTimeDurationYue
        )
    }

    private fun cancelTimerCountTimeYue() {
        timerUtilCountTimeYue?.cancelTime()
    }


    /**
     * Sticky event that carries the peer's PersonInfoBean to this screen; eventInfo stores it in
     * userInfo.
     */
    class ChatCallUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * ChatCallInstance events by eventType, as the handling and logs show: 2 room entered, 8 then
     * 3 leaving a previous room, 3 room exited, 5 and 6 a remote user joining or leaving, 9 an
     * audio route change. Types 1 and 4 toast a nonzero code only in debug builds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallInstance.ChatCallCloudEvent) {
        when (event.eventType) {
            1 -> {
                if (LogUtil.DEBUG && event.code != 0) {
                    mContext.showToast(event.msg)
                }
            }
            2 -> {
                // result only picks which line is logged.
                if (event.result > 0) {
                    LogUtil.show("进入房间成功，耗时：" + event.result + "ms", "请求腾讯云")
                } else {
                    LogUtil.show("进入房间失败，result：" + event.result, "请求腾讯云")
                }
                // Entering the room marks the call as connected. That flag decides the hang-up
                // type, whether finishRoom and onPause hand the call to the float window, and
                // whether the 20-second auto-cancel applies.
                isTonghuazhong = true
                // 视频通话 缩小本地画面并显示对方画面
                if (isFromShipinTonghua()) {

                    viewSetLayoutParamsWh(
                        mView.video_view_layout,
                        AppUtil.dp2px(108F),
                        AppUtil.dp2px(168F)
                    )
                    viewSetLayoutParamsMarginFrame(
                        mView.video_view_layout,
                        AppUtil.dp2px(16F),
                        AppUtil.dp2px(16F),
                        AppUtil.dp2px(16F),
                        AppUtil.dp2px(16F)
                    )
                    ChatCallInstance.setRemoteRenderParams(mContext, objectId.toString())
                    ChatCallInstance.startRemoteView(
                        mContext,
                        objectId.toString(),
                        mView.video_view_remote
                    )
                    mView.qiehuan_tip_layout.visibility = View.VISIBLE
                    mView.liwu_tip_layout.visibility = View.VISIBLE
                    mView.header_icon_img.visibility = View.GONE
                    mView.name_text.visibility = View.GONE
                }
                AudioVibratorUtils.stopVoice(mContext.applicationContext)
                // 通话中显示
                mView.hujiao_tip_text.visibility = View.GONE
                mView.tonghua_shichang_tip_text.visibility = View.VISIBLE
                mView.tonghua_shichang_text.visibility = View.VISIBLE
                mView.action_info_layout.visibility = View.VISIBLE

                // Both timers start here; startTimerCountTime resets timeTotal to 0 unless the
                // screen was reopened from the float window.
                startTimeUtilCall()

                startTimerCountTime()

            }
            3 -> {
                // 退出上一个房间后进入当前房间
                if (isExitingLastRoom) {
                    // Event 8 set this flag. Clearing it first means only the next exit leads to a
                    // re-entry.
                    isExitingLastRoom = false
                    var userIdRoom = ""
                    // Both sides build the same room id by putting the smaller user id first, then
                    // joining the two as decimal text with an underscore between. For example, ids
                    // 12 and 345 give "12_345" on both phones. The comparison is numeric, not textual.
                    if (objectId < getUserId(mContext)) {
                        userIdRoom = "" + objectId + "_" + getUserId(mContext)
                    } else {
                        userIdRoom = "" + getUserId(mContext) + "_" + objectId
                    }
                    ChatCallInstance.enterRoom(mContext, userIdRoom, isFromYuyinTonghua())
                } else {
                    // With no re-entry pending, the exit only stops the sound and is logged.
                    AudioVibratorUtils.stopVoice(mContext.applicationContext)
                    LogUtil.show("退出语音房间成功  " + event.reason, "请求腾讯云")
                }
            }
            4 -> {
                if (LogUtil.DEBUG && event.code != 0) {
                    mContext.showToast("切换角色失败")
                }
            }
            5 -> {
                LogUtil.show("主播进入房间" + " userId:" + event.userId, "请求腾讯云")
            }
            6 -> {
                // Any remote exit stops the sound; reason 1, 2, 3 or any other value only picks
                // the log text.
                AudioVibratorUtils.stopVoice(mContext.applicationContext)
                if (event.reason == 1) {
                    LogUtil.show("主播超时退出房间" + " userId:" + event.userId, "请求腾讯云")
                } else if (event.reason == 2) {
                    LogUtil.show("主播被踢出房间" + " userId:" + event.userId, "请求腾讯云")
                } else if (event.reason == 3) {
                    LogUtil.show("主播下麦" + " userId:" + event.userId, "请求腾讯云")
                } else {
                    LogUtil.show("主播主动退出房间" + " userId:" + event.userId, "请求腾讯云")
                }
            }
            8 -> {
                // 标记正在退出上一个房间
                isExitingLastRoom = true
            }
            9 -> {
                LogUtil.show(
                    "扬声器切换，oldRoute：" + event.oldRoute + "    newRoute：" + event.newRoute,
                    "请求腾讯云"
                )
            }
        }
    }

    /**
     * Shows loading and then runs requestData; retry below does the same.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        //保持当前页面常亮
        mView.root_layout.keepScreenOn = true

        // The first resume skips requestData, which initData also calls; later resumes request
        // again.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false

        //建立websocket链接
        startWebSocketService()
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        // 通话中且不结束页面时 保存通话信息给浮窗使用
        if (isTonghuazhong) {
            if (!isDestroyAct) {
                userInfo?.entryType = entryType
                userInfo?.communicateTelephoneId = communicateTelephoneId
                userInfo?.timeTotal = timeTotal
                FloatChatCallUtil.setCallPersonInfo(userInfo)
            }
        }
        // The base class's destroyActOnPause runs after the float info has been saved.
        destroyActOnPause()
    }

    /**
     * Posted after a code 4, 5 or 7 message succeeds. data is the ChatInfoBean built here, not the
     * server reply.
     */
    class SendChatInfoEvent {
        var data: ChatInfoBean? = null
    }

    /** 发送通话消息
     * msgType 2-语音通话 3-视频通话 4-取消通话 5-拒绝通话 6-接听 7-通话结束
     * */
    private fun requestSendAudioRequest(
        msgType: Int,
        content: String
    ) {
        // Builds the message twice: a local ChatInfoBean for SendChatInfoEvent, and a request body
        // with the same outer msgType and content. The outer msgType is 5 for every call signal,
        // and the call code goes into the JSON content with the call id; for example, code 7
        // carries "[通话结束]" and the current communicateTelephoneId.
        val data = ChatInfoBean()
        data.msgType = 5
        data.sendUserId = getUserId(mContext)
        data.sendUserHeadIcon = mContext.getUrl()
        data.sendUserNickname = mContext.getName()
        val chatExtBean = ChatInfoExtBean()
        chatExtBean.content = content
        chatExtBean.msgType = msgType
        chatExtBean.communicateTelephoneId = communicateTelephoneId
        data.content =
            AppUtil.toJsonCustom(chatExtBean)
        data.sendTime =
            System.currentTimeMillis().toCustomFormat(
                getSimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            )

        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = objectId.toString()
        info.msgType = data.msgType.toString()
        info.content = data.content

        val observable = BaseRequestUtil.getHttpApi()
            .sendChatContent(info)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                // Order on success: start the caller's timer for codes 2 and 3, post the event for
                // 4, 5 and 7, enter the room for the callee's code 6, then close the page for 4, 5
                // and 7. On error none of this runs and the screen stays open.
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatCallInfoFragment, null, 1)
                    // 发起通话 发送通话消息成功后才开始计时
                    if (isFromFaqiTonghua()) {
                        if (msgType == 2 || msgType == 3) {
                            startTimerCountTime()
                        }
                    }
                    // 取消通话/拒绝通话/通话结束 通知其他界面更新
                    if (msgType == 4 || msgType == 5 || msgType == 7) {
                        val event = SendChatInfoEvent()
                        event.data = data
                        EventBusUtil.post(event)
                    }
                    // 接听后进入房间
                    if (isFromShoudaoTonghua()) {
                        if (msgType == 6) {
                            requestEnterRoom()
                        }
                    }
                    // 取消通话/拒绝通话/通话结束 结束activity
                    if (msgType == 4 || msgType == 5 || msgType == 7) {
                        finishAct()
                    }

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatCallInfoFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The room is entered at most once per fragment; isEnterRoom is never cleared.
     */
    private fun requestEnterRoom() {
        if (!isEnterRoom) {
            isEnterRoom = true
            var userIdRoom = ""
            // Same room id rule as the re-entry after a room exit: smaller id first, so caller and
            // callee meet in one room. For example, 345 and 12 give "12_345".
            if (objectId < getUserId(mContext)) {
                userIdRoom = "" + objectId + "_" + getUserId(mContext)
            } else {
                userIdRoom = "" + getUserId(mContext) + "_" + objectId
            }
            ChatCallInstance.enterRoom(mContext, userIdRoom, isFromYuyinTonghua())
        }
    }

    /**
     * Called only from onDestroyAct, when the page itself ends the call.
     */
    private fun requestExitRoom() {
        ChatCallInstance.exitRoom(mContext)
    }

    /**
     * Read in onResume; it stays true until the first resume completes.
     */
    private var isFirstResume = true


    override fun getLayoutId(): Int {

        return R.layout.chatcall_fragment_chatcall_info
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Every caller here omits isFirst, so the page number is always reset to 1 before the common
     * request.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    companion object {

        /** 从发起通话的语音通话 */
        const val ENTRY_TYPE_FAQI_TONGHUA_YUYIN = 0
        /** 从收到通话的语音通话 */
        const val ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN = 1
        /** 从发起通话的视频通话 */
        const val ENTRY_TYPE_FAQI_TONGHUA_SHIPIN = 2
        /** 从收到通话的视频通话 */
        const val ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN = 3

        /** 浮窗点击 */
        const val FLOAT_FROM_TYPE_VIEW_CLICK = 1
        /** 余额不足 */
        const val FLOAT_FROM_TYPE_YUE_BUZU = 2
        /**
         *
         * @param entryType 入口类型
         * @param communicateTelephoneId 通话id
         * @param isFromFloat 浮窗来源类型
         */
        fun newInstance(
            objectId: Int,
            entryType: Int,
            communicateTelephoneId: Int = 0,
            isFromFloat: Int = 0
        ): ChatCallInfoFragment {
            // Only these four values reach the fragment as arguments; userInfo arrives separately
            // through the sticky event.
            val fragment =
                ChatCallInfoFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putInt("isFromFloat", isFromFloat)
            args.putInt("communicateTelephoneId", communicateTelephoneId)
            fragment.arguments = args
            return fragment
        }
    }
}
