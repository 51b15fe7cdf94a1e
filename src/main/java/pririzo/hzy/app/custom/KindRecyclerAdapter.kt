/*
 * Binds category tabs from GiftListInfoBean items with the same layout as KindItemAdapter, but
 * labels each tab with categoryName. The tab's selected state follows the bean's isSelectBase
 * flag, and setBoldBySelected(true) is called on the label first.
 */
package pririzo.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

internal class KindRecyclerAdapter(
    private val list: ArrayList<GiftListInfoBean>
) : BaseRecyclerAdapter<GiftListInfoBean>(R.layout.duobao_item_shangjia_kind_list, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types are skipped without binding.
        if (holder !is MainViewHolder) return
        val dataBean = list[position]
        val itemView = holder.itemView
        itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
        itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = dataBean.isSelectBase
        itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind)
            .text = dataBean.categoryName
        // view_gift_kind_tip is hidden on every bind, so recycled cells never show it.
        itemView.findViewById<View>(R.id.view_gift_kind_tip).visibility = View.GONE
    }
}
