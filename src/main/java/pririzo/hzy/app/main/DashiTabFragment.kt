/*
 * Shows a tabbed pager of category lists, one DashiListFragment per category, built lazily only
 * once the fragment becomes visible. initData fills mListKind from a cached config string, or from
 * a built-in default list when that cache is empty, then builds the pager and tabs and asks the
 * server for the category list. A successful response is only written back to the cache (with a
 * leading "全部" entry), so the new categories appear the next time initData runs, not in the tabs
 * already on screen. Tab clicks and page swipes share selectPosition to pick the direction of
 * their slide animations.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getDashiConfigStr
import hzy.app.networklibrary.util.setDashiConfigStr
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

class DashiTabFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate; Bundle.getInt gives 0 when the key is missing.
     */
    private var entryType: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Source of truth for the tabs: initViewpager makes one tab and one child page per entry, in
     * this order.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    /**
     * Cleared on the first onResume after the root is initialised; nothing else in this class
     * reads it.
     */
    private var isFirstResume = true
    /**
     * Kept so a rebuild of the pager can detach the previous listener before adding a new one.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null

    companion object {
        /**
         * Passes entryType through the arguments Bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): DashiTabFragment {
            val fragment = DashiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Lazy start: the root layout is only built now if the fragment is already visible;
        // otherwise setUserVisibleHint or onHiddenChanged builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout_main_tab)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists, so they do nothing until it is
        // created.
        if (!isInitView()) return
        // Builds the root only once, the first time the fragment is visible; later visibility
        // changes fall through and do nothing.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            return
        }
    }

    /**
     * 隐藏 或 显示
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Same lazy-init check as setUserVisibleHint, for fragments shown and hidden through a
        // transaction rather than a pager.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            return
        }
    }

    override fun getLayoutId(): Int {

        return R.layout.dashi_fragment_main_tab
    }

    override fun initView(mView: View) {
        val mFilterView: View = mView.findViewById(R.id.view_temp_main_tab)
        // Adds the status bar height as a top margin so this view sits below the status bar.
        mFilterView.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        mListKind.clear()
        // Cached JSON from an earlier successful requestData; a null or empty result selects the
        // built-in defaults below.
        val kindList = AppUtil.getKindListBean(mContext.getDashiConfigStr())
        if (kindList != null && !kindList.isEmpty()) {
            mListKind.addAll(kindList)
        } else {
            val nameKindList = arrayListOf<String>("全部", "古典音乐", "感情/学业/事业", "心灵觉醒", "艺术爬藤", "牛剑雅思")
            // Ids pair with the names by index, e.g. index 4 gives "艺术爬藤" with id 9; both lists
            // must keep the same length and order.
            val kindIds = arrayListOf(0, 1, 2, 3, 9, 8)
            nameKindList.indices.forEach {
                mListKind.add(KindInfoBean().apply {
                    categoryName = nameKindList[it]
                    id = kindIds[it]
                })
            }
        }
        // The pager is built from the cached or default list before the network call, so tabs
        // appear without waiting for it.
        initViewpager()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getDashiConfigList(), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // Runs the shared success handling with no extra view before the data is checked.
                BaseRequestUtil.nextInfoCommon(mContext, this@DashiTabFragment, null)
                // An empty or null list leaves the cache unchanged, so the current categories are
                // kept.
                if (t.data?.isNotEmpty() == true) {
                    val dataList = arrayListOf<KindInfoBean>()
                    // Prepends a "全部" entry with no id set, since the server list is stored
                    // without it.
                    dataList.add(KindInfoBean().apply {
                        categoryName = "全部"
                    })
                    dataList.addAll(t.data!!)
                    // Only updates the stored config; mListKind and the tabs on screen are not
                    // rebuilt here.
                    mContext.setDashiConfigStr(AppUtil.toJsonCustom(dataList))
                }
            }

            // Failures are ignored, leaving the cached or default tabs in place.
            override fun error(errorInfo: String?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
    }

    // 初始化viewpager
    private fun initViewpager() {
        // Clears the old child fragments so a rebuild does not keep pages from an earlier list.
        mList.clear()
        val titleList = arrayListOf<String>()
        val idList = arrayListOf<Int?>()
        mListKind.forEach {
            titleList.add(it.categoryName)
            idList.add(it.id)
            // The category id is passed as both arguments.
            val mChildFragment = DashiListFragment.newInstance(it.id, it.id)
            mList.add(mChildFragment)
        }
        val mViewpager = mView.findViewById<ViewPager>(R.id.viewpager_main_tab)
        mPageChangeListener?.let { mViewpager.removeOnPageChangeListener(it) }
        mPageChangeListener = null
        // Keeps every page alive, so each child's recyclerView can still be reached when its page
        // is selected.
        mViewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mViewpager.adapter = mAdapter
        val mTabLayout = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab)
        mTabLayout.setupWithViewPager(mViewpager)
        // Index of the last selected page, shared by both listeners below; starting at 0 makes the
        // first tab start selected.
        var selectPosition = 0
        //设置自定义的布局
        for (i in 0 until mList.size) {
            // A missing tab returns from the whole method, so no selection or page listeners are
            // attached in that case.
            val tab = mTabLayout.getTabAt(i) ?: return
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.dashi_item_tab_main_text, null)
            tab.customView = view
            view.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
            val resId = when {
                // Picks the tab's background selector from its category id; an id with no matching
                // branch, such as the cached "全部" entry, keeps the "全部" selector.
                i in 0..idList.size - 1 -> {
                    var res = R.drawable.dashi_quanbu_selector
                    when (idList[i]) {
                        0 -> {
                            //全部
                            res = R.drawable.dashi_quanbu_selector
                        }
                        1 -> {
                            //古典音乐
                            res = R.drawable.dashi_yinyue_selector
                        }
                        2 -> {
                            //感情/学业/事业
                            res = R.drawable.dashi_ganqing_xy_sy_selector
                        }
                        3 -> {
                            //心灵觉醒
                            res = R.drawable.dashi_xinling_juexing_selector
                        }
                        9 -> {
                            //艺术爬藤
                            res = R.drawable.dashi_pateng_selector
                        }
                        8 -> {
                            //牛剑雅思
                            res = R.drawable.dashi_niujian_yasi_selector
                        }
                    }
                    res
                }
                else -> R.drawable.dashi_quanbu_selector
            }
            view.findViewById<TextViewApp>(R.id.tab_text).setBackgroundResource(resId)
            // Marks only the tab at selectPosition selected, so its selector shows the selected
            // state at start.
            view.isSelected = i == selectPosition
        }

        //tab选中和未选中的监听事件
        mTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        // Compares against the page selected before this one: moving right slides
                        // the tab in from 8dp to the right, otherwise from 8dp to the left,
                        // scaling 0.9 to 1 over 800 ms.
                        if (tab.position > selectPosition) {
                            ViewAnimator.animate(customView)
                                    .translationX(AppUtil.dp2px(8f).toFloat(), 0f)
                                    .scale(0.9f, 1f)
                                    .interpolator(LinearInterpolator())
                                    .duration(800)
                                    .start()

                        } else {
                            ViewAnimator.animate(customView)
                                    .translationX(AppUtil.dp2px(-8f).toFloat(), 0f)
                                    .scale(0.9f, 1f)
                                    .interpolator(LinearInterpolator())
                                    .duration(800)
                                    .start()
                        }
                    }
                    // Switches the pager to the clicked tab, which in turn fires onPageSelected
                    // below.
                    mViewpager.currentItem = tab.position
                }
            }
        })

        val pageChangeListener = object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                LogUtil.show("onPageScrollStateChanged:$state", "addOnPageChangeListener")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }


            override fun onPageSelected(position: Int) {
                LogUtil.show("onPageSelected:$position", "addOnPageChangeListener")

                // mList and the pager share indexes, so position maps straight to the child
                // fragment.
                val fragment = mList[position]
                // 切换页面时为列表中可见的条目播放动画
                fragment.recyclerView?.apply {
                    for (index in 0 until childCount) {
                        val childView = getChildAt(index) ?: continue
                        // Moving right: each row scales from 1.02 to 1 and its two info layouts
                        // slide in from 36dp to the right.
                        if (position > selectPosition) {
                            ViewAnimator.animate(childView)
                                    .scale(1.02f, 1f)
                                    .interpolator(LinearInterpolator())
                                    .duration(800)
                                    .start()
                            ViewAnimator.animate(childView.findViewById<LinearLayout>(R.id.dashi_info_layout)
                                    , childView.findViewById<LinearLayout>(R.id.dashi_info_layout2))
                                    .translationX(AppUtil.dp2px(36f).toFloat(), 0f)
                                    .interpolator(LinearInterpolator())
                                    .duration(800)
                                    .start()

                        } else {
                            // Moving left or staying: the same scale, with the info layouts
                            // sliding in from 36dp to the left.
                            ViewAnimator.animate(childView)
                                    .scale(1.02f, 1f)
                                    .interpolator(LinearInterpolator())
                                    .duration(800)
                                    .start()
                            ViewAnimator.animate(childView.findViewById<LinearLayout>(R.id.dashi_info_layout)
                                    , childView.findViewById<LinearLayout>(R.id.dashi_info_layout2))
                                    .translationX(AppUtil.dp2px(-36f).toFloat(), 0f)
                                    .interpolator(LinearInterpolator())
                                    .duration(800)
                                    .start()
                        }
                    }

                }
                // Updated after the animations so both listeners compare the next change against
                // this page.
                selectPosition = position
            }
        }
        mPageChangeListener = pageChangeListener
        // The listener is stored before it is added, so the next initViewpager call can remove
        // exactly this instance.
        mViewpager.addOnPageChangeListener(pageChangeListener)

    }

    // 切换标题和viewpager
    private val mList = arrayListOf<DashiListFragment>()
}
