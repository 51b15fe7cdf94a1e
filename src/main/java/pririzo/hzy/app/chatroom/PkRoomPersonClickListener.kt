/*
 * Routes a tap on a room member row to ChatRoomFragment.initRoomListDataClick, passing the whole
 * list and the tapped index. Rows whose userId is 0 are ignored unless fragment.isShowPaipai()
 * returns true.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean

class PkRoomPersonClickListener(
    private val list: ArrayList<PersonInfoBean>,
    private val fragment: ChatRoomFragment
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val bean = list[position]
        if (!fragment.isShowPaipai()) {
            if (bean.userInfo.userId == 0) {
                return
            }
        }
        fragment.initRoomListDataClick(list, position, )
    }
}
