/*
 * Resizes a post's media cell once the real image size is known. It computes a width from the
 * shared height and the image's aspect ratio, then clamps it between 40% and 80% of maxWidth. It
 * stores the width in the shared reference and on the bean. The adapter is refreshed only when the
 * stored width changed.
 */
package pririzo.hzy.app.faxian

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import kotlin.jvm.internal.Ref

class DongtaiPhotoGifCallback(
        private val fragment: DongtaiListFragment,
        private val outInfo: DataInfoBean,
        private val itemWidth: Ref.IntRef,
        private val maxWidth: Int,
        private val itemHeight: Ref.IntRef,
        private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<String>>
) : GifCallBack {

    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        // The callback may come from a loader thread, so the reference updates and adapter refresh
        // are posted to the UI thread.
        fragment.mContext.runOnUiThread {
            //按比例得到的宽度在尺寸范围内的使用按比例
            LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
            val temp = outInfo.imgWidth

            // A zero dimension gives no ratio to use, so the cell falls back to 80% of maxWidth;
            // for example, maxWidth 1000 gives 800.
            if (width == 0 || height == 0) {
                itemWidth.element = (maxWidth * 0.8f).toInt()
            } else {
                // Example with itemHeight 300 and maxWidth 1000: an image of 400 by 200 gives 600,
                // which stays inside the 400 to 800 range. An image of 100 by 400 gives 75, which
                // is raised to 400.
                itemWidth.element = (itemHeight.element * width / height.toFloat()).toInt()
                //控制在尺寸范围内
                itemWidth.element = Math.min(itemWidth.element, (maxWidth * 0.8f).toInt())
                itemWidth.element = Math.max(itemWidth.element, (maxWidth * 0.4f).toInt())
            }
            outInfo.imgWidth = itemWidth.element

            // Comparing with the width saved before the update means the adapter is refreshed only
            // when the result differs from the earlier one.
            if (outInfo.imgWidth != temp) {
                LogUtil.show("outInfo.imgWidth:${outInfo.imgWidth}===temp:$temp==itemHeight:${itemHeight.element}=mAdapter:${mAdapter.element}=notifyDataSetChanged",
                        "gifCallback")
                mAdapter.element?.notifyDataSetChanged()
            }
        }
    }
}
