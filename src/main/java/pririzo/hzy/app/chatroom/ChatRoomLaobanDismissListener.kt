/*
 * When the dialog's confirm is clicked, asks the fragment to run its password check for the PK
 * opponent's room. Nothing happens if the room info, its pkInfo or the target room is null.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomLaobanDismissListener(private val fragment: ChatRoomFragment):BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick() {
        val chatRoomInfo = fragment.getChatRoomInfo()
        val pkInfo = chatRoomInfo?.pkInfo
        if (chatRoomInfo != null && pkInfo != null ) {
            val toChatRoomInfo = pkInfo.toChatRoomInfo
            if (toChatRoomInfo != null) {
                fragment.requestIsNeedPasswordToutiao(toChatRoomInfo)
            }
        }
    }
}
