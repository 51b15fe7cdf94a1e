/*
 * Shows one page-by-page list of a guild's rooms inside a swipe-refresh recycler. The list runs in
 * one of two modes, current rooms or room applications, fixed by the arguments bundle. The root
 * layout is built only once the fragment is visible. After that, initData and the refresh and
 * load-more listeners all go through requestData, which picks the endpoint by mode and hands each
 * page to initViewData. initViewData owns mList, pageNum and the last-page flag that the adapter
 * reads. Row buttons open a confirmation dialog and send one request, then patch the row's bean or
 * mList in place and redraw instead of reloading the page.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiAny
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_fangjianguanli_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 公会房间管理列表（当前房间 / 房间申请）
 */

class GonghuiFangjianGuanliListFragment : BaseFragment() {
    /**
     * Returns the swipe-refresh layout as the view the base class uses for its empty and loading
     * states.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    /**
     * The mode for the whole fragment, which defaults to current rooms. onCreate reads it from the
     * arguments, and both requestData and every bound row branch on it.
     */
    private var entryType = ENTRY_TYPE_DAGNQIAN_FANGJIAN
    /**
     * Sent as the first argument to both list endpoints; it stays 0 when the arguments lack it.
     */
    private var objectId = 0

    companion object {
        const val ENTRY_TYPE_DAGNQIAN_FANGJIAN = 0
        const val ENTRY_TYPE_FANGJIAN_SHENQING = 1
        /**
         * Stores both values in the arguments bundle so that onCreate can read them back,
         * including when Android recreates the fragment from its arguments.
         */
        fun newInstance(objectId: Int, entryType: Int): GonghuiFangjianGuanliListFragment {
            val fragment = GonghuiFangjianGuanliListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep their defaults: current-room mode and objectId 0.
        arguments?.let {
            entryType = it.getInt("entryType", ENTRY_TYPE_DAGNQIAN_FANGJIAN)
            objectId = it.getInt("objectId", 0)
        }
    }

    /**
     * Public so that the adapter rows and the item-click listener can branch on the mode.
     */
    fun isFromDagnqianfangjian(): Boolean {
        return entryType == ENTRY_TYPE_DAGNQIAN_FANGJIAN
    }

    private fun isFromFangjianShenqing(): Boolean {
        return entryType == ENTRY_TYPE_FANGJIAN_SHENQING
    }


    /**
     * Acts only after the root layout exists and while refresh is enabled. It scrolls to the top
     * and starts a refresh, which reaches requestData(true) through the listener set in initView.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 only around the programmatic autoRefresh(0) and
            // then set back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1.toFloat())
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5.toFloat())
        }
    }

    /**
     * Lazy setup for pager use: the root layout is built the first time the fragment becomes
     * visible with views in place. Later visibility changes skip it because isInitRoot() is then
     * true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, the root is built here
        // instead of waiting for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Created in initView and used by the row-action callbacks to redraw after a successful
     * request. It is null before initView, hence the safe calls.
     */
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    override fun initView(mView: View) {
        // Refresh restarts at page 1 through requestData(true); load-more appends the next page
        // through requestData(false).
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    private fun deleteTipDialog() {
        val dialogFragment =
            AppTipDialogFragment.newInstance("确定清空消息吗？")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {
    }

    /**
     * The first load shows the loading state and fetches page 1.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Backing list for the adapter: cleared and refilled on page 1, appended to on later pages,
     * and edited in place by the row actions.
     */
    val mList = ArrayList<DataInfoBean>()

    /**
     * Shows loading and reloads page 1 only when isNoLoginToLogin returns true for the context;
     * otherwise nothing is requested.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * With an empty list, the full loading view is used. With rows present, only a dialog spinner
     * is shown, and only while the fragment is visible, so the existing rows stay on screen.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible())
                mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }


    /**
     * pageNum is reset only for a first page. For later pages it already points at the next page
     * because initViewData advances it after each success. Example: after pages 1 and 2 load,
     * pageNum is 3, so load-more asks for page 3 with a page size of 10.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        val observable = if (isFromDagnqianfangjian()) {
            getHttpApi().gonghuiRoomList(objectId, pageNum, 10)
        } else {
            getHttpApi().gonghuiRoomListShenhezhong(objectId, pageNum, 10)
        }
        // The list request passes the swipe-refresh layout to nextInfoCommon and errorInfoCommon,
        // where the row actions pass null. initViewData runs only when data is non-null, so a null
        // payload leaves mList and pageNum unchanged.
        requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                nextInfoCommon(
                    mContext,
                    this@GonghuiFangjianGuanliListFragment,
                    mView.srl
                )
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                errorInfoCommon(
                    mContext,
                    this@GonghuiFangjianGuanliListFragment,
                    errorInfo,
                    mView.srl
                )
            }
        })
    }

    /**
     * pageNum advances before anything else, so even a page that comes back empty moves the
     * counter.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum++

        if (isFirst) {
            // For page 1, the old rows are dropped and the whole adapter is refreshed. For later
            // pages, only the appended range is announced, starting at the old size. Example: with
            // 10 rows held and 10 more arriving, rows 10 to 19 are inserted.
            mList.clear()
        }
        val start = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }
        // The no-data view is shown only when the list ends up empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The last page is reached when nothing is held, when the held count reaches the server
        // total, or when a page comes back empty. Example: with a total of 23 and pages of 10, the
        // counts go 10, 20, then 23, so load-more turns off after the third page.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage())

    }

    /**
     * Builds the row adapter over the shared list, hooks row clicks, and attaches a vertical
     * layout manager with change animations shortened.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        // The corner radius for the row images is computed once here instead of on each bind.
        val imagePx = AppUtil.dp2px(8f)

        val mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.gonghui_item_fangjianguanli_list,
                list
            ) {

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // Reads from the list passed in, which is mList, so row actions that edit
                        // mList or a bean show up on the next redraw.
                        val bean = list[position]
                        itemView.image_view.setImageURLRound(bean.avatarUrl, imagePx)
                        itemView.name_text.text = bean.name

                        // 类型 10 优先显示 khName，为空时退回房间类型名
                        val roomTypeStr = if (bean.chatRoomType == 10) {
                            if (bean.khName.isNullOrEmpty()) bean.chatRoomTypeName
                            else bean.khName
                        } else {
                            bean.chatRoomTypeName
                        }
                        itemView.room_type_tip_img.text = roomTypeStr
                        // Hidden when the chosen text is null or empty, so rows without a type
                        // label take no space.
                        itemView.room_type_tip_img.visibility =
                            if (itemView.room_type_tip_img.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                        itemView.name_text_bot.text = ("ID：${bean.thirdId}")

                        itemView.redu_tip_text.text = AppUtil.getFormatNumber(bean.heatValue)

                        // Both host views are set in each branch because a recycled row may still
                        // show another bean's host. The name becomes INVISIBLE rather than GONE,
                        // so it keeps its space.
                        if (bean.hostUserInfo != null) {
                            itemView.fangzhu_head_icon_img_bot.visibility = View.VISIBLE
                            itemView.fangzhu_name_text.visibility = View.VISIBLE
                            itemView.fangzhu_head_icon_img_bot.setCircleImageUrl(bean.hostUserInfo.headIcon)
                            itemView.fangzhu_name_text.text = bean.hostUserInfo.nickname
                        } else {
                            itemView.fangzhu_head_icon_img_bot.visibility = View.GONE
                            itemView.fangzhu_name_text.visibility = View.INVISIBLE
                        }
                        // Current-room mode shows the heat value, hides the approval layout and
                        // binds the dissolve toggle. Application mode hides the heat value and
                        // shows the approval layout.
                        if (isFromDagnqianfangjian()) {
                            itemView.redu_tip_text.visibility = View.VISIBLE
                            itemView.guanbi_tip_text_layout.visibility = View.GONE
                            itemView.tongguo_tip_layout.visibility = View.GONE
                            itemView.guanbi_tip_text.visibility = View.GONE

                            itemView.guanbi_tip_text.setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                requestGuanbifangjian(
                                    "确定关闭房间吗？",
                                    bean,
                                    position
                                )
                            }
                            // btnType 1 offers to dissolve the room; any other value offers to
                            // cancel the dissolve. requestShanchufangjian flips btnType after a
                            // success, so the label follows it.
                            itemView.shanchu_text.text = if (bean.btnType == 1) {
                                "解散房间"
                            } else {
                                "取消解散"
                            }
                            itemView.shanchu_text.setOnClickListener {
                                // The isFastClick guards drop repeated taps before a second dialog
                                // can open.
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                if (bean.btnType == 1) {
                                    requestShanchufangjian(
                                        "确定解散房间吗？",
                                        bean,
                                        position
                                    )
                                } else {
                                    requestShanchufangjian(
                                        "确定取消解散房间吗？",
                                        bean,
                                        position
                                    )
                                }
                            }
                        } else {
                            itemView.redu_tip_text.visibility = View.GONE
                            itemView.guanbi_tip_text_layout.visibility = View.GONE
                            itemView.tongguo_tip_layout.visibility = View.VISIBLE
                        }
                        itemView.tongyi_text.text = "通过"
                        // Status 0, pending, shows the accept and reject buttons and hides the
                        // result. Status 1, status 2 and any other value each get their own result
                        // text and colour.
                        itemView.tongyi_text.visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                        itemView.jujue_text.text = "拒绝"
                        itemView.jujue_text.visibility = if (bean.status == 0) View.VISIBLE else View.GONE

                        itemView.jieguo_tip_text.visibility = if (bean.status == 0) View.GONE else View.VISIBLE
                        itemView.jieguo_tip_text.text =
                            if (bean.status == 1) "已同意" else if (bean.status == 2) "已拒绝" else "用户已取消"
                        itemView.jieguo_tip_text.setTextColor(if (bean.status == 1) itemView.resources.getColor(R.color.gray_3) else if (bean.status == 2) itemView.resources.getColor(
                            R.color.red_f0
                        ) else itemView.resources.getColor(R.color.gray_9))

                        itemView.tongyi_text.setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            // Sends status 1 for accept and 2 for reject, the same values the row
                            // uses to pick its result text.
                            requestTongyiJujueHaoyou(
                                "确定通过房间申请吗？",
                                bean,
                                1
                            )
                        }
                        itemView.jujue_text.setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            requestTongyiJujueHaoyou(
                                "确定拒绝房间申请吗？",
                                bean,
                                2
                            )
                        }
                    }
                }
            }
        // Row taps act only in current-room mode, where the password check decides whether the
        // room opens directly.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (isFromDagnqianfangjian()) {
                    if (AppUtil.isFastClick()) return
                    val bean = list[position]
                    requestIsNeedPassword(bean)
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        with(recyclerView) {
            // A change duration of 0 removes the change fade that notifyDataSetChanged would
            // otherwise play after each row action.
            val animator = recyclerView.itemAnimator
            if (animator != null) {
                animator.changeDuration = 0
            }
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }
        return mAdapter
    }

    /**
     * Asks the server for the room's password. A null or empty result opens the room directly;
     * otherwise a dialog compares the typed text with the returned string and opens the room only
     * on an exact match.
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        requestApiString(
            getHttpApi().roomInfoGetPassword(info.chatRoomId),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // Every dialog-driven request here passes a null refresh layout with
                    // requestEntryType = 1, unlike the list request.
                    nextInfoCommon(
                        mContext,
                        this@GonghuiFangjianGuanliListFragment,
                        null,
                        requestEntryType = 1
                    )
                    val s = t.data
                    if (s.isNullOrEmpty()) {
                        ChatRoomActivity.newInstance(
                            mContext,
                            info.chatRoomId,
                            entryType = 0,
                            chatRoomType = info.chatRoomType
                        )
                    } else {
                        val dialog = InputPasswordDialogFragment.newInstance(info)
                        dialog.mOnDismissListener = object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                if (content == s) {
                                    ChatRoomActivity.newInstance(
                                        mContext,
                                        info.chatRoomId,
                                        entryType = 0,
                                        chatRoomType = info.chatRoomType
                                    )
                                } else {
                                    mContext.showToastCenterText("密码错误")
                                }
                            }
                        }
                        dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                    }
                }

                // On failure the message is only toasted and no room is opened.
                override fun error(errorInfo: String) {
                    nextInfoCommon(
                        mContext,
                        this@GonghuiFangjianGuanliListFragment,
                        null,
                        requestEntryType = 1
                    )
                    mContext.showToastCenterText(errorInfo)
                }
            })
    }


    /**
     * After confirmation, posts guildId, chatRoomId and the chosen status as strings. On success
     * the bean's status is set locally, so the row switches to its result text without a reload.
     */
    fun requestTongyiJujueHaoyou(contentStr: String, info: DataInfoBean, status: Int) {
        val dialogFragment =
            AppTipDialogFragment.newInstance(contentStr, "房间申请")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)

                val jiazuInfo = BaseRequestBody.JiazuInfo()
                jiazuInfo.guildId = info.guildId.toString()
                jiazuInfo.chatRoomId = info.chatRoomId.toString()
                jiazuInfo.status = status.toString()

                requestApiAny(
                    getHttpApi().shenheJiaruGonghuiFangjian(jiazuInfo),
                    mContext,
                    this@GonghuiFangjianGuanliListFragment,
                    object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            nextInfoCommon(
                                mContext,
                                this@GonghuiFangjianGuanliListFragment,
                                null,
                                requestEntryType = 1
                            )
                            mContext.showToastCenterText(t.msg)
                            info.status = status
                            mAdapter?.notifyDataSetChanged()
                        }

                        override fun error(errorInfo: String) {
                            // On failure the bean is left as it was, so the row keeps its previous
                            // state.
                            errorInfoCommon(
                                mContext,
                                this@GonghuiFangjianGuanliListFragment,
                                errorInfo,
                                null,
                                requestEntryType = 1
                            )
                        }
                    })
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * After confirmation, sends the close request. On success the row at the position captured
     * when it was bound is removed from mList, and the whole list is redrawn.
     */
    fun requestGuanbifangjian(contentStr: String, info: DataInfoBean, position: Int) {
        val dialogFragment =
            AppTipDialogFragment.newInstance(contentStr, "关闭房间")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val jiazuInfo = BaseRequestBody.JiazuInfo()
                jiazuInfo.guildId = info.guildId.toString()
                jiazuInfo.chatRoomId = info.chatRoomId.toString()

                requestApiAny(
                    getHttpApi().guanbifangjianGonghui(jiazuInfo),
                    mContext,
                    this@GonghuiFangjianGuanliListFragment,
                    object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            nextInfoCommon(
                                mContext,
                                this@GonghuiFangjianGuanliListFragment,
                                null,
                                requestEntryType = 1
                            )
                            mContext.showToastCenterText(t.msg)
                            mList.removeAt(position)
                            mAdapter?.notifyDataSetChanged()
                        }

                        override fun error(errorInfo: String) {
                            errorInfoCommon(
                                mContext,
                                this@GonghuiFangjianGuanliListFragment,
                                errorInfo,
                                null,
                                requestEntryType = 1
                            )
                        }
                    })
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * One method for both directions: btnType 1 calls the close endpoint and any other value calls
     * the cancel endpoint, and the dialog title follows the same test.
     */
    fun requestShanchufangjian(contentStr: String, info: DataInfoBean, position: Int) {
        val dialogFragment =
            AppTipDialogFragment.newInstance(contentStr, if (info.btnType == 1) "解散房间" else "取消解散")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)

                val jiazuInfo = BaseRequestBody.JiazuInfo()
                jiazuInfo.guildId = info.guildId.toString()
                jiazuInfo.chatRoomId = info.chatRoomId.toString()

                val observable = if (info.btnType == 1) {
                    getHttpApi().guanbifangjianGonghui(jiazuInfo)
                } else {
                    getHttpApi().quxiaoJiesanRoomGonghui(jiazuInfo)
                }

                requestApiAny(
                    observable,
                    mContext,
                    this@GonghuiFangjianGuanliListFragment,
                    object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            nextInfoCommon(
                                mContext,
                                this@GonghuiFangjianGuanliListFragment,
                                null,
                                requestEntryType = 1
                            )
                            mContext.showToastCenterText(t.msg)
                            // The toggle is local: 1 becomes 2 and any other value becomes 1, so
                            // the button label and the next request flip without reloading the
                            // list.
                            if (info.btnType == 1) {
                                info.btnType = 2
                            } else {
                                info.btnType = 1
                            }
                            mAdapter?.notifyDataSetChanged()
                        }

                        override fun error(errorInfo: String) {
                            errorInfoCommon(
                                mContext,
                                this@GonghuiFangjianGuanliListFragment,
                                errorInfo,
                                null,
                                requestEntryType = 1
                            )
                        }
                    })
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
