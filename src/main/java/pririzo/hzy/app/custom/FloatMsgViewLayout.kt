/*
 * Reusable frame that inflates the floating-message item layout into itself. It exposes the
 * avatar, name, content, reply text and container views through getters, so callers can fill them
 * in.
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

/**
 * 悬浮显示消息
 */
class FloatMsgViewLayout (context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // With a root and no attach flag, inflate attaches the layout to this frame and returns
        // the frame itself. The next line therefore sets the frame's own parameters to full width
        // and wrapped height.
        view = LayoutInflater.from(mContext).inflate(R.layout.custom_chat_item_float_msg_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each getter runs findViewById on every access; nothing is cached.
     */
    val floatImageView: CircleImageView get() = view.findViewById<CircleImageView>(R.id.float_view_msg)

    val floatNameText: TextView get() = view.findViewById<TextViewApp>(R.id.name_text_float_msg)

    val floatContentText: TextView get() = view.findViewById<TextViewApp>(R.id.content_text_float_msg)

    val floatHuifuText: TextView get() = view.findViewById<TextViewApp>(R.id.huifu_text_float_msg)

    val floatLayout: FrameLayout get() = view.findViewById<FrameLayout>(R.id.float_view_msg_layout)
}
