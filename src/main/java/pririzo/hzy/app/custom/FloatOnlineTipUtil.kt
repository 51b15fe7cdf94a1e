/*
 * Shows a short-lived message banner built from chatInfo in a window added over an activity
 * through its WindowManager. startFloatView replaces any earlier banner, adds a new
 * FloatOnlineViewLayout and calls updateView. updateView slides the inner layout in, fills it and
 * starts a one-second timer whose sixth tick calls hideViewLayout. Call setChatInfo before
 * startFloatView, because only startFloatView refreshes the banner. The touch listener shares
 * isMove and isAnimRunning with the object: an upward drag hides the banner, and a tap opens
 * UserInfoActivity for chatInfo's userId.
 */
package pririzo.hzy.app.custom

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
import hzy.app.networklibrary.util.image.setImageURLRound
import java.lang.ref.WeakReference
import kotlin.math.abs
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.WeakVar

object FloatOnlineTipUtil {
    //region————浮框消息相关start————

    var chatInfo: ChatInfoBean? = null
        /**
         * The setter is renamed on the JVM because its default name, setChatInfo, would clash with
         * the function below that has the same signature.
         */
        @JvmName("chatInfoValue") set

    fun setChatInfo(chatInfo: ChatInfoBean?) {
        this.chatInfo = chatInfo
    }

    private var windowManager: WindowManager? by WeakVar()
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatOnlineViewLayout>? = null
    private var params: WindowManager.LayoutParams? = null

    /**
     * These go into params.x and params.y; with LEFT|TOP gravity they place the window's top-left
     * corner, so while both are 0 the banner sits at the screen origin.
     */
    private var floatX: Int = 0
    private var floatY: Int = 0   //悬浮球所在的位置

    /**
     * Set by the touch listener once a gesture passes the touch slop; a gesture with isMove true
     * is never treated as a tap on ACTION_UP.
     */
    private var isMove: Boolean = false
    /**
     * True while the hide animation runs, so later ACTION_MOVE events do not start it again; the
     * animation's onStop clears it, and so does updateView when it shows the banner.
     */
    private var isAnimRunning: Boolean = false

    /**
     * 已显示的计时次数
     */
    internal var totalTime = 0
    /**
     * 计时开始前的延迟（毫秒）
     */
    private val requestTimeDelayDuration: Long = 0
    /**
     * 每次增加的时长（毫秒）
     */
    private val requestTimePeriodDuration = (1000).toLong()
    private var timerUtilTime: TimerUtil? = null
    /**
     * The timer is built once and reused for later banners; each tick adds one to totalTime, and
     * on the sixth tick (6 > 5) the banner is hidden, which also cancels the timer.
     */
    private fun initTimeUtil() {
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
     * Resets the count to 0 so each new message gets the full six ticks, 1000 ms apart, before it
     * hides itself.
     */
    private fun startTimeUtil(mContext: Activity) {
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

    fun startFloatView(activity: Activity) {
        initTimeUtil()

        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show(
                    "activity:" + activity + "  weakReferenceAct:" + weakReferenceAct + "   weakReferenceAct?.get():" + weakReferenceAct?.get() + "    activity == weakReferenceAct.get()  " + (activity == weakReferenceAct?.get()),
                    "floatUtil")
                // Removes the previous banner first, so no more than one window added here exists
                // at a time.
                stopFloatView()
                //创建浮动窗口设置布局参数的对象
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager

                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatOnlineViewLayout(activity))
                weakReferenceFloatView?.get()?.let {
                    // The inner layout starts GONE so that updateView sees it as hidden and plays
                    // the slide-in.
                    it.floatLayout.visibility = View.GONE
                    it.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(it, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows or hides the banner from chatInfo, then pushes params again with updateViewLayout; any
     * exception is printed and swallowed.
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatView == null || activity == null || !contextIsActAndNoFinish(activity)) return

            if (chatInfo != null) {
                //当前页面不在前台时隐藏
                val activityName = activity.javaClass.name
                // When AppManager does not report this activity class as in the foreground, the
                // banner is hidden and its timer and animations are stopped.
                if (!AppManager.isForeground(activity, activityName)) {
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                } else {
                    isAnimRunning = false
                    // A hide already under way is cancelled, and alpha is reset to 1, because the
                    // hide fades alpha toward 0 and would leave the banner partly transparent.
                    mViewAnimatorHide?.cancel()

                    val isShow = floatView.floatLayout.visibility == View.VISIBLE

                    floatView.visibility = View.VISIBLE
                    floatView.floatLayout.visibility = View.VISIBLE
                    floatView.floatLayout.alpha = 1f
                    // The 100 ms slide from -mHeight to 0 runs only when the layout was hidden; a
                    // banner already showing just gets new content and a restarted timer.
                    if (!isShow) {
                        var moveHeight = mHeight
                        LogUtil.show("mHeight:$moveHeight", "FloatMsgUtil")
                        mViewAnimatorShow = ViewAnimator
                            .animate(floatView.floatLayout)
                            .translationY((-moveHeight).toFloat(), 0f)
                            .interpolator(LinearInterpolator())
                            .duration(100)
                            .start()
                    }
                    startTimeUtil(activity)

                    floatView.floatNameText.text = chatInfo!!.content
                    floatView.floatImageView.setImageURLRound(chatInfo!!.userInfo.headIcon, R.drawable.morentouxiang)
                }
            } else {
                //隐藏
                floatView.visibility = View.GONE
                floatView.floatLayout.visibility = View.GONE
                cancelTimeUtil()
                cancelAnimator()
            }
            windowManager?.updateViewLayout(floatView, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        //移除悬浮球
        val floatView = weakReferenceFloatView?.get()
        // Removal needs both the WindowManager and a live view; if either is missing, none of the
        // fields are cleared.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:" + isAllowRemove + "  windowManager != null:" + (windowManager != null)
                    + "   floatView != null:" + (floatView != null), "floatUtil")
        if (isAllowRemove) {
            try {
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

    /**
     * 初始化悬浮窗布局参数
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        // NOT_FOCUSABLE keeps key input with the activity, and NOT_TOUCH_MODAL lets touches
        // outside the banner reach the windows behind it.
        params?.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        //设置图片格式，效果为背景透明
        params?.format = PixelFormat.TRANSLUCENT
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        //调整悬浮窗显示的停靠位置为左侧置顶
        var gravity = Gravity.LEFT or Gravity.TOP
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        // 设置悬浮窗的停靠位置
        params?.gravity = gravity
        params?.x = floatX
        params?.y = floatY
    }


    /**
     * The slide distance for both animations, 80 dp in pixels; the hide ends at translationY
     * -mHeight, which is where the show starts.
     */
    private val mHeight = AppUtil.dp2px(80f)
    private var mViewAnimatorHide: ViewAnimator? = null
    private var mViewAnimatorShow: ViewAnimator? = null

    /**
     * Called by the timer, by an upward drag and after a tap. It cancels the timer first so no
     * further tick calls it again, then slides the inner layout up by mHeight over 200 ms while
     * fading it out. onStop hides both views and restores alpha to 1.
     */
    internal fun hideViewLayout() {

        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator
                .animate(floatView.floatLayout)
                .translationY(0f, (-mHeight).toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    isAnimRunning = false
                    mViewAnimatorHide = null
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    floatView.floatLayout.alpha = 1f
                }
                .start()
        }
    }

    /**
     * DOWN records the start point, MOVE decides between drag and tap and may hide the banner, and
     * UP opens the user page if the gesture stayed a tap.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x: Float = 0.toFloat()
        private var y: Float = 0.toFloat()
        private var downX: Float = 0.toFloat()
        private var downY: Float = 0.toFloat()
        private var mClickRect: Rect? = null
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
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
                    if (!isMove) {
                        isMove = abs(movedX) > ViewConfiguration.getTouchSlop()
                                || abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    // movedY is measured from DOWN, so a slow upward drag also passes the slop.
                    // x and y keep the last event for the tap check on UP.
                    if (!isAnimRunning &&
                        abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        // Only an upward drag hides the banner; a downward or sideways drag only
                        // sets isMove.
                        hideViewLayout()
                    }
                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null && contextIsActAndNoFinish(activity)) {
                            when (view) {
                                is FloatOnlineViewLayout -> {
                                    // The tap must land inside floatLayout's screen bounds;
                                    // touches elsewhere in the full-width window do nothing.
                                    if (chatInfo != null
                                        && isClickView(view.floatLayout, x.toInt(), y.toInt())) {
                                        // A userId of 0 counts as no user, so no page opens and
                                        // the banner stays.
                                        if (chatInfo!!.userInfo != null && chatInfo!!.userInfo.userId != 0) {
                                            UserInfoActivity.newInstance(activity, chatInfo!!.userInfo.userId)
                                            hideViewLayout()
                                        }
                                    }
                                }
                            }

                        }

                    }


                }
            }
            return false
        }

        /**
         * getDrawingRect gives the view's size in its own coordinates, and shifting it by the
         * on-screen position turns it into screen bounds that can be compared with rawX and rawY.
         * For example, with no scroll, a layout 1080 by 240 px at screen (0, 50) gives the rect
         * (0, 50, 1080, 290), so a tap at y 300 misses.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            val rect = mClickRect!!
            view.getDrawingRect(rect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            rect.left = location[0]
            rect.top = location[1]
            rect.right += location[0]
            rect.bottom += location[1]
            return rect.contains(x, y)
        }
    }

    //endregion————浮框消息相关end————
}
