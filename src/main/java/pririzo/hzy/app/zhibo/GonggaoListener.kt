/*
 * Hands the text confirmed in a dialog to the fragment's requestUpdateGonggao call.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class GonggaoListener(private val fragment: ZhiboRoomFragment) :
    BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        fragment.requestUpdateGonggao(content)
    }
}
