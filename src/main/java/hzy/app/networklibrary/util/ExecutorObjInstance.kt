/*
 * Gives each instance its own pair of timers for delayed callbacks that run on an Activity's UI
 * thread, separate from the shared timer in ExecutorObj. All three delayInvoke overloads schedule
 * on the same timer field, so calling any of them cancels whatever is still pending from the
 * others. The two-callback overload adds a second timer so that two callbacks can be pending at
 * once, and destroy cancels both.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.util.Timer
import java.util.TimerTask

class ExecutorObjInstance {
    /**
     * Only used by the two-callback delayInvoke, and only replaced when callBack2 is not null.
     */
    private var timer2: Timer? = null
    private var timer: Timer? = null


    fun destroy() {
        timer?.cancel()
        timer2?.cancel()
    }

    fun delayInvoke(mContext: Activity, delayTime: Long, callBack: ExecutorObj.DelayCallBack) {
        timer?.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    if (mContext.contextIsActAndNoFinish()) {
                        mContext.runOnUiThread {
                            callBack.callBack()
                        }
                    }
                }
            }, delayTime)
        }
    }


    /**
     * Both delays count from this call, not one after the other: delayTime 500 and delayTime2 2000
     * fire at 0.5 s and 2 s.
     */
    fun delayInvoke(
        mContext: Activity, delayTime: Long,
        callBack: ExecutorObj.DelayCallBack,
        delayTime2: Long, callBack2: ExecutorObj.DelayCallBack?
    ) {
        timer?.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    if (mContext.contextIsActAndNoFinish()) {
                        mContext.runOnUiThread {
                            callBack.callBack()
                        }
                    }
                }
            }, delayTime)
        }

        // With a null callBack2, a callback already pending on timer2 is left to run.
        if (callBack2 != null) {
            timer2?.cancel()
            timer2 = Timer().also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        if (mContext.contextIsActAndNoFinish()) {
                            mContext.runOnUiThread {
                                callBack2.callBack()
                            }
                        }
                    }
                }, delayTime2)
            }
        }
    }

    /**
     * info is captured at scheduling time and handed to callBack when the timer fires.
     */
    fun delayInvoke(
        mContext: Activity, info: DataInfoBean,
        delayTime: Long, callBack: DelayCallBack
    ) {
        timer?.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    if (mContext.contextIsActAndNoFinish()) {
                        mContext.runOnUiThread {
                            callBack.callBack(info)
                        }
                    }
                }
            }, delayTime)
        }
    }

    /**
     * Unlike ExecutorObj.DelayCallBack, this callback receives the DataInfoBean passed to
     * delayInvoke.
     */
    interface DelayCallBack {
        fun callBack(info: DataInfoBean)
    }


}
