/*
 * Shows whether the signed-in user owns a special number, using the profile returned by
 * userInfoMine. initView sets up the header and the button, then shows the loading state and sends
 * the request. retry repeats those two steps after a failure. On success, isGoodNumber decides the
 * layout: a nonzero value shows recodeCode with a permanent validity line, and zero shows a tip
 * and a button that only closes the screen.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.mine_activity_wode_lianghao.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class WodeLianghaoActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? = root_layout

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_wode_lianghao
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, WodeLianghaoActivity::class.java))
        }
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header!!.setTitle("我的靓号")

        confirm_text_layout!!.setOnClickListener {
            // Taps that isFastClick reports as too quick are dropped, so a rapid double tap is
            // handled once.
            if (AppUtil.isFastClick())
                return@setOnClickListener
             finish()
        }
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
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this
                , object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // The shared success handling runs before the body is checked, so it runs even
                // when data is null. A null body skips initViewData and leaves the views as the
                // layout defines them.
                BaseRequestUtil.nextInfoCommon(mContext, this@WodeLianghaoActivity, null)
                t!!.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@WodeLianghaoActivity, errorInfo, null)
            }
        })
    }

    private fun initViewData(info: PersonInfoBean) {
        // Any nonzero isGoodNumber counts as owning a number, so 1 and 2 both show recodeCode,
        // while 0 clears the text.
        name_text!!.text = if (info.isGoodNumber!=0) info.recodeCode else ""
        time_text!!.text="靓号时效：永久"
        // The validity line is visible exactly when the tip and the button below are hidden, so
        // only one of the two states shows at a time.
        time_text!!.visibility=if (info.isGoodNumber==0)View.GONE else View.VISIBLE
        no_data_tip_text!!.text = "暂未拥有属于您的靓号，去商城看看吧~"
        no_data_tip_text!!.visibility=if (info.isGoodNumber==0)View.VISIBLE else View.GONE
        confirm_text_layout!!.visibility=if (info.isGoodNumber==0)View.VISIBLE else View.GONE
    }

}
