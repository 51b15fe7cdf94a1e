/*
 * Runs a full-screen dialog for the Dadishu game. It loads the player's hammer count, gold balance
 * and per-play cost from getDadishuConfigInfo, lets the player pick one of three tiers, and plays
 * 1, 10 or 50 times through requestDadishu, showing the prizes in DadishuResultDialogFragment. A
 * tier switch, a finished play or a PaySuccessEvent re-runs requestData, which rewrites the labels
 * and rebinds the play buttons from the newest response. WebSocket pushes of one type fill
 * mListDianzanRedu, a queue that a TimerUtil scrolls through a LayoutSwitchParent. The timer is
 * built in initView, started by the first queued message and cancelled in onDestroyAct.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.view.LayoutSwitchChild
import pririzo.hzy.app.common.view.LayoutSwitchParent
import pririzo.hzy.app.websocket.WebSocketAllEvent

/**
 * Description:大地鼠
 */

class DadishuDialogFragment : BaseDialogFragment() {

    /**
     * Starts as true but is overwritten in onCreate whenever arguments exist; it controls
     * outside-touch dismissal, the back key and the view_temp_comment_list touch handler.
     */
    private var isCancel = true
    /**
     * Only read in initData, where it must be false for the first request and loading view to
     * happen.
     */
    private var isSearch = false

    private var objectId = 0
    private var entryType = 0

    private var isFirstResume = true

    /**
     * Messages queue up here in arrival order; nothing removes them, so the list only grows for
     * the life of the dialog.
     */
    private val mListDianzanRedu = ArrayList<DataInfoBean>()//滚动消息集合
    /**
     * Position of the next message to show: initDianzanReduData resets it to 0 and each shown
     * message moves it forward by one.
     */
    private var indexDianzanRedu = 0//轮询第几个滚动消息
    private var timerUtilTimeDianzanRedu: TimerUtil? = null//定时器
    /**
     * The first tick comes 3000 ms after the start and later ticks every 3000 ms, so a queued
     * message stays on screen about three seconds.
     */
    private val requestTimeDelayDurationDianzRedu = 3000L//定时器延迟
    private val requestTimePeriodDianzRedu = 3000L//定时器间隔

    /**
     * 获取空loading父布局
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getBoolean returns false for a missing key, so a bundle without "isCancel" would
        // make the dialog non-cancellable; newInstance always writes the key.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId",0)
            entryType = it.getInt("entryType",0)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early until isInitView() reports true, so visibility changes that arrive before
        // setup do nothing.
        if (!isInitView()) {
            return
        }

        // Builds the root and requests data only when the fragment is visible and the root is not
        // yet initialized, which keeps repeated visibility changes from reloading.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }


    }

    @Suppress("SENSELESS_COMPARISON")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is configured before super.onCreateView, because requestWindowFeature only
        // takes effect if it runs before the dialog's content is set.
        val dialog = dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)//去除title
            val window = dialog.window
            if (window != null) {
                // Clearing the decor padding lets the MATCH_PARENT width and height below reach
                // the screen edges.
                window.decorView.setPadding(0, 0, 0, 0)
                //获得window窗口的属性
                val lp = window.attributes
                //设置窗口宽度为充满全屏
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                //设置窗口高度为充满全屏
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                //将设置好的属性set回去
                window.attributes = lp
                //允许窗口超出屏幕边界
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

            }
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_NOTHING is set on both the host activity's window and the dialog's window, so a
        // soft keyboard neither resizes nor pans either layout.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
        // Sets up the layout and issues the first config request straight away, besides the path
        // through setUserVisibleHint.
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_dadishu
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)//设置点击屏幕四周是否可取消显示
        // Returning true consumes the back key, so a non-cancellable dialog ignores it; any other
        // key, or back on a cancellable dialog, falls through to the default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            //点击返回键处理方法

            if (keyCode == KeyEvent.KEYCODE_BACK) {//是否是返回键
                if (!isCancel) {//是否能关闭dialog
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false

        }


        // A touch on this area dismisses a cancellable dialog at ACTION_DOWN; returning false
        // leaves the event unconsumed either way.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isCancel) {
                        dismiss()
                    }

                }
                else -> {

                }

            }
            return@setOnTouchListener false
        }

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        // The scrolling notice stays hidden until the first pushed message arrives and
        // initDianzanReduData shows it.
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.GONE
        initDianzanReduSwitcher()
        // The timer object is only created here; it does not run until startTimeUtilDianzanRedu.
        initTimeUtilDianzanRedu()

        mView.findViewById<ImageView>(R.id.jilu_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            DadishuJiluDialogFragment.newInstance().show(mContext.supportFragmentManager, DadishuJiluDialogFragment::class.java.name)
        }

        mView.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            DadishuShuomingDialogFragment.newInstance().show(mContext.supportFragmentManager, DadishuShuomingDialogFragment::class.java.name)
        }

        // The chuji tab starts selected. The three tabs act as a single-choice group: isSelected
        // marks the current tier and only that tab gets the placeholder background.
        mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.default_placeholder)
        mView.findViewById<TextViewApp>(R.id.zhongji_text).background = null
        mView.findViewById<TextViewApp>(R.id.gaoji_text).background = null

        mView.findViewById<TextViewApp>(R.id.chuji_text).setOnClickListener {
            // Tapping the tab that is already selected returns early, so no duplicate config
            // request is sent.
            if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.default_placeholder)
            mView.findViewById<TextViewApp>(R.id.zhongji_text).background = null
            mView.findViewById<TextViewApp>(R.id.gaoji_text).background = null
            // requestData reads isSelected again, so the cost labels and play buttons switch to
            // the new tier's figures once the response arrives.
            requestData()
        }

        mView.findViewById<TextViewApp>(R.id.zhongji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.chuji_text).background = null
            mView.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(R.drawable.default_placeholder)
            mView.findViewById<TextViewApp>(R.id.gaoji_text).background = null
            // zhongji and gaoji are both treated as "not chuji" in requestData and requestDadishu,
            // so they show the same cost and send the same type.
            requestData()
        }

        mView.findViewById<TextViewApp>(R.id.gaoji_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.chuji_text).background = null
            mView.findViewById<TextViewApp>(R.id.zhongji_text).background = null
            mView.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(R.drawable.default_placeholder)
            requestData()
        }

    }

    override fun onStart() {
        super.onStart()
    }

    private fun initData() {

        // Shows the empty-loading state before the request so the content area has a placeholder
        // until the config response arrives.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Ignores payment events that arrive before the root layout exists; after that, a payment
        // refreshes the hammer count and balance.
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Cached from the last config response and passed to the exchange dialog; before the first
     * response it is 0.
     */
    var userCzNum = 0//剩余锤子数量
    /**
     * Cached alongside userCzNum from the config response; it is 0.0 until that response arrives.
     */
    var byOneCzPrice = 0.0//兑换一个锤子需要多少金币
    /**
     * 大地鼠
     */
    fun requestDadishu(num: Int) {
        // num is the number of plays, 1, 10 or 50 from the play buttons. The loading dialog stays
        // up until next or error clears it.
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.num = num.toString()
        // The tier is sent as "0" for chuji and "1" for either of the other two tabs.
        info.type = if(mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "0" else "1"
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().dadishu(info), mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                // Drops a response that arrives after the fragment has detached, since mContext
                // and mView would no longer belong to a live screen.
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@DadishuDialogFragment, null, 1)
                t.data?.let {
                    if (it.isNotEmpty()) {
                        val bean = GiftListInfoBean()
                        bean.prizeDrawGiftList.addAll(it)
                        // The result dialog's confirm callback calls requestDadishu again with the
                        // same num, so the player can repeat the same play with one tap.
                        val fragment = DadishuResultDialogFragment.newInstance(bean)
                        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                requestDadishu(num)
                            }
                        })
                        fragment.show(mContext.supportFragmentManager, DadishuResultDialogFragment::class.java.name)
                    }
                }
                // Runs even when the prize list is empty or null, so the hammer count, balance and
                // costs always refresh after a successful play.
                requestData()

            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@DadishuDialogFragment, null, 1)
                mContext.showToastCenterText(errorInfo)
                // Only this exact server message opens the exchange dialog, using the cached
                // userCzNum and byOneCzPrice; any other error only shows the toast.
                if (errorInfo == "锤子数量不足") {
                    val fragment = DadishuDuihuanDialogFragment.newInstance(userCzNum, byOneCzPrice)
                    fragment.show(mContext.supportFragmentManager, DadishuDuihuanDialogFragment::class.java.name)
                }
            }

        })
    }

    /**
     * 请求数据
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // With the default isFirst = true every call resets the page number to 1; this screen
            // never passes false.
            setPageNum(1)
        }
        // Fetches the config as one entity. Every successful response rewrites all labels and
        // replaces every play and exchange listener, so each view keeps only one listener.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getDadishuConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean?>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean?>) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@DadishuDialogFragment, null)
                t.data?.let {
                    userCzNum = it.userCzNum
                    byOneCzPrice = it.byOneCzPrice

                    mContext.setBanlance(it.userGoldBalance)
                    mView.findViewById<LinearLayout>(R.id.duihuan_laowang_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        val fragment = DadishuDuihuanDialogFragment.newInstance(userCzNum, byOneCzPrice)
                        fragment.show(mContext.supportFragmentManager, DadishuDuihuanDialogFragment::class.java.name)
                    }
                    mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).text = "剩余" + it.userCzNum + "个锤子"
                    mView.findViewById<TextViewApp>(R.id.laoyige_text).text = "打1次"
                    // Cost equals the per-play hammer count for the current tier times the play
                    // count; for example, if cjCzNum is 2 and chuji is selected, this shows 2 and
                    // the 10-play label shows 20.
                    mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).text = "消耗" + (if(mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) it.cjCzNum else it.gjCzNum) * 1 + "个锤子"
                    // The play buttons are bound only after the first config response, so they do
                    // nothing before it.
                    mView.findViewById<LinearLayout>(R.id.laoyige_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestDadishu(1)
                    }
                    mView.findViewById<TextViewApp>(R.id.laoshige_text).text = "打10次"
                    mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).text = "消耗" + (if(mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) it.cjCzNum else it.gjCzNum)  * 10 + "个锤子"
                    mView.findViewById<LinearLayout>(R.id.laoshige_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestDadishu(10)
                    }
                    mView.findViewById<TextViewApp>(R.id.laowushige_text).text = "打50次"
                    // Same rule for 50 plays: with gjCzNum of 3 and a non-chuji tab selected, the
                    // label reads 150.
                    mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).text = "消耗" + (if(mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) it.cjCzNum else it.gjCzNum)  * 50 + "个锤子"
                    mView.findViewById<LinearLayout>(R.id.laowushige_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestDadishu(50)
                    }


                }

            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                // A failed config request goes to the shared error handler instead of a toast.
                BaseRequestUtil.errorInfoCommon(mContext, this@DadishuDialogFragment, errorInfo, null)
            }

        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!isInitRoot()) {
            return
        }
        val bean = AppUtil.getWebSocketBean(event.message)
        val info = bean?.data
        // Only pushes with pushType 316 are queued; every other WebSocket message is ignored here.
        if(info?.pushType == 316){
            val emptyList = mListDianzanRedu.isEmpty()
            val element = DataInfoBean()
            // The content is padded with six spaces on each side before it is queued.
            element.content = "      " + info?.content+ "      "
            mListDianzanRedu.add(element)
            // Only the message that arrives into an empty queue shows the switcher and starts the
            // timer; later messages are just appended, and the running timer reaches them in turn.
            if (emptyList) {
                initDianzanReduData()
            }
        }

    }

    override fun onDestroyAct() {
        // Stops the timer when the host goes away, so no tick touches mView after that.
        cancelTimeUtilDianzanRedu()
    }

    //////////////////////////////////Dianzan Redu////////////////////////////////////////////////////////////////////////////


    /**
     * 设置滚动公告
     */
    private fun initDianzanReduSwitcher() {
        // The out and in animations and the factory must be set before setCurrentView or
        // setViewText first runs; the factory supplies each LayoutSwitchChild the switcher needs.
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setOutAnimation(mContext, R.anim.gonggao_bottom_out)
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setInAnimation(mContext, R.anim.gonggao_bottom_in)
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setFactory {
            // 创建Switcher的子View
            return@setFactory LayoutSwitchChild(mContext)
        }
    }

    /**
     * 初始化滚动公告的数据
     */
    private fun initDianzanReduData() {
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.VISIBLE
        // Resets the index and restarts the timer, then shows the first message at once, which
        // leaves the index at 1 for the first tick.
        indexDianzanRedu = 0
        startTimeUtilDianzanRedu()
        if (!mListDianzanRedu.isEmpty()) {
            if (indexDianzanRedu >= mListDianzanRedu.size) {//指针超出
                return
            }
            val locationInfo = mListDianzanRedu[indexDianzanRedu]
            mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setCurrentView(locationInfo)
            indexDianzanRedu++
        }
    }

    /**
     * 定时器
     */
    private fun initTimeUtilDianzanRedu() {
        timerUtilTimeDianzanRedu = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (activity == null || !isAdded) {//fragment消失
                    cancelTimeUtilDianzanRedu()
                    return
                }
                // With one message or fewer there is nothing to rotate to, so the tick does
                // nothing; the single message already shown stays up.
                if (mListDianzanRedu.size <= 1) {
                    return
                }
                if (!mListDianzanRedu.isEmpty()) {
                    // When the index reaches the end, ticks do nothing until a new message
                    // arrives. For example, with two shown messages the index is 2, and a third
                    // push makes size 3, so the next tick shows it and moves the index to 3.
                    if (indexDianzanRedu >= mListDianzanRedu.size) {//指针超出
                        return
                    }
                    val locationInfo = mListDianzanRedu[indexDianzanRedu]
                    mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setViewText(locationInfo)
                    indexDianzanRedu++
                }
            }

        })
    }

    /**
     * 开启定时器
     */
    private fun startTimeUtilDianzanRedu() {
        // Cancelling first keeps a restart from leaving an earlier schedule running alongside the
        // new one.
        cancelTimeUtilDianzanRedu()
        timerUtilTimeDianzanRedu?.startTimer(mContext, requestTimeDelayDurationDianzRedu, requestTimePeriodDianzRedu)
    }

    /**
     * 取消定时器
     */
    private fun cancelTimeUtilDianzanRedu() {
        timerUtilTimeDianzanRedu?.cancelTime()
    }

    //////////////////////////////////Dianzan Redu////////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * The defaults give a cancellable dialog with zero ids; onCreate reads the same three keys
         * back.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isCancel: Boolean = true): DadishuDialogFragment {
            val fragment = DadishuDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

}
