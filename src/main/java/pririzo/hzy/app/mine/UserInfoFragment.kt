/*
 * Shows the profile page for the user id passed in its arguments. It loads that profile from the
 * server and fills the header, counters, follow and message buttons, live-room entries and a
 * two-tab pager of the user's photos and social feed. Building the root layout waits until the
 * fragment is visible, either in onCreateView or later in setUserVisibleHint, and the event
 * handlers and pause hook do nothing until isInitRoot is set. An app-bar offset listener switches
 * the header between a transparent style with white icons and a white style with dark icons. The
 * more menu offers report and block/unblock, and requestData also fills a cached text that gates
 * LianmaiSetDialogFragment.
 */
package pririzo.hzy.app.mine

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.shejiao.ShejiaoListFragment
import pririzo.hzy.app.util.requestCareUser
import pririzo.hzy.app.util.RefreshCareInfoEvent
import pririzo.hzy.app.zhibo.LianmaiSetDialogFragment

class UserInfoFragment : BaseFragment() {
    /**
     * Child pages in tab order; initViewpager clears the list before adding to it, so calling it
     * again never duplicates pages.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter//adapter
    /**
     * 0 means not blocked and any other value means blocked. The value is seeded from the profile
     * in initViewData, set to 1 or 0 when a block or unblock request succeeds, and chooses which
     * request option 3 of the more menu sends.
     */
    internal var isShield = 0
    /**
     * Id of the profile being shown. 0 fails the self-check in eventInfo and initViewData, so with
     * 0 the page always behaves as someone else's profile.
     */
    internal var objectId = 0
    private var entryType = 0//入口类型
    /**
     * Index of the tab to open first; 0 leaves the pager on the first tab.
     */
    private var position = 0//点击位置
    private var userInfo: PersonInfoBean? = null
    /**
     * Last header style applied. The offset listener fires on every scroll step, so this flag
     * makes the header restyle only when the offset crosses the threshold.
     */
    private var isExpand = true //为了mAppbarLayout折叠,切换的状态值
    private var isFirstResume = true

    /**
     * The base class's loading and empty states are drawn inside root_layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        const val ENTRY_TYPE_FROM_INFO = 0

        /**
         * Stores the three values under the same keys onCreate reads back. Example:
         * newInstance(42, ENTRY_TYPE_FROM_INFO, 1) opens user 42 on the second tab; position
         * defaults to the first tab.
         */
        fun newInstance(objectId: Int, entryType: Int, position: Int = 0): UserInfoFragment {
            val fragment = UserInfoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * The fields are filled before super.onCreate runs; without arguments all three stay 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
            position = arguments!!.getInt("position")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The root is built here only if the fragment is already visible. A page that is off screen in
     * a pager waits for setUserVisibleHint instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    /**
     * The pager can call this before the view exists, which the isInitView check covers. The
     * isInitRoot check stops the root from being built a second time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView)//viewpager中加载 可能还没创建
            return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Starts the header in its expanded style (transparent background, white icons) so that it
     * matches isExpand's initial true value.
     */
    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.header_layout_parent).setBackgroundColor(Color.TRANSPARENT)
        mView.findViewById<LayoutHeader>(R.id.layout_header_user).backImg.setImageResource(R.drawable.ic_back_white)
        mView.findViewById<LayoutHeader>(R.id.layout_header_user).title.setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<LayoutHeader>(R.id.layout_header_user).setTitle("约大师")
        mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.setImageResource(R.drawable.ziliao_dian_20_white)
        mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Screen coordinates of the more icon, used to anchor the popup menu below and to the
            // left of it.
            val location = IntArray(2)
            mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.getLocationOnScreen(location)
            val startLine = AppUtil.dp2px(8f)
            // Example at 3x density, with the icon at x=1000 and 60 px wide: dp2px(80)=240 and
            // dp2px(8)=24, so vX = 1000 - 240 + 60 - 24 = 796.
            val vX = location[0] - AppUtil.dp2px(80f) + mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.width - startLine
            // Subtracting the real status-bar height gives a y measured from below the status bar;
            // the icon height is added and the 8dp inset is removed, as for vX.
            val vY = location[1] - AppUtil.getStatusBarReal(mContext) +
                    mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.height - startLine
            // The menu receives the current isShield and the computed anchor; its confirm callback
            // reports the chosen option as type.
            val fragment = UserMoreDialogFragment2.newInstance(isShield, vX, vY, 1)
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    when (type) {
                        // 举报
                        2 -> {
                            JubaoActivity.newInstance(mContext, objectId, 0, "举报")
                        }
                        // 加入或解除黑名单
                        3 -> {
                            fragment.setClearAlpha(false)
                            // Option 3 toggles the block state. When isShield is 0 it asks to
                            // block; otherwise it asks to unblock. Each path shows its own confirm
                            // dialog first.
                            if (isShield == 0) {
                                requestJiaruheimingdan()
                            } else {
                                requestJiechuheimingdan()
                            }
                        }
                    }
                }
            })
            val mFragment = mContext.supportFragmentManager
            fragment.show(mFragment, UserMoreDialogFragment2::class.java.name)
        }
        // Scroll distance in pixels that counts as fully collapsed. Example at 3x density with a
        // 72 px status bar: 450 - 72 = 378.
        val threshold = AppUtil.dp2px(150f) - AppUtil.getStatusHeight(mContext)//折叠隐藏的值
        // Pushes this view below the status bar by giving it a top margin equal to the status-bar
        // height.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_mine_bot), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        // Toolbar height is 46dp + 48dp plus the status bar. At 3x density with a 72 px status bar
        // that is 138 + 144 + 72 = 354 px.
        viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(46f) + AppUtil.dp2px(48f) + AppUtil.getStatusHeight(mContext))
        //滑动展开与折叠的监听,为了isExpand变量
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====$verticalOffset======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
            // verticalOffset is 0 when expanded and grows negative while collapsing, so its
            // absolute value is compared with threshold.
            if (Math.abs(verticalOffset) >= threshold) {//完全折叠
                if (isExpand) {//不加这个判断一直在刷新
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                    mView.findViewById<LinearLayout>(R.id.header_layout_parent).setBackgroundColor(mView.resources.getColor(R.color.white))
                    mView.findViewById<LayoutHeader>(R.id.layout_header_user).backImg.setImageResource(R.drawable.ic_back)
                    mView.findViewById<LayoutHeader>(R.id.layout_header_user).title.setTextColor(mView.resources.getColor(R.color.gray_3))
                    mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.setImageResource(R.drawable.ziliao_dian_20)

                    // The two branches differ only in the last flag (true when collapsed, false
                    // when expanded), which keeps the system-bar setting in step with the header
                    // colours.
                    AppUtil.setFullScreenImmersion(mContext.immersionBar(), mContext, true, true)
                }
            } else {//展开
                if (!isExpand) {//不加这个判断一直在刷新
                    isExpand = true
                    LogUtil.show("展开", "expand")
                    mView.findViewById<LinearLayout>(R.id.header_layout_parent).setBackgroundColor(Color.TRANSPARENT)
                    mView.findViewById<LayoutHeader>(R.id.layout_header_user).backImg.setImageResource(R.drawable.ic_back_white)
                    mView.findViewById<LayoutHeader>(R.id.layout_header_user).title.setTextColor(mView.resources.getColor(R.color.white))
                    mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.setImageResource(R.drawable.ziliao_dian_20_white)

                    AppUtil.setFullScreenImmersion(mContext.immersionBar(), mContext, true, false)
                }
            }
        })
        // 拦截点击,不向下传递
        mView.findViewById<LinearLayout>(R.id.user_bot_layout).setOnClickListener {
        }
        // Runs inside initView, so it relies on objectId and position already being read from the
        // arguments in onCreate.
        initViewpager()
    }

    //加入黑名单
    internal fun requestJiaruheimingdan() {
        // Asks for confirmation before anything is sent. Only after the user confirms is
        // laheiPerson requested with objectId as toUserId.
        val fragment = AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单",
                R.color.gray_3, true, true, "确定", "取消")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val info = BaseRequestBody.ChatRoomInfo()
                info.toUserId = objectId.toString()
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.laheiPerson(info), mContext, this@UserInfoFragment,
                        object : HttpObserver<JPushBean>(mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoFragment, null, 1)
                                mContext.showToastCenterText(t.msg)
                                // Setting isShield to 1 makes the next option-3 tap offer
                                // unblocking; on error isShield keeps its old value.
                                isShield = 1
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoFragment, errorInfo, null, 1)
                            }
                        })
            }
        })
        val mFragment = mContext.supportFragmentManager
        fragment.show(mFragment, AppTipDialogFragment::class.java.name)
    }

    //解除黑名单
    internal fun requestJiechuheimingdan() {
        // Mirror of requestJiaruheimingdan: it confirms, then sends jiechuLahei for objectId.
        val fragment = AppTipDialogFragment.newInstance("确定解除黑名单吗？", "黑名单",
                R.color.gray_3, true, true, "确定", "取消")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val info = BaseRequestBody.ChatRoomInfo()
                info.toUserId = objectId.toString()
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiechuLahei(info), mContext, this@UserInfoFragment,
                        object : HttpObserver<JPushBean>(mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoFragment, null, 1)
                                mContext.showToastCenterText(t.msg)
                                // Resetting isShield to 0 makes the next option-3 tap offer
                                // blocking again.
                                isShield = 0
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoFragment, errorInfo, null, 1)
                            }
                        })
            }
        })
        val mFragment = mContext.supportFragmentManager
        fragment.show(mFragment, AppTipDialogFragment::class.java.name)
    }

    /**
     * Shows the loading state before the first load; requestData replaces it with content or an
     * error state.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Takes the same path as initData, so a retry re-runs both the profile request and the
     * cached-text check.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * The page list, the titles in strings and the icons in imgList are matched by index. A new
     * tab must be added to all three, in the same order.
     */
    private fun initViewpager() {
        mList.clear()
        val strings = ArrayList<String>()
        strings.add("相册")
        strings.add("动态")
        val imgList = ArrayList<Int>()
        imgList.add(R.drawable.xiangce_26)
        imgList.add(R.drawable.dongtai_26)

        mList.add(UserPhotoListFragment.newInstance(1, objectId))
        mList.add(ShejiaoListFragment.newInstance(1, objectId))
        // The limit equals the page count (2), so both child pages stay alive while the user
        // switches tabs.
        mView.findViewById<ViewPager>(R.id.viewpager_user_info).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, strings)
        mView.findViewById<ViewPager>(R.id.viewpager_user_info).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_user_info).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_user_info))
        // The pager already starts on index 0, so it is moved only for another tab.
        if (position != 0)
            mView.findViewById<ViewPager>(R.id.viewpager_user_info).setCurrentItem(position, false)
        // The local copy shadows the field. The loop marks the custom view whose index equals it
        // as selected; for example, position 1 selects the feed tab's view.
        val position = position
        for (i in 0 until mList.size) {
            // If a tab is missing, the whole method returns, and any later tabs get no custom
            // view.
            val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_user_info).getTabAt(i) ?: return

            val view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_tab_img_text, null)
            tabAt.customView = view
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.VISIBLE

            view.findViewById<ImageViewApp>(R.id.tab_img).setImageResource(imgList[i])
            view.isSelected = i == position
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot)
            return
        isFirstResume = false
    }


    /**
     * destroyActOnPause runs only once the root has been built; an off-screen page that was never
     * shown skips it.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot)
            return
        destroyActOnPause()
    }

    override fun onDestroyAct() {
        //最后一个为null
        AppUtil.setLastActNull()
    }

    /**
     * Reloads only when this page shows the logged-in user's own profile, meaning objectId is
     * non-zero and equals getUserId. Updates arriving on other users' profiles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot)
            return
        if (objectId != 0 && getUserId(mContext) == objectId)
            requestData()
    }

    //关注信息变化 刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCareInfoEvent) {
        if (!isInitRoot)
            return
        requestData()
    }

    /**
     * Called with no arguments, requestLianmaixuzhi only fills the text cache if it is empty and
     * opens no dialog. The profile is then fetched. A response with null data leaves the views as
     * they were.
     */
    private fun requestData() {
        requestLianmaixuzhi()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId, 1), mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoFragment, null)
                        val data = t.data
                        if (data != null) {
                            initViewData(data)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoFragment, errorInfo, null)
                    }
                })
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Runs on every reload. All click listeners are re-bound here, so they always capture the
     * latest info.
     */
    private fun initViewData(info: PersonInfoBean) {
        userInfo = info
        isShield = info.isShield
        // Example: if the logged-in id is 42 and objectId is 42, the more menu, the bottom bar and
        // the follow/message row are hidden, because they only make sense for other users.
        if (objectId != 0 && getUserId(mContext) == objectId) {
            mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.guanzhu_sixin_layout).visibility = View.GONE
        } else {
            mView.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg.visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.guanzhu_sixin_layout).visibility = View.VISIBLE
        }
        setImageURLGs(mView.findViewById<ImageView>(R.id.bg_img_gs_user), info.headIcon, 0, true, 0, 24)

        mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
        // A null nickname shows as blank text rather than the word null.
        val nickName = if (info.nickname == null) "" else info.nickname
        mView.findViewById<TextViewApp>(R.id.name_text_user).text = nickName
        // A non-zero chatRoomId means the user is in a live room right now. INVISIBLE rather than
        // GONE keeps the badge's space, so the header layout does not shift.
        mView.findViewById<CircleImageView>(R.id.zhibozhong_tip_img).visibility = if (info.chatRoomId != 0) View.VISIBLE else View.INVISIBLE
        setImageURLGifLoopCount(mView.findViewById<ImageView>(R.id.zhibo_tip_img_gif), R.drawable.yintiao_zhibo, 0)
        mView.findViewById<LinearLayout>(R.id.zhibozhong_tip_text).visibility = if (info.chatRoomId != 0) View.VISIBLE else View.INVISIBLE
        // Tapping the avatar enters the live room when the user is in one; otherwise it opens the
        // head icon in the single-photo viewer.
        mView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            if (info.chatRoomId != 0)
                ChatRoomActivity.newInstance(mContext, info.chatRoomId)
            else
                clickSinglePhoto(mContext, mView.findViewById<CircleImageView>(R.id.header_icon_img), info.headIcon)
        }
        mView.findViewById<TextViewApp>(R.id.guanzhu_num_tip_text).text = info.followCount.toString()
        mView.findViewById<TextViewApp>(R.id.fensi_num_tip_text).text = info.vermicelliCount.toString()
        mView.findViewById<TextViewApp>(R.id.lianmaicishu_num_tip_text).text = info.microphoneCount.toString()

        // A non-zero isCare means followed: the button is selected, labelled 取消关注 and dimmed to
        // 0.4. For 0 it reads 关注 at full opacity.
        mView.findViewById<TextViewApp>(R.id.guanzhu_text_user).isSelected = info.isCare != 0
        mView.findViewById<TextViewApp>(R.id.guanzhu_text_user).text = if (info.isCare != 0) "取消关注" else "关注"
        mView.findViewById<TextViewApp>(R.id.guanzhu_text_user).alpha = if (info.isCare != 0) 0.4f else 1f
        mView.findViewById<TextViewApp>(R.id.guanzhu_text_user).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The button and info are passed to requestCareUser. The lines after the call
            // re-derive the selection, label and alpha from info.isCare, using the same mapping as
            // above.
            requestCareUser(mContext, mContext, info, 0, objectId, mView.findViewById<TextViewApp>(R.id.guanzhu_text_user), "", false, true)
            mView.findViewById<TextViewApp>(R.id.guanzhu_text_user).isSelected = info.isCare != 0
            mView.findViewById<TextViewApp>(R.id.guanzhu_text_user).text = if (info.isCare != 0) "取消关注" else "关注"
            mView.findViewById<TextViewApp>(R.id.guanzhu_text_user).alpha = if (info.isCare != 0) 0.4f else 1f
        }
        mView.findViewById<TextViewApp>(R.id.sixin_img).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Opens a private chat keyed by the user id as a string, with the nickname passed
            // along.
            ChatActivityCustom.newInstance(mContext, info.nickname, info.userId.toString())
        }
        mView.findViewById<TextViewApp>(R.id.sign_text).text = info.personalSignature
        // The signature row is hidden when the text is null or empty, so no blank line is left.
        mView.findViewById<TextViewApp>(R.id.sign_text).visibility = if (mView.findViewById<TextViewApp>(R.id.sign_text).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.yijian_yuyue_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Users with an openChatRoomId go through requestLianmaixuzhi(true, info), which opens
            // LianmaiSetDialogFragment either from the cache or after fetching. Others get a toast
            // instead.
            if (info.openChatRoomId != 0) {
                requestLianmaixuzhi(true, info)
            } else {
                mContext.showToastCenterText("未开通直播")
            }
        }
        // Prices are only requested for users with an openChatRoomId; for other users the price
        // labels are left as the layout defines them.
        if (info.openChatRoomId != 0) {
            requestLianmaiPrice(info.openChatRoomId)
        }
        // Dimmed to 0.4 when the user is not live. It stays clickable and shows a toast in that
        // case.
        mView.findViewById<LinearLayout>(R.id.yijian_lianmai_layout).setAlpha(if (info.chatRoomId != 0) 1f else 0.4f)
        mView.findViewById<LinearLayout>(R.id.yijian_lianmai_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (info.chatRoomId != 0) {
                ChatRoomActivity.newInstance(mContext, info.chatRoomId)
            } else {
                mContext.showToastCenterText("暂未开启直播")
            }
        }

    }

    /**
     * Both price labels show the same everyMinutePrice, formatted by AppUtil.formatPrice. A null
     * body or an error hides both labels.
     */
    private fun requestLianmaiPrice(openChatRoomId: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getLianmaiPriceConfig(openChatRoomId, 0), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // The response can arrive after the fragment has left its activity, so the
                        // views are touched only while it is still attached.
                        if (activity == null || !isAdded)
                            return
                        val info: DataInfoBean? = t.data
                        if (info != null) {
                            mView.findViewById<TextViewApp>(R.id.yijian_yuyue_price_text).visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.yijian_lianmai_price_text).visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.yijian_yuyue_price_text).text = "${AppUtil.formatPrice(info.everyMinutePrice)}金币/分钟"
                            mView.findViewById<TextViewApp>(R.id.yijian_lianmai_price_text).text = "${AppUtil.formatPrice(info.everyMinutePrice)}金币/分钟"
                        } else {
                            mView.findViewById<TextViewApp>(R.id.yijian_yuyue_price_text).visibility = View.GONE
                            mView.findViewById<TextViewApp>(R.id.yijian_lianmai_price_text).visibility = View.GONE
                        }
                    }

                    override fun error(errorInfo: String?) {
                        if (activity == null || !isAdded)
                            return
                        mView.findViewById<TextViewApp>(R.id.yijian_yuyue_price_text).visibility = View.GONE
                        mView.findViewById<TextViewApp>(R.id.yijian_lianmai_price_text).visibility = View.GONE
                    }
                })
    }

    /**
     * An empty string means nothing is cached. An error or empty server data leaves it empty, so
     * the next call fetches again.
     */
    private var lianmaixuzhiStr = ""//协议的缓存
    /**
     * Takes one of three paths: with an empty cache it fetches the text, and for a click opens the
     * dialog after the response; with a filled cache it opens the dialog right away; a call with
     * no click only warms the cache.
     */
    private fun requestLianmaixuzhi(isFromClick: Boolean = false, info: PersonInfoBean? = null) {
        if (lianmaixuzhiStr.isEmpty()) {
            // 缓存没数据,请求数据
            if (isFromClick) {
                // The loading dialog is shown only for clicks, but both callbacks hide it whether
                // or not it was shown.
                mContext.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(10), mContext, this,
                    object : HttpObserver<String>(mContext) {
                        override fun next(t: BaseResponse<String>) {
                            mContext.showDialogLoading(false)
                            lianmaixuzhiStr = t.data ?: ""
                            if (isFromClick && info != null) {
                                val fragment = LianmaiSetDialogFragment.newInstance(info.openChatRoomId, 0, 2, true, lianmaixuzhiStr)
                                fragment.show(mContext.supportFragmentManager, LianmaiSetDialogFragment::class.java.name)
                            }
                        }

                        // The dialog still opens after a failure, with empty text, so a click is
                        // never left without a response.
                        override fun error(errorInfo: String?) {
                            mContext.showDialogLoading(false)
                            lianmaixuzhiStr = ""
                            if (isFromClick && info != null) {
                                val fragment = LianmaiSetDialogFragment.newInstance(info.openChatRoomId, 0, 2, true, lianmaixuzhiStr)
                                fragment.show(mContext.supportFragmentManager, LianmaiSetDialogFragment::class.java.name)
                            }
                        }
                    })
        } else {// 缓存有数据,读取缓存数据
            // A cache hit needs no request and no loading dialog; the stored text goes straight
            // into LianmaiSetDialogFragment.
            if (isFromClick && info != null) {
                val fragment = LianmaiSetDialogFragment.newInstance(info.openChatRoomId, 0, 2, true, lianmaixuzhiStr)
                fragment.show(mContext.supportFragmentManager, LianmaiSetDialogFragment::class.java.name)
            }
        }
    }

}
