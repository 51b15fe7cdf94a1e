/*
 * Screen that shows a single SelectCityListFragment inside a ViewPager. The start intent carries
 * an eventType string and an entryType int. These are read in onCreate and passed to the fragment
 * when initView builds the pager. newInstance in the companion object is the way to start the
 * screen with both extras set.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity

/**
 * Description : 选择城市
 */
class SelectCityListActivity : BaseActivity() {


    /**
     * Stays 0 when the intent has no entryType extra.
     */
    private var entryType=0
    private var eventType = ""

    override fun getLayoutId(): Int {
        return R.layout.map_activity_city_list
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        entryType=intent.getIntExtra("entryType",entryType)
        eventType = intent.getStringExtra("eventType") ?: ""
        // The extras are read before super.onCreate, so they are set before the base class runs
        // its own setup.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    companion object {
        /**
         * This starts the activity rather than returning an instance. entryType is 0 when the
         * caller leaves it out.
         */
        fun newInstance(mContext: BaseActivity,eventType: String,entryType: Int=0){
            mContext.startActivity(Intent(mContext,SelectCityListActivity::class.java)
                .putExtra("entryType",entryType)
                .putExtra("eventType", eventType))
        }
    }

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: SelectCityListFragment
    private val mList = arrayListOf<SelectCityListFragment>()

    override fun initView() {
        initViewpager()
        initData()
    }

    private fun initViewpager() {
        // The list is cleared so that calling this again does not add a second fragment.
        mList.clear()
        mFragment = SelectCityListFragment.newInstance(eventType,entryType)
        mList.add(mFragment)
        // The limit equals the page count, which is one, so the only page is always kept.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        mAdapter =
            FragmentAdapter(
                supportFragmentManager,
                mList
            )
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {
    }
}
