/*
 * Wraps the fudai float tip layout in a FrameLayout and exposes its avatar, marquee text,
 * participation image, container, gift image and gift count views so callers can fill them in. The
 * constructor inflates the layout before any getter can run. Each getter repeats its findViewById
 * on every call, and the properties below only forward to those getters.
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

/**
 * 福袋浮动提示布局
 */
class FloatFudaiViewLayout : FrameLayout {

    /**
     * Inflation runs here, so every getter works as soon as the object exists.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    /**
     * Set once in init; inflate attaches to this and returns the root, so it holds this layout
     * itself.
     */
    private lateinit var view:View

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_fudai_tip_view,this)
        // Gives this view full width and content height; it applies when a parent adds it without
        // its own params.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 获取用户头像
     */
    fun getFloatImageView(): CircleImageView = view.findViewById<CircleImageView>(R.id.float_view_msg)
    /**
     * 获取用户文本框
     */
    fun getFloatContentText(): TextView = view.findViewById<MarqueeText>(R.id.content_text_float_msg)

    /**
     * 参与提示图片
     */
    fun getCanyuImg(): ImageView = view.findViewById<ImageView>(R.id.canyu_tip_img)

    /**
     * 布局
     */
    fun getFloatLayout(): LinearLayout = view.findViewById<LinearLayout>(R.id.float_view_msg_layout)
    /**
     * 礼物图片
     */
    fun getGiftFloatImage(): ImageView = view.findViewById<ImageView>(R.id.gift_img_float_msg)
    /**
     * 礼物数量
     */
    fun getGiftNumFloatText(): TextView = view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)
    /**
     * JvmName keeps this getter's JVM name apart from getFloatImageView, which would clash
     * otherwise.
     */
    @get:JvmName("floatImageViewProp") val floatImageView: CircleImageView get() = getFloatImageView()
    @get:JvmName("floatContentTextProp") val floatContentText: TextView get() = getFloatContentText()
    @get:JvmName("canyuImgProp") val canyuImg: ImageView get() = getCanyuImg()
    @get:JvmName("floatLayoutProp") val floatLayout: LinearLayout get() = getFloatLayout()
    @get:JvmName("giftFloatImageProp") val giftFloatImage: ImageView get() = getGiftFloatImage()
    @get:JvmName("giftNumFloatTextProp") val giftNumFloatText: TextView get() = getGiftNumFloatText()
}
