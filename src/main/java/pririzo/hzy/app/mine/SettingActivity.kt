/*
 * Builds the account settings screen and keeps it in step with the signed-in user's profile on the
 * server. initView binds every row once: most rows open another screen, two switches keep their
 * state only in local preferences, and logout, cache clearing and the update check run in place.
 * The profile request runs once after binding and again on every resume after the first. Each
 * profile result rebinds the invisible-room-entry and live-start-reminder switches, which change
 * the profile object first and then post the new state to the server.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.GlideCacheUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.setshimingrenzheng
import hzy.app.networklibrary.util.getZuoqishengyin
import hzy.app.networklibrary.util.setZuoqishengyin
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.UpdateAppOperateUtil
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.login.LoginDealActivity
import pririzo.hzy.app.login.LoginLayoutTaskActivity
import pririzo.hzy.app.login.LoginUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Every row's view is looked up with findViewById each time it is used, so handlers always act on
 * the views currently inflated from mine_activity_setting.
 */
class SettingActivity : AppBaseActivity() {

    /**
     * Hands the base class the root layout as the view it uses for its empty and loading states;
     * retry depends on this through showEmptyLoading.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * Opens the screen only when isNoLoginToLogin returns true for the given context;
         * otherwise nothing is started from here.
         */
        fun newInstance(mContext: Context) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, SettingActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * All listeners are attached before initData is called at the end, so the first profile result
     * always finds its target views and rows already set up.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext, findViewById(R.id.layout_header), true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置")

        if (LogUtil.DEBUG) {
            findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "本地"
            findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = if (LogUtil.DEBUG){View.VISIBLE}else{View.GONE}
            findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.text = "线上"
            findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.visibility = if (LogUtil.DEBUG){View.VISIBLE}else{View.GONE}
            findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
                // Each click handler starts with this isFastClick guard and returns early when it
                // reports a fast click, so a double tap cannot open two screens or show two
                // dialogs.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Stores the choice to use the local base URL, and the toast confirms it; the
                // sibling handler below stores false to switch back to the online one.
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
        }

        //实名认证
        findViewById<LayoutTextWithContent>(R.id.shimingrenzheng_text).setContentStr(
            if (mContext.getshimingrenzheng() == 0) {
                "未认证"
            } else {
                "已认证"
            }
        )
        // The label above is first filled from the locally stored certification flag, where 0
        // means not certified and any other value means certified. requestData later stores the
        // server value and rewrites the label.
        findViewById<LayoutTextWithContent>(R.id.shimingrenzheng_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UploadInfoActivity.newInstance(mContext, "实名认证")
        }

        //个性化选项
        findViewById<LayoutTextWithContent>(R.id.gexinghuaxuanxiang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            GexinghuaActivity.newInstance(mContext)
        }

        //退出登录
        findViewById<TextViewApp>(R.id.logout_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val logoutDialog = AppTipDialogFragment.newInstance(
                "确定退出登录吗？", "退出登录",
                R.color.gray_3, true, true, "退出登录", "取消"
            )
            // On confirm the steps run in order: the logout request is sent, local login info is
            // cleared, the socket is closed, then the login screen opens and this activity
            // finishes.
            logoutDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // 清除用户信息
                    mContext.requestTuichuDenglu()
                    LoginUtil.clearLoginInfo(mContext)
                    //关闭Socket重连
                    if (application is App) {
                        this@SettingActivity.setCloseWebSocketFromMainAct(true)
                        (application as App).webSocketUtil?.closeConnect()
                    }
                    LoginLayoutTaskActivity.newInstance(mContext, 1, 2)
                    finish()
                }
            }
            logoutDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        // The version label is the package's versionName with a "V" prefix, so a versionName of
        // 1.2.0 shows as "V1.2.0".
        findViewById<LayoutTextWithContent>(R.id.jianchagengxin).setContentStr(
            "V" + this.packageManager.getPackageInfo(this.packageName, 0).versionName
        )
        //清楚缓存
        val cacheSize = GlideCacheUtil.getInstance().getCacheSize(mContext)
        // The cache size is measured on the main thread while the screen is built.
        findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setContentStr(cacheSize)
        findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val clearDialog = AppTipDialogFragment.newInstance("确定清除数据缓存吗？")
            clearDialog.mOnDismissListener = object :
                BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    mContext.showDialogLoading(true)
                    // Clearing the image cache runs on an executor thread so the loading dialog
                    // can stay on screen. The dialog is hidden and the label updated only inside
                    // runOnUiThread, because views must be touched on the UI thread.
                    val cachedThreadPool = ExecutorObj.newExecutorService()
                    cachedThreadPool.execute {
                        GlideCacheUtil.getInstance().clearImageAllCache(mContext)
                        runOnUiThread {
                            mContext.showDialogLoading(false)
                            // The label is set to the fixed text "0KB" rather than measured again
                            // after clearing.
                            findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setContentStr("0KB")
                        }
                    }
                }
            }
            clearDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        //账号安全
        findViewById<LayoutTextWithContent>(R.id.zhanghao_anquan_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ZhanghaoanquanActivity.newInstance(mContext)
        }
        //字体大小
        findViewById<LayoutTextWithContent>(R.id.zitidaxiao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        //登录密码
        findViewById<LayoutTextWithContent>(R.id.denglumima).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LoginDealActivity.newInstance(mContext, "找回登录密码", 4, 1)
        }
        //收费设置
        findViewById<LayoutTextWithContent>(R.id.shoufeishezhi).visibility = View.GONE
        findViewById<LayoutTextWithContent>(R.id.shoufeishezhi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ShoufeiShezhiActivity.newInstance(mContext)
        }
        //新消息提醒设置
        findViewById<LayoutTextWithContent>(R.id.xiaoxitixing_shezhi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XiaoxiTixingShezhiActivity.newInstance(mContext)
        }

        //坐骑进场声音提醒
        findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected = mContext.getZuoqishengyin()
        findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).setOnClickListener {
            findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected =
                !(findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected)
            mContext.setZuoqishengyin(findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected)
        }

        //屏蔽礼物特效
        findViewById<ImageView>(R.id.liwu_texiao_tip_img).isSelected = !mContext.getPingbiLiwuTip()
        findViewById<ImageView>(R.id.liwu_texiao_tip_img).setOnClickListener {
            findViewById<ImageView>(R.id.liwu_texiao_tip_img).isSelected =
                !(findViewById<ImageView>(R.id.liwu_texiao_tip_img).isSelected)
            mContext.setPingbiLiwuTip(!(findViewById<ImageView>(R.id.liwu_texiao_tip_img).isSelected))
        }

        //隐私设置
        findViewById<LayoutTextWithContent>(R.id.yinsi_shezhi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        //黑名单
        findViewById<LayoutTextWithContent>(R.id.heimingdan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 19)
        }
        //注销账号
        findViewById<TextViewApp>(R.id.shanchu_zhanghao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        //联系客服
        findViewById<LayoutTextWithContent>(R.id.lianxi_kefu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChatActivityCustom.newInstance(
                mContext, "", ChatRecyclerDataCustom.FROM_KEFU_ID
            )
        }

        //青少年模式
        findViewById<LayoutTextWithContent>(R.id.qingshaonianmoshi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            QingshaonianMoshiActivity.newInstance(mContext)
        }

        //检查更新
        findViewById<LayoutTextWithContent>(R.id.jianchagengxin).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestUpgrade()
        }

        //隐私政策
        findViewById<LayoutTextWithContent>(R.id.yinsizhengce).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            WebViewActivity.newInstance(
                mContext,
                "http://203.0.113.10:8080/pririzo_agreement.html",
                "隐私政策"
            )
        }

        //关于我们
        findViewById<LayoutTextWithContent>(R.id.about_us).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AboutUsActivity.newInstance(mContext)
        }

        initData()
    }

    /**
     * Starts true because initView already requests the profile through initData, so the first
     * onResume does not send a second request.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // Later resumes, such as coming back from the real-name or personalisation screens, fetch
        // the profile again so the labels and switches show changes made there.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    private fun initData() {
        requestData()
    }

    /**
     * Shows the base class's loading state, then repeats the same profile request used on first
     * load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * On success the common result handling runs first. When data is present, the real-name flag
     * is stored locally before initViewData runs, because initViewData reads the label back from
     * that stored value, not from the bean. A null data body gets only the common handling.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(),
            mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@SettingActivity, null)
                    t.data?.let {
                        this@SettingActivity.setshimingrenzheng(it.isRealNameAuth)
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@SettingActivity, errorInfo, null)
                }
            }
        )
    }

    /**
     * Runs again on every profile result. The switch listeners are rebound each time and capture
     * the newest info object, so toggles change the latest fetched bean.
     */
    private fun initViewData(info: PersonInfoBean) {
        //实名认证
        findViewById<LayoutTextWithContent>(R.id.shimingrenzheng_text).setContentStr(
            if (mContext.getshimingrenzheng() == 0) {
                "未认证"
            } else {
                "已认证"
            }
        )

        // When the server sends isShowYsJf as 0, the whole invisible-entry row is hidden; any
        // other value shows it.
        findViewById<LinearLayout>(R.id.yinshen_jinfang_layout).visibility =
            if (info.isShowYsJf == 0) View.GONE else View.VISIBLE

        //隐身进房设置 (0：不隐身，1：隐身)
        findViewById<ImageView>(R.id.yinshen_jinfang_tip_img).isSelected = (info.ysJfStatus == 1)
        findViewById<ImageView>(R.id.yinshen_jinfang_tip_img).setOnClickListener {
            // Toggles between 1 and 0. Any value other than 1, including unexpected ones, becomes
            // 1.
            if (info.ysJfStatus == 1) {
                info.ysJfStatus = 0
            } else {
                info.ysJfStatus = 1
            }
            // The image is updated before requestUpdateData runs, because that request builds its
            // status from the image's selection, not from info.
            findViewById<ImageView>(R.id.yinshen_jinfang_tip_img).isSelected =
                (info.ysJfStatus == 1)
            requestUpdateData()
        }

        //开播提醒开关(1：开，0：关)
        findViewById<ImageView>(R.id.kaibo_tixing_tip_img).isSelected = (info.kbStatus == 1)
        findViewById<ImageView>(R.id.kaibo_tixing_tip_img).setOnClickListener {
            if (info.kbStatus == 1) {
                info.kbStatus = 0
            } else {
                info.kbStatus = 1
            }
            findViewById<ImageView>(R.id.kaibo_tixing_tip_img).isSelected =
                (info.kbStatus == 1)
            requestKaibotixingData()
        }
    }

    /**
     * Does nothing when isLoginOnly returns false. The status sent is "1" when the invisible-entry
     * switch is selected and "0" otherwise.
     */
    private fun requestUpdateData() {
        if (!mContext.isLoginOnly()) {
            return
        }
        val requestBodyPhone = BaseRequestBody.UpdateUserInfo()
        requestBodyPhone.status =
            if (findViewById<ImageView>(R.id.yinshen_jinfang_tip_img).isSelected) {
                "1"
            } else {
                "0"
            }
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateYinshenjinfang(requestBodyPhone),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {}
                // A failed update only shows the error. The switch and the info bean keep the new
                // state, so the screen can differ from the server until the next profile fetch
                // rebinds them.
                override fun error(errorInfo: String) {
                    mContext.showToast(errorInfo)
                }
            }
        )
    }

    /**
     * Works like requestUpdateData but reads the live-start reminder switch and posts to the
     * reminder endpoint, with the same login check and the same handling on failure.
     */
    private fun requestKaibotixingData() {
        if (!mContext.isLoginOnly()) {
            return
        }
        val requestBodyPhone = BaseRequestBody.UpdateUserInfo()
        requestBodyPhone.status =
            if (findViewById<ImageView>(R.id.kaibo_tixing_tip_img).isSelected) {
                "1"
            } else {
                "0"
            }
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateKaibotixingStatus(requestBodyPhone),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {}
                override fun error(errorInfo: String) {
                    mContext.showToast(errorInfo)
                }
            }
        )
    }

    private fun getUpgradeExt(json: String?): UpgradeInfoBean? {
        if (json.isNullOrEmpty() || (!json.startsWith("{"))) return null
        return try {
            JSON.parseObject(json, UpgradeInfoBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The loading dialog is shown before the request starts. A response with data hands the
     * upgrade bean to UpdateAppOperateUtil.checkAndroidO with true. A response without data shows
     * the already-latest toast.
     */
    private fun requestUpgrade() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getUpgradeInfo(),
            mContext, this,
            object : HttpObserver<UpgradeInfoBean>(mContext) {
                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    // Unlike requestData, this call passes an extra argument of 1 to the common
                    // success handling.
                    BaseRequestUtil.nextInfoCommon(mContext, this@SettingActivity, null, 1)
                    t.data?.let {
                        UpdateAppOperateUtil.checkAndroidO(
                            this@SettingActivity, it,
                            true
                        )
                    } ?: mContext.showToast("当前已是最新版本")
                }

                // A failed check shows the error message.
                override fun error(errorInfo: String) {
                    mContext.showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            }
        )
    }

    /**
     * A result from request code 10012 that returns RESULT_OK runs the upgrade check again, going
     * through the same loading dialog and the same response handling as a tap on the row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 10012) {
            requestUpgrade()
        }
    }

    private fun requestZhuxiao() {

    }
}
