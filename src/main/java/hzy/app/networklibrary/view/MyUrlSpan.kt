package hzy.app.networklibrary.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable link drawn in textColor without an underline.
 */
open class MyUrlSpan(private val textColor: Int) : ClickableSpan() {

    override fun onClick(view: View) {}

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textColor
        ds.isUnderlineText = false
    }
}
