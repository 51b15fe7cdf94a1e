/*
 * Handles a tap on a quantity preset by writing the preset's giveNum into the last selected gift
 * of the fragment's mList and asking the fragment to send it. When no gift is selected, it shows a
 * toast asking the user to choose one.
 */
package pririzo.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

//礼物数量执行逻辑操作
class MainNumItemClickListener(private val list: ArrayList<KindInfoBean>,
                               private val fragment: SendGiftDialogFragment) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Returns at once whenever AppUtil.isFastClick() reports a fast click, so that tap sends
        // nothing.
        if (AppUtil.isFastClick()) {
            return
        }
        val temp = list[position]
        val selectTemp = fragment.mList.lastOrNull { it.isSelectBase }
        if (selectTemp != null) {
            selectTemp.num = temp.giveNum
            fragment.requestSendGift(selectTemp, selectTemp.giftId, temp.giveNum)
        } else {
            // The wording of the toast depends on whether the fragment reports isBaoxiangSelect().
            if (fragment.isBaoxiangSelect()) {
                fragment.mContext.showToast("请选择宝箱", true)
            } else {
                fragment.mContext.showToast("请选择礼物", true)
            }
        }
    }
}
