/*
 * Handles taps on category tabs by moving the single selection to the tapped KindInfoBean,
 * refreshing the tab list and handing that category's giftVoList to the fragment.
 */
package pririzo.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.KindInfoBean

import kotlin.jvm.internal.Ref

internal class KindItemClickListener(
    private var list: ArrayList<KindInfoBean>,
    private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>>,
    private val fragment: SendGiftDialogFragment
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val dataBean = list[position]
        // Tapping the tab that is already selected does nothing, so the gift list is not reloaded.
        if (dataBean.isSelectBase) return
        for (itemData in list) {
            itemData.isSelectBase = false
        }
        dataBean.isSelectBase = true
        // The adapter comes from a shared ref that is filled after construction; an unset ref
        // throws.
        val adapter = mAdapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
        adapter.notifyDataSetChanged()
        fragment.showSelectLayout()
        val giftVoListFrom: ArrayList<GiftListBean> = dataBean.giftVoList
        fragment.requestData(giftVoListFrom)
    }
}
