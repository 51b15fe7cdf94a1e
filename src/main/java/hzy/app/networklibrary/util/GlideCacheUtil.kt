/*
 * Reports the size of Glide's photo cache folder and clears Glide's caches, through a singleton
 * created lazily on first getInstance. The size is the folder total formatted by FileUtils, for
 * example "1.25MB".
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide

/**
 * Glide 图片缓存：计算大小与清除
 */
class GlideCacheUtil private constructor() {

    companion object {
        private val sInstance by lazy { GlideCacheUtil() }

        @JvmStatic
        fun getInstance(): GlideCacheUtil = sInstance
    }

    /**
     * 磁盘缓存大小，如 "1.25MB"
     */
    fun getCacheSize(context: Context): String {
        return FileUtils.getFormatSize(Glide.getPhotoCacheDir(context.applicationContext))
    }

    /**
     * 清除磁盘缓存（当前线程）与内存缓存（主线程）
     */
    fun clearImageAllCache(context: Context) {
        val appContext = context.applicationContext
        // Glide requires clearMemory to run on the main thread and clearDiskCache to run off it.
        // Each branch runs one call directly and moves the other call to the thread it needs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory()
            Thread { Glide.get(appContext).clearDiskCache() }.start()
        } else {
            Glide.get(appContext).clearDiskCache()
            android.os.Handler(Looper.getMainLooper()).post { Glide.get(appContext).clearMemory() }
        }
    }
}
