/*
 * Shows one floating banner across the top of the current activity through WindowManager,
 * announcing a reward or box-opening event taken from chatInfo, and hides it again after a timer
 * runs out or the user swipes up. startFloatView removes any earlier banner, builds fresh
 * LayoutParams, adds a new FloatBaoxiangViewLayout with a touch listener, then calls updateView.
 * updateView shows or hides the banner from chatInfo and from whether the activity is in the
 * foreground, then builds its highlighted text and restarts the countdown. The object's fields
 * hold the shared state: the window manager, params, weak references, animators and the
 * isAnimRunning flag, which the timer, the touch listener and the hide animation all read.
 * chatInfo must be set before startFloatView, because updateView reads it during that call.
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
import pririzo.hzy.app.R
import java.lang.ref.WeakReference
import pririzo.hzy.app.util.WeakVar

object FloatBaoxiangUtil {
     /**
      * Taken from the activity passed to startFloatView, and set back to null once stopFloatView
      * removes the banner.
      */
     private var windowManager: WindowManager? by WeakVar()
     /**
      * Rebuilt by initWindowParams on every start and nulled on stop; updateView passes it to
      * updateViewLayout.
      */
     private var params: WindowManager.LayoutParams? = null
     /**
      * Nothing in this object writes floatX or floatY, so the banner is always placed at 0,0 from
      * the top-left.
      */
     private var floatX = 0
     private var floatY = 0

     /**
      * Both the banner view and the activity are held weakly, so this singleton does not keep them
      * reachable; stopFloatView clears both.
      */
     private var weakReferenceFloatView: WeakReference<FloatBaoxiangViewLayout>? = null
     private var weakReferenceAct: WeakReference<Activity>? = null
     /**
      * The setter gets a separate JVM name so it does not clash with the explicit setChatInfo
      * function below, which has the same JVM signature.
      */
     @set:JvmName("setChatInfoProp") var chatInfo: ChatInfoBean? = null
     fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }
     /**
      * Written only by the touch listener; it latches true once a drag passes the touch slop.
      */
     private var isMove = false
     /**
      * Distance in pixels, equal to 100dp, that the banner slides in and out.
      */
     private val mHeight = AppUtil.dp2px(100f)
     private var timerUtilTime: TimerUtil? = null
     /**
      * True while the hide animation runs, so repeated move events cannot start it again;
      * updateView and the animation's onStop reset it.
      */
     private var isAnimRunning = false
     /**
      * Counts timer ticks since the last startTimeUtil.
      */
     var totalTime = 0
     private var mViewAnimatorShow: ViewAnimator?=null
     private var mViewAnimatorHide: ViewAnimator?=null

    /**
     * Creates the timer only once; later starts reuse the same TimerUtil and its listener.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {

                override fun periodTime() {
                    // Ticks raise the count to 1, 2, and so on; the eleventh tick after a reset is
                    // the first with totalTime > 10 and starts the hide.
                    totalTime++
                    if (totalTime > 10) {
                        // hideViewLayout cancels the timer, so the hide is started once per
                        // countdown.
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * Cancelling first and zeroing totalTime means each call restarts the countdown from the
     * beginning, with no delay and a 1000 ms period.
     */
    private fun startTimeUtil(mContext: Activity) {
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }
    /**
     * Both animators are cancelled and dropped, so a later updateView or hideViewLayout builds new
     * ones.
     */
    private fun cancelAnimator(){
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
        mViewAnimatorShow = null
        mViewAnimatorHide = null
    }

    /**
     * Entry point called with the activity that should host the banner. It may be called again for
     * a new activity; the old banner is removed first.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
             // A finishing activity returns here before stopFloatView runs, so any banner already
             // showing is left in place.
             if (!contextIsActAndNoFinish(activity)) {
                 return
             }

             LogUtil.show("activity:${activity}  weakReferenceAct:${weakReferenceAct}   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}","floatUtil")
            // Must run before the new window manager and params are set, because it removes the
            // old view through the old window manager and then nulls both fields.
            stopFloatView()
             windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            initWindowParams()
             weakReferenceAct = WeakReference(activity)
             weakReferenceFloatView = WeakReference(FloatBaoxiangViewLayout(activity))
             weakReferenceFloatView?.get()?.let {
                // Starting with floatLayout GONE makes updateView see it as hidden, so the
                // slide-in animation plays.
                it.floatLayout.visibility = View.GONE
                it.setOnTouchListener(FloatingOnTouchListener())
                windowManager?.addView(it, params)
            }
            // Fills in and shows the banner, or hides it, at once for the new view.
            updateView()

        }catch (e:Exception){
             e.printStackTrace()
         }
    }

    /**
     * Does nothing if the view or the activity is gone. Otherwise it hides and stops everything
     * when chatInfo is null or the activity is not in the foreground. In the remaining case it
     * shows the banner, fills the avatar and message text, and restarts the countdown. It ends by
     * pushing params through updateViewLayout.
     */
    private fun updateView() {
         try {
             if (weakReferenceFloatView?.get() != null) {
                 (weakReferenceFloatView?.get()as FloatBaoxiangViewLayout).apply {
                     val activity = weakReferenceAct?.get()
                     if (activity != null && contextIsActAndNoFinish(activity)) {
                        if(chatInfo!=null) {
                            val fromClassName = activity.javaClass.name
                            // Passes the activity's own class name, so the check is for this
                            // activity being in the foreground, not just the app.
                            if (!AppManager.isForeground(activity, fromClassName)) {
                                visibility = View.GONE
                                floatLayout.visibility = View.GONE
                                cancelTimeUtil()
                                cancelAnimator()
                            } else {
                                // A hide in progress is cancelled and the flag is cleared, so a
                                // new message interrupts a slide-out.
                                isAnimRunning = false
                                mViewAnimatorHide?.cancel()
                                // Read before the visibility changes below. The slide-in plays
                                // only when the banner was hidden; a banner already showing just
                                // gets new content.
                                val isNeedToAnimShow = floatLayout.visibility != View.VISIBLE
                                visibility = View.VISIBLE
                                floatLayout.visibility = View.VISIBLE
                                floatLayout.alpha = 1f
                                if (isNeedToAnimShow) {
                                    LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                                    // Slides the banner down from mHeight above its place to its
                                    // resting position in 100 ms.
                                    mViewAnimatorShow = ViewAnimator
                                        .animate(floatLayout)
                                        .translationY(-mHeight.toFloat(), 0f)
                                        .interpolator(LinearInterpolator())
                                        .duration(100)
                                        .start()
                                }
                                // Restarting here means every new message gets a full countdown.
                                startTimeUtil(activity)
                                // The !! is covered by the null check on chatInfo above.
                                floatImageView.setCircleImageUrl(chatInfo!!.sendUserInfo.headIcon, R.drawable.morentouxiang)
                                floatContentText.text = ""
                                val textSize = AppUtil.dp2px(16f)
                                chatInfo?.apply {
                                    var giftName=""
                                    var giftNum=""
                                    // The flags are tested in order: isFromXingyun, then
                                    // isFromChoujiang100, then isFromChoujiangLianai100; anything
                                    // else is treated as a box opening.
                                    if(isFromXingyun==1){
                                        var viewContent=""
                                        if(giftInfo!=null){
                                            giftName=giftInfo.name?:""
                                            // Math.max keeps the count at least 1, so a num of 0
                                            // or a negative num shows as "X1".
                                            giftNum="X${Math.max(1,giftInfo.num)}"
                                            giftInfo.url
                                            viewContent= if(viewContent.isEmpty()){
                                                "$giftName$giftNum"
                                            }else{
                                                " $giftName$giftNum"
                                            }
                                        }
                                        // The leading spaces are part of the shown text.
                                        var strTotalContent="      恭喜${sendUserInfo.nickname}通过转盘获得幸运奖励："
                                        strTotalContent= "$strTotalContent $viewContent"
                                        // putStrSearch is called first with the gift text and then
                                        // with the nickname, both with color_f2e00. The second
                                        // call takes the first call's output as its source text.
                                        floatContentText.text = AppUtil.putStrSearch(activity, viewContent, strTotalContent,  R.color.color_f2e00)
                                        floatContentText.text = AppUtil.putStrSearch(activity, sendUserInfo.nickname, floatContentText.text,  R.color.color_f2e00)
                                    }else if(isFromChoujiang100==1){
                                        var viewContent=""
                                        // A null or empty list leaves viewContent empty, so the
                                        // sentence ends with no gift names.
                                        if(chatInfo?.giftInfoList==null||chatInfo?.giftInfoList?.isEmpty()==true){

                                        }else {
                                            // Joins the gifts with single spaces. For example,
                                            // gifts A with num 2 and B with num 0 give "AX2 BX1".
                                            for (i in 0 until chatInfo!!.giftInfoList.size) {
                                                var giftName = ""
                                                var giftNum = ""
                                                chatInfo!!.giftInfoList[i].apply {
                                                    giftName = name ?: ""
                                                    giftNum = "X${Math.max(1, num)}"
                                                    val url = url
                                                    viewContent = if (viewContent.isEmpty()) {
                                                        "$giftName$giftNum"
                                                    } else {
                                                        "$viewContent $giftName$giftNum"
                                                    }
                                                }
                                            }
                                        }
                                        var strTotalContent="      ${sendUserInfo.nickname}通过转盘获得奖励："
                                        strTotalContent= "$strTotalContent $viewContent"
                                        floatContentText.text = AppUtil.putStrSearch(activity, viewContent, strTotalContent,  R.color.color_f2e00)
                                        floatContentText.text = AppUtil.putStrSearch(activity, sendUserInfo.nickname, floatContentText.text,  R.color.color_f2e00)
                                    }else if(isFromChoujiangLianai100==1){
                                        var viewContent=""
                                        if(chatInfo?.giftInfoList==null||chatInfo?.giftInfoList?.isEmpty()==true){

                                        }else {
                                            for (i in 0 until chatInfo!!.giftInfoList.size) {
                                                var giftName = ""
                                                var giftNum = ""
                                                chatInfo!!.giftInfoList[i].apply {
                                                    giftName = name ?: ""
                                                    giftNum = "X${Math.max(1, num)}"
                                                    val url = url
                                                    viewContent = if (viewContent.isEmpty()) {
                                                        "$giftName$giftNum"
                                                    } else {
                                                        "$viewContent $giftName$giftNum"
                                                    }
                                                }
                                            }
                                        }
                                        var strTotalContent="      ${sendUserInfo.nickname}通过梦幻城堡获得奖励："
                                        strTotalContent= "$strTotalContent $viewContent"
                                        floatContentText.text = AppUtil.putStrSearch(activity, viewContent, strTotalContent,  R.color.color_f2e00)
                                        floatContentText.text = AppUtil.putStrSearch(activity, sendUserInfo.nickname, floatContentText.text,  R.color.color_f2e00)
                                    }
                                    else{
                                        var viewContent=""
                                        // The box name comes from giftInfo's id: 79 and 80 each
                                        // have their own default, and any other id, or a null
                                        // giftInfo, uses a third default. A non-empty giftInfo
                                        // name always replaces the default.
                                        var name=if(giftInfo?.id==79){
                                                if(giftInfo?.name.isNullOrEmpty()) "青铜宝箱"
                                                else  giftInfo?.name
                                            }else if(giftInfo?.id==80){
                                                if(giftInfo?.name.isNullOrEmpty()) "白银宝箱"
                                                else  giftInfo?.name
                                            }else{
                                                if(giftInfo?.name.isNullOrEmpty()) "黄金宝箱"
                                                else  giftInfo?.name
                                            }
                                        // With no openGiftList, one gift is shown: openGift if
                                        // present, otherwise giftInfo.
                                        if(chatInfo?.openGiftList==null||chatInfo?.openGiftList?.isEmpty()==true){
                                            var giftName=""
                                            var giftNum=""
                                            if (chatInfo?.openGift!=null){
                                                 giftName=chatInfo?.openGift?.name?:""
                                                 giftNum="X${Math.max(1,chatInfo!!.openGift.num)}"
                                                chatInfo?.openGift?.url
                                            }else{
                                                 giftName=chatInfo!!.giftInfo?.name?:""
                                                 // In this fallback the count comes from
                                                 // chatInfo.num, not from the gift object.
                                                 giftNum="X${Math.max(1,chatInfo!!.num)}"
                                                chatInfo?.giftInfo?.url
                                            }
                                            viewContent= if(viewContent.isEmpty()){
                                                "$giftName$giftNum"
                                            }else{
                                                " $giftName$giftNum"
                                            }
                                        }else{
                                            // A non-empty list is joined the same way as in the
                                            // lottery branches, for example "AX2 BX1".
                                            for(i in 0 until chatInfo!!.openGiftList.size){
                                                var giftName=""
                                                var giftNum=""
                                                chatInfo!!.openGiftList[i].apply{
                                                    giftName=name?:""
                                                    giftNum="X${Math.max(1,num)}"
                                                    val url=url
                                                    viewContent= if(viewContent.isEmpty()){
                                                        "$giftName$giftNum"
                                                    }else{
                                                        "$viewContent $giftName$giftNum"
                                                    }
                                                }
                                            }
                                        }
                                        // The sentence puts the nickname and box name first, then
                                        // the gift text and a closing phrase.
                                        var strTotalContent="      ${sendUserInfo.nickname}从"+name+"开出"
                                        strTotalContent= "$strTotalContent $viewContent，真是太幸运了"
                                        floatContentText.text = AppUtil.putStrSearch(activity, viewContent, strTotalContent,  R.color.color_f2e00)
                                        floatContentText.text = AppUtil.putStrSearch(activity, sendUserInfo.nickname, floatContentText.text,  R.color.color_f2e00)
                                    }


                                }

                            }
                        }else{
                            // A null chatInfo hides the banner and stops its timer and animations,
                            // but the view stays attached to the window.
                            visibility = View.GONE
                            floatLayout.visibility = View.GONE
                            cancelTimeUtil()
                            cancelAnimator()
                        }
                       // Runs for both the shown and the hidden outcome, but only while the
                       // activity is alive and not finishing.
                       windowManager?.updateViewLayout(this, params)

                     }
                 }
             }
         }catch (e:Exception){
             e.printStackTrace()
         }
    }




    /**
     * The timer and animators are always stopped. The view is removed only when both the window
     * manager and the view still exist. If removeView throws, the fields are not cleared, because
     * clearing follows it inside the same try.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null
         LogUtil.show("isAllowRemove:${isAllowRemove}  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}","floatUtil")
        if (isAllowRemove) {
            try{
                windowManager?.removeView(floatView)
                // Set to null so the next start fetches a window manager from the new activity.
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
     * 通用浮窗初始化
     */
    private fun initWindowParams() {
         // Not focusable and not touch-modal, so key focus stays with the activity and touches
         // outside the banner reach it. No window type is set, so the LayoutParams default, an
         // application window, applies. The banner is full width and as tall as its content,
         // placed from the top-left by x and y.
         params = WindowManager.LayoutParams()
         params?.apply{
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }
         params?.format = PixelFormat.TRANSLUCENT
         params?.width = WindowManager.LayoutParams.MATCH_PARENT
         params?.height = WindowManager.LayoutParams.WRAP_CONTENT
         params?.gravity = Gravity.LEFT or Gravity.TOP
         params?.x = floatX
         params?.y = floatY
    }

    /**
     * Tracks each gesture from its down point and hides the banner on an upward drag. It returns
     * false, so the view's own touch handling still runs for every event.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var downX = 0f
        private var downY = 0f
        private var mClickRect: Rect? = null
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each new gesture starts out counted as a tap.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    // The deltas are measured from the down point, not from the previous move
                    // event.
                    val movedX = nowX - downX
                    val movedY = nowY - downY
                    LogUtil.show("movedX：${movedX}  movedY：${movedY}", "float")
                    if (!isMove) {
                        // Latches true: once either axis passes the slop, the rest of the gesture
                        // counts as a drag.
                        isMove =
                            Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    // 上滑隐藏浮窗
                    if (!isAnimRunning && Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        // Screen y grows downward, so a negative movedY is an upward drag. For
                        // example, down at y=500 and a move to y=480 gives -20, which hides the
                        // banner if 20 exceeds the slop. The isAnimRunning check stops later move
                        // events from restarting the hide.
                        hideViewLayout()
                    }
                    // The last position is kept per event; the deltas above are measured from
                    // the down point.
                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        weakReferenceAct?.get()?.let { tempActivity->
                            contextIsActAndNoFinish(tempActivity)
                        }
                    }
                }
                else -> {
                }
            }
            return false
        }

        /**
         * Tests raw screen coordinates against the view's bounds. getLocationOnScreen places the
         * reused Rect in the same screen space as MotionEvent.rawX and rawY.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right += location[0]
            mClickRect!!.bottom += location[1]
            return mClickRect!!.contains(x, y)
        }
    }

     /**
      * Returns at once if the view is gone. Otherwise it stops the countdown and slides the banner
      * up by mHeight while fading it out over 200 ms.
      */
     fun hideViewLayout() {
        (weakReferenceFloatView?.get()?:return).apply {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator
                .animate(floatLayout)
                .translationY(0f, -mHeight.toFloat())
                .alpha(1f,0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    // Clearing the flag lets a later swipe start another hide.
                    isAnimRunning = false
                    mViewAnimatorShow = null
                    mViewAnimatorHide = null
                    visibility = View.GONE
                    floatLayout.visibility = View.GONE
                    // Alpha is restored so the next show starts opaque; translationY stays at
                    // -mHeight, which is where the slide-in starts.
                    floatLayout.alpha = 1f
                }
                .start()
        }
    }

    /**
     * Tick timing passed to TimerUtil: the first tick has no delay, and ticks then come every 1000
     * ms.
     */
    private val requestTimeDelayDuration: Long = 0
    private val requestTimePeriodDuration: Long = 1000

}
