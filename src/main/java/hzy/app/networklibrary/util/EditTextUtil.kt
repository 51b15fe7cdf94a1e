/*
 * Helpers for EditText: reading the length limit set by an InputFilter.LengthFilter, and showing,
 * hiding or toggling the soft keyboard through InputMethodManager.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.lang.reflect.Field

object EditTextUtil {
    //获取EditText最大长度
    fun getMaxLength(editText: EditText): Int {
        var length = 0
        try {
            val inputFilters: Array<InputFilter> =
                editText.filters
            for (i in inputFilters.indices) {
                val filter = inputFilters[i]
                val cls: Class<*> = filter.javaClass
                // The exact class name is compared, so subclasses of LengthFilter are not matched.
                // If several filters match, the last one's private mMax wins, and with none the
                // result stays 0.
                if (cls.name == "android.text.InputFilter\$LengthFilter") {
                    val field: Field = cls.getDeclaredField("mMax")
                    field.isAccessible = true
                    length = field.get(filter)as Int
                }
            }
            return length
        } catch (e: Exception) {
            LogUtil.show("=====getMaxLength====错误====", this)
            e.printStackTrace()
        }
        return length
    }

    fun showSoft(context: Context, view: EditText) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Posting runs the keyboard call later on the view's message queue, after focus has been
        // requested above.
        view.post {
            val inputManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(view, 0)
        }
    }

    fun hideSoft(context: Context, view: EditText) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.post {
            val inputManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    fun toggleSoft(context: Context) {
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.toggleSoftInput(0, 0)
    }
}
