/*
 * Handles the response of a password lookup for a chat room: non-empty data opens an input dialog
 * whose listener checks the password, otherwise the room opens at once; errors show a toast.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import pririzo.hzy.app.mine.InputPasswordDialogFragment

class CommentPasswordRequestObserver(mContext: BaseActivity, private val info: DataInfoBean) : HttpObserver<String?>(mContext) {

    // A non-empty result means the room is password protected
    override fun next(t: BaseResponse<String?>) {
        // Called first on both success and error with the same arguments; the cast needs mContext
        // to also implement BaseView.
        BaseRequestUtil.nextInfoCommon(mContext, mContext as BaseView, null, 1)
        val data = t.data
        if (null != data && data.length > 0) {
            val inputPasswordDialogFragment =
                    InputPasswordDialogFragment.newInstance(info)
            // The returned string becomes the password that the dialog's confirm text must equal.
            inputPasswordDialogFragment.mOnDismissListener = CommentPasswordDismissListener(data, mContext, info)
            inputPasswordDialogFragment.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.getName())
        } else {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
        }

    }

    override fun error(errorInfo: String?) {
        // On failure no room is opened; only errorInfo is shown.
        BaseRequestUtil.nextInfoCommon(mContext, mContext as BaseView, null, 1)
        mContext.showToastCenterText(errorInfo)
    }

}
