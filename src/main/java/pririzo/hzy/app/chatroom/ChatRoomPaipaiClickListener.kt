/*
 * Forwards a tap on a person row to ChatRoomFragment.initRoomListDataClick with the whole list and
 * the position. Rows whose userInfo.userId is 0 are ignored, and there is no fast-click guard.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean

import java.util.ArrayList

class ChatRoomPaipaiClickListener(
        private val list: ArrayList<PersonInfoBean>,
        private val chatRoomFragment: ChatRoomFragment
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val any = list[position]
        if (any.userInfo.userId == 0) {
            return
        }
        chatRoomFragment.initRoomListDataClick(list, position)
    }
}
