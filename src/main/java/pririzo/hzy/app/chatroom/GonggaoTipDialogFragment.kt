/*
 * Shows a centered notice dialog with one text message, a close icon and a confirm button.
 * newInstance packs the message and a cancelable flag into the arguments, and onCreate reads them
 * back. initView then applies both to the dialog and its views. onStart measures the root layout
 * and sizes the window to fit. When the flag is false, neither a touch outside nor the back key
 * closes the dialog, so only the close icon or the confirm button can dismiss it.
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

class GonggaoTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * isCancel defaults to true, so callers that pass only the message get a dialog that an
         * outside touch or the back key can close.
         */
        fun newInstance(content: String, isCancel: Boolean = true): GonggaoTipDialogFragment {
            val fragment = GonggaoTipDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isCancel = true

    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
            // A missing message string falls back to an empty string, so the text view is never
            // given null.
            content = arguments.getString("content") ?: ""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // The root is rebuilt only when the views already exist, the fragment is becoming visible
        // and no root has been set up yet.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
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

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_gonggao_tip
    }

    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)
        //监听返回键监听器
        dialog?.setOnKeyListener { dialog, keyCode, event ->

            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // Screen width minus two 24dp and two 16dp margins; for example, a 1080px screen at 3x
        // density gives 1080 - 144 - 96 = 840px.
        mView.findViewById<TextViewApp>(R.id.content_text).setMaxWidth(
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        )
        mView.findViewById<TextViewApp>(R.id.content_text).text = content

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops repeated taps, so onConfirmClick is not fired twice before the
            // dialog closes.
            if(AppUtil.isFastClick())return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an unspecified spec, so measuredHeight is the content's natural
        // height, which becomes the window height at full width.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(
            measuredHeight,
            Gravity.CENTER,
            WindowManager.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    private fun calcPrice(num: Int) {
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {
    }

}
