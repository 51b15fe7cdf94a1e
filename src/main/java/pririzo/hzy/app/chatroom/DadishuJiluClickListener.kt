/*
 * Item clicks on the record list are accepted but do nothing.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class DadishuJiluClickListener : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
