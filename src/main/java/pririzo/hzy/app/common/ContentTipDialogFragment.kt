/*
 * Shows a centred confirm-or-cancel dialog with a caller-supplied title and body text. newInstance
 * stores both strings and the isCancel flag in the fragment arguments, onCreate copies them into
 * fields, and initView puts the text on screen and wires the buttons. Every button is debounced
 * with AppUtil.isFastClick, reports to mOnDismissListener and then dismisses. onStart measures the
 * content and caps the dialog height at four fifths of the screen. isCancel decides whether
 * outside touches and the back key close the dialog.
 */
package pririzo.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import kotlin.math.min

class ContentTipDialogFragment : BaseDialogFragment() {


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_content_tip
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {
        fun newInstance(
            title: String, content: String, isCancel: Boolean = true
        ): ContentTipDialogFragment {

            var fragment = ContentTipDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putString("title", title)
            args.putString("content", content)

            fragment.arguments = args

            return fragment
        }


    }

    /**
     * Keeps true if no arguments were attached. If arguments exist but lack the key, getBoolean
     * yields false.
     */
    private var isCancel = true

    private var title = ""
    private var content = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            // Null strings become empty, so the text views never receive null.
            title = it.getString("title") ?: ""
            content = it.getString("content") ?: ""
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root only once, and only after the views exist, guarded by isInitView and
        // isInitRoot.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {

            initRootLayout()
            initData()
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

    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)

        // Returning false lets every other key, and the back key while cancellable, fall through
        // to default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel //不可取消时拦截返回键
        }

        // Screen width minus 24dp on each side and 12dp on each side. For example, a 1080px screen
        // at density 3 gives 1080 - 144 - 72 = 864px.
        mView.findViewById<TextViewApp>(R.id.content_text).setMaxWidth(AppUtil.displayW - AppUtil.dp2px(24.toFloat()) * 2 - AppUtil.dp2px(12.toFloat()) * 2)

        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title

        mView.findViewById<TextViewApp>(R.id.content_text).text = content

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The cancel text and the close icon both report onDismissClick, so a listener cannot
            // tell them apart.
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            mOnDismissListener?.onDismissClick()
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()

        // Unspecified specs yield the content's natural height, unconstrained by the window.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED)
        // With displayH 2000 the cap is 1600. Content measuring 900 keeps 900, while content
        // measuring 2500 is cut to 1600.
        var dialogHeight = min(AppUtil.displayH * 4 / 5,
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
        setDialogHeight(dialogHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)

    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    override fun retry() {
        super.retry()


    }

    private fun initData() {


    }


}
