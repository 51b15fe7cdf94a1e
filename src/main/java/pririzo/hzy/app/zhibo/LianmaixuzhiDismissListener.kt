/*
 * The confirm callback calls the fragment's requestLianmaixuzhi with true and passes no dialog
 * text.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class LianmaixuzhiDismissListener(private val fragment: ZhiboRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.requestLianmaixuzhi(true)
    }
}
