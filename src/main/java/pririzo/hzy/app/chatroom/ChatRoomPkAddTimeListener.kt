/*
 * Dialog confirm handler that calls requestAddPkTime with a fixed 5 on the held ChatRoomFragment.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomPkAddTimeListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.requestAddPkTime(5)
    }
}
