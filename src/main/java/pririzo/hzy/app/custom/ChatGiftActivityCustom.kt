package pririzo.hzy.app.custom

import hzy.app.networklibrary.base.BaseActivity

/**
 * Opens the gift picker of a group chat; the group chat screen sends the chosen gift into its
 * conversation.
 */
class ChatGiftActivityCustom {
    companion object {
        fun newInstance(mContext: BaseActivity, conversationId: String) {
            if (mContext is ChatGroupActivityCustom && conversationId.isNotEmpty()) {
                mContext.sendGiftDialog()
            }
        }
    }
}
