/*
 * Inflates the floating banner's layout into itself and gives FloatOnlineTipUtil access to its
 * child views, which it fills and animates through floatLayout.
 */
package pririzo.hzy.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class FloatOnlineViewLayout : FrameLayout {
    private lateinit var view: View

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private fun init(mContext: Context) {
        // Passing this as root attaches the inflated views and returns this layout itself, so view
        // is this FrameLayout and the layout params below apply to it.
        view = LayoutInflater.from(mContext).inflate(R.layout.custom_chat_item_float_online_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each getter looks its child up again on every access, and the !! throws if the inflated
     * layout lacks that id.
     */
    val floatImageView: CircleImageView get() = view.findViewById<CircleImageView>(R.id.float_view_msg)!!
    val floatNameText: TextView get() = view.findViewById<TextViewApp>(R.id.name_text_float_msg)!!
    val floatContentText: TextView get() = view.findViewById<TextViewApp>(R.id.content_text_float_msg)!!
    val floatHuifuText: TextView get() = view.findViewById<TextViewApp>(R.id.huifu_text_float_msg)!!
    val floatLayout: FrameLayout get() = (view.findViewById<FrameLayout>(R.id.float_view_msg_layout))!!

}
