/*
 * Shows a one-message banner in its own window over the current activity, then hides it again. A
 * caller first stores the message with setChatInfo, then calls startFloatView. That call removes
 * any earlier banner, builds new window params and a fresh view, adds it hidden, and lets
 * updateView slide it in and start a one-second timer. The banner slides up and fades out on the
 * eleventh timer tick or when the user drags it upward; stopFloatView tears the window down. All
 * state lives in this object and is shared with the touch listener, above all isAnimRunning, which
 * stops an upward drag from starting a second hide while one is playing.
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
import android.widget.ImageView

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

/**
 * 星际穿越 滚屏消息  (约10秒后自己消失)
 */
object FloatXingjichuanyueUtil {
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatXingjichuanyueViewLayout>? = null
    /**
     * Along with params, this is nulled by stopFloatView and set again by startFloatView.
     */
    private var windowManager: WindowManager? by WeakVar()
    private var params: WindowManager.LayoutParams? = null
    /**
     * Set true when the hide animation starts; reset when it stops or when updateView shows the
     * banner again.
     */
    private var isAnimRunning = false//动画正在播放
    /**
     * The banner's slide distance in pixels; at a density of 3 this is 300 px.
     */
    private val mHeight = AppUtil.dp2px(100f)

    private val requestTimeDelayDuration = 0L//定时器  延时时间
    private val requestTimePeriodDuration = 1000L//定时器   周期
    private var timerUtilTime: TimerUtil? = null

    private var chatInfo: ChatInfoBean? = null
    fun getChatInfo(): ChatInfoBean? {
        return chatInfo
    }

    fun setChatInfo(chatInfo: ChatInfoBean?) {
        this.chatInfo = chatInfo
    }
    //----------------------↓↓↓↓↓↓↓↓↓↓创建计时器↓↓↓↓↓↓↓↓↓↓------------------------
    private fun initTimeUtil() {
        // The timer and its listener are made only once and then reused; startTimeUtil restarts
        // the same instance.
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    /**
                     * 每个周期计数一次 超过10次后隐藏
                     */
                    totalTime++
                    if (totalTime > 10) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    internal var totalTime = 0

    private fun startTimeUtil(mContext: Activity) {
        // Cancelling before restarting keeps two schedules from incrementing totalTime at once.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null

    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * Replaces any existing banner with a new one. If the activity is finishing or any step
     * throws, the exception is only printed and no banner is shown.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show(
                    "activity:" + activity + "  weakReferenceAct:" + weakReferenceAct + "   weakReferenceAct?.get():" + weakReferenceAct?.get() +
                            "    activity == weakReferenceAct.get()  " + (activity == weakReferenceAct?.get()), "floatUtil"
                )
                // The old view must be removed through the old window manager before windowManager
                // and params are reassigned, since stopFloatView nulls both.
                stopFloatView()
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatXingjichuanyueViewLayout(activity))
                weakReferenceFloatView?.get()?.run {
                    // Starting the inner layout as GONE makes updateView treat the banner as
                    // unshown, so the slide-in animation runs.
                    this.getFloatLayout().visibility = View.GONE
                    setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(this, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val mContext = weakReferenceAct?.get()
            if (floatView != null && mContext != null) {
                if (contextIsActAndNoFinish(mContext)) {
                    if (chatInfo != null) {
                        // When the activity is not in the foreground, the banner is hidden and the
                        // timer and animations are stopped instead of shown.
                        val isHide = !AppManager.isForeground(mContext, mContext.javaClass.name)
                        if (isHide) {
                            floatView.visibility = View.GONE
                            floatView.getFloatLayout().visibility = View.GONE
                            //关闭计时器
                            cancelTimeUtil()
                            cancelAnimator()
                        } else {
                            isAnimRunning = false
                            // Stopping a hide still in progress keeps its stop callback from
                            // hiding the banner that is being shown now.
                            mViewAnimatorHide?.cancel()
                            //如果已经显示 不需要进行动画
                            val unShow = floatView.getFloatLayout().visibility != View.VISIBLE
                            floatView.visibility = View.VISIBLE
                            floatView.getFloatLayout().visibility = View.VISIBLE
                            // Restores full opacity in case an interrupted hide left the layout
                            // partly faded.
                            floatView.getFloatLayout().alpha = 1f
                            if (unShow) {
                                LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                                // Slides the layout down from mHeight above its place to 0 over
                                // 100 ms.
                                mViewAnimatorShow = ViewAnimator
                                    .animate(floatView.getFloatLayout())
                                    .translationY(-mHeight.toFloat(), 0f)
                                    .interpolator(LinearInterpolator())
                                    .duration(100)
                                    .start()
                            }
                            //开启计时器
                            startTimeUtil(mContext)
                            // chatInfo was checked for null above; the default drawable is used
                            // when the head icon cannot load.
                            setCircleImageUrl(floatView.getFloatImageView() as ImageView, chatInfo!!.userInfo.headIcon, R.drawable.morentouxiang)
                            val name = chatInfo!!.userInfo.nickname
                            val msgConStr =
                                """      恭喜${name}从星际穿越获得${chatInfo!!.getHammerCount}个锤子"""
                            floatView.getFloatContentText().text = msgConStr
                        }
                    } else {
                        // With no message set, the banner stays hidden and the timer and
                        // animations are stopped.
                        floatView.visibility = View.GONE
                        floatView.getFloatLayout().visibility = View.GONE
                        //关闭计时器
                        cancelTimeUtil()
                        cancelAnimator()
                    }
                    // Pushes params to the window manager in both the shown and hidden cases.
                    windowManager?.updateViewLayout(floatView, params)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopFloatView() {
        //关闭计时器
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        // Both the manager and the view are needed to remove the window. If the weak view has been
        // cleared, nothing is removed and the references stay as they are.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:$isAllowRemove  windowManager != null:" + (windowManager != null) +
                    "   floatView != null:" + (floatView != null), "floatUtil"
        )
        if (isAllowRemove) {
            try {
                // If removeView throws, the resets below are skipped and the old references
                // remain.
                windowManager?.removeView(floatView)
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
        // A fresh params object is made for each start; its default window type is
        // TYPE_APPLICATION.
        params = WindowManager.LayoutParams()
        // 设置Window flag
        params?.run {
            // LayoutParams.FLAG_NOT_TOUCH_MODAL 不阻塞事件传递到后面的窗口
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    // Touches outside the banner reach the windows behind it, and the banner never
                    // takes input focus, so key events go to the activity.
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT// 可以显示半透明
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // 调整悬浮窗口位置
            gravity = Gravity.TOP or Gravity.LEFT
            // floatX and floatY stay at 0 in this code, so the window sits at the top-left corner.
            x = floatX
            y = floatY
        }


    }

    /**
     * Becomes true once a gesture moves past the touch slop, and stays true until the next
     * ACTION_DOWN.
     */
    private var isMove = false
    private var floatX = 0//漂浮窗初始X坐标
    private var floatY = 0//漂浮窗初始Y坐标
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var mClickRect: Rect? = null
        /**
         * Always returns false, so the event is never marked as consumed here.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    // Deltas come from ACTION_DOWN, so a slow drag also passes the touch slop.
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX\uff1a$movedX  movedY\uff1a$movedY", "float")
                    if (!isMove) {
                        // Once set, isMove stays true for the rest of the gesture even if the
                        // finger returns near its start.
                        isMove = (abs(movedX) > ViewConfiguration.getTouchSlop()
                                || abs(movedY) > ViewConfiguration.getTouchSlop())
                    }
                    // 向上滑动时隐藏
                    if (!isAnimRunning) {
                        // Only an upward drag counts, since negative movedY is up in screen
                        // coordinates. With a slop of 8 px, a drag 20 px up gives movedY = -20 and
                        // hides the banner.
                        if (abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                            hideViewLayout()
                        }
                    }
                }
                // A tap, meaning no movement past the slop, only checks the activity's state here.
                MotionEvent.ACTION_UP -> if (!isMove) {
                    val mContext = weakReferenceAct?.get()
                    if (mContext != null) {
                        contextIsActAndNoFinish(mContext)
                    }
                }
            }
            return false
        }

        private fun isClickView(v: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            v.getDrawingRect(mClickRect)
            val parent = IntArray(2)
            v.getLocationOnScreen(parent)
            mClickRect!!.left = parent[0]
            mClickRect!!.top = parent[1]
            mClickRect!!.right += parent[0]
            mClickRect!!.bottom += parent[1]
            return mClickRect!!.contains(x, y)
        }
    }

    /**
     * Stops the countdown and animates the banner away. If the view has already been collected, it
     * does nothing.
     */
    private fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            //关闭计时器
            cancelTimeUtil()
            isAnimRunning = true
            // Moves the layout up by mHeight while fading it from 1 to 0 over 200 ms.
            mViewAnimatorHide = ViewAnimator
                .animate(floatView.getFloatLayout())
                .translationY(0f, -mHeight.toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    isAnimRunning = false
                    mViewAnimatorHide = null
                    // The view is hidden once the animation stops. Its alpha goes back to 1, and
                    // its translation stays at -mHeight, the same value the next slide-in starts
                    // from.
                    floatView.visibility = View.GONE
                    floatView.getFloatLayout().visibility = View.GONE
                    floatView.getFloatLayout().alpha = 1f
                }
                .start()
        }
    }
}
