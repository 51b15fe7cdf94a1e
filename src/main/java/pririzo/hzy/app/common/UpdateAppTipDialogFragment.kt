/*
 * Shows a tip dialog built from a content text, a tip-code text and a cancel flag, with two
 * confirm buttons and one cancel button that report to mOnDismissListener and then dismiss.
 * newInstance packs the values into the arguments bundle, and onCreate reads them back.
 * onCreateView builds the root layout, and initView then wires the buttons and back-key behaviour
 * from isCancel. onStart measures the content and caps the dialog height at four fifths of the
 * screen.
 */
package pririzo.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import kotlinx.android.synthetic.main.common_fragment_dialog_tip_updateapp.view.*
import pririzo.hzy.app.R

class UpdateAppTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * contentTipCode is stored as a String but read back with getCharSequence, which works
         * because String is a CharSequence.
         */
        fun newInstance(content: CharSequence, contentTipCode: String, isCancel: Boolean = true): UpdateAppTipDialogFragment {
            val fragment = UpdateAppTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("contentTipCode", contentTipCode)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var content: CharSequence = ""
    private var contentTipCode: CharSequence = ""
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getCharSequence("content") ?: ""
            // A missing key falls back to an empty string, so the text views never receive null.
            contentTipCode = it.getCharSequence("contentTipCode") ?: ""
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is built before the view exists, and isInitRoot keeps the root from being set up
        // twice.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_updateapp
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        // When isCancel is false, touches outside the dialog do not close it, the back key is
        // consumed and the cancel button is hidden.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        if (!isCancel)
            mView.cancel_text.visibility = View.GONE

        // For example, if getDisplayW returns 1080 and dp2px returns 72 for 24f and 18 for 6f, the
        // max width is 1080 - 144 - 36 = 900.
        mView.content_text_tip_code.maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        mView.content_text_tip_code.text = contentTipCode

        mView.content_text.maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        mView.content_text.text = content

        mView.confirm_text.setOnClickListener {
            // Repeated taps rejected by isFastClick neither notify the listener nor dismiss the
            // dialog.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        mView.confirm_text2.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Passing 1 lets the listener tell this second confirm button apart from the first.
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }

        mView.cancel_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED gives the content's natural height without any screen limit.
        mView.root_layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = mView.root_layout.measuredHeight
        // Let the scroll view take the remaining space when content exceeds 4/5 of the screen
        if (height > AppUtil.getDisplayH() * 4 / 5) {
            var params = mView.nest_scroll_view.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            mView.nest_scroll_view.layoutParams = params
        }
        // For example, with a display height of 2000 the cap is 1600, so content measuring 1800
        // gets 1600 and the weighted scroll view fills the rest.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, height), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }


    override fun onResume() {
        super.onResume()
        // The result of isInitRoot is ignored here.
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }
}
