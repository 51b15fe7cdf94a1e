/*
 * Hosts a single page, chosen by an integer entry type, in a pager that cannot be swiped, under a
 * header showing a caller-supplied title. newInstance puts the title and the type into Intent
 * extras. onCreate reads them before super.onCreate. initView then applies immersion, sets the
 * header text and calls initViewpager, which builds the one-page list and binds the adapter.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.base.TempFragment
import pririzo.hzy.app.login.LoginFragmentByBindPhoneUpdate
import pririzo.hzy.app.mine.ZhuxiaozhanghaoListFragment

class CommonViewPagerActivity : AppBaseActivity() {


    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    companion object {

        /**
         * Starts the activity directly rather than returning an Intent. An entryType other than
         * the two constants below falls through to the placeholder page.
         */
        fun newInstance(
            mContext: Context, entryType: Int, title: String
        ) {
            mContext.startActivity(
                Intent(
                    mContext,
                    CommonViewPagerActivity::class.java
                ).putExtra("title", title).putExtra("entryType", entryType)
            )
        }


        const val ENTRY_TYPE_ZHUXIAO_ZHANGHAO_LIST = 2 //注销账号列表
        const val ENTRY_TYPE_XIUGAISHOUJIHAO = 1 //修改手机号


    }


    private lateinit var mFragment: BaseFragment
    private lateinit var title: String

    /**
     * Stays 0 when the extra is missing, because the current value is passed as getIntExtra's
     * default, and 0 selects the else branch.
     */
    private var entryType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing title becomes an empty string, so the lateinit field is always set before
        // initView reads it.
        title = intent.getStringExtra("title") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }


    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext as Context,
            findViewById(R.id.view_temp_common), true)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        initData()

        initViewpager()

    }

    private val mList: ArrayList<BaseFragment> = ArrayList()

    private fun initViewpager() {

        // Cleared first so a repeated call replaces the page instead of adding a second one.
        mList.clear()
        when (entryType) {
            ENTRY_TYPE_XIUGAISHOUJIHAO -> {
                mFragment = LoginFragmentByBindPhoneUpdate.newInstance(6)
                mList.add(mFragment)
            }
            ENTRY_TYPE_ZHUXIAO_ZHANGHAO_LIST -> {
                mFragment = ZhuxiaozhanghaoListFragment.newInstance()
                mList.add(mFragment)
            }
            else -> {
                mFragment = TempFragment.newInstance("默认界面")
                mList.add(mFragment)
            }
        }


        // Set to the list size, which every branch above makes 1, so the single page is never
        // released while offscreen.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit =
            mList.size

        // mAdapter is lateinit and assigned only here, so reading it before initViewpager runs
        // throws.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }


    private fun initData() {


    }

    private lateinit var mAdapter: FragmentAdapter
}
