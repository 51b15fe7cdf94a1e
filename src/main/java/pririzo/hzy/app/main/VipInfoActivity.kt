/*
 * Shows the membership tiers loaded from the server in a horizontal picker, lists the privileges
 * of the selected tier, and takes the user through paying for that tier. requestVipList fills and
 * decorates mListKind, marks the first tier selected and then calls requestTequanList, which
 * rebuilds mListKindTequan and the confirm button for the selected tier. The isSelectBase flag on
 * each tier is the shared state: the picker sets it, and both requestTequanList and openPayDialog
 * read it. The confirm button opens a payment-method dialog, requestPay creates the order, and
 * dealPay passes its pay info to the WeChat or Alipay SDK. Success from either path goes through
 * paySuccess, whose PaySuccessEvent makes eventInfo reload the tiers.
 */
package pririzo.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setVipStatus
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.PickerLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.ZhifuDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 会员中心
 */
class VipInfoActivity : AppBaseActivity() {

    /**
     * Adapter for the tier picker, bound to mListKind; it may be null until initView runs, so
     * callers null-check it before notifying.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Adapter for the privilege grid, bound to mListKindTequan.
     */
    private var mAdapterKindTequan: BaseRecyclerAdapter<KindInfoBean>? = null


    /**
     * The adapters keep a reference to this same list, so it is only ever cleared and refilled in
     * place, never reassigned; replacing it would leave the picker showing stale data.
     */
    private val mListKind=ArrayList<KindInfoBean>()
    /**
     * Rebuilt from fixed tables on every tier change; see requestTequanList.
     */
    private val mListKindTequan=ArrayList<KindInfoBean>()

    /**
     * These three values are only used as branch keys in requestTequanList: 0 silver, 1 gold, and
     * 2 for everything else.
     */
    private var selectTypeBaiyin:Int=0
    private val selectTypeHuangjin:Int=1
    private val selectTypeHeika:Int=2

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_vip_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * The adapters are created before initData so that the request callbacks find them ready to
     * notify.
     */
    override fun initView() {
        //全屏且距离顶部间距
        AppUtil.setFullScreenAndMarginImmersion(
            this.immersionBar(),
            mContext,
            findViewById(R.id.layout_header),
            true,
            true
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("会员中心")


        // Both setup helpers return the adapter they attach, and the results are kept so later
        // data changes can call notifyDataSetChanged.
        mAdapterKind = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mListKind)
        mAdapterKindTequan = initMainTequanRecyclerAdapter(findViewById(R.id.recycler_view_tequan), mListKindTequan)

        initData()
    }

    /**
     * Uses the last tier in mListKind whose isSelectBase is set; if no tier is selected, for
     * example before the list has loaded, the button does nothing.
     */
    private fun openPayDialog(){
        var select:KindInfoBean?=null
        for(item in mListKind){
            if(item.isSelectBase){
                select=item
            }
        }

        //弹起支付界面
        if(select!=null){
            // The selected tier's price is passed to the dialog for display.
            val dialog = ZhifuDialogFragment.newInstance(select.price, 0)
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                // The dialog reports the chosen channel as type, stored into paymentType before
                // the order is created, because requestPay and dealPay both read it.
                override fun onConfirmClick(type: Int, content: String) {
                    paymentType = type

                    // select is a local that was non-null when the dialog opened and is not
                    // reassigned, so the non-null assertion holds inside the callback.
                    requestPay(select!!.vipId)
                }
            })
            dialog.show(
                supportFragmentManager,
                ZhifuDialogFragment::class.java.name
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows the loading state and then requests the tiers; retry reuses it so a failed load can be
     * retried from the error view.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        initData()
    }

    /** 支付成功 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(eventBus: PaySuccessEvent) {

        requestData()
    }

    private fun requestData() {
        requestVipList()
    }

    /** 获取会员信息 */
    private fun requestVipList() {

        // The callback runs on success, refills the tiers, and only then loads the privileges, so
        // requestTequanList always sees the new selection. When t.data is null, nothing in the
        // list or the privilege grid changes.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.vipList(),
            mContext,
            this,
            object :
                HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    //数据返回正确，公共操作处理
                    BaseRequestUtil.nextInfoCommon(mContext, this@VipInfoActivity, null)

                    if (t.data != null) {
                        // Clearing before adding replaces the old tiers; without it a reload after
                        // payment would duplicate every tier.
                        mListKind.clear()
                        mListKind.addAll(t.data)

                        // The three lookup tables below are indexed the same way: 0 for a name
                        // containing 白银, 1 for one containing 黄金, and 2 for every other name.
                        val imgRsArray= intArrayOf(
                            R.drawable.huiyuan_vip_baiyin,
                            R.drawable.huiyuan_vip_huangjin,
                            R.drawable.huiyuan_vip_heika
                        )

                        val textColorArray= intArrayOf(
                            resources.getColor(R.color.color_646b95),
                            resources.getColor(R.color.color_773503),
                            resources.getColor(R.color.white)
                        )

                        val bgRsArray = intArrayOf(
                            R.drawable.default_placeholder,
                            R.drawable.default_placeholder,
                            R.drawable.default_placeholder
                        )


                        // Each tier's picture, background and text colour are picked from its
                        // name. For example, a name containing 黄金 gets index 1 in all three
                        // tables, while a name matching neither word falls through to index 2.
                        for(i in 0 until mListKind.size){
                            val item=mListKind[i]
                            item.imgResourcesBg=if(item.name.contains("白银")){
                                bgRsArray[0]
                            } else if(item.name.contains("黄金")){
                                bgRsArray[1]
                            } else{
                                bgRsArray[2]
                            }
                            item.imgResources=if(item.name.contains("白银")){
                                imgRsArray[0]
                            } else if(item.name.contains("黄金")){
                                imgRsArray[1]
                            } else{
                                imgRsArray[2]
                            }
                            item.textColor=if(item.name.contains("白银")){
                                textColorArray[0]
                            } else if(item.name.contains("黄金")){
                                textColorArray[1]
                            } else{
                                textColorArray[2]
                            }
                        }


                        //默认选中第一个
                        if(mListKind.isNotEmpty()){
                            // Only the first tier is set here; requestTequanList then builds the
                            // privilege grid and button text for it.
                            mListKind[0].isSelectBase=true
                        }


                        if(mAdapterKind!=null){
                            mAdapterKind?.notifyDataSetChanged()
                        }

                        // Called after the tiers are decorated and selected, because it reads
                        // isSelectBase and the names to pick the privilege set.
                        requestTequanList()
                    }
                }

                // On failure the tier list keeps whatever it held before.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@VipInfoActivity, errorInfo,null)
                }
            }
        )
    }


    /** 特权数据处理 */
    fun requestTequanList(){
        // Starts at the silver key, so if no tier is selected the silver privileges and button are
        // shown and selectOne stays null.
        var typeTequan:Int=selectTypeBaiyin

        var selectOne:KindInfoBean?=null
        // If several tiers were selected, the last one in the list wins, the same rule
        // openPayDialog uses.
        for(item in mListKind){
            if(item.isSelectBase){
                selectOne=item
                if(item.name.contains("白银")){
                    typeTequan=selectTypeBaiyin
                }else if(item.name.contains("黄金")){
                    typeTequan=selectTypeHuangjin
                }else{
                    typeTequan=selectTypeHeika
                }
            }
        }

        // Both arrays are filled by the same branch with matching lengths (5, 8 or 9), since the
        // loop below indexes them together.
        val strArray:Array<String>
        val imgRsArray:Array<Int>

        // Cleared first so switching tiers replaces the old privileges rather than adding to them.
        mListKindTequan.clear()
        when(typeTequan){
            selectTypeBaiyin->{
                strArray= arrayOf("更换房间背景","330金币立返","会员图标","头框","光波")
                imgRsArray= arrayOf(
                    R.drawable.baiyin_tequan_1,
                    R.drawable.baiyin_tequan_2,
                    R.drawable.baiyin_tequan_3,
                    R.drawable.baiyin_tequan_4,
                    R.drawable.baiyin_tequan_5)


                findViewById<TextViewApp>(R.id.huiyuan_tequan_tip_text)
                    .setText("白银会员专属特权")
                // The button reads renew only when the tier is open and has a non-empty
                // expireTime. For example, isOpen 1 with an empty expireTime still shows the open
                // text, as does isOpen 0 or no selection.
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setText(if(selectOne==null||selectOne!!.isOpen==0){
                        "开通白银会员"
                    }else if(selectOne!!.expireTime==null||selectOne!!.expireTime.isEmpty()){
                        "开通白银会员"
                    }else{
                        "续费白银会员"
                    })
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setBackgroundResource(R.drawable.gradient_bg_vip_baiyin)
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setTextColor(resources.getColor(R.color.color_646b95))
            }
            selectTypeHuangjin->{
                strArray= arrayOf(
                    "更换房间背景","4186金币立返","金色会员图标",
                    "升级版进场特效","金色头框","专属礼物",
                    "聊天框","专属商城")
                imgRsArray= arrayOf(
                    R.drawable.huangjin_tequan_1,
                    R.drawable.huangjin_tequan_2,
                    R.drawable.huangjin_tequan_3,
                    R.drawable.huangjin_tequan_4,
                    R.drawable.huangjin_tequan_5,
                    R.drawable.huangjin_tequan_6,
                    R.drawable.huangjin_tequan_7,
                    R.drawable.huangjin_tequan_8)

                findViewById<TextViewApp>(R.id.huiyuan_tequan_tip_text)
                    .setText("黄金会员专属特权")
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setText(if(selectOne==null||selectOne!!.isOpen==0){
                        "开通黄金会员"
                    }else if(selectOne!!.expireTime==null||selectOne!!.expireTime.isEmpty()){
                        "开通黄金会员"
                    }else{
                        "续费黄金会员"
                    })
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setBackgroundResource(R.drawable.gradient_bg_vip_huangjin)
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setTextColor(resources.getColor(R.color.color_773503))
            }
            else->{
                strArray= arrayOf(
                    "更换房间背景","8888金币立返","黑色会员图标",
                    "黑卡专属特效","黑色头框","专属礼物",
                    "黑卡聊天框","专属商城","专属坐骑")
                imgRsArray= arrayOf(
                    R.drawable.heika_tequan_1,
                    R.drawable.heika_tequan_2,
                    R.drawable.heika_tequan_3,
                    R.drawable.heika_tequan_4,
                    R.drawable.heika_tequan_5,
                    R.drawable.heika_tequan_6,
                    R.drawable.heika_tequan_7,
                    R.drawable.heika_tequan_8,
                    R.drawable.heika_tequan_9)

                findViewById<TextViewApp>(R.id.huiyuan_tequan_tip_text)
                    .setText("黑卡会员专属特权")
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setText(if(selectOne==null||selectOne!!.isOpen==0){
                        "开通黑卡会员"
                    }else if(selectOne!!.expireTime==null||selectOne!!.expireTime.isEmpty()){
                        "开通黑卡会员"
                    }else{
                        "续费黑卡会员"
                    })
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setBackgroundResource(R.drawable.gradient_bg_vip_heika)
                findViewById<TextViewApp>(R.id.confirm_text)
                    .setTextColor(resources.getColor(R.color.white))
            }
        }
        // The listener is set again on every call and replaces the previous one; it reads the
        // selection when it is clicked, not when it is set.
        findViewById<TextViewApp>(R.id.confirm_text)
            .setOnClickListener {
                // Repeated taps within the fast-click window are dropped, so the payment dialog
                // opens once.
                if(AppUtil.isFastClick())return@setOnClickListener
                openPayDialog()
            }

        // Each privilege becomes a new KindInfoBean that only carries a name and an icon; with 8
        // gold privileges, the 3-column grid shows rows of 3, 3 and 2.
        for(i in strArray.indices){
            val item= KindInfoBean()
            item.name=strArray[i]
            item.imgResources=imgRsArray[i]

            mListKindTequan.add(item)
        }

        if(mAdapterKindTequan!=null){
            mAdapterKindTequan?.notifyDataSetChanged()
        }

    }


    /**
     * Sets up the tier picker. The adapter binds each tier's prepared texts, picture, background
     * and colour, and the layout manager's selection callback moves isSelectBase and refreshes the
     * privileges.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        val adapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.main_item_vip_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val item = holder.itemView
                        // Reads from the list passed in, which is mListKind itself, so positions
                        // match the adapter's data.
                        val itemBean = list[position]


                        item.findViewById<TextViewApp>(R.id.vip_name_text)
                            .setText(itemBean.name)
                        item.findViewById<ImageView>(R.id.vip_name_img)
                            .setImageResource(itemBean.imgResources)
                        // The expiry line is shown only when the tier is open and expireTime is
                        // non-empty; for example, an expireTime of X shows X followed by 到期,
                        // otherwise the purchase prompt is shown.
                        item.findViewById<TextViewApp>(R.id.vip_tip_text)
                            .setText(
                                if (itemBean.isOpen != 0 &&
                                    !itemBean.expireTime.isNullOrEmpty()
                                ) {
                                    "${itemBean.expireTime}到期"
                                } else {
                                    "购买VIP可享受专属会员特权"
                                }
                            )


                        item.findViewById<TextViewApp>(R.id.price_text)
                            .setText(AppUtil.formatPrice(itemBean.price))


                        // A 30-day tier shows 元/月, and any other length shows its day count, so 90
                        // days gives 元/90天.
                        item.findViewById<TextViewApp>(R.id.price_tip_text)
                            .setText("元/${if(itemBean.validDays==30){
                                "月"
                            }else{
                                "${itemBean.validDays}天"
                            }}")


                        // imgResourcesBg, imgResources and textColor are all set in requestVipList
                        // before the adapter is notified, so every bound row has them.
                        item.findViewById<FrameLayout>(R.id.vip_select_root_layout)
                            .setBackgroundResource(itemBean.imgResourcesBg)

                        item.findViewById<TextViewApp>(R.id.vip_name_text)
                            .setTextColor(itemBean.textColor)
                        item.findViewById<TextViewApp>(R.id.vip_tip_text)
                            .setTextColor(itemBean.textColor)
                        item.findViewById<TextViewApp>(R.id.price_text)
                            .setTextColor(itemBean.textColor)
                        item.findViewById<TextViewApp>(R.id.price_tip_text)
                            .setTextColor(itemBean.textColor)
                    }
                }
            }


        val manager = PickerLayoutManager(mContext, recyclerView, RecyclerView.HORIZONTAL,
            false,3,1f,false)
        // Fires when the picker settles on a position.
        manager.setOnSelectedViewListener(object :PickerLayoutManager.OnSelectedViewListener{
            override fun onSelectedView(view: View?, position: Int) {
                LogUtil.show("position:$position","onSelectedView")

                val selectOne=list[position]
                // Reselecting the current tier returns early, so the privilege grid is not rebuilt
                // for no change.
                if(selectOne.isSelectBase)return
                // Exactly one tier is left selected after this: all flags are cleared, then the
                // chosen one is set.
                for(item in list){
                    item.isSelectBase=false
                }
                selectOne.isSelectBase=true


                // Only the privilege grid and button are refreshed here; the tier adapter itself
                // is not notified.
                requestTequanList()
            }
        })
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }



    /**
     * Sets up the privilege grid: each cell shows a privilege name with its icon.
     */
    private fun initMainTequanRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        val adapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.main_item_vip_list_tequan,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val item = holder.itemView
                        val itemBean = list[position]


                        item.findViewById<TextViewApp>(R.id.tequan_text)
                            .setText(itemBean.name)
                        // The icon is drawn above the text as the top compound drawable.
                        item.findViewById<TextViewApp>(R.id.tequan_text)
                            .setCompoundDrawablesWithIntrinsicBounds(0,itemBean.imgResources,0,0)
                    }
                }
            }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        }


        // Three columns, with every span size fixed at 1, so each privilege takes one cell.
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation=RecyclerView.VERTICAL
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        // A change duration of 0 means notifyDataSetChanged swaps the cells without the default
        // change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    /** 充值 */
    private fun requestPay(vipId:Int){
        // The loading dialog is shown before the request; the common next and error handlers are
        // called with an extra 1 argument on both paths.
        mContext.showDialogLoading(true)
        val bodyInfo = BaseRequestBody.ChongzhiVipInfo()
        bodyInfo.goodsId = vipId.toString()
        bodyInfo.payChannelType = paymentType.toString()
        bodyInfo.buyNum = 1.toString()
        bodyInfo.orderType = 2.toString()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.chongzhiVip(
                bodyInfo
            ),
            mContext,
            this,
            object :
                HttpObserver<PayInfoBean>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean>) {
                    //数据返回正确，公共操作处理
                    BaseRequestUtil.nextInfoCommon(mContext, this@VipInfoActivity, null,1)

                    // The response's pay info, which may be null, goes straight into dealPay.
                    dealPay(t.data)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@VipInfoActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }




    /** 默认支付方式为支付宝--1为微信2支付宝 */
    private var paymentType = 2
    /** 充值流程 */
    private fun dealPay(data: PayInfoBean?) {
        // A response with no data or no payInfo is treated as already paid and goes to paySuccess
        // without calling either SDK.
        if (data == null||data.payInfo==null) {
            //支付成功
            paySuccess()
            return
        }

        when (paymentType) {
            1 -> {//微信
                // The WeChat API is built from the application context; if the app is not
                // installed, only a failure toast is shown.
                val wxapi= WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID",true)
                if(wxapi.isWXAppInstalled){
                    // Registration and sendReq run on a new thread. The result does not come back
                    // here but as a WxPayEvent handled by eventPay.
                    Thread(Runnable {
                        wxapi.registerApp("YOUR_WX_APP_ID")
                        val mReq = PayReq()
                        // payInfo is serialized with Gson and parsed again with JSONObject, so its
                        // fields can be looked up by key name.
                        val json=Gson().toJson(data.payInfo)
                        val objectJson= JSONObject(json)

                        mReq.appId = "YOUR_WX_APP_ID"
                        // Each field accepts either a lowercase or a camelCase key. The camelCase
                        // check comes second, so it wins when both are present; a missing key
                        // leaves that field unset.
                        if(objectJson.has("partnerid")){
                            mReq.partnerId = objectJson.getString("partnerid")
                        }
                        if(objectJson.has("partnerId")){
                            mReq.partnerId = objectJson.getString("partnerId")
                        }
                        if(objectJson.has("prepayid")){
                            mReq.prepayId = objectJson.getString("prepayid")
                        }
                        if(objectJson.has("prepayId")){
                            mReq.prepayId = objectJson.getString("prepayId")
                        }
                        if(objectJson.has("noncestr")){
                            mReq.nonceStr = objectJson.getString("noncestr")
                        }
                        if(objectJson.has("nonceStr")){
                            mReq.nonceStr = objectJson.getString("nonceStr")
                        }
                        if(objectJson.has("timestamp")){
                            mReq.timeStamp = objectJson.getString("timestamp")
                        }
                        if(objectJson.has("timeStamp")){
                            mReq.timeStamp = objectJson.getString("timeStamp")
                        }
                        if(objectJson.has("package")){
                            mReq.packageValue = objectJson.getString("package")
                        }
                        if(objectJson.has("packageValue")){
                            mReq.packageValue = objectJson.getString("packageValue")
                        }
                        if(objectJson.has("sign")){
                            mReq.sign = objectJson.getString("sign")
                        }
                        // The hash code of mContext is carried as extData and compared in
                        // eventPay, so only results for requests started here are acted on.
                        mReq.extData= mContext.hashCode().toString()
                        LogUtil.show("==req.extData:${mReq.extData}","WxPayEvent")
                        wxapi.sendReq(mReq)
                    }).start()
                }  else {
                    mContext.showToast("支付失败")
                }

            }
            2 -> {//支付宝
                if(AppUtilJava.checkAliPayInstalled(mContext)){
                    Thread(Runnable {
                        // payV2 blocks until the Alipay flow ends, so it runs on a background
                        // thread, and the result is handled back on the UI thread.
                        val result= PayTask(mContext).payV2(data.payInfo.key, true)
                        var resultStatus=(result["resultStatus"])

                        mContext.runOnUiThread{
                            // Only a resultStatus of 9000 counts as success; every other status,
                            // including a missing one, shows the failure toast.
                            if(resultStatus=="9000"){
                                //支付成功
                                paySuccess()
                            }else{
                                mContext.showToast("支付失败")
                            }
                        }

                    }).start()
                }else{
                    mContext.showToast("支付失败")
                }
            }
        }
    }

    /**
     * Shared by the Alipay, WeChat and no-pay-info paths. The VIP status is stored as 1, and the
     * PaySuccessEvent it posts reaches eventInfo, which reloads the tiers.
     */
    private fun paySuccess(){
        mContext.showToast("支付成功")
        setVipStatus(mContext, 1)
        EventBusUtil.post(PaySuccessEvent())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        // The checks below drop any event whose extData is not this context's hash code or whose
        // type is not 1.
        LogUtil.show("==eventBus.extData:${eventBus.extData}","WxPayEvent")
        if(eventBus.extData!=mContext.hashCode().toString())return
        if(eventBus.type!=1)return

        // errCode 0 and -2 get their own outcomes, and any other code shows the failure toast.
        when (eventBus.errCode) {
            0 -> {//0成功
                paySuccess()
            }
            -2 -> {//-2 用户取消
                mContext.showToast("取消支付")
            }
            else -> {//其他错误
                mContext.showToast("支付失败")
            }
        }

    }

    companion object {

        /**
         * Starts this screen only when mContext.isNoLoginToLogin() returns true; otherwise nothing
         * is started here.
         */
        fun newInstance(mContext: Context) {

            if (mContext.isNoLoginToLogin()) {

                val intent = Intent(mContext, VipInfoActivity::class.java)
                mContext.startActivity(intent)
            }
        }
    }
}
