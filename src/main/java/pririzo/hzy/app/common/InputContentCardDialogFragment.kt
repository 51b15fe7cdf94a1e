/*
 * Shows a bottom-style input dialog that collects one line or block of text and returns it through
 * mOnDismissListener.onConfirmClick when the user taps confirm or presses Done. newInstance packs
 * every option into the arguments Bundle, onCreate copies them into fields, and initView uses
 * those fields to pick the input filters, hint, title and button handlers. The dialog closes when
 * the soft keyboard hides over an empty field, when MsgEditText posts a back-pressed event, or
 * through cancel and outside touches if isCancel allows. A TimerUtil forces a relayout of the root
 * every 100 ms while the dialog is resumed, and onPause stops it.
 */
package pririzo.hzy.app.common

import android.content.DialogInterface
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
import java.lang.ref.WeakReference
import kotlin.math.min
import kotlinx.android.synthetic.main.common_fragment_input_content_card.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class InputContentCardDialogFragment : BaseDialogFragment() {

    /**
     * When false, the back key, outside touches and the transparent overlay no longer dismiss the
     * dialog.
     */
    private var isCancel: Boolean = true
    private var isInputNumber: Boolean = false
    private var isInputFloat: Boolean = false
    private var isPwd: Boolean = false
    private var isMustContent: Boolean = false
    /**
     * Not set anywhere in this class, so showKeyBoard keeps the dialog open while the field holds
     * text.
     */
    private var isDismissByHideKeyboard: Boolean = false
    private var isAllowEnter: Boolean = true
    private var isAllowLianxuNum: Boolean = true

    private var contentHint: String = ""
    /**
     * Only a field default; onCreate replaces it with the Bundle value, which newInstance defaults
     * to 500.
     */
    private var maxLength: Int = 60
    private var contentComment: String = ""
    private var eventType: String = ""
    private var titleStr: String = ""
    /**
     * Lower and upper bounds handed unchanged to AppUtil.setFloatPriceEdit for numeric input; -1.0
     * is the default passed through when the caller gives none.
     */
    private var isMin: Double = -1.0
    private var isMax: Double = -1.0

    companion object {
        /**
         * Every option goes into the arguments Bundle under its parameter name, so the values
         * survive fragment recreation; onCreate reads them back with the same keys.
         */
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
            isAllowLianxuNum: Boolean = true,
        ): InputContentCardDialogFragment {
            val fragment = InputContentCardDialogFragment()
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
            fragment.arguments = bundle
            return fragment
        }
    }

    private var keyBoardUtil: KeyBoardUtil? = null


    /**
     * Payload posted on the EventBus by MyTextWatcher: the caller's eventType tag plus the current
     * text.
     */
    class InputContentEvent {
        var eventType: String = ""
        var content: String = ""
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }


    override fun getLayoutId() = R.layout.common_fragment_input_content_card

    /**
     * Overwrites the field defaults with the Bundle; with no arguments the defaults above stay in
     * force.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            this@InputContentCardDialogFragment.also {
                it.isCancel = getBoolean("isCancel")
                it.isInputNumber = getBoolean("isInputNumber")
                it.isInputFloat = getBoolean("isInputFloat")
                it.isMustContent = getBoolean("isMustContent")
                it.isPwd = getBoolean("isPwd")
                it.isAllowEnter = getBoolean("isAllowEnter")
                it.isAllowLianxuNum = getBoolean("isAllowLianxuNum")
                it.eventType = getString("eventType") ?: ""
                it.titleStr = getString("titleStr") ?: ""
                it.contentComment = getString("content") ?: ""
                it.contentHint = getString("contentHint") ?: ""
                it.maxLength = getInt("maxLength")
                it.isMax = getDouble("isMax")
                it.isMin = getDouble("isMin")
            }
        }
    }


    /**
     * Lazy setup for pager-style hosting: the root is built only once the fragment is visible and
     * not already initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    /**
     * Keyboard visibility callback for the listener registered in
     * addOnSoftKeyBoardVisibleListener. The first call after onPause is swallowed, so the keyboard
     * closing as the app goes to the background does not dismiss the dialog. Otherwise, if the
     * field is empty and the keyboard has hidden, the dialog closes.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show(
            "showKeyBoard====isShow:" + isShow + "=====height:" + height,
            "location"
        )
        if (isPause) {
            isPause = false
            return
        }
        if (!isDismissByHideKeyboard) {
            //输入内容时，采用下滑输入法的方法不隐藏
            if (!mView.comment_edit.text.isNullOrEmpty()) return
        }
        if (!isShow) {
            dismiss()
        }
    }

    /**
     * Back pressed inside MsgEditText closes the dialog, but only after the root layout exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MsgEditText.BackPressedEvent) {
        if (!isInitRoot) return
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Tells the base class not to tear down on pause; cleanup happens in onDestroyAct.
     */
    override fun isDestroyActOnPause(): Boolean =
        false

    /**
     * Stops the relayout timer and unregisters the keyboard listener so neither outlives the
     * dialog.
     */
    override fun onDestroyAct() {
        cancelTimeUtil()
        keyBoardUtil?.removeListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {
    }


    private var isPause: Boolean = false
    private var timerUtilTime: TimerUtil? = null
    private val requestTimeDelayDuration = 100L//循环请求开始时间
    private val requestTimePeriodDuration = 100L//循环请求周期

    /**
     * Timer and keyboard listener are set up first, so later lifecycle callbacks always find them
     * present.
     */
    override fun initView(mView: View) {
        initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.root_layout)
        dialog?.setCanceledOnTouchOutside(isCancel)
        // With isCancel false the back key is consumed here; any other key returns false and is
        // handled normally.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            false
        })

        // Touching the overlay dismisses on ACTION_DOWN when cancelable. Returning false leaves
        // the touch to other handlers.
        mView.view_temp_comment.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        mView.title_text.text = if (titleStr.isEmpty()) contentHint else titleStr

        // Screen width minus 12 dp and 6 dp margins on both sides; e.g. displayW 1080 at 3x
        // density gives 1080 - 72 - 36 = 972 px.
        mView.comment_edit.maxWidth =
            (AppUtil.displayW - 2 * (AppUtil.dp2px(12.0f)) - 2 * AppUtil.dp2px(6.0f))

        mView.comment_edit.hint = contentHint
        // Filters are chosen in priority order: numeric, then password, then emoji filter with or
        // without newlines. Numeric length is capped at 11, so the default maxLength of 500
        // becomes 11.
        if (isInputNumber) {
            if (isInputFloat) {
                AppUtil.setFloatPriceEdit(
                    mContext,
                    mView.comment_edit,
                    isMin,
                    isMax,
                    3,
                    min(maxLength, 11),
                )
            } else {
                // Integer mode uses the same call as float mode plus a trailing true.
                AppUtil.setFloatPriceEdit(
                    mContext,
                    mView.comment_edit,
                    isMin,
                    isMax,
                    3,
                    min(maxLength, 11),
                    true,
                )
            }

        } else if (isPwd) {
            // Password length is fixed at 50 and ignores maxLength.
            mView.comment_edit.filters = arrayOf(
                AppUtil.getInputFilterPwd(),
                InputFilter.LengthFilter(50)
            )
        } else if (isAllowEnter) {
            AppUtil.setInputFilterEmoji(mView.comment_edit, maxLength)
        } else {
            AppUtil.setInputFilterEnterEmoji(mView.comment_edit, maxLength)
        }

        // Prefill runs before the TextWatcher is attached, so the initial text is not highlighted
        // until the first edit.
        if (contentComment.isNotEmpty()) {
            mView.comment_edit.setText(contentComment)
            mView.comment_edit.setSelection(contentComment.length)
        }
        mView.comment_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // When digit runs are disallowed, every edit clears all ForegroundColorSpans and then
            // re-applies highlighting. The clear step stops old highlights staying on text that no
            // longer matches.
            override fun afterTextChanged(s: Editable?) {
                if (!isAllowLianxuNum) {
                    LogUtil.show("afterTextChanged正则匹配  comment_edit.text：${mView.comment_edit.text}")
                    if (s != null && !mView.comment_edit.text.isNullOrEmpty()) {
                        mView.comment_edit.text!!.getSpans(
                            0,
                            mView.comment_edit.text!!.length,
                            ForegroundColorSpan::class.java
                        )?.let {
                            it.forEach { span ->
                                mView.comment_edit.text!!.removeSpan(span)
                            }
                        }
                        //匹配超过4位以上数字会高亮
                        AppUtil.setMatchContentLimitNum(
                            mContext,
                            mView.comment_edit.text,
                            s,
                            R.color.orange_f6b00
                        )
                    }
                }
            }
        })
        mView.cancel_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // Without Enter the field becomes single-line text with a Done action, so Done acts as the
        // confirm button.
        if (!isAllowEnter) {
            mView.comment_edit.inputType = InputType.TYPE_CLASS_TEXT
            mView.comment_edit.imeOptions = EditorInfo.IME_ACTION_DONE
            // Applies the same checks as confirm_text, in the same order: required content, the
            // sensitive-word check, then the digit-run check. Returning true keeps the dialog open
            // on failure.
            mView.comment_edit.setOnEditorActionListener { textView, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val contentComment: String =
                        mView.comment_edit.text.toString()
                    // An empty required field shows the hint as the toast message.
                    if (isMustContent) {
                        if (TextUtils.isEmpty(contentComment)) {
                            mContext.showToast(contentHint)
                            return@setOnEditorActionListener true
                        }
                    }
                    if (MinganciUtil.isContainMinganci(mContext, contentComment)) {
                        mContext.showToast("含违禁内容请重新输入")
                        return@setOnEditorActionListener true
                    }
                    // setMatchContentLimitNum both highlights and reports a match; a true result
                    // blocks submission.
                    if (!isAllowLianxuNum) {
                        if (AppUtil.setMatchContentLimitNum(
                                mContext,
                                mView.comment_edit.text,
                                mView.comment_edit.editableText,
                                R.color.orange_f6b00
                            )
                        ) {
                            mContext.showToast("不允许连续出现4位及以上数字，请修改")
                            return@setOnEditorActionListener true
                        }
                    }
                    // Keyboard is hidden before the result is delivered and the dialog closed.
                    AppUtil.hideInput(mContext)
                    mOnDismissListener?.onConfirmClick(contentComment)
                    dismiss()
                }
                false
            }

        }
        // The fast-click guard drops rapid repeat taps so the result is not delivered twice.
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val contentComment: String =
                mView.comment_edit.text.toString()
            if (isMustContent) {
                if (TextUtils.isEmpty(contentComment)) {
                    mContext.showToast(contentHint)
                    return@setOnClickListener
                }
            }
            if (MinganciUtil.isContainMinganci(mContext, contentComment)) {
                mContext.showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (!isAllowLianxuNum) {
                if (AppUtil.setMatchContentLimitNum(
                        mContext,
                        mView.comment_edit.text,
                        mView.comment_edit.editableText,
                        R.color.orange_f6b00
                    )
                ) {
                    mContext.showToast("不允许连续出现4位及以上数字，请修改")
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            mOnDismissListener?.onConfirmClick(contentComment)
            dismiss()
        }
    }

    /**
     * Height is a third of the screen, e.g. 2400 px tall gives 800 px, and it is reapplied on each
     * start.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.displayH / 3)
    }

    /**
     * Stops the timer and sets isPause, so showKeyBoard ignores the keyboard hiding as the app
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) return
        cancelTimeUtil()
        LogUtil.show(
            "onPause====",
            "location"
        )
        isPause = true
        destroyActOnPause()
    }

    /**
     * Waits 100 ms after resume before reopening the keyboard and restarting the timer, so the
     * layout is in place first.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        LogUtil.show("onResume====", "location")
        mView.comment_layout_real.postDelayed(Runnable {
            EditTextUtil.showSoft(mContext, mView.comment_edit)
            startTimeUtil()
        }, 100)
    }

    /**
     * Every tick requests a layout of root_layout, but only once the root exists.
     */
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (isInitRoot) {
                    LogUtil.show(
                        "mView.root_layout.requestLayout",
                        "keyboardHeight"
                    )
                    mView.root_layout.requestLayout()
                }
            }
        })
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.apply {
            cancelTime()
        }
    }

    /**
     * Cancels before starting so repeated onResume calls never leave two timers running; the first
     * tick comes after 100 ms and then every 100 ms.
     */
    private fun startTimeUtil() {
        cancelTimeUtil()
        timerUtilTime?.apply {
            startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
        }
    }

    override fun retry() {
        super.retry()
    }

    /**
     * Holds the fragment weakly so a pending edit cannot keep a dismissed dialog alive. After each
     * change it posts an InputContentEvent with the current text, and does nothing once the
     * fragment is collected.
     */
    private class MyTextWatcher(fragment: InputContentCardDialogFragment) : TextWatcher {
        private val weakReference: WeakReference<InputContentCardDialogFragment> =
            WeakReference(fragment)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            weakReference.get()?.apply {
                EventBusUtil.post(InputContentEvent().also {
                    it.eventType = eventType
                    it.content = mView.comment_edit.text.toString()
                })
            }
        }

    }

    /**
     * The KeyBoardUtil is created once and reused. This fragment is passed as the callback target,
     * watching comment_root_view.
     */
    private fun addOnSoftKeyBoardVisibleListener(comment_root_view: View) {
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(
            mContext,
            comment_root_view, this
        )
    }
}
