/*
 * Runs a screen that binds or changes the account's phone number after an SMS code check, then
 * stores the returned login info and moves on through LoginUtil. newInstance puts entryType into
 * the arguments, and onCreate reads it back; it picks the button label and which bind request is
 * sent. The code button sends a code request, and on success next() starts a one-second Timer
 * whose ticks go through mHandler to initTime, which counts time down and re-enables the button at
 * zero. The confirm button checks the fields and the agreement, then requestData sends the
 * request; a success ends in initViewData or LoginUtil.dealLoginData. When isUserApi is false,
 * both buttons skip the network and use local data instead.
 */
package pririzo.hzy.app.login

import android.app.Activity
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
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.getHasBaseInfo
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import java.util.Timer
import java.util.TimerTask

/**
 * The view is built lazily: onCreateView and setUserVisibleHint call initRootLayout only once the
 * fragment is visible, so initView runs when the user first sees the page.
 */
class LoginFragmentByBindPhone : BaseFragment() {
    // 5-bind phone, otherwise update the bound phone
    private var entryType = 0
    /**
     * Holds the task most recently scheduled by next(); the shown code only assigns it.
     */
    private var timerTask: TimerTask? = null
    // api request
    private var isUserApi = true
    // 倒计时
    private var timer = Timer()
    /**
     * Timer ticks run on a background thread, so each tick only posts an empty message here, and
     * initTime runs on this Handler's looper, where the views may be touched.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the code countdown; initTime puts it back to 60 when it reaches zero, so the
     * next countdown starts full.
     */
    private var time = 60
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is absent, and any value other than 5 leads to
            // the update request in requestData.
            entryType = bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Covers the case where the view already exists but the page only now becomes visible; the
        // isInitRoot check keeps initRootLayout from running twice.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_bind_phone
    }

    /**
     * 初始化监听者
     * view.setOnClickListener
     */
    override fun initView(mView: View) {
        val phoneArray = arrayOf<EditText>(mView!!.findViewById<EditTextApp>(R.id.phone_edit), mView!!.findViewById<EditTextApp>(R.id.code_edit))
        // Both inputs get the same touch and text listeners, and the phone field is pre-filled
        // with the last saved phone, with the cursor placed at its end.
        setTextWatch(mView!!.findViewById<EditTextApp>(R.id.phone_edit), mView!!.findViewById<TextViewApp>(R.id.confirm_text), *phoneArray)
        val codeArray = arrayOf<EditText>(mView!!.findViewById<EditTextApp>(R.id.phone_edit), mView!!.findViewById<EditTextApp>(R.id.code_edit))
        setTextWatch(mView!!.findViewById<EditTextApp>(R.id.code_edit), mView!!.findViewById<TextViewApp>(R.id.confirm_text), *codeArray)
        mView!!.findViewById<EditTextApp>(R.id.phone_edit).setText(getInputPhone(mContext))
        mView!!.findViewById<EditTextApp>(R.id.phone_edit).setSelection(getInputPhone(mContext).length)
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).setText(if (entryType == 6) "确认修改" else "绑定")
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            // Each check applies only while its layout is visible, so a hidden phone or code row
            // never blocks submission.
            if (mView!!.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                val phone: String = mView!!.findViewById<EditTextApp>(R.id.phone_edit).getText().toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    (mContext as Activity).showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@OnClickListener
                }
            }
            if (mView!!.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE && TextUtils.isEmpty(mView!!.findViewById<EditTextApp>(R.id.code_edit).getText().toString())) {
                (mContext as Activity).showToast(getString(R.string.toast_shuru_yanzhengma_str))
                return@OnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            // The agreement check is made for both host activity types; any other host skips it.
            if ((mContext is LoginLayoutActivity)) {
                if (!(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                    (mContext as Activity).showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@OnClickListener
                }
            }

            if ((mContext is LoginLayoutTaskActivity)) {
                if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                    (mContext as Activity).showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@OnClickListener
                }
            }

            requestData(mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.toString(), mView!!.findViewById<EditTextApp>(R.id.code_edit).text.toString())
        })
        mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            val phone = mView!!.findViewById<EditTextApp>(R.id.phone_edit).getText().toString()
            if (!AppUtil.isPhoneNo(phone)) {
                (mContext as Activity).showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@OnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            // The button is disabled before the request so a second tap can't send another code;
            // error() enables it again, while on success the countdown keeps it disabled until
            // initTime reaches zero.
            mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(false)
            requestGetCode(phone)
        })
    }

    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        // Returning false lets the EditText handle the touch as usual (focus, cursor) after
        // setRect has seen the event.
        editView.setOnTouchListener(View.OnTouchListener { v, event ->
            setRect(mContext, editView, event)
            false
        })
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Called after every edit, so the delete icon is refreshed to match the field's
                // current text.
                setDrawable(mContext, mContext, editView, R.drawable.input_delete)
            }
        })
    }

    /**
     * 初始化数据
     */
    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun requestData(phone: String, code: String) {
        AppUtil.hideInput(mContext as Activity)
        // With isUserApi false, no request is sent: the phone is saved, and a LoginInfoBean from
        // loginTemp goes through the same initViewData path as a server reply.
        if (!isUserApi) {
            setPhone(mContext, phone)
            val loginInfoBean = loginTemp()
            initViewData(loginInfoBean)
            return
        }
        // The loading dialog is shown here and not closed in this file;
        // BaseRequestUtil.nextInfoCommon and errorInfoCommon are called on each outcome.
        mContext.showDialogLoading(true)
        if (entryType == 5) requestBindPhone(phone, code)
        else requestBindPhoneUpdate(phone, code)
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext as Activity)
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon((mContext), this@LoginFragmentByBindPhone, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        val sendCodeBody = BaseRequestBody.SendCodeBody()
        sendCodeBody.phone = phone
        sendCodeBody.smsType = "3"
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(sendCodeBody), mContext, this@LoginFragmentByBindPhone,
            object : HttpObserver<String?>(mContext) {
                override fun next(t: BaseResponse<String?>) {
                    // On success, next() starts the countdown; the code button stays disabled from
                    // the click handler.
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByBindPhone, null, 1)
                    this@LoginFragmentByBindPhone.next()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByBindPhone, errorInfo, null, 1)
                    // Only the failure path enables the button again here, so the user can retry
                    // at once.
                    mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(true)
                }
            }
        )
    }

    override fun onDestroyAct() {
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 验证码倒计时
     */
    private fun initTime() {
        // The first tick runs at once (delay 0), so the display starts at 59s; after 59 more ticks
        // time reaches 0, about 59 seconds later, and the button comes back as "get code".
        time--
        if (time <= 0) {
            // Stops the ticks; next() makes a new Timer because a cancelled java.util.Timer can't
            // schedule tasks again.
            timer.cancel()
            time = 60
            mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(true)
            mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setText(getString(R.string.yzm_huoqu_tip_str))
            mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setVisibility(View.VISIBLE)
            mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).setVisibility(View.INVISIBLE)
        } else {
            mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(false)
            mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setText(time.toString() + "s")
            mView!!.findViewById<TextViewApp>(R.id.code_time_text2).setVisibility(View.INVISIBLE)
            mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).setText(time.toString() + "s")
            mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Cancels any countdown still running before starting a new one, so two tasks never decrement
     * time at the same time.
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
        timer.schedule(task, 0, 1000)
    }

    /**
     * 绑定新手机号
     */
    private fun requestBindPhone(phone: String, code: String) {
        val bindPhoneBody = BaseRequestBody.BindPhoneBody()
        bindPhoneBody.phone = phone
        bindPhoneBody.code = code
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(bindPhoneBody), mContext, this@LoginFragmentByBindPhone,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByBindPhone, null, 1)
                    val loginInfoBean = t.data
                    // The phone is saved before the reply is checked, so it is kept whether or not
                    // data came back.
                    setPhone(mContext!!, phone)
                    if (loginInfoBean != null) {
                        initViewData(loginInfoBean!!)
                    } else {
                        (mContext as Activity).showToastCenterText(t.msg)
                        if (isToMain()) {
                            val info = LoginInfoBean()
                            info.isPerfectInfo = getHasBaseInfo(mContext)
                            LoginUtil.dealLoginData(mContext, info)
                        } else (mContext as Activity).finish()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByBindPhone, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * 更新绑定新手机号
     */
    private fun requestBindPhoneUpdate(phone: String, code: String) {
        // The update request uses phoneNew and codeNew instead of phone and code; the reply is
        // handled the same way as in requestBindPhone.
        val bindPhoneBody = BaseRequestBody.BindPhoneBody()
        bindPhoneBody.phoneNew = phone
        bindPhoneBody.codeNew = code
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updateBindPhone(bindPhoneBody), mContext, this@LoginFragmentByBindPhone,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByBindPhone, null, 1)
                    val loginInfoBean = t.data
                    setPhone(mContext!!, phone)
                    if (loginInfoBean != null) {
                        initViewData(loginInfoBean!!)
                    } else {
                        (mContext as Activity).showToastCenterText(t.msg)
                        if (isToMain()) {
                            val info = LoginInfoBean()
                            info.isPerfectInfo = getHasBaseInfo(mContext)
                            LoginUtil.dealLoginData(mContext, info)
                        } else (mContext as Activity).finish()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByBindPhone, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * Builds a LoginInfoBean with token "1" and userId 1; phone is the typed text, or a fixed
     * number when the field is empty.
     */
    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        loginInfoBean.phone =
            if ((mView!!.findViewById<EditTextApp>(R.id.phone_edit).text == null || mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.length == 0)) "18712341234"
            else mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        return loginInfoBean
    }

    private fun initViewData(loginInfoBean: LoginInfoBean) {
        // Old login info is cleared first so fields that the new bean doesn't set are not carried
        // over from the last session.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, loginInfoBean)
        AppUtil.saveLoginedAccount(mContext, loginInfoBean)
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, loginInfoBean)
        } else (mContext as Activity).finish()
    }


    private fun getAction(): Int {
        return 1
    }

    /**
     * 是否返回首页
     */
    private fun isToMain(): Boolean {
        return true
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    companion object {
        /**
         * Sets entryType as a fragment argument so that onCreate can read it back from the Bundle,
         * including after the fragment is recreated.
         */
        fun newInstance(entryType: Int): LoginFragmentByBindPhone {
            val loginEnterPhoneFragment = LoginFragmentByBindPhone()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            loginEnterPhoneFragment.arguments = bundle
            return loginEnterPhoneFragment
        }
    }
}
