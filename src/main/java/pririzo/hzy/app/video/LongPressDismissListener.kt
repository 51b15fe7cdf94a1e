/*
 * Handles a long-press dialog: plain confirm passes the gesture listener's info, isShield flag, id
 * and user id to requestLahei; typed confirm opens ViewPagerListActivity with 1 and a fixed title.
 */
package pririzo.hzy.app.video

import hzy.app.networklibrary.base.BaseDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity

class LongPressDismissListener(
    private val fragment: TxVideoPlayFragment,
    private val listener: TxVideoPlayFragment.GestureListener,
) :
    BaseDialogFragment.OnDismissListener {
    override fun onDestroy() {

    }

    override fun onConfirmClick() {
        fragment.requestLahei(
            listener.info,
            listener.info.isShield,
            listener.info.id.toInt(),
            listener.info.singleInfo.userId
        )
    }

    /**
     * Every type value opens the same list.
     */
    override fun onConfirmClick(type: Int) {
        ViewPagerListActivity.newInstance(fragment.mContext, 1, "屏蔽列表")
    }
}
