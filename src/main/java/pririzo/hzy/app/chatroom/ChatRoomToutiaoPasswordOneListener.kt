/*
 * On dialog confirm, builds a fresh DataInfoBean from the push payload and passes it to the
 * fragment's requestIsNeedPasswordToutiao.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomToutiaoPasswordOneListener(private val info: JPushBean,private val fragment: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        var mDataInfoBean = DataInfoBean()
        // The payload must carry details, msgInfoVo and sendUserInfo, since these are read
        // directly; only room id, room type and head icon are copied.
        mDataInfoBean.chatRoomId = info.details.msgInfoVo.frontPageChatRoomId
        mDataInfoBean.chatRoomType = info.details.msgInfoVo.frontPageChatRoomType
        mDataInfoBean.avatarUrl = info.details.sendUserInfo.headIcon
        fragment.requestIsNeedPasswordToutiao(mDataInfoBean)
    }
}
