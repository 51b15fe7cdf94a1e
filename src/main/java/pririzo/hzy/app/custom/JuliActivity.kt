package pririzo.hzy.app.custom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.PersonInfoBean
import pririzo.hzy.app.chatcall.ChatCallInfoActivity

/**
 * Starts a one-to-one call with the chat partner: the call screen ChatCallInfoActivity in its
 * outgoing voice (0) or video (2) mode, as the chat's call dialogs start it.
 */
class JuliActivity {
    companion object {
        fun newInstanceFromVoice(mContext: BaseActivity, toUserInfo: PersonInfoBean?) {
            // Nothing is started before the partner's info has loaded.
            toUserInfo ?: return
            ChatCallInfoActivity.newInstance(mContext, toUserInfo.userId, toUserInfo, 0)
        }

        fun newInstanceFromVideo(mContext: BaseActivity, toUserInfo: PersonInfoBean?) {
            toUserInfo ?: return
            ChatCallInfoActivity.newInstance(mContext, toUserInfo.userId, toUserInfo, 2)
        }
    }
}
