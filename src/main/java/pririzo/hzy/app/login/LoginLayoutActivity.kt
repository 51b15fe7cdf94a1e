/*
 * Hosts one login-related screen in a single-page ViewPager, picked by an entry type passed
 * through the intent, and surrounds it with a terms-agreement row, a WeChat login button and
 * debug-only server switches. newInstance packs the extras, and onCreate reads them before the
 * base onCreate runs. After the first layout pass the login area is sized to its parent's height
 * minus the agreement row. Keyboard callbacks then shrink and restore that area. A WeChat account
 * arrives in requestWxLogin, which posts a login and sends the user either to phone binding or to
 * the shared login handling.
 */
package pririzo.hzy.app.login

import android.annotation.SuppressLint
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
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.login.auth.OneKeyLoginActivity

class LoginLayoutActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Values 8 and 9 are also handled in initViewpager (code entry for a given phone, and account
     * cancellation); any other value leaves the pager without a page.
     */
    private var entryType: Int = 0 //登录入口类型 1验证码登录 2密码登录 3注册
    /**
     * Only the value 2 is checked, in onCreate, where it clears other activities from the app's
     * stack.
     */
    private var dealType: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    private var inputPhone: String = ""

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate; inputPhone is only passed on
         * to a fragment when entryType is 8.
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, inputPhone: String = "") {
            val intent = Intent(mContext, LoginLayoutActivity::class.java)
            intent.putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("inputPhone", inputPhone)
            mContext.startActivity(intent)
        }
    }

    /**
     * Created in initView with this activity as observer, and closed in onDestroyAct, so it stays
     * null until the view is set up.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate so they are already set during any base
        // setup that follows.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        inputPhone = intent.getStringExtra("inputPhone") ?: ""
        if (dealType == 2) {
            // Finishes every activity AppManager tracks except OneKeyLoginActivity, and does so
            // before this activity's own creation continues.
            AppManager.finishAllActivityExcludeAct(OneKeyLoginActivity::class.java.name)
        }
        super.onCreate(savedInstanceState)
    }


    override fun startFloatView(): Boolean {
        return mContext.isLoginOnly()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_login), true, true)
        // start() begins delivering onKeyboardHeightChanged callbacks to this activity.
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this).apply { start() }
        initViewType()
        initViewpager()
        initData()
    }

    private var isShowKeyboard = false
    /**
     * Stays 0 until the posted measurement in initViewType runs; onKeyboardHeightChanged ignores
     * events while it is 0.
     */
    private var loginHeight = 0
    private var xieyiHeight = 0
    @SuppressLint("SetTextI18n")
    private fun initViewType() {
        // The header is hidden, but its two debug-only buttons are still wired to switch the
        // request base URL between local and online.
        findViewById<LayoutHeader>(R.id.layout_header).visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).backImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "本地"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.text = "线上"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            // isFastClick drops rapid repeat taps; the same guard is used on each click handler
            // here.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            setHttpUrlLocal(mContext, true)
            mContext.showToast("使用本地Url")
        }
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            setHttpUrlLocal(mContext, false)
            mContext.showToast("使用线上Url")
        }

        findViewById<LinearLayout>(R.id.denglu_tip_layout).visibility = View.VISIBLE
        // post waits until layout has run so the parent height is real. measure(0, 0) asks for the
        // agreement row's natural size with no constraints. For example, a parent of 1800 px and a
        // row of 200 px gives the login area a height of 1600, and -1 keeps its width at
        // match-parent.
        findViewById<LinearLayout>(R.id.login_parent_layout_parent).post {
            loginHeight = findViewById<LinearLayout>(R.id.login_parent_layout_parent).height
            findViewById<LinearLayout>(R.id.xieyi_layout).measure(0, 0)
            xieyiHeight = findViewById<LinearLayout>(R.id.xieyi_layout).measuredHeight
            LogUtil.show("login_parent_layout_parent.height:$loginHeight xieyi_layout.height:$xieyiHeight", "loginHeight")
            viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.login_parent_layout),
                    -1, loginHeight - xieyiHeight)
        }
        findViewById<ImageView>(R.id.weixin_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Agreement is checked through isAgreeXieyi, so this works whether the activity's
            // checkbox or the fragment's checkbox is the one in use.
            if (!isAgreeXieyi()) {
                mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
            } else {
                mContext.weixinLogin()
            }
        }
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

            // Opens the privacy-policy page in the in-app WebView with a fixed address.
            WebViewActivity.newInstance(mContext, "http://203.0.113.10:8080/pririzo_agreement.html", "隐私政策")
        }
        // The checkbox starts unchecked, and each tap on the surrounding layout flips its selected
        // state.
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
        }
    }

    /**
     * Uses the activity's checkbox only when all three agreement containers are visible. Entry
     * types 1 and 2 hide the content layout, so the first page's own checkbox decides instead.
     * Entry types 8 and 9 hide the row and fall through to true. mList must hold at least one page
     * before this branch is reached.
     */
    fun isAgreeXieyi(): Boolean {
        //            是否勾选协议
        if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == View.VISIBLE && findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.VISIBLE
                && findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE) {
            return findViewById<ImageView>(R.id.agree_img).isSelected
        } else if (mList[0] is LoginFragmentByPwd) {
            return (mList[0] as LoginFragmentByPwd).isAgreeXieyi()
        } else if (mList[0] is LoginFragmentByCode) {
            return (mList[0] as LoginFragmentByCode).isAgreeXieyi()
        } else {
            return true
        }
    }

    /**
     * Pages for the ViewPager, rebuilt by initViewpager; each entry type adds exactly one
     * fragment.
     */
    private val mList = ArrayList<BaseFragment>()

    private fun initViewpager() {
        mList.clear()
        when (entryType) {
            1 -> {
                findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.GONE
                val fragment1 = LoginFragmentByCode.newInstance(entryType)
                mList.add(fragment1)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.GONE
                val fragment2 = LoginFragmentByPwd.newInstance(entryType)
                mList.add(fragment2)
            }
            3 -> {
//                注册
                val fragment3 = LoginFragmentByRegister.newInstance(entryType)
                mList.add(fragment3)

            }
            8 -> {
                // Code entry hides the agreement row and seeds the fragment with the phone passed
                // in the intent.
                findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.GONE
                val fragment4 = LoginFragmentInputCode.newInstance(entryType, inputPhone)
                mList.add(fragment4)

            }
            9 -> {
                findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.GONE
                //注销账号
                val fragment5 = LoginFragmentInputCodeZhuxiao.newInstance(entryType, getPhone(mContext))
                mList.add(fragment5)
            }
        }
        // The limit equals the page count, so every page stays alive.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * When the keyboard is shown, the login area becomes loginHeight minus
     * AppUtil.getKeyBoardHeight() (not the height argument); for example, 1800 minus 700 gives
     * 1100. Hiding the keyboard restores loginHeight minus the agreement row height.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        isShowKeyboard = isShow
        if (loginHeight != 0) {
            if (isShow) {
                viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.login_parent_layout),
                        -1, loginHeight - AppUtil.getKeyBoardHeight())
            } else {
                viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.login_parent_layout),
                        -1, loginHeight - xieyiHeight)
            }
        }
    }


    /**
     * Only platformAccount is sent, as thirdOpenId with loginType "3"; name and url are not used.
     */
    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)
        val body = BaseRequestBody.LoginBody()
        body.thirdOpenId = platformAccount
        body.loginType = "3"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().login(body), mContext, this, object :
                HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                showDialogLoading(false)
                // If data is null, the loading dialog closes and nothing else happens.
                t.data?.let {
                    // Login info is stored first, so both branches below run with it already
                    // saved.
                    LoginUtil.setLoginInfo(mContext, it)
                    //未绑定手机号
                    if (it.isBindingPhone == 0) {
                        // A WeChat account with no bound phone is sent to the phone-binding flow
                        // instead of finishing login.
                        LoginDealActivity.newInstance(mContext, getString(R.string.bind_phone_str), 5, 1)
                    } else {
                        LoginUtil.dealLoginData(mContext, it)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                // Error text containing the ban marker is shown in a tip dialog; any other error,
                // including null, goes to a toast.
                if (errorInfo != null && errorInfo.isNotEmpty() && errorInfo.contains("封禁")) {
                    showDialogLoading(false)
                    AppTipDialogFragment.newInstance(errorInfo, "", R.color.gray_3, true, true, "知道了", "取消",
                            R.color.main_color, R.color.gray_6,
                            R.drawable.maincolor_big_bg_selector, R.drawable.corner_big_gray_ec_gradient, true).let {
                        it.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                } else {
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }

            }
        })
    }

    /**
     * Stops keyboard tracking and calls ExecutorObj.destroy when the activity is destroyed.
     */
    override fun onDestroyAct() {
        keyboardHeightProvider?.close()
        ExecutorObj.destroy()
    }

    private fun loginTemp() {
        MainActivity.newInstance(mContext)
    }

    private fun initData() {
    }
}
