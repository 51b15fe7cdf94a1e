/*
 * Handles the server reply to a confirmation request sent from the chat room fragment. Success
 * runs the shared success handling and then toasts the server message, and failure runs the shared
 * error handling; both pass null and 1.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class KaishiPkConfirmObserver(private val chatRoomFragment: ChatRoomFragment, context: BaseActivity) : HttpObserver<Any>(context) {
    override fun next(t: BaseResponse<Any>) {
        //取消显示 loading
        BaseRequestUtil.nextInfoCommon(mContext, chatRoomFragment, null, 1)

        // The toast text comes straight from the response message, so the server decides what the
        // user reads.
        mContext.showToastCenterText(t.msg)
    }

    override fun error(errorInfo: String?) {
        //取消显示 loading
        BaseRequestUtil.errorInfoCommon(mContext, chatRoomFragment, errorInfo, null, 1)
    }
}
