/*
 * An abstract base activity that gives each screen the same setup, teardown, empty-state handling,
 * a loading dialog and background loading. onCreate registers with the event bus, records the app
 * status, may apply a theme, inflates getLayoutId, wraps getEmptyLayout in an EmptyLayout, may set
 * up the immersion bar and then calls initView. All teardown goes through destroyAct, which a flag
 * limits to one run, whether destroyActOnPause or onDestroy reaches it first. queryDB runs getData
 * on an IO thread and then dealData or dealError on the main thread, tracked by the shared
 * CompositeSubscription that teardown unsubscribes.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity

import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.R
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppStatus
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {
    /**
     * The JvmName gives the lazy getter a different JVM name, so the explicit getMContext below
     * does not clash with it; both return this activity.
     */
    @get:JvmName("mContextLazy")
    val mContext: BaseActivity by lazy {
        this
    }

    fun getMContext(): BaseActivity = mContext

    @JvmField
    var pageNum = 1
    @JvmField
    var isLastPage = true

    fun getPageNum() = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }
    fun isLastPage() = isLastPage
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    /*************************************底部没有更多数据提示View*/
    private var mViewBottom: View? = null
    /**
     * The footer view is built on the first read and then reused, so every caller gets the same
     * instance.
     */
    val viewBottom: View
        get() {
            if (null == mViewBottom)
                mViewBottom = FootNoDataLayout(this)
            return mViewBottom!!
        }

    /*************************************订阅者*/
    private var mSubscription: CompositeSubscription? = null
    /**
     * The subscription is created on the first read. Once destroyAct unsubscribes it, RxJava 1
     * unsubscribes anything added to it later right away.
     */
    val subscription: CompositeSubscription
        get() {
            if (mSubscription == null) {
                mSubscription = CompositeSubscription()
            }
            return mSubscription!!
        }
    /*************************************订阅者*/

    private var isInvokeDestroyAct = false
    /**
     * This is true from onPause until the next onResume.
     */
    var isPauseBase = false

    /**
     * 空布局
     */
    private var mEmptyLayout: EmptyLayout? = null
    /**
     * This is null until onCreate builds it after setContentView, so the empty-state helpers below
     * do nothing before then.
     */
    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    /**
     * Called by the EmptyLayout retry listener that is set up in onCreate.
     */
    open fun retry() {

    }

    /**
     * 是否开启浮窗
     */
    open fun startFloatView(): Boolean {
        // By default the float view is enabled only while a non-empty token is stored.
        return isLoginOnly()
    }

    /*************************************沉浸式状态栏 *************************************/

    open fun isInitUmeng(): Boolean {
        // This gates every UMShareAPI call in the class: release in destroyAct,
        // onSaveInstanceState and onActivityResult.
        return !getFirstResumeApp(this)
    }


    fun immersionBar(): ImmersionBar? {
        return immersionBar
    }

    /**
     * 沉浸式状态栏
     */
    private var immersionBar: ImmersionBar? = null

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(AppUtilJava.attachBaseContext(newBase))
    }

    override fun getResources(): Resources {
        return AppUtilJava.getResources(super.getResources())
    }

    /**
     * 字体大小不被修改(恢复正常值)
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.fontScale != 1f)
            // This bare read exists only to call the getResources override, which passes the
            // resources through AppUtilJava when the system font scale is anything but 1.
            resources
    }

    /**
     * 返回 销毁当前activity
     */
    open fun backLayout(view: View) {
        // The keyboard is hidden before the back navigation so it does not stay open over the
        // previous screen.
        AppUtil.hideInput(this)
        onBackPressed()
    }

    open fun loginTipToast() {
        showToast(
            mContext,
            msg = "请先登录"
        )
    }

    /**
     * It runs the same token check as isLoginOnly, but an empty token also shows the login toast.
     */
    fun isLogin(): Boolean {
        if (TextUtils.isEmpty(hzy.app.networklibrary.util.getToken(this))) {
            loginTipToast()
            return false
        }
        return true
    }

    fun isLoginOnly(): Boolean {
        return TextUtils.isEmpty(hzy.app.networklibrary.util.getToken(this)).not()
    }

    /*************************************to 第三方登录 *************************************/
    /**
     * 第三方平台账号的id
     * @param platformAccount 第三方登录完成后该平台上该用户的唯一id
     * @param name 用来作为第三方注册用户用户名
     * @param url 用来作为第三方注册用户头像url
     */
    open fun requestThirdInfo(platformAccount: String, name: String, url: String) {}

    /**
     * 微信登录
     */
    open fun requestWxLogin(platformAccount: String, name: String, url: String) {}

    /**
     * QQ登录
     */
    open fun requestQQLogin(platformAccount: String, name: String, url: String) {}
    /*************************************to 第三方登录 *************************************/

    /**
     * 退出登录后 返回登录页面销毁在此处理
     */
    open fun requestTuichuDenglu() {}

    /**
     * tokenInvalid(帐号在其他地方登陆，请重新登录。
     */
    open fun tokenInvalid(msg: String?) {}

    /**
     * bindPhone(帐号未绑定手机号！)
     */
    open fun bindPhoneTipDialog(msg: String?) {}

    /**
     *帐号未实名认证，请认证之后继续
     */
    open fun renzhengTipDialog(msg: String?) {}

    /**
     *完善用户信息提示框
     */
    open fun updateUserInfoTipDialog(msg: String?) {}

    /**
     *开通vip提示框
     */
    open fun showVipTipDialog() {}

    /**
     * 分享结果
     */
    open fun shareResult(vodId: Int?, userId: Int?, shareType: Int?, shareChannel: String?) {}

    /**
     * 封号
     */
    open fun jubaoFenghao(msg: String?, bannedEndTime: String?, bannedCause: String?) {}

    /*************************************to 第三方登录*************************************/

    /**
     * 显示空加载页面
     */
    open fun showEmptyLoading() {
        emptyLayout()?.showLoading()
    }

    /**
     * 加载中页面是否显示
     */
    override fun emptyLoadingIsVisible() = emptyLayout()?.isShowLoading() ?: false

    /**
     * 内容页面是否显示
     */
    fun emptyContentVisible() = emptyLayout()?.isShowContent() ?: false

    /**
     * 加载中时切换为内容页面
     */
    override fun showEmptyContentView() {
        // The view switches to content only while loading is showing, so a no-data or error page
        // already on screen is not replaced.
        if (emptyLoadingIsVisible()) {
            emptyLayout()?.showContent()
        }
    }

    /**
     * 显示无数据页面
     */
    open fun showEmptyNoDataView(
        noDataText: String = getString(R.string.no_data_text),
        noDataResource: Int = R.drawable.ic_no_data
    ) {
        emptyLayout()?.showEmpty(noDataResource, noDataText)
    }

    /**
     * 加载中时切换为失败页面
     */
    override fun showEmptyFailView(error: String?, failResource: Int) {
        // This only replaces the loading state. A null error falls back to the generic
        // unknown-error string.
        if (emptyLoadingIsVisible()) {
            emptyLayout()?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }


    /**
     * 0 keeps the manifest theme. Any other id is applied before super.onCreate, so it is in place
     * before any view is inflated.
     */
    open fun getStyleThemeId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.show("生命周期${this.javaClass.name}###onCreate-savedInstanceState:$savedInstanceState", "AppStatus")
        // A non-null bundle means the activity is being recreated, and the status is then -1. A
        // fresh start sets 1.
        if (savedInstanceState != null) {
            AppStatus.setAppStatus(-1)
        } else {
            AppStatus.setAppStatus(1)
        }

        val themeId = getStyleThemeId()
        if (themeId != 0) {//设置主题
            setTheme(themeId)
        }
        // Registration happens before the early return below, so even an activity that returns
        // early is registered and is unregistered later by destroyAct from onDestroy.
        EventBusUtil.register(this)
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期${this.javaClass.name}###AppStatus.getAppStatus():${AppStatus.getAppStatus()}", "AppStatus")
        // When the app is recreated and restartAllAct returns true, everything after this point is
        // skipped: no layout, no AppManager entry and no initView.
        if (AppStatus.getAppStatus() == -1) {
            if (restartAllAct()) {
                return
            }
        }

        // Callers can pass false under this extra to skip the immersion bar; when the extra is
        // absent it defaults to true.
        val isInitImmersionBar = intent.getBooleanExtra("initImmersionBar", true)
        LogUtil.show("生命周期-onCreate===isInitImmersionBar:$isInitImmersionBar", this)

        AppManager.addActivity(this)
        setContentView(getLayoutId())
        // getEmptyLayout is called after setContentView, so a subclass can return a view from the
        // inflated layout.
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout?.setmRetryListener {
            retry()
        }
        if (isInitImmersionBar) {
            immersionBar = ImmersionBar.with(this)
            // The keyboard listener only logs. keyboardEnable and fitsSystemWindows are configured
            // before init applies the whole chain.
            immersionBar()?.statusBarDarkFont(true, 0.2f)
                ?.keyboardEnable(true)
                ?.setOnKeyboardListener { isPopup: Boolean, keyboardHeight: Int ->
                    LogUtil.show(
                        "===isPopup:${isPopup}===keyboardHeight:${keyboardHeight}",
                        "OnKeyboardListener"
                    )
                }
                ?.fitsSystemWindows(true)
                ?.statusBarColor(R.color.white_fbf)?.init()
        }
        // This runs last, so initView can rely on the layout, the empty layout and the status bar
        // setup.
        initView()
    }

    open fun getRelativeWho(): Int {
        return 1
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.show("生命周期-onRestart", this)
    }

    override fun onResume() {
        super.onResume()
        isPauseBase = false
        LogUtil.show("生命周期-onResume", this)

    }

    override fun onPause() {
        super.onPause()
        isPauseBase = true
        AppUtil.hideInput(this)
        LogUtil.show("生命周期-onPause activity?.isFinishing:${isFinishing}", this)
    }

    /**
     * Example: a finishing activity calls this from onPause; isFinishing is true and the flag is
     * false, so destroyAct runs. Later onDestroy sees the flag and skips it. isForce runs teardown
     * even when the activity is not finishing.
     */
    fun destroyActOnPause(isForce: Boolean = false) {
        if ((isForce || isFinishing) && !isInvokeDestroyAct) {
            destroyAct()
        }
    }

    /**
     * The flag is set first so that no re-entrant or later call repeats the work. The subclass
     * hook onDestroyAct runs only after the base resources are released.
     */
    private fun destroyAct() {
        isInvokeDestroyAct = true
        executorObjInstanceSvga?.destroy()
        EventBusUtil.unRegister(this)
        mSubscription?.unsubscribe()

        keyBoardUtil?.removeListener()
        AppManager.clearCurrentActivity(this)
        // This hides the loading popup so it does not outlive the activity window.
        showDialogLoading(false)
        if (isInitUmeng()) {
            UMShareAPI.get(this).release()
        }

        onDestroyAct()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isInitUmeng()) {
            UMShareAPI.get(this).onSaveInstanceState(outState)
        }
    }

    /**
     * Subclasses set this through the setter, and destroyAct destroys it during teardown.
     */
    private var executorObjInstanceSvga: ExecutorObjInstance? = null

    fun getExecutorObjInstanceSvga(): ExecutorObjInstance? {
        return executorObjInstanceSvga
    }

    fun setExecutorObjInstanceSvga(instanceSvga: ExecutorObjInstance?) {
        executorObjInstanceSvga = instanceSvga
    }

    override fun onDestroy() {
        LogUtil.show("生命周期-onDestroy", this)
        // super.onDestroy runs before the immersion bar is destroyed and before the fallback
        // teardown.
        super.onDestroy()
        immersionBar?.destroy()
        if (!isInvokeDestroyAct) destroyAct()
    }

    open fun onDestroyAct() {}

    open fun isDestroyActOnPause() = false

    /**
     * --------------------------开启dialog loading----------------------------
     */
    private var mLayoutDialogLoading: LayoutDialogLoading? = null

    /**
     * 设置加载中dialog的边距
     */
    fun setLayoutDialogMargin(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // The margins are applied only if the dialog already exists. Before the first
        // showDialogLoading(true) this call does nothing.
        mLayoutDialogLoading?.setLayoutDialogMargin(left, top, right, bottom)
    }

    private var isShowedDialogLoading = false

    fun showDialogLoading(
        isShowDialogLoading: Boolean,
        isOutsideTouchable: Boolean = true,
        isShowProgress: Boolean = false, progress: Int = 0, tipText: String = ""
    ) {
        // The dialog is created on the first show and reused after that. Hiding before it exists
        // does nothing.
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(this)
            }
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading(
                this,
                isOutsideTouchable,
                isShowProgress, progress, tipText
            )
        } else {
            isShowedDialogLoading = false
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    /**
     * 获取popWindow
     */
    fun popWindow(): PopupWindow? {
        // Returns null until showDialogLoading(true) has created the dialog.
        return mLayoutDialogLoading?.popWindow()
    }
    /*--------------------------dialog loading---------------------------*/

    /**
     * 获取数据，queryDB 中在IO线程调用
     */
    open fun getData(isFirst: Boolean = true) {

    }

    open fun dealData(isFirst: Boolean = true) {}

    open fun dealError(isFirst: Boolean = true) {}

    /**
     * The same isFirst value is passed through all three hooks. An exception thrown by getData on
     * the IO thread reaches dealError on the main thread. Adding to the shared subscription lets
     * teardown cancel delivery that is still pending.
     */
    fun queryDB(isFirst: Boolean = true) {
        mContext.subscription.add(
            Observable
                .create<Boolean> {
                    getData(isFirst)
                    it.onNext(isFirst)
                    it.onCompleted()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dealData(isFirst)
                }, {
                    dealError(isFirst)
                })
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isInitUmeng()) {
            // Share and login results are forwarded to UMShareAPI only when isInitUmeng allows it.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }

    }

    private var keyBoardUtil: KeyBoardUtil? = null

    fun addOnSoftKeyBoardVisibleListener(view: View) {

        // The util is created once and reused. isNeedChangeHeight is reset to false on every call
        // before the view is attached, and destroyAct removes the listener.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.isNeedChangeHeight = false

        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(this, view)
    }

    open fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    /**
     * 清除当前页面文本EditText内容
     */
    open fun clearTextContent() {

    }

    /*************************************监听*/

    /**
     * 适用于当前方法获取返回结果
     * @param event BaseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    /*************************************监听*/

    /**
     * 设置是否为默认倒入的选择器
     */
    fun isDefaultSelector(): Boolean = true

    /**
     * 是否重启所有activity
     */
    open fun restartAllAct(): Boolean = false

    /**
     * 指定异常界面布局
     */
    abstract fun getEmptyLayout(): View?

    /**
     * 指定布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化view
     */
    abstract fun initView()

}
