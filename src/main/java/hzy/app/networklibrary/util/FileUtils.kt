/*
 * File helpers: an existence check for a path, the size in bytes of a file or of a whole folder
 * tree, and a conversion from bytes to a readable string. The string uses steps of 1024 and rounds
 * half-up to two decimals.
 */
package hzy.app.networklibrary.util

import java.io.File
import java.math.BigDecimal

/**
 * 文件工具
 */
object FileUtils {

    /**
     * 路径对应的文件是否存在
     */
    @JvmStatic
    fun isFileExists(path: String?): Boolean {
        // A null or empty path returns false without touching the file system.
        if (path.isNullOrEmpty()) return false
        return File(path).exists()
    }

    /**
     * 文件或文件夹大小（字节）
     */
    @JvmStatic
    fun getFileSize(file: File?): Long {
        // A missing file gives 0 and a plain file gives its length. A folder gives the recursive
        // sum of its entries, and a null listFiles result adds nothing.
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        var size = 0L
        file.listFiles()?.forEach {
            size += getFileSize(it)
        }
        return size
    }

    @JvmStatic
    fun getFormatSize(file: File?): String = getFormatSize(getFileSize(file))

    @JvmStatic
    fun getFormatSize(size: Int): String = getFormatSize(size.toLong())

    /**
     * 字节数转为 B、KB、MB、GB、TB
     */
    @JvmStatic
    fun getFormatSize(size: Long): String {
        // For example, 1023 stays below 1 KB and gives "1023B", while 1536 gives 1.5 KB, shown as
        // "1.50KB".
        val kiloByte = size / 1024.0
        if (kiloByte < 1) {
            return size.toString() + "B"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        // Anything of 1024 GB or more is shown in TB, which is the largest unit used.
        return BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }
}
