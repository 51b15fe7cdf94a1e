/*
 * Shows a ranking screen as two tabs, each a PaihangbangListFragment, under a tab layout bound to
 * a view pager. newInstance stores the construction arguments in a Bundle, and onCreate reads them
 * back. Building the root layout waits until the fragment is visible. onCreateView,
 * setUserVisibleHint and onHiddenChanged each call initRootLayout once the fragment is visible.
 * The last two only do so after isInitView is set and while isInitRoot is still false.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.main_fragment_paihangbang_tab.view.*

import pririzo.hzy.app.R

/**
 * 排行榜
 */
class PaihangbangTabFragment : BaseFragment() {

    companion object {
        /**
         * Every parameter has a default, so a bare newInstance() stores 0 for the three ints and
         * false for isSearch; the keys must match the ones read in onCreate.
         */
        fun newInstance(
                entryType: Int = 0, categoryId: Int = 0
                , objectId: Int = 0, isSearch: Boolean = false
        ): PaihangbangTabFragment {
            val fragment = PaihangbangTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var entryType: Int = 0
    private var categoryId: Int = 0
    private var objectId: Int = 0
    private var isFirstResume = true
    private var isSearch = false

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: PaihangbangListFragment
    private lateinit var mFragment2: PaihangbangListFragment

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_paihangbang_tab


    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments is null, the fields keep their initial values; a missing key also reads
        // back as 0 or false.
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root only when the fragment is already visible; otherwise the visibility
        // callbacks below build it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early while isInitView is false, so initRootLayout never runs before the view
        // exists.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height, which keeps the content below the
        // status bar because the host activity draws full screen.
        mView.view_temp_renwu.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("")
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume turns false only on a resume that happens after the root layout is built.
        if (!isInitRoot) return
        isFirstResume = false


    }


    private fun initViewpager() {
        mList.clear()
        val tempList = ArrayList<String>()
        tempList.add("魅力榜")
        tempList.add("土豪榜")
        // Arguments 0 and 1 match the titles in tempList by index, so the first tab is 魅力榜 and the
        // second is 土豪榜. childFragmentManager is used because these pages are nested inside this
        // fragment.
        mFragment = PaihangbangListFragment.newInstance(0)
        mList.add(mFragment)
        mFragment2 = PaihangbangListFragment.newInstance(1)
        mList.add(mFragment2)
        // With the limit equal to the page count (2), neither list page is destroyed when the user
        // switches tabs.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, tempList)
        mView.viewpager.adapter = mAdapter
        // Binds the tab layout only after the adapter is set, so the tabs are built from the
        // pager's current pages.
        mView.tab_layout_duobao.setupWithViewPager(mView.viewpager)
    }


}
