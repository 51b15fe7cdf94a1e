/*
 * Keeps one floating overlay window that shows the current chat room's avatar and name while the
 * user is outside ChatRoomActivity. startFloatView removes any earlier overlay, builds layout
 * params, adds a FloatViewLayout through the given activity's WindowManager, and then updateView
 * decides visibility and starts the looping animations. FloatingOnTouchListener drags the window
 * by rewriting the params' x/y, and opens the room on a tap without movement. stopFloatView
 * cancels animations and detaches the view. chatRoomInfo must be set before startFloatView, and
 * the comment and broadcast lists are shared app-wide through this object.
 */
package pririzo.hzy.app.float_

import android.animation.ValueAnimator
import android.annotation.SuppressLint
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
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setPingbiRoomShengyinTip
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import kotlin.math.abs
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.chatroom.ChatRoomInstance
import pririzo.hzy.app.websocket.WebSocketChatRoomUtil
import pririzo.hzy.app.util.WeakVar

@SuppressLint("StaticFieldLeak")
object FloatUtil {
    /**
     * The room currently shown; null means no room, and startFloatView then returns at once. The
     * JvmName on the getter avoids a JVM signature clash with the explicit getChatRoomInfo()
     * below, and the private setter forces writes through setChatRoomInfo.
     */
    var chatRoomInfo: DataInfoBean? = null
        @JvmName("chatRoomInfoValue") get
        private set

    /**
     * 此刻正在聊天房里的评论
     */
    private var mListComment = ArrayList<JPushBean>()

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove items change the
     * shared state.
     */
    val commentList: ArrayList<JPushBean>
        get() {
            return mListComment
        }

    /**
     * Takes no argument and swaps in a new empty list; references obtained earlier still point at
     * the old list and its contents.
     */
    fun setCommentList() {
        this.mListComment = arrayListOf()
    }

    /**
     * 此刻正在聊天房里的广播列表
     */
    private var mListGuangbo = ArrayList<JPushBean>()

    fun getGuangboList(): ArrayList<JPushBean> {
        return mListGuangbo
    }

    /**
     * Same as setCommentList: replaces the broadcast list with a new empty one instead of clearing
     * the old instance.
     */
    fun setGuangboList() {
        this.mListGuangbo = arrayListOf()
    }


    /**
     * The foreground service is stopped only when the room is cleared to null with isClearComment
     * true; the close button passes false, so it clears the room but leaves the service running.
     */
    fun setChatRoomInfo(chatRoomInfo: DataInfoBean?, isClearComment: Boolean = true) {
        this.chatRoomInfo = chatRoomInfo
        if (chatRoomInfo == null && isClearComment) {
            ForegroundService.stopService(App.instance())
        }
    }

    fun getChatRoomInfo(): DataInfoBean? {
        return chatRoomInfo
    }


    fun startFloatView(activity: BaseActivity) {
        if (getChatRoomInfo() == null) return
        try {
            if (activity.contextIsActAndNoFinish()) {
                LogUtil.show(
                    "activity:$activity  weakReferenceAct:${weakReferenceAct}   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}",
                    "floatUtil"
                )
                // Removing any overlay first keeps at most one view attached; it also nulls
                // windowManager, params and both weak references, which is why they are all
                // reassigned below.
                stopFloatView()
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                // Activity and view are held weakly so this long-lived object does not keep a
                // finished activity alive.
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatViewLayout(activity))
                weakReferenceFloatView?.get()?.let {
                    it.setOnTouchListener(FloatingOnTouchListener())
                    // floatX/floatY live in the object, so a restarted overlay reappears where the
                    // user last dragged it.
                    windowManager?.addView(it, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 取消动画
     */
    private fun cancelAnimator() {
        // mAnimator is nulled before anything is cancelled because the onStop callbacks in
        // strokeAnim and bgAnim only chain the next animation while mAnimator is non-null;
        // clearing it first breaks the loop when cancel fires those callbacks.
        val animator = mAnimator
        mAnimator = null
        animator?.cancel()
        mAnimator1?.cancel()
        mAnimator2?.cancel()
        mAnimator4Bg?.cancel()
        mAnimator = null
        mAnimator1 = null
        mAnimator2 = null
        mAnimator4Bg = null
    }

    private var mAnimator: ViewAnimator? = null
    private var mAnimator1: ViewAnimator? = null
    private var mAnimator2: ViewAnimator? = null
    private var mAnimator4Bg: ViewAnimator? = null

    /**
     * Two ripple rings each grow from 1x to 2x and fade from 0.8 to 0 over 800 ms, the second
     * starting 400 ms later. When the first stops, bgAnim runs, and bgAnim in turn restarts this,
     * forming an endless loop while the rotation animator exists.
     */
    private fun strokeAnim(view: FloatViewLayout) {
        mAnimator1 = ViewAnimator
            .animate(view.animView1)
            .scale(1f, 2f)
            .alpha(0.8f, 0f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(0)
            .onStop {
                if (mAnimator != null) bgAnim(view)
            }
            .start()
        // This ring has no onStop, so the timing of the loop follows animView1 alone.
        mAnimator2 = ViewAnimator
            .animate(view.animView2)
            .scale(1f, 2f)
            .alpha(0.8f, 0f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(0)
            .startDelay(400)
            .start()
    }

    /**
     * Background pulse: scales to 1.9x and fades 1 to 0.6 to 0 over 1000 ms, then hands back to
     * strokeAnim.
     */
    private fun bgAnim(view: FloatViewLayout) {
        mAnimator4Bg = ViewAnimator
            .animate(view.animView4Bg)
            .scale(1f, 1.9f)
            .alpha(1f, 0.6f, 0f)
            .interpolator(LinearInterpolator())
            .duration(1000)
            .repeatCount(0)
            .onStop {
                if (mAnimator != null) strokeAnim(view)
            }
            .start()
    }


    /**
     * 更新视图
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatView != null && activity != null && activity.contextIsActAndNoFinish()) {
                // Visible only when a room is set and ChatRoomActivity is not in the foreground;
                // otherwise the view is hidden and every animation cancelled.
                if (chatRoomInfo != null
                    && !AppManager.isForeground(activity, ChatRoomActivity::class.java.name)
                ) {
                    val imageView = floatView.floatImageView as ImageView
                    floatView.setVisibility(View.VISIBLE)
                    imageView.setCircleImageUrl(
                        chatRoomInfo!!.chatRoomDetails.avatarUrl,
                        R.drawable.morentouxiang
                    )

                    // Starting animations only when none exist lets updateView be called
                    // repeatedly without stacking them; the avatar turns once every 7000 ms
                    // forever.
                    if (mAnimator == null) {
                        mAnimator = ViewAnimator
                            .animate(imageView)
                            .rotation(0f, 360f)
                            .interpolator(LinearInterpolator())
                            .repeatCount(ValueAnimator.INFINITE)
                            .duration(7000)
                            .start()
                        strokeAnim(floatView)
                    }
                    floatView.nameTextView.text = chatRoomInfo!!.chatRoomDetails.name
                    val activity1 = activity
                    // Order matters: requestTuichuRoom reads the room id from chatRoomInfo, so it
                    // must run before setChatRoomInfo(null, false); reversed, the id would be 0
                    // and no request would be sent.
                    floatView.closeImage.setOnClickListener {
                        // Ignores rapid repeat taps so the exit sequence is not run twice.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        ChatRoomInstance.TRTCCloud.audioEffectManager.stopPlayMusic(
                            ChatRoomInstance.currentMusicId
                        )
                        ChatRoomInstance.currentMusicId = 0
                        ChatRoomInstance.currentMusicInfo = null
                        requestGuanbiRoom(activity1)
                        ChatRoomInstance.exitRoom(activity1)
                        activity1.setCloseWebSocketChatRoomFromMainAct(true)
                        WebSocketChatRoomUtil.getInstance()?.closeConnect()
                        requestTuichuRoom(activity1)
                        setChatRoomInfo(null, false)
                        stopFloatView()
                        activity1.setPingbiRoomShengyinTip(false)
                    }
                } else {
                    floatView.setVisibility(View.GONE)
                    cancelAnimator()
                }
                // Applies params after visibility changes; any exception here is caught below.
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var windowManager: WindowManager? by WeakVar()
    private var weakReferenceAct: WeakReference<BaseActivity>? = null
    private var weakReferenceFloatView: WeakReference<FloatViewLayout>? = null
    private var params: WindowManager.LayoutParams? = null
    /**
     * With RIGHT gravity, x is a distance from the right edge (16 dp), and y starts at four fifths
     * of the display height, e.g. 1600 px on a 2000 px display.
     */
    private var floatX: Int = AppUtil.dp2px(16f)
    private var floatY: Int = AppUtil.getDisplayH() * 4 / 5
    /**
     * Shared with the listener: reset on each ACTION_DOWN and read on ACTION_UP to tell a tap from
     * a drag.
     */
    private var isMove = false

    private fun initWindowParams() {
        // NOT_FOCUSABLE keeps key input with the activity, and NOT_TOUCH_MODAL lets touches
        // outside the overlay reach the windows behind it.
        params = WindowManager.LayoutParams().apply {
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }
        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.TOP or Gravity.RIGHT
        params?.x = floatX
        params?.y = floatY
    }


    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x: Float = 0.0f
        private var y: Float = 0.0f
        private var downX: Float = 0.0f
        private var downY: Float = 0.0f
        private var mClickRect: Rect? = null

        /**
         * Tracks raw screen coordinates so dragging stays correct while the window itself moves
         * under the finger.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_UP -> {
                    // A tap only if the finger never left the touch-slop radius; it then opens the
                    // current room in ChatRoomActivity.
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null && activity.contextIsActAndNoFinish() && view is FloatViewLayout && chatRoomInfo != null) {
                            ChatRoomActivity.newInstance(
                                activity,
                                chatRoomInfo!!.chatRoomDetails.chatRoomId,
                                0,
                                chatRoomInfo!!.chatRoomDetails.chatRoomType
                            )
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    // Once the slop is exceeded, isMove stays true for the rest of the gesture
                    // even if the finger returns to the start.
                    if (!isMove) {
                        isMove =
                            (abs(nowX - downX) > ViewConfiguration.getTouchSlop()) || (abs(nowY - downY) > ViewConfiguration.getTouchSlop())
                    }

                    // The last position is updated each move, so movedX/movedY are per-event
                    // deltas, e.g. rawX 500 to 510 gives movedX 10 and params.x 16 becomes 6.
                    x = nowX
                    y = nowY

                    if (windowManager != null && params != null) {
                        // x is measured from the right edge, so moving right decreases it
                        floatX = params!!.x - movedX.toInt()
                        floatY = params!!.y + movedY.toInt()

                        params?.x = floatX
                        params?.y = floatY

                        windowManager?.updateViewLayout(view, params)
                    }
                }

            }
            // Returning false leaves the view's own touch handling to run after this listener.
            return false
        }

        /**
         * Builds the view's rectangle in screen coordinates: e.g. a drawing rect (0,0,100,100) at
         * on-screen location (300,50) becomes (300,50,400,150), then tests the point against it.
         */
        private fun isClickView(x: Int, y: Int, view: View): Boolean {
            if (null == mClickRect) mClickRect = Rect()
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

    fun requestTuichuRoom(activity: BaseActivity, chatRoomId: Int = 0) {
        // A chatRoomId of 0 means use the current room; if that is also unavailable, no request is
        // sent.
        val roomId = if (chatRoomId == 0) {
            chatRoomInfo?.chatRoomDetails?.chatRoomId ?: 0
        } else {
            chatRoomId
        }
        if (roomId == 0) return

        BaseRequestUtil
            .requestApiEntity(
                BaseRequestUtil.getHttpApi().tuichuRoom(
                    BaseRequestBody.ChatRoomInfo().apply {
                        this.chatRoomId = roomId.toString()
                    }
                ),
                activity,
                activity,
                object : HttpObserver<JPushBean>(activity, false) {
                    // The result is not used, and errors are silenced by the empty error handler.
                    override fun next(t: BaseResponse<JPushBean>) {

                    }

                    override fun error(errorInfo: String) {
                    }
                }
            )
    }

    private fun requestGuanbiRoom(activity: BaseActivity) {
    }


    /**
     * 关闭悬浮框
     */
    fun stopFloatView() {
        // Animations are always cancelled, but removal happens only when both the window manager
        // and the view are still available.
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove: Boolean = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}",
            "floatUtil"
        )
        cancelAnimator()
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
                // After a successful removal every reference is dropped, so the next
                // startFloatView rebuilds everything; if removeView throws, the references are
                // kept.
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


}
