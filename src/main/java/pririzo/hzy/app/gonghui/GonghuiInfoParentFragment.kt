/*
 * Shows a single page for one object: `objectId` and `entryType` are read from the arguments, a
 * fixed title is set, and a view pager holding one `GonghuiInfoFragment` for that id is built. The
 * root layout is set up through `initRootLayout` when the view is created. It is set up again from
 * `setUserVisibleHint` or `onHiddenChanged` if the fragment becomes visible before the root was
 * initialised. The `initView` override offsets the header by the status-bar height, and `initData`
 * builds the pager.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.gonghui_fragment_gonghui_info_parent.view.*

import pririzo.hzy.app.R

class GonghuiInfoParentFragment : BaseFragment() {
    private var objectId: Int = 0
    private var entryType: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true

    companion object {
        /**
         * Packs both values into the argument bundle so `onCreate` can read them back, including
         * when the system recreates the fragment; `entryType` defaults to 0.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiInfoParentFragment {
            val fragment = GonghuiInfoParentFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key reads as 0 through `getInt`, which matches the field defaults.
        arguments?.run {
            objectId = getInt("objectId")
            entryType = getInt("entryType")

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until `isInitView` reports true; after that, the root layout is built only
        // while `isInitRoot` is false and the fragment is visible.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The top margin equals the status-bar height, so a 24 px status bar gives a 24 px margin
        // and the header sits below it.
        viewSetLayoutParamsMarginLinear(mView.view_temp_dongtai_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    private val mList = mutableListOf<BaseFragment>()

    private fun initViewpager() {
        // Clearing first stops a repeated call from stacking a second copy of the page.
        mList.clear()

        mView.dongtai_title_text.visibility = View.VISIBLE
        mView.dongtai_title_text.text = "公会名片"

        val fragmentInfo1 = GonghuiInfoFragment.newInstance(objectId)
        mList.add(fragmentInfo1)

        // The limit equals the page count (1 here), so every page is kept alive when off screen.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        // Uses `childFragmentManager`, so the page fragments are nested under this fragment rather
        // than the activity.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.viewpager_dongtai_tab.adapter = mAdapter
    }

    private fun requestData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_parent
    }
}
