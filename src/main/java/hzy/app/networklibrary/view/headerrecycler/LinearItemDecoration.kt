package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines between the rows of a linear list: span thick, inset by the left and right
 * padding, in one colour; the line after the last row only with showLastLine.
 */
class LinearItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    private val span = builder.span
    private val leftPadding = builder.leftPadding
    private val rightPadding = builder.rightPadding
    private val showLastLine = builder.showLastLine
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = builder.color }

    class Builder(private val context: Context) {
        internal var span = 0
        internal var leftPadding = 0
        internal var rightPadding = 0
        internal var showLastLine = true
        internal var color = 0

        /** Thickness, a dimen resource. */
        fun setSpan(dimenRes: Int): Builder {
            span = context.resources.getDimensionPixelSize(dimenRes)
            return this
        }

        fun setLeftPadding(dimenRes: Int): Builder {
            leftPadding = context.resources.getDimensionPixelSize(dimenRes)
            return this
        }

        fun setRightPadding(dimenRes: Int): Builder {
            rightPadding = context.resources.getDimensionPixelSize(dimenRes)
            return this
        }

        fun setShowLastLine(show: Boolean): Builder {
            showLastLine = show
            return this
        }

        fun setColorResource(colorRes: Int): Builder {
            color = context.resources.getColor(colorRes)
            return this
        }

        fun build(): LinearItemDecoration = LinearItemDecoration(this)
    }

    private fun isVertical(parent: RecyclerView): Boolean {
        val manager = parent.layoutManager
        return manager !is LinearLayoutManager || manager.orientation == RecyclerView.VERTICAL
    }

    private fun hasLine(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return false
        return showLastLine || position < state.itemCount - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasLine(view, parent, state)) {
            outRect.set(0, 0, 0, 0)
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, span)
        } else {
            outRect.set(0, 0, span, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (span <= 0) return
        val vertical = isVertical(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent, state)) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                val top = child.bottom + lp.bottomMargin + Math.round(child.translationY)
                c.drawRect(
                    (parent.paddingLeft + leftPadding).toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight - rightPadding).toFloat(), (top + span).toFloat(), paint
                )
            } else {
                val left = child.right + lp.rightMargin + Math.round(child.translationX)
                c.drawRect(
                    left.toFloat(), (parent.paddingTop + leftPadding).toFloat(),
                    (left + span).toFloat(), (parent.height - parent.paddingBottom - rightPadding).toFloat(), paint
                )
            }
        }
    }
}
