/*
 * Draws a pill-shaped track filled with onColor or offColor, with a white knob at the right end
 * when checked and the left end otherwise. A tap goes through performClick, which flips the state
 * and then notifies the listener; setting isChecked in code only redraws.
 */
package hzy.app.networklibrary.toggle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An on/off switch: a rounded track with a round knob; a tap flips isChecked.
 */
open class ToggleButton @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : View(mContext, attributeSet) {

    interface OnToggleChanged {
        fun onToggle(on: Boolean)
    }

    private val density = mContext.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var onToggleChanged: OnToggleChanged? = null

    var onColor: Int = Color.parseColor("#4ebb7f")
    var offColor: Int = Color.parseColor("#dadbda")

    var isChecked: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    init {
        isClickable = true
    }

    fun setOnToggleChanged(listener: OnToggleChanged?) {
        onToggleChanged = listener
    }

    override fun performClick(): Boolean {
        // The state flips before the listener runs, so onToggle receives the new value.
        isChecked = !isChecked
        onToggleChanged?.onToggle(isChecked)
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 50 x 30 dp; resolveSize caps that at an AT_MOST limit or takes an EXACTLY size
        // instead.
        setMeasuredDimension(
            resolveSize((50 * density).toInt(), widthMeasureSpec),
            resolveSize((30 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0 || h <= 0) return
        val radius = h / 2
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        paint.color = if (isChecked) onColor else offColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        // The knob is inset by 2 dp, and by at least 1 px. At density 2 a 100 x 60 px track has
        // radius 30 and a knob of radius 26, centered at x 70 when on and x 30 when off.
        val border = Math.max(1f, 2 * density)
        val cx = if (isChecked) paddingLeft + w - radius else paddingLeft + radius
        paint.color = Color.WHITE
        canvas.drawCircle(cx, paddingTop + radius, radius - border, paint)
    }
}
