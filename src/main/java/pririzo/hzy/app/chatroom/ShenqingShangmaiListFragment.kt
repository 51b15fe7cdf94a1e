/*
 * Loads a list of JPushBean entries for objectId into a pull-to-refresh recycler. Each row can be
 * opened, given a new sort value, or approved or rejected. newInstance stores objectId and isHost
 * in the arguments, and onCreate reads them back. The root layout is built once, either when the
 * view is created while visible or when the fragment later becomes visible. From there, initView
 * wires the adapter to mList and the refresh gestures to requestData, and initViewData merges each
 * response into mList, putting currentInfo from the sticky event first on a first-page load. The
 * row actions call requestUpdateMaixu, which reloads from page one, or requestShangmaiShenhe,
 * which removes the row locally.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import kotlinx.android.synthetic.main.chatroom_item_new_shenqing_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Must be created through newInstance so that onCreate finds both arguments; a fragment built
 * directly keeps objectId and isHost at 0.
 */
class ShenqingShangmaiListFragment : BaseFragment() {

    /**
     * Sent as the id of the list request and as chatRoomId in both update requests.
     */
    private var objectId = 0
    /**
     * Any nonzero value shows the time and message views in each row and hides the tip label; 0
     * does the opposite.
     */
    var isHost = 0

    /**
     * Set only by eventInfo; the adapter matches rows against it by reference, not by equality.
     */
    var currentInfo: JPushBean? = null

    companion object {
        /**
         * Both values travel in the arguments Bundle, so they survive the fragment being
         * recreated; onCreate reads them back under the same keys.
         */
        fun newInstance(objectId: Int, isHost: Int): ShenqingShangmaiListFragment {
            val frag = ShenqingShangmaiListFragment()
            val b = Bundle()
            b.putInt("isHost", isHost)
            b.putInt("objectId", objectId)
            frag.arguments = b
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep their default 0.
        arguments?.let {
            isHost = it.getInt("isHost")
            objectId = it.getInt("objectId")
        }
    }

    private var isFirstResume = true
    /**
     * Null until initView runs, which is why the notify calls below use safe calls.
     */
    private var mAdapter: BaseRecyclerAdapter<JPushBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    //刷新显示视图
    override fun getEmptyLayout(): View {
        // The refresh layout from the inflated root is handed to the base class as its empty-state
        // view, so mView must already exist when this is called.
        return mView.srl
    }

    //点击刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            //没有初始化
            return
        }
        //是否可下拉刷新
        if (mView.srl.isEnableRefresh) {
            // Scrolls to the top, then auto-refreshes, which fires the refresh listener and so
            // requestData(true); the drag rate is lowered to 1 only around that call and set back
            // to 2.5 so manual pulls keep the larger limit.
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    //接收当前上麦信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShenqingShangmaiListFragment.CurrentShangmaiInfoEvent) {
        // Because the subscription is sticky, an event posted before this fragment registers is
        // still delivered when it does.
        currentInfo = event.currentInfo
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build; onCreateView covers that case once the
        // view is created.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check keeps repeated visibility changes from building the root layout
        // twice.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        //是否为可见状态
        if (isUserVisible()) {
            // Together with setUserVisibleHint, this runs initRootLayout for whichever comes last:
            // view creation or becoming visible.
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        // The adapter gets the same mList instance, so rows change only when mList is edited and a
        // notify call follows.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-down reloads from page one, and pull-up appends the next response.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    private fun deleteTipDialog() {
        val dialog = AppTipDialogFragment.newInstance("确定清空消息吗？")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        val fm = mContext.supportFragmentManager
        dialog.show(fm, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {
    }

    /**
     * This is the list the adapter reads; only initViewData and requestShangmaiShenhe change it.
     * It is initialised during construction, before initView can use it, even though it is
     * declared below.
     */
    private val mList = ArrayList<JPushBean>()

    override fun initData() {
        // Shows the loading state before the first-page request.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            //没有初始化
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // A reload happens only when isNoLoginToLogin returns true; otherwise nothing is
        // requested.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            //没有初始化
            return
        }
        // Shows the loading state only when nothing is on screen, so a non-empty list stays
        // visible during the reload.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    private fun requestData(isFirst: Boolean = true) {
        // pageNum restarts at 1 for a first-page request; initViewData increments it after each
        // successful response.
        if (isFirst) {
            pageNum = 1
        }
        // The observer passes a successful response to initViewData with the same isFirst flag
        // used for this request.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getshenqingShangmaiList(objectId),
            mContext,
            this,
            object : HttpObserver<ArrayList<JPushBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<JPushBean>>) {
                    // Skips all UI work when the fragment is detached or has no activity.
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingShangmaiListFragment, mView.srl)
                        // A null data field leaves mList untouched, although the common handler
                        // has already run.
                        t.data?.let { initViewData(isFirst, t.total, it) }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingShangmaiListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    /**
     * Merges one response into mList and decides whether more can be loaded. For example, with
     * currentInfo set, total 5 and a first page of 4 items, mList holds 5 entries and load-more is
     * turned off because 5 >= 5.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<JPushBean>) {
        ++pageNum
        if (isFirst) {
            mList.clear()
            if (currentInfo != null) {
                // The current mic holder is prepended only when the first page is loaded, so it
                // always sits at index 0; the adapter labels that row as connected. A currentInfo
                // that arrives later is not shown until the next
                // first-page load.
                mList.add(currentInfo!!)
            }
        }
        // oldSize is taken after any clear and prepend, so the range notify starts at the first
        // appended row; with 10 rows and 10 new ones it calls notifyItemRangeInserted(10, 10).
        val oldSize = mList.size
        mList.addAll(data)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }

        // This is reached only when a first page is empty and currentInfo is null, or when
        // load-more returns nothing on an empty list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //是否是最后一页
        isLastPage = when {
            mList.isEmpty() -> {
                //是否第一页空数据
                true
            }
            // The prepended currentInfo counts toward mList.size, so with total 3 and currentInfo
            // present, a server page of 2 already ends paging.
            mList.size >= total -> {
                //列表数据大于等于总数
                true
            }
            // An empty page ends paging even when the count is still short of total, which stops
            // repeated empty loads.
            data.isEmpty() -> {
                //数据为空
                true
            }
            else -> false
        }
        // Every response sets load-more again, so a response that is not the last page turns it
        // back on.
        mView.srl.isEnableLoadmore = !isLastPage
        // Reports the row count, including currentInfo, when the parent is a
        // SearchListDialogFragment.
        if (parentFragment is SearchListDialogFragment) (parentFragment as SearchListDialogFragment).setTotalText(mList.size)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<JPushBean>
    ): BaseRecyclerAdapter<JPushBean> {
        // Lets rows draw into the recycler's padding area.
        recyclerView.clipToPadding = false
        //初始化Adapter
        val qaAdapter =
            object : BaseRecyclerAdapter<JPushBean>(R.layout.chatroom_item_new_shenqing_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        // The list read here is the mList passed in from initView.
                        val entity = list[position]
                        // Numbering shown to the user starts at one, so row 0 shows 1.
                        holder.itemView.position_text.text = (position + 1).toString()

                        // Visibility is set in both branches because a recycled holder may carry
                        // the other state from a previous row.
                        if (isHost != 0) {
                            //我作为主播
                            holder.itemView.time_message.visibility = View.VISIBLE
                            holder.itemView.content_message_layout.visibility = View.VISIBLE
                            holder.itemView.content_tip_text_lm.visibility =
                                View.GONE
                        } else {
                            holder.itemView.time_message.visibility = View.GONE
                            holder.itemView.content_message_layout.visibility = View.GONE
                            holder.itemView.content_tip_text_lm.visibility =
                                View.VISIBLE
                        }
                        // Rows without price info only get an empty time text; the avatar, name,
                        // content and tip text are not set in that case.
                        if (entity.details.userLmPriceInfo != null) {
                            // The application time is converted to a long by timToLong and then
                            // formatted by toSumTime.
                            holder.itemView.time_message.text = entity.details.userLmPriceInfo.applicationTime.timToLong().toSumTime()

                            // Type 0 shows the sender's avatar and nickname; any other type shows
                            // the default avatar and a fixed name text.
                            if (entity.details.userLmPriceInfo.type == 0) {
                                holder.itemView.content_message.text = "申请连麦"
                                holder.itemView.header_icon.setCircleImageUrl(entity.details.sendUserInfo.headIcon)
                                holder.itemView.name_message.text = entity.details.sendUserInfo.nickname

                                // This label applies only to the row that holds currentInfo, which
                                // initViewData places at index 0.
                                if (currentInfo != null && entity === currentInfo) {
                                    holder.itemView.content_tip_text_lm.isSelected = true
                                    holder.itemView.content_tip_text_lm.text =
                                        "专线咨询连麦中"
                                } else {
                                    holder.itemView.content_tip_text_lm.isSelected = false
                                    holder.itemView.content_tip_text_lm.text = "排麦中"
                                }
                            } else {
                                holder.itemView.content_message.text = "申请私密连麦"
                                holder.itemView.header_icon.setCircleImageUrl(
                                    R.drawable.moren_user,
                                    R.drawable.moren_user
                                )
                                holder.itemView.name_message.text = "匿名"

                                // Uses the same reference check as the type 0 branch, with a
                                // different waiting label.
                                if (currentInfo != null && entity === currentInfo) {
                                    holder.itemView.content_tip_text_lm.isSelected = true
                                    holder.itemView.content_tip_text_lm.text =
                                        "专线咨询连麦中"
                                } else {
                                    holder.itemView.content_tip_text_lm.isSelected = false
                                    holder.itemView.content_tip_text_lm.text =
                                        "匿名排麦中"
                                }
                            }
                        } else {
                            holder.itemView.time_message.text = ""
                        }

                        // These views are reset on every bind, so recycled holders show the action
                        // buttons again.
                        holder.itemView.xiugai_maixu_text.visibility = View.VISIBLE
                        holder.itemView.xiugai_maixu_text.text = "改麦序"
                        // The listener captures this row's entity, so the update targets the
                        // sender id bound at bind time.
                        holder.itemView.xiugai_maixu_text.setOnClickListener {
                            // When isFastClick returns true, the click is dropped to debounce
                            // repeated taps.
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            val dialog = InputContentDialogFragment.newInstance(
                                "",
                                "输入麦序",
                                "",
                                5,
                                true,
                                false,
                                false,
                                true,
                                1.0
                            )
                            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    // Empty confirmed text is ignored; any other text is sent as
                                    // the sort value without parsing.
                                    if (content.isNotEmpty()) {
                                        requestUpdateMaixu(entity.details.sendUserId, content)
                                    }
                                }
                            })
                            dialog.show(mContext.supportFragmentManager, InputContentDialogFragment::class.java.name)
                        }
                        holder.itemView.tongyi_text.text = "同意"
                        holder.itemView.tongyi_text.visibility = View.VISIBLE

                        holder.itemView.jujue_text.text = "拒绝"
                        holder.itemView.jujue_text.visibility = View.VISIBLE

                        // jieguo_tip_text gets its text but stays hidden on every bind.
                        holder.itemView.jieguo_tip_text.visibility = View.GONE
                        holder.itemView.jieguo_tip_text.text = "已同意"

                        holder.itemView.tongyi_text.setOnClickListener {
                            //同意
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // isAgree 1 approves and 0 rejects; the position comes from bind time
                            // and is later used to drop the row locally.
                            requestShangmaiShenhe(1, entity.details.sendUserId, position)
                        }
                        holder.itemView.jujue_text.setOnClickListener {
                            //拒绝
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            requestShangmaiShenhe(0, entity.details.sendUserId, position)
                        }
                    }
                }
            }
        // Tapping a row opens the user page only for type 0 entries; other types and entries
        // without price info do nothing.
        qaAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //点击事件
                if (AppUtil.isFastClick()) {
                    return
                }
                var entity = list[position]
                //用户类型0公开 1私密

                if (entity.details.userLmPriceInfo != null && entity.details.userLmPriceInfo.type == 0) {
                    UserInfoActivity.newInstance(mContext, entity.details.sendUserId)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext).apply { orientation = (RecyclerView.VERTICAL) }
        //设置分割线
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        //禁用item变化动画
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes item-change updates redraw without a crossfade.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = qaAdapter
        return qaAdapter
    }

    /**
     * Sends a new sort value for one applicant in this room, then reloads from page one so the
     * list follows the server's order.
     */
    fun requestUpdateMaixu(applyUserId: Int, sort: String) {
        showDialogLoading(true)
        val accId = BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            this.applyUserId = applyUserId.toString()
            this.sort = sort.toString()
        }
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().updateShangmaiMaixu(accId),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // Checks attachment before touching the UI, since the response can arrive
                    // after the fragment is gone.
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        mContext.showToastCenterText(t.msg)
                        // Reloads with the default isFirst = true, which clears mList and puts
                        // currentInfo first again if it is set.
                        requestData()
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        mContext.showToast(errorInfo)
                    }
                }
            }
        )
    }

    /**
     * Approves (isAgree 1) or rejects (0) one applicant; on success it removes the row at pos
     * locally instead of reloading.
     */
    fun requestShangmaiShenhe(isAgree: Int, applyUserId: Int, pos: Int) {
        mContext.showDialogLoading(true)
        val accId = BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            this.isAgree = isAgree.toString()
            this.applyUserId = applyUserId.toString()
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shangmaiShenhe(accId),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingShangmaiListFragment, null, 1)

                    // Approval shows a fixed toast; rejection shows the server message.
                    if (isAgree == 1) {
                        mContext.showToastCenterText("上麦成功")
                    } else {
                        mContext.showToastCenterText(t.msg)
                    }

                    // The bounds check ignores a pos outside the current list; with 3 rows, pos 3
                    // is skipped.
                    if (pos >= 0 && pos <= mList.size - 1) {
                        mList.removeAt(pos)
                        // A full data-set change rebinds every visible row, so their captured
                        // positions and displayed numbers move up after the removal.
                        mAdapter?.notifyDataSetChanged()
                    }
                    // Keeps the parent's count in step with the removal.
                    if (parentFragment is SearchListDialogFragment) (parentFragment as SearchListDialogFragment).setTotalText(mList.size)

                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingShangmaiListFragment, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * Carries the payload for the sticky subscription in eventInfo; a null field sets currentInfo
     * to null.
     */
    class CurrentShangmaiInfoEvent {
        //当前上麦信息
        var currentInfo: JPushBean? = null
    }
}
