/*
 * Shows the user's chat conversations as a paged list in a pull-to-refresh RecyclerView, and
 * builds it only once the fragment is visible to the user. Refresh, load-more, initData, retry,
 * later resumes and socket pushes all go through requestData, which fetches one page from chatList
 * and either replaces or appends to mList. The adapter reads the same mList instance, so each
 * change to the list is followed by a notify call. Each row is drawn from either the one-to-one
 * fields or the family fields, and a tap opens the matching chat screen.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChatGroupActivityCustom
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * 房间内的聊天页：私信会话列表，点开进入聊天；收到私信推送时刷新
 */
class ChatRoomLiaotianFragment : BaseFragment() {

    companion object {
        /**
         * Attaches an empty arguments bundle; nothing in this class reads it.
         */
        fun newInstance(): ChatRoomLiaotianFragment {
            val fragment = ChatRoomLiaotianFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Shared with the adapter by reference: requestData mutates it and then notifies the adapter,
     * so the two must stay the same instance.
     */
    private val mList = ArrayList<ChatInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<ChatInfoBean>? = null
    /**
     * Lets onResume skip the first resume after root init, because initData has just loaded page
     * one; later resumes reload.
     */
    private var isFirstResume = true

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    /**
     * When hidden at creation, root init waits for setUserVisibleHint, so no request is made for
     * an unseen tab.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; isInitRoot then keeps root init to a single
        // run.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Refresh restarts at page one, while load-more continues from the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // Before root init there is no adapter or list to refresh.
        if (!isInitRoot) return
        // 从聊天页返回时刷新
        if (!isFirstResume && isUserVisible()) {
            requestData(true)
        }
        isFirstResume = false
    }

    /**
     * 新消息(1)、已读(2)、家族消息(3)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Pushes that arrive before the list is built are ignored, and an unparsable message or
        // one without data returns here.
        if (!isInitRoot) return
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (data.pushType == 1 || data.pushType == 2 || data.pushType == 3) {
            // Reloads page one instead of patching a row, which also drops any extra pages the
            // user had loaded.
            requestData(true)
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ChatInfoBean>): BaseRecyclerAdapter<ChatInfoBean> {
        val adapter = object : BaseRecyclerAdapter<ChatInfoBean>(R.layout.custom_chat_item_chat_msg, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemBean = list[position]
                val itemView = holder.itemView
                // A row counts as one-to-one if either flag is zero, e.g. isFamily 1 with familyId
                // 0 is still shown as a single-user chat.
                val isSingle = itemBean.isFamily == 0 || itemBean.familyId == 0
                itemView.findViewById<CircleImageView>(R.id.header_icon)
                    .setCircleImageUrl(if (isSingle) itemBean.receiveUserHeadIcon else itemBean.familyHeadIcon)
                itemView.findViewById<TextViewApp>(R.id.jiazu_tip_text).visibility = if (isSingle) View.GONE else View.VISIBLE
                val name = if (isSingle) itemBean.receiveUserNickname ?: "" else itemBean.familyName ?: ""
                itemView.findViewById<TextViewApp>(R.id.name_message).text = name
                // The label is hidden when the parsed time is 0, so an empty or unparsable send
                // time shows nothing.
                itemView.findViewById<TextViewApp>(R.id.time_message).text = itemBean.sendTimeNew.timToLong().toSumTime()
                itemView.findViewById<TextViewApp>(R.id.time_message).visibility =
                    if (itemBean.sendTimeNew.timToLong() == 0L) View.GONE else View.VISIBLE
                // Type-5 extension data is parsed once and cached on the bean so rebinding skips
                // the parse; a null result is parsed again on each bind.
                if (itemBean.msgTypeNew == 5 && itemBean.chatInfoExtBean == null) {
                    itemBean.chatInfoExtBean = AppUtil.getChatExtBean(itemBean.contentNew)
                }
                val ext = itemBean.chatInfoExtBean
                // Order matters: media types 2–4 get fixed labels first, a gift beats a red packet
                // when both exist, and an extension with empty content falls back to contentNew.
                val content = when {
                    itemBean.msgTypeNew == 2 -> "[图片消息]"
                    itemBean.msgTypeNew == 3 -> "[视频消息]"
                    itemBean.msgTypeNew == 4 -> "[语音消息]"
                    ext == null -> itemBean.contentNew ?: ""
                    ext.giftInfo != null -> "[礼物消息]"
                    ext.redPacketInfo != null -> "[红包消息]"
                    ext.content.isNullOrEmpty() -> itemBean.contentNew ?: ""
                    else -> ext.content ?: ""
                }
                itemView.findViewById<TextViewApp>(R.id.content_message).text = content
                itemView.findViewById<LinearLayout>(R.id.content_message_layout).visibility =
                    if (content.isEmpty()) View.GONE else View.VISIBLE
                val unread = itemView.findViewById<TextViewApp>(R.id.circle_red_message)
                // INVISIBLE keeps the badge's space, so the row layout does not shift when the
                // count clears.
                unread.visibility = if (itemBean.unreadCount > 0) View.VISIBLE else View.INVISIBLE
                unread.text = itemBean.unreadCount.toString()
                itemView.findViewById<LinearLayout>(R.id.message_root_layout).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // Unread is cleared only on the local bean and view, without notifying the
                    // adapter; the next requestData replaces the bean anyway.
                    itemBean.unreadCount = 0
                    unread.visibility = View.INVISIBLE
                    if (isSingle) {
                        // The title passed is the displayed name, which may be empty.
                        ChatActivityCustom.newInstance(mContext, name, itemBean.receiveUserId.toString())
                    } else {
                        ChatGroupActivityCustom.newInstance(mContext, itemBean.familyName, itemBean.familyId.toString())
                    }
                }
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration stops notifyDataSetChanged rebinds from cross-fading the rows.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The caller chooses reset or append; pageNum lives in BaseFragment and always points at the
     * next page to fetch.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.chatList(pageNum), mContext, this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomLiaotianFragment, mView.findViewById(R.id.srl))
                    // Null data returns without advancing pageNum, so the same page is requested
                    // again next time.
                    val results = t.data ?: return
                    pageNum++
                    if (isFirst) {
                        mList.clear()
                    }
                    val sizeOld = mList.size
                    mList.addAll(results)
                    if (isFirst) {
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        // Only the new tail is announced: with 20 old rows and 10 new ones, this
                        // inserts positions 20–29.
                        mAdapter?.notifyItemRangeInserted(sizeOld, results.size)
                    }
                    // Paging stops on an empty list, an empty page or reaching total; e.g. total
                    // 25 with 20 loaded plus 5 new gives 25 >= 25.
                    isLastPage = mList.isEmpty() || mList.size >= t.total || results.isEmpty()
                    mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomLiaotianFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }
}
