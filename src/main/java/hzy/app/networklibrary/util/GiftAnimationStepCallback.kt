/*
 * Playback callback for a one-off SVGA view placed in parentLayout: when it finishes, the view is
 * hidden, stopped, cleared and removed with no next gift loaded, and each step syncs the
 * drawable's pause state.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView

//播放礼物动画
class GiftAnimationStepCallback(
    private val svgaImageView2: SVGAImageView,
    private val parentLayout: FrameLayout, private val isPauseAudio: Boolean,
    private val mContext: Activity
) : SVGACallback {
    override fun onFinished() {
        LogUtil.show("svgaImageview2 onFinished", "SVGAImageView")
        // Teardown errors are printed and swallowed, so onFinished never throws to its caller.
        try {
            svgaImageView2.visibility = View.GONE
            svgaImageView2.stopAnimation(true)
            svgaImageView2.clear()
            parentLayout.removeView(svgaImageView2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        LogUtil.show("svgaImageview2 onPause", "SVGAImageView")
    }

    override fun onRepeat() {
        LogUtil.show("svgaImageview2 onRepeat", "SVGAImageView")
    }

    override fun onStep(frame: Int, percentage: Double) {
        val svgaDrawable: SVGADrawable? = svgaImageView2.getSVGADrawable()
        // Checked on every frame, so a change in getPingbiRoomShengyinTip(mContext) during
        // playback pauses or resumes the drawable at the next step.
        if (svgaDrawable != null && svgaDrawable.isPause()!=(isPauseAudio || getPingbiRoomShengyinTip(mContext))) {
            LogUtil.show("svgaImageview2 svgaDrawable.isPause() 发生变化", "SVGAImageView")
            if (!isPauseAudio && !getPingbiRoomShengyinTip(mContext)) {
                svgaDrawable.resume()
            } else {
                svgaDrawable.pause()
            }
        }
    }
}
