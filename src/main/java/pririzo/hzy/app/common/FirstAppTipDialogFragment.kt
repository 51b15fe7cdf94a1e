/*
 * Shows the first-launch notice dialog with confirm and cancel buttons and a sentence in which the
 * two bracketed agreement titles are tappable links. newInstance defaults isCancel to false, so
 * unless the caller passes true, outside touches do nothing and the back key is swallowed.
 * initView passes parallel keyword, title and id arrays to putStrMultiClick, which colours and
 * links every match. Confirm and cancel each report to mOnDismissListener before dismissing.
 * onStart measures the content and caps the height at four fifths of the screen.
 */
package pririzo.hzy.app.common

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.view.MyClickableSpan
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import java.util.regex.Matcher
import java.util.regex.Pattern
import android.content.Context
import pririzo.hzy.app.R
import kotlin.math.min

class FirstAppTipDialogFragment : BaseDialogFragment() {


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_first_app
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {
        fun newInstance(
            isCancel: Boolean = false
        ): FirstAppTipDialogFragment {

            var fragment = FirstAppTipDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)

            fragment.arguments = args

            return fragment
        }


    }

    /**
     * newInstance always sets the key, so a dialog built through it follows the caller's value
     * rather than this default.
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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

        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel //不可取消时拦截返回键
        }

        // Screen width less 2 x 24dp and 2 x 12dp, 72dp in all.
        mView.findViewById<TextViewApp>(R.id.content_text).setMaxWidth(AppUtil.displayW - AppUtil.dp2px(24.toFloat()) * 2 - AppUtil.dp2px(12.toFloat()) * 2)

        var keywords = arrayOf("《隐私政策》", "《用户服务协议》")
        var titles = arrayOf("隐私政策", "用户服务协议")
        // The three arrays pair by index: keyword 0 goes with title 0 and id 2, and keyword 1 goes
        // with title 1 and id 1. titles and ids must be at least as long as keywords.
        var ids = arrayOf(2, 1)
        mView.findViewById<TextViewApp>(R.id.yinsi_text).text = putStrMultiClick(
            mView.findViewById<TextViewApp>(R.id.yinsi_text),
            mContext as BaseActivity,
            keywords,
            titles,
            ids,
            "点击查看完整的《隐私政策》和《用户服务协议》")


        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The listener runs before dismiss. With no listener set, the tap only dismisses.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            mOnDismissListener?.onDismissClick()
            dismiss()
        }


    }

    override fun onStart() {
        super.onStart()

        mView.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED)
        // For example, displayH 2400 gives a cap of 1920, and shorter content keeps its own
        // measured height.
        var dialogHeight = min(AppUtil.displayH * 4 / 5,
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
        setDialogHeight(dialogHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)

    }


    /**
     * Returns strtext as a SpannableString in which each occurrence of each keyword gets a click
     * span and a main_color span. If the activity reference is null, the text comes back unstyled
     * and the TextView's movement method is left unchanged.
     */
    private fun putStrMultiClick(
        textView: TextView,
        context: BaseActivity,
        keyword: Array<String>,
        titles: Array<String>,
        ids: Array<Int>,
        strtext: CharSequence
    ): SpannableString {
        val mActivityRef = WeakReference(context)
        val mActivity = mActivityRef.get()
        var string: SpannableString = SpannableString(strtext)
        if (mActivity != null) {
            // Without a link movement method the TextView would not route taps to the clickable
            // spans. The transparent highlight hides the tap background.
            textView.movementMethod = LongClickAbleLinkMovementMethod
                .getInstance()
            textView.highlightColor = resources.getColor(R.color.transparent)
            for (i in keyword.indices) {
                val key = keyword[i]
                val title = titles[i]
                // Pattern.quote matches the keyword literally, so characters that are special in a
                // regex carry no meaning.
                val pattern: Pattern = Pattern.compile(Pattern.quote(key))
                val matcher: Matcher = pattern.matcher(string)
                // Traced with the sentence from initView, 《隐私政策》 covers 7 to 13 and 《用户服务协议》
                // covers 14 to 22, each matched once.
                while (matcher.find()) {
                    val start: Int = matcher.start()
                    val end: Int = matcher.end()
                    string.setSpan(object : MyClickableSpan() {
                        override fun onClick(widget: View) {
                            // Id 2 opens the fixed page in WebViewActivity. Any other id opens
                            // XieyiActivity with that id and the keyword's title.
                            if (ids[i] == 2) {

                                WebViewActivity.newInstance(mContext as Context,
                                    "http://203.0.113.10:8080/pririzo_agreement.html",
                                    "隐私政策")

                            } else {
                                XieyiActivity.newInstance(context, ids[i], title)
                            }

                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Both spans share the same range and EXCLUSIVE_EXCLUSIVE flags, so text
                    // inserted at either edge is neither coloured nor clickable.
                    string.setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return string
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
