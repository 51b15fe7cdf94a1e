/*
 * Shows a chat-room draw dialog: it loads the gold balance and the prices of 1, 10 and 100 draws,
 * sends a draw request when a draw button is tapped, and opens a result dialog with the returned
 * gifts. Data flows from requestData into initViewData. requestChoujiang blocks overlapping draws
 * with isChoujiangzhong and reloads the configuration after each successful draw. WebSocket events
 * on the main thread either trigger that reload or show a floating banner that scrolls a user's
 * rewards for a timed interval. The isCancel argument controls whether the back key and outside
 * touches close the dialog.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_choujiang_mofadan.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.websocket.WebSocketAllEvent

class MofadanDialogFragment :BaseDialogFragment(){

    override fun getEmptyLayout(): View {
        val layout = mView.root_layout
        return layout
    }

    companion object {

        /**
         * Packs the room id and cancel flag into the fragment arguments so that onCreate can read
         * them back after the fragment is recreated; isCancel defaults to true, so callers get a
         * dismissable dialog unless they pass false.
         */
        fun newInstance(chatRoomId:Int,isCancel:Boolean = true): MofadanDialogFragment {

            val fragment =
                    MofadanDialogFragment()

            val args = Bundle()
            args.putInt("chatRoomId", chatRoomId)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read from the arguments in onCreate and sent as a string with every draw request; it stays 0
     * if no arguments were supplied.
     */
    private var chatRoomId: Int = 0
    /**
     * Held so openChongzhiJinbiDialog can tell whether a top-up prompt is already showing; the
     * prompt's onDestroy callback sets it back to null.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    private  var isCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            chatRoomId = it.getInt("chatRoomId")
        }
    }

    /**
     * Handles pager-style visibility: once the view exists but the root layout has not been built,
     * becoming visible builds it and loads the configuration.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }

        if (isVisibleToUser && !isInitRoot()){
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The base class inflates mView first; the root layout and the first configuration request are
     * then set up before the view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_choujiang_mofadan

    /**
     * Schedules the delayed marquee steps of the reward banner; it is created in initView and torn
     * down in onDestroyAct.
     */
    private var executorObjInstanceMarquee: ExecutorObjInstance? = null

    override fun onDestroyAct() {
        executorObjInstanceMarquee?.destroy()
    }

    override fun initView(mView: View) {

        executorObjInstanceMarquee = ExecutorObjInstance()

        // Outside taps close the dialog only when isCancel is true; the key listener below blocks
        // the back key in the same case.
        dialog?.setCanceledOnTouchOutside(isCancel)
        //不可取消时拦截返回键
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (!isCancel && keyCode == KeyEvent.KEYCODE_BACK){
                // Returning true consumes the back key, so a non-cancelable dialog stays open.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        //关闭弹框
        mView.yincang_tip_img.setOnClickListener {
            dismiss()
        }

        mView.close_tip_img.setOnClickListener {
            dismiss()
        }

        //关闭弹框
        mView.view_temp_gift_dialog.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN){
                // Reacts on ACTION_DOWN and returns false, so the touch still reaches other
                // handlers after the dismissal.
                if (isCancel){
                    dismiss()
                }
            }
            return@setOnTouchListener false
        }

        //内容区域内容不关闭弹框
        mView.content_root_layout.setOnClickListener {


        }

        //个人记录
        mView.gerenjilu_img.setOnClickListener {

            // Each button is guarded by AppUtil.isFastClick so that a rapid double tap does not
            // open the same dialog or send the same request twice.
            if (AppUtil.isFastClick()) return@setOnClickListener


            val roomDialog =
                MofadanJiluGerenDialogFragment.newInstance()
            roomDialog.show(
                mContext.supportFragmentManager,
                MofadanJiluGerenDialogFragment::class.java.name
            )

        }
        //全服记录
        mView.quanfujilu_img.setOnClickListener {

            if (AppUtil.isFastClick()) return@setOnClickListener


        }

        // The reward banner and its tip start hidden and only appear when a matching push event
        // arrives in eventInfo.
        mView.zhongjiang_tip_layout.visibility = View.INVISIBLE

        (mView.float_baoxiang_view as FloatBaoxiangViewLayout).visibility = View.INVISIBLE
        //游戏规则
        mView.youxiguize_img.setOnClickListener {

            if (AppUtil.isFastClick()) return@setOnClickListener


            val roomDialog =
                MofadanGuizeDialogFragment.newInstance()
            roomDialog.show(
                mContext.supportFragmentManager,
                MofadanGuizeDialogFragment::class.java.name
            )

        }



        //礼物池
        mView.liwuchi_img.setOnClickListener {

            if (AppUtil.isFastClick()) return@setOnClickListener

        }

        // The three draw buttons differ only in the count they send: 1, 10 or 100.
        mView.choujiang_img_1.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestChoujiang(1)
        }
        mView.choujiang_img_10.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestChoujiang(10)
        }
        mView.choujiang_img_100.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestChoujiang(100)
        }
    }

    /**
     * True while a draw request is in flight; both the success and error callbacks reset it, so a
     * second tap cannot start a parallel draw.
     */
    private var isChoujiangzhong = false

    /**
     * Runs on the main thread, so it can touch views directly; events that arrive before the root
     * layout exists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(logoutEvent: WebSocketAllEvent) {

        if (!isInitRoot()){
            return
        }

        val baseResponse =
                AppUtil.getWebSocketBean(logoutEvent.message)
        val messageInfo = baseResponse?.data

        if (messageInfo != null) {
            val code: Int = messageInfo.pushType
            when (code) {
                // Push type 24 shows the floating banner with the sender's avatar and a text
                // listing every gift they received.
                24 -> {
                    val bean =
                            messageInfo.details

                    mView.zhongjiang_tip_layout.visibility = View.INVISIBLE

                    mView.float_baoxiang_view.visibility = View.VISIBLE

                    val mIvHead = mView.float_baoxiang_view.getFloatImageView() as ImageView
                    mIvHead.setCircleImageUrl(
                            bean!!.sendUserInfo.headIcon,
                            R.drawable.morentouxiang
                    )

                    var str = ""
                    val giftInfoList = bean.giftInfoList
                    if (giftInfoList?.isNotEmpty() == true){
                        for (i in  0 until giftInfoList.size){
                            val bean = giftInfoList[i]
                            val name = bean.name ?: ""
                            // A count below 1 is shown as 1; for gifts named Rose with num 0 and
                            // Car with num 3, str becomes "RoseX1 CarX3".
                            val strNum = "X${Math.max(1,bean.num)}"
                            val url = bean.url
                            str = if (str.isEmpty()){
                                "$name$strNum"
                            } else{
                                "$str $name$strNum"
                            }
                        }
                    }

                    val allStr = bean.sendUserInfo.nickname + "通过梦幻城堡获得奖励："
                    val allContent = "$allStr $str"

                    val mTvContent = mView.float_baoxiang_view.getFloatContentText()
                    mView.float_baoxiang_view.getFloatContentText().setFocusTrue(false)
                    // The gift list is highlighted first and the nickname second; the second call
                    // takes the already styled text, so both highlights are kept.
                    mTvContent.text = AppUtil.putStrSearch(
                        mContext,
                            str,
                            allContent,
                            R.color.color_f2e00
                    )

                    mTvContent.text = AppUtil.putStrSearch(
                            mContext,
                            bean.sendUserInfo.nickname,
                            mTvContent.text, R.color.color_f2e00
                    )

                    // Two chained delays: after 1 s the text gets focus to start scrolling, and 10
                    // s later scrolling stops and the banner hides, so it stays visible for about
                    // 11 s in total.
                    executorObjInstanceMarquee?.delayInvoke(
                            mContext,
                            1000,
                            object : ExecutorObj.DelayCallBack {
                                override fun callBack() {
                                    // Each delayed step checks that the fragment is still attached
                                    // before touching mView, because the dialog may have been
                                    // dismissed while it waited.
                                    if (activity == null || isAdded == false) return
                                    mView.float_baoxiang_view.getFloatContentText().setFocusTrue(true)
                                    mView.float_baoxiang_view.getFloatContentText().isFocusable = true
                                    mView.float_baoxiang_view.getFloatContentText().isFocusableInTouchMode = true
                                    mView.float_baoxiang_view.getFloatContentText().requestFocus()
                                    executorObjInstanceMarquee?.delayInvoke(
                                            mContext,
                                            10000,
                                            object : ExecutorObj.DelayCallBack {
                                                override fun callBack() {
                                                    if (activity == null || isAdded == false) return
                                                    mView.float_baoxiang_view.getFloatContentText().setFocusTrue(false)
                                                    mView.float_baoxiang_view.getFloatContentText().isFocusable = true
                                                    mView.float_baoxiang_view.getFloatContentText().isFocusableInTouchMode = true
                                                    mView.float_baoxiang_view.getFloatContentText().requestFocus()

                                                    mView.zhongjiang_tip_layout.visibility = View.INVISIBLE

                                                    mView.float_baoxiang_view.visibility = View.INVISIBLE
                                                }
                                            })
                                }
                            })
                }

                // Push type 11 only reloads the balance and prices through requestData.
                11 -> {

                    requestData()

                }
            }
        }
    }


    /**
     * Shows the loading indicator and sets the in-flight flag before sending, with both the room
     * id and count as strings.
     */
    private fun requestChoujiang(num :Int){

        if (isChoujiangzhong) return

        showDialogLoading(true)
        isChoujiangzhong = true
        val bodyInfo = BaseRequestBody.ChoujiangInfo()
        bodyInfo.chatRoomId = chatRoomId.toString()
        bodyInfo.num = num.toString()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.choujiang(bodyInfo), mContext, mContext,
            object :
                HttpObserver<GiftListInfoBean>(
                    mContext
                ){

                override fun next(t: BaseResponse<GiftListInfoBean>) {
                    // A response that arrives after the fragment is detached is dropped before any
                    // view is touched.
                    if (activity == null || isAdded == false) return
                    showDialogLoading(false)
                    // Clears the pending request subscriptions when the device reports more than
                    // 200 total and less than 50 free, in the units AppUtilJava returns.
                    if (AppUtilJava.getTotalMemory().toFloat() > 200 && AppUtilJava.getFreeMemory() < 50)
                        subscription.clear()
                    // The balance has changed after a draw, so the configuration is reloaded
                    // before the result dialog opens.
                    requestData()
                    isChoujiangzhong = false

                    val bean = t.data
                    if (bean != null) {
                        val roomDialog =
                            MofadanResultDialogFragment.newInstance(bean)
                        roomDialog.show(
                            mContext.supportFragmentManager,
                            MofadanResultDialogFragment::class.java.name
                        )
                    }


                }


                override fun error(errorInfo: String?) {
                    if (activity == null || isAdded == false) return
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                    isChoujiangzhong = false
                    // Besides the toast, an error message containing 不足 opens the top-up prompt.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")){
                        openChongzhiJinbiDialog()
                    }
                }

            })


    }

    private fun openChongzhiJinbiDialog(){
        // Returns early while a prompt is already on screen, so repeated failed draws do not stack
        // copies of it.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true){
            return
        }
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // Confirming the prompt opens the balance page, the same target as the top-up
                // button in initViewData.
                ViewPagerListActivity.newInstance(
                    mContext, 17, "余额"
                )

            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager,
            ChongzhiTipDialogFragment::class.java.name)
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every start so the dialog fills the full-screen content height even after
        // returning from another screen.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    private fun initData(){
        requestData()
    }

    /**
     * onCreateView already requested data, so the first resume is skipped and only later ones
     * refresh, for example after returning from the balance page.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            return
        }
        if (!isFirstResume){
            requestData()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()){
            return
        }
    }

    /**
     * Fetches the configuration, passes the result to the base class's shared success and error
     * handlers, and fills the labels when data is present.
     */
    private fun requestData(){

        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.getChoujiangConfig(),
            mContext,
            this,
            object : HttpObserver<GiftListInfoBean>(mContext){

                override fun next(t: BaseResponse<GiftListInfoBean>) {

                    if (activity == null || isAdded == false) return

                    BaseRequestUtil.nextInfoCommon(mContext, this@MofadanDialogFragment, null, 1)

                    val infoBean = t.data
                    if (infoBean != null) {

                        initViewData(infoBean)

                    }

                }

                override fun error(errorInfo: String?) {
                    if (activity == null || isAdded == false) return
                    BaseRequestUtil.errorInfoCommon(mContext, this@MofadanDialogFragment, errorInfo, null, 1)
                }

            })

    }

    /**
     * Called on every configuration response; setOnClickListener replaces the earlier top-up
     * listener, so repeated calls do not add duplicates.
     */
    private fun initViewData(bean : GiftListInfoBean){
        mView.yue_tip_text_mfd.text = "余额:${AppUtil.formatPrice(bean.goldBalance)}"


        mView.quchongzhi_layout_mfd.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(
                mContext, 17, "余额"
            )
        }

        mView.choujiang_text_1.text = "抽1次"
        // Each price goes through AppUtil.formatPrice and is shown with a gold-coin suffix next to
        // its fixed draw label.
        mView.choujiang_price_1.text = "${AppUtil.formatPrice(bean.turntable1Price)}金币"
        mView.choujiang_text_10.text = "抽10次"
        mView.choujiang_price_10.text = "${AppUtil.formatPrice(bean.turntable10Price)}金币"
        mView.choujiang_text_100.text = "抽100次"
        mView.choujiang_price_100.text = "${AppUtil.formatPrice(bean.turntable100Price)}金币"

    }
}
