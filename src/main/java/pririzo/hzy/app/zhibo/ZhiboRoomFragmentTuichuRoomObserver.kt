/*
 * Both callbacks are empty, so the leave-room response triggers nothing; false is passed as
 * HttpObserver's second constructor argument.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 退出房间
 */
class ZhiboRoomFragmentTuichuRoomObserver(activity: BaseActivity) : HttpObserver<JPushBean>(activity, false) {

    override fun next(t: BaseResponse<JPushBean>) {
    }

    override fun error(errorInfo: String?) {
    }
}
