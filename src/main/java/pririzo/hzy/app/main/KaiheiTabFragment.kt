/*
 * Builds the voice-room ("开黑") tab: a pager of chat-room lists, one page per category, plus a
 * button for creating or entering the user's own room. Root setup is deferred. initRootLayout runs
 * from onCreateView, setUserVisibleHint or onHiddenChanged, whichever first finds the fragment
 * user-visible. requestData fills mListKind with a leading "推荐" entry followed by the server
 * categories. initViewpager then turns mListKind into parallel lists of fragments, titles and icon
 * URLs, and builds custom tab views from them. fabuAction checks login, asks for the user's latest
 * room and either opens that room after microphone permission is granted or opens the
 * room-creation screen.
 */
package pririzo.hzy.app.main

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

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

import androidx.viewpager.widget.ViewPager

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.chatroom.CreateChatRoomInfoActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 开黑房Tab的Fragment
 */
class KaiheiTabFragment : BaseFragment() {

    /**
     * Defaults to 0 and stays 0 unless onCreate finds an "entryType" argument.
     */
    private var entryType = 0

    companion object {
        /**
         * The value goes into the arguments bundle rather than a field, so Android restores it
         * when it re-creates the fragment.
         */
        fun newInstance(entryType: Int = 0): KaiheiTabFragment {
            val fm = KaiheiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fm.arguments = bundle
            return fm
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_kaihei_tab
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById(R.id.root_layout_main_tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, entryType keeps its default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, root setup is left to setUserVisibleHint or
        // onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, so this guard stops initRootLayout
        // from running without a view.
        if (!isInitView()) {
            return
        }
        // isInitRoot() prevents repeated visibility changes from initializing the root twice.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * 当Fragment隐藏或者显示的时候调用
     * Fragment 中的onHiddenChanged()方法会在Fragment显示或者隐藏的时候被调用,前提是被创建,且add不能replace
     * */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        // Same rule as setUserVisibleHint: initialize the root once, on the first change that
        // leaves the fragment visible.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, so the header sits below the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_main_tab),
            0,
            AppUtil.getStatusHeight(getMContext()),
            0,
            0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("开黑")
        mView.findViewById<ImageView>(R.id.create_chat_room_img).setOnClickListener {
            //防快速点击
            if (AppUtil.isFastClick()) return@setOnClickListener
            fabuAction()
        }
    }

    /**
     * 跳转发布语音聊天室界面
     * */
    private fun fabuAction() {
        // When isNoLoginToLogin returns false, nothing is requested.
        if (!isNoLoginToLogin(getMContext())) {
            return
        }
        getMContext().showDialogLoading(true)
        // Both next and error call nextInfoCommon with the same arguments before they navigate.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.roomInfoLast(), getMContext(), this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@KaiheiTabFragment, null, 1)
                    t.data?.let {
                        // The existing room is entered only when businessChatRoom is present and
                        // its status is exactly 1. A missing room or any other status goes to the
                        // creation screen.
                        if (null == it.businessChatRoom || it.businessChatRoom.status != 1) {
                            //进入房间创建房间临时数据
                            CreateChatRoomInfoActivity.newInstance(getMContext(), 0, 0,1)
                        } else {
                            //进入房间
                            if (it.businessChatRoom.chatRoomId == 0) {
                                it.businessChatRoom.chatRoomId = it.businessChatRoom.id.toInt()
                            }
                            val chatRoomId = it.businessChatRoom.chatRoomId
                            // RECORD_AUDIO is requested before the room opens. A denial, with or
                            // without "don't ask again", shows the same settings dialog and does
                            // not enter the room.
                            ModuleUtil.requestPermissions(
                                getMContext(),
                                object : BasePermission {
                                    override fun grantPermission(name: String) {
                                        ChatRoomActivity.newInstance(getMContext(), chatRoomId,1, 0)
                                    }

                                    override fun deniedAskPermission(name: String) {
                                        PermissionUtil.showPermissionDialog(getMContext(), "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                                    }

                                    override fun deniedNoAskPermission(name: String) {
                                        PermissionUtil.showPermissionDialog(getMContext(), "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                                    }

                                },
                                "进入语音房间，需要访问 \"麦克风权限\"",
                                Manifest.permission.RECORD_AUDIO
                            )
                        }
                    } ?: let {
                        // A response with no data is treated like "no active room" and opens the
                        // creation screen.
                        CreateChatRoomInfoActivity.newInstance(getMContext(), 0, 0,1)
                    }
                }

                // A failed request also falls back to the creation screen.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@KaiheiTabFragment, null, 1)
                    //进入房间创建房间临时数据
                    CreateChatRoomInfoActivity.newInstance(getMContext(), 0, 0,1)
                }
            }
        )
    }

    /**
     * initData and retry follow the same path: show the empty-state loader, then fetch the
     * categories.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getKaiheiConfigList(), getMContext(), this,
            object : HttpObserver<ArrayList<KindInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    // Unlike the room request, this call passes no trailing 1.
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@KaiheiTabFragment, null)
                    t.data?.let {
                        // The list is cleared first, so repeated loads replace the tabs instead of
                        // appending to them. The synthetic "推荐" entry is always index 0 and keeps
                        // KindInfoBean's default id.
                        mListKind.clear()
                        val bean = KindInfoBean()
                        bean.name = "推荐"
                        bean.imgResources = R.drawable.default_placeholder
                        mListKind.add(bean)
                        mListKind.addAll(it)
                        initViewpager()
                    } ?: let {
                        mListKind.clear()
                        val bean = KindInfoBean()
                        bean.imgResources = R.drawable.default_placeholder
                        bean.name = "推荐"
                        mListKind.add(bean)
                        initViewpager()
                    }
                }

                // On error the pager is not built; handling is passed to errorInfoCommon.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@KaiheiTabFragment, errorInfo, null)
                }
            }
        )
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // isFirstResume turns false on the first resume after the root is initialized; resumes
        // before that leave it true.
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * mList, mListKind and the title and URL lists share indexes, so position i in each refers to
     * the same category.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private val mListKind = ArrayList<KindInfoBean>()
    private fun initViewpager() {
        //适配器
        mList.clear()
        val strTitle = ArrayList<String>()
        val imgUrl = ArrayList<String>()
        for (bean in mListKind) {
            // A null icoUrl or name becomes an empty string. An empty URL later selects a local
            // icon.
            imgUrl.add(bean.icoUrl ?: "")
            strTitle.add(bean.name ?: "")
            //添加Fragment
            val frg = ChatRoomListFragment.newInstance(10, false,false,bean.id)
            mList.add(frg)
        }
        // The limit equals the page count, so the ViewPager keeps every category page alive
        // instead of destroying pages that go off screen.
        getMView().findViewById<ViewPager>(R.id.viewpager_main_tab).offscreenPageLimit = mList.size
        // A new adapter is created on each build and replaces the previous one on the pager.
        mAdapter = FragmentAdapter(childFragmentManager, mList, strTitle)
        getMView().findViewById<ViewPager>(R.id.viewpager_main_tab).adapter = mAdapter
        //将标题栏与ViewPager关联，自动同步
        getMView().findViewById<XTabLayout>(R.id.tab_layout_main_tab).setupWithViewPager(getMView().findViewById(R.id.viewpager_main_tab))
        //使用自定义Item
        for (i in mList.indices) {
            // If a tab is missing, the whole method returns, so later tabs keep their default
            // views.
            val tab = getMView().findViewById<XTabLayout>(R.id.tab_layout_main_tab).getTabAt(i) ?: return
            val view = LayoutInflater.from(getMContext()).inflate(R.layout.main_item_tab_main_text_kaihei, null)
            tab.customView = view
            //加载图标 图标地址为空时使用本地资源
            if (imgUrl[i].isEmpty()) {
                if (mListKind[i].imgResources != 0) {
                    view.findViewById<ImageView>(R.id.tab_ico_img).setImageURL(mListKind[i].imgResources, 0)
                } else {
                    view.findViewById<ImageView>(R.id.tab_ico_img).setImageURL(R.drawable.morentouxiang, 0)
                }
            } else {
                view.findViewById<ImageView>(R.id.tab_ico_img).setImageURL(imgUrl[i], 0)
            }
            // The width grows by 14dp per title character plus 4dp. A two-character title like
            // "推荐" gets 2×14+4 = 32dp, converted to pixels.
            view.findViewById<LinearLayout>(R.id.tab_ico_layout).minimumWidth =
                AppUtil.dp2px(14f) * strTitle[i].length + AppUtil.dp2px(4f)
            // tab_img is kept INVISIBLE rather than GONE, so it still takes up layout space as a
            // placeholder.
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE//作为占位符
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility =
                if (i == 0) View.INVISIBLE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = strTitle[i]
            // tab_text2 uses setVisibilityBySelected2 while tab_text uses setVisibilityBySelected,
            // giving the two text views their opposite starting visibilities.
            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = strTitle[i]
            // Only the first tab view starts selected, matching the pager's initial page 0.
            view.isSelected = (i == 0)
        }
    }
}
