package pririzo.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

/**
 * 数据适配器
 *
 */
class ChangyongyuTipAdapter(private val list: ArrayList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(
        R.layout.custom_chat_item_changyongyu_tip_list, list
) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Binds only a MainViewHolder, the type getViewHolder returns. Any other holder is left
     * untouched.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MainViewHolder -> {
                val itemView: View = holder.itemView
                // Reads the list passed to the constructor, so position must be within its bounds.
                val bean: KindInfoBean = list[position]
                // A null name is shown as an empty string.
                itemView.findViewById<TextViewApp>(R.id.changyongyu_tip_text_top).text = bean.name?:""
            }
        }
    }

}
