/*
 * EditText whose setSelection clamps the cursor to the length limit reported by EditTextUtil,
 * treating a limit of 0 as no limit.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import hzy.app.networklibrary.util.EditTextUtil

open class EditTextApp @JvmOverloads constructor(
        mContext: Context,
        attributeSet: AttributeSet? = null
) : EditText(mContext, attributeSet) {
    init {

        init(mContext)

    }
    private fun init(mContext: Context) {

    }

    override fun setSelection(index: Int) {
        try {

            val maxLength = EditTextUtil.getMaxLength(this)

            if(maxLength == 0){
                super.setSelection(index)
            }else{
                // Example: with a limit of 10, index 15 selects 10, while index 7 passes through
                // unchanged.
                if (index <= maxLength) {
                    super.setSelection(index)
                }else{
                    super.setSelection(maxLength)
                }
            }
        } catch (e: Exception) {
            // On any failure the cursor falls back to the end of the current text, or to 0 when
            // the text is null.
            e.printStackTrace()
            super.setSelection(text?.length?:0)
        }

    }
}
