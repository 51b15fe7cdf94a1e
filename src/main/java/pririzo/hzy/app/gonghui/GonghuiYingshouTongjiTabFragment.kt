/*
 * Shows a guild revenue statistics screen that loads one DataInfoBean for objectId and paints two
 * blocks of figures from it. initView fills fixed texts and a segmented colour bar, and initData
 * or retry then starts requestData. On success, initViewData attaches listeners to two
 * XTabLayouts, and initViewDataInfo redraws both blocks from the same bean. Each block uses its
 * own tab index to choose toDayInfo, currentWeekInfo or currentMonthInfo. The visibility hooks
 * call initRootLayout only once the view exists, the fragment is visible and the root has not been
 * built yet.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.util.Date
import pririzo.hzy.app.R

/**
 * 营收统计
 */
class GonghuiYingshouTongjiTabFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate and stays 0 when the key is absent.
     */
    private var entryType: Int = 0
    /**
     * Sent as the only parameter of gonghuiTongjiYingshouInfo in requestData.
     */
    private var objectId: Int = 0

    /**
     * Tab index for the earnings block: 0, 1 and 2 pick the day, week and month info, and any
     * other value shows "--". It starts at 0, so the first draw uses toDayInfo.
     */
    private var tabPosition = 0
    /**
     * Tab index for the flow block, kept apart from tabPosition so the two tab rows can show
     * different periods.
     */
    private var tabPositionLiushui = 0

    companion object {
        /**
         * Both ints go into the Bundle so they come back in onCreate when the system recreates the
         * fragment.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiYingshouTongjiTabFragment {
            val fragment = GonghuiYingshouTongjiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Cleared on the first onResume that runs after the root layout is built.
     */
    private var isFirstResume: Boolean = true

    override fun getEmptyLayout(): View? {
        // mView must already be inflated, because the view is looked up from it.
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a fragment built without arguments
        // requests objectId 0.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs after super.onCreateView on each view creation. The visibility hooks below repeat
        // the call only when the root is not yet built.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early before the view is set up. After that, the root is built only when the
        // fragment is visible and not yet built, so a hidden pager page does no work.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Covers show and hide transactions in the same way that setUserVisibleHint covers pager
        // paging.
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_yingshou_tongji_tab
    }

    override fun initView(mView: View) {
        // Shifts view_temp_dongtai_tab down by the status bar height so the content starts below
        // the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_dongtai_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)

        mView.findViewById<TextViewApp>(R.id.dingdan_chouc_text).text = "6"

        val total = 0
        val current = 0.toFloat()

        // A total of 0 is replaced by 1 so the division cannot fail. For example, current 0 over
        // divisor 1, times 100, gives 0 percent.
        val percent1 = current / (if (total == 0) 1f else total.toFloat()) * 100
        mView.findViewById<TextViewApp>(R.id.zhibojian_liushui_text).text = percent1.toInt().toString()
        mView.findViewById<TextViewApp>(R.id.zhibojian_liushui_text2).text = "(${percent1.toInt()})"

        mView.findViewById<TextViewApp>(R.id.dingdan_tiaodan_text).text = percent1.toInt().toString()
        mView.findViewById<TextViewApp>(R.id.dingdan_tiaodan_text2).text = "(${percent1.toInt()})"

        mView.findViewById<TextViewApp>(R.id.siliao_geren_text).text = percent1.toInt().toString()
        mView.findViewById<TextViewApp>(R.id.siliao_geren_text2).text = "(${percent1.toInt()})"

        // The segments chain, with each start equal to the previous end. With a percent of 10, the
        // four bars would span 0–10, 10–20, 20–30 and 30–40.
        val infoList = ArrayList<KindInfoBean>()

        val bean1 = KindInfoBean()
        bean1.start = 0
        bean1.end = percent1.toInt()
        bean1.name = percent1.toInt().toString() + "%"
        bean1.color = mView.resources.getColor(R.color.color_fa523)
        // A segment is added only when its width is non-zero, so a percent of 0 passes an empty
        // list to setSegmentPart.
        if (percent1.toInt() != 0) {
            infoList.add(bean1)
        }

        val bean2 = KindInfoBean()
        // Chains from bean1.end even when bean1 was left out of the list.
        bean2.start = bean1.end
        bean2.end = bean1.end + percent1.toInt()
        bean2.name = percent1.toInt().toString() + "%"
        bean2.color = mView.resources.getColor(R.color.color_0d32e)
        if (percent1.toInt() != 0) {
            infoList.add(bean2)
        }

        val bean3 = KindInfoBean()
        bean3.start = bean2.end
        bean3.end = bean2.end + percent1.toInt()
        bean3.name = percent1.toInt().toString() + "%"
        bean3.color = mView.resources.getColor(R.color.color_235fa)
        if (percent1.toInt() != 0) {
            infoList.add(bean3)
        }

        val bean4 = KindInfoBean()
        bean4.start = bean3.end
        bean4.end = bean3.end + percent1.toInt()
        bean4.name = percent1.toInt().toString() + "%"
        bean4.color = mView.resources.getColor(R.color.color_ed27fe)
        if (percent1.toInt() != 0) {
            infoList.add(bean4)
        }

        mView.findViewById<ColorListView>(R.id.color_view).setSegmentPart(infoList)

        mView.findViewById<TextViewApp>(R.id.shuju_shuoming_text).setOnClickListener {
            // Ignores the tap when AppUtil.isFastClick reports a repeated click.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }


    }

    override fun initData() {
        // initData and retry share one path: show the loading state, then fetch.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // The request is tied to mContext and this fragment, and the outcome arrives in the
        // HttpObserver callbacks below.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().gonghuiTongjiYingshouInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // The shared success handling runs before the body is read. If data is null,
                    // the figures keep their previous text.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYingshouTongjiTabFragment, null)
                    val info = t.data
                    info?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    // Hands the error message to the shared error handling. No figures are
                    // changed.
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiYingshouTongjiTabFragment, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        // The listener keeps the fetched info, so switching tabs redraws from it without a new
        // request.
        mView.findViewById<XTabLayout>(R.id.tab_layout_tongji).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPosition = it.position
                    initViewDataInfo(info)
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })
        mView.findViewById<XTabLayout>(R.id.tab_layout_tongji_liushui).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPositionLiushui = it.position
                    initViewDataInfo(info)
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })

        // First draw for a fetch, using the tab indexes as they stand, which are both 0 before any
        // tab is selected.
        initViewDataInfo(info)
    }

    private fun initViewDataInfo(info: DataInfoBean) {
        // For example, tabPosition 1 selects currentWeekInfo. If the chosen sub-info is null,
        // every field in this block shows "--".
        val currentInfo = when (tabPosition) {
            0 -> info.toDayInfo
            1 -> info.currentWeekInfo
            2 -> info.currentMonthInfo
            else -> null
        }
        // Each figure is a pair: the amount formatted by formatPrice, and its RMB counterpart
        // formatted by formatPrice4WithRmb.
        mView.findViewById<TextViewApp>(R.id.liwu_zongliushui_text).text = if (currentInfo != null) AppUtil.formatPrice(currentInfo.guildGiftSum) else "--"
        mView.findViewById<TextViewApp>(R.id.liwu_zongliushui_text_renminbi).text = if (currentInfo != null) AppUtil.formatPrice4WithRmb(currentInfo.guildGiftSumRmb).toString() else "--"
        mView.findViewById<TextViewApp>(R.id.ting_zongliushui_text).text = if (currentInfo != null) AppUtil.formatPrice(currentInfo.chatRoomSum) else "--"
        mView.findViewById<TextViewApp>(R.id.ting_zongliushui_text_renminbi).text = if (currentInfo != null) AppUtil.formatPrice4WithRmb(currentInfo.chatRoomSumRmb).toString() else "--"
        mView.findViewById<TextViewApp>(R.id.gonghui_shouyi_text).text = if (currentInfo != null) AppUtil.formatPrice(currentInfo.guildEarnings) else "--"
        mView.findViewById<TextViewApp>(R.id.liwu_gonghui_chouc_text).text = if (currentInfo != null) AppUtil.formatPrice(currentInfo.guildGiftSumByCommission) else "--"
        mView.findViewById<TextViewApp>(R.id.liwu_gonghui_chouc_text_renminbi).text = if (currentInfo != null) AppUtil.formatPrice4WithRmb(currentInfo.guildGiftSumByCommissionRmb).toString() else "--"
        mView.findViewById<TextViewApp>(R.id.liwu_ting_chouc_text).text = if (currentInfo != null) AppUtil.formatPrice(currentInfo.chatRoomSumByCommission) else "--"
        mView.findViewById<TextViewApp>(R.id.liwu_ting_chouc_text_renminbi).text = if (currentInfo != null) AppUtil.formatPrice4WithRmb(currentInfo.chatRoomSumByCommissionRmb).toString() else "--"
        mView.findViewById<TextViewApp>(R.id.zongshouyi_text).text = if (currentInfo != null) AppUtil.formatPrice(currentInfo.sumEarnings) else "--"
        mView.findViewById<TextViewApp>(R.id.zongshouyi_text_renminbi).text = if (currentInfo != null) AppUtil.formatPrice4WithRmb(currentInfo.sumEarningsRmb).toString() else "--"

        //流水统计
        val currentInfoLiushui = when (tabPositionLiushui) {
            0 -> info.toDayInfo
            1 -> info.currentWeekInfo
            2 -> info.currentMonthInfo
            else -> null
        }
        // This block depends only on tabPositionLiushui, so changing the upper tab leaves its
        // period unchanged.
        mView.findViewById<TextViewApp>(R.id.gonghui_liushui_text).text = if (currentInfoLiushui != null) AppUtil.formatPrice(currentInfoLiushui.guildChatRoomSum) else "--"
        mView.findViewById<TextViewApp>(R.id.gonghui_liushui_text2).text = "0"
        // The title uses the device's current month number from pattern "M", for example 3 in
        // March, and is recomputed on every redraw.
        mView.findViewById<TextViewApp>(R.id.shishi_huibao_tip_text).text = getSimpleDateFormat("M").format(Date()) + "月实时数据汇报"
        //礼物流水
        mView.findViewById<TextViewApp>(R.id.gonghui_liwu_liushui_text).text = "8"
        //月度金币流水
        mView.findViewById<TextViewApp>(R.id.yuedu_jinbi_liushui_text).text = "9"

    }

    override fun onResume() {
        super.onResume()
        // Does nothing until initRootLayout has built the root layout.
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }


}
