/*
 * Runs when a delayed voice-tip timer fires and ends the speaking indicator on one person's row.
 * It cancels any ViewAnimator kept in the tip view's tag, clears the bean's timer reference and
 * speaking flag, and then recomputes visibility for the three tip views.
 */
package pririzo.hzy.app.zhibo

import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import pririzo.hzy.app.R

class VoiceTipCallBack(
    private val itemView: View,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {

    override fun callBack() {
        /*时时刻刻记得关闭动画*/
        if (itemView.findViewById<View>(R.id.voice_tip_view)?.tag != null) {
            if (itemView.findViewById<View>(R.id.voice_tip_view)?.tag is ViewAnimator)
                (itemView.findViewById<View>(R.id.voice_tip_view)?.tag as? ViewAnimator)?.cancel()
        }
        // Clearing the tag keeps the cancelled animator from being found by the next tag check.
        itemView.findViewById<View>(R.id.voice_tip_view)?.tag = null
        info.executorObjInstanceVoice = null
        info.isVoiceing = 0
        // isVoiceing was just set to 0, so each of these three conditions is true and all three
        // tip views become INVISIBLE.
        itemView.findViewById<View>(R.id.voice_tip_view)?.visibility =
            if (info.isVoiceing == 0 || info.isBlanking != 0 || info.mwStatus == 0) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<View>(R.id.voice_tip_view2)?.visibility =
            if (info.isVoiceing == 0 || info.isBlanking != 0 || info.mwStatus == 0) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<View>(R.id.voice_tip_view3)?.visibility =
            if (info.isVoiceing == 0 || info.isBlanking != 0 || info.mwStatus == 0) View.INVISIBLE else View.VISIBLE
    }
}
