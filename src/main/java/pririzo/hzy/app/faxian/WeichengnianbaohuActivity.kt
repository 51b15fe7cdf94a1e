/*
 * Shows a fixed-content screen. initView makes the header full-screen immersive and sets its
 * title, and the rest of the content comes from the layout that getLayoutId returns. The
 * companion's newInstance starts the activity from any Context with a plain Intent that carries no
 * extras.
 */
package pririzo.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.faxian_activity_about_weichengnian_baohu.*
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class WeichengnianbaohuActivity: AppBaseActivity() {
    companion object {
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, WeichengnianbaohuActivity::class.java)
            mContext.startActivity(intent)
        }
    }
    /**
     * Hands root_layout to the base class as this screen's empty-state container.
     */
    override fun getEmptyLayout() = root_layout

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_about_weichengnian_baohu
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("未成年人保护规定")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


}
