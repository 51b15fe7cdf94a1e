/*
 * Detects slow main-thread messages through the main Looper's message-logging Printer. When a
 * message starts dispatching, it schedules a stack dump of the main thread 1000 ms later on a
 * background thread. When the message finishes, it removes that dump. Only messages that run for
 * at least a second therefore get logged. start replaces any Printer already set on the main
 * looper.
 */
package hzy.app.networklibrary.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Printer

/**
 * 主线程卡顿检测：通过 Looper 的日志打印计算每条消息的耗时，超过阈值时输出主线程堆栈
 */
object BlockDetectByPrinter {
    private const val START = ">>>>> Dispatching"
    private const val END = "<<<<< Finished"
    private const val BLOCK_TIME = 1000L

    /**
     * The HandlerThread is created and started on first use, so the background thread does not
     * exist until start logs its first message.
     */
    private val handler: Handler by lazy {
        val thread = HandlerThread("BlockDetect")
        thread.start()
        Handler(thread.looper)
    }

    /**
     * Runs on the background thread while the main thread is still inside the slow message, so the
     * stack it captures shows where the main thread is stuck.
     */
    private val logRunnable = Runnable {
        val sb = StringBuilder()
        for (element in Looper.getMainLooper().thread.stackTrace) {
            sb.append(element.toString()).append("\n")
        }
        LogUtil.show(sb.toString(), "BlockDetect")
    }

    @JvmStatic
    fun start() {
        Looper.getMainLooper().setMessageLogging(Printer { x ->
            if (x.startsWith(START)) {
                handler.postDelayed(logRunnable, BLOCK_TIME)
            } else if (x.startsWith(END)) {
                handler.removeCallbacks(logRunnable)
            }
        })
    }
}
