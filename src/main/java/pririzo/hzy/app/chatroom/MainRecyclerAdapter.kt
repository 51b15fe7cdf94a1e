/*
 * Binds each DataInfoBean to a grid cell showing a cover, name, heat count, an optional kind label
 * and a lock icon. Spacing and cover height are reapplied on every bind, so reused cells stay
 * uniform.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

/**
 * 房间列表（两列宫格）的适配器。itemHeight 为封面高度，leftRight 为条目右、下间距。
 */
class MainRecyclerAdapter(private val listData: ArrayList<DataInfoBean>, private val itemHeight: Int, private val leftRight: Int) :
    BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_chatroom_list, listData) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = listData[position]
            val params = itemView.layoutParams
            // Margins are only set when the params are RecyclerView.LayoutParams; any other params
            // type keeps its existing spacing.
            if (params is RecyclerView.LayoutParams) {
                params.rightMargin = leftRight
                params.bottomMargin = leftRight
            }
            // Every cover gets the same fixed height whatever the image size, which keeps the rows
            // even.
            itemView.findViewById<ImageView>(R.id.image_view).layoutParams.height = itemHeight
            // The corner radius is 8dp, converted to pixels before it is passed.
            itemView.findViewById<ImageView>(R.id.image_view).setImageURLRound(bean.avatarUrl, AppUtil.dp2px(8f))
            itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.name ?: ""
            itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(bean.heatValue)
            // The label is hidden when khName is null or empty, and its text falls back to an
            // empty string.
            itemView.findViewById<TextViewApp>(R.id.kind_tip_text).visibility = if (bean.khName.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.kind_tip_text).text = bean.khName ?: ""
            // Any nonzero isLockStatus, such as 1 or -1, shows the lock icon; only 0 hides it.
            itemView.findViewById<ImageView>(R.id.suo_tip_img).visibility = if (bean.isLockStatus != 0) View.VISIBLE else View.GONE
        }
    }
}
