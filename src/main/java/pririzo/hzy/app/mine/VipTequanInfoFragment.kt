/*
 * Shows one noble membership tier and lets the user buy or renew it. The tier list is fetched from
 * the server, and the entry whose noblemanType equals entryType fills the header texts, the price,
 * the expiry line, an SVGA animation and a three-column feature grid. The confirm button opens a
 * confirmation dialog, and confirming calls requestPay. Its result goes to dealPay, which either
 * completes at once or hands off to Alipay or WeChat; a WeChat result comes back later as a
 * WxPayEvent. Every success path ends in paySuccess, which reloads the tier list so the screen
 * shows the new state.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.util.ModuleUtil

class VipTequanInfoFragment : BaseFragment() {

    /**
     * The tier ids 1 to 9 are compared with noblemanType in requestData and sent as goodsId in
     * requestPay, so each one must match a server tier id.
     */
    companion object {
        const val ENTRY_TYPE_TEQUAN_QISHI = 1
        const val ENTRY_TYPE_TEQUAN_ZIJUE = 2
        const val ENTRY_TYPE_TEQUAN_NANJUE = 3
        const val ENTRY_TYPE_TEQUAN_BOJUE = 4
        const val ENTRY_TYPE_TEQUAN_HOUJUE = 5
        const val ENTRY_TYPE_TEQUAN_JUNWANG = 6
        const val ENTRY_TYPE_TEQUAN_QINWANG = 7
        const val ENTRY_TYPE_TEQUAN_HUANGDI = 8
        const val ENTRY_TYPE_TEQUAN_SHENSHI = 9
        /**
         * With isDelayLoad left at true, the view is only built once the fragment is visible; pass
         * false for a page that is shown at once.
         */
        fun newInstance(entryType: Int, isDelayLoad: Boolean = true): VipTequanInfoFragment {
            val result = VipTequanInfoFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putBoolean("isDelayLoad", isDelayLoad)
            }
            result.arguments = bundle
            return result
        }
    }

    /**
     * Read from the arguments in onCreate; when true, onCreateView and setUserVisibleHint wait for
     * visibility before calling initRootLayout.
     */
    private var isDelayLoad = true
    private var isFirstResume = true

    /**
     * Selects which tier from the server list this page shows and buys.
     */
    internal var entryType = 0
    // 1微信，2支付宝
    internal var paymentType = 4
    /**
     * Holds the top-up dialog while it is open so that openChongzhiJinbiDialog cannot stack a
     * second one; its onDestroy callback clears it.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    /**
     * The adapter is built on this same list object, so requestData refills it in place instead of
     * assigning a new list.
     */
    internal val mListKindTequan: ArrayList<KindInfoBean> = arrayListOf()
    internal var mAdapterKindTequan: BaseRecyclerAdapter<KindInfoBean>? = null

    override fun getEmptyLayout(): View?
        = mView.findViewById(R.id.root_layout)

    override fun getLayoutId(): Int
        = R.layout.mine_fragment_vip_tequan_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isDelayLoad = getBoolean("isDelayLoad")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A lazy fragment that is not yet visible returns an unbuilt view, and setUserVisibleHint
        // builds it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 对于延迟加载的Fragment 此方法调用优先于onCreateView
        if (!isInitView) {
            return
        }
        // isInitRoot stops a second build when the fragment becomes visible again.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {

        // Spacer height equals the three dp2px results minus the status bar height. If they return
        // 444, 144 and 120 px and the status bar is 72 px, the spacer is 108 px tall.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_tequan), LinearLayout.LayoutParams.MATCH_PARENT, (AppUtil.dp2px(148f) - AppUtil.dp2px(48f) - AppUtil.dp2px(40f) - AppUtil.getStatusHeight(mContext)))

        val mRecyclerTequan = mView.findViewById<RecyclerView>(R.id.recycler_view_tequan)
        mAdapterKindTequan = initMainTequanRecyclerAdapter(mRecyclerTequan, mListKindTequan)

        val chongzhixieyiText = mView.findViewById<TextViewApp>(R.id.chongzhixieyi_text)
        chongzhixieyiText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens agreement page 3 with the title "充值协议".
            XieyiActivity.newInstance(mContext, 3, "充值协议")
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        // The first resume after the root is built only clears this flag.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same path as initData, so a failed load can be retried from the loading state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Loads every tier and updates only the entries that match entryType. If none matches, the
     * screen keeps its old content; if several match, the last one wins, because each overwrites
     * the views and the click listener.
     */
    private fun requestData() {

        val observable = BaseRequestUtil.httpApi.guizuList()
        BaseRequestUtil.requestApiList(observable, mContext, this,
                object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                    @SuppressLint("SetTextI18n")
                    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@VipTequanInfoFragment, null)
                        val listData = t.data ?: return
                        listData.forEach {
                            if (it.noblemanType == entryType) {
                                val textTequanTopTip = mView.findViewById<TextViewApp>(R.id.fanzuanshi_tip_text_top)
                                // isOpen == 0 gives "开通" (open); any other value gives "续费"
                                // (renew). The same test picks the name label, the button text and
                                // the dialog wording.
                                textTequanTopTip.text = "${if (it.isOpen == 0) "开通" else "续费"}立返${AppUtil.formatPrice(it.giveZsNum)}金币"

                                val textTequanBotTip = mView.findViewById<TextViewApp>(R.id.fanzuanshi_tip_text_bot)
                                textTequanBotTip.text = "立即返赠  金币${AppUtil.formatPrice(it.giveZsNum)}"

                                val textPriceTip = mView.findViewById<TextViewApp>(R.id.guizu_price_tip_text)
                                textPriceTip.text = "金币${AppUtil.formatPrice(it.price)}/30天"


                                val textNameTip = mView.findViewById<TextViewApp>(R.id.guizu_name_tip_text)
                                textNameTip.text = "${if (it.isOpen == 0) "开通" else "续费"}贵族${it.noblemanName}："

                                ModuleUtil.loadGiftAnimation(mContext, it.noblemanIcoSvgaUrl, "", mView.findViewById<SVGAImageView>(R.id.tequan_tip_img_top))

                                val daoqishijianTipText = mView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text)
                                // The expiry line and the agreement layout are always in opposite
                                // states. Example: isOpen = 1 with an empty endTime hides the
                                // expiry and shows the agreement, while the button still reads
                                // "立即续费".
                                daoqishijianTipText.isVisible = (it.isOpen != 0 && !it.endTime.isNullOrEmpty())

                                val xieyiContentLayout = mView.findViewById<LinearLayout>(R.id.xieyi_content_layout)
                                xieyiContentLayout.isVisible = !(it.isOpen != 0 && !it.endTime.isNullOrEmpty())

                                if (it.isOpen != 0 && !it.endTime.isNullOrEmpty()) {
                                    // endTime is turned into a long and formatted as yyyy-MM-dd
                                    // for display.
                                    val timText = it.endTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                                    mView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).apply {
                                        text = "到期时间：$timText"
                                    }
                                }

                                val confirmText = mView.findViewById<TextViewApp>(R.id.confirm_text)
                                confirmText.text = if (it.isOpen != 0) "立即续费" else "立即开通"
                                // The listener captures this tier entry, so the dialog shows the
                                // price and name from the latest load.
                                confirmText.setOnClickListener { _ ->
                                    if (AppUtil.isFastClick()) return@setOnClickListener
                                    val tipFragment = AppTipDialogFragment.newInstance(if (it.isOpen != 0) "确定花费${AppUtil.formatPrice(it.price)}金币续费贵族${it.noblemanName}吗？" else "确定花费${AppUtil.formatPrice(it.price)}金币开通贵族${it.noblemanName}吗？")
                                    tipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick() {
                                            // paymentType is set before requestPay because
                                            // requestPay and dealPay both read it.
                                            paymentType = 4
                                            requestPay(1)
                                        }
                                    }
                                    tipFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                                }

                                // Replaces the grid contents with this tier's features;
                                // notifyDataSetChanged redraws every cell.
                                mListKindTequan.clear()
                                mListKindTequan.addAll(it.noblemanFeatureList)
                                mAdapterKindTequan?.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@VipTequanInfoFragment, errorInfo, null)
                    }
                })
    }

    private fun initMainTequanRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Turns off nested scrolling so the grid does not take scroll gestures from its scrolling
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        val requestKey = hashCode().toString()
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_vip_list_tequan2, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val bean = list[position]
                    item.findViewById<TextViewApp>(R.id.tequan_text).text = bean.featureName
                    item.findViewById<ImageView>(R.id.tequan_tip_img).setImageURL(bean.featureIcoUrl, 0)
                    // Locked features (isLock not 0) have their label dimmed to 30% opacity.
                    item.findViewById<TextViewApp>(R.id.tequan_text).alpha = if (bean.isLock != 0) 0.3f else 1f
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // Each span size is 1 across 3 columns, so features fill rows of three; seven features
        // make three rows, and the last row holds one.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        // A zero change duration makes change updates instant when the list is redrawn.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Receives WeChat pay results on the main thread. dealPay put this fragment's hashCode in
     * extData, so results for other pages or other instances are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1) {
            // In the WeChat SDK, errCode 0 means success and -2 means the user cancelled; any
            // other code is shown as a failure.
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }

    /**
     * Shown when a purchase fails because the balance is too low; confirming opens the balance
     * page, view 17.
     */
    private fun openChongzhiJinbiDialog() {
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) return
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

            override fun onConfirmClick() {
                //跳转 余额页面
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
            }
        }
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    /**
     * Example: entryType 3, paymentType 4 and buyNum 1 send goodsId "3", payChannelType "4",
     * buyNum "1" and orderType "9". The loading dialog opened here is expected to be closed by the
     * common next and error handlers.
     */
    internal fun requestPay(buyNum: Int) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChongzhiVipInfo().apply {
            goodsId = entryType.toString()
            payChannelType = paymentType.toString()
            this.buyNum = buyNum.toString()
            orderType = "9"
        }
        val observable = BaseRequestUtil.httpApi.chongzhiVip(info)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<PayInfoBean>(mContext) {
            override fun next(t: BaseResponse<PayInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@VipTequanInfoFragment, null, 1)
                val body = t.data
                dealPay(body)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@VipTequanInfoFragment, errorInfo, null, 1)
                // An error text containing "不足" (insufficient) also opens the top-up dialog, so
                // the user can add funds and try again.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                    openChongzhiJinbiDialog()
                }
            }
        })
    }

    /**
     * A null body or a null payInfo counts as a finished purchase and goes straight to paySuccess.
     * Otherwise paymentType picks the payment SDK, and any value other than 1 or 2 does nothing
     * more.
     */
    private fun dealPay(data: PayInfoBean?) {
        if (data == null || data.payInfo == null) {
            paySuccess()
            return
        }
        when (paymentType) {
            //支付宝
            2 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and
                    // the result is moved back to the UI thread.
                    Thread {
                        //调用支付接口
                        val alipay = PayTask(mContext)
                        val resultObj = alipay.payV2(data.payInfo.key, true)
                        // Only resultStatus "9000" counts as success; any other status, or a
                        // missing one, is reported as failure.
                        val result = resultObj["resultStatus"] == "9000"// 判断resultStatus 为9000则代表支付成功
                        mContext.runOnUiThread {
                            if (result) {
                                paySuccess()
                            } else {
                                // 判断resultStatus 为非“9000”则代表可能支付失败
                                mContext.showToast("支付失败")
                            }
                        }
                    }.start()
                } else {
                    mContext.showToast("支付失败")
                }
            }
            //微信
            1 -> {
                val appId = "YOUR_WECHAT_APP_ID"
                // If WeChat is not installed, the user only gets a failure toast and no request is
                // sent.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, appId, true)
                if (api.isWXAppInstalled) {
                    Thread {
                        api.registerApp(appId)
                        val req = PayReq()
                        // payInfo is turned into JSON so its fields can be read by name. Both
                        // lowercase and camelCase keys are accepted, and the camelCase key is
                        // checked second, so it wins when both are present.
                        val json = Gson().toJson(data.payInfo)
                        val res = JSONObject(json)
                        req.appId = appId
                        if (res.has("partnerid")) {
                            req.partnerId = res.getString("partnerid")
                        }
                        if (res.has("partnerId")) {
                            req.partnerId = res.getString("partnerId")
                        }
                        if (res.has("prepayid")) {
                            req.prepayId = res.getString("prepayid")
                        }
                        if (res.has("prepayId")) {
                            req.prepayId = res.getString("prepayId")
                        }
                        if (res.has("noncestr")) {
                            req.nonceStr = res.getString("noncestr")
                        }
                        if (res.has("nonceStr")) {
                            req.nonceStr = res.getString("nonceStr")
                        }
                        if (res.has("timestamp")) {
                            req.timeStamp = res.getString("timestamp")
                        }
                        if (res.has("timeStamp")) {
                            req.timeStamp = res.getString("timeStamp")
                        }
                        if (res.has("package")) {
                            req.packageValue = res.getString("package")
                        }
                        if (res.has("packageValue")) {
                            req.packageValue = res.getString("packageValue")
                        }
                        if (res.has("sign")) {
                            req.sign = res.getString("sign")
                        }
                        // Marks the request with this fragment's hashCode so that eventPay can
                        // match the result; sendReq returns before payment finishes, and the
                        // result arrives as a WxPayEvent.
                        req.extData = hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        api.sendReq(req)
                    }.start()
                } else {
                    mContext.showToast("支付失败")
                }
            }
            else -> {
            }
        }

    }

    /**
     * Posts PaySuccessEvent for other screens. The reload switches the labels to renewal and shows
     * the new expiry time.
     */
    private fun paySuccess() {
        mContext.showToastCenterText("支付成功")
        EventBusUtil.post(PaySuccessEvent())
        //重新请求当前接口 修改UI显示
        requestData()
    }

}
