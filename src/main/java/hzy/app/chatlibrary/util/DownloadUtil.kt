/*
 * Downloads a video from a URL with FileDownloader into a millisecond-timestamped .mp4 under
 * Download/<packageName>/ on external storage, but only when that storage is mounted. With
 * isShowDialog set, it shows a waiting toast and drives the activity's loading dialog with a
 * percentage. Completion and errors close the dialog and show a centered toast whatever the flag
 * is. A completed file that exists is handed to SingleMediaScanner. Every UI step in the listener
 * callbacks is posted through runOnUiThread.
 */
package hzy.app.chatlibrary.util

import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.SingleMediaScanner
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import java.io.File

/**
 * 下载
 */
object DownloadUtil {

    fun downloadVod(mContext: BaseActivity, url: String, isShowDialog: Boolean = false) {
        LogUtil.show("==url==视频======$url", "视频下载")
        val packageName: String = mContext.packageName
        // Any state other than MEDIA_MOUNTED goes to the else branch, which logs and shows the
        // error toast.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val savePath = Environment.getExternalStorageDirectory()
                .absolutePath
            if (isShowDialog) {
                mContext.runOnUiThread {
                    mContext.showToast(mContext.getString(R.string.dengdai_xiazai_tip))
                }
            }
            // For package com.a at time 1234, this gives <storage>/Download/com.a/com.a_1234.mp4.
            val path =
                savePath + File.separator + "Download" + File.separator + packageName + File.separator + packageName + "_" + System.currentTimeMillis() + ".mp4"
            FileDownloader.getImpl()
                .create(url)
                .setPath(
                    path
                )
                .setListener(object : FileDownloadLargeFileListener() {
                    // pending and started both open the loading dialog at 0 percent.
                    override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread {
                                mContext.showDialogLoading(true, true, true, 0)
                            }
                        }
                    }

                    // Paused and warn events are ignored.
                    override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}
                    override fun warn(task: BaseDownloadTask) {}
                    override fun started(task: BaseDownloadTask) {
                        super.started(task)
                        if (isShowDialog) {
                            mContext.runOnUiThread {
                                mContext.showDialogLoading(true, true, true, 0)
                            }
                        }
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread {
                                // Progress is pushed only while popWindow() reports a showing
                                // window.
                                if (mContext.popWindow()?.isShowing == true) {
                                    mContext.showDialogLoading(
                                        true,
                                        true, true, if (totalBytes > 0) (soFarBytes * 100.0f / totalBytes).toInt() else 0
                                    )
                                }
                            }
                        }
                    }

                    override fun completed(task: BaseDownloadTask) {
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(false)
                            val file = File(path)
                            // The file is scanned only if it exists.
                            if (file.exists()) {
                                SingleMediaScanner(mContext, file,null)
                            }
                            mContext.showToastCenterText(mContext.getString(R.string.xiazai_chenggong))
                        }
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(false)
                            mContext.showToastCenterText(mContext.getString(R.string.xiazai_chucuo))
                        }
                    }
                }).start()
        } else {
            // Without mounted storage no download is created.
            LogUtil.show("没有SD卡")
            mContext.showToastCenterText(mContext.getString(R.string.xiazai_chucuo))
        }
    }
}
