/*
 * A custom FrameLayout that inflates a tag item layout into itself when it is constructed.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import pririzo.hzy.app.R

/**
 * 类描述:标签
 */
class TagLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        init(context)
    }

    private fun init(mContext: Context) {
        val viewItem = LayoutInflater.from(mContext).inflate(R.layout.mine_item_tag_layout, this)
        // With a non-null root, inflate attaches the item and returns this layout, so these
        // wrap-content params apply to the TagLayout itself.
        viewItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
