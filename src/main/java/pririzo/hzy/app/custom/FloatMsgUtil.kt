/*
 * Shows a chat-message banner at the top of the current Activity's window through WindowManager,
 * filled from chatInfo. startFloatView tears down any earlier banner, builds layout params, adds a
 * fresh FloatMsgViewLayout with its floatLayout hidden, then calls updateView to fill in the name,
 * avatar and text, slide the banner in and start a one-second timer. The timer, an upward drag, or
 * a direct call to hideViewLayout slides the banner out but leaves it attached, and stopFloatView
 * removes it and drops the stored references. All state lives in this singleton's fields, shared
 * by the timer, the touch listener and the animations, so chatInfo must be set before
 * startFloatView for anything to appear.
 */
package pririzo.hzy.app.custom

import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setImageURLRound

import java.lang.ref.WeakReference

import kotlin.math.abs

import pririzo.hzy.app.R
import pririzo.hzy.app.util.WeakVar

object FloatMsgUtil {
    /**
     * Slide distance in pixels for both animations: the banner moves between -mHeight and 0 on the
     * Y axis.
     */
    private val mHeight = AppUtil.dp2px(80F)
    private var params: WindowManager.LayoutParams? = null
    private var floatX: Int = 0
    private var floatY: Int = 0
    /**
     * stopFloatView nulls this after a removal, and a null value makes later removals skip.
     */
    private var windowManager: WindowManager? by WeakVar()

    /**
     * stopFloatView removes the view only when this still resolves and windowManager is non-null.
     */
    private var weakReferenceFloatView: WeakReference<FloatMsgViewLayout>? = null

    private var weakReferenceAct: WeakReference<Activity>? = null
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null
    private var timerUtilTime: TimerUtil? = null//定时器
    /**
     * True while the hide animation runs, so repeated move events do not restart it; updateView
     * and the animation's onStop reset it.
     */
    private var isAnimRunning = false
    /**
     * Latched by the touch listener once a drag passes the touch slop; while set, ACTION_UP does
     * not open a chat.
     */
    private var isMove = false
    var chatInfo: ChatInfoBean? = null
        /**
         * The property setter gets a different JVM name so it does not clash with the explicit
         * setChatInfo method below.
         */
        @JvmName("chatInfoValue") set

    /**
     * Only stores the value; nothing is redrawn until updateView runs through startFloatView.
     */
    fun setChatInfo(chatInfo: ChatInfoBean?) {
        this.chatInfo = chatInfo
    }

    /**
     * Zero delay and a 1000 ms period, so the first tick comes as soon as the timer starts.
     */
    private val requestTimeDelayDuration: Long = 0//延迟的时间
    private val requestTimePeriodDuration: Long = 1000 //每隔1秒


    /**
     * 初始化定时器
     */
    private fun initTimeUtil() {
        // The timer is built once and reused. Each tick raises totalTime, and the tick that takes
        // it to 6 hides the banner; hideViewLayout cancels the timer, which stops further ticks.
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 5) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * 开始定时
     */
    private fun startTimeUtil(mContext: Activity) {
        // Cancelling and zeroing first means a new message restarts the countdown from the
        // beginning instead of inheriting the old count.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    /**
     * 停止定时
     */
    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * Used when the banner must be hidden at once, so a pending slide does not bring it back.
     */
    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * 悬浮窗显示后经过的定时次数，超过5次自动隐藏
     */
    internal var totalTime: Int = 0

    /**
     * The timer is prepared before the finishing check, and nothing happens if the activity is
     * finishing.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (!activity.contextIsActAndNoFinish()) {
                return
            }

            LogUtil.show("activity:${activity}  weakReferenceAct:$weakReferenceAct   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
            // Removes the previous banner while windowManager still holds the manager that added
            // it, before the field is replaced below.
            stopFloatView()

            windowManager = activity.getSystemService(Activity.WINDOW_SERVICE) as WindowManager

            initWindowParams()
            weakReferenceAct = WeakReference(activity)
            // A new view is built on every call. Its floatLayout starts GONE so that updateView
            // treats it as hidden and plays the slide-in.
            weakReferenceFloatView = WeakReference(FloatMsgViewLayout(activity))
            weakReferenceFloatView?.get()?.run {
                floatLayout.visibility = View.GONE
                setOnTouchListener(FloatingOnTouchListener())
                // The qualified reference picks the singleton's params rather than anything
                // reachable through the view receiver of run.
                windowManager?.addView(this, this@FloatMsgUtil.params)
            }
            updateView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns quietly if the view or activity has been collected. It hides instead of showing when
     * chatInfo is null or when the user is already in that conversation: ChatActivityCustom in the
     * foreground with the sender's id, or ChatGroupActivityCustom with the familyId.
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatView == null || activity == null || !activity.contextIsActAndNoFinish()) {
                return
            }

            if (chatInfo == null || (AppManager.isForeground(activity, ChatActivityCustom::class.java.name) && ChatActivityCustom.conversationId == chatInfo!!.sendUserId.toString()) || (AppManager.isForeground(activity, ChatGroupActivityCustom::class.java.name) && ChatGroupActivityCustom.conversationId == chatInfo!!.familyId.toString())) {
                floatView.visibility = View.GONE
                floatView.floatLayout.visibility = View.GONE
                cancelTimeUtil()
                cancelAnimator()
            } else {
                // Stopping a running hide makes sure a new message is not faded out by the
                // previous banner's exit animation.
                isAnimRunning = false
                mViewAnimatorHide?.cancel()
                // Read before the visibility changes below, so the slide-in plays only when the
                // banner was hidden. A second message arriving while it is visible just swaps the
                // content and restarts the timer.
                val isShowAnim = floatView.floatLayout.visibility != View.VISIBLE

                floatView.visibility = View.VISIBLE
                floatView.floatLayout.visibility = View.VISIBLE
                // The hide animation fades alpha to 0, so it is restored here.
                floatView.floatLayout.alpha = 1F
                if (isShowAnim) {
                    LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                    // Slides from -mHeight to 0 over 100 ms with linear timing.
                    mViewAnimatorShow = ViewAnimator.animate(floatView.floatLayout).translationY(-mHeight.toFloat(), 0F).interpolator(LinearInterpolator()).duration(100).start()
                }
                startTimeUtil(activity)

                // For msgType 5 the extension bean is parsed from content before the text is
                // chosen.
                if (chatInfo!!.msgType == 5) {
                    chatInfo!!.chatInfoExtBean= AppUtil.getChatExtBean(chatInfo!!.content)
                }

                // Types 2, 3 and 4 get fixed labels. Otherwise the extension bean is checked in
                // order: gift, address, red packet, transfer, then extension msgType 9 or 10.
                // Failing those, its content is used, or the raw content when that is empty.
                floatView.floatContentText.text = if (chatInfo!!.msgType == 2) {
                    "[图片消息]"
                } else if (chatInfo!!.msgType == 3) {
                    "[视频消息]"
                } else if (chatInfo!!.msgType == 4) {
                    "[语音消息]"
                } else {
                    if (chatInfo!!.chatInfoExtBean != null) {
                        if (chatInfo!!.chatInfoExtBean.giftInfo != null) {//礼物
                            "[礼物消息]"
                        } else if (chatInfo!!.chatInfoExtBean.addressInfo != null) {//位置
                            "[位置消息]"
                        } else if (chatInfo!!.chatInfoExtBean.redPacketInfo != null) {//红包消息
                            if (chatInfo!!.chatInfoExtBean.msgType == 9 || chatInfo!!.chatInfoExtBean.msgType == 10) {
                                if (chatInfo!!.chatInfoExtBean.msgType == 9) {//系统领取了某某红包
                                    "[领取红包]"
                                } else {
                                    "[领取红包]"
                                }
                            } else {
                                "[红包消息]"
                            }
                        } else if (chatInfo!!.chatInfoExtBean.transferInfo != null) {//转账
                            "[转账消息]"
                        } else if (chatInfo!!.chatInfoExtBean.msgType == 9 || chatInfo!!.chatInfoExtBean.msgType == 10) {
                            if (chatInfo!!.chatInfoExtBean.msgType == 9) {//系统领取了某某红包
                                "[领取红包]"
                            } else {
                                "[领取红包]"
                            }
                        } else {
                            if (chatInfo!!.chatInfoExtBean.content.isNullOrEmpty()) {
                                chatInfo!!.content ?: ""
                            } else {
                                chatInfo!!.chatInfoExtBean.content ?: ""
                            }
                        }

                    } else {
                        chatInfo!!.content ?: ""
                    }
                }

                // Group display is used only when both isFamily and familyId are non-zero, falling
                // back to the sender's nickname when familyName is empty.
                floatView.floatNameText.text = if (chatInfo!!.isFamily != 0 && chatInfo!!.familyId != 0) {
                    if (chatInfo!!.familyName.isNullOrEmpty()) chatInfo!!.sendUserNickname ?: "" else chatInfo!!.familyName ?: ""
                } else chatInfo!!.sendUserNickname ?: ""

                // The avatar follows the same group-or-sender rule, drawn with 8dp rounded corners
                // and a default head image as the placeholder.
                floatView.floatImageView.setImageURLRound(if (chatInfo!!.isFamily != 0 && chatInfo!!.familyId != 0) {
                    if (chatInfo!!.familyHeadIcon.isNullOrEmpty()) chatInfo!!.sendUserHeadIcon else chatInfo!!.familyHeadIcon
                } else chatInfo!!.sendUserHeadIcon, AppUtil.dp2px(8F), true, 0, 0, R.drawable.morentouxiang)
            }

            // Runs on both the hide and show paths, re-applying the current params to the attached
            // view.
            windowManager?.updateViewLayout(floatView, this@FloatMsgUtil.params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The timer and animators are always cancelled. If the view has already been collected, the
     * fields are left as they are and the next startFloatView overwrites them.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()

        val isAllowRemove = windowManager != null && floatView != null

        LogUtil.show("isAllowRemove:${isAllowRemove}  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}", "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
                windowManager = null
                // params is rebuilt by initWindowParams on the next start.
                params = null

                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null

                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns false for every event, so the view's own touch handling still runs.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {

        private var x: Float = 0.toFloat()
        private var y: Float = 0.toFloat()
        private var downX: Float = 0.toFloat()
        private var downY: Float = 0.toFloat()

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each gesture starts out as a possible tap.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - downX
                    val movedY = nowY - downY
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    // movedX and movedY are distances from the down point, so a slow upward drag
                    // also hides the banner. x and y keep the last event for the tap check.
                    x = nowX
                    y = nowY
                    if (!isMove) {
                        // Once either axis passes the slop the gesture counts as a drag for the
                        // rest of it, even if the finger moves back.
                        isMove = abs(movedX) > ViewConfiguration.getTouchSlop() || abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    // 向上滑动时收起悬浮消息
                    if (!isAnimRunning && abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        // Example: with a slop of 8 px, a finger 12 px above its down point
                        // (movedY = -12) hides the banner; a downward drag never does.
                        hideViewLayout()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A tap opens the group or single chat for chatInfo, but only when the last
                    // touch point falls inside the banner's floatLayout.
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null && activity.contextIsActAndNoFinish() && view is FloatMsgViewLayout) {
                            if (chatInfo != null) {

                                if (isClickView(view.floatLayout, x.toInt(), y.toInt())) {
                                    if (chatInfo!!.isFamily != 0 && chatInfo!!.familyId != 0) {
                                        ChatGroupActivityCustom.newInstance(activity, chatInfo!!.familyName, chatInfo!!.familyId.toString())
                                    } else {
                                        ChatActivityCustom.newInstance(activity, chatInfo!!.sendUserNickname, chatInfo!!.sendUserId.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false
        }

        private var mClickRect: Rect? = null
        /**
         * getDrawingRect gives local bounds; left and top are replaced by the screen location and
         * right and bottom are shifted by it, giving screen bounds that can be compared with rawX
         * and rawY. Example: local 0,0,1080,200 at location (0,60) becomes 0,60,1080,260, so a tap
         * at y=250 counts. The Rect is reused across taps.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(x, y)
        }
    }

    /**
     * Not focusable and not touch-modal: touches outside the banner reach the windows behind it,
     * and key focus stays with the activity. floatX and floatY are never changed here, so the
     * banner sits at the top-left corner.
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.LEFT or Gravity.TOP
        params?.x = floatX
        params?.y = floatY
    }


    /**
     * Cancels the timer, then slides the banner up and fades it out over 200 ms. onStop sets it
     * back to GONE with full alpha so the next updateView plays the slide-in again; the view stays
     * attached until stopFloatView.
     */
    internal fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator
                    .animate(floatView.floatLayout)
                    .translationY(0F, -mHeight.toFloat())
                    .alpha(1F, 0F)
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .onStop {
                        isAnimRunning = false
                        mViewAnimatorHide = null
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        floatView.floatLayout.alpha = 1F
                    }
                    .start()
        }
    }
}
