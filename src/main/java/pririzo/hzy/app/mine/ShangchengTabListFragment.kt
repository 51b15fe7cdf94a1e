/*
 * Shows one category of shop items in a three-column refreshable grid and lets the user pick one
 * and buy it. Each first-page load also refreshes the user's balance label, and later pages are
 * appended as the user scrolls. Confirming a purchase posts an order whose server reply either
 * completes at once or goes to the WeChat or Alipay SDK. The result comes back through a direct
 * callback, a background thread or an EventBus event. Success is reported as a PaySuccessEvent,
 * which this fragment also handles by reloading the balance.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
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
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.mine.QianbaoInfoFragment.ChongzhiSuccessEvent

/**
 * 商场的个性装扮
 */
class ShangchengTabListFragment :
    BaseFragment() {
    /**
     * Read from the arguments in onCreate; no other code in this class reads it.
     */
    private var entryType = ENTRY_TYPE_SHANGCHENG_LIST
    /**
     * Sent with every list request, so each fragment instance shows only the items of this one
     * category.
     */
    private var categoryId = 0
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Created in initView; the request callbacks call it through ?. so they do nothing while it is
     * still null.
     */
    internal var mAdapter: BaseRecyclerAdapter<GiftListBean>? =
        null

    companion object {
        const val ENTRY_TYPE_SHANGCHENG_LIST = 0
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        /**
         * Stores both values in the arguments Bundle rather than in fields, so onCreate can read
         * them back after the fragment is recreated.
         */
        fun newInstance(entryType: Int, categoryId: Int): ShangchengTabListFragment {
            val fragment = ShangchengTabListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay: list entry type 0 and category 0.
        arguments?.apply {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shangcheng_tab_list
    }

    /**
     * Runs only once the root layout is set up and only while pull-to-refresh is enabled, and then
     * scrolls to the top and starts a refresh.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 for the automatic refresh and set back to 2.5
            // right after, so later manual pulls keep the larger range.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }


    /**
     * Loads the content lazily: the root layout is built the first time the page becomes visible
     * after its views exist, and only once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a page that is already visible when its view is created, which setUserVisibleHint
        // alone would not catch.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Joins the refresh layout to the grid before the adapter is set, so both listeners below
        // act on the same list.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        // Load-more passes false, so pageNum is kept and the new rows are appended instead of
        // replacing the list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }


        //chongzhi_tip_text
        mView.findViewById<TextViewApp>(R.id.chongzhi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the shared pager screen with entry code 17 and the title "余额" (balance); the
            // code's meaning is set by that screen.
            ViewPagerListActivity.newInstance(mContext, 17, "余额")
        }


        //点击确认
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Tap handling allows only one selected item at a time, so the loop finds at most one
            // match; if several were flagged, the last one would win.
            var selectInfo: GiftListBean? = null
            for (bean in mList) {
                if (bean.isSelectBase) {
                    selectInfo = bean
                }
            }
            if (selectInfo == null) {
                showToast(mContext, "请选择商品")
                return@setOnClickListener
            }
            // The purchase request goes out only after the user confirms in this dialog, and it
            // always sets paymentType to 4 first.
            val fragment = AppTipDialogFragment.newInstance("确定购买商品吗？", "购买商品")
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    paymentType = 4
                    // The !! holds because the null case returned above, and the captured value
                    // cannot change after that.
                    requestPay(selectInfo!!.goodsId)
                }
            }
            fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * First load: shows the loading state, then fetches page one, which also brings in the
     * balance.
     */
    override fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Cleared on the first onResume after the root is set up; nothing else in this class reads it.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * Restarts from page one with the loading view, the same way initData does.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    private fun requestKindList() {
        requestData()
    }

    /**
     * Writes only the recharge balance, formatted as a price, into the balance label; errors are
     * ignored and the old text stays.
     */
    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoMine(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean?>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean?>) {
                    t.data?.apply {
                        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text =
                            AppUtil.formatPrice(rechargeBalance)
                    }
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    /**
     * isFirst resets pagination to page 1 and reloads the balance; false continues from the
     * current pageNum.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            requestUserInfo()
            pageNum = 1
        }
        // Pages hold 15 items; pageNum moves ahead only in initViewData, so a failed load-more
        // retries the same page next time.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getShangchengTabListByCategoryId(categoryId, pageNum, 15),
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListBean>?>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListBean>?>) {
                    // Called before the null check on data, so the refresh state is finished even
                    // when the body is empty.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengTabListFragment, mView.findViewById(R.id.srl))
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengTabListFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    /**
     * Merges one page into mList and works out whether more pages remain. Example with total 40:
     * page 1 gives 15 rows and pageNum becomes 2; page 2 brings the list to 30; page 3 gives 10,
     * so 40 >= 40 and load-more is switched off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size before adding is where the inserted range starts, so only the new rows are
        // redrawn on load-more.
        val mListSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            // Selecting the first item by default means confirm already has a choice whenever the
            // list is not empty.
            if (!mList.isEmpty()) {
                mList[0].isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mListSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any of three conditions ends paging: an empty list, reaching the server's total, or an
        // empty page, which stops repeated empty requests even if total is larger.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * Shared by the adapter, the selection logic and the wear callbacks; it is replaced only on a
     * first-page load.
     */
    internal val mList = ArrayList<GiftListBean>()
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListBean>):
            BaseRecyclerAdapter<GiftListBean> {
        // The 8dp side padding together with clipToPadding false lets rows scroll through the
        // padded edge instead of being clipped at it.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val adapter = object : BaseRecyclerAdapter<GiftListBean>(R.layout.mine_item_beibao_item_list_tab, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // The selector background shows a selected look while isSelected mirrors the
                    // item's isSelectBase flag.
                    itemView.findViewById<LinearLayout>(R.id.beibao_root_layout).setBackgroundResource(R.drawable.shangcheng_select_bg_selector)
                    itemView.findViewById<LinearLayout>(R.id.beibao_root_layout).isSelected = bean.isSelectBase
                    // A positive validDays shows a duration, for example 30 gives "/30天"; zero or
                    // less shows "/永久" (permanent).
                    if (bean.validDays > 0) {
                        itemView.findViewById<TextViewApp>(R.id.time_text).text = "/${bean.validDays}天"
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.time_text).text = "/永久"
                    }
                    itemView.findViewById<LinearLayout>(R.id.price_text_layout).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(bean.price)
                    // The expiry text is filled in but stays hidden in this list.
                    itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).text = "到期时间\n" + bean.expiredTime
                    // Items without a colour value show their image; items with one show the
                    // sample text "彩色昵称", styled from colorValue, with R.color.white passed as the
                    // extra colour argument.
                    if (bean.colorValue.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(R.id.liwu_image).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE
                        setImageURL(itemView.findViewById<ImageView>(R.id.liwu_image), bean.url, 0)
                    } else {
                        itemView.findViewById<ImageView>(R.id.liwu_image).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).text = "彩色昵称"
                        AppUtil.setNichengYanse(mContext, bean.colorValue, itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text), R.color.white)
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = (bean.name)
                    //peidaizhong_tip_text
                    itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.peidai_tip_text).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.peidai_tip_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestShiyongGood(bean.userPersonalDressingId, bean)
                    }
                    itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestBuShiyongGood(bean.userPersonalDressingId, bean)
                    }
                }
            }
        }
        // Tapping the selected item does nothing; any other tap clears every flag and then selects
        // only the tapped item, which keeps the single-selection rule.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                for (bean in list) {
                    bean.isSelectBase = false
                }
                bean.isSelectBase = true
                // A full refresh is used because the old selection may be anywhere in the list.
                adapter.notifyDataSetChanged()
            }
        })
        // changeDuration 0 turns off the change animation, so selection changes redraw without a
        // crossfade.
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.apply { changeDuration = 0 }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Asks the server to put the item on by its dressing id. On success it clears isUse on every
     * item and sets it only on info, so at most one item is marked as in use.
     */
    internal fun requestShiyongGood(userPersonalDressingId: Int, info: GiftListBean) {
        mContext.showDialogLoading(true)
        val info1 = BaseRequestBody.ChatRoomInfo()
        info1.userPersonalDressingId = (userPersonalDressingId.toString())
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shiyongGexinghua(info1),
            mContext,
            this,
            object : HttpObserver<GiftListBean?>(mContext) {
                override fun next(t: BaseResponse<GiftListBean?>) {
                    // Passing null and 1 lets the shared handler close the loading dialog shown
                    // above; this call has no refresh layout.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengTabListFragment, null, 1)
                    showToastCenterText(mContext, t.msg)
                    for (bean in mList) {
                        bean.isUse = 0
                    }
                    info.isUse = 1
                    mAdapter?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengTabListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * Asks for confirmation with the item's name before the request. On success it clears isUse on
     * every item, since taking one off leaves nothing worn.
     */
    internal fun requestBuShiyongGood(userPersonalDressingId: Int, info: GiftListBean) {
        val fragment = AppTipDialogFragment.newInstance("确定取消佩戴${info.name}吗？", "提示")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val info1 = BaseRequestBody.ChatRoomInfo()
                info1.userPersonalDressingId = (userPersonalDressingId.toString())
                BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().bushiyongDaoju(info1),
                    mContext,
                    this@ShangchengTabListFragment,
                    object : HttpObserver<GiftListBean?>(mContext) {
                        override fun next(t: BaseResponse<GiftListBean?>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengTabListFragment, null, 1)
                            showToastCenterText(mContext, t.msg)
                            for (bean in mList) {
                                bean.isUse = 0
                            }
                            mAdapter?.notifyDataSetChanged()
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengTabListFragment, errorInfo, null, 1)
                        }
                    })
            }
        }
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //paymentType
    internal var paymentType = 4
    internal fun requestPay(goodsId: Int) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChongzhiVipInfo()
        info.goodsId = (goodsId.toString())//商品id
        // Sent as a string; the channel field comment lists 1 for WeChat and 2 for Alipay.
        info.payChannelType = (paymentType.toString())//支付渠道：1.微信 2.支付宝
        info.buyNum = ("1")
        // The fixed order type 3 and buyNum 1 make every purchase from this screen a single-item
        // order.
        info.orderType = "3"
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().chongzhiVip(info),
            mContext,
            this,
            object : HttpObserver<PayInfoBean?>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengTabListFragment, null, 1)
                    val data = t.data
                    dealPay(data)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengTabListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * Picks the payment route from paymentType after the order request succeeds. Any value other
     * than 1 or 2 matches no branch, so nothing further happens here.
     */
    private fun dealPay(payInfoBean: PayInfoBean?) {
        // A reply with no payInfo is reported as paid at once, with no SDK step.
        if (payInfoBean == null || payInfoBean.payInfo == null) {
            paySuccess()
            return
        }
        when (paymentType) {
            1 -> {
                // The SDK client is built with the application context, and the check for an
                // installed WeChat app comes before any work is started.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, WX_APP_ID, true)
                val wxIsInstalled = api.isWXAppInstalled
                if (!wxIsInstalled) {
                    showToast(mContext, "需要安装微信应用")
                    return
                }
                // The request is built and sent on a worker thread; the outcome comes back later
                // through eventPay, not here.
                Thread {
                    api.registerApp(WX_APP_ID)
                    val req = PayReq()
                    val gson = Gson()
                    val json = gson.toJson(payInfoBean.payInfo)
                    val jsonObject = JSONObject(json)
                    req.appId = (WX_APP_ID)
                    // Each field is read under both casings; when both appear, the camelCase key
                    // is read last and wins.
                    if (jsonObject.has("partnerid")) {
                        req.partnerId = (jsonObject.getString("partnerid"))
                    }
                    if (jsonObject.has("partnerId")) {
                        req.partnerId = (jsonObject.getString("partnerId"))
                    }
                    if (jsonObject.has("prepayid")) {
                        req.prepayId = (jsonObject.getString("prepayid"))
                    }
                    if (jsonObject.has("prepayId")) {
                        req.prepayId = (jsonObject.getString("prepayId"))
                    }
                    if (jsonObject.has("noncestr")) {
                        req.nonceStr = (jsonObject.getString("noncestr"))
                    }
                    if (jsonObject.has("nonceStr")) {
                        req.nonceStr = (jsonObject.getString("nonceStr"))
                    }
                    if (jsonObject.has("timestamp")) {
                        req.timeStamp = (jsonObject.getString("timestamp"))
                    }
                    if (jsonObject.has("timeStamp")) {
                        req.timeStamp = (jsonObject.getString("timeStamp"))
                    }
                    if (jsonObject.has("package")) {
                        req.packageValue = (jsonObject.getString("package"))
                    }
                    if (jsonObject.has("packageValue")) {
                        req.packageValue = (jsonObject.getString("packageValue"))
                    }
                    if (jsonObject.has("sign")) {
                        req.sign = (jsonObject.getString("sign"))
                    }
                    // The fragment's hash code is stored as extData so that eventPay can match the
                    // callback to this instance.
                    req.extData = hashCode().toString()
                    LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                    api.sendReq(req)
                }.start()
            }
            // Alipay needs the app installed; payV2 blocks until it returns, so it runs on a
            // worker thread.
            2 -> if (AppUtilJava.checkAliPayInstalled(mContext)) {
                Thread {
                    val alipay = PayTask(mContext)
                    val result = alipay.payV2(payInfoBean.payInfo.key, true)
                    val resultStatus = result["resultStatus"]
                    // Only resultStatus "9000" counts as success; every other status, a missing
                    // one included, shows the failure toast.
                    val paySuccess = "9000" == resultStatus
                    // The UI result is posted back to the main thread because toasts and EventBus
                    // delivery start from here.
                    mContext.runOnUiThread {
                        if (paySuccess) {
                            paySuccess()
                        } else {
                            showToast(mContext, "支付失败")
                        }
                    }
                }.start()
            } else {
                showToast(mContext, "需要安装支付宝应用")
            }
        }
    }

    /**
     * A recharge made elsewhere changes the balance, so the label is fetched again once the root
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChongzhiSuccessEvent) {
        if (!isInitRoot()) return
        requestUserInfo()
    }

    /**
     * Also runs after this fragment's own paySuccess posts the event, which refreshes the balance
     * shown after a purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()) return
        requestUserInfo()
    }

    /**
     * Purchase success is announced through EventBus, so every subscriber, this fragment included,
     * can react.
     */
    private fun paySuccess() {
        showToast(mContext, "支付成功")
        EventBusUtil.post(PaySuccessEvent())
    }

    /**
     * Receives the WeChat pay result sent on from elsewhere in the app and handles it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // Events whose extData does not match this fragment's hash code, or whose type is not 1,
        // are ignored, so other screens' payments cause no toast here.
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1) {//和请求的参数返回的extData比较
            // errCode 0 means paid and -2 means the user cancelled; any other code shows the
            // failure toast.
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                showToast(mContext, "取消支付")
            } else {
                showToast(mContext, "支付失败")
            }
        }
    }
}
