/*
 * On dialog confirm, runs the same steps as ChatRoomToutiaoPasswordOneListener: copies payload
 * fields into a new DataInfoBean for requestIsNeedPasswordToutiao.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomToutiaoPasswordTwoListener(private val info: JPushBean,private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        var mDataInfoBean = DataInfoBean()
        // Only frontPageChatRoomId, frontPageChatRoomType and the sender's headIcon are copied;
        // all other DataInfoBean fields keep their defaults.
        mDataInfoBean.chatRoomId = info.details.msgInfoVo.frontPageChatRoomId
        mDataInfoBean.chatRoomType = info.details.msgInfoVo.frontPageChatRoomType
        mDataInfoBean.avatarUrl = info.details.sendUserInfo.headIcon
        fragment.requestIsNeedPasswordToutiao(mDataInfoBean)
    }
}
