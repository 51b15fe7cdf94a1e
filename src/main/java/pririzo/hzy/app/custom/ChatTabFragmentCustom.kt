package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.websocket.WebSocketEvent
import rx.Observable

/**
 * 消息: the message tab of MainActivity. Rows open the notice pages (system messages, who viewed
 * me, greetings, new friends, contacts); below them is the private-letter conversation list
 * (message/getPrivateLetterList), reloaded when the private-letter socket reports a message.
 */
class ChatTabFragmentCustom : BaseFragment() {

    companion object {
        fun newInstance(): ChatTabFragmentCustom {
            return ChatTabFragmentCustom()
        }
    }

    private val mList = ArrayList<ChatInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<ChatInfoBean>? = null
    private var rowXitong: LayoutTextWithContent? = null
    private var isFirstResume = true
    private var touchXy = intArrayOf(0, 0)

    override fun getLayoutId(): Int = R.layout.custom_fragment_chat_tab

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
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_xiaoxi), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("消息")
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.GONE

        val layout = mView.findViewById<LinearLayout>(R.id.entry_layout)
        layout.removeAllViews()
        rowXitong = addRow(layout, "系统消息") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_XITONGXIAOXI) }
        addRow(layout, "谁看过我") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_KANGUOWO) }
        addRow(layout, "打招呼") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DAZHAOHU_LIST) }
        addRow(layout, "新朋友") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_NEW_FRIEND) }
        addRow(layout, "通讯录") {
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_HAOYOU_LIST, "通讯录")
        }

        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        ViewUtil.initSrlRecycler(srl, mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
    }

    private fun addRow(layout: LinearLayout, title: String, action: () -> Unit): LayoutTextWithContent {
        val row = LayoutTextWithContent(mContext)
        row.setTitleStr(title)
        row.setContentStr("")
        row.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            action()
        }
        layout.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return row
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
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        // The first resume follows initData; later ones (back from a chat) reload the list.
        if (!isFirstResume && isUserVisible()) {
            requestData(true)
        }
        isFirstResume = false
    }

    /**
     * New (1), read (2) and family (3) private-letter pushes change the list, so it is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) return
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (data.pushType == 1 || data.pushType == 2 || data.pushType == 3) {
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
                // A chat is one-to-one when isFamily or familyId is 0, as in the greetings list.
                val isSingle = itemBean.isFamily == 0 || itemBean.familyId == 0
                itemView.findViewById<CircleImageView>(R.id.header_icon)
                    .setCircleImageUrl(if (isSingle) itemBean.receiveUserHeadIcon else itemBean.familyHeadIcon)
                itemView.findViewById<TextViewApp>(R.id.jiazu_tip_text).visibility = if (isSingle) View.GONE else View.VISIBLE
                val name = if (isSingle) itemBean.receiveUserNickname ?: "" else itemBean.familyName ?: ""
                itemView.findViewById<TextViewApp>(R.id.name_message).text = name
                itemView.findViewById<TextViewApp>(R.id.time_message).text = itemBean.sendTimeNew.timToLong().toSumTime()
                itemView.findViewById<TextViewApp>(R.id.time_message).visibility =
                    if (itemBean.sendTimeNew.timToLong() == 0L) View.GONE else View.VISIBLE
                if (itemBean.msgTypeNew == 5 && itemBean.chatInfoExtBean == null) {
                    itemBean.chatInfoExtBean = AppUtil.getChatExtBean(itemBean.contentNew)
                }
                val ext = itemBean.chatInfoExtBean
                val content = when {
                    itemBean.msgTypeNew == 2 -> "[图片消息]"
                    itemBean.msgTypeNew == 3 -> "[视频消息]"
                    itemBean.msgTypeNew == 4 -> "[语音消息]"
                    ext == null -> itemBean.contentNew ?: ""
                    ext.giftInfo != null -> "[礼物消息]"
                    ext.addressInfo != null -> "[位置消息]"
                    ext.msgType == 9 || ext.msgType == 10 -> "[领取红包]"
                    ext.redPacketInfo != null -> "[红包消息]"
                    ext.transferInfo != null -> "[转账消息]"
                    ext.content.isNullOrEmpty() -> itemBean.contentNew ?: ""
                    else -> ext.content ?: ""
                }
                itemView.findViewById<TextViewApp>(R.id.content_message).text = content
                itemView.findViewById<LinearLayout>(R.id.content_message_layout).visibility =
                    if (content.isEmpty()) View.GONE else View.VISIBLE
                val unread = itemView.findViewById<TextViewApp>(R.id.circle_red_message)
                unread.visibility = if (itemBean.unreadCount > 0) View.VISIBLE else View.INVISIBLE
                unread.text = itemBean.unreadCount.toString()
                itemView.findViewById<LinearLayout>(R.id.message_root_layout).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    itemBean.unreadCount = 0
                    unread.visibility = View.INVISIBLE
                    if (isSingle) {
                        ChatActivityCustom.newInstance(mContext, name, itemBean.receiveUserId.toString())
                    } else {
                        ChatGroupActivityCustom.newInstance(mContext, itemBean.familyName, itemBean.familyId.toString())
                    }
                }
                // A long press on a one-to-one row opens its menu where the finger went down.
                itemView.findViewById<LinearLayout>(R.id.message_root_layout).setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) touchXy = intArrayOf(event.rawX.toInt(), event.rawY.toInt())
                    false
                }
                itemView.findViewById<LinearLayout>(R.id.message_root_layout).setOnLongClickListener {
                    if (isSingle) showChatMore(itemBean)
                    isSingle
                }
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The conversation menu: it sits at the screen centre moved by x/y, so the touch point less the
     * centre puts it under the finger. Each entry makes its call, then the list reloads (删除 drops the row).
     */
    private fun showChatMore(info: ChatInfoBean) {
        val dialog = ChatMoreDialogFragment2.newInstance(info, touchXy[0] - AppUtil.getDisplayW() / 2, touchXy[1] - AppUtil.getDisplayH() / 2)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    ChatMoreDialogFragment2.TYPE_USER_INFO -> UserInfoActivity.newInstance(mContext, info.receiveUserId)
                    // The row has no pinned flag, so 置顶 always pins (status 1 of updateTopStatus).
                    ChatMoreDialogFragment2.TYPE_ZHIDING -> requestChatMore(BaseRequestUtil.httpApi.updateZhidingHaoyou(
                        BaseRequestBody.GuanzhuInfo().apply { toUserId = info.receiveUserId.toString(); status = "1" }))
                    ChatMoreDialogFragment2.TYPE_BEIZHU -> InputContentDialogFragment.newInstance("", "设置备注", "").apply {
                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                if (content.isNotEmpty()) requestChatMore(BaseRequestUtil.httpApi.shezhiBeizhu(
                                    BaseRequestBody.UpdateUserInfo().apply { toUserId = info.receiveUserId.toString(); nickName = content }))
                            }
                        })
                    }.show(mContext.supportFragmentManager, InputContentDialogFragment::class.java.name)
                    ChatMoreDialogFragment2.TYPE_SHANCHU -> requestChatMore(BaseRequestUtil.httpApi.deleteChatByTargetId(
                        BaseRequestBody.DeleteChatInfo().apply { targetId = info.receiveUserId.toString() })) {
                        mList.remove(info)
                        mAdapter?.notifyDataSetChanged()
                        if (mList.isEmpty()) showEmptyNoDataView()
                    }
                    ChatMoreDialogFragment2.TYPE_QINGKONG_LIST -> requestChatMore(BaseRequestUtil.httpApi.deleteChat(BaseRequestBody.DeleteChatInfo()))
                    ChatMoreDialogFragment2.TYPE_QINGKONG_WEIDU -> requestChatMore(BaseRequestUtil.httpApi.setChatYiduAll())
                }
            }
        })
        dialog.show(mContext.supportFragmentManager, ChatMoreDialogFragment2::class.java.name)
    }

    private fun requestChatMore(api: Observable<out BaseResponse<out Any?>>, done: () -> Unit = { requestData(true) }) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiAny(api, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatTabFragmentCustom, null, 1)
                done()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatTabFragmentCustom, errorInfo, null, 1)
            }
        })
    }

    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
            requestUnreadNum()
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.chatList(pageNum), mContext, this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatTabFragmentCustom, mView.findViewById(R.id.srl))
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
                        mAdapter?.notifyItemRangeInserted(sizeOld, results.size)
                    }
                    isLastPage = mList.isEmpty() || mList.size >= t.total || results.isEmpty()
                    mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatTabFragmentCustom, errorInfo, mView.findViewById(R.id.srl))
                }
            }, false, false)
    }

    /**
     * System-message unread count on its row; the tab badge in MainActivity gets chat plus system
     * unread, as MainActivity's own request sets it.
     */
    private fun requestUnreadNum() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xitongxiaoxiUnreadNum(), mContext, this,
            object : HttpObserver<NotifyListInfoBean>(mContext) {
                override fun next(t: BaseResponse<NotifyListInfoBean>) {
                    val info = t.data ?: return
                    rowXitong?.setContentStr(if (info.sysMsgNoReadCount > 0) info.sysMsgNoReadCount.toString() else "")
                    (mContext as? MainActivity)?.setUnreadNum(info.chatUnreadCount + info.sysMsgNoReadCount)
                }

                override fun error(errorInfo: String) {
                }
            })
    }
}
