/*
 * Lets the user view and change one stored on/off option through a single toggle. initView loads
 * the current value with getGexinghuaXuanxiang and sets the toggle from it. Changes are not saved
 * on each toggle: onPause writes the toggle's state back with setGexinghuaXuanxiang. The value is
 * therefore persisted whenever the screen leaves the foreground, whether the user backs out or
 * switches away. newInstance starts the screen directly rather than returning an object.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.toggle.ToggleButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getGexinghuaXuanxiang
import hzy.app.networklibrary.util.setGexinghuaXuanxiang
import hzy.app.networklibrary.view.LayoutHeader
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

/** 个性化 */
class GexinghuaActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.setting_activity_gexinghua
    override fun isDestroyActOnPause() = false

    companion object {
        /**
         * Starts the activity from the given Context and returns nothing useful to the caller.
         */
        fun newInstance(mContext: Context) = mContext.startActivity(Intent(mContext, GexinghuaActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        getGexinghuaXuanxiang(mContext)
        findViewById<ToggleButton>(R.id.tuisong_tb).isChecked
        // Saving here covers every way of leaving the screen, and it runs before destroyActOnPause
        // below.
        setGexinghuaXuanxiang(mContext, findViewById<ToggleButton>(R.id.tuisong_tb).isChecked)
        destroyActOnPause()
    }

    // =============================================================================================
    // 初始化
    // =============================================================================================
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The header is placed for the full-screen immersive layout so it does not sit under the
        // status bar.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("个性化选项")
        // The toggle starts from the stored value, so reopening the screen shows what was last
        // saved in onPause.
        findViewById<ToggleButton>(R.id.tuisong_tb).isChecked = getGexinghuaXuanxiang(mContext)
    }

    // =============================================================================================
    // 逻辑
    // =============================================================================================
    private var isFirstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        // The flag is cleared on the first resume and stays false for the rest of this activity
        // instance.
        isFirstResume = false
    }
}
