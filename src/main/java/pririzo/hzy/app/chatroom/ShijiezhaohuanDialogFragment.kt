/*
 * A centered dialog for entering text of up to 100 characters, prefilled with the content
 * argument. newInstance stores content, entryType and isCancel in the arguments, and onCreate
 * reads them back. initView wires the back key and outside-tap rules, a length counter that a
 * TextWatcher keeps in sync, and the buttons. On confirm, text flagged by MinganciUtil or left
 * empty gets a toast and keeps the dialog open. Otherwise the text goes to
 * mOnDismissListener.onConfirmClick and the dialog dismisses.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_shijiezh.view.*
import pririzo.hzy.app.R

/**
 * 世界召唤 弹窗
 */
class ShijiezhaohuanDialogFragment : BaseDialogFragment() {

    private var isCancel = true //是否允许点击空白处 取消
    private var content = ""
    private var entryType = 0


    companion object {

        /**
         * entryType defaults to 0 and isCancel defaults to true.
         */
        fun newInstance(content: String, entryType: Int = 0, isCancel: Boolean = true): ShijiezhaohuanDialogFragment {
            val fragment = ShijiezhaohuanDialogFragment()
            val b = Bundle()
            b.putString("content", content)
            b.putInt("entryType", entryType)
            b.putBoolean("isCancel", isCancel)
            fragment.arguments = b
            return fragment
        }


    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shijiezh
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            // A missing or null string becomes "", so content is never null afterward.
            content = it.getString("content") ?: ""
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (false == isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (false == isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        /**
         * 点击空白处 是否取消
         */
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key when isCancel is false, so back does not close the
        // dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        mView.content_num_tip_text.text = "0/100"
        // The input filter caps the text at 100 characters, which matches the denominator the
        // counter shows.
        AppUtil.setLengthInputFilter(mView.content_edit, 100)
        mView.content_edit.maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        mView.content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter reads the edit's current text. Null or empty text shows "0/100";
                // otherwise it shows the character count, for example 37 characters gives
                // "37/100".
                val str = mView.content_edit.text?.toString()
                if (str.isNullOrEmpty()) {
                    mView.content_num_tip_text.text = "0/${100}"
                } else {
                    mView.content_num_tip_text.text = "${mView.content_edit.text.length}/${100}"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The watcher is already attached, so this setText fires afterTextChanged. The counter
        // then replaces the initial "0/100" with the prefilled length, for example "12/100" for 12
        // characters.
        mView.content_edit.setText(content)
        // Posting defers cursor placement to the view's message queue, after the text set above.
        // The cursor ends up after the prefilled text.
        mView.content_edit.post {
            mView.content_edit.setSelection(content.length)
        }
        // The price label is a fixed value and does not depend on the entered text.
        mView.zhaohuan_price_text.text = "40"
        mView.close_img.setOnClickListener {
            dismiss()
        }
        mView.cancel_text.setOnClickListener {
            dismiss()
        }
        mView.confirm_text.setOnClickListener {
            // A tap that AppUtil.isFastClick flags is ignored, so rapid taps do not submit twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            val str = mView.content_edit.text.toString()
            // The sensitive-word check runs before the empty check. mContext must be an Activity,
            // or the cast for the toast throws a ClassCastException.
            if (MinganciUtil.isContainMinganci(mContext, str)) {
                (mContext as Activity).showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }
            // TextUtils.isEmpty does not trim, so whitespace-only text passes this check and is
            // submitted.
            if (TextUtils.isEmpty(str)) {
                (mContext as Activity).showToast("请输入世界召唤的内容")
                return@setOnClickListener
            }
            // The text is passed exactly as typed, without trimming, and the dialog closes only
            // after a successful submit.
            mOnDismissListener?.onConfirmClick(str)
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // A measure spec of 0 is UNSPECIFIED, so the root measures at its natural height, which
        // then sizes the centered dialog.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )

    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun calcPrice(num: Int) {
    }

    private fun initData() {
    }


}
