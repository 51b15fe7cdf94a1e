/*
 * Shows a paged two-column grid of purchasable numbers with the user's recharge balance, and lets
 * the user pick one item and buy it. Loading runs from initData, retry or a pull through
 * requestData, which asks for pages of 50; initViewData then merges each page into mList. mList is
 * the same list the adapter draws and the click listener changes, so the adapter is only notified
 * after that list is changed. A purchase runs from the confirm button through a dialog to
 * requestPay and then dealPay. dealPay either finishes at once through paySuccess or hands off to
 * the WeChat or Alipay SDK; a WeChat result comes back through eventPay on EventBus.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity

class LianghaoListFragment : BaseFragment() {


    /**
     * Hands the base class root_layout as the view its empty and loading state calls, such as
     * showEmptyLoading and showEmptyNoDataView, work against.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }


    companion object {
        /**
         * Both values default to 0 and are stored under the same keys that onCreate reads back, so
         * the key strings must stay in step.
         */
        fun newInstance(entryType: Int = 0, objectId: Int = 0): LianghaoListFragment {
            val fragment = LianghaoListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Filled from arguments in onCreate; Bundle.getInt gives 0 for a missing key, so a fragment
     * built without newInstance keeps 0 here.
     */
    private var entryType: Int = 0
    private var objectId: Int = 0//对象id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments both fields keep their initial 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }


    /**
     * Only acts when pull-to-refresh is enabled: it scrolls to the top and starts a refresh with
     * no delay.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header drag rate is set to 1 only for this programmatic refresh and set back to
            // 2.5 right after, so manual pulls keep the larger rate.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout the first time the page turns visible after the view exists, and
     * never builds it twice, because of the isInitRoot check.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Covers the other order of events: if the page is already visible when its view is created,
     * the root layout is built here instead of in setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Sets up the list and refresh views and the two buttons; mList must already exist here,
     * because the adapter keeps that same list.
     */
    override fun initView(mView: View) {
        //初始化recycle
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // A pull resets to page 1, while load-more passes isFirst = false so the next page is
        // appended.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        mView.findViewById<TextViewApp>(R.id.chongzhi_tip_text).setOnClickListener {
            //充值
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens the recharge screen; when a ChongzhiSuccessEvent arrives, eventInfo reloads
            // the balance shown here.
            ViewPagerListActivity.newInstance(
                mContext,
                17,
                "余额"
            )
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            //确认支付
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The loop keeps the last selected match. The click handler clears every other item,
            // and initViewData selects only index 0 after a cleared list, so normally a single
            // item is found.
            var selectInfo: DataInfoBean? = null
            for (item in mList) {
                if (item.isSelectBase) {
                    selectInfo = item
                }
            }
            val info = selectInfo
            if (info != null) {
                // Status 1 is the only purchasable state, matching the adapter, which shows full
                // opacity and allows selection only for status 1. initViewData can still
                // auto-select a first item with status 0 or 2, so both are rejected here.
                if (info.status == 0) {
                    mContext.showToast("暂未开售")
                    return@setOnClickListener
                }
                if (info.status == 2) {
                    mContext.showToast("靓号已出售")
                    return@setOnClickListener
                }
                val dialog = AppTipDialogFragment.newInstance(
                    "确定购买靓号吗？",
                    "购买靓号"
                )
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // paymentType is set right before requestPay because requestPay sends it
                        // as payChannelType, and dealPay later branches on the same field.
                        paymentType = 4
                        requestPay(info.goodsId)
                    }
                })
                dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                mContext.showToast("请选择靓号")
            }
        }


    }

    /**
     * Skipped until the root is built, since requestUserInfo writes straight into yue_tip_text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: QianbaoInfoFragment.ChongzhiSuccessEvent) {
        if (!isInitRoot()) return
        requestUserInfo()
    }


    /**
     * First load: the empty view shows its loading state until requestData answers.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Cleared on the first onResume that happens after the root layout exists.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }


    override fun retry() {
        showEmptyLoading()//控制空布局显示
        requestData()
    }

    /**
     * Fetches the current user's data and shows rechargeBalance formatted as a price; on error or
     * null data the label keeps its previous text.
     */
    private fun requestUserInfo() {
        val call = BaseRequestUtil.getHttpApi().userInfoMine()
        BaseRequestUtil.requestApiEntity(
            call,
            mContext,
            this as BaseView,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    val info = t.data
                    if (info != null) {
                        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text =
                            AppUtil.formatPrice(info.rechargeBalance)
                    }
                }

                override fun error(errorInfo: String) {

                }
            }
        )
    }


    //请求数据
    private val mList = ArrayList<DataInfoBean>()
    /**
     * isFirst = true restarts at page 1 and also refreshes the balance, so every full refresh,
     * paySuccess included, updates both list and balance.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
            requestUserInfo()
        }
        // Pages hold 50 items; pageNum is advanced only in initViewData, after a successful
        // response.
        val call = BaseRequestUtil.getHttpApi().getLianghaoList(pageNum, 50)
        BaseRequestUtil.requestApiList(
            call,
            mContext,
            this as BaseView,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    //刷新 加载更多
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LianghaoListFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    // With null data the list, pageNum and load-more state stay as they were.
                    val info = t.data
                    if (info != null) {
                        initViewData(isFirst, t.total, info)
                    }
                }

                override fun error(errorInfo: String) {
                    //错误
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LianghaoListFragment,
                        errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            }
        )
    }

    /**
     * Example: total 120 with pages of 50. The first call sets pageNum 1→2 and holds 50 items, 50
     * < 120, so load-more stays on. The second gives 100 items and pageNum 3. The third adds 20
     * for 120, which is not < 120, so isLastPage becomes true and load-more is disabled.
     */
    private fun initViewData(isFirst: Boolean, total: Int, info: ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            // Only a first-page load clears the list; oldSize then marks where appended rows
            // begin.
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(info)
        if (isFirst) {
            if (mList.isNotEmpty()) {
                // Gives the confirm button a default choice after every refresh, whatever that
                // item's status.
                mList[0].isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appended pages notify only the new range, so rows already shown are not rebound.
            mAdapter?.notifyItemRangeInserted(oldSize, info.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //判断是否是最后一页
        isLastPage = !(mList.isNotEmpty() && (mList.size < total) && info.isNotEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }


    //主adapter
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        // The 8dp side padding is drawn inside a non-clipping RecyclerView, so items scroll
        // through the padding area.
        recyclerView.clipToPadding = false
        val horizontalSpace = AppUtil.dp2px(8F)
        recyclerView.setPadding(horizontalSpace, 0, horizontalSpace, 0)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_lianghao_item_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds one cell from list[position]. Status 1 gets full opacity and any other status
            // 0.6; status 0 hides the price and shows the not-on-sale tip; status 2 shows the sold
            // tip. A validDays of 0 or less shows the permanent label instead of a day count.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.run {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val itemData = list[position]
                        itemView.findViewById<LinearLayout>(R.id.lianghao_bg_layout).alpha =
                            if (itemData.status == 1) 1f else 0.6f
                        itemView.findViewById<LinearLayout>(R.id.lianghao_bg_layout).isSelected =
                            itemData.isSelectBase
                        itemView.findViewById<TextViewApp>(R.id.name_text).text =
                            itemData.goodNumber
                        if (itemData.validDays > 0) {
                            itemView.findViewById<TextViewApp>(R.id.time_text).text =
                                "/${itemData.validDays}天"
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.time_text).text =
                                "/永久"
                        }

                        itemView.findViewById<LinearLayout>(R.id.price_text_layout).visibility =
                            if (itemData.status == 0) View.GONE else View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.price_text).text =
                            AppUtil.formatPrice(itemData.masonryPrice)
                        itemView.findViewById<LinearLayout>(R.id.weikaishou_tip_layout).visibility =
                            if (itemData.status == 0) View.VISIBLE else View.GONE
                        itemView.findViewById<TextViewApp>(R.id.weikaishou_tip_text).text =
                            "暂未开售"
                        itemView.findViewById<TextViewApp>(R.id.yishouchu_tip_text).text =
                            "已售"
                        itemView.findViewById<LinearLayout>(R.id.yishouchu_tip_layout).visibility =
                            if (itemData.status == 2) View.VISIBLE else View.GONE
                    }
                }
            }

        }
        // Selection changes only when the tapped item is unselected and has status 1; taps on the
        // current item or on unsellable items do nothing.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val itemData = list[position]
                if (!itemData.isSelectBase && (itemData.status == 1)) {
                    // The previous selection's position is not stored, so every item is cleared
                    // and the whole list rebound.
                    for (item in list) {
                        item.isSelectBase = false
                    }
                    itemData.isSelectBase = true
                    adapter.notifyDataSetChanged()
                }
            }
        })

        val gridLayout = GridLayoutManager(mContext, 2)
        gridLayout.orientation = RecyclerView.VERTICAL
        // 取消item更新动画效果
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = gridLayout
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * Read by requestPay as payChannelType and by dealPay to choose the payment SDK.
     */
    var paymentType = 4//1.微信支付, 2.支付宝支付

    /**
     * Creates an order for one unit of goodsId with orderType "8" behind a loading dialog. The
     * response body goes to dealPay even when its data is null.
     */
    fun requestPay(goodsId: Int) {
        mContext.showDialogLoading(true)
        val requestBody = BaseRequestBody.ChongzhiVipInfo()
        requestBody.goodsId = goodsId.toString()
        requestBody.payChannelType = paymentType.toString()
        requestBody.buyNum = "1"
        requestBody.orderType = "8"

        val call = BaseRequestUtil.getHttpApi().chongzhiVip(requestBody)
        BaseRequestUtil.requestApiEntity(call, mContext, this as BaseView, object :
            HttpObserver<PayInfoBean>(mContext) {
            override fun next(t: BaseResponse<PayInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LianghaoListFragment, null, 1)
                val info = t.data
                dealPay(info)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LianghaoListFragment, errorInfo, null, 1)
            }
        })
    }

    //付款
    private fun dealPay(info: PayInfoBean?) {
        // A missing payInfo is treated as an order that needs no third-party step, and paySuccess
        // runs straight away.
        if (info == null || info.payInfo == null) {
            //直接成功
            paySuccess()
        } else {
            when (paymentType) {
                1 -> {
                    //微信支付
                    val intentApi =
                        WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                    val isInstall = intentApi.isWXAppInstalled
                    if (isInstall) {
                        // Builds the PayReq off the main thread. payInfo goes through Gson to a
                        // JSONObject so its keys can be read by name.
                        Thread {
                            intentApi.registerApp("YOUR_WECHAT_APP_ID")
                            val request = PayReq()
                            val gs = Gson().toJson(info.payInfo)
                            val json = JSONObject(gs)
                            request.appId = "YOUR_WECHAT_APP_ID"
                            // Both lower-case and camel-case key spellings are accepted; the
                            // camel-case key is read second, so it wins when both are present.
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
                            // Tags the request with this fragment's hashCode; eventPay ignores any
                            // WeChat result whose extData differs, so only the fragment that
                            // started the payment reacts.
                            request.extData = hashCode().toString()
                            LogUtil.show("==req.extData:${request.extData}", "WxPayEvent")
                            intentApi.sendReq(request)
                        }.start()
                    } else {
                        mContext.showToast("需要安装微信应用")
                    }
                }

                2 -> {
                    //支付宝支付
                    if (AppUtilJava.checkAliPayInstalled(mContext)) {
                        // PayTask.payV2 blocks until Alipay returns, so it runs on its own thread.
                        Thread(Runnable {
                            val aliPayTask =
                                PayTask(mContext).payV2(info.payInfo.key, true)
                            // Only a resultStatus of "9000" leads to paySuccess; any other value,
                            // or a missing one, shows the failure toast.
                            val resultStatus = aliPayTask["resultStatus"] == "9000"
                            // Back on the UI thread, because paySuccess shows a toast and reloads
                            // views.
                            mContext.runOnUiThread {
                                if (resultStatus) {
                                    paySuccess()
                                } else {
                                    mContext.showToast("支付失败")
                                }
                            }
                        }).start()
                    } else {
                        mContext.showToast("需要安装支付宝应用")
                    }
                }
            }

        }
    }

    /**
     * Posts PaySuccessEvent for other subscribers, then reloads page 1, which also refreshes the
     * balance and resets the selection to the first item.
     */
    private fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
        requestData(true)
    }

    //接收支付的广播
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(info: WxPayEvent) {
        //微信支付回调
        LogUtil.show("==eventBus.extData:${info.extData}", "WxPayEvent")
        // Drops events from other senders (extData not this fragment's hashCode) and events whose
        // type is not 1.
        if ((info.extData != hashCode().toString()) || ((info.type != 1))) {
            //判断是否是自己支付，微信支付
            return
        }
        // Any errCode other than 0 and -2 is shown as a plain payment failure.
        if (info.errCode == 0) {
            //支付成功
            paySuccess()
        } else {
            // -2 用户取消
            if (info.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }

        }
    }


    //布局id
    override fun getLayoutId(): Int {
        // Layout that holds srl, recycler_view, the balance label and both buttons this fragment
        // looks up.
        return R.layout.mine_fragment_lianghao_shangcheng
    }


}
