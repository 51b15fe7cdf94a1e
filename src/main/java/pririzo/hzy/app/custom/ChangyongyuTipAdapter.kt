/*
 * Binds a list of KindInfoBean items to rows of the custom_chat_item_changyongyu_tip_list layout,
 * showing each item's name in one TextViewApp.
 */
package pririzo.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * Lets callers use the shorter MainChangyongyuAdapter name for the same class.
 */
typealias MainChangyongyuAdapter = MainChangyongyuRecyclerAdapter

open class MainChangyongyuRecyclerAdapter(private val list: ArrayList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(R.layout.custom_chat_item_changyongyu_tip_list, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]

            // A null name is shown as an empty string, so a recycled row is overwritten instead of
            // keeping the previous item's text.
            itemView.findViewById<TextViewApp>(R.id.changyongyu_tip_text_top).text = bean.name ?: ""
        }
    }
}
