/*
 * Inflates the history text item layout into this frame, so the view can be created from code or
 * XML and shows that layout, sized to wrap its content.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import pririzo.hzy.app.R

class HistoryLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        init(context)
    }

    private fun init(mContext: Context) {

        LayoutInflater.from(mContext).inflate(R.layout.common_item_history_text, this).layoutParams = ViewGroup.LayoutParams(-2, -2)
    }

}
