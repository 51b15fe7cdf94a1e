/*
 * Callback for downloaded network images, with one method each for the bitmap, drawable and file
 * path results. Every method has a default body that only logs its arguments, so implementers
 * override just the results they use.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import hzy.app.networklibrary.util.LogUtil

/**
 * 下载 网络图片回调
 */
interface PhotoPathCallBack {

    /**
     * Bitmap 回调
     */
    fun photoBitmapCallback(path: String?, bitmap: Bitmap?) {
        LogUtil.show("path:$path" +
                " bitmap:$bitmap", "photoPathCallback")
    }

    /**
     * Drawable 回调
     */
    fun photoDrawableCallback(path: String?, drawable: Drawable?) {
        LogUtil.show("path:$path " +
                " drawable:$drawable", "photoPathCallback")
    }

    /**
     * 文件回调
     */
    fun photoPathCallback(path: String?) {
        LogUtil.show("path:$path", "photoPathCallback")
    }
}
