/*
 * Handles the share dialog's confirm click by the type it reports. Types 1 and 2 share the room
 * invite link through the Umeng shareContent helper to WeChat friends or moments. Type 3 opens a
 * friend picker and asks chatRoomFragment to send the room to the chosen user, and any other type
 * does nothing.
 */
package pririzo.hzy.app.chatroom

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.shareContent

/**
 * 聊天室-分享房间点击监听
 */
class FenxiangRoomListener(private val fragment: RoomFenxiangDialogFragment, private val chatRoomFragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener{

    override fun onConfirmClick(type: Int) {
        // Room name and avatar fall back to empty strings when chatRoomInfo or its details are
        // null; the moments branch swaps the title and text compared with the friend branch.
        if(type==1){
            //微信好友
            chatRoomFragment.mContext.shareContent(SHARE_MEDIA.WEIXIN, Constant.YAOQING_SHARE_URL_ROOM, "邀请你加入房间", "${getName(chatRoomFragment.mContext)}邀请你加入房间${chatRoomFragment.chatRoomInfo?.chatRoomDetails?.name ?: ""}", chatRoomFragment.chatRoomInfo?.chatRoomDetails?.avatarUrl ?: "")
        }else if(type==2){
            //朋友圈
            chatRoomFragment.mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, Constant.YAOQING_SHARE_URL_ROOM, "${getName(chatRoomFragment.mContext)}邀请你加入房间${chatRoomFragment.chatRoomInfo?.chatRoomDetails?.name ?: ""}", "邀请你加入房间", chatRoomFragment.chatRoomInfo?.chatRoomDetails?.avatarUrl ?: "")
        }else if(type==3){
            //站内分享
            fragment.clearAlpha=false
            // This local fragment shadows the constructor's dialog, which just had clearAlpha
            // turned off.
            val fragment = HaoyouListDialogFragment.newInstance(chatRoomFragment.objectId)
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                // Only a PersonInfoBean result triggers the share request, using its userId; other
                // BaseDataBean types are ignored.
                override fun onConfirmClick(info: BaseDataBean) {
                    if(info is PersonInfoBean){
                        chatRoomFragment.requestFenxiangRoom(info.userId)
                    }
                }
            }
            fragment.show(chatRoomFragment.mContext.supportFragmentManager, HaoyouListDialogFragment::class.java.name)
        }
    }

}
