/*
 * Shows a wallet screen where the user picks a recharge package from a grid, sees their balance
 * and pays through the WeChat SDK, the Alipay SDK or a browser link. requestData loads the package
 * list and the balance, and may refresh again when a PaySuccessEvent arrives. A click on the
 * Alipay or WeChat button sets paymentType and calls requestPay, which creates an order on the
 * server and passes the result to dealPay. dealPay stores the order in orderInfo and starts the
 * chosen payment flow. Each flow ends in paySuccess, which checks the order status with the
 * server, clears orderInfo and posts success events.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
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

import kotlinx.android.synthetic.main.common_item_zhifu_list.view.*
import kotlinx.android.synthetic.main.mine_fragment_qianbao_info.view.*
import kotlinx.android.synthetic.main.mine_item_jinbi_chongzhi_taocan_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import rx.Observable

import pririzo.hzy.app.R
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * The price grid is bound to mList and the channel grid to mListzhifu; in each list the selected
 * item is marked with isSelectBase.
 */
class QianbaoInfoFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_qianbao_info
    }

    /**
     * Read from the arguments in onCreate; defaults to 0 when no arguments are set.
     */
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterzhifu: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * The payment channel sent as payChannelType and used by dealPay to pick a flow: 1 uses
     * WeChat, 2 uses Alipay, and 5 to 8 open a URL. It starts as 2 so that the Alipay button shows
     * as selected.
     */
    var paymentType = 2

    /**
     * The order waiting for confirmation. It is set in dealPay and cleared once paySuccess gets a
     * status reply or an error, so a later resume does not check the same order again.
     */
    private var orderInfo: PayInfoBean? = null

    /**
     * Stops the first onResume after creation from being treated as a return from an external
     * payment page.
     */
    private var isFirstResume = true

    /**
     * Supplies the refresh layout as the view for the base class's empty and loading handling.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    companion object {

        /**
         * The entry type goes into the fragment's arguments rather than a field, so Android keeps
         * it when the fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): QianbaoInfoFragment {
            val fragment = QianbaoInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // When pull-to-refresh is enabled, scrolls the content to the top first so the refresh
        // header is in view, then starts a refresh with no delay.
        if (mView.srl.isEnableRefresh) {
            mView.nest_scroll_view.fling(0);
            mView.nest_scroll_view.smoothScrollTo(0, 0);//滚动到顶部
            // The drag rate is lowered to 1.0 only for the automatic refresh and is set back to
            // 2.5 right after, so manual pulls keep the larger drag range.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
            return
        }
    }

    /**
     * Sets up the root layout lazily. If the view exists but the root layout is not built yet,
     * becoming visible builds it. onCreateView covers the case where the fragment is already
     * visible when it is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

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
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Builds the root only if the fragment is visible now; otherwise setUserVisibleHint builds
        // it later.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    /**
     * Lazily created backing lists for the two adapters. The adapters hold these same instances,
     * so they must be changed in place and never reassigned.
     */
    private val mList: ArrayList<KindInfoBean> by lazy { ArrayList<KindInfoBean>() }
    private val mListzhifu: ArrayList<KindInfoBean> by lazy { ArrayList<KindInfoBean>() }
    override fun initView(mView: View) {

        // The grids sit inside nest_scroll_view, so the refresh layout is set up for nested
        // scrolling.
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mAdapterzhifu = initMainZhifuRecyclerAdapter(mView.recycler_view_zhifu, mListzhifu)

        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        // A load-more request goes through the same requestData path with isFirst false.
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

        // Resets the default channel to Alipay each time the view is set up, and keeps the two
        // button states in line with it.
        paymentType = 2
        mView.zhifubao_zhifu.isSelected = true
        mView.weixin_zhifu.isSelected = false
        mView.zhifubao_zhifu.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Finds the selected package by scanning mList; if more than one were flagged, the
            // last one would win.
            var mKindInfoBean: KindInfoBean? = null
            mList.forEach {
                if (it.isSelectBase) {
                    mKindInfoBean = it
                }
            }
            // Nothing is selected, which happens for example when the package list came back
            // empty; a prompt is shown and no order is created.
            if (mKindInfoBean == null) {
                mContext.showToast("请选择充值项")
                return@setOnClickListener
            }
            // paymentType has to be set before requestPay, because requestPay reads it into the
            // request body and dealPay branches on it.
            paymentType = 2
            requestPay(mKindInfoBean!!.goodsId)
        }
        mView.weixin_zhifu.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            var mKindInfoBean: KindInfoBean? = null
            mList.forEach {
                if (it.isSelectBase) {
                    mKindInfoBean = it
                }
            }
            if (mKindInfoBean == null) {
                mContext.showToast("请选择充值项")
                return@setOnClickListener
            }
            // Same flow as the Alipay button, except that the channel is set to 1 so that dealPay
            // takes the WeChat path.
            paymentType = 1
            requestPay(mKindInfoBean!!.goodsId)
        }

        mView.chongzhixieyi_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, 3, "充值协议")
        }
        mView.confirm_text.setOnClickListener {
        }

    }

    /**
     * Shows the empty-loading state, then does the first page load.
     */
    override fun initData() {
        showEmptyLoading()

        requestData(true)
    }

    /**
     * When the user comes back from a browser payment (types 5 to 8) while an order is pending,
     * asks the server for its status. Example: paymentType 6 and orderInfo set, and this is not
     * the first resume, so paySuccess runs.
     */
    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }

        if (!isFirstResume && (paymentType == 6 || paymentType == 5 || paymentType == 7 || paymentType == 8) && orderInfo != null) {
            paySuccess()
        }

        // Cleared after the check, so only the resume right after creation is skipped.
        isFirstResume = false

    }

    /**
     * Retries only when isNoLoginToLogin returns true; otherwise no request is made.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }


    /**
     * Fires three independent requests: payment channels, user info and the package list. Their
     * replies can come back in any order.
     */
    fun requestData(isFirst: Boolean = true) {

        if (isFirst) {
            // A first or refreshed load starts again from page 1.
            pageNum = 1
        }

        requestZhifuqudaoList()
        requestUserInfo()

        var mObservable: Observable<BaseResponse<ArrayList<KindInfoBean>>> =
            BaseRequestUtil.getHttpApi().jinbiChongzhiConfigList()
        BaseRequestUtil.requestApiList(mObservable, mContext, this@QianbaoInfoFragment,
            object :
                HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@QianbaoInfoFragment,
                        mView.srl
                    )
                    // The reply replaces the whole list, even on load-more, and the first package
                    // is preselected. A null data field leaves the list as it is.
                    t.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        // Only an empty reply leaves no preselected item; in that case the pay
                        // buttons show the select-package prompt.
                        if(mList.isNotEmpty()){
                            mList[0].isSelectBase = true
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoInfoFragment,
                        errorInfo,
                        mView.srl
                    )
                }
            })

    }


    /**
     * Fetches the current user only to show the recharge balance.
     */
    private fun requestUserInfo() {
        var mObservable: Observable<BaseResponse<PersonInfoBean>> =
            BaseRequestUtil.getHttpApi().userInfoMine()
        BaseRequestUtil.requestApiEntity(mObservable, mContext, this@QianbaoInfoFragment,
            object :
                HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@QianbaoInfoFragment,
                        mView.srl
                    )
                    t.data?.let {
                        // Formats rechargeBalance with AppUtil.formatPrice; a null data field
                        // leaves the old text in place.
                        mView.jinbi_yue_text.text = AppUtil.formatPrice(it.rechargeBalance)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoInfoFragment,
                        errorInfo,
                        mView.srl
                    )
                }
            })

    }

    /**
     * Paging helper: it advances pageNum, replaces or appends to mList and works out whether more
     * pages exist. data must be non-null.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>?) {
        // pageNum is advanced before the list is checked, so an empty page still counts as
        // consumed.
        pageNum++

        if (isFirst) {
            mList.clear()
        }
        val sizeLocation = mList.size
        // sizeLocation is the first index of the new rows, so an append can report only the
        // inserted range to the adapter.
        mList.addAll(data!!)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(sizeLocation, data.size)
        }

        val resultSize = mList.isEmpty()
        if (resultSize) {
            showEmptyNoDataView()
        }
        /**
         * 上拉加载 true 表示没有更多数据 false 表示数据没加载完可以继续加载
         * 总数是否大于当前集合存储的数据大小
         */
        isLastPage = mList.isEmpty() || mList.size >= total || (data.isEmpty())
        // Load-more is turned off when the list is empty, when total is reached, or when the page
        // was empty. Example: total 20, 12 rows held, 8 arrive, giving 20 ≥ 20, so this is the
        // last page.
        mView.srl.setEnableLoadmore(!isLastPage)

    }


    /**
     * Builds the 3-column package grid. Each card shows coins and price, and a tap selects it or,
     * for a custom item, opens an amount dialog.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        lateinit var adapter: BaseRecyclerAdapter<KindInfoBean>
        // The outer nest_scroll_view handles scrolling, so the grid does not scroll on its own.
        recyclerView.isNestedScrollingEnabled = false
        //设置内边距
        recyclerView.clipToPadding = false
        // A 12dp padding on all sides; with clipToPadding off, it scrolls along with the cards.
        val padding = AppUtil.dp2px(12f)
        recyclerView.setPadding(padding, padding, padding, padding)

        adapter =
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.mine_item_jinbi_chongzhi_taocan_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                @SuppressLint("SetTextI18n")
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {

                        val mView = holder.itemView
                        val mBean = list[position]
                        // The card's selected state comes from isSelectBase, so selection changes
                        // show up after a notify.
                        mView.chongzhi_info_layout.isSelected = mBean.isSelectBase

                        // A negative type marks the custom-amount card: it hides the coin and
                        // price block and shows the custom text view.
                        mView.chongzhi_content_info_layout.visibility =
                            if (mBean.type >= 0) View.VISIBLE else View.GONE
                        mView.price_tip_text_list_custom.visibility =
                            if (mBean.type >= 0) View.GONE else View.VISIBLE

                        mView.jinbi_tip_text_list.text =
                            mBean.goldNum.toString() + "金币"
                        mView.price_tip_text_list.text = AppUtil.formatPriceWithRmb(mBean.price)
                        mView.price_tip_text_list_custom.text = ""

                    }
                }


            }

        /**直接使用接口和抽象类，效果一样
         *  也就是看成BaseRecyclerAdapter.OnItemClickListener()对象
         */
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            @SuppressLint("SetTextI18n")
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                // A tap on a card that is already selected does nothing.
                val mBean = list[position]
                if (mBean.isSelectBase) {
                    return
                }
                // A custom card is never marked selected here. A tap opens the amount dialog, and
                // the confirmed value goes to requestZhifuqudaoList with the custom flag.
                if (mBean.type < 0) {
                    //输入金额
                    val inputDialogFragment = InputChongzhiDialogFragment.newInstance("", "输入金额",
                        "", 8, true, false, false, true, 1.0)
                    inputDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // The confirmed text is converted with toInt, so the dialog is
                            // expected to return a whole number.
                            requestZhifuqudaoList(content.toInt(), true)
                        }

                    }
                    val supportFragmentManager = mContext.supportFragmentManager
                    inputDialogFragment.show(
                        supportFragmentManager,
                        InputChongzhiDialogFragment::class.java.name)

                } else {
                    /**循环遍历 取消其他Item的选中效果 并刷新*/
                    list.forEach {
                        it.isSelectBase = false
                    }
                    /**选中当前项*/
                    mBean.isSelectBase = true
                    // The whole dataset is redrawn because the previously selected card's position
                    // is not tracked.
                    adapter.notifyDataSetChanged()
                }
            }
        })

        /**设置LayoutManager*/
        val layoutManager = GridLayoutManager(mContext, 3)
        // Vertical grid; three packages per row.
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration keeps the change animation out when the cards redraw for a new
        // selection.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * ========================
     * 支付渠道
     * ========================
     */
    fun requestZhifuqudaoList(goodsId: Int = 0, isFromZidingyi: Boolean = false) {

    }

    /**
     * Builds the 2-column payment channel grid from mListzhifu. Tapping a channel selects only
     * that item and copies its type into paymentType.
     */
    private fun initMainZhifuRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        lateinit var adapter: BaseRecyclerAdapter<KindInfoBean>
        recyclerView.isNestedScrollingEnabled = false
        //设置内边距
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(10f)
        val padding1 = AppUtil.dp2px(6f)
        recyclerView.setPadding(padding, padding1, padding, padding1)

        adapter =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.common_item_zhifu_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {

                        val mView = holder.itemView
                        val mBean = list[position]
                        // The selected state, icon and name all come from the bound KindInfoBean.
                        mView.zhifu_tip_layout.isSelected = mBean.isSelectBase

                        mView.zhifu_tip_img.setImageURL(mBean.icoUrl)
                        mView.zhifu_tip_text.text = mBean.name

                    }
                }
            }

        /**直接使用接口和抽象类，效果一样
         *  也就是看成BaseRecyclerAdapter.OnItemClickListener()对象
         */
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                // Unlike the package grid, a tap on the item that is already selected still sets
                // paymentType, so the two cannot drift apart.
                val mBean = list[position]
                if (mBean.isSelectBase) {
                    paymentType = mBean.type
                    return
                }
                // Single selection: every item is cleared first, then the tapped one is set.
                list.forEach {
                    it.isSelectBase = false
                }
                mBean.isSelectBase = true
                paymentType = mBean.type
                adapter.notifyDataSetChanged()
            }
        })

        //设置LayoutManager
        val layoutManager = GridLayoutManager(mContext, 2)
        // Vertical grid with two channels per row; the change animation is turned off as in the
        // package grid.
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * A marker event with no fields, posted next to PaySuccessEvent whenever paySuccess reports
     * success.
     */
    class ChongzhiSuccessEvent

    /**
     * 重新刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: PaySuccessEvent) {
        // Ignores the event until the root layout is built, because requestData touches views.
        if (!isInitRoot()) {
            return
        }
        // Reloads from page 1. paySuccess posts PaySuccessEvent itself, so a successful payment
        // also triggers this reload whenever this fragment is registered with the event bus.
        requestData()
    }


    /**
     * Opens a payment link with ACTION_VIEW; a null or empty URL does nothing.
     */
    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        // Any failure while parsing or starting the activity, for example when no app can handle
        // the URI, is caught and shown as a toast.
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            mContext.showToast("支付链接地址错误")
            e.printStackTrace()
        }
    }

    /**
     * 支付
     */
    private fun requestPay(goodsId: Int, isFromZidingyi: Boolean = false) {

        // Shows the loading dialog while the order is created; nextInfoCommon and errorInfoCommon
        // get called with the trailing 1 argument.
        showDialogLoading(true)


        val mRequestBody = BaseRequestBody.ChongzhiVipInfo()
        mRequestBody.goodsId = goodsId.toString()
        // The channel comes from paymentType as it is when this call is made, so callers set it
        // first.
        mRequestBody.payChannelType = paymentType.toString()
        mRequestBody.buyNum = "1"
        // The order type depends only on isFromZidingyi: "10" when the flag is set, "1" otherwise.
        mRequestBody.orderType = if (isFromZidingyi) "10" else "1"
        var mObservable: Observable<BaseResponse<PayInfoBean>> =
            BaseRequestUtil.getHttpApi().chongzhiVip(mRequestBody)
        BaseRequestUtil.requestApiEntity(mObservable, mContext, this@QianbaoInfoFragment,
            object :
                HttpObserver<PayInfoBean?>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoInfoFragment, null, 1)

                    val data: PayInfoBean? = t.data

                    dealPay(data)

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoInfoFragment, errorInfo,null, 1
                    )
                }
            })
    }

    /**
     * Passes a created order to a payment flow. When there is no pay data, it goes straight to
     * paySuccess, which reports success without asking the server if no order is pending.
     */
    private fun dealPay(data: PayInfoBean?) {

        if (data == null || data.payInfo == null) {
            paySuccess()

        } else {

            // Stored before any flow starts, so that paySuccess, onResume and the WeChat callback
            // can find the order to check.
            orderInfo = data

            // A paymentType outside 1, 2 and 5 to 8 starts no flow, but orderInfo stays set.
            when (paymentType) {
                1 -> {
                    // If WeChat is not installed, a failure toast is shown and no request is sent.
                    val msgApi = WXAPIFactory.createWXAPI(
                        mContext.applicationContext,
                        "YOUR_WX_APP_ID",
                        true
                    )
                    if (msgApi.isWXAppInstalled) {
                        // The request is built and sent on a background thread. Inside the lambda,
                        // this is still the fragment, so hashCode refers to the fragment.
                        Thread {
                            msgApi.registerApp("YOUR_WX_APP_ID")
                            val req = PayReq()
                            // payInfo goes through Gson to JSON and then into a JSONObject, so the
                            // fields can be looked up by name whatever its type.
                            val payInfoString: String =
                                Gson().toJson(data.payInfo)
                            val jsonObject = JSONObject(payInfoString)
                            req.appId = "YOUR_WX_APP_ID"

                            if (jsonObject.has("partnerid")) {
                                req.partnerId = jsonObject.getString("partnerid")
                            }
                            // Each field is accepted in lowercase or camelCase; when both are
                            // present, the camelCase value is checked second and wins.
                            if (jsonObject.has("partnerId")) {
                                req.partnerId = jsonObject.getString("partnerId")
                            }
                            if (jsonObject.has("prepayid")) {
                                req.prepayId = jsonObject.getString("prepayid")
                            }
                            if (jsonObject.has("prepayId")) {
                                req.prepayId = jsonObject.getString("prepayId")
                            }
                            if (jsonObject.has("noncestr")) {
                                req.nonceStr = jsonObject.getString("noncestr")
                            }
                            if (jsonObject.has("nonceStr")) {
                                req.nonceStr = jsonObject.getString("nonceStr")
                            }
                            if (jsonObject.has("timestamp")) {
                                req.timeStamp = jsonObject.getString("timestamp")
                            }
                            if (jsonObject.has("timeStamp")) {
                                req.timeStamp = jsonObject.getString("timeStamp")
                            }
                            if (jsonObject.has("package")) {
                                req.packageValue = jsonObject.getString("package")
                            }
                            if (jsonObject.has("packageValue")) {
                                req.packageValue = jsonObject.getString("packageValue")
                            }
                            if (jsonObject.has("sign")) {
                                req.sign = jsonObject.getString("sign")
                            }
                            // The fragment's hash goes along as extData. The WxPayEvent handler
                            // compares it, so a result meant for another screen is ignored.
                            req.extData = hashCode().toString()
                            LogUtil.show(
                                "==req.extData:" + req.extData,
                                "WxPayEvent"
                            )
                            msgApi.sendReq(req)
                        }.start()
                    } else {
                        // Not installed: no order flow starts, but orderInfo stays set.
                        mContext.showToast("支付失败")
                    }

                }
                2 -> {//支付宝
                    val isAliPayInstalled =
                        AppUtilJava.checkAliPayInstalled(mContext)
                    if (isAliPayInstalled) {
                        // payV2 blocks until the Alipay flow ends, so it runs off the main thread.
                        val thread = Thread {
                            val payTask = PayTask(mContext)
                            // The order string comes from payInfo.key; the second argument is
                            // true.
                            val result: Map<String, String> =
                                payTask.payV2(data.payInfo.key, true)
                            // The code treats only resultStatus "9000" as success; any other
                            // value, or a missing one, shows a failure toast.
                            val status = result["resultStatus"]
                            val isSuccess = status == "9000"
                            // The result goes back to the UI thread, because paySuccess and the
                            // toasts touch the UI.
                            mContext.runOnUiThread {
                                if (isSuccess) {
                                    paySuccess()
                                } else {
                                    mContext.showToast("支付失败")
                                }
                            }
                        }
                        thread.start()
                    } else {
                        mContext.showToast("支付失败")
                    }
                }

                // The URL-based channels only open the link. The order is checked later, when
                // onResume sees this fragment come back to the front.
                5, 6, 7, 8 -> {
                    openUrl(data.payInfo.key)
                }
            }

        }


    }

    /**
     * 支付成功
     */
    private fun paySuccess() {
        // With a pending order, the server status decides the message: 1 counts as paid and posts
        // both events, and any other value shows the not-paid toast.
        if (orderInfo != null) {
            val mObservable: Observable<BaseResponse<Int>> =
                BaseRequestUtil.getHttpApi().getOrderStatus(orderInfo!!.orderId.toString())
            BaseRequestUtil.requestApiInt(mObservable, mContext, mContext,
                object :
                    HttpObserver<Int>(mContext) {
                    override fun next(t: BaseResponse<Int>) {
                        // t.data is compared with 1, so a null status counts as unpaid.
                        val payStatus = t.data
                        if (payStatus == 1) {
                            mContext.showToast("支付成功")
                            EventBusUtil.post(ChongzhiSuccessEvent())
                            EventBusUtil.post(PaySuccessEvent())
                        } else {
                            mContext.showToast("未支付")
                        }

                        // Cleared on every reply and on error, so each order is checked at most
                        // once.
                        orderInfo = null
                    }

                    override fun error(errorInfo: String) {
                        mContext.showToast(errorInfo)
                        orderInfo = null
                    }
                })

        } else {
            // Without a pending order, success is reported without asking the server.
            mContext.showToast("支付成功")
            EventBusUtil.post(ChongzhiSuccessEvent())
            EventBusUtil.post(PaySuccessEvent())
        }

    }


    /**
     * Handles WeChat payment results delivered through the event bus, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // Only results whose extData matches this fragment's hash, as set in dealPay, are handled
        // here.
        if (eventBus.extData != hashCode().toString()) {
            return
        }
        // Events whose type is not 1 are ignored.
        if (eventBus.type != 1) {
            return
        }

        // errCode 0 goes on to the server check in paySuccess, -2 shows a cancel toast, and any
        // other code shows a failure toast; in the last two cases orderInfo stays set.
        if (eventBus.errCode == 0) {
            //支付成功
            paySuccess()
        } else if (eventBus.errCode == -2) {
            //主动取消支付
            mContext.showToast("取消支付")
        } else {
            //支付失败
            mContext.showToast("支付失败")
        }

    }

}
