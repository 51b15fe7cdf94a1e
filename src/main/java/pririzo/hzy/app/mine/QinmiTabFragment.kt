/*
 * Shows three list pages in a ViewPager with a tab strip above it. Each page is a
 * GuanzhuFensiListFragment created with a different first argument, and each tab carries one of
 * three fixed titles. onCreate copies the arguments set by newInstance into fields. initData
 * builds the pager. The root layout is set up in onCreateView, or later from the visibility
 * callbacks if it was not set up yet.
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
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

class QinmiTabFragment : BaseFragment() {

    private var entryType = 0

    private var position = 0

    private var userId = 0

    private var isSearch : Boolean = false

    private lateinit var mAdapter: FragmentAdapter

    private var isFirstResume = true;

    private val mList: MutableList<BaseFragment> = ArrayList()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, every field keeps its default of 0 or false.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            position = arguments!!.getInt("position")
            userId = arguments!!.getInt("userId")
            isSearch = arguments!!.getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_qinmi_tab
    }

    override fun initView(mView: View) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, a visibility change does nothing. Afterwards the root layout is
        // built only once, the first time the fragment is visible while the root is still
        // uninitialised.
        if (!isInitView()) {
            return
        }
        if(isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if(isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if(isFirstResume) {
            isFirstResume = false;
        }
    }

    private fun initViewpager() {
        // Clearing first keeps the list at three pages if this runs again, instead of growing to
        // six with stale fragments.
        mList.clear()

        val  tagths = ArrayList<String>()
        tagths.add("好友")
        tagths.add("关注")
        tagths.add("粉丝")

        // The pages sit in this fixed order. Index 0, 1 and 2 in mList must match the same index
        // in tagths, because the adapter pairs them by position.
        val listFragment0 = GuanzhuFensiListFragment.newInstance(6, false)
        mList.add(listFragment0)

        val listFragment1 = GuanzhuFensiListFragment.newInstance(2)
        mList.add(listFragment1)

        val listFragment2 = GuanzhuFensiListFragment.newInstance(3)
        mList.add(listFragment2)

        // A limit of 3 with only 3 pages keeps every page alive when the user swipes, so no list
        // is rebuilt.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, tagths)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        // Page 0 is already the default, so the pager jumps only for other values, and without
        // animation. An index past the last page is clamped by ViewPager, so position 5 ends up on
        // page 2.
        if (position != 0) {
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setCurrentItem(position,false)
        }
        // setupWithViewPager rebuilds the tabs from the adapter's titles. That is why the custom
        // views are attached after it and not before.
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))

        val cur: Int = position
        val fragmentSize: Int = mList.size
        // Each tab gets its own inflated view using the same TextViewApp styling. If a tab is
        // missing, the method returns and the remaining tabs keep their default look.
        for (i in 0 until fragmentSize) {
            val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
            if (tabAt == null) {
                return
            }
            val tabView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_qinmi_text, null)
            tabAt.customView = tabView
            tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            tabView.findViewById<TextViewApp>(R.id.tab_text).text = tagths[i]

            tabView.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
            tabView.findViewById<TextViewApp>(R.id.tab_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            tabView.findViewById<TextViewApp>(R.id.tab_text).setImgResource(R.drawable.corner_big_bg_maincolor)
            tabView.findViewById<TextViewApp>(R.id.tab_text).setImgResourceNormal(R.drawable.corner_big_white_alpha50)

            tabView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            // Marks the starting tab as selected. For example, position 2 highlights the third
            // title.
            tabView.isSelected = i == cur
        }
    }

    private fun requestData() {

    }

    companion object {

        /**
         * Any argument left out defaults to 0 or false, which opens the first tab.
         */
        fun newInstance(entryType: Int = 0, userId: Int = 0, position: Int = 0, isSearch: Boolean = false): QinmiTabFragment {
            val fragment = QinmiTabFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putInt("position", position)
            args.putBoolean("isSearch",isSearch)
            fragment.arguments = args
            return fragment
        }
    }

}
