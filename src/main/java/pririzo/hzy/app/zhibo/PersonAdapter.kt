/*
 * Fills each row of a person list with only the circular avatar taken from the headIcon of the
 * matching PersonInfoBean; no other field of the bean is shown.
 */
package pririzo.hzy.app.zhibo

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

import pririzo.hzy.app.R

class PersonAdapter(private val list: ArrayList<PersonInfoBean>) :
    BaseRecyclerAdapter<PersonInfoBean>(R.layout.zhibo_item_guanzhong_top_person_list, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * getViewHolder here always returns a MainViewHolder, so the type check matches every row, and
     * each row gets its avatar set from the bean at the same position.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MainViewHolder -> {
                val itemView = holder.itemView
                val bean = list[position]
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_guanzhong)
                    .setCircleImageUrl(bean.headIcon)
            }
        }
    }
}
