/*
 * Supplies a base Fragment that builds its own root shell, waits to inflate the subclass layout
 * until initRootLayout is called, and manages an empty/loading/error overlay, a popup loading
 * dialog, two Rx subscription groups and EventBus registration. onCreateView sets a
 * BaseFragmentLayout as mView. initRootLayout then inflates getLayoutId() into it, wraps
 * getEmptyLayout() in an EmptyLayout, and calls initView before initData. Teardown goes through
 * destroyAct once, either from onPause when the activity is finishing or otherwise from onDestroy,
 * and releases the subscriptions, the executor and the EventBus registration. Paging state and a
 * search keyword are kept for subclasses.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subscriptions.CompositeSubscription

/**
 * fragment基类
 *
 */
abstract class BaseFragment : Fragment(), BaseView {
    /**
     * Resolved on first read from the hosting activity, which must be attached and be a
     * BaseActivity, or the !! or the cast throws; the result is then cached. The JvmName lets the
     * explicit getMContext below exist without a JVM signature clash.
     */
    @get:JvmName("mContextLazy")
    val mContext: BaseActivity by lazy { activity!! as BaseActivity }

    fun getMContext(): BaseActivity = mContext
    /**
     * 根layout：
     * 布局由BaseFragmentLayout加载，再以view参数的形式传给initView（）方法
     */
    @get:JvmName("mViewLateinit")
    lateinit var mView: FrameLayout
    /**
     * Set true in onCreateView once mView is assigned; methods that touch the lateinit mView check
     * it so early calls don't throw.
     */
    @JvmField
    var isInitView = false
    @JvmField
    var isInitRoot = false//根布局初始化是否已经执行
    private var mEmptyLayout: EmptyLayout? = null
    @JvmField
    var pageNum = 1//请求当前页参数
    @JvmField
    var isLastPage = true//是否全部加载完

    fun getMView(): FrameLayout = mView
    fun isInitView() = isInitView
    fun isInitRoot() = isInitRoot
    fun getPageNum() = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }
    fun isLastPage() = isLastPage
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }
    /**
     * A property view over isLastPage; its JvmNames keep the accessors from clashing with
     * isLastPage() and setLastPage() above.
     */
    var lastPage: Boolean
        @JvmName("getLastPageValue") get() = isLastPage
        @JvmName("setLastPageValue") set(value) {
            isLastPage = value
        }
    private var mViewBottom: View? = null
    /**
     * Built on first read and reused, so every read returns the same footer instance.
     */
    val viewBottom: View
        get() {
            if (mViewBottom == null) {
                mViewBottom = FootNoDataLayout(mContext)
            }

            return mViewBottom!!
        }
    private var isShowedDialogLoading = false//判断加载框是否已经显示(popWindow)
    var isPauseBase = false//已经执行onPause
    var isAttach = false//是否已经attach
    var executorObjInstanceSvga: ExecutorObjInstance? = null//线程池
    /**
     * -1 means no margin was passed: onCreate overwrites it only when MARGIN_TOP_KEY is present,
     * and onCreateView applies it only when it is not -1.
     */
    private var marginTop = -1//根布局顶部边距--可由arguments传递

    private var keywordSearch: String = ""//搜索关键词

    private var mSubscription: CompositeSubscription? = null
    private var mSubscription2: CompositeSubscription? = null
    /**
     * Created on first read; destroyAct unsubscribes it but keeps the field, so later reads return
     * that same instance.
     */
    val subscription: CompositeSubscription
        get() {
            if (mSubscription == null) {
                mSubscription = CompositeSubscription()
            }

            return mSubscription!!
        }

    val subscription2: CompositeSubscription
        get() {
            if (mSubscription2 == null) {
                mSubscription2 = CompositeSubscription()
            }

            return mSubscription2!!
        }


    /*******************************生命周期**********开始*****************************/
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.show("生命周期-onHiddenChanged:hidden:$hidden", this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttach = true
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        arguments?.let { bundle ->
            if (bundle.containsKey(MARGIN_TOP_KEY)) {
                marginTop = bundle.getInt(MARGIN_TOP_KEY)
            }
        }
        //注册事件订阅subscriber
        EventBusUtil.register(this)
    }

    /**
     * 根布局颜色
     */
    fun setBaseRootLayoutColor(color: Int) {
        // Calls made before onCreateView are ignored because reading mView then would throw; the
        // colour is applied only when the root is a BaseFragmentLayout.
        if (isInitView) {
            mView.let {
                if (it is BaseFragmentLayout) {
                    it.setRootLayoutColor(color)
                }
            }
        }
    }

    fun setRootLayoutBgResource(bgResource: Int) {
        if (isInitView) {
            mView.let {
                if (it is BaseFragmentLayout) {
                    it.setRootLayoutBgResource(bgResource)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        LogUtil.show("###${javaClass.name}###onCreateView-savedInstanceState:$savedInstanceState", "AppStatus")
        LogUtil.show("生命周期-onCreateView", this)
        //加入基类的布局---同时兼容了设置根布局高度
        val loadingLayout = BaseFragmentLayout(mContext)
        if (marginTop != -1) {
            loadingLayout.setMarginTop(marginTop)
        }
        mView = loadingLayout
        isInitView = true
        // Reset for each new view so initRootLayout rebuilds the content into the fresh shell.
        isInitRoot = false
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.show("生命周期-onViewCreated", this)
    }

    open fun isUserVisible(isShowLog: Boolean = true): Boolean {
        val isUserVisible: Boolean
        val parentFragmentThis = parentFragment
        // Every level's userVisibleHint must be true, up to the grandparent. For example, a child
        // with hint true inside a parent with hint false yields false. Levels above the
        // grandparent are not checked.
        isUserVisible = if (parentFragmentThis != null) {
            val parentFragmentParent = (parentFragmentThis as? Fragment)?.parentFragment
            if (parentFragmentParent != null) {
                parentFragmentParent.userVisibleHint && parentFragmentThis.userVisibleHint && userVisibleHint
            } else {
                parentFragmentThis.userVisibleHint && userVisibleHint
            }
        } else {
            userVisibleHint
        }
        if (isShowLog) {
            LogUtil.show("生命周期-isUserVisible:$isUserVisible", this)
        }
        return isUserVisible
    }

    open fun setKeyWord(keyword: String?) {
        // Null is stored as an empty string, so the base getKeyWord never returns null.
        keywordSearch = keyword ?: ""
    }

    open fun getKeyWord(): String {
        return keywordSearch
    }

    var keyWord: String
        @JvmName("getKeyWordValue") get() = getKeyWord()
        @JvmName("setKeyWordValue") set(value) = setKeyWord(value)

    //是否不允许获取地理定位
    open fun isDisallowGeoLocation(): Boolean {
        return false
    }

    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot", this)
        // Runs at most once per created view. Later calls return before touching mView.
        if (isInitRoot) {
            return
        }
        // Removes everything the shell holds, including the children BaseFragmentLayout inflated,
        // so the subclass layout becomes its only child.
        mView.removeAllViews()
        // Inflated with a null parent, so addView gives the root default layout params.
        val mRoot = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(mRoot)
        // getRelativeWho() is passed to EmptyLayout unchanged, and its retry clicks go to retry().
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout?.setmRetryListener { retry() }
        initView(mView)
        // Set before initData, so a call to initRootLayout made from inside initData returns
        // early.
        isInitRoot = true
        initData()
    }

    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }


    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading() ?: false
    }

    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent() ?: false
    }

    fun isHideContent(): Boolean {
        // With no EmptyLayout yet, this and emptyContentVisible both return false.
        return mEmptyLayout?.isShowContent()?.not() ?: false
    }

    fun emptyNoDataVisible(): Boolean {
        return mEmptyLayout?.isShowEmpty() ?: false
    }

    override fun showEmptyContentView() {
        // Switches to content only while the loading state shows; an empty or error state already
        // on screen stays.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }

    }

    open fun showEmptyNoDataView(
            noDataText: String = getString(R.string.no_data_text),
            noDataResource: Int = R.drawable.ic_no_data
    ) {
        mEmptyLayout?.showEmpty(
                noDataResource,
                noDataText
        )
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        // Uses the same loading-only guard, so a failure reported after content is shown changes
        // nothing. A null error falls back to the default text.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.apply {
                //weizhi_cuowu
                showError(
                        failResource,
                        error ?: getString(R.string.weizhi_cuowu_text)
                )
            }
        }
    }

    open fun requestSearchData(isFirst: Boolean) {

    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    open fun refreshData() {}
    open fun refreshData(objectId: Int) {}

    override fun onResume() {
        super.onResume()
        isPauseBase = false
        LogUtil.show("生命周期-onResume", this)
    }

    override fun onPause() {
        super.onPause()
        isPauseBase = true
        LogUtil.show("生命周期-onPause activity?.isFinishing:${activity?.isFinishing}", this)
        // The default true makes every pause check for teardown; overriding it with false leaves
        // teardown to onDestroy.
        if (isDestroyActOnPause()) {
            destroyActOnPause()
        }
    }

    open fun isDestroyActOnPause(): Boolean {
        return true
    }

    private var isInvokeDestroyAct: Boolean = false

    fun destroyActOnPause(isForce: Boolean = false) {
        // Unless forced, teardown runs only when the activity exists and is finishing; a null
        // activity or one that is not finishing returns early. For example, opening another screen
        // pauses without finishing, so nothing is released.
        if (!isForce && activity?.isFinishing?.not() ?: return) {
            return
        }
        destroyAct()
    }

    open fun onDestroyAct() {

    }

    private fun destroyAct() {
        // Set first so onDestroy does not run the teardown a second time.
        isInvokeDestroyAct = true
        mSubscription?.unsubscribe()
        mSubscription2?.unsubscribe()
        executorObjInstanceSvga?.destroy()
        //取消固有订阅subscriber
        EventBusUtil.unRegister(this)
        onDestroyAct()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        // Handles the cases where onPause did not tear down, for example when the activity was not
        // finishing or isDestroyActOnPause returned false.
        if (!isInvokeDestroyAct) {
            destroyAct()
        }
    }

    override fun onDetach() {
        super.onDetach()
        isAttach = false
        LogUtil.show("生命周期-onDetach", this)
    }
    /*******************************生命周期**********结束*****************************/

    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        // Has no effect until showDialogLoading has created the dialog layout at least once.
        mLayoutDialogLoading?.setLayoutDialogMargin(left, top, right, bottom)
    }

    private var mLayoutDialogLoading: LayoutDialogLoading? = null
    /**
     * dialogLoading----------popwindow样式
     */
    fun showDialogLoading(
            isShowDialogLoading: Boolean,

            isOutsideTouchable: Boolean = true,
            isShowProgress: Boolean = false,
            progress: Int = 0,
            tipText: String = ""
    ) {
        // mView is passed as the popup anchor, so this needs onCreateView to have run; the
        // LayoutDialogLoading is created once and reused for later shows.
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(mContext)
            }
            isShowedDialogLoading = true
            //popwindow方式显示
            mLayoutDialogLoading?.showDialogLoading(
                    mContext,

                    isOutsideTouchable,
                    isShowProgress,
                    progress,
                    tipText,
                    mView
            )
        } else {
            isShowedDialogLoading = false
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    fun popWindow(): PopupWindow? {
        return mLayoutDialogLoading?.popWindow()
    }

    open fun clickBottomRefresh() {}


    /*****************************eventbus-注册和解绑（写在父类中）***************************************/

    /**
     * 定义订阅-----mainThread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    /*****************************eventbus-注册和解绑（写在父类中）***************************************/

    abstract fun getEmptyLayout(): View?

    abstract fun getLayoutId(): Int

    /**
     * The default 1 is forwarded to EmptyLayout by initRootLayout.
     */
    open fun getRelativeWho(): Int {
        return 1
    }

    /**
     * Called by initRootLayout after initView, once isInitRoot is already true.
     */
    abstract fun initData()

    /**
     * Receives the shell mView, holding the inflated getLayoutId() content, before initData runs.
     */
    abstract fun initView(mView: View)

    open fun retry() {}

    companion object {
        const val MARGIN_TOP_KEY = "marginTop"
    }
}
