/*
 * Collects world-channel messages pushed over two socket event types into an in-memory list and
 * shows them scrolled to the newest. Nothing is fetched over the network, so the list starts empty
 * for each new fragment instance, and initData only picks between the empty view and the content
 * view. Both subscribers feed addShijieMsg, which filters by push type, drops duplicates, trims to
 * MAX_SIZE, rebinds and scrolls. Root init waits until the fragment is visible, as in the
 * conversation list.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.websocket.WebSocketAllEvent
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * 房间内的世界频道：显示推送来的世界消息（pushType 13），最多保留 100 条
 */
class ChatRoomLiaotianShijieFragment : BaseFragment() {

    companion object {
        /**
         * When the list is full, the oldest message is dropped for each new one.
         */
        private const val MAX_SIZE = 100

        fun newInstance(): ChatRoomLiaotianShijieFragment {
            val fragment = ChatRoomLiaotianShijieFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private val mList = ArrayList<JPushBean>()
    private var mAdapter: BaseRecyclerAdapter<JPushBean>? = null

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false, false)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }

    /**
     * The list is filled only by socket pushes, so this just shows whichever state matches it.
     */
    override fun initData() {
        if (mList.isEmpty()) showEmptyNoDataView() else showEmptyContentView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        addShijieMsg(event.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        addShijieMsg(event.message)
    }

    private fun addShijieMsg(message: String?) {
        // Messages that arrive before root init are dropped, not buffered.
        if (!isInitRoot) return
        val data = AppUtil.getWebSocketBean(message)?.data ?: return
        if (data.pushType != WebSocketEvent.WEB_SOCKET_TYPE_SHIJIEXIAOXI_ROOM) return
        // 两个通道可能推同一条，按 longId 去重
        if (data.longId != 0L && mList.any { it.longId == data.longId }) return
        mList.add(data)
        // One add per call means one removal is enough: the 101st message removes index 0 and the
        // size stays at 100.
        if (mList.size > MAX_SIZE) {
            mList.removeAt(0)
        }
        // A full rebind is used because removing the head shifts every position.
        mAdapter?.notifyDataSetChanged()
        showEmptyContentView()
        // Keeps the newest message, at the end of the list, in view.
        mView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(mList.size - 1)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        val adapter = object : BaseRecyclerAdapter<JPushBean>(R.layout.chatroom_item_liaotian_shijie_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val bean = list[position]
                val sendUser = bean.details?.sendUserInfo
                holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(sendUser?.headIcon)
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = sendUser?.nickname ?: ""
                // Falls back to details.content when the top-level content is null or empty.
                holder.itemView.findViewById<TextViewApp>(R.id.content_text).text =
                    if (bean.content.isNullOrEmpty()) bean.details?.content ?: "" else bean.content
                holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    val userId = bean.details?.sendUserId ?: 0
                    // Without a sender id, the avatar tap does nothing.
                    if (userId != 0) {
                        UserInfoActivity.newInstance(mContext, userId)
                    }
                }
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
