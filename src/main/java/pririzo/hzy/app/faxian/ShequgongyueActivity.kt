/*
 * Opens a full-screen page titled 社区公约 with an immersive header. The layout itself supplies the
 * page content, and no data is loaded. The companion's newInstance starts the activity directly
 * rather than returning an instance.
 */
package pririzo.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

/**
 * 发现社区公约
 */
class ShequgongyueActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout) as LinearLayout
    }

    companion object {
        /**
         * This takes a Context, not an Activity, so a caller that is not an activity may need to
         * add FLAG_ACTIVITY_NEW_TASK.
         */
        fun newInstance(mContext: Context) {
            val mIntent = Intent(mContext, ShequgongyueActivity::class.java)
            mContext.startActivity(mIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The header is adjusted for the immersive status bar before its title is set.
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header), true, true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("社区公约")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_shequgongyue
    }

}
