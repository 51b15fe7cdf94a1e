/*
 * Measures the soft keyboard with a zero-width, full-height popup whose window resizes with the
 * input method. Each global layout of its view compares the screen height with the bottom of the
 * visible frame and reports only changed values to the observer. start needs the page's window
 * token, so call it once the page is showing. close removes the layout listener, drops the
 * observer and dismisses the popup, and no further reports follow.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * 软键盘高度监听：在页面上放一个宽为 0、随输入法调整大小的 PopupWindow，比较其可见区域得到键盘高度
 */
class KeyboardHeightProvider(private val activity: Activity, private var observer: KeyboardHeightObserver?) :
    PopupWindow(activity) {

    interface KeyboardHeightObserver {
        fun onKeyboardHeightChanged(isShow: Boolean, height: Int)
    }

    private val popupView: View = View(activity)
    private val parentView: View = activity.findViewById(android.R.id.content)
    /**
     * -1 can never equal a computed height, which is clamped to 0 or more, so the first layout
     * always reports.
     */
    private var lastHeight = -1
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { handleOnGlobalLayout() }

    init {
        contentView = popupView
        @Suppress("DEPRECATION")
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // Together with ADJUST_RESIZE this makes the popup's window shrink when the keyboard
        // opens, which is what the visible-frame reading depends on.
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 页面显示后开始监听
     */
    fun start() {
        // Without a window token showAtLocation cannot attach the popup, so the show is deferred
        // with post and every condition is checked again, including that the activity is not
        // finishing.
        if (!isShowing && parentView.windowToken != null) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        } else if (!isShowing) {
            parentView.post {
                if (!isShowing && !activity.isFinishing && parentView.windowToken != null) {
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
                }
            }
        }
    }

    /**
     * 停止监听
     */
    fun close() {
        observer = null
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        dismiss()
    }

    private fun handleOnGlobalLayout() {
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = activity.resources.displayMetrics.heightPixels
        // Example: a 2000 px screen with the visible frame ending at 1200 gives 800, above 2000 /
        // 6 = 333, so isShow is true; a 100 px gap still reports 100, but with isShow false.
        val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight == lastHeight) return
        lastHeight = keyboardHeight
        observer?.onKeyboardHeightChanged(keyboardHeight > screenHeight / 6, keyboardHeight)
    }
}
