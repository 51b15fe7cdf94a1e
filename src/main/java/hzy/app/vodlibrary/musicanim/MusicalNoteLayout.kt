/*
 * Draws a 44dp disc image in the bottom-end corner that turns once every 6 seconds. While started,
 * it adds a small white text view every 1.2 seconds that drifts up and left, fades out and tilts
 * over 2.4 seconds, then removes itself. start() resumes or starts the rotation and posts
 * noteTask, which reposts itself only while running is true. cancel() clears that flag, the posted
 * task and the rotation, and removes every child except the disc. Detaching from the window calls
 * cancel(), so the view stops posting once it is detached.
 */
package hzy.app.vodlibrary.musicanim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * A spinning record showing the music's cover, with notes floating up from it while started.
 */
open class MusicalNoteLayout @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    private val density = mContext.resources.displayMetrics.density
    private val discView = ImageView(mContext)
    /**
     * Linear, endless 0–360° turn of the disc. cancel() cancels this animator and puts the view's
     * rotation back to 0, so a later start() begins from upright.
     */
    private val rotation = ObjectAnimator.ofFloat(discView, "rotation", 0f, 360f).apply {
        duration = 6000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }
    private var running = false
    /**
     * Spawns one note and schedules itself again 1200 ms later. The running check ends the loop
     * after cancel() has cleared the flag.
     */
    private val noteTask = object : Runnable {
        override fun run() {
            if (!running) return
            addNote()
            postDelayed(this, 1200)
        }
    }

    init {
        // Notes move up to 70dp above and 44dp left of the corner, outside this layout's child
        // bounds, so children must be allowed to draw beyond them.
        clipChildren = false
        discView.scaleType = ImageView.ScaleType.CENTER_CROP
        val size = (44 * density).toInt()
        addView(discView, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
    }

    /** Cover of the music: a URL, a file path or a drawable resource id. */
    fun setImageUrl(url: Any?) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(discView)
    }

    fun start() {
        if (running) return
        running = true
        // After cancel() the animator is not paused, so start() restarts it from 0° instead of
        // resuming.
        if (rotation.isPaused) rotation.resume() else rotation.start()
        post(noteTask)
    }

    fun cancel() {
        running = false
        removeCallbacks(noteTask)
        rotation.cancel()
        discView.rotation = 0f
        // Walks backwards so removing a child does not shift the indexes still to visit.
        // Cancelling each note's animation first means its end action does not run later on an
        // already removed view.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child !== discView) {
                child.animate().cancel()
                removeView(child)
            }
        }
    }

    private fun addNote() {
        val note = TextView(context)
        // Picks one of two texts at random, each about half the time.
        note.text = if (Math.random() < 0.5) "\u266A" else "\u266B"
        note.setTextColor(Color.WHITE)
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        addView(note, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        note.alpha = 1f
        // Each note starts 10dp left of and 20dp above the corner, then animates to 44dp left and
        // 70dp up.
        note.translationX = -10 * density
        note.translationY = -20 * density
        note.animate()
            .alpha(0f)
            .translationX(-44 * density)
            .translationY(-70 * density)
            .rotation(30f)
            .setDuration(2400)
            .withEndAction { removeView(note) }
            .start()
    }

    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }
}
