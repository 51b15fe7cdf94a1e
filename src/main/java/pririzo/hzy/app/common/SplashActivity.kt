/*
 * Shows a launch screen with a skip countdown, then leaves it for the main screen when the count
 * runs out or the user taps skip. onCreate either shows a first-run consent dialog or submits
 * privacy consent to the Umeng and AMap SDKs straight away, then requests permissions; the
 * permission callback continues in permissionResultDeal, which fetches the OAID, fires two network
 * requests and starts a one-second tick. Each tick is message 0 on handler, which calls initTime
 * to decrement the shared time field and schedule the next tick until time reaches zero. A
 * splash-list response can reset time and restart the ticks, and every exit clears the handler's
 * queue.
 */
package pririzo.hzy.app.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.amap.api.maps.MapsInitializer
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.listener.OnGetOaidListener

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getAppOAID
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.setAppOAID
import hzy.app.networklibrary.util.setDashiConfigStr
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.setSplashSkipHtml
import hzy.app.networklibrary.util.setSplashUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.chatcall.FloatChatCallUtil
import pririzo.hzy.app.chatroom.FloatBaoxiangUtil
import pririzo.hzy.app.chatroom.FloatDengjiTipUtil
import pririzo.hzy.app.chatroom.FloatFudaiTipUtil
import pririzo.hzy.app.chatroom.FloatGiftMsgUtil
import pririzo.hzy.app.chatroom.FloatGuizuKaitongUtil
import pririzo.hzy.app.chatroom.FloatHechengTipUtil
import pririzo.hzy.app.chatroom.FloatJieyuanUtil
import pririzo.hzy.app.chatroom.FloatLabaMsgUtil
import pririzo.hzy.app.chatroom.FloatXingjichuanyueUtil
import pririzo.hzy.app.custom.FloatMsgUtil
import pririzo.hzy.app.custom.FloatOnlineTipUtil
import pririzo.hzy.app.float_.FloatUtil
import pririzo.hzy.app.util.isNoLoginToLogin

class SplashActivity : AppBaseActivity(), PermissionUtil.IPermissionResult {

    companion object {
        /**
         * DURATION is the delay in milliseconds between ticks; TIME_DURATION is the number of
         * seconds the countdown starts from.
         */
        const val DURATION: Long = 1000
        const val TIME_DURATION: Int = 5
        /**
         * With isRecreate true, the new instance finishes every activity tracked by AppManager and
         * stops the floating views in its onCreate, and the custom transition is applied to the
         * launch.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(
                Intent(mContext, SplashActivity::class.java)
                    .putExtra("isRecreate", isRecreate)
            )
            if (isRecreate) {
                mContext.overridePendingTransition(
                    R.anim.start_anim,
                    R.anim.out_anim
                )
            }
        }
    }

    object MyHandler : Handler(Looper.getMainLooper())

    private var isRecreate = false

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity; message 0 is
     * the only case handled, and the isFinishing check stops a tick posted before finish from
     * touching a finished screen.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> if (!isFinishing) {
                    initTime()
                }
            }
        }
    }

    /**
     * Remaining seconds, shared by initView, initTime, permissionResultDeal and initViewData; any
     * of them may reset it.
     */
    var time =
        TIME_DURATION
    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Runs only when HttpClient.isAllowLoadSdk() allows it, and asks Umeng only when no OAID is
     * cached; a null result is stored as an empty string, so a later call asks again.
     */
    private fun getOaId() {
        if (HttpClient.isAllowLoadSdk()) {
            if (getAppOAID(mContext).isEmpty()) {
                UMConfigure.getOaid(App.instance(), object : OnGetOaidListener {
                    override fun onGetOaid(oaid: String?) {
                        LogUtil.show("UMConfigure.getOaid:" + oaid, "getOaid")
                        setAppOAID(mContext, oaid ?: "")
                    }
                })
            } else {
                LogUtil.show("UMConfigure.getOaid:" + getAppOAID(mContext), "getOaid")
            }
        }
    }

    /**
     * Trace from time 5: the first tick makes it 4 and shows "跳过 4S"; the fifth tick makes it 0,
     * which navigates and stops. The label clamps negative values to 0.
     */
    private fun initTime() {
        time--
        findViewById<TextViewApp>(R.id.tiaoguo).setText(
            "跳过 ".plus((if (time < 0) 0 else time)).plus("S")
        )
        if (time <= 0) {
            // MainActivity is opened only when isNoLoginToLogin returns true; the splash finishes
            // either way.
            if (isNoLoginToLogin(mContext)) {
                MainActivity.newInstance(mContext)
            }
//             跳过
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            // Clears any tick still queued so none runs against the finished activity.
            handler.removeCallbacksAndMessages(null)
        } else {
            // The delayed runnable sends message 0 instead of calling initTime directly, so every
            // tick passes through the isFinishing check in handleMessage.
            handler.postDelayed({
                handler.sendEmptyMessage(0)
            }, DURATION)
        }
    }

    /**
     * Resets the countdown and its label, and pads the skip layout by the status bar height
     * because the screen is drawn full-screen under the status bar.
     */
    override fun initView() {
        time =
            TIME_DURATION
        findViewById<TextViewApp>(R.id.tiaoguo).setText(
            "跳过 ".plus(time).plus("S")
        )
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true)
        findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).setPadding(
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate so that, when recreating, all tracked activities
        // and floating views are torn down before the base setup runs.
        isRecreate = intent.getBooleanExtra("isRecreate", isRecreate)
        LogUtil.show("生命周期".plus(javaClass.name).plus("###onCreate-isRecreate:${isRecreate}"), "AppStatus")

        if (isRecreate) {
            AppManager.finishAllActivity()
            FloatChatCallUtil.stopFloatView()
            FloatUtil.stopFloatView()
            FloatMsgUtil.stopFloatView()
            FloatOnlineTipUtil.stopFloatView()
            FloatGiftMsgUtil.stopFloatView()
            FloatLabaMsgUtil.stopFloatView()
            FloatDengjiTipUtil.stopFloatView()
            FloatHechengTipUtil.stopFloatView()
            FloatFudaiTipUtil.stopFloatView()
            FloatGuizuKaitongUtil.stopFloatView()
            FloatBaoxiangUtil.stopFloatView()
            FloatXingjichuanyueUtil.stopFloatView()
            FloatJieyuanUtil.stopFloatView()

        }
        super.onCreate(savedInstanceState)

        /*如果不是根Activity并且是主界面，finish此Activity*/
        if (
            !isTaskRoot
            &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            &&
            Intent.ACTION_MAIN.equals(intent.getAction())
        ) {
            // Returning here skips the consent and permission steps, so this instance never starts
            // a countdown.
            finish()
            return
        }
        // On first launch nothing is submitted to the SDKs until the dialog is confirmed;
        // dismissing it finishes the splash, and the flow goes no further.
        if (getFirstResumeApp(mContext)) {
            val fragment = FirstAppTipDialogFragment.newInstance()
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // 如果用户同意隐私政策
                    UMConfigure.submitPolicyGrantResult(this@SplashActivity, true)
                    // 更新高德地图隐私设置
                    MapsInitializer.updatePrivacyShow(this@SplashActivity, true, true)
                    MapsInitializer.updatePrivacyAgree(this@SplashActivity, true)

                    // The first-run flag is written before App.init() and the permission request
                    // run.
                    setFirstResumeApp(mContext)
                    if (application is pririzo.hzy.app.base.App) {
                        (application as pririzo.hzy.app.base.App).init()
                    }
                    //预取号
                    PhoneNumberAuthHelper.getInstance(applicationContext, null)
                    // This activity is the IPermissionResult, so the flow resumes in
                    // permissionResult once the request is handled.
                    PermissionUtil.requestPermissions(mContext, this@SplashActivity)
                }

                override fun onDismissClick() {
                    finish()
                }

            }
            fragment.show(supportFragmentManager, FirstAppTipDialogFragment::class.java.name)

        } else {
            // 如果用户同意隐私政策
            UMConfigure.submitPolicyGrantResult(this, true)
            // 更新高德地图隐私设置
            MapsInitializer.updatePrivacyShow(this, true, true)
            MapsInitializer.updatePrivacyAgree(this, true)
            //预取号
            PhoneNumberAuthHelper.getInstance(applicationContext, null)

            PermissionUtil.requestPermissions(mContext, this)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Returns false to the base class hook; Umeng consent for this screen is submitted by hand in
     * onCreate.
     */
    override fun isInitUmeng(): Boolean {
        return false
    }

    /**
     * Drops pending tick runnables so none runs after the activity is destroyed.
     */
    override fun onDestroyAct() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun permissionResult() {
        permissionResultDeal()
    }

    private fun permissionResultDeal() {
        getOaId()
        val splashUrl = ""
        val skipHtml = ""
        if (splashUrl.length > 0) {
            time =
                TIME_DURATION
            findViewById<TextViewApp>(R.id.tiaoguo).setText("跳过 $time".plus("S"))
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
                .setVisibility(View.VISIBLE)
            LogUtil.show("====有缓存====", "splash")
            findViewById<ImageView>(R.id.splash_img)
                .setImageURLRound(
                    splashUrl,
                    0,
                    true,
                    0,
                    0,
                    0
                )
            findViewById<ImageView>(R.id.splash_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                if (skipHtml.length > 0) {
                    if (isNoLoginToLogin(mContext)) {
                        MainActivity.newInstance(mContext)
                    }
                    WebViewActivity.newInstance(
                        mContext,
                        skipHtml
                    )
                    finish()
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        // Both requests run alongside the countdown, and their results arrive asynchronously while
        // it is already ticking.
        requestDashiConfigList()
        requestData()
        // time normally still holds TIME_DURATION from initView here, so the skip layout is shown;
        // it is hidden only when time is 1 or less.
        if (time > 1) {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
                .setVisibility(View.VISIBLE)
        } else {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
                .setVisibility(View.INVISIBLE)
        }
        // The button is disabled after the first accepted tap so a second tap cannot start
        // MainActivity twice; isFastClick also filters out rapid repeats.
        findViewById<TextViewApp>(R.id.tiaoguo).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            findViewById<TextViewApp>(R.id.tiaoguo).setEnabled(false)
//             跳过
            if (isNoLoginToLogin(mContext)) {
                MainActivity.newInstance(mContext)
            }
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            handler.removeCallbacksAndMessages(null)
        }
        // A recreated splash ticks immediately, so its countdown ends about one DURATION sooner
        // than on a normal launch; the other two branches both wait DURATION first.
        if (isRecreate) {
            handler.sendEmptyMessage(0)
        } else if (time > 1) {
            handler.postDelayed({
                handler.sendEmptyMessage(0)
            }, DURATION)
        } else {
            handler.postDelayed({
                handler.sendEmptyMessage(0)
            }, DURATION)
        }
    }

    /**
     * Only the first list entry is used. A non-empty list restarts the countdown. For example, a
     * response arriving when time is 3 clears the queue and sets time back to 5, and the next
     * tick, one second later, shows 4.
     */
    private fun initViewData(data: List<KindInfoBean>) {
        if (!data.isEmpty()) {
            // The queue is cleared before posting, because otherwise the old and new tick chains
            // would both run and time would drop twice per second.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                handler.sendEmptyMessage(0)
            }, DURATION)
            time =
                TIME_DURATION
            findViewById<TextViewApp>(R.id.tiaoguo).setText("跳过 $time".plus("S"))
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
                .setVisibility(View.VISIBLE)
            val url = data[0].url
            val h5Url = data[0].h5Url
            val title = data[0].title ?: ""
            // Null values are stored as empty strings.
            setSplashUrl(mContext, url ?: "")
            setSplashSkipHtml(mContext, h5Url ?: "")
            if (!url.isNullOrEmpty()) {

                findViewById<ImageView>(R.id.splash_img)
                    .setImageURLRound(url, 0, true, 0, 0, 0)
                // Tapping the image leaves the splash only when h5Url is present; otherwise the
                // tap does nothing and the countdown continues.
                findViewById<ImageView>(R.id.splash_img).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    if (!h5Url.isNullOrEmpty()) {
                        if (isNoLoginToLogin(mContext)) {
                            MainActivity.newInstance(mContext)
                        }
                        WebViewActivity.newInstance(
                            mContext,
                            h5Url,
                            title
                        )
                        // Finishing and clearing the queue keeps the countdown from also opening
                        // MainActivity after the web page is opened.
                        finish()
                        handler.removeCallbacksAndMessages(null)
                    }
                }
            }
        } else {
            // An empty list clears both stored values.
            setSplashUrl(mContext, "")
            setSplashSkipHtml(mContext, "")

        }
    }

    /**
     * A null body and any error are ignored, so the splash keeps its current image and the
     * countdown continues.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.getShanpingList(),
            mContext,
            this,
            object :
                HttpObserver<ArrayList<KindInfoBean>>(
                    mContext
                ) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String) {
                }

            })
    }

    /**
     * Prepends an entry named "全部" before storing the list as JSON. For example, 3 server entries
     * become 4 stored entries with "全部" first. A null or empty list, or an error, leaves the
     * stored value unchanged.
     */
    private fun requestDashiConfigList() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.getDashiConfigList(),
            mContext,
            this,
            object :
                HttpObserver<ArrayList<KindInfoBean>>(
                    mContext
                ) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    val data = t.data
                    if (data != null && !data.isEmpty()) {
                        val newData = ArrayList<KindInfoBean>()
                        val chengshiTemp = KindInfoBean().apply {
                            this.categoryName = "全部"
                        }
                        newData.add(chengshiTemp)
                        newData.addAll(data)
                        setDashiConfigStr(mContext, AppUtil.toJsonCustom(newData))
                    }

                }

                override fun error(errorInfo: String) {
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_splash
    }

    override fun restartAllAct(): Boolean {
        return false
    }

    override fun startFloatView(): Boolean {
        return false
    }


}
