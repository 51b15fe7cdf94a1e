/*
 * After each edit, writes the current length as "n/500" into ziwojieshao_num_tip_text, after first
 * handing the event to LayoutTextWatch.
 */
package pririzo.hzy.app.mine

import android.text.Editable
import android.view.View
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class ZiwoJieshaoWatcher(private val activity: UpdateUserInfoActivity, thisEditText: View) :
    LayoutTextWithContent.LayoutTextWatch(
        thisEditText as EditTextApp, false
    ) {

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // A null or empty text shows "0/500"; 12 characters shows "12/500".
        if (s == null || s.isEmpty()) {
            activity.findViewById<TextViewApp>(R.id.ziwojieshao_num_tip_text).text = "0/500"
        } else {
            activity.findViewById<TextViewApp>(R.id.ziwojieshao_num_tip_text).text =
                s.length.toString() + "/500"
        }
    }
}
