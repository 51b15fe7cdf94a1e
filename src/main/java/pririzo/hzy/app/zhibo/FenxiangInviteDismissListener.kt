/*
 * Passes a friend confirmed in the friend-list dialog back to the room fragment, which then
 * requests a room share for that user.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

internal class FenxiangInviteDismissListener(private val roomFragment: ZhiboRoomFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(info: BaseDataBean) {
        // Any other bean type is ignored, and no request is made.
        if (info is PersonInfoBean)
            roomFragment.requestFenxiangRoom(info.userId)
    }
}
