/*
 * Shows one full-width banner as a WindowManager overlay above an activity, fills it from the
 * current chatInfo according to its pushType, and dismisses it after a timer or a swipe.
 * startFloatView first removes any earlier overlay, then builds a FloatHechengViewLayout, adds it
 * with the params from initWindowParams and calls updateView to size, fill and show it. updateView
 * also restarts a periodic timer, and its sixth tick runs hideViewLayout, which slides the banner
 * off to the left and hides it. The window manager, params, view and activity live in shared
 * object fields, with the view and activity held only through WeakReference. stopFloatView clears
 * them all. chatInfo must be set before startFloatView, because updateView hides the banner when
 * it is null.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setBackgroundUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import pririzo.hzy.app.R
import pririzo.hzy.app.util.WeakVar

object FloatHechengTipUtil {
    /**
     * Initial window origin, copied into params.x and params.y by initWindowParams.
     */
    private var floatX: Int = 0
    private var floatY: Int = 0
    private const val requestTimeDelayDuration = 0L
    /**
     * Delay and period handed to TimerUtil.startTimer. Together with the totalTime > 5 check, the
     * banner hides on the sixth period tick.
     */
    private const val requestTimePeriodDuration = 1000L
    private var timerUtilTime: TimerUtil? = null

    /**
     * Assigned by startFloatView and set back to null by stopFloatView. A non-null value is one of
     * the two conditions stopFloatView needs before it removes the view.
     */
    private var windowManager: WindowManager? by WeakVar()
    /**
     * Built once per banner by initWindowParams and passed again to updateViewLayout at the end of
     * updateView.
     */
    private var params: WindowManager.LayoutParams? = null

    //弱引用
    private var weakReferenceFloatView: WeakReference<FloatHechengViewLayout>? = null
    /**
     * The activity the overlay was added for. updateView uses it for the foreground check, for
     * colour resources and as the timer's context.
     */
    private var weakReferenceAct: WeakReference<Activity>? = null

    /**
     * The JVM setter is renamed because the explicit setChatInfo below would otherwise have the
     * same JVM signature as the property setter.
     */
    @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null

    /**
     * Only stores the value. Nothing is redrawn until startFloatView runs updateView.
     */
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }

    private var mViewAnimatorShow: ViewAnimator? = null
    /**
     * Kept so that cancelAnimator and updateView can stop a slide-out that is running. The
     * animation's onStop sets it back to null.
     */
    private var mViewAnimatorHide: ViewAnimator? = null

    /**
     * Height in pixels of the default layout. It matches the 98dp that updateView sets for
     * pushTypes other than 318 and 319.
     */
    private val mHeight = AppUtil.dp2px(98f)
    
    /**
     * Creates the listener only once, so the same TimerUtil is reused for every banner. Each tick
     * increments totalTime. hideViewLayout cancels the timer, so the hide runs once per count.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    // Worked example: ticks 1 to 5 do nothing, and tick 6 makes totalTime 6 > 5
                    // and starts the slide-out.
                    totalTime++
                    // 计时超过5次后隐藏
                    if (totalTime > 5) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * Tick count since the last startTimeUtil. It is reset there, so every refresh of the banner
     * gets the full count again.
     */
    private var totalTime: Int = 0
    /**
     * Cancels before resetting and starting. Without that, a refresh while a banner is visible
     * would leave the old schedule running next to the new one.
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

    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * Tears down any earlier overlay first, so at most one banner window exists at a time. Any
     * exception, such as one from addView, is printed and swallowed. In that case the fields may
     * already point at the new view.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()) {
                LogUtil.show("activity:" +activity+"  weakReferenceAct:"+weakReferenceAct+"   weakReferenceAct?.get():"+weakReferenceAct?.get()+"    activity == weakReferenceAct.get()  "+(activity == weakReferenceAct?.get()),"floatUtil")
                // This must run before windowManager and the weak references are reassigned,
                // because stopFloatView removes the old view through the old manager and the old
                // reference.
                stopFloatView()
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                weakReferenceAct = WeakReference(activity)
                val floatView = FloatHechengViewLayout(activity)
                weakReferenceFloatView = WeakReference(floatView)
                // The new banner starts hidden. updateView decides whether it becomes visible.
                floatView.floatLayout.visibility = ViewGroup.GONE
                //初始化params
                initWindowParams()
                floatView.setOnTouchListener(FloatingOnTouchListener())

                // windowManager was assigned a few lines above, and params was built by
                // initWindowParams just before this.
                windowManager!!.addView(floatView, params)
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * There are three outcomes. A null chatInfo hides the banner. An activity that is not in front
     * hides it and stops the timer and animations. Otherwise the layout is sized and filled by
     * pushType and the timer is restarted. Each outcome ends with updateViewLayout, as long as
     * both the view and a live activity are still reachable.
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatView != null && activity != null && activity.contextIsActAndNoFinish()) {
                if (chatInfo != null) {
                    val actName = activity.javaClass.name
                    //只要该activity不展示在最前面就隐藏
                    if (!AppManager.isForeground(activity, actName)) {
                        floatView.visibility = ViewGroup.GONE
                        floatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // Stops a slide-out in progress and clears the flag, so a refreshed banner
                        // can be swiped away again. Resetting alpha and translationX below undoes
                        // any partial slide.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        val isFormHide = floatView.floatLayout.visibility != View.VISIBLE
                        // Sizing by pushType. Types 318 and 319 get a 78dp-tall banner with an
                        // 18dp top margin and content shifted 4dp down. Every other type gets 98dp
                        // height with a 48dp top margin. The text set in this branch is cleared
                        // below and set again in the later 318 branch.
                        if (chatInfo?.pushType == 318) {
                            floatView.floatLayout.viewSetLayoutParamsWh(width = ViewGroup.LayoutParams.MATCH_PARENT, height = AppUtil.dp2px(78f))
                            floatView.floatLayout.viewSetLayoutParamsMarginFrame(left = AppUtil.dp2px(12f), top = AppUtil.dp2px(18f), right = AppUtil.dp2px(12f), bottom = 0)
                            floatView.floatContentLayout.viewSetLayoutParamsMarginLinear(left = 0, top = AppUtil.dp2px(4f), right = 0, bottom = 0)
                            floatView.floatLayout.setBackgroundUrl(chatInfo?.icoUrl)
                            floatView.floatContentText.text = chatInfo?.content ?: ""
                        } else if (chatInfo?.pushType == 319){
                            floatView.floatLayout.viewSetLayoutParamsWh(width = ViewGroup.LayoutParams.MATCH_PARENT, height = AppUtil.dp2px(78f))
                            floatView.floatLayout.viewSetLayoutParamsMarginFrame(left = AppUtil.dp2px(12f), top = AppUtil.dp2px(18f), right = AppUtil.dp2px(12f), bottom = 0)
                            floatView.floatContentLayout.viewSetLayoutParamsMarginLinear(left = 0, top = AppUtil.dp2px(4f), right = 0, bottom = 0)
                        } else {
                            floatView.floatLayout.viewSetLayoutParamsWh(width = ViewGroup.LayoutParams.MATCH_PARENT, height = AppUtil.dp2px(98f))
                            floatView.floatLayout.viewSetLayoutParamsMarginFrame(left = AppUtil.dp2px(12f), top = AppUtil.dp2px(48f), right = AppUtil.dp2px(12f), bottom = 0)
                            floatView.floatContentLayout.viewSetLayoutParamsMarginLinear(left = 0, top = 0, right = 0, bottom = 0)
                        }
                        // Both the root and floatLayout must be VISIBLE for isShowFloatGiftView to
                        // report true. Alpha and translation are reset because the slide-out
                        // leaves them changed until its onStop runs.
                        floatView.visibility = View.VISIBLE
                        floatView.floatLayout.visibility = View.VISIBLE
                        floatView.floatLayout.alpha = 1f
                        floatView.floatLayout.translationX = 0.0f

                        if (isFormHide) {
                            LogUtil.show("mHeight:$mHeight","FloatMsgUtil")
                        }
                        // Every update restarts the dismissal count. A new message therefore keeps
                        // the banner up for another full cycle.
                        startTimeUtil(activity)
                        // These defaults apply to every type. A pushType with no branch below
                        // keeps empty gray text and whatever background floatLayout already had.
                        floatView.floatContentText.text = ""
                        floatView.floatContentText.setTextColor(activity.resources.getColor(R.color.gray_3))
                        // Loads the sender's head icon, with a fallback drawable. The view is
                        // hidden when headIcon is null or empty.
                        floatView.floatImageView.setCircleImageUrl(
                                chatInfo?.sendUserInfo?.headIcon,
                                R.drawable.morentouxiang
                        )
                        val headUrl = chatInfo?.sendUserInfo?.headIcon
                        floatView.floatImageView.visibility =
                                if (headUrl != null && headUrl.isNotEmpty()) View.VISIBLE else View.GONE

                        // Most branches build a congratulation sentence that starts with six
                        // spaces and then the sender's nickname. Names that are missing become
                        // empty strings through the elvis operator.
                        if (chatInfo?.pushType == 303) {     //合成十二星座
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.text = "      恭喜 ${chatInfo?.sendUserInfo?.nickname} " +
                                    "合成十二星座成功获得奖励${chatInfo?.txkInfo?.name ?: ""}"
                        } else if (chatInfo?.pushType == 304) {//兑换座驾
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.text = "      恭喜 ${chatInfo?.sendUserInfo?.nickname} " +
                                    "集齐礼物成功兑换座驾${chatInfo?.zjInfo?.name ?: ""}"
                        } else if (chatInfo?.pushType == 312) {//兑换
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.text = "      恭喜 ${chatInfo?.sendUserInfo?.nickname} " +
                                    "成功兑换${chatInfo?.openInfo?.name ?: ""}"
                        } else if (chatInfo?.pushType == 313) {//拍卖关系
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)

                            // The room phrase is included only when chatRoomName has text. With a
                            // null or empty name, the sentence goes straight from the two
                            // nicknames to the auction result.
                            val msgStr: String = if (chatInfo?.chatRoomName.isNullOrEmpty()) {
                                ""
                            } else {
                                "在${chatInfo?.chatRoomName}"
                            }
                            floatView.floatContentText.text =
                                "      恭喜${chatInfo?.userinfo1?.nickname}和${chatInfo?.userinfo2?.nickname}$msgStr" +
                                        "拍卖成功获得${chatInfo?.contentInfo?.name ?: ""}关系"
                        } else if (chatInfo?.pushType == 305) {//兑换靓号
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.text = "      恭喜 ${chatInfo?.sendUserInfo?.nickname} " +
                                    "集齐礼物成功兑换靓号${chatInfo?.goodsNumber ?: ""}"
                        } else if (chatInfo?.pushType == 308) {//合成十二天星
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.setTextColor(activity.resources.getColor(R.color.white))
                            floatView.floatContentText.text = "      恭喜 ${chatInfo?.sendUserInfo?.nickname} " +
                                    "合成十二天星获得${chatInfo?.count}次兑换礼品机会"
                        } else if (chatInfo?.pushType == 309){//兑换礼品
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.text = "      恭喜 ${chatInfo?.sendUserInfo?.nickname} " +
                                    "兑换礼品获得${chatInfo?.openInfo?.name ?: ""}"
                        } else if (chatInfo?.pushType == 315) {
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.setTextColor(activity.resources.getColor(R.color.white))
                            floatView.floatContentText.text = chatInfo?.content ?: ""
                        } else if (chatInfo?.pushType == 314) {
                            floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            floatView.floatContentText.text = chatInfo?.content ?: ""
                        } else if (chatInfo?.pushType == 334) {
                            if (chatInfo?.zgType == 1) {
                                floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            } else if (chatInfo?.zgType == 2) {
                                floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            } else if (chatInfo?.zgType == 3) {
                                floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            } else if (chatInfo?.zgType == 4) {
                                floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            } else {
                                floatView.floatLayout.setBackgroundResource(R.drawable.piaoping_xiaolaba_bg)
                            }
                            floatView.floatContentText.setTextColor(activity.resources.getColor(R.color.white))
                            floatView.floatContentText.text = chatInfo?.content ?: ""
                        } else if (chatInfo?.pushType == 318) {
                            floatView.floatContentText.setTextColor(activity.resources.getColor(R.color.white))
                            floatView.floatLayout.setBackgroundUrl(chatInfo?.icoUrl)
                            floatView.floatContentText.text = chatInfo?.content ?: ""
                        } else if (chatInfo?.pushType == 319){
                            floatView.floatContentText.setTextColor(activity.resources.getColor(R.color.color_fcf7c))
                            floatView.floatLayout.setBackgroundUrl(chatInfo?.icoUrl)
                            floatView.floatContentText.text = chatInfo?.content ?: ""
                        }



                    }
                } else {
                    // With no chatInfo there is nothing to show. The banner is hidden and its
                    // timer and animations are stopped.
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }
                // Applies the layout changes above to the overlay window, using the same params it
                // was added with.
                windowManager?.updateViewLayout(floatView, params)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The timer and animations are always cancelled. Removal and clearing only happen while both
     * the manager and the view are reachable. If the view has already been collected, the fields
     * stay set until the next startFloatView overwrites them.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()

        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null

        LogUtil.show(
                "isAllowRemove:" + isAllowRemove +
                        "  windowManager != null:" + (windowManager != null) +
                        "   floatView != null:" + (floatView != null), "floatUtil"
        )


        if (isAllowRemove) {
            try {
                // The fields are cleared only after removeView returns. If removal throws, they
                // keep their values.
                windowManager!!.removeView(floatView) //移除
                windowManager = null
                params = null
                weakReferenceFloatView!!.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    //悬浮窗参数
    private fun initWindowParams() {
        // FLAG_NOT_FOCUSABLE keeps key input and focus with the activity. FLAG_NOT_TOUCH_MODAL
        // lets touches outside the banner reach the windows behind it. No type is set, so the
        // LayoutParams default application window type is used.
        params = WindowManager.LayoutParams()
        params!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        // 背景透明
        params!!.format = PixelFormat.TRANSLUCENT

        // Full screen width, with the height taken from the banner's own content.
        params!!.width = WindowManager.LayoutParams.MATCH_PARENT
        params!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        // 停靠在左上角，以屏幕左上角为原点，设置x、y初始值
        params!!.gravity = Gravity.TOP or Gravity.LEFT
        params!!.x = floatX
        params!!.y = floatY
    }


    /**
     * Returns false once the view has been collected, and also while either the root or
     * floatLayout is hidden.
     */
    fun isShowFloatGiftView(): Boolean {
        val floatView = weakReferenceFloatView?.get()
        return floatView != null && floatView.visibility == View.VISIBLE
            && floatView.floatLayout.visibility == View.VISIBLE
    }

    //离开该屏幕的动画
    private var isAnimRunning = false
    /**
     * Slides floatLayout left by the full display width while fading it to 0 over 200 ms. onStop
     * then hides the banner and restores alpha and translation, so the next updateView shows it in
     * place. The lambda holds floatView directly until the animation ends.
     */
    private fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(floatView.floatLayout)
                .translationX(0f,-AppUtil.getDisplayW().toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)


                .onStop {
                    isAnimRunning = false
                    mViewAnimatorHide = null
                    floatView.visibility = ViewGroup.GONE
                    floatView.floatLayout.visibility = View.GONE
                    floatView.floatLayout.alpha = 1f
                    floatView.floatLayout.translationX = 0.0f
                }
                .start()

        }
    }

    /**
     * Tracks a gesture in raw screen coordinates, measured from the down point. It returns false,
     * so the view's own touch handling still runs after it.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x: Float = 0.toFloat()
        private var y: Float = 0.toFloat()

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                // The deltas are measured from the down point, so a slow drag also counts as a
                // move or a swipe once it passes the touch slop.
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")

                    // Latches once either axis passes the touch slop, and stays true until the
                    // next ACTION_DOWN.
                    if (!isMove) {
                        isMove = (Math.abs(movedX) > ViewConfiguration.getTouchSlop()
                                || Math.abs(movedY) > ViewConfiguration.getTouchSlop())
                    }
                    // Worked example: with a slop of 8 px, a drag of 10 px upward gives movedY =
                    // -10, so the banner hides. A drag of 10 px downward gives +10 and does
                    // nothing.
                    if (!isAnimRunning) {
                        // An upward or leftward drag larger than touch slop dismisses the banner.
                        // Downward and rightward drags do nothing.
                        if (Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                            hideViewLayout()
                        } else if (Math.abs(movedX) > ViewConfiguration.getTouchSlop() && movedX < 0) {
                            hideViewLayout()
                        }
                    }
                }
                MotionEvent.ACTION_UP -> if (!isMove) {
                    val activity = weakReferenceAct?.get()
                    if(activity != null && activity.contextIsActAndNoFinish()){

                    }
                }
            }
            return false
        }

        /**
         * Reused across calls to avoid allocating a new Rect on every check.
         */
        private var mClickRect: Rect? = null //矩形，区域
        //判断点击坐标是否在控件区域内
        private fun isClickView(targetView: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            // getDrawingRect fills the view's local bounds. The lines below shift them to screen
            // coordinates. For a 300 px-wide view at screen x 20, left becomes 20 and right
            // becomes 320.
            targetView.getDrawingRect(mClickRect)
            // 将区域平移到控件在屏幕中的坐标
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)// 获得控件的实时坐标
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(x, y)
        }
    }


    /**
     * Shared by every FloatingOnTouchListener instance because it lives on the object. Each
     * ACTION_DOWN resets it.
     */
    private var isMove: Boolean = false

}
