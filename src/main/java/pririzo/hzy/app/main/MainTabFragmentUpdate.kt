/*
 * Shows eight ChatRoomListFragment pages in a ViewPager with a custom XTabLayout header, one page
 * per room category title. Content is built lazily. onCreateView, setUserVisibleHint and
 * onHiddenChanged call initRootLayout only when the fragment is visible and isInitRoot is still
 * false, and initData creates the pages. Refresh requests travel two ways: refreshData goes up to
 * a MainTabFragmentParent parent, and requestSearchData goes down to every child list. entryType
 * records which entry opened the fragment (2 for party, 1 for live) and is read in onCreate.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomListFragment

/**
 * 首页 tab 推荐、直播、交友、相亲、点唱、拍拍、陪玩、电台
 */
class MainTabFragmentUpdate : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_ZHIBO = 1
        const val ENTRY_TYPE_PAIDUI = 2
        /**
         * The entry type travels in arguments so it is restored on recreation. Pass
         * ENTRY_TYPE_ZHIBO or ENTRY_TYPE_PAIDUI.
         */
        fun newInstance(entryType: Int): MainTabFragmentUpdate {
            val fragment = MainTabFragmentUpdate()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout_main_tab_item)

    private var entryType: Int = 0// 2-派对 1-直播
    /**
     * True only for entryType 1. A missing argument leaves entryType at 0, which matches neither
     * constant.
     */
    private fun isFromZhibo() = entryType == ENTRY_TYPE_ZHIBO//从直播入口进来
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun getLayoutId() = R.layout.main_fragment_main_tab_update

    private var isFirstResume = true
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<ChatRoomListFragment>()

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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes that come before the view exists are skipped; onCreateView handles a
        // fragment that is visible from the start.
        if (!isInitView) return
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {

    }

    override fun initData() {
        initViewpager()
    }

    override fun refreshData() {
        // Does nothing before initialization. After that, the request goes to the parent only when
        // the parent is a MainTabFragmentParent; otherwise nothing happens.
        if (!isInitRoot) return
        if (parentFragment is MainTabFragmentParent) {
            (parentFragment as MainTabFragmentParent).refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) return
        destroyActOnPause()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // The isFirst value is not passed on, and each child list is always called with true.
        if (!isInitRoot) return
        mList.forEach {
            it.requestSearchData(true)
        }
    }

    private fun initViewpager() {
        // Clearing first keeps mList free of duplicate pages if the pager is built again.
        mList.clear()
        val titles = java.util.ArrayList<String>()
        titles.add("推荐")
        titles.add("直播")
        titles.add("交友")
        titles.add("相亲")
        titles.add("点唱")
        titles.add("拍拍")
        titles.add("陪玩")
        titles.add("电台")
        // Arguments do not follow tab position. Titles 0–4 use 0–4, but 拍拍 uses 8, 陪玩 uses 9 and
        // 电台 uses 7, so titles and this creation order must be edited together.
        var fragment = ChatRoomListFragment.newInstance(0,false,true)
        mList.add((fragment))
        fragment = ChatRoomListFragment.newInstance(1,false,true)
        mList.add((fragment))
        fragment = ChatRoomListFragment.newInstance(2,false,true)
        mList.add((fragment))
        fragment = ChatRoomListFragment.newInstance(3,false,true)
        mList.add((fragment))
        fragment = ChatRoomListFragment.newInstance(4,false,true)
        mList.add((fragment))
        fragment = ChatRoomListFragment.newInstance(8,false,true)
        mList.add((fragment))
        fragment = ChatRoomListFragment.newInstance(9,false,true)
        mList.add((fragment))
        fragment = ChatRoomListFragment.newInstance(7,false,true)
        mList.add((fragment))
        // A limit equal to the page count keeps all eight pages alive while swiping, so none is
        // rebuilt, at the cost of holding all eight in memory.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_item).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_item).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_item)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab_item))
        for (i in 0 until mList.size) {
            // A missing tab ends the whole method, and later tabs keep their default views.
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_item).getTabAt(i) ?: return
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = view
            //未选中时不显示图标
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            //选中时才显示的图标
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Tab 0 starts selected, so tab_img2 and tab_text2 are shown and tab_text is hidden by
            // hand. Every other tab gets the reverse.
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            //选中字体高亮
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = titles[i]
            // The two-character title 推荐 gets dp2px(6) + 2 × dp2px(18), about 42dp. All eight
            // titles are two characters, so every tab gets the same minimum width.
            view.findViewById<TextViewApp>(R.id.tab_text).minWidth =
                AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * titles[i].length
            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = titles[i]
            view.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * titles[i].length
            // Only tab 0 is marked selected, matching the pager's starting page.
            view.isSelected = i == 0
        }
    }

    override fun isDestroyActOnPause() = false
}
