/*
 * Draws the image clipped to the largest circle that fits inside the padding, then strokes an
 * optional ring just inside that circle's edge. Ring width and colour come from the civ_border_*
 * attributes at construction and can be changed later through the setters, which redraw only when
 * the value actually changes.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import hzy.app.networklibrary.R

/**
 * An image view cropped to the largest centred circle, with an optional ring drawn on its edge.
 */
open class CircleImageView @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(mContext, attributeSet, defStyleAttr) {

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var borderWidth = 0
    private var borderColor = Color.BLACK

    init {
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.CircleImageView, defStyleAttr, 0)
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0)
        borderColor = typedArray.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK)
        typedArray.recycle()
        // CENTER_CROP fills the whole content box, so on non-square images the circle is covered
        // by the picture.
        scaleType = ScaleType.CENTER_CROP
    }

    fun setBorderColor(color: Int) {
        if (color == borderColor) return
        borderColor = color
        invalidate()
    }

    fun setBorderWidth(width: Int) {
        if (width == borderWidth) return
        borderWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val contentW = width - paddingLeft - paddingRight
        val contentH = height - paddingTop - paddingBottom
        if (contentW <= 0 || contentH <= 0) return
        val cx = paddingLeft + contentW / 2f
        val cy = paddingTop + contentH / 2f
        // Example: a 100 x 80 content box gives radius 40, centred in the box rather than on the
        // whole view when the padding is uneven.
        val radius = Math.min(contentW, contentH) / 2f
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderWidth > 0) {
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth.toFloat()
            // A stroke is centred on its path, so pulling the path in by half the width keeps the
            // ring inside the clip circle; with radius 40 and a 4 px border the path sits at 38
            // and the ring covers 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint)
        }
    }
}
