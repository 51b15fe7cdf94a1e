/*
 * Builds a notifications screen that hosts one PinglunDianzanListFragment page inside a ViewPager
 * whose tab strip is hidden. newInstance packs the entry type and search flag into the arguments,
 * and onCreate reads them back. Building the view waits until the fragment is visible to the user.
 * onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout only when the
 * fragment is visible and the root has not been initialized yet.
 */
package pririzo.hzy.app.shejiao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.shejiao_fragment_dianzan_pinglun_tab.view.*
import pririzo.hzy.app.R

class PinglunDianzanTabFragment : BaseFragment() {

    companion object {
        //入口类型
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * @param entryType
         * @param isSearch 是否开启搜索模式
         */
        fun newInstance(entryType: Int= 0, isSearch: Boolean = false): PinglunDianzanTabFragment {
            val fragment = PinglunDianzanTabFragment()
            val args = Bundle()
            // These keys must match the ones read in onCreate, or the values silently fall back to
            // 0 and false.
            args.putInt("entryType",entryType)
            args.putBoolean("isSearch",isSearch)
            fragment.arguments = args
            return fragment
        }
    }



    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: PinglunDianzanListFragment

    private var entryType = 0
    private var isSearch = false

    private var isFirstResume = true

    /**
     * Holds the child pages handed to FragmentAdapter; it is cleared before refilling so a
     * repeated initViewpager does not add the same page twice.
     */
    private val mList: ArrayList<BaseFragment> = arrayListOf()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, entryType stays 0 and isSearch stays false.
        arguments?.run {
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //进行延时加载view，确保首次进入及后加载可见Fragment不会重复加载或不能加载view
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early until the view has been created, because initRootLayout works on mView.
        if (isInitView() == false) return
        if (isUserVisible() && isInitRoot() == false) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isInitView() == false) return
        if (isUserVisible() && isInitRoot() == false) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shejiao_fragment_dianzan_pinglun_tab
    }


    override fun initView(mView: View) {


        // Adds a top margin equal to the status bar height so the header below it is not drawn
        // under the status bar.
        mView.view_temp_dongtai_tab.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)

        mView.layout_header.setTitle("动态通知")


        val mTabLayout = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai)

        // Hidden because the pager holds a single page, so a tab strip would show only one title.
        mTabLayout.visibility = View.GONE

    }

    override fun initData() {
        requestUnreadNum()


        initViewpager()

    }

    private fun setUnreadNumComment(unReadNum: Int) {
    }

    private fun setUnreadNumDianzan(unReadNum: Int) {
    }


    fun requestUnreadNum() {
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until the root layout has been built.
        if (!isInitRoot()) return
        isFirstResume = false
    }


    private fun initViewpager() {
        mList.clear()
        val mTitleList = arrayListOf("我收到的")
        mFragment = PinglunDianzanListFragment.newInstance(0)
        mList.add(mFragment)

        // Sets the limit to the page count so every page stays alive; with one page the limit is
        // 1.
        mView.viewpager_dongtai_tab.setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
        mView.viewpager_dongtai_tab.adapter = mAdapter
        // Binds the tabs even while they are hidden, so the tab titles come from mTitleList.
        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)

    }

}
