/*
 * Binds a list of KindInfoBean entries to the room's more-actions item layout. Each row shows one
 * icon and one label, and the entry's selected flag decides which pair is used.
 */
package pririzo.hzy.app.zhibo

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

internal class MainActionRecyclerAdapter(private val list: ArrayList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(R.layout.zhibo_item_more_list, list) {

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder)
            holder.itemView.run {
                // Reads from the constructor list directly, so this list and the base adapter's
                // data must stay the same object.
                val infoBean = list[position]
                // Selected entries show imgResourcesLeft and nameTitle, and unselected ones show
                // imgResources and name, so each entry needs both pairs set.
                if (infoBean.isSelectBase) {
                    (holder.itemView.findViewById<View>(R.id.action_img_room)as ImageView).setImageResource(infoBean.imgResourcesLeft)
                    (holder.itemView.findViewById<View>(R.id.action_text_room)as TextViewApp).text = infoBean.nameTitle

                } else {
                    (holder.itemView.findViewById<View>(R.id.action_img_room)as ImageView).setImageResource(infoBean.imgResources)
                    (holder.itemView.findViewById<View>(R.id.action_text_room)as TextViewApp).text = infoBean.name
                }

            }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

}
