/*
 * A rule-explanation dialog with a title, a message, a confirm button and a close icon.
 * newInstance packs the settings into the fragment arguments, and onCreate reads them back,
 * passing isShowAlpha straight to setClearAlpha. initView then applies the title, text, text size
 * and gravity and wires the clicks. onStart sizes the dialog to its measured content height.
 * isCancel decides whether tapping outside or pressing back can dismiss it.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class GuizeTipZhouxingDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    private var content: CharSequence = ""
    private var isCancel = true
    private var confirmStr: String = ""
    private var title: String = ""
    /**
     * Zero is only a fallback; newInstance always stores a gravity, defaulting to
     * Gravity.CENTER_VERTICAL.
     */
    private var gravity: Int = 0
    private var isHideCancel = false
    private var cancelString: String = ""
    /**
     * This value is in sp, as applied with TypedValue.COMPLEX_UNIT_SP in initView.
     */
    private var contentTextSize = 14f

    companion object {
        /**
         * Every option is written to the arguments Bundle, so all of them survive recreation of
         * the fragment and are read back in onCreate.
         */
        fun newInstance(
            content: CharSequence,
            title: String = "周星榜规则说明",
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "我知道了",
            cancelString: String = "取消",
            isHideCancel: Boolean = false,
            gravity: Int = Gravity.CENTER_VERTICAL,
            contentTextSize: Float = 14f
        ): GuizeTipZhouxingDialogFragment {
            val fragment = GuizeTipZhouxingDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("title", title)
            bundle.putString("cancelString", cancelString)
            bundle.putFloat("contentTextSize", contentTextSize)
            bundle.putInt("gravity", gravity)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            confirmStr = bundle.getString("confirmStr", "")
            title = bundle.getString("title", "")
            cancelString = bundle.getString("cancelString", "")
            // getInt, getBoolean and getFloat return 0, false or 0f when a key is absent;
            // newInstance always writes every key, so this only matters if the arguments were
            // built elsewhere.
            gravity = bundle.getInt("gravity")
            content = bundle.getCharSequence("content", "")
            isCancel = bundle.getBoolean("isCancel")
            isHideCancel = bundle.getBoolean("isHideCancel")
            setClearAlpha(bundle.getBoolean("isShowAlpha"))
            contentTextSize = bundle.getFloat("contentTextSize")
        }
    }

    /**
     * Root setup runs only once the view exists, the fragment is visible and the root is not yet
     * initialized.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {  //视图初始化完成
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
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The back key is consumed when isCancel is false, so only the buttons can close the
        // dialog.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            false
        })
        // An empty title falls back to the same text that newInstance uses by default.
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (title.isEmpty()) "周星榜规则说明" else title
        mView.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth=AppUtil.getDisplayW()
        mView.findViewById<TextViewApp>(R.id.content_text).text = content

        // Content of ten characters or fewer always uses 14sp; for example, content "OK" passed
        // with size 18f still shows at 14sp. Because the field itself is overwritten, any later
        // run of initView also uses 14sp.
        if (content.length <= 10) contentTextSize = 14f
        mView.findViewById<TextViewApp>(R.id.content_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize)
        // This gravity positions the text inside content_text, not the dialog on screen.
        mView.findViewById<TextViewApp>(R.id.content_text).gravity = gravity

        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener hears about the confirm tap before dismiss, while the dialog still
            // exists.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        // The close icon dismisses without notifying mOnDismissListener.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // An UNSPECIFIED measure yields the natural content height.
        mView
            .findViewById<LinearLayout>(R.id.root_layout)
            .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // No upper bound is applied, so long content produces a dialog as tall as that content.
        setDialogHeight(height)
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

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_guize_tip_zhouxing

}
