/*
 * Shows a dialog with a text passed in by the caller and an image button that closes it.
 * newInstance packs the text, entryType and the cancel flag into the arguments Bundle, and
 * onCreate reads them back into fields before any view work. initView uses the cancel flag for
 * outside touches and the back key, fills and width-limits the text, and wires the close button.
 * onStart then measures the root layout and sizes the dialog to that height, centered, with the
 * platform dialog animation.
 */
package pririzo.hzy.app.mine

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

class FenxiangGuizeDialogFragment : BaseDialogFragment() {
    private var content: String = ""
    private var isCancel: Boolean = true
    private var entryType: Int = 0

    companion object {
        /**
         * Values go through the arguments Bundle, not fields, so the framework can restore them
         * when it recreates the fragment.
         */
        fun newInstance(content: String, entryType: Int = 0, isCancel: Boolean = true): FenxiangGuizeDialogFragment {
            val fragment = FenxiangGuizeDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)
    override fun getLayoutId(): Int
        = R.layout.custom_chat_fragment_dialog_tip_fenxiang_guize

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing or null content key falls back to an empty string, so the text view never
            // receives null.
            content = it.getString("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    private var isFirstVisible: Boolean = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes before the view is initialised are ignored, so isFirstVisible stays
        // true until the first visible call after init.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // When isCancel is false, an outside tap leaves the dialog open, matching the back-key
        // rule below.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // The text keeps a 32dp margin on each side; for example, a 1080px display at density 3
        // gives 1080 - 96 * 2 = 888px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(32f) * 2
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            // Taps that come too quickly after a previous one are dropped, so the close handler
            // does not run twice.
            if (AppUtil.isFastClick()) return@setOnClickListener;
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural wrap-content
        // height, which is then used as the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0);
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).getMeasuredHeight(), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {}
}
