/*
 * Builds a draw screen whose title, tab labels and colours depend on an entryType argument, shows
 * the user's gold balance and per-tier prices, and sends draw requests of 1, 10 or 50 at the tier
 * picked by two tabs. After initView has styled the screen and bound the tabs, initData, retry, a
 * PaySuccessEvent, a tab switch or a finished draw all call requestData. Its success handler
 * writes the balance and cost labels and rebinds the three draw buttons to requestCanyuzhanguan.
 * The selected flag of chuji_text is the shared state that decides both the prices shown and the
 * tier sent with each draw. A draw result opens GuofengResultDialogFragment, while an error
 * containing 余额不足 opens a recharge dialog. Separately, WebSocket pushes of type 336 are queued in
 * mListDianzanRedu and shown one by one in a switcher driven by a TimerUtil every 3 seconds.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.common.view.LayoutSwitchChild
import pririzo.hzy.app.common.view.LayoutSwitchParent
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.websocket.WebSocketAllEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@介绍: 战馆 卡牌详情
 */
class GuofengInfoFragment : BaseFragment() {

    /**
     * Hands root_layout to the base class as the empty-layout view; mView must already be inflated
     * here, because the !! throws otherwise.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Picks the styling branch in initView and the verb in the draw labels (1 gives 许, every other
     * value gives 开). It is also passed on to the record, rules and result screens. It is read
     * once in onCreate and stays 0 when no argument was set, which falls into the else branch.
     */
    private var entryType: Int = 0//入口类型
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are filled by newInstance; a fragment created without them keeps entryType at
        // 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh(){
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy setup for pager use. The root layout is built only when the view already exists, the
     * fragment has just become visible, and isInitRoot() returns false, so repeated visibility
     * changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        if (!isVisibleToUser){
            return
        }
        if (isInitRoot()){
            return
        }
        initRootLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, the earlier
        // setUserVisibleHint call returned early because the view did not yet exist, so the root
        // is built here instead.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_zg_guofeng_info
    }
    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.view_temp_main_tab).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        // Background for whichever tier tab is selected. The when below sets it per entryType, and
        // both tab click handlers capture this final value.
        var tipBgResChishen = R.drawable.plp_biaoti_bg
        // Branch 1 and the else branch are identical: empty title, selector text colours, the
        // plp_biaoti_bg tab background and color_7e4f0c_dhlw button text. Branches 2, 3 and 4
        // differ only in title and tab labels, and use white text with the placeholder tab
        // background.
        when (entryType) {
            1 -> {
                mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
                mView.findViewById<ImageView>(R.id.guofeng_bg_tip).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.chuji_text).text = "中级许愿池"
                // A colour state list, so this tab's text colour follows the isSelected flag set
                // further down; the white branches use one fixed colour whatever the selection.
                mView.findViewById<TextViewApp>(R.id.chuji_text).setTextColor(mView.resources.getColorStateList(R.color.white_plp9ea01_color_selector))
                mView.findViewById<TextViewApp>(R.id.gaoji_text).text = "高级许愿池"
                mView.findViewById<TextViewApp>(R.id.gaoji_text).setTextColor(mView.resources.getColorStateList(R.color.white_plp9ea01_color_selector))
                tipBgResChishen = R.drawable.plp_biaoti_bg
                mView.findViewById<LinearLayout>(R.id.laoyige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laoshige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laowushige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.laoyige_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laoshige_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laowushige_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
            }
            2 -> {
                mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("挚爱魔盒")
                mView.findViewById<ImageView>(R.id.guofeng_bg_tip).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.chuji_text).text = "中级魔盒"
                mView.findViewById<TextViewApp>(R.id.chuji_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.gaoji_text).text = "高级魔盒"
                mView.findViewById<TextViewApp>(R.id.gaoji_text).setTextColor(mView.resources.getColor(R.color.white))
                tipBgResChishen = R.drawable.default_placeholder
                mView.findViewById<LinearLayout>(R.id.laoyige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laoshige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laowushige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.laoyige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoshige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laowushige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
            }
            3 -> {
                mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("炫幻机甲")
                mView.findViewById<ImageView>(R.id.guofeng_bg_tip).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.chuji_text).text = "中级机甲"
                mView.findViewById<TextViewApp>(R.id.chuji_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.gaoji_text).text = "高级机甲"
                mView.findViewById<TextViewApp>(R.id.gaoji_text).setTextColor(mView.resources.getColor(R.color.white))
                tipBgResChishen = R.drawable.default_placeholder
                mView.findViewById<LinearLayout>(R.id.laoyige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laoshige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laowushige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.laoyige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoshige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laowushige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
            }
            4 -> {
                mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("魔法卡牌")
                mView.findViewById<ImageView>(R.id.guofeng_bg_tip).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.chuji_text).text = "中级卡牌"
                mView.findViewById<TextViewApp>(R.id.chuji_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.gaoji_text).text = "高级卡牌"
                mView.findViewById<TextViewApp>(R.id.gaoji_text).setTextColor(mView.resources.getColor(R.color.white))
                tipBgResChishen = R.drawable.default_placeholder
                mView.findViewById<LinearLayout>(R.id.laoyige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laoshige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laowushige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.laoyige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoshige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laowushige_text).setTextColor(mView.resources.getColor(R.color.white))
                mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.white))
            }
            else -> {
                mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
                mView.findViewById<ImageView>(R.id.guofeng_bg_tip).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.chuji_text).text = "中级许愿池"
                mView.findViewById<TextViewApp>(R.id.chuji_text).setTextColor(mView.resources.getColorStateList(R.color.white_plp9ea01_color_selector))
                mView.findViewById<TextViewApp>(R.id.gaoji_text).text = "高级许愿池"
                mView.findViewById<TextViewApp>(R.id.gaoji_text).setTextColor(mView.resources.getColorStateList(R.color.white_plp9ea01_color_selector))
                tipBgResChishen = R.drawable.plp_biaoti_bg
                mView.findViewById<LinearLayout>(R.id.laoyige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laoshige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<LinearLayout>(R.id.laowushige_layout).setBackgroundResource(R.drawable.default_placeholder)
                mView.findViewById<TextViewApp>(R.id.laoyige_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laoshige_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laowushige_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
            }
        }
        //滚动点赞过多的效果
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.GONE
        // The switcher stays hidden until the first type-336 push arrives. Its animations, view
        // factory and timer are prepared now so that initDianzanReduData can show and rotate
        // messages at once.
        initDianzanReduSwitcher()
        initTimeUtilDianzanRedu()
        // Opens the record dialog for the current entryType; isFastClick drops rapid repeat taps
        // here and on the other navigation buttons.
        mView.findViewById<ImageView>(R.id.jilu_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val mFragment = GuofengJiluDialogFragment.newInstance(entryType)
            val mFragmentManager = mContext.supportFragmentManager
            mFragment.show(mFragmentManager, GuofengJiluDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the rules page with page code 63, forwarding entryType as the last argument so
            // that page can match this screen's variant.
            ViewPagerActivity.newInstance(
                mContext, 63,
                0, 0, "", 0, 0, 0, entryType
            )
        }
        // The first (chuji) tier starts selected. Its flag is read by requestData to choose the
        // displayed prices and by requestCanyuzhanguan to choose the type sent to the server.
        mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(tipBgResChishen)
        mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.chuji_text).setOnClickListener {
            // Tapping the already selected tab returns early, so it sends no duplicate config
            // request and does not reset the backgrounds.
            if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(tipBgResChishen)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
            // Refreshes config so the cost labels switch to the new tier's prices. The draw
            // buttons read the tab again when clicked, so they use the new tier even before this
            // response arrives.
            requestData()
        }
        mView.findViewById<TextViewApp>(R.id.gaoji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(tipBgResChishen)
            requestData()
        }
        // Opens the balance page (page code 17, titled 余额), the same target the recharge dialog's
        // confirm button uses.
        mView.findViewById<TextViewApp>(R.id.chongzhi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(
                mContext, 17,
                "余额"
            )
        }//充值
    }

    /**
     * First load shows the empty-state loading view and then fetches the config.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }
    private var isFirstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            return
        }
        if (isFirstResume){
            isFirstResume = false
        }
    }

    /**
     * After a payment event, refreshes the balance and prices, but only once the root layout has
     * been built, since the response handler writes into its views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent){
        if (!isInitRoot()){
            return
        }
        requestData()
    }

    /**
     * Shows the loading view again and refetches the config after a failed load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Kept so that a second insufficient-balance error while the dialog is showing does not open
     * another one; the dialog's onDestroy callback clears it.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null//充值余额不足弹框
    /**
     * Sends a draw of num times at the selected tier, with type "0" when chuji is selected and "1"
     * otherwise. Example: num 10 with gaoji selected sends num "10", type "1". On success the
     * config is refetched whatever the result, so the balance label updates after each draw.
     */
    fun requestCanyuzhanguan(num: Int) {
        showDialogLoading(true)
        val mChapterInfo = BaseRequestBody.ChatRoomInfo()
        mChapterInfo.num = num.toString()
        mChapterInfo.type = if (mView!!.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "0" else "1"
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().canyuZhanguan(mChapterInfo),
            mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // Network callbacks can arrive after the fragment has left its activity, so
                    // dialog and view work happens only while it is still attached.
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(mContext, this@GuofengInfoFragment, null,1)
                        t.data?.let { data ->
                            if (data.isNotEmpty()){
                                // The result dialog takes a GiftListInfoBean, so the returned list
                                // is copied into a fresh bean's prizeDrawGiftList.
                                val mResultInfo = GiftListInfoBean().apply {
                                   prizeDrawGiftList.addAll(data)
                               }
                                val mResultFragment = GuofengResultDialogFragment.newInstance(entryType, mResultInfo)
                                mResultFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        // The repeat action reuses the same num but reads the tab
                                        // again, so it draws at whichever tier is selected when
                                        // confirm is tapped.
                                        requestCanyuzhanguan(num)
                                    }
                                }
                                val mFragmentManager = mContext.supportFragmentManager
                                mResultFragment.show(mFragmentManager, GuofengResultDialogFragment::class.java.name)
                            }
                        }
                        requestData()
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(mContext, this@GuofengInfoFragment, null,1)
                        // The server message is shown as a toast. If that text contains 余额不足
                        // (insufficient balance), the recharge dialog opens as well.
                        mContext.showToastCenterText(errorInfo)
                        //余额不足，弹出充值提示
                        if (!errorInfo.isNullOrEmpty() && errorInfo.contains("余额不足")) {
                            openChongzhiJinbiDialog()
                        }
                    }
                }
            })
    }

    /**
     * Returns early only when the previous dialog exists and its dialog is showing. Otherwise a
     * new instance replaces the field, so a dismissed but not yet destroyed instance is dropped.
     */
    private fun openChongzhiJinbiDialog() {
        if (mFragmentChongzhiTip != null) {
            if (mFragmentChongzhiTip!!.dialog != null) {
                if (mFragmentChongzhiTip!!.dialog!!.isShowing) {
                    return
                }
            }
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.let {
            // Confirm opens the balance page. onDestroy clears the field so that the next
            // insufficient-balance error builds a new dialog.
            it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    //充值
                    ViewPagerListActivity.newInstance(mContext, 17, "余额")
                }
                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }
            }
        }
        mFragmentChongzhiTip?.let {
            val mFragmentManager = mContext.supportFragmentManager
            it.show(mFragmentManager, ChongzhiTipDialogFragment::class.java.name)
        }
    }

    /**
     * Fetches the config (userGoldBalance, zjPrice, gjPrice) and rebuilds the balance text and the
     * three draw buttons. Every caller leaves isFirst at its default true, so pageNum is reset to
     * 1 on each call.
     */
    private fun requestData(isFirst: Boolean = true){
        if (isFirst){
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getZhanguanConfigInfo(),
            mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GuofengInfoFragment, null)
                        t.data?.let {
                            //金币余额
                            setBanlance(mContext,it.userGoldBalance)
                            mView!!.findViewById<TextViewApp>(R.id.zuanshi_num_text).text = AppUtil.formatPrice(it.userGoldBalance)
                            // Entry type 1 produces labels like 许1次; every other type produces
                            // 开1次, 开10次, 开50次.
                            val str = if(entryType == 1) {"许"} else {"开"}
                            mView!!.findViewById<TextViewApp>(R.id.laoyige_text).text = "${str}1次"
                            // Each cost is the selected tier's unit price times the draw count.
                            // With zjPrice 20 and chuji selected, the 10-draw label shows
                            // formatPrice(200) between 消耗 and 个金币, and the 50-draw label shows
                            // formatPrice(1000).
                            mView!!.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).text = if(mView!!.findViewById<TextViewApp>(R.id.chuji_text).isSelected) ("消耗" + AppUtil.formatPrice(it.zjPrice * 1) + "个金币")
                            else ("消耗" + AppUtil.formatPrice(it.gjPrice * 1) + "个金币")
                            // Listeners are set again on every config response and replace the
                            // earlier ones, each button passing its own count of 1, 10 or 50 to
                            // requestCanyuzhanguan.
                            mView!!.findViewById<LinearLayout>(R.id.laoyige_layout).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                requestCanyuzhanguan(1)
                            }
                            mView!!.findViewById<TextViewApp>(R.id.laoshige_text).text = "${str}10次"
                            mView!!.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).text = if(mView!!.findViewById<TextViewApp>(R.id.chuji_text).isSelected) ("消耗" + AppUtil.formatPrice(it.zjPrice * 10) + "个金币")
                            else ("消耗" + AppUtil.formatPrice(it.gjPrice * 10) + "个金币")
                            mView!!.findViewById<LinearLayout>(R.id.laoshige_layout).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                requestCanyuzhanguan(10)
                            }
                            mView!!.findViewById<TextViewApp>(R.id.laowushige_text).text = "${str}50次"
                            mView!!.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).text = if(mView!!.findViewById<TextViewApp>(R.id.chuji_text).isSelected) ("消耗" + AppUtil.formatPrice(it.zjPrice * 50) + "个金币")
                            else ("消耗" + AppUtil.formatPrice(it.gjPrice * 50) + "个金币")
                            mView!!.findViewById<LinearLayout>(R.id.laowushige_layout).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                requestCanyuzhanguan(50)
                            }
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        // Errors go to the shared error handler together with this fragment, so
                        // failure display is handled there and not here.
                        BaseRequestUtil.errorInfoCommon(mContext, this@GuofengInfoFragment, errorInfo, null)
                    }
                }
            })
    }

    /**
     * Stops the rotation timer when the host is destroyed so its periodic callback stops firing.
     */
    override fun onDestroyAct() {
        cancelTimeUtilDianzanRedu()
    }

    //点赞滚动
    private var mListDianzanRedu = ArrayList<DataInfoBean>()
    /**
     * Index of the next message to show. It only grows, so each queued message is shown once in
     * order. When it reaches the list size, ticks do nothing until another message is appended.
     */
    private var indexDianzanRedu: Int = 0
    private var timerUtilTimeDianzanRedu: TimerUtil? = null
    /**
     * 3000 ms before the first tick, then one tick every 3000 ms.
     */
    private val requestTimeDelayDurationDianzRedu = (3 * 1000).toLong()//延迟时间
    private val requestTimePeriodDianzRedu = (3 * 1000).toLong()//轮询时间
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!isInitRoot()) return
        // Only pushes whose data has pushType 336 are queued; the content is padded with six
        // spaces on each side before display.
        val data = AppUtil.getWebSocketBean(event.message)?.data
        if (data != null && data.pushType == 336) {
            // Checked before adding, so only a message that arrives while the list is empty makes
            // the switcher visible and starts the timer; later ones just join the queue.
            val isNotEmpty = mListDianzanRedu.isNotEmpty()
            mListDianzanRedu.add(DataInfoBean().apply {
                content = "      ${data.content}      "
            })
            if (!isNotEmpty) {
                initDianzanReduData()
            }
        }
    }
    /**
     * Sets bottom slide-out and slide-in animations and a factory that creates LayoutSwitchChild
     * views for the switcher to swap between.
     */
    private fun initDianzanReduSwitcher() {
        mView!!.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setOutAnimation(
            mContext,
            R.anim.gonggao_bottom_out
        )
        mView!!.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setInAnimation(
            mContext,
            R.anim.gonggao_bottom_in
        )
        mView!!.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setFactory {
            LayoutSwitchChild(mContext)
        }
    }
    /**
     * Makes the switcher visible, restarts the timer from its initial delay and shows the message
     * at index 0 through setCurrentView, leaving the index at 1 for the first tick.
     */
    private fun initDianzanReduData() {
        mView!!.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.VISIBLE
        indexDianzanRedu = 0
        startTimeUtilDianzanRedu()
        if (mListDianzanRedu.isNotEmpty()) {
            // With the index freshly set to 0 and a non-empty list, this return is not reached.
            if (indexDianzanRedu >= mListDianzanRedu.size) {
                return
            }
            val bean = mListDianzanRedu[indexDianzanRedu]
            mView!!.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setCurrentView(bean)
            indexDianzanRedu++
        }
    }

    private fun initTimeUtilDianzanRedu() {
        timerUtilTimeDianzanRedu = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (activity != null && isAdded) {
                    // A single message stays on screen without rotating. With two or more, each
                    // tick passes the next one to setViewText. Example: with three queued messages
                    // the index goes from 1 to 2 to 3 over two ticks, after which ticks do nothing
                    // until a fourth arrives.
                    if (mListDianzanRedu.size <= 1) {
                        return
                    }
                    if (mListDianzanRedu.isNotEmpty()) {
                        if (indexDianzanRedu >= mListDianzanRedu.size) {
                            return
                        }
                        val bean = mListDianzanRedu[indexDianzanRedu]
                        mView!!.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setViewText(bean)
                        indexDianzanRedu++
                    }
                } else {
                    // Once the fragment is detached, the timer cancels itself instead of touching
                    // views that may be gone.
                    cancelTimeUtilDianzanRedu()
                }
            }
        })
    }

    private fun startTimeUtilDianzanRedu() {
        // Cancels before starting, so each call restarts the schedule from the 3-second initial
        // delay.
        cancelTimeUtilDianzanRedu()
        timerUtilTimeDianzanRedu?.startTimer(
            mContext,
            requestTimeDelayDurationDianzRedu,
            requestTimePeriodDianzRedu
        )
    }

    private fun cancelTimeUtilDianzanRedu() {
        timerUtilTimeDianzanRedu?.cancelTime()
    }

    companion object{
        /**
         * Stores entryType in the arguments that onCreate reads, so the value survives when the
         * system recreates the fragment.
         */
        fun newInstance(entryType: Int) = GuofengInfoFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }
}
