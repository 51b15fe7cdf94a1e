/*
 * Turns WebSocket push events into floating overlays and tip dialogs, and handles session loss,
 * share callbacks and an install callback for the activities built on it. eventInfo gets each
 * WebSocketAllEvent on the main thread and parses it with AppUtil.getWebSocketBean. It then
 * dispatches on pushType, and each branch shows or requests anything only when this activity is
 * the top activity. Gift and laba pushes share one on-screen slot: a push that arrives while
 * either view is showing is queued in its own list. Each list is drained one item per tick by its
 * own TimerUtil, whose listener is created on the first queued push. The tip dialogs that keep a
 * fragment are guarded by an open flag plus a live-dialog check, and tokenInvalid tears down
 * rooms, sockets and every float util before it routes to login.
 */
package pririzo.hzy.app.base

import android.view.Gravity
import android.app.Activity
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment.OnDismissListener
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.TimerUtil.TimerListener
import hzy.app.networklibrary.util.getFirstAnzhuangApp
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.setFirstAnzhuangApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.chatcall.ChatCallInstance
import pririzo.hzy.app.chatcall.FloatChatCallUtil
import pririzo.hzy.app.chatroom.ChatRoomInstance
import pririzo.hzy.app.chatroom.FloatBaoxiangUtil
import pririzo.hzy.app.chatroom.FloatDengjiTipUtil
import pririzo.hzy.app.chatroom.FloatFudaiTipUtil
import pririzo.hzy.app.chatroom.FloatGiftMsgUtil
import pririzo.hzy.app.chatroom.FloatGuizuKaitongUtil
import pririzo.hzy.app.chatroom.FloatHechengTipUtil
import pririzo.hzy.app.chatroom.FloatJieyuanUtil
import pririzo.hzy.app.chatroom.FloatLabaMsgUtil
import pririzo.hzy.app.chatroom.FloatXingjichuanyueUtil
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.custom.FloatMsgUtil
import pririzo.hzy.app.custom.FloatOnlineTipUtil
import pririzo.hzy.app.float_.FloatUtil
import pririzo.hzy.app.login.LoginDealActivity
import pririzo.hzy.app.login.LoginLayoutTaskActivity
import pririzo.hzy.app.login.LoginUtil
import pririzo.hzy.app.main.LocationTipDialogFragment
import pririzo.hzy.app.mine.GuanxiYaoqingInfoDialogFragment
import pririzo.hzy.app.mine.UploadInfoActivity
import pririzo.hzy.app.video.TxVideoPlayFragment
import pririzo.hzy.app.websocket.WebSocketAllEvent
import pririzo.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * restartAllAct returns false and isDestroyActOnPause returns true here, so every subclass
 * inherits those answers unless it overrides them.
 */
abstract class AppBaseActivity : BaseActivity() {
    /**
     * Each flag is set as its dialog is created, so a second request is blocked even before the
     * fragment's dialog object exists. The dismiss listeners of the five stored fragments reset
     * their flag in onDestroy; the login tip listener has no onDestroy override.
     */
    private var isOpenBindPhoneTipDialog = false
    private var isOpenFengjinTipDialog = false
    private var isOpenJubaoTipDialog = false
    private var isOpenLoginTip = false
    private var isOpenRenzhengTipDialog = false
    private var isOpenUpdateUserInfoTipDialog = false
    /**
     * Kept so a later request can check whether a dialog of that kind is still showing. Each is
     * set back to null in its own listener's onDestroy, together with its flag.
     */
    private var mFragmentBindPhoneTip: AppTipDialogFragment? = null
    private var mFragmentFengjinTip: AppTipDialogFragment? = null
    private var mFragmentJubaoTip: LocationTipDialogFragment? = null
    private var mFragmentRenzhengTip: AppTipDialogFragment? = null
    private var mFragmentUpdateUserInfoTip: AppTipDialogFragment? = null

    /**
     * Index of the next queued item to show in the matching list. It is reset to 0 only when a
     * tick finds that list empty, so it keeps pointing past items already shown.
     */
    private var mGiftPosition = 0
    private var mLabaPosition = 0
    /**
     * Created on the first push of type 14 or 302 that reaches this activity, so an activity that
     * never gets those pushes builds no timer.
     */
    private var timerUtilTimeGiftData: TimerUtil? = null
    private var timerUtilTimeLabaData: TimerUtil? = null

    //礼物消息
    private val mListGiftData: MutableList<ChatInfoBean> = ArrayList()
    /**
     * Passed to startTimer as the delay only when a gift view is already showing. A start with no
     * gift view up uses 0, so the first tick comes at once.
     */
    private val requestTimeDelayDurationGiftData: Long = 1000
    private val requestTimePeriodDurationGiftData: Long = 1000
    /**
     * True whenever this class has no gift timer running. startTimeUtilGiftData starts one only
     * while it is true, so a burst of queued pushes does not stack timers.
     */
    private var isCanceledGiftData = true
    /**
     * Each tick does one of three things. On an empty list it resets the index and stops. When
     * neither the laba view nor the gift view is up, it shows the item at mGiftPosition and
     * advances. When either view is up it does nothing, and the item waits for a later tick.
     * Example: 2 items, index 0. The first free tick shows item 0 and sets the index to 1. The
     * next shows item 1, sets the index to 2, and since 2 > 1 the timer is cancelled.
     */
    private fun initTimeUtilGiftData() {
        timerUtilTimeGiftData = TimerUtil(object : TimerListener {
            override fun periodTime() {
                if (mListGiftData.isEmpty()) {
                    mGiftPosition = 0
                    cancelTimeUtilGiftData()
                } else {
                    if (!FloatLabaMsgUtil.isShowFloatLabaView() && !FloatGiftMsgUtil.isShowFloatGiftView()) {//如果相应view没显示
                        // Guards the list access, so an index outside the list makes the tick a
                        // no-op instead of throwing.
                        if (mGiftPosition >= 0 && mGiftPosition <= mListGiftData.size - 1) {
                            FloatGiftMsgUtil.setChatInfo(mListGiftData[mGiftPosition])
                            FloatGiftMsgUtil.startFloatView(this@AppBaseActivity)
                            ++mGiftPosition
                            // Stops right after the last item is shown rather than on a later
                            // empty tick. A later queued push restarts the timer from this index.
                            if (mGiftPosition > mListGiftData.size - 1) {
                                cancelTimeUtilGiftData()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts only when no timer is flagged as running. The cancel first clears any earlier timer
     * before startTimer is called. The cast throws if mContext is not an Activity.
     */
    private fun startTimeUtilGiftData() {
        if (isCanceledGiftData) {
            cancelTimeUtilGiftData()
            timerUtilTimeGiftData?.startTimer(
                mContext as Activity,
                if (FloatGiftMsgUtil.isShowFloatGiftView()) requestTimeDelayDurationGiftData else 0,
                requestTimePeriodDurationGiftData
            )
            isCanceledGiftData = false
        }
    }

    /**
     * The flag is set before cancelling, so the next startTimeUtilGiftData is allowed to start
     * again. This is called from the tick itself, from startTimeUtilGiftData and from onDestroy.
     */
    private fun cancelTimeUtilGiftData() {
        isCanceledGiftData = true
        timerUtilTimeGiftData?.cancelTime()
    }


    //喇叭消息
    private val mListLabaData: MutableList<ChatInfoBean> = ArrayList()
    /**
     * Same role as the gift delay: it is used only when a laba view is already showing, and 0 is
     * used otherwise.
     */
    private val requestTimeDelayLabaData: Long = 1000
    private val requestTimePeriodLabaData: Long = 1000
    /**
     * True while no laba timer is running. It gates startTimeUtilLabaData the same way
     * isCanceledGiftData gates the gift timer.
     */
    private var isCanceledLabaData = true
    /**
     * Works like the gift listener but on mListLabaData and mLabaPosition. It checks the same two
     * views, so a laba item is shown only while neither a gift nor a laba view is up.
     */
    private fun initTimeUtilLabaData() {
        timerUtilTimeLabaData = TimerUtil(object : TimerListener {
            override fun periodTime() {
                if (mListLabaData.isEmpty()) {
                    mLabaPosition = 0
                    cancelTimeUtilLabaData()
                } else {
                    if (!FloatLabaMsgUtil.isShowFloatLabaView() && !FloatGiftMsgUtil.isShowFloatGiftView()) {//如果相应view没显示
                        if (mLabaPosition >= 0 && mLabaPosition <= mListLabaData.size - 1) {
                            FloatLabaMsgUtil.setChatInfo(mListLabaData[mLabaPosition])
                            FloatLabaMsgUtil.startFloatView(this@AppBaseActivity)
                            ++mLabaPosition
                            if (mLabaPosition > mListLabaData.size - 1) {
                                cancelTimeUtilLabaData()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Unlike the gift start, the delay here depends on the laba view only. A gift view that is
     * showing still blocks display, but only at tick time inside the listener.
     */
    private fun startTimeUtilLabaData() {
        if (isCanceledLabaData) {
            cancelTimeUtilLabaData()
            timerUtilTimeLabaData?.startTimer(
                mContext as Activity,
                if (FloatLabaMsgUtil.isShowFloatLabaView()) requestTimeDelayLabaData else 0,
                requestTimePeriodLabaData
            )
            isCanceledLabaData = false
        }
    }

    private fun cancelTimeUtilLabaData() {
        isCanceledLabaData = true
        timerUtilTimeLabaData?.cancelTime()
    }

    /**
     * Cancels both timers after super.onDestroy, so no later tick calls the float utils with this
     * destroyed activity. The queued lists themselves are not cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimeUtilLabaData()
        cancelTimeUtilGiftData()
    }

    /**
     * Returns at once unless AppManager reports this class in the foreground. A message that
     * parses to a null bean or null data is ignored. A pushType matching no branch does nothing.
     * EventBus may deliver the same event to several live subclasses, and the repeated check that
     * the top activity is this one keeps only the visible one acting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!AppManager.isForeground(this, javaClass.name)) return

        val base = AppUtil.getWebSocketBean(event.message)
        val data: JPushBean? = base?.data
        if (data != null) {
            when (data.pushType) {
                // Opens the fengjin tip only when content is non-empty and this activity is on
                // top. The dialog's own guards then stop duplicates.
                999 -> {
                    val act = AppManager.findTopActivity()
                    if (act is BaseActivity) {
                        if (act == this) {
                            if (!data.content.isNullOrEmpty()) {
                                openFengjinTipDialog(data.content ?: "")
                            }
                        }
                    }
                }

                // Needs both a nonzero isPush and a nonzero relationTypeId. setChatInfo runs
                // before the top-activity check, so FloatJieyuanUtil holds these details even when
                // this activity does not show them.
                20 -> {
                    if (data.details.isPush != 0) {
                        if (data.details.relationTypeId != 0) {
                            FloatJieyuanUtil.setChatInfo(data.details)
                            val activity = AppManager.findTopActivity()
                            if (activity is BaseActivity) {
                                if (activity == this) {
                                    FloatJieyuanUtil.startFloatView(activity)
                                }
                            }
                        }
                    }
                }

                // Room id, type and name are copied from the outer bean into details, and
                // isFromAll is set to 1. This happens before the item is shown or queued, so
                // whichever path runs carries the same fields.
                14 -> {
                    if (data.details.isPush != 0) {
                        data.details.chatRoomId = data.chatRoomId
                        data.details.chatRoomType = data.chatRoomType
                        data.details.chatRoomName = data.chatRoomName
                        data.details.isFromAll = 1
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            if (activity == this) {
                                // The listener captures this activity, and the queue is an
                                // instance field, so each activity instance drains its own gift
                                // queue.
                                if (timerUtilTimeGiftData == null) {
                                    initTimeUtilGiftData()
                                }
                                // A gift is shown at once only when no view occupies the slot and
                                // the queue is empty. After the queue has run out
                                // (for example index 3 with 3 items), the gift is appended at
                                // index 3 instead. The restarted timer then shows it next.
                                if (!FloatLabaMsgUtil.isShowFloatLabaView() && !FloatGiftMsgUtil.isShowFloatGiftView() && mListGiftData.isEmpty()) {
                                    FloatGiftMsgUtil.setChatInfo(data.details)
                                    FloatGiftMsgUtil.startFloatView(activity)
                                } else {
                                    // Taken when a gift or laba view is up or items are already
                                    // queued, which keeps arrival order. startTimeUtilGiftData
                                    // does nothing if the timer is already flagged as running.
                                    mListGiftData.add(data.details)
                                    startTimeUtilGiftData()
                                }
                            }
                        }
                    }
                }

                // Like type 20, but with only the isPush check. FloatBaoxiangUtil receives the
                // details even when this activity is not on top.
                15 -> {
                    if (data.details.isPush != 0) {
                        FloatBaoxiangUtil.setChatInfo(data.details)
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            if (activity == this) {
                                FloatBaoxiangUtil.startFloatView(activity)
                            }
                        }
                    }
                }

                // Same flow as type 14, but it feeds the laba list, the laba timer and
                // FloatLabaMsgUtil. The immediate show needs both views hidden and the laba list
                // empty.
                302 -> {
                    if (data.details.isPush != 0) {
                        data.details.chatRoomId = data.chatRoomId
                        data.details.chatRoomType = data.chatRoomType
                        data.details.chatRoomName = data.chatRoomName
                        data.details.isFromAll = 1
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            if (activity == this) {
                                if (timerUtilTimeLabaData == null) {
                                    initTimeUtilLabaData()
                                }
                                if (!FloatGiftMsgUtil.isShowFloatGiftView() && !FloatLabaMsgUtil.isShowFloatLabaView() && mListLabaData.isEmpty()) {
                                    FloatLabaMsgUtil.setChatInfo(data.details)
                                    FloatLabaMsgUtil.startFloatView(activity)
                                } else {
                                    mListLabaData.add(data.details)
                                    startTimeUtilLabaData()
                                }
                            }
                        }
                    }
                }

                // pushType is copied into details because 202 and 203 both go to
                // FloatDengjiTipUtil, which receives only the details object.
                202 -> {
                    if (data.details.isPush != 0) {
                        data.details.pushType = data.pushType
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            if (activity == this) {
                                FloatDengjiTipUtil.setChatInfo(data.details)
                                FloatDengjiTipUtil.startFloatView(activity)
                            }
                        }
                    }
                }

                // There is no isPush check here. The id from details is passed to
                // requestGuanxiInfo only when this activity is on top.
                106 -> {
                    val activity = AppManager.findTopActivity()
                    if (activity is BaseActivity) {
                        if (activity == this) {
                            requestGuanxiInfo(data.details.id)
                        }
                    }
                }

                203 -> {
                    if (data.details.isPush != 0) {
                        data.details.pushType = data.pushType
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            if (activity == this) {
                                FloatDengjiTipUtil.setChatInfo(data.details)
                                FloatDengjiTipUtil.startFloatView(activity)
                            }
                        }
                    }
                }

                // These twelve push types share FloatHechengTipUtil. None of them checks isPush.
                // Before the top-activity check, details receive pushType, the room fields and
                // content from the outer bean.
                334, 318, 319, 303, 304, 305, 308, 309, 312, 313, 314, 315 -> {//合成弹窗提示
                    data.details.pushType = data.pushType
                    data.details.chatRoomId = data.chatRoomId
                    data.details.chatRoomType = data.chatRoomType
                    data.details.chatRoomName = data.chatRoomName
                    data.details.content = data.content
                    val activity = AppManager.findTopActivity()
                    if (activity is BaseActivity) {
                        if (activity == this) {
                            FloatHechengTipUtil.setChatInfo(data.details)
                            FloatHechengTipUtil.startFloatView(activity)
                        }
                    }
                }

                // Checks isPush and sets isFromAll, but unlike 310 and 311 it does not copy
                // content into details.
                306 -> {//福袋弹窗提示
                    if (data.details.isPush != 0) {
                        data.details.pushType = data.pushType
                        data.details.chatRoomId = data.chatRoomId
                        data.details.chatRoomType = data.chatRoomType
                        data.details.chatRoomName = data.chatRoomName
                        data.details.isFromAll = 1
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            if (activity == this) {
                                FloatFudaiTipUtil.setChatInfo(data.details)
                                FloatFudaiTipUtil.startFloatView(activity)
                            }
                        }
                    }
                }

                // content is copied into details only after the top-activity check, so details
                // change only when they are about to be shown.
                301 -> {//贵族开通弹窗提示
                    if (data.details.isPush != 0) {
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            if (activity == this) {
                                data.details.content = data.content
                                FloatGuizuKaitongUtil.setChatInfo(data.details)
                                FloatGuizuKaitongUtil.startFloatView(activity)
                            }
                        }
                    }
                }

                // Uses the same util as 306 but with no isPush check, and it also copies content
                // into details.
                310, 311 -> {
                    data.details.pushType = data.pushType
                    data.details.chatRoomId = data.chatRoomId
                    data.details.chatRoomType = data.chatRoomType
                    data.details.chatRoomName = data.chatRoomName
                    data.details.isFromAll = 1
                    data.details.content = data.content
                    val activity = AppManager.findTopActivity()
                    if (activity is BaseActivity) {
                        if (activity == this) {
                            FloatFudaiTipUtil.setChatInfo(data.details)
                            FloatFudaiTipUtil.startFloatView(activity)
                        }
                    }
                }

                // details is the same object as data.details, so content is written onto the
                // parsed bean before FloatOnlineTipUtil receives it.
                1002 -> {//在线提示
                    val activity = AppManager.findTopActivity()
                    if (activity is BaseActivity) {
                        if (activity == this) {
                            val details = data.details
                            details.content = data.content
                            FloatOnlineTipUtil.setChatInfo(details)
                            FloatOnlineTipUtil.startFloatView(activity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches data for gxId and shows GuanxiYaoqingInfoDialogFragment built from gxId and the
     * returned bean. A null data field shows nothing, and the empty error handler drops failures
     * without feedback.
     */
    private fun requestGuanxiInfo(gxId: Int) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getGuanxiInfo(gxId),
            this,
            this,
            object : HttpObserver<PersonInfoBean>(this) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    val bean = t.data ?: return
                    val fragment =
                        GuanxiYaoqingInfoDialogFragment.newInstance(
                            gxId,
                            bean
                        )
                    fragment.show(supportFragmentManager, GuanxiYaoqingInfoDialogFragment::class.java.name)
                }

                override fun error(errorInfo: String) {}
            }
        )
    }

    /**
     * Opens only for a message containing 异地, and only while isOpenLoginTip is false. The flag is
     * set here and not reset by this dialog's listener, so later calls on the same instance do
     * nothing. Both buttons open LoginLayoutTaskActivity; confirm also passes loginTipMsg.
     */
    private fun openLoginTipDialog(loginTipMsg: String) {
        if (!isOpenLoginTip) {
            //判断是否为异地登录
            if (loginTipMsg.contains("异地")) {
                isOpenLoginTip = true
                val fragment = AppTipDialogFragment.newInstance(
                    "你的账号在另一台设备登录，如非你本人操作，请修改密码或忽略",
                    "登录提示",
                    R.color.gray_3,
                    true,
                    false,
                    "修改密码",
                    "忽略",
                    R.color.main_color,
                    R.color.gray_6,
                    R.drawable.maincolor_big_bg_selector,
                    R.drawable.corner_big_gray_ec_gradient,
                    false,
                    0,
                    16
                )
                fragment.mOnDismissListener = object : OnDismissListener {
                    override fun onConfirmClick() {
                        LoginLayoutTaskActivity.newInstance(this@AppBaseActivity, 1, 2, true, true, loginTipMsg)
                    }

                    override fun onDismissClick() {
                        LoginLayoutTaskActivity.newInstance(this@AppBaseActivity, 1, 2, true, true)
                    }
                }
                fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }

    /**
     * Sends the request only when isLoginOnly() is true. Both the result and any error are
     * ignored. tokenInvalid calls this before LoginUtil.clearLoginInfo, so the check sees the
     * stored login state.
     */
    override fun requestTuichuDenglu() {
        if (!isLoginOnly()) return
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().tuichudenglu(),
            this,
            this,
            object : HttpObserver<String>(this) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String) {}
            }
        )
    }

    /**
     * Tears down in this order: logout request, clearing login info, the main socket, music and
     * the chat room, the chat-room socket, the float room view, the call, and finally every
     * message float util. Only then does it navigate. Each float util gets null data before
     * stopFloatView, so none keeps the old session's info.
     */
    override fun tokenInvalid(msg: String?) {
        requestTuichuDenglu()
        LoginUtil.clearLoginInfo(this)
        val app = application
        // Only an App instance exposes getWebSocketUtil. For any other Application type,
        // setCloseWebSocketFromMainAct and the socket close are both skipped.
        if (app is App) {
            setCloseWebSocketFromMainAct(this, true)
            app.getWebSocketUtil()?.closeConnect()
        }
        ChatRoomInstance.setMusicFragmentIsShowing(false)
        // Stops the current music id before it is reset to 0. Swapping these lines would pass 0 to
        // stopPlayMusic instead.
        ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.getCurrentMusicId())
        ChatRoomInstance.setCurrentMusicId(0)
        ChatRoomInstance.setCurrentMusicInfo(null)
        ChatRoomInstance.exitRoom(this)
        setCloseWebSocketChatRoomFromMainAct(this, true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.requestTuichuRoom(this)
        ExecutorObj.destroy()
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        ChatCallInstance.exitRoom(this)
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()

        //释放消息浮窗
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()
        FloatOnlineTipUtil.setChatInfo(null)
        FloatOnlineTipUtil.stopFloatView()
        FloatGiftMsgUtil.setChatInfo(null)
        FloatGiftMsgUtil.stopFloatView()
        FloatLabaMsgUtil.setChatInfo(null)
        FloatLabaMsgUtil.stopFloatView()
        FloatDengjiTipUtil.setChatInfo(null)
        FloatDengjiTipUtil.stopFloatView()
        FloatHechengTipUtil.setChatInfo(null)
        FloatHechengTipUtil.stopFloatView()
        FloatFudaiTipUtil.setChatInfo(null)
        FloatFudaiTipUtil.stopFloatView()
        FloatGuizuKaitongUtil.setChatInfo(null)
        FloatGuizuKaitongUtil.stopFloatView()
        FloatBaoxiangUtil.setChatInfo(null)
        FloatBaoxiangUtil.stopFloatView()
        FloatXingjichuanyueUtil.setChatInfo(null)
        FloatXingjichuanyueUtil.stopFloatView()
        FloatJieyuanUtil.setChatInfo(null)
        FloatJieyuanUtil.stopFloatView()
        // A null or empty message, or one without 异地, goes straight to LoginLayoutTaskActivity. A
        // message containing it opens the tip dialog instead, and that dialog's buttons do the
        // navigation.
        if (!msg.isNullOrEmpty()) {
            //判断是否为异地登录
            if (msg.contains("异地")) {
                openLoginTipDialog(msg)
            } else {
                LoginLayoutTaskActivity.newInstance(this, 1, 2, true, true)
            }
        } else
            LoginLayoutTaskActivity.newInstance(this, 1, 2, true, true)
    }

    /**
     * Forwards to openJubaoTipDialog.
     */
    override fun jubaoFenghao(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        openJubaoTipDialog(msg, bannedEndTime, bannedCause)
    }

    /**
     * Shows only when this class is in the foreground, no jubao dialog is flagged open, and any
     * stored one is not showing. Confirm calls tokenInvalid with msg, so confirming runs the full
     * logout. bannedEndTime and bannedCause go to the fragment unchanged.
     */
    private fun openJubaoTipDialog(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenJubaoTipDialog) return
        if (mFragmentJubaoTip != null) {
            if (mFragmentJubaoTip!!.dialog != null) {
                if (mFragmentJubaoTip!!.dialog!!.isShowing) return
            }
        }
        isOpenJubaoTipDialog = true
        mFragmentJubaoTip = LocationTipDialogFragment.newInstance(
            3,
            null,
            false,
            bannedEndTime,
            bannedCause
        )
        if (mFragmentJubaoTip != null) {
            mFragmentJubaoTip!!.mOnDismissListener = object : OnDismissListener {
                override fun onDestroy() {
                    isOpenJubaoTipDialog = false
                    mFragmentJubaoTip = null
                }

                override fun onConfirmClick() {
                    tokenInvalid(msg)
                }
            }
            mFragmentJubaoTip!!.show(supportFragmentManager, LocationTipDialogFragment::class.java.name)
        }
    }

    /**
     * Forwards to openRenzhengTipDialog.
     */
    override fun renzhengTipDialog(msg: String?) {
        openRenzhengTipDialog(msg)
    }

    /**
     * Uses the same three guards as the jubao dialog. A null or empty msg is replaced by the
     * default text. Confirm opens UploadInfoActivity and cancel does nothing.
     */
    private fun openRenzhengTipDialog(msg: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenRenzhengTipDialog) return
        if (mFragmentRenzhengTip != null) {
            if (mFragmentRenzhengTip!!.dialog != null) {
                if (mFragmentRenzhengTip!!.dialog!!.isShowing) return
            }
        }

        isOpenRenzhengTipDialog = true
        mFragmentRenzhengTip = AppTipDialogFragment.newInstance(
            if (msg.isNullOrEmpty()) "请先完成实名认证" else msg, "温馨提示", R.color.gray_3,
            gravity = Gravity.CENTER, isCancel = true, confirmStr = "去认证", cancelString = "稍后认证"
        )

        if (mFragmentRenzhengTip != null) {
            mFragmentRenzhengTip!!.mOnDismissListener = object : OnDismissListener {
                override fun onDestroy() {
                    isOpenRenzhengTipDialog = false
                    mFragmentRenzhengTip = null
                }

                override fun onDismissClick() {
                }

                override fun onConfirmClick() {
                    UploadInfoActivity.newInstance(this@AppBaseActivity, "实名认证")
                }
            }
            mFragmentRenzhengTip!!.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * Reached from push type 999 with non-empty content. It uses the same three guards as the
     * other tip dialogs.
     */
    private fun openFengjinTipDialog(msg: String) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenFengjinTipDialog) return
        if (mFragmentFengjinTip != null) {
            if (mFragmentFengjinTip!!.dialog != null) {
                if (mFragmentFengjinTip!!.dialog!!.isShowing) return
            }
        }

        isOpenFengjinTipDialog = true
        // Both buttons have empty handlers, so this dialog only informs. The button colours and
        // backgrounds are passed as 0.
        mFragmentFengjinTip = AppTipDialogFragment.newInstance(
            msg, "提醒", R.color.gray_3, gravity = Gravity.CENTER, isCancel = true, confirmStr = "我知道了",
            cancelString = "取消", confirmColor = 0, cancelColor = 0, confirmBgResource = 0, cancelBgResource = 0
        )

        if (mFragmentFengjinTip != null) {
            mFragmentFengjinTip!!.mOnDismissListener = object : OnDismissListener {
                override fun onDestroy() {
                    isOpenFengjinTipDialog = false
                    mFragmentFengjinTip = null
                }

                override fun onDismissClick() {
                }

                override fun onConfirmClick() {
                }
            }
            mFragmentFengjinTip!!.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * Forwards to openUpdateUserInfoTipDialog.
     */
    override fun updateUserInfoTipDialog(msg: String?) {
        openUpdateUserInfoTipDialog(msg)
    }

    /**
     * Same guard pattern and null-or-empty default as the other tip dialogs. Confirm opens
     * LoginDealActivity with 7 and 1, and cancel does nothing.
     */
    private fun openUpdateUserInfoTipDialog(msg: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenUpdateUserInfoTipDialog) return
        if (mFragmentUpdateUserInfoTip != null) {
            if (mFragmentUpdateUserInfoTip!!.dialog != null) {
                if (mFragmentUpdateUserInfoTip!!.dialog!!.isShowing) return
            }
        }

        isOpenUpdateUserInfoTipDialog = true
        mFragmentUpdateUserInfoTip = AppTipDialogFragment.newInstance(
            if (msg.isNullOrEmpty()) "请完善基本资料" else msg, "温馨提示", R.color.gray_3,
            gravity = Gravity.CENTER, isCancel = true, confirmStr = "去完善", cancelString = "稍后完善"
        )

        if (mFragmentUpdateUserInfoTip != null) {
            mFragmentUpdateUserInfoTip!!.mOnDismissListener = object : OnDismissListener {
                override fun onDestroy() {
                    isOpenUpdateUserInfoTipDialog = false
                    mFragmentUpdateUserInfoTip = null
                }

                override fun onDismissClick() {
                }

                override fun onConfirmClick() {
                    LoginDealActivity.newInstance(this@AppBaseActivity, "完善资料", 7, 1)
                }
            }
            mFragmentUpdateUserInfoTip!!.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * Forwards to openBindPhoneTipDialog.
     */
    override fun bindPhoneTipDialog(msg: String?) {
        openBindPhoneTipDialog(msg)
    }

    /**
     * Same guard pattern and null-or-empty default. Confirm opens LoginDealActivity with the
     * bind_phone_str title, 5 and 1.
     */
    private fun openBindPhoneTipDialog(msg: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenBindPhoneTipDialog) return
        if (mFragmentBindPhoneTip != null) {
            if (mFragmentBindPhoneTip!!.dialog != null) {
                if (mFragmentBindPhoneTip!!.dialog!!.isShowing) return
            }
        }

        isOpenBindPhoneTipDialog = true
        mFragmentBindPhoneTip = AppTipDialogFragment.newInstance(
            if (msg.isNullOrEmpty()) "请绑定手机号" else msg, "温馨提示", R.color.gray_3,
            gravity = Gravity.CENTER, isCancel = true, confirmStr = "去绑定", cancelString = "稍后绑定"
        )

        if (mFragmentBindPhoneTip != null) {
            mFragmentBindPhoneTip!!.mOnDismissListener = object : OnDismissListener {
                override fun onDestroy() {
                    isOpenBindPhoneTipDialog = false
                    mFragmentBindPhoneTip = null
                }

                override fun onDismissClick() {
                }

                override fun onConfirmClick() {
                    LoginDealActivity.newInstance(
                        this@AppBaseActivity,
                        getString(R.string.bind_phone_str),
                        5,
                        1
                    )
                }
            }
            mFragmentBindPhoneTip!!.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * On each resume this reports an install if one is pending, then restarts the room and call
     * float views when startFloatView() allows it, and finally calls AppUtilJava.memoryData.
     */
    override fun onResume() {
        super.onResume()
        anzhuangCallBack()
        if (startFloatView()) {
            FloatUtil.startFloatView(this)
            FloatChatCallUtil.startFloatView(this)
        }
        AppUtilJava.memoryData()
    }

    /**
     * Because isDestroyActOnPause returns true in this class, every pause runs destroyActOnPause
     * unless a subclass overrides it.
     */
    override fun onPause() {
        super.onPause()
        if (isDestroyActOnPause()) destroyActOnPause()
    }

    /**
     * Reports only for a non-null, nonzero vodId. A null shareType leaves roomInfo.shareType
     * unset. On success it posts a FenxiangNumEvent with the same vodId on the EventBus, and
     * failures are ignored.
     */
    override fun shareResult(vodId: Int?, userId: Int?, shareType: Int?, shareChannel: String?) {
        if (vodId != null && vodId != 0) {
            val roomInfo = BaseRequestBody.ChatRoomInfo()
            roomInfo.objectId = vodId.toString()
            roomInfo.shareChannel = shareChannel
            if (shareType != null) {
                roomInfo.shareType = shareType.toString()
            }
            BaseRequestUtil.requestApiAny(
                BaseRequestUtil.getHttpApi().fenxiangCallback(roomInfo),
                this,
                this,
                object : HttpObserver<Any?>(this) {
                    override fun next(t: BaseResponse<Any?>) {
                        val event = TxVideoPlayFragment.FenxiangNumEvent()
                        event.vodId = vodId
                        EventBusUtil.post(event)
                    }

                    override fun error(errorInfo: String) {}
                }
            )
        }
    }

    /**
     * 如果安装apk，回调给服务器
     */
    private fun anzhuangCallBack() {
        // Sends only while getFirstAnzhuangApp reports true and a channel string exists.
        // setFirstAnzhuangApp runs only on success, so a failed call is tried again on the next
        // onResume.
        if (getFirstAnzhuangApp(this)) {
            if (!AppUtil.getApkChannelInfo().isNullOrEmpty()) {
                BaseRequestUtil.requestApiAny(
                    BaseRequestUtil.getHttpApi().anzhuangCallBack(),
                    this,
                    this,
                    object : HttpObserver<Any>(this, false) {
                        override fun next(t: BaseResponse<Any>) {
                            setFirstAnzhuangApp(this@AppBaseActivity)
                        }

                        override fun error(errorInfo: String) {}
                    }, false
                )
            }
        }
    }

    override fun restartAllAct(): Boolean {
        return false
    }

    /**
     * Default true, so onPause calls destroyActOnPause. A subclass that must not run it on pause
     * overrides this.
     */
    override fun isDestroyActOnPause(): Boolean {
        return true
    }
}
