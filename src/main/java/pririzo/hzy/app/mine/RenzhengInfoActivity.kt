/*
 * Shows the user's verification center. Setting up the views shows the loading layout and requests
 * the current user's profile. A successful response goes to initViewData, which sets each row's
 * verified icon and go-verify button and wires the row taps to other screens. A failure goes to
 * the shared error handler. A retry or a delivered UpdateUserInfoEvent runs the same request
 * again.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.ViewPagerListActivity

/**
 *  description ：用户信息认证主页
 */
class RenzhengInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen with no extras, because the page loads all of its state from the
         * server.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, RenzhengInfoActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_renzheng_info
    }

    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("认证中心")

        // The first request starts as soon as the header is set up, so the loading layout covers
        // the page until data arrives.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Reload after a failed load: it shows the loading layout again, as initData does, before
     * requesting.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Runs on the main thread, so initViewData can touch views directly. No loading layout is
     * shown here, so the current badges stay visible until the new response is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoMine(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean?>) {
                    // The common success handling runs first with null. A response whose data is
                    // null skips binding and leaves the previous badges as they are.
                    BaseRequestUtil.nextInfoCommon(mContext, this@RenzhengInfoActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    // Errors go to the shared handler together with this activity, which owns the
                    // loading and empty layout.
                    BaseRequestUtil.errorInfoCommon(mContext, this@RenzhengInfoActivity, errorInfo, null)
                }
            }
        )
    }

    /**
     * Rebuilds every row from one response and runs again on each refresh. setOnClickListener
     * keeps only the latest listener, so refreshes replace the handlers instead of stacking them.
     */
    private fun initViewData(info: PersonInfoBean) {
        // 实名认证信息
        findViewById<LinearLayout>(R.id.zhenrenrenzheng_tip_layout).visibility = View.GONE
        // Any nonzero flag counts as verified. For example, isRealNameAuth = 1 shows the verified
        // icon and hides the go-verify button, while 0 does the reverse, so the two views are
        // always opposite.
        findViewById<ImageView>(R.id.shimingrenzheng_yirenz).visibility = if (info.isRealNameAuth != 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.shimingrenzheng_qurenz).visibility = if (info.isRealNameAuth != 0) View.GONE else View.VISIBLE
        // 真人认证
        findViewById<ImageView>(R.id.zhenrenrenzheng_yirenz).visibility = if (info.isRealPersonAuth != 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.zhenrenrenzheng_qurenz).visibility = if (info.isRealPersonAuth != 0) View.GONE else View.VISIBLE
        // 手机认证
        findViewById<ImageView>(R.id.shoujirenzheng_yirenz).visibility = if (info.isPhoneAuth != 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.shoujirenzheng_qurenz).visibility = if (info.isPhoneAuth != 0) View.GONE else View.VISIBLE
        // 学历认证 ---未做
        findViewById<ImageView>(R.id.xuelirenzheng_yirenz).visibility = View.GONE
        findViewById<TextViewApp>(R.id.xuelirenzheng_qurenz).visibility = View.VISIBLE
        // 车辆认证 ---未做
        findViewById<ImageView>(R.id.cheliangrenzheng_yirenz).visibility = View.GONE
        findViewById<TextViewApp>(R.id.cheliangrenzheng_qurenz).visibility = View.VISIBLE
        // 房产认证 ---未做
        findViewById<ImageView>(R.id.fangchanrenzheng_yirenz).visibility = View.GONE
        findViewById<TextViewApp>(R.id.fangchanrenzheng_qurenz).visibility = View.VISIBLE

        /** 实名认证 */
        findViewById<LinearLayout>(R.id.shimingrenzheng_tip_layout).setOnClickListener {
            // isFastClick drops repeated quick taps, so one burst of taps opens a single screen.
            if (AppUtil.isFastClick()) return@setOnClickListener
            UploadInfoActivity.newInstance(mContext, "实名认证")
        }
        /** 真人认证 */
        findViewById<LinearLayout>(R.id.zhenrenrenzheng_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ZhenrenRenzhengTipActivity.newInstance(mContext)
        }
        /** 手机认证 */
        findViewById<LinearLayout>(R.id.shoujirenzheng_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }
        /** 学历认证 */
        findViewById<LinearLayout>(R.id.xuelirenzheng_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The numeric code and title are passed as they are to ViewPagerListActivity; each of
            // the three list rows passes its own code.
            ViewPagerListActivity.newInstance(mContext, 21, "学历认证")
        }
        /** 车辆认证 */
        findViewById<LinearLayout>(R.id.cheliangrenzheng_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 23, "车辆认证")
        }
        /** 房产认证 */
        findViewById<LinearLayout>(R.id.fangchanrenzheng_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 22, "房产认证")
        }
    }
}
