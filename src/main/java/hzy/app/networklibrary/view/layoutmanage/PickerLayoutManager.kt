/*
 * Lays rows out with LinearLayoutManager, sizes the list to visibleCount rows the size of the
 * first row, and pads both ends so the first and last rows can reach the centre. A
 * LinearSnapHelper is attached once the RecyclerView is attached. After every layout and scroll
 * step, applyScale restyles each child by its distance from the centre. When scrolling stops, the
 * snapped row goes to the listener.
 */
package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A picker list: itemCount rows are visible, the nearest row snaps to the centre and is reported
 * selected; rows away from the centre shrink towards scale and, with isAlpha, fade.
 */
open class PickerLayoutManager(
    context: Context,
    private val recyclerView: RecyclerView,
    orientation: Int,
    reverseLayout: Boolean,
    private val visibleCount: Int,
    private val scale: Float,
    private val isAlpha: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    interface OnSelectedViewListener {
        fun onSelectedView(view: View?, position: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private var listener: OnSelectedViewListener? = null
    private var itemWidth = 0
    private var itemHeight = 0

    fun setOnSelectedViewListener(listener: OnSelectedViewListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    /**
     * Turning auto-measure off makes RecyclerView call onMeasure below; with visibleCount of zero
     * or less the stock measuring is kept.
     */
    override fun isAutoMeasureEnabled(): Boolean = visibleCount <= 0

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        if (visibleCount > 0 && state.itemCount > 0) {
            // Only row 0 is measured, so every row is taken to be its size.
            val view = recycler.getViewForPosition(0)
            measureChildWithMargins(view, widthSpec, heightSpec)
            itemWidth = view.measuredWidth
            itemHeight = view.measuredHeight
            recycler.recycleView(view)
            // Rows scrolled into the padding stay visible, so rows above and below the centre
            // still show.
            recyclerView.clipToPadding = false
            if (orientation == HORIZONTAL) {
                // Example: visibleCount 5 and 40-pixel rows give padding 80 at each end and a
                // height of 200, so row 0 at the top of the content sits on the centre, 100.
                val pad = (itemWidth * (visibleCount - 1)) / 2
                if (recyclerView.paddingLeft != pad || recyclerView.paddingRight != pad) recyclerView.setPadding(pad, 0, pad, 0)
                setMeasuredDimension(itemWidth * visibleCount, itemHeight)
            } else {
                val pad = (itemHeight * (visibleCount - 1)) / 2
                if (recyclerView.paddingTop != pad || recyclerView.paddingBottom != pad) recyclerView.setPadding(0, pad, 0, pad)
                setMeasuredDimension(itemWidth, itemHeight * visibleCount)
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        if (visibleCount > 0 && (state?.itemCount ?: 0) > 0) applyScale()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        // Runs after super has moved the children, so distances come from their new places.
        applyScale()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        applyScale()
        return scrolled
    }

    private fun applyScale() {
        val horizontal = orientation == HORIZONTAL
        val center = if (horizontal) width / 2f else height / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (horizontal) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            val size = if (horizontal) child.width else child.height
            // The distance from the centre is measured in row sizes and capped at 1; a zero-size
            // child counts as centred.
            val fraction = if (size > 0) Math.min(1f, Math.abs(center - childCenter) / size) else 0f
            // Example: scale 0.6 and a 40-pixel row 20 pixels off centre give fraction 0.5, size
            // 0.8 and, with isAlpha, alpha 0.7; rows one row or more away stay at 0.6 and 0.4.
            val s = 1f - (1f - scale) * fraction
            child.scaleX = s
            child.scaleY = s
            if (isAlpha) child.alpha = 1f - 0.6f * fraction
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Selection is reported only when scrolling comes to rest, never after layout alone, and
        // is skipped when the snap helper finds no row.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = snapHelper.findSnapView(this) ?: return
            listener?.onSelectedView(view, getPosition(view))
        }
    }
}
