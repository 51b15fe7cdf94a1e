/*
 * Loads a '|'-separated word list from the asset minganci.txt into one shared in-memory list, then
 * checks strings for any listed word or masks each occurrence with asterisks of equal length. Both
 * public checks load the list lazily while it is still empty, so calling refreshMinganci only
 * loads it earlier. A null context or a null or empty string skips loading and returns false or
 * "".
 */
package hzy.app.networklibrary.util

import android.content.Context

object MinganciUtil {

    private val mList: ArrayList<String> = ArrayList()

    fun refreshMinganci(context: Context) {
        getAllText(context)
    }

    private fun getAllText(context: Context) {

        if (mList.isEmpty()) {
            getAllTextLocal(context)
        }
    }

    private fun getAllTextLocal(context: Context) {

        val minganci = StringBuilder()
        // Lines are appended with no separator, so the last word of one line and the first word of
        // the next merge unless a '|' sits between them.
        context.assets.open("minganci.txt").buffered().bufferedReader().use {
            it.forEachLine {
                minganci.append(it)
            }
        }
        mList.clear()
        mList.addAll(minganci.split("|"))
    }


    fun isContainMinganci(context: Context?, str: String?): Boolean {

        if (context == null) {
            return false
        }

        if (str == null || str.isEmpty()) {
            return false
        }

        if (mList.isEmpty()) {
            getAllText(context)
        }

        LogUtil.show("敏感词替换前:$str", "敏感词")
        for (s in mList) {
            if (str.contains(s)) {
                LogUtil.show("包含敏感词:$s", "敏感词")
                return true
            }
        }
        return false
    }


    fun matchStr(context: Context?, str: String?): String {

        if (context == null) {
            return ""
        }

        if (str == null || str.isEmpty()) {
            return ""
        }

        var stringBuilder: String = str
        if (mList.isEmpty()) {
            getAllText(context)
        }

        LogUtil.show("敏感词替换前:$str", "敏感词")
        for (s in mList) {
            if (stringBuilder.contains(s)) {
                LogUtil.show("包含敏感词:$s", "敏感词")
                // Words are masked in list order. For example, list [ab, b] on "abc" gives "**c",
                // because "b" was already masked.
                stringBuilder = stringBuilder.replace(s, "*".repeat(s.length))
                LogUtil.show("敏感词替换后:$stringBuilder", "敏感词")
            }
        }

        return stringBuilder
    }

}
