/*
 * Binds ranked person rows in a larger layout. The avatar is userInfo.headIcon, with shafa_30 as
 * the placeholder, or shafa_30 alone when userId is 0. The rank label is hidden for those rows.
 * Unlike the 2v2 adapter, it never computes a rank and displays whatever pos already holds in each
 * bean, so ranks must be set before the list is bound.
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

class ChatRoomPersonGxAdapter(
        private val list: ArrayList<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_gongxian_tip_person_list, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is MainViewHolder->{
                val itemView = holder.itemView
                val personInfoBean = list[position]
                if (personInfoBean.userInfo.userId == 0) {//空座位
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_gx).setCircleImageUrl(R.drawable.shafa_30, R.drawable.shafa_30)
                } else {//非空座位
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_gx).setCircleImageUrl(personInfoBean.userInfo.headIcon, R.drawable.shafa_30)
                }

                // INVISIBLE keeps the label's layout space, so empty rows keep the same size as
                // filled ones.
                itemView.findViewById<TextViewApp>(R.id.position_text_gx).visibility = if (personInfoBean.userInfo.userId == 0) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

                // pos is shown as stored, so an unset or stale value appears as is. It is not
                // derived from this row's position.
                itemView.findViewById<TextViewApp>(R.id.position_text_gx).text = personInfoBean.pos.toString()
                itemView.findViewById<TextViewApp>(R.id.position_text_gx).setTextColor(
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
