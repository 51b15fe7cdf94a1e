/*
 * Shows each person's headIcon as a circular image in a chat-room list. Each row binds only that
 * one image view, and item taps are handled elsewhere.
 */
package pririzo.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

import java.util.ArrayList

import pririzo.hzy.app.R

class ChatRoomPersonAdapter(
        private val list: ArrayList<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_guanzhong_top_person_list, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is MainViewHolder->{
                val itemView = holder.itemView
                val any = list[position]

                // Unlike the Gx adapters, no placeholder drawable is passed, and the image is
                // drawn the same way whatever the userId is.
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_guanzhong).setCircleImageUrl(any.headIcon)
            }
        }
    }

}
