/*
 * Shows a tip image when the reply's status is non-zero and hides it on error. A click opens a
 * BangdanListDialogFragment built from the chat room fragment's current room state. All of that
 * state is read when the click happens, not when the reply arrives.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import pririzo.hzy.app.R

class ZhouxingbangObserver(var chatRoomFragment: ChatRoomFragment, context: BaseActivity): HttpObserver<KindInfoBean>(context) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        val info = t.data
        val status = info?.status?:0
        chatRoomFragment.mView.findViewById<ImageView>(R.id.zhouxingbang_tip_img).visibility = if(status == 0) View.GONE else View.VISIBLE
        chatRoomFragment.mView.findViewById<ImageView>(R.id.zhouxingbang_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val chatRoomId: Int = chatRoomFragment.getObjectId()
            // The value is 0 only when isHost and isGuanfang both return 0. For example, host 0
            // with guanfang 1 gives 1.
            val isMicTemp = if (chatRoomFragment.isHost() == 0 && chatRoomFragment.isGuanfang() == 0) 0 else 1
            val isAdminTemp: Int = chatRoomFragment.isAdmin()
            val isEmceeTemp: Int = chatRoomFragment.isEmcee()
            val hostUserId: Int = chatRoomFragment.getHostUserId()
            val chatRoomInfo = chatRoomFragment.getChatRoomInfo()
            // Falls back to 0 if the room info, its details or the count is null.
            val onlineUserCount = chatRoomFragment.getChatRoomInfo()?.chatRoomDetails?.onlineUserCount?:0
            // The constants 0, true and 2 are passed as they are, with the fragment values in the
            // argument order the factory expects.
            BangdanListDialogFragment.newInstance(
                chatRoomId, 0, isMicTemp, isAdminTemp, isEmceeTemp, hostUserId,
                chatRoomInfo, onlineUserCount, true, 2
            )
                .show(mContext.supportFragmentManager, BangdanListDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        chatRoomFragment.mView.findViewById<ImageView>(R.id.zhouxingbang_tip_img).visibility = View.GONE
    }
}
