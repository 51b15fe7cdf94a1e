/*
 * Asks the media scanner to index one file so that it appears in the gallery. The constructor
 * connects, onMediaScannerConnected then scans the file, and onScanCompleted disconnects and
 * notifies the optional listener.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

/**
 * 通知媒体库扫描单个文件，使其出现在相册中
 */
class SingleMediaScanner(context: Context, private val file: File, private val listener: ScanListener?) :
    MediaScannerConnection.MediaScannerConnectionClient {

    interface ScanListener {
        fun onScanFinish()
    }

    /**
     * Uses the application context, so the connection does not keep the caller's Context alive.
     */
    private val connection = MediaScannerConnection(context.applicationContext, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Disconnects before notifying the listener, so the connection is closed by the time
        // onScanFinish runs.
        connection.disconnect()
        listener?.onScanFinish()
    }
}
