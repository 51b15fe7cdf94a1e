package pririzo.hzy.app.login

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.util.Random
import kotlin.math.abs
import kotlin.math.min

/**
 * Slide-puzzle check: a square piece is cut out of the picture at a random place and drawn at
 * the left; the slider moves it, and testPuzzle passes when it lies over its gap.
 */
class HuakuaiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    interface onPuzzleListener {
        fun onSuccess()
        fun onFail()
    }

    private var puzzleListener: onPuzzleListener? = null
    private val random = Random()
    private var targetX = 0
    private var targetY = 0
    private var moveDistance = 0f
    private var isDrawShade = true
    private var pieceBitmap: Bitmap? = null
    private val tolerance = 6 * resources.displayMetrics.density
    private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(150, 0, 0, 0) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }

    private val puzzleSize: Int
        get() = min(width, height) / 4

    fun setPuzzleListener(listener: onPuzzleListener?) {
        puzzleListener = listener
    }

    fun setIsDrawShade(isDrawShade: Boolean) {
        this.isDrawShade = isDrawShade
        invalidate()
    }

    /** The distance one step of a slider with [max] steps moves the piece. */
    fun getAverageDistance(max: Int): Float {
        return if (max <= 0) 0f else (width - puzzleSize).toFloat() / max
    }

    fun setUnitMoveDistance(distance: Float) {
        moveDistance = distance.coerceIn(0f, maxOf(0, width - puzzleSize).toFloat())
        invalidate()
    }

    /** Reports success when the piece lies over its gap, else failure. */
    fun testPuzzle() {
        if (pieceBitmap != null && abs(moveDistance - targetX) <= tolerance) {
            isDrawShade = false
            invalidate()
            puzzleListener?.onSuccess()
        } else {
            puzzleListener?.onFail()
        }
    }

    /** Puts the piece back at the start and cuts a new one at another place. */
    fun reSet() {
        moveDistance = 0f
        createPuzzle()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createPuzzle()
    }

    private fun createPuzzle() {
        val size = puzzleSize
        if (size <= 0) return
        targetX = size + random.nextInt(maxOf(1, width - 2 * size))
        targetY = random.nextInt(maxOf(1, height - size))
        val full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(full)
        if (drawable == null) {
            canvas.drawColor(Color.LTGRAY)
        } else {
            super.onDraw(canvas)
        }
        pieceBitmap = Bitmap.createBitmap(full, targetX, targetY, size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val piece = pieceBitmap ?: return
        val size = piece.width.toFloat()
        if (isDrawShade) {
            canvas.drawRect(targetX.toFloat(), targetY.toFloat(), targetX + size, targetY + size, shadePaint)
        }
        canvas.drawBitmap(piece, moveDistance, targetY.toFloat(), null)
        canvas.drawRect(moveDistance, targetY.toFloat(), moveDistance + size, targetY + size, borderPaint)
    }
}
