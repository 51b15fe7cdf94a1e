/*
 * Clickable text span that, on a tap, posts a ClickLinkTextViewEvent carrying eventType, name and
 * id through EventBusUtil for some subscriber to handle.
 */
package hzy.app.networklibrary.util

import android.view.View

import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.view.MyClickableSpan

/**
 * 点击文字中的用户信息
 */
class ClickableUserInfoSpan(
    private val id: Int,
    private val eventType: String,
    private val name: String?
) : MyClickableSpan() {
    override fun onClick(widget: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // An id of 0 posts nothing, so the tap is ignored.
        if (id != 0) {
            LogUtil.show("=====MyClickableSpan", "matcher")
            val event = ClickLinkTextViewEvent(eventType)
            event.name = name
            event.objectId = id
            EventBusUtil.post(event)
        }
    }
}
