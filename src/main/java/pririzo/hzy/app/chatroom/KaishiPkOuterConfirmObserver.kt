/*
 * Handles the reply to one request made from ChatRoomFragment. On success it passes the fragment
 * to BaseRequestUtil.nextInfoCommon and then shows the server's msg centred. On failure it hands
 * the error text to BaseRequestUtil.errorInfoCommon.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class KaishiPkOuterConfirmObserver constructor(private val fragment: ChatRoomFragment, baseContext: BaseActivity) : HttpObserver<Any>(baseContext) {


    override fun next(t: BaseResponse<Any>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        (mContext as Activity).showToastCenterText(t.msg)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
