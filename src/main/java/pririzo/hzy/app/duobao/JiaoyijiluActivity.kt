/*
 * Opens a full-screen page whose view pager holds a single JiaoyijiluTabFragment. newInstance
 * starts the activity from any Context without extras. initView applies immersion through AppUtil,
 * then calls initData and builds the pager.
 */
package pririzo.hzy.app.duobao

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
 * 交易记录
 */
class JiaoyijiluActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    companion object {
        /**
         * Despite its name, this starts the activity directly and returns nothing.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, JiaoyijiluActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(),mContext)
        initData()
        initViewpager()
    }

    private fun initViewpager(){
        // Clearing the list first keeps repeated calls from adding duplicate pages.
        mList.clear()
        mFragment = JiaoyijiluTabFragment.newInstance()
        mList.add(mFragment)
        // Setting the limit to the page count (here 1) keeps every page alive while the pager is
        // shown.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * This is assigned only in initViewpager, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter:FragmentAdapter
    private val  mList =ArrayList<JiaoyijiluTabFragment>()
    private lateinit var mFragment:JiaoyijiluTabFragment

    private fun initData() {

    }

}
