/*
 * Runs a dialog where the user pays for 1, 10 or 100 draws against a 3-column grid of eight gift
 * cells, with one separate gift shown above the grid when the server flags it. requestData loads
 * the configuration through MyHttpObserverGiftKind into initViewData, which fills mList, the
 * header gift, the balance, the prices and the countdown for the player holding the lock. A draw
 * runs requestChoujiang: a 50 ms timer moves the selection around the grid's border until the
 * server answers, then a result dialog opens and the data reloads. isChoujiangzhong and
 * isRequestConfig stop draws and loads from overlapping. WebSocket pushes can trigger a reload or
 * show a floating winner banner.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import kotlin.math.max

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.duobao.HorizontalScrollBarDecoration
import pririzo.hzy.app.websocket.WebSocketAllEvent
import pririzo.hzy.app.R

/**
 * 宝箱
 */
class BaozangDialogFragment : BaseDialogFragment() {

    /**
     * Binds mList to the grid; created in initView, and every selection change or reload calls
     * notifyDataSetChanged on it.
     */
    var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * Index in mList of the cell the spin timer marks on its next tick; only indices 0 to 7 occur,
     * and it is reset to 0 when a draw ends.
     */
    var currentPosition = 0

    /**
     * Holds the 1000 ms delay between a draw's server answer and the end of the spin; destroyed in
     * onDestroyAct.
     */
    var executorObjInstanceChouj: ExecutorObjInstance? = null

    /**
     * Holds the chained 1000 ms and 10000 ms delays that show and then hide the winner banner.
     */
    private var executorObjInstanceMarquee: ExecutorObjInstance? = null

    private var timerUtilTimeChouj: TimerUtil? = null //抽奖转动
    /**
     * With a zero delay the first cell is marked as soon as a draw starts; each later step follows
     * after 50 ms, so one lap of the eight cells takes 400 ms.
     */
    private var requestTimeDelayDurationChouj = 0L //抽奖转动延迟时间
    private val requestTimePeriodDurationChouj = 50L //抽奖转动间隔时间

    /**
     * Stops the spin timer without touching the selection flags; callers clear isSelectBase on
     * each item themselves.
     */
    fun cancelTimeUtilChoujiang() {
        if (timerUtilTimeChouj != null) {
            timerUtilTimeChouj!!.cancelTime()
        }
    }

    /**
     * When false, touches outside the dialog, taps on the blank area and the back key all leave
     * the dialog open; read from the arguments in onCreate.
     */
    private var isCancel = true

    private var timerUtilTimeSuopan: TimerUtil? = null //锁盘倒计时
    private val requestTimeDelayDurationSuopan = 1000L //锁盘倒计时延迟时间
    private val requestTimePeriodDurationSuopan = 1000L //锁盘倒计时间隔时间

    /**
     * Seconds left on the lock countdown. This starting value is replaced from
     * lockLuckInfo.endTime before the countdown timer is started.
     */
    private var timeSuopan = 3 * 60


    private var timerUtilTimeRequest: TimerUtil? = null //普通request
    private val requestTimeDelayDurationRequest = 1000L //普通request延迟时间
    private val requestTimePeriodDurationRequest = 1000L //普通request间隔时间

    /**
     * Set while a draw is in flight or its 1000 ms closing delay is pending; requestChoujiang and
     * requestData both return early while it is true.
     */
    var isChoujiangzhong = false //是否正在抽奖

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_choujiang_baozang
    }

    /**
     * Reads the values put in by newInstance; without arguments isCancel stays true and chatRoomId
     * stays 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            chatRoomId = arguments!!.getInt("chatRoomId")
        }
    }


    /**
     * Builds the layout and loads data the first time the dialog becomes visible after its view
     * exists but before the root layout was set up.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            //可见
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Builds the root layout and starts the first data request at view creation, which is why
     * onResume skips the request on its first call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * The request, spin and lock timers are created here once and are only started later. The
     * winner banner and the lock views start hidden.
     */
    override fun initView(mView: View) {

        executorObjInstanceMarquee = ExecutorObjInstance()
        initTimeUtilRequest()

        executorObjInstanceChouj = ExecutorObjInstance()
        initTimeUtilChoujiang()

        initTimeUtilSuopan()
        mAdapter = initGiftRecyclerAdapter(mView.findViewById(R.id.recycler_view_gift), mList)

        // The key listener returns true for the back key only when isCancel is false, which
        // consumes the event and keeps the dialog open.
        dialog?.setCanceledOnTouchOutside(isCancel)
        //返回键监听（true：拦截；false：不拦截）
        dialog?.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else {
                false
            }
        })
        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility = View.GONE
        // Returns false so the touch is not consumed; ACTION_DOWN only closes the dialog when
        // isCancel is true.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //点击空白处
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        // An empty click listener makes the content area clickable, so taps on it are consumed and
        // never reach the blank area behind, which closes the dialog.
        mView.findViewById<FrameLayout>(R.id.content_root_layout).setOnClickListener {

        }

        // isFastClick drops rapid repeat taps, so a double tap does not open the record dialog
        // twice.
        mView.findViewById<ImageView>(R.id.wochoudaode_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val reportDialogFragment = BaozangJiluGerenDialogFragment.newInstance()
            reportDialogFragment.show(mContext.supportFragmentManager, BaozangJiluGerenDialogFragment::class.java.name)
        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.huodong_guize_text_cj).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val reportDialogFragment = BaozangGuizeDialogFragment.newInstance()
            reportDialogFragment.show(mContext.supportFragmentManager, BaozangGuizeDialogFragment::class.java.name)
        }

        // The three buttons differ only in the count sent to the server; requestChoujiang itself
        // ignores taps while a draw is running.
        mView.findViewById<LinearLayout>(R.id.choujiang_img_1).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestChoujiang(1)
        }
        mView.findViewById<LinearLayout>(R.id.choujiang_img_10).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestChoujiang(10)
        }
        mView.findViewById<LinearLayout>(R.id.choujiang_img_100).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestChoujiang(100)
        }
    }

    /**
     * Grid items: exactly eight after initViewData, with padding entries that have no url where
     * the server sends fewer gifts.
     */
    val mList = java.util.ArrayList<GiftListInfoBean.GiftListBean>()

    /**
     * Room id sent with each draw request; 0 unless newInstance supplied one.
     */
    private var chatRoomId = 0

    companion object {
        /**
         * Packs the room id and the cancel flag into arguments so that onCreate can restore them
         * when the fragment is recreated.
         */
        fun newInstance(chatRoomId: Int, isCancel: Boolean = true): BaozangDialogFragment {
            val args = Bundle()
            val fragment = BaozangDialogFragment()
            args.putInt("chatRoomId", chatRoomId)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Each tick marks one cell and then moves currentPosition to the next border cell, clockwise
     * around the 3-column grid in which cell 3 spans two columns.
     */
    private fun initTimeUtilChoujiang() {
        timerUtilTimeChouj = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Clears every flag first, so exactly one cell (or none, if the index is out of
                // range) shows as selected after the refresh.
                mList.forEach { bean ->
                    bean.isSelectBase = false
                }
                // Guards against an empty or short list before initViewData has filled it to eight
                // items.
                if (currentPosition in 0..(mList.size - 1)) {
                    mList.get(currentPosition).isSelectBase = true
                }
                mAdapter?.notifyDataSetChanged()
                // After the increment the chain maps the raw value to the next border cell, so the
                // order is 0, 1, 2, 4, 7, 6, 5, 3 and back to 0. For example, after marking 2 the
                // value becomes 3 and is mapped to 4; after marking 7 it becomes 8 and is mapped
                // to 6. Only one branch runs per tick because the checks form an else-if chain.
                currentPosition++

                if (currentPosition == 3) {
                    currentPosition = 4
                } else if (currentPosition == 5) {
                    currentPosition = 7
                } else if (currentPosition == 8) {
                    currentPosition = 6
                } else if (currentPosition == 7) {
                    currentPosition = 5
                } else if (currentPosition == 6) {
                    currentPosition = 3
                } else if (currentPosition == 4) {
                    currentPosition = 0
                }
            }
        })
    }

    /**
     * Cancels before starting, so a second call restarts the timer instead of running two timers
     * at once.
     */
    private fun startTimeUtilChoujiang() {
        cancelTimeUtilChoujiang()
        if (null != timerUtilTimeChouj) {
            timerUtilTimeChouj!!.startTimer(mContext, requestTimeDelayDurationChouj, requestTimePeriodDurationChouj)
        }
    }


    /**
     * Starts the spin animation at once and keeps it running until the server answers; the outcome
     * always comes from the response, never from where the spin stops.
     */
    private fun requestChoujiang(num: Int) {
        if (isChoujiangzhong) {
            return
        }
        // Stops the periodic reload and sets the in-flight flag before the request, so requestData
        // cannot rebuild mList while cells are being marked.
        cancelTimeUtilRequest()
        isChoujiangzhong = true
        startTimeUtilChoujiang()

        val baseRequestBody = BaseRequestBody.ChoujiangInfo()
        baseRequestBody.chatRoomId = chatRoomId.toString()
        baseRequestBody.num = num.toString()
        val requestBodyString = BaseRequestUtil.getHttpApi().choujiangLianai(baseRequestBody)

        // Casts mContext to BaseActivity, so the dialog must be hosted by a BaseActivity.
        BaseRequestUtil.requestApiEntity(requestBodyString, mContext as BaseActivity, mContext, object : HttpObserver<GiftListInfoBean>(mContext) {
            override fun next(t: BaseResponse<GiftListInfoBean>) {
                // Runs the closing steps only while the fragment is still attached; the 1000 ms
                // delay keeps the spin visible for at least one more second after the answer.
                if (activity != null && isAdded()) {
                    // Order in the callback: clear the in-flight flag, stop the spin, reset the
                    // index and selection, show the result dialog when data is present, and then
                    // reload, because requestData returns early while the flag is set.
                    executorObjInstanceChouj?.delayInvoke(mContext, 1000, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            isChoujiangzhong = false
                            cancelTimeUtilChoujiang()
                            currentPosition = 0
                            mList.forEach { bean ->
                                bean.isSelectBase = false
                            }
                            mAdapter?.notifyDataSetChanged()
                            var info = t.data
                            if (info != null) {
                                var reportDialogFragment = BaozangResultDialogFragment.newInstance(info)
                                reportDialogFragment.show(mContext.supportFragmentManager, BaozangResultDialogFragment::class.java.name)
                            }
                            startTimeUtilRequest()
                            requestData()
                        }
                    })
                }
            }

            // On failure the same reset runs at once without the one-second delay, and the error
            // text is shown as a toast.
            override fun error(errorInfo: String?) {
                showToast(mContext, errorInfo)
                isChoujiangzhong = false
                cancelTimeUtilChoujiang()
                currentPosition = 0
                mList.forEach { bean ->
                    bean.isSelectBase = false
                }
                mAdapter?.notifyDataSetChanged()
                startTimeUtilRequest()
                requestData()

                // Opens the recharge prompt only when the server's error text contains 余额不足; any
                // other error leaves just the toast.
                if (!errorInfo.isNullOrEmpty()) {
                    if (errorInfo.contains("余额不足")) {
                        openChongzhiJinbiDialog()
                    }
                }
            }
        })
    }

    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    /**
     * 充值提示窗
     */
    fun openChongzhiJinbiDialog() {

        // Returns early while a prompt from an earlier call is still showing, so repeated failed
        // draws open at most one prompt.
        if (null != mFragmentChongzhiTip) {
            if (mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
                return
            }
        }

        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()

        // onDestroy clears the reference, so the next call builds a new prompt; confirm opens the
        // list screen with the same arguments as the recharge button in initViewData.
        mFragmentChongzhiTip?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
            }
        })

        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }


    /**
     * Stops both delayed-callback holders and all three timers, so no tick or delayed callback
     * runs against the view after teardown.
     */
    override fun onDestroyAct() {
        executorObjInstanceMarquee?.destroy()
        executorObjInstanceChouj?.destroy()

        cancelTimeUtilRequest()
        cancelTimeUtilChoujiang()
        cancelTimeUtilSuopan()
    }

    override fun onStart() {
        super.onStart()

        // Clears every sticky EventBus event when the dialog starts, not only the events this
        // dialog handles.
        EventBusUtil.removeAllSticky()

        // Sizes the dialog to the full-screen content height on each start.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    private fun initData() {
        requestData()
    }


    /**
     * Shows the loading state from the base class, then repeats the configuration request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Ignores pushes until the root layout exists. Push types 11 and 21 only trigger a reload,
     * which requestData skips during a draw; 16 and 17 show the winner banner; any other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(messageEvent: WebSocketAllEvent) {
        if (!isInitRoot()) return
        val webSocketBean = AppUtil.getWebSocketBean(messageEvent.message)
        val infoBean = webSocketBean?.data
        if (infoBean != null) {
            var pushType = infoBean.pushType
            when (pushType) {
                11 -> {
                    requestData()
                }
                21 -> {
                    requestData()
                }
                // Type 16 builds the banner from a single giftInfo; it expects details,
                // sendUserInfo and its nickname to be present in the push.
                16 -> {
                    var details: ChatInfoBean? = infoBean.details
                    mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.VISIBLE

                    setCircleImageUrl(mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatImageView, details!!.sendUserInfo!!.headIcon
                            , R.drawable.morentouxiang)

                    // Gift text is the name followed by X and the count raised to at least 1; for
                    // example, a gift named A with num 0 gives AX1.
                    var str = ""
                    if (details.giftInfo != null) {
                        var giftBean = details.giftInfo
                        val name = giftBean.name ?: ""
                        val numStr = "X" + max(1, giftBean.num)

                        giftBean.url
                        str = if (str.isEmpty()) name + numStr else "$str $name$numStr"
                    }
                    var allMessaged = "恭喜" + details.sendUserInfo?.nickname + "通过转盘获得幸运奖励："
                    allMessaged = allMessaged + " " + str

                    // The text is set with focus turned off first, so the delayed callback below
                    // can start from a known state.
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false)
                    // The first call colours the gift text inside the message, and the second
                    // colours the nickname inside that already-coloured text, so both parts end up
                    // highlighted.
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text =
                            AppUtil.putStrSearch(mContext, str, allMessaged, R.color.color_f2e00)

                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text =
                            AppUtil.putStrSearch(mContext, details.sendUserInfo!!.nickname!!,
                                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text, R.color.color_f2e00)

                    // After 1000 ms the text is given focus; after a further 10000 ms focus is
                    // turned off and the banner is hidden again. Each step checks that the
                    // fragment is still attached.
                    executorObjInstanceMarquee?.delayInvoke(mContext, 1000, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            if (activity != null && isAdded()) {
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(true)
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

                                executorObjInstanceMarquee?.delayInvoke(mContext, 10000, object : ExecutorObj.DelayCallBack {
                                    override fun callBack() {
                                        if (activity != null && isAdded()) {
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false)
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

                                            mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE
                                        }
                                    }
                                })
                            }
                        }
                    })
                }
                // Type 17 works like 16 but joins every entry of giftInfoList with spaces and uses
                // the message without the leading 恭喜.
                17 -> {
                    var details: ChatInfoBean? = infoBean.details
                    mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.VISIBLE

                    setCircleImageUrl(mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatImageView, details!!.sendUserInfo!!.headIcon
                            , R.drawable.morentouxiang)
                    var allMessaged = details.sendUserInfo?.nickname + "通过转盘获得奖励："

                    var str = ""
                    // For example, gifts A with num 0 and B with num 3 give "AX1 BX3"; an empty or
                    // null list leaves the gift text empty.
                    if (details.giftInfoList != null && !details.giftInfoList.isEmpty()) {
                        for (index in 0..(details.giftInfoList.size - 1)) {
                            var giftBean = details.giftInfoList.get(index)
                            val name = giftBean.name ?: ""
                            val numStr = "X" + max(1, giftBean.num)

                            giftBean.url

                            str = if (str.isEmpty()) name + numStr else "$str $name$numStr"
                        }
                    }
                    // The gift text is appended after a space, so putStrSearch below can find it
                    // again inside allMessaged to colour it.
                    allMessaged = allMessaged + " " + str

                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false)
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text =
                            AppUtil.putStrSearch(mContext, str, allMessaged, R.color.color_f2e00)

                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text =
                            AppUtil.putStrSearch(mContext, details.sendUserInfo!!.nickname!!,
                                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text, R.color.color_f2e00)

                    executorObjInstanceMarquee?.delayInvoke(mContext, 1000, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            if (activity != null && isAdded()) {
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(true)
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

                                executorObjInstanceMarquee?.delayInvoke(mContext, 10000, object : ExecutorObj.DelayCallBack {
                                    override fun callBack() {
                                        if (activity != null && isAdded()) {
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false)
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

                                            mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE
                                        }
                                    }
                                })
                            }
                        }
                    })

                }
            }
        }
    }


    /**
     * Counts down once per second after a one-second delay. Ticks before the root layout exists do
     * nothing.
     */
    private fun initTimeUtilSuopan() {
        timerUtilTimeSuopan = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (!isInitRoot()) return
                // When the count reaches zero or below, the timer stops, the value is clamped to 0
                // so the display never goes negative, and the data reload brings in the next lock
                // state.
                timeSuopan--
                if (timeSuopan <= 0) {
                    //超时，重新查询
                    cancelTimeUtilSuopan()
                    timeSuopan = 0
                    requestData()
                }
                // Runs on every tick that passes the root check, so the final 0 is shown as well.
                mView.findViewById<TextViewApp>(R.id.time_tip_text_suopan).setText(FormatTimeUtil.formatTimeMinuteAndSecond(timeSuopan))
            }
        })
    }

    /**
     * Cancels before starting so that each reload restarts a single countdown.
     */
    private fun startTimeUtilSuopan() {
        cancelTimeUtilSuopan()
        if (null != timerUtilTimeSuopan) {
            timerUtilTimeSuopan!!.startTimer(mContext, requestTimeDelayDurationSuopan, requestTimePeriodDurationSuopan)
        }
    }

    private fun cancelTimeUtilSuopan() {
        if (null != timerUtilTimeSuopan) {
            timerUtilTimeSuopan!!.cancelTime()
        }
    }


    private fun initTimeUtilRequest() {
        timerUtilTimeRequest = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                requestData()
            }
        })
    }

    //定时刷新暂不启动
    fun startTimeUtilRequest() {
    }

    private fun cancelTimeUtilRequest() {
        if (null != timerUtilTimeRequest) {
            timerUtilTimeRequest!!.cancelTime()
        }
    }

    /**
     * Skips the reload on the first resume because onCreateView has already requested the data.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            if (!isFirstResume) {
                startTimeUtilRequest()
                requestData()
            }
            isFirstResume = false
        } else {
            return
        }
    }

    /**
     * Stops the periodic reload while the dialog is paused; onResume turns it back on.
     */
    override fun onPause() {
        super.onPause()
        if (isInitRoot()) {
            cancelTimeUtilRequest()
        } else {
            return
        }
    }

    /**
     * Builds the grid of eight cells: three columns, with item 3 spanning two columns. That leaves
     * the middle of the grid open and puts items 3 and 4 on the second row.
     */
    private fun initGiftRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        var adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_choujiang_baozang_item_list, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            // An item's selected state follows isSelectBase, so the spin timer only has to change
            // flags and refresh the adapter.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    var bean = list[position]
                    val mainView = holder.itemView

                    mainView.findViewById<LinearLayout>(R.id.gift_layout).isSelected = bean.isSelectBase
                    // Padding items created in initViewData have no url; they keep their slot but
                    // show neither image nor name.
                    if (bean.url.isNullOrEmpty()) {
                        //占位项，隐藏
                        mainView.findViewById<ImageView>(R.id.img_gift).visibility = View.INVISIBLE
                        mainView.findViewById<TextViewApp>(R.id.gift_name).visibility = View.INVISIBLE
                        mainView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.GONE
                        setImageURL(mainView.findViewById<ImageView>(R.id.img_gift), 0, 0)
                        mainView.findViewById<TextViewApp>(R.id.gift_name).text = ""
                        mainView.findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(0.0)
                    } else {
                        //显示礼物
                        mainView.findViewById<ImageView>(R.id.img_gift).visibility = View.VISIBLE
                        mainView.findViewById<TextViewApp>(R.id.gift_name).visibility = View.VISIBLE
                        mainView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.GONE


                        setImageURL(mainView.findViewById<ImageView>(R.id.img_gift), bean.url, 0)
                        mainView.findViewById<TextViewApp>(R.id.gift_name).text = bean.name
                        mainView.findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(bean.price)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        //添加布局样式
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Rows come out as 0 1 2, then 3 (two columns wide) and 4, then 5 6 7, which matches the
        // border order walked by the spin timer.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 3) {
                    2
                } else {
                    1
                }
            }
        }

        recyclerView.layoutManager = gridLayoutManager

        val dp2px = AppUtil.dp2px(8F)
        // Padding of 8 dp on each side of the grid, with clipToPadding off so items can scroll
        // into the padded area.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(dp2px, dp2px, dp2px, dp2px)
        recyclerView.addItemDecoration(HorizontalScrollBarDecoration())

        //去掉 notifyItemChanged 的闪烁动画
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.adapter = adapter
        return adapter
    }

    private var isRequestConfig = false
    /**
     * isRequestConfig stops a second request while one is pending; the flag is cleared only by the
     * observer, and only while the activity and fragment are still reachable.
     */
    fun requestData() {
        if (isChoujiangzhong) return
        if (isRequestConfig) return
        isRequestConfig = true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getLianaiConfig(), mContext, this, MyHttpObserverGiftKind(mContext, this))
    }

    /**
     * Holds the activity and fragment through weak references, so a pending request does not keep
     * either of them in memory after it closes.
     */
    private class MyHttpObserverGiftKind(mContext: BaseActivity, mFragment: BaozangDialogFragment) : HttpObserver<GiftListInfoBean>(mContext) {
        val weakReferenceActivity = WeakReference<BaseActivity>(mContext)

        val weakReferenceFragment = WeakReference<BaozangDialogFragment>(mFragment)


        /**
         * A response without data closes the dialog with a toast; otherwise it fills the views
         * through initViewData.
         */
        override fun next(tBaseResponse: BaseResponse<GiftListInfoBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                var info = tBaseResponse.data
                if (info != null) {
                    fragment.initViewData(info)
                } else {
                    showToastCenterText(activity, "暂无数据")
                    fragment.dismiss()
                }
                // When the total memory figure is above 200 and the free figure is below 50, the
                // fragment's pending subscriptions are cleared after this response is handled.
                val totalMemory = AppUtilJava.getTotalMemory()
                val freeMemory = AppUtilJava.getFreeMemory()
                if (totalMemory > 200F) {
                    if (freeMemory < 50F) {
                        fragment.subscription.clear()
                    }
                }

                // Cleared last, so any requestData call made from inside initViewData still sees a
                // request as pending.
                fragment.isRequestConfig = false
            }
        }

        /**
         * A failure clears the pending flag, shows the error text and closes the dialog.
         */
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.isRequestConfig = false

                showToast(activity, errorInfo)
                fragment.dismiss()
            }
        }
    }

    /**
     * Fills every view from one configuration response and restarts the lock countdown if a lock
     * is present. It changes info.giftList in place.
     */
    private fun initViewData(info: GiftListInfoBean) {
        startTimeUtilRequest()
        //取出幸运礼物，其余作为中间8个礼物
        var liwuTop: GiftListInfoBean.GiftListBean? = null
        // Walks backwards so that removeAt does not shift indices still to be visited. Every
        // flagged gift is removed from the list, and the one kept for the header is the flagged
        // gift with the lowest index; for example, with flags at indices 2 and 5, both are removed
        // and the item from index 2 is kept.
        for (index in (info.giftList.size - 1) downTo 0) {
            if (info.giftList.get(index).isLuckGift != 0) {
                liwuTop = info.giftList.removeAt(index)
            }
        }
        // The spin path needs exactly eight cells, so the remaining gifts are padded or cut to
        // eight.
        mList.clear()
        mList.addAll(info.giftList)

        // For example, 5 gifts get 3 empty padding items, and 11 gifts lose indices 10, 9 and 8 so
        // that only the first eight stay.
        if (mList.size < 8) {
            for (index in 1..(8 - mList.size)) {
                mList.add(GiftListInfoBean.GiftListBean())
            }
        } else if (mList.size > 8) {
            for (index in (mList.size - 1) downTo 8) {
                //超出8个的部分移除
                mList.removeAt(index)
            }
        }
        mAdapter?.notifyDataSetChanged()

        // The header gift's views are hidden when no gift was flagged, and their image, name and
        // price are cleared.
        if (liwuTop != null) {
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).visibility = View.VISIBLE
            setImageURL(mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top), liwuTop.url, 0)
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).text = liwuTop.name
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).text = AppUtil.formatPrice(liwuTop.price)
        } else {
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).visibility = View.INVISIBLE
            setImageURL(mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top), 0, 0)
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).text = ""
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).text = AppUtil.formatPrice(0.0)
        }

        //显示锁盘信息
        if (info.lockLuckInfo != null) {
            // Shows the player holding the lock and starts the per-second countdown; with no lock,
            // the views are hidden and the countdown is stopped.
            mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility = View.VISIBLE
            mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.name_text_suopan).text = "当前锁盘玩家：" + info.lockLuckInfo.nickname
            setCircleImageUrl(mView.findViewById<CircleImageView>(R.id.header_icon_img_suopan), info.lockLuckInfo.headIcon)
            // Seconds until endTime, truncated by the integer division; for example, an endTime
            // 90.5 s away gives 90. A time already passed gives zero or less, so the first
            // countdown tick reloads the data.
            timeSuopan = ((timToLong(info.lockLuckInfo.endTime) - System.currentTimeMillis()) / 1000L).toInt()
            mView.findViewById<TextViewApp>(R.id.time_tip_text_suopan).text = FormatTimeUtil.formatTimeMinuteAndSecond(timeSuopan)
            startTimeUtilSuopan()
        } else {
            mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility = View.INVISIBLE
            mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility = View.INVISIBLE
            cancelTimeUtilSuopan()
        }

        // Shows the balance. The line below shows the single-draw price with the 新手 prefix.
        mView.findViewById<TextViewApp>(R.id.yue_tip_text_bz).text = AppUtil.formatPrice(info.goldBalance)
        // The single-draw price is dreamCastlePrice; the 10 and 100 buttons below show that price
        // multiplied by 10 and by 100.
        mView.findViewById<TextViewApp>(R.id.choujiang_price_1_top).text = "新手" + AppUtil.formatPrice(info.dreamCastlePrice) + "金币/次"

        mView.findViewById<ImageView>(R.id.chongzhi_img_bz).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 17, "余额")
        }

        // Shows the current lock points and the lock points threshold, separated by a slash.
        mView.findViewById<TextViewApp>(R.id.suopan_jifen_tip_text).text = "锁盘积分值：" + AppUtil.formatPrice(info.currentLockPoints) + "/" + AppUtil.formatPrice(info.lockPoints)

        mView.findViewById<TextViewApp>(R.id.choujiang_text_1).text = "抽1次"
        mView.findViewById<TextViewApp>(R.id.choujiang_price_1).text = AppUtil.formatPrice(info.dreamCastlePrice) + "金币"
        mView.findViewById<TextViewApp>(R.id.choujiang_text_10).text = "抽10次"
        mView.findViewById<TextViewApp>(R.id.choujiang_price_10).text = AppUtil.formatPrice(info.dreamCastlePrice * 10) + "金币"
        mView.findViewById<TextViewApp>(R.id.choujiang_text_100).text = "抽100次"
        mView.findViewById<TextViewApp>(R.id.choujiang_price_100).text = AppUtil.formatPrice(info.dreamCastlePrice * 100) + "金币"


        // Called at the end of every successful configuration load.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

}
