/*
 * Handles the server reply to a request that makes a chat room user an admin. It is tied to one
 * UserInfoDialogFragment and the PersonInfoBean that fragment shows. On success it marks the bean
 * as admin and has the fragment reload. On failure it passes the error to the shared handler.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

internal class AddAdminObserver(
    private val fragment: UserInfoDialogFragment,
    private val info: PersonInfoBean,
    activity: BaseActivity
) : HttpObserver<Any>(activity) {
    override fun next(t: BaseResponse<Any>) {
        // Returns without doing anything if the fragment was detached before the reply came back,
        // so a closed dialog is never touched.
        if (fragment.activity == null || !fragment.isAdded) return
        BaseRequestUtil.nextInfoCommon(mContext,fragment,null,1)
        (mContext as Activity).showToastCenterText(t.msg)
        info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin = 1
        fragment.requestData()
    }
    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null, 1)
    }
}
