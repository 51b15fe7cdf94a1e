/*
 * Handles the result of sending a greeting from a post. On success it shows a centred
 * confirmation, sets the post's chatBtnType to 1 and redraws only that row. On failure it shows
 * the error text as a toast.
 */
package pririzo.hzy.app.faxian

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

class SendChatContentObserver(
        private val info: DataInfoBean,
        private val fragment: DongtaiListFragment,
        private val pos: Int,
        activity: BaseActivity
        ) : HttpObserver<ChatInfoBean>(activity){
    override fun next(t: BaseResponse<ChatInfoBean>) {
        mContext.showToastCenterText("已向对方打招呼")
        info.chatBtnType = 1
        // pos must still be the bean's adapter position, because only that row is rebound to show
        // the new button state.
        fragment.mAdapter?.notifyItemChanged(pos)
    }

    override fun error(errorInfo: String?) {
        mContext.showToast(errorInfo)
    }
}
