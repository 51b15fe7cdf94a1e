/*
 * Shows the coin-recharge tab of the wallet: the user's recharge balance from the server above a
 * list of reward rows, plus payment handling for WeChat Pay and Alipay. The root layout is built
 * lazily, only once the page is visible, through onCreateView or setUserVisibleHint. After that,
 * initView wires the refresh layout and adapter, and initData shows the loading state and requests
 * page 1. requestData refills mList and asks for the balance, which is written into
 * jinbi_yue_text. dealPay sends an order string to the SDK picked by paymentType, and both payment
 * routes end in paySuccess on success.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import kotlinx.android.synthetic.main.mine_fragment_zhanghu_jinbi.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 描述：个人中心 我的钱包 充值金币
 */
class ZhanghuJinbiFragment : BaseFragment() {

    companion object {
        /**
         * Stores entryType in the arguments Bundle so it is kept when the fragment is recreated;
         * onCreate reads it back.
         */
        fun newInstance(entryType: Int = 0): ZhanghuJinbiFragment {
            val fragment = ZhanghuJinbiFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read from the arguments in onCreate; it stays 0 when the fragment has no arguments.
     */
    private var entryType: Int = 0

    /**
     * Loading and empty states are drawn over the refresh layout srl.
     */
    override fun getEmptyLayout(): View {
        return getMView().srl
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Scrolls to the top and refreshes only when pull-to-refresh is enabled. The header max
        // drag rate is set to 1 just for the autoRefresh(0) call and then put back to 2.5, so
        // manual pulls keep the larger 2.5 limit.
        if (getMView().srl.isEnableRefresh) {
            // fling(0) replaces any fling in progress with a zero-velocity one before the smooth
            // scroll to the top.
            getMView().nest_scroll_view.fling(0)
            getMView().nest_scroll_view.smoothScrollTo(0, 0)
            getMView().srl.setHeaderMaxDragRate(1f)
            getMView().srl.autoRefresh(0)
            getMView().srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhanghu_jinbi
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so nothing happens until isInitView is
        // true. Becoming visible then builds the root once.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page already visible when its view is created builds its root now; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun initView(mView: View) {
        // Pull-to-refresh passes true, which resets paging to page 1; load-more passes false and
        // keeps the current page number.
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Cleared on the first resume after the root layout exists; it stays true while the layout is
     * still deferred.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise the empty state is left as it
        // is.
        if (getMContext().isNoLoginToLogin()) {
            // 已登录 登录能看到资料 能展示
            showEmptyLoading()
            requestData(true)
        }
    }

    private val mList = ArrayList<DataInfoBean>()

    /**
     * Every call, page 1 or load-more, replaces mList with the same six empty beans rather than
     * appending. nextInfoCommon is called at once with srl, while the balance request is still
     * pending.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        requestUserInfo()
        mList.clear()
        // The range 0..5 is inclusive, so six rows are added.
        for (i in 0..5) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(getMContext(), this, getMView().srl)
    }

    // 余额
    private fun requestUserInfo() {
        val call = BaseRequestUtil.getHttpApi().userInfoMine()
        BaseRequestUtil.requestApiEntity(call, getMContext(), this, object : HttpObserver<PersonInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // On success the refresh layout is handed to nextInfoCommon, then rechargeBalance
                // is formatted by AppUtil.formatPrice. A null data payload leaves the previous
                // balance text shown.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@ZhanghuJinbiFragment, getMView().srl)
                val info = t.data
                if (info != null) {
                    getMView().jinbi_yue_text.text = AppUtil.formatPrice(info.rechargeBalance)
                }
            }

            override fun error(errorMsg: String?) {
                // Failures go to errorInfoCommon with the error message and srl.
                BaseRequestUtil.errorInfoCommon(getMContext(), this@ZhanghuJinbiFragment, errorMsg, getMView().srl)
            }
        })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The list sits inside nest_scroll_view, so its own nested scrolling is turned off and the
        // outer view does the scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        //实例化Adapter
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jinbi_chongzhi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Every row gets the same fixed icon, title, "50金币" reward and "去完成" label, whatever
            // its position. Alpha is set back to 1 each time because row views are recycled.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(R.drawable.rcrw_lw)
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = "赠送金币礼物"
                    itemView.findViewById<TextViewApp>(R.id.content_text)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_jinbi, 0, 0, 0)
                    itemView.findViewById<TextViewApp>(R.id.content_text).text = "50金币"
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).text = "去完成"
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).alpha = 1f

                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
            }
        })
        val manager = LinearLayoutManager(getMContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws a gray_e1 divider of dp_05 thickness, inset by dp_12 on both sides, with no line
        // after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(getMContext())
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration makes item-change updates redraw rows at once, without the
            // default cross-fade.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Picks the dealPay branch: 1 uses WeChat Pay, 2 uses Alipay, and any other value does
     * nothing. It starts at 2.
     */
    private var paymentType = 2 // 微信支付 1 支付宝支付 2

    private fun dealPay(data: String) {
        // An empty order string skips both SDKs and counts as a successful payment.
        if (data.isEmpty()) {
            // 没有支付数据 默认支付成功
            paySuccess()
            return
        }
        when (paymentType) {
            1 -> {
                // The WeChat API is created with the application context. If WeChat is not
                // installed, the user sees a failure toast and no request is sent.
                val api = WXAPIFactory.createWXAPI(getMContext().applicationContext, "WX_APP_ID_PLACEHOLDER", true)
                if (api.isWXAppInstalled) {
                    Thread(Runnable {
                        api.registerApp("WX_APP_ID_PLACEHOLDER")
                        val request = PayReq()
                        // JSONObject(data) throws JSONException when data is not a JSON object.
                        val json = JSONObject(data)
                        request.appId = "WX_APP_ID_PLACEHOLDER"
                        // Both lowercase and camelCase keys are accepted. The camelCase key is
                        // read second, so it wins when both exist: {"prepayid":"a","prepayId":"b"}
                        // gives prepayId "b".
                        if (json.has("partnerid")) {
                            request.partnerId = json.getString("partnerid")
                        }
                        if (json.has("partnerId")) {
                            request.partnerId = json.getString("partnerId")
                        }
                        if (json.has("prepayid")) {
                            request.prepayId = json.getString("prepayid")
                        }
                        if (json.has("prepayId")) {
                            request.prepayId = json.getString("prepayId")
                        }
                        if (json.has("noncestr")) {
                            request.nonceStr = json.getString("noncestr")
                        }
                        if (json.has("nonceStr")) {
                            request.nonceStr = json.getString("nonceStr")
                        }
                        if (json.has("timestamp")) {
                            request.timeStamp = json.getString("timestamp")
                        }
                        if (json.has("timeStamp")) {
                            request.timeStamp = json.getString("timeStamp")
                        }
                        if (json.has("package")) {
                            request.packageValue = json.getString("package")
                        }
                        if (json.has("packageValue")) {
                            request.packageValue = json.getString("packageValue")
                        }
                        if (json.has("sign")) {
                            request.sign = json.getString("sign")
                        }
                        // hashCode() here belongs to the fragment, not the Runnable. eventPay
                        // compares the returned extData with this same string to find its own
                        // payment.
                        request.extData = hashCode().toString()
                        LogUtil.show("==req.extData:${request.extData}", "WxPayEvent")
                        api.sendReq(request)
                    }).start()
                } else {
                    getMContext().showToast("支付失败")
                }
            }
            2 -> {
                if (AppUtilJava.checkAliPayInstalled(getMContext())) {
                    Thread(Runnable {
                        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread,
                        // and its result is passed back to the UI thread for the toast. Only
                        // resultStatus "9000" counts as success; any other status, including a
                        // cancel, shows "支付失败".
                        val result = PayTask(getMContext()).payV2(data, true)
                        val resultStatus = result["resultStatus"]
                        getMContext().runOnUiThread {
                            if (resultStatus == "9000") {
                                paySuccess()
                            } else {
                                getMContext().showToast("支付失败")
                            }
                        }
                    }).start()
                } else {
                    getMContext().showToast("支付失败")
                }
            }
        }
    }

    /**
     * Shared end point for an empty order, Alipay "9000" and WeChat ERR_OK. Other subscribers
     * learn of the payment through PaySuccessEvent.
     */
    private fun paySuccess() {
        getMContext().showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
    }

    // 接收微信返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        // Runs on the main thread. The event is handled only when extData equals this fragment's
        // hashCode string and type is 1. ERR_OK counts as success, ERR_USER_CANCEL shows a cancel
        // toast, and any other code shows a failure toast.
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // 只处理本页面发起的支付
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1) {
            if (eventBus.errCode == BaseResp.ErrCode.ERR_OK) {
                paySuccess()
            } else if (eventBus.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                getMContext().showToast("取消支付")
            } else {
                getMContext().showToast("支付失败")
            }
        }
    }

    private fun requestPay(vipId: Int) {
    }


}
