package hzy.app.networklibrary.view

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable part of a text that keeps the text's own colour and shows no underline.
 */
abstract class MyClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
