/*
 * Reacts to a dialog's confirm click by opening ChatCallInfoActivity for the chat activity's
 * conversation and peer user: type 1 passes 2 as the last argument, type 2 passes 0, and other
 * types do nothing.
 */
package pririzo.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment

import pririzo.hzy.app.chatcall.ChatCallInfoActivity

class ChatCallDismissListener(private val chatActivity: ChatActivityCustom) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int) {
        if (type == 1) {
            ChatCallInfoActivity.newInstance(chatActivity.mContext, chatActivity.conversationId.toInt(), chatActivity.toUserInfo, 2)
        }

        else if (type == 2) {
            ChatCallInfoActivity.newInstance(chatActivity.mContext, chatActivity.conversationId.toInt(), chatActivity.toUserInfo, 0)
        }
    }
}
