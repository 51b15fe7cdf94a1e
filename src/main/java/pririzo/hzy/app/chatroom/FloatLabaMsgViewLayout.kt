/*
 * A FrameLayout that inflates its message item layout into itself and exposes its parts: a
 * circular avatar, a gift image, a gift count text, a marquee content text and the LinearLayout
 * that wraps them. Nothing is cached. Each getter does a fresh findViewById, and each property
 * only delegates to the matching getter.
 */
package pririzo.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class FloatLabaMsgViewLayout(
    context: Context,
    streamAttrs: AttributeSet? = null,
) : FrameLayout(context, streamAttrs) {
    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // With this as root the inflated layout is attached, and the returned view is this
        // FrameLayout.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_laba_msg_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getFloatImageView(): CircleImageView = view.findViewById(R.id.float_view_msg)

    fun getGiftFloatImage(): ImageView = view.findViewById(R.id.gift_img_float_msg)

    fun getGiftNumFloatText(): TextView = view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)

    /**
     * The view is looked up as MarqueeText but returned only as a TextView.
     */
    fun getFloatContentText(): TextView = view.findViewById<MarqueeText>(R.id.content_text_float_msg)

    fun getFloatLayout(): LinearLayout = view.findViewById(R.id.float_view_msg_layout)
    /**
     * The JvmName annotations keep each property getter from colliding with the same-named get*
     * function in the JVM signature.
     */
    @get:JvmName("floatImageViewProp") val floatImageView: CircleImageView get() = getFloatImageView()
    @get:JvmName("giftFloatImageProp") val giftFloatImage: ImageView get() = getGiftFloatImage()
    @get:JvmName("giftNumFloatTextProp") val giftNumFloatText: TextView get() = getGiftNumFloatText()
    @get:JvmName("floatContentTextProp") val floatContentText: TextView get() = getFloatContentText()
    @get:JvmName("floatLayoutProp") val floatLayout: LinearLayout get() = getFloatLayout()
}
