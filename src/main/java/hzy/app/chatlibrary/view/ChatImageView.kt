/*
 * Clips the image to a rounded rectangle of the current view size. Each draw rebuilds the path,
 * clips the canvas, lets the ImageView draw inside it, then restores the saved state so the clip
 * stays within this view.
 */
package hzy.app.chatlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The picture of a chat message, drawn with rounded corners.
 */
open class ChatImageView @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : AppCompatImageView(mContext, attributeSet) {

    /**
     * 8 dp converted to pixels once at construction; at density 2.0 the corners are 16 px.
     */
    private val radius = 8 * mContext.resources.displayMetrics.density
    private val path = Path()
    private val rect = RectF()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
