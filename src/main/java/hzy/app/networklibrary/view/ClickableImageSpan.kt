/*
 * Reserves line height for its drawable around the font's vertical centre and draws the drawable
 * centred on that same point; onClick does nothing here and is left for subclasses.
 */
package hzy.app.networklibrary.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in a text, centred on the text line; onClick may be overridden.
 */
open class ClickableImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    open fun onClick(view: android.view.View) {}

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            val centerY = fontFm.ascent + fontHeight / 2
            // The line grows only when the image is taller than the font. Example: ascent -30 and
            // descent 10 give centre -10, so a 60 px image sets ascent -40 and descent 20.
            fm.ascent = Math.min(fontFm.ascent, centerY - rect.height() / 2)
            fm.descent = Math.max(fontFm.descent, centerY + rect.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The width is bounds.right, so the drawable's bounds must be set, usually from left 0,
        // before the span is measured.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fontFm = paint.fontMetricsInt
        // The baseline plus (ascent + descent) / 2 is the font's centre; subtracting half the
        // image height puts both centres on one line, matching getSize.
        val transY = y + (fontFm.descent + fontFm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
