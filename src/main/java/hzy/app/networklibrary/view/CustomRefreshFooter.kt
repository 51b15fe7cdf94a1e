/*
 * Load-more footer for SmartRefreshLayout. At construction it inflates refresh_footer into itself,
 * reads three status strings and caches the text and image children. onStateChanged drives
 * visibility: the children are hidden in None and shown in PullToUpLoad and Loading (Loading also
 * sets the loading text), and the whole view is set GONE in LoadFinish. onFinish then writes the
 * finish or failure text. The lateinit fields are filled by init during construction, and every
 * callback that touches them depends on that.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import hzy.app.networklibrary.R

/**
 * 上拉加载更多的底部视图
 */
class CustomRefreshFooter constructor(context: Context, attrs: AttributeSet?
) : LinearLayout(context,attrs), RefreshFooter {
    constructor(context: Context) : this(context, null)

    /**
     * inflate with a non-null root attaches the layout and returns that root, so this holds the
     * footer itself.
     */
    private lateinit var view: View
    private var LOAD_HEADER_LOADING: String = ""
    private var LOAD_HEADER_FINISH: String = ""
    private var LOAD_HEADER_FAILED: String = ""

    private lateinit var loadingImg: View
    private lateinit var loadText: TextView

    init {
        init(context)
    }

    //样式
    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer move with the content rather than stretch.
        return SpinnerStyle.Translate
    }

    override fun onLoadmoreReleased(layout: RefreshLayout, footerHeight: Int, extendHeight: Int) {
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        if (success) {
            loadText.setText(LOAD_HEADER_FINISH)
        } else {
            loadText.setText(LOAD_HEADER_FAILED)
        }
        // The layout keeps the footer showing the finish or failure text for this many
        // milliseconds before retracting it.
        return 100
    }


    override fun getView(): View {
        return this
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }

    override fun onPullingUp(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {

    }

    override fun onPullReleasing(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState?, newState: RefreshState?) {

            // Any other state, or null, leaves visibility unchanged.
            when (newState) {
                RefreshState.None -> {
                    //默认状态
                    loadingImg.visibility = View.INVISIBLE
                    loadText.visibility = View.INVISIBLE
                }
                RefreshState.PullToUpLoad -> {
                    //即将加载状态
                    view.visibility = View.VISIBLE
                    loadingImg.visibility = View.VISIBLE
                    loadText.visibility = View.VISIBLE
                }
                RefreshState.Loading -> {
                    loadingImg.visibility = View.VISIBLE
                    loadText.visibility = View.VISIBLE
                    loadText.text = LOAD_HEADER_LOADING
                }
                RefreshState.LoadFinish -> {
                    //加载完成
                    view.visibility = View.GONE
                }
            }

    }

    override fun setLoadmoreFinished(finished: Boolean): Boolean {
        return true
    }

    private fun init(mContext: Context) {
        LOAD_HEADER_LOADING = mContext.getString(R.string.jiazaizhong_refresh_footer)
        LOAD_HEADER_FINISH = mContext.getString(R.string.jiazaiwancheng_refresh_footer)
        LOAD_HEADER_FAILED = mContext.getString(R.string.jiazaishibai_refresh_footer)
        view = LayoutInflater.from(mContext).inflate(R.layout.refresh_footer, this)
        // Runs after the footer is attached, when the parent has set layout params, and forces the
        // height to wrap_content.
        view.post {
            val layoutParams = view.layoutParams
            if (layoutParams != null) {
                layoutParams.height = LayoutParams.WRAP_CONTENT

            }
        }
        // Both ids must exist in refresh_footer. Otherwise these non-null fields receive null and
        // the lookup fails here.
        loadText = view.findViewById(R.id.load_tip_text)
        loadingImg = view.findViewById(R.id.gif_image)
    }
}
