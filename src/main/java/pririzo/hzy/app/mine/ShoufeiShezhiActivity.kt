/*
 * Loads the current user's call and message charging settings from the server, shows them, and
 * uploads every change at once. requestData fetches the config, and initViewData fills the widgets
 * and wires their click handlers. The two toggles and three price pickers write into the shared
 * price fields and then call requestUpdateData. That method rebuilds the whole request from those
 * fields and the toggle states. If the upload fails, the saved config is fetched again, so the
 * screen goes back to the server's values.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.pickerview.PickerDialogUtil

import kotlinx.android.synthetic.main.mine_activity_shoufei_shezhi.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class ShoufeiShezhiActivity : AppBaseActivity() {
    /**
     * 视频和语音通话每分钟的单价
     */
    private var voiceMinutesGold = 0.0

    private var videoMinutesGold = 0.0

    /**
     * Picker index shared by both the voice and the video price pickers, so either picker opens at
     * the position last chosen in either one, not at its own saved price.
     */
    private var optionJinbi = 0
    /**
     * Filled on first use by changeJingbi and reused afterwards; each entry pairs a display name
     * with a numeric price.
     */
    private val mListJinbi = ArrayList<KindInfoBean>()
    private var optionMsgJinbi = 0
    private val mListMsgJinbi = ArrayList<KindInfoBean>()

    /**
     * Per-message price, set by the loaded config or by the message picker.
     */
    private var sendMsgGoldPrice = 0.0

    companion object {
        /**
         * No extras are passed; the screen finds its data through the current user id when it
         * loads.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ShoufeiShezhiActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_shoufei_shezhi
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("收费设置")

        // The first load goes through the same loading-then-request path as retry.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun changeJingbi(isYuyin: Boolean) {
        AppUtil.hideInput(mContext as Activity?)
        // The two arrays are parallel by index. For example, index 3 builds an entry named from
        // bArray[3] with price 35.0. The isEmpty check keeps the entries from being added twice
        // when the picker reopens.
        if (mListJinbi.isEmpty()) {
            val bArray =
                arrayOf("免费", "20金币", "30金币", "35金币", "40金币", "50金币", "60金币", "70金币")
            val jArray = arrayOf(0.0, 20.0, 30.0, 35.0, 40.0, 50.0, 60.0, 70.0)
            for (i in bArray.indices) {
                val bean = KindInfoBean()
                bean.name = bArray[i]
                bean.price = jArray[i]
                mListJinbi.add(bean)
            }
        }

        // option1 is an index into mListJinbi. isYuyin picks which price field and which row the
        // choice goes to; the other one is left as it was.
        PickerDialogUtil.initKindInfoPickerView(mContext, optionJinbi, mListJinbi, { option1, _, _, _, _ ->
            //返回的分别是三个级别的选中位置
            if (isYuyin) {
                voiceMinutesGold = mListJinbi[option1].price
                if (voiceMinutesGold == 0.0) {
                    yuyin_jiage.setContentStr("免费")
                } else {
                    yuyin_jiage.setContentStr(AppUtil.formatPrice(voiceMinutesGold) + "金币/分钟")
                }
                // Each pick uploads the full set of settings, not just the field that changed.
                requestUpdateData()
            } else {
                videoMinutesGold = mListJinbi[option1].price
                if (videoMinutesGold == 0.0) {
                    shipin_jiage.setContentStr("免费")
                } else {
                    shipin_jiage.setContentStr(AppUtil.formatPrice(videoMinutesGold) + "金币/分钟")
                }
                requestUpdateData()
            }
            // The index is saved after the upload has been started, so it sets the starting
            // position the next time the picker opens.
            optionJinbi = option1
        }, "选择价格", R.color.black).show()

    }

    private fun changeMsgJingbi() {
        AppUtil.hideInput(mContext as Activity?)
        // Same lazy build as the call list, with 11 entries from 0.0 to 70.0 and a per-message
        // unit.
        if (mListMsgJinbi.isEmpty()) {
            val bArray =
                arrayOf("免费", "1金币", "5金币", "10金币", "20金币", "30金币", "35金币", "40金币", "50金币", "60金币", "70金币")
            val jArray = arrayOf(0.0, 1.0, 5.0, 10.0, 20.0, 30.0, 35.0, 40.0, 50.0, 60.0, 70.0)
            for (i in bArray.indices) {
                val bean = KindInfoBean()
                bean.name = bArray[i]
                bean.price = jArray[i]
                mListMsgJinbi.add(bean)
            }
        }

        PickerDialogUtil.initKindInfoPickerView(mContext, optionMsgJinbi, mListMsgJinbi, { option1, _, _, _, _ ->
            //返回的分别是三个级别的选中位置
            sendMsgGoldPrice = mListMsgJinbi[option1].price
            if (sendMsgGoldPrice == 0.0) {
                xiaoxi_jiage.setContentStr("免费")
            } else {
                xiaoxi_jiage.setContentStr(AppUtil.formatPrice(sendMsgGoldPrice) + "金币/条")
            }
            requestUpdateData()
            optionMsgJinbi = option1
        }, "选择价格", R.color.black).show()

    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * The user's config is fetched by user id. On success the common handler runs first, and then
     * the widgets are filled only when data is not null. Errors go to the common error handler.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getTonghuaConfig(getUserId(mContext)),
            mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShoufeiShezhiActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShoufeiShezhiActivity, errorInfo, null)
                }
            })
    }

    /**
     * 设置界面控件数据
     */
    private fun initViewData(info: PersonInfoBean) {
        // initViewData runs again on every reload, and setOnClickListener replaces the earlier
        // listener, so handlers do not pile up. Tapping flips the selection and then uploads.
        yuyin_jieting_img.setOnClickListener {
            yuyin_jieting_img.isSelected = !yuyin_jieting_img.isSelected
            requestUpdateData()
        }
        // Any nonzero value counts as enabled; 0 counts as disabled.
        yuyin_jieting_img.isSelected = info.isEnableVoice != 0
        voiceMinutesGold = info.voiceMinutesGold
        // A zero price shows the same label that the picker's first entry uses. Any other price is
        // formatted and given a per-minute unit.
        if (voiceMinutesGold == 0.0) {
            yuyin_jiage.setContentStr("免费")
        } else {
            yuyin_jiage.setContentStr(AppUtil.formatPrice(voiceMinutesGold) + "金币/分钟")
        }
        yuyin_jiage.setOnClickListener {
            // Quick repeated taps are ignored, so the picker does not open twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeJingbi(true)
        }

        shipin_jieting_img.setOnClickListener {
            shipin_jieting_img.isSelected = !shipin_jieting_img.isSelected
            requestUpdateData()
        }
        shipin_jieting_img.isSelected = info.isEnableVideo != 0
        videoMinutesGold = info.videoMinutesGold
        if (videoMinutesGold == 0.0) {
            shipin_jiage.setContentStr("免费")
        } else {
            shipin_jiage.setContentStr(AppUtil.formatPrice(videoMinutesGold) + "金币/分钟")
        }
        shipin_jiage.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeJingbi(false)
        }
        sendMsgGoldPrice = info.sendMsgGoldPrice
        if (sendMsgGoldPrice == 0.0) {
            xiaoxi_jiage.setContentStr("免费")
        } else {
            xiaoxi_jiage.setContentStr(AppUtil.formatPrice(sendMsgGoldPrice) + "金币/条")
        }
        xiaoxi_jiage.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeMsgJingbi()
        }
    }

    /**
     * 上传收费设置
     */
    private fun requestUpdateData() {
        // The body is built only from the current widget states and fields, not from the last
        // server response. Flags are sent as "1" or "0", and prices as formatted strings.
        val info = BaseRequestBody.UpdateUserInfo()
        info.isEnableVoice = if (yuyin_jieting_img.isSelected) "1" else "0"
        // Gives the same 1/0 mapping as the voice flag, with the condition written the other way
        // round.
        info.isEnableVideo = if (!shipin_jieting_img.isSelected) "0" else "1"
        info.videoMinutesGold = AppUtil.formatPrice(videoMinutesGold)
        info.voiceMinutesGold = AppUtil.formatPrice(voiceMinutesGold)
        info.sendMsgGoldPrice = AppUtil.formatPrice(sendMsgGoldPrice)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.updateTonghuaConfig(
                info
            ),
            mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                // After success the screen keeps showing what the user picked; after failure the
                // error is shown and the saved config is reloaded.
                override fun next(t: BaseResponse<PersonInfoBean>) {

                }

                override fun error(errorInfo: String) {
                    // The extra trailing argument 1 is passed only here; the error path in
                    // requestData passes no such argument.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShoufeiShezhiActivity, errorInfo, null, 1)
                    requestData()
                }
            })
    }

}
