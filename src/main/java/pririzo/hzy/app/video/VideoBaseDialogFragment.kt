/*
 * Base class for frameless dialog fragments that show a subclass layout inside a plain
 * FrameLayout, with an EmptyLayout for loading, empty and error states. onCreate registers with
 * EventBus, sets the style and builds a handler; onCreateView saves the activity's soft-input mode
 * and returns the empty container; the subclass then calls initRootLayout to inflate getLayoutId
 * and run initView. Cleanup happens in destroyAct, which runs once, either from onPause when the
 * activity is finishing or from onDestroy. It restores the saved input mode and the activity alpha
 * that the sizing methods dimmed to 0.8, unregisters from EventBus and notifies
 * mOnDismissListener.
 */
package pririzo.hzy.app.video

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

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseEvent
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 * Describe:弹窗Fragment的父类
 */
abstract class VideoBaseDialogFragment : DialogFragment(), BaseView {
    /**
     * Stays null until initRootLayout runs, so the show and visibility helpers below do nothing or
     * return false before then.
     */
    private var mEmptyLayout: EmptyLayout? = null
    /**
     * Built in onCreate; its pending messages are cleared in destroyAct.
     */
    private var mHandler: BaseHandler? = null
    /**
     * destroyAct calls only its onDestroy; subclasses may call the other callbacks.
     */
    var mOnDismissListener: OnDismissListener? = null
    /*界面*/
    @get:JvmName("mViewProp") @set:JvmName("mViewProp") lateinit var mView: FrameLayout
    fun getMView(): FrameLayout = mView
    /**
     * activity!! is evaluated on first read, in onCreate, so that read must happen while attached.
     * Afterwards the same activity is returned even after detach.
     */
    val mContext: FragmentActivity by lazy { activity!! }

    /*变量 属性 状态*/
    private var keywordSearch = ""
    /**
     * Set only after initView returns, guarding initRootLayout against adding the layout twice.
     */
    @get:JvmName("isInitRootProp") var isInitRoot = false  //是否初始化过根view
    @get:JvmName("isInitViewProp") var isInitView = false  //是否初始化过data,因为异步的原因,此值在onCreateView赋值
    fun isInitRoot() = isInitRoot
    fun isInitView() = isInitView
    /**
     * Shared by the onPause and onDestroy paths so destroyAct runs only once.
     */
    private var isInvokeDestroyAct = false

    // 分页参数
    var pageNum = 1  //默认1
    var isLastPage = true

    // 共用参数
    private var softInputMode: Int? = 0
    private var isFirstResume = true
    /**
     * When true, destroyAct resets the activity window alpha to 1.0, undoing the 0.8 set by
     * setDefaultHeight or setDialogHeight.
     */
    @set:JvmName("isClearAlphaProp") var isClearAlpha: Boolean = true
    fun setClearAlpha(clearAlpha: Boolean) {
        isClearAlpha = clearAlpha
    }

    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:" + isVisibleToUser, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    /*生命周期*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        EventBusUtil.register(this)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle)
        mHandler = BaseHandler(mContext, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 初始化界面布局
        LogUtil.show("生命周期-onCreateView", this)
        // Saved before the overwrite below so destroyAct can restore it.
        softInputMode = mContext.window?.attributes?.softInputMode
        // The activity behind stops resizing for the keyboard while the dialog window resizes for
        // it instead.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Only an empty container; content is added later by initRootLayout, which must run after
        // this.
        mView = FrameLayout(mContext)
        isInitView = true
        return mView
    }

    /**
     * True only when this fragment's hint is true and, if it has a parent, the parent's hint is
     * true as well.
     */
    open fun isUserVisible(): Boolean =
        if (parentFragment != null) {
            parentFragment!!.userVisibleHint && userVisibleHint
        } else userVisibleHint

    /*set/gei方法或set+get方法*/
    open fun setKeyWord(keyword: String?) {
        // A null keyword is stored as "".
        keywordSearch = keyword ?: ""
    }

    open val keyWord: String
        get() = keywordSearch

    /**
     * Passed as the third argument when the EmptyLayout is built.
     */
    open fun getRelativeWho(): Int {
        return 1
    }

    /*public 方法*/
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot", this)
        if (isInitRoot) {
            return
        }
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // the FrameLayout's default params, which fill the container.
        val mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(mRootView)
        // The EmptyLayout wraps the view from getEmptyLayout, and its retry button calls retry().
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho()).apply {
            setmRetryListener { retry() }
        }
        initView(mView)
        isInitRoot = true
    }

    /**
     * 描述：设置弹出View底部显示，宽度占满全屏，高度为屏幕高度
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true) {
        // Does nothing to the dialog if dialog is null, yet the activity is still dimmed, so call
        // it after the dialog exists.
        dialog?.window?.setWindowAnimations(R.style.AnimToUp)  //设置窗口弹出动画
        val wl = dialog?.window?.attributes
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT  //全屏
        // The height is the display height from AppUtil, not MATCH_PARENT.
        wl?.height = AppUtil.getDisplayH()  //设置dialog高度为屏幕的高度
        wl?.gravity = Gravity.BOTTOM  //设置重力
        dialog?.window?.attributes = wl
        if (isShowAlpha) {
            val params = mContext.window?.attributes
            // This dimming stays until destroyAct resets it, and that reset happens only if
            // isClearAlpha is set.
            params?.alpha = 0.8f
            mContext.window?.attributes = params
        }
    }

    /**
     * 描述：默认动画底部显示，且动画是从底往上
     */
    fun setDialogHeight(height: Int, gravity: Int = Gravity.BOTTOM, width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                        styleAnim: Int = R.style.AnimToUp, x: Int = 0, y: Int = 0,isShowAlpha:Boolean = true) {
        // For example, setDialogHeight(600) gives a full-width, 600 px tall window at the bottom
        // with AnimToUp, offset 0,0, and dims the activity.
        dialog?.window?.setWindowAnimations(styleAnim)  //设置窗口弹出动画
        val wl = dialog?.window?.attributes
        wl?.width = width
        wl?.height = height
        wl?.gravity = gravity  //设置重力
        wl?.x = x
        wl?.y = y
        dialog?.window?.attributes = wl
        if (isShowAlpha) {
            val params = mContext.window?.attributes
            params?.alpha = 0.8f
            mContext.window?.attributes = params
        }
    }

    /**
     * Default true lets onPause clean up early when the activity is finishing.
     */
    open fun isDestroyActOnPause(): Boolean {
        return true
    }

    /**
     * 描述：页面销毁时触发此方法
     */
    open fun onDestroyAct() {}

    override fun dismiss() {
        // Hides the keyboard only when the focused view is an EditText.
        if (dialog?.window?.currentFocus != null && dialog!!.window!!.currentFocus is EditText) {
            AppUtil.hideSoft(dialog!!.window!!.currentFocus as EditText)
        }
        // Dismissing with state loss avoids the exception a dismiss after onSaveInstanceState
        // would raise.
        super.dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe flags, the ones the base
            // show() would set, by reflection. If a field cannot be found, the error is printed
            // and showing continues.
            val dragField = DialogFragment::class.java.getDeclaredField("mDismissed")
            dragField.isAccessible = true
            dragField.set(this, false)
            val backField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            backField.isAccessible = true
            backField.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Committing with state loss lets show be called after the host has saved its state.
        ft.commitAllowingStateLoss()
    }

    // 初始化基本数据和view，如：text，list的数据
    abstract fun initView(view: View)

    open fun showKeyBoard(showKeyBoard: Boolean, keyBoardHeight: Int) {

    }

    /*get方法*/
    // 返回主布局id
    @LayoutRes
    abstract fun getLayoutId(): Int

    // 空布局所在的View
    abstract fun getEmptyLayout(): View

    // 重新加载数据
    open fun retry() {

    }

    open fun clickBottomRefresh() {

    }

    /*重载方法*/
    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause activity?.isFinishing:" + activity?.isFinishing, this)
        // destroyActOnPause still checks that the activity is finishing.
        if (isDestroyActOnPause())
            destroyActOnPause()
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
        // Skipped when the onPause path has already cleaned up.
        if (!isInvokeDestroyAct)
            destroyAct()
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }

    /*其他UI方法*/
    override fun emptyLoadingIsVisible(): Boolean {
        // False when initRootLayout has not yet created the EmptyLayout.
        return mEmptyLayout?.isShowLoading() ?: false
    }

    private fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent() ?: false
    }

    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    override fun showEmptyContentView() {
        // Switches to content only from the loading state, so an empty or error view already on
        // screen is left alone.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    // 显示无数据视图
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), @DrawableRes noDataResource: Int = R.drawable.ic_no_data) {
        // Without arguments it shows no_data_text with ic_no_data.
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    override fun showEmptyFailView(errorText: String?, @DrawableRes failResource: Int) {
        // Also acts only while loading is shown; a null errorText falls back to weizhi_cuowu_text.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showError(failResource, errorText ?: getString(R.string.weizhi_cuowu_text))
        }
    }

    fun destroyActOnPause() {
        // Backgrounding without finishing does not tear the dialog down.
        if (activity != null && activity!!.isFinishing)
            destroyAct()
    }

    /**
     * Sets isInvokeDestroyAct first, then hides the keyboard and restores the activity's input
     * mode. It then notifies the listener, unregisters from EventBus, resets alpha, clears the
     * handler and finally calls onDestroyAct.
     */
    private fun destroyAct() {
        // 执行了就不用再执行了
        isInvokeDestroyAct = true
        // 隐藏软键盘
        AppUtil.hideInput(mContext)
        if (dialog != null && dialog!!.window != null) {
            val view = dialog?.window?.currentFocus
            if (view != null && view is EditText) {
                AppUtil.hideSoft(view)
            }
        }
        // 设置输入法模式为系统原有的
        if (softInputMode == null || softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            // A null saved mode is replaced with SOFT_INPUT_STATE_UNCHANGED. A saved mode equal to
            // that constant skips this, so the activity keeps SOFT_INPUT_ADJUST_NOTHING from
            // onCreateView.
            mContext.window?.setSoftInputMode(softInputMode ?: WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
        mOnDismissListener?.onDestroy()
        EventBusUtil.unRegister(this)
        // Alpha is touched only while the activity is neither finishing nor destroyed.
        if (isClearAlpha && !mContext.isFinishing && !mContext.isDestroyed) {
            val p = mContext.window.attributes
            p.alpha = 1.0f
            mContext.window.attributes = p
        }
        // A null token removes every pending message and callback, so no queued DIS_MSG fires
        // after cleanup.
        mHandler?.removeCallbacksAndMessages(null)
        // 如果有，执行页面销毁的方法
        onDestroyAct()
    }

    /**
     * 描述：接收EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    /**
     * 描述：刷新数据
     */
    open fun requestSearchData(isCallBySearch: Boolean) {

    }

    /**
     * 描述：回调类
     */
    interface OnDismissListener {
        /**
         * Every member has an empty default body, so implementers override only the callbacks they
         * need.
         */
        fun onDismissClick() {}

        // 无参数回调
        fun onConfirmClick() {}

        // 新单个内容回调  (内容1)
        fun onConfirmClick(content: String) {}

        // 新返回两个参数的  (内容1,内容2)
        fun onConfirmClick(content: String, contentNumber: String) {}

        // 返回具体的对象和内容
        fun onConfirmClick(info: BaseDataBean, content: String) {}

        //新返回时间选择
        fun onConfirmClick(time: Long) {}

        // 返回内容和ID
        fun onConfirmClick(content: String, id: Int) {}

        // 返回类型和内容
        fun onConfirmClick(type: Int, content: String) {}

        //接口返回具体的对象
        fun onConfirmClick(type: Int, info: BaseDataBean) {}

        //接口返回类型
        fun onConfirmClick(type: Int) {}

        //接口返回具体的对象,根据类型转对象
        fun onConfirmClick(type: Int, objectData: Any) {}

        //接口返回具体的对象
        fun onConfirmClick(info: BaseDataBean) {}

        //接口返回第一个具体的对象，和第二个对象和内容
        fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {}

        //接口返回多个对象
        fun onConfirmClick(list: ArrayList<KindInfoBean>) {}

        // 返回入口类型和两个内容
        fun onConfirmClick(entryType: Int, content: String, contentYouhui: String) {}

        //提交商品规格
        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {}

        /**
         * @param objectId 对象ID(必填)
         * @param replyId 评论ID(必填)
         * @param content 内容(必填)
         * @param ateId 回复用户的id(未选填)
         * @param objectType 对象类型(必填)
         */
        fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {}

        /**
         * @param type 类型
         * @param objectId 对象ID
         * @param userId 用户ID
         */
        fun onConfirmClick(type: Int, objectId: Int, userId: Int) {}
        //关闭页面或处理时需要的具体操作
        fun onDestroy() {}
    }

    // 持有弱引用的Handler，收到DIS_MSG时关闭弹窗
    private class BaseHandler(activity: FragmentActivity, videoBaseDialogFragment: VideoBaseDialogFragment) : Handler(Looper.getMainLooper()) {
        /**
         * Weak references keep queued messages from holding the activity or fragment in memory.
         */
        private val weakReferenceActivity = WeakReference(activity)
        private val weakReferenceFragment = WeakReference(videoBaseDialogFragment)
        override fun handleMessage(msg: Message) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            // The message is dropped if either object has already been collected.
            if (activity != null && fragment != null) {
                //关闭dialog
                if (msg.what == DIS_MSG) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        /**
         * The message code that makes BaseHandler dismiss the dialog.
         */
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }
}
