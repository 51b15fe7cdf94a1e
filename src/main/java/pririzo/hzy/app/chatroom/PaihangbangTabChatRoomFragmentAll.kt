/*
 * Hosts a two-page ranking screen for one chat room. The arguments read in onCreate feed a
 * ViewPager whose two pages are PaihangbangListChatRoomFragmentAll instances that differ only in
 * their second argument: 1 for 贡献榜 and 0 for 魅力榜. Building the pages waits until the fragment is
 * visible. onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout only when
 * isUserVisible() is true, and the last two also need the view to exist and the root to be
 * uninitialised.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

/**
 * Des:排行榜(全站)tab
 */
class PaihangbangTabChatRoomFragmentAll : BaseFragment() {

    private var objectId: Int = 0
    private var ownerId: Int = 0//房主ID
    private var isOwner: Int = 0//是否是房主
    private var total: Int = 0//在线人数（只做显示用，没有任何逻辑使用此值）
    private var isAdmin: Int = 0//是否是管理员
    private var isEmcee: Int = 0//是否可用主持
    private var entryType: Int = 0//入口类型

    private lateinit var mFragment: PaihangbangListChatRoomFragmentAll//贡献榜
    private lateinit var mFragment2: PaihangbangListChatRoomFragmentAll//魅力榜
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    private var isFirstResume = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, every field stays at 0. Bundle.getInt also returns 0 for any absent
        // key, so a fragment not made through newInstance acts as room 0 with no roles.
        arguments?.apply {
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isOwner = getInt("isOwner")
            total = getInt("total")
            isAdmin = getInt("isAdmin")
            isEmcee = getInt("isEmcee")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            //跟随节奏，用户可见才加载数据
            initRootLayout()
        }
        return mView
    }

    /**
     * 如果不是ViewPager切换造成的显示，界面初始化不走这里
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, when there is no view yet. The isInitRoot check
        // stops a later visibility change from building the pages a second time.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            //跟随节奏，用户可见才加载数据
            initRootLayout()
        }
    }

    /**
     * 如果不是fragment切换造成的显示，界面初始化不走这里
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Uses the same guards as setUserVisibleHint, for show and hide done by fragment
        // transactions rather than by ViewPager paging.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            //跟随节奏，用户可见才加载数据
            initRootLayout()
        }
    }

    /**
     * Gives view_temp_paihangbang a top margin equal to the status bar height, then shows the
     * count passed in the arguments.
     */
    override fun initView(mView: View) {
        //状态栏高度
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_paihangbang), 0, AppUtil.getStatusHeight(mContext), 0, 0)

        setTitleTipText(total)
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    fun setTitleTipText(total: Int) {
        // Writes the count in parentheses; for example, total 37 shows "(37)". It reads mView, so
        // it works only after the view has been created.
        mView.findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text).text = "($total)"
    }

    private fun initViewpager() {
        // Cleared first so that a repeated call does not append duplicate pages. Each title is
        // added at the same index as its fragment, so 贡献榜 at 0 pairs with type 1.
        mList.clear()

        val mTitles = ArrayList<String>()

        mTitles.add("贡献榜")

        mTitles.add("魅力榜")

        mFragment = PaihangbangListChatRoomFragmentAll.newInstance(objectId, 1, isOwner, isAdmin, isEmcee, ownerId)
        mList.add(mFragment)

        mFragment2 = PaihangbangListChatRoomFragmentAll.newInstance(objectId, 0, isOwner, isAdmin, isEmcee, ownerId)
        mList.add(mFragment2)

        // A limit equal to the page count (2) keeps both list fragments alive while swiping, so
        // neither is rebuilt.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setMainTab(true)
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    companion object {
        /**
         * Every parameter defaults to 0. total only feeds the title count.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0, ownerId: Int = 0, total: Int = 0): PaihangbangTabChatRoomFragmentAll {
            val fragment = PaihangbangTabChatRoomFragmentAll()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("isOwner", isOwner)//是否是房主
            args.putInt("total", total)//在线人员总数（做显示用）
            args.putInt("ownerId", ownerId)//房主ID
            args.putInt("isAdmin", isAdmin)//是否是管理员
            args.putInt("isEmcee", isEmcee)//是否是可以主持
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_tab_all
    }

}
