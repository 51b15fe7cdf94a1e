/*
 * Shows one floating announcement banner above the current activity through the WindowManager,
 * filled from the message held in chatInfo, hidden again after about fifteen seconds or by a
 * swipe, and offering a join button that may ask for a room password before opening the chat room.
 * The caller sets chatInfo and then calls startFloatView, which first tears down any earlier
 * banner through stopFloatView, rebuilds the window params, adds a fresh FloatFudaiViewLayout and
 * lets updateView decide visibility and text. The object's shared state is the weak references to
 * the activity and view, the params, the single timer with its tick counter, and the animation
 * flags. hideViewLayout ends both the timer path and the swipe path.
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
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import kotlin.math.absoluteValue
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.util.WeakVar

object FloatFudaiTipUtil {
    // 1秒1次
    private val requestTimePeriodDuration = 1000L
    // 开始延迟
    private val requestTimeDelayDuration = 0L
    /**
     * Created once by initTimeUtil and reused for every banner. It is only started and cancelled,
     * not replaced.
     */
    private var timerUtilTime: TimerUtil? = null
    private val mHeight = AppUtil.dp2px(98f)
    /**
     * Built by initWindowParams and passed to both addView and updateViewLayout. stopFloatView
     * sets it to null, which is why startFloatView rebuilds it each time.
     */
    private /*static */ var params: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? by WeakVar()
    /**
     * Once the view or activity has been collected, get() returns null, and updateView and
     * hideViewLayout return early.
     */
    private /*static */ var weakReferenceFloatView: WeakReference<FloatFudaiViewLayout>? = null
    private /*static */ var weakReferenceAct: WeakReference<Activity>? = null
    /**
     * Copied into params.x and params.y. With LEFT|TOP gravity, the values 0,0 pin the window to
     * the top-left corner.
     */
    private var floatX = 0
    private var floatY = 0
    /**
     * The setter is given another JVM name because the property's generated
     * setChatInfo(ChatInfoBean?) would otherwise clash with the explicit function below.
     */
    @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }
    /**
     * Counts timer ticks and is reset to 0 by startTimeUtil. With a 1000 ms period, the 16th tick
     * is the first with totalTime > 15, and it triggers the hide.
     */
    internal var totalTime = 0
    /**
     * 初始化计时器
     */
    private fun initTimeUtil() {

        // The guard keeps a single TimerUtil and listener alive across repeated starts.
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 15) {
                        // hideViewLayout cancels this timer itself, so ticks stop after the hide
                        // begins.
                        hideViewLayout()
                    }
                }
            })

        }
    }

    private fun startTimeUtil(activity: Activity) {
        // 先取消计时器
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(activity, requestTimeDelayDuration, requestTimePeriodDuration)
    }


    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }


    /**
     * Public entry point. It does nothing for a finishing activity, and any exception during setup
     * is printed and swallowed.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (!contextIsActAndNoFinish(activity)) {
                return
            }
            LogUtil.show(
                "activity:" + activity + "  weakReferenceAct:" + weakReferenceAct + "   weakReferenceAct?.get():" + weakReferenceAct?.get() + "    activity == weakReferenceAct.get()  " + (activity == weakReferenceAct?.get()),
                "floatUtil"
            )

            // Removes the previous window view and clears the references and params, so only one
            // banner is attached after this call.
            stopFloatView() //停止悬浮窗口显示

            windowManager =
                activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            initWindowParams()
            weakReferenceAct = WeakReference(activity)
            weakReferenceFloatView =
                WeakReference(FloatFudaiViewLayout(activity))
            weakReferenceFloatView?.get()?.let {
                // Added with the inner card hidden; updateView decides what actually shows.
                it.floatLayout.visibility = View.GONE
                // 监听事件
                it.setOnTouchListener(FloatingOnTouchListener())
                windowManager?.addView(
                    it, params
                )
            }
            updateView()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null

    /**
     * Has three outcomes. With no chatInfo, or when the activity is not reported in the
     * foreground, everything is hidden and the timer and animations stop. Otherwise the card is
     * shown, the timer is restarted and the avatar, join button and text are filled.
     * updateViewLayout then reapplies params in every case that gets this far.
     */
    private fun updateView() {
        try {
            val mContext = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (mContext == null || activity == null || !contextIsActAndNoFinish(activity)) {
                return
            }
            // Hiding without stopping the timer would let a stale tick fire hideViewLayout later.
            if (chatInfo == null) {
                mContext?.visibility = View.GONE
                mContext?.floatLayout?.visibility = View.GONE
                // 先取消计时器
                cancelTimeUtil()
                cancelAnimator()
            } else {
                val className =
                    activity::class.java.name
                if (!AppManager.isForeground(activity, className)) {
                    mContext?.visibility = View.GONE
                    mContext?.floatLayout?.visibility = View.GONE
                    // 先取消计时器
                    cancelTimeUtil()
                    cancelAnimator()
                } else {
                    // Clearing the flag re-enables swipe-to-hide for this banner, and cancelling
                    // the hide keeps a slide-out from running over the new content.
                    isAnimRunning = false
                    mViewAnimatorHide?.cancel()
                    // Read before visibility is forced below; it is used only for the log.
                    var isNotVisable =

                        mContext?.floatLayout?.visibility != View.VISIBLE
                    viewSetLayoutParamsMarginFrame(
                        mContext.floatLayout,
                        AppUtil.dp2px(12f),
                        AppUtil.dp2px(48f),
                        AppUtil.dp2px(12f),
                        0
                    )
                    mContext?.visibility = View.VISIBLE
                    mContext?.floatLayout?.visibility = View.VISIBLE
                    // A cancelled hide can leave the card partly faded and shifted left, so alpha
                    // and translation are restored here.
                    mContext?.floatLayout?.alpha = 1f
                    mContext?.floatLayout?.translationX = 0f
                    if (isNotVisable) {
                        LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                    }


                    // 开启计时器
                    startTimeUtil(activity)
                    mContext?.floatContentText?.setText("")
                    setCircleImageUrl(
                        mContext.floatImageView, chatInfo!!.sendUserInfo.headIcon,
                        R.drawable.morentouxiang
                    )
                    // 有房间号时才显示参与按钮
                    if (!chatInfo!!.chatRoomId.isNullOrEmpty()) {

                        // The id "0" is treated like a missing id. For example, "" and "0" hide
                        // the button, while "123" shows it.
                        if (chatInfo!!.chatRoomId != "0") {
                            mContext?.canyuImg?.visibility = View.VISIBLE
                            mContext?.canyuImg?.setOnClickListener { v: View? ->
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                // The request needs a BaseActivity for its request helpers and
                                // fragment manager. For any other activity the tap does nothing.
                                if (activity is BaseActivity) {
                                    var info = DataInfoBean()
                                    // toInt() throws NumberFormatException for a non-numeric id.
                                    // This runs later on click, outside updateView's try block.
                                    info.chatRoomId = chatInfo!!.chatRoomId.toInt()
                                    info.chatRoomType = chatInfo!!.chatRoomType
                                    requestIsNeedPassword(activity, info)
                                }
                            }
                        } else {

                            mContext?.canyuImg?.visibility = View.GONE
                        }
                    } else {
                        mContext?.canyuImg?.visibility = View.GONE
                    }
                    // 前面留出一个的宽度，要不然后面的头像无法显示


                    if (chatInfo!!.pushType == 310) {
                        mContext?.floatContentText?.setText("      " + chatInfo!!.content)
                    } else if (chatInfo!!.pushType == 311) {
                        mContext?.floatContentText?.setText("      " + chatInfo!!.content)
                    } else {


                        // Becomes an empty fragment when the room has no name, so the sentence
                        // simply omits the room.
                        var cchatRoomNamettt =
                            if (!chatInfo!!.chatRoomName.isNullOrEmpty()) {
                                "在" + chatInfo!!.chatRoomName + "房间"
                            } else {
                                ""
                            }
                        // max(1, num) turns a count of 0 or less into 1; for example, num = 0
                        // displays 1.
                        mContext?.floatContentText?.setText(
                            "      " + chatInfo!!.sendUserInfo.nickname + cchatRoomNamettt + "送给" + chatInfo!!.toUserInfo.nickname + Math.max(
                                1,
                                chatInfo!!.num
                            ) + "个福袋，触动了房间的红包雨"
                        )
                    }

                }
            }
            windowManager?.updateViewLayout(mContext, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Always cancels the timer and animators. Removal and clearing happen only when both the
     * manager and the view are still present; otherwise the stored references and params are left
     * as they were.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView: View? = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:" + isAllowRemove + "  windowManager != null:" + (windowManager != null) + "   floatView != null:" + (floatView != null), "floatUtil"
        )
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
                // These fields are cleared only after removeView succeeds. If it throws, they keep
                // their old values.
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
     * FLAG_NOT_TOUCH_MODAL passes touches outside the banner to the window below, and
     * FLAG_NOT_FOCUSABLE keeps key focus with the activity. The window is full width and as tall
     * as its content.
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        // 设置Window flag
        params?.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.LEFT or Gravity.TOP
        params?.x = floatX
        params?.y = floatY
    }

    /**
     * Returns true only when both the outer view and the inner card are VISIBLE. It returns false
     * once the view has been collected.
     */
    fun isShowFloatGiftView(): Boolean {
        val mContext = weakReferenceFloatView?.get()
        return mContext != null && mContext.visibility == android.view.View.VISIBLE && mContext.floatLayout.visibility == android.view.View.VISIBLE
    }


    /**
     * Set by hideViewLayout and cleared in its onStop and in updateView. It blocks repeated swipe
     * hides during the 200 ms slide.
     */
    private var isAnimRunning = false

    /**
     * Listener on the banner that tracks drags in raw screen coordinates and starts the hide on an
     * upward or leftward swipe.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var mClickRect: Rect? = null

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each new gesture starts as a tap, measured from this down point.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：" + movedX + "  movedY：" + movedY, "float")
                    // Once a move passes the touch slop, isMove stays true until the next
                    // ACTION_DOWN.
                    if (!isMove) {
                        isMove =
                            movedX.absoluteValue > ViewConfiguration.getTouchSlop() || movedY.absoluteValue > ViewConfiguration.getTouchSlop()
                    }

                    // Deltas are measured from the down point. With a slop of 8 px, a move of −30
                    // px on y or x starts the hide, while +30 px does not.
                    if (!isAnimRunning &&
                        (movedY.absoluteValue > ViewConfiguration.getTouchSlop() && movedY < 0f ||
                                movedX.absoluteValue > ViewConfiguration.getTouchSlop() && movedX < 0f)
                    ) {
                        hideViewLayout()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // A release counts as a tap only when no move passed the slop.
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null) {
                            contextIsActAndNoFinish(activity)
                        }
                    }
                }

            }
            // Never consumes the event, so the view's own touch handling still runs.
            return false
        }

        /**
         * Turns the view's drawing rect into screen coordinates. For example, a rect of
         * 0,0,200,100 at screen position 50,300 becomes 50,300,250,400, which is then tested
         * against the point.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            IntArray(2).let {
                view.getLocationOnScreen(it)
                mClickRect!!.left = it[0]
                mClickRect!!.top = it[1]
                mClickRect!!.right += it[0]
                mClickRect!!.bottom += it[1]
                return mClickRect!!.contains(x, y)
            }
        }


    }

    /**
     * Does nothing once the view is gone. It stops the timer and slides the card from 0 to minus
     * the screen width while fading it from 1 to 0 over 200 ms at a linear rate. onStop hides both
     * layers and restores alpha and translation, so the next show starts from the normal position.
     */
    internal fun hideViewLayout() {
        val floatGiftViewLayout = weakReferenceFloatView?.get() ?: return
        cancelTimeUtil()
        isAnimRunning = true
        mViewAnimatorHide =
            ViewAnimator.animate(floatGiftViewLayout.floatLayout)
                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200L)
                .onStop {
                    isAnimRunning = false
                    mViewAnimatorHide = null
                    floatGiftViewLayout.visibility = View.GONE
                    floatGiftViewLayout.floatLayout.visibility = View.GONE
                    floatGiftViewLayout.floatLayout.alpha = 1f
                    floatGiftViewLayout.floatLayout.translationX = 0f
                }
                .start()
    }

    /**
     * Lives on the object rather than the listener, so every listener instance shares it.
     */
    private var isMove = false

    /**
     * 请求房间的超级密码
     */
    @SuppressLint("CheckResult")
    private fun requestIsNeedPassword(mContext: BaseActivity, info: DataInfoBean) {
        var observable = BaseRequestUtil.httpApi.roomInfoGetPassword(
            info.chatRoomId
        )

        BaseRequestUtil.requestApiString(
            observable,
            mContext,
            mContext,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                    var password = t.data
                    if (!password.isNullOrEmpty()) {
                        // 之前密码不为空 == 需要密码
                        InputPasswordDialogFragment.newInstance(info).apply {
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    if (content == password) {

                                        ChatRoomActivity.newInstance(
                                            mContext,
                                            info.chatRoomId,
                                            0,
                                            info.chatRoomType
                                        )
                                    } else {
                                        // 密码错误
                                        mContext.showToastCenterText(
                                            "密码错误"
                                        )

                                    }

                                }

                            }


                        }.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                    } else {
                        // 无需密码
                        ChatRoomActivity.newInstance(
                            mContext,
                            info.chatRoomId,
                            0,
                            info.chatRoomType
                        )
                    }
                }

                // The error text from the request is shown as a centred toast.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                    mContext.showToastCenterText(errorInfo)
                }

            }, false
        )

    }


}
