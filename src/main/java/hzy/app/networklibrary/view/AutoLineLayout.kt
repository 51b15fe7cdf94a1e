/*
 * Places children in rows in two passes that walk the non-GONE children in the same order with the
 * same wrap rule, so the positions onLayout assigns match the size onMeasure reported. A child's
 * footprint is its measured size plus its margins. A row is as tall as its tallest footprint, and
 * the layout's height is the sum of its rows plus padding. The LayoutParams overrides give every
 * child MarginLayoutParams, which both passes cast to.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits.
 * Spacing comes from the children's margins.
 */
open class AutoLineLayout @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : ViewGroup(mContext, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED width means no limit, so every child stays on one row.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // No used width is passed, so each child is measured against the full width; a child
            // wider than maxLineWidth still gets a row of its own.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childW = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childH = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // lineWidth > 0 keeps an oversized first child on the current row instead of leaving
            // an empty row. Example: with a limit of 300 and footprints 120, 120, 120, the row
            // reaches 240, then 360 > 300, so the third child starts row two.
            if (lineWidth > 0 && lineWidth + childW > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth)
                totalHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childW
            lineHeight = Math.max(lineHeight, childH)
        }
        usedWidth = Math.max(usedWidth, lineWidth)
        totalHeight += lineHeight
        // EXACTLY keeps the given width; in any other mode it is the widest row plus padding,
        // capped by resolveSize under AT_MOST.
        val w = if (widthMode == MeasureSpec.EXACTLY) widthSize else resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec)
        setMeasuredDimension(w, resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Right edge in local coordinates; it must equal onMeasure's maxLineWidth plus paddingLeft
        // so that both passes break rows before the same children.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childW = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childH = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // x > paddingLeft plays the part of lineWidth > 0 in onMeasure: only a row that
            // already holds a child can wrap.
            if (x > paddingLeft && x + childW > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += childW
            lineHeight = Math.max(lineHeight, childH)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams =
        if (p is MarginLayoutParams) MarginLayoutParams(p) else MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
