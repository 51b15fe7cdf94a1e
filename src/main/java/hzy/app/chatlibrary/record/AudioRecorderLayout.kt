/*
 * Stacks a seconds label above an 88 dp round AudioRecorderButton, all built in code. The button's
 * onRecordTick rewrites the label each second, and the finish listener is passed straight through
 * to the button.
 */
package hzy.app.chatlibrary.record

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The recording panel: the seconds recorded so far above a round press-to-talk button.
 */
open class AudioRecorderLayout @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(mContext, attributeSet) {

    /**
     * Adds nothing to the button's listener. setAudioRecorderFinishListener accepts the button's
     * type, so a listener of either type can be passed.
     */
    interface AudioRecorderFinishListener : AudioRecorderButton.AudioRecorderFinishListener

    private val timeText = TextView(mContext)
    private val recordButton = AudioRecorderButton(mContext)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val density = resources.displayMetrics.density
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        timeText.setTextColor(Color.parseColor("#999999"))
        // The label keeps the last count after a recording ends. A new press resets it to 0
        // through the tick the button sends on start.
        timeText.text = "0\""
        addView(timeText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        recordButton.gravity = Gravity.CENTER
        recordButton.setTextColor(Color.WHITE)
        recordButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        recordButton.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#ff6c8a"))
        }
        val size = (88 * density).toInt()
        addView(recordButton, LayoutParams(size, size).apply { topMargin = (12 * density).toInt() })
        // Each tick writes the whole seconds followed by a double-quote mark, for example 5".
        recordButton.onRecordTick = { seconds -> timeText.text = "$seconds\"" }
    }

    fun setAudioRecorderFinishListener(listener: AudioRecorderButton.AudioRecorderFinishListener?) {
        recordButton.setAudioRecorderFinishListener(listener)
    }
}
