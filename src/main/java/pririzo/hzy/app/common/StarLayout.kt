/*
 * A compound view that inflates a star-rating layout into itself and turns off touch on the star
 * control, so the stars only display a value. It offers two ways to show a score. One prints the
 * score, formatted by AppUtil.formatPrice, beside the stars, and the other shows text supplied by
 * the caller instead.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * @简介: 星星布局
 */
class StarLayout(mContext:Context,attributeSet: AttributeSet?=null)
    :FrameLayout(mContext,attributeSet){
    private lateinit var view:View
    /**
     * Inflation runs during construction, so the star and text views exist before any showScore
     * call.
     */
    init {
        init(mContext)
    }
    private fun init(mContext:Context){
        view= LayoutInflater.from(mContext)
            .inflate(R.layout.common_item_star_layout,this)
        view.layoutParams= ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
//        星级点击不可用
        this.findViewById<Star>(R.id.star).setAllowTouch(false)
    }
    fun showScore(score:Double){
        this.findViewById<Star>(R.id.star).setMark(score.toFloat())
        this.findViewById<TextViewApp>(R.id.star_num_text).text=
            AppUtil.formatPrice(score)
    }
    fun showScore(score:Double,text:String){
        this.findViewById<Star>(R.id.star).setMark(score.toFloat())
        this.findViewById<TextViewApp>(R.id.star_num_text).text=text
    }
}
