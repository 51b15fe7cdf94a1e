/*
 * On dialog confirmation, calls the fragment's requestLianmaixuzhi with true and does nothing
 * else.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class LianmaixuzhiDialogListener(private val fragment: ZhiboRoomFragment) :
    BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        fragment.requestLianmaixuzhi(true)
    }
}
