package pririzo.hzy.app.custom

import android.content.Context

/**
 * Opens the red-packet screen (FahongbaoActivity) for a group chat. The sent packet comes back
 * tagged with the chat screen's hash code, which the group chat checks.
 */
class ChatRedpacketActivityCustom {
    companion object {
        fun newInstance(mContext: Context, conversationId: String, taskPosition: Int) {
            FahongbaoActivity.newInstance(mContext, conversationId, mContext.hashCode().toString(), true)
        }
    }
}
