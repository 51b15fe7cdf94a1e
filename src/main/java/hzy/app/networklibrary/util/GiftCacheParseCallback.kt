/*
 * Pre-caches gift animations one after another: every parse result, success or failure, calls
 * AppUtil.cacheGiftAnimation for the next list position, so the list is walked in order.
 */
package hzy.app.networklibrary.util

import android.app.Activity

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import hzy.app.networklibrary.basbean.GiftListInfoBean

import java.util.ArrayList

class GiftCacheParseCallback(private val position: Int,private val giftName: String,private val svgaUrl: String,
                             private val list: ArrayList<GiftListInfoBean.GiftListBean>,
                             private val mContext: Activity) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        // The parsed item is cleared at once; success is only logged.
        videoItem.clear()
        LogUtil.show("缓存成功 position:$position   giftName:$giftName     svgaUrl:$svgaUrl", "SVGAParser")
        // The walk ends at the last index: for a list of 4, position 3 schedules nothing.
        if (position + 1 >= 0 && position + 1 <= list.size - 1) {
            AppUtil.cacheGiftAnimation(mContext, list, position + 1)
        }
    }

    override fun onError() {
        LogUtil.show("缓存失败 position:$position   giftName:$giftName     svgaUrl:$svgaUrl", "SVGAParser")
        if (position + 1 >= 0 && position + 1 <= list.size - 1) {
            AppUtil.cacheGiftAnimation(mContext, list, position + 1)
        }
    }
}
