/*
 * Shows the result of a withdrawal as a dialog: the amount, the fee rate, the fee deducted and the
 * amount actually received. newInstance packs the numbers and the isCancel flag into the arguments
 * Bundle, and onCreate reads them back. initView writes the numbers into the text views and wires
 * the confirm and cancel buttons to the base class's mOnDismissListener, each followed by dismiss.
 * onStart sizes the dialog twice, first from a measurement and again after layout.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import pririzo.hzy.app.R

/**
 * 提现结果提示弹框
 * 参数
 * isCancel:点击空白处能否关闭弹框
 */
class TixianResultTipDialogFragment : BaseDialogFragment() {

    private var entryType = 0
    private var tixianJifen = 0.00
    private var kouchuShuifei = 0.00
    private var shijiDaozhan = 0.00
    private var shouxufeiBili = 0.00

    private var isCancel = true//是否能点击空白处关闭弹框
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")
            // The 0.00 defaults apply only when a key is missing. newInstance writes all four
            // values.
            tixianJifen = bundle.getDouble("tixianJifen", 0.00)
            kouchuShuifei = bundle.getDouble("kouchuShuifei", 0.00)
            shouxufeiBili = bundle.getDouble("shouxufeiBili", 0.00)
            shijiDaozhan = bundle.getDouble("shijiDaozhan", 0.00)
        }
    }

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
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
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)//是否能点击外面
        // Returning true consumes back only when isCancel is false, which keeps a dialog that
        // cannot be cancelled on screen.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }//back监听
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener is notified before dismiss. If it is null, the call is skipped and the
            // dialog still closes.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Cancel reports onDismissClick instead of onConfirmClick, so the listener can tell
            // the two buttons apart.
            mOnDismissListener?.onDismissClick()
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.tixian_jine_text).text =
            AppUtil.formatPrice(tixianJifen).toString()
        // shouxufeiBili is printed as given, followed by a percent sign, with no scaling by 100.
        mView.findViewById<TextViewApp>(R.id.kouchu_shuifei_tip_text).text =
            "手续费 ${AppUtil.formatPrice(shouxufeiBili)}%："
        mView.findViewById<TextViewApp>(R.id.kouchu_shuifei_text).text =
            "${AppUtil.formatPrice(kouchuShuifei)}元"
        mView.findViewById<TextViewApp>(R.id.shiji_daoz_jie_text).text =
            "${AppUtil.formatPrice(shijiDaozhan)}元"
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)

        val animAlert = android.R.style.Animation_Dialog
        //动态设置高度

        val measuredHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        // Caps the height at four fifths of the display. The multiply comes first because 4 / 5
        // alone is 0 in integer arithmetic. For example, a 2000 px display gives a 1600 px cap, so
        // a measured 1800 px becomes 1600.
        setDialogHeight(min(measuredHeight, AppUtil.getDisplayH() * 4 / 5),
            Gravity.CENTER,
            FrameLayout.LayoutParams.MATCH_PARENT,
            animAlert)
        // After layout the root has its real height at the dialog's width. That height can differ
        // from the unconstrained measure above, so the dialog is resized once more with the same
        // cap.
        mView.findViewById<FrameLayout>(R.id.root_layout).post {

            val measuredHeight2 =
                mView.findViewById<FrameLayout>(R.id.root_layout).height
            setDialogHeight(min(measuredHeight2, AppUtil.getDisplayH() * 4 / 5),
                Gravity.CENTER,
                FrameLayout.LayoutParams.MATCH_PARENT,
                animAlert)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    private fun initData() {

    }

    override fun getLayoutId() = R.layout.mine_fragment_tixian_result_tip

    override fun retry() {
        super.retry()

    }

    companion object {
        fun newInstance(
            entryType: Int,
            tixianJifen: Double,
            kouchuShuifei: Double,
            shijiDaozhan: Double,
            shouxufeiBili: Double,
            isCancel: Boolean = true,
        ): TixianResultTipDialogFragment {

            // Each value is stored under the key that onCreate reads, so all of them come back
            // through arguments when the fragment is recreated.
            val fragment = TixianResultTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putDouble("shouxufeiBili", shouxufeiBili)
            bundle.putDouble("tixianJifen", tixianJifen)
            bundle.putDouble("kouchuShuifei", kouchuShuifei)
            bundle.putDouble("shijiDaozhan", shijiDaozhan)
            fragment.arguments = bundle
            return fragment
        }
    }
}
