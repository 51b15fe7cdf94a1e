/*
 * Hosts the trade-record screen: a titled header and a tab strip over a ViewPager that holds a
 * JiaoyiJiluListFragment and a JiaoyijiluShouchuFragment. The root is built lazily from
 * onCreateView, setUserVisibleHint or onHiddenChanged, and only when isUserVisible() is true and
 * the root is not yet set up. initData then calls initViewpager, which pairs each page with its
 * title by list index and binds the tabs to the pager.
 */
package pririzo.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.duobao_fragment_jiaoyijilu_tab.view.*
import pririzo.hzy.app.R

/**
 * 交易记录-tab
 */
@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class JiaoyijiluTabFragment : BaseFragment() {

    companion object{
        /**
         * All four values go into the arguments Bundle and are restored in onCreate. The pages
         * built in initViewpager use their own defaults and do not receive these values.
         */
        fun newInstance(entryType : Int = 0, categoryId : Int = 0, objectId : Int = 0, isSearch : Boolean = false) = JiaoyijiluTabFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType",entryType)
                putInt("categoryId",categoryId)
                putInt("objectId",objectId)
                putBoolean("isSearch",isSearch)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_jiaoyijilu_tab
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }


    private var mFragment : JiaoyiJiluListFragment ?= null
    private var mFragment2 : JiaoyijiluShouchuFragment ?= null
    private var mAdapter : FragmentAdapter ?= null
    private var entryType : Int = 0
    private var categoryId : Int = 0
    private var objectId : Int = 0
    private var isSearch : Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This checks isUserVisible() rather than the passed flag.
        if (!isInitView()) return

        //添加试图可见之后的操作
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions run the same check as setUserVisibleHint, so they can also
        // trigger the first build.
        if (!isInitView()) return

        //添加试图可见之后的操作
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps the content below the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp_renwu,0, AppUtil.getStatusHeight(mContext),0,0)

        mView.layout_header.setTitle("交易记录")
    }

    override fun initData() {
        initViewpager()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    private val mList = ArrayList<BaseFragment>()
    private fun initViewpager() {
        // Clearing first keeps a repeated call from stacking duplicate pages.
        mList.clear()
        var mListString = ArrayList<String>().apply {
            add("我的购买")
            add("我的出售")
        }

        mFragment = JiaoyiJiluListFragment.newInstance().apply { mList.add(this) }
        mFragment2 = JiaoyijiluShouchuFragment.newInstance().apply { mList.add(this) }

        // The limit equals the page count, which is 2, so neither page's view is destroyed while
        // swiping between them.
        mView.viewpager.offscreenPageLimit = mList.size

        // Titles are passed in the same order as mList, so index 0 maps to JiaoyiJiluListFragment
        // and index 1 to JiaoyijiluShouchuFragment.
        mAdapter = FragmentAdapter(childFragmentManager,mList,mListString)
        mView.viewpager.adapter = mAdapter

        // Runs after the adapter is set, so the tabs are filled from its titles right away.
        mView.tab_layout_duobao.setupWithViewPager(mView.viewpager)
    }
}
