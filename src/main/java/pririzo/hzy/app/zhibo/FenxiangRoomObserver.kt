/*
 * Handles the reply to the room share request. When the reply carries a non-empty share URL, it
 * stores that URL globally and opens the room share dialog. The dialog's listener is given the
 * room fragment and this observer, so later share choices act on the same room and activity.
 */
package pririzo.hzy.app.zhibo

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver

import pririzo.hzy.app.chatroom.RoomFenxiangDialogFragment

internal class FenxiangRoomObserver(private val roomFragment: ZhiboRoomFragment, activity: BaseActivity) : HttpObserver<KindInfoBean>(activity) {

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, mContext as BaseView, errorInfo, null, 1)
    }

    override fun next(t: BaseResponse<KindInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, mContext as BaseView, null, 1)
        t.data?.run {
            // A missing or empty URL opens no dialog, but nextInfoCommon has already run for every
            // successful reply.
            if (!shareUrl.isNullOrEmpty()) {
                // Stored globally because FenxiangShareDismissListener reads this value when the
                // user picks a share target.
                Constant.YAOQING_SHARE_URL_ROOM = shareUrl ?: ""
                val fragment = RoomFenxiangDialogFragment.newInstance()
                // The observer is passed so the share listener can reuse its mContext as the host
                // activity.
                fragment.mOnDismissListener = FenxiangShareDismissListener(fragment, roomFragment, this@FenxiangRoomObserver)
                fragment.show(mContext.supportFragmentManager, RoomFenxiangDialogFragment::class.java.name)
            }
        }
    }
}
