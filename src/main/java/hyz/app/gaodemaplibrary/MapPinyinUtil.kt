/*
 * Converts a name to pinyin with no separator and returns its first character upper-cased in the
 * default locale; a null name or empty conversion gives an empty string.
 */
package hyz.app.gaodemaplibrary

import com.github.promeg.pinyinhelper.Pinyin

import hzy.app.networklibrary.util.LogUtil

import java.util.Locale

/**
 * 通讯录 汉字转拼音 获取姓名首字母工具
 */
object MapPinyinUtil {

    /**
     * 获取首字母
     */
    fun getFirstLetter(userName: String?): String {
        var firstName = ""
        val fullName = Pinyin.toPinyin(userName ?: "", "")
        if (!fullName.isNullOrEmpty()) {
            firstName = fullName.substring(0, 1).uppercase(Locale.getDefault())
        }

        LogUtil.show("==fullName:${fullName}===firstName:${firstName}====userName:${userName}", "pinyin")

        return firstName
    }
}
