/*
 * Shows a code-entry screen for the phone number passed to newInstance, starts a resend countdown
 * as soon as the view is built, and sends the entered code to the zhuxiaoAccount API. A code is
 * submitted in one of two ways: the VerificationCodeView reports four characters and the user
 * confirms a ZhuxiaoTipDialogFragment, or the user taps the confirm button and passes the phone,
 * code and agreement checks. The resend link calls sendCode and restarts the countdown on success.
 * A Timer posts each tick to mHandler, and initTime updates the views there; onDestroyAct stops
 * both. On success the stored login is cleared, the app websocket is closed and a login activity
 * opens before this activity finishes.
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
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import java.util.Timer
import java.util.TimerTask
import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.mine.ZhuxiaoTipDialogFragment

/**
 * 注销账号页面 输入验证码
 */
class LoginFragmentInputCodeZhuxiao : BaseFragment() {


    /**
     * Gives the base class the root FrameLayout of the inflated view as this fragment's empty
     * layout.
     */
    override fun getEmptyLayout(): View? {
        return getMView().findViewById<FrameLayout>(R.id.root_layout)
    }

    private var entryType: Int = 0
    /**
     * Phone number from the "inputPhone" argument, or "" when absent; it is shown in the tip text,
     * checked by the resend link and sent with every code submission.
     */
    var inputPhone: String = ""
    /**
     * Latest text of the code view, refreshed by both the complete and delete callbacks so the
     * dialog confirmation sends what is currently entered.
     */
    var inputContent = ""
    /**
     * Reads the keys written by newInstance; with no arguments bundle, entryType stays 0 and
     * inputPhone stays "".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            inputPhone = it.getString("inputPhone") ?: ""
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Builds the root layout the first time the fragment becomes visible; the isInitView guard
     * skips calls that arrive before the view exists, and isInitRoot keeps the build from
     * repeating.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created;
        // otherwise setUserVisibleHint builds the root later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }


    override fun initData() {
    }


    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_input_code_zhuxiao
    }


    /**
     * Both edit fields get the same watcher setup, each receiving phone_edit and code_edit as the
     * group.
     */
    override fun initView(mView: View) {
        setTextWatch(mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.confirm_text),
                mView.findViewById(R.id.phone_edit),
                mView.findViewById(R.id.code_edit)
        )

        setTextWatch(mView.findViewById(R.id.code_edit), mView.findViewById(R.id.confirm_text),
                mView.findViewById(R.id.phone_edit),
                mView.findViewById(R.id.code_edit)
        )


        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(getInputPhone(mContext))
        // Puts the cursor after the prefilled number, using the same getInputPhone value so its
        // length matches the text just set.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(getInputPhone(mContext).length)
        mView.findViewById<TextViewApp>(R.id.yanzhengma_tip_text).setText("验证码已发送至 $inputPhone")

        // Starts the countdown on entry without the "sent" toast; the first tick runs at once, so
        // the link shows 59s immediately.
        next(false)


        // Fast repeated taps are dropped before opening LoginLayoutActivity.
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LoginLayoutActivity.newInstance(mContext, 2, 1)
        }



        mView.findViewById<VerificationCodeView>(R.id.code_view).inputCompleteListener = object : VerificationCodeView.InputCompleteListener {

            override fun inputComplete() {
                LogUtil.show("input==========" + mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent)
                inputContent = mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent
                // Only a complete four-character code opens the confirmation dialog; confirming
                // submits inputPhone and inputContent, and dismissing finishes the hosting
                // activity.
                if (inputContent.length == 4) {
                    AppUtil.hideInput(mContext)
                    val dia = ZhuxiaoTipDialogFragment.newInstance(1)
                    dia.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestData(inputPhone, inputContent)
                        }

                        override fun onDismissClick() {
                            mContext.finish()
                        }

                    })
                    dia.show(mContext.supportFragmentManager, ZhuxiaoTipDialogFragment::class.java.name)
                }
            }

            // Keeps inputContent in step when characters are removed, so a later confirmation
            // never sends stale text.
            override fun deleteContent() {
                LogUtil.show("delete========" + mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent)
                inputContent = mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent
            }
        }


        //弹出键盘
        mView.findViewById<VerificationCodeView>(R.id.code_view).post {
            // Runs through post so the keyboard request happens after the code view is attached,
            // not while initView is still running.
            EditTextUtil.showSoft(mContext, mView.findViewById<VerificationCodeView>(R.id.code_view).editText)
        }


        // Checks run in order (fast click, phone when phone_layout is visible, code when
        // code_layout is visible, agreement), and the first failure shows a toast and stops.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                // Only the edited phone_edit text is validated here; the request below still sends
                // inputPhone.
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    showToast(mContext, getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }

            if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE && TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())) {
                showToast(mContext, getString(R.string.toast_shuru_yanzhengma_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)

            val context = mContext
            // The agreement check applies only when the host is LoginLayoutActivity or
            // LoginLayoutTaskActivity; any other host skips it.
            if (context is LoginLayoutActivity) {
                if (!context.isAgreeXieyi()) {
                    showToast(mContext, getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }

            if (context is LoginLayoutTaskActivity) {
                if (!context.isAgreeXieyi()) {
                    showToast(mContext, getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            requestData(inputPhone, mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())
        }

        // The link is disabled before the request so repeated taps cannot send twice; the error
        // callback re-enables it, and on success the countdown owns its state until it reaches
        // zero.
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val phone = inputPhone
            if (!AppUtil.isPhoneNo(phone)) {
                showToast(mContext, getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            requestGetCode(phone)
        }


    }

    /**
     * The touch listener returns false, so normal focus and cursor handling still run after
     * setRect; after each text change, the delete drawable is applied once the base
     * LayoutTextWatch has run.
     */
    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        editView.setOnTouchListener { v, event ->
            setRect(mContext, editView, event)
            false
        }
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                setDrawable(mContext, mContext, editView, R.drawable.input_delete)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    /**
     * When false, requestData stores a locally built LoginInfoBean and requestGetCode starts the
     * countdown without any network call.
     */
    private var isUserApi = true

    /**
     * Hides the keyboard, then either takes the local branch or shows loading and hands off to
     * requestZhuxiao.
     */
    fun requestData(phone: String, code: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }

        mContext.showDialogLoading(true)
        requestZhuxiao(phone, code)
    }

    //获取验证码
    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }

        mContext.showDialogLoading(true)
        val body = BaseRequestBody.SendCodeBody()
        body.phone = phone
        body.smsType = "6"
        val apiCall = BaseRequestUtil.getHttpApi().sendCode(body)
        // On success the common handler runs, then next() shows the "sent" toast and restarts the
        // countdown.
        BaseRequestUtil.requestApiString(apiCall, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, null, 1)
                next()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, errorInfo, null, 1)
                mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            }
        })
    }


    //=======================================倒计时处理==========================================
    private var timer = Timer()
    /**
     * Task scheduled on timer; it is recreated in each call to next.
     */
    private var timerTask: TimerTask? = null
    /**
     * The Timer ticks on a background thread; this Handler, bound to the Looper of the thread that
     * built the fragment, carries each tick to initTime so views are changed on that thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the countdown; it returns to 60 only when a countdown reaches zero.
     */
    private var time = 60

    /**
     * Cancels the timer and drops queued tick messages so initTime cannot run against a destroyed
     * view.
     */
    override fun onDestroyAct() {
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each tick decrements first: from 60 the ticks show 59s down to 1s, and the 60th tick reaches
     * 0, cancels the timer, restores 60, and re-enables and shows the resend link while hiding the
     * countdown text.
     */
    private fun initTime() {
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setText(getString(R.string.yzm_huoqu_tip_str2))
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

    /**
     * A cancelled java.util.Timer cannot schedule again, so the old timer is cancelled and a new
     * one is created for every start; time is not reset here.
     */
    private fun next(isShowToast: Boolean = true) {
        if (isShowToast) {
            showToast(mContext, getString(R.string.toast_yanzm_yifasong_str))
        }
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // First tick at once, then one every 1000 ms until initTime cancels the timer.
        timer.schedule(timerTask, 0, 1000)
    }


    //=============================以下是注销流程==========================================
    private fun getAction(): Int {
        return 3
    }


    /**
     * Only the code goes into the BindPhoneBody sent to zhuxiaoAccount.
     */
    private fun requestZhuxiao(phone: String, code: String) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.BindPhoneBody()
        body.code = code
        val apiCall = BaseRequestUtil.getHttpApi().zhuxiaoAccount(body)
        BaseRequestUtil.requestApiString(apiCall, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, null, 1)

                // On success the server message is shown, the local login is cleared, and the
                // websocket is closed only when the application is App; then
                // LoginLayoutTaskActivity opens and this activity finishes.
                showToastCenterText(mContext, t.msg)
                LoginUtil.clearLoginInfo(mContext)
                val app = mContext.application
                if(app is App){
                    setCloseWebSocketFromMainAct(mContext, true)
                    app.getWebSocketUtil()?.closeConnect()
                }

                LoginLayoutTaskActivity.newInstance(mContext,1,2)
                mContext.finish()
            }

            // Failures go to the common error handler, and the screen stays open for another
            // attempt.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, errorInfo, null, 1)
            }
        })
    }


    //=============================以下是模拟登录流程==========================================
    private fun loginTemp(): LoginInfoBean {
        // Builds a LoginInfoBean from fixed token and user id values plus inputPhone, used only by
        // the isUserApi-off branch of requestData.
        val bean = LoginInfoBean()
        bean.setToken("1")
        bean.setUserId(1)
        bean.setPhone(inputPhone)
        return bean
    }

    /**
     * Replaces the stored login with data and records the account; because isToMain returns true,
     * control always passes to LoginUtil.dealLoginData.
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


    companion object {
        /**
         * Writes the two argument keys that onCreate reads back.
         */
        fun newInstance(entryType: Int, inputPhone: String) =
                LoginFragmentInputCodeZhuxiao().apply {
                    arguments = Bundle().apply {
                        putInt("entryType", entryType)
                        putString("inputPhone", inputPhone)
                    }
                }
    }


}
