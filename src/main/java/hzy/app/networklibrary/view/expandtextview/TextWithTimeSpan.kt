package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text as a small label on a rounded background of colour colorRes.
 */
class TextWithTimeSpan(context: Context, colorRes: Int) : ReplacementSpan() {

    private val bgColor = context.resources.getColor(colorRes)
    private val padding = 4 * context.resources.displayMetrics.density
    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (text == null) return 0
        return (paint.measureText(text, start, end) + padding * 2).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (text == null) return
        val textWidth = paint.measureText(text, start, end)
        val textColor = paint.color
        paint.color = bgColor
        rect.set(x, y + paint.ascent() - padding / 2, x + textWidth + padding * 2, y + paint.descent() + padding / 2)
        canvas.drawRoundRect(rect, padding, padding, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
    }
}
