/*
 * Shows a centered rule notice whose title, body, confirm label, body size, gravity and
 * cancelability are packed into arguments by newInstance and unpacked in onCreate. onCreateView
 * builds the root layout. setUserVisibleHint builds it later if it is not built yet. initView
 * applies the stored values to the views and wires the confirm and close buttons. onStart measures
 * the content and caps the dialog at four fifths of the screen height.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import pririzo.hzy.app.R

class GuizeTipLianghaoDialogFragment : BaseDialogFragment() {

    private var gravity: Int = 0
    private var isHideCancel: Boolean = false
    private var content: CharSequence = ""
    private var isCancel: Boolean = true
    private var confirmStr: String = ""
    private var cancelString: String = ""
    private var title: String = ""
    private var contentTextSize: Float = 14f

    override fun getEmptyLayout(): View?
        = mView.findViewById<LinearLayout>(R.id.root_layout)


    /**
     * A missing boolean key reads as false and a missing float as 0f, so isCancel's initial true
     * only holds when there are no arguments at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            confirmStr = arguments.getString("confirmStr")?: ""
            title = arguments.getString("title")?: ""
            cancelString = arguments.getString("cancelString")?: ""
            gravity = arguments.getInt("gravity")
            content = arguments.getCharSequence("content")?: ""

            isCancel = arguments.getBoolean("isCancel")
            isHideCancel = arguments.getBoolean("isHideCancel")
            isClearAlpha = arguments.getBoolean("isShowAlpha")
            contentTextSize = arguments.getFloat("contentTextSize")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the root only when the fragment is visible and the root is not built yet, so
        // repeated visibility changes do not rebuild it.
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

        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so back is blocked only when the dialog is not
        // cancelable.
        dialog?.setOnKeyListener { dialog, keyCode, event ->

            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<TextViewApp>(R.id.title_text).text = if(title.isEmpty()) "温馨提示" else title
        mView.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE
        // Subtracts 24dp and 6dp margins on each side; at 1080px wide and density 3 this gives
        // 1080 - 144 - 36 = 900px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth =

            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2

        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        // Bodies of ten characters or fewer always use 14sp, so a 4-character body passed with 20f
        // still renders at 14sp.
        if(content.length <= 10){
            contentTextSize = 14f
        }
        mView.findViewById<TextViewApp>(R.id.content_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize)
        mView.findViewById<TextViewApp>(R.id.content_text).gravity = gravity

        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        // Fast repeated taps are ignored, and the confirm callback runs before dismiss is called.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick()
            dismiss()

        }

        // The close icon dismisses without calling onConfirmClick.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height with no screen limit.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight

        // When the content is taller than the cap, weight 1 makes the scroll view take the
        // leftover space, so the body scrolls inside the dialog.
        if(height > AppUtil.getDisplayH() * 4/5){
            val layoutParams = mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 1f
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams = layoutParams
        }
        // On a 2400px screen the cap is 1920px, so 1000px of content yields 1000px and 2500px
        // yields 1920px.
        setDialogHeight(min(AppUtil.getDisplayH() * 4 / 5, height), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_guize_tip_lianghao
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

    companion object {

        /**
         * @param isShowAlpha 去除背景透明度
         */
        fun newInstance(content: CharSequence, title:String ="靓号规则", isShowAlpha: Boolean = true, isCancel: Boolean = true, confirmStr: String = "我知道了", cancelString: String = "取消", isHideCancel: Boolean = false, gravity: Int = Gravity.CENTER_VERTICAL, contentTextSize: Float = 14f): GuizeTipLianghaoDialogFragment {
            val fragment = GuizeTipLianghaoDialogFragment()
            // These keys must match the ones read in onCreate, and fragment arguments are restored
            // on recreation, so the settings survive it.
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

}
