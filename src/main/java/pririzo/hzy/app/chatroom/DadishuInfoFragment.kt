/*
 * Runs a game screen that loads a config from the server, lets the user choose one of three tier
 * tabs, and plays 1, 10 or 50 rounds per request. requestData fills in the hammer count, the
 * balance and the per-round cost labels, and it binds the play and exchange buttons.
 * requestDadishu sends a play request, shows the prizes in a result dialog and then calls
 * requestData again. A successful payment event also refreshes the screen. Pushed websocket
 * messages of one type are appended to mListDianzanRedu, and a 3-second TimerUtil steps a
 * LayoutSwitchParent through that list.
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
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.view.LayoutSwitchChild
import pririzo.hzy.app.common.view.LayoutSwitchParent
import pririzo.hzy.app.websocket.WebSocketAllEvent

//打地鼠
class DadishuInfoFragment : BaseFragment() {

    /**
     * Stores entryType in the arguments Bundle so that it survives fragment re-creation. onCreate
     * reads it back.
     */
    companion object {
        fun newInstance(entryType: Int = 0): DadishuInfoFragment {
            val fragment = DadishuInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hands the base class the root_layout LinearLayout for its empty-layout hook, which
     * showEmptyLoading relies on.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var entryType = 0

    /**
     * Falls back to the field's default of 0 when no arguments were attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dadishu_info
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy setup: the root layout is built the first time the fragment becomes visible, and only
     * after the view exists. If it was already built, later visibility changes do nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            //用户可见
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created, because
        // setUserVisibleHint may have fired before the view existed.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun initView(mView: View) {
        // Pushes the tab placeholder down by the status bar height so the content starts below the
        // status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_main_tab),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("打地鼠")

        // The ticker stays hidden until the first pushed message arrives in
        // eventInfo(WebSocketAllEvent).
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.GONE
        initDianzanReduSwitcher()
        // Only creates the timer here. It is started by initDianzanReduData once the ticker has
        // content.
        initTimeUtilDianzanRedu()

        // Opens the record dialog. AppUtil.isFastClick() returning true drops the tap, and the
        // other click handlers use the same guard.
        mView.findViewById<ImageView>(R.id.jilu_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {return@setOnClickListener}
            DadishuJiluDialogFragment.newInstance().show(
                mContext.supportFragmentManager,
                DadishuJiluDialogFragment::class.java.name
            )
        }

        mView.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener {
            if (AppUtil.isFastClick()) {return@setOnClickListener}
            ViewPagerActivity.newInstance(mContext, 59)
        }



        // chuji_text starts as the selected tab. The selection is shown both by isSelected and by
        // the default_placeholder background, and each tab handler keeps the two in step across
        // all three tabs.
        mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.default_placeholder)
        mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.chuji_text).setOnClickListener {
            // Tapping the tab that is already selected does nothing, which avoids a needless
            // reload.
            if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.default_placeholder)
            mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
            // Reloads the config so that the cost labels are recomputed for the newly selected
            // tab.
            requestData()
        }
        mView.findViewById<TextViewApp>(R.id.zhongji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(R.drawable.default_placeholder)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
            requestData()
        }
        mView.findViewById<TextViewApp>(R.id.gaoji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(R.drawable.default_placeholder)
            requestData()
        }
    }

    /**
     * Shows the full-page loading state before the first config request.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        if (isFirstResume) {
            isFirstResume = false
        }
    }


    private var isFirstResume = true
    /*------------------------------------------event------------------------------------------*/

    /**
     * 更新或者刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        //刷新页面
        if (!isInitRoot()) {
            return
        }
        // Reloads the config after a payment so the balance and hammer count are current. Before
        // the root layout exists there is nothing to update, so the event is ignored.
        requestData()
    }

    /*------------------------------------------fun------------------------------------------*/
    override fun retry() {
        // Called from the base class's retry path, and it restarts the same loading-then-request
        // sequence as initData.
        showEmptyLoading()
        requestData()
    }

    /**
     * These values are cached from the latest config response and stay 0 until the first one
     * arrives. The exchange dialog receives them both from the exchange button and from the
     * out-of-hammers error path.
     */
    var userCzNum = 0
    var byOneCzPrice: Double = 0.0
    fun requestDadishu(num: Int) {
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.num = num.toString()
        // Only two type values are ever sent: "0" when chuji_text is selected, and "1" for either
        // of the other tabs.
        info.type = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "0" else "1"
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().dadishu(info),
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // The response can arrive after the fragment is detached, and touching
                    // mContext or mView then would fail, so it returns early.
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    // Passes the extra argument 1, unlike the call in requestData.
                    BaseRequestUtil.nextInfoCommon(mContext, this@DadishuInfoFragment, null, 1)
                    // A null or empty prize list shows no dialog, but the config still reloads
                    // below.
                    t.data?.let {
                        if (it.isNotEmpty()) {
                            val info = GiftListInfoBean()
                            info.prizeDrawGiftList.addAll(it)
                            val fragment = DadishuResultDialogFragment.newInstance(info)
                            // Confirming in the result dialog plays again with the same num, so
                            // each confirmation chains one more requestDadishu call.
                            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestDadishu(num)
                                }
                            }
                            fragment.show(
                                mContext.supportFragmentManager,
                                DadishuResultDialogFragment::class.java.name
                            )
                        }
                    }
                    // Runs on every successful play so that the remaining hammers and the balance
                    // reflect what was just spent.
                    requestData()
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@DadishuInfoFragment, null, 1)
                    showToastCenterText(mContext, errorInfo)
                    // For the specific out-of-hammers message, the toast is followed by the
                    // exchange dialog, which is built from the cached userCzNum and byOneCzPrice.
                    if (errorInfo == "锤子数量不足") {
                        DadishuDuihuanDialogFragment.newInstance(userCzNum, byOneCzPrice).show(
                            mContext.supportFragmentManager,
                            DadishuDuihuanDialogFragment::class.java.name
                        )
                    }
                }
            })
    }


    /**
     * isFirst resets the page number to 1, and every call site here uses the default of true. The
     * play and exchange buttons get no listeners until the first successful response, so they do
     * nothing before then.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) setPageNum(1)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getDadishuConfigInfo(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean?>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean?>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@DadishuInfoFragment, null)
                    // A null data payload leaves the labels, the cached values and the listeners
                    // as they were.
                    t.data?.let {
                        userCzNum = it.userCzNum
                        byOneCzPrice = it.byOneCzPrice
                        setBanlance(mContext, it.userGoldBalance)
                        // Each response replaces the previous listeners, so the handlers always
                        // belong to the latest response.
                        mView.findViewById<LinearLayout>(R.id.duihuan_laowang_layout).setOnClickListener {
                            if (AppUtil.isFastClick()) {return@setOnClickListener}
                            DadishuDuihuanDialogFragment.newInstance(userCzNum, byOneCzPrice).show(
                                mContext.supportFragmentManager,
                                DadishuDuihuanDialogFragment::class.java.name
                            )
                        }
                        mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).setText("剩余" + it.userCzNum.toString() + "个锤子")
                        mView.findViewById<TextViewApp>(R.id.laoyige_text).setText("打1次")
                        // The cost is the per-round cost of the selected tier times the round
                        // count. For example, with cjCzNum = 2 and chuji selected the label reads
                        // "消耗2个锤子", and the 10-round label below reads "消耗20个锤子". Any other tab
                        // uses gjCzNum.
                        mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).text = "消耗" + (if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) (it.cjCzNum * 1) else (it.gjCzNum * 1)) + "个锤子"
                        mView.findViewById<LinearLayout>(R.id.laoyige_layout).setOnClickListener {
                            if (AppUtil.isFastClick()) {return@setOnClickListener}
                            requestDadishu(1)
                        }
                        mView.findViewById<TextViewApp>(R.id.laoshige_text).setText("打10次")
                        mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).text = "消耗" + (if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) (it.cjCzNum * 10) else (it.gjCzNum * 10)) + "个锤子"
                        mView.findViewById<LinearLayout>(R.id.laoshige_layout).setOnClickListener {
                            if (AppUtil.isFastClick()) {return@setOnClickListener}
                            requestDadishu(10)
                        }
                        mView.findViewById<TextViewApp>(R.id.laowushige_text).setText("打50次")
                        mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).text = "消耗" + (if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) (it.cjCzNum * 50) else (it.gjCzNum * 50)) + "个锤子"
                        mView.findViewById<LinearLayout>(R.id.laowushige_layout).setOnClickListener {
                            if (AppUtil.isFastClick()) {return@setOnClickListener}
                            requestDadishu(50)
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    // Failure handling, such as the empty or error page, is left to the shared
                    // errorInfoCommon.
                    BaseRequestUtil.errorInfoCommon(mContext, this@DadishuInfoFragment, errorInfo, null)
                }
            })

    }

    /**
     * Receives websocket pushes on the main thread. Pushes that arrive before the root layout is
     * built are dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!isInitRoot()) {
            return
        }
        //推送消息
        AppUtil.getWebSocketBean(event.message)?.data?.let {
            // Only messages with pushType 316 feed the ticker, and all others are ignored.
            if (it.pushType == 316) {
                val empty = mListDianzanRedu.isEmpty()
                val info = DataInfoBean()
                // Pads the text with six spaces on each side before it is shown in the ticker.
                info.content = "      " + it.content + "      "
                mListDianzanRedu.add(info)
                // Only the first item starts the ticker. Later items are appended, and the running
                // timer reaches them because indexDianzanRedu has not passed them yet.
                if (empty) initDianzanReduData()
            }
        }

    }

    /**
     * Stops the ticker timer when the host goes away so it no longer fires against a dead view.
     */
    override fun onDestroyAct() {
        cancelTimeUtilDianzanRedu()
    }

    /**
     * The factory supplies the LayoutSwitchChild views that the switcher alternates between, using
     * the bottom-in and bottom-out animations.
     */
    private fun initDianzanReduSwitcher() {
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setOutAnimation(
            mContext, R.anim.gonggao_bottom_out
        )
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setInAnimation(
            mContext, R.anim.gonggao_bottom_in
        )
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setFactory {
            LayoutSwitchChild(
                mContext
            )
        }
    }

    /**
     * indexDianzanRedu points to the next item to show. Items are never removed from
     * mListDianzanRedu here.
     */
    private var indexDianzanRedu = 0
    private var mListDianzanRedu: ArrayList<DataInfoBean> = ArrayList()
    /**
     * Shows item 0 right away and leaves the index at 1. For example, if A arrives, A is shown at
     * once. If B arrives later, the next tick shows B and the index becomes 2. After that, ticks
     * do nothing until C is appended.
     */
    private fun initDianzanReduData() {
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.VISIBLE
        indexDianzanRedu = 0
        // Restarts the timer so the first automatic step comes a full delay after the item shown
        // now.
        startTimeUtilDianzanRedu()
        if (mListDianzanRedu.isEmpty()) return
        if (indexDianzanRedu >= mListDianzanRedu.size) return
        val bean = mListDianzanRedu[indexDianzanRedu]
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setCurrentView(bean)
        indexDianzanRedu++
    }


    private var timerUtilTimeDianzanRedu: TimerUtil? = null
    private fun initTimeUtilDianzanRedu() {
        // Each tick shows the item at indexDianzanRedu and moves the index forward. The index
        // never wraps, so the ticker stops on the last item.
        timerUtilTimeDianzanRedu = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // The timer stops itself once the fragment is detached, since mView can no longer
                // be updated.
                if (activity == null || !isAdded) {
                    cancelTimeUtilDianzanRedu()
                    return
                }
                // With at most one item there is nothing to rotate to, because initDianzanReduData
                // already showed it.
                if (mListDianzanRedu.size <= 1) return
                if (mListDianzanRedu.isEmpty()) return
                if (indexDianzanRedu >= mListDianzanRedu.size) return
                val bean = mListDianzanRedu[indexDianzanRedu]
                mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setViewText(bean)
                indexDianzanRedu++
            }
        })
    }

    //延迟时间
    private val requestTimeDelayDurationDianzRedu: Long = 3000

    //轮询间隔时间
    private val requestTimePeriodDianzRedu: Long = 3000

    /**
     * Calling cancel first means a repeated start leaves only one running timer, with a first tick
     * after 3000 ms and then one every 3000 ms.
     */
    private fun startTimeUtilDianzanRedu() {
        //启动前先确定之前的计时已经关闭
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

}
