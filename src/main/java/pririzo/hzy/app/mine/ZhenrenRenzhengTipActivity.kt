/*
 * Shows a real-person verification tip screen under an immersive full-screen header, whose confirm
 * button opens ViewPagerListActivity with list type 20 and the same title as the header.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.mine_activity_zhenrenrenzheng_tip.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.ViewPagerListActivity

class ZhenrenRenzhengTipActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen from any Context and passes no extras, because the layout needs no
         * input.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext,
                ZhenrenRenzhengTipActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhenrenrenzheng_tip
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {
        // The header is set up for immersive full-screen with margins before the title is set, so
        // the title sits below the status bar.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,layout_header,true,true)
        layout_header.setTitle("真人认证")
        confirm_text.setOnClickListener {
            // Returns early when AppUtil.isFastClick reports a rapid repeat tap, so a double tap
            // does not open two list screens.
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext
                , 20, "真人认证")
        }
    }

    override fun onResume() {
        super.onResume()

    }

}
