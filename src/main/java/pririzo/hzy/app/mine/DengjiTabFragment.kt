/*
 * Hosts a level screen that pairs a tab strip with a ViewPager of three DengjiListFragment pages,
 * created with the indexes 0, 1 and 2. Building the content is deferred until the fragment is
 * visible. onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout only
 * then, and the last two also skip it when the root already exists. initView moves the header
 * below the status bar. initData builds the pager and gives each tab a custom view whose starting
 * state marks the first tab as selected.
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
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

/**
 * 我的等级页面：贡献、魅力、粉丝牌等级三个标签页
 */
class DengjiTabFragment : BaseFragment() {
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout_main_tab_room)
    }

    /**
     * Value passed through newInstance; it stays 0 when the fragment is created without arguments.
     */
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the content now only if the fragment is already visible; otherwise a later
        // visibility callback does it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before onCreateView, when there is no view to fill, so those
        // calls are ignored.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check keeps a second visible hint from building the pager and tabs twice.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Handles show and hide transactions, which do not go through setUserVisibleHint, with the
     * same once-only build and guards.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    private var isFirstResume = true

    override fun initView(mView: View) {
        // Sets the top spacer's top margin to the status bar height, so the header is laid out
        // below the status bar instead of under it.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_main_tab_room),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的等级")
    }

    private lateinit var mAdapter: FragmentAdapter
    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Resumes that happen before the lazy build are ignored, so isFirstResume only turns false
        // once the content exists.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    private val mList = ArrayList<DengjiListFragment>()
    private fun initViewpager() {
        // Cleared first so that a repeated call does not append a second set of three pages.
        mList.clear()
        val mListTitle = ArrayList<String>()
        mListTitle.add("贡献等级")
        mListTitle.add("魅力等级")
        mListTitle.add("粉丝牌等级")
        val fragment0 = DengjiListFragment.newInstance(0)
        mList.add(fragment0)
        val fragment1 = DengjiListFragment.newInstance(1)
        mList.add(fragment1)
        val fragment2 = DengjiListFragment.newInstance(2)
        mList.add(fragment2)

        // The limit equals the page count of 3, so every page stays within range of any current
        // page and no list is recreated when switching tabs.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room).offscreenPageLimit = mList.size
        // Uses the child fragment manager because the pages are nested in this fragment; pages and
        // titles are paired by index.
        mAdapter = FragmentAdapter(
            childFragmentManager, mList, mListTitle
        )
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room).adapter =
            mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room))

        val size = mList.size
        for (i in 0 until size) {
            // If a tab is missing, the method returns, leaving that tab and every later one
            // without a custom view.
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).getTabAt(i)
                ?: return
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.main_item_tab_main_text,
                null
            )
            tab.customView = view
            // Starting state for tab 0 selected: tab 0 shows tab_img2 and tab_text2, and every
            // other tab shows only tab_text.
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE

            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility =
                if (i != 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = mListTitle[i]
            // Width is 18dp per title character plus 6dp. A four-character title gets 78dp and the
            // five-character third title gets 96dp, both converted to pixels.
            view.findViewById<TextViewApp>(R.id.tab_text).minWidth =
                mListTitle[i].length * AppUtil.dp2px(18f) + AppUtil.dp2px(6f)
            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = mListTitle[i]
            view.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                mListTitle[i].length * AppUtil.dp2px(18f) + AppUtil.dp2px(6f)
            // Only the first tab's view starts selected, matching the pager's initial page 0.
            view.isSelected = i == 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dengji_tab
    }

    companion object {
        /**
         * Stores entryType in the arguments so that onCreate can read it back, including after the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): DengjiTabFragment {
            val fragment = DengjiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
