/*
 * Fills a given ViewGroup with images loaded from a list of URL strings, each scaled to the
 * display width, and opens a preview screen when one is tapped. initPhotoData creates one
 * LayoutPhotoView per non-empty entry and loads a bitmap at original size through Glide. When that
 * load fails, secondLoadImg retries once with a java.net.URL for http addresses. Each loaded
 * bitmap goes through displayLongPic, which scales it with scaleBitmapByWidth and shows it in a
 * non-zoomable PhotoView. Tapping a row collects size and window position into ImageInfo objects
 * and starts MyImagePreviewActivity at that row's index.
 */
package hzy.app.networklibrary.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

import java.net.URL

import uk.co.senab.photoview.PhotoView

class ShowLongPhoto {
    fun initPhotoData(mContext: BaseActivity, list: ArrayList<String>, photo_parent_layout: ViewGroup) {
        // Earlier rows are cleared first, so calling this again with a new list replaces the rows
        // instead of appending.
        photo_parent_layout.removeAllViews()
        list.forEachIndexed { index, s ->
            val layout = LayoutPhotoView(mContext)
            // An empty string gets a hidden image and its layout is never added to the parent, yet
            // index still counts it, so click indices stay aligned with the original list.
            if (TextUtils.isEmpty(s)) {
                layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.GONE
            } else {
                layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.VISIBLE
                // When contextIsActAndNoFinish returns false, no load is requested, but the row is
                // still wired up and added.
                if (contextIsActAndNoFinish(mContext)) {
                    // SIZE_ORIGINAL keeps the full decoded size so tall images are not downsampled
                    // before scaleBitmapByWidth resizes them; the same builder is reused for the
                    // retry.
                    val builder = Glide.with(mContext)
                        .asBitmap()
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)
                                .override(SIZE_ORIGINAL, SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                        )
                    builder.load(getProxyUrl(mContext, s))
                        .into(object : SimpleTarget<Bitmap?>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                secondLoadImg(mContext, s, layout, builder)
                            }

                            override fun onResourceReady(
                                bmp: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                LogUtil.show("==长图==onResourceReady=====" + Thread.currentThread().name, "photo")
                                displayLongPic(mContext, bmp, layout.findViewById(R.id.longImg2))
                            }
                        })
                }
                layout.findViewById<PhotoView>(R.id.longImg2).isEnabled = false
                layout.findViewById<FrameLayout>(R.id.long_root_layout).setOnClickListener {
                    //创建实体类 ImageInfo 的 List
                    val imageInfo: ArrayList<ImageInfo> = ArrayList()
                    // Builds one ImageInfo per list entry, empty ones included, each measured from
                    // this row's image view.
                    list.forEachIndexed { index2, s2 ->
                        val view: ImageView = layout.findViewById(R.id.longImg2)
                        imageInfo.add(getImageInfo(mContext, s2, view))
                    }
                    // index is the tapped entry's position in the original list and becomes the
                    // preview's starting item.
                    startPreviewImageActivity(mContext, imageInfo, index)
                }
                photo_parent_layout.addView(layout)
            }
        }
    }

    //获取其坐标点
    private fun getImageInfo(mContext: BaseActivity, url: String, imageView: ImageView): ImageInfo {
        val imageInfo: ImageInfo = ImageInfo()
        imageInfo.bigImageUrl = url
        imageInfo.thumbnailUrl = url
        imageInfo.imageViewWidth = imageView.width
        imageInfo.imageViewHeight = imageView.height
        val location: IntArray = IntArray(2)
        imageView.getLocationInWindow(location) //获取在当前窗口内的绝对坐标，含通知栏高度
        imageInfo.imageViewX = location[0]
        // Subtracting AppUtil.getStatusBarReal turns the window y into an offset below the status
        // bar; a view at y 300 with a 72 px bar gives 228.
        imageInfo.imageViewY = location[1] - AppUtil.getStatusBarReal(mContext)
        return imageInfo
    }

    private fun startPreviewImageActivity(
        mContext: BaseActivity, listImgInfo: ArrayList<ImageInfo>, position: Int
    ) {
        // The ImageInfo list and start index travel as the IMAGE_INFO and CURRENT_ITEM extras;
        // overridePendingTransition(0, 0) removes the default window animation.
        val intent: Intent = Intent(mContext, MyImagePreviewActivity::class.java)
        val bundle: Bundle = Bundle()
        bundle.putSerializable("IMAGE_INFO", listImgInfo)
        bundle.putInt("CURRENT_ITEM", position)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
        mContext.overridePendingTransition(0, 0)
    }

    /**
     * 再次加载图片
     */
    private fun secondLoadImg(
        mContext: BaseActivity,
        url: String,
        layout: LayoutPhotoView, builder: RequestBuilder<Bitmap>,
    ) {
        if (contextIsActAndNoFinish(mContext)) {
            // The retry is posted to the UI thread because Glide's into() must be called on the
            // main thread.
            mContext.runOnUiThread {
                // Only strings starting with http (case ignored) are retried, loaded as a
                // java.net.URL model instead of a string; other strings get no second attempt and
                // no toast.
                if (url.startsWith("http", true)) {//http开始   直接显示
                    val uri = URL(getProxyUrl(mContext, url))
                    builder.load(uri).into(object : SimpleTarget<Bitmap?>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            //二次加载失败，提示用户
                            if (contextIsActAndNoFinish(mContext))
                                // A second failure ends with a toast, and there is no third
                                // attempt.
                                mContext.runOnUiThread { mContext.showToast("加载图片失败") }
                        }

                        override fun onResourceReady(
                            bmp: Bitmap,
                            transition: Transition<in Bitmap?>?,
                        ) {
                            LogUtil.show("==长图==onResourceReady==URL二次加载===" + Thread.currentThread().name, "photo")
                            displayLongPic(mContext, bmp, layout.findViewById(R.id.longImg2))
                        }
                    })
                }
            }
        }
    }

    /**
     * 按屏幕宽度等比缩放图片
     */
    private fun scaleBitmapByWidth(bm: Bitmap): Bitmap {
        val width: Int = bm.width
        val height: Int = bm.height
        // One factor for both axes keeps the aspect ratio: a 540x3000 bitmap with a display width
        // of 1080 gets sx 2 and becomes 1080x6000.
        val sx: Float = AppUtil.getDisplayW().toFloat() / width.toFloat()
        val matrix: Matrix = Matrix()
        matrix.postScale(sx, sx)
        val bitmap: Bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
        return bitmap
    }

    /**
     * 显示长图
     */
    private fun displayLongPic(mContext: BaseActivity, bmp: Bitmap, longImg: PhotoView) {
        // Glide callbacks can arrive after the activity has ended, so views are only touched while
        // it is neither finishing nor destroyed.
        if (!mContext.isFinishing && !mContext.isDestroyed) {
            mContext.runOnUiThread {
                // FIT_CENTER on a bitmap already scaled to the display width fills the width, and
                // zoom is turned off for the row.
                longImg.scaleType = ImageView.ScaleType.FIT_CENTER
                longImg.setZoomable(false)
                longImg.setImageBitmap(scaleBitmapByWidth(bmp))
            }
        }
    }
}
