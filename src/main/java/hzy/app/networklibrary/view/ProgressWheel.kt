package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/**
 * An indeterminate spinner: an arc turning around a faint ring while the view is shown.
 */
open class ProgressWheel @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : View(mContext, attributeSet) {

    private val density = mContext.resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * density
        color = Color.WHITE
    }
    private val rimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = 0x33ffffff
    }
    private val bounds = RectF()
    private var startTime = 0L

    var barColor: Int
        get() = barPaint.color
        set(value) {
            barPaint.color = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (40 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = barPaint.strokeWidth
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= stroke) return
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2 + stroke / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2 + stroke / 2
        bounds.set(left, top, left + size - stroke, top + size - stroke)
        canvas.drawArc(bounds, 0f, 360f, false, rimPaint)
        if (startTime == 0L) startTime = SystemClock.uptimeMillis()
        val angle = ((SystemClock.uptimeMillis() - startTime) % 1000L) * 360f / 1000f
        canvas.drawArc(bounds, angle - 90f, 90f, false, barPaint)
        if (visibility == VISIBLE) postInvalidateOnAnimation()
    }
}
