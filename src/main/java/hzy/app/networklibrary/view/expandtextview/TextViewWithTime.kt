/*
 * Builds one spanned text from a comment and its time: the time is coloured grey and sized at 80%
 * of the text size, and a StaticLayout at the view's width decides whether two spaces or a line
 * break goes before it.
 */
package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A comment text with its time appended in small grey type; the time moves to a line of its own
 * when it would not fit after the last line.
 */
open class TextViewWithTime @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : AppCompatTextView(mContext, attributeSet) {

    private var initWidth = 0

    fun initWidth(width: Int) {
        initWidth = width
    }

    fun setTextWithTime(content: CharSequence?, time: String?) {
        val builder = SpannableStringBuilder(content ?: "")
        val timeText = time ?: ""
        if (timeText.isEmpty()) {
            text = builder
            return
        }
        // A 40px text size gives a 32px time.
        val timeSize = (textSize * 0.8f).toInt()
        val width = (if (initWidth > 0) initWidth else width) - paddingLeft - paddingRight
        var separator = "  "
        // With no known width or with empty content, the separator stays two spaces and nothing is
        // measured.
        if (width > 0 && builder.isNotEmpty()) {
            val layout = StaticLayout.Builder.obtain(builder, 0, builder.length, paint, width).build()
            val last = layout.lineCount - 1
            val timePaint = android.text.TextPaint(paint).apply { textSize = timeSize.toFloat() }
            // The last line's width plus the separator (measured at text size) plus the time (at
            // its smaller size) exceeding the width means the time would wrap, so it starts a new
            // line instead.
            if (layout.getLineWidth(last) + paint.measureText(separator) + timePaint.measureText(timeText) > width) {
                separator = "\n"
            }
        }
        builder.append(separator)
        val start = builder.length
        builder.append(timeText)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(timeSize), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = builder
    }
}
