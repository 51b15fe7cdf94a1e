/*
 * On a click that is not a fast repeat, logs and posts a ClickLinkTextViewEvent named by strtext
 * from start up to end, exclusive: for text abcdef with start 2 and end 5 the name is cde.
 */
package hzy.app.networklibrary.util

import android.view.View

import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.view.MyUrlSpan

class UrlClickSpan(
    private var strtext: CharSequence,
    private var start: Int,
    private var end: Int,
    private var eventType: String,
    textcolor: Int
) : MyUrlSpan(textcolor) {
    override fun onClick(view: View) {

        if (AppUtil.isFastClick()) return
        LogUtil.show("正则链接" + strtext.subSequence(start, end), "url")

        val clickLinkTextViewEvent = ClickLinkTextViewEvent(eventType)
        clickLinkTextViewEvent.name = strtext.subSequence(start, end).toString()
        EventBusUtil.post(clickLinkTextViewEvent)
    }
}
