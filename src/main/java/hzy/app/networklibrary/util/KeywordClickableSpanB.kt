/*
 * Behaves like KeywordClickableSpanA: a click that is not a fast repeat posts a
 * ClickLinkTextViewEvent with iid and keyword[position], where position must be a valid index.
 */
package hzy.app.networklibrary.util

import android.view.View

import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.view.MyClickableSpan

class KeywordClickableSpanB(
    private var eventType: String,
    private var iid: Int,
    private var keyword: Array<String>,
    private var position: Int
) : MyClickableSpan() {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        val clickLinkTextViewEvent = ClickLinkTextViewEvent(eventType)
        clickLinkTextViewEvent.objectId = iid
        clickLinkTextViewEvent.name = keyword[position]
        EventBusUtil.post(clickLinkTextViewEvent)
    }
}
