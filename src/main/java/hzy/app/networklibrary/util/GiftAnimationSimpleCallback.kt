/*
 * Playback callback for a single SVGA gift view with no chaining: on finish the animation is
 * stopped and cleared but the view stays in its layout, pause and repeat are only logged, and
 * onStep keeps the drawable paused or running.
 */
package hzy.app.networklibrary.util

import android.app.Activity

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView

//播放礼物动画
class GiftAnimationSimpleCallback(private val svgaImageview: SVGAImageView,private val isPauseAudio: Boolean,
                                  private val mContext: Activity) : SVGACallback {
    override fun onFinished() {
        LogUtil.show("svgaImageview.callback onFinished", "SVGAImageView")
        svgaImageview.stopAnimation(true)
        svgaImageview.clear()
    }

    override fun onPause() {
        LogUtil.show("svgaImageview.callback onPause", "SVGAImageView")
    }

    override fun onRepeat() {
        LogUtil.show("svgaImageview.callback onRepeat", "SVGAImageView")
    }

    override fun onStep(frame: Int, percentage: Double) {
        val svgaDrawable: SVGADrawable? = svgaImageview.getSVGADrawable()
        // Paused is wanted when isPauseAudio or getPingbiRoomShengyinTip(mContext) is true; the
        // drawable is changed only when its isPause() differs from that.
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
