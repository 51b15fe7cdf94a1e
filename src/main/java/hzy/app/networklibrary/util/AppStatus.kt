/*
 * Keeps one process-wide status int; volatile makes writes visible across threads, and it reads 0
 * until set.
 */
package hzy.app.networklibrary.util

/**
 * 应用启动状态：1 正常启动，-1 被系统回收后恢复
 */
object AppStatus {
    @Volatile
    private var appStatus = 0

    @JvmStatic
    fun setAppStatus(status: Int) {
        appStatus = status
    }

    @JvmStatic
    fun getAppStatus(): Int = appStatus
}
