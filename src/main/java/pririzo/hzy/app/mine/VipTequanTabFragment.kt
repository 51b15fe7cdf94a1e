/*
 * Builds a tabbed screen from the kind list returned by guizuList, with one VipTequanInfoFragment
 * page per kind, bound to a ViewPager and an XTabLayout strip. onCreateView builds the root layout
 * at once. setUserVisibleHint and onHiddenChanged build it only if that has not happened yet.
 * initData and retry both show the loading state and call requestData. A null or empty list is
 * reported through errorInfoCommon instead of building pages, and entryType picks the tab that
 * opens first.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

class VipTequanTabFragment : BaseFragment() {

    companion object {
        /**
         * entryType is compared with each kind's noblemanType to choose the starting tab, and 0
         * means start on the first tab.
         */
        fun newInstance(entryType: Int, isSearch:Boolean=false): VipTequanTabFragment {
            val fragment = VipTequanTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = 0
    private var isSearch:Boolean=false
    private var userId: Int = 0
    private var isFirstResume: Boolean = true

    /**
     * Holds the pages for the current kind list. initViewpager clears and refills it each time it
     * runs, which happens again after a retry.
     */
    private val mList: MutableList<BaseFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            isSearch = bundle.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_vip_tequan_tab
    }

    override fun initView(mView: View) {
        // The tab area gets a top margin equal to the status bar height, so it sits below the
        // status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_dongtai_tab),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("贵族特权")
    }


    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(){
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.guizuList(),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@VipTequanTabFragment, null)
                    // A null payload and an empty list both show the same no-data message, so the
                    // pager is built only when at least one kind exists.
                    t.data?.let {
                        if (it.isEmpty()) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@VipTequanTabFragment, "暂无贵族信息", null)
                        } else {
                            initViewpager(it)
                        }

                    } ?: BaseRequestUtil.errorInfoCommon(mContext, this@VipTequanTabFragment, "暂无贵族信息", null)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@VipTequanTabFragment, errorInfo, null)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }


    private fun initViewpager(kindList: ArrayList<KindInfoBean>) {
        mList.clear()
        val dataList: ArrayList<String> = ArrayList()
        val typeList: ArrayList<Int> = ArrayList()
        // position stays 0 when entryType is 0 or no kind matches. Example: with types [1, 2, 3]
        // and entryType 3, position becomes 2. If types repeat, the last matching index wins.
        var position = 0
        kindList.indices.forEach { index ->
            val bean = kindList[index]
            dataList.add(bean.noblemanName)
            typeList.add(bean.noblemanType)
            if (entryType != 0){
                if (entryType==bean.noblemanType){
                    position = index
                }
            }
        }
        typeList.forEach {
            val fragment = VipTequanInfoFragment.newInstance(it)
            mList.add(fragment)
        }
        // The offscreen limit equals the page count, so every kind page is kept alive rather than
        // rebuilt while swiping.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, dataList)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
        // Index 0 is already the pager's default item, so only another position is set, and
        // without animation.
        if (position!=0){
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setCurrentItem(position,false)
        }

        // Each tab gets a custom view showing its kind name, with the image INVISIBLE and selected
        // set only on the starting tab. If getTabAt returns null, the return leaves initViewpager
        // entirely, and later tabs get no custom view.
        mList.indices.forEach { i ->
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: return
            val tabView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_tequan_text, null)
            tab.customView = tabView
            tabView.findViewById<ImageViewApp>(R.id.tab_img).setVisibilityBySelected(true)
            tabView.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            tabView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            tabView.findViewById<TextViewApp>(R.id.tab_text).text = dataList[i]
            tabView.isSelected = (i == position)
        }
    }


}
