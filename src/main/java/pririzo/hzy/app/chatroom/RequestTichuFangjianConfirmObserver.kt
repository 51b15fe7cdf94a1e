/*
 * Handles the response to a request started from UserInfoDialogFragment: failures go straight to
 * BaseRequestUtil.errorInfoCommon, while success, if the fragment is still added, runs the shared
 * success handling, toasts the server message and dismisses the dialog.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RequestTichuFangjianConfirmObserver(private val fragment: UserInfoDialogFragment, activity: BaseActivity) :
    HttpObserver<JPushBean>(activity) {
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

    override fun next(t: BaseResponse<JPushBean>) {
        when {
            // Detached fragments return early; a fragment that has an activity but is not added
            // matches no branch and is ignored.
            fragment.activity == null -> {
                return
            }
            fragment.isAdded -> {
                BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                ((mContext) as Activity).showToastCenterText(t.msg)
                fragment.dismiss()
            }
        }
    }
}
