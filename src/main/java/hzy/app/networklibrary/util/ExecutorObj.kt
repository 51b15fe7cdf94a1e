/*
 * Provides shared helpers held in one singleton: a lazily created fixed thread pool, a lazily
 * built video cache proxy, one delayed-callback timer and one float animator. Each helper sits in
 * a private field that its method creates or replaces, so a new delayInvoke or startAnimator call
 * cancels the previous one. destroy stops the timer and animator, while the pool and proxy are
 * kept.
 */
package hzy.app.networklibrary.util

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator
import hzy.app.networklibrary.util.image.StorageUtils2
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorObj {
    /**
     * Built on the first newExecutorService call and returned on every later call.
     */
    private var executorService: ExecutorService? = null
    private var proxy: HttpProxyCacheServer? = null
    private var valueAnimator: ValueAnimator? = null
    private var timer: Timer? = null


    //创建所有网络属性的一个单例线程池
    fun newExecutorService(): ExecutorService {
        // The pool size comes from AppUtil.corePoolSize.
        return executorService
            ?: Executors.newFixedThreadPool(AppUtil.corePoolSize).also {
                executorService = it
            }
    }

    fun destroy() {
        timer?.cancel()
        cancelAnim()
    }

    /**
     * Runs callBack on the UI thread after delayTime milliseconds, but only if
     * contextIsActAndNoFinish is true for the Activity when the timer fires.
     */
    fun delayInvoke(mContext: Activity, delayTime: Long, callBack: DelayCallBack) {
        // Cancelling first means only the latest scheduled callback can fire, and an earlier
        // pending one is dropped.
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


    interface DelayCallBack {
        fun callBack()
    }


    /**
     * Uses the application context, so the stored server does not keep the caller's Activity.
     */
    fun newProxy(mContent: Context): HttpProxyCacheServer {
        return proxy
            ?: (HttpProxyCacheServer.Builder(mContent.applicationContext)
                .maxCacheSize(1024 * 1024 * 1024)
                .cacheDirectory(StorageUtils2.getIndividualCacheDirectory(mContent.applicationContext))
                .fileNameGenerator(Md5FileNameGenerator())//缓存命名方式
                .build()).also {
                proxy = it
            }
    }

    fun startAnimator(
        values: FloatArray,
        listener: ValueUpdateListener?,
        duration: Long = 300,
        repeatCount: Int = 0,
        interpolator: Interpolator = LinearInterpolator()
    ) {
        // Stops any running animation, so only one animator drives updates at a time.
        valueAnimator?.cancel()
        valueAnimator = ValueAnimator.ofFloat(*values)
        valueAnimator?.duration = duration
        // 0 plays the animation once, and a repeatCount of 2 plays it three times.
        valueAnimator?.repeatCount = repeatCount
        valueAnimator?.interpolator = interpolator
        valueAnimator?.addUpdateListener(AnimUpdateListener(listener))
        valueAnimator?.start()
    }


    interface ValueUpdateListener {
        fun onAnimationUpdate(animation: ValueAnimator?, value: Float)
    }

    /**
     * Holds the listener weakly so the shared animator does not keep it alive; once it is
     * collected, updates are skipped.
     */
    private class AnimUpdateListener(listener: ValueUpdateListener?) :
        ValueAnimator.AnimatorUpdateListener {
        private val weakReference: WeakReference<ValueUpdateListener> = WeakReference(listener)
        override fun onAnimationUpdate(animation: ValueAnimator) {
            weakReference.get()?.let {
                // ofFloat produces Float values, so the cast matches the values passed to
                // startAnimator.
                it.onAnimationUpdate(animation, animation.animatedValue as Float)
            }
        }
    }

    private fun cancelAnim() {
        valueAnimator?.cancel()
        valueAnimator = null
    }
}
