/*
 * Shows a task screen: a header, a closable room tip banner and a tab bar over a two-page
 * ViewPager of RenwuListFragment pages built with arguments 0 and 1. newInstance packs the options
 * into the arguments bundle, and onCreate reads them back. The root layout is only built once the
 * fragment is visible, which can happen in onCreateView, setUserVisibleHint or onHiddenChanged.
 * The isInitView and isInitRoot checks stop it from being built too early or twice.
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.main_fragment_renwu_tab.view.*
import pririzo.hzy.app.R

class RenwuTabFragment : BaseFragment() {

    private var entryType: Int = 0
    private var categoryId: Int = 0
    private var objectId: Int = 0
    private var isSearch: Boolean = false
    private lateinit var mFragment: RenwuListFragment
    private lateinit var mFragment2: RenwuListFragment

    private var isFirstResume = true
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        /**
         * Each parameter is stored under its own name, and onCreate reads it back with the same
         * key, so the two must change together.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean =false): RenwuTabFragment {
            val fragment = RenwuTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.main_fragment_renwu_tab

    override fun getEmptyLayout() = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the fields keep 0 and false, the same values as the newInstance
        // defaults.
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is hidden now is not built here; the visibility callbacks below build it
        // later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before the view exists; building then would touch views that are
        // not there yet.
        if (!isInitView()) return
        if (isUserVisible())
            // This stops a second build when the page is hidden and shown again.
            if (!isInitRoot()) {
                initRootLayout()
            }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible())
            if (!isInitRoot()) {
                initRootLayout()
            }
    }

    override fun initView(mView: View) {
        //临时view
        viewSetLayoutParamsMarginLinear(mView.view_temp_renwu, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        mView.layout_header.setTitle("任务")
    }



    override fun initData() {

        showRoomTipLayout()

        initViewpager()

    }

    private fun showRoomTipLayout() {
        mView.room_tip_layout.visibility = View.VISIBLE
        mView.photo_image.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        mView.title_tip_text.setText("官方活动房")
        mView.renshu_tip_text.setText("98人在聊")
        mView.close_tip_img.setOnClickListener {
            // Rapid repeat taps are ignored; hiding the banner is not saved, so it shows again
            // whenever showRoomTipLayout runs.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            mView.room_tip_layout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag only becomes false on a resume after the root is built; a resume before that
        // leaves it true.
        if (!isInitRoot()) return

        isFirstResume = false
    }


    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding the pages again.
        mList.clear()
        val mTabTitles = ArrayList<String>()
        mTabTitles.add("日常任务")
        mTabTitles.add("家族任务")

        mFragment = RenwuListFragment.newInstance(0)
        mList.add(mFragment)
        mFragment2 = RenwuListFragment.newInstance(1)
        mList.add(mFragment2)

        // A limit equal to the page count, here 2, keeps both pages alive when tabs switch.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTabTitles)
        mView.viewpager.adapter = mAdapter
        // The tab labels come from the adapter's titles, in list order.
        mView.tab_layout_duobao.setupWithViewPager(mView.viewpager)

    }



}
