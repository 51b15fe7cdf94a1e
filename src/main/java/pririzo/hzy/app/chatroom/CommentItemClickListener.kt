/*
 * Click handler for a BaseRecyclerAdapter whose callback is empty, so taps on list items do
 * nothing.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class CommentItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
}
