/*
 * Checks text entered in a dialog against a room's password: on a match it opens ChatRoomActivity
 * for the room in info, otherwise it shows a centered error toast.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

class PasswordDismissListener(private val password: String, private val owner: PasswordCheckObserver, private val info: DataInfoBean) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        // The check is exact, case-sensitive string equality, with no trimming of the entered
        // text.
        if (content == password) {
            ChatRoomActivity.newInstance(owner.mContext, info.chatRoomId, 0, info.chatRoomType)
        } else {
            owner.mContext.showToastCenterText("密码错误")
        }
    }

}
