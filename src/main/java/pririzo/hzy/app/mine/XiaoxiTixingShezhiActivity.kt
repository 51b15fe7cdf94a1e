/*
 * Lets the user switch two message notification preferences on and off, stored through
 * getMessageNotify/setMessageNotify and their Float variants. Each image's selected state is
 * loaded from its stored value when the view is built. Each tap flips that state and writes it
 * back at once, so the screen makes no network request.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.getMessageNotifyFloat
import hzy.app.networklibrary.util.setMessageNotify
import hzy.app.networklibrary.util.setMessageNotifyFloat

import kotlinx.android.synthetic.main.mine_activity_xiaoxitixing_shezhi.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class XiaoxiTixingShezhiActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? = root_layout

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_xiaoxitixing_shezhi
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, XiaoxiTixingShezhiActivity::class.java))
        }
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header!!.setTitle("消息提醒设置")

        // The selected state stands for the stored flag, so on entry the image shows the saved
        // setting.
        xiaoxitixing_tip_img!!.isSelected = getMessageNotify(mContext)
        xiaoxitixing_tip_img!!.setOnClickListener {

            // The view is flipped first and the new state is then read from it and saved, so the
            // view and the stored value stay equal. There is no fast-click guard, so every tap
            // toggles.
            xiaoxitixing_tip_img!!.isSelected = !xiaoxitixing_tip_img!!.isSelected
            setMessageNotify(mContext, xiaoxitixing_tip_img!!.isSelected)
        }

        xiaoxitixing_tip_img_top!!.isSelected = getMessageNotifyFloat(mContext)
        xiaoxitixing_tip_img_top!!.setOnClickListener {

            // The Float setting uses the same flip-then-save order and is stored apart from the
            // setting above.
            xiaoxitixing_tip_img_top!!.isSelected = !xiaoxitixing_tip_img_top!!.isSelected
            setMessageNotifyFloat(mContext, xiaoxitixing_tip_img_top!!.isSelected)
        }

        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
    }

}
