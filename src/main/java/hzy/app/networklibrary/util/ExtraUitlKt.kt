/*
 * Shared UI helpers: fixed media URLs, a level-to-label mapping, OSS query suffixes, image preview
 * launching, a pulse animation, a staggered-grid fix and layout-param setters. The preview path
 * runs from clickSinglePhoto through getImageInfo, which records the source view's size and window
 * position, into startPreviewImageActivity, which packs the list into a Bundle and opens
 * MyImagePreviewActivity with no transition. Every layout setter reads the view's current params,
 * edits them and assigns them back, so the view requests a new layout.
 */
package hzy.app.networklibrary.util

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

/**
 * Fixed remote media URLs for photos, audio, a gift image and videos; each numbered temp_vodN has
 * a matching temp_vodN_photo in the same directory.
 */
const val temp_photo = "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
const val temp_music = "http://music-assets.example/webStorage/web_15722296379668487..mp3"
const val temp_photo_header = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
const val temp_gift = "http://gift-assets.example/webStorage/web_15971416241209887.png"
const val temp_vod = "https://video-assets.example/android/demo.app/video/android_16347064949058248.mp4"
const val temp_vod1 = "http://vod.example/demo/80a3caac5285890787211309561/86Dc0IGoPkEA.mp4"
const val temp_vod1_photo = "http://vod.example/demo/80a3caac5285890787211309561/5285890787211309562.jpg"
const val temp_vod2 = "http://vod.example/demo/80fc8ea65285890787211356130/3i3sMzeQqzgA.mp4"
const val temp_vod2_photo = "http://vod.example/demo/80fc8ea65285890787211356130/5285890787211356131.jpg"
const val temp_vod3 = "http://vod.example/demo/af36614c5285890787208303840/IHoiqgWT9cMA.mp4"
const val temp_vod3_photo = "http://vod.example/demo/af36614c5285890787208303840/5285890787208303841.jpg"
const val temp_vod4 = "http://vod.example/demo/af35c4725285890787208302487/70DCEhT3zIMA.mp4"
const val temp_vod4_photo = "http://vod.example/demo/af35c4725285890787208302487/5285890787208302488.jpg"
const val temp_vod5 = "http://vod.example/demo/af35261f5285890787208301010/aCIzE9aPWWIA.mp4"
const val temp_vod5_photo = "http://vod.example/demo/af35261f5285890787208301010/5285890787208301011.jpg"
const val temp_vod6 = "http://vod.example/demo/ad87467e5285890787208299286/QjQ8mIa6RNkA.mp4"
const val temp_vod6_photo = "http://vod.example/demo/ad87467e5285890787208299286/5285890787208299287.jpg"
const val temp_vod7 = "http://vod.example/demo/ad2bae2d5285890787208247123/vBnoHY6E2JMA.mp4"
const val temp_vod7_photo = "http://vod.example/demo/ad2bae2d5285890787208247123/5285890787208247124.jpg"
const val temp_vod8 = "http://vod.example/demo/acf3d8ed5285890787208214714/0D5oMl2YCvYA.mp4"
const val temp_vod8_photo = "http://vod.example/demo/acf3d8ed5285890787208214714/5285890787208214715.jpg"
const val temp_vod9 = "http://vod.example/demo/aaa154eb5285890787208119132/A6GFPWk5QaQA.mp4"
const val temp_vod9_photo = "http://vod.example/demo/aaa154eb5285890787208119132/5285890787208119133.jpg"
const val temp_vod10 = "http://vod.example/demo/70a68e145285890787207961722/Bo3dBjr62p8A.mp4"
const val temp_vod10_photo = "http://vod.example/demo/70a68e145285890787207961722/5285890787207961724.jpg"

/**
 * Maps levels 1 through 4 to fixed Chinese membership labels; any other level, including 0 or a
 * negative one, matches no branch and returns the initial empty content.
 */
fun getVipText(level: Int): String {
    var content = ""
    when (level) {
        1 -> {
            content = "青铜会员"
        }
        2 -> {
            content = "白银会员"
        }
        3 -> {
            content = "黄金会员"
        }
        4 -> {
            content = "金币会员"
        }
    }
    return content
}

/**
 * Query suffix appended to a video URL so the OSS processing service returns a snapshot instead of
 * the video.
 */
fun getOssVodWithUrl(): String {
    return "?x-oss-process=video/snapshot"
}

/**
 * Builds a snapshot suffix with t_0 and PNG output, inserting height into h_; for example, height
 * 300 gives ...t_0,f_png,w_0,h_300,m_fast,ar_auto, and the default height 0 gives h_0.
 */
fun getOssVodThumb(height: Int = 0): String {
    return "?x-oss-process=video/snapshot,t_0,f_png,w_0,h_$height,m_fast,ar_auto"
}

/**
 * Same as getOssVodThumb but t_ takes timeMs; for example, height 200 and timeMs 1500 give
 * ...t_1500,f_png,w_0,h_200,m_fast,ar_auto.
 */
fun getOssVodThumbWithTime(height: Int = 0, timeMs: Int = 0): String {
    return "?x-oss-process=video/snapshot,t_$timeMs,f_png,w_0,h_$height,m_fast,ar_auto"
}

/**
 * Image resize suffix with only the height set, in m_lfit mode; height 120 gives
 * ?x-oss-process=image/resize,h_120,m_lfit.
 */
fun getOssPhotoThumb(height: Int = 0): String {
    return "?x-oss-process=image/resize,h_$height,m_lfit"
}

/**
 * 获取图片信息
 */
fun getImageInfo(mContext: BaseActivity, url: String?, imageView: View): ImageInfo {
    val imageInfo = ImageInfo()
    imageInfo.bigImageUrl = url
    // The same URL serves as both the thumbnail and the full image.
    imageInfo.thumbnailUrl = url
    // Width and height are 0 if the view has not been laid out yet.
    imageInfo.imageViewWidth = imageView.width
    imageInfo.imageViewHeight = imageView.height
    val location = IntArray(2)
    imageView.getLocationInWindow(location)
    imageInfo.imageViewX = location[0]
    // Window coordinates include the status bar, so the height reported by
    // AppUtil.getStatusBarReal is subtracted; for example, a view at window y 300 with a 72 px bar
    // stores 228.
    imageInfo.imageViewY = location[1] - AppUtil.getStatusBarReal(mContext)
    return imageInfo
}

/**
 * 进入图片预览界面
 */
fun startPreviewImageActivity(mContext: BaseActivity, listImgInfo: ArrayList<ImageInfo>, position: Int, isAllowDownLoad: Boolean = true) {
    val intent = Intent(mContext, MyImagePreviewActivity::class.java)
    val bundle = Bundle()
    // The preview screen receives the list, the start index and the download flag under these
    // three Bundle keys, so position should index into listImgInfo.
    bundle.putSerializable("IMAGE_INFO", listImgInfo)
    bundle.putInt("CURRENT_ITEM", position)
    bundle.putBoolean("ALLOW_DOWNLOAD", isAllowDownLoad)
    intent.putExtras(bundle)
    mContext.startActivity(intent)
    // Passing 0 for both enter and exit suppresses the default window transition.
    mContext.overridePendingTransition(0, 0)
}

/**
 * 图片点击： 点击直接放大预览
 */
fun clickSinglePhoto(baseActivity: BaseActivity, imageView: ImageView, imgUrl: String?, isAllowDownLoad: Boolean = true) {
    // A null or empty URL returns early and opens no preview.
    if (imgUrl.isNullOrEmpty()) return
    val list = ArrayList<ImageInfo>()
    list.add(getImageInfo(baseActivity, imgUrl, imageView))
    startPreviewImageActivity(baseActivity, list, 0, isAllowDownLoad)
}

/**
 * Overload for callers that have only a tap point: the URL is non-null and is not checked for
 * emptiness, and the view width and height stay at ImageInfo's defaults.
 */
fun clickSinglePhoto(baseActivity: BaseActivity, imgUrl: String, x: Int, y: Int, isAllowDownLoad: Boolean = true) {
    val list = ArrayList<ImageInfo>()
    val imageInfo = ImageInfo()
    imageInfo.bigImageUrl = imgUrl
    imageInfo.thumbnailUrl = imgUrl
    imageInfo.imageViewX = x
    imageInfo.imageViewY = y - AppUtil.getStatusBarReal(baseActivity)
    list.add(imageInfo)
    // 图片点击： 点击直接放大预览
    startPreviewImageActivity(baseActivity, list, 0, isAllowDownLoad)
}

/**
 * Pulses the view from normal size to 110% and back over 300 ms at constant speed; a null view is
 * ignored.
 */
fun initAnimator(imgLayout: View?) {
    imgLayout?.let { layout ->
        ViewAnimator.animate(layout)
                .scale(1.0f, 1.1f, 1.0f)
                .interpolator(LinearInterpolator())
                .duration(300)
                .start()
    }
}

/**
 * 瀑布流RecyclerView，解决第一个Item跳动的问题
 */
fun initRecyclerStaggerGridLayoutManager(manager: StaggeredGridLayoutManager, recyclerView: RecyclerView) {
    // GAP_HANDLING_NONE stops the layout manager from moving items between spans on its own; the
    // listener below re-balances spans only once scrolling stops near the top.
    manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Sized for two spans; findFirstVisibleItemPositions writes one entry per span.
            val intArray = IntArray(2)
            manager.findFirstVisibleItemPositions(intArray)
            //newState表示当前滑动状态，0是停止，1是拖拽,intArray保存的是每列第一个可见item的position
            if (newState == 0 && (intArray[0] == 1 || intArray[1] == 1)) {
                manager.invalidateSpanAssignments()
            }
        }
    })
}

fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) {
    // A null view is skipped, but view.layoutParams must already exist, which usually means the
    // view has a parent.
    if (view == null) return
    val layoutParams = view.layoutParams
    layoutParams.width = width
    layoutParams.height = height
    view.layoutParams = layoutParams
}

fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    val layoutParams = view.layoutParams
    // The cast throws ClassCastException when the parent supplies another params type, so callers
    // must pick the setter that matches the view's parent.
    val layoutParamsInner = layoutParams as LinearLayout.LayoutParams
    layoutParamsInner.setMargins(left, top, right, bottom)
    view.layoutParams = layoutParamsInner
}

fun viewSetLayoutParamsMarginFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    val layoutParams = view.layoutParams
    // FrameLayout variant of the margin setter; it fails the same way for views whose parent is
    // not a FrameLayout.
    val layoutParamsInner = layoutParams as FrameLayout.LayoutParams
    layoutParamsInner.setMargins(left, top, right, bottom)
    view.layoutParams = layoutParamsInner
}

fun viewSetLayoutParamsGravityFrame(view: View, gravity: Int) {
    val layoutParams = view.layoutParams
    val layoutParamsInner = layoutParams as FrameLayout.LayoutParams
    // Sets only the gravity; the margins and size are left unchanged.
    layoutParamsInner.gravity = gravity
    view.layoutParams = layoutParamsInner
}

fun viewSetLayoutParamsMarginRecycler(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    val layoutParams = view.layoutParams
    // For item views inside a RecyclerView, whose params are RecyclerView.LayoutParams.
    val layoutParamsInner = layoutParams as RecyclerView.LayoutParams
    layoutParamsInner.setMargins(left, top, right, bottom)
    view.layoutParams = layoutParamsInner
}

fun viewSetLayoutParamsMarginRelative(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    val layoutParams = view.layoutParams
    // RelativeLayout variant; only the margins change, and the layout rules already set stay in
    // place.
    val layoutParamsInner = layoutParams as RelativeLayout.LayoutParams
    layoutParamsInner.setMargins(left, top, right, bottom)
    view.layoutParams = layoutParamsInner
}
