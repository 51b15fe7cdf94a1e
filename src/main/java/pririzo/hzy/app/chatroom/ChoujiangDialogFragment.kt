/*
 * Runs a chat-room lottery wheel dialog: it loads the wheel configuration, lays twelve gift cells
 * out as a ring in a grid, and lets the user draw 1, 10 or 100 times. Three TimerUtil loops share
 * the fragment's state: a 1 s config poll that calls requestData, a 50 ms spinner that moves
 * currentPosition around the ring, and a 1 s lock countdown driven by timeSuopan. A draw stops the
 * poll and starts the spinner; its response stops the spinner, shows the result and restarts
 * polling. Server-wide notices arrive through EventBus and are shown in the floating banner.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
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
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.custom.HuodongLingquDialogFragment
import pririzo.hzy.app.duobao.HorizontalScrollBarDecoration
import pririzo.hzy.app.websocket.WebSocketAllEvent

/**
 * 抽奖dialog
 */
class ChoujiangDialogFragment : BaseDialogFragment() {

    /**
     * Kept so openChongzhiJinbiDialog can tell whether a top-up prompt is already showing; its
     * dismiss listener clears it again.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null//充值提示dialog
    /**
     * Delays the end of a successful draw by one second so the spin stays visible. It is destroyed
     * in onDestroyAct.
     */
    var executorObjInstanceChouj: ExecutorObjInstance? = null//抽奖结果的延时器
    /**
     * Schedules the 1 s and 10 s steps of the banner animation in eventInfo.
     */
    private var executorObjInstanceMarquee: ExecutorObjInstance? = null//全服通告的定时器
    var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null//礼物列表adapter
    /**
     * Index in mList of the cell lit on the next spinner tick. The draw handlers reset it to 0 so
     * each draw starts from the first cell.
     */
    var currentPosition = 0//当前抽到第几个礼物
    /**
     * True from the moment a draw request is sent until its result or error is handled. While it
     * is set, requestChoujiang and requestData both return at once, so the list cannot be replaced
     * during a spin.
     */
    var isChoujiangzhong = false//当前是否正在抽奖
    /**
     * Read from the arguments in onCreate. It controls the outside-touch, back-key and top-strip
     * dismiss paths.
     */
    private var isCancel = true//是否点击dialog可以关闭
    private var chatRoomId = 0//聊天室id
    /**
     * Guards requestData so only one config request is in flight. MyHttpObserverGiftKind clears
     * it, but only when both its weak references still resolve.
     */
    private var isRequestConfig = false//是否正在请求配置信息

    companion object {
        /**
         * Builds the dialog with its room id and cancel flag stored in the arguments. onCreate
         * reads them back, so the values survive fragment recreation.
         */
        fun newInstance(chatRoomId: Int, isCancel: Boolean = true): ChoujiangDialogFragment {
            val fragment = ChoujiangDialogFragment()
            val bundle = Bundle()
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putBoolean("isCancel", isCancel)//是否点击dialog可以关闭
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_choujiang
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Restores chatRoomId and isCancel before any view is built; initView relies on isCancel when
     * it installs the dismiss listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            chatRoomId = it.getInt("chatRoomId")
        }
    }


    /**
     * Lazy start: once the view exists and the fragment becomes visible, the root layout is built
     * and data is requested, but only if the base class reports the root as not yet initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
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
     * Builds the root layout and starts the first config request right away, so the first load
     * does not wait for setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Order matters here: the executors and timers are created before any listener can start them,
     * and the adapter is attached to mList before the first config response fills it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView(mView: View) {


        executorObjInstanceMarquee = ExecutorObjInstance()
        initTimeUtilRequest()
        executorObjInstanceChouj = ExecutorObjInstance()
        initTimeUtilChoujiang()

        initTimeUtilSuopan()
        val mRecyclerViewGift = mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
        mAdapter = initGiftRecyclerAdapter(mRecyclerViewGift, mList)
        dialog?.setCanceledOnTouchOutside(isCancel)//点击外部是否可关闭
        // Returning true consumes the event, so a back press closes nothing when isCancel is
        // false; with isCancel true the back key is handled normally.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel//是否点击dialog可以关闭
        })

        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE//中奖提示
        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE//全服通告
        mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility = View.GONE//锁盘提示布局
        mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility = View.GONE//锁盘提示布局
        // A touch on this strip dismisses the dialog on ACTION_DOWN when cancel is allowed.
        // Returning false leaves the event for other handlers.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {//是否点击dialog可以关闭
                    dismiss()
                }
            }
            false
        }

        // An empty click listener makes the content area clickable, so taps on it are consumed and
        // do not reach the views behind it.
        mView.findViewById<FrameLayout>(R.id.content_root_layout).setOnClickListener {
        }

        //我抽到的奖励
        mView.findViewById<TextViewApp>(R.id.wochoudaode_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Mode 0 of the record dialog is opened here, and mode 1 under the rules text. Both
            // use the same fragment tag.
            ChoujiangJiluDialogFragment.newInstance(0, chatRoomId).show(mContext.supportFragmentManager, ChoujiangJiluDialogFragment::class.java.name)

        }

        //活动规则
        mView.findViewById<TextViewApp>(R.id.huodong_guize_text_cj).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChoujiangJiluDialogFragment.newInstance(1, chatRoomId).show(mContext.supportFragmentManager, ChoujiangJiluDialogFragment::class.java.name)
        }
        //抽奖1次
        mView.findViewById<LinearLayout>(R.id.choujiang_img_1).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestChoujiang(1)
        }
        //抽奖10次
        mView.findViewById<LinearLayout>(R.id.choujiang_img_10).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestChoujiang(10)
        }
        //抽奖100次
        mView.findViewById<LinearLayout>(R.id.choujiang_img_100).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestChoujiang(100)
        }
    }

    /**
     * Spinner timer: 0 ms initial delay and a 50 ms period, so one trip around the twelve cells
     * takes about 600 ms.
     */
    private var timerUtilTimeChouj: TimerUtil? = null
    private var requestTimeDelayDurationChouj = 0L
    private val requestTimePeriodDurationChouj = 50L//刷新时间间隔//0.05秒

    /**
     * 活动的轮询调度器
     */
    private fun initTimeUtilChoujiang() {
        // Each tick clears every highlight, lights currentPosition, then moves to the next cell of
        // the ring.
        timerUtilTimeChouj = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                for (bean in mList) {
                    bean.isSelectBase = false
                }

                // The range check covers an empty list, for example a draw that starts before the
                // first config response has filled mList.
                if (currentPosition in 0..(mList.size - 1)) {
                    mList[currentPosition].isSelectBase = true
                }
                mAdapter?.notifyDataSetChanged()

                // Kotlin's when runs only the first matching branch, so a jump such as 4 to 5 is
                // not taken again by the 5 branch in the same tick. Traced from 0, the cells lit
                // are 0,1,2,3,5,7,11,10,9,8,6,4 and then 0 again. This is the top row left to
                // right, the right column down, the bottom row right to left and the left column
                // up, matching the grid's span layout.
                currentPosition++
                when (currentPosition) {
                    4 -> currentPosition = 5
                    5 -> currentPosition = 0
                    12 -> currentPosition = 10
                    11 -> currentPosition = 9
                    9 -> currentPosition = 6
                    6 -> currentPosition = 7
                    7 -> currentPosition = 4
                    8 -> currentPosition = 11
                    10 -> currentPosition = 8
                }
            }

        })
    }

    /**
     * 取消
     */
    fun cancelTimeUtilChoujiang() {
        timerUtilTimeChouj?.cancelTime()
    }

    /**
     * 开始活动
     */
    private fun startTimeUtilChoujiang() {
        // The timer is cancelled first, so repeated starts never leave two schedules running.
        cancelTimeUtilChoujiang()
        timerUtilTimeChouj?.startTimer(mContext, requestTimeDelayDurationChouj, requestTimePeriodDurationChouj)
    }

    /**
     * Order of steps in a draw: reject it if one is already running, stop config polling, set the
     * busy flag, start spinning, then send the request with the room id and count as strings.
     */
    private fun requestChoujiang(num: Int) {
        if (isChoujiangzhong) return
        cancelTimeUtilRequest()
        isChoujiangzhong = true
        startTimeUtilChoujiang()
        val choujiangInfo = BaseRequestBody.ChoujiangInfo()
        choujiangInfo.chatRoomId = chatRoomId.toString()
        choujiangInfo.num = num.toString()

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.choujiang(choujiangInfo), mContext, mContext, object : HttpObserver<GiftListInfoBean>(mContext) {
            override fun next(t: BaseResponse<GiftListInfoBean>) {
                // The response can arrive after the fragment is detached; in that case nothing is
                // touched.
                if (activity == null || !isAdded) {
                    return
                }
                // Success handling waits one second. Until then isChoujiangzhong stays true, so
                // polling and further draws remain blocked while the spin continues.
                executorObjInstanceChouj?.delayInvoke(mContext, 1000L, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        isChoujiangzhong = false
                        cancelTimeUtilChoujiang()
                        currentPosition = 0
                        for (bean in mList) {
                            bean.isSelectBase = false
                        }
                        mAdapter?.notifyDataSetChanged()
                        val info = t.data
                        // A null data payload skips the result dialog, but the wheel is still
                        // reset and polling restarts.
                        info?.let {
                            ChoujiangResultDialogFragment.newInstance(it).show(mContext.supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
                        }
                        startTimeUtilRequest()
                    }

                })
            }


            // On failure the wheel is reset and polling restarts at once, with no delay. An error
            // text containing the insufficient-balance phrase also opens the top-up prompt.
            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                mContext.showToast(errorInfo)
                isChoujiangzhong = false
                cancelTimeUtilChoujiang()
                currentPosition = 0
                for (bean in mList) {
                    bean.isSelectBase = false
                }
                mAdapter?.notifyDataSetChanged()
                startTimeUtilRequest()
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("余额不足")) {
                    openChongzhiJinbiDialog()
                }
            }
        })
    }

    /**
     * 金币不足,打开金币充值提示
     */
    fun openChongzhiJinbiDialog() {
        // Returns early while a top-up prompt is already visible, so repeated balance errors do
        // not stack dialogs.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        // Clearing the reference when the prompt is destroyed lets the next balance error create a
        // new one. Confirm opens the list activity with the shown arguments.
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

            override fun onConfirmClick() {
                //去充值
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
            }
        }
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    /**
     * Tears down both delay executors and all three timers, so no callback runs against a
     * destroyed fragment.
     */
    override fun onDestroyAct() {
        executorObjInstanceMarquee?.destroy()
        executorObjInstanceChouj?.destroy()
        cancelTimeUtilRequest()
        cancelTimeUtilChoujiang()
        cancelTimeUtilSuopan()
    }


    /**
     * Pending sticky events are removed each time the dialog starts, and the height is set to the
     * full usable screen height.
     */
    override fun onStart() {
        super.onStart()
        //清除所有粘性事件
        EventBusUtil.removeAllSticky()
        //设置dialog的高度等于可用屏幕的高度
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    private fun initData() {
        requestData()
    }

    /**
     * Shows the empty-layout loading state, then reloads the configuration through the same
     * guarded path.
     */
    override fun retry() {
        //请求接口
        showEmptyLoading()
        requestData()
    }

    //全服通告
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        // Notices that arrive before the root layout exists are dropped.
        if (!isInitRoot()) {
            return
        }
        val bean = AppUtil.getWebSocketBean(event.message)
        bean?.data?.also { data ->
            if (data.pushType == 16) {//转盘幸运奖励通告
                // Type 16 carries one gift. The trailing separator is evaluated while name is
                // still empty, so it is always blank. A gift named A with num 0 gives "AX1",
                // because the count is raised to at least 1.
                var name = ""
                val detail = data.details
                mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE//中奖提示
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.VISIBLE//全服通告

                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatImageView.setCircleImageUrl(detail.sendUserInfo.headIcon, R.drawable.morentouxiang)
                if (detail.giftInfo != null) {
                    val gift = detail.giftInfo
                    name += "${gift.name ?: ""}X${Math.max(1, gift.num)}${if (name.isEmpty()) {
                        ""
                    } else {
                        " "
                    }}"
                }
                val nameStr = "恭喜${detail.sendUserInfo.nickname}通过转盘获得幸运奖励： $name"
                // The gift text is highlighted first; that styled text is then passed back in to
                // highlight the nickname, so both use color_f2e00.
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusTrue = false
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text = AppUtil.putStrSearch(mContext, name, nameStr, R.color.color_f2e00)
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text = (AppUtil.putStrSearch(
                    mContext, detail.sendUserInfo.nickname, mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text, R.color.color_f2e00))

                // Banner timing: one second after it appears, isFocusTrue and focus are switched
                // on; ten seconds after that they are switched off and the banner is hidden, about
                // eleven seconds in all. Each step checks that the fragment is still attached.
                executorObjInstanceMarquee?.delayInvoke(mContext, 1000L, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        if (activity == null || !isAdded) {
                            return
                        }
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusTrue = true
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                        executorObjInstanceMarquee?.delayInvoke(mContext, 10000L, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                if (activity == null || !isAdded) {
                                    return
                                }
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusTrue = false
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                                mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE//中奖提示
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE//全服通告
                            }
                        })
                    }
                })
            } else if (data.pushType == 17) {//转盘奖励通告
                // Type 17 carries a list of gifts, handled the same way as type 16 apart from how
                // the name is built.
                val detail = data.details
                mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE//中奖提示
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.VISIBLE//全服通告
                val headImg: ImageView = mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatImageView// 头像
                headImg.setCircleImageUrl(detail.sendUserInfo.headIcon, R.drawable.morentouxiang)

                // 礼物信息
                var name = ""
                // Gifts are joined with single spaces and no trailing space. For example, A with
                // num 2 and B with num 0 give "AX2 BX1".
                if (detail.giftInfoList != null && detail.giftInfoList.isNotEmpty()) {
                    val giftInfoList = detail.giftInfoList
                    val giftNameArr = arrayOfNulls<StringBuilder>(giftInfoList.size)
                    for (i in giftInfoList.indices) {
                        val gift = giftInfoList[i]
                        giftNameArr[i] = StringBuilder(gift.name ?: "")
                        giftNameArr[i]?.append("X")
                        giftNameArr[i]?.append(Math.max(1, gift.num))
                        name += "${giftNameArr[i]}${if (i == giftInfoList.size - 1) {
                            ""
                        } else {
                            " "
                        }}"
                    }
                }

                val nameStr = detail.sendUserInfo.nickname + "通过转盘获得奖励：" + " " + name
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusTrue = false
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text = (AppUtil.putStrSearch(mContext, name, nameStr, R.color.color_f2e00))
                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text = (AppUtil.putStrSearch(
                    mContext, detail.sendUserInfo.nickname, mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text, R.color.color_f2e00))

                executorObjInstanceMarquee?.delayInvoke(mContext, 1000L, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        if (activity == null || !isAdded) {
                            return
                        }
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusTrue = true
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                        executorObjInstanceMarquee?.delayInvoke(mContext, 10000L, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                if (activity == null || !isAdded) {
                                    return
                                }
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusTrue = false
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                                mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE//中奖提示
                                mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE//全服通告
                            }
                        })
                    }
                })
            } else if (data.pushType == 21) {//刷新转盘配置
                // Type 21 reloads the configuration, subject to the same busy and in-flight guards
                // as any other request.
                requestData()
            }
        }
    }


    /**
     * Seconds left on the wheel lock. initViewData sets it from the lock end time, and each
     * countdown tick lowers it by one.
     */
    private var timeSuopan = 180//锁盘的时间
    private var timerUtilTimeSuopan: TimerUtil? = null
    private val requestTimeDelayDurationSuopan = 1000L
    private val requestTimePeriodDurationSuopan = 1000L//刷新时间间隔//1秒

    /**
     * 锁盘的轮询调度器
     */
    private fun initTimeUtilSuopan() {
        // The countdown ticks every second after a one-second delay. When it reaches zero or below
        // it stops, clamps the value to 0 so the label never shows a negative time, and requests
        // fresh config to learn the new lock state.
        timerUtilTimeSuopan = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (!isInitRoot()) {
                    return
                }
                timeSuopan--
                if (timeSuopan <= 0) {
                    cancelTimeUtilSuopan()
                    timeSuopan = 0
                    requestData()
                }
                mView.findViewById<TextViewApp>(R.id.time_tip_text_suopan).text = (FormatTimeUtil.formatTimeMinuteAndSecond(timeSuopan))
            }

        })
    }

    /**
     * 取消
     */
    private fun cancelTimeUtilSuopan() {
        timerUtilTimeSuopan?.cancelTime()
    }

    /**
     * 开始活动
     */
    private fun startTimeUtilSuopan() {
        cancelTimeUtilSuopan()
        timerUtilTimeSuopan?.startTimer(mContext, requestTimeDelayDurationSuopan, requestTimePeriodDurationSuopan)
    }


    /**
     * Config poll: first request after 1 s, then every second. The busy and in-flight guards in
     * requestData absorb ticks that overlap a pending request.
     */
    private var timerUtilTimeRequest: TimerUtil? = null
    private val requestTimeDelayDurationRequest = 1000L//1秒
    private val requestTimePeriodDurationRequest = 1000L//刷新时间间隔//1秒

    /**
     * 配置的轮询调度器
     */
    private fun initTimeUtilRequest() {
        timerUtilTimeRequest = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                requestData()
            }

        })
    }

    /**
     * 开始活动
     */
    fun startTimeUtilRequest() {
        cancelTimeUtilRequest()
        timerUtilTimeRequest?.startTimer(mContext, requestTimeDelayDurationRequest, requestTimePeriodDurationRequest)
    }

    /**
     * 取消
     */
    private fun cancelTimeUtilRequest() {
        timerUtilTimeRequest?.cancelTime()
    }

    /**
     * Lets onResume skip the first resume, because initViewData already starts polling after the
     * first load.
     */
    private var isFirstResume = true

    /**
     * Later resumes restart the poll that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            startTimeUtilRequest()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        cancelTimeUtilRequest()
    }

    /**
     * Builds the wheel grid over the shared mList, which initViewData later fills to exactly
     * twelve beans.
     */
    private fun initGiftRecyclerAdapter(mRecyclerView: RecyclerView, mList: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val dp8 = AppUtil.dp2px(8f)
        // Adds 8 dp padding on every side; clipToPadding false lets items draw into that padding.
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(dp8, dp8, dp8, dp8)
        val mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_choujiang_item_list, mList) {
            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val bean = mList[position]
                    val view = mHolder.itemView
                    view.findViewById<LinearLayout>(R.id.gift_layout).isSelected = bean.isSelectBase
                    val lp = view.findViewById<LinearLayout>(R.id.gift_layout).layoutParams
                    if (lp is FrameLayout.LayoutParams) {
                        // Cells 5 and 7 form the ring's right column, so they hug the right edge;
                        // all other cells, including 4 and 6 on the left, hug the left.
                        if (position == 5 || position == 7) {
                            lp.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                        } else {
                            lp.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        }
                        view.findViewById<LinearLayout>(R.id.gift_layout).layoutParams = lp
                    }
                    // Beans without a url are the padding placeholders added in initViewData;
                    // their image, name and price are hidden and reset to empty values.
                    if (bean.url.isNullOrEmpty()) {
                        view.findViewById<ImageView>(R.id.img_gift).visibility = View.INVISIBLE
                        view.findViewById<TextViewApp>(R.id.gift_name).visibility = View.INVISIBLE
                        view.findViewById<TextViewApp>(R.id.gift_price).visibility = View.INVISIBLE

                        view.findViewById<ImageView>(R.id.img_gift).setImageURL(0, 0)
                        view.findViewById<TextViewApp>(R.id.gift_name).text = ("")
                        view.findViewById<TextViewApp>(R.id.gift_price).text = (AppUtil.formatPrice(0.0))
                    } else {
                        view.findViewById<ImageView>(R.id.img_gift).visibility = View.VISIBLE
                        view.findViewById<TextViewApp>(R.id.gift_name).visibility = View.VISIBLE
                        view.findViewById<TextViewApp>(R.id.gift_price).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.img_gift).setImageURL(bean.url, 0)
                        view.findViewById<TextViewApp>(R.id.gift_name).text = (bean.name)
                        view.findViewById<TextViewApp>(R.id.gift_price).text = (AppUtil.formatPrice(bean.price))
                    }

                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {

            }
        })
        // Four columns. Positions 4 to 7 take two spans each, giving rows of 0–3, 4–5, 6–7 and
        // 8–11; the spinner's ring follows this shape.
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 4 || position == 5 || position == 6 || position == 7) {
                    2
                } else {
                    1
                }
            }
        }
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.addItemDecoration(HorizontalScrollBarDecoration())
        // 减少闪烁
        val animator = mRecyclerView.itemAnimator
        animator?.changeDuration = 0
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    /**
     * Skipped while a draw is in progress or a config request is still pending. Otherwise it marks
     * a request as in flight and fetches the wheel config.
     */
    private fun requestData() {
        if (isChoujiangzhong) {
            return
        }
        if (isRequestConfig) {
            return
        }
        isRequestConfig = true
        //获取抽奖配置参数
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getChoujiangConfig(), mContext, this, MyHttpObserverGiftKind(mContext, this))
    }

    /**
     * Holds the activity and fragment only through weak references, and does nothing when either
     * one has been collected.
     */
    private class MyHttpObserverGiftKind(mContext: BaseActivity, mFragment: ChoujiangDialogFragment) : HttpObserver<GiftListInfoBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference<BaseActivity>(mContext)
        val weakReferenceFragment: WeakReference<ChoujiangDialogFragment> = WeakReference<ChoujiangDialogFragment>(mFragment)
        override fun next(t: BaseResponse<GiftListInfoBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                val info = t.data
                // Null data shows a no-data toast and closes the dialog; otherwise the views are
                // filled from the response.
                info?.let { mFragment.initViewData(it) } ?: run {
                    mActivity.showToastCenterText("暂无数据")
                    mFragment.dismiss()
                }
                // Clears the fragment's subscriptions when AppUtilJava reports total memory above
                // 200 and free memory below 50.
                if (AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                    mFragment.subscription.clear()
                }
                mFragment.isRequestConfig = false
            }

        }

        /**
         * Any config failure shows the error text and closes the dialog. There is no retry from
         * here.
         */
        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                mFragment.isRequestConfig = false
                mActivity.showToast(errorInfo)
                mFragment.dismiss()
            }
        }

    }

    /**
     * Polling starts on every successful load; startTimeUtilRequest cancels the running schedule
     * first, so repeated loads never run two polls.
     */
    private fun initViewData(info: GiftListInfoBean) {
        //开始定时器
        startTimeUtilRequest()
        var bigGift: GiftListInfoBean.GiftListBean? = null
        // The walk runs backwards, so removeAt does not shift indices not yet visited. Every lucky
        // gift is removed from the grid list, and bigGift ends up as the one with the lowest
        // original index.
        for (i in info.giftList.size - 1 downTo 0) {
            if (info.giftList[i].isLuckGift != 0) {
                bigGift = info.giftList.removeAt(i)
            }
        }
        mList.clear()
        mList.addAll(info.giftList)
        // Forces exactly twelve cells to match the ring: 9 gifts get 3 empty placeholders, and 15
        // gifts lose the entries at indices 14, 13 and 12.
        if (mList.size < 12) {
            for (i in 0 until 12 - mList.size) {
                mList.add(GiftListInfoBean.GiftListBean())
            }
        } else if (mList.size > 12) {
            for (i in mList.size - 1 downTo 12) {
                mList.removeAt(i)
            }
        }
        mAdapter?.notifyDataSetChanged()

        // The top banner shows the lucky gift when there is one; otherwise it is hidden and reset
        // to empty values.
        if (bigGift != null) {//大礼物
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).setImageURL(bigGift.url, 0)
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).text = (bigGift.name)
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).text = (AppUtil.formatPrice(bigGift.price))
        } else {//大礼物
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).setImageURL(0, 0)
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).text = ""
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).text = (AppUtil.formatPrice(0.0))
        }
        // With a lock holder present, the holder is shown and the countdown restarts from the
        // remaining time. Without one, the lock views are hidden and the countdown stops.
        if (info.lockLuckInfo != null) {
            mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility = View.VISIBLE//锁盘提示布局
            mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility = View.VISIBLE//锁盘提示布局
            mView.findViewById<TextViewApp>(R.id.name_text_suopan).text = ("当前锁盘玩家：" + info.lockLuckInfo.nickname)
            mView.findViewById<CircleImageView>(R.id.header_icon_img_suopan).setCircleImageUrl(info.lockLuckInfo.headIcon)
            // Milliseconds to the lock end divided by 1000 gives whole seconds. An end time 90,500
            // ms away gives 90; a past end time gives a negative value, which the first tick
            // clamps to 0.
            timeSuopan = ((info.lockLuckInfo.endTime.timToLong() - System.currentTimeMillis()) / 1000).toInt()
            mView.findViewById<TextViewApp>(R.id.time_tip_text_suopan).text = (FormatTimeUtil.formatTimeMinuteAndSecond(timeSuopan))
            startTimeUtilSuopan()
        } else {
            mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility = View.INVISIBLE//锁盘提示布局
            mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility = View.INVISIBLE//锁盘提示布局
            cancelTimeUtilSuopan()
        }

        // Shows current lock points over the required lock points, each formatted by
        // AppUtil.formatPrice.
        mView.findViewById<TextViewApp>(R.id.suopan_jifen_tip_text).text = ("锁盘积分值：" + AppUtil.formatPrice(info.currentLockPoints) + "/" + AppUtil.formatPrice(info.lockPoints))

        //抽奖1次
        mView.findViewById<TextViewApp>(R.id.choujiang_text_1).text = ("抽1次")
        // Each draw button shows its fixed count and its price from the config, followed by the
        // coin unit.
        mView.findViewById<TextViewApp>(R.id.choujiang_price_1).text = (AppUtil.formatPrice(info.turntable1Price) + "金币")
        //抽奖10次
        mView.findViewById<TextViewApp>(R.id.choujiang_text_10).text = ("抽10次")
        mView.findViewById<TextViewApp>(R.id.choujiang_price_10).text = (AppUtil.formatPrice(info.turntable10Price) + "金币")
        //抽奖100次
        mView.findViewById<TextViewApp>(R.id.choujiang_text_100).text = ("抽100次")
        mView.findViewById<TextViewApp>(R.id.choujiang_price_100).text = (AppUtil.formatPrice(info.turntable100Price) + "金币")

        //最后，执行下一条
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }
}
