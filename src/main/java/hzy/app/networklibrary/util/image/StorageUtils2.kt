/*
 * Picks the folder for cached video files: the external app cache while storage is mounted,
 * otherwise the internal cache, otherwise a fixed path built from the package name, with a
 * video-cache subfolder created on first request.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 缓存目录
 */
object StorageUtils2 {
    private const val INDIVIDUAL_DIR_NAME = "video-cache"

    /**
     * 应用缓存目录下的 video-cache 目录（优先外部存储）
     */
    @JvmStatic
    fun getIndividualCacheDirectory(context: Context): File {
        val cacheDir = File(getCacheDirectory(context), INDIVIDUAL_DIR_NAME)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    private fun getCacheDirectory(context: Context): File {
        var appCacheDir: File? = null
        // externalCacheDir can be null even when storage reports mounted, which is why the null
        // check below runs either way.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            appCacheDir = context.externalCacheDir
        }
        if (appCacheDir == null) {
            appCacheDir = context.cacheDir
        }
        return appCacheDir ?: File("/data/data/${context.packageName}/cache/")
    }
}
