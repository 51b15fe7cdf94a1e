/*
 * Custom frame view that inflates the text item layout into itself on construction and sizes
 * itself to wrap its content.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import pririzo.hzy.app.R

/**
 * 用户资料自定义布局
 */
class UserInfoZiliaoLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?=null) : super(context, attrs) {
        init(context)
    }




    private fun init(mContext: Context){
        LayoutInflater.from(mContext).inflate(R.layout.mine_item_user_info_text,this)


        // With these params already set, adding the view to a parent without explicit params keeps
        // wrap_content in both directions.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


}
