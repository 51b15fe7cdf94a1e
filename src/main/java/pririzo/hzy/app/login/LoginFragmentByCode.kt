/*
 * Lets a user sign in with a phone number and an SMS verification code, on a fragment page that
 * builds its root layout only once it is visible. initView wires the inputs and buttons. The code
 * button calls requestGetCode, and on success next starts a Timer whose ticks pass through
 * mHandler to initTime, which runs a 60-second resend countdown. The confirm button checks the
 * inputs and the agreement state. requestData then either calls the login API or uses loginTemp,
 * and both paths end in initViewData, which stores the login and hands off through LoginUtil. The
 * timer and handler are shared state that onDestroyAct stops.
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
import android.widget.ImageView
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
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.common.XieyiActivity

class LoginFragmentByCode : BaseFragment() {
    companion object {
        /**
         * Stores entryType in the fragment's arguments, and onCreate reads it back; a fragment
         * made without this factory keeps entryType at 0.
         */
        fun newInstance(entryType: Int): LoginFragmentByCode {
            val fragment = LoginFragmentByCode()
            val b = Bundle()
            b.putInt("entryType", entryType)
            fragment.arguments = b
            return fragment
        }
    }

    private var entryType = 0
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Handles the fragment becoming visible after its view exists. The root layout is built only
     * on a visible call where isInitRoot reports false, and the isInitView guard skips calls made
     * before onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }


    /**
     * Builds the root layout right away only when the fragment is already visible; otherwise
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_code
    }

    override fun initView(mView: View) {
        // Both fields share one confirm view, so its alpha follows whichever field was edited
        // last: clearing the code while the phone is filled dims it to 0.5.
        setTextWatch(mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit))
        setTextWatch(mView.findViewById(R.id.code_edit), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit))
        // Prefills the phone field with the value saved by setInputPhone and puts the cursor at
        // its end.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(getInputPhone(mContext))
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(getInputPhone(mContext).length)
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Saves the typed phone before opening the other login page, so it can be prefilled
            // later.
            setInputPhone(mContext, mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
            LoginLayoutActivity.newInstance(mContext, 2, 1)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A field is checked only when its layout is visible, so a hidden row never blocks
            // login.
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                if (!AppUtil.isPhoneNo(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())) {
                    mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())) {
                    mContext.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            // Agreement is checked on whichever host activity type is present, then on this
            // fragment's own checkbox; a failed check shows the same toast and stops before any
            // request.
            if (mContext is LoginLayoutActivity) {
                if (!(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            if (mContext is LoginLayoutTaskActivity) {
                if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            if (!isAgreeXieyi()) {
                mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            requestData(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(), mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (!AppUtil.isPhoneNo(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())) {
                mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // The button is disabled before the request so repeat taps cannot send twice; the
            // error callback or the end of the countdown enables it again.
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            requestGetCode(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
        }

        mView.findViewById<TextViewApp>(R.id.yonghuxieyi_f).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 1, getString(R.string.yonghu_xieyi_str_title))
        }
        mView.findViewById<TextViewApp>(R.id.yinsizhengce_f).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            WebViewActivity.newInstance(mContext, "http://203.0.113.10:8080/pririzo_agreement.html", "隐私政策")
        }
        // The agreement box starts unchecked each time the view is set up, and each tap on its
        // frame flips it.
        mView.findViewById<ImageView>(R.id.agree_img_f).isSelected = false
        mView.findViewById<FrameLayout>(R.id.agree_layout_f).setOnClickListener {
            mView.findViewById<ImageView>(R.id.agree_img_f).isSelected = !mView.findViewById<ImageView>(R.id.agree_img_f).isSelected
        }
    }

    /**
     * Returns true when the root layout is not built yet, or when the agreement text or its
     * checkbox frame is hidden; only when both are visible does the checkbox state decide.
     */
    fun isAgreeXieyi(): Boolean {
        if (!isInitRoot()) return true
        if (mView.findViewById<LinearLayout>(R.id.xieyi_content_layout_f).visibility == View.VISIBLE && mView.findViewById<FrameLayout>(R.id.agree_layout_f).visibility == View.VISIBLE)
            return mView.findViewById<ImageView>(R.id.agree_img_f).isSelected
        else
            return true
    }

    /**
     * Starts confirmView at half alpha, brightens it to full once editView has any text, and dims
     * it again when the field is emptied.
     */
    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        confirmView.alpha = 0.5f
        editView.setOnTouchListener { v, event ->
            setRect(mContext, editView, event)
            // Returning false leaves the touch unconsumed, so normal focus and cursor handling
            // still runs.
            return@setOnTouchListener false
        }
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Runs on every change, after the base watcher has handled it.
                setDrawable(mContext, mContext, editView, R.drawable.input_delete)
                if (s != null && s.isNotEmpty()) {
                    confirmView.alpha = 1f
                }
                else {
                    confirmView.alpha = 0.5f
                }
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

    private fun requestData(phone: String, code: String) {
        AppUtil.hideInput(mContext)
        // With isUserApi false, login skips the network and passes loginTemp straight to
        // initViewData; otherwise a loading dialog is shown and requestLoginByCode completes the
        // flow.
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        requestLoginByCode(phone, code)
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        // Without the API the code counts as sent: the common success handling runs and the
        // countdown starts, just as in the success callback.
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next(phone)
            return
        }
        mContext.showDialogLoading(true)
        val sendCodeBody = BaseRequestBody.SendCodeBody()
        sendCodeBody.phone = phone
        // smsType is always sent as "1" together with the phone.
        sendCodeBody.smsType = "1"
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendCode(sendCodeBody), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByCode, null, 1)
                next(phone)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragmentByCode,
                    errorInfo,
                    null,
                    1
                )
                mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            }
        })
    }

    private var isUserApi = true

    override fun initData() {
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    /**
     * Cancelling the timer stops new ticks, and removing queued messages keeps initTime from
     * touching views after teardown.
     */
    override fun onDestroyAct() {
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Replaced in next, because initTime and onDestroyAct both cancel it and a cancelled Timer
     * cannot schedule again.
     */
    private var timer = Timer()
    private var timerTask: TimerTask? = null
    /**
     * Made with no explicit Looper, so it binds to the thread that builds the fragment. The
     * TimerTask runs on the Timer's own thread and only posts messages, which leaves view updates
     * to handleMessage.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Holds the seconds left. It is decremented before being shown, so the first tick displays
     * 59s.
     */
    private var time = 60
    /**
     * Runs once per tick. On the first tick time goes from 60 to 59, the tip text shows "59s" and
     * the button is hidden. On the 60th tick time reaches 0: the timer is cancelled, time resets
     * to 60, and the button comes back enabled with its original label.
     */
    private fun initTime() {
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = getString(R.string.huoqu_yzm_str)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = time.toString() + "s"
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).text = time.toString() + "s"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }

    private fun next(phone: String) {
        mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
        // Cancels and replaces the timer before each countdown. The first tick fires at once
        // (delay 0), then every 1000 ms.
        timer.cancel()
        timer = Timer()
        // Ticks the resend countdown once per second on the main thread
        val task = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timerTask = task
        timer.schedule(task, 0, 1000)
    }

    private fun requestLoginByCode(phone: String, code: String) {
        val loginBody = BaseRequestBody.LoginBody()
        loginBody.phone = phone
        loginBody.loginCode = code
        loginBody.loginType = "1"
        // On success the common handling runs first. A null data field stops there and stores no
        // login.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.login(loginBody), mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByCode, null, 1)
                val data: LoginInfoBean? = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                // An error whose text contains the fixed marker gets the common handling with an
                // extra false argument, then the text is shown in an AppTipDialogFragment on the
                // host's fragment manager. Any other error, including null or empty text, gets
                // only the common handling.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("封禁")) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByCode, errorInfo, null, 1, false)
                    val dialog = AppTipDialogFragment.newInstance(errorInfo, "", R.color.gray_3, true, true, "知道了", "取消", R.color.main_color, R.color.gray_6, R.drawable.maincolor_big_bg_selector, R.drawable.corner_big_gray_ec_gradient, true)
                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByCode, errorInfo, null, 1)
                }
            }
        })

    }


    // Local login data used when the API is not in use
    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"

        loginInfoBean.userId = 1
        // When the phone field is empty a fixed number is used, so the returned bean always has a
        // non-empty phone.
        loginInfoBean.phone = if (mView.findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty()) "12300000000" else mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        return loginInfoBean
    }

    private fun initViewData(data: LoginInfoBean) {

        // Replaces any stored login with data and records the account. It then continues through
        // LoginUtil.dealLoginData when isToMain is true, or otherwise closes the host activity.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, data)
        } else {
            mContext.finish()
        }
    }

    private fun getAction(): Int {
        return 3
    }

    private fun isToMain(): Boolean {
        return true
    }
}
