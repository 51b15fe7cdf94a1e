/*
 * Runs the phone verification-code login step for a phone number passed in when the fragment is
 * created. When the view is built it starts a 60-second resend countdown. It sends a login request
 * as soon as four digits are typed into code_view or the confirm button is pressed, then stores
 * the returned login info. A java.util.Timer posts an empty message every second to mHandler,
 * which runs initTime to count down and swap the resend label for the countdown text. next()
 * replaces the timer on each start, and onDestroyAct cancels it and drops queued messages. With
 * isUserApi false, both requests skip the network and complete locally. After login, the old
 * stored info is cleared and the new info saved, then control passes to LoginUtil.dealLoginData,
 * because isToMain returns true.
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
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import java.util.Timer
import java.util.TimerTask
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

class LoginFragmentInputCode : BaseFragment() {
    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were set.
     */
    private var entryType: Int = 0
    /**
     * Number that codes are sent to and logins are made with; an empty string when the argument is
     * missing. The phone_edit field is filled from getInputPhone instead, and its edits never
     * change this value.
     */
    var inputPhone: String = ""
    /**
     * Latest contents of code_view, refreshed on every completed input and every delete.
     */
    var inputContent: String = ""

    companion object {
        /**
         * The bundle keys written here must match the ones onCreate reads back.
         */
        fun newInstance(entryType: Int, inputPhone: String): LoginFragmentInputCode {
            val fragment = LoginFragmentInputCode()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("inputPhone", inputPhone)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * When false, requestData logs in with loginTemp and requestGetCode restarts the countdown
     * without calling the server.
     */
    private var isUserApi = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Arguments are read here so entryType and inputPhone are set before onCreateView and initView
     * use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            inputPhone = bundle.getString("inputPhone") ?: ""
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy setup: this does nothing until the view exists, then builds the root layout the first
     * time the page becomes visible while isInitRoot() reports false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is not yet visible defers initRootLayout to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_input_code
    }

    override fun initData() {
    }

    override fun initView(mView: View) {
        // Both the phone and the code fields get the same touch and text watchers, so the delete
        // drawable follows each field's contents.
        setTextWatch(
            mView.findViewById<EditTextApp>(R.id.phone_edit),
            mView.findViewById<TextViewApp>(R.id.confirm_text),
            mView.findViewById<EditTextApp>(R.id.phone_edit),
            mView.findViewById(R.id.code_edit)
        )
        setTextWatch(
            mView.findViewById<EditTextApp>(R.id.code_edit),
            mView.findViewById<TextViewApp>(R.id.confirm_text),
            mView.findViewById<EditTextApp>(R.id.phone_edit),
            mView.findViewById(R.id.code_edit)
        )
        // Prefills the stored phone and puts the caret after its last character.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(getInputPhone(mContext))
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(getInputPhone(mContext).length)
        mView.findViewById<TextViewApp>(R.id.yanzhengma_tip_text).text = "验证码已发送至 $inputPhone"
        // Starts the countdown immediately, without the "code sent" toast.
        next(false)
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens LoginLayoutActivity through its newInstance; a fast repeated tap is dropped.
            LoginLayoutActivity.newInstance(mContext, 2, 1)
        }
        mView.findViewById<VerificationCodeView>(R.id.code_view).setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                LogUtil.show("input==========${mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent}")
                inputContent = mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent
                // Submits only when exactly four characters are entered, so three digits keep
                // waiting. The keyboard is hidden before the request.
                if (inputContent.length == 4) {
                    AppUtil.hideInput(mContext)
                    requestData(inputPhone, inputContent)
                }
            }

            override fun deleteContent() {
                LogUtil.show("delete========${mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent}")
                inputContent = mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent
            }
        })
        // Posted so the keyboard is requested after code_view has been attached and laid out.
        mView.findViewById<VerificationCodeView>(R.id.code_view).post {
            EditTextUtil.showSoft(mContext, mView.findViewById<VerificationCodeView>(R.id.code_view).editText)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Each check applies only while its layout is visible. The request below still sends
            // inputPhone, not the text in phone_edit, and the code comes from code_edit, not
            // code_view.
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                val code = mView.findViewById<EditTextApp>(R.id.code_edit).text.toString()
                if (TextUtils.isEmpty(code)) {
                    mContext.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            // The agreement check runs only for these two host activity types; any other context
            // skips straight to the request.
            if (mContext is LoginLayoutActivity && !(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            if (mContext is LoginLayoutTaskActivity && !(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            requestData(inputPhone, mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())
        }
        // Resend validates inputPhone and disables the button before the request, so repeated taps
        // cannot send twice. The button comes back on error or when the countdown ends.
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val phone = inputPhone
            if (!AppUtil.isPhoneNo(phone)) {
                mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            requestGetCode(phone)
        }
    }

    /**
     * 设置输入框监听
     */
    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        // Returning false lets the EditText still handle the touch itself, such as focus and
        // cursor placement.
        editView.setOnTouchListener { _, event ->
            setRect(mContext, editView, event)
            return@setOnTouchListener false
        }
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Refreshes the field's drawable after every text change.
                setDrawable(mContext, mContext, editView, R.drawable.input_delete)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {//当editText的内容改变前调用 （内容将要被替换）从start位置，count长度的字符串将要被一个after长度的文字替换
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {//内容正在改变（内容已经替换） 从start位置删除了before长度的字符串，然后从start位置替换了count长度的字符串
            }
        })
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    private var timerTask: TimerTask? = null
    private var timer: Timer = Timer()
    /**
     * Created on the fragment's construction thread, so initTime runs there rather than on the
     * Timer's background thread, which must not touch views.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left. initTime decrements before displaying, so the first tick at zero delay shows
     * 59.
     */
    private var time = 60

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Hides the keyboard, then either completes the login locally or shows the loading dialog and
     * calls the login API.
     */
    fun requestData(phone: String, code: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        requestLoginByCode(phone, code)
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            // Without the API, this runs the same success handling and restarts the countdown with
            // the "sent" toast.
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendCode(BaseRequestBody.SendCodeBody().apply {
            this.phone = phone
            smsType = "1"
        }), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                // On success the countdown restarts, and the toast confirms that the code was
                // sent.
                this@LoginFragmentInputCode.next()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                // Re-enabled here so the user can retry after a failed send.
                mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            }
        })
    }

    override fun onDestroyAct() {
        // Stops further ticks and removes queued messages, so initTime cannot touch views after
        // the activity is gone.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initTime() {
        // Example: starting at 60, the first tick shows "59s" and "重新获取 (59s)". After the 60th
        // tick time reaches 0, so the timer stops, time resets to 60 and the resend label returns,
        // enabled.
        time--
        if (time <= 0) {
            // A cancelled Timer cannot be scheduled again, which is why next() builds a new one.
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = getString(R.string.yzm_huoqu_tip_str2)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = "${time}s"
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).text = "重新获取 (${time}s)"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }

    private fun next(isShowToast: Boolean = true) {
        if (isShowToast) {
            mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
        }
        // Cancelling first means only one timer ticks; two timers would make the countdown run
        // twice as fast.
        timer.cancel()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timerTask = task
        // Zero delay gives an immediate first tick, then one tick every 1000 ms.
        timer.schedule(task, 0, 1000)
    }

    private fun getAction(): Int {
        return 3
    }

    private fun requestLoginByCode(phone: String, code: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.login(BaseRequestBody.LoginBody().apply {
            this.phone = phone
            loginCode = code
            loginType = "1"
        }), mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                // A successful response with null data stores nothing and does not navigate.
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                // When the error text contains 封禁 (ban), the common error handling runs with an
                // extra false argument, and the message is shown in a dialog that must be
                // dismissed.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("封禁")) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1, false)
                    AppTipDialogFragment.newInstance(errorInfo, "", R.color.gray_3, true, true,
                        "知道了", "取消", R.color.main_color, R.color.gray_6, R.drawable.maincolor_big_bg_selector,
                        R.drawable.corner_big_gray_ec_gradient, true).show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                }
            }
        })
    }

    private fun loginTemp(): LoginInfoBean {
        // Built locally from the current phone, with token "1" and userId 1, for use when
        // isUserApi is false.
        return LoginInfoBean().apply {
            token = "1"
            userId = 1
            phone = inputPhone
        }
    }

    private fun initViewData(data: LoginInfoBean) {
        // The old info is cleared before the new info is set, so fields from a previous account
        // cannot carry over.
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
        // Always true, so initViewData always passes control to dealLoginData and never reaches
        // the finish branch.
        return true
    }
}
