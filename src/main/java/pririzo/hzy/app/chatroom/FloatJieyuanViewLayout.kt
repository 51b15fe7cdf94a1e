/*
 * A FrameLayout that inflates its item layout into itself and hands out its child views: two
 * circular images, a content text and an inner FrameLayout. Each getter runs findViewById again on
 * every call, and each property simply forwards to its getter.
 */
package pririzo.hzy.app.chatroom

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

class FloatJieyuanViewLayout(
    context: Context,
    streamAttrs: AttributeSet? = null,
) : FrameLayout(context, streamAttrs) {
    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Passing this as root attaches the inflated children here, and inflate then returns the
        // root, so view is this layout itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_jieyuan_view, this)
        // These params belong to the layout itself: full parent width, height wrapping the
        // inflated content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getFloatImageView(): CircleImageView = view.findViewById(R.id.float_view_msg)

    fun getFloatImageViewRight(): CircleImageView = view.findViewById(R.id.float_view_msg_right)

    fun getFloatContentText(): TextView = view.findViewById<TextViewApp>(R.id.content_text_float_msg)

    fun getFloatLayout(): FrameLayout = view.findViewById(R.id.float_view_msg_layout)
    /**
     * Distinct JVM names are needed because these properties' default getters would clash on the
     * JVM with the explicit get* functions above.
     */
    @get:JvmName("floatImageViewProp") val floatImageView: CircleImageView get() = getFloatImageView()
    @get:JvmName("floatContentTextProp") val floatContentText: TextView get() = getFloatContentText()
    @get:JvmName("floatLayoutProp") val floatLayout: FrameLayout get() = getFloatLayout()
}
