/*
 * Adds a PagerSnapHelper and a child-attach listener when attached to a RecyclerView, and removes
 * the listener on detach. The scroll overrides store the latest delta in drift, which the detach
 * callback uses to tell forward from backward. Scroll states are forwarded as they come; on
 * settling or idle, the snapped page is reported through OnViewPagerListener.
 */
package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of full-size pages that snaps one page at a time and reports page changes, like a
 * ViewPager built on RecyclerView.
 */
open class ViewPagerLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    private var drift = 0
    private var allowScrollSelect = true
    private var canScrollVertical = true
    private var lastSelected = RecyclerView.NO_POSITION

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Runs when a child attaches while the layout holds exactly one child; with no
            // listener set at that moment nothing is sent.
            if (listener != null && childCount == 1) {
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val position = getPosition(view)
            // A delta of zero or more, including before any scroll, counts as moving forward.
            listener?.onPageRelease(drift >= 0, position)
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    /** With false, a page is reported selected only once scrolling has stopped. */
    fun setAllowScrollSelect(allow: Boolean) {
        allowScrollSelect = allow
    }

    fun setIsCanScrollVertical(canScroll: Boolean) {
        canScrollVertical = canScroll
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = null
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        listener?.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE ||
            (allowScrollSelect && state == RecyclerView.SCROLL_STATE_SETTLING)
        ) {
            val snapView = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snapView)
            // While settling, the same page is not reported twice, but the idle state always
            // reports, so one swipe can give a settling report and an idle report for the same
            // page.
            if (state == RecyclerView.SCROLL_STATE_SETTLING && position == lastSelected) return
            lastSelected = position
            // isBottom holds only for the last adapter position, e.g. position 9 of 10 items.
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    /**
     * Only vertical scrolling can be switched off this way.
     */
    override fun canScrollVertically(): Boolean = canScrollVertical && super.canScrollVertically()

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Positive steps move towards later positions; the sign is read when a page detaches.
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
