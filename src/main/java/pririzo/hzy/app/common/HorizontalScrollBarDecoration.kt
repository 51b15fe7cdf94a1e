/*
 * A RecyclerView decoration that draws a short centered track at the bottom of the list. On top of
 * the track it draws a thumb whose position follows the horizontal scroll offset. The scroll
 * extent, range and offset are read from the RecyclerView on every draw pass, so the thumb moves
 * as the list scrolls.
 */
package pririzo.hzy.app.common

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil
import pririzo.hzy.app.R

/**
 * 滚动条
 */
class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val lineWidth = AppUtil.dp2px(3f)
        val barWidth = AppUtil.dp2px(24f)
        val bardeWidth = AppUtil.dp2px(6f)
        val marginBottom = AppUtil.dp2px(0f)
        // The track is centered horizontally and sits at the bottom edge, one stroke width up,
        // because marginBottom is 0.
        val barLeft = (parent.width / 2 - barWidth / 2).toFloat()
        val barTop = (parent.height - marginBottom - lineWidth).toFloat()
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = parent.resources.getColor(R.color.gray_eb)
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = lineWidth.toFloat()
        c.drawLine(barLeft, barTop, barLeft + barWidth.toFloat(), barTop, paint)
        val sbeWidth = parent.computeHorizontalScrollExtent()
        val scWidth = parent.computeHorizontalScrollRange()
        val moveH = parent.computeHorizontalScrollOffset()
        // This is the scroll distance still available. If it is 0 or less, the content fits and
        // there is nothing to track.
        val width = (scWidth - sbeWidth).toFloat()
        if (width > 0) {
            // The thumb travels over 24dp minus 6dp, which is 18dp. For example, scrolled halfway
            // (moveH / width = 0.5), marginL is 9dp, so the thumb spans 9dp to 15dp inside the
            // track.
            val marginL = (barWidth - bardeWidth).toFloat() * (moveH / width)
            paint.color = parent.resources.getColor(R.color.main_color)
            c.drawLine(
                    barLeft + marginL,
                    barTop,
                    barLeft + bardeWidth.toFloat() + marginL,
                    barTop,
                    paint)
        } else {
            // When the list cannot scroll, the whole track is painted in the main color in place
            // of a thumb.
            paint.color = parent.resources.getColor(R.color.main_color)
            c.drawLine(barLeft, barTop, barLeft + barWidth.toFloat(), barTop, paint)
        }
    }
}
