/*
 * Runs a timed planet round inside a chat-room dialog. It loads three server configs: round
 * timing, per-planet multiples and stakes, and the user's hammer stock and price. Three TimerUtil
 * instances drive the screen: a one-second poll of the timing config, a one-second countdown that
 * re-requests timing when it reaches zero, and a three-second auto-hide for the round-result
 * panel. EventBus subscribers feed in WebSocket pushes (round results, and a marquee about another
 * user's win) and payment events, which re-request all configs. Each request has its own in-flight
 * flag, so a trigger that overlaps a pending request is skipped, and onDestroyAct cancels every
 * timer and the marquee executor.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.websocket.WebSocketAllEvent

/**
 * Build instances through newInstance so that chatRoomId and isCancel travel in the arguments
 * bundle and are read back in onCreate.
 */
class XingjiChuanyueDialogFragment : BaseDialogFragment() {
    //返回当前dialog根布局
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    //房间id
    private var chatRoomId: Int = 0

    //请求标志
    private var requestNum = 0
    /**
     * In-flight flags, one per request. Each is set to true when its request starts and cleared in
     * that request's callbacks; while it is true, the matching request method returns at once.
     * requestNum counts successful timing responses and is never reset.
     */
    private var isRequestConfig = false
    private var isRequestXingqiuConfig = false
    private var isRequestChuiziConfig = false

    //跑马灯
    private var executorObjInstanceMarquee: ExecutorObjInstance? = null

    //定时器
    private var timerUtilTimeAuto: TimerUtil? = null
    /**
     * The countdown timer ticks the round's remaining seconds, and the request timer polls the
     * timing config every second.
     */
    private var timerUtilTimeDaojishi: TimerUtil? = null
    private var timerUtilTimeRequest: TimerUtil? = null

    //dialog是否可以点击空白处关闭
    private var isCancel = true

    companion object {
        //isCancel 是否可以点击空白处关闭  true允许   false禁止
        //chatRoomId 房间id
        fun newInstance(chatRoomId:Int, isCancel:Boolean = true): XingjiChuanyueDialogFragment {
            val bundle = Bundle()
            // These keys must match the ones read in onCreate, or the defaults (room 0,
            // cancellable) are used.
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putBoolean("isCancel", isCancel)

            val fragment = XingjiChuanyueDialogFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    //获取传递过来的参数
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取传递过来的参数
        val arguments = arguments
        // With no arguments, the field defaults stay: chatRoomId 0 and isCancel true.
        if (arguments != null) {
            //是否可取消
            isCancel = arguments.getBoolean("isCancel")
            //房间id
            chatRoomId = arguments.getInt("chatRoomId")
        }
    }

    //dialog选中或者不选中都会回调
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips all work until the base class reports the view as initialised. After that, layout
        // and data are set up only on becoming visible while the root is not yet initialised, so
        // repeated visibility changes do not reload.
        if(!this.isInitView()){
            return
        }

        if(isVisibleToUser){
            if(!this.isInitRoot()){
                //2 处理布局
                initRootLayout()
                //3 请求数据
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout and data setup run after the base call, and the dialog returns mView rather
        // than the base result.
        super.onCreateView(inflater, container, savedInstanceState)
        //2 处理布局
        initRootLayout()
        //3 请求数据
        initData()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Sticky EventBus events are cleared on every start, then the window is sized to the real
        // full-screen content height.
        EventBusUtil.removeAllSticky()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    @SuppressLint("CutPasteId")
    //1 初始化全局view
    override fun initView(mView: View) {
        // All three timers are created here. The start and cancel helpers use safe calls, so any
        // call made before this point does nothing.
        executorObjInstanceMarquee = ExecutorObjInstance()
        initTimeUtilRequest()
        initTimeUtilDaojishi()
        initTimeUtilAuto()

        //是否可点击空白处取消
        dialog?.setCanceledOnTouchOutside(isCancel)
        //是否可点击返回键取消
        dialog?.setOnKeyListener{ _, keyCode, _ ->  keyCode == KeyEvent.KEYCODE_BACK && !isCancel}

        //中奖提示组件
        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility =
                View.INVISIBLE

        //小锤子浮动组件
        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).visibility =
                View.INVISIBLE

        //点击区域
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 处理触摸事件
                if(isCancel){
                    // A touch-down on the open area closes the dialog only when isCancel is true.
                    dismiss()
                }
            }
            // Returning false leaves the touch unconsumed, so other handlers still receive it.
            false
        }

        //吃掉点击事件
        mView.findViewById<FrameLayout>(R.id.content_root_layout).setOnClickListener {
        }
        //吃掉点击事件
        mView.findViewById<FrameLayout>(R.id.content_root_layout_top).setOnClickListener {
        }

        //默认进入的时候隐藏
        mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.GONE


        //我抽到的奖励
        mView.findViewById<ImageView>(R.id.wochoudaode_text).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                // isFastClick drops rapid repeat taps so the same child dialog is not shown twice.
                return@setOnClickListener
            }

            // Child dialogs are shown on the activity's fragment manager, tagged with their class
            // name.
            val dialog = ChuanyueJiluDialogFragment.newInstance()
            dialog.show(mContext.supportFragmentManager,ChuanyueJiluDialogFragment::class.java.name)
        }


        //穿越规则
        mView.findViewById<ImageView>(R.id.huodong_guize_text_cj).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = ChuanyueGuizeTipDialogFragment.newInstance()
            dialog.show(mContext.supportFragmentManager,ChuanyueGuizeTipDialogFragment::class.java.name)
        }

        //穿越购买记录
        mView.findViewById<ImageView>(R.id.chaunyue_goumaijilu).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = GoumaiJiluDialogFragment.newInstance()
            dialog.show(mContext.supportFragmentManager,GoumaiJiluDialogFragment::class.java.name)
        }

        //购买小锤子
        mView.findViewById<FrameLayout>(R.id.chuizi_num_tip_text_layout).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = ChuanyueGoumaiDialogFragment.newInstance()
            dialog.show(mContext.supportFragmentManager,ChuanyueGoumaiDialogFragment::class.java.name)
        }
        //购买小锤子
        mView.findViewById<ImageView>(R.id.chuanyue_goumai_chuizi_text).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = ChuanyueGoumaiDialogFragment.newInstance()
            dialog.show(mContext.supportFragmentManager,ChuanyueGoumaiDialogFragment::class.java.name)
        }

        //礼物兑换
        mView.findViewById<ImageView>(R.id.chuanyue_liwu_duihuan_img).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = LiwuDuihuanDialogFragment.newInstance()
            dialog.show(mContext.supportFragmentManager,LiwuDuihuanDialogFragment::class.java.name)
        }

        //金星
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_jinxing_parent).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Planet codes 1 to 5 are the same codes used in initViewDataXingqiu and in the
            // round-result name mapping: 1 金星, 2 木星, 3 水星, 4 火星, 5 土星.
            openShiyongDialog(1)
        }

        //木星
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_muxing_parent).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(2)
        }

        //水星
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_shuixing_parent).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(3)
        }

        //火星
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_huoxing_parent).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(4)
        }

        //土星
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_tuxing_parent).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(5)
        }
    }

    //打开投入dialog
    private fun openShiyongDialog(shiyongType:Int){
        // The stake dialog receives the room id and the tapped planet's code.
        val dialog = ChuanyueTouruDialogFragment.newInstance(chatRoomId,shiyongType)
        dialog.show(mContext.supportFragmentManager,ChuanyueTouruDialogFragment::class.java.name)
    }

    //自动关闭结果通知组件
    private var timeAuto = 3
    /**
     * timeAuto is reset to 3 each time a result is shown, and the first tick arrives one second
     * after start.
     */
    private val requestTimeDelayDurationAuto: Long = 1000 // 延迟1秒
    private val requestTimePeriodDurationAuto: Long = 1000 // 每隔1秒重复一次
    //自动关闭结果通知组件定时器
    private fun initTimeUtilAuto(){
        timerUtilTimeAuto = TimerUtil(object : TimerUtil.TimerListener{
            override fun periodTime() {
                if(!isInitRoot()){
                    return
                }
                // Trace: 3 becomes 2, then 1, then 0. At 0 the timer stops and the panel hides, so
                // the panel closes about three seconds after it appears. The label shows 2s, 1s
                // and then 0s.
                timeAuto -= 1

                //超过自动关闭时间 就取消定时器
                if(timeAuto <= 0){
                    // The timer is cancelled before the clamp, so later ticks cannot push the
                    // value below zero.
                    cancelTimeUtilAuto()
                    timeAuto = 0

                    //隐藏结果组件
                    mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.GONE
                }

                //显示文字
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_next).text = "${timeAuto}s开启下一场"
            }
        })
    }

    //开启定时器
    private fun startTimeUtilAuto(){
        //防止重复开启
        cancelTimeUtilAuto()

        // mContext is cast to Activity here, so it must be one. The same cast appears in every
        // timer start and delayed call.
        timerUtilTimeAuto?.startTimer((mContext as Activity),
            requestTimeDelayDurationAuto,
            requestTimePeriodDurationAuto
        )
    }

    //关闭定时器
    private fun cancelTimeUtilAuto(){
        timerUtilTimeAuto?.cancelTime()
    }

    //展示倒计时结果
    private fun initViewDataJieguo(info : ChatInfoBean){
        //显示结果组件
        mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.VISIBLE

        //是否中奖
        var isZhongjiang = false
        // Stays 0 and false unless the current user appears in prizeLotteryList.
        var zhongjiangNum = 0

        //兼容处理null
        if(info.drawLotteryPlanet == null || info.drawLotteryPlanet.isEmpty()){
            //文字描述
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text).text = "金星上发现大量宝藏"

            //星球图标
            mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img_xingqiu).setImageResource(R.drawable.default_placeholder)
        }else{
            var xingqiuText = ""

            // Reads the first planet code; the non-empty check above guarantees that index 0
            // exists.
            val drawLotteryPlanet = info.drawLotteryPlanet.get(0)
            if(drawLotteryPlanet != null){
                if(drawLotteryPlanet == 1 ){
                }else if(drawLotteryPlanet == 2){
                }else if(drawLotteryPlanet == 3){
                }else if(drawLotteryPlanet == 4){
                }else if(drawLotteryPlanet == 5){
                }else{}
            }

            //循环拼接
            for(xingqiuNum in info.drawLotteryPlanet){
                // Codes outside 1 to 5 fall back to 金星. Example: [2, 4] yields "木星,火星", then
                // "木星,火星上发现大量宝藏".
                var curXing = "金星"
                if(xingqiuNum == 1 ){
                    curXing = "金星"
                }else if(xingqiuNum == 2){
                    curXing = "木星"
                }else if(xingqiuNum == 3){
                    curXing = "水星"
                }else if(xingqiuNum == 4){
                    curXing = "火星"
                }else if(xingqiuNum == 5){
                    curXing = "土星"
                }else{}

                //相互拼接
                if(xingqiuText.isEmpty()){
                    xingqiuText = curXing
                }else{
                    xingqiuText = xingqiuText + "," + curXing
                }
            }

            //星球图标
            mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img_xingqiu).setImageResource(R.drawable.default_placeholder)
            //文字
            if(xingqiuText.isEmpty()){
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text).text = "金星上发现大量宝藏"
            }else{
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text).text =
                    "${xingqiuText}上发现大量宝藏"
            }
        }

        //兼容处理null
        if(info.prizeLotteryList == null || info.prizeLotteryList.isEmpty()){
            //本轮0人探险成功
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_num).text = "本轮0人探险成功"
        }else{
            //本轮${info.prizeLotteryList.size}人探险成功
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_num).text =
                    "本轮${info.prizeLotteryList.size}人探险成功"

            //查找当前用户的结果
            for(i in 0 until info.prizeLotteryList.size){
                // Compares each winner's userId with the logged-in user's id; the first match
                // supplies the hammer count and ends the loop.
                val itemMiddle = info.prizeLotteryList[i]
                if(itemMiddle.userId == getUserId(mContext)){
                    zhongjiangNum = itemMiddle.getHammerCount
                    isZhongjiang = true
                    break
                }
            }
        }

        //自动关闭时间
        timeAuto = 3
        //下一场提示
        mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_next).text = "${timeAuto}s开启下一场"
        //开启定时器
        startTimeUtilAuto()
        //点击下一场
        mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_next).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            //停止定时器
            cancelTimeUtilAuto()
            //隐藏结果组件
            mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.GONE
        }

        // The hammer line is shown only for the current user's win; otherwise it is hidden and
        // only the icon is reset.
        if(isZhongjiang){
            //恭喜获得了小锤子
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_chuizi).visibility = View.VISIBLE
            //锤子图标
            mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img).setImageResource(R.drawable.default_placeholder)
            //设置文字
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_chuizi).text = "恭喜获得${zhongjiangNum}个锤子"
        }else{
            //没有中奖
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_chuizi).visibility = View.GONE
            //锤子图标
            mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img).setImageResource(R.drawable.default_placeholder)
        }
    }

    //关闭资源
    override fun onDestroyAct() {
        //跑马灯
        executorObjInstanceMarquee?.destroy()
        // Every timer and the marquee executor are stopped so that no tick or delayed callback
        // touches the view after teardown.
        cancelTimeUtilRequest()
        cancelTimeUtilDaojishi()
        cancelTimeUtilAuto()
    }

    //请求数据
    private fun initData() {
        // The three requests are independent and each is guarded by its own flag, so calling this
        // while one is pending only starts the others.
        requestData()
        requestXingqiuPeizhi()
        requestChuiziPeizhi()
    }

    //点了重试 会走该方法
    override fun retry() {
        // The loading state is shown first; any request still in flight is skipped by its flag
        // rather than sent twice.
        showEmptyLoading()
        requestData()
        requestXingqiuPeizhi()
        requestChuiziPeizhi()
    }


    //此方法是监听socket返回的值
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        // Pushes that arrive before the root is initialised are dropped, because the handlers
        // below read views from mView.
        if(!isInitRoot()){
            return
        }

        //解析socket消息
        val baseBean = AppUtil.getWebSocketBean(event!!.message)
        // A message that parses to no bean or has no data is ignored.
        val jpushBean = baseBean?.data
        if(jpushBean != null){
            // Push type 22 carries a finished round and opens the result panel. Type 23 carries
            // one user's hammer win for the floating marquee. Every other type is ignored.
            if(jpushBean!!.pushType == 22){
                //局数结束通知
                val chatCount = jpushBean.details
                initViewDataJieguo(chatCount)
            }else if(jpushBean!!.pushType == 23){
                //通知 小锤子浮动图标
                val userInfoBeanLaba = jpushBean?.details
                //中奖提示组件
                mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                //小锤子浮动组件
                mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).visibility = View.VISIBLE

                //设置头像
                (mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatImageView as ImageView)
                    .setCircleImageUrl(userInfoBeanLaba!!.userInfo.headIcon, R.drawable.morentouxiang)

                // Builds the marquee text from the winner's nickname and hammer count; the avatar
                // above uses the default image as its placeholder.
                val textMsg = "恭喜" + userInfoBeanLaba.userInfo.nickname + "从星际穿越获得" + userInfoBeanLaba.getHammerCount + "个锤子"

                // Marquee sequence: focus off while the text is replaced. After one second focus
                // is switched on and requested so the text scrolls. Ten seconds later focus is
                // switched off and both the tip and the float are hidden. Each delayed step first
                // checks that the fragment is still attached.
                mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false);
                mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.text = textMsg
                executorObjInstanceMarquee?.delayInvoke((mContext as Activity), 1000,object : ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        if(activity != null && isAdded){
                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(true);

                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusable(true)
                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusableInTouchMode(true)
                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

                            executorObjInstanceMarquee?.delayInvoke((mContext as Activity), 10000,object : ExecutorObj.DelayCallBack{
                                override fun callBack() {
                                    if(activity != null && isAdded){
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false);

                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusable(true)
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusableInTouchMode(true)
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

                                        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).visibility =
                                            View.INVISIBLE
                                    }
                                }
                            })
                        }
                    }
                })
            }
        }
    }


    //监听支付事件 重新请求数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent){
        if(!isInitRoot()){
            return
        }

        // After a payment, all three configs are reloaded so that stakes and hammer stock reflect
        // the purchase.
        requestData()
        requestXingqiuPeizhi()
        requestChuiziPeizhi()
    }

    //倒计时 星际穿越
    private var timeDaojishi = 600
    /**
     * timeDaojishi holds the remaining seconds of the current round; initViewData overwrites it
     * from the server.
     */
    private val requestTimeDelayDurationDaojishi: Long = 1000 // 延迟1秒
    private val requestTimePeriodDurationDaojishi: Long = 1000 // 每隔1秒重复一次
    //定时器
    private fun initTimeUtilDaojishi(){
        timerUtilTimeDaojishi = TimerUtil(object : TimerUtil.TimerListener{
            override fun periodTime() {
                if(!isInitRoot()){
                    return
                }
                // Trace: at 2 the label drops to 1, then to 0. At 0 the countdown stops and the
                // timing config is requested again. Its success path runs initViewData, which
                // loads the new remaining time and restarts the countdown.
                timeDaojishi--


                //倒计时结束 取消定时器并重新请求
                if(timeDaojishi <= 0){
                    cancelTimeUtilDaojishi()
                    timeDaojishi = 0

                    requestData()
                }

                // Math.max keeps the formatted time from going negative even when the server sent
                // a negative value.
                mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "星际穿越结束时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(Math.max(timeDaojishi,0))}"
            }
        })
    }

    //开启定时器
    private fun startTimeUtilDaojishi(){
        //防止重复开启
        cancelTimeUtilDaojishi()

        timerUtilTimeDaojishi?.startTimer((mContext as Activity),
            requestTimeDelayDurationDaojishi,
            requestTimePeriodDurationDaojishi
        )
    }

    //关闭定时器
    private fun cancelTimeUtilDaojishi(){
        timerUtilTimeDaojishi?.cancelTime()
    }


    //定时请求接口
    private val requestTimeDelayDurationRequest: Long = 1000 // 延迟1秒
    private val requestTimePeriodDurationRequest: Long = 1000 // 每隔1秒重复一次
    //定时器
    private fun initTimeUtilRequest(){
        timerUtilTimeRequest = TimerUtil(object : TimerUtil.TimerListener{
            override fun periodTime() {
                // The poll has no lifecycle check of its own. Because requestData honours
                // isRequestConfig, at most one timing request is in flight; onPause cancels this
                // timer and onResume restarts it.
                requestData()
            }
        })
    }

    //开启定时器
    private fun startTimeUtilRequest(){
        //防止重复开启
        cancelTimeUtilRequest()

        timerUtilTimeRequest?.startTimer((mContext as Activity),
            requestTimeDelayDurationRequest,
            requestTimePeriodDurationRequest
        )
    }

    //关闭定时器
    private fun cancelTimeUtilRequest(){
        timerUtilTimeRequest?.cancelTime()
    }

    //返回前台重新开启定时请求 第一次不开启
    private var isFirstResume = true
    /**
     * The first resume is skipped because polling first starts in initViewData after the initial
     * timing response. Later resumes restart the polling that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }

        //重新开启定时请求
        if(!isFirstResume){
            startTimeUtilRequest()
        }

        isFirstResume = false
    }

    //切换后台定时停止请求
    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
            return
        }

        //切换后台定时停止请求
        cancelTimeUtilRequest()
    }

    //请求网络
    private fun requestData(){
        // While a timing request is pending, polls, countdown expiries and payment events all
        // return here.
        if(isRequestConfig){
            return
        }
        isRequestConfig = true
        val observableWeb = BaseRequestUtil.getHttpApi().getXingjiChuanyueTimeConfig()
        // The response is handled by a nested observer that holds only weak references, so a
        // pending request does not keep the activity or fragment alive.
        BaseRequestUtil.requestApiEntity(
            observableWeb,
            mContext,
            this,
            MyHttpObserverGiftKind(
                mContext,
                this
            )
        )
    }

    //静态内部类增加弱引用 防止内存泄漏
    private class MyHttpObserverGiftKind(mContext: BaseActivity, mFragment: XingjiChuanyueDialogFragment):
        HttpObserver<KindInfoBean>(mContext) {
        //对activity弱引用
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        //对fragment弱引用
        val weakReferenceFragment: WeakReference<XingjiChuanyueDialogFragment> = WeakReference(mFragment)
        //成功回调
        override fun next(t: BaseResponse<KindInfoBean>) {
            // If either reference has been cleared, the callback does nothing at all.
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(mActivity != null && mFragment != null){
                val data = t.data
                if(data != null){
                    // A response without data shows a toast and closes the dialog instead of
                    // updating it.
                    mFragment.initViewData(data)
                }else{
                    mActivity.showToastCenterText("暂无星际穿越数据")
                    mFragment.dismiss()
                }
                // Counts every successful timing response since the fragment was created.
                mFragment.requestNum += 1

                //防止多次请求 引起内存溢出
                if(!mFragment.isRequestChuiziConfig
                    && !mFragment.isRequestXingqiuConfig
                    && mFragment.requestNum >= 3
                    && AppUtilJava.getTotalMemory() > 200.0f
                    && AppUtilJava.getFreeMemory() < 50.0f){
                    // Clears the fragment's subscription container when the other two requests are
                    // idle, at least three timing responses have arrived, and the AppUtilJava
                    // memory readings show total above 200 and free below 50. Example: requestNum
                    // 5, total 512, free 40 clears it; free 60 does not.
                    mFragment.subscription.clear()
                }
                // Clearing the flag last lets the next one-second poll send a new request.
                mFragment.isRequestConfig = false
            }
        }
        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if(mActivity != null && mFragment != null){
                // Any failed timing request clears the flag, shows the error, and closes the
                // dialog.
                mFragment.isRequestConfig = false
                //展示错误信息
                mActivity.showToast(errorInfo)
                mFragment.dismiss()
            }
        }
    }

    //请求 星球配置
    private fun requestXingqiuPeizhi(){
        if(isRequestXingqiuConfig){
            return
        }
        isRequestXingqiuConfig = true
        val observableWeb = BaseRequestUtil.getHttpApi().getXingjiChuanyueConfig()
        BaseRequestUtil.requestApiList(
            observableWeb,
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext){
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    // When the fragment is detached, the whole callback is skipped, including the
                    // flag reset.
                    if(activity != null && isAdded){
                        val list = t.data
                        if (list != null) {
                            // A null list leaves the previous planet values on screen; the flag is
                            // cleared either way.
                            initViewDataXingqiu(list)
                        }
                        isRequestXingqiuConfig = false
                    }
                }

                override fun error(errorInfo: String?) {
                    if(activity != null && isAdded){
                        // After the shared error handling, a failed planet config closes the
                        // dialog. A failed hammer config below does not.
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@XingjiChuanyueDialogFragment,
                            errorInfo,
                            null,
                            1
                        )
                        isRequestXingqiuConfig = false
                        dismiss()
                    }
                }
            }
        )
    }

    //请求 小锤子配置
    private fun requestChuiziPeizhi(){
        if(isRequestChuiziConfig){
            return
        }
        isRequestChuiziConfig = true
        val observableWeb = BaseRequestUtil.getHttpApi().getXingjiChuanyueChuiziConfig()
        BaseRequestUtil.requestApiEntity(
            observableWeb,
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext){
                override fun next(t: BaseResponse<KindInfoBean>) {
                    if(activity != null && isAdded){
                        val info = t.data
                        if (info != null) {
                            initViewDataChuizi(info)
                        }
                        isRequestChuiziConfig = false
                    }
                }

                override fun error(errorInfo: String?) {
                    if(activity != null && isAdded){
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@XingjiChuanyueDialogFragment,
                            errorInfo,
                            null,
                            1
                        )
                        isRequestChuiziConfig = false
                    }
                }
            }
        )
    }

    //赋值 星球配置
    private fun initViewDataXingqiu(list : ArrayList<KindInfoBean>){

        // Each entry fills the row whose code matches its type: the multiple is formatted as a
        // price and prefixed with x, and the stake count is suffixed with 个. Unknown types are
        // ignored, and a later duplicate overwrites an earlier one.
        for(liwu in list){
            if(liwu.type == 1){
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_jinxing).text = "x${AppUtil.formatPrice(liwu.multiple)}"
                mView.findViewById<TextViewApp>(R.id.touru_num_text_jinxing).text = "${liwu.underMortgageNum}个"
            }

            if(liwu.type == 2){
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_muxing).text = "x${AppUtil.formatPrice(liwu.multiple)}"
                mView.findViewById<TextViewApp>(R.id.touru_num_text_muxing).text = "${liwu.underMortgageNum}个"
            }

            if(liwu.type == 3){
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_shuixing).text = "x${AppUtil.formatPrice(liwu.multiple)}"
                mView.findViewById<TextViewApp>(R.id.touru_num_text_shuixing).text = "${liwu.underMortgageNum}个"
            }

            if(liwu.type == 4){
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_huoxing).text = "x${AppUtil.formatPrice(liwu.multiple)}"
                mView.findViewById<TextViewApp>(R.id.touru_num_text_huoxing).text = "${liwu.underMortgageNum}个"
            }

            if(liwu.type == 5){
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_tuxing).text = "x${AppUtil.formatPrice(liwu.multiple)}"
                mView.findViewById<TextViewApp>(R.id.touru_num_text_tuxing).text = "${liwu.underMortgageNum}个"
            }
        }

        //请求成功通用处理
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    //赋值 小锤子配置
    private fun initViewDataChuizi(info : KindInfoBean){
        //已存有
        mView.findViewById<TextViewApp>(R.id.chuizi_num_tip_text).text = "${info.buyHammerNum}"

        // Shows the per-round price as the server sent it, without formatting.
        mView.findViewById<TextViewApp>(R.id.chuanyue_price_tip_text).text = "每穿越一次需花费 ${info.planetPrice}"
    }

    //赋值
    private fun initViewData(info : KindInfoBean){
        //开启定时请求
        startTimeUtilRequest()

        // The server value is taken as whole seconds, since the countdown subtracts one per
        // one-second tick; toInt truncates it. Example: 125 shows about two minutes and counts
        // down.
        timeDaojishi = info.currentPlanetTurnExpireTime.toInt()
        if(timeDaojishi <= 0){
            // With no time left and isSettle 0, the countdown still starts. Its first tick takes 0
            // to -1, which triggers another timing request, so the server is asked again each
            // second until a new round or settlement arrives. A nonzero isSettle stops the
            // countdown and shows 结算中, while the one-second poll continues.
            if(info.isSettle == 0){
                mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "星际穿越结束时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(Math.max(timeDaojishi,0))}"
                startTimeUtilDaojishi()
            }else{
                cancelTimeUtilDaojishi()
                mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "结算中"
            }
        }else{
            mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "星际穿越结束时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(Math.max(timeDaojishi,0))}"
            startTimeUtilDaojishi()
        }
    }

    //当前布局
    override fun getLayoutId(): Int {
        // Layout that supplies every view id looked up in this dialog.
        return R.layout.chatroom_fragment_dialog_xingji_chuanyue
    }
}
