/*
 * Forwards a tap on a room row to ChatRoomListFragment.requestIsNeedPassword with the tapped
 * DataInfoBean.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 房间列表点击：先查房间是否要密码，再进房
 */
class MainItemClickListener(private val list: ArrayList<DataInfoBean>, private val fragment: ChatRoomListFragment) :
    BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Taps that AppUtil.isFastClick flags are dropped before any request starts.
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.requestIsNeedPassword(list[position])
    }
}
