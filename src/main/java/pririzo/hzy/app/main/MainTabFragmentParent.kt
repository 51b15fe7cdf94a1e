/*
 * Builds the home tab screen: a banner carousel, a horizontal strip of followed users, shortcut
 * images that open other screens, and a two-page ViewPager with custom tab headers. Setup is lazy.
 * initRootLayout runs only once the fragment is visible, and that call leads into initView and
 * initData. The later paths (visibility changes, onResume, pull-to-refresh and WebSocket pushes
 * with pushType 201) mostly re-request the banner and the followed-user list. The list request is
 * guarded by the isBreak flag, which stops overlapping list requests. Each response fills a shared
 * ArrayList before the matching view is updated.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.SearchActivity
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * Lazy-loading parent fragment. Visibility callbacks, onResume and onPause all check isInitRoot
 * first, so none of them touches views before initRootLayout has run.
 */
class MainTabFragmentParent : BaseFragment() {

    /**
     * Assigned in initViewpager, which runs from initData, so it must not be read before initData.
     */
    private lateinit var mAdapter: FragmentAdapter

    private val fangpian = 1

    private val weichengnian = 2

    private val shequgongyue = 3

    /**
     * Layout that the base fragment inflates into mView.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tab_parent
    }
    /**
     * Container handed to the base class as its empty-state layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_main_tab)
    }

    /**
     * Returning false is the base-class switch for this fragment. onPause still calls
     * destroyActOnPause itself.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Filled from the "entryType" argument in onCreate. It stays 0 when there are no arguments,
     * because Bundle.getInt defaults to 0.
     */
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = this.getInt("entryType")
        }

    }
    /**
     * Builds the root immediately only when the fragment is already visible. Otherwise
     * initRootLayout waits for setUserVisibleHint or onHiddenChanged.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /************ 懒加载 **** 开始 **** 预加载,先把rootlayout 初始化完成 *************************************************************/
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before onCreateView, so nothing runs until the base class
        // reports the view as created.
        if (!isInitView()) {
            return
        }
        // The first visible call builds the root, which loads everything through initData. Later
        // visible calls only reload the followed-user list, so the banner is not fetched again
        // here.
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestChatRoomList()
            }
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {//如果view还没有初始化完成，就什么都不执行。
            return
        }
        // Unlike setUserVisibleHint, showing an already built root does not reload any data here.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }
    /************ 懒加载 ****** 结束 ****** 预加载,先把rootlayout 初始化完成 ***********************************************************/

    private val mList = ArrayList<MainTabFragmentUpdate>()
    /**
     * Sets up pull-to-refresh, banner size, the followed-user strip and the shortcut click
     * handlers. Each handler first checks AppUtil.isFastClick and drops rapid repeat taps.
     */
    override fun initView(mView: View) {
        ViewUtil.initCoordinatorRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        // One pull refreshes this fragment's banner and list, and also calls
        // requestSearchData(true) on every child page in mList. The children are added later by
        // initViewpager.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            refreshData()
            mList.forEach {
                it.requestSearchData(true)
            }
        }
        // Pushes the header content down by the status bar height, so it sits below the status
        // bar.
        mView.findViewById<View>(R.id.view_temp_main_tab).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        // Banner width is the display width minus 12dp on each side. For example, on a 1080px
        // display where dp2px(12f) gives 36, the width is 1080 - 72 = 1008px and the height is
        // dp2px(120f).
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2
        heightBanner = AppUtil.dp2px(120f)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)

        // Hidden until requestChatRoomList returns a non-empty list.
        mView.findViewById<LinearLayout>(R.id.remen_room_layout).visibility = View.GONE
        //热门聊天室 开始
        mAdapterRoom = initMainRoomRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_room), mListRoom)
        mView.findViewById<ImageView>(R.id.kandianying_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestUserInfoForGame()
        }
        mView.findViewById<ImageView>(R.id.xiaoyouxi_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 52)
        }
        mView.findViewById<ImageView>(R.id.kaihei_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 49)
        }
        mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.shaixuan_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext, 1, 2, "搜索用户昵称/ID/房间")
        }
        mView.findViewById<ImageView>(R.id.zongbang_text_main).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 24)
        }

        mView.findViewById<ImageView>(R.id.qiandao_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 19, "任务奖励")
        }
        mView.findViewById<TextViewApp>(R.id.quanbu_guanzhu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 16)
        }
    }

    /**
     * Runs once, from root initialization. It fires both network requests, then builds the
     * ViewPager and its child pages.
     */
    override fun initData() {
        requestBannerData()  //轮播图
        requestChatRoomList()

        initViewpager()
    }
    /**
     * Also reached from pull-to-refresh. The isInitRoot check keeps a refresh from running before
     * initData has laid out the views.
     */
    override fun refreshData() {
        if (!isInitRoot()) {
            return
        }
        requestBannerData()
        requestChatRoomList()

    }
    /**
     * Computed once in initView and reused by every initViewBannerData call.
     */
    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * Copy of the last banner response that is handed to LayoutBanner. Each response replaces it
     * completely.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    /**
     * Fetches banner items. Both the success and error paths pass the refresh layout to
     * nextInfoCommon, so either outcome is reported to it.
     */
    private fun requestBannerData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getBannerList(), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragmentParent, mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                // A response with null data leaves the current banner untouched. An empty list
                // hides it.
                t.data?.let {
                    initViewBannerData(it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragmentParent, mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
            }
        })
    }
    /**
     * Passed straight through to LayoutBanner.initViewTop on every banner build.
     */
    private val isAddFirstAddLast: Boolean = true

    /**
     * Rebuilds the carousel from scratch: it sets visibility, replaces mListBanner, sets the
     * indicator's bottom margin to 8dp, then hands the list and the computed size to LayoutBanner.
     */
    private fun initViewBannerData(list: List<KindInfoBean>) {
        if (list.isNotEmpty()) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility = View.VISIBLE
        } else {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility = View.GONE
        }
        mListBanner.clear()
        mListBanner.addAll(list)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).pointLayout.viewSetLayoutParamsMarginFrame(0, 0, 0, AppUtil.dp2px(8f))
        mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                // Items without an h5Url ignore taps. A null title is sent as an empty string.
                if (!TextUtils.isEmpty(info.h5Url)) {
                    WebViewActivity.newInstance(mContext, info.h5Url ?: "", info.title ?: "")
                }
            }
        },
            true, AppUtil.dp2px(10f), true, false, isAddFirstAddLast, false, false, false, true, false, null)
    }

    private fun showDazhaohuTipLayout() {
        mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).visibility = View.VISIBLE
        mView.findViewById<CircleImageView>(R.id.header_icon_img).setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", AppUtil.dp2px(8f))
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = "示例昵称"
        mView.findViewById<TextViewApp>(R.id.content_tip_text).text = "向你打了招呼"
        mView.findViewById<ImageView>(R.id.close_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).visibility = View.GONE
        }
        mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).visibility = View.GONE
        }
    }

    /**
     * Skips the first resume, because initData has just loaded the data. Every later resume
     * reloads the list and calls postRunnable on the banner, which pairs with the cancelRunnable
     * call in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            requestChatRoomList()
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    /**
     * Calls cancelRunnable on the banner while the fragment is paused. destroyActOnPause runs only
     * after the root exists.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
        destroyActOnPause()
    }

    /**
     * True until the first onResume after the root is built. This stops that first resume from
     * repeating initData's requests.
     */
    private var isFirstResume = true
    /**
     * Creates two child pages, types 1 and 2, with the titles "直播" and "派对". It links them to the
     * tab layout and replaces each tab with a custom view.
     */
    private fun initViewpager() {
        mList.clear()
        val list = ArrayList<String>()
        list.add("直播")
        list.add("派对")
        mList.add(MainTabFragmentUpdate.newInstance(1))
        mList.add(MainTabFragmentUpdate.newInstance(2))
        // A limit equal to the page count (2) keeps both child pages alive, so the refresh loop in
        // initView reaches live fragments.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(childFragmentManager, mList, list)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).adapter = mAdapter
        // setupWithViewPager creates the tabs. getTabAt below depends on this call coming first.
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab)!!.setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab))
        for (i in 0 until mList.size) {
            val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab)!!.getTabAt(i)
            // If a tab is missing, the method returns at once, so the page-change listener below
            // is not registered.
            if (tabAt == null) {
                return
            }
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)

            tabAt.customView = view
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Sets the starting state for index 0. The first tab shows tab_img2 and tab_text2 and
            // hides tab_text, and every other tab does the reverse. view.isSelected then marks
            // only tab 0 as selected.
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = list[i]
            // Minimum width is 18dp per character plus 6dp. For the two-character titles, where
            // dp2px(18f) is 54 and dp2px(6f) is 18, that gives 54*2 + 18 = 126px.
            view.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(18f) * list[i].length + AppUtil.dp2px(6f)

            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = list[i]
            view.findViewById<TextViewApp>(R.id.tab_text2).minWidth = AppUtil.dp2px(18f) * list[i].length + AppUtil.dp2px(6f)

            view.isSelected = i == 0
        }
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Shows a toast with the title of the page that was switched to. Index 0 maps to the
            // first title and any other index to the second.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    mContext.showToast("直播")
                } else {
                    mContext.showToast("派对")
                }
            }
        })
    }

    /**
     * EventBus delivers WebSocket messages here on the main thread. Only a parsed message whose
     * data has pushType 201 triggers a list reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot()) {
            return
        }
        // A message that cannot be parsed, or that has no data, yields null and is ignored.
        val info = AppUtil.getWebSocketBean(event.message)?.data
        if (info != null && info.pushType == 201) {
            LogUtil.show("WebSocketEvent ChatRoomListFragment  推送data.type:${info.pushType}   data.content:${info.content}   data.title:${info.title}", "WebSocketUtil")
            requestChatRoomList()
        }
    }

    /**
     * True while a list request is in flight. It is cleared only in that request's next or error
     * callback.
     */
    private var isBreak = false
    //请求在房间聊天室
    private fun requestChatRoomList() {
        // Calls that arrive during a pending request are dropped, not queued. Several triggers,
        // such as resume, visibility and pushes, can fire close together.
        if (isBreak) {
            return
        }
        isBreak = true

        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().guanzhuList(1, 10), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Null data keeps the previous list. The section's visibility is still recomputed
                // from whatever mListRoom holds now.
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragmentParent, mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                t.data?.let {
                    mListRoom.clear()
                    mListRoom.addAll(it)
                    mAdapterRoom?.notifyDataSetChanged()
                }
                if (mListRoom.isEmpty()) {
                    mView.findViewById<LinearLayout>(R.id.remen_room_layout).visibility = View.GONE
                } else {
                    mView.findViewById<LinearLayout>(R.id.remen_room_layout).visibility = View.VISIBLE
                }
                isBreak = false
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragmentParent, mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                if (mListRoom.isEmpty()) {
                    mView.findViewById<LinearLayout>(R.id.remen_room_layout).visibility = View.GONE
                } else {
                    mView.findViewById<LinearLayout>(R.id.remen_room_layout).visibility = View.VISIBLE
                }
                // An error keeps the last successful list on screen, and the section shows if that
                // list is non-empty.
                isBreak = false
            }
        })

    }

    /**
     * Nullable because initView assigns it. requestChatRoomList uses a safe call on it.
     */
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Shared backing list. The adapter reads it by position, and requestChatRoomList swaps its
     * contents in place before notifyDataSetChanged.
     */
    private val mListRoom = ArrayList<PersonInfoBean>()
    /**
     * Builds the horizontal followed-user strip over the given list. It returns the adapter, so
     * the caller can call notifyDataSetChanged after changing the list.
     */
    private fun initMainRoomRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning off clipToPadding lets items scroll through the 6dp side padding.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), AppUtil.dp2px(6f))
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_guanzhu_person_tip_list, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder1: RecyclerView.ViewHolder, position: Int) {
                if (holder1 is MainViewHolder) {
                    val itemView = holder1.itemView
                    val bean = list[position]
                    // A non-zero chatRoomId means the user is in a room, which shows the ring. The
                    // two tags also need a non-zero room: type 2 shows zaifangjian_tip_text and
                    // type 1 shows zhibozhong_tip_img. Any other type shows neither tag.
                    itemView.findViewById<View>(R.id.zhibo_tip_circle_view).visibility = if (bean.subjoinParameter.chatRoomId != 0) View.VISIBLE else View.INVISIBLE
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_main_gz).setCircleImageUrl(bean.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.pk_zhong_tip_text_gz).visibility = View.INVISIBLE
                    itemView.findViewById<TextViewApp>(R.id.zaifangjian_tip_text).visibility = if (bean.subjoinParameter.chatRoomId != 0 && bean.subjoinParameter.type == 2) View.VISIBLE else View.GONE
                    itemView.findViewById<ImageView>(R.id.zhibozhong_tip_img).visibility = if (bean.subjoinParameter.chatRoomId != 0 && bean.subjoinParameter.type == 1) View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.name_text_main_gz).text = bean.nickname
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // A user with a room goes through the password check for that room, sent with
                // chatRoomType 0. A user without a room opens their profile by userId.
                if (bean.subjoinParameter.chatRoomId != 0) {

                    val bean = DataInfoBean()
                    bean.chatRoomId = list[position].subjoinParameter.chatRoomId
                    bean.chatRoomType = 0
                    requestIsNeedPassword(bean)
                } else {
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }
        })

        // Horizontal layout. The change duration is set to 0, so notifyDataSetChanged redraws
        // items without a change animation.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        (recyclerView.itemAnimator)?.changeDuration = 0L
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Shows a loading dialog, then asks the server for the room's password string. The response
     * decides between opening a password dialog and entering ChatRoomActivity directly.
     */
    fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // The refresh-layout argument is null here, since this request is not tied to
                // pull-to-refresh.
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragmentParent, null, 1)
                // a non-empty password means the room has to be unlocked first
                if (!TextUtils.isEmpty(t.data)) {
                    val fragment = InputPasswordDialogFragment.newInstance(info)
                    fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            if (content == t.data) {
                                ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                            } else {
                                mContext.showToastCenterText("密码错误")
                            }
                        }
                    }
                    fragment.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                } else {
                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                }
            }

            // On failure, the error text is shown as a toast and no room is opened.
            override fun error(errorInfo: String) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragmentParent, null, 1)
                mContext.showToast(errorInfo)
            }
        })

    }

    private fun requestUserInfoForGame() {
    }

    companion object {
        /**
         * Stores entryType under the same "entryType" key that onCreate reads back.
         */
        fun newInstance(entryType: Int = 0): MainTabFragmentParent {
            val fragment = MainTabFragmentParent()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
