/*
 * Builds the mini-game tab: a category pager of chat-room lists plus a button that re-enters or
 * creates a voice room. Building the root layout waits until the fragment is visible, as checked
 * in onCreateView, setUserVisibleHint and onHiddenChanged. Once data loads, requestData fetches
 * the category list, puts a local "推荐" entry first, and initViewpager builds one
 * ChatRoomListFragment page and one custom tab view per entry. The create button needs a login,
 * then asks for the last room: an active room leads to a microphone permission request, and every
 * other outcome opens CreateChatRoomInfoActivity.
 */
package pririzo.hzy.app.main

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.chatroom.CreateChatRoomInfoActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 小游戏 主模块
 */
class YouxiTabFragment : BaseFragment() {

    companion object {

        /**
         * 获取实例
         */
        fun newInstance(entryType: Int = 0): YouxiTabFragment {
            // entryType goes into the arguments Bundle so that onCreate can read it back,
            // including when the fragment is recreated.
            val fragment = YouxiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 跳转类型
     */
    private var entryType = 0

    /**
     * 适配器
     */
    private lateinit var mAdapter: FragmentAdapter

    /**
     * 开黑分类列表
     */
    private val mListKind = ArrayList<KindInfoBean>()

    /**
     * 是否首次 onResume
     */
    private var isFirstResume = true

    /**
     * 分类页面容器
     */
    private val mList = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_youxi_tab
    }

    override fun getEmptyLayout(): View {
        val layout = mView.findViewById<LinearLayout>(R.id.root_layout_main_tab)
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt gives 0 when the key is absent, which matches the default of newInstance.
            entryType = it.getInt("entryType")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not yet visible, building the root is left to setUserVisibleHint or
        // onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored, and the isInitRoot
        // check stops the root from being built twice.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The spacer view gets a top margin equal to the status bar height, so the header sits
        // below the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_main_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("小游戏")
        mView.findViewById<ImageView>(R.id.create_chat_room_img).setOnClickListener {
            // The fast-click guard keeps repeated taps from starting several room requests.
            if (AppUtil.isFastClick()) return@setOnClickListener
            fabuAction()
        }
    }


    /**
     * 进入已有语音房间或创建新房间
     */
    private fun fabuAction() {
        // isNoLoginToLogin returns false for a user who is not logged in, and the action stops
        // there.
        if(!isNoLoginToLogin(mContext)){
            return
        }
        mContext.showDialogLoading(true)
        // 获取最近的房间信息
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfoLast(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@YouxiTabFragment, null, 1)
                t.data?.let {
                    // Only a room with status 1 counts as one to re-enter; a missing room or any
                    // other status falls through to room creation.
                    if (it.businessChatRoom != null && it.businessChatRoom.status == 1) {
                        // A chatRoomId of 0 is treated as unset and replaced with the room id
                        // converted to Int, so an id of 57 gives chatRoomId 57.
                        if (it.businessChatRoom.chatRoomId == 0) {
                            it.businessChatRoom.chatRoomId = it.businessChatRoom.id.toInt()
                        }
                        val chatRoomId = it.businessChatRoom.chatRoomId
                        // 检测权限 - 麦克风权限
                        ModuleUtil.requestPermissions(mContext, object : BasePermission {
                            // The room id is passed on only once RECORD_AUDIO has been granted.
                            override fun grantPermission(name: String) {
                                requestUserInfoForGame(chatRoomId)
                            }

                            override fun deniedAskPermission(name: String) {
                                // Both denial callbacks show the same dialog pointing the user to
                                // the app's permission settings.
                                PermissionUtil.showPermissionDialog(mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }

                            override fun deniedNoAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }
                        }, "进入语音房间，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
                        // Returning here keeps the create-room screen from opening as well.
                        return
                    }
                }
                // This is reached when the response has no data or no active room.
                CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1, true)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext, this@YouxiTabFragment, null, 1)
                // A failed lookup also leads to the create-room screen, so the button always ends
                // in one of the two screens.
                CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1, true)
            }
        })
    }

    fun requestUserInfoForGame(chatRoomId: Int) {
    }

    override fun initData() {
        // initData and retry share this path: show the empty-state loader, then fetch the
        // categories.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // 请求开黑分类列表
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getKaiheiConfigList(), mContext, this, object : HttpObserver<java.util.ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<java.util.ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@YouxiTabFragment, null)
                if (t.data != null) {
                    // The list is cleared first so a repeated load does not stack categories. The
                    // local "推荐" entry always takes index 0, and it has no icoUrl, so its tab icon
                    // comes from imgResources.
                    mListKind.clear()
                    val bean = KindInfoBean()
                    bean.name = "推荐"
                    bean.imgResources = R.drawable.default_placeholder
                    mListKind.add(bean)
                    mListKind.addAll(t.data)
                    initViewpager()
                } else {
                    // A response without data still builds a pager with the single "推荐" page.
                    mListKind.clear()
                    val bean = KindInfoBean()
                    bean.imgResources = R.drawable.default_placeholder
                    bean.name = "推荐"
                    mListKind.add(bean)
                    initViewpager()
                }
            }

            override fun error(errorInfo: String?) {
                // On error the current category list and pages are left unchanged.
                BaseRequestUtil.errorInfoCommon(mContext, this@YouxiTabFragment, errorInfo, null)
            }
        })
    }
    override fun onResume() {
        super.onResume()
        // The flag is cleared only after the root layout exists, so resumes before that point
        // leave it true.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * 初始化分类页面
     */
    private fun initViewpager() {
        // titles, icoUrls and mList are filled in the same loop, so index i refers to the same
        // category in all of them and in mListKind.
        mList.clear()
        val titles = ArrayList<String>()
        val icoUrls = ArrayList<String>()
        for (bean in mListKind) {
            icoUrls.add(bean.icoUrl ?: "")
            titles.add(bean.name ?: "")
            // Every category page is a ChatRoomListFragment keyed by the category id.
            mList.add(ChatRoomListFragment.newInstance(10,false,false,  bean.id,true))
        }
        // The offscreen limit equals the page count, so all category pages stay alive once
        // created.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).setAdapter(mAdapter)
        // setupWithViewPager creates one tab per adapter page, and the loop below gives each tab a
        // custom view.
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab))
        for (i in 0 until mList.size) {
            // A missing tab ends the loop, so later tabs keep their default views.
            val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab).getTabAt(i) ?: return
            val views = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text_kaihei, null)
            tabAt.setCustomView(views)
            val url = icoUrls[i]
            // The icon comes from the URL when one exists, otherwise from the drawable in
            // imgResources, and finally from the default avatar when imgResources is 0.
            if (url.isEmpty()) {
                if(mListKind[i].imgResources!= 0){
                    setImageURL(views.findViewById<ImageView>(R.id.tab_ico_img), mListKind[i].imgResources, 0)
                } else{
                    setImageURL(views.findViewById<ImageView>(R.id.tab_ico_img), R.drawable.morentouxiang, 0)
                }
            } else {
                setImageURL(views.findViewById<ImageView>(R.id.tab_ico_img), url, 0)
            }
            // The minimum width allows 14dp per title character plus 4dp, so the two-character
            // "推荐" gets 14*2+4 = 32dp, converted to pixels.
            views.findViewById<LinearLayout>(R.id.tab_ico_layout).minimumWidth = AppUtil.dp2px(14f) * titles[i].length+ AppUtil.dp2px(4f)
            views.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            views.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Tab 0 starts with the tab_img2/tab_text2 pair visible and tab_text hidden; every
            // other tab starts the opposite way. This matches the selection set at the end of the
            // loop.
            views.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            views.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            views.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            views.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            views.findViewById<TextViewApp>(R.id.tab_text).text = titles[i]
            views.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            views.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            views.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            views.findViewById<TextViewApp>(R.id.tab_text2).text = titles[i]
            // Only tab 0 is marked selected, which matches the pager's first page.
            views.isSelected = (i == 0)
        }
    }
}
