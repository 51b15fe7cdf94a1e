/*
 * Shows a top-of-screen banner, drawn in a window added through the activity's WindowManager,
 * announcing that a user's contribution or charm level went up. startFloatView removes any earlier
 * banner, builds the window params, keeps the activity and a new FloatDengjiViewLayout in weak
 * references, adds the view, then calls updateView, which fills it from chatInfo, so callers set
 * chatInfo before starting. updateView also restarts a timer whose sixth tick calls
 * hideViewLayout, the slide-left fade-out that an upward or leftward drag past touch slop also
 * triggers. All state sits in this singleton, so each new start replaces the previous banner, and
 * stopFloatView tears it down.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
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
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import pririzo.hzy.app.R
import java.lang.ref.WeakReference
import pririzo.hzy.app.util.WeakVar

@SuppressLint("StaticFieldLeak")
object FloatDengjiTipUtil {

    /**
     * Rebuilt by initWindowParams on every start, reused by updateViewLayout, and set to null by
     * stopFloatView after removal.
     */
    private var params: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? by WeakVar()
    /**
     * Copied into params.x and params.y; with LEFT or TOP gravity they are offsets from the
     * top-left corner, and nothing here changes them from 0.
     */
    private var floatX = 0
    private var floatY = 0
    private var weakReferenceAct: WeakReference<Activity>? = null

    private var weakReferenceFloatView: WeakReference<FloatDengjiViewLayout>? = null
    private var timerUtilTime: TimerUtil? = null
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null
    /**
     * True from the start of the hide slide until its onStop, or until updateView shows a new
     * message; while true, drags do not start another hide.
     */
    private var isAnimRunning = false
    /**
     * Shared by the touch listener's DOWN, MOVE and UP branches: reset on DOWN and set once a drag
     * passes touch slop on either axis.
     */
    private var isMove = false
    /**
     * The JVM name keeps the property setter from clashing with the explicit setChatInfo below,
     * which has the same signature.
     */
    @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }

    private val mHeight = AppUtil.dp2px(98f)


    /************************信息倒计时开始************************/
    internal var totalTime: Int = 0
    /**
     * Builds the timer once and reuses it across banners. Each period adds one to totalTime, and
     * the hide runs when it passes 5, which is the sixth callback after startTimeUtil resets it to
     * 0. hideViewLayout cancels the timer itself, so it fires once per message.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 5) {// 5  秒
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * Cancels any running schedule and zeroes the counter, so each new message gets a full
     * countdown instead of continuing the previous one. Delay and period come from the constants
     * at the end of the object.
     */
    private fun startTimeUtil(mContext: Activity) {
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(
                mContext,
                requestTimeDelayDuration,
                requestTimePeriodDuration
        )
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * 信息倒计时结束
     */
    private fun cancelAnimator(){
    // Cancels both animators and drops them, so a later show starts without a pending slide-out.
    mViewAnimatorShow?.cancel()
    mViewAnimatorHide?.cancel()
    mViewAnimatorShow = null
    mViewAnimatorHide = null
    }

    /**
     * Touch handling for the banner. A short tap and a drag are told apart by touch slop, and an
     * upward or leftward drag dismisses the banner.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var mClickRect: Rect? = null

        /**
         * Always returns false, so each event also reaches the view's own onTouchEvent.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                // movedX and movedY are measured from the last reference point. With slop s,
                // movedY = -(s+1) hides the banner, while movedY = +(s+1) or a rightward drag of
                // the same size only sets isMove.
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：" + movedX + "  movedY：" + movedY, "float")
                    if (!isMove)
                        isMove =
                            Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()

                    if (!isAnimRunning) {// 动画执行中就不用在执行了。
                        if (Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {//竖向移动超过倍数         向上移动

                            hideViewLayout()

                        } else if (Math.abs(movedX) > ViewConfiguration.getTouchSlop() && movedX < 0) {//横向移动超过倍数     向左移动
                            hideViewLayout()
                        }
                    }

                    // Until the touch slop is passed, movedX and movedY are distances from
                    // ACTION_DOWN. After that the reference point moves with each event.
                    if (isMove) {
                        x = nowX
                        y = nowY
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        weakReferenceAct?.get()?.let{

                            contextIsActAndNoFinish(it)

                        }
                    }

                }
            }

            return false
        }

        /**
         * Builds the view's screen rectangle. getDrawingRect gives its size, and
         * getLocationOnScreen shifts it. Example with no scroll: a 300x100 view at (20,50) gives
         * the rectangle 20,50,320,150, so the point (100,80) counts as inside. The Rect is kept
         * and reused across calls.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            //获取view的点击区域的Rect
            if (mClickRect == null)
                mClickRect = Rect()
            view.getDrawingRect(mClickRect)
            //获取该view在屏幕中的位置
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            mClickRect?.let {
                it.left = location[0]
                it.top = location[1]
                it.right = it.right + location[0]
                it.bottom = it.bottom + location[1]

                //判断点击区域是否在该view区域内（x ,y 是否在Rect 区域类）
                return it.contains(x, y)
            }

            return false
        }

    }

    /**
     * 开启横幅动画
     */
    fun startFloatView(activity: Activity){
        // The timer is created before the try, so updateView can start it.
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {

                LogUtil.show(
                    "activity:${activity}  weakReferenceAct:${weakReferenceAct}   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}",
                    "floatUtil"
                )

                // Removes the earlier banner from its window manager before its reference is
                // overwritten, so no attached view is left that nothing can remove.
                stopFloatView()

                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager

                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatDengjiViewLayout(activity))

                weakReferenceFloatView?.get()?.let{floatView->

                    floatView.floatLayout.visibility = View.GONE
                    // A new listener each time, but the isMove and isAnimRunning flags it uses
                    // live in the singleton.
                    floatView.setOnTouchListener(
                        FloatingOnTouchListener()
                    )
                    // Added with the inner layout GONE, so what the user first sees is decided by
                    // updateView.
                    windowManager?.addView(floatView, params)

                }


                updateView()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新操作界面
     */
    private fun updateView() {
        try {

            val floatView = weakReferenceFloatView?.get()

            val activity = weakReferenceAct?.get()
            if (floatView != null && activity != null && contextIsActAndNoFinish(activity)) {

                if (chatInfo == null) {
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE

                    cancelTimeUtil()
                    cancelAnimator()

                } else {
                    if (!AppManager.isForeground(activity, activity.javaClass.name)) {

                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE

                        cancelTimeUtil()
                        cancelAnimator()
                    } else {

                        // Stops a slide-out still in progress, so a message that arrives mid-hide
                        // is shown fully opaque and in place.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        val isAnimToGone = floatView.floatLayout.visibility != View.VISIBLE

                        viewSetLayoutParamsMarginFrame(
                            floatView.floatLayout,
                            AppUtil.dp2px(12f),
                            AppUtil.dp2px(48f),
                            AppUtil.dp2px(12f),
                            0
                        )
                        floatView.visibility = View.VISIBLE
                        floatView.floatLayout.visibility = View.VISIBLE
                        floatView.floatLayout.alpha = 1f
                        floatView.floatLayout.translationX  = 0f

                        if (isAnimToGone) {
                            LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                        }
                        startTimeUtil(activity)
                        floatView.floatContentText.text = ""

                        setCircleImageUrl(floatView.floatImageView, chatInfo!!.sendUserInfo.headIcon, R.drawable.morentouxiang)

                        // 202 为贡献等级，其余为魅力等级
                        val isGongxianDengji = chatInfo!!.pushType == 202

                        floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)

                        // Example: nickname A, pushType 202 and gradeSize 10 give "恭喜 A
                        // 贡献等级达到10级"; any other pushType gives 魅力 instead.
                        floatView.floatContentText.text = "恭喜 ${chatInfo!!.sendUserInfo.nickname} ${if (isGongxianDengji) "贡献" else "魅力"}等级达到${chatInfo!!.gradeSize}级"

                    }
                }
                windowManager?.updateViewLayout(floatView, params)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭横幅动画
     */
    fun stopFloatView() {

        // The timer and animators are cancelled even when nothing is attached.
        cancelTimeUtil()
        cancelAnimator()

        val floatView = weakReferenceFloatView?.get()

        // Removal needs both the manager and a live view. If either is gone, or removeView throws,
        // the fields are not cleared here, and the next start overwrites them.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}",
            "floatUtil"
        )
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
     * 初始化操作界面窗口
     */
    private fun initWindowParams() {
        // NOT_FOCUSABLE leaves key input with the activity, and NOT_TOUCH_MODAL passes touches
        // outside the banner to the windows behind it. The banner spans the full width and wraps
        // its height at the top-left.
        params = WindowManager.LayoutParams()
        params?.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL   // 设置成透传
        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = android.view.Gravity.LEFT or android.view.Gravity.TOP


        //设置窗口初始停靠位置.
        params?.x = floatX
        params?.y = floatY
    }


    /**
     * 漂浮层是否显示中
     */
    fun isShowFloatGiftView(): Boolean {
        // True only when both the outer view and the inner layout are VISIBLE; false once the view
        // has been collected.
        weakReferenceFloatView?.get()?.let {
            if (it.visibility == View.VISIBLE && it.floatLayout.visibility == View.VISIBLE) {
                return true
            }
        }
        return false
    }

    /**
     * 主动隐藏漂浮层
     */
    internal fun hideViewLayout() {
        // Does nothing if the view is gone. Otherwise it slides the inner layout from 0 to minus
        // the screen width and fades it to 0 over 200 ms, linear. onStop hides both views and
        // restores alpha and translation, so the next updateView starts from the resting position.
        weakReferenceFloatView?.get()?.let { floatView ->
            cancelTimeUtil()

            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(floatView.floatLayout)
                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    isAnimRunning = false
                    mViewAnimatorHide = null

                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    floatView.floatLayout.alpha = 1f
                    floatView.floatLayout.translationX = 0f

                }
                .start()
        }

    }


    /************************点击和移动事件结束************************/

    /**
     * 信息轮询发起请求延迟时间
     */
    private val requestTimeDelayDuration = 0L
    /**
     * 信息轮询发起请求间隔时间
     */
    private val requestTimePeriodDuration = 1000L

}
