package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A determinate ring: the share progress/max of the ring is filled and the percentage is written
 * in the middle.
 */
open class BGAProgressBar @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : ProgressBar(mContext, attributeSet, android.R.attr.progressBarStyleHorizontal) {

    private val density = mContext.resources.displayMetrics.density
    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val unReachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = 0x33ffffff
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }
    private val bounds = RectF()

    init {
        max = 100
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (40 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val stroke = reachedPaint.strokeWidth
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= stroke) return
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2 + stroke / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2 + stroke / 2
        bounds.set(left, top, left + size - stroke, top + size - stroke)
        val sweep = if (max > 0) progress * 360f / max else 0f
        canvas.drawArc(bounds, 0f, 360f, false, unReachedPaint)
        canvas.drawArc(bounds, -90f, sweep, false, reachedPaint)
        val percent = if (max > 0) progress * 100 / max else 0
        val baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText("$percent%", bounds.centerX(), baseline, textPaint)
    }
}
