/*
 * Dialog confirm handler whose only action is calling requestTuichuPkOuter2v2 on the held
 * ChatRoomFragment.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomPkQuitOuter2v2Listener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.requestTuichuPkOuter2v2()
    }
}
