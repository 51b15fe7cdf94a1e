/*
 * An SVGAImageView that behaves like its parent but logs its context's class name under the
 * MySVGAImageView tag each time it is attached to or detached from a window; the three
 * constructors serve code and XML inflation.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.util.LogUtil

class MySVGAImageView : SVGAImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.show("onAttachedToWindow  "+context?.javaClass?.name,"MySVGAImageView")
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.show("onDetachedFromWindow  "+context?.javaClass?.name,"MySVGAImageView")
    }
}
