/*
 * Saves images as JPEG at quality 100. The URL path downloads a Bitmap through Glide on an
 * executor thread, writes it into Pictures/<packageName> and asks the media scanner to index the
 * file. A toast reports the result when the context is an Activity. The cache variant writes into
 * an "image" folder under CrashHandler's app directory and does not scan. Every save path returns
 * null on failure instead of throwing.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.bumptech.glide.Glide
import hzy.app.networklibrary.base.CrashHandler
import java.io.File
import java.io.FileOutputStream

/**
 * 保存图片到相册
 */
object ImageDownloadUtil {

    /**
     * 下载网络图片并保存到相册，完成后提示结果
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val appContext = context.applicationContext
        // Glide's submit().get() blocks until the bitmap is ready, so the download and the file
        // write run on the executor and not on the caller's thread.
        ExecutorObj.newExecutorService().execute {
            val path = try {
                val bitmap = Glide.with(appContext).asBitmap().load(url).submit().get()
                saveImageToGallery(appContext, bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Only an Activity context gets a toast, posted with runOnUiThread because this code
            // runs on the worker thread. A null path shows the failure text.
            if (context is Activity) {
                context.runOnUiThread {
                    context.showToast(if (path.isNullOrEmpty()) "保存失败" else "保存成功")
                }
            }
        }
    }

    /**
     * 保存图片到相册目录，返回文件路径，失败返回 null
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun saveImageToGallery(context: Context, bitmap: Bitmap?): String? {
        bitmap ?: return null
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
        val file = saveBitmap(bitmap, dir) ?: return null
        // Constructing the scanner connects immediately and scans the file once connected; with a
        // null listener no completion callback is made.
        SingleMediaScanner(context, file, null)
        return file.absolutePath
    }

    /**
     * 保存图片到应用自己的目录，返回文件路径，失败返回 null
     */
    @JvmStatic
    fun saveImageToGalleryCache(context: Context, bitmap: Bitmap?): String? {
        bitmap ?: return null
        val dir = File(CrashHandler.getIndividualFileDirectoryRoot(context), "image")
        return saveBitmap(bitmap, dir)?.absolutePath
    }

    /**
     * Creates the folder if needed and names the file after the current time in milliseconds. Any
     * exception returns null.
     */
    private fun saveBitmap(bitmap: Bitmap, dir: File): File? {
        return try {
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
