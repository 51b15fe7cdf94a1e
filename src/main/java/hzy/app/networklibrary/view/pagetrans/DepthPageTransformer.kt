/*
 * Sets alpha, translation and scale from the page's position, where 0 is centred and -1 and 1 are
 * one page to either side. Pages farther than one page away are hidden.
 */
package hzy.app.networklibrary.view.pagetrans

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The leaving page fades and shrinks in place while the next one slides over it.
 */
class DepthPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        when {
            position < -1 -> view.alpha = 0f
            position <= 0 -> {
                view.alpha = 1f
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            position <= 1 -> {
                view.alpha = 1 - position
                view.translationX = pageWidth * -position
                // Example: at 0.5 the page has alpha 0.5, is shifted back by half its width
                // against the pager's offset, and is scaled to 0.875.
                val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
                view.scaleX = scale
                view.scaleY = scale
            }
            else -> view.alpha = 0f
        }
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}
