/*
 * Provides an abstract bottom-sheet dialog fragment that wraps a subclass layout in a FrameLayout,
 * shows a loading, empty or error overlay, sizes and dims the window, and cleans up once. onCreate
 * registers with EventBus, applies the frameless style and creates a weakly referencing handler.
 * onCreateView saves the host window's soft-input mode, sets ADJUST_NOTHING and returns an empty
 * container. Subclasses then call initRootLayout to inflate getLayoutId and run initView. Cleanup
 * in destroyAct runs from onPause when the activity is finishing, or otherwise from onDestroy, and
 * a flag stops it from running twice.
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

import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseSheetDialogFragment : BottomSheetDialogFragment(), BaseView {

    /**
     * Root container built in onCreateView; being lateinit, touching it earlier (including via
     * initRootLayout) throws.
     */
    lateinit var mView: FrameLayout

    /**
     * Throws if the fragment is detached or its activity is not a BaseActivity; first read in
     * onCreate when the handler is built.
     */
    val mContext by lazy { activity!! as BaseActivity }

    /**
     * Created in onCreate; its pending messages are cleared in destroyAct.
     */
    private var mHandler: BaseHandler? = null

    // 关键字
    private var keywordSearch = ""

    // 页码
    var pageNum = 1

    // 是否最后一页
    var isLastPage = true

    /**
     * Host window's soft-input mode captured in onCreateView and written back by destroyAct.
     */
    private var softInputMode: Int? = 0

    /**
     * Set to false at the end of the first onResume.
     */
    private var isFirstResume = true

    /**
     * True once onCreateView has created mView; never reset here.
     */
    var isInitView = false

    /**
     * Guards initRootLayout so repeated calls don't inflate and add the layout again.
     */
    var isInitRoot = false

    /**
     * Set at the start of destroyAct so onDestroy skips cleanup already done from onPause.
     */
    private var isInvokeDestroyAct = false

    /**
     * When nested, visible only if both hints are true: a parent hint of false with a hint of true
     * here returns false.
     */
    open fun isUserVisible(): Boolean {
        parentFragment?.let {
            return it.userVisibleHint && userVisibleHint
        }
        return userVisibleHint
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:${isVisibleToUser}", this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }


    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        EventBusUtil.register(this)
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentStyle)
        // Holds the activity and this fragment weakly, so queued messages don't keep either alive.
        mHandler = BaseHandler(mContext, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView", this)
        // Read before overriding so destroyAct can restore it; it is null if the host window is
        // null.
        softInputMode = mContext.window?.attributes?.softInputMode
        // Set on both the host and the dialog window so the keyboard neither resizes nor pans
        // either one.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        mView = FrameLayout(mContext)
        isInitView = true
        return mView
    }


    /** 外部传递关键字 */
    open fun setKeyWord(keyword: String?) {
        // A null keyword becomes empty, so getKeyWord never returns null.
        keywordSearch = keyword ?: ""
    }

    /** 获取关键字 */
    open fun getKeyWord() = keywordSearch

    /**
     * Call after onCreateView, once. Inflating with a null parent drops the layout's root
     * LayoutParams. initView receives the outer FrameLayout, not the inflated child.
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:${isInitRoot}", this)
        if (isInitRoot) return
        val view = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(view)
        // Until this runs, mEmptyLayout is null and the show methods do nothing. The retry button
        // forwards to retry().
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout!!.setmRetryListener {
            retry()
        }
        initView(mView)
        isInitRoot = true
    }

    // 销毁时是否恢复窗体透明度
    var isClearAlpha = true

    /**
     * Full width, height AppUtil.displayH, bottom gravity and slide-up animation. It has no effect
     * while dialog is null, so call it once the dialog exists.
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true) {
        LogUtil.show("setDefaultHeight===========")
        dialog?.window?.setWindowAnimations(R.style.AnimToUp)
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = AppUtil.displayH
        // 设置显示位置，居底部
        params?.gravity = Gravity.BOTTOM
        // 将属性设置给窗体
        dialog?.window?.attributes = params

        // Dims the host activity window, not the dialog; destroyAct restores alpha 1 when
        // isClearAlpha is true.
        if (isShowAlpha) {
            val params1 = mContext.window?.attributes
            params1?.alpha = 0.8f
            mContext.window?.attributes = params1
        }
    }

    /**
     * Like setDefaultHeight, but the height is left untouched and x/y offset the window from the
     * chosen gravity.
     */
    fun setDialogHeight(
        gravity: Int = Gravity.BOTTOM,
        width: Int = WindowManager.LayoutParams.MATCH_PARENT,
        styleAnim: Int = R.style.AnimToUp,
        x: Int = 0,
        y: Int = 0,
        isShowAlpha: Boolean = true
    ) {
        LogUtil.show("setDialogHeight=========")
        dialog?.window?.setWindowAnimations(styleAnim)
        val params = dialog?.window?.attributes
        params?.width = width
        // 设置显示位置
        params?.gravity = gravity
        params?.x = x
        params?.y = y
        // 将属性设置给窗体
        dialog?.window?.attributes = params

        if (isShowAlpha) {
            val params1 = mContext.window?.attributes
            params1?.alpha = 0.8f
            mContext.window?.attributes = params1
        }
    }

    @CallSuper
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading() ?: false
    }

    private fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent() ?: false
    }

    @CallSuper
    override fun showEmptyContentView() {
        // Switches to content only from the loading state, so an empty or error screen already
        // shown stays up.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    // 空布局相关
    private var mEmptyLayout: EmptyLayout? = null

    fun emptyLayout() = mEmptyLayout

    @CallSuper
    open fun showEmptyNoDataView(
        noDataText: String = getString(R.string.no_data_text),
        noDataResource: Int = R.drawable.ic_no_data
    ) {
        // Unlike the content and error methods, this replaces whatever state is showing.
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        // Replaces loading only; a null error falls back to the unknown-error string.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }

    open fun retry() {

    }

    open fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe flags as the stock show does, then
     * commits with state loss allowed so showing after onSaveInstanceState doesn't throw. If
     * reflection fails, the stack trace is printed and the fragment is still added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Hides the keyboard from a focused EditText first, then dismisses with state loss allowed, so
     * it is safe after onSaveInstanceState.
     */
    override fun dismiss() {
        dialog?.let {
            val view = dialog!!.window?.currentFocus
            if (view is EditText) {
                AppUtil.hideSoft(view)
            }
        }
        super.dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause activity?.isFinishing:${activity?.isFinishing}", this)
        // With the default true, cleanup happens at pause when the activity is finishing, before
        // onDestroy.
        if (isDestroyActOnPause()) {
            destroyActOnPause()
        }
    }

    // 是否在pause时销毁
    open fun isDestroyActOnPause() = true

    fun destroyActOnPause() {
        // If the activity is not finishing, cleanup waits for onDestroy.
        if (activity != null && activity!!.isFinishing) {
            destroyAct()
        }
    }

    private fun destroyAct() {
        isInvokeDestroyAct = true
        // 隐藏输入法
        AppUtil.hideInput(mContext)
        if (dialog != null) {
            val view = dialog!!.window?.currentFocus
            if (view is EditText) {
                AppUtil.hideSoft(view)
            }
        }
        // A null saved mode is replaced by SOFT_INPUT_STATE_UNCHANGED (0). A saved value equal to
        // that constant is skipped, leaving ADJUST_NOTHING on the host. Any other saved value,
        // such as ADJUST_RESIZE, is written back.
        if (softInputMode == null || softInputMode!! != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
            mContext.window?.setSoftInputMode(softInputMode ?: WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
        }
        EventBusUtil.unRegister(this)
        // 恢复窗体透明度
        if (isClearAlpha && !mContext.isFinishing && !mContext.isDestroyed) {
            // Runs only when isClearAlpha is set and the activity is neither finishing nor
            // destroyed.
            val params = mContext.window.attributes
            params.alpha = 1f
            mContext.window.attributes = params
        }
        // 移除Handler
        mHandler?.removeCallbacksAndMessages(null)

        // Subclass hook, called last, after unregistering and clearing handler messages.
        onDestroyAct()
    }

    open fun onDestroyAct() {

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
        // Fallback for when onPause skipped cleanup, such as when isDestroyActOnPause returns
        // false or the activity was not finishing.
        if (!isInvokeDestroyAct) {
            destroyAct()
        }
    }


    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }


    // 通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    /**
     * 获取空布局
     */
    abstract fun getEmptyLayout(): View?

    open fun getRelativeWho(): Int {
        // Default value passed to EmptyLayout in initRootLayout.
        return 1
    }

    /**
     * 获取布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化布局
     */
    abstract fun initView(mView: View)

    /**
     * 请求搜索接口
     */
    open fun requestSearchData(isFirst: Boolean) {

    }

    /**
     * 点击刷新
     */
    open fun clickBottomRefresh() {}

    /**
     * 确认回调
     */
    interface OnDismissListener {

        // 确认
        fun onConfirmClick(type: Int) {}

        // 确认
        fun onConfirmClick(type: Int, info: BaseDataBean) {}

        // 确认
        fun onConfirmClick(info: BaseDataBean) {}

        // 选择规格
        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {}

        /**
         * Every overload has an empty default body, so implementers override only the signatures
         * they need.
         */
        fun onConfirmClick() {}

        fun onConfirmClick(content: String) {}

        fun onConfirmClick(content: String, id: Int) {}

        fun onConfirmClick(list: ArrayList<KindInfoBean>) {}

        /**
         * @param replyId     被回复用户id
         * @param ateId       被回复评论id
         */
        fun onConfirmClick(objectId: Int,
                           replyId: Int,
                           content: String,
                           ateId: String,
                           objectType: Int) {
        }

    }

    /**
     * Nothing in this class calls it; subclasses call whichever onConfirmClick overload suits
     * them.
     */
    var mOnDismissListener: OnDismissListener? = null

    companion object {
        /**
         * Only DIS_MSG is acted on by BaseHandler; CANCEL_MSG is ignored there.
         */
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }

    // 弱引用持有，避免内存泄漏
    private class BaseHandler(activity: BaseActivity, instance: BaseSheetDialogFragment) : Handler(Looper.getMainLooper()) {

        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(activity)

        private val weakReferenceFragment: WeakReference<BaseSheetDialogFragment> = WeakReference(instance)

        /**
         * Dismisses only when both referents are still alive and the code is DIS_MSG; other
         * messages are dropped.
         */
        override fun handleMessage(msg: Message) {
            val activity = this.weakReferenceActivity.get()
            val instance = this.weakReferenceFragment.get()
            if (activity != null && instance != null && msg.what == DIS_MSG) {
                instance.dismissAllowingStateLoss()
            }
        }
    }

}
