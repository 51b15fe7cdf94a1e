/*
 * A LinearLayout whose measured height and width can be capped by the styleable attributes. The
 * values are read once in the constructor. Each measure pass then swaps in an AT_MOST spec for
 * every dimension that has a positive cap.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import pririzo.hzy.app.R

class MaxHeightLinearLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * This is in pixels. A value of 0 or less means no cap. A new value takes effect on the next
     * measure pass.
     */
    var maxHeight = 0
    var maxWidth = 0

    init {
        init(context, attrs)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightLinearLayout)
        // Indexes 0 and 1 follow the attribute order in R.styleable.MaxHeightLinearLayout. A
        // missing attribute, or the match_parent and wrap_content constants (-1, -2), leaves the
        // value at or below 0, which means no cap.
        maxHeight = typedArray.getLayoutDimension(0, 0)
        maxWidth = typedArray.getLayoutDimension(1, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxHeight > 0)
            // The parent's spec is replaced, not combined. With a cap of 300px, a parent that
            // gives EXACTLY 500 now allows up to 300, and a parent that gives AT_MOST 200 now
            // allows up to 300.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)

        var widthSpec = widthMeasureSpec
        if (maxWidth > 0)
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)

        super.onMeasure(widthSpec, heightSpec)
    }
}
