/*
 * Handles the reply to a blacklist request for the user shown in a UserInfoDialogFragment. On
 * success it shows the server message and sets the fragment's isShield to 1;
 * InitViewConfirmListener reads that flag to choose between joining and removing next time. Errors
 * go to the shared handler.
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
 * 拉黑
 */
internal class JoinBlacklistObserver(
    private val fragment: UserInfoDialogFragment,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        if (fragment.activity == null || !fragment.isAdded) return
        BaseRequestUtil.nextInfoCommon(mContext,fragment,null,1)
        (mContext as Activity).showToastCenterText(t.msg)
        fragment.isShield=1
    }

    override fun error(errorInfo: String) =
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null, 1)
}
