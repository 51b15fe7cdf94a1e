/*
 * Forwards text confirmed in a dialog to ChatRoomFragment.requestSendToutiaoMsg, passing it
 * through unchanged.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

internal class RequestToutiaoMsgListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        fragment.requestSendToutiaoMsg(content)
    }
}
