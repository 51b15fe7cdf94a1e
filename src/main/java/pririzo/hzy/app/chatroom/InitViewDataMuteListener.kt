/*
 * On confirm, has the fragment run its close-mic flow for this user, with a prompt that quotes the
 * user's nickname and the action label.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 闭麦确认事件
 */
internal class InitViewDataMuteListener(
    private val fragment: UserInfoDialogFragment,
    private val info: PersonInfoBean
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() =
        fragment.requestBimaikaimai("确定把“" + info.nickname + "”闭麦吗？", "闭麦", info)
}
