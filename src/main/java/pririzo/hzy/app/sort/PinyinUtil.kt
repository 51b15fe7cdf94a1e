/*
 * Turns a name into pinyin and returns the first letter of the result in upper case.
 */
package pririzo.hzy.app.sort

import android.text.TextUtils
import com.github.promeg.pinyinhelper.Pinyin
import hzy.app.networklibrary.util.LogUtil
import java.util.Locale

/**
 * 拼音工具类
 */
object PinyinUtil {
    /**
     * 获取拼音 第一个字母
     */
    fun getFirstLetter(userName: String?): String {
        var firstName = ""
        // A null name becomes an empty string, and the empty separator joins the syllables with
        // nothing between them.
        val fullName = Pinyin.toPinyin(userName ?: "", "")
        if (!TextUtils.isEmpty(fullName)) {
            // Only the first character is kept. If the pinyin is empty, the result stays "".
            firstName = fullName.substring(0, 1).uppercase(Locale.CHINA)
        }
        LogUtil.show("==fullName:$fullName===firstName:$firstName====userName:$userName", "pinyin")
        return firstName
    }
}
