/*
 * Receives the result of parsing an SVGA gift file. On success, if the activity is still alive,
 * svgaImageview gets the new item and plays it from frame 0. On failure the view is removed and,
 * as with a finished animation, AppUtil.loadPosition is advanced and the next queued gift is
 * loaded, so a failed parse does not stall the queue.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

//播放礼物动画
class GiftAnimationParseCallback(private val mContext: Activity,private val svgaImageview: SVGAImageView,
                                 private val parentLayout: FrameLayout?,private val assetsSvgaUrl: String,
                                 private val isPauseAudio: Boolean) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        LogUtil.show("加载动画完成  onComplete", "SVGAImageView")
        if (mContext.contextIsActAndNoFinish()) {
            LogUtil.show("加载动画完成  界面未关闭", "SVGAImageView")
            // The previous animation is stopped and cleared before the new item is set and started
            // from frame 0.
            svgaImageview.stopAnimation(true)
            svgaImageview.clear()
            svgaImageview.setVideoItem(videoItem)
            svgaImageview.stepToFrame(0, true)
        }
    }

    override fun onError() {
        LogUtil.show("加载动画错误 onError", "SVGAImageView")

        try {
            // With no parentLayout the error is only logged: the view stays and no next gift is
            // loaded.
            if (parentLayout!=null) {
                svgaImageview.visibility = View.GONE
                svgaImageview.stopAnimation(true)
                svgaImageview.clear()
                parentLayout.removeView(svgaImageview)

                if (mContext.contextIsActAndNoFinish()) {
                    //加载失败，加载下一个
                    AppUtil.loadPosition += 1
                    if (AppUtil.loadPosition >= 0 && AppUtil.loadPosition <= AppUtil.mListLoadGift.size - 1) {
                        AppUtil.loadGiftAnimation(
                            mContext, AppUtil.mListLoadGift[AppUtil.loadPosition], assetsSvgaUrl, null,
                            parentLayout, true, false, null, isPauseAudio || getPingbiRoomShengyinTip(mContext)
                        )
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
