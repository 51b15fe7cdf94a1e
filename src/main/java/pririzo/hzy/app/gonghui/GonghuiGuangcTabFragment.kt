/*
 * Shows a tabbed pager for guild content with a single tab titled "公会排行", which hosts a
 * GonghuiGuangcListFragment. The entryType argument is read from the fragment arguments in
 * onCreate. onCreateView builds the root layout, and the visibility callbacks build it again only
 * while it is still missing and the fragment is visible. initData runs requestData and then builds
 * the pager and links it to the tab strip.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

class GonghuiGuangcTabFragment : BaseFragment() {
    companion object {
        /**
         * 创建fragment
         */
        fun newInstance(entryType: Int = 0): GonghuiGuangcTabFragment = GonghuiGuangcTabFragment().apply {
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            arguments = bundle
        }
    }

    private var entryType: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Set to false on the first onResume that happens after the root layout exists.
     */
    private var isFirstResume = true

    /**
     * Holds the pages passed to FragmentAdapter. initViewpager clears it first, so calling it
     * again does not duplicate pages.
     */
    private val mList: ArrayList<BaseFragment> = ArrayList()

    override fun getLayoutId(): Int = R.layout.gonghui_fragment_gonghui_tab_guangc

    override fun initView(mView: View) {

    }

    override fun getEmptyLayout(): View? = (mView.findViewById<LinearLayout?>(R.id.root_layout))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays 0 when the key is absent.
            entryType = it.getInt("entryType", 0)
        }
    }

    // 初始化根布局
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips the work until the view exists. After that, the root is built at most once, and
        // only while the fragment is visible.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // A resume that comes before the root exists leaves isFirstResume true.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    private fun initViewpager() {
        mList.clear()
        val mTitle = ArrayList<String>()
        mTitle.add("公会排行")
        mList.add(
            GonghuiGuangcListFragment.newInstance()
        )
        // The limit equals the page count, which is 1 here, so every page stays attached.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitle)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        // Binds the tab strip to this pager so that tabs and pages stay in step.
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
    }

    private fun requestData() {

    }
}
