/*
 * When the dialog is confirmed, removes the voice signature: it clears the activity's signature
 * string and its three duration fields, calls the activity's timer cancel method and puts back the
 * empty-state texts.
 */
package pririzo.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class VoiceSignDismissListener(private val activity: UpdateUserInfoActivity):
    BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        activity.voiceSign = ""
        activity.voiceSignDuration = 0
        activity.voiceDurationTemp = 0
        activity.voiceDurationReal = 0
        activity.cancelTimerVoiceUtil()
        activity.findViewById<TextViewApp>(R.id.yuyin_text).setText("")
        activity.findViewById<TextViewApp>(R.id.yuyin_tip_text).setText("添加语音签名，让你更受关注")
        // With no signature left, the delete hint is hidden.
        activity.findViewById<TextViewApp>(
            R.id.delete_tip_text
        ).visibility = View.GONE
    }
}
