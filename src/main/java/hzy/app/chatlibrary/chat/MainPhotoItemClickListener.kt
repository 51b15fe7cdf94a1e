/*
 * Implements the recycler item-click callback with an empty body, so clicks routed here have no
 * effect.
 */
package hzy.app.chatlibrary.chat

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class MainPhotoItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
