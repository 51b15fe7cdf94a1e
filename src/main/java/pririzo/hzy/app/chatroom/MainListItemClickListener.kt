package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * 单列房间列表点击：先查房间是否要密码，再进房
 */
class MainListItemClickListener private constructor(
    private val list: ArrayList<DataInfoBean>,
    private val host: BaseFragment
) : BaseRecyclerAdapter.OnItemClickListener {

    constructor(list: ArrayList<DataInfoBean>, host: ChatRoomListFragment) : this(list, host as BaseFragment)

    constructor(list: ArrayList<DataInfoBean>, host: ChatRoomListMineFragment) : this(list, host as BaseFragment)

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) {
            return
        }
        val bean = list[position]
        when (host) {
            is ChatRoomListFragment -> host.requestIsNeedPassword(bean)
            is ChatRoomListMineFragment -> host.requestIsNeedPassword(bean)
        }
    }
}
