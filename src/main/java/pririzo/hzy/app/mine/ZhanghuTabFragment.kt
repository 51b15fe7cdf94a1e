/*
 * Shows the user's account screen: a header, a bill link and two tabs, diamonds and gold coins,
 * each backed by a child fragment in a ViewPager tied to an XTabLayout. newInstance writes the
 * arguments to a Bundle, and onCreate reads them back under the same keys. Building the root
 * layout waits until the fragment is visible to the user. That check runs when the view is created
 * and again on visibility-hint or hidden changes. initData reaches initViewpager, which assembles
 * the pager.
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
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity

/**
 * 我的账户
 */
class ZhanghuTabFragment : BaseFragment() {

    /**
     * Filled from the arguments in onCreate; stays 0, like the other fields here, when no Bundle
     * is attached.
     */
    private var categoryId: Int = 0
    private var objectId: Int = 0
    private var entryType: Int = 0
    private var isSearch: Boolean = false

    /**
     * Lets onResume skip its first call after the root layout exists, then stays false.
     */
    private var isFirstResume = true //是否首次resume

    private lateinit var mAdapter: FragmentAdapter
    /**
     * Page fragments in tab order; index 0 pairs with the first title built in initViewpager.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: ZhanghuZuanshiFragment//钻石账户
    private lateinit var mFragment2: ZhanghuJinbiFragment//金币账户

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId() = R.layout.mine_fragment_zhanghu_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType", 0)
            categoryId = bundle.getInt("categoryId", 0)
            objectId = bundle.getInt("objectId", 0)
            isSearch = bundle.getBoolean("isSearch", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a visible fragment builds its root now; otherwise the visibility callbacks below do
        // it later.
        if (isUserVisible()) {
            initRootLayout()//界面初始化
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, so this waits for onCreateView.
        if (!isInitView()) return
        // The isInitRoot check keeps the root from being built twice when visibility toggles on
        // and off.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()//界面初始化
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()//界面初始化
        }
    }

    /**
     * 初始化视图
     * */
    override fun initView(mView: View) {
        // Pushes the top view down by the status bar height, so the header is not drawn under the
        // status bar.
        mView.findViewById<View>(R.id.view_temp_renwu).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        //最顶部线性布局-设定上边距
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的账户")
        mView.findViewById<TextViewApp>(R.id.zhangdan_text).setOnClickListener {
            // Ignores rapid repeat taps, so the bill screen opens once per burst of taps.
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 5)
        }
    }

    /**
     * 初始化数据
     * */
    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    /**
     * 初始化viewpager
     * */
    private fun initViewpager() {
        // Cleared first, so a second call does not append duplicate pages.
        mList.clear()
        val stringList = ArrayList<String>()
        stringList.add("钻石")
        stringList.add("金币")
        mFragment = ZhanghuZuanshiFragment.newInstance()
        mList.add(mFragment)
        mFragment2 = ZhanghuJinbiFragment.newInstance()
        mList.add(mFragment2)

        //设置预先加载的view的个数
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // The adapter pairs mList and stringList by index, giving 钻石 to mFragment and 金币 to
        // mFragment2. It uses childFragmentManager, so the pages are nested in this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, stringList)
        //获取viewPager并设置adapter
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        //tabLayout关联viewPager用于通过tablayout管理viewpager
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    companion object {
        /**
         * These keys must match the ones read in onCreate; calling with no arguments stores 0 and
         * false.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): ZhanghuTabFragment {
            val fragment = ZhanghuTabFragment()
            val args = Bundle().also {
                it.putInt("entryType", entryType)
                it.putInt("categoryId", categoryId)
                it.putInt("objectId", objectId)
                it.putBoolean("isSearch", isSearch)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
