/*
 * Drives a password-reset screen inside a login flow: the user enters a phone number, requests an
 * SMS code, types a new password twice and confirms. The click handlers wired in initView validate
 * the visible fields and then hand off to requestGetCode or requestData, which either call the
 * HTTP API or take a local path when isUserApi is false. A successful code request starts a
 * countdown in which a Timer thread posts to mHandler every second and initTime updates the code
 * buttons on the main thread. A successful reset passes the returned LoginInfoBean to
 * initViewData, which stores it and continues the login.
 */
package pririzo.hzy.app.login

import android.annotation.SuppressLint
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
import android.widget.FrameLayout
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
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

import pririzo.hzy.app.R

class LoginFragmentByUpdatePwd : BaseFragment() {

    companion object {
        /**
         * Stores entryType in the arguments Bundle so onCreate can read it back, including after
         * the fragment is recreated from saved state.
         */
        fun newInstance(entryType: Int): LoginFragmentByUpdatePwd {
            val fragment = LoginFragmentByUpdatePwd()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = 0
    /**
     * Holds the task last scheduled on timer by next(); it is replaced each time a new countdown
     * starts.
     */
    private var timerTask: TimerTask? = null


    /**
     * Supplies root_layout as the container that BaseFragment uses for its empty or placeholder
     * layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // When no arguments were set, entryType keeps its default of 0.
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        // Lazy loading: the root layout is built only once the view exists, the page is visible,
        // and isInitRoot() reports it has not been built yet.
        if (isUserVisible() && !isInitRoot())
            initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        //懒加载
        if (isUserVisible())
            // When the fragment is not visible at creation, this is skipped and setUserVisibleHint
            // builds the root later.
            initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // All four inputs get the same touch and text listeners, so each field shows its delete
        // icon the same way.
        setTextWatch(mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.code_edit), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.pwd_edit2), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))

        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(mContext!!.getInputPhone())
        // Prefills the phone field and moves the cursor to the end of the prefilled number.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(mContext!!.getInputPhone().length)

        //密码可见与不可见
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The button's selected state is the only record of visibility: selected means the
            // password is shown in plain text, unselected means it is masked.
            mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected
            val etStr = mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            if (mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected) {
                //可见
                mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(etStr.length)
            } else {
                //不可见
                mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(etStr.length)
            }
        }
        //密码可见与不可见
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected
            val etStr = mView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
            if (mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected) {
                //可见
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod = HideReturnsTransformationMethod.getInstance()
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(etStr.length)
            } else {
                //不可见
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod = PasswordTransformationMethod.getInstance()
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(etStr.length)
            }
        }

        //确认修改密码
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Checks run in a fixed order (phone, code, password, confirmation), and only for
            // layouts that are VISIBLE, so a hidden row is never validated; the first failure
            // shows a toast and stops.
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    mContext!!.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                val code = mView.findViewById<EditTextApp>(R.id.code_edit).text.toString()
                if (TextUtils.isEmpty(code)) {
                    mContext!!.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE) {
                if (mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString().isEmpty()) {
                    mContext!!.showToast("请输入密码")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE) {
                // Compares the two entries as plain strings; for example "abc" against "abd" fails
                // and shows the mismatch toast. An empty first password is caught only by the
                // earlier check.
                if (mView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString() != mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()) {
                    mContext!!.showToast(getString(R.string.toast_mima_buyizhi_str))
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext!!)
            // The agreement checkbox lives on the host activity, so it is checked only when the
            // host is one of these two types; under any other host the request goes ahead without
            // this check.
            if (mContext is LoginLayoutActivity) {
                if (!(mContext as LoginLayoutActivity).isAgreeXieyi()) {//是否同意协议
                    mContext!!.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            } else if (mContext is LoginLayoutTaskActivity) {
                if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {//是否同意协议
                    mContext!!.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            requestData(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(), mView.findViewById<EditTextApp>(R.id.code_edit).text.toString(), mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
        }

        // Limits the new password to 50 characters on top of AppUtil's password filter; only the
        // first password field gets these filters.
        mView.findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(50))

        //获取验证码
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
            if (!AppUtil.isPhoneNo(phone)) {
                mContext!!.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext!!)
            // Disables the button before the request so it cannot be tapped again while the
            // request runs; the error callback re-enables it, and on success the countdown keeps
            // it disabled.
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            requestGetCode(phone)
        }
    }

    /**
     * 设置输入内容监听
     */
    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        editView.setOnTouchListener { v, event ->
            mContext!!.setRect(editView, event)
            false
        }
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // After every text change, setDrawable is called on the field with the
                // input_delete drawable.
                mContext!!.setDrawable(mContext!!, editView, R.drawable.input_delete)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_update_pwd
    }

    /**
     * 修改密码操作
     */
    private fun requestData(phone: String, code: String, pwd: String) {
        AppUtil.hideInput(mContext!!)
        // With isUserApi false, no network call is made and a locally built LoginInfoBean goes
        // straight to initViewData.
        if (!isUserApi) {//直接走本地的校验通过接口
            initViewData(loginTemp())
            return
        }
        mContext!!.showDialogLoading(true)
        requestUpdatePwd(phone, code, pwd)
    }

    /**
     * 获取验证码操作
     */
    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext!!)
        if (!isUserApi) {//直接走本地的校验通过接口
            // Local path: reports success through the shared helper and starts the countdown
            // exactly as a real send would.
            BaseRequestUtil.nextInfoCommon(mContext!!, this, null, 1)
            next()
            return
        }
        mContext!!.showDialogLoading(true)
        val mSendCodeBody = BaseRequestBody.SendCodeBody()
        mSendCodeBody.phone = phone
        // Sends smsType "2" with the phone number in the sendCode request.
        mSendCodeBody.smsType = "2"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(mSendCodeBody), mContext!!, this, object : HttpObserver<String>(mContext!!) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@LoginFragmentByUpdatePwd, null, 1)
                this@LoginFragmentByUpdatePwd.next()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@LoginFragmentByUpdatePwd, errorInfo, null, 1)
                mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            }
        }
        )

    }

    /**
     * Seconds left in the code countdown. initTime resets it to 60 when it reaches 0.
     */
    private var time = 60
    private var timer = Timer()

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    /**
     * 销毁定时器
     */
    override fun onDestroyAct() {//要及时销毁倒计时
        timer.cancel()
        // Cancels the timer and drops any queued ticks, so initTime cannot run against mView after
        // the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initTime() {
        // Each tick decrements first: a fresh countdown shows 59s on the first tick, which comes
        // immediately, and reaches 0 on the 60th tick, about 59 seconds later. That tick stops the
        // timer and restores the button.
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = getString(R.string.yzm_huoqu_tip_str)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = "${time}s"
            // During the countdown the clickable button is hidden and code_tip_time_text shows the
            // same seconds value; the two swap back when time reaches 0.
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).text = "${time}s"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }

    private fun next() {
        mContext!!.showToast(getString(R.string.toast_yanzm_yifasong_str))
        // A cancelled java.util.Timer cannot schedule new tasks, so the old one is cancelled and
        // replaced before every countdown. This also stops any countdown already running.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // Runs the first tick with no delay, then repeats every 1000 ms.
        timer.schedule(timerTask!!, 0, 1000)// 0秒之后，每次重复执行任务的时间间隔时间:1000
    }

    /**
     * 键盘监听回调操作
     */
    fun showKeyBoard(isShow: Boolean, height: Int) {

    }


    private fun isToMain(): Boolean {//判断是否操作完成去主页面
        return true
    }


    private var isUserApi = true
    /**
     * 本地登录数据
     */
    private fun loginTemp(): LoginInfoBean {
        val userInfo = LoginInfoBean()
        userInfo.token = "1"
        userInfo.userId = 1
        // Uses the typed phone number, or a fixed number when the field is empty.
        userInfo.phone = if (mView.findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty()) "13000000000" else mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        return userInfo
    }

    private fun requestUpdatePwd(phone: String, code: String, pwd: String) {
        val registerBody = BaseRequestBody.RegisterBody()
        registerBody.phone = phone
        registerBody.code = code
        registerBody.password = pwd
        // confirmPassword gets the same value as password, because the click handler has already
        // checked that the two fields match.
        registerBody.confirmPassword = pwd
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updatePwd(registerBody), mContext!!, this, object : HttpObserver<LoginInfoBean>(mContext!!) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@LoginFragmentByUpdatePwd, null, 1)
                val data = t.data
                // A success response with null data clears the loading state through
                // nextInfoCommon but does not save a login.
                if (null != data) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@LoginFragmentByUpdatePwd, errorInfo, null, 1)
            }
        })
    }

    /**
     * 保存登录信息
     */
    private fun initViewData(data: LoginInfoBean) {
        // Clears the stored login info before writing the new data, then also records the account
        // through AppUtil.
        LoginUtil.clearLoginInfo(mContext!!)
        LoginUtil.setLoginInfo(mContext!!, data)
        AppUtil.saveLoginedAccount(mContext!!, data)
        if (isToMain()) {
            // isToMain() returns true, so this branch runs and dealLoginData takes over the next
            // step. The finish() branch does not run.
            LoginUtil.dealLoginData(mContext!!, data)
        } else {
            mContext!!.finish()
        }
    }

    /**
     * 获取本页面实际action
     */
    private fun getAction(): Int {
        return 2
    }


}
