/*
 * On confirm, passes the fragment's join invitation id and 1 to requestChuliYaoyueLiwu.
 */
package pririzo.hzy.app.video

import hzy.app.networklibrary.base.BaseDialogFragment

class ChuliYaoyueDismissListener(private val fragment: TxVideoPlayFragment) : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick() {
        // Throws if joinInvitationInfo is null at confirm time.
        fragment.requestChuliYaoyueLiwu(fragment.joinInvitationInfo!!.id.toInt(), 1)
    }
}
