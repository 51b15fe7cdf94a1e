/*
 * Shows a floating banner over the current activity through WindowManager, announcing that two
 * users have reached a relationship for some number of days, and slides it away after a timeout or
 * an upward swipe. A caller sets chatInfo and then calls startFloatView, which tears down any
 * earlier banner, builds a new window view and lets updateView fill and show it. updateView starts
 * a one-second timer that counts up totalTime, and hideViewLayout runs the slide-out when that
 * count passes ten or the touch listener sees an upward swipe. The animation flag, move flag,
 * timer and weak view and activity references are shared by all these paths, and stopFloatView
 * clears them.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.content.Context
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
import hzy.app.networklibrary.util.image.setCircleImageUrl

import java.lang.ref.WeakReference

import kotlin.math.abs

import pririzo.hzy.app.R
import pririzo.hzy.app.util.WeakVar

object FloatJieyuanUtil {
    private var weakReferenceFloatView: WeakReference<FloatJieyuanViewLayout>? = null

    private var weakReferenceAct: WeakReference<Activity>? = null

    /**
     * The JvmName on the setter keeps the generated setter from clashing with setChatInfo below,
     * which writes the same field; updateView hides the banner when this is null.
     */
    @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null

    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }

    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null

    private var params: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? by WeakVar()
    private var isMove = false

    /**
     * Window offset copied into the params by initWindowParams; floatY is set to 80 dp in init,
     * floatX stays 0, and nothing in this object changes either afterwards.
     */
    private var floatX = 0
    private var floatY = 0
    private val mHeight = AppUtil.dp2px(100f)

    /**
     * The timer starts without delay and ticks every 1000 ms.
     */
    private val requestTimeDelayDuration = 0L
    private val requestTimePeriodDuration = 1000L

    private var timerUtilTime: TimerUtil? = null
    /**
     * Counts ticks since the last startTimeUtil; the check below starts the hide on the 11th tick,
     * because 10 is not greater than 10.
     */
    internal var totalTime = 0

    init {
        floatY = AppUtil.dp2px(80f)
    }

    private fun initTimeUtil() {
        // The timer is built once and reused; later starts only cancel and restart it.
        if (timerUtilTime == null) {
            timerUtilTime =
                TimerUtil(object : TimerUtil.TimerListener {

                    override fun periodTime() {
                        totalTime++
                        if (totalTime > 10) {
                            hideViewLayout()
                        }
                    }
                })
        }
    }

    private fun startTimeUtil(mContext: Activity) {
        // Cancelling and zeroing before the restart means each updateView call begins a full new
        // countdown instead of continuing an old one.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()

    }

    /**
     * 创建悬浮窗
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show(
                    "activity:$activity  weakReferenceAct:$weakReferenceAct   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}",
                    "floatUtil"
                )

                // An earlier banner is removed first, so it is not left attached beside the new
                // one.
                stopFloatView()
                windowManager =
                    activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()

                // Weak references keep this singleton from holding the activity or view after they
                // are otherwise released.
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatJieyuanViewLayout(activity))
                // The inner layout starts hidden; updateView decides whether to show it.
                weakReferenceFloatView?.get()?.let { floatView ->
                    floatView.getFloatLayout().visibility =View.GONE

                    floatView.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(floatView, params)
                }
                updateView()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun updateView() {
        try {
            val floatView: FloatJieyuanViewLayout? = weakReferenceFloatView?.get()
            val currentAct: Activity? = weakReferenceAct?.get()
            // Nothing happens unless the view and activity are still referenced and the activity
            // is not finishing; a null chatInfo, or an activity not in the foreground, hides the
            // banner and stops the timer and animations.
            if (floatView != null && currentAct != null && contextIsActAndNoFinish(currentAct)) {
                if (chatInfo != null) {
                    if (!AppManager.isForeground(currentAct, currentAct.javaClass.name)) {
                        //不是当前页面
                        floatView.visibility = View.GONE
                        floatView.getFloatLayout().visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // Showing again cancels any running slide-out and clears the flag so a
                        // later swipe can start another hide.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()

                        val curVisibility = floatView.getFloatLayout().visibility
                        floatView.visibility = View.VISIBLE
                        floatView.getFloatLayout().visibility = View.VISIBLE
                        floatView.getFloatLayout().alpha = 1f
                        // The hide's onStop restores alpha but leaves the layout shifted a display
                        // width to the left, so both values are reset here before it is shown.
                        floatView.getFloatLayout().translationX = 0f

                        startTimeUtil(currentAct)

                        // When userinfo1.sex is 0, userinfo1 goes on the left and first in the
                        // text, otherwise userinfo2 does; with nicknames A and B, type name X and
                        // 3 days, the text reads A和B达成X关系3天.
                        if (chatInfo!!.userinfo1.sex == 0) {
                          floatView.getFloatImageView().setCircleImageUrl(chatInfo!!.userinfo1.headIcon, R.drawable.morentouxiang)
                          floatView.getFloatImageViewRight().setCircleImageUrl(chatInfo!!.userinfo2.headIcon, R.drawable.morentouxiang)
                            floatView.getFloatContentText().text =
                                chatInfo!!.userinfo1.nickname + "和" +
                                        chatInfo!!.userinfo2.nickname + "达成" +
                                        chatInfo!!.relationTypeName + "关系" + chatInfo!!.days + "天"

                        } else {
                          floatView.getFloatImageView().setCircleImageUrl(chatInfo!!.userinfo2.headIcon, R.drawable.morentouxiang)
                          floatView.getFloatImageViewRight().setCircleImageUrl(chatInfo!!.userinfo1.headIcon, R.drawable.morentouxiang)
                            floatView.getFloatContentText().text =
                                chatInfo!!.userinfo2.nickname + "和" +
                                        chatInfo!!.userinfo1.nickname + "达成" +
                                        chatInfo!!.relationTypeName + "关系" + chatInfo!!.days + "天"


                        }
                    }
                } else {
                    floatView.visibility = View.GONE
                    floatView.getFloatLayout().visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }

                // The params are pushed to the window on every branch, including when the banner
                // was just hidden.
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
            var floatView: FloatJieyuanViewLayout? = null
            floatView = weakReferenceFloatView?.get()
            // Removal runs only when both the window manager and the view are still present;
            // otherwise every reference is left as it was.
            var isAllowRemove: Boolean = windowManager != null && floatView != null
            LogUtil.show(
                "isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}",
                "floatUtil"
            )
            if (isAllowRemove) {
                try {
                    windowManager?.removeView(floatView!!)
                    // Clearing everything after removal makes the next startFloatView build from
                    // scratch; if removeView throws, these fields keep their old values.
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

    /**
     * 设置WindowManager的显示参数
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        // FLAG_NOT_TOUCH_MODAL passes touches outside the banner to the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input with the activity.
        params?.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        //指定位图格式
        params?.format = PixelFormat.TRANSLUCENT
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the banner spans the full width and is as
        // tall as its content.
        params?.width = -1
        params?.height = -2
        // With left-top gravity, x and y are offsets from the screen's top-left corner.
        params?.gravity = Gravity.LEFT or Gravity.TOP
        params?.x = floatX
        params?.y = floatY
    }


    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each gesture starts with isMove cleared and the finger's raw screen position
                    // recorded as the reference point.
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
                        // isMove latches to true once either axis has moved past the touch slop
                        // from the DOWN point, and it stays true until the next DOWN.
                        isMove =
                            abs(movedX) > ViewConfiguration.getTouchSlop() || abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    // movedY is the distance from the DOWN point, so a slow upward swipe also
                    // passes the slop. isAnimRunning stops a running hide from restarting.
                    if (isAnimRunning) {
                    } else if (abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        // With a slop of 8 px, a DOWN at y 500 and a MOVE at y 490 give movedY
                        // -10, which passes both checks and starts the hide.
                        hideViewLayout()
                    }
                }
                MotionEvent.ACTION_UP -> if (!isMove) {
                    if (weakReferenceAct?.get() != null && contextIsActAndNoFinish(weakReferenceAct!!.get()!!)) {

                    }

                }
            }
            // Returning false leaves every event for the view's own onTouchEvent as well.
            return false
        }

        /**
         * 是否点击到了view
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect?.left = location[0]
            mClickRect?.top = location[1]
            mClickRect?.right = mClickRect!!.right + location[0]
            mClickRect?.bottom = mClickRect!!.bottom + location[1]

            return mClickRect!!.contains(x, y)
        }

        private var mClickRect: Rect? = null
    }

    /**
     * Set while the slide-out runs; the touch listener reads it to avoid starting a second hide,
     * and updateView or the animation's onStop clear it.
     */
    private var isAnimRunning = false

    internal fun hideViewLayout() {
        val floatView: FloatJieyuanViewLayout? = weakReferenceFloatView?.get()
        if (floatView != null) {
            // The timer is stopped first so its ticks do not call this again while the animation
            // runs.
            cancelTimeUtil()
            isAnimRunning = true
            // The inner layout slides from its place to one display width left while fading from
            // opaque to transparent, over 200 ms at a constant rate.
            mViewAnimatorHide =
                ViewAnimator.animate(
                    floatView.getFloatLayout()
                )
                    .translationX(0f, -AppUtil.getDisplayW().toFloat())
                    .alpha(1f, 0f)
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .onStop {
                        isAnimRunning = false
                        mViewAnimatorHide = null
                        // Hiding both the view and its layout leaves the window attached but
                        // invisible; only stopFloatView removes it.
                        floatView.visibility = View.GONE

                        floatView.getFloatLayout().visibility = View.GONE
                        //恢复状态，下次显示时原位置显示
                        floatView.getFloatLayout().alpha = 1f
                    }
                    .start()
        }
    }

}
