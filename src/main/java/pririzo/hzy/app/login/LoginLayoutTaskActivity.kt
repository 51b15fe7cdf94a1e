/*
 * Hosts the login screen: the entryType extra decides whether its ViewPager holds a single
 * code-login, password-login or registration fragment, and the screen also offers WeChat login,
 * agreement links and a debug switch for the server base URL. Callers start it through
 * newInstance, and onCreate reads those extras before super.onCreate runs. initView then starts
 * the keyboard watcher, wires the views, fills the pager and requests upgrade info. Heights
 * measured once in initViewType are shared with onKeyboardHeightChanged, which shrinks or restores
 * the login area as the keyboard shows and hides. WeChat results arrive in requestWxLogin, which
 * saves the login info and then either asks for phone binding or hands off to the common login
 * flow.
 */
package pririzo.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.UpdateAppOperateUtil
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.login.auth.OneKeyLoginActivity

/**  登陆页（布局即时变动）、支持验证码、密码、注册三种方式、使用微信登陆
 */
class LoginLayoutTaskActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    /**
     * Selects the single page initViewpager adds: 1 is code login, 2 is password login and 3 is
     * registration; any other value leaves the pager empty.
     */
    private var entryType = 0
    /**
     * The only value acted on here is 2, which triggers the AppManager call in onCreate when
     * isFinishAll is also true.
     */
    private var dealType = 0//在这里 表示走流程 处理数据的方式
    /**
     * Height of login_parent_layout_parent, taken after the first layout pass; while it is still
     * 0, onKeyboardHeightChanged does not resize anything.
     */
    private var loginHeight = 0//登陆布局的高度
    /**
     * Natural height of xieyi_layout, subtracted from loginHeight whenever the keyboard is hidden.
     */
    private var xieyiHeight = 0//协议布局的高度
    /**
     * When false, this screen both opens and closes with the start_anim/out_anim transition.
     */
    private var isFinishAll = true
    /**
     * Matched by substring: text containing 异地 opens LoginDealActivity in onCreate, and text
     * containing 封禁 is shown in a tip dialog in initView.
     */
    private var loginTipMsg = ""//登陆提示信息 弹出的用法
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var isShowKeyboard = false//是否显示着键盘
    /**
     * Holds at most one fragment, and isAgreeXieyi reads mList[0].
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        /** entryType：从哪里进入的 /dealType：处理流程方式  */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int,
                        isFinishAll: Boolean = true,isYijiandenglu: Boolean = true, loginTipMsg: String? = "") {
            val intent = Intent(mContext, LoginLayoutTaskActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType)
                .putExtra("isFinishAll", isFinishAll)
                .putExtra("loginTipMsg", loginTipMsg)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
            // The custom transition is applied only when the caller is an Activity and isFinishAll
            // is false, which matches the exit transition in finish().
            if (!isFinishAll && mContext is Activity) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Plays the same animation pair on exit that newInstance used on entry.
        if (!isFinishAll) {
            mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the fields already hold the caller's values
        // when the base class runs; missing extras keep the defaults 0, 0 and true, and a null
        // message becomes "".
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        loginTipMsg = intent.getStringExtra("loginTipMsg") ?: ""
        isFinishAll = intent.getBooleanExtra("isFinishAll", isFinishAll)
        // AppManager.finishAllActivityExcludeAct is called only for dealType 2 with isFinishAll
        // true, passing OneKeyLoginActivity's class name.
        if (isFinishAll && dealType == 2) {
            AppManager.finishAllActivityExcludeAct(OneKeyLoginActivity::class.java.name)
        }
        // When the tip mentions 异地, LoginDealActivity is started at once with the arguments 4 and
        // 1, and this activity still goes on to create itself.
        if (loginTipMsg.contains("异地")) {
            LoginDealActivity.newInstance(this as Context, getString(R.string.chongshemima_str), 4, 1)
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun startFloatView(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on the first show.
        ForegroundService.stopService(this)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<View>(R.id.view_temp_login), true, true)
        // The provider reports through onKeyboardHeightChanged and is closed in onDestroyAct.
        keyboardHeightProvider = KeyboardHeightProvider(mContext as Activity, this)
        keyboardHeightProvider?.start()//需要手动控制释放
        initViewType()
        initViewpager()
        initData()
        requestUpgrade()
        // When the passed message mentions 封禁, the full message is shown in an
        // AppTipDialogFragment after the pager and the upgrade request are set up.
        if (loginTipMsg.contains("封禁")) {
            val appTipDialogFragment = AppTipDialogFragment.newInstance(loginTipMsg,
                "",R.color.gray_3,true,true,
                "知道了","取消", R.color.main_color, R.color.gray_6,
                R.drawable.maincolor_big_bg_selector, R.drawable.corner_big_gray_ec_gradient, true)
            appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:" + isShow + "=====height:" + height, "location")
        isShowKeyboard = isShow
        // For example, loginHeight 1200, xieyiHeight 150 and a keyboard height of 500 from
        // AppUtil.getKeyBoardHeight() give 700 while typing and 1050 once the keyboard hides. The
        // height argument is only logged, and a width of -1 is MATCH_PARENT.
        if (loginHeight != 0) {
            if (isShow) {
                viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.login_parent_layout), -1, loginHeight - AppUtil.getKeyBoardHeight())
            } else {
                viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.login_parent_layout), -1, loginHeight - xieyiHeight)
            }
        }
    }

    override fun onDestroyAct() {
        // Releases the provider started in initView.
        keyboardHeightProvider?.close()
        ExecutorObj.destroy()
    }

    /** 获取是否同意协议 注意： 微信登陆需要同意协议  */
    fun isAgreeXieyi(): Boolean {
        // If the agreement row is fully visible on this activity, the agree_img selection decides.
        // Otherwise the first page decides, and a page with no agreement check counts as agreed.
        // This path needs mList to hold a page, which initViewpager adds only for entryType 1 to
        // 3.
        if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == View.VISIBLE
            && findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.VISIBLE
            && findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE) {
            //处于显示中，且处于选中
            return findViewById<ImageView>(R.id.agree_img).isSelected
        } else {
            val baseFragment = mList[0]
            if (baseFragment is LoginFragmentByPwd) {
                return (baseFragment as LoginFragmentByPwd).isAgreeXieyi()
            } else if (baseFragment is LoginFragmentByCode) {
                return (baseFragment as LoginFragmentByCode).isAgreeXieyi()
            } else {
                return true
            }
        }
    }

    private fun initViewType() {
        //顶部标题布局
        findViewById<LayoutHeader>(R.id.layout_header).visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).backImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "本地"
        // The 本地 and 线上 buttons show only when LogUtil.DEBUG is true; they switch the HTTP base
        // URL to local or online through setHttpUrlLocal.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility=if(LogUtil.DEBUG )View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.text = "线上"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.visibility=if(LogUtil.DEBUG )View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            // Taps for which AppUtil.isFastClick returns true are dropped. Every handler here uses
            // the same guard except the agree_layout toggle.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            setHttpUrlLocal(mContext,true)
            mContext.showToast("使用本地Url")
        }
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            setHttpUrlLocal(mContext,false)
            mContext.showToast("使用线上Url")
        }
        findViewById<LinearLayout>(R.id.denglu_tip_layout).visibility = View.VISIBLE
        // post defers the read until after layout, so the parent's height is real; until it runs,
        // loginHeight stays 0.
        findViewById<LinearLayout>(R.id.login_parent_layout_parent).post {
            loginHeight = findViewById<LinearLayout>(R.id.login_parent_layout_parent).height
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, so measuredHeight is
            // the layout's natural height even before it is laid out.
            findViewById<LinearLayout>(R.id.xieyi_layout).measure(0, 0)
            xieyiHeight = findViewById<LinearLayout>(R.id.xieyi_layout).measuredHeight
            LogUtil.show("login_parent_layout_parent.height:" + loginHeight + " xieyi_layout.height:" + xieyiHeight, "loginHeight")
            // Sets the starting size to the same value as the keyboard-hidden case of
            // onKeyboardHeightChanged.
            viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.login_parent_layout), -1, loginHeight - xieyiHeight)
        }
        //微信登陆
        findViewById<ImageView>(R.id.weixin_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // WeChat login is refused with a toast until isAgreeXieyi returns true.
            if (!isAgreeXieyi()) {
                mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            weixinLogin(mContext)
        }
        //用户协议、隐私政策
        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, 1, getString(R.string.yonghu_xieyi_str_title))
        }
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            WebViewActivity.newInstance(mContext, "http://203.0.113.10:8080/pririzo_agreement.html","隐私政策")
        }
        // The agreement starts unchecked each time initViewType runs, and tapping agree_layout
        // flips it.
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener { findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected }
    }

    private fun initViewpager() {
        mList.clear()
        // Entry types 1 and 2 hide xieyi_content_layout, so isAgreeXieyi asks the fragment; type 3
        // keeps the row visible and agree_img decides.
        when (entryType) {
            1 -> {
                findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.GONE
                mList.add(LoginFragmentByCode.newInstance(entryType))
            }
            2 -> {
                findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.GONE
                mList.add(LoginFragmentByPwd.newInstance(entryType))
            }
            3 -> {
                mList.add(LoginFragmentByRegister.newInstance(entryType))
            }
        }
        // Set to the page count, so every page stays alive.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)
        val reqBody = BaseRequestBody.LoginBody()
        reqBody.thirdOpenId = platformAccount
        // Logs in with loginType "3" and the WeChat account as thirdOpenId; only these two fields
        // are set on the body.
        reqBody.loginType = "3"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().login(reqBody), mContext, this as BaseView, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                showDialogLoading(false)
                // A null data field only closes the loading dialog. Otherwise the login info is
                // saved first; isBindingPhone 0 goes to phone binding through LoginDealActivity
                // with 5 and 1, and any other value goes to LoginUtil.dealLoginData.
                t.data?.run {
                    LoginUtil.setLoginInfo(mContext, this)
                    if (this.isBindingPhone == 0) {
                        //未绑定手机  跳转 绑定手机
                        LoginDealActivity.newInstance(mContext, getString(R.string.bind_phone_str), 5, 1)
                    } else {
                        //已绑定手机  走公共流程
                        LoginUtil.dealLoginData(mContext, this)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                // Errors mentioning 封禁 get the same tip dialog as in initView, and every other
                // error is shown as a toast; the loading dialog closes in both cases.
                if (errorInfo!=null&&errorInfo.isNotEmpty()&&errorInfo.contains("封禁")) {
                    showDialogLoading(false)
                    val appTipDialogFragment = AppTipDialogFragment.newInstance(errorInfo,
                        "",R.color.gray_3,true,true,"知道了","取消",
                        R.color.main_color, R.color.gray_6,
                        R.drawable.maincolor_big_bg_selector, R.drawable.corner_big_gray_ec_gradient, true)
                    appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            }
        })
    }

    private fun loginTemp() {
        MainActivity.newInstance(mContext)
    }

    private fun initData() {
    }

    private fun requestUpgrade() {
        // Runs from initView and again whenever request code 10012 returns RESULT_OK; failures are
        // ignored.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getUpgradeInfo(), mContext, this as BaseView, object : HttpObserver<UpgradeInfoBean>(mContext) {
            override fun next(t: BaseResponse<UpgradeInfoBean>) {
                if (t.data != null) {
                    //更新App
                    UpdateAppOperateUtil.checkAndroidO(this@LoginLayoutTaskActivity, t.data!!)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so only a RESULT_OK for request code 10012
        // repeats the upgrade check.
        if (RESULT_OK != resultCode) {
            return
        }
        if (10012 == requestCode) {
            requestUpgrade()
        }
    }
}
