/*
 * Binds category tabs from KindInfoBean items, using relationName as the label. Each tab's
 * selected state follows the bean's isSelectBase flag, which KindItemClickListener sets before a
 * full refresh. setBoldBySelected(true) is called on the label before its selected state is
 * applied.
 */
package pririzo.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

internal class KindItemAdapter(
    private val list: ArrayList<KindInfoBean>
) : BaseRecyclerAdapter<KindInfoBean>(R.layout.duobao_item_shangjia_kind_list, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val dataBean = list[position]
        val itemView = holder.itemView
        itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
        itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = dataBean.isSelectBase
        itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).text = dataBean.relationName
        // The tip marker view is hidden on every bind, so no tab shows it.
        itemView.findViewById<View>(R.id.view_gift_kind_tip).visibility = View.GONE
    }
}
