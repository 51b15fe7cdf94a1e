/*
 * A screen that shows one image, which may be a GIF, loaded from a URL, under a header titled with
 * the caller's text. newInstance packs the title and url into intent extras. onCreate reads them
 * back into fields, and initView then applies them to the header and the image view.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.view.LayoutHeader
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class LoadImgActivity : AppBaseActivity() {

    companion object {
        /**
         * Null arguments are sent as empty strings, so the screen always receives both extras.
         */
        fun newInstance(mContext: Context, url: String?, title: String?) {
            mContext.startActivity(Intent(mContext, LoadImgActivity::class.java)
                    .putExtra("title", title ?: "")
                    .putExtra("url", url ?: "")
            )
        }
    }

    private var url = ""
    private var title = ""

    override fun getLayoutId() = R.layout.common_activity_load_img
    override fun getEmptyLayout(): View? = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so title and url are already set when the
        // base class's creation runs.
        title = intent.getStringExtra("title") ?: ""
        url = intent.getStringExtra("url") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Sets full-screen immersion and adjusts the header's margin under the status bar, passing
        // two true flags to AppUtil.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        val imgView = findViewById<ImageView>(R.id.content_image)
        imgView.setImageURLGif(url, true)
    }

    override fun onResume() {
        super.onResume()
    }
}
