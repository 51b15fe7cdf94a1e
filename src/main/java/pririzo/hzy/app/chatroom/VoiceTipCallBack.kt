/*
 * Ends a seat's voice indicator when the delay from ExecutorObj fires. The running ViewAnimator is
 * kept in the tag of voice_tip_view. This callback cancels that animator, clears the tag, drops
 * the executor reference from the PersonInfoBean and resets isVoiceing to 0. It then recomputes
 * the visibility of the three tip views from the bean's flags.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import pririzo.hzy.app.R

internal class VoiceTipCallBack(private val mRootView: View, private val info: PersonInfoBean) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Cancelling before the tag is cleared matters, because once the tag is null nothing here
        // can reach the animator.
        if (mRootView.findViewById<View>(R.id.voice_tip_view)?.getTag() != null && mRootView.findViewById<View>(R.id.voice_tip_view)?.getTag() is ViewAnimator) {
            ((mRootView.findViewById<View>(R.id.voice_tip_view)?.getTag()) as? ViewAnimator)?.cancel()
        }
        mRootView.findViewById<View>(R.id.voice_tip_view)?.setTag(null)
        info.executorObjInstanceVoice = null
        info.isVoiceing = 0
        // isVoiceing was just set to 0, so this condition is false whatever isBlanking and
        // mwStatus hold. All three views become INVISIBLE, which keeps their layout space, unlike
        // GONE.
        mRootView.findViewById<View>(R.id.voice_tip_view)?.visibility = if (info.isVoiceing != 0 && info.isBlanking == 0 && info.mwStatus != 0) View.VISIBLE else View.INVISIBLE
        mRootView.findViewById<View>(R.id.voice_tip_view2)?.visibility = if (info.isVoiceing != 0 && info.isBlanking == 0 && info.mwStatus != 0) View.VISIBLE else View.INVISIBLE
        mRootView.findViewById<View>(R.id.voice_tip_view3)?.visibility = if (info.isVoiceing != 0 && info.isBlanking == 0 && info.mwStatus != 0) View.VISIBLE else View.INVISIBLE
    }
}
