/*
 * Writes debug messages to Logcat only while DEBUG is set. Long messages are split into chunks
 * whose maximum size shrinks as the tag grows.
 */
package hzy.app.networklibrary.util

import android.util.Log

object LogUtil {

    var DEBUG = false

    val TEST_APP = false


    fun show(msg: String, any: Any?) {
        if (DEBUG) {
            show(msg, "LOG_" + any?.javaClass?.simpleName)
        }
    }




    fun show(msg: String, tag: String = LOG) {

        if (DEBUG) {
            try {
                var str = msg
                // With the default tag "LOG打印" (5 chars), divide is 1996, so a 4000-char message
                // is logged as 1996, 1996 and then 8 chars.
                val divide = 2001 - tag.length
                while (str.length > divide) {
                    val subStr = str.substring(0, divide)
                    Log.d(tag, subStr)
                    str = str.substring(divide)
                }
                Log.d(tag, str)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private const val LOG = "LOG打印"

}
