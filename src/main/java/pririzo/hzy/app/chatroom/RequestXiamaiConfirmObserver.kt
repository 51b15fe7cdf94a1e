/*
 * Handles the response to a request started from UserInfoDialogFragment: both outcomes first hide
 * the fragment's loading indicator and then run BaseRequestUtil's shared error or success
 * handling, and success also toasts the server message and dismisses the dialog.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RequestXiamaiConfirmObserver(private val fragment:UserInfoDialogFragment, activity: BaseActivity) :
    HttpObserver<JPushBean>(activity) {

    override fun error(errorInfo: String?) {
        // Nothing runs once the fragment has lost its activity or is not added, so no UI is
        // touched after the dialog is gone.
        when {
            fragment.activity == null -> {
                return
            }
            fragment.isAdded -> {
                fragment.showDialogLoading(false)
                BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
            }
        }

    }

    override fun next(t: BaseResponse<JPushBean>) {
        when {
            fragment.activity == null -> {
                return
            }
            fragment.isAdded -> {
                fragment.showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                ((mContext) as Activity).showToastCenterText(t.msg)
                fragment.dismiss()
            }
        }
    }
}
