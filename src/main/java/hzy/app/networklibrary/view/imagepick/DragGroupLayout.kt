/*
 * A FrameLayout that lets the user drag a single PhotoView, given by setTargetView, to dismiss an
 * image preview. A ViewDragHelper captures that view only while it is at its minimum scale, moves
 * it freely on both axes, and shrinks it as it moves. On release it either posts a FinishEvent
 * over EventBus or settles the view back to where the drag began. Touches reach the helper only
 * for single-pointer gestures, so pinches stay with the PhotoView, and computeScroll drives the
 * settle animation frame by frame.
 */
package hzy.app.networklibrary.view.imagepick

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus

import uk.co.senab.photoview.PhotoView

class DragGroupLayout(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {
    /**
     * Created in init, so it is set for the whole life of the layout.
     */
    private var viewDragHelper: ViewDragHelper? = null
    /**
     * mLeft and mTop hold the child's position at capture. They are the settle target and the
     * baseline for the 200-pixel dismiss distance.
     */
    private var mLeft = 0
    private var mTop = 0
    /**
     * While this is null, tryCaptureView refuses every child, so nothing can be dragged.
     */
    private var srcView: PhotoView? = null

    fun setTargetView(view: PhotoView?) {
        srcView = view
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * continueSettling(true) moves the view one step of the settle started in onViewReleased and
     * returns true while it is still moving. Posting another frame keeps the animation going;
     * without this the view would not move back.
     */
    override fun computeScroll() {
        if (viewDragHelper != null) {
            if (viewDragHelper!!.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this)
            }
        }
    }

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        viewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            // A non-zero range tells the helper the child can be dragged on this axis. The
            // helper's slop check needs it to intercept touches that the child would otherwise
            // take.
            override fun getViewHorizontalDragRange(child: View): Int {
                LogUtil.show("===========getViewHorizontalDragRange", "drag")
                return ViewConfiguration.getTouchSlop()
            }

            override fun getViewVerticalDragRange(child: View): Int {
                LogUtil.show("===========getViewVerticalDragRange", "drag")
                return ViewConfiguration.getTouchSlop()
            }

            // Only the target is captured, and only at minimum scale, so a zoomed image keeps
            // panning inside PhotoView instead of being dragged.
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                LogUtil.show("=====开始检测触摸事件=====$child=====", "drag")
                if (srcView != null) {
                    if (srcView == child) {
                        //只有当图片到最小时,才允许拖拽关闭预览
                        return srcView!!.minimumScale == srcView!!.scale
                    }
                }
                return false
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                mLeft = capturedChild.left
                mTop = capturedChild.top
                LogUtil.show("触摸到View后回调==$capturedChild===mLeft=====$mLeft=====mTop=======$mTop", "drag")
            }

            override fun onViewDragStateChanged(state: Int) {
                super.onViewDragStateChanged(state)
                LogUtil.show("当拖拽状态改变=========$state", "drag")
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int,
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                // The ratio uses the child's absolute top divided by AppUtil.displayH, capped at
                // 0.5 in magnitude. With a displayH of 2000, a top of 400 gives a scale of 0.8,
                // and a top of 1200 gives 0.6, capped to a scale of 0.5. Because of abs, dragging
                // upward also shrinks the view.
                var radio = changedView.top.toFloat() / AppUtil.displayH
                if (abs(radio) > 0.5f) radio = 0.5f
                changedView.scaleX = 1 - abs(radio)
                changedView.scaleY = 1 - abs(radio)
                LogUtil.show(
                    "当位置改变的时候调用========" + changedView + "==left===" + left + "===top==" + top + "==dx==" + dx + "===dy==" + dy + "===changedView.left===" + changedView.left + "==changedView.top==" + changedView.top + "===radio:" + radio,
                    "drag"
                )
            }

            // Returning the proposed position unchanged means no clamping on either axis, so the
            // view can be dragged anywhere, even off-screen.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                LogUtil.show("处理水平滑动=" + child + "===left===" + left + "==dx=" + dx + "=", "drag")
                return left
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                LogUtil.show("处理垂直滑动=" + child + "===top===" + top + "==dy=" + dy + "=", "drag")
                //dy：跟手指滑动距离，top:当前位置距顶部的距离
                return top
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                LogUtil.show(
                    "拖动结束后调用=====" + releasedChild + "===xvel====" + xvel + "====yvel====" + yvel + "=",
                    "drag"
                )
                LogUtil.show(
                    "拖动结束后调用++++=====mLeft===" + mLeft +
                            "===mTop===" + mTop +
                            "===releasedChild.left===" + releasedChild.left +
                            "===releasedChild.top===" + releasedChild.top,
                    "drag"
                )
                // A downward fling faster than 1000 pixels per second closes the preview whatever
                // the distance. Upward flings have negative yvel and never pass this test.
                if (yvel > 1000) {
                    EventBus.getDefault().post(MyImagePreviewActivity.FinishEvent())
                } else {
                    // Otherwise the view must have moved more than 200 pixels down from its
                    // capture top to close. For example, a view captured at top 0 and released at
                    // 150 with yvel 500 gets its scale reset and settles back to (mLeft, mTop).
                    if (releasedChild.top - mTop > 200) EventBus.getDefault()
                        .post(MyImagePreviewActivity.FinishEvent()) else {
                        releasedChild.scaleX = 1f
                        releasedChild.scaleY = 1f
                        if (viewDragHelper != null) {
                            viewDragHelper!!.settleCapturedViewAt(mLeft, mTop)
                        }
                        // This triggers computeScroll, which animates the settle.
                        invalidate()
                    }
                }
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        LogUtil.show("===========onmeasuer", "drag")
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        LogUtil.show("===========onLayout", "drag")
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // Multi-pointer events skip the helper, leaving pinch-zoom to the PhotoView. Any
            // exception falls back to the default interception.
            if (ev.pointerCount == 1) {
                if (viewDragHelper != null) viewDragHelper!!.shouldInterceptTouchEvent(ev) else super.onInterceptTouchEvent(
                    ev
                )
            } else {
                super.onInterceptTouchEvent(ev)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Returning true for single-pointer events claims the gesture, so the rest of its
            // events keep arriving here. This holds even if the helper were null.
            if (event.pointerCount == 1) {
                if (viewDragHelper != null) viewDragHelper!!.processTouchEvent(event)
                return true
            } else {
                return super.onTouchEvent(event)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return super.onTouchEvent(event)
        }
    }
}
