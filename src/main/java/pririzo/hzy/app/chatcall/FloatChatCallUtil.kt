/*
 * Runs a floating call window that is added through the activity's WindowManager while a call is
 * active. startFloatView needs callPersonInfo to be set first. It removes any earlier window,
 * restarts a one-second timer that counts timeTotal, adds a FloatCallViewLayout with top-right
 * anchored params, and then renders it. updateView picks the vod or yuyin layout from
 * isShipinTonghua on the first render, and later timer ticks only refresh the elapsed-time labels.
 * The touch listener drags the window and opens ChatCallInfoActivity on a tap; stopFloatView
 * removes the window and drops the references.
 */
package pririzo.hzy.app.chatcall

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import pririzo.hzy.app.R
import pririzo.hzy.app.util.WeakVar

object FloatChatCallUtil {
    /**
     * Read by updateView on a full render to choose between the vod and yuyin layouts.
     */
    private var isShipinTonghua = false

    private var windowManager: WindowManager? by WeakVar()
    private var weakReferenceFloatView: WeakReference<FloatCallViewLayout>? = null
    private var weakReferenceAct: WeakReference<BaseActivity>? = null
    private var params: WindowManager.LayoutParams? = null
    /**
     * Shared by the DOWN, MOVE and UP events of the touch listener. It becomes true once the
     * finger passes the touch slop, and a true value stops the UP event from counting as a tap.
     */
    private var isMove = false
    /**
     * floatX and floatY outlive each window, so a restarted window reopens where it was last
     * dragged. x counts from the right edge because the gravity is TOP|RIGHT.
     */
    private var floatX = AppUtil.dp2px(16f)
    private var floatY = AppUtil.dp2px(16f)
    /**
     * Stays false until the first full render. Until then a timer tick does the full layout setup
     * instead of only updating the text.
     */
    private var isInvokeShow = false
    /**
     * 倒计时---间隔时间，单位毫秒
     */
    private val requestCountTimeDuration: Long = 1000
    /**
     * 倒计时---开始前的延迟，单位毫秒
     */
    @Suppress("SpellCheckingInspection")
    private val requestCountTimeDelayDuration: Long = 0
    /**
     * Created lazily, once, in startFloatView and reused by every later start.
     */
    private var timerUtilCountTime: TimerUtil? = null
    /**
     * Goes through the property setter, so passing null also cancels the timer.
     */
    fun setCallPersonInfo(callPersonInfo: PersonInfoBean?) {
        this.callPersonInfo = callPersonInfo
    }

    var callPersonInfo: PersonInfoBean? = null
        @JvmName("callPersonInfoValue") set(value) {
            field = value
            if (value == null) {
                cancelTimerCountTime()
            }
        }

    /**
     * Elapsed call seconds. For example, 75 becomes 75000 ms when updateView formats the labels.
     */
    internal var timeTotal = 0


    private fun initTimerCountTime() {
        // Called once per timer period. It copies the count into callPersonInfo so a restarted
        // window resumes from it, refreshes the labels and calls startLocalAudio.
        timerUtilCountTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                timeTotal++
                callPersonInfo?.let { individualVideo ->
                    individualVideo.timeTotal = timeTotal
                }
                updateView(true)

                ChatCallInstance.startLocalAudio()
            }
        })
    }

    private fun startTimerCountTime(activity: Activity) {
        // Cancelling first keeps an earlier run from also incrementing timeTotal. The count
        // resumes from callPersonInfo: after 42 ticks, the next tick shows 43.
        cancelTimerCountTime()
        callPersonInfo?.let {
            timeTotal = it.timeTotal
        } ?: run {
            timeTotal = 0
        }

        timerUtilCountTime?.startTimer(activity, requestCountTimeDelayDuration, requestCountTimeDuration)
    }

    private fun cancelTimerCountTime() {
        timerUtilCountTime?.cancelTime()
    }

    fun startFloatView(activity: BaseActivity) {
        // With no call, nothing is shown and no timer starts.
        if (callPersonInfo == null) {
            return
        }
        try {
            if (activity.contextIsActAndNoFinish()) {
                if (timerUtilCountTime == null) {
                    initTimerCountTime()

                }
                // Reset so the updateView below does a full render for the new window.
                isInvokeShow = false
                LogUtil.show("activity:${activity}  weakReferenceAct:${weakReferenceAct}   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")

                // Removes any window still attached from an earlier start before the new one is
                // added.
                stopFloatView()
                startTimerCountTime(activity)
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                // Only weak references hold the view and the activity here; while the view is
                // attached, the WindowManager holds it.
                weakReferenceFloatView = WeakReference(FloatCallViewLayout(activity))
                val floatView = weakReferenceFloatView?.get()
                if (floatView != null) {
                    floatView.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(floatView, params)
                }
                updateView(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setIsShipinTonghua(isShipinTonghua: Boolean) {
        this.isShipinTonghua = isShipinTonghua
    }

    fun isFromShipinTonghua(): Boolean {
        LogUtil.show("isShipinTonghua:$isShipinTonghua", "isShipinTonghua")
        return isShipinTonghua
    }

    /**
     * isFromTime is true only from timer ticks. After the first full render, ticks just rewrite
     * the two time labels.
     */
    internal fun updateView(isFromTime: Boolean = false) {
        try {
            val floatView = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatView != null && activity != null && activity.contextIsActAndNoFinish()) {
                with(floatView) {
                    if (callPersonInfo != null) {
                        // Hidden while ChatCallInfoActivity is running, and shown again on a later
                        // updateView once it is not.
                        if (AppManager.isActivityRunning(activity, ChatCallInfoActivity::class.java.name)) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE

                            if (isFromTime && isInvokeShow) {
                                getNameTextViewVod().text = FormatTimeUtil.formatTimeMsToHmsmEn(timeTotal * 1000L)
                                getNameTextView().text = FormatTimeUtil.formatTimeMsToHmsmEn(timeTotal * 1000L)
                            } else {
                                isInvokeShow = true
                                if (isFromShipinTonghua()) {
                                    getFloatViewLayoutVod().visibility = View.VISIBLE
                                    getFloatViewLayoutYuyin().visibility = View.GONE

                                    // Existing local and remote rendering is stopped before being
                                    // bound to the video views of this window; the remote stream
                                    // is keyed by callPersonInfo.userId.
                                    ChatCallInstance.stopLocalPreview(activity)
                                    ChatCallInstance.stopAllRemoteView(activity)
                                    ChatCallInstance.startLocalPreview(activity, getFloatVideoViewVodLocal())
                                    ChatCallInstance.setRemoteRenderParams(activity, "${callPersonInfo!!.userId}")
                                    ChatCallInstance.startRemoteView(activity, "${callPersonInfo!!.userId}", getFloatVideoViewVod())
                                } else {
                                    getFloatViewLayoutVod().visibility = View.GONE
                                    getFloatViewLayoutYuyin().visibility = View.VISIBLE
                                    setCircleImageUrl(getFloatImageView(), callPersonInfo!!.headIcon, R.drawable.morentouxiang)
                                }
                            }
                        }
                    } else {
                        // A null callPersonInfo hides the window but leaves it attached.
                        visibility = View.GONE
                    }
                }

                // Pushes the visibility changes to the window; any exception here is caught below.
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopFloatView() {
        cancelTimerCountTime()
        val floatView = weakReferenceFloatView?.get()
        // The window is removed only when both references are present; otherwise every field is
        // left as it is.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:${isAllowRemove}  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}", "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
                windowManager = null
                // With params cleared, MOVE events no longer reposition anything until the next
                // startFloatView.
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
        params = WindowManager.LayoutParams()
        params?.apply {
            // NOT_FOCUSABLE keeps key input with the activity, and NOT_TOUCH_MODAL lets touches
            // outside the window reach the windows behind it.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }

        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Anchoring to the top right makes x an offset from the right edge and y an offset from
        // the top.
        params?.gravity = Gravity.TOP or Gravity.RIGHT
        params?.x = floatX
        params?.y = floatY
    }

    /**
     * Drags the window by raw screen coordinates and treats a release without movement as a tap.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var downX = 0f
        private var downY = 0f
        private var mClickRect: Rect? = null

        /**
         * The static ViewConfiguration.getTouchSlop is deprecated, hence the suppression.
         */
        @Suppress("DEPRECATION")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Every gesture starts as a possible tap, and its down point is kept for the
                    // slop check.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    // The delta is taken from the previous event, not from the down point. For
                    // example, rawX going from 300 to 310 gives movedX 10, so params.x 32 becomes
                    // 22.
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    if (!isMove) {
                        // Measured as total displacement from the down point; once true, it stays
                        // true until the next DOWN.
                        isMove = Math.abs(nowX - downX) > ViewConfiguration.getTouchSlop() || Math.abs(nowY - downY) > ViewConfiguration.getTouchSlop()
                    }
                    x = nowX
                    y = nowY
                    if (windowManager != null && params != null) {
                        // Window is anchored to the right edge, so a rightward drag decreases x
                        floatX = params!!.x - movedX.toInt()
                        floatY = params!!.y + movedY.toInt()
                        params?.x = floatX
                        params?.y = floatY
                        windowManager?.updateViewLayout(v, params)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A tap opens ChatCallInfoActivity for the current callPersonInfo, but only
                    // while the stored activity is alive.
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null && activity.contextIsActAndNoFinish() && v is FloatCallViewLayout) {
                            callPersonInfo?.let { individualVideo ->
                                ChatCallInfoActivity.newInstance(activity, individualVideo.userId, callPersonInfo, individualVideo.entryType, individualVideo.communicateTelephoneId, 1)
                            }
                        }
                    }
                }
            }
            // Returning false lets the view's own onTouchEvent handle the event as well.
            return false
        }

        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            val rect: Rect = mClickRect!!

            rect.left = location[0]
            rect.top = location[1]
            rect.right = rect.right + location[0]
            rect.bottom = rect.bottom + location[1]

            return rect.contains(x, y)
        }
    }
}
