/*
 * Shows a paged, pull-to-refresh list of chat conversations loaded from chatListLinshi, with each
 * row opening either a one-to-one chat or a family group chat. The root layout is built lazily:
 * onCreateView builds it at once if the fragment is already visible, and setUserVisibleHint builds
 * it the first time the fragment becomes visible. initView ties pull-to-refresh and load-more to
 * requestData, and initData shows loading and asks for page one. requestData fills mList, which
 * the adapter reads by position, and it updates the inherited pageNum and isLastPage that drive
 * paging.
 */
package pririzo.hzy.app.xiaoxi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChatGroupActivityCustom
import pririzo.hzy.app.util.isNoLoginToLogin

class DazhaohuListFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType = 0
    /**
     * Backing list shared by the adapter and requestData; every change to it is followed by the
     * matching notify call so adapter positions stay in step.
     */
    private val mList = arrayListOf<ChatInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<ChatInfoBean>? = null
    /**
     * Starts true and is set false on the first onResume that happens after the root layout is
     * ready.
     */
    private var isFirstResume = true
    override fun getLayoutId(): Int {
        return R.layout.xiaoxi_fragment_xitong_xiaoxi_list
    }

    /**
     * The refresh layout is reported as the empty layout, so the base fragment's empty and loading
     * handling covers the whole list area.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments entryType keeps its default of 0.
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * Scrolls to the top and starts a refresh, for example when the bottom tab is tapped again.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built the views and listeners are not set up yet, so nothing
        // is done.
        if (!isInitRoot) {
            return
        }
        // Only acts while pull-to-refresh is enabled, so a disabled refresh is never started from
        // here.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only around autoRefresh(0) and set back to 2.5 right
            // after, so manual pulls keep the larger limit.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }


    override
    /**
     * The view may exist before the fragment is shown; the root layout is built the first time it
     * becomes visible, and only once, because isInitRoot guards the call.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * super.onCreateView is called first so mView exists before initRootLayout may use it; when
     * not yet visible, building is left to setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height, so the header sits below the status
        // bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_xiaoxi), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("打招呼")
        // The more button is hidden; its icon and click handler are still set, and a click that
        // passes the fast-click guard opens the confirmation dialog.
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.GONE
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.xx_qinchu)
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            deleteTipDialog()
        }

        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val rv = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Shared setup for the refresh layout and recycler view is done before the adapter and
        // listeners are attached.
        ViewUtil.initSrlRecycler(srl, rv, true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Pull-to-refresh reloads from page 1 and replaces the list; load-more appends the next
        // page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }
    /**
     * Asks for confirmation in a tip dialog; only onConfirmClick calls requestQingkongXiaoxi, so
     * closing the dialog any other way does nothing.
     */
    private fun deleteTipDialog() {

        var dialog = AppTipDialogFragment.newInstance("确定清空消息吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Shows the loading state, then requests the first page; the response handler later clears
     * that state through nextInfoCommon.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    /**
     * Reloads from page 1 only when isNoLoginToLogin(mContext) returns true; otherwise the retry
     * does nothing.
     */
    override fun retry() {
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Builds the row adapter over the given list, sets up the layout manager, divider and
     * animator, and attaches everything to the recycler view.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ChatInfoBean>): BaseRecyclerAdapter<ChatInfoBean> {
        recyclerView.clipToPadding = false
        val padLR = AppUtil.dp2px(8F)
        val padTB = AppUtil.dp2px(6F)
        val adapter: BaseRecyclerAdapter<ChatInfoBean> = object : BaseRecyclerAdapter<ChatInfoBean>(R.layout.custom_chat_item_chat_msg, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                    // adapterPosition can be negative or stale while a view is attached, so it is
                    // range-checked before the list is indexed.
                    if (position >= 0 && position < list.size) {
                        val itemBean = list[position]
                    }

                }
            }

            // Binds one conversation row; every value is read from list[position] each time, so
            // rows always reflect the current backing list.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemBean = list[position]
                    // Swipe actions are turned off for every row in this list.
                    holder.itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_message).setSwipeEnable(false)
                    // A row counts as one-to-one when isFamily is 0 or familyId is 0; for example
                    // isFamily = 1 with familyId = 0 still shows the receiver's avatar and opens
                    // ChatActivityCustom.
                    if ((itemBean.isFamily == 0 || itemBean.familyId == 0)) {
                        holder.itemView.findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(itemBean.receiveUserHeadIcon)
                    } else {
                        holder.itemView.findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(itemBean.familyHeadIcon)
                    }
                    holder.itemView.findViewById<TextViewApp>(R.id.jiazu_tip_text).text = "家族"
                    holder.itemView.findViewById<TextViewApp>(R.id.jiazu_tip_text).visibility = View.GONE
                    // Uses receiveUserLocation unless it is null or empty, then receiveUserCity,
                    // then an empty string.
                    holder.itemView.findViewById<TextViewApp>(R.id.city_message).text = if (itemBean.receiveUserLocation.isNullOrEmpty()) itemBean.receiveUserCity ?: "" else itemBean.receiveUserLocation
                    holder.itemView.findViewById<TextViewApp>(R.id.city_message).visibility = View.GONE

                    val name = if ((itemBean.isFamily == 0 || itemBean.familyId == 0)) {
                        if (itemBean.receiveUserNickname.isNullOrEmpty()) "" else itemBean.receiveUserNickname
                    } else {
                        itemBean.familyName ?: ""
                    }
                    holder.itemView.findViewById<TextViewApp>(R.id.name_message).text = name
                    // A colored nickname entry sets the name color through setNichengYanse with
                    // gray_3 passed as well; otherwise the name is plain gray_3.
                    if (((itemBean.useInColorNickName) != null)) {
                        AppUtil.setNichengYanse(mContext, (itemBean.useInColorNickName).colorValue, holder.itemView.findViewById<TextViewApp>(R.id.name_message), R.color.gray_3)
                    } else {
                        holder.itemView.findViewById<TextViewApp>(R.id.name_message).setTextColor(holder.itemView.resources.getColor(R.color.gray_3))
                    }
                    holder.itemView.findViewById<ImageView>(R.id.juewei_tip_img_message).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.juewei_tip_img_message).setImageURL(itemBean.currentIcoUrl)
                    holder.itemView.findViewById<View>(R.id.view_temp_juewei_message2).visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.view_temp_juewei_message).visibility = View.VISIBLE
                    // A sendTimeNew that converts to 0L hides the time view instead of showing a
                    // formatted zero.
                    holder.itemView.findViewById<TextViewApp>(R.id.time_message).text = itemBean.sendTimeNew.timToLong().toSumTime()
                    holder.itemView.findViewById<TextViewApp>(R.id.time_message).visibility = if ((itemBean.sendTimeNew.timToLong()) == 0L) View.GONE else View.VISIBLE

                    // Type 5 messages get their extension bean parsed from contentNew once; the
                    // result is stored on the item, so later binds skip the parse.
                    if (itemBean.msgTypeNew == 5 && itemBean.chatInfoExtBean == null) {
                        itemBean.chatInfoExtBean = AppUtil.getChatExtBean(itemBean.contentNew)
                    }
                    // Preview text precedence: types 2, 3 and 4 give fixed bracketed labels;
                    // otherwise the extension bean is checked for gift, address, red packet, then
                    // transfer; for example msgTypeNew 5 with redPacketInfo and msgType 9 gives
                    // the red-packet-received label, while msgTypeNew 1 with no bean shows
                    // contentNew as is.
                    val content = when {
                        itemBean.msgTypeNew == 2 -> {
                            "[图片消息]"
                        }
                        itemBean.msgTypeNew == 3 -> {
                            "[视频消息]"
                        }
                        itemBean.msgTypeNew == 4 -> {
                            "[语音消息]"
                        }
                        else -> {
                            val chatInfoExtBean = itemBean.chatInfoExtBean
                            if (chatInfoExtBean != null) {
                                if (chatInfoExtBean.giftInfo != null) {
                                    "[礼物消息]"
                                } else if (chatInfoExtBean.addressInfo != null) {
                                    "[位置消息]"
                                } else if (chatInfoExtBean.redPacketInfo != null) {
                                    // Within a red packet, ext msgType 9 or 10 picks the received
                                    // label instead of the plain red packet label.
                                    if (chatInfoExtBean.msgType == 9 || chatInfoExtBean.msgType == 10)
                                        "[领取红包]"
                                    else
                                        "[红包消息]"
                                } else if (chatInfoExtBean.transferInfo != null) {
                                    "[转账消息]"
                                } else {
                                    // With no special payload, ext msgType 9 or 10 still gives the
                                    // received label; otherwise ext content is shown, falling back
                                    // to contentNew when it is empty.
                                    if (chatInfoExtBean.msgType == 9 || chatInfoExtBean.msgType == 10)
                                        "[领取红包]"
                                    else
                                        if ((chatInfoExtBean.content.isNullOrEmpty())) itemBean.contentNew
                                            ?: "" else (chatInfoExtBean.content
                                            ?: "")
                                }

                            } else {
                                itemBean.contentNew ?: ""
                            }

                        }
                    }

                    holder.itemView.findViewById<TextViewApp>(R.id.content_message).text = content
                    // An empty preview hides the whole content row instead of leaving a blank
                    // line.
                    holder.itemView.findViewById<LinearLayout>(R.id.content_message_layout).visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
                    //设置未读数
                    if (itemBean.unreadCount > 0) {
                        holder.itemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextViewApp>(R.id.circle_red_message).text = itemBean.unreadCount.toString()
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space, so the row layout
                        // does not shift when the count drops to zero.
                        holder.itemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility = View.INVISIBLE
                    }

                    // Clearing unreadCount on the item and hiding the badge right away keeps the
                    // row correct on later rebinds without notifying the adapter.
                    holder.itemView.findViewById<LinearLayout>(R.id.message_root_layout).setOnClickListener { v ->
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        itemBean.unreadCount = 0
                        holder.itemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility = View.INVISIBLE
                        if ((itemBean.isFamily == 0 || itemBean.familyId == 0)) {
                            // Passes the name computed above, so a missing nickname opens the chat
                            // with an empty title.
                            ChatActivityCustom.newInstance(mContext, name, itemBean.receiveUserId.toString())
                        } else {
                            ChatGroupActivityCustom.newInstance(mContext, itemBean.familyName, itemBean.familyId.toString())
                        }
                    }
                }
            }
        }
        val tav = LinearLayoutManager(mContext)
        tav.orientation = LinearLayoutManager.VERTICAL
        // Draws a thin divider inset on both sides between rows and omits it after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        //局部刷新无闪烁
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = tav
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestQingkongXiaoxi() {

    }

    /**
     * pageNum and isLastPage are inherited; each call asks for 10 items of page pageNum, and
     * isFirst resets paging to page 1.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        val observable = BaseRequestUtil.httpApi.chatListLinshi(pageNum, 10)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<ChatInfoBean>?>) {
                // Runs before the null check, so the refresh and load-more states are finished
                // even when the response carries no data.
                BaseRequestUtil.nextInfoCommon(mContext, this@DazhaohuListFragment, mView.findViewById(R.id.srl))
                // Null data returns early, leaving pageNum and the list unchanged.
                val results = t.data ?: return
                pageNum++
                if (isFirst) {
                    mList.clear()
                }
                // The old size is the start index for the range insert on load-more pages.
                val sizeOld = mList.size
                mList.addAll(results)
                if (isFirst) {
                    mAdapter?.notifyDataSetChanged()
                } else {
                    mAdapter?.notifyItemRangeInserted(sizeOld, results.size)
                }
                // Paging stops when the list is empty, has reached total, or the last page came
                // back empty; for example with total 23, pages of 10, 10 and 3 give 23 items and
                // load-more is turned off.
                isLastPage = mList.isEmpty() || mList.size >= t.total ||results.isEmpty()
                mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                // An empty result after a refresh swaps in the no-data view.
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
            }

            // Errors go to the shared handler together with the refresh layout, so its refresh or
            // load-more state is passed along with the error.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DazhaohuListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        }, false, false)
    }

    companion object {
        /**
         * Puts entryType into the arguments bundle so onCreate can read it back.
         */
        fun newInstance(entryType: Int = 0): DazhaohuListFragment {
            val fragment = DazhaohuListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
