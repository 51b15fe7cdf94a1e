/*
 * Dialog confirm handler whose only action is calling requestJieshuPaimai on the held
 * ChatRoomFragment.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomPkAuctionEndListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.requestJieshuPaimai()
    }
}
