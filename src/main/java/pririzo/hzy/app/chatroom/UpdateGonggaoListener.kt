/*
 * Forwards text confirmed in a dialog to ChatRoomFragment.requestUpdateGonggao, passing it through
 * unchanged.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

internal class UpdateGonggaoListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        fragment.requestUpdateGonggao(content)
    }
}
