/*
 * Shows the user's diamond balance and a three-column grid of recharge packages, and runs the
 * purchase of a chosen package through WeChat Pay or Alipay. requestData fetches the balance and
 * the package list together and fills mList, which the adapter reads by position. Tapping a
 * package opens ZhifuDialogFragment. Confirming the dialog stores paymentType and calls
 * requestPay, and dealPay then hands the order response to the matching payment SDK. Either route
 * ends in paySuccess, whose PaySuccessEvent is handled by eventPay with a reload. WeChat results
 * arrive separately as a WxPayEvent, matched against this fragment's hashCode.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ZhifuDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

class ZhanghuZuanshiFragment : BaseFragment() {
    companion object {
        /**
         * Puts entryType into the arguments bundle, so the value is restored with the arguments
         * when the system recreates the fragment.
         */
        fun newInstance(
            entryType: Int = 0
        ): ZhanghuZuanshiFragment {
            val fragment = ZhanghuZuanshiFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Read from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType:Int = 0

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Set to false on the first onResume after the root layout is initialised; resumes before that
     * leave it true.
     */
    private var isFirstResume = true
    /**
     * The same instance is handed to the adapter, which binds list[position] from it, so every
     * change here needs a matching notify call.
     */
    private val mList = ArrayList<KindInfoBean>()
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhanghu_zuanshi
    }

    /**
     * Scrolls to the top and starts a pull refresh, but only after the root layout exists and only
     * while refreshing is enabled on srl.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView!!.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            // fling(0) halts any running fling, so leftover momentum does not fight the smooth
            // scroll to the top.
            mView!!.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            mView!!.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            // The header drag rate is lowered to 1.0 for the programmatic refresh and set back to
            // 2.5 afterwards, so manual pulls keep the larger rate.
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy loading: the root layout is built the first time the fragment becomes visible, but only
     * once the view exists (isInitView). onCreateView covers a fragment that is already visible
     * when it is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    /**
     * Pull-to-refresh and load-more both call requestData, and the two differ only in whether
     * pageNum is reset to 1.
     */
    override fun initView(mView: View) {
        //初始化NestScrollView和SrlRefreshLayout触摸滑动效果
        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl),mView.findViewById(R.id.nest_scroll_view),true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        //刷新监听
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        //加载监听
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnLoadmoreListener { requestData(false) }
    }


    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    /**
     * Reloads only when isNoLoginToLogin returns true for the context.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Each call also refetches the balance through requestUserInfo, so one refresh updates both
     * the header figure and the packages. The package list is not paged. A non-null result
     * replaces mList completely, and a null result keeps the old list.
     */
    fun requestData(isFirst:Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        requestUserInfo()
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.jinbiChongzhiConfigList(),mContext,this,object :HttpObserver<ArrayList<KindInfoBean>>(mContext){
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhanghuZuanshiFragment,this@ZhanghuZuanshiFragment.mView!!.findViewById(R.id.srl))
                val result = t.data
                if (result != null){
                    mList.clear()
                    mList.addAll(result)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhanghuZuanshiFragment,errorInfo,this@ZhanghuZuanshiFragment.mView!!.findViewById(R.id.srl))
            }

        })
    }

    /**
     * Writes masonryBalance, formatted by AppUtil.formatPrice, into the balance text. A null
     * payload leaves the previous text on screen.
     */
    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(),mContext,this,object :HttpObserver<PersonInfoBean>(mContext){
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhanghuZuanshiFragment,this@ZhanghuZuanshiFragment.mView!!.findViewById(R.id.srl))
                val result = t.data
                if (result != null) {
                    mView!!.findViewById<TextViewApp>(R.id.zuanshi_yue_text).text = AppUtil.formatPrice(result.masonryBalance)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhanghuZuanshiFragment,errorInfo,this@ZhanghuZuanshiFragment.mView!!.findViewById(R.id.srl))
            }
        })
    }

    /**
     * Paging helper that replaces the list when isFirst and appends otherwise; totalPage is
     * compared with the item count. Example: with 20 items held, totalPage 30 and a page of 10
     * arriving, mList reaches 30, so isLastPage becomes true and load-more is disabled. With 10
     * held and 10 arriving, 20 < 30 and load-more stays on.
     */
    private fun initViewData(isFirst:Boolean,totalPage:Int,data: ArrayList<KindInfoBean>) {
        //加载页数累加
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // sizeOld is taken before addAll so the insert notice starts at the first new index. For
        // example, 20 held plus 10 new inserts positions 20 to 29.
        val sizeOld = mList.size
        mList.addAll(data)
        //更新数据
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(sizeOld, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //设置是否可以加载
        isLastPage = (
                mList.isEmpty() || mList.size >= totalPage || data.isEmpty()
                )
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    //初始化MainRecyclerAdapter
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Nested scrolling is turned off, so this RecyclerView does not dispatch nested scroll
        // events to its parents.
        recyclerView.isNestedScrollingEnabled = false
        // With clipToPadding off, items still draw inside the 12dp side padding while scrolling.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(12f), 0, AppUtil.dp2px(12f), 0)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_zuanshi_chongzhi_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // list is the same object as mList, so position indexes the data the
                        // adapter was last notified about.
                        val bean: KindInfoBean = list[position]
                        itemView.findViewById<TextViewApp>(R.id.zuanshi_tip_text_list).text = "${bean.masonryNum}"
                        itemView.findViewById<TextViewApp>(R.id.price_tip_text_list).text = AppUtil.formatPriceWithRmb(bean.price)
                    }
                }
            }
        // Opens the payment dialog with the package's price and masonryNum, and passes 0 unchanged
        // as the second argument. Confirming stores the dialog's type in paymentType before
        // requestPay, because dealPay reads that field later to choose the SDK.
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean: KindInfoBean = list[position]
                val zhifuDialog = ZhifuDialogFragment.newInstance(bean.price,0,"${bean.masonryNum}")
                zhifuDialog.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(type: Int) {
                        paymentType = type
                        requestPay(bean.goodsId)
                    }
                }
                zhifuDialog.show(mContext.supportFragmentManager,ZhifuDialogFragment::class.java.name)
            }
        }
        // Three columns, laid out vertically.
        val layoutManager = GridLayoutManager(mContext,3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration redraws changed items in place instead of cross-fading them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
    /**
     * Every PaySuccessEvent, including the one paySuccess posts, reloads the balance and packages
     * with isFirst true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: PaySuccessEvent) {
        requestData()
    }

    /**
     * Shared by the dialog callback, requestPay and dealPay. It stays at 2 until a dialog
     * confirms, and a value other than 1 or 2 matches no branch in dealPay.
     */
    internal var paymentType = 2
    //1微信支付  2支付宝支付
     fun requestPay(goodsId:Int) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChongzhiVipInfo()
        info.goodsId = "${goodsId}"
        info.payChannelType = "$paymentType"
        info.buyNum = "1"
        info.orderType = "1"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.chongzhiVip(info),mContext,this,object :HttpObserver<PayInfoBean>(mContext){
            override fun next(t: BaseResponse<PayInfoBean>) {
                // No refresh layout is passed here, only the flag 1, because this request runs
                // under the loading dialog rather than srl.
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhanghuZuanshiFragment,null,1)
                val result = t.data
                dealPay(result)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhanghuZuanshiFragment,errorInfo,null,1)
            }

        })
    }

    /**
     * A null response or a null payInfo skips both SDKs and goes straight to paySuccess.
     */
    private fun dealPay(data: PayInfoBean?) {
        if (data == null || data.payInfo == null) {
            paySuccess()
            return
        }
        when (paymentType) {
            1 -> {//微信
                // If WeChat is not installed, only a failure toast is shown and no request is
                // sent.
                val wxApi = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
                if (wxApi.isWXAppInstalled) {
                    Thread(Runnable {
                        wxApi.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        //必须转为Json
                        val info = Gson().toJson(data.payInfo)
                        val result = JSONObject(info)
                        req.appId = "YOUR_WX_APP_ID"
                        // Each field is read under both its lowercase and camelCase key. When both
                        // exist, the camelCase value is read second and wins. An absent key leaves
                        // that PayReq field unset.
                        if (result.has("partnerid")) req.partnerId = result.getString("partnerid")
                        if (result.has("partnerId")) req.partnerId = result.getString("partnerId")
                        if (result.has("prepayid")) req.prepayId = result.getString("prepayid")
                        if (result.has("prepayId")) req.prepayId = result.getString("prepayId")
                        if (result.has("noncestr")) req.nonceStr = result.getString("noncestr")
                        if (result.has("nonceStr")) req.nonceStr = result.getString("nonceStr")
                        if (result.has("timestamp")) req.timeStamp = result.getString("timestamp")
                        if (result.has("timeStamp")) req.timeStamp = result.getString("timeStamp")
                        if (result.has("package")) req.packageValue = result.getString("package")
                        if (result.has("packageValue")) req.packageValue = result.getString("packageValue")
                        if (result.has("sign")) req.sign = result.getString("sign")
                        //用于在回调中识别本页面发起的支付
                        req.extData = "${hashCode()}"
                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        // sendReq returns no payment outcome; the result comes back later as a
                        // WxPayEvent.
                        wxApi.sendReq(req)
                    }).start()
                } else {
                    mContext.showToast("支付失败")
                }
            }
            2 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    Thread(Runnable {
                        // payV2 runs on this worker thread and returns a result map. Only a
                        // resultStatus of "9000" counts as success, and the toast or paySuccess
                        // call is posted back to the UI thread.
                        val result = PayTask(mContext).payV2(data.payInfo.key, true)
                        val isSuccess = result["resultStatus"] == "9000"
                        mContext.runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }).start()
                } else {
                    mContext.showToast("支付失败")
                }
            }
        }
    }

    /**
     * Shows the success toast and posts PaySuccessEvent, which eventPay turns into a full reload.
     */
    private fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
    }

    /**
     * Acts only when extData equals this fragment's hashCode and type is 1, so results from
     * payments started elsewhere are ignored. errCode 0 goes to paySuccess, -2 gets its own toast,
     * and any other code shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData == "${hashCode()}"&&eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }
}
