/*
 * Load-more footer for the SmartRefreshLayout library that only displays the fixed
 * view_no_more_bot layout. Every callback is either empty or returns a constant, so the footer
 * never changes its content with pull progress or state. The layout just moves the footer and
 * reads the returned values, and the footer's look comes entirely from the inflated layout.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import hzy.app.networklibrary.R

class FootNoDataLayout @JvmOverloads constructor(
        mContext: Context,
        attributeSet: AttributeSet? = null
) : LinearLayout(mContext, attributeSet), RefreshFooter {
    init {

        init(mContext)

    }

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_no_more_bot, this)
        // inflate with this as root returns this footer, so these params size the footer itself:
        // full width and content height.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    /**
     * Asks the layout to wait 100 ms after loading ends before springing back, the same delay the
     * header uses.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        return 100
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    /**
     * Returns true whatever the flag; the shown content does not depend on it.
     */
    override fun setLoadmoreFinished(finished: Boolean): Boolean {
        return true
    }

    override fun onLoadmoreReleased(layout: RefreshLayout?, footerHeight: Int, extendHeight: Int) {
    }

    override fun onPullReleasing(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {

    }

    override fun onPullingUp(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
    }
}
