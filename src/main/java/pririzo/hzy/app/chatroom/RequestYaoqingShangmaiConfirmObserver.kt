/*
 * Handles the response to a request from UserInfoDialogFragment: each outcome hides the loading
 * indicator and runs BaseRequestUtil's shared error or success handling, and success also shows
 * the server message as a centred toast and closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RequestYaoqingShangmaiConfirmObserver(private val fragment: UserInfoDialogFragment, activity: BaseActivity) :
    HttpObserver<JPushBean>(activity) {

    override fun error(errorInfo: String?) {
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
            // Only an added fragment gets these UI updates; mContext is cast to Activity for the
            // toast, which throws ClassCastException if it is not one.
            fragment.isAdded -> {
                fragment.showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                ((mContext) as Activity).showToastCenterText(t.msg)
                fragment.dismiss()
            }
        }
    }
}
