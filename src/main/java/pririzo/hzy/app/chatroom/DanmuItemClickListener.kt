/*
 * Implements the adapter's item click callback with an empty body, so tapping a row does nothing.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class DanmuItemClickListener :BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
