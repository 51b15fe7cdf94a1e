/*
 * When the dialog is confirmed, adds the entered text as a new tag to the activity's list and
 * redraws the tags.
 */
package pririzo.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import java.util.Random

class BiaoqianDialogListener(private val activity: UpdateUserInfoActivity): BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        val bean = KindInfoBean()
        // Tags added locally get a random negative id
        bean.id = -(Random().nextInt(1000)+Random().nextInt(1000))
        bean.name = content
        activity.mTagList.add(bean)
        activity.initBiaoqianData()
    }
}
