/*
 * Its click handler is empty, so taps passed to it have no effect.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class GiftSongchuItemClickListener: BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }
}
