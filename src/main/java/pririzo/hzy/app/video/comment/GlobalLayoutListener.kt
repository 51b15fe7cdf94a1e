/*
 * Waits for the first layout pass, then initializes the fragment's comment dialog 100 ms later.
 */
package pririzo.hzy.app.video.comment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import pririzo.hzy.app.R

class GlobalLayoutListener(private val view: View, private val fragment: CommentListFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes this run only once.
        view.findViewById<LinearLayout>(R.id.pinglun_text_dialog).viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.findViewById<LinearLayout>(R.id.pinglun_text_dialog).postDelayed({ fragment.initPinglunDialog() }, 100)
    }
}
