/*
 * Shows the signed-in user's own guild page: guild and leader header, a grid of management
 * shortcuts, and a paged list of the guild's rooms, with join, leave and dissolve buttons.
 * initView reads the locally stored guild id and builds both adapters. initData, retry and
 * pull-to-refresh then call requestData, which fetches the guild info and a room-list page in
 * parallel. The info response goes to initViewDataInfo, which replaces objectId with the server's
 * guildId and rebuilds the shortcut grid; that rebuild starts three unread-count requests, which
 * patch the matching grid items in place. Room pages are appended by initViewData, which keeps the
 * page number and last-page flag held by BaseFragment; every resume after the first reloads only
 * the guild info.
 */
package pririzo.hzy.app.gonghui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.gonghui_fragment_gonghui_info_mine.view.*
import kotlinx.android.synthetic.main.gonghui_item_guanli_list.view.*
import kotlinx.android.synthetic.main.gonghui_item_youzhiting_list.view.*

import rx.Observable

import pririzo.hzy.app.R
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * 公会主页
 */
class GonghuiInfoMineFragment : BaseFragment() {

    companion object {
        /**
         * Puts entryType into the arguments bundle so that it survives fragment re-creation;
         * onCreate reads it back.
         */
        fun newInstance(entryType: Int = 0): GonghuiInfoMineFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = GonghuiInfoMineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled from the arguments in onCreate and stays 0 when no arguments were set.
     */
    private var entryType = 0

    /**
     * The base class's empty and loading states, such as showEmptyLoading, are drawn over this
     * root layout.
     */
    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments (for example, when constructed directly instead of through
        // newInstance), entryType keeps its default of 0.
        arguments?.let { args ->
            entryType = args.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout at once through the base class, so the fragment has content even
        // before a visibility callback arrives.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onCreateView has made the view, there is nothing to build, so the visibility
        // change is ignored.
        if (!isInitView()) return
        // Lazy set-up for ViewPager paging: the root is built the first time the fragment becomes
        // visible, and only once.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Same lazy set-up as setUserVisibleHint, for fragments switched with FragmentTransaction
        // show and hide instead of paging.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int = R.layout.gonghui_fragment_gonghui_info_mine

    /**
     * Starts as the stored guild id and is replaced by info.guildId once the guild info arrives,
     * so later room pages and navigation use the server's value.
     */
    private var objectId = 0       //公会id
    /**
     * Kept from the latest guild info and passed with isAdmin to the member page opened from the
     * shortcut grid.
     */
    var gonghuiUserId = 0           //会长userId
    var isAdmin = 0                //是否管理员

    override fun initView(mView: View) {
        objectId = getGonghuiIdMine(mContext)
        // Refresh runs requestData(true), which reloads the info and restarts the rooms at page 1;
        // load-more runs requestData(false), which only fetches the next room page.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mAdapterRoom = initMainRoomRecyclerAdapter(mView.recycler_view_fangjian, mListRoom)
        mAdapterGuanli = initMainGuanliRecyclerAdapter(mView.recycler_view_guanli, mListGuanli)
    }

    /**我的公会*/

    private fun initGuanliData(info: DataInfoBean) {
        // These four arrays run in parallel by index (title, icon, type code, server flag), so a
        // new shortcut must be added at the same position in all four.
        val ss = arrayOf("房间管理", "主播审核", "入会审批", "退会记录", "公会成员", "成员统计", "房间统计", "营收统计", "公会补贴")
        val integers = arrayOf(
            R.drawable.fangjianguanli, R.drawable.zhuboshenhe, R.drawable.ruhuishenpi, R.drawable.tuihuijilu, R.drawable.gonhhuichengyuan
            , R.drawable.chegnyuantongji, R.drawable.fangjiantongji, R.drawable.yingshoushuju, R.drawable.gonghuibutie
        )
        val integers2 = arrayOf(
            typeFangjianguanli, typeShenpiZhubo, typeShenpi, typeTuihui, typeChengyuan, typeTongjiPerson, typeTongjiFangjian, typeYingshou, typeGonghuibutie
        )
        // Flags btn1..btn8 come from the server, and a value of 0 hides that shortcut. The ninth
        // flag is a hard-coded 0, so the ninth entry is never added. For example, if btn3 is 0,
        // the typeShenpi entry is skipped and the grid shows one tile fewer, with the tiles after
        // it shifting left.
        val integers3 = arrayOf(
            info.adminGuildBtnInfo.btn1, info.adminGuildBtnInfo.btn2, info.adminGuildBtnInfo.btn3, info.adminGuildBtnInfo.btn4, info.adminGuildBtnInfo.btn5
            , info.adminGuildBtnInfo.btn6, info.adminGuildBtnInfo.btn7, info.adminGuildBtnInfo.btn8, 0
        )
        // This runs on every info reload, so the list is rebuilt from scratch rather than added
        // to.
        mListGuanli.clear()
        for (i in ss.indices) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.imgResources = integers[i]
            kindInfoBean.name = ss[i]
            kindInfoBean.type = integers2[i]
            // Each badge starts from the last cached count, so it keeps its previous number until
            // the fresh unread requests below return.
            if (kindInfoBean.type == typeShenpi) {
                kindInfoBean.unreadNum = ruhuiUnreadNum
            }
            if (kindInfoBean.type == typeShenpiZhubo) {
                kindInfoBean.unreadNum = ruhuiUnreadNumZhubo
            }
            if (kindInfoBean.type == typeTuihui) {
                kindInfoBean.unreadNum = tuihuiUnreadNum
            }
            if (integers3[i] != 0) {
                mListGuanli.add(kindInfoBean)
            }
        }
        // The unread requests start only after the list is rebuilt, because their callbacks patch
        // items that are already in mListGuanli.
        mAdapterGuanli?.notifyDataSetChanged()
        requestRuhuiUnread()
        requestRuhuiUnreadZhubo()
        requestTuihuiUnread()
    }

    /**
     * Cached count for the typeShenpi tile; it seeds the tile in initGuanliData and is updated
     * when a response arrives.
     */
    private var ruhuiUnreadNum = 0                 //主播入会未读数量
    private fun requestRuhuiUnread() {
        // The second argument selects the queue: 0 feeds the typeShenpi tile here, and 1 feeds the
        // typeShenpiZhubo tile in requestRuhuiUnreadZhubo.
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().getShenpiDaichuliUnread(objectId, 0), mContext, this, object : HttpObserver<Int>(mContext) {

            override fun next(t: BaseResponse<Int>) {
                // Null data leaves both the cache and the list unchanged. The empty error handler
                // also keeps the old badge, with no message to the user.
                t.data?.let {
                    ruhuiUnreadNum = it
                    // The tile is found by type, not by index, because its position depends on
                    // which server flags hid earlier tiles.
                    for (kindInfoBean in mListGuanli) {
                        if (kindInfoBean.type == typeShenpi) {
                            kindInfoBean.unreadNum = ruhuiUnreadNum
                        }
                    }
                    mAdapterGuanli?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
            }

        })
    }

    private var ruhuiUnreadNumZhubo = 0                 //主播审核未读数量
    private fun requestRuhuiUnreadZhubo() {
        // Same flow as requestRuhuiUnread, but with queue 1 and the typeShenpiZhubo tile.
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().getShenpiDaichuliUnread(objectId, 1), mContext, this, object : HttpObserver<Int>(mContext) {

            override fun next(t: BaseResponse<Int>) {
                t.data?.let {
                    ruhuiUnreadNumZhubo = it
                    for (kindInfoBean in mListGuanli) {
                        if (kindInfoBean.type == typeShenpiZhubo) {
                            kindInfoBean.unreadNum = ruhuiUnreadNumZhubo
                        }
                    }
                    mAdapterGuanli?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
            }

        })
    }

    private var tuihuiUnreadNum = 0                 //退会未读数量
    private fun requestTuihuiUnread() {
        // Same patch-by-type flow, for the typeTuihui tile, using its own request.
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().getTuihuiDaichuliUnread(objectId), mContext, this, object : HttpObserver<Int>(mContext) {

            override fun next(t: BaseResponse<Int>) {
                t.data?.let {
                    tuihuiUnreadNum = it
                    for (kindInfoBean in mListGuanli) {
                        if (kindInfoBean.type == typeTuihui) {
                            kindInfoBean.unreadNum = tuihuiUnreadNum
                        }
                    }
                    mAdapterGuanli?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
            }

        })
    }

    override fun initData() {
        // The first load shows the loading state and requests both the info and room page 1 (both
        // defaults are true).
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        // Retry from the empty or error state repeats the full first load.
        showEmptyLoading()
        requestData()
    }

    /**
     * The flags combine like this: (true, true) is a full reload; (false, true) is load-more;
     * (true, false) reloads only the header and grid, which is used after join or leave and on
     * resume; (false, false) sends nothing.
     */
    private fun requestData(isFirst: Boolean = true, isRefreshRoomList: Boolean = true) {
        if (isFirst) {
            //公会主页
            val apiCall: Observable<BaseResponse<DataInfoBean?>> = BaseRequestUtil.getHttpApi().gonghuiInfoMine()
            // The info and room requests run at the same time. On the first load, the room request
            // therefore uses the stored guild id, because objectId is only replaced when this
            // response arrives.
            BaseRequestUtil.requestApiEntity<DataInfoBean?>(apiCall, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, mView.srl)
                    // A null payload leaves the header and grid as they were.
                    t.data?.let {
                        initViewDataInfo(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, mView.srl)
                }

            })
        }
        if (isRefreshRoomList) {
            //房间列表
            requestRoomList(isFirst)
        }
    }

    /**房间列表*/
    private fun requestRoomList(isFirst: Boolean = true) {
        if (isFirst) {
            // Page 1 is set only for a fresh list. Load-more requests whatever page initViewData
            // advanced to after the previous success.
            setPageNum(1)
        }
        //房间列表
        val apiCall: Observable<BaseResponse<ArrayList<DataInfoBean>>> = BaseRequestUtil.getHttpApi().gonghuiRoomListAll(objectId, getPageNum())
        BaseRequestUtil.requestApiList<DataInfoBean>(apiCall, mContext, this, object : HttpObserver<java.util.ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, mView.srl)
                t.data?.let {
                    // t.total is passed along so that initViewData can show the room count and
                    // decide whether more pages exist.
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, mView.srl)
            }

        })
    }

    private fun initViewDataInfo(info: DataInfoBean) {

        // These values are used later by the member-page shortcut and by every request that takes
        // objectId.
        gonghuiUserId = info.userId
        isAdmin = info.isAdmin
        objectId = info.guildId

        initGuanliData(info)

        mView.name_text_gonghui.text = info.guildName
        // The copy action copies guildNumber, the displayed guild number, not the internal
        // objectId.
        mView.id_tip_text_gonghui.text = "公会ID：" + info.guildNumber
        mView.id_tip_text_gonghui.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext, info.guildNumber, "已复制")
        }
        mView.chengyuan_tip_text_gonghui.text = "成员：" + info.memberNumber + "人"

        //会长信息
        mView.name_text_huizhang.text = info.guildLeaderUserInfo.nickname
        mView.header_icon_img_huizhang.setCircleImageUrl(info.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang)
        mView.huizhang_tip_img.setImageResource(R.drawable.huizhang)
        mView.header_icon_img_gonghui.setImageURLRound(info.headIcon, AppUtil.dp2px(10f))     //公会信息
        mView.gonghuixinxi_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 28, objectId)
        }
        mView.huizhang_info_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, info.guildLeaderUserInfo.userId)
        }

        //退出公会
        mView.confirm_text.visibility = if (info.guildLeaderUserInfo.userId == getUserId(mContext)) View.GONE else View.VISIBLE
        // A non-zero isJoin means the user is already a member, so the button offers to leave;
        // otherwise it offers to apply.
        mView.confirm_text.text = if (info.isJoin != 0) "退出公会" else "申请加入公会"
        // The listener reads isJoin from this response. Each info reload installs a new listener,
        // so the button always follows the latest state.
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (info.isJoin != 0) {
                // objectId is read when the button is clicked, so the request uses the server
                // guild id set above.
                requestTuichuGonghui(objectId)
            } else {
                requestJiaruGonghui(objectId)
            }
        }

        //解散公会
        mView.confirm_text_jiesan.visibility = if (info.guildLeaderUserInfo.userId == getUserId(mContext) && info.guildType == 0) View.VISIBLE else View.GONE
        mView.confirm_text_jiesan.text = "解散公会"
        mView.confirm_text_jiesan.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestJiesanGonghui(objectId)
        }

    }

    // 申请加入公会
    private fun requestJiaruGonghui(guildId: Int) {
        val jiazuInfo = BaseRequestBody.JiazuInfo()
        // JiazuInfo carries the guild id as a string, so the integer id is concatenated onto an
        // empty string.
        jiazuInfo.guildId = "" + guildId
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().jiaruGonghui(jiazuInfo), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestData(true, false)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
            }

        })
    }

    //退出公会
    private fun requestTuichuGonghui(guildId: Int) {
        // Leaving first asks for confirmation; the request is sent only from onConfirmClick, and
        // the loading dialog opens just before it.
        val fragment = AppTipDialogFragment.newInstance("确定退出公会吗？", "温馨提示", R.color.gray_3, true, true, "退出公会", "我再想想")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val jiazuInfo = BaseRequestBody.JiazuInfo()
                jiazuInfo.guildId = "" + guildId
                BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().tuichuGonghui(jiazuInfo), mContext, this@GonghuiInfoMineFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        // After leaving, only the header and grid reload; the room list stays as
                        // it is.
                        requestData(true, false)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                    }
                })
            }
        }
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //解散公会
    private fun requestJiesanGonghui(guildId: Int) {
        // Dissolving uses the same confirm-then-request flow as leaving.
        val fragment = AppTipDialogFragment.newInstance("确定解散公会吗？", "温馨提示", R.color.gray_3, true, true, "解散公会", "我再想想")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val jiazuInfo = BaseRequestBody.JiazuInfo()
                jiazuInfo.guildId = "" + guildId
                BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().jiesanGonghui(jiazuInfo), mContext, this@GonghuiInfoMineFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        // On success the app opens MainActivity instead of reloading this page.
                        MainActivity.newInstance(mContext)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                    }
                })
            }
        }
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // The page counter moves forward on every successful response, even an empty one. For
        // example, the first load sets page 1, and after it returns the next load-more requests
        // page 2.
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mListRoom.clear()
            // The room count in the header comes from the server total, not from the number of
            // rows loaded so far.
            mView.fangjian_tip_text.text = "公会房间(" + total + ")"
        }
        // The old size is taken before addAll so the insert notification covers just the new rows.
        // For example, with 20 rows and a page of 10, the range starts at 20 with a count of 10.
        val startPosition = mListRoom.size
        mListRoom.addAll(data)
        if (isFirst) {
            mAdapterRoom?.notifyDataSetChanged()
        } else {
            mAdapterRoom?.notifyItemRangeInserted(startPosition, data.size)
        }
        // The list stops paging once it is empty, has reached total, or receives an empty page.
        // For example, with a total of 25, pages of 20 and then 5 bring the size to 25, so the
        // list is marked last and load-more is switched off.
        setLastPage(mListRoom.isEmpty() || mListRoom.size >= total || data.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage())
    }

    /**
     * Skips the first resume, because initData already loads everything at that point.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // While the root is not built, the method returns before the flag is cleared, so the first
        // resume after the build is still skipped.
        if (!isInitRoot()) return
        if (!isFirstResume) {
            // Later resumes reload only the info, which refreshes membership state and the grid
            // badges without resetting the scroll position in the room list.
            requestData(true, false)
        }
        isFirstResume = false
    }

    /**股长管理*/
    val typeFangjianguanli = 1           //房间管理
    /**
     * These type codes only need to be distinct. They link each tile built in initGuanliData to
     * its branch in the click handler and to its unread count.
     */
    val typeShenpi = 2                  //主播入会申请单
    val typeTuihui = 3                  //退会记录
    val typeChengyuan = 4               //公会成员
    val typeTongjiPerson = 5            //成员统计
    val typeTongjiFangjian = 6          //房间统计
    val typeYingshou = 7                //营收数据
    val typeGonghuibutie = 8            //公会补贴
    val typeShenpiZhubo = 9            //主播审核

    private var mAdapterGuanli: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListGuanli = ArrayList<KindInfoBean>()

    /**
     * Builds the four-column shortcut grid. Nested scrolling is off, so the grid scrolls with its
     * parent.
     */
    @SuppressLint("WrongConstant")
    private fun initMainGuanliRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(8f)

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.gonghui_item_guanli_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // A zero badge is INVISIBLE rather than GONE, so every tile keeps the same
                    // layout.
                    itemView.unread_num_text_guanli.visibility = if (bean.unreadNum > 0) View.VISIBLE else View.INVISIBLE
                    itemView.unread_num_text_guanli.text = bean.unreadNum.toString()
                    // A null icon resource falls back to 0.
                    itemView.guanli_tip_img.setImageResource(bean.imgResources ?: 0)
                    itemView.guanli_tip_text.text = bean.name
                }
            }

        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Clicks are routed by the tile's type, not its position, because positions shift when
            // server flags hide tiles.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                val type = bean.type
                if (type == typeFangjianguanli) {       //房间管理
                    ViewPagerActivity.newInstance(mContext, 36, objectId)
                } else if (type == typeShenpiZhubo) {       //主播审核
                    ViewPagerActivity.newInstance(mContext, 290, objectId)
                } else if (type == typeShenpi) {        //主播入会申请单
                    ViewPagerActivity.newInstance(mContext, 29, objectId)
                } else if (type == typeTuihui) {        //退会记录
                    ViewPagerActivity.newInstance(mContext, 30, objectId)
                } else if (type == typeChengyuan) {         //公会成员
                    // The member page is the only destination that also receives the leader's user
                    // id and the admin flag.
                    ViewPagerActivity.newInstance(mContext, 31, objectId, gonghuiUserId, "", 0, isAdmin)
                } else if (type == typeTongjiPerson) {         //成员统计
                    ViewPagerActivity.newInstance(mContext, 32, objectId)
                } else if (type == typeTongjiFangjian) {         //房间统计
                    ViewPagerActivity.newInstance(mContext, 33, objectId)
                } else if (type == typeYingshou) {         //营收数据
                    ViewPagerActivity.newInstance(mContext, 35, objectId)
                } else if (type == typeGonghuibutie) {         //工会补贴
                    ViewPagerActivity.newInstance(mContext, 41, objectId)
                }
            }
        })

        // The grid is vertical with four columns, and change animations are turned off.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    private var mAdapterRoom: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListRoom = ArrayList<DataInfoBean>()

    @SuppressLint("WrongConstant")
    private fun initMainRoomRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, 0, 0, 0 + AppUtil.dp2px(64f))

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_youzhiting_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    if (position >= 0 && position < list.size) {
                        val info = list[position]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    // The 8 dp padding value is used here as the corner radius of the room image.
                    val topSpace = padding

                    // The rank label and position number are hidden. Their colour is still set by
                    // position: rows 0 to 2 get color_gonghui1 to color_gonghui3 and later rows
                    // get gray_3, while the border is always gray_f5.
                    itemView.type_text_paihang.visibility = View.GONE
                    itemView.position_text.visibility = View.GONE
                    itemView.position_text.text = (position + 1).toString()
                    itemView.image_view.setImageURLRound(bean.avatarUrl, topSpace)
                    when (position) {
                        0 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.color_gonghui1))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        }
                        1 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.color_gonghui2))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        }
                        2 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.color_gonghui3))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        }
                        else -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.gray_3))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        }
                    }

                    itemView.name_text.text = bean.name     //直播间名称
                    //房间类型
                    itemView.room_type_tip_img.text = if (bean.chatRoomType == 10) {
                        if (!bean.khName.isNullOrEmpty())
                            bean.khName
                        else
                            bean.chatRoomTypeName
                    } else {
                        bean.chatRoomTypeName
                    }
                    // Visibility is set on every bind because rows are recycled, so an empty label
                    // must hide a tag left over from an earlier row.
                    itemView.room_type_tip_img.visibility = if (itemView.room_type_tip_img.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.name_text_bot.text = "ID：" + bean.thirdId

                    itemView.redu_tip_text.text = AppUtil.getFormatNumber(bean.heatValue)     //热度数

                    //房主信息
                    if (bean.hostUserInfo != null) {        //用户信息
                        itemView.fangzhu_head_icon_img_bot.visibility = View.VISIBLE
                        itemView.fangzhu_name_text.visibility = View.VISIBLE
                        itemView.fangzhu_head_icon_img_bot.setCircleImageUrl(bean.hostUserInfo.headIcon)
                        itemView.fangzhu_name_text.text = bean.hostUserInfo.nickname
                    } else {
                        itemView.fangzhu_head_icon_img_bot.visibility = View.GONE
                        itemView.fangzhu_name_text.visibility = View.INVISIBLE
                    }

                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]       //进入房间
                // Tapping a room never opens it directly; the password check below decides whether
                // a prompt comes first.
                requestIsNeedPassword(bean)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    /**房间是否需要密码*/
    fun requestIsNeedPassword(info: DataInfoBean) {
        // Fetches the room's password before entering the room, with a loading dialog shown while
        // the request runs. A null or empty password opens the room at once. Otherwise a dialog
        // asks for input, and the typed text is compared with the returned string: a match opens
        // the room and a mismatch shows a toast while the room stays closed.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                val password : String? = t.data
                if (password.isNullOrEmpty()) {
                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                } else {
                    val dialogFragment = InputPasswordDialogFragment.newInstance(info)
                    dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // The comparison is exact and case-sensitive, so any difference in the
                            // typed text counts as wrong.
                            if (content == password) {
                                ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                            } else {
                                mContext.showToastCenterText("密码错误")
                            }
                        }
                    }
                    dialogFragment.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String?) {
                // If the request fails, the shared error handler runs and the room is not opened.
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
            }
        })
    }

}
