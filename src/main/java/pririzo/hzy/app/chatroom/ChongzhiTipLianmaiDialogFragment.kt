/*
 * Shows a centred prompt about the user's balance, with a cancel icon and a confirm button.
 * newInstance packs balance, entryType, content and isCancel into the arguments, and onCreate
 * restores them. initView chooses the wording from entryType: ENTRY_TYPE_LIANMAIZHONG shows a
 * warning that uses content when it is non-empty, and any other value shows the failure text. Both
 * branches format the balance and pass it to putStrSearch with main_color for the balance line.
 * Confirm calls onConfirmClick on the listener and then dismisses, while cancel only dismisses.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * 充值Fragment
 * */
class ChongzhiTipLianmaiDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * 申请连麦时
         * */
        const val ENTRY_TYPE_SHENQING_LIANMAI = 0

        /**
         * 连麦时
         * */
        const val ENTRY_TYPE_LIANMAIZHONG = 1


        /**
         * Writes every key that onCreate reads back; entryType defaults to 0, which is
         * ENTRY_TYPE_SHENQING_LIANMAI.
         */
        fun newInstance(
            balance: Double,
            entryType: Int = 0,
            content: String = "",
            isCancel: Boolean =
                true,
        ): ChongzhiTipLianmaiDialogFragment {
            val fragment = ChongzhiTipLianmaiDialogFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putDouble("balance", balance)
            args.putBoolean("isCancel", isCancel)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }

    private var isCancel: Boolean = true
    private var entryType: Int = 0
    private var balance: Double = 0.0
    private var isFirstVisible = true
    private var content = ""


    /**
     * Any entryType other than ENTRY_TYPE_LIANMAIZHONG, including values not defined here, gets
     * the failure wording.
     */
    private fun isFromLianmaizhong(): Boolean = entryType == ENTRY_TYPE_LIANMAIZHONG

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            isCancel = arg.getBoolean("isCancel")
            entryType = arg.getInt("entryType")
            balance = arg.getDouble("balance")
            // A missing content string becomes empty, which initView treats as having no custom
            // message.
            content = arg.getString("content") ?: ""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
        }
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
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consuming the back key when isCancel is false keeps the prompt open; other keys are not
        // handled.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else false
        }
        // Each tip text is capped at the display width minus 32dp on each side, so long text wraps
        // within that margin. For example, a 1080px display at density 3 gives 1080 - 96 * 2 =
        // 888px.
        mView.findViewById<TextViewApp>(R.id.content_text_yue_tip)
            .maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(32f) * 2
        mView.findViewById<TextViewApp>(R.id.content_tip_text_lianmai)
            .maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(32f) * 2
        if (isFromLianmaizhong()) {
            mView.findViewById<TextViewApp>(R.id.content_tip_text_lianmai).text =
                if (content.isEmpty()) "余额即将不足" else content
            var s = AppUtil.formatPrice(balance)
            // putStrSearch receives the formatted balance s as the text to find inside the full
            // sentence, along with the main_color resource.
            mView.findViewById<TextViewApp>(R.id.content_text_yue_tip).text =
                AppUtil.putStrSearch(
                    mContext,
                    s,
                    "您的余额剩余${s}，请充值",
                    R.color.main_color
                )
        } else {
            mView.findViewById<TextViewApp>(R.id.content_tip_text_lianmai).text =
                "余额不足，连麦失败！"
            var s = AppUtil.formatPrice(balance)
            mView.findViewById<TextViewApp>(R.id.content_text_yue_tip).text =
                AppUtil.putStrSearch(
                    mContext,
                    s,
                    "您的余额剩余${s}，请完成充值后重新连麦",
                    R.color.main_color
                )
        }
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            // isFastClick screens out rapid repeat taps; a rejected tap neither closes the dialog
            // nor notifies anything.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener is notified before the dialog is dismissed; if no listener is set, only
            // the dismiss runs.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Zero specs measure the root unconstrained, and its natural height then sizes the centred
        // dialog.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            WindowManager.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_tip_yue_buzu_lianmai
    }

    private fun initData() {


    }

}
