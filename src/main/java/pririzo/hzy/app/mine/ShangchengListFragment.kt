/*
 * Shows a shop screen: a four-column grid of goods categories loaded from the server, plus a list
 * of category sections that each hold a three-column grid of goods, with a purchase flow behind
 * the goods. Loading is lazy. The root layout is set up the first time the fragment is visible,
 * whether that happens in onCreateView or later in setUserVisibleHint, and initData and retry then
 * call requestData to refill the category list. Tapping a good opens ShangchengBuyDialogFragment.
 * Its confirm callback calls requestPay, whose server response goes to dealPay to start WeChat or
 * Alipay. Alipay results come back on a worker thread, and WeChat results arrive later as a
 * WxPayEvent matched by this fragment's hashCode; both paths end in paySuccess.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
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
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Four adapters in all are built on shared lists: the category grid, the section list, and one
 * goods grid created for every section row bound.
 */
class ShangchengListFragment : BaseFragment() {

    /**
     * Set from the "entryType" argument in onCreate. It stays 0 when there are no arguments or the
     * key is absent, because Bundle.getInt defaults to 0.
     */
    private var entryType = 0

    /**
     * Both adapters stay null until initView runs. requestData uses a safe call, so a response
     * that lands before then only updates mList.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterGoodList: BaseRecyclerAdapter<DataInfoBean>? = null


    companion object {
        /**
         * Storing entryType in the arguments Bundle rather than a field lets the framework restore
         * it when it recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): ShangchengListFragment {
            return ShangchengListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    /**
     * Cleared by onResume, but only once the root layout has been initialized.
     */
    private var isFirstResume = true

    /**
     * These lists are passed by reference to the adapters, so code must change them in place and
     * then notify the adapter; replacing the list object would leave the adapter on the old one.
     */
    private val mList = ArrayList<KindInfoBean>()
    private val mListGoodList = ArrayList<DataInfoBean>()
    /**
     * Sent as payChannelType in requestPay and used by dealPay to pick a payment client; dealPay
     * has branches only for 1 (WeChat) and 2 (Alipay).
     */
    private var paymentType = 4
    /**
     * Looks up root_layout in mView, so it is only valid after onCreateView has set mView.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * The hint can arrive before the view exists, hence the isInitView guard. The root layout is
     * built only when the fragment becomes visible and is not yet initialized, so it is built
     * once, on first visibility.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser&&!isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * When the fragment is already visible at creation (for example, the first page of a pager),
     * the root layout is set up here. Otherwise setUserVisibleHint does it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shangcheng_list
    }

    /**
     * Each spacer view gets a top margin equal to the status bar height, so the header below it
     * clears the status bar. The top and bottom header pairs are set up the same way.
     */
    override fun initView(mView: View) {
        mView.apply {
            findViewById<View>(R.id.view_temp_xiaoxi).viewSetLayoutParamsMarginLinear(
                0,
                AppUtil.getStatusHeight(mContext),
                0, 0
            )
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("商城")

            findViewById<View>(R.id.view_temp_xiaoxi_bot).viewSetLayoutParamsMarginLinear(
                0,
                AppUtil.getStatusHeight(mContext),
                0, 0
            )
            findViewById<LayoutHeader>(R.id.layout_header_bot).setTitle("商城")
            mAdapter = initMainLeixingRecyclerAdapter(
                findViewById(R.id.recycler_view_shangcheng_leixing),
                mList
            )
            mAdapterGoodList = initMainGoodListRecyclerAdapter(
                findViewById(R.id.recycler_view_shangcheng_list),
                mListGoodList
            )
        }
    }

    /**
     * Shows the loading state before the request, so the screen is never blank while categories
     * load.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true; otherwise no request is made and
     * the current state stays.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }


    /**
     * isFirst resets pageNum to 1. On success the whole category list is replaced; a null data
     * field keeps the old items. Errors go to the shared error handler.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        val dataSub = BaseRequestUtil.getHttpApi().getCategoryListGood(true)
        BaseRequestUtil.requestApiList(dataSub, mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    // The common success handling runs before the data is read, for every
                    // response, including one with null data.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengListFragment, null)
                    val data = t.data
                    if (data != null) {
                        mList.clear()
                        mList.addAll(data)
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ShangchengListFragment,
                        errorInfo,
                        null
                    )
                }
            })
    }


    /**
     * The eight dp of top and bottom padding, together with clipToPadding false, lets items scroll
     * through the padding rather than being clipped at it.
     */
    @SuppressLint("SetTextI18n")
    private fun initMainLeixingRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    )
            : BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.apply {
            clipToPadding = false
            isNestedScrollingEnabled = false
            val dpTem = AppUtil.dp2px(8f)
            setPadding(
                0,
                dpTem,
                0,
                dpTem
            )
            val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.mine_item_shangcheng_leixing_list,
                list
            ) {
                override fun getViewHolder(view: View): ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            // position indexes the same list the adapter was built on, so it
                            // matches the bound row.
                            val bean = list[position]
                            // Fall back to the bundled image when no icon URL is given
                            if (bean.icoUrl.isNullOrEmpty()) {
                                findViewById<CircleImageView>(R.id.leixing_image).setCircleImageUrl(bean.imgResources)
                            } else findViewById<CircleImageView>(R.id.leixing_image).setCircleImageUrl(bean.icoUrl)
                            findViewById<TextViewApp>(R.id.leixing_name_text).apply {
                                text = bean.categoryName
                            }
                        }
                    }
                }
            }
            mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    // isFastClick drops rapid repeat taps, so only one activity is opened per
                    // burst of taps.
                    if (AppUtil.isFastClick()) return
                    val bean = list[position]
                    // Opens the category's list screen with its name (empty when categoryName is
                    // null) and categoryId. The values 12 and 0 are passed through unchanged.
                    ViewPagerListActivity.newInstance(
                        mContext,
                        12,
                        bean.categoryName ?: "",
                        0,bean.categoryId
                    )
                }
            })
            // Four categories per row; with 10 categories that gives rows of 4, 4 and 2.
            val layoutManager = GridLayoutManager(mContext, 4)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            // Zero change duration makes item-change animations finish at once instead of
            // cross-fading.
            itemAnimator?.apply {
                changeDuration = 0
            }
            this.layoutManager = layoutManager
            this.adapter = mAdapter
            return mAdapter
        }
    }

    private fun initMainGoodListRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    )
            : BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.apply {
            clipToPadding = false
            isNestedScrollingEnabled = false
            val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_shangcheng_list_list,
                list
            ) {
                override fun getViewHolder(view: View): ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            val bean = list[position]
                            findViewById<TextViewApp>(R.id.qipao_title_text).apply {
                                text = bean.categoryName
                            }
                            // Each bind builds a new nested adapter on this row's commentList, so
                            // a recycled row always shows the goods of the section now bound to
                            // it.
                            initMainGoodListItemRecyclerAdapter(
                                findViewById(R.id.recycler_view_qibao),
                                bean.commentList
                            )
                            // An empty commentList hides the goods grid, leaving only the section
                            // title.
                            findViewById<RecyclerView>(R.id.recycler_view_qibao).visibility =
                                if (bean.commentList.isEmpty()) View.GONE else View.VISIBLE
                            // The listener is set again on every bind and captures the current
                            // bean, so a recycled row opens the right category.
                            findViewById<LinearLayout>(R.id.qipao_info_layout).setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                ViewPagerListActivity.newInstance(
                                    mContext,
                                    12,
                                    bean.categoryName ?: "",
                                    0,bean.categoryId
                                )
                            }
                        }
                    }
                }
            }
            val layoutManager = LinearLayoutManager(mContext)
            // GridLayoutManager.VERTICAL is the inherited RecyclerView.VERTICAL constant, so this
            // gives a plain vertical list.
            layoutManager.orientation = GridLayoutManager.VERTICAL
            itemAnimator?.apply {
                changeDuration = 0
            }
            this.layoutManager = layoutManager
            this.adapter = mAdapter
            return mAdapter
        }
    }

    /**
     * Lays out one section's goods in three columns with eight dp of horizontal padding. Tapping a
     * good opens the buy dialog.
     */
    fun initMainGoodListItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    )
            : BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.apply {
            clipToPadding = false
            isNestedScrollingEnabled = false
            val dpTem = AppUtil.dp2px(8f)
            setPadding(
                dpTem,
                0,
                dpTem,
                0
            )
            val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_shangcheng_item_list,
                list
            ) {
                override fun getViewHolder(view: View): ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            val bean = list[position]
                            findViewById<ImageView>(R.id.liwu_image).setImageURL(bean.goodsImgUrl, 0)
                            findViewById<TextViewApp>(R.id.price_text).apply {
                                // The price shown is masonryPrice as formatted by
                                // AppUtil.formatPrice.
                                text = AppUtil.formatPrice(bean.masonryPrice)
                            }
                            findViewById<TextViewApp>(R.id.name_text).apply {
                                text = bean.goodsName
                            }
                            // The badge texts are set, then the visibilities below are fixed for
                            // every item. Only the price stays visible, and recycled views are
                            // always reset to that state.
                            findViewById<TextViewApp>(R.id.kaitong_vip_tip_text).apply {
                                text = "开通会员领取"
                            }
                            findViewById<TextViewApp>(R.id.huiyuanzhuanshu_tip_text).text = "会员专属"
                            findViewById<TextViewApp>(R.id.kaitong_vip_tip_text).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.price_text).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.huiyuanzhuanshu_tip_text).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.shiyongzhong_tip_text).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.yihuode_tip_text).visibility = View.GONE
                        }
                    }
                }
            }
            mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick()) return
                    val bean = list[position]
                    // The dialog's confirm callback starts payment only when the returned bean is
                    // a DataInfoBean, using its goodsId; other BaseDataBean types are ignored.
                    ShangchengBuyDialogFragment.newInstance(bean).apply {
                        mOnDismissListener=object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(info: BaseDataBean) {
                                if (info is DataInfoBean){
                                    requestPay(info.goodsId)
                                }
                            }
                        }
                        // Shown through mContext's supportFragmentManager, with the dialog class
                        // name as its tag.
                        show(this@ShangchengListFragment.mContext.supportFragmentManager,
                            ShangchengBuyDialogFragment::class.java.name)
                    }
                }
            })
            // Three goods per row; five goods give rows of 3 and 2.
            val layoutManager = GridLayoutManager(mContext, 3)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            itemAnimator?.apply {
                changeDuration = 0
            }
            this.layoutManager = layoutManager
            this.adapter = mAdapter
            return mAdapter
        }
    }

    /**
     * Shows a loading dialog, then posts a one-item order. For goodsId 25 with paymentType 4, the
     * body carries goodsId "25", payChannelType "4", buyNum "1" and orderType "3".
     */
    fun requestPay(goodsId: Int) {
        mContext.showDialogLoading(true)
        val payInfo = BaseRequestBody.ChongzhiVipInfo().apply {
            this.goodsId = goodsId.toString()
            payChannelType = paymentType.toString()
            buyNum = "1"
            orderType = "3"
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().chongzhiVip(payInfo),
            mContext,
            this,
            object : HttpObserver<PayInfoBean>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean>) {
                    // The extra argument 1 is passed to both the success and error common
                    // handlers, unlike requestData, which omits it.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengListFragment, null, 1)
                    val data = t.data
                    dealPay(data)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ShangchengListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * A missing response or payInfo counts as paid: paySuccess runs and no payment client is
     * started.
     */
    private fun dealPay(data: PayInfoBean?) {
        if (data?.payInfo == null) {
            paySuccess()
            return
        }
        when (paymentType) {
            1 -> {
                // The request is built only when WeChat is installed; otherwise a failure toast is
                // shown and nothing is sent.
                val api = WXAPIFactory.createWXAPI(
                    mContext.applicationContext,
                    "YOUR_WECHAT_APP_ID", true
                )
                if (api.isWXAppInstalled)
                    // payInfo is serialized to JSON and each field is read under two spellings of
                    // its key. Because the camelCase check runs second, it wins:
                    // {"prepayid":"a","prepayId":"b"} gives prepayId "b". A key that is absent
                    // leaves its field unset.
                    Thread {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        val sPayJson = Gson().toJson(data.payInfo)
                        val jObj = JSONObject(sPayJson)
                        req.appId = "YOUR_WECHAT_APP_ID"
                        if (jObj.has("partnerid")) req.partnerId = jObj.getString("partnerid")
                        if (jObj.has("partnerId")) req.partnerId = jObj.getString("partnerId")
                        if (jObj.has("prepayid")) req.prepayId = jObj.getString("prepayid")
                        if (jObj.has("prepayId")) req.prepayId = jObj.getString("prepayId")
                        if (jObj.has("noncestr")) req.nonceStr = jObj.getString("noncestr")
                        if (jObj.has("nonceStr")) req.nonceStr = jObj.getString("nonceStr")
                        if (jObj.has("timestamp")) req.timeStamp = jObj.getString("timestamp")
                        if (jObj.has("timeStamp")) req.timeStamp = jObj.getString("timeStamp")
                        if (jObj.has("package")) req.packageValue = jObj.getString("package")
                        if (jObj.has("packageValue")) req.packageValue =
                            jObj.getString("packageValue")
                        if (jObj.has("sign")) req.sign = jObj.getString("sign")
                        // Inside the lambda, hashCode() is the fragment's, the same value eventPay
                        // compares against, so only the instance that sent the request reacts to
                        // the result.
                        req.extData = hashCode().toString()
                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        // sendReq returns no payment result here. The outcome arrives later
                        // through eventPay.
                        api.sendReq(req)
                    }.start()
                else mContext.showToast("支付失败")
            }
            2 -> {
                // payV2 blocks until the Alipay flow ends, so it runs on a worker thread with the
                // order string from payInfo.key. Only resultStatus "9000" counts as success, and
                // the toast is shown back on the UI thread.
                if (AppUtilJava.checkAliPayInstalled(mContext)) Thread {
                    val pay = PayTask(mContext).payV2(
                        data.payInfo.key,
                        true
                    )["resultStatus"]
                    val isSuccess = pay == "9000"
                    mContext.runOnUiThread {
                        if (isSuccess) {
                            paySuccess()
                        } else {
                            mContext.showToast("支付失败")
                        }
                    }
                }.start()
                else mContext.showToast("支付失败")
            }
        }
    }

    /**
     * Posts PaySuccessEvent on the event bus, which is how other subscribers learn of the payment.
     */
    private fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
    }

    /**
     * Runs on the main thread. Events whose extData holds another instance's hashCode, or whose
     * type is not 1, are ignored. errCode 0 means success, -2 gets its own toast, and any other
     * code is reported as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData == hashCode().toString()) {
            if (eventBus.type == 1)
                when (eventBus.errCode) {
                    0 -> {
                        paySuccess()
                    }
                    -2 -> {
                        mContext.showToast("取消支付")
                    }
                    else -> {
                        mContext.showToast("支付失败")
                    }
                }
        }
    }
}
