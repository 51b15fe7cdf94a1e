/*
 * A NestedScrollView whose height can be capped by a styleable attribute. The cap is read once at
 * construction and applied on each measure as an AT_MOST height spec. Content taller than the cap
 * scrolls inside the capped height.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import pririzo.hzy.app.R

class MaxHeightNestScrollView(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    /**
     * This is in pixels. A value of 0 or less, including a missing attribute or the -1 and -2
     * layout constants, leaves the parent's height spec unchanged.
     */
    public var maxHeight = 0

    init {
        init(context, attrs)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightNestScrollView)
        maxHeight = typedArray.getLayoutDimension(0, 0)
        typedArray.recycle()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxHeight > 0)
            // This replaces the parent's height mode and size with AT_MOST maxHeight. The width
            // spec is passed through unchanged.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
