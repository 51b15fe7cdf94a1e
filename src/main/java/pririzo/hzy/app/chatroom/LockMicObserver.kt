/*
 * Handles the reply to a lock-mic request. Unlike the other observers here, it hides the
 * fragment's loading indicator on both success and error. On success it also closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 锁麦
 */
internal class LockMicObserver(
    private val fragment: UserInfoDialogFragment,
    activity: BaseActivity
) : HttpObserver<Any>(activity) {
    override fun next(t: BaseResponse<Any>) {
        if (fragment.activity == null || !fragment.isAdded) return
        fragment.showDialogLoading(false)
        BaseRequestUtil.nextInfoCommon(mContext,fragment,null,1)
        (mContext as Activity).showToastCenterText(t.msg)
        fragment.dismiss()
    }

    override fun error(errorInfo: String) {
        // The error path repeats the attachment check, so the loading indicator is only hidden on
        // a fragment that is still added.
        if (fragment.activity == null || !fragment.isAdded) return
        fragment.showDialogLoading(false)
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null, 1)
    }
}
