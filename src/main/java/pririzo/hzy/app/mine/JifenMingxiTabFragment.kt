/*
 * Hosts a ViewPager holding a single child list page, chosen by entryType:
 * JifenDuihuanListFragment for ENTRY_TYPE_DUIHUAN_LIST, and JifenMingxiListFragment otherwise. The
 * title text is set to match that page. onCreateView builds the root layout right away, and
 * setUserVisibleHint and onHiddenChanged build it only if it is still unbuilt when the fragment is
 * visible. initData then calls requestData followed by initViewpager.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.mine_fragment_jifen_mingxi_tab.view.*
import pririzo.hzy.app.R

class JifenMingxiTabFragment : BaseFragment() {
    private var isFirstResume = true

    companion object {
        /**
         * Only ENTRY_TYPE_DUIHUAN_LIST is tested; any other entryType value, including 0, selects
         * the other page.
         */
        const val ENTRY_TYPE_MINGXI_LIST = 0
        const val ENTRY_TYPE_DUIHUAN_LIST = 1
        /**
         * All four values go into the bundle under the keys onCreate reads back.
         */
        fun newInstance(
            entryType: Int,
            userId: Int = 0,
            position: Int = 0,
            isSearch: Boolean = false
        ): JifenMingxiTabFragment {
            val fragment = JifenMingxiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            bundle.putInt("position", position)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    private var entryType = 0
    private var position = 0
    private var userId = 0
    private var isSearch = false

    private fun isFromDuihuanList() = entryType == ENTRY_TYPE_DUIHUAN_LIST
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every field keeps its default.
        arguments?.let {
            entryType = it.getInt("entryType")
            position = it.getInt("position")
            userId = it.getInt("userId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike the child list page, this fragment builds its root layout at creation without
        // checking visibility.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // This uses the same guard as onHiddenChanged: it does nothing before the view exists and
        // builds the layout at most once, when the fragment is visible.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The tab view gets a top margin equal to the status bar height, with all other margins
        // zero.
        mView.view_temp_dongtai_tab.viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext), 0, 0
        )

        // The title uses the same isFromDuihuanList test as initViewpager, so the title always
        // matches the page shown.
        mView.dongtai_title_text.text = if (isFromDuihuanList()) {
            "兑换记录"
        } else {
            "积分明细"
        }
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private fun initViewpager() {
        // Clearing first means a repeated call does not add a second page.
        mList.clear()
        val stringList = ArrayList<String>()
        // entryType  0 积分明细列表
        var fragment: BaseFragment? = null
        if (isFromDuihuanList()) {
            stringList.add("兑换记录")
            fragment = JifenDuihuanListFragment.newInstance()
            mList.add(fragment)
        } else {
            stringList.add("积分明细")
            fragment = JifenMingxiListFragment.newInstance()
            mList.add(fragment)
        }
        // The offscreen limit equals the page count, here 1, so every page is kept alive.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        // childFragmentManager makes the pages children of this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, stringList)
        mView.viewpager_dongtai_tab.adapter = mAdapter
    }


    private fun requestData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_jifen_mingxi_tab
    }
}
