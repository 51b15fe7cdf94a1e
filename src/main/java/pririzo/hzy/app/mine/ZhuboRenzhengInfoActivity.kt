/*
 * Shows the anchor-signing terms, where the user must tick two agreement boxes before continuing
 * to guild selection. A one-second-period TimerUtil counts timeTotal down from 10 and updates the
 * button label. While the count is above zero, the checkbox clicks and the EventBus agreement
 * events are refused or ignored. The confirm button checks both boxes, then branches on
 * getshimingrenzheng(): a nonzero result shows a warning dialog whose dismissal opens
 * ViewPagerListActivity with 30 and finishes this screen. A zero result offers UploadInfoActivity
 * instead.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.TimerUtil

import kotlinx.android.synthetic.main.mine_activity_zhubo_renzheng.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.common.WebViewActivity

/**
 * 主播认证 介绍
 */
class ZhuboRenzhengInfoActivity : AppBaseActivity() {

    private var timerUtilTime: TimerUtil? = null
    private val requestTimeDelayDuration: Long = 1 * 1000
    private val requestTimePeriodDuration: Long = 1 * 1000
    /**
     * Seconds left in the reading countdown. Any value above zero blocks both checkboxes and the
     * web-view agreement events, and each timer tick lowers it by one until it reaches zero.
     */
    private var timeTotal = 10


    companion object {

        /**
         * Starts this screen from any Context, with no extras.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, ZhuboRenzhengInfoActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhubo_renzheng
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {


        // The timer must be created before it is started, because startTimeUtil only acts through
        // the nullable timerUtilTime. The countdown starts after a one-second delay and then ticks
        // every second.
        initTimeUtil()
        startTimeUtil()


        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)

        layout_header.setTitle("我要签约")


        agree_img.isSelected = false
        agree_layout.setOnClickListener {
            if (AppUtil.isFastClick()) { return@setOnClickListener }

            if (timeTotal > 0) {
                mContext.showToast("请仔细阅读用户协议后再进行选择")
                return@setOnClickListener
            }
            agree_img.isSelected = !agree_img.isSelected
            // The confirm button is fully opaque only when both boxes are ticked. The alpha is
            // only a visual cue, because the confirm click handler checks each box again.
            confirm_text.alpha = if (agree_img.isSelected && agree_img_yinsi.isSelected) 1f else 0.5f
        }

        agree_img_yinsi.isSelected = false
        agree_layout_yinsi.setOnClickListener {
            if (AppUtil.isFastClick()) { return@setOnClickListener }

            if (timeTotal > 0) {
                mContext.showToast("请仔细阅读主播管理制度后再进行选择")
                return@setOnClickListener
            }
            agree_img_yinsi.isSelected = !agree_img_yinsi.isSelected
            confirm_text.alpha = if (agree_img.isSelected && agree_img_yinsi.isSelected) 1f else 0.5f
        }

        confirm_text.alpha = 0.5f
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) { return@setOnClickListener }

            if (!agree_img.isSelected) {
                mContext.showToast("请阅读并同意用户协议")
                return@setOnClickListener
            }
            if (!agree_img_yinsi.isSelected) {
                mContext.showToast("请阅读并同意主播管理制度")
                return@setOnClickListener
            }



            // A nonzero getshimingrenzheng result leads to the warning dialog. Zero shows a prompt
            // that can open UploadInfoActivity and leaves this screen open.
            if (mContext.getshimingrenzheng() != 0) {
                // Set on confirm so that the dismiss callback does not open the list and finish a
                // second time.
                var isConfirm = false

                AppTipDialogFragment.newInstance("签约后严禁涉黄、涉政、涉赌、诱导未成年人消费等行为，一经核实将永久封禁账号并加入平台黑名单，情节严重者将移交公安机关依法处理并对涉及金额进行追讨", "提示",
                        R.color.gray_3, true, true, "我知道了", "取消", 0, 0, 0, 0, true
                ).setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        isConfirm = true
                        //签约公会组
                        ViewPagerListActivity.newInstance(mContext, 30, "选择签约公会")

                        this@ZhuboRenzhengInfoActivity.finish()
                    }

                    // Dismissing the dialog without confirming also opens the same guild list and
                    // finishes, so either dialog button leads there.
                    override fun onDestroy() {
                        if (!isConfirm) {
                            ViewPagerListActivity.newInstance(mContext, 30, "选择签约公会")
                            this@ZhuboRenzhengInfoActivity.finish()
                        }
                    }
                }).show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            } else {

                AppTipDialogFragment.newInstance("签约前须先完成实名认证", "提示",
                        R.color.gray_3, true, true, "去认证", "稍后认证"
                ).setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        UploadInfoActivity.newInstance(mContext, "实名认证")
                    }
                }).show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)

            }




        }



        yonghuxieyi.setOnClickListener {
            if (AppUtil.isFastClick()) { return@setOnClickListener }

            WebViewActivity.newInstance(mContext, "http://203.0.113.7:8080/pririzo_userAgreement.html", "用户协议", true)
        }
        yinsizhengce.setOnClickListener {
        }



        // The first label shows the starting value, 10s, until the first tick shows 9s.
        confirm_text.setText("我要签约 (${timeTotal}s)")





        initData()

    }

    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Starting at 10, ticks one to nine show 9s down to 1s. The tenth tick reaches 0,
                // stops the timer and shows the label without the seconds suffix.
                timeTotal--
                if (timeTotal <= 0) {
                    cancelTimeUtil()
                    confirm_text.setText("我要签约")
                } else {
                    confirm_text.setText("我要签约 (${timeTotal}s)")
                }
            }
        })
    }

    private fun startTimeUtil() {
        cancelTimeUtil()
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    override fun onDestroyAct() {
        // Cancels the countdown when the activity is torn down, so ticks stop updating
        // confirm_text.
        cancelTimeUtil()
    }



    /**
     * Receives agreement events on the main thread. After the countdown ends, an event whose url
     * matches one of the two agreement pages ticks the matching box and refreshes the button
     * alpha. Events that arrive while the count is above zero change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebViewActivity.AgreeXieyiInfoEvent) {
        if (timeTotal > 0) {

        } else {
            if (event.url == "http://203.0.113.7:8080/pririzo_zhuyishixiang.html") {
                agree_img_yinsi.isSelected = true
                confirm_text.alpha = if (agree_img.isSelected && agree_img_yinsi.isSelected) 1f else 0.5f
            } else if (event.url == "http://203.0.113.7:8080/pririzo_userAgreement.html") {
                agree_img.isSelected = true
                confirm_text.alpha = if (agree_img.isSelected && agree_img_yinsi.isSelected) 1f else 0.5f
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows the loading state and runs requestData again, which passes this activity and null to
     * BaseRequestUtil.nextInfoCommon.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun initData() {

    }

    private fun initViewData(info: PersonInfoBean) {

    }

}
