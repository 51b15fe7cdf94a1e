/*
 * Binds each DataInfoBean row to an icon only, setting the row's ImageView from the bean's
 * imgResources drawable id in list order.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import pririzo.hzy.app.R

class GongnengRukouAdapter(private val list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_gongneng_rukou_list,list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder here always builds a MainViewHolder, so this check passes for holders this
        // adapter creates; any other holder type is left unbound.
        if( holder is MainViewHolder){
            val view=holder.itemView
            val bean=list[position]
            view.findViewById<ImageView>(R.id.gongnengrukou_tip_img).setImageResource(bean.imgResources)
        }
    }
}
