/*
 * Builds a home page made of a status-bar spacer, a server-fed banner carousel, a horizontal strip
 * of followed users, a row of shortcut buttons that open other activities, and an eight-tab
 * ViewPager of ChatRoomListFragment pages. initData loads the banner and the strip, then builds
 * the tabs. Pull-to-refresh, later resumes and a WebSocket push with pushType 201 reload that
 * data, and some of these also reload every tab's list. The root layout is built lazily: only when
 * the fragment is visible, whether at view creation, on a visibility-hint change or on un-hiding.
 * Tapping a strip user either enters that user's room after a password check or opens their
 * profile.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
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

import rx.Observable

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
 *      desc : 房间 - 页面
 */
class MainTabFragment : BaseFragment() {

    /**
     * Launch mode set through newInstance's bundle. It stays 0 when the fragment has no arguments
     * or the bundle lacks the key.
     */
    private var entryType = 0

    private var mFragment: MainListFragment? = null

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout_main_tab)
    }

    companion object {
        /**
         * @param entryType fragment被启动模式
         */
        fun newInstance(entryType: Int = 0): MainTabFragment {
            val fragment = MainTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built only if the fragment is visible when its view is created.
        // Otherwise setUserVisibleHint or onHiddenChanged builds it once the fragment becomes
        // visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored. After that, the first visible hint
        // builds the root layout, and each later visible hint reloads the followed-user strip and
        // every tab's list.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestChatRoomList()
                refreshChatRoomList()
            }
        }
    }

    //fragment隐藏状态变化时调用
    override fun onHiddenChanged(hidden: Boolean) {
        // Only the lazy root build happens here. Un-hiding an already built fragment does not
        // reload anything, unlike setUserVisibleHint.
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    //初始化布局
    override fun initView(mView: View) {
        ViewUtil.initCoordinatorRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<AppBarLayout>(R.id.appBarLayout),
            true,
            false
        )
        // A pull reloads the banner and strip through refreshData, then asks every tab fragment to
        // reload with requestSearchData(true). mList is empty until initViewpager runs, so an
        // early pull only reaches refreshData.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            refreshData()
            for (fragment in mList) {
                fragment.requestSearchData(true)
            }
        }

        // Top margin equals the status bar height, so the content below the spacer starts under
        // the status bar.
        mView.findViewById<View>(R.id.view_temp_main_tab)
            .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        // Banner width is the display width minus a 12dp margin on each side. On a 1080px-wide
        // screen at density 3 that is 1080 - 36*2 = 1008px, and the height is 120dp = 360px.
        // initViewBannerData reuses both fields.
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2
        heightBanner = AppUtil.dp2px(120f)
        mView.findViewById<LayoutBanner>(R.id.layout_banner)
            .viewSetLayoutParamsWh(widthBanner, heightBanner)

        // The strip stays hidden until requestChatRoomList gets a non-empty list.
        mView.findViewById<LinearLayout>(R.id.remen_room_layout).setVisibility(View.GONE)
        val recyclerViewRoom: RecyclerView = mView.findViewById(R.id.recycler_view_room)
        // The adapter holds the same mListRoom instance that requestChatRoomList clears and
        // refills, so notifying the adapter is enough to redraw.
        mAdapterRoom = initMainRoomRecyclerAdapter(recyclerViewRoom, mListRoom)

        mView.findViewById<ImageView>(R.id.kandianying_tip_img) .setOnClickListener {
            // Every click handler here starts with the isFastClick check, so rapid repeated taps
            // launch only once.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestUserInfoForGame()
        }
        mView.findViewById<ImageView>(R.id.xiaoyouxi_tip_img) .setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 52)
        }
        mView.findViewById<ImageView>(R.id.kaihei_tip_img) .setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 49)
        }

        // The greeting tip starts hidden. showDazhaohuTipLayout is what fills it and makes it
        // visible.
        mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout) .setVisibility(View.GONE)

        mView.findViewById<LinearLayout>(R.id.shaixuan_text) .setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext,
                1, 2,
                "搜索用户昵称/ID/房间"
            )
        }

        mView.findViewById<ImageView>(R.id.zongbang_text_main) .setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            ViewPagerActivity.newInstance(mContext, 24)
        }

        mView.findViewById<ImageView>(R.id.qiandao_tip_img) .setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 19, "任务奖励")
        }

        mView.findViewById<TextViewApp>(R.id.quanbu_guanzhu_text) .setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 16)
        }


    }


    //初始化数据
    override fun initData() {
        // Order: banner, then strip, then tab pages. The tabs are created only here, so
        // refreshChatRoomList does nothing before this runs.
        requestBannerData()
        requestChatRoomList()
        initViewpager()
    }


    //刷新数据
    override fun refreshData() {
        // Callers that run before the root layout exists do nothing, because the views these
        // requests update are not set up yet.
        if (!isInitRoot()) {
            return
        }
        requestBannerData()
        requestChatRoomList()
    }

    private fun requestBannerData() {
        val observable = BaseRequestUtil.getHttpApi().getBannerList()
        BaseRequestUtil.requestApiList(observable, mContext, this, object :
            HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            // Both callbacks first pass the refresh layout to nextInfoCommon, whatever the outcome
            // of the request.
            override fun error(errorInfo: String) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.findViewById(R.id.srl),
                    1
                )
            }

            override fun next(t: BaseResponse<ArrayList<KindInfoBean>?>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.findViewById(R.id.srl),
                    1
                )
                // A null payload leaves the banner exactly as it was. Only a non-null list, even
                // an empty one, rebuilds it.
                t.data?.let {
                    initViewBannerData(it)
                }
            }
        })
    }

    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3
    private fun initViewBannerData(list: List<KindInfoBean>) {
        // An empty list hides the banner but still flows into initViewTop below with zero items.
        if (list.isNotEmpty()) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility = View.VISIBLE
        } else {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility = View.GONE
        }
        // mListBanner is cleared and refilled in place, and that same instance is handed to
        // initViewTop.
        mListBanner.clear()
        mListBanner.addAll(list)

        mView.findViewById<LayoutBanner>(R.id.layout_banner).pointLayout.viewSetLayoutParamsMarginFrame(
            0, 0, 0, AppUtil.dp2px(8f)
        )
        mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
            mContext, mListBanner, widthBanner, heightBanner,
            object : LayoutBanner.BannerClickListener {
                // A click opens WebViewActivity only when h5Url is neither null nor empty. A null
                // title is passed as an empty string.
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    val url = info.h5Url
                    if (!url.isNullOrEmpty()) {
                        WebViewActivity.newInstance(mContext, url, info.title ?: "")
                    }
                }
            }, true, AppUtil.dp2px(10f),
            true, false,
            isAddFirstAddLast, false, false, false, true, false, null
        )
    }

    /**
     * Passed straight to LayoutBanner.initViewTop. Nothing in this code changes it from true.
     */
    private var isAddFirstAddLast = true

    private var isFirstResume = true

    /**
     * The first resume is skipped because initData has just loaded everything. Later resumes
     * reload the strip and tabs and restart the banner runnable that onPause cancelled.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            requestChatRoomList()
            refreshChatRoomList()
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        // Stops the banner's posted runnable while paused. onResume posts it again, but only from
        // the second resume onward.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
        destroyActOnPause()
    }

    //---页卡---
    private lateinit var mAdapter: FragmentAdapter
    /**
     * The eight tab pages. Pull-to-refresh and refreshChatRoomList both iterate this list, so its
     * order matches the tab titles.
     */
    private val mList = ArrayList<BaseFragment>()

    private fun initViewpager() {
        // Clearing first keeps a repeated call from appending a second set of fragments.
        mList.clear()
        val mListTitle = ArrayList<String>()
        mListTitle.add("推荐")
        mListTitle.add("直播")
        mListTitle.add("交友")
        mListTitle.add("相亲")
        mListTitle.add("点唱")
        mListTitle.add("拍拍")
        mListTitle.add("陪玩")
        mListTitle.add("电台")

        // k++ gives the first five tabs the values 0 to 4, leaving k at 5. The last three pass 8,
        // 9 and 7 explicitly. Each position must line up with the same index in mListTitle.
        var k = 0
        mList.add(ChatRoomListFragment.newInstance(k++, false, true))
        mList.add(ChatRoomListFragment.newInstance(k++, false, true))
        mList.add(ChatRoomListFragment.newInstance(k++, false, true))
        mList.add(ChatRoomListFragment.newInstance(k++, false, true))
        mList.add(ChatRoomListFragment.newInstance(k++, false, true))
        mList.add(ChatRoomListFragment.newInstance(8, false, true))
        mList.add(ChatRoomListFragment.newInstance(9, false, true))
        mList.add(ChatRoomListFragment.newInstance(7, false, true))
        // The limit equals the tab count, 8, so ViewPager keeps every page's fragment alive rather
        // than recreating pages as the user swipes.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab)
            .setOffscreenPageLimit(mList.size)


        mAdapter = FragmentAdapter(childFragmentManager, mList, mListTitle)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).setAdapter(mAdapter)
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab))

        // Each tab gets a custom view. If getTabAt ever returns null, the whole method returns,
        // and that tab and all later ones keep their default views.
        for (i in 0 until mList.size) {
            val mXTab: XTabLayout.Tab = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab)
                .getTabAt(i) ?: return
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            mXTab.setCustomView(view)
            // tab_img is always hidden. The other three views get a starting visibility that fits
            // tab 0 being selected: tab_img2 and tab_text2 are shown on tab 0 and hidden on the
            // others, and tab_text is the reverse.
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            view.findViewById<ImageViewApp>(R.id.tab_img2)
                .setVisibilityBySelected(true)
            view.findViewById<ImageViewApp>(R.id.tab_img2)
                .visibility = if (i == 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            view.findViewById<TextViewApp>(R.id.tab_text)
                .setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text)
                .visibility = if (i == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            view.findViewById<TextViewApp>(R.id.tab_text)
                .setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = mListTitle[i]
            // Minimum width is 18dp per title character plus 6dp. For a two-character title at
            // density 3: 54*2 + 18 = 126px.
            view.findViewById<TextViewApp>(R.id.tab_text)
                .minWidth = (AppUtil.dp2px(18f) * mListTitle[i].length + AppUtil.dp2px(6f))

            view.findViewById<TextViewApp>(R.id.tab_text2)
                .setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2)
                .visibility = if (i == 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            view.findViewById<TextViewApp>(R.id.tab_text2)
                .setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = mListTitle[i]
            view.findViewById<TextViewApp>(R.id.tab_text2)
                .minWidth = (AppUtil.dp2px(18f) * mListTitle[i].length + AppUtil.dp2px(6f))

            // Marks only tab 0 as selected at start, matching the ViewPager's initial page.
            view.isSelected = i == 0
        }
    }

    /**
     * 接收WebSocket消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Delivered on the main thread. Events that arrive before the root layout exists are
        // dropped.
        if (!isInitRoot()) {
            return
        }

        val info = event.message
        // The message string is parsed into a JPushBean response. A null response or null data is
        // ignored, and so is any pushType other than 201.
        val responseBean: BaseResponse<JPushBean>? = AppUtil.getWebSocketBean(info)
        val data = responseBean?.data
        data?.let {
            //房间列表变化的推送
            if (data.pushType == 201) {
                LogUtil.show("WebSocketEvent ChatRoomListFragment  推送data.type:" + data.pushType + "   data.content:" + data.content + "   data.title:" + data.title, "WebSocketUtil")
                requestChatRoomList()
            }
        }
    }

    /**
     * Fills the tip with fixed image and text values and shows it. Both the close icon and a tap
     * on the tip itself hide it again.
     */
    private fun showDazhaohuTipLayout() {
        mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).setVisibility(View.VISIBLE)

        mView.findViewById<CircleImageView>(R.id.header_icon_img).setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
            AppUtil.dp2px(8f))
        mView.findViewById<TextViewApp>(R.id.title_tip_text).setText("示例用户")
        mView.findViewById<TextViewApp>(R.id.content_tip_text).setText("向你打了招呼")

        mView.findViewById<ImageView>(R.id.close_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).setVisibility(View.GONE)
        }
        mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout).setVisibility(View.GONE)
        }
    }
    //---房间---
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Backing list for the followed-user strip, shared with its adapter and its click listener.
     */
    private val mListRoom = ArrayList<PersonInfoBean>()

    private var heightBanner = 0
    private var widthBanner = 0
    private val mListBanner = ArrayList<KindInfoBean>()

    /**
     * Set just before a strip request and cleared in both callbacks. While a request is in flight,
     * further triggers from resume, visibility, WebSocket or refresh return at once instead of
     * starting a second load.
     */
    private var isBreak = false
    private fun requestChatRoomList() {
        if (isBreak) {
            return
        }
        isBreak = true
        val observable: Observable<BaseResponse<ArrayList<PersonInfoBean>>> =
            BaseRequestUtil.getHttpApi().guanzhuList(1, 10)
        BaseRequestUtil.requestApiList(
            observable,
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun error(errorInfo: String) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.findViewById(R.id.srl),
                        1
                    )
                    // On failure the cached list is kept, and the strip's visibility follows
                    // whatever that list still holds.
                    if (mListRoom.isEmpty()) {
                        mView.findViewById<LinearLayout>(R.id.remen_room_layout).setVisibility(View.GONE)
                    } else {
                        mView.findViewById<LinearLayout>(R.id.remen_room_layout).setVisibility(View.VISIBLE)
                    }

                    isBreak = false
                }

                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.findViewById(R.id.srl),
                        1
                    )

                    // Null data keeps the previous entries. Non-null data replaces them in place,
                    // and an empty result hides the strip below.
                    t.data?.let {
                        mListRoom.clear()
                        mListRoom.addAll(it)
                        mAdapterRoom?.notifyDataSetChanged()
                    }

                    if (mListRoom.isEmpty()) {
                        mView.findViewById<LinearLayout>(R.id.remen_room_layout).setVisibility(View.GONE)
                    } else {
                        mView.findViewById<LinearLayout>(R.id.remen_room_layout).setVisibility(View.VISIBLE)
                    }

                    isBreak = false
                }
            })
    }

    /**
     * Asks each tab fragment to reload. This is a no-op before initViewpager has filled mList.
     */
    private fun refreshChatRoomList() {
        for (fragment in mList) {
            fragment.refreshData()
        }
    }


    private fun initMainRoomRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Left, right and bottom padding of 6dp with clipToPadding off, so items scroll through
        // the padded edge instead of being clipped at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            AppUtil.dp2px(6f), 0,
            AppUtil.dp2px(6f), AppUtil.dp2px(6f)
        )

        val adapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.main_item_guanzhu_person_tip_list, list
            ) {

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view = holder.itemView
                        // Reads the list passed into this method, which is the same mListRoom
                        // instance the requests update.
                        val bean = list[position]
                        // The circle view shows whenever the user has a nonzero chatRoomId.
                        // INVISIBLE, not GONE, keeps its space in the layout.
                        view.findViewById<View>(R.id.zhibo_tip_circle_view) .setVisibility(
                            if (bean.subjoinParameter.chatRoomId != 0) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                        )
                        (view.findViewById<CircleImageView>(R.id.header_icon_img_main_gz))
                            .setCircleImageUrl(bean.headIcon)

                        //房间pk状态
                        view.findViewById<TextViewApp>(R.id.pk_zhong_tip_text_gz).setVisibility(View.INVISIBLE)

                        // Both labels need a nonzero chatRoomId. type 2 shows only this text, type
                        // 1 shows only the image below, and any other type shows neither.
                        view.findViewById<TextViewApp>(R.id.zaifangjian_tip_text) .setVisibility(
                            if (bean.subjoinParameter.chatRoomId != 0
                                && bean.subjoinParameter.type == 2
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        )
                        view.findViewById<ImageView>(R.id.zhibozhong_tip_img) .setVisibility(
                            if (bean.subjoinParameter.chatRoomId != 0
                                && bean.subjoinParameter.type == 1
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        )

                        view.findViewById<TextViewApp>(R.id.name_text_main_gz) .setText(
                            bean.nickname)
                    }

                }
            }

        // A nonzero chatRoomId builds a DataInfoBean with that room id and chatRoomType 0, then
        // goes through the password check. A zero id opens the user's profile instead.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                if (bean.subjoinParameter.chatRoomId != 0) {
                    val info = DataInfoBean()
                    info.setChatRoomId(bean.subjoinParameter.chatRoomId)
                    info.chatRoomType = 0
                    requestIsNeedPassword(info)
                } else {
                    UserInfoActivity.newInstance(mContext, bean.getUserId())
                }
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        // A change duration of zero means rebound items redraw without a change animation when the
        // list is refreshed.
        recyclerView.itemAnimator?.setChangeDuration(0)
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestUserInfoForGame() {}

    /**
     * 房间是否需要密码(获取密码)
     */
    internal fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        val observable = BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId)
        BaseRequestUtil.requestApiString(observable, mContext, this, object : HttpObserver<String>(mContext) {
            override fun error(errorInfo: String) {
                // Unlike the list requests, no refresh layout is passed here, only the fragment
                // and context.
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, null, 1)
                mContext.showToastCenterText(errorInfo)
            }

            override fun next(tBaseResponse: BaseResponse<String?>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, null,
                    1
                )
                val password = tBaseResponse.data
                if (password.isNullOrEmpty()) {
                    ChatRoomActivity.newInstance(
                        mContext,
                        info.chatRoomId,0,info.chatRoomType
                    )
                } else {
                    //密码弹窗
                    val dialog = InputPasswordDialogFragment.newInstance(info)
                    // Only onConfirmClick is overridden. A match opens the room with the same
                    // arguments as the no-password path, and a mismatch only shows a toast and
                    // does not reopen the dialog.
                    dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            if (content == password) {
                                ChatRoomActivity.newInstance(
                                    mContext,
                                    info.chatRoomId,0,info.chatRoomType
                                )
                            } else {
                                mContext.showToastCenterText("密码错误")
                            }
                        }
                    })
                    val manager = mContext.supportFragmentManager
                    // The dialog is shown on the hosting activity's fragment manager, tagged with
                    // its class name.
                    dialog.show(manager, InputPasswordDialogFragment::class.java.name)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tab
    }


    override fun isDestroyActOnPause(): Boolean {
        return false
    }


}
