/*
 * Screen for sending a coin red packet into a chat conversation. The caller's intent extras are
 * copied into fields, the amount and packet-count fields drive a live preview and a per-packet
 * warning, and the confirm button checks the amount and then sends it to the server. A successful
 * send posts a SendHongbaoEvent and a PaySuccessEvent and closes the screen. An error whose text
 * contains "不足" opens a top-up dialog instead. The balance label is reloaded in onResume, so it is
 * current again after returning from the top-up page.
 */
package pririzo.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import kotlin.math.min

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.ViewPagerListActivity

/**
 * 发红包
 */
class FahongbaoActivity : AppBaseActivity(){

    override fun getEmptyLayout(): View =
        findViewById<LinearLayout>(R.id.root_layout)

    /**
     * Member count supplied by the caller; 0 means none was given, which hides the member label
     * and leaves the packet-count cap at 100.
     */
    private var groupMemberSize = 0
    private var isGroup:Boolean = false
    /**
     * Becomes "0" only when the extra is absent; newInstance always supplies it, with "" in place
     * of null.
     */
    private var conversationId: String = ""//会话id
    private var eventType = ""//事件类型

    /**
     * The extras are read before super.onCreate, so the fields are already set when the base
     * class's creation steps run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        eventType = intent.getStringExtra("eventType") ?: ""
        isGroup = intent.getBooleanExtra("isGroup",isGroup)
        groupMemberSize = intent.getIntExtra("groupMemberSize",groupMemberSize)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.custom_chat_activity_fahongbao

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发金币")
        AppUtil.setNumberEdittext(findViewById(R.id.content_edit),11)
        if(isGroup) {
            findViewById<LinearLayout>(R.id.number_tip_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.group_num_text).text = "本群共${groupMemberSize}人"
            // The "本群共N人" label appears only for a group with a positive member count.
            findViewById<TextViewApp>(R.id.group_num_text).visibility = if(groupMemberSize > 0)View.VISIBLE else View.GONE
        }else{
            findViewById<LinearLayout>(R.id.number_tip_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.group_num_text).visibility = View.GONE
        }
        // The preview starts at two decimals ("0.00"), but dealTextWatch formats with the "0"
        // pattern, so it shows whole numbers after the first edit.
        val decimal = DecimalFormat("0.00")
        findViewById<TextViewApp>(R.id.money_tip_text).text = decimal.format(0.0)
        // The packet count is bounded from 1 up to the smaller of the member count and 100, or 100
        // when the count is unknown; 30 members gives 30, and 250 gives 100.
        AppUtil.setFloatPriceEdit(
            mContext,
            findViewById(R.id.number_edit),
            1.0,
            (if(groupMemberSize > 0) min(groupMemberSize, 100) else 100).toDouble(),
            3,4,true)
        // Both watchers call the same dealTextWatch, so a change to either field refreshes the
        // preview and re-checks the per-packet amount.
        findViewById<EditTextApp>(R.id.number_edit).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                dealTextWatch()
            }
        })
        findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                dealTextWatch()
            }
        })
        findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(getBanlance(mContext))
        findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            // Skips the click when AppUtil.isFastClick returns true.
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            AppUtil.hideInput(this)
            // The balance label shown here is refreshed by onResume when the user comes back.
            ViewPagerListActivity.newInstance(mContext,17,"余额")
        }
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            AppUtil.hideInput(this)
            // Only the amount field is validated before sending; the packet count is neither
            // checked nor sent.
            if (initContentIsRight(findViewById(R.id.content_edit), "请输入正确的金币数量")){
                requestFahongbao()
            }
        }
    }

    /**
     * Shows the amount rounded to a whole number (DecimalFormat "0", so "12.6" shows "13"). For a
     * group with a packet count filled in, it warns when the amount split evenly across packets is
     * below 0.01.
     */
    private fun dealTextWatch(){
        val decimal = DecimalFormat("0")
        // An empty amount resets the preview to 0 and skips the group check.
        if(findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()){
            findViewById<TextViewApp>(R.id.money_tip_text).text = decimal.format(0.0)
        }else{
            val content = findViewById<EditTextApp>(R.id.content_edit).text.toString()
            findViewById<TextViewApp>(R.id.money_tip_text).text = decimal.format(findViewById<EditTextApp>(R.id.content_edit).text.toString().toDouble())
            if(isGroup){
                if(!findViewById<EditTextApp>(R.id.number_edit).text.isNullOrEmpty()){
                    // No check is made while the amount ends in "." or is zero, whether literally
                    // "0" or an amount that formatPrice renders as "0".
                    if(!content.endsWith(".") && content != "0" && AppUtil.formatPrice(content.toDouble()) != "0"){
                        // For example, 0.05 over 10 packets gives 0.005, which is below 0.01 and
                        // shows the toast. 0.10 over 10 gives exactly 0.01 and passes.
                        if(content.toDouble() / (findViewById<EditTextApp>(R.id.number_edit).text.toString().toInt()) < 0.01){
                            showToast(mContext,"单个红包金额不可低于0.01元")
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求发红包
     */
    private fun requestFahongbao(){
        mContext.showDialogLoading(true)
        val money = findViewById<EditTextApp>(R.id.content_edit).text.toString()
        // The request carries only the conversation id and the raw amount text.
        val params = BaseRequestBody.ChatRoomInfo()
        params.id = conversationId
        params.amount = money
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendHongbaoChatMsg(params),mContext,this,object :HttpObserver<RedPacketInfo>(mContext){
            // The event's money comes from the text that was sent, not from the response body t.
            override fun next(t: BaseResponse<RedPacketInfo>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@FahongbaoActivity,null,1)
                val event = ChatActivityCustom.SendHongbaoEvent()
                event.evenType = eventType
                event.type = 0
                val info = RedPacketInfo()
                info.money = money.toDouble()
                event.info = info
                EventBusUtil.post(event)
                EventBusUtil.post(PaySuccessEvent())
                // The activity closes only after both events have been posted.
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@FahongbaoActivity,errorInfo,null,1)
                // Any other error text gets only the common error handling above.
                if(!(errorInfo.isNullOrEmpty()) && errorInfo!!.contains("不足")){
                    openChongzhiJinbiDialog()
                }
            }
        })
    }

    /**
     * Holds the top-up dialog while it exists; its onDestroy callback clears it, so the next error
     * creates a fresh dialog.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private fun openChongzhiJinbiDialog(){
        // Returns while a dialog is already showing, so repeated failures don't stack dialogs.
        if(mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing){
            return
        }
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext,17,"余额")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager,ChongzhiTipDialogFragment::class.java.name)
    }

    /**
     * 判断输入的数字是否合理 包括空，小数点0等，弹吐司提示
     */
    private fun initContentIsRight(content_edit:  EditText, hintText: String): Boolean {
        // The field is rejected if it is empty, ends in ".", is exactly "0", or doesn't parse as a
        // double. "0.00" parses, so it passes.
        if (content_edit.text.isNullOrEmpty()) {
            showToast(mContext,hintText)
            return false
        }
        val numberStr: String = content_edit.text.toString()
        if (numberStr.endsWith(".") || numberStr == "0") {
            showToast(mContext,hintText)
            return false
        }
        try {
            // The amount is parsed only as a check; the parsed value is logged, not returned.
            val number = numberStr.toDouble()
            LogUtil.show("number：$number", "数据")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(mContext,hintText)
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(getBanlance(mContext))
    }

    companion object {
        /**
         * Passing null for conversationId stores "", so onCreate's "0" fallback applies only when
         * the activity is started some other way.
         */
        fun newInstance(mContext: Context, conversationId: String?, eventType: String, isGroup: Boolean = false, groupMemberSize: Int = 0) {
            mContext.startActivity(Intent(mContext, FahongbaoActivity::class.java)
                .putExtra("conversationId", conversationId ?: "")
                .putExtra("eventType", eventType)
                .putExtra("groupMemberSize", groupMemberSize)
                .putExtra("isGroup", isGroup))
        }
    }

}
