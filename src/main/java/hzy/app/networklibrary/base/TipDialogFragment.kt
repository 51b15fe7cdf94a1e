/*
 * Shows a titled tip dialog with message text, confirm and cancel buttons, an optional extra
 * button and a close icon, and reports the choice through mOnDismissListener. newInstance stores
 * every option in the arguments Bundle, onCreate copies them into fields, onCreateView builds the
 * root layout, and initView applies the fields to the views and wires the clicks. onStart then
 * measures the content and sizes the dialog to at most four fifths of the screen height. Each
 * click handler ignores rapid repeat taps through AppUtil.isFastClick and ends by dismissing the
 * dialog.
 */
package hzy.app.networklibrary.base

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.widget.NestedScrollView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import kotlin.math.min

/**
 * Description 温馨提示弹窗
 */
class TipDialogFragment : BaseDialogFragment() {

    private var content = ""
    /**
     * When false, neither touches outside the dialog nor the back key close it.
     */
    private var isCancel = true
    private var confirmStr = ""
    private var cancelString = ""

    /**
     * Both colour fields are overwritten in onCreate with the Bundle value, which is 0 unless
     * newInstance received a colour.
     */
    @ColorRes
    private var confirmColor = R.color.main_color

    @ColorRes
    private var cancelColor = R.color.black
    private var isHideCancel = false
    /**
     * When true, shows the paishe_text button, whose click reports onConfirmClick(1).
     */
    private var isPaishe = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            confirmStr = it.getString("confirmStr") ?: ""
            cancelString = it.getString("cancelString") ?: ""
            confirmColor = it.getInt("confirmColor")
            cancelColor = it.getInt("cancelColor")
            content = it.getString("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            isPaishe = it.getBoolean("isPaishe")
            isHideCancel = it.getBoolean("isHideCancel")
            // isShowAlpha is not kept in a field; it goes straight to setClearAlpha.
            setClearAlpha(it.getBoolean("isShowAlpha"))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_fragment_dialog_tip_app
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Builds the root lazily on becoming visible. This is skipped before the view exists, and also
     * when isInitRoot says the root is already built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    private fun initData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so with isCancel false back presses are swallowed;
        // other keys, or any key on a cancellable dialog, pass on.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        // The paishe_text button shows only when isPaishe is true.
        if (!isPaishe) {
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.title_text).text = "温馨提示"
        mView.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE
        // Max width is the screen width minus a 24dp margin and a 6dp padding on each side. With
        // 1080px, 24dp = 72px and 6dp = 18px, that gives 1080 - 144 - 36 = 900px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.displayW -
                AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        mView.findViewById<TextViewApp>(R.id.content_text2).maxWidth = AppUtil.displayW -
                AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        mView.findViewById<TextViewApp>(R.id.content_text).text = content

        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Cancel reports onDismissClick, unlike the close icon below, which dismisses without
            // calling the listener.
            mOnDismissListener?.onDismissClick()
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 关闭图标
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Passing 1 lets the listener tell this button apart from the plain confirm.
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural height before
        // the dialog size is set.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // If the content exceeds the cap, weight 1 makes the scroll view take the remaining height
        // and scroll. With displayH 2000 the cap is 1600, so a measured 1800 gives a 1600 dialog
        // that scrolls, while 900 stays 900.
        if (measuredHeight > AppUtil.displayH * 4 / 5) {
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams = mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams.apply {
                (this as LinearLayout.LayoutParams).weight = 1f
            }
        }
        setDialogHeight(min(AppUtil.displayH * 4 / 5, measuredHeight), Gravity.CENTER,
                -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    companion object {
        fun newInstance(content: String
                        , isShowAlpha: Boolean = true
                        , isCancel: Boolean = true
                        , confirmStr: String = "确定"
                        , cancelString: String = "取消"
                        , @ColorRes confirmColor: Int = 0
                        , @ColorRes cancelColor: Int = 0
                        , isHideCancel: Boolean = false
                        , isPaishe: Boolean = false): TipDialogFragment {
            val mDialogFragment = TipDialogFragment()
            val mBundle = Bundle()
            mBundle.putString("content", content)
            mBundle.putString("confirmStr", confirmStr)
            mBundle.putString("cancelString", cancelString)
            mBundle.putInt("confirmColor", confirmColor)
            mBundle.putInt("cancelColor", cancelColor)
            mBundle.putBoolean("isCancel", isCancel)
            mBundle.putBoolean("isShowAlpha", isShowAlpha)
            mBundle.putBoolean("isHideCancel", isHideCancel)
            mBundle.putBoolean("isPaishe", isPaishe)
            mDialogFragment.arguments = mBundle
            return mDialogFragment
        }
    }
}
