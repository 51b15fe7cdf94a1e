/*
 * A base dialog fragment that shows a subclass layout inside a lazily built FrameLayout and dims
 * the host activity while it is open. onCreate registers with EventBus, applies the frameless
 * style and creates the handler. onCreateView returns the still-empty container, and the subclass
 * then calls initRootLayout to inflate getLayoutId, build the EmptyLayout and run initView.
 * setDefaultHeight or setDialogHeight size the window and may lower the activity alpha, which
 * dismiss and onDestroy restore. Cleanup in destroyAct runs once, either in onPause when the
 * activity is finishing or in onDestroy.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.subscriptions.CompositeSubscription

/**
 * Subclasses supply the layout, the empty-state content view and initView. The host activity must
 * be a BaseActivity, because mContext casts to it.
 */
abstract class BaseDialogFragment : DialogFragment(), BaseView {
    companion object {
        /**
         * BaseHandler acts only on DIS_MSG, by calling dismissAllowingStateLoss.
         */
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }

    /**
     * onCreateView sets this to true; it only records that the container view has been handed out.
     */
    @JvmField
    var isInitView = false
    /**
     * initRootLayout sets this after its first run so that later calls return early instead of
     * inflating the layout a second time.
     */
    @JvmField
    var isInitRoot = false

    fun isInitView() = isInitView
    fun isInitRoot() = isInitRoot

    /**
     * 数据交互监听
     */
    @JvmField
    var mOnDismissListener: OnDismissListener? = null

    fun getMOnDismissListener() = mOnDismissListener
    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    fun setMOnDismissListener(listener: OnDismissListener?): BaseDialogFragment {
        mOnDismissListener = listener
        return this
    }

    /**
     * Created in onCreate; onDestroy clears its pending messages.
     */
    private var mHandler: BaseHandler? = null
    private var mSubscription: CompositeSubscription? = null

    /**
     * Resolved on first access by casting activity. It must first be read while attached to a
     * BaseActivity, or the !! or the cast throws; after that the cached value is reused.
     */
    @get:JvmName("mContextLazy")
    val mContext: BaseActivity by lazy { activity!! as BaseActivity }

    fun getMContext(): BaseActivity = mContext

    /**
     * Created on first access and unsubscribed in destroyAct; the same instance is then kept
     * rather than recreated.
     */
    val subscription: CompositeSubscription
        get() {
            if (null == mSubscription) {
                mSubscription = CompositeSubscription()
            }
            return mSubscription!!
        }

    private var mEmptyLayout: EmptyLayout? = null
    private var mLayoutDialogLoading: LayoutDialogLoading? = null

    /**
     * 关键字
     */
    private var keywordSearch: String = ""
    /**
     * This single container is what onCreateView returns; the inflated layout is added to it and
     * the loading popup is anchored on it.
     */
    @get:JvmName("mViewLazy")
    val mView: FrameLayout by lazy { FrameLayout(activity!!) }

    fun getMView(): FrameLayout = mView

    /**
     * 分页页码
     */
    @JvmField
    var pageNum = 1

    /**
     * 是否为最后一页
     */
    @JvmField
    var isLastPage: Boolean = true

    fun getPageNum() = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }
    fun isLastPage() = isLastPage
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }
    /**
     * The JvmName renames keep this property's accessors from clashing with the explicit
     * setLastPage(Boolean) on the JVM; clearAlpha and keyWord use the same pattern.
     */
    var lastPage: Boolean
        @JvmName("getLastPageValue") get() = isLastPage
        @JvmName("setLastPageValue") set(value) {
            isLastPage = value
        }

    /**
     * True from onPause until the next onResume.
     */
    var isPauseBase = false
    /**
     * Holds the activity's soft-input mode from before onCreateView changed it; destroyAct
     * restores it.
     */
    private var softInputMode: Int? = null
    private var isFirstResume = true

    /**
     * 是否清除透明//dismiss进行清除
     */
    @JvmField
    var isClearAlpha = true

    fun setClearAlpha(isClearAlpha: Boolean) {
        this.isClearAlpha = isClearAlpha
    }
    var clearAlpha: Boolean
        @JvmName("getClearAlphaValue") get() = isClearAlpha
        @JvmName("setClearAlphaValue") set(value) {
            isClearAlpha = value
        }
    /**
     * True only when this dialog itself lowered the activity alpha from 1 to 0.7, so only that
     * dialog is entitled to restore it on close.
     */
    private var isShowAlpha = true//判断是否进行透明

    /**
     * Set at the start of destroyAct so that onDestroy skips the cleanup when onPause already ran
     * it.
     */
    private var isInvokeDestroyAct = false//判断是否处于销毁过了

    fun emptyLayout(): EmptyLayout? = mEmptyLayout

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    /**
     * 必须使用此方法进行获取，
     * 因为如果在子fragment里面不能获取setUserVisibleHint的值
     */
    open fun isUserVisible(isShowLog: Boolean = true): Boolean {
        // Each nested check reduces to a logical AND of the visibility hints, reaching up to two
        // ancestor levels. Example: parent hint true, own hint false gives !(false || true) =
        // false. A grandparent with a false hint hides this fragment even when its parent and
        // itself are true.
        var isUserVisibleHint = true
        if (parentFragment != null) {
            if (parentFragment!!.parentFragment != null) {
                isUserVisibleHint = !(!parentFragment!!.parentFragment!!.userVisibleHint || !parentFragment!!.userVisibleHint || !userVisibleHint)
            } else {
                isUserVisibleHint = !(!parentFragment!!.userVisibleHint || !userVisibleHint)
            }
        } else {
            isUserVisibleHint = userVisibleHint
        }
        if (isShowLog) {
            LogUtil.show("生命周期-isUserVisible:$isUserVisibleHint", this)
        }
        return isUserVisibleHint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        // The matching unRegister is in destroyAct. eventInfo gives this class a @Subscribe method
        // for EventBus to find.
        EventBusUtil.register(this)
        // 设置样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle)
        // Reading mContext here resolves the lazy cast, so onCreate already needs the BaseActivity
        // host.
        mHandler = BaseHandler(mContext, this@BaseDialogFragment)
    }

    /**
     * The activity's mode is read before it is overwritten, and the dialog window is set to
     * resize. The dialog then shrinks above the keyboard while the activity underneath stays
     * still.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView", this)

        //保存activity的键盘参数
        softInputMode = mContext.window?.attributes?.softInputMode
        //activity不随键盘调整
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        //dialog随键盘调整大小
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The returned container is empty until initRootLayout runs.
        isInitView = true
        return mView
    }

    /**
     * A null keyword is stored as an empty string, so getKeyWord never returns null.
     */
    open fun setKeyWord(keyword: String?) {
        keywordSearch = keyword ?: ""
    }

    open fun getKeyWord(): String = keywordSearch

    var keyWord: String
        @JvmName("getKeyWordValue") get() = getKeyWord()
        @JvmName("setKeyWordValue") set(value) = setKeyWord(value)

    /**
     * 初始化布局
     * 请不要在initView调用次方法
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:${isInitRoot}", this)
        if (isInitRoot) {
            return
        }
        // The layout is inflated without a parent, and FrameLayout's default params for addView
        // fill the container in both directions.
        val rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(rootView)
        // The EmptyLayout wraps the subclass's content region, and its retry button is routed to
        // retry().
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho()).apply {
            setmRetryListener {
                retry()
            }
        }
        // isInitRoot is only set after initView returns, so calling initRootLayout from inside
        // initView would pass the guard and inflate the layout again.
        initView(mView)
        isInitRoot = true
    }

    /**
     * 设置fragment从下面出来全屏的dialog屏幕
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true) {
        // Gives a bottom-anchored window as wide as its parent and as tall as
        // AppUtil.getDisplayH(), sliding in with AnimToUp.
        dialog?.window?.setWindowAnimations(R.style.AnimToUp)
        val layoutParams = dialog?.window?.attributes
        layoutParams?.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams?.height = AppUtil.getDisplayH()
        layoutParams?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = layoutParams

        this.isShowAlpha = isShowAlpha
        //判断是否进行透明
        if (this.isShowAlpha) {
            val params = mContext.window?.attributes
            val alpha = params?.alpha ?: 1f
            LogUtil.show("alpha:${alpha}", "dialogFragmentNum")
            // The activity is dimmed only when its alpha is exactly 1. Example: a first dialog
            // changes 1 to 0.7 and keeps isShowAlpha true. A second dialog then reads 0.7 and sets
            // its own flag to false, so its dismiss leaves the dimming to the first dialog.
            if (alpha == 1f) {
                params?.alpha = 0.7f //设置透明度
                mContext.window?.attributes = params
            } else {
                this.isShowAlpha = false
            }
        }
    }

    /**
     * 设置fragment是全屏的dialog屏幕
     * @isShowAlpha 表示是否透明显示
     */
    fun setDialogHeight(height: Int,
                        gravity: Int = Gravity.BOTTOM,
                        width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                        styleAnim: Int = R.style.AnimToUp,
                        x: Int = 0,
                        y: Int = 0,
                        isShowAlpha: Boolean = true) {
        // Same as setDefaultHeight but with caller-chosen size, gravity, animation and x/y
        // offsets, which the window applies relative to the gravity.
        dialog?.window?.setWindowAnimations(styleAnim)
        val layoutParams = dialog?.window?.attributes
        layoutParams?.width = width
        layoutParams?.height = height
        layoutParams?.gravity = gravity
        layoutParams?.x = x
        layoutParams?.y = y
        dialog?.window?.attributes = layoutParams

        this.isShowAlpha = isShowAlpha
        //判断是否进行透明
        if (this.isShowAlpha) {
            val params = mContext.window?.attributes
            val alpha = params?.alpha ?: 1f
            LogUtil.show("alpha:${alpha}", "dialogFragmentNum")
            if (alpha == 1f) {
                params?.alpha = 0.7f //设置透明度
                mContext.window?.attributes = params
            } else {
                this.isShowAlpha = false
            }
        }
    }

    /**
     * 显示加载view
     */
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    /**
     * With no EmptyLayout yet, that is before initRootLayout, it reports not loading.
     */
    override fun emptyLoadingIsVisible(): Boolean {
        if (mEmptyLayout == null) return false
        return mEmptyLayout?.isShowLoading()!!
    }

    private fun emptyContentVisible(): Boolean {
        if (mEmptyLayout == null) return false
        return mEmptyLayout?.isShowContent()!!
    }

    /**
     * The view switches to content only from the loading state, so an empty or error screen
     * already shown stays in place.
     */
    override fun showEmptyContentView() {
        if (emptyLoadingIsVisible()) {//处于显示加载的时候可以显示内容显示
            mEmptyLayout?.showContent()
        }
    }

    /**
     * 当数据源为空时，处理没有数据的提示
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text),
                                 noDataResource: Int = R.drawable.ic_no_data) {
        // The default text is read through getString, so this needs the fragment attached when
        // called without arguments.
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    /**
     * 加载失败
     */
    override fun showEmptyFailView(error: String?, failResource: Int) {
        // The error screen replaces only the loading state; a null message falls back to a generic
        // error string.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showError(failResource, error
                    ?: getString(R.string.weizhi_cuowu_text))
        }
    }

    /**
     * The private DialogFragment fields are set by reflection, and the add is committed allowing
     * state loss. Showing after the activity has saved its state therefore does not throw. If the
     * reflection fails, the trace is printed and the fragment is still added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // The keyboard is hidden while the dialog window still exists to provide the focused view.
        val focusView = dialog?.window?.currentFocus
        if (focusView is EditText) AppUtil.hideSoft(focusView)
        // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
        super.dismissAllowingStateLoss()
        // Only DialogFragments held by the activity's own supportFragmentManager are counted;
        // child managers are not searched.
        val fragments = mContext.supportFragmentManager.fragments
        var dialogFragmentNum: Int = 0
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                LogUtil.show("DialogFragment.isShowing:" + fragment.javaClass.name, "dialogFragmentNum")
                dialogFragmentNum++
            }
        }
        LogUtil.show("DialogFragment.isShowing: dialogFragmentNum  " + dialogFragmentNum, "dialogFragmentNum")
        // && binds tighter than ||, so alpha goes back to 1 when this dialog did the dimming and
        // may clear it, or when the count is zero. Either way the activity must still be alive.
        // Example: isShowAlpha false and one dialog counted leaves the alpha unchanged.
        if ((isClearAlpha && isShowAlpha || dialogFragmentNum <= 0) && !mContext.isFinishing && !mContext.isDestroyed) {
            val attribute = mContext.window.attributes
            attribute.alpha = 1f
            mContext.window.attributes = attribute
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        isPauseBase = false
        LogUtil.show("生命周期-onResume", this)
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // When isDestroyActOnPause allows it and the activity is finishing, cleanup starts here,
        // before the activity window is torn down.
        isPauseBase = true
        LogUtil.show("生命周期-onPause activity?.isFinishing:${activity?.isFinishing}", this)
        if (isDestroyActOnPause()) {
            destroyActOnPause()
        }
    }

    fun destroyActOnPause() {
        if (activity != null && activity!!.isFinishing) {
            destroyAct()
        }
    }

    /**
     * activity销毁时要执行的方法
     *
     */
    private fun destroyAct() {
        // The flag is set before any cleanup step, so a second path into destroyAct, from onPause
        // and then onDestroy, is skipped.
        if (activity == null) return
        isInvokeDestroyAct = true
        mSubscription?.unsubscribe()
        mOnDismissListener?.onDestroy()
        executorObjInstanceSvga?.destroy()
        // Both the activity-level and the dialog-level keyboard are hidden, since either window
        // may hold the input focus.
        AppUtil.hideInput(mContext)
        val focusView = dialog?.window?.currentFocus
        if (focusView is EditText) AppUtil.hideSoft(focusView)
        // With no saved mode, the activity's current mode is left in place.
        if (softInputMode != null) mContext.window?.setSoftInputMode(softInputMode ?: 0)
        // Unregistering here pairs with the register in onCreate; the subclass hook onDestroyAct
        // runs last.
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
        // This covers a dialog destroyed without its activity finishing, where onPause never ran
        // destroyAct.
        if (!isInvokeDestroyAct) {
            destroyAct()
        }

        if (activity == null) return

        // The count and restore rule match dismiss, so a dialog removed without dismiss() also
        // un-dims the activity.
        val fragments = mContext.supportFragmentManager.fragments
        var dialogFragmentNum: Int = 0
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                LogUtil.show("DialogFragment.isShowing:" + fragment.javaClass.name, "dialogFragmentNum")
                dialogFragmentNum++
            }
        }
        LogUtil.show("DialogFragment.isShowing: dialogFragmentNum  " + dialogFragmentNum, "dialogFragmentNum")
        if ((isClearAlpha && isShowAlpha || dialogFragmentNum <= 0) && !mContext.isFinishing && !mContext.isDestroyed) {
            val attribute = mContext.window.attributes
            attribute.alpha = 1f
            mContext.window.attributes = attribute
        }
        // Passing null drops every pending message, including DIS_MSG, so none is delivered after
        // destruction.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }


    /**
     * 设置加载进度的margin
     */
    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        // Has no effect until showDialogLoading(true) has created the loading popup.
        mLayoutDialogLoading?.setLayoutDialogMargin(left, top, right, bottom)
    }

    /**
     * 是否显示加载
     */
    open fun showDialogLoading(isShowDialogLoading: Boolean, isOutsideTouchable: Boolean = true,
                               isShowProgress: Boolean=false,progress: Int=0,tipText:String="") {

        if (isShowDialogLoading) {//显示
            // The popup is created once and reused, and it is anchored on mView.
            if (mLayoutDialogLoading == null) mLayoutDialogLoading = LayoutDialogLoading(mContext)
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading(mContext, isOutsideTouchable, isShowProgress, progress, tipText, mView)
        } else {//隐藏
            isShowedDialogLoading = false
            // Hiding before any show is a no-op because the popup is still null.
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    /**
     * pop弹窗
     */
    fun popWindow(): PopupWindow? {
        // Stays null until the loading popup has been shown once.
        return mLayoutDialogLoading?.popWindow()
    }

    private var isShowedDialogLoading = false
    /**
     * Assigned by subclasses; destroyAct destroys it when it is set.
     */
    var executorObjInstanceSvga: ExecutorObjInstance? = null

    /**
     * 只想RecyclerView的时候，当数据把底部填充起来的后，进行重新获取数据
     */
    open fun clickBottomRefresh() {}

    /**
     * 监听返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {
    }

    /**
     * 返回是否能销毁dialog
     */
    open fun isDestroyActOnPause(): Boolean = true

    /**
     * 当actvity执行销毁的时候
     */
    open fun onDestroyAct() {}

    /**
     * 获取EmptyLayout布局内容区域
     */
    abstract fun getEmptyLayout(): View?

    /**
     * 初始化控件
     */
    abstract fun initView(mView: View)

    /**
     * 获取布局资源
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取view相关的人，0是主播，1是消费者，默认是消费者
     *  0 是主播，1是消费者，默认是消费者
     */
    open fun getRelativeWho():Int=1

    /**
     * 显示隐藏键盘
     */
    open fun showKeyBoard(isShow: Boolean, height: Int) {}

    /**
     * 点击事件中的重试
     */
    open fun retry() {}

    /**
     * 请求数据
     * @param isFirst true第一次获取或者下拉刷新获取数据
     *                false 上拉加载数据
     */
    @Suppress("UNUSED_PARAMETER")
    open fun requestSearchData(isFirst: Boolean) {}

    /**
     * 自定义BaseHandler继承Handler, 使用静态内部类+弱引用方式
     */
    private class BaseHandler(activity: BaseActivity, instance: BaseDialogFragment) : Handler(Looper.getMainLooper()) {
        /**
         * Weak references keep a queued message from holding the activity or fragment in memory.
         */
        private val weakReferenceActivity: WeakReference<BaseActivity>
        private val weakReferenceFragment: WeakReference<BaseDialogFragment>

        init {
            weakReferenceActivity = WeakReference<BaseActivity>(activity)
            weakReferenceFragment = WeakReference<BaseDialogFragment>(instance)
        }

        /**
         * A message that arrives after either object was collected is dropped; only DIS_MSG
         * triggers an action.
         */
        override fun handleMessage(msg: Message) {
            val activity = weakReferenceActivity.get()
            val instance = weakReferenceFragment.get()
            if (activity != null && instance != null) {
                when (msg.what) {
                    DIS_MSG -> instance.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * 点击弹窗事件
     */
    interface OnDismissListener {
        /**
         * Every method has an empty default, so an implementer overrides only the callbacks its
         * dialog uses; destroyAct calls onDestroy.
         */
        fun onDestroy() {}

        /**
         * 关闭事件，isFromClick：是否由点击关闭
         */
        fun onDismiss(isFromClick: Boolean) {}

        /**
         * 关闭事件
         */
        fun dialogDismiss(any: Any?) {}

        /**
         * 取消事件
         */
        fun onDismissClick() {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick() {}


        /**
         * 确定点击事件
         */
        fun onConfirmClick(type: Int) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(type: Int, content: String) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(entryType: Int, content: String, contentYouhui: String) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(content: String) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(time: Long) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, ateUserInfo: PersonInfoBean?) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(type: Int, list: ArrayList<GiftListInfoBean.GiftListBean>) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(content: String, contentNumber: String) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(list: ArrayList<PersonInfoBean>) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(type: Int, objectId: Int, userId: Int) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(type: Int, objectData: Any) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(content: String, id: Int) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(info: BaseDataBean) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(info: BaseDataBean, content: String) {}

        /**
         * 确定点击事件
         */
        fun onConfirmClick(type: Int, info: BaseDataBean) {}
    }
}
