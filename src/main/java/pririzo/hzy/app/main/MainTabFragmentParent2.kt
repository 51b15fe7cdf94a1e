/*
 * Hosts a two-page pager of MainTabFragmentUpdate2 children below a header that has search,
 * ranking and task-reward buttons. Setup is lazy. onCreateView, setUserVisibleHint and
 * onHiddenChanged each call initRootLayout only when the fragment is visible and isInitRoot is
 * still false, and initData builds the pager. Once the fragment is set up, becoming visible again
 * through setUserVisibleHint asks every child page to reload its search data. The hint and hidden
 * handlers return early until isInitView is set, so they do nothing before the view exists.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import pririzo.hzy.app.common.SearchActivity
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity

/**
 * 父 Fragment
 */
class MainTabFragmentParent2 : BaseFragment() {

    companion object {
        /**
         * Puts entryType in the arguments bundle so it survives recreation; onCreate reads it
         * back. It defaults to 0.
         */
        fun newInstance(entryType: Int =0): MainTabFragmentParent2 {
            val fragment = MainTabFragmentParent2()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout_main_tab_parent)

    override fun getLayoutId() = R.layout.main_fragment_main_tab_parent2

    /**
     * Read from arguments in onCreate. It stays 0 when no arguments are set.
     */
    private var entryType: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")

        }
    }

    private var isFirstResume = true
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Child pages in tab order. initViewpager fills this list, and setUserVisibleHint walks it to
     * refresh each child when the fragment becomes visible again.
     */
    private val mList = ArrayList<MainTabFragmentUpdate2>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a visible fragment builds its content at once; a hidden one waits for
        // setUserVisibleHint or onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes that arrive before the view is created are skipped here, because
        // onCreateView covers the first visible case.
        if (!isInitView) return
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            } else {
                // Already built: coming back into view refreshes every child page, each called
                // with true.
                mList.forEach {
                    it.requestSearchData(true)
                }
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
        // Sets the spacer's top margin to the status bar height so the header content starts below
        // the status bar.
        viewSetLayoutParamsMarginLinear(
                mView.findViewById(R.id.view_temp_main_tab_parent),
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
        )

        mView.findViewById<LinearLayout>(R.id.shaixuan_text_parent).setOnClickListener {
            // Drops the tap when AppUtil.isFastClick reports true, so quick repeated taps do not
            // open the same screen twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            SearchActivity.newInstance(mContext, 1, 2, "搜索用户昵称/ID/房间")
        }
        mView.findViewById<ImageView>(R.id.zongbang_text_main_parent).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 24)//24-总榜
        }
        mView.findViewById<ImageView>(R.id.qiandao_tip_img_parent).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 19, "任务奖励")
        }
    }

    override fun initData() {
        initViewpager()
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

    private fun initViewpager() {
        // Clearing first keeps mList free of duplicate pages if the pager is built again.
        mList.clear()
        val titles = ArrayList<String>()
        titles.add("派对")
        titles.add("直播")
        val imgs = ArrayList<Int>()
        imgs.add(R.drawable.paidui_tab_selector)
        imgs.add(R.drawable.zhibo_tab_selector)
        // Page 0 gets argument 2 and page 1 gets argument 1. They pair by index with titles and
        // imgs, so all three lists must keep the same order.
        var fragment = MainTabFragmentUpdate2.newInstance(2)
        mList.add((fragment))
        fragment = MainTabFragmentUpdate2.newInstance(1)
        mList.add((fragment))

        // A limit equal to the page count keeps both pages alive while switching, so neither is
        // rebuilt.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_parent).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_parent).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_parent)
                .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab_parent))
        for (i in 0 until mList.size) {
            // A missing tab ends the whole method, and later tabs keep their default views.
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_parent).getTabAt(i) ?: return
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text_zb_pd, null)
            tab.customView = view
            //未选中时不显示图标
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            //选中时才显示的图标
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Tab 0 starts selected, so its selected-state views are set by hand: tab_img2 and
            // tab_text2 are shown and tab_text is hidden. Every other tab gets the reverse.
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            //选中字体高亮
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = titles[i]
            // Width grows with title length. The two-character title 派对 gets dp2px(6) + 2 ×
            // dp2px(18), about 42dp.
            view.findViewById<TextViewApp>(R.id.tab_text).minWidth =
                AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * titles[i].length
            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = titles[i]
            view.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * titles[i].length
            view.findViewById<ImageView>(R.id.tab_tip_img).setImageResource(imgs[i])
            // Marks only tab 0 as selected so the tab row matches the pager's starting page.
            view.isSelected = i == 0
        }
    }

    override fun isDestroyActOnPause() = false
}
