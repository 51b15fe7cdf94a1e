/*
 * Shows a pulsing matching animation with two buttons, and either button closes the screen.
 * initView builds one ViewAnimator chain over two images and keeps it in supeiAnimator. onDestroy
 * cancels the animation and clears the field.
 */
package pririzo.hzy.app.faxian

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.faxian_activity_yuyin_shipin_supei.*
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class YuyinShipSupeiActivity: AppBaseActivity() {
    companion object {
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, YuyinShipSupeiActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    private var supeiAnimator: ViewAnimator? = null

    override fun getEmptyLayout() = root_layout

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_yuyin_shipin_supei
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(),mContext,true,true)

        // Every 800 ms cycle scales yuyin_supei_tip_img from 1 to 2.8 and back while fading it
        // from 1 to 0 to 1. At the same time, andAnimate scales yuyin_shipin_tip_img from 1 to 1.1
        // and back. Both parts repeat INFINITE times.
        supeiAnimator = ViewAnimator.animate(yuyin_supei_tip_img)
            .scale(1f, 2.8f,1f)
            .alpha(1f, 0f,1f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(ValueAnimator.INFINITE)
            .andAnimate(yuyin_shipin_tip_img)
            .scale(1f, 1.1f,1f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(ValueAnimator.INFINITE)
            .start()

        // dengtai_text and cancel_text behave the same way: they ignore fast repeat taps, then
        // finish the activity.
        dengtai_text.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            finish()
        }

        cancel_text.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Without this cancel, the INFINITE repeat would keep running after the screen is
        // destroyed. It is done before super.onDestroy.
        supeiAnimator?.cancel()
        supeiAnimator = null
        super.onDestroy()
    }


}
