/*
 * ViewHolder helpers that find a child of the item view by id and, when it exists, load a circular
 * avatar URL into it or set its visibility; ids not found in the item are ignored.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

/**
 * 条目 ViewHolder，按 id 设置子 view
 */
class BaseRecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 加载圆形头像
     */
    fun setHead(viewId: Int, url: String?) {
        itemView.findViewById<CircleImageView>(viewId)?.setCircleImageUrl(url)
    }

    fun setVisibility(viewId: Int, visibility: Int) {
        itemView.findViewById<View>(viewId)?.visibility = visibility
    }
}
