/*
 * Turns a dialog's confirm choice into room creation on the fragment: type 1 calls createRoom(0,
 * 1), type 2 calls createRoom(0, 0), and other types do nothing.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class CreateRoomDismissListener(private val fragment: ChatRoomListMineFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        when (type) {
            1 -> {
                fragment.createRoom(0, 1)
            }

            2 -> {
                fragment.createRoom(0, 0)
            }
        }
    }
}
