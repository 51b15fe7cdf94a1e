/*
 * Lets a signed-in user withdraw a points balance ("金币") either to an Alipay account or to a bank
 * card, and shows a fee preview before submitting. The selected state of the two tab layouts,
 * zhifubao_tixian_tip_layout and yhk_tixian_tip_layout, serves as the mode flag: initViewType
 * reads it to swap the visible fields, and the submit path reads it to pick the endpoints and the
 * fields to send. Account values are written to and read back from storage through the Context
 * extension getters and setters, so the form, the preview and the final request all work from
 * those stored values. initView wires the listeners, fills the fields and then starts the loading
 * requests; a submit goes through validation, an optional bank card save, the preview dialog and,
 * after the user confirms, the final withdrawal.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.getBindZfbName
import hzy.app.networklibrary.util.getYinhangkaKahao
import hzy.app.networklibrary.util.getYinhangkaKaihuh
import hzy.app.networklibrary.util.getYinhangkaName
import hzy.app.networklibrary.util.getYinhangkaPhone
import hzy.app.networklibrary.util.setBindZfbAccount
import hzy.app.networklibrary.util.setBindZfbName
import hzy.app.networklibrary.util.setYinhangkaKahao
import hzy.app.networklibrary.util.setYinhangkaKaihuh
import hzy.app.networklibrary.util.setYinhangkaName
import hzy.app.networklibrary.util.setYinhangkaPhone
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import java.math.RoundingMode
import java.text.DecimalFormat
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 积分提现（同时支持支付宝、银行卡提现）
 */
class JifenTixianBothActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout);
    }
    companion object {
        /**
         * Starts the screen only when mContext.isNoLoginToLogin() returns true, passing balance
         * and entryType (default 0) as extras under the keys that onCreate reads back.
         */
        fun newInstance(mContext: Context, balance: Double,entryType:Int=0) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, JifenTixianBothActivity::class.java).putExtra("balance", balance).putExtra("entryType", entryType))
            }
        }
    }

    /**
     * Balance passed in by the caller; it is shown in the labels and used by the "withdraw all"
     * handlers, and is not refreshed from the server here.
     */
    private var balance: Double = 0.0
    /**
     * Bank card agreement loaded by requestYhkXieyi; it stays null until that reply arrives, and
     * while it is null no agreement row is shown and no agreement check runs.
     */
    private var yhkXieyiInfo: KindInfoBean? = null
    private var entryType:Int=0//入口类型

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so balance and entryType already hold the passed
        // values if the base class builds the views during its own onCreate.
        entryType=getIntent().getIntExtra("entryType", entryType)
        balance = getIntent().getDoubleExtra("balance", balance)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jifen_tixian;
    }

    override fun onResume() {
        super.onResume()
        // Passes false, the opposite of the true given before the withdrawal requests, so any
        // loading dialog left from those requests is turned off when the screen comes back.
        showDialogLoading(false)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("提现")
        findViewById<EditTextApp>(R.id.chongzhi_edit).setHint("请输入提现金额")
        findViewById<TextViewApp>(R.id.jinbi_yue_text).setText(AppUtil.formatPrice(balance))
        findViewById<TextViewApp>(R.id.yue_text_tip).setText("金币余额" + AppUtil.formatPrice(balance))
        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).setText("金币余额" + AppUtil.formatPrice(balance))

        // Alipay is the starting mode; later code never stores the mode anywhere else and reads
        // these selected flags instead.
        findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).setSelected(true)
        findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).setSelected(false)
        findViewById<LinearLayout>(R.id.zhifubao_name_layout).isVisible = true
        findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).isVisible = true
        initViewType()
        findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).setOnClickListener {
            // Tapping the tab that is already selected returns early, so initViewType runs only
            // when the mode really changes.
            if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) {
                return@setOnClickListener
            }
            findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected = true
            findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).isSelected = false
            initViewType()
        }

        findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).setOnClickListener {
            if (findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).isSelected) {
                return@setOnClickListener
            }
            findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected = false
            findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).isSelected = true
            initViewType()

        }

        AppUtil.setFloatPriceEdit(mContext, findViewById<EditTextApp>(R.id.chongzhi_edit), -1.0, -1.0)
        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The agreement link does nothing until the agreement has loaded with a non-empty url;
            // a missing title is shown as an empty page title.
            yhkXieyiInfo?.let {
                val url = it.url
                if (url.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                WebViewActivity.newInstance(mContext, url, it.title ?: "")
            }

        }
        // The agreement row stays hidden at first; initViewType and requestYhkXieyi show it only
        // in bank mode once an agreement url exists.
        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        // Each tap flips the selected state of agree_img, and isAgreeXieyi reads that state as the
        // user's consent.
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
        }


        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Checks run in a fixed order and stop at the first failure: the amount, then the
            // fields of the active mode, then the agreement, so only one toast appears per tap.
            if (!AppUtil.getContentIsNumber(mContext, findViewById<EditTextApp>(R.id.chongzhi_edit), null, false)) {
                mContext.showToast("请输入正确的提现金额")
                return@setOnClickListener
            }
            if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) {
                // Alipay fields are required only while their rows are visible; in Alipay mode
                // initViewType always shows them.
                if (findViewById<LinearLayout>(R.id.zhifubao_name_layout).isVisible) {
                    if (findViewById<EditTextApp>(R.id.name_edit).getText().isNullOrEmpty()) {
                        mContext.showToast("请输入支付宝账户真实姓名")
                        return@setOnClickListener
                    }
                }
                if (findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).isVisible) {
                    if (findViewById<EditTextApp>(R.id.zhanghao_edit).getText().isNullOrEmpty()) {
                        mContext.showToast("请输入支付宝账号")
                        return@setOnClickListener
                    }
                }
            } else {
                // For a missing bank field, the toast text is that field's own hint, so changing a
                // hint also changes the error message.
                if (findViewById<EditTextApp>(R.id.xingming_edit).getText().isNullOrEmpty()) {
                    mContext.showToast(findViewById<EditTextApp>(R.id.xingming_edit).getHint().toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.kahao_edit).getText().isNullOrEmpty()) {
                    mContext.showToast(findViewById<EditTextApp>(R.id.kahao_edit).getHint().toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.kaihuhang_edit).getText().isNullOrEmpty()) {
                    mContext.showToast(findViewById<EditTextApp>(R.id.kaihuhang_edit).getHint().toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.shoujihao_edit).getText().isNullOrEmpty()) {
                    mContext.showToast(findViewById<EditTextApp>(R.id.shoujihao_edit).getHint().toString())
                    return@setOnClickListener
                }
            }
            if (findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).isSelected) {
                // The agreement is enforced only in bank mode, and only when it loaded with a url;
                // if the agreement never loaded, the bank withdrawal goes ahead without any check.
                yhkXieyiInfo?.let {
                    val url = it.url
                    if (!url.isNullOrEmpty() && !isAgreeXieyi()) {
                        mContext.showToast("请阅读并同意" + it.title)
                        return@setOnClickListener
                    }
                }
            }
            if (findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).isSelected) {
                // yinhangka_tip_info_layout is visible only when a card number is already stored,
                // so a bound card goes straight to the preview; otherwise the typed card is stored
                // and requestUpdateYhk saves it to the server before the preview.
                if (findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility == View.VISIBLE) {
                    requestYuguTixian()
                } else {
                    mContext.setYinhangkaName(findViewById<EditTextApp>(R.id.xingming_edit).text.toString())
                    mContext.setYinhangkaKahao(findViewById<EditTextApp>(R.id.kahao_edit).text.toString())
                    mContext.setYinhangkaKaihuh(findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString())
                    mContext.setYinhangkaPhone(findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString())
                    requestUpdateYhk()
                }
            } else {
                requestYuguTixian()
            }

        }
        findViewById<TextViewApp>(R.id.quanbu_tixian_text).setOnClickListener {
            // Pattern "0" with RoundingMode.DOWN truncates the balance to a whole number, for
            // example 123.9 becomes "123", so the amount never exceeds the balance; the cursor is
            // then placed at the end. The two handlers below do the same thing from the balance
            // labels.
            val format = DecimalFormat("0")
            format.roundingMode = RoundingMode.DOWN
            val tiCashStr = format.format(balance).toString()
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(tiCashStr)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(tiCashStr.length)
        }

        findViewById<TextViewApp>(R.id.yue_text_tip).setOnClickListener {
            val format = DecimalFormat("0")
            format.roundingMode = RoundingMode.DOWN
            val tiCashStr = format.format(balance).toString()
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(tiCashStr)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(tiCashStr.length)
        }

        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).setOnClickListener {
            val format = DecimalFormat("0")
            format.roundingMode = RoundingMode.DOWN
            val tiCashStr = format.format(balance).toString()
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(tiCashStr)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(tiCashStr.length)
        }
        // The Alipay fields are filled from the last stored Alipay name and account, so a
        // returning user does not have to type them again.
        var bindZfbName = mContext.getBindZfbName()
        var bindZfbAccount = mContext.getBindZfbAccount()
        findViewById<EditTextApp>(R.id.name_edit).setText(bindZfbName)
        findViewById<EditTextApp>(R.id.name_edit).setSelection(bindZfbName.length)

        findViewById<EditTextApp>(R.id.zhanghao_edit).setText(bindZfbAccount)
        findViewById<EditTextApp>(R.id.zhanghao_edit).setSelection(bindZfbAccount.length)


        // The stored bank card values are blanked before they are read back, so the four bank
        // fields and their hints start empty and are filled only when requestYhkInfo returns.
        mContext.setYinhangkaName("")
        mContext.setYinhangkaKahao("")
        mContext.setYinhangkaKaihuh("")
        mContext.setYinhangkaPhone("")

        var yhkName = mContext.getYinhangkaName()
        var yhkKahao = mContext.getYinhangkaKahao()
        var yhkKaihuh = mContext.getYinhangkaKaihuh()
        var yhkPhone = mContext.getYinhangkaPhone()
        findViewById<EditTextApp>(R.id.xingming_edit).setText(yhkName)
        findViewById<EditTextApp>(R.id.xingming_edit).setSelection(yhkName.length)

        findViewById<EditTextApp>(R.id.kahao_edit).setText(yhkKahao)
        findViewById<EditTextApp>(R.id.kahao_edit).setSelection(yhkKahao.length)

        findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(yhkKaihuh)
        findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(yhkKaihuh.length)

        findViewById<EditTextApp>(R.id.shoujihao_edit).setText(yhkPhone)
        findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(yhkPhone.length)
        findViewById<LayoutTextWithContent>(R.id.xingming_tip).setContentHint(yhkName)
        findViewById<LayoutTextWithContent>(R.id.kahao_tip).setContentHint(yhkKahao)
        findViewById<LayoutTextWithContent>(R.id.kaihuhang_tip).setContentHint(yhkKaihuh)
        findViewById<LayoutTextWithContent>(R.id.shoujihao_tip).setContentHint(yhkPhone)

        // initData must come after the views are wired, because its replies write into these
        // fields and labels and call initViewType.
        initData()
    }

    /**
     * Rebuilds the visible layout from the current mode. Alipay mode shows the Alipay rows and the
     * Alipay fee label and hides both bank layouts. Bank mode shows the agreement row only for a
     * loaded agreement with a url, then shows either the entry form or the bound card summary,
     * depending on whether a card number is stored.
     */
    private fun initViewType() {
        if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) {
            findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.zhifubao_name_layout).isVisible = true
            findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).isVisible = true
            findViewById<LinearLayout>(R.id.yinhangka_info_layout).isVisible = false
            findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).isVisible = false
            findViewById<TextViewApp>(R.id.yue_text_tip).isVisible = true
            findViewById<TextViewApp>(R.id.yue_text_tip_yhk).isVisible = false
        } else {
            yhkXieyiInfo?.let {
                val url = it.url
                if (url.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.yonghuxieyi).setText(yhkXieyiInfo?.title ?: "")
                }
            } ?: let {
                findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE

            }

            findViewById<LinearLayout>(R.id.zhifubao_name_layout).isVisible = false
            findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).isVisible = false
            // A non-empty stored card number counts as a bound card: the summary is shown and the
            // form is hidden. The unbind listener is attached again on every call in this branch,
            // and each call replaces the previous one.
            if (mContext.getYinhangkaKahao().length > 0) {
                findViewById<LinearLayout>(R.id.yinhangka_info_layout).isVisible = false
                findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).isVisible = true
                findViewById<TextViewApp>(R.id.jiebang_tip_Text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    val appTipDialogFragment = AppTipDialogFragment.newInstance("确定解绑银行卡吗？");
                    appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            // The unbind request is sent and the local card is cleared at once,
                            // without waiting for the reply; if the request fails,
                            // requestJiebangYhk reloads the card from the server.
                            requestJiebangYhk()
                            mContext.setYinhangkaName("")
                            mContext.setYinhangkaKahao("")
                            mContext.setYinhangkaKaihuh("")
                            mContext.setYinhangkaPhone("")
                            var yhkName = mContext.getYinhangkaName()
                            var yhkKahao = mContext.getYinhangkaKahao()
                            var yhkKaihuh = mContext.getYinhangkaKaihuh()
                            var yhkPhone = mContext.getYinhangkaPhone()
                            findViewById<EditTextApp>(R.id.xingming_edit).setText(yhkName)
                            findViewById<EditTextApp>(R.id.xingming_edit).setSelection(yhkName.length)

                            findViewById<EditTextApp>(R.id.kahao_edit).setText(yhkKahao)
                            findViewById<EditTextApp>(R.id.kahao_edit).setSelection(yhkKahao.length)

                            findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(yhkKaihuh)
                            findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(yhkKaihuh.length)

                            findViewById<EditTextApp>(R.id.shoujihao_edit).setText(yhkPhone)
                            findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(yhkPhone.length)
                            // Once the stored card number is empty, the form comes back, which
                            // matches what initViewType would now pick.
                            findViewById<LinearLayout>(R.id.yinhangka_info_layout).isVisible = true
                            findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).isVisible = false
                        }
                    })
                    appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name);
                }
            } else {
                findViewById<LinearLayout>(R.id.yinhangka_info_layout).isVisible = true
                findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).isVisible = false
            }
            findViewById<TextViewApp>(R.id.yue_text_tip).isVisible = false
            findViewById<TextViewApp>(R.id.yue_text_tip_yhk).isVisible = true
        }
    }

    /**
     * Three loaders start four requests, since requestTixianConfig sends two; each reply updates
     * only its own part of the screen, so none of them depends on another having returned first.
     */
    private fun initData() {
        requestYhkXieyi()
        requestYhkInfo()
        requestTixianConfig()
    }


    /**
     * Loads the bank card agreement and sets the agreement row from it, reading the current tab
     * itself, because the reply may arrive after the user has switched modes.
     */
    private fun requestYhkXieyi() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getYhkBangdingXieyi(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                yhkXieyiInfo = t.data
                yhkXieyiInfo?.let {
                    val url = it.url
                    if (url.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
                    } else {
                        // A reply that arrives in Alipay mode keeps the row invisible but still
                        // sets the title, so switching to bank mode later only has to make it
                        // visible.
                        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = if (findViewById<FrameLayout>(R.id.yhk_tixian_tip_layout).isSelected) View.VISIBLE else View.INVISIBLE
                        findViewById<TextViewApp>(R.id.yonghuxieyi).setText(yhkXieyiInfo?.title ?: "")
                    }
                } ?: let {
                    findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

     /**
      * A successful reply needs no action, because the caller has already cleared the card
      * locally. On error, requestYhkInfo reloads the server's card, which undoes that local
      * clearing on screen.
      */
     fun requestJiebangYhk() {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().jiebangYhk(), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
            }

            override fun error(errorInfo: String) {
                requestYhkInfo()
            }
        })
    }

    /**
     * Fetches the bound bank card, writes its four values to storage (empty strings when the data
     * or a field is null) and then reads them back, so the fields, hints and later requests all
     * use the same stored values. initViewType at the end switches between form and summary based
     * on the new card number.
     */
    private fun requestYhkInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getYhkInfo(), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                t.data?.let {
                    mContext.setYinhangkaName(it.bankUserName ?: "")
                    mContext.setYinhangkaKahao(it.bankCardNumber ?: "")
                    mContext.setYinhangkaKaihuh(it.bankOfDeposit ?: "")
                    mContext.setYinhangkaPhone(it.bankPhone ?: "")
                } ?: let {
                    mContext.setYinhangkaName("")
                    mContext.setYinhangkaKahao("")
                    mContext.setYinhangkaKaihuh("")
                    mContext.setYinhangkaPhone("")
                }
                var yhkName = mContext.getYinhangkaName()
                var yhkKahao = mContext.getYinhangkaKahao()
                var yhkKaihuh = mContext.getYinhangkaKaihuh()
                var yhkPhone = mContext.getYinhangkaPhone()
                findViewById<EditTextApp>(R.id.xingming_edit).setText(yhkName)
                findViewById<EditTextApp>(R.id.xingming_edit).setSelection(yhkName.length)

                findViewById<EditTextApp>(R.id.kahao_edit).setText(yhkKahao)
                findViewById<EditTextApp>(R.id.kahao_edit).setSelection(yhkKahao.length)

                findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(yhkKaihuh)
                findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(yhkKaihuh.length)

                findViewById<EditTextApp>(R.id.shoujihao_edit).setText(yhkPhone)
                findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(yhkPhone.length)
                findViewById<LayoutTextWithContent>(R.id.xingming_tip).setContentHint(yhkName)
                findViewById<LayoutTextWithContent>(R.id.kahao_tip).setContentHint(yhkKahao)
                findViewById<LayoutTextWithContent>(R.id.kaihuhang_tip).setContentHint(yhkKaihuh)
                findViewById<LayoutTextWithContent>(R.id.shoujihao_tip).setContentHint(yhkPhone)
                initViewType()
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    /**
     * Loads the fee settings for Alipay and for bank card in two separate requests, each writing
     * only its own balance label, so a failure in one leaves the other intact.
     */
    private fun requestTixianConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jifentixianConfig(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.let {
                    // A conversion rate of 0 is replaced with 1.0 before it is shown, so the label
                    // always shows a rate of at least 1 gold to 1 yuan instead of 0.
                    if (it.onePointsEqRmb == 0.0) {
                        it.onePointsEqRmb = 1.0//这个不能为0了
                    }
                    // The label joins the balance, the minimum points, the fee percentage and the
                    // rate into one line; on error it falls back to showing only the balance.
                    findViewById<TextViewApp>(R.id.yue_text_tip).setText("金币余额" + AppUtil.formatPrice(balance)+" 最低提现" + AppUtil.formatPrice(it.minWithdrawPoints)+"金币 提现手续费" + AppUtil.formatPrice(it.withdrawServiceChargeScale)+"% 1金币=" + AppUtil.formatPrice(it.onePointsEqRmb)+"元")
                }
            }

            override fun error(errorInfo: String) {
                findViewById<TextViewApp>(R.id.yue_text_tip).setText("金币余额" + AppUtil.formatPrice(balance))
            }
        })
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jifentixianConfigYhk(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.let {
                    if (it.onePointsEqRmb == 0.0) {
                        it.onePointsEqRmb = 1.0//这个不能为0了
                    }
                    findViewById<TextViewApp>(R.id.yue_text_tip_yhk).setText("金币余额" + AppUtil.formatPrice(balance)+" 最低提现" + AppUtil.formatPrice(it.minWithdrawPoints)+"金币 提现手续费" + AppUtil.formatPrice(it.withdrawServiceChargeScale)+"% 1金币=" + AppUtil.formatPrice(it.onePointsEqRmb)+"元")
                }
            }

            override fun error(errorInfo: String) {
                findViewById<TextViewApp>(R.id.yue_text_tip_yhk).setText("金币余额" + AppUtil.formatPrice(balance))
            }
        })
    }

    /**
     * 用户协议是否同意了
     */
    private fun isAgreeXieyi(): Boolean {
        // Returns true unless both the agreement row is VISIBLE and agree_layout is visible;
        // INVISIBLE counts as not shown, so an agreement that was never displayed never blocks a
        // withdrawal.
        if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == View.VISIBLE) {
            if (findViewById<FrameLayout>(R.id.agree_layout).isVisible) {
                return findViewById<ImageView>(R.id.agree_img).isSelected
            }
        }
        return true
    }


    /**
     * Asks the server for a preview of the withdrawal. The typed account values of the active mode
     * are stored first, and the amount text is sent to the Alipay or the bank preview endpoint
     * according to the selected tab.
     */
    private fun requestYuguTixian() {
        if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) {
            mContext.setBindZfbName(findViewById<EditTextApp>(R.id.name_edit).text.toString())
            mContext.setBindZfbAccount(findViewById<EditTextApp>(R.id.zhanghao_edit).text.toString())
        } else {
            mContext.setYinhangkaName(findViewById<EditTextApp>(R.id.xingming_edit).text.toString())
            mContext.setYinhangkaKahao(findViewById<EditTextApp>(R.id.kahao_edit).text.toString())
            mContext.setYinhangkaKaihuh(findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString())
            mContext.setYinhangkaPhone(findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString())
        }
        getMContext().showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) BaseRequestUtil.getHttpApi().jifentixianInfo(findViewById<EditTextApp>(R.id.chongzhi_edit).getText().toString()) else BaseRequestUtil.getHttpApi().jifentixianInfoYhk(findViewById<EditTextApp>(R.id.chongzhi_edit).getText().toString()), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // nextInfoCommon is given the result before the dialog opens, and errorInfoCommon
                // gets the same arguments on failure, so both outcomes go through the shared
                // handlers with the same flag 1.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@JifenTixianBothActivity, null, 1)
                t.data?.let {
                    // The dialog shows the server's numbers for this amount: points, service
                    // charge, actual amount and fee scale, together with the entryType the screen
                    // was opened with.
                    val appTipDialogFragment = TixianResultTipDialogFragment.newInstance(entryType,it.withdrawPoints, it.serviceCharge, it.actualAmount,it.withdrawServiceChargeScale);
                    appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            // The amount is read again when the user confirms, so an edit made
                            // while the dialog was open is what requestTixian submits.
                            requestTixian(findViewById<EditTextApp>(R.id.chongzhi_edit).getText().toString())
                        }
                    })
                    appTipDialogFragment.show(mContext.supportFragmentManager, TixianResultTipDialogFragment::class.java.name);
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@JifenTixianBothActivity, errorInfo, null, 1)
            }
        })
    }

     /**
      * Sends the withdrawal itself. The typed account values are stored again, then read back from
      * storage into TixianInfo, so the request body matches what is stored. Only the fields of the
      * active mode are filled, and withdrawPoints is the amount text exactly as given.
      */
     fun requestTixian(ticashPrice: String) {
        if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) {
            mContext.setBindZfbName(findViewById<EditTextApp>(R.id.name_edit).text.toString())
            mContext.setBindZfbAccount(findViewById<EditTextApp>(R.id.zhanghao_edit).text.toString())
        } else {
            mContext.setYinhangkaName(findViewById<EditTextApp>(R.id.xingming_edit).text.toString())
            mContext.setYinhangkaKahao(findViewById<EditTextApp>(R.id.kahao_edit).text.toString())
            mContext.setYinhangkaKaihuh(findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString())
            mContext.setYinhangkaPhone(findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString())
        }
        getMContext().showDialogLoading(true,false)
        var params = BaseRequestBody.TixianInfo()
        params.withdrawPoints=ticashPrice
        if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) {
            params.alipayName=mContext.getBindZfbName()
            params.alipayAccount=mContext.getBindZfbAccount()
        } else {
            params.bankUserName=mContext.getYinhangkaName()
            params.bankCardNumber=mContext.getYinhangkaKahao()
            params.bankOfDeposit=mContext.getYinhangkaKaihuh()
            params.bankPhone=mContext.getYinhangkaPhone()
        }
        BaseRequestUtil.requestApiAny(if (findViewById<FrameLayout>(R.id.zhifubao_tixian_tip_layout).isSelected) BaseRequestUtil.getHttpApi().jifentixian(params) else BaseRequestUtil.getHttpApi().jifentixianYhk(params), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@JifenTixianBothActivity, null, 1)
                // On success, the server's message is shown, a PaySuccessEvent is posted through
                // EventBusUtil and the screen closes, so the post happens before finish.
                mContext?.showToastCenterText(t.msg)
                val paySuccessEvent = PaySuccessEvent()
                EventBusUtil.post(paySuccessEvent)
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@JifenTixianBothActivity, errorInfo, null, 1)
            }
        })

    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Saves the stored bank card to the server. It runs only when the stored name is non-empty,
     * which the submit handler ensures by validating and storing xingming_edit first; with an
     * empty name nothing is sent and the tap has no further effect.
     */
    private fun requestUpdateYhk() {
        if (mContext.getYinhangkaName().length > 0) {
            var params = BaseRequestBody.TixianInfo()
            params.bankUserName=mContext.getYinhangkaName()
            params.bankCardNumber=mContext.getYinhangkaKahao()
            params.bankOfDeposit=mContext.getYinhangkaKaihuh()
            params.bankPhone=mContext.getYinhangkaPhone()
            BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().updateYhk(params), mContext, this, object : HttpObserver<Any>(mContext, false) {
                override fun next(t: BaseResponse<Any>) {
                    // On success the card is reloaded, so the summary replaces the form, and the
                    // preview is requested right away without waiting for that reload.
                    requestYhkInfo()
                    requestYuguTixian()
                }

                override fun error(errorInfo: String) {
                    // An error is toasted only while the activity is not finishing, so a reply
                    // that arrives after leaving the screen shows nothing.
                    if (!isFinishing) {
                        mContext?.showToast(errorInfo)
                    }
                }
            }, false)
        }
    }



}
