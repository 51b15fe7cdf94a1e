/*
 * Shows a full-screen loading overlay in a PopupWindow, with tip text and either a spinning wheel
 * or a numeric progress bar. The window object is created in the constructor, but its content is
 * inflated only on the first showDialogLoading call. Calls made while the overlay is already
 * showing only switch the indicator and update the text and progress. hideDialogLoading dismisses
 * the window and keeps the built views for reuse.
 */
package hzy.app.networklibrary.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import cn.bingoogolapple.progressbar.BGAProgressBar
import com.pnikosis.materialishprogress.ProgressWheel
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

class LayoutDialogLoading(@field:SuppressLint("StaticFieldLeak") private var mContext: Context) {

    private var mPopWindow: PopupWindow? = null
    private var mBGAProgressBar: BGAProgressBar? = null
    private var mProgressWheel: ProgressWheel? = null

    private var mLoadingTipText: TextView? = null

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        this.mContext = mContext
        // The window has no content until createLoading runs. Before that, setLayoutDialogMargin
        // finds no contentView and does nothing.
        mPopWindow = PopupWindow()

    }

    /**
     * Inflates the overlay and copies its views into the fields that showDialogLoading checks.
     */
    @SuppressLint("InflateParams")
    private fun createLoading(
        activity: Activity,
        layoutId: Int = R.layout.view_loading
    ) {

        val view: View = LayoutInflater.from(activity).inflate(layoutId, null)

        // The empty listener makes the loading box consume its own taps. As a result, a dismiss
        // listener on the content view fires only for taps outside the box.
        view.findViewById<LinearLayout>(R.id.loading_layout_dialog).setOnClickListener {
            // 点击事件的空实现
        }


        // Starts with the default tip, which showDialogLoading overwrites on every call.
        mLoadingTipText = view.findViewById<TextViewApp>(R.id.loading_tip_text_dialog)
        mLoadingTipText?.text =
            activity.getString(R.string.loading_tip_text_dialog)

        mBGAProgressBar = view.findViewById(R.id.progress_bar_view_loading)
        mProgressWheel = view.findViewById(R.id.progress_wheel_view_loading)

        // 设置 PopupWindow 的宽高、是否可点击和背景等属性
        mPopWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // MATCH_PARENT in both directions makes the overlay cover the whole window it is shown
        // over.
        mPopWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true
        mPopWindow?.setBackgroundDrawable(ColorDrawable())
        mPopWindow?.animationStyle = android.R.style.Animation_Dialog
        mPopWindow?.contentView = view

    }

    /**
     * Returns the window even before any content has been built.
     */
    fun popWindow(): PopupWindow? {
        return mPopWindow
    }

    /**
     * 设置加载弹窗离边界的距离
     * @param left Int
     * @param top Int
     * @param right Int
     * @param bottom Int
     */
    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        // Moves the loading box inside the full-screen overlay. It has an effect only after the
        // first show has built the content.
        mPopWindow?.contentView?.findViewById<LinearLayout>(R.id.loading_layout_dialog)
            ?.viewSetLayoutParamsMarginFrame(left, top, right, bottom)
    }

    /**
     * @param activity Activity
     */
    fun showDialogLoading(
        activity: Activity,
        isOutsideTouchable: Boolean,
        isShowProgress: Boolean,
        progress: Int,
        tipText: String,
        mView: View? = null,
    ) {
        // The content is built lazily, the first time any of the three views is missing. The check
        // after it guards the case where they are still absent.
        if (mProgressWheel == null || mBGAProgressBar == null || mLoadingTipText == null) {
            createLoading(activity)
        }
        // Runs after createLoading, so the content is built even when showing is then skipped for
        // a finishing or destroyed activity.
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        if (mProgressWheel != null && mBGAProgressBar != null
            && mLoadingTipText != null && mPopWindow != null
        ) {
            // An empty tipText restores the default string rather than showing a blank label.
            if (tipText.isNotEmpty()) {
                mLoadingTipText?.text = tipText
            } else {
                mLoadingTipText?.text =
                    activity.getString(R.string.loading_tip_text_dialog)
            }
            // PopupWindow 未显示时设置并显示
            if (mPopWindow?.isShowing == false) {
                // isShowProgress chooses the bar over the wheel. The progress value is set on the
                // bar even when it is hidden.
                if (isShowProgress) {
                    mProgressWheel?.visibility = View.GONE
                    mBGAProgressBar?.visibility = View.VISIBLE
                } else {
                    mProgressWheel?.visibility = View.VISIBLE
                    mBGAProgressBar?.visibility = View.GONE
                }
                mBGAProgressBar?.progress = progress
                // 设置是否点击外面隐藏加载弹窗
                if (isOutsideTouchable) {
                    // In dismissable mode, the window takes focus and a tap anywhere on the
                    // overlay outside the box calls hideDialogLoading.
                    mPopWindow?.isFocusable = true
                    mPopWindow?.contentView?.setOnClickListener {
                        hideDialogLoading()
                    }
                } else {
                    // In non-dismissable mode, the window is unfocusable. The empty listener still
                    // makes the overlay clickable, so its taps are consumed without hiding it.
                    mPopWindow?.isFocusable = false
                    // 点击事件的空实现
                    mPopWindow?.contentView?.setOnClickListener {
                    }
                }
                // 窗口 token 不为空时才可以显示
                if (mView != null) {
                    mView.let {
                        // Shows only if the anchor is attached to a window. Otherwise the call
                        // shows nothing, and no retry is made.
                        if (it.windowToken != null) {
                            mPopWindow?.showAtLocation(
                                it,
                                Gravity.CENTER,
                                0,
                                0
                            )
                        }
                    }
                } else {
                    // With no anchor given, the activity's content view is used, subject to the
                    // same window-token check.
                    val view = activity.findViewById<View>(android.R.id.content)
                    if (view.windowToken != null) {
                        mPopWindow?.showAtLocation(
                            view,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                }
            } else {
                // While the overlay is already showing, only the indicator and progress change.
                // The focus and tap behavior chosen at first show stay in place.
                if (isShowProgress) {
                    mProgressWheel?.visibility = View.GONE
                    mBGAProgressBar?.visibility = View.VISIBLE
                } else {
                    mProgressWheel?.visibility = View.VISIBLE
                    mBGAProgressBar?.visibility = View.GONE
                }
                mBGAProgressBar?.progress = progress
            }
        }
    }

    fun hideDialogLoading() {
        mPopWindow?.let {
            // Any exception thrown while dismissing is printed and swallowed, so hiding never
            // throws to the caller.
            try {
                if (it.isShowing) {
                    it.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
