/*
 * Builds the recommendation tab screen: a ViewPager with two list pages and a tab strip whose tabs
 * use a custom two-text layout. Root setup runs lazily. onCreateView, setUserVisibleHint and
 * onHiddenChanged each call initRootLayout only once the page is visible, and the last two also
 * check that the view exists and that the root is not yet set up. initData builds the pager from
 * mList and a parallel title list, so a title and a page share the same index.
 */
package pririzo.hzy.app.tuijian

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
 * 推荐Tab页面
 *
 */
class TuijianTabFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate; it defaults to 0 when no arguments are given.
     */
    private var entryType = 0//进入方式

    /**
     * 获取正确的对应这个Fragment的 空布局父类，
     * 这里获取主体内容布局作为空布局父类
     */
    override fun getEmptyLayout(): View = getMView().findViewById<LinearLayout>(R.id.root_layout_tuijian_tab)

    /**
     * Pages in tab order; index 0 is the hot list and index 1 the nearby list, matching the title
     * list built in initViewpager.
     */
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: TuijianListFragment
    private lateinit var mFragmentFujin: TuijianListFujinFragment

    companion object {
        //参数为传进来的值
        fun newInstance(
            entryType: Int = 0,
        ): TuijianTabFragment {
            val fragment = TuijianTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 获取从Activity或者arguments里传进来的值
     * 推荐用[getArguments]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //1.接收传过来的参数
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //懒加载：页面可见时才初始化
        if (isUserVisible()) {
            //赋值root_layout，将根布局变成隐藏，并且显示空布局（加载中）
            initRootLayout()//确保主体布局被添加了
        }


        return getMView()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }

        //懒加载 直到页面显示才去初始化数据
        //一般一个fragment只会init一次
        if (isUserVisible() && !isInitRoot()) {
            //赋值root_layout，将根布局变成隐藏，并且显示空布局（加载中）
            initRootLayout()//确保主体布局被添加了
        }

    }


    /**
     * hidden参数：当前页面没有显示，则为true
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }

        //懒加载 直到页面显示才去初始化数据
        //一般一个fragment只会init一次
        if (isUserVisible() && !isInitRoot()) {
            //赋值root_layout，将根布局变成隐藏，并且显示空布局（加载中）
            initRootLayout()//确保主体布局被添加了
        }
    }

    /**
     * 4.主要用来设置UI之间的关系
     */
    override fun initView(mView: View) {

        val view_temp_tuijian_tab = mView.findViewById<View>(R.id.view_temp_tuijian_tab)
        // Pushes the placeholder view down by the status bar height, so the tab bar starts below
        // the status bar.
        view_temp_tuijian_tab.viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(getMContext()),
            0,0
        )

    }

    /**
     * 5.请求的数据
     */
    override fun initData() {
        initViewpager()
    }

    override fun getLayoutId(): Int {
        return R.layout.tuijian_fragment_tuijian_tab
    }

    override fun onResume() {
        super.onResume()

        // Nothing is updated until the root has been set up; after that, every resume clears
        // isFirstResume.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false

    }

    private var isFirstResume = true
    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding the two pages a second time.
        mList.clear()
        val list = ArrayList<String>()
        list.add("热门")
        list.add("附近")


        mFragment = TuijianListFragment.newInstance(1)
        mList.add(mFragment)
        mFragmentFujin = TuijianListFujinFragment.newInstance(2)
        mList.add(mFragmentFujin)


        // With the limit equal to the page count, which is 2 here, both pages stay alive instead
        // of being rebuilt when the user swipes.
        getMView().findViewById<ViewPager>(R.id.viewpager_tuijian_tab)
            .offscreenPageLimit = mList.size//处理多个fragment加载 防止滑动时fragment重载


        mAdapter = FragmentAdapter(childFragmentManager, mList, list)
        getMView().findViewById<ViewPager>(R.id.viewpager_tuijian_tab).adapter = mAdapter//绑定ViewPager
        getMView().findViewById<XTabLayout>(R.id.tab_layout_tuijian)
            .setupWithViewPager(getMView().findViewById(R.id.viewpager_tuijian_tab))//绑定Tab到ViewPager

        // setupWithViewPager has just created one tab per adapter page, so index i matches
        // mList[i] and list[i].
        for (i in 0 until mList.size) {
            val tab: XTabLayout.Tab = getMView().findViewById<XTabLayout>(R.id.tab_layout_tuijian)
                .getTabAt(i) ?: return
            val view: View =
                LayoutInflater.from(getMContext()).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = view

            // The first image is always hidden; only tab_img2 is driven by the selection state.
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Two text views share the title: tab_text2 and tab_img2 start visible on the selected
            // first tab, and tab_text starts visible on the others.
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE//初始化，第一个页面显示，其他页面隐藏
            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)//跟随Tab状态变化文字
            view.findViewById<TextViewApp>(R.id.tab_text).visibility =
                if (i == 0) View.INVISIBLE else View.VISIBLE//初始化，第一个页面隐藏，其他页面显示
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)//跟随Tab状态变化加粗
            view.findViewById<TextViewApp>(R.id.tab_text).text = list[i]//显示文字
            // The minimum width grows with the title: 18 dp per character plus 6 dp. At a density
            // of 3, a two-character title gives 2 * 54 + 18 = 126 px.
            view.findViewById<TextViewApp>(R.id.tab_text).setMinWidth(
                list[i].length * AppUtil.dp2px(18f) + AppUtil.dp2px(
                    6f
                )
            )//增加点击范围
            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)//跟随Tab状态变化文字
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE//初始化，第一个页面显示，其他页面隐藏
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)//跟随Tab状态变化加粗
            view.findViewById<TextViewApp>(R.id.tab_text2).text = list[i]//显示文字
            view.findViewById<TextViewApp>(R.id.tab_text2).setMinWidth(
                list[i].length * AppUtil.dp2px(18f) + AppUtil.dp2px(
                    6f
                )
            )//增加点击范围


            // Marks the first tab's custom view as selected so its initial look matches the
            // pager's starting page, index 0.
            view.isSelected = i == 0//初始化，第一个页面选中
        }

    }

}
