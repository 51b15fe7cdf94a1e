/*
 * Shows a floating banner for the megaphone message held in chatInfo on top of the current
 * activity, hides it after a countdown, and opens the message's chat room when the banner is
 * tapped without dragging. startFloatView first tears down any earlier banner through
 * stopFloatView, then builds fresh window params, adds a new view and calls updateView, which
 * fills in the content and starts the per-second timer. The timer calls hideViewLayout once the
 * display time has passed, and hideViewLayout slides the banner out. The singleton's fields (weak
 * references, window manager, params, animators and the isMove/isAnimRunning flags) are shared
 * between these methods and the touch listener, so chatInfo must be set before startFloatView for
 * any content to appear.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import java.lang.ref.WeakReference
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.util.WeakVar

object FloatLabaMsgUtil {


    private var isMove = false
    /**
     * Converted from 48dp to pixels; in this object it is only written to the log.
     */
    private val mHeight = AppUtil.dp2px(48f)
    /**
     * True while the hide animation runs; updateView resets it when a new message interrupts the
     * animation.
     */
    private var isAnimRunning = false
    private var mViewAnimatorHide: ViewAnimator? = null
    private var mViewAnimatorShow: ViewAnimator? = null
    /**
     * Seconds the current message has been shown, incremented once per timer tick and reset in
     * startTimeUtil.
     */
    private var totalTime = 0
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatLabaMsgViewLayout>? = null
    private var windowManager: WindowManager? by WeakVar()
    private var params: WindowManager.LayoutParams? = null
    /**
     * The setter gets a different JVM name so the generated property setter does not clash with
     * the explicit setChatInfo(ChatInfoBean?) below, which has the same JVM signature.
     */
    @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }


    private var timerUtilTime: TimerUtil? = null


    /**
     * Passed to TimerUtil.startTimer as the tick period in milliseconds, so each periodTime call
     * counts as one second.
     */
    private val requestTimePeriodDuration = (1000).toLong()//间隔轮询时间长
    private val requestTimeDelayDuration = (0).toLong()//延时轮询时间长
    /**
     * Nothing here changes these, so the window is always placed at offset 0,0 from the top-left.
     */
    private var floatX = 0
    private var floatY = 0

    /**
     * The timer is created only once and reused for every message. Each tick compares totalTime
     * with floatingScreenDuration, or 5 when there is no megaphone info. For example, with a
     * duration of 3, ticks 1 to 3 do nothing and tick 4 hides the banner. chatInfo!! throws if
     * chatInfo was cleared while the timer runs.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    val myTime = if (chatInfo!!.sendMegaphoneInfo != null)
                        chatInfo!!.sendMegaphoneInfo.floatingScreenDuration
                    else
                        5

                    if (totalTime > myTime) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    private fun startTimeUtil(mContext: Activity) {
        // Cancelling first keeps a single running schedule, so a new message restarts the
        // countdown instead of adding a second timer.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * Both animators are cancelled, so neither a pending show nor a pending hide touches the view
     * after a stop.
     */
    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * 开启浮窗
     * 每次开启浮窗之前调用
     */
    fun startFloatView(activity: Activity) {
        // Must run before updateView, because startTimeUtil only starts a timer that already
        // exists.
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()) {
                LogUtil.show(
                    "activity:$activity  " +
                            "weakReferenceAct:${weakReferenceAct}   weakReferenceAct?.get():${weakReferenceAct?.get()}    " +
                            "activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}",
                    "floatUtil"
                )
                // Removes any banner from an earlier call and clears its references, so only one
                // floating view is ever attached by this object.
                stopFloatView()

                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // stopFloatView may have nulled params, so they are rebuilt on every start before
                // addView uses them.
                initWindowParams()


                weakReferenceAct = WeakReference(activity)
                // Only a weak reference to the new view is kept here.
                weakReferenceFloatView = WeakReference(FloatLabaMsgViewLayout(activity))
                val floatingView = weakReferenceFloatView?.get()
                floatingView?.apply {
                    // Starting hidden means updateView treats this as a first show and makes it
                    // visible only if there is content and the activity is in the foreground.
                    this.floatLayout.visibility = View.GONE
                    setOnTouchListener(FloatingOnTouchListener())

                    windowManager?.addView(this, params)
                }
                FloatLabaMsgUtil.updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both the outer view and its inner layout must be visible; either one being GONE counts as
     * not shown.
     */
    fun isShowFloatLabaView(): Boolean {
        val floatingView = weakReferenceFloatView?.get()
        return floatingView != null && floatingView.visibility == View.VISIBLE && floatingView.floatLayout.visibility == View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun updateView() {
        try {
            val floatingView = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatingView != null && activity != null && activity.contextIsActAndNoFinish()) {
                if (chatInfo != null) {
                    // When the activity is not in the foreground the banner is hidden and its
                    // timer and animations are stopped instead of counting down unseen.
                    if (!AppManager.isForeground(activity, activity.javaClass.name)) {
                        floatingView.visibility = View.GONE
                        floatingView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // A new message may arrive during the slide-out. Clearing the flag and
                        // cancelling the hide animation, then resetting alpha and translation
                        // below, puts the layout back at rest in case the animation stopped
                        // midway.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        // Only used to decide whether to log.
                        val isFirst = floatingView.floatLayout.visibility != View.VISIBLE

                        floatingView.visibility = View.VISIBLE
                        floatingView.floatLayout.visibility = View.VISIBLE

                        floatingView.floatLayout.alpha = 1f
                        floatingView.floatLayout.translationX = 0f


                        if (isFirst) {
                            LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                        }

                        //计时结束后隐藏消息框
                        startTimeUtil(activity)

                        // Cleared first so that without megaphone info the banner shows empty text
                        // and is still hidden after the default 5 seconds.
                        floatingView.floatContentText.text = ""
                        if (chatInfo!!.sendMegaphoneInfo != null) {
                            // Type 0 uses the small megaphone icon; any other type uses the large
                            // one and, on tap, may lead to its chat room.
                            val isLaba = chatInfo!!.sendMegaphoneInfo.type == 0
                            floatingView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatingView.floatImageView.setCircleImageUrl(
                                chatInfo!!.sendUserInfo.headIcon,
                                R.drawable.morentouxiang
                            )
                            floatingView.floatContentText.text =
                                "${chatInfo!!.sendUserInfo.nickname}：${chatInfo!!.sendMegaphoneInfo.content}"
                            floatingView.giftFloatImage.setImageURL(
                                if (isLaba)
                                    R.drawable.piaoping_laba
                                else
                                    R.drawable.piaoping_laba_da,
                                0
                            )
                        }
                    }
                } else {
                    floatingView.visibility = View.GONE
                    floatingView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()

                    cancelAnimator()
                }
                // Applies the layout params after the visibility changes; any exception here is
                // caught and printed like the rest.
                windowManager?.updateViewLayout(floatingView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    fun stopFloatView() {
        // Timer and animators are stopped even when there is no view to remove.
        cancelTimeUtil()
        cancelAnimator()
        val floatingView = weakReferenceFloatView?.get()
        val isAllowRemove = (windowManager != null && floatingView != null)
        LogUtil.show(
            "isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatingView != null}",
            "floatUtil"
        )
        // References are cleared only when both the manager and the view exist and removeView
        // succeeds; if removeView throws, the old references stay in place.
        if (isAllowRemove) {
            try {

                windowManager?.removeView(floatingView)

                windowManager = null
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

    private fun initWindowParams() {
        params = WindowManager.LayoutParams().apply {

            // FLAG_NOT_TOUCH_MODAL sends touches outside the banner to the windows behind it, and
            // FLAG_NOT_FOCUSABLE keeps key input with the activity. The window type is left at its
            // default.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }

        /* 设置怎么显示（背景图片、色调、透明）。我们设置为透明。
         *所有的名字都叫PixelFormat，但并不是描述图片各像素的信息，而是跟窗口背景的显示有关
         */
        params?.format = PixelFormat.TRANSLUCENT


        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // With top-left gravity, x and y are absolute offsets from the screen's top-left corner.
        params?.gravity = Gravity.TOP or Gravity.LEFT
        params?.x = floatX
        params?.y = floatY


    }


    /**
     * The timer is stopped first so later ticks cannot restart the hide. The layout then slides
     * from 0 to minus the screen width while fading from 1 to 0 over 200 ms. onStop hides the view
     * and restores alpha and translation so the next show starts from rest.
     */
    private fun hideViewLayout() {
        val floatingView = weakReferenceFloatView?.get()
        if (floatingView != null) {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(floatingView.floatLayout)
                .translationX(0f, -AppUtil.displayW.toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    isAnimRunning = false
                    mViewAnimatorHide = null
                    floatingView.visibility = View.GONE
                    floatingView.floatLayout.visibility = View.GONE
                    floatingView.floatLayout.alpha = 1f
                    floatingView.floatLayout.translationX = 0f
                }
                .start()
        }
    }

    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var mClickRect: Rect? = null

        /**
         * onTouch 触摸事件
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used as the drag origin, so the offsets stay
                    // correct even though the window does not move.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")

                    if (!isMove) {
                        // isMove becomes true once either axis goes past the touch slop and stays
                        // true until the next ACTION_DOWN. For example, with a slop of 8 px, a
                        // horizontal move of 10 px marks the gesture as a drag.
                        isMove = Math.abs(movedX) > ViewConfiguration.getTouchSlop()
                                || Math.abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    if (!isAnimRunning && Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        //上划
                    } else if (!isAnimRunning && Math.abs(movedX) > ViewConfiguration.getTouchSlop())
                    {
                        //拖动状态
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Only a gesture that never moved past the slop counts as a tap.
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null && activity.contextIsActAndNoFinish() && activity is BaseActivity && view is FloatLabaMsgViewLayout && chatInfo != null) {

                            try {
                                // Small megaphones (type 0) never navigate. A room id that is
                                // null, empty or "0" also gives an empty chatId, and then the tap
                                // does nothing.
                                val isLaba =
                                    if (chatInfo!!.sendMegaphoneInfo != null)
                                        chatInfo!!.sendMegaphoneInfo.type == 0
                                    else
                                        false
                                val chatId =
                                    if (!isLaba && !chatInfo!!.chatRoomId.isNullOrEmpty() && chatInfo!!.chatRoomId != "0")
                                        chatInfo!!.chatRoomId
                                    else
                                        ""


                                if (chatId.isNotEmpty()) {
                                    val infoBean = DataInfoBean()
                                    // A room id that is not numeric makes toInt throw; the catch
                                    // below swallows the exception and nothing opens.
                                    infoBean.chatRoomId = chatInfo!!.chatRoomId.toInt()
                                    infoBean.chatRoomType=chatInfo!!.chatRoomType
                                    requestIsNeedPassword(activity, infoBean)
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            // Returning false leaves every event to the view's own touch handling.
            return false
        }


        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            // 点击时是否在view中
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            // 获取view控件在屏幕中的位置
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect?.let {
                it.left = location[0]
                it.top = location[1]
                it.right += location[0]
                it.bottom += location[1]
            }

            return mClickRect?.contains(x, y) ?: false
        }

    }

    /**
     * Asks the server for the room's password. A non-empty result opens a dialog whose input must
     * match it before the chat room is opened; an empty result opens the room directly. On error,
     * the error text is shown as a toast.
     */
    private fun requestIsNeedPassword(mContext: BaseActivity, info: DataInfoBean) {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi()
                .roomInfoGetPassword(info.chatRoomId),
            mContext,
            mContext,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        mContext,
                        null,
                        1
                    )
                    val password = t.data
                    if (!password.isNullOrEmpty()) {
                        InputPasswordDialogFragment.newInstance(info).apply {
                            setMOnDismissListener(object :
                                BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    // The typed text is compared exactly with the string returned
                                    // by the server, so any difference counts as a wrong password.
                                    if (content == password) {
                                        ChatRoomActivity.newInstance(
                                            mContext,
                                            info.chatRoomId,
                                            0,
                                            info.chatRoomType
                                        )
                                    } else {
                                        mContext.showToastCenterText("密码错误")
                                    }
                                }
                            })

                        }.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                    } else {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)

                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        mContext,
                        null,
                        1
                    )
                    mContext.showToastCenterText(errorInfo)

                }
            }
        )
    }

}
