/*
 * Inflates the level-up banner layout into this FrameLayout and exposes its child views, which are
 * looked up by id on every access. FloatDengjiTipUtil adds this view to a window and sets the
 * avatar, text, background and visibility through these getters.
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

class FloatDengjiViewLayout
/**
 * 构造方法
 *
 * @param context 上下文
 */
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var mView:View   // 弹层view
    init {
        init(context)
    }

    /**
     * 初始化布局
     *
     * @param mContext context
     */
    private fun init(
        mContext: Context
    ) {
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns that
        // root, so mView is this view and the next line sets its own layout params.
        mView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_dengji_tip_view, this)
        mView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Each getter calls findViewById again on every read, and nothing is cached. The content text
    // is found as MarqueeText but exposed only as a TextView.
    val floatImageView: CircleImageView get() = mView.findViewById<CircleImageView>(R.id.float_view_msg)
    val floatContentText: TextView get() = mView.findViewById<MarqueeText>(R.id.content_text_float_msg)
    val floatLayout: LinearLayout get() = mView.findViewById<LinearLayout>(R.id.float_view_msg_layout)
    val giftFloatImage: ImageView get() = mView.findViewById<ImageView>(R.id.gift_img_float_msg)
    val giftNumFloatText: TextView get() = mView.findViewById<TextViewApp>(R.id.gift_num_text_float_msg) // 礼物个数

}
