/*
 * On dialog confirmation, copies the target chat room id and room type from the push payload's
 * message info, plus the sender's avatar, into a new DataInfoBean.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean

class ToutiaoPasswordDismissListener(private val info: JPushBean, private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        val dataInfoBean = DataInfoBean().apply {
            chatRoomId = info.details.msgInfoVo.frontPageChatRoomId
            chatRoomType = info.details.msgInfoVo.frontPageChatRoomType
            avatarUrl = info.details.sendUserInfo.headIcon
        }
        // The fragment then receives this bean through requestIsNeedPasswordToutiao.
        fragment.requestIsNeedPasswordToutiao(dataInfoBean)
    }
}
