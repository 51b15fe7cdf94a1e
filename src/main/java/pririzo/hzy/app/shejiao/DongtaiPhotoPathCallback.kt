/*
 * Receives a loaded bitmap for one photo of a post and draws it into itemView's image view. Before
 * drawing, it stores the bitmap's size on the shared DataInfoBean. When the list holds only one
 * photo, that size is first scaled to itemWidth, and the adapter held in adapterRef is refreshed
 * so its rows are rebound with the new size. Images at least as tall as they are wide are drawn
 * with setImageURLRound; wider images are drawn with setImageURL.
 */
package pririzo.hzy.app.shejiao

import android.graphics.Bitmap
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.shejiao_item_dongtai_photo.view.*

class DongtaiPhotoPathCallback(
    private val info: DataInfoBean,
    private val list: ArrayList<DataInfoBean>,
    private val itemWidth: Int,
    private val activity: DongtaiInfoActivity,
    private val itemView: View,
    private val adapterRef:Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>
):PhotoPathCallBack {
    override fun photoBitmapCallback(path: String?, bitmap: Bitmap?) {
        super.photoBitmapCallback(path, bitmap)
        if (bitmap != null) {
            // The raw bitmap size is recorded first; for a list with several photos, this size is
            // the one kept.
            info.imgWidth = bitmap.width
            info.imgHeight = bitmap.height

            if (list.size == 1) {
                //单张图片按照itemWidth缩放，记录缩放后的宽高
                val scaleBitmap = AppUtilJava.scaleBitmapByWidth(bitmap, itemWidth)
                // If scaling returns null, the raw size recorded above stays.
                if (scaleBitmap != null) {
                    info.imgWidth = scaleBitmap.width
                    info.imgHeight = scaleBitmap.height
                }
                // The refresh is posted to mHandler rather than run here, and nothing happens if
                // adapterRef.element is still null.
                activity.mHandler.post(Runnable {
                    adapterRef.element?.notifyDataSetChanged()
                })
            }

            //高>=宽 上下切割
            if (info.imgHeight >= info.imgWidth) {
                // The size tested is the stored one, so for a single photo the scaled size
                // decides; a square such as 300x300 takes this branch.
                itemView.image.setImageURLRound(info.photo, 0, true)
            } else {
                //高<宽 不切割
                itemView.image.setImageURL(info.photo, 0)
            }
        }
    }

}
