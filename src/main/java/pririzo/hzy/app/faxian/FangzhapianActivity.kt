/*
 * Shows a static guide screen with a fixed header title. newInstance starts it from any context.
 * The base activity inflates the layout named by getLayoutId, and initView then applies
 * full-screen immersion with header margins and sets the title.
 */
package pririzo.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class FangzhapianActivity : AppBaseActivity() {
    companion object{
        fun newInstance(mContext: Context){
            mContext.startActivity(Intent(mContext, FangzhapianActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The root layout is handed to the base class as the view it uses for its empty state.
     */
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fangzhapian
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), this.mContext, findViewById(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("平台防骗指南")
    }

    override fun onResume() {
        super.onResume()
    }



}
