/*
 * Shows a form for a recipient's name, phone, region and detailed address, fills it from the
 * address stored through getAddressInfo, and submits it against an order. The extras read in
 * onCreate set the order id and choose which of two httpApi calls is used. The province, city and
 * county names, plus the three picker indexes and ids, are shared between the background lookup in
 * initAddressOption, the picker in showChoose and the save in requestUpdateData. After a
 * successful submit, the form is written back as JSON with setAddressInfo and the screen finishes,
 * so the next open starts from the saved values.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import hyz.app.gaodemaplibrary.OptionData
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getAddressInfo
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.setAddressInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class AddressUpdateActivity : AppBaseActivity() {

    companion object{
        const val MSG_TYPE_CJDZZ = 5

        /**
         * Entry point for other screens; orderId and msgType default to 0, and a msgType equal to
         * MSG_TYPE_CJDZZ switches the submit endpoint.
         */
        fun newInstance(mContext:Context, orderId:Int = 0, msgType:Int = 0){
            mContext.startActivity(Intent(mContext,AddressUpdateActivity::class.java)
                .putExtra("orderId",orderId)
                .putExtra("msgType",msgType))
        }
    }

    /**
     * True only when the caller passed msgType equal to MSG_TYPE_CJDZZ; requestUpdateData uses it
     * to choose tianxieAddressCjdzz instead of tianxieAddress.
     */
    private fun isFromCjdzz() = msgType == MSG_TYPE_CJDZZ


    override fun getEmptyLayout(): View {
        // Hands the base class the root scroll view as the layout its empty and loading states act
        // on.
        return findViewById<NestedScrollView>(R.id.root_layout)
    }
    
    private var msgType =0
    private var orderId =0
    /**
     * Zero-based picker indexes for province, city and county; they are passed to initCityPickView
     * so the picker reopens at the last choice, and they start at the first entry.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    /**
     * Names that come from the stored address or the picker; they are never shown on their own but
     * are copied into the AddressListBean saved after a successful submit.
     */
    private var city = ""
    private var province = ""
    private var county = ""
    /**
     * Ids of the chosen region entries, set by initAddressOption and showChoose; requestUpdateData
     * does not send them.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so they are already set when base-class setup
        // runs; a missing extra keeps the field's 0 default.
        orderId = intent.getIntExtra("orderId",orderId)
        msgType = intent.getIntExtra("msgType",msgType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,findViewById(R.id.view_temp_address),true,true)
        // Finds the picker indexes for the county name returned by getDistrictLocation, so the
        // picker opens at the current district.
        initAddressOption(getDistrictLocation(mContext))
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("填写收货地址")
        findViewById<TextViewApp>(R.id.tijiao_text).setText("提交信息")
        findViewById<TextViewApp>(R.id.tijiao_text).setOnClickListener {
            // Ignores a tap that isFastClick reports as too quick, so a double tap does not send
            // two requests.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }

            // The checks run in this order: name, phone, region, detailed address. The first empty
            // field shows its toast and stops the submit. Only emptiness is checked, so text made
            // of spaces passes.
            if (findViewById<EditTextApp>(R.id.name_edit_address).text.toString().isEmpty()){
                showToast("请填写收货人名称")
                return@setOnClickListener
            }
            if (findViewById<EditTextApp>(R.id.phone_edit_address).text.toString().isEmpty()){
                showToast("请填写收货人手机号")
                return@setOnClickListener
            }
            if (findViewById<TextViewApp>(R.id.map_quyu_text_address).text.toString().isEmpty()){
                showToast("请选择所在地区")
                return@setOnClickListener
            }
            if (findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).text.toString().isEmpty()){
                showToast("请填写详细地址")
                return@setOnClickListener
            }
            
            requestUpdateData()
        }

        val mobile = findViewById<EditTextApp>(R.id.phone_edit_address)
        // Limits phone input to 11 characters.
        AppUtil.setLengthInputFilter(mobile,11)

        findViewById<TextViewApp>(R.id.map_quyu_text_address).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            showChoose(findViewById(R.id.map_quyu_text_address)) }
        // Runs after the listeners are attached; it shows the loading state and then fills the
        // form.
        initData()

    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()

    }

    private fun requestData(){
        // nextInfoCommon is called with no response before the fields are filled. The data comes
        // from local storage, not the network; if getAddressListBean returns null, the form stays
        // empty.
        BaseRequestUtil.nextInfoCommon(mContext,this,null)
        val addressInfo = getAddressInfo(mContext)
        val addressListBean = AppUtil.getAddressListBean(addressInfo)
        addressListBean?.let{
            initViewData(it)
        }

    }

    private fun initViewData(info: AddressListBean) {
        // Null values become empty strings, and each edit field puts its cursor at the end of the
        // restored text. The region label shows the stored area string, while province, city and
        // county are kept only in fields for the later save.
        province = info.province.orEmpty()
        city = info.city.orEmpty()
        county = info.county.orEmpty()
        findViewById<TextViewApp>(R.id.map_quyu_text_address).text = info.area.orEmpty()
        findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).setText(info.address.orEmpty())
        findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).setSelection(info.address.orEmpty().length)
        findViewById<EditTextApp>(R.id.name_edit_address).setText(info.linkman.orEmpty())
        findViewById<EditTextApp>(R.id.name_edit_address).setSelection(info.linkman.orEmpty().length)
        findViewById<EditTextApp>(R.id.phone_edit_address).setText(info.mobile.orEmpty())
        findViewById<EditTextApp>(R.id.phone_edit_address).setSelection(info.mobile.orEmpty().length)
    }

    private fun requestUpdateData(){
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.orderId = orderId.toString()
        info.shr = findViewById<EditTextApp>(R.id.name_edit_address).text.toString()
        info.sjh = findViewById<EditTextApp>(R.id.phone_edit_address).text.toString()
        // The region label is joined directly to the detailed address with no separator, so a
        // region "AB" and a detail "12" are sent as "AB12".
        info.address = "${findViewById<TextViewApp>(R.id.map_quyu_text_address).text}${findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).text}"
        
        val api = if (isFromCjdzz()){
            BaseRequestUtil.httpApi.tianxieAddressCjdzz(info)
        }else{
            BaseRequestUtil.httpApi.tianxieAddress(info)
        }
        
        BaseRequestUtil.requestApiAny(api,mContext,this@AddressUpdateActivity,object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                // On success, the form's current values are saved locally, not the server reply,
                // so reopening this screen shows what was just submitted. The activity then
                // closes.
                BaseRequestUtil.nextInfoCommon(mContext,this@AddressUpdateActivity,null,1)
                mContext.showToastCenterText(t.msg)
                val addressListBean = AddressListBean()
                addressListBean.linkman = findViewById<EditTextApp>(R.id.name_edit_address).text.toString()
                addressListBean.mobile = findViewById<EditTextApp>(R.id.phone_edit_address).text.toString()
                addressListBean.province = province
                addressListBean.city = city
                addressListBean.county = county
                addressListBean.area = findViewById<TextViewApp>(R.id.map_quyu_text_address).text.toString()
                addressListBean.address = findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address).text.toString()
                mContext.setAddressInfo(Gson().toJson(addressListBean))
                this@AddressUpdateActivity.finish()
            }

            override fun error(errorInfo: String) {
                // On failure, the form stays open with its input kept, so the user can tap submit
                // again.
                BaseRequestUtil.errorInfoCommon(mContext,this@AddressUpdateActivity,errorInfo,null,1)
            }

        })
    }

    private fun initAddressOption(areaId: String) {
        // An empty district name skips the lookup and leaves all indexes and ids at their
        // defaults.
        if (areaId.isNotEmpty()) {
            OptionData.getAreaList(mContext)
            // 在后台线程中查找
            ExecutorObj.newExecutorService().execute {
                // 按区县名称查找省、市、区县的下标和id，找到第一个即停止
                var isFind = false
                // Walks the province, city and county lists in nested order and compares each
                // county name with areaId. For example, a match at province 2, city 0, county 5
                // sets option1=2, option2=0 and option3=5. The fields are assigned inside
                // runOnUiThread because this loop runs on an executor thread.
                OptionData.areaList1.forEachIndexed { index, area1 ->
                    if (!isFind) {
                        area1.child.forEachIndexed { index2, area2 ->
                            if (!isFind) {
                                area2.child.forEachIndexed { index3, area3 ->
                                    if (!isFind && area3.name == areaId) {
                                        runOnUiThread {
                                            option1 = index
                                            option1Id = area1.id
                                            option2 = index2
                                            option2Id = area2.id
                                            option3 = index3
                                            option3Id = area3.id
                                        }
                                        isFind = true
                                        return@forEachIndexed
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showChoose(view: TextView) {
        AppUtil.hideInput(this)
        OptionData.getAreaList(mContext)

        // The picker opens at option1..3. In the callback, areaList2 is indexed by province, and
        // areaList3 by province and then city, so the three lists must share the same nesting for
        // the indexes to line up.
        PickerDialogUtil.initCityPickView(
            mContext, option1,option2,option3, OptionData.areaList1, OptionData.areaList2, OptionData.areaList3,
            { options1, options2, options3, _, _ ->
                    province = OptionData.areaList1[options1].name.orEmpty()
                    city = OptionData.areaList2[options1][options2].name.orEmpty()
                    county = OptionData.areaList3[options1][options2][options3].name.orEmpty()
                    // The three names are joined with no spaces; this label is the region text
                    // that the submit checks for emptiness and then sends.
                    val areaShow = "${province}$city${county}"
                    option1Id = OptionData.areaList1[options1].id
                    option2Id = OptionData.areaList2[options1][options2].id
                    option3Id = OptionData.areaList3[options1][options2][options3].id

                    view.text = areaShow
                    option1 = options1
                    option2 = options2
                    option3 = options3
            },"选择地区", pririzo.hzy.app.R.color.black
        ).show()
    }


    /**
     * Layout inflated by the base activity; it must contain every view id looked up above.
     */
    override fun getLayoutId()= R.layout.mine_activity_address_update

}
