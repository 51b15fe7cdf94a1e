/*
 * Shows a titled screen with two tabs, each holding a ZhangdanListFragment: the first built with
 * entry type 0 and the second with 1. onCreate copies the four arguments into fields. The layout
 * is built only when the fragment is visible to the user, which is checked in onCreateView,
 * setUserVisibleHint and onHiddenChanged. initView moves a spacer below the status bar and sets
 * the header title. initData builds the pager, keeps both pages in memory and links the tab layout
 * to it.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

class ZhangdanTabFragment : BaseFragment() {
	
	private var entryType = 0
	private var categoryId = 0
	private var objectId = 0
	private var isSearch = false
	private lateinit var mAdapter: FragmentAdapter
	
	override fun getEmptyLayout(): View? {
		return mView?.findViewById(R.id.root_layout)
	}
	
	companion object {
		/**
		 * Every argument defaults to 0 or false; onCreate reads them back under the same keys.
		 */
		fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): ZhangdanTabFragment {
			val bundle = Bundle()
			bundle.putInt("entryType", entryType)
			bundle.putInt("categoryId", categoryId)
			bundle.putInt("objectId", objectId)
			bundle.putBoolean("isSearch", isSearch)
			val fragment = ZhangdanTabFragment()
			fragment.arguments = bundle
			return fragment
		}
	}
	
	
	override fun getLayoutId() = R.layout.mine_fragment_zhangdan_tab
	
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
		if (!isInitView()) {
			return
		}
		if (isUserVisible() && !isInitRoot()) {
			initRootLayout()
		}
	}
	
	/**
	 * Also handles show and hide transactions, not only pager visibility, so the layout is built
	 * the first time the fragment appears either way.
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
	
	override fun initView(mView: View) {
		val vTempRenwu = mView.findViewById<View>(R.id.view_temp_renwu)
		// Gives the spacer a top margin equal to the status bar height, so the header below it is
		// not covered by the status bar.
		vTempRenwu.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
		mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("账单")
	}
	
	override fun initData() {
		initViewpager()
		
	}
	
	private var isFirstResume = true
	override fun onResume() {
		super.onResume()
		if (!isInitRoot()) {
			return
		}
		
		isFirstResume = false
		
		
	}
	
	private val mList = ArrayList<BaseFragment>()
	private lateinit var mFragment: ZhangdanListFragment
	private lateinit var mFragment2: ZhangdanListFragment
	private fun initViewpager() {
		// Cleared first, so calling this again does not add the pages twice.
		mList.clear()
		val titleList = ArrayList<String>()
		titleList.add("钻石")
		titleList.add("金币")
		mFragment = ZhangdanListFragment.newInstance(entryType = 0)
		mList.add(mFragment)
		mFragment2 = ZhangdanListFragment.newInstance(entryType = 1)
		mList.add(mFragment2)
		
		// The limit equals the page count (2), so neither list is torn down while the other tab is
		// shown.
		mView?.findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = mList.size
		mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
		mView?.findViewById<ViewPager>(R.id.viewpager)?.adapter = mAdapter
		// Links the tabs to the pager after its adapter is set, so selecting a tab and swiping
		// stay in step.
		mView?.findViewById<XTabLayout>(R.id.tab_layout_duobao)?.setupWithViewPager(mView?.findViewById(R.id.viewpager))
	}
	
	
}
