/*
 * Runs a one-tap phone-number login through the gateway auth SDK and trades the token it returns
 * for an app login session. onCreate reads the launch extras, then initView registers the token
 * listener in sdkInit, builds the auth page config and starts oneKeyLogin. Listener callbacks
 * branch on the result code: a token goes to requestLoginByCode, link clicks open the plain login
 * screen or close, and other failures go to getPhoneInfoFail. The success and fallback paths call
 * quitLoginPage before finish, and onDestroy detaches the listener.
 */
package pririzo.hzy.app.login.auth

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.login.LoginDealActivity
import pririzo.hzy.app.login.LoginLayoutActivity
import pririzo.hzy.app.login.LoginLayoutTaskActivity
import pririzo.hzy.app.login.LoginUtil

class OneKeyLoginActivity : AppBaseActivity() {
    /**
     * SDK交互管理类
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    /**
     * entryType and dealType are not used here except to pass them on to the fallback login
     * screen; dealType 2 also decides stack clearing in onCreate.
     */
    private var entryType = 0// 进入类型
    private var dealType = 0

    private var mUIConfig: BaseUIConfig? = null

    private var mTokenResultListener: TokenResultListener? = null
    /**
     * With dealType 2, true finishes every other activity on creation; it is also passed on to the
     * fallback screen.
     */
    private var isFinishAll = true
    /**
     * Only tested for containing 异地, which makes the login opening or the fallback also launch
     * LoginDealActivity with type 4.
     */
    private var loginTipMsg : String = ""// 登录提示信息

    companion object {
        private const val TAG = "OneKeyLoginActivity"
        fun newInstance(
            mContext: Context,
            entryType: Int,
            dealType: Int,
            isFinishAll: Boolean = true,
            loginTipMsg: String? = ""
        ) {
            // A null loginTipMsg is stored as an empty string, so the receiver always reads a
            // non-null extra.
            val intent = Intent(mContext, OneKeyLoginActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType)
                .putExtra("isFinishAll", isFinishAll)
                .putExtra("loginTipMsg", loginTipMsg?:"")
            if (mContext is Activity) {
                mContext.startActivity(intent)
                mContext.overridePendingTransition(
                    R.anim.start_anim,
                    R.anim.out_anim
                )
            } else {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, and no transition animation can be applied there.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            }
        }
    }

    override fun getEmptyLayout(): View {
        return this.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun startFloatView(): Boolean  = false

    override fun getLayoutId(): Int {
        return R.layout.demo_activity_login
    }

    override fun finish() {
        // Overridden so that every close path, including the listener callbacks, plays the same
        // transition used on launch.
        super.finish()
        mContext.overridePendingTransition(
            R.anim.start_anim,
            R.anim.out_anim
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each extra falls back to the field's current value, so a missing extra leaves the
        // defaults (0, 0, true, empty).
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        loginTipMsg = intent.getStringExtra("loginTipMsg") ?: ""
        isFinishAll = intent.getBooleanExtra("isFinishAll", isFinishAll)
        // Runs before super.onCreate, so the existing stack is cleared before this activity is set
        // up; for example dealType 2 with isFinishAll true clears it, while dealType 1 keeps it.
        if (isFinishAll && dealType == 2){// 清理当前页面所有的activity
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        // Must come first: it creates the listener and helper, and BaseUIConfig.init below
        // receives the helper, which is still null until this has run.
        sdkInit(
            "YOUR_AUTH_SDK_SECRET"
        )
        mUIConfig = BaseUIConfig.init(
            1,
            this,
            mPhoneNumberAuthHelper
        )
        // Starts the token request only after the UI config exists, since oneKeyLogin calls
        // configAuthPage on it.
        oneKeyLogin()
    }

    /**
     * 获取手机信息失败
     *
     * @param errorInfo
     */
    private fun getPhoneInfoFail(errorInfo: String?  = "") {
        // errorInfo reaches the fallback screen; the other flag is always false here.
        LoginLayoutTaskActivity.newInstance(this, entryType, dealType, isFinishAll, false, errorInfo)
        // Started after the fallback screen, so LoginDealActivity is the later of the two
        // launches.
        if (loginTipMsg.contains("异地")){
            LoginDealActivity.newInstance(this,"", 4, 1)
        }
        mPhoneNumberAuthHelper?.quitLoginPage()
        finish()
    }

    fun sdkInit(secretInfo: String?) {
        //取号监听回调
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                Log.e(TAG, "获取token成功")
                try {
                    val ret = TokenRet.fromJson(s)
                    // The codes are tested one by one rather than with else-if; if ret is null
                    // none of them matches and the callback does nothing.
                    if ("600001" == ret?.code) {
                        Log.i(TAG, "唤起授权页成功：$s")
                       if (loginTipMsg.contains("异地")){
                            LoginDealActivity.newInstance(this@OneKeyLoginActivity,"", 4, 1)
                        }
                    }
                    // The smart cast from the non-null check allows ret.token without a safe call.
                    if ("600000" == ret?.code) {
                        Log.i(TAG, "获取token成功")
                        requestGetPhone(ret.token)
                    }
                    if ("700001" == ret?.code) {//点击切换到登录页面
                        LoginLayoutActivity.newInstance(this@OneKeyLoginActivity, 1, 1, "")
                        mPhoneNumberAuthHelper?.quitLoginPage()
                        finish()
                    }
                } catch (e: Exception) {
                    // A parse or navigation exception falls back to the ordinary login flow rather
                    // than leaving the auth page open.
                    e.printStackTrace()
                    getPhoneInfoFail()
                }
            }

            override fun onTokenFailed(s: String) {
                Log.e(TAG, "获取token失败：$s")
                try {
                    //700001 点击切换到登录页面
                    //700000 点击其他登录方式
                    val ret = TokenRet.fromJson(s)
                    // Closes without opening any other screen, unlike 700001, which opens
                    // LoginLayoutActivity first.
                    if ("700000" == ret?.code) {//点击其他登录方式
                        mPhoneNumberAuthHelper?.quitLoginPage()
                        finish()
                    } else if ("700001" == ret?.code) {//点击切换到登录页面
                        LoginLayoutActivity.newInstance(this@OneKeyLoginActivity, 1, 1, "")
                        mPhoneNumberAuthHelper?.quitLoginPage()
                        finish()
                    } else {
                        // Any other code, and a null parse result, ends on the fallback screen.
                        getPhoneInfoFail()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    getPhoneInfoFail()
                }
            }
        }
        //实例化
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(
            applicationContext,
            mTokenResultListener
        )
        // Turns on SDK logging for every build; it runs after the helper exists.
        mPhoneNumberAuthHelper?.reporter?.setLoggerEnable(true)
        mPhoneNumberAuthHelper?.setAuthSDKInfo(secretInfo)
    }

    /**
     * 获取手机号成功后请求登录
     *
     * @param token
     */
    private fun requestGetPhone(token: String?) {
        requestLoginByCode(token)
    }

    /**
     * 一键登录
     *
     * @param token
     */
    private fun requestLoginByCode(token: String?) {
        val body = BaseRequestBody.LoginBody()
        body.aliYunToken = token
        // Loginype "0" marks this as a token login; requestWxLogin sends "3" with an open id.
        body.loginType = "0"
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().login(body),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    val data = t.data
                    // A response without data counts as failure: a generic toast, then the
                    // fallback screen.
                    if (data != null) {
                        initViewData(data)
                    } else {
                        mContext.showToast("登录失败")
                        getPhoneInfoFail()
                    }
                }

                override fun error(errorInfo: String?) {
                    // A ban message containing 封禁 is passed to the fallback screen instead of
                    // shown as a toast; any other error is shown as a toast, or a default text if
                    // empty.
                    if (errorInfo != null && errorInfo.isNotEmpty() && errorInfo.contains("封禁")) {
                        getPhoneInfoFail(errorInfo)
                    } else {
                        mContext.showToast(if (errorInfo.isNullOrEmpty()) "登录失败" else errorInfo)
                        getPhoneInfoFail()
                    }
                }
            })
    }

    /**
     * 设置数据
     */
    private fun initViewData(data: LoginInfoBean) {
        // Old login state is cleared before the new data is stored, saved as a known account and
        // handed to dealLoginData; the auth page is closed only after that.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        LoginUtil.dealLoginData(mContext, data)
        mPhoneNumberAuthHelper?.quitLoginPage()
        finish()
    }

    /**
     * 一键登录
     */
    private fun oneKeyLogin() {
        //实例化
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(
            applicationContext,
            mTokenResultListener
        )

        //检查当前网络环境是否支持一键登录
        mPhoneNumberAuthHelper?.checkEnvAvailable(2)
        // The page style has to be set before getLoginToken opens the page.
        mUIConfig?.configAuthPage()
        //拉起授权页
        getLoginToken(5000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener stops SDK callbacks from reaching this activity after it is gone.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper!!.setAuthListener(null)
        }
        mPhoneNumberAuthHelper?.quitLoginPage()
    }

    fun getLoginToken(timeout: Int) {
        // The 5000 from oneKeyLogin is passed on as the timeout; the loading view is shown only
        // after the request has been made.
        mPhoneNumberAuthHelper?.getLoginToken(this, timeout)
        showEmptyLoading()
    }

    override fun onResume() {
        super.onResume()
        mUIConfig?.onResume()
    }

    fun getTopActivity() {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Asks for one task only, so topActivity belongs to the most recent task; it is only
        // logged.
        val runningTaskInfos = manager.getRunningTasks(1)
        if (runningTaskInfos != null && runningTaskInfos.size > 0) {
            val cpn = runningTaskInfos[0].topActivity
            LogUtil.show("cpn?.className:"+cpn?.className, TAG)
        }
    }

    //获取wx账户信息成功
    override fun requestWxLogin(platformAccount : String, name : String, url : String){
        showDialogLoading(true)
        val body = BaseRequestBody.LoginBody()
        body.thirdOpenId = platformAccount
        body.loginType = "3"
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().login(body),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    showDialogLoading(false)
                    val data = t.data
                    // Login info is stored before the binding check, so it is kept even when
                    // binding is still needed.
                    if (data != null) {
                        LoginUtil.setLoginInfo(mContext, data)
                        // isBindingPhone 0 opens the bind screen (type 5) rather than finishing
                        // login; any other value goes straight to dealLoginData.
                        if (data.isBindingPhone == 0) {//微信未绑定手机号时,需要绑定
                            LoginDealActivity.newInstance(
                                mContext, this@OneKeyLoginActivity.getString(R.string.bind_phone_str), 5, 1
                            )
                        } else {
                            LoginUtil.dealLoginData(mContext, data)
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    // Loading is dismissed on both branches before the fallback runs; only the
                    // non-ban branch shows a toast.
                    if (errorInfo != null && errorInfo.isNotEmpty() && errorInfo.contains("封禁")) {
                        showDialogLoading(false)
                        getPhoneInfoFail(errorInfo)
                    } else {
                        showDialogLoading(false)
                        mContext.showToast(errorInfo)
                        getPhoneInfoFail()
                    }
                }
            })
    }
}
