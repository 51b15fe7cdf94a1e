/*
 * A fragment that shows one paged, searchable list of guild members, loaded from the server, with
 * per-row actions. The entry type passed in arguments picks the endpoint and which badges and
 * buttons each row shows. onCreate reads the arguments, and initView wires the refresh layout and
 * the adapter. initData or a search then calls requestData, whose success path goes through
 * initViewData to append into mList, update the parent tab title and set load-more. Row buttons
 * call the request methods, which post to the server and on success remove the row locally.
 * Multi-select mode is a flag shared by binding, item clicks and isShowMoreSelect.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.gonghui_fragment_chengyuan_list.view.*
import kotlinx.android.synthetic.main.gonghui_item_chengyuan_list.view.*

import kotlin.math.abs

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * One class serves five list variants; every branch below is keyed on entryType and on the current
 * user compared with gonghuiHuizhangId and isAdmin.
 */
class GonghuiChengyListFragment : BaseFragment() {

    /**
     * Overwritten in onCreate; a missing argument yields 0 from getInt, which equals
     * ENTRY_TYPE_FANGZHU, so the default and the fallback agree.
     */
    private var entryType = ENTRY_TYPE_FANGZHU
    /**
     * Multi-select flag: when true, row taps toggle isSelectBase instead of opening the profile,
     * and every row shows its select image.
     */
    private var isShowMoreTipImg = false
    /**
     * Cleared in onResume once the root layout exists.
     */
    private var isFirstResume = true
    /**
     * The adapter is built over this same list instance, so rows change by mutating mList and then
     * notifying mAdapter.
     */
    private val mList = ArrayList<PersonInfoBean>()
    internal var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Nonzero means the viewer has acting admin rights; it enables kick buttons and is forwarded
     * to the management page.
     */
    internal var isAdmin: Int = 0//是否是执行会长权限

    /**
     * Root view the base class uses when it shows the loading, empty and error states.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**
     * Reads the values put by newInstance; any key that is absent reads as 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt(ENTRY_TYPE)
            objectId = it.getInt(OBJECT_ID)
            gonghuiHuizhangId = it.getInt(GONGHUI_HUIZHANG_ID)
            isAdmin = it.getInt(IS_ADMIN)
        }
    }

    /**
     * Each helper compares entryType with one companion constant, so for the five defined values
     * exactly one helper is true.
     */
    private fun isFromFangzhuList() = entryType == ENTRY_TYPE_FANGZHU

    private fun isFromPutongcyList() = entryType == ENTRY_TYPE_PUTONGCHENGY

    private fun isFromDujiacyuList() = entryType == ENTRY_TYPE_DUJIACHENGYUAN

    private fun isFromPersonAllList() = entryType == ENTRY_TYPE_CHENGYUAN_LIST_ALL//左上角个人列表用

    private fun isFromAddGuanli() = entryType == ENTRY_TYPE_ADD_GUANLI

    /**
     * 会长id
     */
    internal var gonghuiHuizhangId: Int = 0

    /**
     * 公会id的
     */
    internal var objectId: Int = 0

    /**
     * Scrolls to the top and starts a refresh, but only when refresh is enabled and the root
     * exists.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is lowered only around autoRefresh and then restored to 2.5, so
            // manual pulls keep the larger drag range.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy init: when the tab becomes visible after the view exists, the root layout is
     * initialized if it was not already.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * initRootLayout is also triggered here, so the isInitRoot guards elsewhere pass once the view
     * has been created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Runs once the root is set up; pull-to-refresh reloads page 1 and load-more fetches the next
     * page, both through requestData.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        // The management hint and button appear only on the deputy/admin list and only when the
        // viewer's user id equals the guild leader id.
        if (isFromFangzhuList() && getUserId(mContext) == gonghuiHuizhangId) {
            mView.guanli_tip_text.visibility = View.VISIBLE
            mView.confirm_text_guanli.visibility = View.VISIBLE
        } else {
            mView.guanli_tip_text.visibility = View.GONE
            mView.confirm_text_guanli.visibility = View.GONE
        }

        // Debounced by isFastClick; opens the management page with the guild id, the leader id and
        // isAdmin.
        mView.confirm_text_guanli.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //副会长管理员管理
            ViewPagerActivity.newInstance(mContext, 46, objectId, gonghuiHuizhangId, "", 0, isAdmin)
        }
    }

    /**
     * Confirm dialog whose confirm callback calls requestQingkongXiaoxi.
     */
    private fun deleteTipDialog() {
        AppTipDialogFragment.newInstance("确定清空消息吗？").run {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestQingkongXiaoxi()
                }
            })
            show(this@GonghuiChengyListFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * The add-admin variant does not load on start; its list fills only when requestSearchData
     * runs.
     */
    override fun initData() {
        if (!isFromAddGuanli()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * The flag is only changed after the root exists.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Reloads page 1 only when isNoLoginToLogin returns true; otherwise nothing is requested.
     */
    override fun retry() {
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Search entry point; keyWord is read later in requestData.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        // With nothing on screen the full-page loading view is used; with rows present a loading
        // dialog is shown, and only while the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    //TODO 数据请求

    fun requestData(isFirst: Boolean = true) {
        // Resets paging for a fresh load; initViewData increments pageNum after each successful
        // page, so pages go 1, 2, 3 and so on.
        if (isFirst) {
            pageNum = 1
        }
        // Deputy list uses the admin endpoint, add-admin uses the non-admin endpoint, and entry
        // types 1, 2 and 3 share the member endpoint; each sends the guild id, the keyword or null
        // when it is blank, the page and a page size of 10.
        val observable = when {
            //公会副会长 管理员列表
            isFromFangzhuList() -> BaseRequestUtil.getHttpApi().gonghuiGuanliyuanList(objectId,if (keyWord.isNotEmpty()) keyWord else null, pageNum, 10)
            isFromAddGuanli() -> BaseRequestUtil.getHttpApi().gonghuiNoGuanliList(objectId,if (keyWord.isNotEmpty()) keyWord else null, pageNum, 10)
            else -> BaseRequestUtil.getHttpApi().gonghuiPersonList(objectId,if (keyWord.isNotEmpty()) keyWord else null, pageNum, 10)
        }
        // Passing this fragment lets the shared helpers end the refresh or load-more state on srl
        // and show the common error handling.
        BaseRequestUtil.requestApiList(
            observable, mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyListFragment, mView.srl)
                    // When data is null nothing is appended and pageNum is not advanced, so the
                    // next load-more asks for the same page again.
                    t.data?.let { list ->
                        //这里数据通用
                        initViewData(isFirst, t.total, list)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiChengyListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    /**
     * Advances pageNum, merges the page into mList and decides whether more pages exist.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            // A fresh load replaces the list; the parent tab title count is updated only on page
            // 1, using the server total.
            mList.clear()
            //这里刷新tab标题数量 由于3个列表数据通用 都在这里返回数据
            if (parentFragment is GonghuiChengyuanTabFragment){
                (parentFragment as GonghuiChengyuanTabFragment).setPageTitle(if (isFromFangzhuList()) 0  else if (isFromPutongcyList()) 1  else 2,total)
            }
        }
        // Size is taken before addAll so the inserted range starts at the old end; for example 10
        // rows plus 10 new gives notifyItemRangeInserted(10, 10).
        val oldSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }
        // The empty view appears only when the list is still empty after merging, which in
        // practice means a first page with no rows.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example with total 25: pages of 10, 10 and 5 leave mList at 10, 20 and 25, so only after
        // the third page is isLastPage true; an empty page also ends paging even when total claims
        // more.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 切换多选状态 用于批量签约
     */
    fun isShowMoreSelect(): Boolean {
        if (!isInitRoot()) return false
        isShowMoreTipImg = !isShowMoreTipImg
        mList.forEach {
            it.isSelectBase = false
        }
        if (isShowMoreTipImg) {
            mView.confirm_text.visibility = View.VISIBLE
            // The listener is re-set on each entry into the mode; it reads the selection only when
            // the button is tapped.
            mView.confirm_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                val selectList = getSelectList()
                // Tapping with nothing selected shows a toast and opens no dialog.
                if (selectList.isEmpty()){
                    mContext.showToast("请选择签约用户")
                    return@setOnClickListener
                }
                // The signing dialog receives the guild id and the selected members in list order.
                QianyueTipDialogFragment.newInstance(objectId,selectList).run {
                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                        }
                    })
                    show(this@GonghuiChengyListFragment.mContext.supportFragmentManager,QianyueTipDialogFragment::class.java.name)
                }
            }
        } else {
            mView.confirm_text.visibility = View.GONE
        }
        // A full redraw is needed because every row's select image visibility depends on the flag.
        mAdapter?.notifyDataSetChanged()
        return isShowMoreTipImg
    }

    /**
     * Collects the members whose isSelectBase is set, in the same order as mList.
     */
    private fun getSelectList():ArrayList<PersonInfoBean>{
        val list = ArrayList<PersonInfoBean>()
        mList.forEach {
            if (it.isSelectBase){
                list.add(it)
            }
        }
        return list
    }

    /**
     * Builds the row adapter over the given list and attaches it with a linear layout and inset
     * dividers.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object :
            BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.gonghui_item_chengyuan_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Every view in the row is set on each bind because holders are recycled; a view left
            // unset would keep a previous row's state.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                holder.itemView.apply {
                    val bean = list[position]
                    this@GonghuiChengyListFragment.let {
                        // INVISIBLE rather than GONE keeps the badge's space, so the row layout
                        // does not shift between signed and unsigned anchors.
                        zhubo_tip_img_gonghui.visibility = if (bean.isSignAnchor != 0) View.VISIBLE else View.INVISIBLE
                        //个人所有的列表显示副会长会长标识
                        if (it.isFromPersonAllList()){
                            huizhang_biaoshi_img.visibility = if (bean.isGuildLeader != 0) View.VISIBLE else View.GONE
                            fuhuizhang_biaoshi_img.visibility = if (bean.isGuildLeader != 0 || bean.isAdmin == 0) View.GONE else View.VISIBLE
                            //双重判断 所以分为这三个身份
                            shenfen_tip_img.visibility = if (bean.isGuildLeader != 0 || bean.isAdmin != 0) View.GONE else View.VISIBLE
                            // The text tag reads ordinary member when isSignAnchor is 0, otherwise
                            // signed anchor.
                            shenfen_tip_img.text = if (bean.isSignAnchor == 0) "普通成员" else "签约主播"
                        }else{
                            huizhang_biaoshi_img.visibility = View.GONE
                            fuhuizhang_biaoshi_img.visibility = View.GONE
                            shenfen_tip_img.visibility = View.GONE
                            // The other lists use the _guanli badge variants with the same leader
                            // and deputy rules.
                            huizhang_biaoshi_img_guanli.visibility = if (bean.isGuildLeader != 0) View.VISIBLE else View.GONE
                            fuhuizhang_biaoshi_img_guanli.visibility = if (bean.isGuildLeader != 0 || bean.isAdmin == 0) View.GONE else View.VISIBLE
                            if (it.isFromFangzhuList()){
                                //移除副会长 是会长身份才能移除
                                yichu_guanli_text.visibility = if (getUserId(it.mContext) != it.gonghuiHuizhangId || bean.isGuildLeader != 0 || bean.isAdmin == 0 ) View.GONE else View.VISIBLE
                                // Listeners capture this bind's bean and position; they stay
                                // correct because the removal paths redraw every row, which
                                // rebinds fresh positions.
                                yichu_guanli_text.setOnClickListener {view ->
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    AppTipDialogFragment.newInstance("确定删除副会长吗？").run {
                                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                it.requestDeleteGuanli(bean,position)
                                            }
                                        })
                                        show(it.mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                                    }
                                }
                            }else{
                                yichu_guanli_text.visibility = View.GONE
                            }
                        }
                        if (it.isFromPutongcyList()) {
                            //会长或管理员可踢出他人 会长本人不可被踢出
                            tichu_gonghui_text.visibility = if (bean.isGuildLeader == 0 && ((getUserId(it.mContext) == it.gonghuiHuizhangId && getUserId(it.mContext) != bean.userId) || (it.isAdmin != 0 && getUserId(it.mContext) != bean.userId))) View.VISIBLE else View.GONE
                            tichu_gonghui_text.setOnClickListener {view ->
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                AppTipDialogFragment.newInstance("确定踢出公会吗？").run {
                                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick() {
                                            it.requestTichuGonghui(bean,position)
                                        }
                                    })
                                    show(it.mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                                }
                            }
                        } else {
                            tichu_gonghui_text.visibility = View.GONE
                        }
                        // The add button is only visible in the add-admin list, although its
                        // listener is set on every bind.
                        add_guanli_text.visibility = if (it.isFromAddGuanli()) View.VISIBLE else View.GONE
                        add_guanli_text.setOnClickListener {view ->
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            it.requestAddGuanli(bean,position)
                        }
                        header_icon.setCircleImageUrl(bean.headIcon)
                        name_message.text = bean.nickname ?: ""
                        // The join time is shown for every entry type except the all-members list.
                        time_message.visibility = if (it.isFromPutongcyList() || it.isFromDujiacyuList() || it.isFromFangzhuList() || it.isFromAddGuanli()) View.VISIBLE else View.GONE
                        // The day count uses the absolute difference from now, so a createTime
                        // later than the device clock still yields a non-negative number.
                        time_message.text = "入会：${timToLong(bean.createTime).toSumTime()} (${FormatTimeUtil.getDaysByMs(abs(System.currentTimeMillis() - timToLong(bean.createTime)))}天)"
                        //TODO 退会要求显示
                        tuihui_yaoqiu_text.visibility = View.GONE
                        tuihui_yaoqiu_text.text = "退会要求：30天等待期"
                        room_tip_layout.visibility = View.GONE
                        // Falls back to the same join-time text when chatRoomName is null or
                        // empty; the surrounding layout is hidden above.
                        room_name_text.text = if (bean.chatRoomName.isNullOrEmpty()) "入会：${timToLong(bean.createTime).toSumTime()} (${FormatTimeUtil.getDaysByMs(abs(System.currentTimeMillis() - timToLong(bean.createTime)))}天)" else bean.chatRoomName
                        sex_age_text.text = bean.age.toString()
                        // The selected state is true only when sex equals 1.
                        sex_age_text.isSelected = bean.sex == 1
                        content_message.text = "(ID:${bean.recodeCode})"
                        // Mirrors the row's selection; the image is visible only in multi-select
                        // mode.
                        select_tip_img.isSelected = bean.isSelectBase
                        select_tip_img.visibility = if (it.isShowMoreTipImg) View.VISIBLE else View.GONE
                        // The exclusive-sign button is hidden, but its listener opens the signing
                        // dialog for this single member.
                        qianyue_text.visibility = View.GONE
                        qianyue_text.text = "独家签约"
                        qianyue_text.setOnClickListener {view ->
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            QianyueTipDialogFragment.newInstance(it.objectId, arrayListOf(bean)).run {
                                setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                    }
                                })
                                show(it.mContext.supportFragmentManager,QianyueTipDialogFragment::class.java.name)
                            }
                        }
                    }
                }
            }
        }

        // In multi-select mode a tap toggles selection with no debounce; otherwise the tap is
        // debounced and opens the member's profile by userId.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //设置多选项
                if (isShowMoreTipImg) {
                    val bean = list[position]
                    bean.isSelectBase = !bean.isSelectBase
                    adapter.notifyDataSetChanged()
                } else {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val bean = list[position]
                    UserInfoActivity.newInstance(mContext,bean.userId)
                }
            }
        })

        // Vertical list with 16dp side insets on the dividers and no divider after the last row.
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // A zero change duration stops the frequent full redraws from cross-fading rows.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 添加管理员调取的接口
     */
    internal fun requestAddGuanli(info: PersonInfoBean,position:Int){
        // Sends the guild id and target user id as strings; on success only the server message is
        // shown, and the row stays in the list.
        mContext.showDialogLoading(true)
        val jiazuInfo = BaseRequestBody.JiazuInfo().apply {
            guildId = objectId.toString()
            toUserId = info.userId.toString()
        }
        val observable = BaseRequestUtil.getHttpApi().addGuanliyuanGonghui(jiazuInfo)
        BaseRequestUtil.requestApiAny(observable,mContext,this,object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@GonghuiChengyListFragment,errorInfo,null,1)
            }
        })
    }
    /**
     * 踢出工会接口
     */
    internal fun requestTichuGonghui(info: PersonInfoBean,position: Int){
        // Same request body as adding an admin; on success the kicked row is removed locally.
        mContext.showDialogLoading(true)
        val jiazuInfo = BaseRequestBody.JiazuInfo().apply {
            guildId = objectId.toString()
            toUserId = info.userId.toString()
        }
        val observable = BaseRequestUtil.getHttpApi().tichuGonghui(jiazuInfo)
        BaseRequestUtil.requestApiAny(observable,mContext,this,object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                // Removes by the position captured at bind time, followed by a full redraw so the
                // remaining rows rebind with their new positions.
                mList.removeAt(position)
                mAdapter?.notifyDataSetChanged()
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@GonghuiChengyListFragment,errorInfo,null,1)
            }
        })
    }
    /**
     * 删除管理员
     */
    internal fun requestDeleteGuanli(info: PersonInfoBean,position: Int){
        // Removing an admin uses the same body shape and the same local removal by captured
        // position.
        mContext.showDialogLoading(true)
        val jiazuInfo = BaseRequestBody.JiazuInfo().apply {
            guildId = objectId.toString()
            toUserId = info.userId.toString()
        }
        val observable = BaseRequestUtil.getHttpApi().deleteGuanliyuanGonghui(jiazuInfo)
        BaseRequestUtil.requestApiAny(observable,mContext,this,object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                mList.removeAt(position)
                mAdapter?.notifyDataSetChanged()
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@GonghuiChengyListFragment,errorInfo,null,1)
            }
        })
    }

    /**
     * Shows a confirm dialog titled for a join request; on confirm it only sets the member's
     * status locally and redraws the list, and no request is sent here.
     */
    private fun requestTongyiJujueHaoyou(contentStr: String, info: PersonInfoBean, status: Int) {
        AppTipDialogFragment.newInstance(contentStr, "入会申请").run {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    info.run {
                        this.status = status
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            })
            show(this@GonghuiChengyListFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    private fun requestQingkongXiaoxi() {

    }

    /**
     * Layout inflated by the base class and read through the synthetic view accessors.
     */
    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_chengyuan_list
    }

    /**
     * Argument keys stay private; the entry type constants are public so callers can pick a
     * variant.
     */
    companion object {
        private const val ENTRY_TYPE = "entryType"
        private const val GONGHUI_HUIZHANG_ID = "gonghuiHuizhangId"
        private const val IS_ADMIN = "isAdmin"
        private const val OBJECT_ID = "objectId"

        const val ENTRY_TYPE_FANGZHU = 0//副会长/管理员
        const val ENTRY_TYPE_PUTONGCHENGY = 1//普通成员
        const val ENTRY_TYPE_DUJIACHENGYUAN = 2//独家工会会员
        //左上角个人列表用 公会列表 有身份标识可区分
        const val ENTRY_TYPE_CHENGYUAN_LIST_ALL = 3
        const val ENTRY_TYPE_ADD_GUANLI = 4//添加管理员用的 公会普通成员列表 去除了掉管理员的列表

        /**
         * Builds the fragment with its argument bundle; leader id and isAdmin default to 0 when
         * the caller omits them.
         */
        fun newInstance(objectId:Int,entryType: Int,gonghuiHuizhangId:Int = 0,isAdmin:Int = 0) =
            GonghuiChengyListFragment().apply {
                arguments = Bundle().apply {
                    putInt(OBJECT_ID,objectId)
                    putInt(ENTRY_TYPE, entryType)
                    putInt(IS_ADMIN,isAdmin)
                    putInt(GONGHUI_HUIZHANG_ID,gonghuiHuizhangId)
                }
            }
    }
}
