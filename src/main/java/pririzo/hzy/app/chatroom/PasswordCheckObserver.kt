/*
 * Handles the reply to a chat room entry request. On success it opens the room directly or shows a
 * password dialog that is handed the returned string; on failure it shows the error as a centered
 * toast.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import pririzo.hzy.app.mine.InputPasswordDialogFragment

class PasswordCheckObserver(
    private val fragment: ChatRoomListMineFragment,
    private val info: DataInfoBean,
    activity: BaseActivity,
) : HttpObserver<String?>(activity) {
    override fun next(t: BaseResponse<String?>) {
        // Runs first on both paths, matching error, before any screen or dialog is opened.
        BaseRequestUtil.nextInfoCommon(mContext, fragment)
        // A non-empty response means the room is password protected
        if (t.data.isNullOrEmpty()) {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
        } else {
            val inputPasswordDialogFragment = InputPasswordDialogFragment.newInstance(info)
            inputPasswordDialogFragment.mOnDismissListener =
                PasswordDismissListener(t.data.orEmpty(), this, info)
            val fragmentManager = mContext.supportFragmentManager
            inputPasswordDialogFragment.show(
                fragmentManager,
                InputPasswordDialogFragment::class.java.name
            )
        }
    }


    override fun error(errorInfo: String?) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment)
        // errorInfo may be null.
        mContext.showToastCenterText(errorInfo)
    }
}
