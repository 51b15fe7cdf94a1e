/*
 * Handles the reply to a message sent from one row of a ShejiaoListFragment. On success it shows a
 * fixed centred toast, sets that row's chatBtnType to 1 and redraws it; on failure it toasts the
 * error text.
 */
package pririzo.hzy.app.shejiao

import android.app.Activity

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.showToast

class SendChatContentObserver(private val info: DataInfoBean, private val fragment : ShejiaoListFragment,private val pos : Int, activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {

    override fun next(t: BaseResponse<ChatInfoBean>) {
        showToastCenterText(mContext as Activity?, "已向对方打招呼")
        info.chatBtnType = 1
        // pos must still point at the row that holds info, or a different row is redrawn; if the
        // adapter is null, nothing is redrawn.
        fragment.mAdapter?.notifyItemChanged(pos)
    }

    override fun error(errorInfo: String?) {
        showToast(mContext as Activity?, errorInfo)
    }

}
