/*
 * Handles the reply to a request that takes the shown user off the blacklist. On success it shows
 * the server message and resets the fragment's isShield to 0, so the next blacklist click in
 * InitViewConfirmListener sends a join request again. Errors go to the shared handler.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 解除拉黑
 */
internal class RemoveBlacklistObserver(
    private val fragment: UserInfoDialogFragment,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        if (fragment.activity == null || !fragment.isAdded) return
        BaseRequestUtil.nextInfoCommon(mContext,fragment,null,1)
        (mContext as Activity).showToastCenterText(t.msg)
        fragment.isShield=0
    }

    override fun error(errorInfo: String) =
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null, 1)
}
