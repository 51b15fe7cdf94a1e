/*
 * Shows a wallet screen. A header view holds balances, a date picker, summary counters and an
 * empty-state tip, and sits above a paged list of bill entries; two further grids hold recharge
 * packages and payment channels. requestData drives loading by firing the channel request, the
 * user-info request and one page of the entry list, and pull-to-refresh and load-more call it with
 * true or false. requestPay creates an order, and dealPay hands it to WeChat, Alipay or a URL
 * according to paymentType while keeping it in orderInfo. paySuccess then asks the server for that
 * order's status and posts events, and this fragment's own PaySuccessEvent handler reloads
 * everything.
 */
package pririzo.hzy.app.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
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
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.QianbaoInfoFragment.ChongzhiSuccessEvent
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * The root layout is built lazily, either in onCreateView when the fragment is already visible or
 * later in setUserVisibleHint. Views such as mViewTop and the adapters therefore exist only after
 * initView has run.
 */
class QianbaoInfoWithMxFragment: BaseFragment() {

    /**
     * Lets onResume skip the pending-order check on the first resume. Only a return to this
     * screen, for example from the browser opened by openUrl, can trigger paySuccess from there.
     */
    private var isFirstResume = true //是否是第一次onResume

    /**
     * Filled from the "entryType" argument in onCreate. It is 0 when the argument is absent,
     * because Bundle.getInt returns 0 for a missing key.
     */
    private var entryType: Int = 0

    /**
     * Backs the recharge package grid. The click listener clears every flag before setting one, so
     * at most one item has isSelectBase true.
     */
    private val mList = arrayListOf<KindInfoBean>()
    /**
     * Backs the payment channel grid. The type of the selected item is copied into paymentType
     * both on click and again in requestPay.
     */
    private val mListzhifu = arrayListOf<KindInfoBean>()

    //1微信支付 2支付宝支付
    var paymentType = 2

    /**
     * Holds bill entries gathered across pages. It is cleared only when a first-page response
     * arrives.
     */
    private val mListMingxi = arrayListOf<DataInfoBean>()
    /**
     * All three adapters stay null until initView creates them, which is why later code reaches
     * them with ?.
     */
    private var mAdapterMingxi: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterzhifu: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Header view placed above the bill entries. It is created in initView, and the request
     * callbacks null-check it before writing balances into it.
     */
    var mViewTop : QianbaoTopViewLayout? = null

    /**
     * A null value means no date filter: requestMingxiList then sends null for the date, and the
     * picker opens at the current time.
     */
    private var selectDate: Date? = null


    companion object {
        /**
         * Stores entryType in the fragment arguments, which Android keeps when it recreates the
         * fragment, and onCreate reads it back.
         */
        fun newInstance(
            entryType: Int = 0,
        ): QianbaoInfoWithMxFragment {
            val fragment = QianbaoInfoWithMxFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Gives the base class the SmartRefreshLayout as this screen's empty layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Runs before onCreateView, so entryType is set before any view code needs it.
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
    }

    /**
     * Together with onCreateView, this builds the root layout whichever happens last, the view
     * becoming ready or the page becoming visible. isInitRoot stops it being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the base view is inflated there is nothing to build into, so visibility changes
        // are ignored until then.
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
        // When the page is already visible as the view is created, the root is built now;
        // otherwise setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_qianbao_info_with_mx
    }

    /**
     * Wires the whole screen in a fixed order. The header must be added to the entry recycler
     * before its adapter is set, and the package and channel grids get their adapters after that.
     * Refresh loads page 1 and load-more appends the next page, both through requestData.
     */
    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)

        val recyclerViewMingxi = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view_mingxi)
        // The entry recycler and the refresh layout are tied together here, so the refresh
        // gestures act on that list.
        ViewUtil.initSrlRecycler(srl, recyclerViewMingxi, false)


        // Created before any data request so the callbacks in requestUserInfo and
        // initViewDataMingxi have a header to fill.
        mViewTop = QianbaoTopViewLayout(mContext)
        initViewTop()
        val recyclerView= mView.findViewById<HeaderRecyclerView>(R.id.recycler_view_mingxi)
        recyclerView.addHeaderView(mViewTop)

        // The same HeaderRecyclerView as above, so bill entries appear below the header view.
        mAdapterMingxi =
            initMainMingxiRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view_mingxi), mListMingxi)
        mAdapter =
            initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)

        mAdapterzhifu =
            initMainZhifuRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_zhifu), mListzhifu)


        //刷新事件
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }


        // Alipay (2) is the starting channel. The selected state of the two text buttons always
        // mirrors the value of paymentType these handlers set.
        paymentType = 2
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener {
            paymentType = 2
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
        }
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener {
            paymentType = 1
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
        }

        // Confirm only proceeds with a fixed package selected in mList. The custom item never
        // becomes selected, because its click opens the amount dialog instead.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            var chooseinfo: KindInfoBean? = null
            // Scans the whole list, so if more than one flag were set the last selected item would
            // win.
            mList.forEach {
                if (it.isSelectBase) {
                    chooseinfo = it
                }
            }
            if (chooseinfo == null) {
                mContext.showToast("请选择充值项")
                return@setOnClickListener
            }
            // chooseinfo is a captured var, so Kotlin cannot smart-cast it after the null check
            // and !! is needed.
            requestZhifuqudaoList(chooseinfo!!.goodsId)
        }
    }

    /**
     * Wires the header's buttons and resets both counters to "0". Every handler first drops rapid
     * repeat taps through AppUtil.isFastClick; the two summary layouts do nothing beyond that
     * check.
     */
    private fun initViewTop() {
        if (null != mViewTop) {
            //充值余额
            mViewTop!!.findViewById<TextViewApp>(R.id.chongzhi_yue_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

                // Opens ChongzhiInfoDialogFragment through the activity's fragment manager.
                ChongzhiInfoDialogFragment.newInstance()
                    .show(mContext.supportFragmentManager, ChongzhiInfoDialogFragment::class.java.name)
            }

            mViewTop!!.findViewById<TextViewApp>(R.id.xuanze_riqi_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

                // The picker writes the chosen date back into this same text view.
                changeDate(mViewTop!!.findViewById<TextViewApp>(R.id.xuanze_riqi_text))
            }
            mViewTop!!.findViewById<LinearLayout>(R.id.dingdan_zonghe_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
            }
            mViewTop!!.findViewById<LinearLayout>(R.id.yijiesuan_dingdan_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
            }

            mViewTop!!.findViewById<TextViewApp>(R.id.dingdan_zonghe_text).setText("0")
            mViewTop!!.findViewById<TextViewApp>(R.id.yijiesuan_dingdan_text).setText("0")
        }
    }

    //选择时间
    private fun changeDate(textView: TextView) {
        // Hides the soft keyboard so it does not cover the picker.
        AppUtil.hideInput(mContext)
        //时间选择器
        val startDate = Calendar.getInstance()
        // The picker reopens at the last chosen date, or at the current time when nothing has been
        // chosen yet.
        if (selectDate != null) {
            startDate.setTime(selectDate)
        }
        val endDate = Calendar.getInstance()
        // Sets 1 January 1900 (Calendar months are zero-based). endDateEnd keeps the current time,
        // and both are passed to the picker together with startDate.
        endDate.set(1900, 0, 1)
        val endDateEnd = Calendar.getInstance()
        val pvTime = PickerDialogUtil.initTimePickView(mContext, object :
            TimePickerView.OnTimeSelectListener {
            //选中回调
            override fun onTimeSelect(date: Date?, v: View?) {
                // A null selection leaves the date and the list untouched.
                if (date == null) {
                    return
                }
                // Stored before reloading, because requestMingxiList reads selectDate to filter
                // the entries.
                selectDate = date
                //选中的时间
                val time = selectDate!!.time
                // The header shows the date in yyyy-MM-dd, while requestMingxiList sends it to the
                // server as yyyyMMdd.
                val year = toYearMonthDayVip(time, "yyyy-MM-dd")

                LogUtil.show("time：${year}", "picker")
                // After the label is updated, requestData(true) reloads from page 1 so old pages
                // are not mixed with entries for the new date.
                textView.text = year
                //更新数据
                requestData(true)
            }

            //返回当前选中时间
            override fun onCurrentTimeSelect(date: Date?) : String {
                // Returns an empty label when the picker reports no date.
                if (date == null) {
                    return ""
                }
                //当前选中的时间
                val time = date.time
                val year = toYearMonthDayVip(time, "yyyy-MM-dd")
                LogUtil.show("time：${year}", "picker")
                return year
            }
        }, startDate, endDate, endDateEnd, "选择日期")

        pvTime.show()
    }

    /**
     * Receives either a package goodsId from the confirm button or an entered amount with
     * isFromZidingyi true from the custom dialog. requestData calls it with the defaults 0 and
     * false.
     */
    fun requestZhifuqudaoList(goodsId :Int = 0, isFromZidingyi: Boolean = false) {
    }

    override fun initData() {
        // Shows the loading state first; requestData() then loads page 1, since isFirst defaults
        // to true.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Nothing runs until the root layout exists, so resumes of a page that is not yet built
        // are ignored.
        if (!isInitRoot()) {
            return
        }
        // URL-based payments of types 5 to 8 leave the app and send no result back to this class.
        // Coming back to the screen is therefore the cue to check the pending order. The check is
        // skipped when orderInfo was never set or was already cleared.
        if (!isFirstResume) {
            //第一次不执行
            if (6 == paymentType
                || 5 == paymentType
                || 7 == paymentType
                || 8 == paymentType) {
                if (null != orderInfo) {
                    paySuccess()
                }
            }
        }
        // Set after the check, so only the first resume is skipped.
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            //首次刷新数据，转圈圈
            requestData()
        }
    }

    /**
     * Starts three independent requests, and their responses may arrive in any order. isFirst only
     * affects the paging of the bill entry list.
     */
    fun requestData(isFirst: Boolean = true) {
        requestZhifuqudaoList()
        requestUserInfo()
        requestMingxiList(isFirst)
    }


    //个人信息展示
    private fun requestUserInfo() {
        // Fills the recharge and withdrawable balances in the header.
        val observable = BaseRequestUtil.getHttpApi().userInfoMine()
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // Hands the refresh layout to the shared success handling, so this response
                    // also takes part in ending the refresh.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@QianbaoInfoWithMxFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl),
                        1,
                    )
                    val personInfo = t.data
                    // When the response has no data, the balances and the withdraw button keep
                    // their previous state.
                    if (personInfo != null) {
                        if (null != mViewTop) {
                            mViewTop!!.findViewById<TextViewApp>(R.id.jinbi_yue_text).text =
                                AppUtil.formatPrice(personInfo.rechargeBalance)
                            mViewTop!!.findViewById<TextViewApp>(R.id.tixian_yue_text).text =
                                AppUtil.formatPrice(personInfo.withdrawBalance)

                            //提现
                            mViewTop!!.findViewById<TextViewApp>(R.id.tixian_text).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                // The listener is attached again on every response, so it always
                                // opens the withdraw screen with the latest withdrawBalance.
                                JifenTixianBothActivity.newInstance(mContext, personInfo.withdrawBalance)
                            }
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoInfoWithMxFragment,
                        errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl),
                        1,
                    )
                }
            })
    }


    //充值项列表
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: MutableList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // The grid is laid out inside the scrolling page, so its own nested scrolling is turned
        // off. The 12dp padding is drawn without clipping children.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(12.0f)
        recyclerView.setPadding(padding, padding, padding, padding)
        val recyclerAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_jinbi_chongzhi_taocan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.findViewById<FrameLayout>(R.id.chongzhi_info_layout).isSelected = info.isSelectBase
                    // An item with a negative type is the custom-amount tile. It hides the
                    // gold-count and price block and shows the custom tip text instead, which is
                    // set to "" below.
                    itemView.findViewById<LinearLayout>(R.id.chongzhi_content_info_layout).visibility = if (info.type >= 0) View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_list_custom).visibility = if (info.type >= 0) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.jinbi_tip_text_list).text =
                        "${info.goldNum}金币"
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_list).text =
                        AppUtil.formatPriceWithRmb(info.price)
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_list_custom).text =
                        ""

                }
            }
        }
        recyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Tapping the tile that is already selected changes nothing.
                val getPosition = list[position]
                if (getPosition.isSelectBase) {
                    return
                }
                //自定义,type = -1
                if (getPosition.type < 0) {
                    // Custom items open an amount input dialog and never become selected in the
                    // grid.
                    val inputDialog = InputChongzhiDialogFragment.newInstance("", "输入金额", "",
                        8, true, false, false, true, 1.0
                    )
                    inputDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // The entered text is converted to Int and passed with isFromZidingyi
                            // true, which requestPay maps to orderType "10".
                            requestZhifuqudaoList(content.toInt(), true)
                        }
                    })
                    inputDialog.show(mContext.supportFragmentManager, InputChongzhiDialogFragment::class.java.name)

                    return
                }
                // Single choice: all flags are cleared, one is set, and the whole grid is redrawn.
                list.forEach {
                    it.isSelectBase = false
                }
                getPosition.isSelectBase = true
                recyclerAdapter.notifyDataSetChanged()
            }
        })

        // Three columns; setting changeDuration to 0 turns off the cross-fade that would otherwise
        // play on every notifyDataSetChanged.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = recyclerAdapter
        return recyclerAdapter
    }

    //支付方式列表
    private fun initMainZhifuRecyclerAdapter(recyclerView: RecyclerView, list: MutableList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Two columns with 10dp horizontal and 6dp vertical padding, using the same single-select
        // pattern as the package grid.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val paddingVertical = AppUtil.dp2px(6.0f)
        val paddingHorizontal = AppUtil.dp2px(10.0f)
        recyclerView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        val recyclerAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.common_item_zhifu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.findViewById<FrameLayout>(R.id.zhifu_tip_layout).isSelected = info.isSelectBase
                    itemView.findViewById<ImageView>(R.id.zhifu_tip_img).setImageURL(info.icoUrl)
                    itemView.findViewById<TextViewApp>(R.id.zhifu_tip_text).text =
                        info.name
                }
            }
        }
        recyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Even a repeated tap copies the item's type into paymentType, so paymentType
                // follows the highlighted channel.
                val getPosition = list[position]
                if (getPosition.isSelectBase) {
                    paymentType = getPosition.type
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                getPosition.isSelectBase = true
                //zhifu方式
                paymentType = getPosition.type
                recyclerAdapter.notifyDataSetChanged()
            }
        })

        val gridLayoutManager = GridLayoutManager(mContext, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = recyclerAdapter
        return recyclerAdapter
    }


    /**
     * The order waiting for confirmation. dealPay sets it before launching a payment. paySuccess
     * clears it after any status response or error, so each order is checked at most once after a
     * status reply.
     */
    private var orderInfo: PayInfoBean? = null
    /**
     * paySuccess posts this event itself, so a confirmed payment also reloads balances, channels
     * and entries here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: PaySuccessEvent) {
        // Events that arrive before the root layout exists are ignored, because the views the
        // reload writes to are not built yet.
        if (!isInitRoot()) {
            return
        }
        //支付成功，更新数据
        requestData()
    }

    private fun openUrl(url: String?) {
        // Null or empty links are ignored without any message.
        if (url.isNullOrEmpty()) {
            return
        }
        // Any failure to parse the link or start a viewer, such as no app handling the URI, is
        // caught and shown as a toast.
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            }
            startActivity(intent)
            // Applies the activity's bottom-slide transition to the screen just started.
            mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            mContext.showToast("支付链接地址错误")
            e.printStackTrace()
        }
    }


    //根据金额充值
    private fun requestPay(goodsId: Int, isFromZidingyi: Boolean = false) {
        // Shows a blocking loading dialog while the order is created.
        mContext.showDialogLoading(true)

        // paymentType is taken again from the channel grid. The last selected item wins, and the
        // value stays unchanged when nothing is selected.
        mListzhifu.forEach {
            if (it.isSelectBase) {
                paymentType = it.type
            }
        }

        val body = BaseRequestBody.ChongzhiVipInfo().apply {
            this.goodsId = goodsId.toString()
            this.payChannelType = paymentType.toString()
            this.buyNum = "1"
            // buyNum is always "1". Custom amounts use orderType "10" and packages use "1".
            this.orderType = if (isFromZidingyi) "10" else "1"
        }

        //创建订单
        val observable = BaseRequestUtil.getHttpApi().chongzhiVip(body)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<PayInfoBean>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean>) {
                    // No refresh layout is passed, since order creation is not tied to the
                    // pull-to-refresh state.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@QianbaoInfoWithMxFragment,
                        null,
                        1,
                    )
                    //第一步 创建订单id
                    val orderInfo = t.data
                    //第二步 拿到支付类型，开始支付
                    dealPay(orderInfo)

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoInfoWithMxFragment,
                        errorInfo,
                        null,
                        1,
                    )
                }
            })
    }

    /**
     * Chooses the payment route from paymentType. A missing order or missing payInfo skips payment
     * and goes straight to paySuccess, which then works with whatever orderInfo was already
     * stored. When that field is null, it reports success and posts the events at once.
     */
    private fun dealPay(orderInfo: PayInfoBean?) {
        if (orderInfo == null || orderInfo.payInfo == null) {
            paySuccess()
            return
        }
        // Stored before the payment is launched, so onResume, the WeChat callback and paySuccess
        // all refer to this order.
        this.orderInfo = orderInfo

        // Values other than 1, 2 and 5 to 8 start no payment, although the order is still stored.
        when (paymentType) {
            1 -> run {
                //微信
                val iwxApi = WXAPIFactory.createWXAPI(mContext.applicationContext, "wx_app_id_placeholder", true)
                // The WeChat route needs the client installed; otherwise only a failure toast is
                // shown.
                val installed = iwxApi.isWXAppInstalled
                if (installed) {
                    //支付需要异步
                    Thread(Runnable {
                        iwxApi.registerApp("wx_app_id_placeholder")
                        val req = PayReq()
                        // payInfo is turned into JSON with Gson and parsed into a JSONObject, so
                        // each field can be looked up in both its lowercase and camelCase
                        // spelling. The camelCase check comes second, so it wins when both are
                        // present.
                        val json = Gson().toJson(orderInfo.payInfo)
                        val jsonObj = JSONObject(json)
                        req.appId = "wx_app_id_placeholder"
                        if (jsonObj.has("partnerid")) {
                            req.partnerId = jsonObj.getString("partnerid")
                        }
                        if (jsonObj.has("partnerId")) {
                            req.partnerId = jsonObj.getString("partnerId")
                        }
                        if (jsonObj.has("prepayid")) {
                            req.prepayId = jsonObj.getString("prepayid")
                        }
                        if (jsonObj.has("prepayId")) {
                            req.prepayId = jsonObj.getString("prepayId")
                        }
                        if (jsonObj.has("noncestr")) {
                            req.nonceStr = jsonObj.getString("noncestr")
                        }
                        if (jsonObj.has("nonceStr")) {
                            req.nonceStr = jsonObj.getString("nonceStr")
                        }
                        if (jsonObj.has("timestamp")) {
                            req.timeStamp = jsonObj.getString("timestamp")
                        }
                        if (jsonObj.has("timeStamp")) {
                            req.timeStamp = jsonObj.getString("timeStamp")
                        }
                        if (jsonObj.has("package")) {
                            req.packageValue = jsonObj.getString("package")
                        }
                        if (jsonObj.has("packageValue")) {
                            req.packageValue = jsonObj.getString("packageValue")
                        }
                        if (jsonObj.has("sign")) {
                            req.sign = jsonObj.getString("sign")
                        }
                        // The fragment's hash code travels with the request, so the WxPayEvent
                        // handler reacts only to results for this instance.
                        req.extData = this.hashCode().toString()

                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        //第三步 发送给微信等待回调
                        iwxApi.sendReq(req)
                    }).start()

                } else {
                    mContext.showToast("支付失败")
                }
            }
            2 -> run {
                // The Alipay route also requires the app to be installed, checked through
                // AppUtilJava.
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    //支付需要异步
                    Thread(Runnable {
                        val payTask = PayTask(mContext)
                        // payV2 blocks until the payment finishes, which is why it runs on a
                        // worker thread. payInfo.key is the order string it receives.
                        val resultMap = payTask.payV2(orderInfo.payInfo.key, true)
                        val payTaskCode = resultMap.get("resultStatus")

                        // Results are handled on the UI thread, because toasts and the status
                        // request in paySuccess must start there.
                        mContext.runOnUiThread {
                            // Only a resultStatus of "9000" leads on to the server check. Any
                            // other status, including a missing one, shows a failure toast.
                            if ("9000" == payTaskCode) {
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
            5, 6, 7, 8 -> run {
                // URL channels open payInfo.key externally, and the outcome is checked in onResume
                // when the user returns.
                openUrl(orderInfo.payInfo.key)
            }
        }

    }

    /**
     * With a pending order, success is confirmed only when getOrderStatus returns data equal to 1.
     * Null or any other value shows a not-paid toast. Without a pending order, success is reported
     * at once.
     */
    private fun paySuccess() {
        if (orderInfo != null) {
            //检测订单是否支付成功
            val getOrderId = BaseRequestUtil.getHttpApi().getOrderStatus(orderInfo!!.orderId.toString())
            BaseRequestUtil.requestApiInt(
                getOrderId,
                mContext,
                mContext,
                object : HttpObserver<Int>(mContext) {
                    override fun next(t: BaseResponse<Int>) {
                        // A missing status counts the same as unpaid.
                        if (t.data == null || t.data != 1) {
                            mContext.showToast("未支付")
                        } else {
                            mContext.showToast("支付成功")
                            //通知更新个人信息
                            EventBusUtil.post(ChongzhiSuccessEvent())
                            EventBusUtil.post(PaySuccessEvent())
                        }
                        // Cleared on every response and on errors too, so a later onResume will
                        // not check the same order again.
                        orderInfo = null
                    }

                    override fun error(errorInfo: String) {
                        mContext.showToast(errorInfo)
                        orderInfo = null
                    }
                })
        } else {
            mContext.showToast("支付成功")
            //通知更新个人信息
            EventBusUtil.post(ChongzhiSuccessEvent())
            EventBusUtil.post(PaySuccessEvent())
        }
    }

    /**
     * extData must match this instance's hash code and type must be 1. An errCode of 0 goes on to
     * the server check, -2 is reported as a cancellation, and anything else as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData == this.hashCode().toString() && eventBus.type == 1) {
            //微信
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }


    //请求明细列表
    private fun requestMingxiList(isFirst: Boolean = true) {
        // A first load starts again from page 1; load-more keeps the pageNum that
        // initViewDataMingxi advanced.
        if (isFirst) {
            pageNum = 1
        }

        // The date filter is sent as yyyyMMdd, or null when no date is chosen, with 10 entries per
        // page.
        val observable = BaseRequestUtil.getHttpApi().ketixianzhangdanList(selectDate?.let { toYearMonthDayVip(it.time, "yyyyMMdd") }, pageNum, 10)
        BaseRequestUtil.requestApiList(
            observable,
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@QianbaoInfoWithMxFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl),
                    )
                    // A response without data leaves the list and pageNum unchanged.
                    t.data?.apply {
                        initViewDataMingxi(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoInfoWithMxFragment,
                        errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl),
                    )
                }
            }
        )
    }

    /**
     * Merges one page into mListMingxi and updates paging. After 10 entries are loaded, a second
     * page of 10 is inserted with notifyItemRangeInserted(10, 10) and pageNum moves from 2 to 3.
     */
    private fun initViewDataMingxi(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // Incremented only on a successful page, so a failed load-more asks for the same page
        // again.
        pageNum++
        if (isFirst) {
            mListMingxi.clear()
        }
        // The size is read before addAll, so it marks where the new entries start.
        val startNum = mListMingxi.size

        mListMingxi.addAll(data)
        if (isFirst) {
            mAdapterMingxi?.notifyDataSetChanged()
        } else {
            //插入更新
            mAdapterMingxi?.notifyItemRangeInserted(startNum, data.size)
        }

        // The empty tip lives inside the header, and tapping it reloads from page 1.
        if (mListMingxi.isEmpty()) {
            mViewTop?.findViewById<LinearLayout>(R.id.no_data_tip_layout_qianbao)?.visibility = View.VISIBLE
            mViewTop?.findViewById<LinearLayout>(R.id.no_data_tip_layout_qianbao)?.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                requestData(true)
            }
        } else {
            mViewTop?.findViewById<LinearLayout>(R.id.no_data_tip_layout_qianbao)?.visibility = View.GONE
        }

        // Paging ends when nothing is loaded, the server's total is reached, or a page comes back
        // empty. With total 23, the third page brings the size to 23 and load-more is switched
        // off.
        isLastPage = mListMingxi.isEmpty() || mListMingxi.size >= total || data.isEmpty()

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }



    //明细列表
    private fun initMainMingxiRecyclerAdapter(recyclerView: RecyclerView, list: MutableList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.setClipToPadding(false)
        // Renders one bill entry per row with description, time and signed amount; the list has no
        // click listener.
        val recyclerAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_qianbaomingxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // view_temp_tip is made visible on every row.
                    itemView.findViewById<View>(R.id.view_temp_tip).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.content_text).text =
                        info.billDesc
                    itemView.findViewById<TextViewApp>(R.id.time_text).text =
                        toCustomFormat(timToLong(info.createTime), getSimpleDateFormat("yyyy-MM-dd HH:mm"))
                    itemView.findViewById<TextViewApp>(R.id.price_text).text =
                        if (info.amount > 0.0) "+${AppUtil.formatPrice(info.amount)}" else AppUtil.formatPrice(info.amount)
                    itemView.findViewById<TextViewApp>(R.id.price_text).isSelected =
                        info.amount < 0.0
                }
            }
        }

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Turns off the change cross-fade for this list as well, as in the two grids.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = recyclerAdapter

        return recyclerAdapter
    }

}
