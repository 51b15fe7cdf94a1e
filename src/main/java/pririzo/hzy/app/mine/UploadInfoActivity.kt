/*
 * Shows one UploadInfoFragment inside a view pager that cannot be swiped, under a header titled
 * from the launch intent. newInstance puts the title in the "title" extra, and onCreate reads it
 * back out. initView then applies the immersive layout, sets the header title and builds the
 * pager.
 */
package pririzo.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.R

class UploadInfoActivity : AppBaseActivity() {
    private var title: String = ""
    override fun getEmptyLayout(): View {
        // root_layout is the view that the base class is given for its empty state.
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    companion object {
        /**
         * Passes the title under the "title" key, the same key onCreate reads.
         */
        fun newInstance(mContext: BaseActivity, title: String) {
            mContext.startActivity(
                Intent(
                    mContext,
                    UploadInfoActivity::class.java
                ).putExtra("title", title)
            )
        }
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<UploadInfoFragment>()
    private lateinit var mFragment: UploadInfoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so title is already set when the base class creation runs; a
        // missing extra becomes an empty string.
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.view_temp_common),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from stacking fragments.
        mList.clear()
        mFragment = UploadInfoFragment.newInstance()
        mList.add(mFragment)
        // The offscreen limit equals the page count, here 1, so every page stays attached.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }
}
