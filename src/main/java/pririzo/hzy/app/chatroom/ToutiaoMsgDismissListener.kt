/*
 * Passes text confirmed in a dialog straight to the fragment's requestSendToutiaoMsg.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ToutiaoMsgDismissListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        fragment.requestSendToutiaoMsg(content)
    }
}
