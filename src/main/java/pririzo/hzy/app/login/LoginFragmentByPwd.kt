/*
 * Shows a phone-and-password login form in a fragment, checks the input, sends a password login
 * request and stores the login info that comes back. The view is built lazily: onCreateView and
 * setUserVisibleHint call initRootLayout only while the fragment is visible, and initView then
 * wires the input watchers, the password eye toggle, the navigation links and the confirm button.
 * The confirm handler checks the phone and password fields, then the agreement state in the host
 * activity and in this fragment, and only then calls requestData. A network response, or the
 * locally built bean from loginTemp, goes to initViewData, which replaces the saved login info and
 * hands the data to LoginUtil.dealLoginData.
 */
package pririzo.hzy.app.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.common.XieyiActivity

/**
 * @description 密码登录
 */
class LoginFragmentByPwd : BaseFragment() {
    companion object {
        /**
         * Puts entryType into the arguments Bundle rather than a field, so onCreate can read it
         * back when Android recreates the fragment from its arguments.
         */
        fun newInstance(entryType: Int): LoginFragmentByPwd {
            val pageFragment = LoginFragmentByPwd()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            pageFragment.arguments = bundle
            return pageFragment
        }
    }

    /**
     * Filled in onCreate from the arguments and stays 0 when the fragment was created without
     * newInstance.
     */
    private var entryType: Int = 0
    /**
     * Chooses the path in requestData: true sends the real login request, false logs in with
     * loginTemp data and makes no network call.
     */
    private var isUserApi = true

    /**
     * Looks up root_layout in getMView, so it needs the layout to be inflated already.
     */
    override fun getEmptyLayout(): View {
        return getMView().findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            entryType = args.getInt("entryType")
        }
    }

    override fun initData() {

    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so this returns early until
        // isInitView is true; the isInitRoot check then stops a second initRootLayout on later
        // visibility changes.
        if (!isInitView())
            return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is visible on creation builds its root at once, and a hidden one waits
        // for setUserVisibleHint; either way getMView is returned instead of the result of super.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    // 初始化
    override fun initView(mView: View) {
        // Both inputs get the same touch handling and the delete-icon text watcher from
        // setTextWatch.
        setTextWatch(mView.findViewById<EditTextApp>(R.id.phone_edit), mView.findViewById<TextViewApp>(R.id.confirm_text)
                , mView.findViewById<EditTextApp>(R.id.phone_edit)
                , mView.findViewById<EditTextApp>(R.id.pwd_edit)
        )
        setTextWatch(mView.findViewById<EditTextApp>(R.id.pwd_edit), mView.findViewById<TextViewApp>(R.id.confirm_text)
                , mView.findViewById<EditTextApp>(R.id.phone_edit)
                , mView.findViewById<EditTextApp>(R.id.pwd_edit)
        )
        // Prefills the phone from getInputPhone and puts the cursor at its end, so a saved value
        // of 11 characters gives a selection of 11.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(getInputPhone(mContext as Context))
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(getInputPhone(mContext as Context).length)
        // Every click handler in this method except the agreement toggle first returns when
        // AppUtil.isFastClick is true.
        mView.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Saves the typed phone with setInputPhone before opening the reset screen; the
            // other-login link below does the same.
            setInputPhone(mContext as Context, mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
            LoginDealActivity.newInstance(mContext as Context, getString(R.string.chongshemima_str), 4, 1)
        }
        mView.findViewById<TextViewApp>(R.id.register_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LoginLayoutActivity.newInstance(mContext as Context, 3, 1)
        }
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Flips the eye's selected state: selected shows the password as plain text through
            // HideReturnsTransformationMethod, and unselected masks it again with
            // PasswordTransformationMethod.
            mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected
            // Reads the text before the transformation changes so the cursor can be set back to
            // the end of the password in both branches.
            val str = mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            if (mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected) {
                mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(str.length)
            } else {
                mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(str.length)
            }
        }
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            setInputPhone(mContext as Context, mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
            LoginLayoutTaskActivity.newInstance(mContext as Context, 1, 2, true, false)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            /**
             * 手机号码验证：phone_layout visibility == 0
             * 密码验证：pwd_edit_layout visibility == 0
             */
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                // Each field check runs only while its layout is VISIBLE, so a hidden layout skips
                // its check; the phone is checked first, so only one toast appears per tap.
                val str = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(str)) {
                    showToast(mContext as Activity, getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE) {
                if (mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString().isEmpty()) {
                    showToast(mContext as Activity, "请输入密码")
                    return@setOnClickListener
                }
            }
            // Closes the keyboard before the agreement checks. The host activity's agreement is
            // then checked if it is a LoginLayoutActivity or a LoginLayoutTaskActivity, followed
            // by this fragment's own isAgreeXieyi; the first failure shows the same toast and
            // stops.
            AppUtil.hideInput(mContext as Activity)
            // 判断是否同意协议
            if (mContext is LoginLayoutActivity && !(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                showToast(mContext as Activity, getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            // 判断是否同意协议
            if (mContext is LoginLayoutTaskActivity && !(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                showToast(mContext as Activity, getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            if (!isAgreeXieyi()) {
                showToast(mContext as Activity, getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            requestData(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(), mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
        }
        // Passes password input through AppUtil.getInputFilterPwd and caps it at 50 characters;
        // longer input, pasted text included, is cut to fit.
        mView.findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(50))

        // 用户协议
        mView.findViewById<TextViewApp>(R.id.yonghuxieyi_f).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext as Context, 1, getString(R.string.yonghu_xieyi_str_title))
        }
        mView.findViewById<TextViewApp>(R.id.yinsizhengce_f).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            WebViewActivity.newInstance(mContext as Context, "http://203.0.113.10:8080/agreement.html", "隐私政策")
        }
        // Clears the agreement check each time initView runs; tapping agree_layout_f toggles it
        // and has no fast-click guard.
        mView.findViewById<ImageView>(R.id.agree_img_f).isSelected = false
        mView.findViewById<FrameLayout>(R.id.agree_layout_f).setOnClickListener {
            mView.findViewById<ImageView>(R.id.agree_img_f).isSelected = !mView.findViewById<ImageView>(R.id.agree_img_f).isSelected
        }
    }

    /**
     * Returns true before the root is built. Afterwards the check image counts only when both
     * xieyi_content_layout_f and agree_layout_f are VISIBLE; if, for example, agree_layout_f is
     * GONE, the result is true whatever the image state.
     */
    fun isAgreeXieyi(): Boolean {
        if (!isInitRoot()) {
            return true
        }
        if (mView.findViewById<LinearLayout>(R.id.xieyi_content_layout_f).visibility == View.VISIBLE
                && mView.findViewById<FrameLayout>(R.id.agree_layout_f).visibility == View.VISIBLE) {
            return mView.findViewById<ImageView>(R.id.agree_img_f).isSelected
        }
        return true
    }

    /**
     * Only editView is used here; confirmView and views are passed in but not read.
     */
    private fun setTextWatch(editView: EditText, confirmView: View, vararg views: EditText) {
        editView.setOnTouchListener { _, event ->
            setRect(mContext, editView, event)
            // Returning false lets the EditText still handle the touch for focus and cursor after
            // setRect has seen the event.
            false
        }
        // The empty overrides replace the parent watcher's onTextChanged and beforeTextChanged, so
        // only afterTextChanged runs the parent logic and then resets the input_delete drawable
        // after each edit.
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                setDrawable(mContext, mContext as Context, editView, R.drawable.input_delete)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_pwd
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun requestData(phone: String, pwd: String) {
        // Hides the keyboard again because this is the single entry point for both login paths.
        AppUtil.hideInput(mContext as Activity)
        if (!isUserApi) {
            // The local path skips the loading dialog and the request and goes straight to
            // initViewData.
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        requestLoginByPwd(phone, pwd)
    }

    private fun requestLoginByPwd(phone: String, pwd: String) {
        val body = BaseRequestBody.LoginBody()
        body.phone = phone
        // The password is sent in the loginCode field of the login body.
        body.loginCode = pwd
        body.loginType = "2" // 2:密码
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().login(body)
                , mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                // Runs the shared nextInfoCommon handling first; only a non-null data payload goes
                // on to login, and a null payload leaves the user on the form.
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByPwd, null, 1)
                if (t.data != null) {
                    initViewData(t.data!!)
                }
            }

            override fun error(errorInfo: String?) {
                // 封禁账号提示
                if (errorInfo != null && errorInfo.isNotEmpty() && errorInfo.contains("封禁")) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByPwd, errorInfo, null, 1, false)
                    val dialog = AppTipDialogFragment.newInstance(errorInfo, "", R.color.gray_3, true, true
                            , "知道了", "取消", R.color.main_color, R.color.gray_6
                            , R.drawable.maincolor_big_bg_selector, R.drawable.corner_big_gray_ec_gradient, true)
                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByPwd, errorInfo, null, 1)
                }
            }
        })
    }


    // 临时登录数据
    private fun loginTemp(): LoginInfoBean {
        // Builds a LoginInfoBean locally with no request: token "1", userId 1, and the typed
        // phone, or the fixed number when the field is null or empty.
        return LoginInfoBean().apply {
            this.token = "1"
            userId = 1
            phone = if (mView.findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty())
                "18712341234" else mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        }
    }

    // 登录
    private fun initViewData(data: LoginInfoBean) {
        // Clears the old login info before storing the new bean, then records the account with
        // saveLoginedAccount. Because isToMain returns true, dealLoginData is the path taken; the
        // host is finished only if isToMain returns false.
        LoginUtil.clearLoginInfo(mContext as Context)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext as Context, data)
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, data)
        } else {
            mContext.finish()
        }
    }

    /**
     * Sets the branch in initViewData; it returns true here.
     */
    private fun isToMain(): Boolean {
        return true
    }
}
