package pririzo.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import pririzo.hzy.app.R

/**
 * 房间条目里的在房用户头像
 */
class MainPersonRecyclerAdapter(private val listData: ArrayList<String>) :
    BaseRecyclerAdapter<String>(R.layout.chatroom_item_chatroom_list_person, listData) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(listData[position])
        }
    }
}
