/*
 * Receives a loaded photo's bitmap, records its size on the item's DataInfoBean, then loads the
 * photo URL into the item view's image. For a one-photo list, the size is replaced by that of the
 * bitmap scaled to itemWidth, and an adapter refresh is posted through the fragment's handler so
 * the layout picks up the new size. Portrait or square images go through the rounded loader,
 * landscape ones through the plain loader.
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

class DongtaiPhotoCallback(private val info: DataInfoBean, private val list: ArrayList<DataInfoBean>, private val itemWidth: Int, private val fragment: ShejiaoListFragment
                           , private val itemView: View, private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>> ) : PhotoPathCallBack {
    override fun photoBitmapCallback(path: String?, bitmap: Bitmap?) {
        super.photoBitmapCallback(path, bitmap)
        if (bitmap != null) {
            info.imgWidth = bitmap.width
            info.imgHeight = bitmap.height
            // Only a single photo is scaled to the item width; in multi-photo lists the raw bitmap
            // size stays.
            if (list.size == 1) {
                val bitmap2 = AppUtilJava.scaleBitmapByWidth(bitmap, itemWidth)
                if (bitmap2 != null) {
                    info.imgWidth = bitmap2.width
                    info.imgHeight = bitmap2.height
                }
                // A null adapter reference makes this refresh do nothing.
                fragment.mHandler.post { mAdapter.element?.notifyDataSetChanged() }
            }
            // Compares the stored size, scaled or raw; for example 800x600 is landscape and goes
            // to setImageURL.
            if (info.imgHeight >= info.imgWidth) {
                itemView.image.setImageURLRound(info.photo, 0, true)
            } else {
                itemView.image.setImageURL(info.photo, 0)
            }
        }
    }

}
