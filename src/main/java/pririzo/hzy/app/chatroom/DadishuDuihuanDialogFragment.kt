/*
 * A dialog lets the user pick a count of 锤子 units and exchange 金币 for them through one server
 * request. newInstance packs the remaining count, unit price and cancel flag into arguments, and
 * onCreate reads them back before initView wires the count controls, balance text and buttons.
 * Confirm sends the count to duihuanChuiziDadishu. On success it posts PaySuccessEvent and
 * dismisses; if the error text contains "不足", it opens the top-up tip dialog instead. The balance
 * text is refreshed by RefreshUserInfoEvent, and onStart caps the dialog height at four fifths of
 * the screen.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_duihuan_chuizi.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment

class DadishuDuihuanDialogFragment: BaseDialogFragment(){

    companion object{
        /**
         * The bundle keys must match the ones read in onCreate; isCancel defaults to true, so
         * callers get a cancelable dialog unless they pass false.
         */
        fun newInstance(shengyuNum: Int,price: Double,isCancel: Boolean = true): DadishuDuihuanDialogFragment{
            val mFragmentDialog = DadishuDuihuanDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putDouble("price",price)
            bundle.putInt("shengyuNum",shengyuNum)
            mFragmentDialog.arguments = bundle
            return mFragmentDialog
        }
    }

    //是否取消dialog
    private var isCancel = true
    /**
     * These defaults last only while arguments is null. If a bundle lacks a key, getDouble, getInt
     * and getBoolean return 0.0, 0 and false instead.
     */
    private var chuiziPrice:Double = 20.0
    private var shengyuNum:Int = 0

    override fun getEmptyLayout(): View {
        return mView.content_info_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            chuiziPrice = it.getDouble("price")
            shengyuNum = it.getInt("shengyuNum")
        }
    }

    /**
     * 这个方法获取不到view 懒加载配合initdata使用
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        // Lazy loading runs here only when the view exists, the fragment is visible and the root
        // layout is not yet initialized, so repeated visibility changes do not reload.
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Loading also starts here, so a dialog shown directly loads its data without waiting for
        // setUserVisibleHint.
        initRootLayout()
        initData()
        return  mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_duihuan_chuizi
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The back key is consumed (true) only when isCancel is false, so a non-cancelable dialog
        // ignores back; returning false lets the default handling dismiss it.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode ==  KeyEvent.KEYCODE_BACK && !isCancel){//按了回退键
                true
            }else{
                false
            }
        }

        //剩余老王个数
        mView.shengyu_laowang_text.text = "剩余"+shengyuNum+"个锤子"
        mView.price_tip_text.text = AppUtil.formatPrice(chuiziPrice)+"金币/1个锤子"

        mView.num_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The tip is rewritten only when the new text is numeric, and it gets the same
                // per-unit price string as above; the count does not change the price.
                if (AppUtil.getContentIsNumber(mContext,mView.num_text.text.toString(),"",false)){
                    mView.price_tip_text.text = AppUtil.formatPrice(chuiziPrice)+"金币/1个锤子"
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // This is set after the watcher is attached, so the watcher also runs once for the initial
        // "1".
        mView.num_text.text = "1"
        mView.num_text.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The input dialog is prefilled with the current count. An empty confirmed value falls
            // back to "1", so the minus, plus and confirm handlers always find text to parse.
            val fragment = InputContentDialogFragment.newInstance("","输入数量",mView.num_text.text.toString(),8,true,false,false,
                true,1.0)
            fragment.setClearAlpha(false)
            fragment.setMOnDismissListener(object : OnDismissListener {
                override fun onConfirmClick(content: String) {
                    if (content.isEmpty()){
                        mView.num_text.text = "1"
                    }else{
                        mView.num_text.text = content
                    }
                }
            })
            fragment.show(childFragmentManager,InputContentDialogFragment::class.java.name)
        }
        mView.jian_img.setOnClickListener {
            // The decrement stops at 1: a count of 3 becomes 2, and 1 stays 1.
            var num = Integer.parseInt(mView.num_text.text.toString())
            if (num > 1){
                num -= 1
                mView.num_text.text = num.toString()
            }
        }
        mView.jia_img.setOnClickListener {
            // The plus button has no upper bound; the count grows by one per tap.
            var num = Integer.parseInt(mView.num_text.text.toString())
            num += 1
            mView.num_text.text = num.toString()
        }

        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            dismiss()
        }

        mView.shuliang_tip_layout.visibility = View.VISIBLE
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlance(mContext))

        // PaySuccessEvent is posted as soon as the view is set up, the same event posted after a
        // successful exchange.
        EventBusUtil.post(PaySuccessEvent())

        //点击充值
        mView.chongzhi_text.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,17, "余额")
            dismiss()
        }

        // Confirm parses num_text as an Int and passes it as the number of units to exchange.
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            //点击兑换（购买锤子）
            requestGoumaichuizi(Integer.parseInt(mView.num_text.text.toString()))
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        // Balance events that arrive before the root layout is initialized are ignored.
        if (!isInitRoot()){
            return
        }
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlance(mContext))
    }

    /**
     * This flag blocks overlapping exchange requests. It is set before the call and cleared in
     * both callbacks, but only while the fragment is still attached.
     */
    private var isGoumaichuizi = false
    private fun requestGoumaichuizi(num: Int) {
        if (isGoumaichuizi){
            return
        }
        isGoumaichuizi = true
        showDialogLoading(true)
        val chatRoomInfo =  BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.num = num.toString()
        val observable = BaseRequestUtil.httpApi.duihuanChuiziDadishu(chatRoomInfo)
        BaseRequestUtil.requestApiAny(observable, mContext, mContext as BaseView, object : HttpObserver<Any?>(mContext) {
            override fun next(t: BaseResponse<Any?>) {
                // The callbacks touch the UI only while the fragment is attached to an activity.
                if (activity != null && isAdded){
                    showDialogLoading(false)
                    mContext.showToastCenterText(t.msg)
                    isGoumaichuizi = false
                    EventBusUtil.post(PaySuccessEvent())
                    dismiss()
                }
            }
            override fun error(errorInfo: String?) {
                if (activity != null && isAdded){
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                    isGoumaichuizi = false
                    // Only an error text containing "不足" leads to the top-up tip; any other error
                    // just shows a toast.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")){
                        openChongzhiJinbiDialog()
                    }
                }
            }
        })
    }

    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private fun openChongzhiJinbiDialog() {
        // A second tip dialog is not opened while one is already showing.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip?.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing){
            return
        }
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.setMOnDismissListener(object : OnDismissListener{
            // Clearing the reference on destroy lets the next shortage error create a fresh tip
            // dialog.
            override fun onDestroy(){
                mFragmentChongzhiTip = null
            }
            override fun onConfirmClick() {
                //点击充值
                ViewPagerListActivity.newInstance(mContext,17, "余额")
            }
        })
        // The tip is shown through the activity's supportFragmentManager, not this dialog's
        // childFragmentManager.
        if (mFragmentChongzhiTip!= null) mFragmentChongzhiTip!!.show(mContext.supportFragmentManager,ChongzhiTipDialogFragment::class.java.name)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry repeats the same steps as initData: show the loading state, then request data again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /** 是否正在请求锤子价格配置 */
    private var isRequestChuiziConfig = false
    private fun requestData() {
        requestChuiziPeizhi()
        BaseRequestUtil.nextInfoCommon(mContext,this,null)
    }

    private fun requestChuiziPeizhi() {
    }

    override fun onStart() {
        super.onStart()

        // measure(0,0) passes UNSPECIFIED for both sizes, which gives the layout's natural content
        // height. With a displayH of 2000 the cap is 2000*4/5 = 1600, so a content height of 1800
        // becomes 1600 and 900 stays 900. The multiply happens before the integer divide.
        mView.root_layout.measure(0,0)
        //弹窗高度
        val height = mView.root_layout.measuredHeight
        setDialogHeight(Math.min(AppUtil.displayH * 4/5,height),Gravity.CENTER,ViewGroup.LayoutParams.MATCH_PARENT,android.R.style.Animation_Dialog)

    }
}
