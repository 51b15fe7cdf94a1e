/*
 * Handles the server reply for a chat-room list entry and decides how the room is opened. Success
 * and error both start with the same common step on the list fragment. If the reply carries a
 * password, a dialog asks for it and the room opens only when the typed text matches. Otherwise
 * the room opens at once. The room opens through the fragment's game request when isYouxi is set,
 * and through ChatRoomActivity otherwise.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.showToastCenterText
import pririzo.hzy.app.mine.InputPasswordDialogFragment

class NeedPasswordObserver(private var fragment:ChatRoomListFragment, private var info:DataInfoBean, activity: BaseActivity): HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        // Runs before the branch, so the fragment gets this handling whether or not a dialog
        // follows.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // A non-empty response is the room password, which must be entered before joining
        if (!t.data.isNullOrEmpty()) {
            val passwordDialog = InputPasswordDialogFragment.newInstance(info)
            passwordDialog.mOnDismissListener =
                    object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // Exact string match against the reply. Empty input never passes,
                            // because this branch runs only for a non-empty password.
                            if (content == t.data) {
                                if (fragment.isYouxi)
                                    fragment.requestUserInfoForGame(info.chatRoomId)
                                else
                                    ChatRoomActivity.newInstance(
                                            mContext,
                                            info.chatRoomId,
                                            0,
                                            info.chatRoomType
                                    )
                            } else {
                                (mContext as Activity).showToastCenterText("密码错误")
                            }
                        }
                    }
            passwordDialog.show(
                    mContext.supportFragmentManager,
                    InputPasswordDialogFragment::class.java.name
            )
        } else {
            // Same opening logic as the confirm callback, so changes to how rooms open must be
            // made in both places.
            if (fragment.isYouxi)
                fragment.requestUserInfoForGame(info.chatRoomId)
            else
                ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // Errors open nothing and only show the message.
        mContext.showToastCenterText(errorInfo)
    }
}
