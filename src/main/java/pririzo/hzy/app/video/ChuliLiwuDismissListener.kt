/*
 * Dialog callback whose confirm passes the fragment's current gift id and 1 to
 * requestChuliYaoyueLiwu.
 */
package pririzo.hzy.app.video

import hzy.app.networklibrary.base.BaseDialogFragment

class ChuliLiwuDismissListener(private val fragment: TxVideoPlayFragment) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.requestChuliYaoyueLiwu(fragment.giftInfo!!.id.toInt(), 1)
    }

    /**
     * Dismissing the dialog sends no request.
     */
    override fun onDismissClick() {

    }
}
