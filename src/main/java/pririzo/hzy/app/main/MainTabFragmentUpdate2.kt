/*
 * Builds a home tab whose layout depends on an entry type read from the fragment arguments. The
 * screen holds a banner carousel, a horizontal strip of users loaded from the server, a row of
 * shortcut images, and a tabbed pager of ChatRoomListFragment pages. Building the root layout
 * waits until the fragment is visible to the user. After that, pull-to-refresh, later resumes,
 * renewed visibility, search requests and type-201 websocket pushes all reload the user strip, and
 * most of them also refresh every child page. Tapping a strip user who is in a chat room first
 * fetches the room password and opens the room directly when none is returned.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.main_fragment_main_tab_update2.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.common.SearchActivity
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * Any entryType other than ENTRY_TYPE_ZHIBO, including the default 0, selects the non-zhibo layout
 * and the single-page pager.
 */
class MainTabFragmentUpdate2 : BaseFragment() {
    private var entryType = 0
    private var heightBanner = 0
    /**
     * Set while a followed-list request is in flight. requestChatRoomList returns early while it
     * is true, so overlapping triggers (resume, visibility, push, refresh) send only one request.
     * Both the success and the error callback reset it.
     */
    private var isBreak = false

    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mFragment: MainListFragment? = null
    private var widthBanner = 0

    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3

    /**
     * Handed unchanged to the banner's initViewTop on every banner load.
     */
    private var isAddFirstAddLast = true


    override fun getEmptyLayout(): View {
        return mView.root_layout_main_tab
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tab_update2
    }

    private fun isFromZhibo(): Boolean {
        return entryType == ENTRY_TYPE_ZHIBO
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so a fragment created without newInstance
     * keeps entryType at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }


    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * The root layout is built here only if the fragment is already visible. Otherwise
     * setUserVisibleHint or onHiddenChanged builds it the first time the fragment becomes visible.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * This does nothing until the base view exists. The first visible call builds the root layout.
     * Later visible calls reload the user strip and every child page instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            } else {
                requestChatRoomList()
                refreshChatRoomList()
            }
        }
    }

    /**
     * Unlike setUserVisibleHint, becoming unhidden only builds the root on first show and triggers
     * no reload once the root exists.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // The zhibo entry shows only the game/kaihei block. Every other entry shows the two
        // shortcut rows with six animated images.
        if (isFromZhibo()) {
            mView.youxi_kaihe_parent_layout.visibility = View.VISIBLE
            mView.dc_pp_xq_parent_layout.visibility = View.GONE
            mView.yx_jy_dt_parent_layout.visibility = View.GONE

            mView.xiaoyouxi_gif_img.setImageURLGifLoopCount(R.drawable.shutiao, 0)
            mView.kaihei_gif_img.setImageURLGifLoopCount(R.drawable.shutiao, 0)
        } else {
            mView.youxi_kaihe_parent_layout.visibility = View.GONE
            mView.dc_pp_xq_parent_layout.visibility = View.VISIBLE
            mView.yx_jy_dt_parent_layout.visibility = View.VISIBLE
            mView.dianchang_gif_img.setImageURLGifLoopCount(R.drawable.shutiao, 0)
            mView.paipai_gif_img.setImageURLGifLoopCount(R.drawable.shutiao, 0)
            mView.xiangqin_gif_img.setImageURLGifLoopCount(R.drawable.shutiao, 0)
            mView.xiaoyouxi_gif_img2.setImageURLGifLoopCount(R.drawable.shutiao, 0)
            mView.jiaoyou_gif_img.setImageURLGifLoopCount(R.drawable.shutiao, 0)
            mView.diantai_gif_img.setImageURLGifLoopCount(R.drawable.shutiao, 0)
        }

        //下拉刷新
        ViewUtil.initCoordinatorRecycler(mView.srl, mView.appBarLayout, true, false)
        // Pull-to-refresh reloads the banner and user strip through refreshData and asks each
        // child page in mList to reload with isFirst true. Before initViewpager fills mList, the
        // loop does nothing.
        mView.srl.setOnRefreshListener { refreshLayout ->
            refreshData()
            for (mSonFragment in mList) {
                mSonFragment.requestSearchData(true)
            }
        }

        // Gives the placeholder view a top margin equal to the status bar height, which pushes the
        // content below it.
        viewSetLayoutParamsMarginLinear(mView.view_temp_main_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        // The banner spans the screen minus 12dp on each side with a fixed 120dp height. For
        // example, on a 1080px-wide screen at 3x density: 1080 − 36·2 = 1008px wide and 360px
        // high. The banner size is also passed to initViewTop later.
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2
        heightBanner = AppUtil.dp2px(120f)
        viewSetLayoutParamsWh(mView.layout_banner, widthBanner, heightBanner)

        // Stays hidden until requestChatRoomList receives a non-empty list.
        mView.remen_room_layout.visibility = View.GONE
        mAdapterRoom = initMainRoomRecyclerAdapter(mView.recycler_view_room, mListRoom)

        // Only the fast-click check runs here; this tap opens nothing.
        mView.kandianying_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        // Each shortcut drops rapid repeat taps with isFastClick, then opens ViewPagerActivity
        // with a code and, for some, an index and title. xiaoyouxi and paipai pass the same code
        // 52.
        mView.youxi_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 53, 0, 9, "陪玩")
        }
        mView.xiaoyouxi_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 52)
        }
        mView.kaihei_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 49)
        }
        mView.dianchang_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 53, 0, 4, "点唱")
        }
        mView.paipai_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 52)
        }
        mView.xiangqin_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 53, 0, 3, "相亲")
        }
        mView.jiaoyou_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 53, 0, 2, "交友")
        }
        mView.diantai_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 53, 0, 7, "电台")
        }

        // The greeting tip starts hidden; only showDazhaohuTipLayout makes it visible.
        mView.dazhaohu_tip_layout.visibility = View.GONE
        mView.shaixuan_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext, 1, 2, "搜索用户昵称/ID/房间")
        }
        mView.zongbang_text_main.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 24)
        }
        mView.qiandao_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 19, "任务奖励")
        }
        mView.quanbu_guanzhu_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 16)
        }
    }

    /**
     * Loads the banner, then the user strip, then builds the child pager. The refresh paths depend
     * on mList being filled by initViewpager.
     */
    override fun initData() {
        requestBannerData()
        requestChatRoomList()
        initViewpager()
    }

    /**
     * Returns early before the root exists, because its callers can fire before the views are
     * built. It does not touch the child pages; callers that need them refreshed loop over mList
     * themselves.
     */
    override fun refreshData() {
        if (!isInitRoot) {
            return
        }
        requestBannerData()
        requestChatRoomList()
    }

    private val mListBanner = ArrayList<KindInfoBean>()

    /**
     * The srl layout goes to nextInfoCommon on both success and error, so the same post-request
     * handling runs either way. A null data field leaves the current banner unchanged.
     */
    private fun requestBannerData() {
        val observable = BaseRequestUtil.getHttpApi().getBannerList()

        BaseRequestUtil.requestApiList(observable, mContext!!, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext!!) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@MainTabFragmentUpdate2, mView.srl, 1)
                val data = t.data
                if (data != null) {
                    initViewBannerData(data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@MainTabFragmentUpdate2, mView.srl, 1)
            }
        })
    }

    /**
     * An empty list hides the banner but still passes through initViewTop. The items are copied
     * into mListBanner so the banner always holds this field's list rather than the response
     * object.
     */
    private fun initViewBannerData(list: List<KindInfoBean>) {
        if (!list.isEmpty()) {
            mView.layout_banner.visibility = View.VISIBLE
        } else {
            mView.layout_banner.visibility = View.GONE
        }
        mListBanner.clear()
        mListBanner.addAll(list)
        viewSetLayoutParamsMarginFrame(mView.layout_banner.getPointLayout(), 0, 0, 0, AppUtil.dp2px(8f))
        mView.layout_banner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            // Taps on items without an h5Url are ignored; a missing title is passed as an empty
            // string.
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                val h5Url = info.h5Url
                if (h5Url == null || h5Url.isEmpty()) {
                    return
                }
                WebViewActivity.newInstance(mContext, h5Url, info.title
                        ?: "")
            }
        }, true, AppUtil.dp2px(10f), true, false, isAddFirstAddLast, false, false, false,
                true, false, null)
    }

    /**
     * Fills the greeting tip with fixed sample content and shows it. Tapping either the close icon
     * or the tip itself hides it again, after the fast-click check.
     */
    private fun showDazhaohuTipLayout() {
        mView.dazhaohu_tip_layout.visibility = View.VISIBLE
        mView.header_icon_img.setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", AppUtil.dp2px(8f))
        mView.title_tip_text.text = "示例用户"
        mView.content_tip_text.text = "向你打了招呼"
        mView.close_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.dazhaohu_tip_layout?.setVisibility(View.GONE)
        }
        mView.dazhaohu_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.dazhaohu_tip_layout?.setVisibility(View.GONE)
        }
    }

    private var isFirstResume = true
    /**
     * The first resume that happens after the root exists is skipped, because initData has just
     * loaded everything. isFirstResume is cleared only past the isInitRoot guard, so resumes
     * before that point do not count. Later resumes reload the strip and the child pages, and call
     * postRunnable to undo onPause's cancelRunnable.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        if (!isFirstResume) {
            requestChatRoomList()
            refreshChatRoomList()

            mView.layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    /**
     * Before the root exists there is no banner to stop, so the guard also skips
     * destroyActOnPause.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        mView.layout_banner.cancelRunnable()

        destroyActOnPause()

    }


    /**
     * Child pages shown in the pager; the refresh loops in this class iterate over them.
     */
    private val mList = ArrayList<BaseFragment>()

    private lateinit var mAdapter: FragmentAdapter
    /**
     * The zhibo entry builds seven pages with the ids −4 and 11 through 16. Each page's title is
     * matched to it by list index, so titles and fragments must be added in the same order. Any
     * other entry builds one page with id 0. offscreenPageLimit equals the page count, so every
     * page stays alive while swiping.
     */
    private fun initViewpager() {
        mList.clear()
        val pageTitleList = ArrayList<String>()
        if (isFromZhibo()) {
            pageTitleList.add("推荐")
            pageTitleList.add("音乐")
            pageTitleList.add("脱口秀")
            pageTitleList.add("情感")
            pageTitleList.add("娱乐")
            pageTitleList.add("游戏")
            pageTitleList.add("哄睡")

            val mFragment = ChatRoomListFragment.newInstance(-4, false, true)
            mList.add(mFragment)
            val mFragment11 = ChatRoomListFragment.newInstance(11, false, true)
            mList.add(mFragment11)
            val mFragment12 = ChatRoomListFragment.newInstance(12, false, true)
            mList.add(mFragment12)
            val mFragment3 = ChatRoomListFragment.newInstance(13, false, true)
            mList.add(mFragment3)
            val mFragment2 = ChatRoomListFragment.newInstance(14, false, true)
            mList.add(mFragment2)
            val mFragment4 = ChatRoomListFragment.newInstance(15, false, true)
            mList.add(mFragment4)
            val mFragment5 = ChatRoomListFragment.newInstance(16, false, true)
            mList.add(mFragment5)

            mView.viewpager_main_tab.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, pageTitleList)
            mView.viewpager_main_tab.adapter = mAdapter
            mView.tab_layout_main_tab.setupWithViewPager(mView.viewpager_main_tab)
        } else {
            pageTitleList.add("推荐")
            val mFragment = ChatRoomListFragment.newInstance(0, false, true)
            mList.add(mFragment)

            mView.viewpager_main_tab.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, pageTitleList)
            mView.viewpager_main_tab.adapter = mAdapter
            mView.tab_layout_main_tab.setupWithViewPager(mView.viewpager_main_tab)
        }

        // Replaces each tab with a custom view. If any tab is missing, the whole method returns,
        // leaving the remaining tabs undecorated.
        for (i in mList.indices) {
            val mTabAt = mView.tab_layout_main_tab.getTabAt(i) ?: return

            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            mTabAt.customView = view
            // Tab 0 starts selected: tab_img2 and tab_text2 are shown and tab_text is hidden.
            // Every other tab starts the other way round, and the selection flags take over from
            // then on.
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE

            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = pageTitleList[i]
            // The minimum width grows by 18dp per title character plus 6dp. For example, a
            // two-character title gives 18·2 + 6 = 42dp and a three-character title gives 60dp,
            // each term converted by dp2px separately.
            view.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(18f) * pageTitleList[i].length + AppUtil.dp2px(6f)

            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = pageTitleList[i]
            view.findViewById<TextViewApp>(R.id.tab_text2).minWidth = AppUtil.dp2px(18f) * pageTitleList[i].length + AppUtil.dp2px(6f)

            view.isSelected = i == 0
        }
    }

    /**
     * Received on the main thread. Only pushes of type 201 act, and they reload the user strip
     * without refreshing the child pages. Pushes that arrive before the root exists are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) {
            return
        }
        val mBean = AppUtil.getWebSocketBean(event.message)
        val data: JPushBean? = mBean?.data
        if (data != null) {
            if (data.pushType == 201) {
                LogUtil.show("WebSocketEvent ChatRoomListFragment  推送data.type:" + data.pushType +
                        "   data.content:" + data.content + "   data.title:" + data.title, "WebSocketUtil")
                requestChatRoomList()
            }
        }
    }

    /**
     * Asks every child page to refresh itself through its own refreshData.
     */
    private fun refreshChatRoomList() {
        for (mSonFragment in mList) {
            mSonFragment.refreshData()
        }
    }

    /**
     * The isFirst flag is ignored; every call reloads the strip and refreshes all child pages once
     * the root exists.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        requestChatRoomList()
        refreshChatRoomList()
    }


    private val mListRoom = ArrayList<PersonInfoBean>()

    /**
     * Always requests guanzhuList with the arguments 1 and 10 and replaces the whole strip with
     * the result.
     */
    private fun requestChatRoomList() {
        if (isBreak) {
            return
        }
        isBreak = true
        val observable = BaseRequestUtil.getHttpApi().guanzhuList(1, 10)

        BaseRequestUtil.requestApiList(observable, mContext!!, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext!!) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@MainTabFragmentUpdate2, mView.srl, 1)
                val data = t.data
                // A null data field keeps the previous users, but the strip visibility below is
                // still recomputed from them.
                if (data != null) {
                    mListRoom.clear()
                    mListRoom.addAll(data)
                    if (mAdapterRoom != null) {
                        mAdapterRoom!!.notifyDataSetChanged()
                    }
                }
                if (mListRoom.isEmpty()) {
                    mView.remen_room_layout.visibility = View.GONE
                } else {
                    mView.remen_room_layout.visibility = View.VISIBLE
                }
                isBreak = false
            }

            // On failure the previous users stay shown, so the strip remains visible if earlier
            // data exists.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@MainTabFragmentUpdate2, mView.srl, 1)
                if (mListRoom.isEmpty()) {
                    mView.remen_room_layout.visibility = View.GONE
                } else {
                    mView.remen_room_layout.visibility = View.VISIBLE
                }
                isBreak = false
            }
        })
    }

    private fun initMainRoomRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Pads the strip by 6dp on the sides and bottom. Turning off clipToPadding lets items
        // scroll through the padding instead of being cut at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), AppUtil.dp2px(6f))
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_guanzhu_person_tip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            public override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    val mInfo = list[position]
                    // A non-zero chatRoomId marks the user as in a room and shows the circle. Room
                    // type 2 adds the zaifangjian text and type 1 adds the zhibozhong image. Any
                    // other type shows only the circle.
                    mView.findViewById<View>(R.id.zhibo_tip_circle_view).visibility = if (mInfo.subjoinParameter.chatRoomId != 0) View.VISIBLE else View.INVISIBLE
                    mView.findViewById<CircleImageView>(R.id.header_icon_img_main_gz).setCircleImageUrl(mInfo.headIcon)


                    mView.findViewById<TextViewApp>(R.id.pk_zhong_tip_text_gz).visibility = View.INVISIBLE
                    mView.findViewById<TextViewApp>(R.id.zaifangjian_tip_text).visibility = if (mInfo.subjoinParameter.chatRoomId != 0 && mInfo.subjoinParameter.type == 2) View.VISIBLE else View.GONE
                    mView.findViewById<ImageView>(R.id.zhibozhong_tip_img).visibility = if (mInfo.subjoinParameter.chatRoomId != 0 && mInfo.subjoinParameter.type == 1) View.VISIBLE else View.GONE
                    mView.findViewById<TextViewApp>(R.id.name_text_main_gz).text = mInfo.nickname
                }
            }
        }
        // Users in a room lead to the password check for that room, always with room type 0.
        // Everyone else opens the user profile by userId.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val mInfo = list[position]
                if (mInfo.subjoinParameter.chatRoomId != 0) {
                    val mInfo2 = DataInfoBean()
                    mInfo2.chatRoomId = mInfo.subjoinParameter.chatRoomId
                    mInfo2.chatRoomType = 0
                    requestIsNeedPassword(mInfo2)
                } else {
                    UserInfoActivity.newInstance(mContext, mInfo.userId)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        // A zero change duration makes rebound items redraw at once instead of playing the default
        // change animation.
        val anim = recyclerView.itemAnimator
        if (anim != null) {
            anim.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * Shows a loading dialog, then asks the server for the room's password. nextInfoCommon gets no
     * refresh layout on this path. A null or empty reply opens the room at once. Otherwise a
     * dialog collects input and compares it with the returned string: a match opens the room, a
     * mismatch shows a toast. On error the message is shown as a toast.
     */
    fun requestIsNeedPassword(info: DataInfoBean) {
        mContext!!.showDialogLoading(true)
        val observable = BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId)

        BaseRequestUtil.requestApiString(observable, mContext!!, this, object : HttpObserver<String>(mContext!!) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@MainTabFragmentUpdate2, null, 1)
                val data = t.data
                if (data == null || data.isEmpty()) {
                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                    return
                }
                val mFragment = InputPasswordDialogFragment.newInstance(info)
                mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        if (content == data) {
                            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                        } else {
                            mContext!!.showToastCenterText("密码错误")
                        }
                    }
                }
                val supportFragmentManager = mContext!!.supportFragmentManager
                mFragment.show(supportFragmentManager, InputPasswordDialogFragment::class.java.name)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@MainTabFragmentUpdate2, null, 1)
                mContext!!.showToastCenterText(errorInfo)
            }
        })
    }

    private fun requestUserInfoForGame() {
    }

    companion object {

        const val ENTRY_TYPE_ZHIBO = 1    //从直播进入
        /**
         * Any value other than ENTRY_TYPE_ZHIBO gets the non-zhibo layout.
         */
        const val ENTRY_TYPE_PAIDUI = 2

        /**
         * Stores entryType under the key that onCreate reads back.
         */
        fun newInstance(entryType: Int): MainTabFragmentUpdate2 {
            val fragment = MainTabFragmentUpdate2()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

}
