/*
 * Chains queued SVGA gift animations: on finish it tears down svgaImageView2, advances
 * AppUtil.loadPosition and, while the activity is alive, loads the next AppUtil.mListLoadGift
 * entry into the same parentLayout. Here loadGiftAnimation gets the fixed svgaUrl as its second
 * argument and the queued entry as its third. Every event goes on to callbackCustom, and onStep
 * keeps the pause state in sync.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

//播放礼物动画
class GiftAnimationChainUrlCallback(
    private val callbackCustom: SVGACallback?, private val svgaImageView2: SVGAImageView,
    private val parentLayout: FrameLayout, private val mContext: Activity, private val svgaUrl: String,
    private val isPauseAudio: Boolean
) : SVGACallback {
    override fun onFinished() {
        LogUtil.show("svgaImageview2 onFinished", "SVGAImageView")

        // callbackCustom hears about the finish before the view is removed and the next gift
        // starts.
        callbackCustom?.onFinished()

        try {
            svgaImageView2.visibility = View.GONE
            svgaImageView2.stopAnimation(true)
            svgaImageView2.clear()
            parentLayout.removeView(svgaImageView2)

            if (mContext.contextIsActAndNoFinish()) {
                //加载完毕，加载下一个
                AppUtil.loadPosition += 1
                // loadPosition is shared global state; a value past mListLoadGift's last index
                // means the queue is done, e.g. with size 2, loadPosition 2 loads nothing.
                if (AppUtil.loadPosition >= 0 && AppUtil.loadPosition <= AppUtil.mListLoadGift.size - 1) {
                    AppUtil.loadGiftAnimation(
                        mContext, svgaUrl, AppUtil.mListLoadGift[AppUtil.loadPosition], null,
                        parentLayout, true, false, null, isPauseAudio || getPingbiRoomShengyinTip(mContext)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        LogUtil.show("svgaImageview2 onPause", "SVGAImageView")
        callbackCustom?.onPause()
    }

    override fun onRepeat() {
        LogUtil.show("svgaImageview2 onRepeat", "SVGAImageView")
        callbackCustom?.onRepeat()
    }

    override fun onStep(frame: Int, percentage: Double) {
        val svgaDrawable: SVGADrawable? = svgaImageView2.getSVGADrawable()
        // Pauses the drawable when isPauseAudio or getPingbiRoomShengyinTip(mContext) holds and
        // resumes it otherwise, acting only on a mismatch.
        if (svgaDrawable != null && svgaDrawable.isPause()!=(isPauseAudio || getPingbiRoomShengyinTip(mContext))) {
            LogUtil.show("svgaImageview2 svgaDrawable.isPause() 发生变化", "SVGAImageView")
            if (!isPauseAudio && !getPingbiRoomShengyinTip(mContext)) {
                svgaDrawable.resume()
            } else {
                svgaDrawable.pause()
            }
        }
        callbackCustom?.onStep(frame, percentage)
    }
}
