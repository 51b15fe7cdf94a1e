/*
 * Inflates a floating item layout into itself and gives access to three of its children: an image,
 * a marquee text and a frame. Each accessor calls findViewById on every call, and each property
 * simply calls the matching get function.
 */
package pririzo.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import pririzo.hzy.app.R

class FloatBaoxiangViewLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private lateinit var view: View
    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext)
            .inflate(R.layout.chatroom_item_float_baoxiang_view, this)
        // With a root given, inflate attaches the layout to this and returns this, so these params
        // are applied to the layout itself.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getFloatImageView(): CircleImageView {
        return view.findViewById(R.id.float_view_msg)
    }

    fun getFloatContentText(): MarqueeText {
        return view.findViewById(R.id.content_text_float_msg)
    }

    fun getFloatLayout(): FrameLayout {
        return view.findViewById(R.id.float_view_msg_layout)
    }
    /**
     * The JvmName annotations rename the property getters, since a default getFloatImageView()
     * would clash with the explicit function of the same JVM signature.
     */
    @get:JvmName("floatImageViewProp") val floatImageView: CircleImageView get() = getFloatImageView()
    @get:JvmName("floatContentTextProp") val floatContentText: MarqueeText get() = getFloatContentText()
    @get:JvmName("floatLayoutProp") val floatLayout: FrameLayout get() = getFloatLayout()
}
