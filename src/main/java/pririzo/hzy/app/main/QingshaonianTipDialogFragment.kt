/*
 * Shows a centred dialog with a fixed notice and two buttons. The arguments set by newInstance
 * decide whether the back key and touches outside the dialog can close it. Each button first
 * passes the AppUtil.isFastClick() check, then calls its own mOnDismissListener callback
 * (onDismissClick or onConfirmClick) and closes the dialog. onStart measures the root layout and
 * passes its natural height to setDialogHeight, so the window height follows the content.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class QingshaonianTipDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to ENTRY_TYPE_YIGUANBI and is replaced in onCreate only when arguments exist.
     * newInstance always stores both keys, so the value passed there is kept.
     */
    private var entryType = ENTRY_TYPE_YIGUANBI //0 已关闭 1 已开启
    /**
     * Defaults to true, so the dialog can be dismissed unless newInstance was called with isCancel
     * = false.
     */
    private var isCancel: Boolean = true
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getBoolean and getInt return false and 0 for missing keys, but both keys are always
        // written by newInstance.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            entryType = arguments!!.getInt("entryType")
        }
    }

    private var isFirstVisible: Boolean = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {
    }

    override fun initView(mView: View) {
        // Outside touches follow the same isCancel flag that the back key checks below.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            //监听用户返回键操作
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else {
                false
            }
        }
        // Caps the text width at the display width minus twice dp2px(32F). For example, if that
        // call returns 96 on a 1080-pixel display, the cap is 1080 - 192 = 888.
        mView.findViewById<TextViewApp>(R.id.content_tip_text_bot).maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(32F) * 2
        mView.findViewById<TextViewApp>(R.id.content_tip_text_bot).text =
            "为呵护未成年健康成长，平台特别推出青少年模式，该模式下部分功能无法正常使用。请监护人主动选择，并设置监护密码。"
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = "我知道了"
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            // When isFastClick() reports true the tap is dropped, so repeated taps cannot fire the
            // callback and dismiss twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener is called null-safely before dismiss(). With no listener set, the
            // button only closes the dialog.
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "开启青少年模式"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED in both directions lets the root report its full content
        // height, unconstrained by the window. That height, together with centre gravity,
        // MATCH_PARENT and the platform dialog animation, sizes the window below.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_qingshaonian
    }

    companion object {
        const val ENTRY_TYPE_YIGUANBI = 0 //已关闭
        const val ENTRY_TYPE_YIKAIQI = 1 //已开启

        /**
         * isCancel defaults to true, so callers that pass only entryType get a dismissible dialog.
         */
        fun newInstance(entryType: Int, isCancel: Boolean = true): QingshaonianTipDialogFragment {
            val sexFragment = QingshaonianTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            sexFragment.arguments = bundle
            return sexFragment
        }
    }
}
