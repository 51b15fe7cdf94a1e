/*
 * Shows the user's signing with a gonghui by reading gonghuiInfoMine and filling the avatar, name,
 * ID, member count and a review result. initView sets the header, shows the loading state and
 * sends the request, and retry repeats that after a failure. memberStatus picks one of three
 * result texts, colours and icons. Only the rejected case reveals a button, which opens
 * ZhuboRenzhengInfoActivity and closes this screen.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.mine_activity_wodeqianyue.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class WodeqianyueInfoActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? = root_layout

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_wodeqianyue
    }

    companion object {
        /**
         * Callers pass objectId as an Intent extra, and onCreate reads it back into the field.
         */
        fun newInstance(mContext: Context, objectId: Int) {
            mContext.startActivity(Intent(mContext, WodeqianyueInfoActivity::class.java)
                    .putExtra("objectId", objectId))
        }
    }

    private var objectId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate, so the field is set before the base class
        // starts creation. Without the extra, the default 0 stays.
        this.objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header!!.setTitle("我的签约")

        initData()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiInfoMine(), mContext, this
                , object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // Shared success handling runs first, and a null body skips binding entirely.
                BaseRequestUtil.nextInfoCommon(mContext, this@WodeqianyueInfoActivity, null)
                t!!.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@WodeqianyueInfoActivity, errorInfo, null)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        // 8dp is converted to pixels so the corner rounding scales with screen density.
        val radius = AppUtil.dp2px(8f)
        image_view!!.setImageURLRound(info.headIcon, radius)
        name_text!!.text = info.guildName
        id_tip_text!!.text = "ID：${info.guildNumber}"
        chengyuan_tip_text!!.text = "成员:${info.memberNumber}"

        chakanhetong_text!!.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

        }

        // The button is reset to hidden on every bind, so only the rejection branch below shows
        // it, even when data is bound again after a retry.
        chongxinqianyue_text!!.visibility = View.GONE
        if (info.memberStatus==0) {//0-待审核 1-审核通过 其他-审核拒绝
            shenhejieguo_tip_text!!.text="已提交，等待审核中"
            shenhejieguo_tip_text!!.setTextColor(resources.getColor(R.color.gray_3))
            shenhe_tip_img!!.setImageResource(R.drawable.hetong_shenhezhong)
        } else if(info.memberStatus==1){
            shenhejieguo_tip_text!!.text="恭喜您，公会签约已审核通过"
            shenhejieguo_tip_text!!.setTextColor(resources.getColor(R.color.gray_3))
            shenhe_tip_img!!.setImageResource(R.drawable.hetong_yitongguo)
        } else {
            shenhejieguo_tip_text!!.text="很抱歉，公会签约审核未通过"
            shenhejieguo_tip_text!!.setTextColor(resources.getColor(R.color.color_f210_red))
            shenhe_tip_img!!.setImageResource(R.drawable.hetong_weitongguo)
            chongxinqianyue_text!!.visibility = View.VISIBLE
            chongxinqianyue_text!!.setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener

                ZhuboRenzhengInfoActivity.newInstance(mContext)
                // Finishing after starting the next screen keeps this one from being returned to
                // with Back.
                finish()
            }
        }
    }

}
