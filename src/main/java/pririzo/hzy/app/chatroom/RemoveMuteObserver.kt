/*
 * Handles the reply to a request that lifts a mute. Like MuteObserver, on success it shows the
 * server message and dismisses the dialog without changing fragment state. Errors go straight to
 * the shared handler with no attachment check.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 解除禁言
 */
internal class RemoveMuteObserver(
    private val fragment: UserInfoDialogFragment,
    activity: BaseActivity
) : HttpObserver<Any>(activity) {

    override fun next(t: BaseResponse<Any>) {
        if (fragment.activity == null || !fragment.isAdded) return
        BaseRequestUtil.nextInfoCommon(mContext,fragment,null,1)
        (mContext as Activity).showToastCenterText(t.msg)
        fragment.dismiss()
    }

    override fun error(errorInfo: String) =
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null, 1)
}
