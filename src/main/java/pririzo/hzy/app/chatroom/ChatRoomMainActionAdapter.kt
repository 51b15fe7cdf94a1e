/*
 * Binds the room's action menu list, where each KindInfoBean supplies an icon and a label for one
 * row.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class ChatRoomMainActionAdapter(private val list: ArrayList<KindInfoBean>)
    :BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_more_list, list){
	override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
	
	override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is MainViewHolder){
			val itemView=holder.itemView
			val bean=list[position]
			// isSelectBase switches the row to the alternate pair, imgResourcesLeft and nameTitle,
			// instead of imgResources and name. This lets one item show two states through the
			// same layout.
			if (bean.isSelectBase){
				itemView.findViewById<ImageView>(R.id.action_img_room).setImageResource(bean.imgResourcesLeft)
				itemView.findViewById<TextViewApp>(R.id.action_text_room).text = bean.nameTitle
			}
			else{
				itemView.findViewById<ImageView>(R.id.action_img_room).setImageResource(bean.imgResources)
				itemView.findViewById<TextViewApp>(R.id.action_text_room).text = bean.name
			}
		}
	}
}
