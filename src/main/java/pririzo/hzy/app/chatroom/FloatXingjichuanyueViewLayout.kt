/*
 * Wraps a layout resource in a FrameLayout so a floating message banner can be added as one view;
 * the constructor inflates the layout into this frame, and each accessor looks up the avatar
 * image, scrolling text or inner frame by id on every call.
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

class FloatXingjichuanyueViewLayout constructor(context: Context, attrs:AttributeSet? = null):FrameLayout(context, attrs) {
    private lateinit var view:View
    init {
        init(context)
    }

    private fun init(mContext:Context){
        // Because a root is passed, inflate attaches the layout to this frame and returns the
        // frame itself, so view is this.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_xingji_chuanyue_view,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getFloatImageView():CircleImageView{
        return view.findViewById(R.id.float_view_msg)
    }

    fun getFloatContentText():MarqueeText{
        return view.findViewById(R.id.content_text_float_msg)
    }

    fun getFloatLayout():FrameLayout{
        return view.findViewById(R.id.float_view_msg_layout)
    }
    /**
     * JvmName keeps these property getters from clashing with the explicit get methods, which have
     * the same JVM signature.
     */
    @get:JvmName("floatImageViewProp") val floatImageView: CircleImageView get() = getFloatImageView()
    @get:JvmName("floatContentTextProp") val floatContentText: MarqueeText get() = getFloatContentText()
    @get:JvmName("floatLayoutProp") val floatLayout: FrameLayout get() = getFloatLayout()
}
