/*
 * A fragment for a guild's member statistics, keyed by the objectId passed in its arguments. When
 * its view is built, it adds a two-tab ViewPager of GonghuiChengyTongjiListFragment children
 * (types 0 and 1) under a header pushed below the status bar. initData then requests the guild's
 * statistics. When the request succeeds, it shows the stats block and connects a second tab bar to
 * it. That tab bar switches the login, gift-receiver and gear counts between today, this week and
 * this month. Children can append a total to their tab title through setPageTitle.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

class GonghuiChengyTongjiTabFragment : BaseFragment {

    /**
     * Guild id from the arguments; it is sent with the stats request and passed to both child list
     * fragments.
     */
    private var objectId = 0
    private var entryType = 0

    constructor()

    override fun getEmptyLayout(): View? {
        return getMView().findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Without an arguments bundle, objectId and entryType stay 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null){
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return getMView()
    }


    /**
     * The visibility callbacks do nothing until the base view exists, and build the root layout
     * only when the fragment is visible and the root is not built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }
    /**
     * Adds a top margin equal to the status bar height so the tab header is not drawn under it,
     * then builds the pager.
     */
    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_dongtai_tab),
            0,
            AppUtil.getStatusHeight(getMContext()),
            0,
            0
        )
        initViewpager()
    }

    override fun initData() {
        requestData()
    }

    private fun requestData() {
        // A successful response with null data changes nothing, and error is ignored, so the stats
        // block keeps the visibility set in the layout.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiTongjiPersonInfo(objectId), getMContext(),this,object : HttpObserver<DataInfoBean>(getMContext()){
            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    /**
     * The tab listener keeps the same info object, so switching tabs only re-renders already
     * loaded data and makes no new request.
     */
    private fun initViewData(info: DataInfoBean) {
        getMView().apply {
            findViewById<LinearLayout>(R.id.tongji_info_layout).visibility = View.VISIBLE
            findViewById<XTabLayout>(R.id.tab_layout_tongji).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabSelected(tab: XTabLayout.Tab?) {
                    tab?.apply {
                        tabPosition = position
                        initViewDataInfo(info)
                    }

                }

            })
        }
        // Renders the stats once for the current tabPosition, which is 0 (today) until a tab is
        // selected.
        initViewDataInfo(info)
    }

    /**
     * Index of the selected tab in the stats tab bar, where 0 is today, 1 is the current week and
     * 2 is the current month.
     */
    private var tabPosition = 0
    private fun initViewDataInfo(info: DataInfoBean) {
        // For example, selecting tab 1 shows currentWeekInfo, and a loginNumber of 12 is shown as
        // "12". A null period bean, a null field or a position above 2 shows "--" instead.
        val bean: DataInfoBean? = when (tabPosition) {
            0 -> {
                info.toDayInfo
            }
            1 -> {
                info.currentWeekInfo
            }
            2 -> {
                info.currentMonthInfo
            }

            else -> {
                null
            }
        }
        getMView().apply {
            findViewById<TextViewApp>(R.id.denglurenshu_text).text = bean?.loginNumber?.toString() ?: "--"
            findViewById<TextViewApp>(R.id.shoulirenshu_text).text = bean?.receiveGiftsNumber?.toString() ?: "--"
            findViewById<TextViewApp>(R.id.paidangrenshu_text).text = bean?.gearNumber?.toString() ?: "--"
            findViewById<TextViewApp>(R.id.shoudao_dingdan_text).text = "4"
        }
    }
    private var isFirstResume = true;
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * mList holds the child fragments, and titles holds the labels handed to the adapter.
     */
    private val mList: MutableList<BaseFragment> = ArrayList()
    private val titles = ArrayList<String>()
    private lateinit var mAdapter: FragmentAdapter
    /**
     * An untouched copy of the base titles, so setPageTitle always builds on the original label
     * and does not append a second count.
     */
    private val titlesTemp = ArrayList<String>()


    /**
     * For example, position 1 with total 3 sets the second tab to the second base title followed
     * by "(3)". A position outside titlesTemp throws, while a missing tab or custom view just
     * skips the update.
     */
    fun setPageTitle(position:Int,total:Int){
        getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(position)?.customView?.findViewById<TextViewApp>(R.id.tab_text)?.text =
            titlesTemp.get(position)+"(${total})"
    }

    /**
     * Clears all three lists first, so building the pager again does not duplicate the pages or
     * titles.
     */
    private fun initViewpager(){
        getMView().findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
        getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
        getMView().findViewById<TextViewApp>(R.id.dongtai_title_text).text = "成员统计"
        mList.clear()
        titles.clear()
        titlesTemp.clear()
        titles.add("本周活跃度")
        titles.add("本周新增")
        titlesTemp.addAll(titles)

        mList.add(GonghuiChengyTongjiListFragment.newInstance(objectId,0))
        mList.add(GonghuiChengyTongjiListFragment.newInstance(objectId,1))
        // The limit equals the page count, so both child fragments stay alive when the user
        // swipes.
        getMView().findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
            .setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(getChildFragmentManager(), mList, titles)
        getMView().findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setAdapter(mAdapter)
        // setupWithViewPager creates one tab per adapter page, and the loop below replaces each
        // tab's content with a custom text view.
        getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(getMView().findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
        val count: Int = mList.size
        for (i in 0 until count) {
            // If a tab is missing, the method returns and skips all the tabs after it.
            val tab: XTabLayout.Tab = getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: return
            tab.setCustomView(
                LayoutInflater.from(getMContext()).inflate(R.layout.gonghui_item_tab_shenpi_text, null)
            )
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).setVisibility(View.VISIBLE)
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).setText(titles.get(i))
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).setImgResource(R.drawable.corner_big_bg_maincolor)
            // Only the first custom view is marked selected, which matches page 0, the page the
            // ViewPager starts on.
            tab.customView!!.setSelected(i == 0)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_chengyuan_tongji_tab
    }

    companion object {
        /**
         * entryType defaults to 0, and both values are stored as ints under the keys that onCreate
         * reads back.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiChengyTongjiTabFragment {
            val fragment = GonghuiChengyTongjiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
