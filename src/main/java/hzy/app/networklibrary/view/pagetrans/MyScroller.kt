/*
 * Both startScroll overloads replace the requested duration with scrollDuration. acttchToViewPager
 * writes this scroller into the ViewPager's private mScroller field through reflection, so page
 * turns the pager starts run at that duration.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A slower page scroller for automatic banner turns; acttchToViewPager puts it into a ViewPager.
 */
class MyScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

    /**
     * In milliseconds, read at each startScroll, so a change affects the next turn.
     */
    var scrollDuration = 800

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    fun acttchToViewPager(viewPager: ViewPager) {
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
