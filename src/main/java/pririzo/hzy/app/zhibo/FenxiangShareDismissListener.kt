/*
 * Acts on the option chosen in the room share dialog. Types 1 and 2 share the stored room URL to a
 * WeChat chat or to Moments, with a title built from the host's nickname and the room avatar. Type
 * 3 opens a friend-list dialog, and a confirmed pick there triggers a room share request for that
 * friend. Any other type does nothing.
 */
package pririzo.hzy.app.zhibo

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.shareContent

import pririzo.hzy.app.chatroom.HaoyouListDialogFragment
import pririzo.hzy.app.chatroom.RoomFenxiangDialogFragment

internal class FenxiangShareDismissListener(private val fenxiangDialog: RoomFenxiangDialogFragment,
                                            private val roomFragment: ZhiboRoomFragment,
                                            private val observer: FenxiangRoomObserver) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int) {
        when (type) {
            // share to a WeChat chat
            1 -> {
                // If the room info, details, host or nickname is null, the title gets an empty
                // name instead of failing.
                val title = "欢迎来听，约大师艺术家${roomFragment.chatRoomInfo?.chatRoomDetails?.hostUserInfo?.nickname
                        ?: ""}正在直播…"
                shareContent(observer.mContext, SHARE_MEDIA.WEIXIN, Constant.YAOQING_SHARE_URL_ROOM, title, "命中贵人的齿轮，从这里开始转动", roomFragment.chatRoomInfo?.chatRoomDetails?.avatarUrl
                        ?: "", false, 0, 0, 2)
            }
            // share to WeChat Moments
            2 -> {
                val title = "欢迎来听，约大师艺术家${roomFragment.chatRoomInfo?.chatRoomDetails?.hostUserInfo?.nickname
                        ?: ""}正在直播…"
                // Moments reuses the title as the description, unlike the fixed description used
                // in the chat share.
                shareContent(observer.mContext, SHARE_MEDIA.WEIXIN_CIRCLE, Constant.YAOQING_SHARE_URL_ROOM, title, title, roomFragment.chatRoomInfo?.chatRoomDetails?.avatarUrl
                        ?: "", false, 0, 0, 2)
            }
            // pick a friend to invite
            3 -> {
                fenxiangDialog.clearAlpha = false
                // The friend list is built for this room's objectId.
                val fragment = HaoyouListDialogFragment.newInstance(roomFragment.objectId)
                fragment.mOnDismissListener = FenxiangInviteDismissListener(roomFragment)
                fragment.show(observer.mContext.supportFragmentManager, HaoyouListDialogFragment::class.java.name)
            }
        }
    }
}
