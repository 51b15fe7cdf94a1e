/*
 * Checks the text entered in a dialog against the expected string data. On an exact match it opens
 * ChatRoomActivity for info's room; any mismatch shows a centered toast instead.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

class PasswordToutiaoDismissListener(private val data: String, private val observer: NeedPasswordToutiaoObserver, private val info: DataInfoBean) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        // This is plain String equality, so case and surrounding spaces must match.
        if (content == data) {
            ChatRoomActivity.newInstance(observer.mContext, info.chatRoomId, 2, info.chatRoomType)
        } else {
            (observer.mContext as Activity).showToastCenterText("密码错误")
        }
    }

}
