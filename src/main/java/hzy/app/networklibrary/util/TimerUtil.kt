/*
 * Runs a repeating callback on the UI thread. startTimer replaces any running Timer with a new
 * one, by default firing at once and then every 1000 ms. The task calls periodTime only while
 * contextIsActAndNoFinish(activity) holds, and it keeps running until cancelTime.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.util.Timer
import java.util.TimerTask

class TimerUtil(listener: TimerListener?) {

    internal var mListener = listener

    private var mTimer: Timer? = null

    fun cancelTime() {
        mTimer?.cancel()
        mTimer = null
    }

    fun startTimer(activity: Activity, delayTime: Long = 0, periodTime: Long = 1000) {

        // Cancelling first keeps at most one timer running per instance.
        mTimer?.cancel()
        mTimer = Timer()

        val timerTask = object : TimerTask() {
            override fun run() {
                if (contextIsActAndNoFinish(activity)) {
                    activity.runOnUiThread {
                        mListener?.periodTime()
                    }
                }
            }
        }

        mTimer?.schedule(timerTask, delayTime, periodTime)
    }

    interface TimerListener {
        fun periodTime()
    }
}
