/*
 * Shows a full-screen drift-bottle dialog where the user picks one of three tiers (chuji, zhongji,
 * gaoji), sees their net count and daily quotas, and throws or catches bottles through network
 * calls. requestData fetches the config, caches the net price and count, and writes labels and
 * button listeners according to the tier selected when the response arrives. Catch buttons call
 * requestLaopingziChuji for the chuji tier and requestLaopingzi(num) otherwise. On success, both
 * call requestData again. Child dialogs are opened for results, net exchange, throwing, records
 * and rules. Websocket pushes of one type are queued as tips that a timer rolls through a switcher
 * every three seconds.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.view.LayoutSwitchChild
import pririzo.hzy.app.common.view.LayoutSwitchParent
import pririzo.hzy.app.websocket.WebSocketAllEvent

/**
 *漂流瓶弹窗
 */

class PiaoliupingDialogFragment : BaseDialogFragment() {

    /**
     * Read from the arguments in onCreate. It is stored here but not used by any of the shown
     * logic.
     */
    private var entryType: Int = 0
    private var objectId: Int = 0
    /**
     * Controls whether an outside touch, a touch on view_temp_comment_list or the back key closes
     * the dialog. It defaults to true when no arguments are present.
     */
    private var isCancel = true
    private var isFirstResume = true
    private var isSearch = false

    /**
     * Overwritten on each successful requestData. It stays 0.0 until the first config response
     * arrives.
     */
    internal var byOneLwPrice = 0.0        //每个捞网的价格
    internal var userLwNum = 0           //用户捞网数量

    companion object {

        /**
         * @param isCancel 控制是否可点击外部或返回键取消
         */
        fun newInstance(
            objectId: Int = 0,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): PiaoliupingDialogFragment {
            // Values travel through the arguments Bundle so they survive fragment re-creation.
            // onCreate reads them back under the same keys.
            val fragment = PiaoliupingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_piaoliuping
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The keys must match those written in newInstance. A missing key reads as false or 0,
            // so a missing "isCancel" makes the dialog non-cancelable.
            isCancel = arguments!!.getBoolean("isCancel")
            objectId = arguments!!.getInt("objectId")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips the work until the base class reports the view as built. Otherwise initRootLayout
        // would run with no view.
        if (!this.isInitView()) {
            return
        }
        // isInitRoot keeps the root layout and the first data load from running twice when the
        // visibility hint changes again.
        if (this.isUserVisible() && !this.isInitRoot()) {
            this.initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Window setup happens before super.onCreateView. requestWindowFeature has to be applied
        // before the dialog's content is set.
        val dialog = dialog
        if (null != dialog) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            if (null != window) {
                // Clearing the decor padding and using MATCH_PARENT in both dimensions makes the
                // dialog fill the screen.
                window.decorView.setPadding(0, 0, 0, 0)
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
                // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations, such
                // as the status bar area.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // SOFT_INPUT_ADJUST_NOTHING is set on both the host activity window and the dialog window,
        // so a keyboard opened from a child input dialog does not resize or pan this layout.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Builds the root and starts the first load here. setUserVisibleHint then finds isInitRoot
        // true and skips a second load.
        this.initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(view: View) {
        LogUtil.show("========initview", "height")
        // When isCancel is false, outside touches are ignored.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key. With isCancel false, back does
                    // nothing; with true, the default cancel handling runs.
                    return !isCancel
                }
                return false
            }
        })

        // view_temp_comment_list acts as a tap-to-close area. It dismisses on ACTION_DOWN only
        // when cancelable, and the listener returns false so the touch still reaches the view.
        view.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener{v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        view.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            dismiss()
        })

        //点赞提示
        view.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.GONE
        // The switcher starts GONE. initDianzanReduData makes it visible when the first tip
        // arrives. The timer is only created here; it starts later.
        initDianzanReduSwitcher()
        initTimeUtilDianzanRedu()

        view.findViewById<ImageView>(R.id.jilu_tip_img).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            val fragment = PiaoliupingJiluDialogFragment.newInstance()
            fragment.show(mContext.supportFragmentManager, PiaoliupingJiluDialogFragment::class.java.name)
        })

        view.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            val fragment = PiaoliupingShuomingDialogFragment.newInstance()
            fragment.show(mContext.supportFragmentManager, PiaoliupingShuomingDialogFragment::class.java.name)
        })

        //默认初级
        view.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
        view.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
        view.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false

        // The initial state is the chuji tier: its tab is selected and highlighted, the throw
        // button shows, and the ten and fifty catch buttons are hidden until requestData sets
        // visibility by tier.
        view.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
        view.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
        view.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
        view.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.laoshige_layout).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.laowushige_layout).visibility = View.GONE
        view.findViewById<TextViewApp>(R.id.chuji_text).setOnClickListener(View.OnClickListener {
            // Tapping the tab that is already selected does nothing, which avoids a duplicate
            // config request.
            if (view.findViewById<TextViewApp>(R.id.chuji_text).isSelected) {
                return@OnClickListener
            }
            view.findViewById<TextViewApp>(R.id.chuji_text).isSelected = true
            view.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            view.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            view.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
            view.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
            view.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
            view.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility = View.VISIBLE
            // Re-fetches the config so the labels, the catch-button visibility and the listeners
            // are rebuilt for the new tier. Until that response arrives, the previous tier's
            // labels remain on screen.
            requestData()
        })

        view.findViewById<TextViewApp>(R.id.zhongji_text).setOnClickListener(View.OnClickListener {
            if (view.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) {
                return@OnClickListener
            }
            view.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            view.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = true
            view.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = false
            view.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(0)
            view.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
            view.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(0)
            // INVISIBLE rather than GONE keeps the throw button's space, so the layout does not
            // shift between tiers.
            view.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility = View.INVISIBLE    //中级高级隐藏投放按钮
            requestData()
        })

        view.findViewById<TextViewApp>(R.id.gaoji_text).setOnClickListener(View.OnClickListener {
            if (view.findViewById<TextViewApp>(R.id.gaoji_text).isSelected) {
                return@OnClickListener
            }
            view.findViewById<TextViewApp>(R.id.chuji_text).isSelected = false
            view.findViewById<TextViewApp>(R.id.zhongji_text).isSelected = false
            view.findViewById<TextViewApp>(R.id.gaoji_text).isSelected = true
            view.findViewById<TextViewApp>(R.id.chuji_text).setBackgroundResource(0)
            view.findViewById<TextViewApp>(R.id.zhongji_text).setBackgroundResource(0)
            view.findViewById<TextViewApp>(R.id.gaoji_text).setBackgroundResource(R.drawable.plp_biaoti_bg)
            view.findViewById<LinearLayout>(R.id.tou_plp_layout).visibility = View.INVISIBLE   //中级高级隐藏投放按钮
            requestData()
        })
    }

    //捞漂流瓶
    internal fun requestLaopingzi(num: Int) {
        // The loading indicator is turned off in both next and error. It is not turned off when
        // the fragment has been detached by the time the response arrives.
        showDialogLoading(true)
        val requestBody = BaseRequestBody.ChatRoomInfo()
        // The body carries the count as a string. Callers pass 1, 10 or 50 from the catch buttons.
        requestBody.num = num.toString()
        /**中级选中传0，否则传1*/
        requestBody.type = if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "0" else "1"

        // The tier type is read from the selection at call time. A retry from the result dialog
        // uses whichever tier is selected then.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().laoPlp(requestBody),
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // Drops the response when the fragment is no longer attached. Touching
                    // mContext or the fragment manager then could fail.
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingDialogFragment, null, 1)
                    // An empty or null list opens no result dialog. The config is still refreshed.
                    if (t.data != null && t.data!!.isNotEmpty()) {
                        val giftBean = GiftListInfoBean()
                        giftBean.prizeDrawGiftList.addAll(t.data!!)
                        /**捞漂流瓶结果提示框*/
                        val dialog = PiaoliupingResultDialogFragment.newInstance(giftBean)
                        // Confirming in the result dialog catches again with the same num. This
                        // can chain as long as each attempt succeeds.
                        dialog.setMOnDismissListener(object : OnDismissListener {
                            override fun onConfirmClick() {
                                requestLaopingzi(num)
                            }
                        })
                        dialog.show(mContext.supportFragmentManager, PiaoliupingResultDialogFragment::class.java.name)
                    }
                    // Refreshes the config so the net count and quotas reflect the catch.
                    requestData()
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingDialogFragment, null, 1)

                    showToastCenterText(mContext, errorInfo)
                    if (errorInfo == "捞网数量不足") {
                        /**兑换捞网*/
                        val fragment = PiaoliupingDuihuanDialogFragment.newInstance(userLwNum, byOneLwPrice)
                        // Matches the server's error text exactly. The exchange dialog gets the
                        // last cached net count and price, which are 0 and 0.0 if requestData has
                        // not yet succeeded.
                        fragment.show(mContext.supportFragmentManager, PiaoliupingDuihuanDialogFragment::class.java.name)
                    }
                }
            })
    }

    //捞漂流瓶初级
    internal fun requestLaopingziChuji() {
        // This call sends no body. The chuji tier uses its own endpoint and is limited by the
        // daily quota shown from cjLaoSyNum, not by nets.
        showDialogLoading(true)

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().laoPlpChuji(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingDialogFragment, null, 1)
                    // A non-null payload opens a tip dialog with the caught bottle's id and
                    // content, passing empty strings where those are null.
                    if (t.data != null) {
                        //去投放
                        val data = t.data
                        val fragment = PiaoliupingTipDialogFragment.newInstance(data!!.plpId
                            ?: "", data.content ?: "")
                        fragment.setMOnDismissListener(object : OnDismissListener {
                            override fun onConfirmClick() {
                                // Confirming the tip opens the input dialog for that bottle's
                                // plpId, with an empty string, 0 and false as the remaining
                                // arguments.
                                val inputFragment = PiaoliupingInputDialogFragment.newInstance(data!!.plpId
                                    ?: "", "", 0, false)
                                inputFragment.show(mContext.supportFragmentManager, PiaoliupingInputDialogFragment::class.java.name)
                            }
                        })
                        fragment.show(mContext.supportFragmentManager, PiaoliupingTipDialogFragment::class.java.name)
                    } else {
                        // With no payload, the server's msg is shown instead.
                        showToastCenterText(mContext, t.msg)
                    }
                    // Runs after each success response while attached, whether or not a bottle was
                    // returned, so the daily counts update.
                    requestData()
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingDialogFragment, null, 1)
                    showToastCenterText(mContext, errorInfo)
                }
            })
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initData() {
        // When isSearch is true, the first load is skipped entirely.
        if (this.isSearch) {
            return
        }
        // The empty-layout loading state is shown first. nextInfoCommon or errorInfoCommon in
        // requestData then replace it.
        showEmptyLoading()
        requestData()
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Events that arrive before the root layout exists are ignored, because the views
        // requestData writes to are not ready.
        if (!isInitRoot()) {
            return
        }

        //充值成功刷新金额
        requestData()
    }

    /**
     * Called from the empty layout's retry action. It repeats the initData load without the
     * isSearch check.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**请求数据获取所有状态*/
    private fun requestData(isFirst: Boolean = true) {
        // pageNum comes from the base class. It is reset here because the default call counts as a
        // first page.
        if (isFirst) {
            pageNum = 1
        }

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getPlpConfigInfo(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    // Clears the loading or empty state before the views are filled in.
                    BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingDialogFragment, null)
                    if (t.data != null) {
                        // Cached so that the exchange dialogs opened from the
                        // duihuan_laowang_layout click and from requestLaopingzi's error path use
                        // the latest values.
                        byOneLwPrice = t.data!!.byOneLwPrice  //每个捞网的价格
                        userLwNum = t.data!!.userLwNum               //用户捞网数量
                        setBanlance(mContext, t.data!!.userGoldBalance)
                        //初始化数据
                        mView.findViewById<LinearLayout>(R.id.duihuan_laowang_layout).setOnClickListener(View.OnClickListener { it ->
                            if (AppUtil.isFastClick()) {
                                return@OnClickListener
                            }
                            //兑换捞网
                            val fragment = PiaoliupingDuihuanDialogFragment.newInstance(this@PiaoliupingDialogFragment.userLwNum, this@PiaoliupingDialogFragment.byOneLwPrice)
                            fragment.show(mContext.supportFragmentManager, PiaoliupingDuihuanDialogFragment::class.java.name)
                        })
                        // Net and throw counts come straight from the response. For example,
                        // userLwNum 7 shows "剩余7个捞网".
                        mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).text = "剩余" + t.data!!.userLwNum + "个捞网"
                        mView.findViewById<TextViewApp>(R.id.shengyu_toufang_text).text = "今日剩余" + t.data!!.cjTouSyNum + "次"

                        mView.findViewById<LinearLayout>(R.id.tou_plp_layout).setOnClickListener(View.OnClickListener { it ->
                            if (AppUtil.isFastClick()) {
                                return@OnClickListener
                            }
                            //投放漂流瓶
                            val inputFragment = PiaoliupingInputDialogFragment.newInstance()
                            inputFragment.show(mContext.supportFragmentManager, PiaoliupingInputDialogFragment::class.java.name)
                        })
                        mView.findViewById<TextViewApp>(R.id.laoyige_text).text = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "捞1个" else "捞1个"
                        // The cost line depends on the tier. chuji shows the remaining daily
                        // catches (cjLaoSyNum), zhongji shows 1 × zjLwNum nets, and gaoji shows 1
                        // × gjLwNum. The same pattern is scaled by 10 and 50 below, so zjLwNum 2
                        // gives 2, 20 and 100.
                        mView.findViewById<TextViewApp>(R.id.laoyige_xiaohao_text).text = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "今日剩余" + t.data!!.cjLaoSyNum + "次" else if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "消耗" + 1 * t.data!!.zjLwNum + "个捞网" else "消耗" + 1 * t.data!!.gjLwNum + "个捞网"
                        // The click handler re-reads the tier selection when tapped, not when
                        // bound. A tier switch whose refresh has not completed yet still routes to
                        // the newly selected endpoint.
                        mView.findViewById<LinearLayout>(R.id.laoyige_layout).setOnClickListener(View.OnClickListener { it ->
                            if (AppUtil.isFastClick()) {
                                return@OnClickListener
                            }
                            //"捞1个"初级请求捞漂流瓶初级的接口,中级高级请求捞漂流瓶接口，num=1
                            if (!mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected && !mView.findViewById<TextViewApp>(R.id.gaoji_text).isSelected) {
                                // Neither zhongji nor gaoji is selected, which means chuji, so the
                                // quota-based endpoint is used.
                                this@PiaoliupingDialogFragment.requestLaopingziChuji()
                            } else {
                                this@PiaoliupingDialogFragment.requestLaopingzi(1)
                            }
                        })
                        mView.findViewById<TextViewApp>(R.id.laoshige_text).text = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "捞1个" else "捞10个"
                        mView.findViewById<TextViewApp>(R.id.laoshige_xiaohao_text).text = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "今日剩余" + t.data!!.cjLaoSyNum + "次" else if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "消耗" + 10 * t.data!!.zjLwNum + "个捞网" else "消耗" + 10 * t.data!!.gjLwNum + "个捞网"
                        // Only reachable for zhongji and gaoji, because this layout is GONE when
                        // chuji is selected.
                        mView.findViewById<LinearLayout>(R.id.laoshige_layout).setOnClickListener(View.OnClickListener { it ->
                            if (AppUtil.isFastClick()) {
                                return@OnClickListener
                            }
                            //请求捞漂流瓶接口，num=10
                            this@PiaoliupingDialogFragment.requestLaopingzi(10)
                        })
                        mView.findViewById<TextViewApp>(R.id.laowushige_text).text = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "捞1个" else "捞50个"
                        mView.findViewById<TextViewApp>(R.id.laowushige_xiaohao_text).text = if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) "今日剩余" + t.data!!.cjLaoSyNum + "次" else if (mView.findViewById<TextViewApp>(R.id.zhongji_text).isSelected) "消耗" + 50 * t.data!!.zjLwNum + "个捞网" else "消耗" + 50 * t.data!!.gjLwNum + "个捞网"
                        mView.findViewById<LinearLayout>(R.id.laowushige_layout).setOnClickListener(View.OnClickListener { it ->
                            if (AppUtil.isFastClick()) {
                                return@OnClickListener
                            }
                            //请求捞漂流瓶接口，num=50
                            this@PiaoliupingDialogFragment.requestLaopingzi(50)
                        })

                        //三种状态捞漂流瓶按钮UI
                        if (mView.findViewById<TextViewApp>(R.id.chuji_text).isSelected) {
                            // The ten and fifty buttons exist only for zhongji and gaoji.
                            // Visibility is decided here, after the response, rather than in the
                            // tab listeners.
                            mView.findViewById<LinearLayout>(R.id.laoshige_layout).visibility = View.GONE
                            mView.findViewById<LinearLayout>(R.id.laowushige_layout).visibility = View.GONE
                        } else {
                            mView.findViewById<LinearLayout>(R.id.laoshige_layout).visibility = View.VISIBLE
                            mView.findViewById<LinearLayout>(R.id.laowushige_layout).visibility = View.VISIBLE
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    // Failures go to the shared handler. A null payload on success leaves the
                    // previous labels and listeners in place.
                    BaseRequestUtil.errorInfoCommon(mContext, this@PiaoliupingDialogFragment, errorInfo, null)
                }
            })
    }

    /**点赞提示**/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!this.isInitRoot()) {
            return
        }
        // Only pushes whose parsed data carries pushType 317 are used; all other messages are
        // ignored.
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val commonJPushBean = webSocketBean?.data
        if (commonJPushBean != null && commonJPushBean.pushType == 317) {//点赞推送
            // Records whether the queue was empty before this append. The display only needs a
            // restart when nothing was queued; later items are picked up by the running timer.
            val isEmpty = mListDianzanRedu.isEmpty()
            val dataInfoBean = DataInfoBean()
            // Six spaces are added on each side of the pushed content before queueing.
            dataInfoBean.content = "      " + commonJPushBean.content + "      "
            mListDianzanRedu.add(dataInfoBean)
            if (isEmpty) {
                initDianzanReduData()
            }
        }
    }

    override fun onDestroyAct() {
        // Stops the tip timer when the host activity is destroyed, so no ticks reach views that
        // are gone.
        cancelTimeUtilDianzanRedu()
    }


    //点赞提示===============================================================================================
    private val mListDianzanRedu = ArrayList<DataInfoBean>()
    /**
     * Points at the next queued tip to display. It is reset to 0 only by initDianzanReduData.
     */
    private var indexDianzanRedu = 0
    /**
     * Created in initView and started by initDianzanReduData. It is null before initView runs.
     */
    private var timerUtilTimeDianzanRedu: TimerUtil? = null
    /**
     * The first tick comes 3000 ms after start, and each later tick follows 3000 ms after the
     * previous one.
     */
    private val requestTimeDelayDurationDianzRedu = (1000 * 3).toLong()//第一次延时
    private val requestTimePeriodDianzRedu = (1000 * 3).toLong()//间隔时间

    
    //动画
    private fun initDianzanReduSwitcher() {
        //设置进入和退出的动画
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setOutAnimation(mContext, R.anim.gonggao_bottom_out)
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setInAnimation(mContext, R.anim.gonggao_bottom_in)
        // The factory supplies LayoutSwitchChild views for the switcher to alternate between,
        // animated with the in and out animations set above.
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setFactory {
            return@setFactory LayoutSwitchChild(mContext)
        }
    }

    private fun initDianzanReduData() {
        // Called when the first tip lands in an empty queue. It shows the switcher and displays
        // item 0 at once.
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).visibility = View.VISIBLE

        indexDianzanRedu = 0
        // Restarts the timer from zero so the 3 s delay counts from when the first item is shown.
        startTimeUtilDianzanRedu()
        if (mListDianzanRedu.isEmpty()) {
            return
        }
        if (indexDianzanRedu >= mListDianzanRedu.size) {
            return
        }

        // setCurrentView shows item 0 without waiting for a tick. The index then becomes 1, so the
        // first tick shows item 1.
        val temp = mListDianzanRedu[indexDianzanRedu]
        mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setCurrentView(temp)

        indexDianzanRedu = indexDianzanRedu.plus(1)
    }

    private fun initTimeUtilDianzanRedu() {
        // Each tick shows the next queued tip once and advances. With three tips, item 0 shows at
        // start, item 1 at 3 s and item 2 at 6 s. Later ticks do nothing until another push adds
        // an item, so the last tip stays on screen.
        timerUtilTimeDianzanRedu = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // A tick after the fragment is detached cancels the timer instead of touching
                // views.
                if (activity == null || !isAdded) {
                    cancelTimeUtilDianzanRedu()
                    return
                }
                // With one item or none, the only tip was already shown by initDianzanReduData, so
                // there is nothing to switch to.
                if (mListDianzanRedu.size <= 1) {
                    return
                }
                if (mListDianzanRedu.isEmpty()) {
                    return
                }
                // Once every queued tip has been shown, the tick returns and keeps the last one
                // displayed.
                if (indexDianzanRedu >= mListDianzanRedu.size) {
                    return
                }

                //设置数据
                val temp = mListDianzanRedu[indexDianzanRedu]
                // setViewText swaps in the next tip with the animations from
                // initDianzanReduSwitcher. setCurrentView is used only for the first item.
                mView.findViewById<LayoutSwitchParent>(R.id.dianzan_redu_switch).setViewText(temp)
                indexDianzanRedu = indexDianzanRedu.plus(1)
            }
        })
    }

    private fun startTimeUtilDianzanRedu() {
        // Cancelling first means a restart never leaves two schedules running on the same
        // TimerUtil.
        cancelTimeUtilDianzanRedu()
        timerUtilTimeDianzanRedu?.startTimer(mContext, requestTimeDelayDurationDianzRedu, requestTimePeriodDianzRedu)
    }

    private fun cancelTimeUtilDianzanRedu() {
        // A no-op while the timer is null.
        timerUtilTimeDianzanRedu?.cancelTime()
    }
    //点赞提示===============================================================================================

}
