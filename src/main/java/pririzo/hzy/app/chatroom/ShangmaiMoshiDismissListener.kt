/*
 * Passes the type from the dialog's confirm callback straight to the fragment's
 * requestUpdateShangmaiMoshi.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ShangmaiMoshiDismissListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        fragment.requestUpdateShangmaiMoshi(type)
    }
}
