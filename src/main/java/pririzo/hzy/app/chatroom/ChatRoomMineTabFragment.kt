/*
 * Shows a "my rooms" screen with a titled header and a spacer the height of the status bar. It
 * also has a three-page ViewPager of ChatRoomListMineFragment linked to an XTabLayout. It uses the
 * same lazy build pattern as the other tab fragments: the root is built on the first visible
 * moment via onCreateView, setUserVisibleHint or onHiddenChanged. initData then builds the pager.
 * Each tab's default view is replaced by a custom inflated view carrying the matching title.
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
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

/**
 * 我的房间
 * */
class ChatRoomMineTabFragment : BaseFragment() {
    private var entryType = 0

    companion object {
        fun newInstance(
            entryType: Int = 0
        ): ChatRoomMineTabFragment {
            val args = Bundle()
            val fragment = ChatRoomMineTabFragment()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_tab_mine
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout_main_tab_room)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key or null arguments leaves entryType at 0.
        arguments?.let { b ->
            this.entryType = b.getInt("entryType")
        }
    }

    /**
     * Builds immediately only when visible; otherwise setUserVisibleHint or onHiddenChanged does
     * it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {

        // Sets the spacer's top margin to the status bar height, so the header sits below the
        // status bar.
        mView.findViewById<View>(R.id.view_temp_main_tab_room).viewSetLayoutParamsMarginLinear(0,AppUtil.getStatusHeight(mContext),0,0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的房间")

    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {//是否还未加载视图
            return
        }

        // The first resume after initialization is consumed; later resumes pass through.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true

    /**
     * Typed to the page class, so every page is a ChatRoomListMineFragment.
     */
    private val mList =java.util.ArrayList<ChatRoomListMineFragment>()

    private fun initViewpager() {
        mList.clear()
        // The title order must match the page order; index i picks both the tab text and the page.
        val titleList=ArrayList<String>()
        titleList.add("我创建的")
        titleList.add("我主持的")
        titleList.add("我关注的")
        // The type numbers 1, 2 and 3 line up by position with the three titles.
        val fragment= ChatRoomListMineFragment.newInstance(1)
        mList.add(fragment)
        val fragment2= ChatRoomListMineFragment.newInstance(2)
        mList.add(fragment2)
        val fragment3= ChatRoomListMineFragment.newInstance(3)
        mList.add(fragment3)
        // Keeps all three pages alive, so switching tabs never recreates a list.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList,titleList)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room).adapter = mAdapter
        // setupWithViewPager creates the tabs from the adapter. The loop below then swaps in
        // custom views.
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room))
        // Sets 12dp of horizontal padding for each tab label, for example 36px at density 3.
        val dp2px=AppUtil.dp2px(12f)
        for (i in 0 until mList.size){
            // If any tab is missing, return skips the rest of the loop, leaving later tabs with
            // their default views.
            val tab=mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room)?.getTabAt(i)?:return
            // Inflated with a null parent; setCustomView puts it into the tab.
            val view= LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_qinmi_text,null)
            tab.setCustomView(view)
            view.findViewById<TextViewApp>(R.id.tab_text)?.visibility=View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text)?.text=titleList[i]
            // The selection-driven flags and the selected and normal drawables are handed to
            // TextViewApp, which handles the selected look.
            view.findViewById<TextViewApp>(R.id.tab_text)?.isSetBgBySelected=true
            view.findViewById<TextViewApp>(R.id.tab_text)?.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            view.findViewById<TextViewApp>(R.id.tab_text)?.setImgResource(R.drawable.corner_big_bg_maincolor)
            view.findViewById<TextViewApp>(R.id.tab_text)?.setImgResourceNormal(R.drawable.corner_big_white_alpha50)
            view.findViewById<TextViewApp>(R.id.tab_text)?.isBoldBySelected=true
            view.findViewById<TextViewApp>(R.id.tab_text)?.setPadding(dp2px,0,dp2px,0)
            // Only tab 0 starts selected, matching the pager's initial page.
            view.isSelected=i==0
        }

    }


}
