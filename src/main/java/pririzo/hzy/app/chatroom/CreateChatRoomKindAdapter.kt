/*
 * Binds each KindInfoBean in the given list to one row that shows its name, an optional icon and
 * whether it is selected. The list passed in is the same one handed to BaseRecyclerAdapter, so
 * code that flips isSelectBase on its entries must notify this adapter before the rows show the
 * change.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class CreateChatRoomKindAdapter(val list: ArrayList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_room_type_text, list) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holderMain: RecyclerView.ViewHolder, position: Int) {
        if (holderMain is MainViewHolder) {
            val holder = holderMain.itemView
            val bean = list[position]
            // The row is marked selected only while isSelectBase is true, so a selection change
            // elsewhere appears here after a rebind.
            holder.findViewById<LinearLayout>(R.id.room_type_layout).isSelected = bean.isSelectBase
            if (!bean.icoUrl.isNullOrEmpty()) {
                // Visibility is set in both branches because item views are reused; otherwise a
                // row without an icon could keep a shown image from an earlier bind.
                holder.findViewById<ImageView>(R.id.roomtype_img).visibility=View.VISIBLE
                holder.findViewById<ImageView>(R.id.roomtype_img).setImageURL(bean.icoUrl,0)
            }else{
                holder.findViewById<ImageView>(R.id.roomtype_img).visibility=View.GONE
            }
            holder.findViewById<TextViewApp>(R.id.roomType_tip_text).text = bean.name
        }
    }
}
