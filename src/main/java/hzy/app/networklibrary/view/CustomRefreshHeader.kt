/*
 * Pull-to-refresh header for the SmartRefreshLayout library, showing an arrow image, an animated
 * image and a status label inflated from refresh_header. Construction loads five label strings
 * from resources and looks up the three views. After that the layout drives the header through
 * onStateChanged, which swaps visibility and arrow rotation for each RefreshState, and through
 * onFinish, which writes the success or failure label. The arrow's selected flag carries state
 * between callbacks, so leaving ReleaseToRefresh for PullDownToRefresh rotates the arrow back.
 * Most of the other callbacks are empty.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.LogUtil

class CustomRefreshHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
 ) : LinearLayout(context,attrs), RefreshHeader{

    /**
     * These are declared above the init block, so their empty initializers run first and init()
     * then overwrites them; moved below the init block, they would be reset to empty after
     * construction.
     */
    private var REFRESH_HEADER_PULLDOWN: String= ""
    private var REFRESH_HEADER_REFRESHING: String= ""
    private var REFRESH_HEADER_RELEASE: String= ""
    private var REFRESH_HEADER_FINISH:String= ""
    private var REFRESH_HEADER_FAILED: String= ""


    init {
        init(context)
    }


    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * Only the label changes here; the RefreshFinish branch of onStateChanged just logs, so this
     * text stays on screen until the next state change hides or replaces it.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        LogUtil.show("=========================刷新finissh===================="+success)
        if (success){
            refreshText.text = REFRESH_HEADER_FINISH
        }else{
            refreshText.text = REFRESH_HEADER_FAILED
        }
        return 100//延迟100毫秒之后再弹回
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
    override fun getView(): View {
        return this
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    override fun onRefreshReleased(layout: RefreshLayout?, headerHeight: Int, extendHeight: Int) {

    }
    override fun onStartAnimator(layout: RefreshLayout, headerHeight: Int, extendHeight: Int) {

    }

    /**
     * A null or unlisted state matches no branch and leaves the views as they are.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
        when (newState) {
            RefreshState.None -> {
                LogUtil.show("=========================刷新None")
                gifImage.visibility = View.GONE
                norImage.visibility = View.INVISIBLE
                refreshText.visibility = View.INVISIBLE
                norImage.isSelected = false
            }
            // Entered when pulling down, including after backing out of ReleaseToRefresh; in that
            // case the arrow is still selected at 180 degrees and is turned back to 0 over 300 ms.
            RefreshState.PullDownToRefresh -> {
                LogUtil.show("=========================下拉刷新")
                resetView()
                norImage.visibility = View.VISIBLE
                if (norImage.isSelected) {
                    ViewAnimator.animate(norImage).rotation(180F,0F).duration(300).start()
                }
                refreshText.text = REFRESH_HEADER_PULLDOWN
            }
            // Marks the arrow selected so a later PullDownToRefresh knows to undo this half turn.
            RefreshState.ReleaseToRefresh -> {

                LogUtil.show("=========================释放去刷新")
                resetView()
                norImage.visibility = View.VISIBLE
                norImage.isSelected = true
                ViewAnimator.animate(norImage).rotation(0F,180F).duration(300).start()
                refreshText.text = REFRESH_HEADER_RELEASE
            }
            // Clears the selection and snaps rotation to 0 without animation, so the next pull
            // starts from an upright arrow; the animated image takes the arrow's place.
            RefreshState.Refreshing -> {
                norImage.isSelected = false
                norImage.rotation = 0F
                resetView()
                gifImage.visibility = View.VISIBLE

                refreshText.text =REFRESH_HEADER_REFRESHING
            }
            RefreshState.RefreshFinish ->{
                LogUtil.show("=========================刷新完成")
            }
        }
    }


    /**
     * Declared after the init block but with no initializer, so the values assigned in init()
     * survive; adding an initializer here would overwrite them after construction.
     */
    private lateinit var gifImage: View
    private lateinit var norImage: View

    private lateinit var refreshText: TextView

    private lateinit var view:View


    private fun init(mContext: Context) {

        REFRESH_HEADER_PULLDOWN = mContext.getString(R.string.xiala_tip_refresh_header)
        REFRESH_HEADER_REFRESHING = mContext.getString(R.string.shuaxinzhong_tip_refresh_header)
        REFRESH_HEADER_RELEASE = mContext.getString(R.string.shifang_tip_refresh_header)
        REFRESH_HEADER_FINISH = mContext.getString(R.string.shuaxin_wancheng_refresh_header)
        REFRESH_HEADER_FAILED = mContext.getString(R.string.shuaxin_shibai_refresh_header)

        // With a root given, inflate attaches the layout's children to this header and returns the
        // header itself, so view is this.
        view =LayoutInflater.from(mContext).inflate(R.layout.refresh_header,this)

        // Posted so it runs once the parent has assigned layout params; if none exist yet, the
        // height is left unchanged.
        view.post {
            if (view.layoutParams != null)
                view.layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT
        }


        gifImage = view.findViewById<View>(R.id.gif_image)

        refreshText =view.findViewById(R.id.refresh_tip_text)
        norImage =view.findViewById(R.id.normal_image)

    }

    /**
     * Hides both images and shows the label; each state branch calls this first and then reveals
     * the one image it needs.
     */
    private fun resetView(){
        gifImage.visibility = View.GONE
        norImage.visibility = View.GONE
        refreshText.visibility = View.VISIBLE
    }


}
