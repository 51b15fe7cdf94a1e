/*
 * On confirm, calls the fragment's requestUpdateGongpingStatus, then hideOrShowMoreInfoLayout with
 * 4, in that order.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class GongpingDismissListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.requestUpdateGongpingStatus()
        fragment.hideOrShowMoreInfoLayout(4)
    }
}
