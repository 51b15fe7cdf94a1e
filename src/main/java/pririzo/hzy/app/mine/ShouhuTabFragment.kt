/*
 * Hosts a two-page pager of ShouhuListFragment lists, titled 我守护 and 守护我, under an XTabLayout with
 * custom tab views. newInstance packs the entry type, user id, nick name and search flag into
 * arguments, and onCreate reads them back with the same keys. The root layout is built in
 * onCreateView, or later when setUserVisibleHint or onHiddenChanged find the fragment visible but
 * not yet built. initView offsets the tab area by the status bar height, and initData builds the
 * pager and its tabs.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

/**
 * 类描述：守护列表框架
 */
class ShouhuTabFragment: BaseFragment() {


    companion object {
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * @param entryType 进入方式
         * @param userId 用户id
         * @param nickName 用户昵称
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_NORMAL,
                        nickName: String = "",
                        userId: Int = 0,
                        isSearch:Boolean = false): ShouhuTabFragment {
            // Arguments go through a Bundle so they survive fragment recreation; the keys here
            // must match those read in onCreate.
            val fragment = ShouhuTabFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putString("nickName", nickName)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Filled from arguments in onCreate; these defaults stay when no arguments were set.
     */
    private var entryType = ENTRY_TYPE_NORMAL
    private var isSearch = false

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragmentShouhuwo: ShouhuListFragment
    private lateinit var mFragmentWoshouhu: ShouhuListFragment

    private var userId = 0 // 用户id
    private var nickName = "" // 用户昵称


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shouhu_tab
    }

    /**获得空布局*/
    override fun getEmptyLayout(): View? = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to defaults: entryType to ENTRY_TYPE_NORMAL, userId to 0 and
        // isSearch to false, and a null nickName becomes an empty string.
        arguments?.let {
            entryType = it.getInt("entryType", ENTRY_TYPE_NORMAL)
            userId = it.getInt("userId")
            nickName = it.getString("nickName") ?: ""
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        initRootLayout()
        return mView
    }

    /**弹出层切换刷新*/
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both visibility callbacks do nothing until the base view exists. They then build the
        // root once if the fragment is visible but not yet initialised, so a page shown later
        // still gets its content.
        if (!isInitView()) return
        if (isUserVisible()) { //判断标志位
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }
    /**隐藏切换刷新*/
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Same lazy-build check as setUserVisibleHint, here for show and hide done through a
        // FragmentTransaction.
        if (!isInitView()) return
        if (isUserVisible()) { //判断标志位
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }



    override fun initView(mView: View) {
        // Pushes the spacer view down by the status bar height in pixels, so the tabs sit below
        // the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_dongtai_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)

    }

    override fun initData() {
        requestData()
        initViewpager()

    }


    /**第一次进入*/
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // Does nothing until the root is built; the first resume after that only clears
        // isFirstResume.
        if (!isInitRoot()) return

        if (isFirstResume) {// 第一次进入activity后走这里
            isFirstResume = false
        }
    }

    private val mList = ArrayList<BaseFragment>()
    /**设置ViewPager*/
    private fun initViewpager() {
        // Cleared first so a repeated call does not append a second pair of pages.
        mList.clear()
        val section = ArrayList<String>()
        section.add("我守护")
        section.add("守护我")
        // Page order matches section: index 0 is 我守护 with list type 0, and index 1 is 守护我 with
        // list type 1.
        mFragmentWoshouhu = ShouhuListFragment.newInstance(0)
        mList.add(mFragmentWoshouhu)
        mFragmentShouhuwo = ShouhuListFragment.newInstance(1)
        mList.add(mFragmentShouhuwo)

        // The limit equals the page count (2), so both lists stay alive while switching tabs.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, section)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))

        for (i in 0 until mList.size) {
            // If a tab is missing, the whole method returns, and later tabs get no custom view.
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: return
            val tabItemView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.setCustomView(tabItemView)


            // The first tab starts selected: it shows tab_img2 and tab_text2 and hides tab_text.
            // The other tab shows tab_text and hides both of the others.
            tabItemView.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            tabItemView.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            tabItemView.findViewById<ImageViewApp>(R.id.tab_img2).setVisibility(if (i == 0) View.VISIBLE else View.INVISIBLE)

            tabItemView.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            tabItemView.findViewById<TextViewApp>(R.id.tab_text).setVisibility(if (i == 0) View.INVISIBLE else View.VISIBLE)
            tabItemView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            tabItemView.findViewById<TextViewApp>(R.id.tab_text).text = section[i]
            // Example: 我守护 has 3 characters, so the width is dp2px(18)*3 + dp2px(6), about 60dp in
            // pixels.
            tabItemView.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(18f) * section[i].length + AppUtil.dp2px(6f) // 最小宽度


            tabItemView.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            tabItemView.findViewById<TextViewApp>(R.id.tab_text2).setVisibility(if (i == 0) View.VISIBLE else View.INVISIBLE)
            tabItemView.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            tabItemView.findViewById<TextViewApp>(R.id.tab_text2).text = section[i]
            tabItemView.findViewById<TextViewApp>(R.id.tab_text2).minWidth = AppUtil.dp2px(18f) * section[i].length + AppUtil.dp2px(6f) // 最小宽度

            // Marks only the first tab view as selected, to match the pager starting on page 0.
            tabItemView.isSelected = i == 0
        }
    }



    /**请求数据*/
    private  fun requestData(){

    }


}
