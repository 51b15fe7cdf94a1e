package hzy.app.networklibrary.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import hzy.app.networklibrary.R
import org.greenrobot.eventbus.EventBus

/**
 * The message input. addAtSpan inserts an "@name " mention that is coloured, remembers the user
 * id, and is deleted as a whole; a back press while typing posts BackPressedEvent.
 */
open class MsgEditText @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : EditTextApp(mContext, attributeSet) {

    /** Posted when back is pressed while the keyboard belongs to this field. */
    class BackPressedEvent

    /** Marks one mention; userId is the mentioned user's id. */
    class AteSpan(color: Int, val userId: String) : ForegroundColorSpan(color)

    /**
     * Inserts ateValue + ateName and a space at the cursor. An ateValue typed just before the
     * cursor (the "@" that opened the user list) is replaced rather than doubled.
     */
    fun addAtSpan(ateValue: String?, ateName: String?, ateId: String?) {
        val editable = text ?: return
        val value = ateValue ?: ""
        val mention = value + (ateName ?: "")
        var start = Math.max(0, selectionStart)
        val end = Math.max(start, selectionEnd)
        if (value.isNotEmpty() && start >= value.length && start == end &&
            editable.subSequence(start - value.length, start).toString() == value &&
            editable.getSpans(start - value.length, start, AteSpan::class.java).isEmpty()
        ) {
            start -= value.length
        }
        editable.replace(start, end, "$mention ")
        editable.setSpan(
            AteSpan(resources.getColor(R.color.main_color), ateId ?: ""),
            start, start + mention.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSelection(Math.min(editable.length, start + mention.length + 1))
    }

    /**
     * The ids of the mentions still in the text, in text order, joined by commas ("" if none).
     */
    fun getUserIdString(): String {
        val editable = text ?: return ""
        return editable.getSpans(0, editable.length, AteSpan::class.java)
            .sortedBy { editable.getSpanStart(it) }
            .filter { it.userId.isNotEmpty() }
            .joinToString(",") { it.userId }
    }

    /**
     * With the cursor right after (or inside) a mention, deletes the whole mention. Returns
     * whether it did.
     */
    private fun deleteMention(): Boolean {
        val editable: Editable = text ?: return false
        val start = selectionStart
        if (start <= 0 || start != selectionEnd) return false
        val span = editable.getSpans(start - 1, start, AteSpan::class.java).firstOrNull() ?: return false
        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)
        if (spanStart < 0 || start <= spanStart || start > spanEnd) return false
        editable.removeSpan(span)
        editable.delete(spanStart, spanEnd)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteMention()) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            EventBus.getDefault().post(BackPressedEvent())
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                if (beforeLength == 1 && afterLength == 0 && deleteMention()) return true
                return super.deleteSurroundingText(beforeLength, afterLength)
            }

            override fun sendKeyEvent(event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL && deleteMention()) {
                    return true
                }
                return super.sendKeyEvent(event)
            }
        }
    }
}
