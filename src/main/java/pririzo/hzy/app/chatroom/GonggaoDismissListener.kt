/*
 * Forwards the text confirmed in the dialog to the fragment's requestUpdateGonggao.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class GonggaoDismissListener(private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        fragment.requestUpdateGonggao(content)
    }
}
