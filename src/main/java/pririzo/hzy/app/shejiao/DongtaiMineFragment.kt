/*
 * Shows the user's own posts, for the id from getUserId, as a single ShejiaoListFragment page in a
 * view pager under a "我的动态" header, with the tab strip hidden. The root layout is built lazily.
 * onCreateView builds it when the fragment is already visible. Otherwise setUserVisibleHint builds
 * it later, once the view exists and the root has not been set up yet.
 */
package pririzo.hzy.app.shejiao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.shejiao_fragment_dianzan_pinglun_tab.view.*
import pririzo.hzy.app.R

/**
 * 我的动态: the current user's posts, one ShejiaoListFragment page under a "我的动态" header.
 */
class DongtaiMineFragment : BaseFragment() {

    companion object {
        fun newInstance(): DongtaiMineFragment {
            return DongtaiMineFragment()
        }
    }

    private val mList: ArrayList<BaseFragment> = arrayListOf()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.shejiao_fragment_dianzan_pinglun_tab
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
        // Hints that arrive before the view is initialised are ignored here. onCreateView covers
        // the case where the fragment is visible at creation.
        if (!isInitView) return
        // The isInitRoot check keeps repeated visible hints from building the pager a second time.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps this view below the status bar.
        mView.view_temp_dongtai_tab.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("我的动态")
        mView.tab_layout_dongtai.visibility = View.GONE
    }

    override fun initData() {
        // Clearing first means a repeat call leaves exactly one page instead of appending another.
        mList.clear()
        mList.add(ShejiaoListFragment.newInstance(ShejiaoListFragment.ENTRY_TYPE_FROM_MINE, getUserId(mContext), false))
        // The limit equals the page count, which is 1, so the page is not torn down when off
        // screen.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        mView.viewpager_dongtai_tab.adapter = FragmentAdapter(childFragmentManager, mList, arrayListOf("我的动态"))
        // The tab strip stays linked to the pager even though initView hides it.
        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
    }
}
