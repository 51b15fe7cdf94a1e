/*
 * Shows a dismissable banner as an extra window over the current activity, filled from chatInfo
 * with the sender's avatar, the message content and an optional nobleman icon. startFloatView
 * removes any earlier banner, builds window parameters, adds a new FloatGuizuKtViewLayout with its
 * inner layout hidden, then calls updateView to fill and reveal it and start the countdown. Each
 * timer tick raises totalTime until hideViewLayout slides the banner away, and a left or upward
 * swipe caught by FloatingOnTouchListener does the same. The object-level fields (window manager,
 * params, weak references, animator, isAnimRunning, isMove) are shared by all these paths, so
 * chatInfo should be set before startFloatView, and stopFloatView removes the window and clears
 * them.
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
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import java.lang.ref.WeakReference

import pririzo.hzy.app.R
import pririzo.hzy.app.util.WeakVar

/**
 * 公屏推荐贵族开通页面
 */
object FloatGuizuKaitongUtil {
    private var windowManager: WindowManager? by WeakVar()
    /**
     * Created fresh by initWindowParams on each start, reused by updateView's updateViewLayout,
     * and set to null by stopFloatView.
     */
    private var params: WindowManager.LayoutParams? = null
    /**
     * Kept so that cancelAnimator and updateView can stop a slide-out in progress; the animation's
     * onStop sets it back to null.
     */
    private var mViewAnimatorHide: ViewAnimator? = null
    private var mViewAnimatorShow: ViewAnimator? = null
    /**
     * The setter gets a different JVM name because otherwise it would have the same JVM signature
     * as the explicit setChatInfo below. A null value makes updateView hide the banner.
     */
    @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }
    private var timerUtilTime: TimerUtil? = null
    /**
     * Ticks counted since the last startTimeUtil; hideViewLayout runs once it passes 5.
     */
    private var totalTime = 0
    /**
     * 多少时间以后开始请求
     */
    private val requestTimeDelayDuration = 0L
    /**
     * 多长时间请求一次
     */
    private val requestTimePeriodDuration = 1000L
    /**
     * Shared with FloatingOnTouchListener; cleared on each ACTION_DOWN and set once a drag passes
     * the touch slop.
     */
    private var isMove = false
    /**
     * Weak references let this singleton point at the activity and the banner without keeping them
     * alive.
     */
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatGuizuKtViewLayout>? = null

    private val mHeight = AppUtil.dp2px(98F)

    //展示隐藏动画
    private var isAnimRunning: Boolean = false


    /**
     * Builds the TimerUtil only once and reuses it for every later banner.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    // Counting starts from 0, so the sixth tick (totalTime 6) is the first to pass
                    // the check and start the hide.
                    totalTime++
                    if (totalTime > 5) {
                        hideViewLayout()
                    }

                }
            })
        }
    }

    private fun startTimeUtil(mContext: Activity) {
        // Cancels first so that restarting never leaves two timers running, then resets the count
        // so every update gets a full countdown.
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
     * Replaces any banner already shown, even one from another activity. Any exception, such as a
     * failed addView, is printed and leaves the banner unshown.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()) {
                LogUtil.show("activity:$activity  weakReferenceAct:${weakReferenceAct}   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
                // Runs before windowManager is reassigned, so the old view is removed through the
                // manager that added it.
                stopFloatView()
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatGuizuKtViewLayout(activity))
                val floatView = weakReferenceFloatView?.get()
                // Starting hidden makes updateView see the inner layout as not yet visible when it
                // works out type.
                floatView?.floatLayout?.visibility = View.GONE
                floatView?.setOnTouchListener(FloatingOnTouchListener())
                floatView?.let { windowManager?.addView(it, params) }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Has three outcomes: hide when there is no chatInfo, hide when the activity is not in the
     * foreground, otherwise show and refill the content. In all three cases the window layout is
     * refreshed at the end, but only while the banner and a live activity exist.
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val mActivity = weakReferenceAct?.get()
            if (floatView != null && mActivity != null && mActivity.contextIsActAndNoFinish()) {
                if (null == chatInfo) {
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                } else {
                    //切换Activity的时候先不让它显示了
                    if (!AppManager.isForeground(mActivity, mActivity.javaClass.name)) {
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // Clears the flag and stops any slide-out, so a new message shows at once
                        // and a later swipe can start a fresh hide.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        //判断开始是否显示的
                        val type: Boolean = floatView.floatLayout.visibility != View.VISIBLE
                        floatView.floatLayout.viewSetLayoutParamsMarginFrame(AppUtil.dp2px(16F), AppUtil.dp2px(8F), AppUtil.dp2px(16F), 0)
                        floatView.visibility = View.VISIBLE
                        floatView.floatLayout.visibility = View.VISIBLE
                        // A cancelled hide can leave the layout faded or shifted left, so alpha
                        // and offset are restored here.
                        floatView.floatLayout.alpha = 1f
                        floatView.floatLayout.translationX = 0f
                        if (type) {
                            LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                        }
                        startTimeUtil(mActivity)
                        floatView.floatContentText.text = ""
                        val floatImage = floatView.floatImageView as ImageView
                        // chatInfo was checked for null above, so the non-null assertion holds at
                        // this point.
                        setCircleImageUrl(floatImage, chatInfo!!.sendUserInfo.headIcon, R.drawable.morentouxiang)
                        floatView.floatContentText.text = chatInfo?.content
                        // The nobleman icon view is shown only when noblemanInfo is present and
                        // hidden otherwise, so an icon from the last message never stays on
                        // screen.
                        if (null != chatInfo?.noblemanInfo) {
                            floatView.giftFloatImage.visibility = View.VISIBLE
                            setImageURL(floatView.giftFloatImage, chatInfo?.noblemanInfo?.noblemanIcoUrl, placeholder = 0)
                        } else {
                            floatView.giftFloatImage.visibility = View.GONE
                        }
                    }
                }
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the window only when both the manager and the banner are still held, then drops
     * every reference so that the next start begins from a clean state.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = null != windowManager && null != floatView
        LogUtil.show("isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}", "floatUtil")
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
     * Offsets copied into the window params; since both stay 0, the banner sits at the top-left
     * corner.
     */
    private var floatX: Int = 0
    private var floatY: Int = 0

    /**
     * 初始化Window 设置相关属性
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        /**窗口焦点不可见、touch事件透传**/
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        // A translucent pixel format lets the window show the content under it wherever the banner
        // is not drawn.
        params?.format = PixelFormat.TRANSLUCENT//设置透明度，不能不设置
        /** 设置view的宽高:非静态布局所有view要设置宽高才能显示出来**/
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Spans the full width while taking only as much height as the banner needs.
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        /** 设置View的定位方向：点（0，0）位置为左上角**/
        params?.gravity = Gravity.LEFT or Gravity.TOP

        /**设置View位置偏移量**/
        params?.x = floatX
        params?.y = floatY
    }

    /**
     * Tracks one gesture at a time from its ACTION_DOWN position and hides the banner on a left or
     * upward drag. Returning false lets the view's own touch handling still run.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * Raw screen coordinates of the last ACTION_DOWN, kept for the next moves.
         */
        private var x = 0f
        private var y = 0f


        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }

                // Example: down at (300, 500), then a move to (300, 460), gives movedY = -40; if
                // 40 is larger than the touch slop the banner hides, while a move to (300, 540)
                // does not hide it.
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    if (!isMove) {
                        // Deltas are measured from ACTION_DOWN. isMove latches true once the
                        // drag exceeds the touch slop.
                        isMove = Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    //向上或向左滑动消失
                    if (!isAnimRunning && (Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0 || Math.abs(movedX) > ViewConfiguration.getTouchSlop() && movedX < 0)) {
                        // isAnimRunning stops each later ACTION_MOVE of the same drag from
                        // starting the slide-out again.
                        hideViewLayout()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        val mActivity = weakReferenceAct?.get()
                        mActivity?.contextIsActAndNoFinish()
                    }
                }
            }
            return false
        }

        /**
         * 判断点击位置,是否作用在控件上
         */
        private var mClickRect: Rect? = null
        private fun isClickView(tView: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            tView.getDrawingRect(mClickRect)
            val location = IntArray(2)
            tView.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(x, y)
        }
    }

    /**
     * 当前是否显示悬浮礼物信息
     */
    fun isShowFloatGiftView(): Boolean {
        // Counts as showing only while both the outer view and its inner layout are visible.
        val floatView = weakReferenceFloatView?.get()
        return null != floatView && floatView.visibility == View.VISIBLE && floatView.floatLayout.visibility == View.VISIBLE
    }

    /**
     * 隐藏
     */
    internal fun hideViewLayout() {
        // Called by the timer and by swipes. It stops the countdown and slides the inner layout
        // one screen width to the left while fading it from 1 to 0 over 200 ms. When the animation
        // stops, both views are hidden and the alpha and offset are reset, so the next updateView
        // starts from a normal state.
        val floatView = weakReferenceFloatView?.get()
        if (null != floatView) {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(floatView.floatLayout).translationX(0f, -1f * AppUtil.displayW).alpha(1f, 0f).interpolator(LinearInterpolator()).duration(200).onStop {
                isAnimRunning = false
                mViewAnimatorHide = null
                floatView.visibility = View.GONE
                floatView.floatLayout.visibility = View.GONE
                floatView.floatLayout.alpha = 1f
                floatView.floatLayout.translationX = 0f
            }.start()
        }

    }
}
