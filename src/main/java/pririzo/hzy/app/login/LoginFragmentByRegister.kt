/*
 * Drives a phone-number registration screen: the user enters a phone, requests an SMS code, enters
 * the code and a password twice, and submits. The confirm handler in initView validates only the
 * visible input rows, then checks the host activity's agreement flag, then calls requestData,
 * which calls requestRegister. A successful register response goes to initViewData, which stores
 * the login and hands off to LoginUtil. The code button calls requestGetCode, and on success
 * next() starts a Timer whose ticks post to mHandler, so initTime updates the countdown on the
 * handler's thread. The fields time, timer and mHandler are shared by next, initTime and
 * onDestroyAct.
 */
package pririzo.hzy.app.login

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

import java.util.Timer
import java.util.TimerTask

class LoginFragmentByRegister : BaseFragment(){
    /**
     * Read from the fragment arguments in onCreate; stays 0 when no arguments were set.
     */
    private var entryType = 0

    private fun getAction(): Int {
        return 0
    }

    /**
     * Gives the base class the view used as the empty-page container; mView must already be
     * inflated, or the !! throws.
     */
    override fun getEmptyLayout(): View? {
        //空页面数据
        return mView!!.findViewById<View>(R.id.root_layout)
    }

    /**
     * Chooses between the network path and the local path in requestData and requestGetCode;
     * nothing shown changes it from true.
     */
    private var isUserApi = true

    companion object {
        /**
         * The value goes through the arguments Bundle rather than a constructor so that onCreate
         * can read it back when the system recreates the fragment.
         */
        fun newInstance(entryType: Int): LoginFragmentByRegister {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = LoginFragmentByRegister()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }


    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_register
    }

    /**
     * Lazy loading, part one: when the fragment becomes visible after its view exists and the root
     * is not yet initialized, the root layout is built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Lazy loading, part two: a fragment that is already visible at creation builds its root at
     * once, and otherwise setUserVisibleHint does it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //延迟加载机制
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Wires all four inputs, the two password eye toggles, the alternate-login link, the submit
     * button and the send-code button against the inflated mView.
     */
    override fun initView(mView: View) {
        setTextWatch(mView.findViewById(R.id.phone_edit), mView.findViewById<TextViewApp>(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.code_edit), mView.findViewById<TextViewApp>(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.pwd_edit), mView.findViewById<TextViewApp>(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.pwd_edit2), mView.findViewById<TextViewApp>(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        // Prefills the phone field with the number stored by setInputPhone, for example when
        // coming back from the other-login screen, and puts the cursor after it.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(getInputPhone(mContext))
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(getInputPhone(mContext).length)
        // Each tap flips the button's selected state; selected shows the password as plain text
        // and unselected masks it.
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.findViewById<ImageButton>(R.id.pwd_eye).setSelected(!mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected())
            val pwd = mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            if (mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected()) {
                //设置EditText文本为可见的
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                // Puts the cursor back at the end after the transformation swap so that typing
                // continues after the existing text.
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(pwd.length)
            } else {
                //设置EditText文本为隐藏的
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setTransformationMethod(PasswordTransformationMethod.getInstance())
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(pwd.length)
            }
        }
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView.findViewById<ImageButton>(R.id.pwd_eye2).setSelected(!mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected())
            val pwd = mView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
            if (mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected()) {
                //设置EditText文本为可见的
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(pwd.length)
            } else {
                //设置EditText文本为隐藏的
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setTransformationMethod(PasswordTransformationMethod.getInstance())
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(pwd.length)
            }
        }
        // Stores the typed phone before opening the other login screen so that a later initView
        // can prefill it.
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            setInputPhone(mContext, mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
            LoginLayoutActivity.newInstance(mContext, 2, 1)
        }
        // Validation order: phone, code, non-empty password, matching second password, then
        // agreement, and the first failure shows a toast and stops. Each field check runs only
        // when its row is VISIBLE, so the layout decides which fields are required.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    (mContext as Activity).showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())) {
                    (mContext as Activity).showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            // A password of length 0 is rejected; length and allowed characters are limited
            // earlier by the filters on pwd_edit.
            if( mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE){
                if(mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString().length == 0){
                    (mContext as Activity).showToast("请输入密码")
                    return@setOnClickListener
                }
            }
            // With pwd_edit "abc" and pwd_edit2 "abd" the strings differ, so the mismatch toast
            // shows and no request is sent.
            if(mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE){
                if(mView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString() != mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()){
                    (mContext as Activity).showToast(getString(R.string.toast_mima_buyizhi_str))
                    return@setOnClickListener
                }
            }

            AppUtil.hideInput((mContext as Activity))
            // The agreement check runs only for the two known host activity types; any other host
            // goes straight to the request.
            if(mContext is LoginLayoutActivity){
                if(!(mContext as LoginLayoutActivity).isAgreeXieyi()){
                    (mContext as Activity).showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }else if(mContext is LoginLayoutTaskActivity){
                if(!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()){
                    (mContext as Activity).showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            // The code is sent even when its row is hidden, and then it is whatever text the field
            // holds.
            requestData(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(), mView.findViewById<EditTextApp>(R.id.code_edit).text.toString(),mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
        }
        // Caps the first password at 50 characters and applies AppUtil.inputFilterPwd to each
        // edit.
        mView.findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(50))
        // Checks the phone again on its own, because a code can be requested before the form is
        // submitted.
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
            if (!AppUtil.isPhoneNo(phone)) {
                (mContext as Activity).showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }

            AppUtil.hideInput((mContext as Activity))
            // The button is disabled before the request so that repeated taps cannot send several
            // codes; the error callback or the end of the countdown enables it again.
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(false)
            requestGetCode(phone)
        }
    }

    /**
     * Adds a touch hook and a text watcher to one edit; after each change the input_delete
     * drawable is set again through setDrawable.
     */
    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        // Returns false so the touch still reaches the EditText after setRect has seen the event.
        editView.setOnTouchListener { v, event ->
            setRect(mContext, editView, event)
            false
        }
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                setDrawable(mContext, mContext!!, editView, R.drawable.input_delete)
            }
        })
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Hides the keyboard, then either builds the login result locally (isUserApi false) or shows
     * the loading dialog and registers over the network.
     */
    private fun requestData(phone:String,code:String,pwd:String) {
        AppUtil.hideInput((mContext as Activity))
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        requestRegister(phone,code,pwd)
    }
    /**
     * On success the shared next() starts the countdown; with isUserApi false the countdown starts
     * at once without a request.
     */
    private fun requestGetCode(phone:String) {
        AppUtil.hideInput((mContext as Activity))
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        // Builds the send-code body with the typed phone and a fixed smsType of "4".
        val requestBody = BaseRequestBody.SendCodeBody()
        requestBody.phone = phone
        requestBody.smsType = "4"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(requestBody), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(tBaseResponse: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByRegister, null, 1)
                this@LoginFragmentByRegister.next()
            }

            // Enables the send-code button again so the user can retry after a failed request.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByRegister, errorInfo, null, 1)
                mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(true)
            }
        })
    }

    /**
     * Stops the countdown and drops queued tick messages so that no initTime call touches the
     * views after teardown.
     */
    override fun onDestroyAct() {
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * TimerTask.run executes on the Timer's background thread, so each tick is posted here and
     * initTime updates the views on the handler's thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the countdown; initTime decrements it on every tick and sets it back to 60
     * when it reaches 0.
     */
    private var time = 60
    private var timerTask: TimerTask? = null
    private var timer = Timer()
    /**
     * The first tick fires at once, so 60 becomes 59 and "59s" shows; after 59 ticks time is 0,
     * the timer is cancelled, time goes back to 60, and the send-code button returns with its
     * normal text while the tip text is hidden.
     */
    private fun initTime() {
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(true)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = getString(R.string.yzm_huoqu_tip_str)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(false)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = "$time" + "s"
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).text = "$time" + "s"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new one
     * created before every countdown.
     */
    private fun next() {
        (mContext as Activity).showToast(getString(R.string.toast_yanzm_yifasong_str))
        timer.cancel()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timerTask = task
        // No delay and a 1000 ms period, giving one tick per second from the moment the code is
        // sent.
        timer.schedule(task, 0, 1000)
    }
    /**
     * Builds a LoginInfoBean without any request, using the typed phone or a fixed number when the
     * field is empty.
     */
    private fun loginTemp() : LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        loginInfoBean.phone = if (mView.findViewById<EditTextApp>(R.id.phone_edit).text == null || mView.findViewById<EditTextApp>(R.id.phone_edit).text.length==0) "18712341234" else mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        return loginInfoBean
    }
    /**
     * The single password is sent as both password and confirmPassword, since the click handler
     * has already checked that the two fields match.
     */
    private fun requestRegister(phone:String,code:String,pwd:String) {
        val requestBody = BaseRequestBody.RegisterBody()
        requestBody.phone = phone
        requestBody.code = code
        requestBody.password = pwd
        requestBody.confirmPassword = pwd
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(requestBody), mContext, this, object : HttpObserver<LoginInfoBean?>(mContext) {
            override fun next(tBaseResponse: BaseResponse<LoginInfoBean?>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByRegister, null, 1)
                // A success response with null data only runs nextInfoCommon and does not log the
                // user in.
                if (tBaseResponse.data != null) {
                    initViewData(tBaseResponse.data!!)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByRegister, errorInfo, null, 1)
            }
        })
    }

    /**
     * Clears the old login, stores the new one and saves the account, in that order, before
     * routing; isToMain returns true, so dealLoginData always runs.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, data)
        } else {
            mContext.finish()
        }
    }

    private fun isToMain(): Boolean {
        return true
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }


}
