/*
 * Shows a discovery tab whose ViewPager hosts one DongtaiTabFragment, created with argument 2, and
 * pushes a spacer view down by the status bar height. The root layout is built lazily:
 * onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout only when the
 * fragment is user-visible. The last two also require that the view exists and the root is not yet
 * built. initData builds the pager first and then calls requestData, which is empty. entryType
 * comes from the arguments bundle in onCreate.
 */
package pririzo.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import pririzo.hzy.app.R

/**
 * 发现广场
 */
class GuangchangTabFragment : BaseFragment() {
    companion object {
        /**
         * Putting entryType in the arguments bundle lets Android restore it when it recreates the
         * fragment, because a custom constructor argument would be lost.
         */
        fun newInstance(
            entryType: Int = 0,
        ): GuangchangTabFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = GuangchangTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var entryType: Int = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout_faxian_tab) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, entryType keeps its default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view is created, so this guard skips
        // initRootLayout until mView exists.
        if (!isInitView()) return
        // The isInitRoot check keeps repeated visibility changes from rebuilding the root a second
        // time.
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, so the spacer keeps the content below it
        // out from under the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_faxian_tab),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
    }

    override fun initData() {
        initViewpager()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // A resume before the root is built leaves isFirstResume true, so the flag turns false
        // only on the first resume after the lazy build.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    private var isFirstResume = true

    private fun requestData() {}

    // viewpager数据源
    private val mListBanner = ArrayList<KindInfoBean>()
    private var widthBanner = 0
    private var heightBanner = 0

    // viewpager
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: DongtaiTabFragment
    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second copy of the page.
        mList.clear()
        mFragment = DongtaiTabFragment.newInstance(2)
        mList.add(mFragment)
        // The offscreen limit equals the page count, which is 1 here, so the pager never destroys
        // the page.
        mView.findViewById<ViewPager>(R.id.viewpager_guangchang_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager_guangchang_tab).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_guanchang_tab
    }
}
