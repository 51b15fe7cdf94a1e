/*
 * Builds the account-and-security screen: initView sets up the immersive header and a click
 * handler on each settings row, then loads the personal info through initData. The bind-phone row
 * opens an options dialog whose confirm type picks the next step. The cancel-account row opens a
 * tip dialog, and confirming it calls requestGetCode, which sends a verification code and then
 * opens LoginLayoutActivity. onResume reloads the info on every resume except the first, so
 * changes made in the screens opened from here show up on return.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_activity_zhanghao_anquan.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.CommonViewPagerActivity
import pririzo.hzy.app.login.LoginDealActivity
import pririzo.hzy.app.login.LoginLayoutActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 账号安全设置
 */
class ZhanghaoanquanActivity : AppBaseActivity() {

    /**
     * Set to false after the first onResume, because initData has already requested the info when
     * initView ran.
     */
    private var isFirstResume = true


    /**
     * Hands the root layout to the base class as this screen's empty-state view.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("账号与安全")

        bangdingshouji.setOnClickListener {
            // Each row checks AppUtil.isFastClick first, so a quick repeated tap does not open the
            // same dialog or screen twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val fragment = BindphoneMoreDialogFragment.newInstance()
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    // Type 1 stacks a tip dialog showing the current phone over the options
                    // dialog. Type 2 opens CommonViewPagerActivity with page argument 1.
                    when (type) {
                        1 -> {
                            fragment.setClearAlpha(false)
                            // The message is built from the phone stored through
                            // mContext.getPhone().
                            val tipDialogFragment = AppTipDialogFragment.newInstance("当前绑定手机号为" + mContext.getPhone(), "确定要解绑手机吗")
                            tipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {

                                }
                            })
                            tipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }

                        2 -> {
                            CommonViewPagerActivity.newInstance(mContext, 1, "更换手机")
                        }
                    }
                }
            })
            fragment.show(mContext.supportFragmentManager, BindphoneMoreDialogFragment::class.java.name)
        }
        shimingrenzheng.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UploadInfoActivity.newInstance(mContext, "实名认证")
        }

        shezhimima.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            LoginDealActivity.newInstance(mContext, "修改密码", 4, 1)
        }

        // The row shows the phone read once in initView.
        xiugaidenglushouji.setContentStr(mContext.getPhone())
        xiugaidenglushouji.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            CommonViewPagerActivity.newInstance(mContext, 1, "更换绑定手机号")
        }

        zhuxiaozhanghao.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Confirming this dialog starts cancellation by sending a code to the stored phone.
            val tipDialogFragment = ZhuxiaoTipDialogFragment.newInstance(0)
            tipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestGetCode(mContext.getPhone())
                }
            })
            tipDialogFragment.show(supportFragmentManager, ZhuxiaoTipDialogFragment::class.java.name)
        }
        initData()
    }

    /**
     * Hides the keyboard and shows a loading dialog before the send-code call. On success it calls
     * nextInfoCommon with flag 1, shows a toast and opens LoginLayoutActivity with the arguments 9
     * and 1 and the same phone. On failure the error goes to errorInfoCommon with flag 1.
     */
    fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        //获取验证码
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.SendCodeBody()
        body.phone = phone
        // The SMS type is sent as the string "6", not as a number.
        body.smsType = "6"
        val observable = BaseRequestUtil.httpApi.sendCode(body)
        BaseRequestUtil.requestApiString(observable, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhanghaoanquanActivity, null, 1)
                mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
                LoginLayoutActivity.newInstance(mContext, 9, 1, phone)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhanghaoanquanActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The flag is checked before it is cleared, so the first resume skips the reload and every
        // later resume runs it.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhanghao_anquan
    }

    companion object {
        fun newInstance(mContext: Context) {
            // The activity starts only when isNoLoginToLogin returns true for this context.
            if (isNoLoginToLogin(mContext))
                mContext.startActivity(Intent(mContext, ZhanghaoanquanActivity::class.java))
        }
    }


    /*******************************************************************************************
     *功能：数据获取相关
     ******************************************************************************************/
    private fun initData() {
        // Shows the empty-state loading view before the request, the same steps that retry runs
        // after a failure.
        showEmptyLoading()
        requestData()

    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Loads the personal info by calling nextInfoCommon with null and no trailing flag, unlike the
     * call in requestGetCode.
     */
    private fun requestData() {
        //获取个人信息
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun initViewData(info: PersonInfoBean) {

    }

    //注销账号
    private fun requestZhuxiao() {

    }


}
