/*
 * Shows a centered dialog where the user edits a welcome text of at most 50 characters, prefilled
 * from the `content` argument. `newInstance` packs `content`, `entryType` and `isCancel` into the
 * arguments, and `onCreate` reads them back before the view is built. `initView` wires the edit
 * field, its live "n/50" counter and the buttons. Confirm rejects text containing sensitive words
 * and empty text, then hands the text to `mOnDismissListener.onConfirmClick` and dismisses.
 * `onStart` sizes the window to the layout's measured height.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class PaiduiHuanyingciDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout() = mView.findViewById<FrameLayout>(R.id.root_layout)
    private var entryType = 0
    private var content = ""
    private var isCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults, so the dialog stays cancelable with
        // empty text.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            content = it.getString("content") ?: ""
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so the lazy build waits until the
        // inherited `isInitView` flag is set.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        dialog?.let {
            // Touching outside closes the dialog only when `isCancel` is true.
            it.setCanceledOnTouchOutside(isCancel)
            // Swallow the back key when the dialog is not cancelable
            it.setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener (keyCode == KeyEvent.KEYCODE_BACK && !isCancel)
            }
        }
        // The counter is set before the watcher exists, so an empty field still shows a value.
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/50"
        AppUtil.setLengthInputFilter(mView.findViewById(R.id.content_edit), 50)
        // The field's width is the screen width minus two 24dp margins and two 16dp paddings. For
        // example, with a 1080px screen where 24dp is 72px and 16dp is 48px: 1080 - 144 - 96 =
        // 840px.
        mView.findViewById<EditTextApp>(R.id.content_edit).maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter reads the field's own text instead of `s`. Typing "hello" shows
                // "5/50".
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/50"
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "${mView.findViewById<EditTextApp>(R.id.content_edit).text.length}/50"
                }
            }
        })
        // The text is set after the watcher is registered, so the counter already reflects the
        // prefilled length.
        mView.findViewById<EditTextApp>(R.id.content_edit).setText(content)
        // Posting defers the caret move until the view is laid out, placing it after the prefilled
        // text.
        mView.findViewById<EditTextApp>(R.id.content_edit).post {
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(content.length)
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            // A rapid second tap is ignored so the listener cannot fire twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // This local shadows the `content` field and holds the text as currently edited.
            val content = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
            // The sensitive-word check runs before the empty check, so its toast takes precedence.
            if (MinganciUtil.isContainMinganci(mContext, content)) {
                mContext.showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)) {
                mContext.showToast("请填写欢迎词")
                return@setOnClickListener
            }
            // A missing listener is skipped, but the dialog still closes.
            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // `measure(0, 0)` passes UNSPECIFIED specs, so `measuredHeight` is the layout's natural
        // height. That height sets the window at full width with center gravity.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    private fun calcPrice(num: Int) {

    }

    private fun initData() {
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_paidui_huanyingci

    companion object {
        /**
         * `entryType` defaults to 0 and `isCancel` to true, so a plain call gives a cancelable
         * dialog.
         */
        fun newInstance(content: String, entryType: Int = 0, isCancel: Boolean = true) = PaiduiHuanyingciDialogFragment().apply {
            arguments = Bundle().apply {
                putString("content", content)
                putInt("entryType", entryType)
                putBoolean("isCancel", isCancel)
            }
        }
    }

}
