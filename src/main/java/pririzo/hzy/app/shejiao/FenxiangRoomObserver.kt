/*
 * Handles the reply to a request to share a post into an in-app chat. On success it runs the
 * shared success handler, shows the tip text passed in, and reports the share. On failure it
 * passes the error to the shared error handler.
 */
package pririzo.hzy.app.shejiao

import android.app.Activity
import android.content.Context

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.getUserId

class FenxiangRoomObserver(private val tipStr: String, private val dongtaiInfo: DataInfoBean, activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity){
    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, mContext as BaseView?, null, 1)
        showToastCenterText(mContext as Activity?, tipStr)
        // Reports the share with the post id and the current user id; the final label string is
        // passed through unchanged.
        mContext.shareResult(dongtaiInfo.postId, getUserId(mContext as Context?), 1, "应用内好友")
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, mContext as BaseView?, errorInfo, null, 1)
    }

}
