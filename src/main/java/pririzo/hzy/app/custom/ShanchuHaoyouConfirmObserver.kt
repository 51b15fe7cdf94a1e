/*
 * Handles the response of a request made from ChatActivityCustom. On success it runs the shared
 * success handling, shows the server's msg as a centered toast and sets isFriend to 0. On error it
 * only runs the shared error handling.
 */
package pririzo.hzy.app.custom

import android.app.Activity
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ShanchuHaoyouConfirmObserver(private val custom: ChatActivityCustom, activity: BaseActivity) :
    HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, custom, null, 1)
        (mContext as Activity).showToastCenterText(t.msg)
        // isFriend is reset only on success, so a failed request leaves the screen's previous
        // value unchanged.
        custom.isFriend = 0
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, null, 1)
    }

}
