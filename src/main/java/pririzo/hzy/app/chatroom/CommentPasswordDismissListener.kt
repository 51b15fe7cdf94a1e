/*
 * Handles the confirm action of the password dialog by comparing the typed text with the expected
 * password passed in as data.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

class CommentPasswordDismissListener(private val data: String, private val context: BaseActivity, private val info: DataInfoBean) : BaseDialogFragment.OnDismissListener {
    // Enters the chat room only when the typed password matches
    override fun onConfirmClick(content: String) {
        // Plain string equality, so case and trailing spaces must match exactly.
        if (content == data) {
            ChatRoomActivity.newInstance(context, info.chatRoomId, 0, info.chatRoomType)
        } else {
            context.showToastCenterText("密码错误")
        }
    }

}
