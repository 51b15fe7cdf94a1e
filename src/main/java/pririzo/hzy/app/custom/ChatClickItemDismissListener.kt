/*
 * Uses the same mapping as the call dismiss listener: a confirm click of type 1 opens
 * ChatCallInfoActivity with 2 as its last argument, and type 2 opens it with 0, using the
 * activity's conversation id and peer user; other types are ignored.
 */
package pririzo.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment

import pririzo.hzy.app.chatcall.ChatCallInfoActivity

class ChatClickItemDismissListener(private val chatActivity: ChatActivityCustom) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int) {
        if (type == 1) {
            ChatCallInfoActivity.newInstance(chatActivity.mContext, chatActivity.conversationId.toInt(), chatActivity.toUserInfo, 2)
        }

        else if (type == 2) {
            ChatCallInfoActivity.newInstance(chatActivity.mContext, chatActivity.conversationId.toInt(), chatActivity.toUserInfo, 0)
        }
    }
}
