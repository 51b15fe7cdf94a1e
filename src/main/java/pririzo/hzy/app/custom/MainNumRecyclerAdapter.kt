/*
 * Recycler adapter for the quantity presets: each row of custom_item_send_gift_num shows one
 * KindInfoBean's title and content from the list passed in.
 */
package pririzo.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder

import kotlinx.android.synthetic.main.custom_item_send_gift_num.view.*

import pririzo.hzy.app.R

class MainNumRecyclerAdapter(private val list: ArrayList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(
        R.layout.custom_item_send_gift_num, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        //初始化各个控件资源
        if (holder is MainViewHolder) {
            val temp = list[position]
            holder.itemView.apply {
                num_tip_text_gift.text = temp.title
                content_tip_text_gift.text = temp.content
            }

        }
    }
}
