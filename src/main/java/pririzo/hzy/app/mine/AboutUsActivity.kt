/*
 * Builds the "about us" screen: it shows the installed version name, opens agreement pages and the
 * app-store listing, and fills the customer-service phone and e-mail rows from two server requests
 * fired in initView. Tapping the version row runs an upgrade check that shows a loading dialog and
 * either hands the returned upgrade info to UpdateAppOperateUtil or reports that the app is
 * current. A successful result for request code 10012 repeats that check. Every click handler
 * first asks AppUtil.isFastClick and returns early on a repeated tap, so one tap never opens two
 * screens or sends two requests.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View

import com.alibaba.fastjson.JSON

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_activity_about_us.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.UpdateAppOperateUtil
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.common.XieyiActivity

class AboutUsActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_about_us
    }

    /**
     * The base activity is given root_layout as the view it uses for its empty-layout handling.
     */
    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("关于我们")
        // Both the header tip and the version row read versionName from the package manager and
        // prefix it with "v", e.g. versionName 1.2.0 shows as "v1.2.0".
        banben_tip_text.text="v" + packageManager.getPackageInfo(packageName, 0).versionName
        banben_text.setContentStr("v" + packageManager.getPackageInfo(packageName, 0).versionName)
        banben_text.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestUpgrade()
        }
        yonghuxieyi.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext,1,"用户协议")
        }
        yingsixieyi.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            WebViewActivity.newInstance(mContext,"http://203.0.113.10:8080/agreement.html","隐私协议")
        }
        chongzhi_xieyi.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext,3,"充值协议")
        }
        pingtai_xingwei_guifan.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        gerenxinxi_qingdan.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        disanfang_qingdan.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        ertong_xinxi_xieyi.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        dafen_text.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.goToMarket(mContext)
        }
        lianxiwomen.setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LianxiwomenActivity.newInstance(mContext)
        }
        // The two contact rows are filled asynchronously after the views and listeners are set up,
        // so a slow or failed response only leaves those rows as the layout defines them.
        requestData()
    }

    private fun requestData() {
        // Customer service phone number
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(7),mContext,this,object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                val data = t.data
                // A null or empty answer leaves the phone row without text and without a click
                // listener, so tapping it does nothing.
                if(!data.isNullOrEmpty()){
                    kefu_shoujihao_text.setContentStr(data)
                    kefu_shoujihao_text.setOnClickListener{
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // The captured data value is the phone number passed to
                        // AppUtil.callPhoneToActivity.
                        AppUtil.callPhoneToActivity(mContext,data)
                    }
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
        // Customer service e-mail
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(8),mContext,this,object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                val data = t.data
                // As with the phone row, the e-mail row only becomes tappable once the server
                // returns a non-empty address.
                if(!data.isNullOrEmpty()){
                    kefu_youxiang_text.setContentStr(data)
                    kefu_youxiang_text.setOnClickListener{
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Tapping copies the address with AppUtil.copy and passes the text "已复制"
                        // to show as confirmation.
                        AppUtil.copy(mContext,data,"已复制")
                    }
                }
            }
            override fun error(errorInfo: String?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Parses a JSON object string into an UpgradeInfoBean. Input that is null, empty or does not
     * start with "{" returns null without parsing, and a parse exception is printed and also
     * yields null.
     */
    private fun getUpgradeExt(data: String?): UpgradeInfoBean? {
        if(!data.isNullOrEmpty() && data!!.startsWith("{")){
            try {
                return JSON.parseObject<UpgradeInfoBean>(data, UpgradeInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
    private fun requestUpgrade() {
        // The loading dialog is raised before the request. The error branch hides it explicitly,
        // and the success branch hands the activity to nextInfoCommon.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getUpgradeInfo(),mContext,this,object : HttpObserver<UpgradeInfoBean>(mContext){
            override fun next(t: BaseResponse<UpgradeInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@AboutUsActivity,null,1)
                val data: UpgradeInfoBean? = t.data
                // A non-null body is treated as an available update and passed on with the flag
                // true. A null body means there is nothing newer, and the user gets a toast
                // instead.
                if (data != null) {
                    UpdateAppOperateUtil.checkAndroidO(this@AboutUsActivity,data,true)
                } else {
                    mContext.showToast("当前已是最新版本")
                }
            }
            // A failed check hides the loading dialog and shows the error message.
            override fun error(errorInfo: String?) {
                mContext.showDialogLoading(false)
                mContext.showToast(errorInfo)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK outcome is handled. Any other result code, or any request code other
        // than 10012, is ignored.
        if(resultCode == RESULT_OK){
            when (requestCode) {
                10012 -> {
                    requestUpgrade()
                }
            }

        }
    }

    companion object{
        /**
         * Starts this screen from the caller's context with a plain explicit intent that carries
         * no extras.
         */
        fun newInstance(mContext: Context){
            mContext.startActivity(Intent(mContext, AboutUsActivity::class.java))
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun isIgnoringBatteryOptimizations(): Boolean {
        var isIgnoring = false
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // The power-manager query exists only from API 23, so older devices report true, since
        // there is no battery optimisation to opt out of.
        if(Build.VERSION.SDK_INT>=23){
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
        }else{
            isIgnoring = true
        }
        return isIgnoring
    }

    @SuppressLint("BatteryLife")
    private fun requestIgnoreBatteryOptimizations() {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        // The settings screen needs a "package:" URI naming this app, e.g.
        // "package:pririzo.hzy.app".
        intent.data = Uri.parse("package:" + packageName)
        // The settings screen is started for a result under request code 666.
        startActivityForResult(intent,666)
    }
}
