/*
 * A dialog fragment that asks for a code of up to 30 characters and hands any non-empty text to
 * mOnDismissListener.onConfirmClick before closing. newInstance stores the title, hint, starting
 * text, entryType and cancel flag in the arguments Bundle, and onCreate reads them back into
 * fields. initView uses these fields to fill the views, hook up the buttons and apply the cancel
 * rules. onStart then sizes the window to the measured height of the content.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent
import kotlinx.android.synthetic.main.mine_fragment_dialog_yaoqingma_input.view.*
import pririzo.hzy.app.R

//输入邀请码的dialog
class InputYaoqingmaDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The values travel in the arguments Bundle so they are still there when the fragment is
         * recreated, and the keys must match the ones onCreate reads.
         */
        fun newInstance(
            titleStr: String,//中间标题
            contentHint: String,
            content: String,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): InputYaoqingmaDialogFragment {
            return InputYaoqingmaDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("content", content)
                    putString("titleStr", titleStr)
                    putString("contentHint", contentHint)
                    putInt("entryType", entryType)
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    private var content = ""
    private var entryType = 0
    private var titleStr =""
    private var contentHint =""
    /**
     * true 能点击返回按钮 点击外部能关闭弹框
     * false  不能点击返回按钮 点击外部不能关闭弹框
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_yaoqingma_input

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults stay as they are, and a missing string becomes "".
        arguments?.let {
            content = it.getString("content") ?: ""
            titleStr = it.getString("titleStr") ?: ""
            contentHint = it.getString("contentHint") ?: ""
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }

    }

    /**
     * This runs only after the view exists and before the root has been set up, so later
     * visibility changes do not repeat the setup.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return

        if (isVisibleToUser && !isInitRoot) {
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
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.apply {
            setCanceledOnTouchOutside(isCancel)
        }
        // Returning true consumes the key, so when isCancel is false the back key cannot close the
        // dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 不能关闭时拦截返回键
                !isCancel
            } else {
                // 按键事件没被dialog处理。
                false
            }

        }
        mView.content_num_tip_text.text = "0/30"
        val maxLength = 30
        AppUtil.setLengthInputFilter(mView.content_edit, maxLength)
        // Width is the screen minus 24dp margins and 32dp padding on each side, so a 1080px screen
        // at density 3 gives 1080 - 144 - 192 = 744px.
        mView.content_edit.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(32f) * 2
        mView.content_edit.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(
            mView.content_edit, true
        ) {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // The counter shows the current length against the limit, so 12 typed characters
                // read "12/30".
                if (mView.content_edit.text == null || mView.content_edit.text!!.isEmpty()) {
                    mView.content_num_tip_text.text = "0/$maxLength"
                } else {
                    mView.content_num_tip_text.text =
                        "${mView.content_edit.text!!.length}/$maxLength"
                }
            }
        })
        mView.title_text.text = titleStr
        mView.content_edit.hint = contentHint

        // The watcher is already attached, so this setText also updates the counter for the
        // starting text.
        mView.content_edit.setText(content)
        // Posting waits until the text has been laid out, so the cursor lands at the end.
        mView.content_edit.post {
            mView.content_edit.setSelection(content.length)
        }

        mView.close_img.setOnClickListener {
            dismiss()
        }
        mView.cancel_text.setOnClickListener {
            dismiss()
        }
        mView.confirm_text.setOnClickListener {
            // Quick repeated taps are ignored, so the listener is not called twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val token = mView.content_edit.text.toString()
            // Only emptiness is checked here; a code that is not empty is passed on as typed.
            if (TextUtils.isEmpty(token)) {
                showToast(mContext as Activity, "请输入邀请码")
                return@setOnClickListener
            }
            // The listener gets the code before the dialog closes, and with no listener the dialog
            // just closes.
            mOnDismissListener?.onConfirmClick(token)
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        //必须在onStart()方法中设置宽高，才能有效设置当前dialog的宽高
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        else {
        }
    }

    private fun calcPrice(num: Int) {
    }

    private fun initData() {
    }


}
