/*
 * Configures one activity's status bar and soft keyboard. The chained setters only store values.
 * init writes them to the window and to the content view's first child, and, when enabled, adds a
 * global layout listener that reports the keyboard showing and hiding. Call order matters because
 * later setters overwrite the same fields, and destroy removes the listener that init added.
 */
package hzy.app.networklibrary.statusbar

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.content.ContextCompat

/**
 * 沉浸式状态栏：状态栏颜色、字体深浅、内容是否避开状态栏、软键盘模式与弹出监听。
 * 链式设置后调用 init() 生效，页面销毁时调用 destroy()。
 */
class ImmersionBar private constructor(private val activity: Activity) {

    fun interface OnKeyboardListener {
        fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int)
    }

    private var statusBarColor = Color.TRANSPARENT
    private var darkFont = false
    private var fitsSystemWindows = false
    private var keyboardEnable = false
    /**
     * This mode is applied by every init call, even when keyboardEnable is false.
     */
    private var keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    private var keyboardListener: OnKeyboardListener? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        @JvmStatic
        fun with(activity: Activity): ImmersionBar = ImmersionBar(activity)
    }

    /**
     * 状态栏颜色（颜色资源id）
     */
    fun statusBarColor(colorRes: Int): ImmersionBar {
        statusBarColor = ContextCompat.getColor(activity, colorRes)
        return this
    }

    fun transparentStatusBar(): ImmersionBar {
        statusBarColor = Color.TRANSPARENT
        return this
    }

    /**
     * 状态栏字体深色；不支持深色字体的系统上按 alpha 加深状态栏颜色
     */
    @JvmOverloads
    fun statusBarDarkFont(isDarkFont: Boolean, statusAlpha: Float = 0f): ImmersionBar {
        darkFont = isDarkFont
        // Below Android M the font cannot turn dark, so a positive alpha makes the bar black at
        // that alpha: 0.3 gives 76 (76.5 truncated), and values over 1 clamp to 255.
        if (isDarkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && statusAlpha > 0f) {
            val alpha = (statusAlpha.coerceIn(0f, 1f) * 255).toInt()
            statusBarColor = Color.argb(alpha, 0, 0, 0)
        }
        return this
    }

    /**
     * 内容是否避开状态栏
     */
    fun fitsSystemWindows(fits: Boolean): ImmersionBar {
        fitsSystemWindows = fits
        return this
    }

    /**
     * 软键盘弹出时是否调整布局，以及对应的 softInputMode
     */
    @JvmOverloads
    fun keyboardEnable(enable: Boolean, keyboardMode: Int = this.keyboardMode): ImmersionBar {
        keyboardEnable = enable
        this.keyboardMode = keyboardMode
        return this
    }

    fun setOnKeyboardListener(listener: OnKeyboardListener?): ImmersionBar {
        keyboardListener = listener
        return this
    }

    @Suppress("DEPRECATION")
    fun init() {
        val window = activity.window
        // Translucent status must be off and bar backgrounds drawn for window.statusBarColor to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = uiFlags
        window.statusBarColor = statusBarColor
        // With LAYOUT_FULLSCREEN the page draws under the status bar; fitsSystemWindows on the
        // first content child pads it back down.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val child = content?.getChildAt(0)
        if (child != null) {
            child.fitsSystemWindows = fitsSystemWindows
            child.requestApplyInsets()
        }
        window.setSoftInputMode(keyboardMode)
        // The layoutListener == null check keeps repeated init calls from stacking listeners.
        if (keyboardEnable && keyboardListener != null && layoutListener == null && content != null) {
            var lastShow = false
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = window.decorView.height
                // Example: a decor height of 1920 and a visible bottom of 1100 give 820, which is
                // above 1920 / 6 = 320, so the keyboard counts as shown.
                val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
                val isShow = keyboardHeight > screenHeight / 6
                // lastShow belongs to this listener, so only changes are reported, and a hide
                // reports a height of 0.
                if (isShow != lastShow) {
                    lastShow = isShow
                    keyboardListener?.onKeyboardChange(isShow, if (isShow) keyboardHeight else 0)
                }
            }
            window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Call this when the page is destroyed, since the observer keeps the listener until it is
     * removed.
     */
    fun destroy() {
        layoutListener?.let {
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null
        keyboardListener = null
    }
}
