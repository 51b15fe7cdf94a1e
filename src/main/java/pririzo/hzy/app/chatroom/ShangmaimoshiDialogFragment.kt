/*
 * A centered dialog that lets the user choose one of two entry types and returns the choice when
 * confirmed. newInstance stores entryType and isCancel in the arguments, and onCreate reads them
 * back. initView marks the matching option as selected and wires the buttons. Tapping an option
 * overwrites entryType and sets the selected state of both layouts, so after any tap exactly one
 * is selected. Confirm passes the current entryType to mOnDismissListener.onConfirmClick and then
 * dismisses. onStart sizes the dialog to the measured height of the root layout.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_shangmaimoshi.view.*
import pririzo.hzy.app.R

/**
 * 上麦模式 弹窗
 */
class ShangmaimoshiDialogFragment : BaseDialogFragment() {

    /**
     * When false, taps outside the dialog and the back key both leave it open.
     */
    private var isCancel = true //是否允许点击空白处 取消

    /**
     * Bundle.getInt returns 0 when the key is missing, and 0 matches neither constant. In that
     * case no option starts selected, and confirming without a tap passes 0.
     */
    private var entryType = 0


    companion object {

        /**
         * Arguments go through a Bundle, so the values survive when the fragment is recreated.
         */
        fun newInstance(
            entryType: Int,
            isCancel: Boolean = true,
        ): ShangmaimoshiDialogFragment {
            val fragment = ShangmaimoshiDialogFragment()
            val b = Bundle()
            b.putInt("entryType", entryType)
            b.putBoolean("isCancel", isCancel)
            fragment.arguments = b
            return fragment
        }


        const val ENTRY_TYPE_BAOMAI = 1 //房主包麦
        const val ENTRY_TYPE_ZIYOUSHAGNMAI = 2 //自由上麦
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shangmaimoshi
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the field defaults stay in place: cancellable, and entryType 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early until isInitView is true. After that, root setup and initData run on
        // becoming visible, but only if isInitRoot is false.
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
        // Returning true consumes the back key when isCancel is false. Any other key, or the
        // cancellable case, returns false and falls through to default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        mView.close_img.setOnClickListener {
            dismiss()
        }
        mView.fangzhu_baomai_layout.isSelected = entryType == ENTRY_TYPE_BAOMAI
        mView.ziyoushangmai_layout.isSelected = entryType == ENTRY_TYPE_ZIYOUSHAGNMAI

        // Both click handlers set both flags, so the two options stay mutually exclusive.
        mView.fangzhu_baomai_layout.setOnClickListener {
            entryType = ENTRY_TYPE_BAOMAI
            mView.fangzhu_baomai_layout.isSelected = true
            mView.ziyoushangmai_layout.isSelected = false
        }
        mView.ziyoushangmai_layout.setOnClickListener {
            entryType = ENTRY_TYPE_ZIYOUSHAGNMAI
            mView.fangzhu_baomai_layout.isSelected = false
            mView.ziyoushangmai_layout.isSelected = true
        }
        // Width is the screen width minus 2×24dp, 2×16dp and 32dp. For example, on a 1080px screen
        // where dp2px scales by 3, this gives 1080-144-96-96 = 744px.
        mView.fangzhu_baomai_tip_text.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(
                32f
            )
        mView.ziyoushangmai_tip_text.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(
                32f
            )
        mView.cancel_text.setOnClickListener {
            dismiss()
        }
        mView.confirm_text.setOnClickListener {
            // A tap that AppUtil.isFastClick flags does nothing, so rapid taps do not report the
            // choice twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            mOnDismissListener?.onConfirmClick(entryType)
            dismiss()
        }

    }


    override fun onStart() {
        super.onStart()
        // A measure spec of 0 is UNSPECIFIED, so the root measures at its natural height. That
        // height then goes to setDialogHeight with centered gravity and the standard dialog
        // animation.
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
