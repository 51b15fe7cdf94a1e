/*
 * Completes a request whose outcome is ignored: both callbacks are empty. Unlike the other
 * observers here, it passes false as the second HttpObserver argument.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class TuichuRoomObserver constructor(baseContext: BaseActivity) : HttpObserver<JPushBean>(baseContext, false) {

    override fun next(t: BaseResponse<JPushBean>) {
        // 不需要处理退出房间的响应
    }

    override fun error(errorInfo: String?) {
        // 不需要处理退出房间的错误
    }
}
