/*
 * Wraps an inflated chat-room tip layout in a FrameLayout and hands its child views to callers.
 * The layout is inflated straight into this FrameLayout in init. Every getter searches the tree by
 * id on each call instead of caching, so a caller that needs a view repeatedly should keep the
 * result. The properties at the end only forward to those getters.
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

class FloatHechengViewLayout : FrameLayout {

    /**
     * Holds what inflate returns; because a root is passed and the layout is attached to it, that
     * is this FrameLayout itself, not the inflated child.
     */
    private lateinit var view:  View


    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    /**
     * 初始化控件
     */
    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_hecheng_tip_view, this)
        // Since view is this FrameLayout, these params make it fill its parent's width and size
        // its height to its content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getFloatImageView(): CircleImageView {
        return view.findViewById(R.id.float_view_msg)
    }

    fun getFloatContentText(): TextView {
        return view.findViewById<MarqueeText>(R.id.content_text_float_msg)
    }

    fun getFloatLayout(): LinearLayout {
        return view.findViewById(R.id.float_view_msg_layout)
    }

    fun getFloatContentLayout(): LinearLayout {
        return view.findViewById(R.id.float_view_content_layout)
    }

    fun getGiftFloatImage(): ImageView {
        return view.findViewById<ImageView>(R.id.gift_img_float_msg)
    }
    
    fun getGiftNumFloatText(): TextView {
        return view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)
    }
    /**
     * The JvmName on each getter keeps its JVM name apart from the explicit getX method of the
     * same signature, which would otherwise clash.
     */
    @get:JvmName("floatImageViewProp") val floatImageView: CircleImageView get() = getFloatImageView()
    @get:JvmName("floatContentTextProp") val floatContentText: TextView get() = getFloatContentText()
    @get:JvmName("floatLayoutProp") val floatLayout: LinearLayout get() = getFloatLayout()
    @get:JvmName("floatContentLayoutProp") val floatContentLayout: LinearLayout get() = getFloatContentLayout()
    @get:JvmName("giftFloatImageProp") val giftFloatImage: ImageView get() = getGiftFloatImage()
    @get:JvmName("giftNumFloatTextProp") val giftNumFloatText: TextView get() = getGiftNumFloatText()
}
