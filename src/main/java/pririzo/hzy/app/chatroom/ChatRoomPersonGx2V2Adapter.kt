/*
 * Binds small ranked person rows. Each row shows userInfo.headIcon, using shafa_30 as the
 * placeholder, or shafa_30 alone when userId is 0, plus a rank label that is hidden for those
 * rows. Unlike ChatRoomPersonGxAdapter, it computes the rank from the bind position and writes it
 * back into the bean's pos. The displayed rank therefore always follows list order, and binding
 * changes the shared list items.
 */
package pririzo.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import pririzo.hzy.app.R

class ChatRoomPersonGx2V2Adapter(
        private val list: ArrayList<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_gongxian_tip_person_list_2v2_small, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is MainViewHolder->{
                val itemView = holder.itemView
                val personInfoBean = list[position]
                if (personInfoBean.userInfo.userId == 0) {//空座位
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_gx_small)
                            .setCircleImageUrl(R.drawable.shafa_30, R.drawable.shafa_30)
                } else {//非空座位
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_gx_small)
                            .setCircleImageUrl(personInfoBean.userInfo.headIcon, R.drawable.shafa_30)
                }

                // INVISIBLE, not GONE, keeps the label's layout space, so rows with and without a
                // person have the same size.
                itemView.findViewById<TextViewApp>(R.id.position_text_gx_small)
                        .visibility = if (personInfoBean.userInfo.userId == 0) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

                // For example, position 0 becomes pos 1. This runs even for rows with userId 0,
                // whose label is hidden.
                personInfoBean.pos = position + 1
                itemView.findViewById<TextViewApp>(R.id.position_text_gx_small)
                        .text = personInfoBean.pos.toString()
                itemView.findViewById<TextViewApp>(R.id.position_text_gx_small).setTextColor(
                        itemView.resources.getColor(
                                when (personInfoBean.pos) {
                                    1 -> R.color.gongxian_1_color
                                    2 -> R.color.gongxian_2_color
                                    else -> R.color.gongxian_3_color
                                }
                        )
                )
            }
        }
    }

}
