package hzy.app.networklibrary.view.pagetrans

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Gallery look: the centred page is full size, its neighbours shrink and fade a little.
 */
class GalleryTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val p = Math.min(1f, Math.abs(position))
        val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - p)
        view.scaleX = scale
        view.scaleY = scale
        view.alpha = MIN_ALPHA + (1 - MIN_ALPHA) * (1 - p)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.6f
    }
}
