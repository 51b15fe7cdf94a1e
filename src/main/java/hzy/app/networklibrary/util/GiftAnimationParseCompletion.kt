/*
 * Handles the result of parsing an SVGA gift animation. On success it shows the parsed animation
 * in the given view. On failure it removes the view and starts the next gift, using the shared
 * index AppUtil.loadPosition into AppUtil.mListLoadGift.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

class GiftAnimationParseCompletion(
    private var mContext: Activity,
    private var svgaImageview: SVGAImageView,//动画游戏控件
    private var parentLayout: FrameLayout?,//充当受体的父控件
    private var svgaUrl: String,
    private var isPauseAudio: Boolean
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        // Nothing is shown once the Activity is gone; the old animation is stopped and cleared
        // before the new item is set and stepped to frame 0.
        if (contextIsActAndNoFinish(mContext)) {
            svgaImageview.stopAnimation(true)
            svgaImageview.clear()
            svgaImageview.setVideoItem(videoItem)
            svgaImageview.stepToFrame(0, true)
        }

    }

    override fun onError() {
        LogUtil.show("加载动画错误", "SVGAImageView")
        try {
            // Without a parent layout the failure handling ends here and the view is left
            // untouched.
            if (parentLayout == null)//父View为空
                return
            svgaImageview.visibility = View.GONE
            svgaImageview.stopAnimation(true)
            svgaImageview.clear()

            //释放动画控件
            parentLayout?.removeView(svgaImageview)

            // The index is raised before the bounds check: with three queued gifts and
            // loadPosition 1 it becomes 2 and the last gift loads; from 2 it becomes 3 and nothing
            // more loads.
            if (contextIsActAndNoFinish(mContext)) {
                //自增，加载下一个礼物动画
                AppUtil.loadPosition++
                if (AppUtil.loadPosition >= 0 && AppUtil.loadPosition <= AppUtil.mListLoadGift.size - 1)
                    AppUtil.loadGiftAnimation(
                        mContext,
                        svgaUrl,
                        AppUtil.mListLoadGift[AppUtil.loadPosition],
                        null,
                        parentLayout,
                        true,
                        false,
                        null,
                        isPauseAudio || getPingbiRoomShengyinTip(mContext)//根据屏蔽设置决定是否静音
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
