/*
 * A main-tab fragment that hosts a ViewPager holding one ZhiboListFragment. The root layout is
 * built lazily, only once the fragment is visible to the user. onCreateView, setUserVisibleHint
 * and onHiddenChanged each check visibility. After that, a later visible hint refreshes the first
 * list page instead of rebuilding.
 */
package pririzo.hzy.app.zhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import pririzo.hzy.app.R

class ZhiboTabFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; getInt yields 0 when it is absent.
     */
    private var entryType: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true        //是否第一次onResume
    private val mList = ArrayList<ZhiboListFragment>()

    companion object {
        // Stores entryType under the same key that onCreate reads back.
        fun newInstance(entryType: Int = 0) = ZhiboTabFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_tab_zhibo)
    }

    /**
     * 为了拿到上个页面上传递下来的参数  在 oncreate 中进行获取
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, building the root is left to the visibility
        // callbacks.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Before the view exists, nothing can be built; onCreateView handles that case later.
        if (!isInitView())
            return

        if (isUserVisible()) {
            if (!isInitRoot())
                initRootLayout()
            else {
                // getOrNull avoids a crash if the page list is still empty.
                mList.getOrNull(0)?.refreshData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView())
            return
        // Unlike setUserVisibleHint, this path only builds the root and never refreshes data.
        if (isUserVisible()) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_main_tab
    }

    override fun initView(mView: View) {
        val tempView: View = mView.findViewById(R.id.view_temp_main_tab_zhibo)
        // A top margin equal to the status-bar height pushes the content below the status bar.
        viewSetLayoutParamsMarginLinear(tempView, 0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot())
            return
    }

    /**
     * viewpager 初始化
     */
    private fun initViewpager() {
        // Clearing first keeps pages from piling up if this runs again.
        mList.clear()
        mList.add(ZhiboListFragment.newInstance(0))
        // The limit equals the page count, so every page stays alive off-screen.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_zhibo)!!.offscreenPageLimit = mList.size

        //viewpager
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        // The adapter uses childFragmentManager, so the pages are nested under this fragment.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_zhibo)!!.adapter = mAdapter
    }

}
