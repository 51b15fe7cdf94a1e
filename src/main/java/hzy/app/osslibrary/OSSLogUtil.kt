/*
 * Holds the DEBUG switch that gates show logging and the TEST_APP switch the uploaders read to
 * pick their environment; the short overloads all end in the tag overload.
 */
package hzy.app.osslibrary

import android.util.Log

object OSSLogUtil {

    /**
     * While false, every show overload returns without logging.
     */
    val DEBUG = false
    /**
     * TEST_APP true 测试环境  false 正式环境。
     */
    val TEST_APP = false


    /**
     * 默认Log
     */
    fun show(msg: String) {
        if (DEBUG) {
            show(msg, "TAG")
        }
    }

    /**
     * any Log
     */
    fun show(msg: String, any: Any) {
        if (DEBUG) {
            show(msg, "TAG_" + any::class.java.simpleName)
        }
    }

    /**
     * 自定义Log
     */
    fun show(msg: String, tag: String = "TAG") {
        if (DEBUG) {
            //分段打印
            val maxLength = 2001 - tag.length //每段的最大长度
            var message = msg
            while (message.length > maxLength) {
                val logContent: String = message.substring(0, maxLength)
                Log.d(tag, logContent)
                message = message.substring(maxLength)
            }
            Log.d(tag, message)
        }

    }
}
