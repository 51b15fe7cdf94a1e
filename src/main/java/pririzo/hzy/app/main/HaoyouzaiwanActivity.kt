/*
 * Hosts a single friend-list fragment in a ViewPager on a full-screen immersive layout. initView
 * first sets up immersion, then runs the empty initData hook, then builds the fragment list and
 * the pager adapter. The fragment then loads its own data once it is visible. The companion's
 * newInstance launches the activity rather than returning an instance.
 */
package pririzo.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_viewpager_notitle.*

import java.util.ArrayList

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class HaoyouzaiwanActivity : AppBaseActivity() {

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: HaoyouZaiwanListFragment
    private val mList = ArrayList<HaoyouZaiwanListFragment>()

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

    private fun initViewpager() {
        mList.clear()
        // Called with no argument, so the fragment gets entryType 0.
        mFragment = HaoyouZaiwanListFragment.newInstance()
        mList.add(mFragment)

        // Set to the page count, which is 1 here, so every created page stays attached while the
        // pager is swiped.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter

    }

    private fun initData() {

    }

    companion object {
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, HaoyouzaiwanActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
