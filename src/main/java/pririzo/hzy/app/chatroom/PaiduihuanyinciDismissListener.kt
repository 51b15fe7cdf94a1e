/*
 * Dismiss listener whose confirm callback ignores the entered text and does nothing.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class PaiduihuanyinciDismissListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {

    }
}
