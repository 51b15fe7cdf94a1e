/*
 * Shows a centred tip dialog that displays a points amount passed in by the caller, with cancel
 * and confirm buttons. newInstance stores jifenNum, the entry type and the cancel flag under keys
 * that onCreate reads back with the same names. initView then writes the formatted amount into
 * jifen_tip_text and wires the back key, outside touches and both buttons. onStart sizes the
 * dialog from the measured height of root_layout, which therefore tracks the displayed text.
 */
package pririzo.hzy.app.faxian

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

/**
 * 显示积分数的动态积分提示弹窗
 */
class DongtaiJifenTipDialogFragment2 : BaseDialogFragment() {
    private var entryType = 0//入口类型
    private var isFirstVisible = true//Fragment第一次可见
    private var isCancel = true//是否能取消
    private var jifenNum = 0.0//积分数

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun initView(mView: View) {
        // Uses isCancel as set in onCreate; the field is not consulted again if it changes later.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // A true return swallows the back key, so a non-cancellable dialog can only be closed
        // through its buttons.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCancel) {//不能取消时拦截返回键
                    return@setOnKeyListener false
                } else {
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }


        // The amount is written once, so jifenNum must already be read from arguments before
        // initView runs; AppUtil.formatPrice turns the Double into the shown string.
        mView.findViewById<TextViewApp>(R.id.jifen_tip_text).text=AppUtil.formatPrice(jifenNum)



        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            dismiss()
        }
        mView.findViewById<ImageView>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The confirm callback fires first and dismiss follows; a fast repeat tap is dropped
            // by the check above so the callback is not sent twice.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A missing "jifenNum" key reads as 0.0, and a missing "isCancel" reads as false, which
        // differs from the field's default of true.
        if (args != null) {
            isCancel = args.getBoolean("isCancel")//是否能取消
            jifenNum=args.getDouble("jifenNum")
            entryType = args.getInt("entryType")
        }
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_dialog_tip_dongtai_jifen2
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // isFirstVisible only goes from true to false here, on the first visible call after
        // isInitView() reports the view ready.
        if (isVisibleToUser) {
            if (isFirstVisible) {//第一次可见
                isFirstVisible = false
            }
        }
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

    override fun onStart() {
        super.onStart()
        // Measuring with spec 0 (UNSPECIFIED) lets a longer formatted amount give a taller root
        // and thus a taller dialog.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val mHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(
            mHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    companion object {
        /**
         * 初始化
         * @param jifenNum 积分
         * @param entryType 入口类型
         * @param isCancel 是否能取消
         */
        fun newInstance(
            jifenNum: Double,
            entryType: Int = 0,
            isCancel: Boolean = true,
        ) =
            DongtaiJifenTipDialogFragment2().apply {
                // jifenNum has no default, so every caller must supply it, while entryType and
                // isCancel fall back to 0 and true.
                arguments = Bundle().apply {
                    putDouble("jifenNum", jifenNum)
                    putInt("entryType", entryType)
                    putBoolean("isCancel", isCancel)
                }
            }
    }

}
