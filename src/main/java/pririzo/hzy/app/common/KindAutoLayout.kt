/*
 * A LinearLayout that inflates the auto-tip text item into itself. It exposes that layout's text
 * view and content container so callers can set text and styling. Both getters search the inflated
 * tree on each call, so they are valid only after init has run in the constructor.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class KindAutoLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {

        // Inflating with this as root attaches the layout's views to this view. The returned view
        // is this layout, so the params below are set on this view.
        view = LayoutInflater.from(mContext).inflate(R.layout.common_item_auto_tip_text, this)
        view.layoutParams = ViewGroup.LayoutParams(-2, -2)
    }

    fun getTextItem(): TextView {
        // The lookup is typed as TextViewApp but returned as a plain TextView.
        return view.findViewById<TextViewApp>(R.id.text_item_auto_tip)
    }

    fun getTextLayout(): LinearLayout {
        return view.findViewById(R.id.content_layout_auto_tip)
    }

}
