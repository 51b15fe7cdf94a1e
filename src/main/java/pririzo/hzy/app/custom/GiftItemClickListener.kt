/*
 * Handles taps on gift cells. Tapping an unselected gift makes it the only selected one and
 * refreshes the grid, price and tip. Tapping the gift that is already selected sends it with the
 * fragment's current count.
 */
package pririzo.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean

import kotlin.jvm.internal.Ref

internal class GiftItemClickListener(
    private val list: ArrayList<GiftListBean>,
    private val fragment: SendGiftDialogFragment,
    private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<GiftListBean>>
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val dataBean: GiftListBean = list[position]
        if (dataBean.isSelectBase) {
            val numText = fragment.getNumText()
            dataBean.num = numText
            fragment.requestSendGift(dataBean, dataBean.giftId, numText)
        } else {
            for (itemData in list) {
                itemData.isSelectBase = false
            }
            dataBean.isSelectBase = true
            // The adapter is read through the shared ref at tap time, so it can be assigned after
            // this listener is built; an unset ref throws.
            val adapter = mAdapter.element
                ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
            adapter.notifyDataSetChanged()
            fragment.calcPrice(fragment.getNumText())
            fragment.showGuizuTip()
        }
    }
}
