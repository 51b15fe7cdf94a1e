/*
 * A dialog fragment that takes one piece of text from the user and hands it back on confirm.
 * newInstance packs every option into the arguments Bundle, onCreate copies them into fields, and
 * initView uses those fields to pick input filters, title, prefill and listeners. The confirm
 * button, or the IME Done action when line breaks are not allowed, checks for required content,
 * sensitive words and the digit-run rule. It then hides the soft input, passes the text to
 * mOnDismissListener.onConfirmClick and dismisses. onResume opens the keyboard after 100 ms and
 * starts a 100 ms relayout timer; onPause stops the timer and sets isPause so the next keyboard
 * callback is ignored.
 */
package pririzo.hzy.app.common

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import kotlin.math.min
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

/**
 * 描述： 仅仅为通用的 编辑内容（提交内容 ）的弹窗
 */
class InputContentDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**键盘收起时是否直接关闭弹窗（即使已有输入内容）*/
    private var isDismissByHideKeyboard = false
    /**
     * Read only when isInputNumber is true; it chooses between the two setFloatPriceEdit calls,
     * which differ only by the trailing true argument.
     */
    private var isInputFloat = false
    private var isInputNumber = false
    /**
     * When true, an empty text blocks confirmation and shows contentHint as the toast message.
     */
    private var isMustContent = false
    /**
     * Set in onPause and cleared by the next showKeyBoard call, so the keyboard closing because
     * the page left the foreground does not dismiss the dialog.
     */
    private var isPause = false
    /**
     * Checked only when isInputNumber is false, because number mode wins in initView.
     */
    private var isPwd = false
    private var keyBoardUtil: KeyBoardUtil? = null
    private var timerUtilTime: TimerUtil? = null
    /**
     * Controls three exits together: touching outside the dialog, touching view_temp_comment, and
     * the back key, which is consumed when this is false.
     */
    private var isCancel = true
    private var contentHint = ""
    /**
     * This default applies only when the fragment has no arguments; onCreate otherwise overwrites
     * it, and newInstance defaults it to 500.
     */
    private var maxLength = 60
    /**
     * Initial text put into the editor; it is not the result, which is read from the editor on
     * confirm.
     */
    private var contentComment = ""
    /**返回类型*/
    private var eventType = ""
    /**title*/
    private var titleStr = ""
    /**
     * The range bounds use -1.0 as their default and reach the editor only through
     * setFloatPriceEdit in number mode.
     */
    private var isMin = -1.0
    private var isMax = -1.0
    /**允许输入回车*/
    private var isAllowEnter = true
    /** 允许连续4位及以上数字*/
    private var isAllowLianxuNum = true
    /**
     * Every option travels in the arguments Bundle, so the keys written here must match the keys
     * read in onCreate.
     */
    companion object {
        /**
         * @param isAllowEnter  允许输入回车
         * @param isAllowLianxuNum 允许连续4位及以上数字*/
        fun newInstance(
            eventType: String,
            contentHint: String,
            content: String,
            maxLength: Int = 500,
            isInputNumber: Boolean = false,
            isInputFloat: Boolean = false,
            isPwd: Boolean = false,
            isCancel: Boolean = true,
            isMin: Double = -1.0,
            isMax: Double = -1.0,
            titleStr: String = "",
            isMustContent: Boolean = false,
            isAllowEnter: Boolean = true,
            isAllowLianxuNum: Boolean = true
        ): InputContentDialogFragment {
            val dialog = InputContentDialogFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putString("contentHint", contentHint)
            bundle.putString("titleStr", titleStr)
            bundle.putString("content", content)
            bundle.putInt("maxLength", maxLength)
            bundle.putDouble("isMin", isMin)
            bundle.putDouble("isMax", isMax)
            bundle.putBoolean("isPwd", isPwd)
            bundle.putBoolean("isAllowEnter", isAllowEnter)
            bundle.putBoolean("isAllowLianxuNum", isAllowLianxuNum)
            bundle.putBoolean("isInputNumber", isInputNumber)
            bundle.putBoolean("isInputFloat", isInputFloat)
            bundle.putBoolean("isMustContent", isMustContent)
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Bundle getters return false, 0 or 0.0 for missing keys, so a Bundle not built by newInstance
     * would turn isAllowEnter and isAllowLianxuNum off and set maxLength to 0. Without any
     * arguments, the field defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
            isInputNumber = arguments.getBoolean("isInputNumber")
            isInputFloat = arguments.getBoolean("isInputFloat")
            isMustContent = arguments.getBoolean("isMustContent")
            isPwd = arguments.getBoolean("isPwd")
            isAllowEnter = arguments.getBoolean("isAllowEnter")
            isAllowLianxuNum = arguments.getBoolean("isAllowLianxuNum")
            eventType = arguments.getString("eventType") ?: ""
            titleStr = arguments.getString("titleStr") ?: ""
            contentComment = arguments.getString("content") ?: ""
            contentHint = arguments.getString("contentHint") ?: ""
            maxLength = arguments.getInt("maxLength")
            isMax = arguments.getDouble("isMax")
            isMin = arguments.getDouble("isMin")
        }
    }

    /**
     * Builds the root layout lazily the first time the fragment becomes visible after its view
     * exists. The isInitRoot guard keeps this path and onCreateView from initializing twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * The checks run in a fixed order: a pending pause swallows one callback, and non-empty text
     * keeps the dialog open. Only then does a hidden keyboard dismiss it. For example, with "abc"
     * typed the dialog stays open; with empty text it closes. A callback with isShow true never
     * dismisses.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        if (isPause) {//页面退到后台
            isPause = false
            return
        }
        if (!isDismissByHideKeyboard) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).text?.also {
                if (it.isNotEmpty()) {
                    return
                }
            }
        }
        if (!isShow) {
            dismiss()
        }
    }

    /**
     * Closes the dialog when a MsgEditText.BackPressedEvent is delivered on the main thread, but
     * ignores it until the root layout is initialized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MsgEditText.BackPressedEvent) {
        if (!isInitRoot()) {
            return
        }
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Stops the relayout timer and detaches the keyboard listener, so neither keeps acting on this
     * fragment's views after the base class tears it down.
     */
    override fun onDestroyAct() {
        cancelTimeUtil()
        keyBoardUtil?.removeListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_input_content
    }

    /**
     * The timer is created here but started only in onResume. The keyboard listener is attached to
     * root_layout before any other setup.
     */
    override fun initView(mView: View) {
        initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.root_layout))
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so the back key closes the dialog only when isCancel
        // is true.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // The listener returns false so the touch is not consumed; a press on this area dismisses
        // only when isCancel allows it.
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        // Falls back to the hint as the title when no titleStr was given.
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (titleStr.isEmpty()) contentHint else titleStr
        mView.findViewById<MsgEditText>(R.id.comment_edit).hint = contentHint
        // Filter choice has a fixed priority: number mode, then password, then plain text. Number
        // mode caps the length at min(maxLength, 11): 500 becomes 11, while 8 stays 8.
        if (isInputNumber) {
            if (isInputFloat) {
                AppUtil.setFloatPriceEdit(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit), isMin, isMax, 3, min(maxLength, 11))
            } else {
                AppUtil.setFloatPriceEdit(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit), isMin, isMax, 3, min(maxLength, 11), true)
            }
        } else if (isPwd) {
            // The password filter uses a fixed length of 50 and ignores maxLength.
            mView.findViewById<MsgEditText>(R.id.comment_edit).filters = arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(50))
        } else {
            if (isAllowEnter) {
                AppUtil.setInputFilterEmoji(mView.findViewById<MsgEditText>(R.id.comment_edit), maxLength)
            } else {
                AppUtil.setInputFilterEnterEmoji(mView.findViewById<MsgEditText>(R.id.comment_edit), maxLength)
            }

        }
        // Prefills the editor and puts the cursor after the last character.
        if (contentComment.isNotEmpty()) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).setText(contentComment)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(contentComment.length)
        }
        mView.findViewById<MsgEditText>(R.id.comment_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Acts only when digit runs are forbidden. It strips every ForegroundColorSpan before
            // calling setMatchContentLimitNum with the orange colour, so highlights from earlier
            // text do not linger on edited text.
            override fun afterTextChanged(s: Editable?) {
                if (!isAllowLianxuNum) {
                    LogUtil.show("afterTextChanged\u6b63\u5219\u5339\u914d  comment_edit.text\uff1a${mView.findViewById<MsgEditText>(R.id.comment_edit).text}")
                    if (s != null) {
                        val editable = mView.findViewById<MsgEditText>(R.id.comment_edit).text//获取输入框的文本内容
                        if (editable != null && editable.isNotEmpty()) {//若非空或不为null
                            val what =
                                editable.getSpans(0, editable.length, ForegroundColorSpan::class.java)//通过getSpans获取文本已设置的span
                            if (what != null && what.isNotEmpty()) {//若有设置
                                for (span in what) {
                                    editable.removeSpan(span)//则移除所有span
                                }
                            }
                            AppUtil.setMatchContentLimitNum(
                                mContext,
                                mView.findViewById<MsgEditText>(R.id.comment_edit).text,
                                s,
                                R.color.orange_f6b00
                            )
                        }
                    }
                }
            }
        })
        // The fast-click guard drops repeated taps.
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // Without line breaks the editor becomes single-line text with a Done action. That action
        // repeats the confirm button's checks.
        if (!isAllowEnter) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).inputType = InputType.TYPE_CLASS_TEXT
            mView.findViewById<MsgEditText>(R.id.comment_edit).imeOptions = EditorInfo.IME_ACTION_DONE//设置意图操作 为标识 完成
            // Returns true to keep the editor's state when a check fails. On success it dismisses
            // and then returns false.
            mView.findViewById<MsgEditText>(R.id.comment_edit).setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val text = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                    if (isMustContent && TextUtils.isEmpty(text)) {
                        mContext.showToast(contentHint)
                        return@setOnEditorActionListener true
                    }
                    if (MinganciUtil.isContainMinganci(mContext, text)) {
                        mContext.showToast("\u542b\u8fdd\u7981\u5185\u5bb9\u8bf7\u91cd\u65b0\u8f93\u5165")
                        return@setOnEditorActionListener true
                    }
                    if (!isAllowLianxuNum && AppUtil.setMatchContentLimitNum(mContext,
                            mView.findViewById<MsgEditText>(R.id.comment_edit).text,
                            mView.findViewById<MsgEditText>(R.id.comment_edit).editableText, R.color.orange_f6b00)) {
                        mContext.showToast("\u4e0d\u5141\u8bb8\u8fde\u7eed\u51fa\u73b04\u4f4d\u53ca\u4ee5\u4e0a\u6570\u5b57\uff0c\u8bf7\u4fee\u6539")
                        return@setOnEditorActionListener true
                    }
                    AppUtil.hideInput(mContext)
                    mOnDismissListener?.onConfirmClick(text)
                    dismiss()
                }
                return@setOnEditorActionListener false
            }
        }
        // The checks run in order: fast click, required content, sensitive words, then the
        // digit-run rule. A true result from setMatchContentLimitNum blocks submission with a
        // toast. Only text that passes all of them reaches onConfirmClick.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val text = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
            if (isMustContent && TextUtils.isEmpty(text)) {
                mContext.showToast(contentHint)
                return@setOnClickListener
            }
            if (MinganciUtil.isContainMinganci(mContext, text)) {
                mContext.showToast("\u542b\u8fdd\u7981\u5185\u5bb9\u8bf7\u91cd\u65b0\u8f93\u5165")
                return@setOnClickListener
            }
            if (!isAllowLianxuNum && AppUtil.setMatchContentLimitNum(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit).text,
                    mView.findViewById<MsgEditText>(R.id.comment_edit).editableText, R.color.orange_f6b00)) {
                mContext.showToast("\u4e0d\u5141\u8bb8\u8fde\u7eed\u51fa\u73b04\u4f4d\u53ca\u4ee5\u4e0a\u6570\u5b57\uff0c\u8bf7\u4fee\u6539")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mOnDismissListener?.onConfirmClick(text)
            dismiss()
        }
    }

    private fun initData() {

    }

    private class MyTextWatcher(fragment: InputContentDialogFragment) : TextWatcher {
        private val weakReference: WeakReference<InputContentDialogFragment>
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            weakReference.get()?.also {
                val inputContentEvent = InputContentEvent()
                inputContentEvent.eventType = it.eventType
                inputContentEvent.content = it.mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                EventBusUtil.post(inputContentEvent)
            }
        }

        init {
            weakReference = WeakReference(fragment)
        }
    }

    class InputContentEvent {
        var eventType = ""
        var content = ""
    }

    override fun onStart() {
        super.onStart()
        // The dialog height is a third of the display height; a 2400 px display gives 800 px.
        val height: Int = AppUtil.getDisplayH() / 3
        setDialogHeight(height)
    }

    /**
     * Does nothing before the root layout is built. Otherwise it stops the timer and marks the
     * pause before handing off to destroyActOnPause.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true
        destroyActOnPause()
    }

    /**
     * The keyboard is opened 100 ms after resume through a post on comment_layout_real, and the
     * relayout timer starts at the same moment.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onResume====", "location")
        //延迟弹出键盘并开始定时刷新布局
        mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({
            EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))
            startTimeUtil()
        }, 100)
    }

    /**
     * The first timer tick comes 100 ms after start and later ticks every 100 ms.
     */
    private val requestTimeDelayDuration: Long = 100 //ms
    private val requestTimePeriodDuration: Long = 100 //ms
    /**
     * Each tick asks root_layout to lay out again while the root exists, so the dialog follows
     * keyboard height changes.
     */
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                //倒计时循环
                if (isInitRoot()) {
                    LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")
                    mView.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
                }
            }
        })
    }

    /**
     * Cancels before starting, so every start after a resume begins from a stopped timer.
     */
    private fun startTimeUtil() {
        cancelTimeUtil()
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    override fun retry() {
        super.retry()
    }

    /*监听键盘*/
    private fun addOnSoftKeyBoardVisibleListener(view: View) {
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }
}
