/*
 * Shows a confirm/cancel tip dialog built from Bundle arguments. newInstance packs every option
 * into a Bundle, and onCreate copies those values back into fields. onCreateView runs the base
 * setup and then initRootLayout and initData. initView writes the texts, visibility, sizes and
 * click listeners onto the inflated layout, and reports taps through mOnDismissListener before
 * dismissing. onStart then measures the content and caps the dialog at four fifths of the screen
 * height, letting the scroll view take the space when the content is taller.
 */
package pririzo.hzy.app.common

import android.annotation.SuppressLint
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
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import kotlin.math.min
import pririzo.hzy.app.R

/**
 * Create instances through newInstance, because every option is read only from arguments in
 * onCreate.
 */
class AppTipDialogFragment : BaseDialogFragment() {

    private var showSelectType = 0
    private var isHideCancel = false
    private var gravity = 0
    private var isPaishe = false
    private var isShowTipTextBot = false
    private var confirmBgResource = 0
    private var cancelBgResource = 0
    private var content: CharSequence = ""
    private var content2: CharSequence = ""
    /**
     * When false, touches outside the dialog do not close it, and the back key is consumed.
     */
    private var isCancel = true
    private var confirmStr = ""
    private var paisheStr = ""
    private var cancelString = ""
    private var title = ""
    private var confirmColor = R.color.main_color
    private var titleColor = R.color.main_color
    private var cancelColor = R.color.black
    private var botTipColor = R.color.main_color
    private var tipTextStr = ""
    /**
     * Set from the arguments, but initView resets it to 14 when the main content has 10 or fewer
     * characters.
     */
    private var contentTextSize = 14f
    /**
     * -1 leaves the layout width of content_text unchanged; any other value is applied as a fixed
     * width.
     */
    private var contentWidth = -1
    private var contentWidth2 = -1
    /**
     * These initial values only hold when there are no arguments; newInstance always writes every
     * key, which replaces them.
     */
    private var gravity2 = -1


    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Bundle getters return 0, 0f or false for absent keys, so a fragment whose arguments did not
     * come from newInstance ends up with zero colours, gravity 0 and text size 0f.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            confirmStr = arguments!!.getString("confirmStr") ?: ""
            title = arguments!!.getString("title") ?: ""
            cancelString = arguments!!.getString("cancelString") ?: ""
            paisheStr = arguments!!.getString("paisheStr") ?: ""
            showSelectType = arguments!!.getInt("showSelectType")
            titleColor = arguments!!.getInt("titleColor")
            confirmColor = arguments!!.getInt("confirmColor")
            cancelColor = arguments!!.getInt("cancelColor")
            confirmBgResource = arguments!!.getInt("confirmBgResource")
            cancelBgResource = arguments!!.getInt("cancelBgResource")
            gravity = arguments!!.getInt("gravity")
            contentWidth = arguments!!.getInt("contentWidth")
            gravity2 = arguments!!.getInt("gravity2")
            contentWidth2 = arguments!!.getInt("contentWidth2")
            content = arguments!!.getCharSequence("content") ?: ""
            content2 = arguments!!.getCharSequence("content2") ?: ""
            isCancel = arguments!!.getBoolean("isCancel")
            isPaishe = arguments!!.getBoolean("isPaishe")
            isHideCancel = arguments!!.getBoolean("isHideCancel")
            // The isShowAlpha flag is stored into the base-class field isClearAlpha under that
            // name.
            isClearAlpha = (arguments!!.getBoolean("isShowAlpha"))
            isShowTipTextBot = arguments!!.getBoolean("isShowTipTextBot")
            botTipColor = arguments!!.getInt("botTipColor")
            contentTextSize = arguments!!.getFloat("contentTextSize")
            tipTextStr = arguments!!.getString("tipTextStr") ?: ""
        }
    }

    /**
     * Builds the root only once: after the view is initialised, when the page becomes visible, and
     * while isInitRoot is still false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        // Root and data setup run right after the base inflation, so mView must already be set by
        // super.onCreateView.
        initRootLayout()
        initData()
        return mView
    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Outside touches and the back key both follow isCancel: the listener returns true for the
        // back key when isCancel is false, which consumes the event and keeps the dialog open.
        dialog?.setCanceledOnTouchOutside(isCancel);
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        //显示隐藏
        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe) {
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).text = paisheStr
        }

        //显示文字
        mView.findViewById<TextViewApp>(R.id.title_text).text =
            if (title.isEmpty()) "温馨提示" else title
        // The title falls back to a fixed default text when empty, and it is always shown.
        mView.findViewById<TextViewApp>(R.id.title_text).run {
            visibility = View.VISIBLE
        }
        //显示文字
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        // Both content views are limited to the screen width minus 24dp margins and 6dp padding on
        // each side, e.g. 1080px wide with dp2px(24f)=72 and dp2px(6f)=18 gives 1080-144-36=900px.
        mView.findViewById<TextViewApp>(R.id.content_text2).maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        // The -2 height matches ViewGroup.LayoutParams.WRAP_CONTENT, so only the width is fixed.
        if (contentWidth != -1)
        viewSetLayoutParamsWh(mView.findViewById<TextViewApp>(R.id.content_text), contentWidth, -2)
        if (contentWidth2 != -1)
            viewSetLayoutParamsWh(mView.findViewById<TextViewApp>(R.id.content_text2), contentWidth2, -2)
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.content_text2).text = content2
        // The second content line is hidden entirely when content2 is empty.
        mView.findViewById<TextViewApp>(R.id.content_text2).visibility = if (content2.isNotEmpty()) View.VISIBLE else View.GONE

        // Short messages ignore the requested size: content "OK" with contentTextSize 18f is still
        // shown at 14sp.
        if (content.length <= 10) {
            contentTextSize = 14f
        }
        mView.findViewById<TextViewApp>(R.id.content_text).setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            contentTextSize
        )
        // The two content views get separate gravities; both default to Gravity.CENTER in
        // newInstance.
        mView.findViewById<TextViewApp>(R.id.content_text).gravity = gravity
        mView.findViewById<TextViewApp>(R.id.content_text2).gravity = gravity2
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        // Each button ignores a tap when AppUtil.isFastClick() reports true, so a double tap
        // cannot fire the callback twice. Otherwise it notifies the listener and then dismisses.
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
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        // The close icon dismisses without calling any listener method.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // The paishe button and the bottom tip share onConfirmClick, told apart by the codes 1 and
        // 2. The plain confirm button calls it with no argument.
        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }
        if (isShowTipTextBot) {
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility =
                View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).text = tipTextStr
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    mOnDismissListener?.onConfirmClick(2)
                    dismiss()
                }
        } else {
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility =
                View.GONE
        }
    }

    /**
     * Sizing runs here, after initView has filled the texts, so the measurement includes the real
     * content.
     */
    override fun onStart() {
        super.onStart()
        // MeasureSpec value 0 is UNSPECIFIED, so the root reports the full height its content
        // wants.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Over the 4/5 cap the scroll view gets weight 1, so it shrinks and scrolls while the
        // other rows keep their size.
        if (height > AppUtil.getDisplayH() * 4 / 5) {
            val layoutParams =
                mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 1f
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
                .layoutParams = layoutParams
        }
        // Height is the smaller of the measured height and 4/5 of the display, e.g. display
        // 2000px: content 900px gives 900, content 1800px gives 1600.
        setDialogHeight(
            min(AppUtil.getDisplayH() * 4 / 5, height),
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }

    companion object {
        /**
         * Colour parameters default to 0, and after onCreate that 0 replaces the field defaults.
         * Any option left out takes the default listed here.
         */
        fun newInstance(
            content: CharSequence,
            title: String = "",
            titleColor: Int = 0,
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "确定",
            cancelString: String = "取消",
            confirmColor: Int = 0,
            cancelColor: Int = 0,
            confirmBgResource: Int = 0,
            cancelBgResource: Int = 0,
            isHideCancel: Boolean = false,
            showSelectType: Int = 0,
            gravity: Int = Gravity.CENTER,
            isPaishe: Boolean = false,
            paisheStr: String = "拍摄",
            isShowTipTextBot: Boolean = false,
            botTipColor: Int = 0,
            tipTextStr: String = "",
            contentTextSize: Float = 14f,
            contentWidth: Int = -1,
            contentWidth2: Int = -1,
            gravity2: Int = Gravity.CENTER,
            content2: CharSequence = "",
        ): AppTipDialogFragment {
            val instance = AppTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putCharSequence("content2", content2)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("title", title)
            bundle.putString("paisheStr", paisheStr)
            bundle.putString("cancelString", cancelString)
            bundle.putFloat("contentTextSize", contentTextSize)
            bundle.putInt("showSelectType", showSelectType)
            bundle.putInt("titleColor", titleColor)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putInt("gravity", gravity)
            bundle.putInt("gravity2", gravity2)
            bundle.putInt("contentWidth2", contentWidth2)
            bundle.putInt("confirmBgResource", confirmBgResource)
            bundle.putInt("cancelBgResource", cancelBgResource)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            bundle.putBoolean("isPaishe", isPaishe)
            bundle.putBoolean("isShowTipTextBot", isShowTipTextBot)
            bundle.putInt("botTipColor", botTipColor)
            bundle.putInt("contentWidth", contentWidth)
            bundle.putString("tipTextStr", tipTextStr)
            // Everything travels in the Bundle, so the options are restored when the system
            // recreates the fragment.
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * Must contain every id that initView and onStart look up, including root_layout and
     * nest_scroll_view.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_app
    }

    private fun initData() {

    }
}
