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
        // An empty seat's tap goes on too: in an auction room it is the member's way to apply (拍卖位).
        chatRoomFragment.initRoomListDataClick(list, position)
    }
}
