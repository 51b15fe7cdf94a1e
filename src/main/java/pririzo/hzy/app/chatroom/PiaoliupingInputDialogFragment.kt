/*
 * Shows a dialog where the user types up to 20 characters and either sends new content or replies
 * to an existing item, depending on whether a plpId argument was given. newInstance packs the
 * arguments into a Bundle, and onCreate unpacks them. onCreateView then builds the root layout,
 * and initView wires up the views: a live character counter, optional pre-filled text and the
 * cancel and confirm buttons. On confirm, the text goes to one of two network requests. When a
 * request succeeds, the dialog shows the server message, posts a PaySuccessEvent and dismisses
 * itself. When it fails, it shows the error and stays open.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class PiaoliupingInputDialogFragment : BaseDialogFragment() {
    // Non-empty when replying to an existing bottle
    private var plpId: String = ""
    private var entryType: Int = 0
    /**
     * When false, a touch outside the dialog does not close it and the back key is consumed, so
     * only the buttons can close it.
     */
    private var isCancel: Boolean = true
    /**
     * Text placed in the input when the dialog opens; empty means the input starts blank.
     */
    private var content: String = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * The Bundle keys read here must match the ones written in newInstance; a missing String falls
     * back to an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getString("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            plpId = it.getString("plpId") ?: ""
        }
    }

    /**
     * Builds the layout lazily, and only once: the views must already be initialised and the root
     * not yet built, so a second visibility change does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView!!
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key event, so with isCancel = false a back press is
        // swallowed and the dialog stays; with isCancel = true the listener returns false and back
        // dismisses normally.
        dialog?.setOnKeyListener { di: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView?.findViewById<TextViewApp>(R.id.content_num_tip_text)?.text = "0/20"
        mView?.findViewById<EditTextApp>(R.id.content_edit)?.let {
            // The limit of 20 here must stay in step with the "/20" denominator used by the
            // counter below.
            AppUtil.setLengthInputFilter(it, 20)
        }
        // Caps the input at the screen width minus 16dp on each side; for example, a 1080px screen
        // where 16dp is 48px gives a maximum of 984px.
        mView?.findViewById<EditTextApp>(R.id.content_edit)?.maxWidth =
            AppUtil.displayW - AppUtil.dp2px(16f) * 2

        mView?.findViewById<EditTextApp>(R.id.content_edit)?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Recomputes the counter after every edit from the current text length, so
                    // typing 7 characters shows "7/20" and clearing the field resets it to "0/20".
                    if (mView?.findViewById<EditTextApp>(R.id.content_edit)?.getText()
                            .isNullOrEmpty()
                    ) {
                        mView?.findViewById<TextViewApp>(R.id.content_num_tip_text)?.text = "0/20"
                    } else {
                        val text: String = String.format(
                            "%s/20",
                            mView?.findViewById<EditTextApp>(R.id.content_edit)?.getText()?.length
                        )
                        mView?.findViewById<TextViewApp>(R.id.content_num_tip_text)?.text = text
                    }
                }
            })
        }
        if (content.isNullOrEmpty()
                .not()
        ) {
            mView?.findViewById<EditTextApp>(R.id.content_edit)?.let {
                it.setText(content)
                // The cursor move is posted to the view's message queue so it runs after setText
                // has been handled; it places the caret after the last pre-filled character, and
                // any exception is only logged.
                it.post {
                    try {
                        var text = content
                        if (text.length > 0) {
                            it?.setSelection(text.length)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        mView!!.findViewById<TextViewApp>(R.id.cancel_text)?.setOnClickListener {
            dismiss()
        }
        // The confirm label uses the same plpId test as the click handler, so the button text
        // always matches the request that will be sent.
        mView.findViewById<TextViewApp>(R.id.confirm_text)?.text =
            if (plpId.isNullOrEmpty()
                    .not()
            ) "回复" else "投进去"
        // A fast repeat tap is ignored. The sensitive-word check runs before the empty check, and
        // either failure shows a toast and leaves the dialog open without sending anything.
        mView!!.findViewById<TextViewApp>(R.id.confirm_text)?.setOnClickListener { v ->
            if (AppUtil.isFastClick()) return@setOnClickListener
            val s = mView.findViewById<EditTextApp>(R.id.content_edit).getText().toString()
            if (MinganciUtil.isContainMinganci(mContext, s)) {
                (mContext as Activity).showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(s)) {
                (mContext as Activity).showToast("请输入你想要说的内容")
                return@setOnClickListener
            }
            if (plpId.isNullOrEmpty()
                    .not()
            ) {
                requestChuliPlp(s)
            } else {
                requestToufangPlp(s)
            }
        }
    }

    /**
     * Sends new content with no plpId. A loading indicator stays up until either callback runs.
     */
    private fun requestToufangPlp(content: String) {
        showDialogLoading(true)
        var info = BaseRequestBody.ChatRoomInfo()
        info.content = content
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().toufangPlp(info),
            mContext,
            this,
            object : HttpObserver<Any?>(mContext) {
                override fun next(t: BaseResponse<Any?>) {
                    // The response can arrive after the fragment has been removed, so the UI is
                    // only touched while it is still attached to an activity.
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        (mContext as Activity).showToastCenterText(t.msg)
                        BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInputDialogFragment)
                        // Posting this event lets other screens subscribed on the event bus react
                        // to the successful submission.
                        EventBusUtil.post(PaySuccessEvent())
                        dismiss()
                    }
                }

                // On failure the dialog is not dismissed, so the typed text remains and the user
                // can tap confirm again.
                override fun error(errorInfo: String) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInputDialogFragment)
                        (mContext as Activity).showToastCenterText(errorInfo)
                    }
                }
            })
    }

    /**
     * Replies to the item identified by plpId. It sends the same content field as a new
     * submission, plus the id and a fixed type of "1", and handles the response the same way.
     */
    private fun requestChuliPlp(content: String) {
        showDialogLoading(true)
        var info = BaseRequestBody.ChatRoomInfo()
        info.plpId = plpId
        info.content = content
        info.type = "1"
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().chuliPlp(info),
            mContext,
            this,
            object : HttpObserver<Any?>(mContext) {
                override fun next(t: BaseResponse<Any?>) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        (mContext as Activity).showToastCenterText(t.msg)
                        BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInputDialogFragment)
                        EventBusUtil.post(PaySuccessEvent())
                        dismiss()
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingInputDialogFragment)
                        (mContext as Activity).showToastCenterText(errorInfo)
                    }
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec for both dimensions, so measuredHeight is the
        // content's natural height. That height sizes the centred, full-width dialog window.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_piaoliuping_input
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    companion object {
        /**
         * With the default empty plpId the dialog sends new content; passing an id switches it to
         * reply mode. isCancel defaults to true, so the dialog can be dismissed unless the caller
         * opts out.
         */
        fun newInstance(
            plpId: String = "",
            content: String = "",
            entryType: Int = 0,
            isCancel: Boolean = true,
        ): PiaoliupingInputDialogFragment {
            val args = Bundle()
            args.putString("content", content)
            args.putString("plpId", plpId)
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            val fragment = PiaoliupingInputDialogFragment().apply { arguments = args }
            return fragment
        }
    }
}
