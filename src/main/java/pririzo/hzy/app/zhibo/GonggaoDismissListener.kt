/*
 * A dismiss listener that passes the text confirmed in the dialog to the fragment's
 * requestUpdateGonggao.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class GonggaoDismissListener(private val fragment: ZhiboRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content:String) {
        fragment.requestUpdateGonggao(content)
    }
}
