/*
 * Tip view that inflates layout_item_renzheng_tip_text into itself when it is constructed, so it
 * needs no further setup in code or XML.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.chatlibrary.R

/**
 * 实名认证提示
 */
class RenzhengTipLayout  : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private fun init(mContext: Context) {
        val currentView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_renzheng_tip_text, this)
        // With this layout passed as root, inflate returns the layout itself, so the wrap-content
        // params apply to this view.
        currentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
