/*
 * Provides the root container BaseFragment uses as its view: a FrameLayout that inflates
 * base_fragment_layout into itself and offers setters for that content's background and top
 * margin, found by id.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

/**
 * fragment-base的根布局
 *
 */
class BaseFragmentLayout constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {
    lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // With this as root, inflate attaches the children here and returns this layout, so view
        // is the BaseFragmentLayout itself.
        view =
                LayoutInflater.from(mContext).inflate(
                        R.layout.base_fragment_layout,
                        this
                )
        // Because view is this layout, its own params become MATCH_PARENT both ways.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    fun setRootLayoutColor(color: Int) {
        // color is a resource id resolved through getColor; if the root child is missing this does
        // nothing.
        view.findViewById<FrameLayout>(R.id.base_fragment_root_layout)?.setBackgroundColor(
                resources.getColor(color)
        )
    }

    fun setRootLayoutBgResource(bgResource: Int) {
        view.findViewById<FrameLayout>(R.id.base_fragment_root_layout)?.setBackgroundResource(bgResource)
    }

    fun setMarginTop(marginTop: Int) {
        // Unlike the background setters, the !! throws if the content child is absent.
        view.findViewById<LinearLayout>(R.id.loading_content_layout_temp)!!.viewSetLayoutParamsMarginFrame(
                0,
                marginTop,
                0,
                0
        )
    }
}
