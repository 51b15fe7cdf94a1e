/*
 * Opens a full-screen screen that shows one PaihangbangTabFragment inside a view pager. Callers
 * start it through newInstance. initView turns on immersive full-screen mode, runs initData, then
 * builds the pager from mList through FragmentAdapter.
 */
package pririzo.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_viewpager_notitle.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

/**
 * 排行榜
 */
class PaihangbangActivity : AppBaseActivity() {
    companion object {

        /**
         * Starts the activity with no extras, so the hosted tab fragment is created with the
         * newInstance defaults.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, PaihangbangActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<PaihangbangTabFragment>()
    private lateinit var mFragment: PaihangbangTabFragment

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        initData()
        initViewpager()
    }


    private fun initData() {

    }


    /**
     * Clears mList first so that a repeated call does not add a second tab fragment; the offscreen
     * limit equals the list size (1), so the single page stays alive.
     */
    private fun initViewpager() {
        mList.clear()
        mFragment = PaihangbangTabFragment.newInstance()
        mList.add(mFragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }


}
