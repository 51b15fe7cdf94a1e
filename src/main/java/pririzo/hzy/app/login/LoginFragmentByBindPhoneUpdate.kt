/*
 * Lets the user bind a phone number or replace the bound one. The user fills in the new phone, a
 * code for it and a code sent to the stored phone, and on submit the fragment calls one of two
 * endpoints, chosen by the entryType argument. Each of the two code buttons has its own countdown,
 * made of a Timer, a Handler and a seconds counter. The Timer thread only posts empty messages,
 * and the Handler updates the views. A successful response stores the new phone and then either
 * saves the returned login data or falls back to the host's login handling. onDestroyAct cancels
 * both countdowns.
 */
package pririzo.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getHasBaseInfo
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutTextWithContent
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.login_fragment_login_by_bind_phone_update.view.*
import pririzo.hzy.app.R

class LoginFragmentByBindPhoneUpdate:BaseFragment(){

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    companion object {
        /**
         * Stores entryType in the arguments Bundle so it survives fragment recreation, and
         * onCreate reads it back. A value of 5 sends submission to the bind endpoint, and any
         * other value sends it to the update endpoint.
         */
        fun newInstance(entryType:Int): LoginFragmentByBindPhoneUpdate {
            val fragment=LoginFragmentByBindPhoneUpdate()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Stays 0 when the fragment has no arguments, which sends submission to the update request.
     */
    private var entryType=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        arguments?.let { entryType = it.getInt("entryType") }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }
    /**
     * Before isInitView is set the views do not exist yet, so nothing happens. After that, the
     * root layout is built the first time the page is visible and isInitRoot() reports false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible()&&!isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * The root layout is built here only if the page is already visible. Otherwise
     * setUserVisibleHint builds it once the page becomes visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
    override fun getLayoutId()= R.layout.login_fragment_login_by_bind_phone_update


    override fun initView(mView: View) {
        // Passes the stored phone both as the text to find inside the prompt and as part of the
        // prompt, with main_color as the colour argument.
        mView.yuanshouji_tip_text.text=AppUtil.putStrSearch(mContext,getPhone(mContext),"验证码（短信发送至原手机 ${getPhone(mContext)}）",R.color.main_color)
        // Gives each of the three inputs the same touch handler and delete-icon watcher.
        setTextWatch(mView.phone_edit,mView.confirm_text, mView.phone_edit,mView.code_edit,mView.code_edit_yuanshouji)
        setTextWatch(mView.code_edit,mView.confirm_text, mView.phone_edit,mView.code_edit,mView.code_edit_yuanshouji)
        setTextWatch(mView.code_edit_yuanshouji,mView.confirm_text, mView.phone_edit,mView.code_edit,mView.code_edit_yuanshouji)
        // Checks run in this order: the stored-phone code if its input is visible, the new phone
        // if its layout is visible, the new code if visible, then the keyboard is hidden and the
        // agreement is checked. The first failed check shows a toast and stops, and isFastClick
        // drops rapid repeat taps.
        mView.confirm_text.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.run {
                if (mView.code_edit_yuanshouji.visibility==View.VISIBLE && TextUtils.isEmpty(mView.code_edit_yuanshouji.text.toString())) {
                    showToast(mContext, getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
                if (mView.phone_layout.visibility==View.VISIBLE) {
                    if (!isPhoneNo(mView.phone_edit.text.toString())) {
                        showToast(mContext, getString(R.string.shuru_zhengque_shoujihao_str))
                        return@setOnClickListener
                    }
                }
                if (mView.code_layout.visibility==View.VISIBLE
                        &&  TextUtils.isEmpty(mView.code_edit.text.toString())) {
                    showToast(mContext, getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
                hideInput(mContext)
                // The agreement is checked only when the host is one of these two activities. Any
                // other host goes straight to the request.
                if(mContext is LoginLayoutActivity&&!(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                    showToast(mContext, getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }else if(mContext is LoginLayoutTaskActivity&&!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                    showToast(mContext, getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
                // All three texts are passed even when some inputs are hidden. requestData picks
                // the endpoint and decides which values are used.
                requestData(mView.phone_edit.text.toString(),mView.code_edit.text.toString(),mView.code_edit_yuanshouji.text.toString())
            }
        }
        mView.code_time_text2.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.run {
                val phoneNum = mView.phone_edit.text.toString()
                if (!isPhoneNo(phoneNum)) {
                    showToast(mContext, getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
                hideInput(mContext)
                // Disabled before the request so repeated taps cannot send more requests. The
                // error callback re-enables it, and on success it stays disabled while the
                // countdown runs.
                mView.code_time_text2.isEnabled=false
                requestGetCode(phoneNum)
            }
        }
        // Requests the code for the stored phone as soon as the view is set up, without a tap. Its
        // countdown starts only if the request succeeds.
        requestGetCodeYuanshouji(getPhone(mContext))


        mView.code_time_text2_yuanshouji.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.run {
                // Validates the stored phone, not anything the user typed.
                val phoneNum = getPhone(mContext)
                if (!isPhoneNo(phoneNum)) {
                    showToast(mContext, getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
                hideInput(mContext)
                mView.code_time_text2_yuanshouji.isEnabled=false
                requestGetCodeYuanshouji(phoneNum)
            }
        }
    }

    /**
     * The touch listener returns false, so the EditText still handles the touch normally (focus,
     * cursor) after setRect has looked at the event.
     */
    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        editView.setOnTouchListener { _, event ->
            setRect(mContext, editView, event)
            false
        }
        // Shows the delete icon on the input as its text changes
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView,true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                setDrawable(mContext,mContext, editView, R.drawable.input_delete)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        })
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun getAction(): Int {
        return 1
    }


    /**
     * Replaced in next() because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private var timer= Timer()
    /**
     * Seconds left on the new-phone countdown. The first tick runs at delay 0 and takes 60 to 59,
     * so "59s" appears at once. The tick at about 59 s reaches 0, which re-enables the button and
     * resets the counter to 60.
     */
    private var time=60
    /**
     * Built with the no-argument Handler, which binds to the Looper of the thread that constructs
     * the fragment. The TimerTask runs on the Timer's own thread, so it only posts a message, and
     * the view updates happen here.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Cancels both timers and removes queued messages, so no pending tick calls initTime or
     * initTimeYuanshouji on the views afterwards.
     */
    override fun onDestroyAct() {
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
        timerYuanshouji.cancel()
        mHandlerYuanshouji.removeCallbacksAndMessages(null)
    }
    private var timerTask: TimerTask?=null
    /**
     * Sends a code to the typed phone. On success the countdown starts. On error the common error
     * handling runs and the send button is enabled again.
     */
    private fun requestGetCode(phone:String){
        AppUtil.hideInput(mContext)
        if(!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        val body= BaseRequestBody.SendCodeBody()
        body.phone=phone
        body.smsType="3"
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendCode(body), mContext, this, object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,null,1)
                // Qualified so the call clearly targets the fragment's countdown starter rather
                // than the observer's own next(t).
                this@LoginFragmentByBindPhoneUpdate.next()
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,errorInfo,null,1)
                mView.code_time_text2.isEnabled=true
            }
        })
    }

    /**
     * Runs on every tick. While the counter is above zero it hides the send button and shows the
     * remaining seconds in the tip view. At zero it cancels the timer, restores the counter and
     * label, and brings back the enabled button.
     */
    private fun initTime(){
        time--
        if(time<=0){
            timer.cancel()
            time=60
            mView.code_time_text2.isEnabled=true
            mView.code_time_text2.text=getString(R.string.yzm_huoqu_tip_str)
            mView.code_time_text2.visibility=View.VISIBLE
            mView.code_tip_time_text.visibility= View.INVISIBLE
        }else{
            mView.code_time_text2.isEnabled=false
            mView.code_time_text2.text=time.toString()+"s"
            mView.code_time_text2.visibility= View.INVISIBLE
            mView.code_tip_time_text.text=time.toString()+"s"
            mView.code_tip_time_text.visibility= View.VISIBLE
        }
    }
    /**
     * Cancels any earlier timer before creating a new one, so only one task ever decrements the
     * counter. The task runs at once and then every 1000 ms.
     */
    private fun next(){
        showToast(mContext, getString(R.string.toast_yanzm_yifasong_str))
        timer.cancel()
        timer= Timer()
        val task= object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timerTask=task
        timer.schedule(task,0,1000)
    }
    /**
     * Calls sendCodeYuanshouji with no request body. Success starts the second countdown, and an
     * error re-enables its button.
     */
    private fun requestGetCodeYuanshouji(phone:String){
        AppUtil.hideInput(mContext)
        if(!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            nextYuanshouji()
            return
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendCodeYuanshouji(), mContext, this, object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,null,1)
                nextYuanshouji()
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,errorInfo,null,1)
                mView.code_time_text2_yuanshouji.isEnabled=true
            }
        })
    }

    private var timerYuanshouji= Timer()
    private var timeYuanshouji=60
    /**
     * Same role as mHandler, but it drives the stored-phone countdown through initTimeYuanshouji.
     */
    private val mHandlerYuanshouji = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTimeYuanshouji()
        }
    }
    private var timerTaskYuanshouji: TimerTask?=null
    /**
     * Follows the same steps as initTime, using the stored-phone counter and its button and tip
     * views.
     */
    private fun initTimeYuanshouji(){
        timeYuanshouji--
        if(timeYuanshouji<=0){
            timerYuanshouji.cancel()
            timeYuanshouji=60
            mView.code_time_text2_yuanshouji.isEnabled=true
            mView.code_time_text2_yuanshouji.text=getString(R.string.yzm_huoqu_tip_str)
            mView.code_time_text2_yuanshouji.visibility=View.VISIBLE
            mView.code_tip_time_text_yuanshouji.visibility= View.INVISIBLE
        }else{
            mView.code_time_text2_yuanshouji.isEnabled=false
            mView.code_time_text2_yuanshouji.text=timeYuanshouji.toString()+"s"
            mView.code_time_text2_yuanshouji.visibility= View.INVISIBLE
            mView.code_tip_time_text_yuanshouji.text=timeYuanshouji.toString()+"s"
            mView.code_tip_time_text_yuanshouji.visibility= View.VISIBLE
        }
    }
    /**
     * Same pattern as next(). It uses its own Timer, so both countdowns can run at the same time
     * without touching each other's counter.
     */
    private fun nextYuanshouji(){
        showToast(mContext, getString(R.string.toast_yanzm_yifasong_str))
        timerYuanshouji.cancel()
        timerYuanshouji= Timer()
        val task= object : TimerTask() {
            override fun run() {
                mHandlerYuanshouji.sendEmptyMessage(0)
            }
        }
        timerTaskYuanshouji=task
        timerYuanshouji.schedule(task,0,1000)
    }
    private var isUserApi=true
    /**
     * The loading dialog is shown before branching, so both request paths start with it visible.
     */
    private fun requestData(phone:String, code:String, codeYuanshouji:String){
        AppUtil.hideInput(mContext)
        if(!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        if(entryType==5){
            requestBindPhone(phone,code,codeYuanshouji)
        }else{
            requestBindPhoneUpdate(phone,code,codeYuanshouji)
        }
    }
    /**
     * Sends only the phone and its code. On success the new phone is stored locally before the
     * response data is handled. If data is present it replaces the login. If not, the server
     * message is shown and a LoginInfoBean holding only the perfect-info flag from getHasBaseInfo
     * goes to dealLoginData, or the host finishes.
     */
    private fun requestBindPhone(phone:String, code:String, codeYuanshouji:String){
        val body=BaseRequestBody.BindPhoneBody()
        body.phone=phone
        body.code=code
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.bindPhone(body), mContext, this, object : HttpObserver<LoginInfoBean>(mContext){
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,null,1)
                val data=t.data
                setPhone(mContext,phone)
                data?.let{
                    initViewData(data)
                }?:let{
                    showToastCenterText(mContext,t.msg)
                    if(isToMain()){
                        val data= LoginInfoBean()
                        data.setIsPerfectInfo(getHasBaseInfo(mContext))
                        LoginUtil.dealLoginData(mContext,data)
                    }else{
                        mContext.finish()
                    }
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,errorInfo,null,1)
            }
        })
    }
    /**
     * Sends the new phone as phoneNew, its code as codeNew and the stored-phone code as codeOld.
     * The response is handled the same way as in requestBindPhone.
     */
    private fun requestBindPhoneUpdate(phone:String, code:String, codeYuanshouji:String){
        val body=BaseRequestBody.BindPhoneBody()
        body.phoneNew=phone
        body.codeNew=code
        body.codeOld=codeYuanshouji
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.updateBindPhone(body), mContext, this, object : HttpObserver<LoginInfoBean>(mContext){
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,null,1)
                val data=t.data
                setPhone(mContext,phone)
                data?.let{
                    initViewData(data)
                }?:let{
                    showToastCenterText(mContext,t.msg)
                    if(isToMain()){
                        val data= LoginInfoBean()
                        data.setIsPerfectInfo(getHasBaseInfo(mContext))
                        LoginUtil.dealLoginData(mContext,data)
                    }else{
                        mContext.finish()
                    }
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragmentByBindPhoneUpdate,errorInfo,null,1)
            }
        })
    }
    private fun loginTemp():LoginInfoBean{
        val data= LoginInfoBean()
        data.setToken("1")
        data.setUserId(1)
        data.setPhone(if(mView.phone_edit.text.isNullOrEmpty()) "18712341234" else mView.phone_edit.text.toString())
        return data
    }
    /**
     * Clears the existing login info before writing the new data, so fields missing from the
     * response do not carry over. It then saves the account before routing to dealLoginData or
     * finishing the host.
     */
    private fun initViewData(data: LoginInfoBean){
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)

        if(isToMain()){
            LoginUtil.dealLoginData(mContext,data)
        }else{
            mContext.finish()
        }
    }
    private fun isToMain(): Boolean {
        return true
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    override fun initData() {
    }
}
