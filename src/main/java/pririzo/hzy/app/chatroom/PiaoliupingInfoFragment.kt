/*
 * Runs the drift-bottle screen, where one of three tiers (chuji, zhongji, gaoji) is chosen by the
 * isSelected flags on three text views. requestData fetches the config, stores the net price and
 * count, writes the balance and label texts, and rebinds every catch and exchange click listener
 * against whichever tier is currently selected. A catch on the first tier goes to
 * requestLaopingziChuji, and the other tiers go to requestLaopingzi with a count; success or data
 * from either ends in requestData, so the counters refresh. Socket pushes of type 317 are added to
 * mListDianzanRedu, and a TimerUtil then cycles them through a LayoutSwitchParent every 3000 ms.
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
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.view.LayoutSwitchChild
import pririzo.hzy.app.common.view.LayoutSwitchParent
import pririzo.hzy.app.websocket.WebSocketAllEvent

//飘流瓶信息
class PiaoliupingInfoFragment : BaseFragment() {
    /**
     * Hands the base class root_layout as the view to use for this fragment's empty layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * entryType goes into the arguments Bundle rather than a field, so it survives when the
         * system recreates the fragment; onCreate reads it back. It defaults to 0.
         */
        fun newInstance(entryType: Int = 0): PiaoliupingInfoFragment {
            val piaoliupingInfoFragment = PiaoliupingInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            piaoliupingInfoFragment.arguments = bundle
            return piaoliupingInfoFragment
        }
    }

    /**
     * Holds 0 unless the arguments carry an "entryType" value.
     */
    private var entryType = 0            //进入类型
    /**
     * Starts true and is set to false by the first onResume after the root layout has been
     * initialised.
     */
    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_piaoliuping_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) return
    }

    /**
     * Lazy initialisation: nothing happens before the view exists, and initRootLayout runs only
     * the first time the fragment becomes visible. onCreateView covers the other case, where the
     * fragment is already visible when its view is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * The base call must run first so that mView exists before initRootLayout may use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Keeps the tab spacer below the status bar. The switcher stays hidden until the first
     * type-317 push arrives. Its animations, factory and timer are prepared here so that
     * initDianzanReduData can start them later.
     */
    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_main_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("漂流瓶")

        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.GONE
        initDianzanReduSwitcher()
        initTimeUtilDianzanRedu()

        mView.findViewById<ImageView>(R.id.jilu_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            PiaoliupingJiluDialogFragment.newInstance().show(mContext.supportFragmentManager, PiaoliupingJiluDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 61)
        }
        // Initial state is the first tier: only tou_plp_layout is shown, and the 10 and 50 catch
        // rows stay hidden until requestData sets their visibility again.
        mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected=true
        mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected=false
        mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected=false
        mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
        mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
        mView.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility= View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.laoshige_layout).visibility= View.GONE
        mView.findViewById<LinearLayout>(R.id.laowushige_layout).visibility= View.GONE

        // Each tier listener ignores a click on the tier that is already selected. It sets the
        // three flags and moves the highlight background before calling requestData, because
        // requestData reads those flags to choose labels, visibility and which catch request to
        // send. Only the first tier shows tou_plp_layout; the other tiers use INVISIBLE, so the
        // row keeps its space.
        mView.findViewById<TextViewApp>(R.id.chuji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
            mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
            mView.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility = View.VISIBLE
            requestData()
        }
        mView.findViewById<TextViewApp>(R.id.zhongji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
            mView.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility = View.INVISIBLE
            requestData()
        }
        mView.findViewById<TextViewApp>(R.id.gaoji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
            mView.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility = View.INVISIBLE
            requestData()
        }
    }

    /**
     * Shows the loading state first; the response in requestData then fills the screen.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    //捞飘流瓶
    var byOneLwPrice = 0.0            //1捞网单价
    var userLwNum = 0                 //捞网数量
    /**
     * Sends type "0" only when the middle tier is selected, and "1" otherwise (the high tier, or
     * the first tier if it were selected). For example, with zhongji selected and num 10, the
     * request carries num "10" and type "0".
     */
    fun requestLaopingzi(num: Int) {
        showDialogLoading(true)
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.num = num.toString()
        chatRoomInfo.type = if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "0" else "1"
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.laoPlp(chatRoomInfo), mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInfoFragment, null, 1)
                // A non-empty gift list opens the result dialog. Its confirm button calls this
                // method again with the same num, so the user can catch repeatedly. A null or
                // empty list shows nothing, but the refresh below still runs.
                t.data?.let {
                    if (!it.isNullOrEmpty()) {
                        PiaoliupingResultDialogFragment.newInstance(GiftListInfoBean().apply {
                            this.prizeDrawGiftList.addAll(it)
                        }).apply {
                            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestLaopingzi(num)
                                }
                            })
                        }.show(mContext.supportFragmentManager, PiaoliupingResultDialogFragment::class.java.name)
                    }
                }
                // Reloads the config so the net count and remaining-times labels match the server
                // after the catch.
                requestData()
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInfoFragment, null, 1)
                showToastCenterText(mContext, errorInfo)
                // Only an error text exactly equal to the not-enough-nets message opens the
                // exchange dialog, using the cached count and price; any other error just shows
                // the toast.
                if (errorInfo == "捞网数量不足") {
                    PiaoliupingDuihuanDialogFragment.newInstance(userLwNum, byOneLwPrice).show(mContext.supportFragmentManager, PiaoliupingDuihuanDialogFragment::class.java.name)
                }
            }
        })
    }

    //捞飘流瓶-初级
    fun requestLaopingziChuji() {
        // The first-tier catch sends no count or type. The returned plpId and content are shown in
        // a tip dialog, and confirming it opens the input dialog for that bottle. A missing plpId
        // or content becomes "".
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.laoPlpChuji(), mContext, this, object : HttpObserver<KindInfoBean?>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean?>) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInfoFragment, null, 1)
                t.data?.let {
                    PiaoliupingTipDialogFragment.newInstance(it.plpId ?: "", it.content ?: "").apply {
                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                PiaoliupingInputDialogFragment.newInstance(it.plpId ?: "", "", 0, false).show(mContext.supportFragmentManager, PiaoliupingInputDialogFragment::class.java.name)
                            }
                        })
                    }.show(mContext.supportFragmentManager, PiaoliupingTipDialogFragment::class.java.name)
                } ?: showToastCenterText(mContext, t.msg)
                // Runs whether the data was present or the msg toast was shown, so the daily
                // remaining count refreshes either way.
                requestData()
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInfoFragment, null, 1)
                showToastCenterText(mContext, errorInfo)
            }
        })
    }

    /**
     * A payment elsewhere triggers a config reload, but only once the root layout exists, because
     * requestData writes into views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()) return
        requestData()
    }

    /**
     * Same sequence as initData, used when the user retries from the error state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Every caller in this class uses the default, so the page number is always reset to 1. Each
     * successful response reassigns all the click listeners below, so they read the tier flags as
     * they stand when clicked.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) setPageNum(1)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getPlpConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean?>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean?>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInfoFragment, null)
                // With null data the labels and listeners keep their previous state.
                t.data?.let {
                    byOneLwPrice = it.byOneLwPrice
                    userLwNum = it.userLwNum
                    setBanlance(mContext, it.userGoldBalance)

                    //兑换捞网
                    mView.findViewById<LinearLayout>(R.id.duihuan_laowang_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        PiaoliupingDuihuanDialogFragment.newInstance(userLwNum, byOneLwPrice).show(mContext.supportFragmentManager, PiaoliupingDuihuanDialogFragment::class.java.name)
                    }
                    mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).setText("剩余" + it.userLwNum + "个捞网")
                    mView.findViewById<TextViewApp>(R.id.shengyu_toufang_text).setText("今日剩余" + it.cjTouSyNum + "次")

                    //投放漂流瓶
                    mView.findViewById<LinearLayout>(R.id.tou_plp_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        PiaoliupingInputDialogFragment.newInstance().show(mContext.supportFragmentManager, PiaoliupingInputDialogFragment::class.java.name)
                    }

                    //捞一次
                    mView.findViewById<TextViewApp>(R.id.laoyige_text).let { view ->
                        view.text = "捞${if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) 1 else 1}个"
                    }
                    // First tier shows the daily remaining catches, cjLaoSyNum. The other tiers
                    // show nets used as 1 times the per-catch cost of that tier; for example, a
                    // zjLwNum of 3 gives "消耗3个捞网".
                    mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).setText(if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "今日剩余" + it.cjLaoSyNum + "次" else if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "消耗" + 1 * it.zjLwNum + "个捞网" else "消耗" + 1 * it.gjLwNum + "个捞网")
                    mView.findViewById<LinearLayout>(R.id.laoyige_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Neither of the upper tiers is selected, so the first-tier endpoint is
                        // used instead of a counted catch.
                        if (!mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected && !mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected) {
                            requestLaopingziChuji()
                        } else requestLaopingzi(1)
                    }

                    //捞10个
                    mView.findViewById<TextViewApp>(R.id.laoshige_text).let { view ->
                        view.text = "捞${if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) 1 else 10}个"
                    }
                    // Same pattern as the single catch, scaled by 10; for example, a gjLwNum of 2
                    // on the high tier gives "消耗20个捞网".
                    mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).setText(if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "今日剩余" + it.cjLaoSyNum + "次" else if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "消耗" + 10 * it.zjLwNum + "个捞网" else "消耗" + 10 * it.gjLwNum + "个捞网")
                    mView.findViewById<LinearLayout>(R.id.laoshige_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestLaopingzi(10)
                    }

                    //捞50个
                    mView.findViewById<TextViewApp>(R.id.laowushige_text).let { view ->
                        view.text = "捞${if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) 1 else 50}个"
                    }
                    // Scaled by 50; for example, a zjLwNum of 2 gives "消耗100个捞网".
                    mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).setText(if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "今日剩余" + it.cjLaoSyNum + "次" else if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "消耗" + 50 * it.zjLwNum + "个捞网" else "消耗" + 50 * it.gjLwNum + "个捞网")
                    mView.findViewById<LinearLayout>(R.id.laowushige_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestLaopingzi(50)
                    }
                    //初级不显示捞10个和捞50个
                    mView.findViewById<LinearLayout>(R.id.laoshige_layout).visibility = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) View.GONE else View.VISIBLE
                    mView.findViewById<LinearLayout>(R.id.laowushige_layout).visibility = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) View.GONE else View.VISIBLE
                }
            }

            // The common error handler receives the message and the fragment; the lifecycle check
            // above keeps it from running after the fragment is detached.
            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.errorInfoCommon(mContext, this@PiaoliupingInfoFragment, errorInfo, null)
            }
        })
    }
    //region Webs Socket
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!isInitRoot()) return
        AppUtil.getWebSocketBean(event.message)?.data?.let {
            if (it.pushType == 317) {
                val isEmpty = mListDianzanRedu.isEmpty()
                mListDianzanRedu.add(DataInfoBean().apply {
                    this.setContent("      " + it.content + "      ")
                })
                if (isEmpty) {
                    initDianzanReduData()
                }
            }
        }
    }
    //endregion

    override fun onDestroyAct() {
        // Cancels the rotation timer when the host is destroyed, so ticks do not keep touching
        // views.
        cancelTimeUtilDianzanRedu()
    }

    //点赞热度轮播
    private fun initDianzanReduSwitcher() {
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setOutAnimation(mContext, R.anim.gonggao_bottom_out)
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setInAnimation(mContext, R.anim.gonggao_bottom_in)
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setFactory { LayoutSwitchChild(mContext) }
    }

    /**
     * Filled only by type-317 pushes. indexDianzanRedu points at the next item to show, and the
     * timer waits 3000 ms before its first tick and then ticks every 3000 ms.
     */
    private val mListDianzanRedu = ArrayList<DataInfoBean>()
    private var timerUtilTimeDianzanRedu: TimerUtil? = null
    private var indexDianzanRedu = 0
    private val requestTimeDelayDurationDianzRedu = 3000L
    private val requestTimePeriodDianzRedu = 3000L
    /**
     * Resets the index and restarts the timer, then shows item 0 straight away with setCurrentView
     * and moves the index to 1. The first tick, 3000 ms later, therefore shows item 1 if one
     * exists.
     */
    private fun initDianzanReduData() {
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.VISIBLE
        indexDianzanRedu = 0
        startTimeUtilDianzanRedu()

        if (mListDianzanRedu.isNullOrEmpty()) return else {
            if (indexDianzanRedu >= mListDianzanRedu.size) return else {
                val tipItem: DataInfoBean = mListDianzanRedu.get(indexDianzanRedu)
                mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setCurrentView(tipItem)
                indexDianzanRedu++
            }
        }
    }

    private fun initTimeUtilDianzanRedu() {
        // The timer stops itself once the fragment is detached. With fewer than two items nothing
        // rotates. Once the index reaches the list size, ticks do nothing until a new push is
        // appended, and the next tick then shows that item. For example, with three items the
        // ticks show items 1 and 2, and then stay idle.
        timerUtilTimeDianzanRedu = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (activity == null || !isAdded) {
                    cancelTimeUtilDianzanRedu()
                    return
                }
                if (mListDianzanRedu.size <= 1) return  //只有一个不需要再循环动画了
                if (mListDianzanRedu.isNullOrEmpty()) return else {
                    if (indexDianzanRedu >= mListDianzanRedu.size) return else {
                        val tipItem: DataInfoBean = mListDianzanRedu.get(indexDianzanRedu)
                        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setViewText(tipItem)
                        indexDianzanRedu++
                    }
                }
            }
        })
    }

    /**
     * Calls cancelTime before startTimer on the same TimerUtil. The safe calls mean nothing
     * happens if initTimeUtilDianzanRedu has not yet set the timer.
     */
    private fun startTimeUtilDianzanRedu() {
        cancelTimeUtilDianzanRedu()
        timerUtilTimeDianzanRedu?.startTimer(mContext, requestTimeDelayDurationDianzRedu, requestTimePeriodDianzRedu)
    }

    private fun cancelTimeUtilDianzanRedu() {
        timerUtilTimeDianzanRedu?.cancelTime()
    }
}
