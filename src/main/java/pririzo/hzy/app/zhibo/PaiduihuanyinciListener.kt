/*
 * Dismiss listener whose confirm handler receives the entered text and returns.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class PaiduihuanyinciListener : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
    }
}
