/*
 * Full-screen activity that hosts a non-swipeable NoSlideViewPager with a single RenwuTabFragment
 * page. initView applies immersion, calls initData, then builds the page list and attaches a
 * FragmentAdapter backed by supportFragmentManager. Callers open it through the companion
 * newInstance.
 */
package pririzo.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.NoSlideViewPager

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class RenwuActivity : AppBaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: RenwuTabFragment
    /**
     * Owns the pager's pages; the adapter is built from this same list.
     */
    private val mList = ArrayList<RenwuTabFragment>()

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first means a repeated call to initViewpager replaces the page instead of
        // adding a second copy.
        mList.clear()
        mFragment = RenwuTabFragment.newInstance()
        mList.add(mFragment)
        // Setting the limit to the list size keeps every page loaded; with one page the limit is
        // 1.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        //绑定frameFragment
        val mAdapter = FragmentAdapter(supportFragmentManager, mList)
        this.mAdapter = mAdapter
        findViewById<NoSlideViewPager>(R.id.viewpager!!).adapter = mAdapter
    }

    private fun initData() {
    }

    companion object {
        /**
         * 活动
         */
        fun newInstance(mContext: Context) {
            // Launches the activity with no extras from the given context.
            mContext.startActivity(Intent(mContext, RenwuActivity::class.java))
        }
    }

}
