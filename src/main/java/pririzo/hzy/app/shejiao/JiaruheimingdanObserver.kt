/*
 * Handles the reply to a request that returns a JPushBean. Both outcomes go through the shared
 * request handlers, using the given view instead of the activity as the view to update. On success
 * it also shows the server's own message in a centred toast.
 */
package pririzo.hzy.app.shejiao

import android.app.Activity

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class JiaruheimingdanObserver(private val fragment : BaseView, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView?, null, 1)
        showToastCenterText(mContext as Activity?, t.msg)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView?, errorInfo, null, 1)
    }


}
