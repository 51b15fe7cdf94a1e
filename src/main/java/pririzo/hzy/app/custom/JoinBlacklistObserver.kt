/*
 * Handles the response to the blacklist request. On success it runs the common success helper,
 * shows the server message as a toast and sets the activity's isShield to 1. On failure only the
 * common error helper runs.
 */
package pririzo.hzy.app.custom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class JoinBlacklistObserver(private val chatActivity: ChatActivityCustom, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)

        showToastCenterText(mContext, t.msg)

        // isShield changes only after success, so a failed request leaves the screen's shield
        // state as it was.
        chatActivity.isShield = 1
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, null, 1)
    }
}
