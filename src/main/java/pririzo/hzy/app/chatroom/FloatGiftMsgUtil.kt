/*
 * Shows a gift-message banner as an overlay window on top of the current activity, and turns a tap
 * on it into entering the chat room the message came from. Callers store the message with
 * setChatInfo and then call startFloatView. That call removes any earlier overlay, adds a fresh
 * FloatGiftMsgViewLayout through the activity's WindowManager and fills it from chatInfo in
 * updateView. A one-second timer counts how long the banner has been up and slides it away through
 * hideViewLayout once the count passes 10; an upward or leftward swipe does the same sooner. All
 * state lives in this singleton, with the activity and view held through weak references, and
 * stopFloatView releases them.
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
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import java.lang.ref.WeakReference

import kotlin.math.abs
import kotlin.math.max

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.util.WeakVar

/**
 * 礼物消息浮窗
 */
object FloatGiftMsgUtil {

    private var windowManager: WindowManager? by WeakVar()
    private var params: WindowManager.LayoutParams? = null
    private var floatX = 0 //浮窗X坐标
    private var floatY = 0 //浮窗Y坐标
    private var weakReferenceAct: WeakReference<Activity>? = null  //弱引用
    /**
     * Set only by startFloatView and cleared by stopFloatView; every reader goes through get() and
     * skips its work when that returns null.
     */
    private var weakReferenceFloatView: WeakReference<FloatGiftMsgViewLayout>? = null


    /**
     * Converted to pixels once; in this object it is only written to the log when the banner turns
     * visible.
     */
    private val mHeight = AppUtil.dp2px(48f)


    //直播间信息
    @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }
    private var timerUtilTime: TimerUtil? = null
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null

    /**
     * Number of timer ticks since the banner was last shown; startTimeUtil sets it back to 0.
     */
    private var totalTime = 0
    private val requestTimeDelayDuration = 0L
    private val requestTimePeriodDuration = 1000L

    /**
     * The listener is created once and reused for every banner. Each tick adds one, so the count
     * first passes 10 on the eleventh tick. hideViewLayout cancels this timer, so the hide is not
     * requested again on later ticks.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 10) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * Cancels any running count before zeroing totalTime, so each new message gets the full
     * display time. It does nothing if initTimeUtil has not created the timer, which is why
     * startFloatView calls initTimeUtil first.
     */
    private fun startTimeUtil(mContext: Activity) {
        cancelTimeUtil()
        totalTime = 0
        if (timerUtilTime != null) {
            timerUtilTime!!.startTimer(
                mContext,
                requestTimeDelayDuration,
                requestTimePeriodDuration
            )
        }
    }

    private fun cancelTimeUtil() {
        if (timerUtilTime != null) {
            timerUtilTime!!.cancelTime()
        }
    }

    private fun cancelAnimator() {
        if (mViewAnimatorShow != null) {
            mViewAnimatorShow!!.cancel()
        }
        if (mViewAnimatorHide != null) {
            mViewAnimatorHide!!.cancel()
        }
    }

    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()
            ) {
                LogUtil.show(
                    "activity:$activity  weakReferenceAct:$weakReferenceAct   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}",
                    "floatUtil"
                )
                // Removing the old overlay first keeps at most one banner window. It also drops
                // the stored window manager, params and references, which the following lines
                // rebuild for this activity.
                stopFloatView()
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatGiftMsgViewLayout(activity))
                val floatView = weakReferenceFloatView?.get()
                floatView?.apply {
                    // The inner layout starts hidden and becomes visible only in updateView. A
                    // missing chatInfo or a background app therefore leaves an attached but empty
                    // window.
                    floatLayout.visibility = View.GONE
                    // One listener handles both taps and swipes on the whole banner.
                    setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(
                        this,
                        params
                    )
                }
                updateView()
            }
        } catch (exception: Exception) {
            // A failure while adding the window is printed and swallowed, leaving the object in
            // whatever state it had reached.
            exception.printStackTrace()
        }
    }


    /**
     * True only when the overlay still exists and both it and its inner layout are visible. After
     * the hide animation ends, both are GONE, so this returns false.
     */
    fun isShowFloatGiftView(): Boolean {
        val floatView = weakReferenceFloatView?.get()
        return (floatView != null && floatView.visibility == View.VISIBLE
                && floatView.floatLayout.visibility == View.VISIBLE)
    }


    /**
     * Shared with the touch listener: reset on ACTION_DOWN, set once a move passes the touch slop,
     * and read on ACTION_UP to tell a tap from a swipe.
     */
    private var isMove = false

    /**
     * True while the hide animation plays, so later move events in the same swipe do not start it
     * again. It is cleared in the animation's onStop and by updateView.
     */
    private var isAnimRunning = false

    /**
     * 监听点击 和 滑动
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * Raw screen coordinates of ACTION_DOWN; every move is measured from this point, not from
         * the previous event.
         */
        private var x = 0f //触摸点坐标X
        private var y = 0f //触摸点坐标Y

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    if (isMove) {
                        //滑动了
                    } else {
                        //移动距离特别小  按点击处理
                        val mContext = weakReferenceAct?.get()
                        // A tap acts only while the stored activity passes the check and is a
                        // BaseActivity, because the password dialog is shown on its
                        // supportFragmentManager.
                        if (mContext != null && mContext.contextIsActAndNoFinish()) {
                            if (mContext is BaseActivity) {
                                if (v is FloatGiftMsgViewLayout) {
                                    if (chatInfo != null) {
                                        try {
                                            // A null, empty or "0" room id is skipped. A
                                            // non-numeric id makes toInt throw, and the catch
                                            // turns that into a printed no-op.
                                            if (!chatInfo!!.chatRoomId.isNullOrEmpty() &&
                                                chatInfo!!.chatRoomId != "0"
                                            ) {
                                                val info = DataInfoBean()
                                                info.chatRoomId =
                                                    chatInfo!!.chatRoomId.toInt()
                                                info.chatRoomType = chatInfo!!.chatRoomType
                                                requestIsNeedPassword(
                                                    mContext,
                                                    info
                                                )
                                            }
                                        } catch (exception: Exception) {
                                            exception.printStackTrace()
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
                MotionEvent.ACTION_MOVE -> {
                    //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                    val nowX = event.rawX
                    val nowY = event.rawY
                    //计算从按下点起移动的距离
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：${movedX}  movedY：${movedY}", "float")

                    //移动量大于 touchSlop 才算滑动
                    if (isMove || abs(movedX) > ViewConfiguration.getTouchSlop() || abs(movedY) > ViewConfiguration.getTouchSlop()) {
                        isMove = true
                        // Upward is checked before leftward, and either one starts hideViewLayout
                        // only if no hide animation is already running.
                        if (!isAnimRunning && abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                            //y轴上滑
                            hideViewLayout()
                        } else if (!isAnimRunning && abs(movedX) > ViewConfiguration.getTouchSlop() && movedX < 0) {
                            //X轴左滑
                            hideViewLayout()
                        }
                    } else {
                        isMove = false
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling also
            // runs.
            return false
        }

        private var mClickRect: Rect? = null

        /**
         * 本次点击事件是否在 v 的范围内
         */
        private fun isClickView(v: View, mX: Int, mY: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            v.getDrawingRect(mClickRect)
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            mClickRect?.left = location[0]
            mClickRect?.top = location[1]
            mClickRect?.right = mClickRect!!.right + location[0]
            mClickRect?.bottom = mClickRect!!.bottom + location[1]

            return mClickRect!!.contains(mX, mY)
        }

    }


    /**
     * Fills and shows the banner from chatInfo when the app is in the foreground. Otherwise, or
     * when chatInfo is null, it hides the banner and stops the timer and animations. In every case
     * the window layout is refreshed at the end, and any exception is printed and ignored.
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val mContext = weakReferenceAct?.get()
            if (floatView != null && mContext != null && mContext.contextIsActAndNoFinish()) {
                if (chatInfo != null) {

                    //判断APP是否处于前台
                    val classname = mContext.javaClass.name
                    if(AppManager.isForeground(mContext, classname)){

                        // The hide animation is cancelled before the visibility, alpha and
                        // translation resets. That way a half-finished slide-out cannot leave the
                        // banner off screen or transparent.
                        isAnimRunning = false
                        if(mViewAnimatorHide!=null){
                            mViewAnimatorHide!!.cancel()
                        }


                        // isVisible is true when the inner layout was hidden before this call;
                        // only then is mHeight logged.
                        val isVisible = floatView.floatLayout.visibility != View.VISIBLE
                        floatView.visibility = View.VISIBLE
                        floatView.floatLayout.visibility = View.VISIBLE
                        floatView.floatLayout.alpha=1f
                        floatView.floatLayout.translationX=0f
                        if (isVisible) {
                            LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                        }

                        // Restarting the timer gives each new message a fresh count from zero.
                        startTimeUtil(mContext)

                        var roomNameStr = ""
                        // The room part is added only when isFromAll is non-zero and a name
                        // exists; a room named A yields "在A房间".
                        if (chatInfo!!.isFromAll != 0
                            && !chatInfo!!.chatRoomName.isNullOrEmpty()
                        ) {
                            roomNameStr = "在" + chatInfo!!.chatRoomName + "房间"
                        }

                        // Cleared first so that each branch below writes the whole text from
                        // scratch.
                        floatView.floatContentText.text = ""

                        // The text layout is chosen in this order: openGift, then giftInfoList,
                        // then giftList, then the single giftInfo with chatInfo.num.
                        if (chatInfo!!.openGift != null) {
                            floatView.floatContentText.text =
                                "      ${chatInfo!!.sendUserInfo.nickname}${roomNameStr}送给${chatInfo!!.toUserInfo.nickname}：${chatInfo!!.giftInfo.name}  获得"
                        } else if (chatInfo!!.giftInfoList != null && chatInfo!!.giftInfoList.isNotEmpty()) {
                            var giftstr = ""
                            // Joins names and counts with commas, showing counts below 1 as 1.
                            // Items A (num 0) and B (num 3) give "Ax1,Bx3".
                            for (giftInfoBean in chatInfo!!.giftInfoList) {
                                giftstr = if (giftstr.isEmpty()) {
                                    giftInfoBean.name + "x" + max(1, giftInfoBean.num)
                                } else {
                                    "$giftstr," + giftInfoBean.name + "x" + max(
                                        1,
                                        giftInfoBean.num
                                    )
                                }
                            }
                            floatView.floatContentText.text =
                                "      ${chatInfo!!.sendUserInfo.nickname}${roomNameStr}送给${chatInfo!!.toUserInfo.nickname}：$giftstr"

                        } else if (chatInfo!!.giftList != null && chatInfo!!.giftList.isNotEmpty()) {
                            var giftstr = ""
                            // Joins items with spaces and an upper-case X. A (num 2) and a
                            // null-named item with num 0 give "AX2 X1", which is appended as "
                            // 获得：AX2 X1" after the main gift and its count.
                            for (i in chatInfo!!.giftList.indices) {
                                val giftListBean = chatInfo!!.giftList[i]
                                val name = if (giftListBean.name == null) "" else giftListBean.name
                                val str1 = "X" + max(1, giftListBean.num)
                                val str3 = giftListBean.url
                                giftstr = if (giftstr.isEmpty()) {
                                    name + str1
                                } else {
                                    "$giftstr $name$str1"
                                }
                            }
                            var giftnamestr = ""
                            if (giftstr.isNotEmpty()) {
                                // giftnamestr stays empty when giftstr is empty, so nothing is
                                // appended after the main gift.
                                giftnamestr = " 获得：$giftstr"
                            }
                            floatView.floatContentText.text =
                                "      ${chatInfo!!.sendUserInfo.nickname}${roomNameStr}送给${chatInfo!!.toUserInfo.nickname}：${chatInfo!!.giftInfo.name}X${
                                    max(
                                        1,
                                        chatInfo!!.num
                                    )
                                }${giftnamestr}"

                        } else {
                            floatView.floatContentText.text =
                                "      ${chatInfo!!.sendUserInfo.nickname}${roomNameStr}送给${chatInfo!!.toUserInfo.nickname}：${chatInfo!!.giftInfo.name}X${
                                    max(
                                        1,
                                        chatInfo!!.num
                                    )
                                }"

                            // Only in this last branch is the gift-and-count part passed to
                            // AppUtil.putStrSearch with R.color.gray_3, replacing the plain text
                            // set just above.
                            floatView.floatContentText.text = AppUtil.putStrSearch(
                                mContext,
                                "${chatInfo!!.giftInfo.name}X${max(1, chatInfo!!.num)}",
                                floatView.floatContentText.text, R.color.gray_3
                            )

                        }


                        //文字颜色设置
                        if (chatInfo!!.sendUserInfo.useInColorNickName != null) {
                            // Nickname colours are applied after the text is complete. Each call
                            // takes the text produced so far as its input, so the receiver's call
                            // works on the result of the sender's.
                            floatView.floatContentText.text = (AppUtil.putStrSearchParseColor(
                                floatView.floatContentText,
                                chatInfo!!.sendUserInfo.nickname,
                                floatView.floatContentText.text,
                                chatInfo!!.sendUserInfo.useInColorNickName.colorValue,
                                false,
                                true
                            ))

                        }


                        if (chatInfo!!.toUserInfo.useInColorNickName != null) {
                            floatView.floatContentText.text = (AppUtil.putStrSearchParseColor(
                                floatView.floatContentText,
                                chatInfo!!.toUserInfo.nickname,
                                floatView.floatContentText.text,
                                chatInfo!!.toUserInfo.useInColorNickName.colorValue,
                                false,
                                true
                            ))

                        }


                        // The icon and count follow the same priority but in three cases. The
                        // giftList case falls into the last branch and shows giftInfo's image with
                        // chatInfo.num. For giftInfoList, only the first item's image and count
                        // are shown.
                        if (chatInfo!!.openGift != null) {
                            floatView.giftFloatImage.setImageURL(
                                chatInfo!!.openGift.url
                            )
                            floatView.giftNumFloatText.text = "X1"
                        } else if (chatInfo!!.giftInfoList != null && chatInfo!!.giftInfoList.isNotEmpty()) {
                            floatView.giftFloatImage.setImageURL(
                                chatInfo!!.giftInfoList[0].url
                            )

                            floatView.giftNumFloatText.text =
                                "X" + max(1, chatInfo!!.giftInfoList[0].num)

                        } else {
                            floatView.giftFloatImage.setImageURL(
                                chatInfo!!.giftInfo.url
                            )

                            floatView.giftNumFloatText.text = "X" + max(1, chatInfo!!.num)
                        }

                        (floatView.floatImageView as ImageView).setCircleImageUrl(
                            chatInfo!!.sendUserInfo.headIcon,
                            R.drawable.morentouxiang
                        )

                    }else{
                        // When the foreground check fails, both views are hidden and the timer and
                        // animations stop. The window stays attached until the next stopFloatView.
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    }
                } else {
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }

                // Reapplies params after every outcome, whether the banner was shown or hidden.
                windowManager?.updateViewLayout(floatView, params)// 刷新显示
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }


    /**
     * Stops the timer and animations, then detaches the window and drops every stored reference.
     * If either the window manager or the view is already gone, nothing is removed and the stored
     * references are left as they are.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:${isAllowRemove}  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}",
            "floatUtil"
        )
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
                // Clearing these makes the next startFloatView rebuild params and references from
                // its own activity.
                windowManager = null
                params = null
                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

        }
    }


    /**
     * Builds params for a full-width, content-high window pinned to the top-left corner.
     * FLAG_NOT_TOUCH_MODAL passes touches outside the banner to the windows behind it, and
     * FLAG_NOT_FOCUSABLE keeps the banner from taking key focus.
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams().apply {
            flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) or
                    (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        params?.apply {
            format = PixelFormat.TRANSLUCENT  //背景透明
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP or Gravity.LEFT
            // floatX and floatY are private and never reassigned in this object, so the window
            // always sits at offset 0,0.
            x = floatX
            y = floatY // 设置位置
        }
    }

    /**
     * 隐藏
     */
    private fun hideViewLayout() {
        // The timer is stopped before the animation starts, so a tick cannot request a second hide
        // while this one runs.
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            cancelTimeUtil()
            isAnimRunning = true
            // Slides the inner layout left by the full display width while fading it out, linearly
            // over 200 ms.
            mViewAnimatorHide = ViewAnimator.animate(floatView.floatLayout)
                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    // When the animation stops, both views are hidden and alpha and translation
                    // are restored, so the next updateView starts from the resting position.
                    // Releasing isAnimRunning here lets swipes hide the banner again.
                    isAnimRunning = false
                    mViewAnimatorHide = null
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    floatView.floatLayout.alpha=1f
                    floatView.floatLayout.translationX=0f
                }.start()

        }
    }


    //查询房间是否需要密码
    private fun requestIsNeedPassword(mContext: BaseActivity, info: DataInfoBean) {
        // Requests the room's password by id. A non-empty result opens the password dialog; an
        // empty one opens the room directly.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId), mContext, mContext,  object :
            HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                if (!t.data.isNullOrEmpty()) {

                    val inputPasswordDialogFragment = InputPasswordDialogFragment.newInstance(info)
                    inputPasswordDialogFragment.setMOnDismissListener(object :
                        BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // The entered text is compared with the returned data exactly. A match
                            // opens the room with the same id and type, and any other input shows
                            // a wrong-password toast.
                            if (content == t.data) {
                                ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                            } else {
                                mContext.showToastCenterText("密码错误")
                            }
                        }
                    })
                    inputPasswordDialogFragment.show(
                        mContext.supportFragmentManager,
                        InputPasswordDialogFragment::class.java.name
                    )
                } else {
                    // With no password returned, the room opens at once with the id and type taken
                    // from chatInfo.
                    ChatRoomActivity.newInstance(
                            mContext,
                            info.chatRoomId,
                            0,
                            info.chatRoomType
                    )
                }
            }

            // When the request fails, the observer's message is shown as a toast and no room is
            // opened.
            override fun error(errorInfo: String) {
                BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                mContext.showToastCenterText(errorInfo)
            }
        })
    }

}
