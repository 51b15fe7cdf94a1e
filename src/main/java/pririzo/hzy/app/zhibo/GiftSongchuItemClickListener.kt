/*
 * A click listener for the gift list whose handler does nothing, so tapping a row has no effect.
 */
package pririzo.hzy.app.zhibo

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class GiftSongchuItemClickListener() : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }
}
