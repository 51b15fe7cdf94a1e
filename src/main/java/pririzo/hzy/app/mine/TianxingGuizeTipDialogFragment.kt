/*
 * Shows a centered rules dialog whose single text block is the content followed by the title, with
 * the rules and notes headings tinted. newInstance packs every option into the arguments Bundle,
 * and onCreate copies the options back into fields. onCreateView then builds the root layout and
 * returns mView, and initView wires up its views. isCancel governs both touch-outside and back-key
 * dismissal, while the close image dismisses the dialog whatever isCancel is. onStart sizes the
 * window to the natural height of the root layout.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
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

class TianxingGuizeTipDialogFragment : BaseDialogFragment() {

    /**
     * These defaults hold only when no arguments are set; otherwise onCreate overwrites every
     * field from the Bundle.
     */
    private var confirmStr: String = ""
    private var title: String = ""
    private var cancelString: String = ""
    private var gravity: Int = 0
    private var content: CharSequence = ""
    private var isCancel: Boolean = true
    private var isHideCancel: Boolean = false
    private var contentTextSize: Float = 14f//内容的默认字体大小

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout);
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing string or CharSequence falls back to empty. A missing boolean reads as false
        // and a missing float as 0f, so a Bundle not built by newInstance leaves isCancel false
        // and contentTextSize 0.
        arguments?.let {
            confirmStr = it.getString("confirmStr") ?: ""
            title = it.getString("title") ?: ""
            cancelString = it.getString("cancelString") ?: ""
            gravity = it.getInt("gravity")
            content = it.getCharSequence("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            isHideCancel = it.getBoolean("isHideCancel")
            // isShowAlpha is not kept in a field; it goes straight to setClearAlpha.
            setClearAlpha(it.getBoolean("isShowAlpha"))

            contentTextSize = it.getFloat("contentTextSize")
        }


    }

    /**
     * Nothing happens until isInitView() is true, and the root layout is built here only while the
     * fragment is visible and isInitRoot() is false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()

        }


    }

    /**
     * The layout and data are prepared here right after super, whether or not the fragment is
     * visible, and the returned view is the base class's mView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so with isCancel false the back key is swallowed and
        // the dialog stays open. Other keys, and back when isCancel is true, return false and get
        // normal handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are ignored.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        // 高亮规则与注意事项的标题（全角与半角冒号两种写法）
        mView.findViewById<TextViewApp>(R.id.content_text).let {


            // The title follows the content after one blank line: content "A" and title "B" give
            // "A\n\nB". The template turns content into a plain String first.
            it.text = AppUtil.putStrSearch(mContext, "活动规则：", "${content}\n\n$title",
                    R.color.color_fdc86, true, true)
        }
        mView.findViewById<TextViewApp>(R.id.content_text).let {


            // Each later pass reads it.text back and works on the previous pass's result, so the
            // pass that builds the text from content and title must stay first.
            it.text = AppUtil.putStrSearch(mContext, "活动规则:", it.text,
                    R.color.color_fdc86, true, true)
        }
        mView.findViewById<TextViewApp>(R.id.content_text).let {


            it.text = AppUtil.putStrSearch(mContext, "注意事项：", it.text,
                    R.color.color_fdc86, true, true)
        }
        mView.findViewById<TextViewApp>(R.id.content_text).let {

            it.text = AppUtil.putStrSearch(mContext, "注意事项:", it.text,
                    R.color.color_fdc86, true, true)

        }


    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0 on both axes, so measuredHeight
        // is the height the layout wants with no limit.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val mesasureheight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // The measured height goes to setDialogHeight with centered gravity and the platform
        // dialog animation. This is done in onStart, once the view exists.
        setDialogHeight(mesasureheight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_guize_tip_tianxing
    }

    companion object {
        /**
         * The options travel in the arguments Bundle rather than in fields, so a fragment the
         * system recreates gets them back through onCreate. content uses putCharSequence so a
         * styled value can be carried.
         */
        fun newInstance(content: CharSequence, title: String, isShowAlpha: Boolean = true, isCancel: Boolean = true, confirmStr: String = "我知道了", cancelString: String = "取消", isHideCancel: Boolean = false, gravity: Int = Gravity.CENTER_VERTICAL, contentTextSize: Float = 14f) =
                TianxingGuizeTipDialogFragment().apply {
                    arguments = Bundle().apply {
                        putCharSequence("content", content)

                        putString("confirmStr", confirmStr)
                        putString("title", title)
                        putString("cancelString", cancelString)
                        putFloat("contentTextSize", contentTextSize)
                        putInt("gravity", gravity)
                        putBoolean("isCancel", isCancel)
                        putBoolean("isShowAlpha", isShowAlpha)
                        putBoolean("isHideCancel", isHideCancel)
                    }

                }
    }


}
