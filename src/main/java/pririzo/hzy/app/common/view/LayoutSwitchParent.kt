/*
 * A ViewSwitcher that only takes LayoutSwitchChild items and swaps a line of text between them.
 * setViewText fills the hidden item and then switches to it, so each call brings the new text into
 * view. setCurrentView rewrites the visible item in place without switching.
 */
package pririzo.hzy.app.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 只接受 LayoutSwitchChild 作为子项的 ViewSwitcher
 */
class LayoutSwitchParent constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : ViewSwitcher(mContext, attributeSet) {
    /**
     * Any child other than a LayoutSwitchChild, including one added from XML, throws
     * IllegalArgumentException.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is LayoutSwitchChild) {
            super.addView(child, index, params)
        } else {
            throw IllegalArgumentException("LayoutSwitchParent children must be instances of LayoutSwitchChild")

        }

    }

    /**
     * 行数据初始化
     */
    fun setViewText(info: DataInfoBean?) {
        // The next view is filled before showNext, so the text is already set when that view
        // becomes visible.
        val nextView = this.getNextView()
        if (nextView is LayoutSwitchChild) {
            nextView.setViewText(info)
            showNext()
        }
    }

    /**
     * Changes the visible item's text without calling showNext.
     */
    fun setCurrentView( info: DataInfoBean?){
        val nextView = this.getCurrentView()
        if (nextView is LayoutSwitchChild) {
            nextView.setViewText(info)
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return LayoutSwitchParent::class.java.name

    }

}
