/*
 * Handles the response of a blacklist request. On success it runs the shared success handling
 * against the list fragment and shows the server message centred; on failure it runs the shared
 * error handling. The fragment must implement BaseView, or the casts throw.
 */
package pririzo.hzy.app.faxian

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class JoinBlacklistObserver(private val fragment: DongtaiListFragment,
                            activity: BaseActivity
) : HttpObserver<JPushBean>(activity){
    override fun next(t: BaseResponse<JPushBean>) {
        // The same trailing argument, 1, is passed to both the success and error handlers so the
        // two paths stay consistent.
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null, 1)
        mContext.showToastCenterText(t.msg)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView, errorInfo, null, 1)
    }

}
