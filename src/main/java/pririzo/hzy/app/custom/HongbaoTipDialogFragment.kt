/*
 * Shows a red-envelope tip dialog whose two settings, entryType and isCancel, go from newInstance
 * through the fragment arguments into onCreate. initView uses isCancel to decide whether outside
 * touches and the back key can close the dialog. It also wires a cancel image that only dismisses
 * and a confirm image that notifies mOnDismissListener before dismissing. onStart sizes the dialog
 * to the measured height of root_layout.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import pririzo.hzy.app.R

/**
 * 红包提示对话框
 */
class HongbaoTipDialogFragment : BaseDialogFragment() {
    private var isCancel = true

    private var entryType = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (null != bundle) {
            // Bundle.getBoolean falls back to false when the key is missing, so arguments set
            // without newInstance would make the dialog non-cancelable even though the field
            // starts true.
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType", 0)
        }
    }

    private var isFirstVisible = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so with isCancel false the back button cannot
        // close the dialog; other keys, or back when cancelable, are passed on.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            // Taps that AppUtil.isFastClick() flags are ignored.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The confirm callback runs before dismiss, and the safe call skips it when no
            // listener is set.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measure specs of 0 mean UNSPECIFIED, so measuredHeight is the content's natural height
        // rather than one bounded by the window.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 17, -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_tip_hongbao_jinbi
    }

    companion object {

        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): HongbaoTipDialogFragment {
            val fragment = HongbaoTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
