/*
 * Drives AudioRecorder from the view's own touches through three states: normal, recording and
 * want-cancel. Touch-down starts the recorder and a one-second tick on the main thread. Moves
 * switch between recording and want-cancel, and the release either finishes or cancels.
 * finishRecording reports the seconds and the file path to the listener, and onRecordTick lets
 * AudioRecorderLayout show the running seconds.
 */
package hzy.app.chatlibrary.record

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView

/**
 * Press and hold to record a voice message, release to send it, slide up to cancel. Recordings
 * shorter than a second are dropped; at 60 seconds the recording ends by itself.
 */
open class AudioRecorderButton @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : AppCompatTextView(mContext, attributeSet) {

    interface AudioRecorderFinishListener {
        fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?)
    }

    companion object {
        private const val STATE_NORMAL = 1
        private const val STATE_RECORDING = 2
        private const val STATE_WANT_CANCEL = 3
        private const val MIN_TIME_MS = 1000L
        private const val MAX_TIME_MS = 60_000L
    }

    private val recorder = AudioRecorder(mContext)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Sliding more than 50 dp above the button's top enters the cancel state.
     */
    private val cancelDistance = 50 * mContext.resources.displayMetrics.density
    private var state = STATE_NORMAL
    private var startTime = 0L
    private var finishListener: AudioRecorderFinishListener? = null

    /** Told every second of recording, with the seconds so far (used by AudioRecorderLayout). */
    internal var onRecordTick: ((Int) -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            // A tick already queued when recording ended does nothing and does not reschedule
            // itself.
            if (state == STATE_NORMAL) return
            val elapsed = SystemClock.elapsedRealtime() - startTime
            // Reports whole seconds, rounded down, so 2.7 s reports 2.
            onRecordTick?.invoke((elapsed / 1000).toInt())
            // At 60 s the recording finishes as a normal send, as if the finger had lifted.
            if (elapsed >= MAX_TIME_MS) {
                finishRecording()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        isClickable = true
        // force applies the idle label and the selection even though state already equals
        // STATE_NORMAL.
        if (text.isNullOrEmpty()) changeState(STATE_NORMAL, force = true)
    }

    fun setAudioRecorderFinishListener(listener: AudioRecorderFinishListener?) {
        finishListener = listener
    }

    private fun changeState(newState: Int, force: Boolean = false) {
        if (state == newState && !force) return
        state = newState
        text = when (newState) {
            STATE_RECORDING -> "松开 结束"
            STATE_WANT_CANCEL -> "松开手指，取消发送"
            else -> "按住 说话"
        }
        // isSelected is true in both recording states, so a selector background can show the
        // press.
        isSelected = newState != STATE_NORMAL
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parent views such as scrolling containers from taking over the gesture
                // during recording.
                parent?.requestDisallowInterceptTouchEvent(true)
                if (recorder.start()) {
                    startTime = SystemClock.elapsedRealtime()
                    changeState(STATE_RECORDING)
                    onRecordTick?.invoke(0)
                    handler.postDelayed(tick, 1000)
                } else {
                    // If the recorder fails, state stays normal, so the later move and up events
                    // do nothing.
                    Toast.makeText(context, "录音失败，请检查麦克风权限", Toast.LENGTH_SHORT).show()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (state != STATE_NORMAL) {
                    // Leaving past either side edge, or rising more than cancelDistance above the
                    // top, asks to cancel. Moving back inside resumes recording.
                    val outside = event.y < -cancelDistance || event.x < 0 || event.x > width
                    changeState(if (outside) STATE_WANT_CANCEL else STATE_RECORDING)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (state == STATE_WANT_CANCEL) cancelRecording() else if (state == STATE_RECORDING) finishRecording()
            }
            MotionEvent.ACTION_CANCEL -> cancelRecording()
        }
        return true
    }

    private fun finishRecording() {
        // Guards against both the 60-second tick and the finger lift finishing the same recording.
        if (state == STATE_NORMAL) return
        handler.removeCallbacks(tick)
        val elapsed = SystemClock.elapsedRealtime() - startTime
        recorder.release()
        val path = recorder.currentFilePath
        changeState(STATE_NORMAL)
        // For example, an 800 ms recording is deleted and shows the toast, and the listener is not
        // called.
        if (elapsed < MIN_TIME_MS) {
            recorder.cancel()
            Toast.makeText(context, "录音时间过短", Toast.LENGTH_SHORT).show()
            return
        }
        // The seconds are capped at 60, so 60400 ms reports 60.0 and 3250 ms reports 3.25.
        finishListener?.onFinishRecorder(Math.min(elapsed, MAX_TIME_MS) / 1000f, path)
    }

    private fun cancelRecording() {
        handler.removeCallbacks(tick)
        // Deletes only when a recording was running. In the normal state, AudioRecorder still
        // holds the path of the last delivered clip, which must not be removed.
        if (state != STATE_NORMAL) recorder.cancel()
        changeState(STATE_NORMAL)
    }

    override fun onDetachedFromWindow() {
        // Leaving the window discards any recording in progress and stops the tick.
        cancelRecording()
        super.onDetachedFromWindow()
    }
}
