/*
 * Link movement for TextViews that fires a ClickableSpan only on a short tap, so a long press on a
 * link can be handled by the TextView's own long-click handling. DOWN on a link records the time
 * and selects the link text. UP on a link clicks it only if it comes within the long-press
 * timeout. One shared instance is handed out by getInstance.
 */
package hzy.app.networklibrary.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * 链接点击：短按触发 ClickableSpan，长按不触发，便于 TextView 同时响应长按
 */
class LongClickAbleLinkMovementMethod : LinkMovementMethod() {

    /**
     * Holds the time of the last DOWN on a link. The instance is shared, so this value is whatever
     * the most recent DOWN on any TextView using it set.
     */
    private var downTime = 0L

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into text-layout coordinates by removing the padding and
            // adding the scroll offset, then finds the character under the finger.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // With a 500 ms timeout, a release after 300 ms clicks the first span at that
                    // offset. A release after 700 ms does nothing.
                    if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                        links[0].onClick(widget)
                    }
                } else {
                    downTime = System.currentTimeMillis()
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]))
                }
                // Consumes DOWN and UP on a link so the parent LinkMovementMethod does not also
                // click it.
                return true
            } else {
                // Clears any link selection when the touch is not on a link, then leaves the event
                // to LinkMovementMethod.
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        private val sInstance by lazy { LongClickAbleLinkMovementMethod() }

        @JvmStatic
        fun getInstance(): LongClickAbleLinkMovementMethod = sInstance
    }
}
