/*
 * Downloads a video URL to an .mp4 file under the external storage Download folder with
 * FileDownloader, optionally showing a loading dialog with percentage progress on the
 * BaseActivity. An empty URL or unmounted storage ends early with a toast and a listener call with
 * an empty path. Otherwise the download callbacks update the dialog. On completion or error they
 * hide it and report the outcome through DownloadListener on the UI thread.
 */
package hzy.app.networklibrary.util

import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.base.BaseActivity
import java.io.File

object DownloadUtil {

    /**
     * Receives one outcome per download: filePath is the saved file on success and an empty string
     * on every failure path.
     */
    interface DownloadListener {
        /**
         * 下载结果回调
         * @param url String? 原視頻地址
         * @param filePath String 文件路徑，失败时为空
         */
        fun downloadInfo(url: String?, filePath: String)
    }

    /**
     *
     * 下载视频
     * @param mContext BaseActivity
     * @param url String? 视频地址
     * @param isShowDialog Boolean 是否显示下载加载框
     * @param listener DownloadListener? 回调
     */
    fun downloadVod(mContext: BaseActivity, url: String?, isShowDialog: Boolean, listener: DownloadListener?) {
        LogUtil.show("==url==视频======$url", "视频下载")
        // These early failures call the listener on the caller's thread, unlike the completed and
        // error callbacks, which post to the UI thread.
        if (url.isNullOrEmpty()) {
            mContext.showToastCenterText("下载报错")
            listener?.downloadInfo(url, "")
            return
        }
        val packageName = mContext.packageName
        //判断sd卡是否存在
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            LogUtil.show("没有SD卡")
            mContext.showToastCenterText("下载报错")
            listener?.downloadInfo(url, "")
            return
        }
        //获取sdPath外部存储器   sdcard路径
        val sdPath = Environment.getExternalStorageDirectory().absolutePath
        if (isShowDialog)
            mContext.runOnUiThread {
                mContext.showDialogLoading(true, true, true, 0)
            }
        // The millisecond timestamp keeps repeated downloads of the same URL from overwriting each
        // other, giving <sd>/Download/<package>/<package>_<millis>.mp4.
        val localPath = sdPath + File.separator + "Download" + File.separator + packageName + File.separator +
                packageName + "_" + System.currentTimeMillis() + ".mp4"

        FileDownloader.getImpl().create(url)
            .setPath(localPath)
            .setListener(object : FileDownloadLargeFileListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    if (isShowDialog)
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(true, true, true, 0)
                        }
                }

                override fun started(task: BaseDownloadTask) {
                    super.started(task)
                    if (isShowDialog)
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(true, true, true, 0)
                        }
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    if (isShowDialog)
                        mContext.runOnUiThread {
                            // Progress only refreshes a dialog that is still showing, so it does
                            // not reopen a dismissed one. 50 of 200 bytes shows 25, and a total of
                            // 0 or less shows 0.
                            mContext.popWindow()?.apply {
                                if (isShowing)
                                    mContext.showDialogLoading(
                                        true,
                                        true,
                                        true,
                                        if (totalBytes > 0) (soFarBytes * 100.0f / totalBytes).toInt() else 0
                                    )
                            }
                        }
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                }

                override fun completed(task: BaseDownloadTask) {
                    mContext.runOnUiThread {
                        mContext.showDialogLoading(false)
                        // The file is passed to SingleMediaScanner only if it is actually on disk,
                        // and the toast with the path appears only when no listener was given.
                        val file = File(localPath)
                        if (file.exists())
                            SingleMediaScanner(mContext, file, null)
                        if (listener == null)
                            mContext.showToastCenterText("下载成功:\n$localPath")
                        listener?.downloadInfo(url, localPath)
                    }
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    mContext.runOnUiThread {
                        // Hides the dialog even when none was requested, then reports failure with
                        // an empty path.
                        mContext.showDialogLoading(false)
                        mContext.showToastCenterText("下载报错")
                        listener?.downloadInfo(url, "")
                    }
                }

                override fun warn(task: BaseDownloadTask) {
                }
            })
            .start()
    }
}
