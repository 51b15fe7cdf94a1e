/*
 * Shows a two-tab screen, 集市 and 我的摊位, with each tab backed by a child fragment in a ViewPager
 * linked to an XTabLayout. Setup is deferred. The root layout is built in onCreateView only if the
 * fragment is already visible. Otherwise it is built the first time setUserVisibleHint or
 * onHiddenChanged reports the fragment visible after its view exists. initView pushes the content
 * below the status bar and wires a button that opens JiaoyijiluActivity, while initData builds the
 * pager. newInstance packs four arguments into a Bundle, and onCreate unpacks them into fields.
 */
package pririzo.hzy.app.duobao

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
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.util.ArrayList

import pririzo.hzy.app.R

class DuobaoTabFragment : BaseFragment() {
    private var entryType: Int = 0
    private var categoryId: Int = 0
    private var objectId: Int = 0
    private var isSearch: Boolean = false

    private lateinit var mFragment: JishiFragment
    private lateinit var mFragment2: TanweiFragment
    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true//判断是否第一次加载
    /**
     * Child pages in tab order; initViewpager clears and refills this list.
     */
    private val mList = ArrayList<BaseFragment>()


    companion object {
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false,
        ): DuobaoTabFragment {
            val fragment = DuobaoTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.root_layout)
    }


    /**
     * getInt and getBoolean return 0 and false for a missing key, which matches the field
     * defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes can arrive before the view exists. Returning early leaves setup to
        // onCreateView in that case.
        if (!isInitView()) return
        // The isInitRoot check keeps the root layout from being built twice when visibility
        // toggles repeatedly.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Same guarded setup as setUserVisibleHint, here for a fragment that is shown or hidden by
        // a transaction instead of by a pager.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun initView(mView: View) {
        // The top margin equals the status bar height, so the header starts just below the status
        // bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_duobao),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.findViewById<TextViewApp>(R.id.jiaoyi_jilu).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.jiaoyi_jilu).setOnClickListener {
            // Rapid repeat taps are dropped, so the record screen is not opened twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            JiaoyijiluActivity.newInstance(mContext)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_duobao_tab
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Nothing runs before the root layout exists. After that, the only effect is clearing the
        // first-resume flag once.
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }


    private fun initViewpager() {
        // Clearing first keeps a second call from appending duplicate pages.
        mList.clear()
        val mList_title = ArrayList<String>()
        mList_title.add("集市")
        mList_title.add("我的摊位")

        mFragment = JishiFragment.newInstance()
        mList.add(mFragment)
        mFragment2 = TanweiFragment.newInstance()
        mList.add(mFragment2)

        // A limit equal to the page count (2) keeps both child fragments alive when switching tabs
        // instead of recreating them.
        getMView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        // Titles are passed in the same order as mList, so index 0 pairs 集市 with JishiFragment and
        // index 1 pairs 我的摊位 with TanweiFragment.
        mAdapter = FragmentAdapter(
            childFragmentManager,
            mList,
            mList_title
        )
        getMView().findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        getMView().findViewById<XTabLayout>(R.id.tab_layout_duobao)
            .setupWithViewPager(
                getMView().findViewById<ViewPager>(R.id.viewpager)
            )


    }

}
