/*
 * Reports whether the device has an active, connected network through the ConnectivityManager of
 * the application context.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
object NetworkUtil {

    /**
     * 是否有可用的网络连接
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // A null activeNetworkInfo, or one that is not connected, gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
