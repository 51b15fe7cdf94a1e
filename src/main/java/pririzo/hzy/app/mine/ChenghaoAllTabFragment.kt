/*
 * Shows a header with a fixed title above a tab strip bound to a ViewPager of three list pages.
 * newInstance packs the arguments into a Bundle and onCreate reads them back into fields. Root
 * setup waits until the base class reports the fragment as user-visible, either at view creation
 * or later through a visibility-hint or hidden-state change. initView moves a spacer below the
 * status bar, and initData builds the pages and connects the adapter, pager and tabs.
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
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

class ChenghaoAllTabFragment : BaseFragment() {

    companion object {
        /**
         * Every parameter has a default of zero or false, so calling it with no arguments stores
         * values equal to the field defaults.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): ChenghaoAllTabFragment {
            val fragment = ChenghaoAllTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false

    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: ShangchengMoreListFragment
    private lateinit var mFragment2: ShangchengMoreListFragment
    private lateinit var mFragment3: ShangchengMoreListFragment


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_chenghao_all_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments the fields keep their defaults, and a missing key reads back as 0 or
        // false from the Bundle getters.
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Setup runs here only if the fragment is already visible; otherwise setUserVisibleHint or
        // onHiddenChanged runs it later.
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists, so this guard blocks setup until
        // then, and the isInitRoot check below stops the root from being built twice.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height to the spacer, with zero on the other
        // sides, so the content below it starts under the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_renwu), 0, AppUtil.getStatusHeight(mContext),
                0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("所有称号")
    }

    override fun initData() {

        initViewpager()
    }
    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only on the first resume after root setup has finished.
        if(!isInitRoot())return
        if(isFirstResume){
            isFirstResume = false
        }
    }

    /**
     * mList is cleared first so a repeated call does not add pages on top of the old ones. Titles
     * and fragments are added in the same order, so the title at index i labels page i.
     */
    private fun initViewpager() {
        mList.clear()
        var mTabList = ArrayList<String>()
        mTabList.add("活动")
        mTabList.add("荣耀")
        mTabList.add("成就")

        mFragment = ShangchengMoreListFragment.newInstance(1, 0)
        mList.add(mFragment)
        mFragment2 = ShangchengMoreListFragment.newInstance(1, 0)
        mList.add(mFragment2)
        mFragment3 = ShangchengMoreListFragment.newInstance(1, 0)
        mList.add(mFragment3)

        // The offscreen limit equals the page count, here 3, so once created all pages stay alive
        // while the user swipes between them.
        mView.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTabList)
        mView.findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)
        // This runs after the adapter is set, so the tabs can take their titles from it.
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById(R.id.viewpager))
    }
}
