/*
 * Passes a dialog's confirm callbacks on to ChatRoomFragment. A confirmed gift plays its
 * animation, and a confirm with no argument opens the coin dialog after calling
 * setClearAlpha(false).
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

internal class GiftDismissListener(private val fragment: ChatRoomFragment, private val dialog: FensituanInfoDialogFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(info: BaseDataBean) {
        if (info is GiftListInfoBean.GiftListBean) {
            // A non-null openGift is animated in place of the item itself; beans that are not
            // GiftListBean are ignored.
            if (info.openGift != null) {
                fragment.loadGiftAnim(info.openGift)
            } else {
                fragment.loadGiftAnim(info)
            }
        }

    }

    override fun onConfirmClick() {
        //跳转去充值
        dialog.setClearAlpha(false)
        fragment.openChongzhiJinbiDialog()
    }
}
