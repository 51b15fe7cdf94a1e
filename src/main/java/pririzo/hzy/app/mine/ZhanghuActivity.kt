/*
 * Shows a single ZhanghuTabFragment inside a ViewPager, using a shared layout that has no title
 * bar. newInstance opens the screen. initView switches on full-screen immersion, runs the empty
 * initData, then builds the pager.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_viewpager_notitle.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class ZhanghuActivity : AppBaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    companion object {
        /**
         * Starts the activity with a plain Intent that carries no extras.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, ZhanghuActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View {
       return root_layout
    }



    private val mList: ArrayList<ZhanghuTabFragment> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(),getMContext());
        initData()
        initViewpager()

    }

    private lateinit var mFragment: ZhanghuTabFragment
    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second page.
        mList.clear()
        mFragment = ZhanghuTabFragment.newInstance()
        mList.add(mFragment)
        // With one fragment this is 1, so every page stays in memory.
        viewpager.offscreenPageLimit = mList.size

        // The adapter is built only after mList holds its fragment.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }


    private fun initData() {

    }


}
