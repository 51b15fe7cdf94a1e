/*
 * A compound view that inflates a report-content item layout into itself and exposes that layout's
 * text view. setTextItemWh sizes the inner container, by default to half the screen width minus
 * three 12dp gaps.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class JubaoTextAutoLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * This init block runs before the lateinit declaration below. That works because a lateinit
     * property has no initializer to overwrite view.
     */
    init {
        init(context)
    }

    private lateinit var view: View
    private fun init(mContext: Context) {
        // When inflate is given this as its root, it attaches the layout and returns the root, so
        // view is this layout itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.main_item_jubao_content_list, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Example of the default width: on a 1080px screen where 12dp is 36px, the width is (1080 −
     * 108) / 2 = 486px, which fits two items per row with three gaps.
     */
    fun setTextItemWh(width:Int = (AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 3) / 2,height : Int = ViewGroup.LayoutParams.WRAP_CONTENT){
        viewSetLayoutParamsWh(view.findViewById<LinearLayout>(R.id.text_item_auto_layout),width,height)
    }

    fun getTextItem(): TextView {
        return view.findViewById<TextViewApp>(R.id.text_item_auto)
    }
}
