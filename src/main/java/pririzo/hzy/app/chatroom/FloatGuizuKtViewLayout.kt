/*
 * A FrameLayout that inflates the tip layout into itself and exposes its child views through
 * read-only properties. Each property looks up its view with findViewById on every access and
 * keeps no reference, so a caller that reads floatLayout several times in one update does several
 * lookups.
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

class FloatGuizuKtViewLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?=null) : super(context, attrs){
        init(context)
    }

    private lateinit var view: View

    private fun init(mContext: Context) {
        // With a non-null root, inflate attaches the layout to this frame and returns the root, so
        // view is this FrameLayout itself and the next line sets its own layout parameters.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_guizu_kt_tip_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    val floatImageView: CircleImageView
        get() = view.findViewById(R.id.float_view_msg)

    val floatLayout: LinearLayout
        get() = view.findViewById(R.id.float_view_msg_layout)

    val floatContentText: TextView
        get() = view.findViewById<MarqueeText>(R.id.content_text_float_msg)

    val giftFloatImage: ImageView
        get() = view.findViewById<ImageView>(R.id.gift_img_float_msg)

    val giftNumFloatText: TextView
        get() = view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)
}
