package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

/**
 * 房间列表（单列）的适配器：封面、名字、热度、类型、锁，以及在房用户头像一行。
 * host 为 ChatRoomListFragment 或 ChatRoomListMineFragment，头像行由 host 初始化。
 */
class MainListRecyclerAdapter private constructor(
    private val listData: ArrayList<DataInfoBean>,
    private val bottom: Int,
    private val host: BaseFragment
) : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_chatroom_list_list, listData) {

    constructor(list: ArrayList<DataInfoBean>, bottom: Int, host: ChatRoomListFragment) : this(list, bottom, host as BaseFragment)

    constructor(list: ArrayList<DataInfoBean>, bottom: Int, host: ChatRoomListMineFragment) : this(list, bottom, host as BaseFragment)

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = listData[position]
            val params = itemView.layoutParams
            if (params is RecyclerView.LayoutParams) {
                params.bottomMargin = bottom
            }
            itemView.findViewById<ImageView>(R.id.image_view).setImageURLRound(bean.avatarUrl, AppUtil.dp2px(8f))
            itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.name ?: ""
            itemView.findViewById<TextViewApp>(R.id.content_text).text = "ID：${bean.thirdId ?: ""}"
            itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(bean.heatValue)
            itemView.findViewById<TextViewApp>(R.id.kind_tip_text).visibility = if (bean.khName.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.kind_tip_text).text = bean.khName ?: ""
            itemView.findViewById<ImageView>(R.id.suo_tip_img).visibility = if (bean.isLockStatus != 0) View.VISIBLE else View.GONE
            //在房用户头像
            val avatarList = bean.avatarList ?: ArrayList()
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_person)
            recyclerView.visibility = if (avatarList.isEmpty()) View.GONE else View.VISIBLE
            when (host) {
                is ChatRoomListFragment -> host.initMainPersonRecyclerAdapter(recyclerView, avatarList, bean)
                is ChatRoomListMineFragment -> host.initMainPersonRecyclerAdapter(recyclerView, avatarList, bean)
            }
        }
    }
}
