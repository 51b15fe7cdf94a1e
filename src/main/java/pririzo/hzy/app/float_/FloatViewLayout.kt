/*
 * A wrap-content FrameLayout that inflates one floating-item layout into itself and exposes its
 * circular image, name text, close icon and four animation views through getters. Callers use
 * these getters to fill and animate the view after it is constructed.
 */
package pririzo.hzy.app.float_

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class FloatViewLayout : FrameLayout {
    private lateinit var view: View

    constructor(context: Context, attrs: AttributeSet? = null) : super(context,attrs){
        init(context)
    }
    private fun init(mContext: Context) {
        // Because this layout is passed as the parent, the inflated content is attached to it and
        // inflate returns this FrameLayout itself. So the next line sets this layout's own params
        // to wrap content in both directions.
        view = LayoutInflater.from(mContext).inflate(R.layout.float_item_float_view,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each getter calls findViewById again on every access and does not cache the result.
     */
    val floatImageView:CircleImageView get(){
        return view.findViewById(R.id.float_view)
    }
    val nameTextView:TextView get(){
        return view.findViewById<TextViewApp>(R.id.name_text_float)
    }
    val closeImage:ImageView get(){
        return view.findViewById(R.id.close_img_float)
    }
    val animView1:View get(){
        return view.findViewById(R.id.float_anim_view)
    }
    val animView2:View get(){
        return view.findViewById(R.id.float_anim_view2)
    }
    val animView3:View get(){
        return view.findViewById(R.id.float_anim_view3)
    }
    val animView4Bg:View get(){
        return view.findViewById(R.id.float_anim_view4)
    }
}
