/*
 * Shows a dialog where the user types a recharge amount, asks the server for the matching coin
 * count as they type, and passes the checked text to mOnDismissListener on confirm. newInstance
 * packs the options into the arguments Bundle, and onCreate copies them into the fields that
 * initView reads when it wires the input filters, the text watcher and the buttons. onCreateView
 * builds the root right away, and setUserVisibleHint builds it only if that has not happened yet.
 * onResume shows the soft keyboard after 100 ms and starts a repeating relayout timer. onPause
 * stops that timer and sets isPause, so that the keyboard callback that follows is ignored rather
 * than dismissing the dialog.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.Context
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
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

class InputChongzhiDialogFragment : BaseDialogFragment() {

    /**
     * Set in onPause and cleared by the first showKeyBoard call after it, so the keyboard hide
     * caused by leaving the screen does not dismiss the dialog.
     */
    private var isPause = false

    /**
     * Both durations are in milliseconds and go to TimerUtil.startTimer: with 100 and 100, the
     * first root relayout runs 100 ms after start and then repeats every 100 ms.
     */
    private val requestTimeDelayDuration = 100L//启动时间
    private val requestTimePeriodDuration = 100L   //周期时间
    private var timerUtilTime: TimerUtil? = null   //定时器

    /**
     * While this stays false, showKeyBoard dismisses on a keyboard hide only when the input box is
     * empty.
     */
    private var isDismissByHideKeyboard = false
    /**
     * One flag drives three exits: tapping outside the dialog, the back key, and touching
     * view_temp_comment.
     */
    private var isCancel = true
    private var isPwd = false
    private var isAllowEnter = true//是否允许用户输入回车
    private var isAllowLianxuNum = true//是否允许连续四位及以上数字，true:允许    false:不允许
    private var isMustContent = false //是否必须输入内容 true 必须  ，false 不用必须
    private var isInputNumber = false //是否只允许输入整数
    private var isInputFloat = false //是否只允许输入小数点2位整数
    private var contentHint = ""
    /**
     * The 60 applies only when no arguments are set, because newInstance always stores its own
     * value, which defaults to 500. The numeric branch in initView further caps it to at most 11.
     */
    private var maxLength = 60 //最大长度
    /**
     * Holds the initial text from the "content" key. initView puts it in the edit box with the
     * cursor at the end.
     */
    private var contentComment = ""
    private var eventType = "" //事件类型
    private var titleStr = "" //标题
    /**
     * The -1.0 defaults for isMin and isMax are passed unchanged to AppUtil.setFloatPriceEdit in
     * the numeric branch.
     */
    private var isMin = -1.0 //最小值
    private var isMax = -1.0 //最大值
    private var keyBoardUtil: KeyBoardUtil? = null//键盘监听

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_input_chongzhi
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    companion object {
        /**
         * @param isMin 最小值
         * @param isMax 最大值
         * @param content 输入框默认值
         * @param isInputNumber 是否只允许输入整数
         * @param isInputFloat 是否只允许输入2位小数点的数据
         * @param isPwd 是否是密码输入 true：是  false：不是
         * @param isCancel 是否可触摸外部取消 true：可以  false：不可以
         * @param contentHint 输入框提示语
         * @param maxLength 最大允许输入文字数量，默认500
         * */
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
        ): InputChongzhiDialogFragment {

            // Each option is stored under its own parameter name, and onCreate reads the same
            // keys. If a key is renamed on one side only, the read silently falls back to false,
            // 0, 0.0 or "".
            val fragment = InputChongzhiDialogFragment()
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


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without newInstance there are no arguments, so the field defaults declared above stay in
        // place.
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root can be built only after the base view exists. Checking isInitRoot keeps a
        // repeated visibility change from initializing the root twice.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {//fragment创建并对用户可见的状态时再加载数据
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * Keyboard visibility callback. It returns early once after a pause. While the input box holds
     * text, it keeps the dialog open, so a hide dismisses only an empty dialog.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {//软键盘显示与隐藏的回调方法
        LogUtil.show("showKeyBoard====isShow:" + isShow + "=====height:" + height, "location")
        if (isPause) {
            isPause = false
            return
        }
        if (!isDismissByHideKeyboard && !TextUtils.isEmpty(mView.findViewById<MsgEditText>(R.id.comment_edit).text)) {
            return
        }
        if (!isShow) {
            dismiss()
        }
    }

    /**
     * Runs on the main thread when MsgEditText posts a BackPressedEvent. It dismisses only once
     * the root is built, so an event that arrives early is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(msgEvent: MsgEditText.BackPressedEvent) {
        if (!isInitRoot()) {
            return
        }
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Releases the two long-lived helpers, the relayout timer and the keyboard listener, when the
     * base class tears the fragment down.
     */
    override fun onDestroyAct() {
        cancelTimeUtil()
        keyBoardUtil?.removeListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Builds the root and its data here instead of waiting for setUserVisibleHint. That is why
        // the later visibility path checks isInitRoot first.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(rootView: View) {
        initTimeUtil()

        // The keyboard listener is attached to root_layout, and its show and hide events drive
        // showKeyBoard.
        addOnSoftKeyBoardVisibleListener(rootView.findViewById<LinearLayout>(R.id.root_layout))
        dialog?.setCanceledOnTouchOutside(isCancel)// 设置点击屏幕外是否可取消
        // Returning true consumes the back key, so back is blocked only when isCancel is false.
        // Otherwise the dialog's default back handling runs.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->//设置点击物理返回
            return@OnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel // 禁用返回按钮
        })
        rootView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            // Returning false leaves the touch unconsumed, so it still reaches the normal dispatch
            // after the dismiss.
            return@setOnTouchListener false
        }
        // If no title was given, the hint string is shown as the title.
        rootView.findViewById<TextViewApp>(R.id.title_text).text =
            if (TextUtils.isEmpty(titleStr)) {
                contentHint
            } else {
                titleStr
            }
        rootView.findViewById<MsgEditText>(R.id.comment_edit).hint = "最少充值1"
        // Both numeric branches pass the same min, max, 3 and the length cap min(maxLength, 11),
        // so a maxLength of 500 becomes 11. The branches differ only in the trailing true flag.
        if (isInputNumber) { //纯整数
            if(isInputFloat){//2位数的小数
                AppUtil.setFloatPriceEdit(
                    mContext,
                    rootView.findViewById<MsgEditText>(R.id.comment_edit),
                    isMin, isMax, 3, min(maxLength, 11)
                )
            }else{
                AppUtil.setFloatPriceEdit(
                    mContext,
                    rootView.findViewById<MsgEditText>(R.id.comment_edit),
                    isMin, isMax, 3, min(maxLength, 11), true
                )
            }
        } else if (isPwd) {
            // Password mode swaps in AppUtil's password filter and a hard 50-character limit, so
            // maxLength is not used here.
            rootView.findViewById<MsgEditText>(R.id.comment_edit).filters =
                arrayOf(
                    AppUtil.getInputFilterPwd(),
                    InputFilter.LengthFilter(50)
                )
        } else {
            if (isAllowEnter) {
                AppUtil.setInputFilterEmoji(
                    rootView.findViewById<MsgEditText>(R.id.comment_edit),
                    maxLength
                )
            } else {
                AppUtil.setInputFilterEnterEmoji(
                    rootView.findViewById<MsgEditText>(R.id.comment_edit),
                    maxLength
                )
            }
        }
        // The cursor goes to the end of the prefilled text. For example, "100" puts the cursor at
        // index 3.
        if (contentComment.isNotEmpty()) {
            rootView.findViewById<MsgEditText>(R.id.comment_edit).setText(contentComment)
            rootView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(contentComment.length)
        }

        rootView.findViewById<MsgEditText>(R.id.comment_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit re-checks the text. A numeric value triggers a coin-count request for
                // that exact string, while empty or non-numeric text resets the label to the plain
                // caption.
                if(AppUtil.getContentIsNumber(mContext, rootView.findViewById<MsgEditText>(R.id.comment_edit), "", false)){
                    requestZuanshiNum(rootView.findViewById<MsgEditText>(R.id.comment_edit).text.toString())
                }else{
                    rootView.findViewById<TextViewApp>(R.id.zuanshi_num_text).text ="金币数量"
                }
                if(!isAllowLianxuNum){
                    LogUtil.show("afterTextChanged正则匹配  comment_edit.text："+rootView.findViewById<MsgEditText>(R.id.comment_edit).text)
                    if(s!=null){
                        if (!TextUtils.isEmpty(rootView.findViewById<MsgEditText>(R.id.comment_edit).text)) {
                            val spans = rootView.findViewById<MsgEditText>(R.id.comment_edit).text.getSpans(
                                0,
                                rootView.findViewById<MsgEditText>(R.id.comment_edit).text.length,
                                ForegroundColorSpan::class.java
                            )
                            // Old highlight spans are removed before marking again, so digits that
                            // are no longer in a run of four or more lose their colour.
                            if (spans != null && spans.isNotEmpty()) {
                                for (span in spans) {
                                    rootView.findViewById<MsgEditText>(R.id.comment_edit).text.removeSpan(span)
                                }
                            }
                            //标记连续出现的数字
                            AppUtil.setMatchContentLimitNum(
                                mContext as Context,
                                rootView.findViewById<MsgEditText>(R.id.comment_edit).text,
                                s,
                                R.color.orange_f6b00
                            )
                        }
                    }
                }
            }
        })

        // AppUtil.isFastClick drops rapid repeat taps, so a double tap does not dismiss twice.
        rootView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(View.OnClickListener{
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            dismiss()
        })
        if (!isAllowEnter) {
            // Switching to single-line text with IME_ACTION_DONE turns the Enter key into a submit
            // action that is handled just below.
            rootView.findViewById<MsgEditText>(R.id.comment_edit).inputType = InputType.TYPE_CLASS_TEXT // 恢复为普通输入类型
            rootView.findViewById<MsgEditText>(R.id.comment_edit).imeOptions = EditorInfo.IME_ACTION_DONE // 设置回车键为完成操作
            rootView.findViewById<MsgEditText>(R.id.comment_edit).setOnEditorActionListener(object: TextView.OnEditorActionListener{
                override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The DONE path runs the same checks as the confirm button, except for the
                    // numeric check. Returning true on a failed check keeps the keyboard and the
                    // dialog open.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val content = rootView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                        if (isMustContent && TextUtils.isEmpty(content)) {
                            showToast(mContext as Activity, contentHint)
                            return true
                        }
                        if (MinganciUtil.isContainMinganci(mContext as Context, content)) {
                            showToast(
                                mContext as Activity,
                                "含违禁内容请重新输入"
                            )
                            return true
                        }
                        if (!isAllowLianxuNum) {
                            val setMatchContentLimitNum = AppUtil.setMatchContentLimitNum(
                                mContext as Context,
                                rootView.findViewById<MsgEditText>(R.id.comment_edit).text,
                                rootView.findViewById<MsgEditText>(R.id.comment_edit).editableText,
                                R.color.orange_f6b00
                            )
                            if (setMatchContentLimitNum) {
                                showToast(
                                    mContext as Activity,
                                    "不允许连续出现4位及以上数字，请修改"
                                )
                                return true
                            }
                        }
                        AppUtil.hideInput(mContext as Activity)
                        mOnDismissListener?.onConfirmClick(content)
                        dismiss()
                    }
                    // Returns false for other actions and after a confirm, so the editor's default
                    // handling still runs.
                    return false
                }
            })
        }

        // Checks run in this order: fast click, empty content when content is required, sensitive
        // words, runs of consecutive digits, then a valid number. The first failure shows a toast
        // and stops, and only full success calls onConfirmClick and dismisses.
        rootView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            val content = rootView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
            if (isMustContent && TextUtils.isEmpty(content)) {
                showToast(mContext as Activity, contentHint)
                return@OnClickListener
            }
            if (MinganciUtil.isContainMinganci(mContext as Context, content)) {
                showToast(
                    mContext as Activity,
                    "含违禁内容请重新输入"
                )
                return@OnClickListener
            }
            if (!isAllowLianxuNum) {
                val setMatchContentLimitNum = AppUtil.setMatchContentLimitNum(
                    mContext as Context,
                    rootView.findViewById<MsgEditText>(R.id.comment_edit).text,
                    rootView.findViewById<MsgEditText>(R.id.comment_edit).editableText,
                    R.color.orange_f6b00
                )
                if (setMatchContentLimitNum) {
                    showToast(
                        mContext as Activity,
                        "不允许连续出现4位及以上数字，请修改"
                    )
                    return@OnClickListener
                }
            }

            // Only the button path requires a numeric amount. For example, "abc" passes the
            // earlier checks but stops here with a toast.
            if(!AppUtil.getContentIsNumber(mContext , rootView.findViewById<MsgEditText>(R.id.comment_edit), "", false)){
                showToast(
                    mContext as Activity,
                    "请输入正确的充值金额"
                )
                return@OnClickListener
            }

            // The keyboard is hidden before dismiss, so the confirm path closes it explicitly
            // rather than leaving it to showKeyBoard.
            AppUtil.hideInput(mContext as Activity)
            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        })
    }
    /**
     * Asks the server how many coins the given money string buys and writes the result into
     * zuanshi_num_text. On an error it shows the server's message as a toast.
     */
    private fun requestZuanshiNum(
        money: String
    ) {

        val mQuesionImpl = BaseRequestUtil.getHttpApi().getZuanshiNum(money)
        BaseRequestUtil.requestApiDouble(mQuesionImpl, mContext, this,
            object : HttpObserver<Double>(mContext) {
                override fun next(t: BaseResponse<Double>) {
                    // A response can arrive after the dialog has closed. Returning here avoids
                    // touching views that are no longer attached.
                    if (activity == null || !isAdded) {
                        return
                    }
                    val data = t.data
                    // Responses can come back out of order. For example, if the user types "1" and
                    // then "12", a late reply for "1" no longer matches the text and is dropped.
                    if(data!=null && mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString() == money){
                        mView.findViewById<TextViewApp>(R.id.zuanshi_num_text).text ="金币数量 "+AppUtil.formatPrice(data)
                    }

                }
                override fun error(msg: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showToast(mContext as Activity, msg)

                }
            })
    }

    override fun onStart() {
        super.onStart()
        // Sets the dialog height to a third of the display height, for example 640 px on a 1920 px
        // display.
        setDialogHeight(AppUtil.getDisplayH()/3)
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        // Stops the relayout timer and marks the pause, so that the keyboard hide that follows is
        // swallowed by showKeyBoard.
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true
        destroyActOnPause()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onResume====", "location")
        // Waits 100 ms after resume before showing the keyboard and starting the timer, which
        // gives the resumed view time to settle.
        mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({
            EditTextUtil.showSoft(
                mContext as Context,
                mView.findViewById<MsgEditText>(R.id.comment_edit)
            )
            startTimeUtil()
        }, 100L)
    }

    //初始化定时器
    private fun initTimeUtil() {
        // Each tick asks root_layout to lay out again, but only after the root is built, so ticks
        // that fire before it exists do nothing.
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {//循环
                if (isInitRoot()) {
                    LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")
                    mView.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
                }
            }
        })
    }

    private fun startTimeUtil() {
        // Cancels first, so calling this on every resume never leaves two timers running.
        cancelTimeUtil()
        timerUtilTime?.startTimer(
            mContext as Activity,
            requestTimeDelayDuration,
            requestTimePeriodDuration
        )
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    override fun retry() {
        super.retry()
    }

    private fun addOnSoftKeyBoardVisibleListener(rootView: View) {
        // Creates the KeyBoardUtil only once and then registers this fragment with it as the
        // listener.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, rootView, this)
    }

    private fun initData() {

    }

    /**
     * Carries an event type and the current input text, posted through EventBusUtil by
     * MyTextWatcher.
     */
    class InputContentEvent {
        var eventType = ""
        var content = ""
    }

    /**
     * Holds the fragment through a WeakReference, so the watcher does not keep the fragment alive.
     * After the fragment is collected, changes post nothing.
     */
    private class MyTextWatcher(inputContentDialogFragment: InputChongzhiDialogFragment) : TextWatcher {
        private val mWeakReference: WeakReference<InputChongzhiDialogFragment> = WeakReference(inputContentDialogFragment)

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        /**
         * On each change, posts the fragment's eventType together with the full current text of
         * comment_edit.
         */
        override fun afterTextChanged(editable: Editable) {
            val inputContentDialogFragment = mWeakReference.get()
            if (inputContentDialogFragment != null) {
                val inputContentEvent = InputContentEvent()
                inputContentEvent.eventType = inputContentDialogFragment.eventType
                inputContentEvent.content = inputContentDialogFragment.mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                // 发送数据更新事件
                EventBusUtil.post(inputContentEvent)
            }
        }
    }
}
