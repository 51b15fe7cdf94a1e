/*
 * Runs a points withdrawal screen with two payout tabs, Alipay (tabType 0) and bank card (tabType
 * 1), plus a WeChat account row that two separate buttons toggle against the Alipay rows. The
 * companion newInstance can post a sticky JifenInfoEvent and starts the activity with balance and
 * entryType extras. onCreate reads the extras, initView wires the views and fills them from stored
 * account values, and initData then starts the agreement, saved-card and fee-config requests. The
 * stored preference values (Alipay name and account, bank name, card number, bank and phone) are
 * the shared state: form values are copied into them before each request, and request bodies are
 * built from them. Submitting runs a chain: save a new card through requestUpdateYhk when needed,
 * fetch an estimate in requestYuguTixian and show it in a dialog, then call requestTixian on
 * confirm, which posts UpdateUserInfoEvent and finishes.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBindWxAccount
import hzy.app.networklibrary.util.getBindWxName
import hzy.app.networklibrary.util.getBindWxOpenId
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
import hzy.app.networklibrary.util.weixinInfo
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.math.RoundingMode
import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.WebViewActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 积分提现（支付宝 / 银行卡）
 */
class JifenTixianOnlyYhkActivity : AppBaseActivity() {

    /**
     * Carries an optional DataInfoBean. newInstance posts it as a sticky event before starting the
     * activity, so the value can reach eventInfo once this instance subscribes.
     */
    class JifenInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Sticky subscriber on the main thread that stores the bean in info. initView reads info only
     * once, so the promo card is drawn only if this event arrives before initView runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JifenInfoEvent) {
        info = event.info
    }

    /**
     * Removes every sticky event on the bus, not only JifenInfoEvent. A later launch without info
     * therefore cannot pick up a bean left over from an earlier launch.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun getLayoutId() = R.layout.mine_activity_jifen_tixian_yhk_only

    /**
     * Gives the base class root_layout as this screen's empty layout.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Launch extra, default 0. The activity only passes it unchanged into
     * TixianResultTipDialogFragment.
     */
    private var entryType = 0
    /**
     * Points balance from the launch extra. Both balance tips show it, and tapping a tip truncates
     * it to a whole number for the amount field.
     */
    private var balance = 0.0
    /**
     * The extras are read before super.onCreate. They are therefore already set when anything the
     * base class's onCreate starts reads balance or entryType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        balance = intent.getDoubleExtra("balance", balance)
        super.onCreate(savedInstanceState)
    }

    /**
     * Each resume calls showDialogLoading(false), so the loading indicator is not left showing
     * when the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        showDialogLoading(false)
    }

    /**
     * Wires the screen in a fixed order: header and labels, the optional promo card, the
     * Alipay/WeChat toggles, the tabs, the submit and agreement handlers, the balance shortcuts,
     * then the account fields from stored values, and last the network requests.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById<LayoutHeader>(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("提现")
        findViewById<TextViewApp>(R.id.tixian_title_tip_text).text = "提现积分"
        findViewById<EditTextApp>(R.id.chongzhi_edit).hint = "请输入提现数量"
        // Both tips start with the bare balance. requestTixianConfig later replaces each one with
        // fee details from its own endpoint.
        findViewById<TextViewApp>(R.id.yue_text_tip).text = "积分余额${AppUtil.formatPrice(balance)}"
        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).text = "积分余额${AppUtil.formatPrice(balance)}"
        // Runs only when a sticky JifenInfoEvent delivered a bean. The image and texts inside are
        // fixed resources and literals, not fields read from info.
        info?.apply {
            val contentImageView = findViewById<CircleImageView>(R.id.content_image)
            contentImageView.setImageURLRound(
                R.drawable.jifen_sp_bg,
                AppUtil.dp2px(8f),
                true,
                0,
                0,
                R.drawable.default_placeholder,
                RoundedCornersTransformation2.CornerType.TOP
            )
            findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.content_tip_text).text = "5元"

            findViewById<TextViewApp>(R.id.name_text).text = "5元(首次专用，秒到账)"
            findViewById<TextViewApp>(R.id.price_text).text = "兑换需消耗 50积分"
        }

        // The starting state matches a selected Alipay button: the Alipay name and account rows
        // are shown, the WeChat rows are hidden, and both view_temp placeholders are gone.
        findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).isSelected = true
        findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.view_temp_name).visibility = View.GONE
        findViewById<View>(R.id.view_temp_zhanghao).visibility = View.GONE

        findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.GONE
        findViewById<TextViewApp>(R.id.weixin_tixian_tip).isSelected = false
        // The two buttons exclude each other. Each click selects its own button, deselects the
        // other and swaps which pair of rows is visible. The view_temp placeholders stay gone in
        // both cases.
        findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).setOnClickListener {
            findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).isSelected = true
            findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.view_temp_name).visibility = View.GONE
            findViewById<View>(R.id.view_temp_zhanghao).visibility = View.GONE

            findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.weixin_tixian_tip).isSelected = false
        }
        findViewById<TextViewApp>(R.id.weixin_tixian_tip).setOnClickListener {
            findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).isSelected = false
            findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.GONE
            findViewById<View>(R.id.view_temp_name).visibility = View.GONE
            findViewById<View>(R.id.view_temp_zhanghao).visibility = View.GONE

            findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.weixin_tixian_tip).isSelected = true
        }

        // Lays out the panel for the starting tabType before the listener is attached. The field
        // starts at 1, so the bank card panel is drawn first.
        initViewType(tabType)
        findViewById<XTabLayout>(R.id.tab_layout).setOnTabSelectedListener(object :
            XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            // The tab position is used directly as tabType. The order of totalList below (0
            // Alipay, 1 bank card) must therefore match the layout's tab order and the 0/1
            // branches in initViewType, the submit handler and the request methods.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.apply {
                    tabType = position
                    LogUtil.show("tabType:${tabType}", "tabLayout")

                    initViewType(tabType)
                }
            }
        })

        val totalList = arrayListOf<String>("支付宝", "银行卡")
        for (index in 0 until totalList.size) {
            // The tab layout must already hold a tab for each label. A null from getTabAt returns
            // from initView, which skips every step after this loop, including the submit handler
            // and initData.
            val tab = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(index) ?: return
            tab.customView =
                LayoutInflater.from(getMContext()).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView?.apply {
                findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
                // Each tab has two image variants and two text variants, each set to follow
                // selection. Index 0 starts with tab_img2 and tab_text2 shown and tab_text hidden;
                // other indices start the other way round.
                findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
                findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                    if (index == 0) View.VISIBLE else View.INVISIBLE
                findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
                findViewById<TextViewApp>(R.id.tab_text).visibility =
                    if (index == 0) View.INVISIBLE else View.VISIBLE
                findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
                findViewById<TextViewApp>(R.id.tab_text).text = totalList[index]
                // The minimum width grows with label length. For the three-character 支付宝 it is 3 ×
                // dp2px(18) + dp2px(6). 银行卡 also has three characters and gets the same width.
                findViewById<TextViewApp>(R.id.tab_text).minWidth =
                    AppUtil.dp2px(18f) * totalList[index].length + AppUtil.dp2px(6f)
                findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
                findViewById<TextViewApp>(R.id.tab_text2).visibility =
                    if (index == 0) View.VISIBLE else View.INVISIBLE
                findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
                findViewById<TextViewApp>(R.id.tab_text2).text = totalList[index]
                findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                    AppUtil.dp2px(18f) * totalList[index].length + AppUtil.dp2px(6f)
                // Marks the first tab's custom view as selected, so its selection-driven styling
                // starts in the active state.
                isSelected = index == 0
            }
        }

        AppUtil.setFloatPriceEdit(getMContext(), findViewById<EditTextApp>(R.id.chongzhi_edit), -1.0, -1.0)
        // Checks run in a fixed order and stop at the first failure, showing a toast: fast-click
        // guard, numeric amount, the fields of the active tab, then, on the bank card tab only,
        // the agreement.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (!AppUtil.getContentIsNumber(getMContext(), findViewById<EditTextApp>(R.id.chongzhi_edit), null, false)) {
                getMContext().showToast("请输入正确的提现数量")
                return@setOnClickListener
            }
            if (tabType == 0) {
                // Alipay fields are required only while their rows are visible, so a hidden row
                // never blocks submission.
                if (findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility == View.VISIBLE) {
                    if (findViewById<EditTextApp>(R.id.name_edit).text.isNullOrEmpty()) {
                        getMContext().showToast("请输入支付宝账户真实姓名")
                        return@setOnClickListener
                    }
                }
                if (findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility == View.VISIBLE) {
                    if (findViewById<EditTextApp>(R.id.zhanghao_edit).text.isNullOrEmpty()) {
                        getMContext().showToast("请输入支付宝账号")
                        return@setOnClickListener
                    }
                }
            } else {
                // Each empty bank field shows that field's own hint as the toast. Changing a hint
                // in the layout changes the error message too.
                if (findViewById<EditTextApp>(R.id.xingming_edit).text.isNullOrEmpty()) {
                    getMContext().showToast(findViewById<EditTextApp>(R.id.xingming_edit).hint.toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.kahao_edit).text.isNullOrEmpty()) {
                    getMContext().showToast(findViewById<EditTextApp>(R.id.kahao_edit).hint.toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.kaihuhang_edit).text.isNullOrEmpty()) {
                    getMContext().showToast(findViewById<EditTextApp>(R.id.kaihuhang_edit).hint.toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.shoujihao_edit).text.isNullOrEmpty()) {
                    getMContext().showToast(findViewById<EditTextApp>(R.id.shoujihao_edit).hint.toString())
                    return@setOnClickListener
                }
            }
            if (tabType == 1) {
                // The agreement is enforced only when requestYhkXieyi returned a non-empty url.
                // The !! below is reached only with a non-null yhkXieyiInfo, because a null bean
                // gives a null url and the check stops first.
                if (!yhkXieyiInfo?.url.isNullOrEmpty() && !isAgreeXieyi()) {
                    getMContext().showToast("请阅读并同意${yhkXieyiInfo!!.title}")
                    return@setOnClickListener
                }
            }
            // 银行卡信息尚未保存时先提交银行卡，再预估提现
            if (tabType == 1 && findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility != View.VISIBLE) {
                // The form values go into the stored preferences first because requestUpdateYhk
                // builds its body from those stored values, not from the edits.
                setYinhangkaName(
                    getMContext(),
                    findViewById<EditTextApp>(R.id.xingming_edit).text.toString()
                )
                setYinhangkaKahao(
                    getMContext(),
                    findViewById<EditTextApp>(R.id.kahao_edit).text.toString()
                )
                setYinhangkaKaihuh(
                    getMContext(),
                    findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString()
                )
                setYinhangkaPhone(
                    getMContext(),
                    findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString()
                )

                requestUpdateYhk()
            } else {
                // Alipay, or a bank card already shown in the saved-card summary, goes straight to
                // the estimate without saving a card.
                requestYuguTixian()
            }
        }
        // Opens the agreement page only when a url was loaded, using the agreement title as the
        // page title or an empty one.
        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (!yhkXieyiInfo?.url.isNullOrEmpty()) {
                WebViewActivity.newInstance(getMContext(), yhkXieyiInfo!!.url, yhkXieyiInfo!!.title ?: "")
            }
        }
        // The agreement row starts invisible, still keeping its space, and unchecked.
        // requestYhkXieyi reveals it when a url is returned.
        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        // Each tap flips the checked state that isAgreeXieyi reads.
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected =
                !findViewById<ImageView>(R.id.agree_img).isSelected
        }
        // Fills the amount with the balance cut to a whole number. DecimalFormat("0") with
        // RoundingMode.DOWN turns 128.9 into "128", so the filled value never rounds up past the
        // balance. The cursor is moved to the end.
        findViewById<TextViewApp>(R.id.yue_text_tip).setOnClickListener {
            val df = DecimalFormat("0")
            df.roundingMode = RoundingMode.DOWN
            val text = df.format(balance)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(text)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(text.length)
        }
        // Same shortcut for the bank card tip, which is the tip shown while tab 1 is active.
        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).setOnClickListener {
            val df = DecimalFormat("0")
            df.roundingMode = RoundingMode.DOWN
            val text = df.format(balance)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(text)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(text.length)
        }


        // Prefills the Alipay and WeChat fields from stored values. The stored WeChat open id goes
        // into wxOpenId, which requestThirdInfo later replaces.
        val name = getBindZfbName(getMContext())
        val num = getBindZfbAccount(getMContext())

        val wxname = getBindWxName(getMContext())
        val wxnum = getBindWxAccount(getMContext())
        wxOpenId = getBindWxOpenId(getMContext())

        findViewById<EditTextApp>(R.id.name_edit).setText(name)
        findViewById<EditTextApp>(R.id.name_edit).setSelection(name.length)
        findViewById<EditTextApp>(R.id.zhanghao_edit).setText(num)
        findViewById<EditTextApp>(R.id.zhanghao_edit).setSelection(num.length)

        findViewById<EditTextApp>(R.id.name_edit_weixin).setText(wxname)
        findViewById<EditTextApp>(R.id.name_edit_weixin).setSelection(wxname.length)
        findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).setText(wxnum)

        // The stored bank values are reset to empty strings before they are read back. The saved
        // card shown later comes from requestYhkInfo, which rewrites these values from the server
        // and redraws the panel.
        setYinhangkaName(getMContext(), "")
        setYinhangkaKahao(getMContext(), "")
        setYinhangkaKaihuh(getMContext(), "")
        setYinhangkaPhone(getMContext(), "")

        val xingming = getYinhangkaName(getMContext())
        val kahao = getYinhangkaKahao(getMContext())
        val kaihuhang = getYinhangkaKaihuh(getMContext())
        val shoujihao = getYinhangkaPhone(getMContext())

        findViewById<EditTextApp>(R.id.xingming_edit).setText(xingming)
        findViewById<EditTextApp>(R.id.xingming_edit).setSelection(xingming.length)
        findViewById<EditTextApp>(R.id.kahao_edit).setText(kahao)
        findViewById<EditTextApp>(R.id.kahao_edit).setSelection(kahao.length)
        findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(kaihuhang)
        findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(kaihuhang.length)
        findViewById<EditTextApp>(R.id.shoujihao_edit).setText(shoujihao)
        findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(shoujihao.length)
        // The saved-card summary rows show the same values as contentHint, so the summary and the
        // form stay in step.
        findViewById<LayoutTextWithContent>(R.id.xingming_tip).contentHint = xingming
        findViewById<LayoutTextWithContent>(R.id.kahao_tip).contentHint = kahao
        findViewById<LayoutTextWithContent>(R.id.kaihuhang_tip).contentHint = kaihuhang
        findViewById<LayoutTextWithContent>(R.id.shoujihao_tip).contentHint = shoujihao
        // Behind the fast-click guard, tapping the WeChat account row calls weixinInfo with this
        // activity.
        findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            weixinInfo(this@JifenTixianOnlyYhkActivity)
        }

        // Called last, so the request callbacks, which write to these views and call initViewType,
        // find every view and listener already set up.
        initData()
    }

    /**
     * Active payout tab: 0 is Alipay, 1 is bank card. It starts at 1 and is read by the submit
     * handler, requestYhkInfo, requestYuguTixian and requestTixian.
     */
    private var tabType = 1

    /**
     * Bean delivered through the sticky JifenInfoEvent. It is only checked for null when initView
     * decides whether to draw the promo card.
     */
    private var info: DataInfoBean? = null
    /**
     * Bank-binding agreement from requestYhkXieyi. It is null until that request succeeds, and
     * while it is null or has no url the agreement is not required.
     */
    private var yhkXieyiInfo: KindInfoBean? = null
    /**
     * WeChat open id, first loaded from storage in initView and then replaced by requestThirdInfo.
     */
    private var wxOpenId = ""

    /**
     * Shows the panel for one tab; the parameter shadows the field of the same name, and values
     * other than 0 and 1 change nothing. For tab 1, the stored card number decides between the
     * summary and the entry form, so this must run again whenever that value changes, as
     * requestYhkInfo does.
     */
    private fun initViewType(tabType: Int) {
        when (tabType) {
            0 -> {
                findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility = View.GONE
                findViewById<TextViewApp>(R.id.yue_text_tip).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.yue_text_tip_yhk).visibility = View.GONE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.GONE

                // A non-empty stored card number counts as a bound card: the summary is shown and
                // the unbind link is wired. Otherwise the empty entry form is shown.
                if (getYinhangkaKahao(getMContext()).isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility =
                        View.VISIBLE
                    // This listener is set again each time the branch runs. setOnClickListener
                    // replaces the previous one, so only one handler stays attached.
                    findViewById<TextViewApp>(R.id.jiebang_tip_Text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Unbinding waits for confirmation. Nothing is cleared unless the dialog's
                        // confirm callback fires.
                        val fragment = AppTipDialogFragment.newInstance("确定解绑银行卡吗？")
                        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // The unbind request is sent without waiting for its result. The
                                // stored card is cleared and the edit form shown straight away; if
                                // the server call fails, the card info is reloaded from the server.
                                requestJiebangYhk()
                                setYinhangkaName(getMContext(), "")
                                setYinhangkaKahao(getMContext(), "")
                                setYinhangkaKaihuh(getMContext(), "")
                                setYinhangkaPhone(getMContext(), "")

                                // The form is refilled from the reset store, which leaves it ready
                                // for a new card. The summary hints are left as they were.
                                val xingming = getYinhangkaName(getMContext())
                                val kahao = getYinhangkaKahao(getMContext())
                                val kaihuhang = getYinhangkaKaihuh(getMContext())
                                val shoujihao = getYinhangkaPhone(getMContext())

                                findViewById<EditTextApp>(R.id.xingming_edit).setText(xingming)
                                findViewById<EditTextApp>(R.id.xingming_edit).setSelection(
                                    xingming.length
                                )
                                findViewById<EditTextApp>(R.id.kahao_edit).setText(kahao)
                                findViewById<EditTextApp>(R.id.kahao_edit).setSelection(kahao.length)
                                findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(kaihuhang)
                                findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(
                                    kaihuhang.length
                                )
                                findViewById<EditTextApp>(R.id.shoujihao_edit).setText(shoujihao)
                                findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(
                                    shoujihao.length
                                )

                                // Swapping the layouts here means the submit handler now sees the
                                // summary hidden and will save the newly entered card through
                                // requestUpdateYhk.
                                findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility =
                                    View.GONE
                            }
                        })
                        fragment.show(
                            getMContext().supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                } else {
                    findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility =
                        View.GONE
                }

                // The bank card balance tip replaces the Alipay one, so tapping the tip fills the
                // amount on this tab too.
                findViewById<TextViewApp>(R.id.yue_text_tip).visibility = View.GONE
                findViewById<TextViewApp>(R.id.yue_text_tip_yhk).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Starts independent requests; requestTixianConfig sends two of them. Nothing orders their
     * callbacks against each other.
     */
    private fun initData() {
        requestYhkXieyi()
        requestYhkInfo()
        requestTixianConfig()
    }

    /**
     * Success needs no work, because the confirm handler has already cleared the card and the
     * form. The error path shows the server message before the reload, which rewrites the stored
     * values and calls initViewType again.
     */
    fun requestJiebangYhk() {
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().jiebangYhk(),
            getMContext(),
            this,
            object : HttpObserver<Any?>(getMContext()) {
                override fun next(t: BaseResponse<Any?>) {
                }

                override fun error(errorInfo: String?) {
                    getMContext().showToast(errorInfo)
                    requestYhkInfo()
                }
            })
    }

    /**
     * Loads the bank-binding agreement that the submit handler and the agreement link use.
     */
    private fun requestYhkXieyi() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getYhkBangdingXieyi(),
            getMContext(),
            this,
            object : HttpObserver<KindInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    yhkXieyiInfo = t.data
                    // A non-empty url shows the row with the agreement title as the link text;
                    // otherwise the row stays invisible and isAgreeXieyi returns true.
                    if (!yhkXieyiInfo?.url.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.yonghuxieyi).text = yhkXieyiInfo!!.title ?: ""
                    } else {
                        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
                    }
                }

                // Errors are ignored: the row keeps its current visibility and yhkXieyiInfo keeps
                // its previous value.
                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     * Makes the server's card the stored card, then refreshes the form, the summary hints and the
     * panel from the store.
     */
    private fun requestYhkInfo() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getYhkInfo(),
            getMContext(),
            this,
            object : HttpObserver<PersonInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // Null fields become empty strings, and a null body clears all four values. An
                    // account with no card therefore ends with an empty card number, which leads
                    // initViewType to the entry form.
                    t.data?.apply {
                        setYinhangkaName(getMContext(), bankUserName ?: "")
                        setYinhangkaKahao(getMContext(), bankCardNumber ?: "")
                        setYinhangkaKaihuh(getMContext(), bankOfDeposit ?: "")
                        setYinhangkaPhone(getMContext(), bankPhone ?: "")
                    } ?: let {
                        setYinhangkaName(getMContext(), "")
                        setYinhangkaKahao(getMContext(), "")
                        setYinhangkaKaihuh(getMContext(), "")
                        setYinhangkaPhone(getMContext(), "")
                    }

                    // Values are read back from the store rather than from the bean, so the form
                    // shows exactly what later requests will send.
                    val xingming = getYinhangkaName(getMContext())
                    val kahao = getYinhangkaKahao(getMContext())
                    val kaihuhang = getYinhangkaKaihuh(getMContext())
                    val shoujihao = getYinhangkaPhone(getMContext())

                    findViewById<EditTextApp>(R.id.xingming_edit).setText(xingming)
                    findViewById<EditTextApp>(R.id.xingming_edit).setSelection(xingming.length)
                    findViewById<EditTextApp>(R.id.kahao_edit).setText(kahao)
                    findViewById<EditTextApp>(R.id.kahao_edit).setSelection(kahao.length)
                    findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(kaihuhang)
                    findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(kaihuhang.length)
                    findViewById<EditTextApp>(R.id.shoujihao_edit).setText(shoujihao)
                    findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(shoujihao.length)
                    findViewById<LayoutTextWithContent>(R.id.xingming_tip).contentHint = xingming
                    findViewById<LayoutTextWithContent>(R.id.kahao_tip).contentHint = kahao
                    findViewById<LayoutTextWithContent>(R.id.kaihuhang_tip).contentHint = kaihuhang
                    findViewById<LayoutTextWithContent>(R.id.shoujihao_tip).contentHint = shoujihao

                    // Redraws the current tab, because the stored card number may have changed
                    // which bank card layout should be visible.
                    initViewType(tabType)
                }

                // On error the stored values, form and panel stay as they were.
                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     * Sends two config requests, one for Alipay and one for bank card. Each writes only its own
     * tip: yue_text_tip or yue_text_tip_yhk.
     */
    private fun requestTixianConfig() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jifentixianConfig(),
            getMContext(),
            this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    t.data?.apply {
                        // A rate of 0.0 is replaced by 1.0 on the returned bean before display, so
                        // the label shows a rate of 1 instead of 0.
                        if (onePointsEqRmb == 0.0) {
                            onePointsEqRmb = 1.0
                        }
                        // The label lists balance, minimum points, fee percent and rate. The this@
                        // qualifier makes sure the activity's balance is used rather than any
                        // same-named member of the bean inside apply.
                        findViewById<TextViewApp>(R.id.yue_text_tip).text =
                            "积分余额${AppUtil.formatPrice(this@JifenTixianOnlyYhkActivity.balance)} 最低提现${AppUtil.formatPrice(
                                minWithdrawPoints
                            )}积分 提现手续费${AppUtil.formatPrice(withdrawServiceChargeScale)}% 1积分=${AppUtil.formatPrice(
                                onePointsEqRmb
                            )}元"
                    }
                }

                // On failure the label falls back to the balance alone, as set in initView.
                override fun error(errorInfo: String?) {
                    findViewById<TextViewApp>(R.id.yue_text_tip).text =
                        "积分余额${AppUtil.formatPrice(balance)}"
                }
            })

        // Same handling for the bank card config, writing the bank card tip.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jifentixianConfigYhk(),
            getMContext(),
            this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    t.data?.apply {
                        if (onePointsEqRmb == 0.0) {
                            onePointsEqRmb = 1.0
                        }
                        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).text =
                            "积分余额${AppUtil.formatPrice(this@JifenTixianOnlyYhkActivity.balance)} 最低提现${AppUtil.formatPrice(
                                minWithdrawPoints
                            )}积分 提现手续费${AppUtil.formatPrice(withdrawServiceChargeScale)}% 1积分=${AppUtil.formatPrice(
                                onePointsEqRmb
                            )}元"
                    }
                }

                override fun error(errorInfo: String?) {
                    findViewById<TextViewApp>(R.id.yue_text_tip_yhk).text =
                        "积分余额${AppUtil.formatPrice(balance)}"
                }
            })
    }

    /**
     * Requires the checkbox only while both the agreement row and the checkbox frame are visible;
     * otherwise returns true. A hidden or never-loaded agreement therefore never blocks a bank
     * card withdrawal.
     */
    private fun isAgreeXieyi(): Boolean {
        if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == View.VISIBLE
            && findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE
        ) {
            return findViewById<ImageView>(R.id.agree_img).isSelected
        }
        return true
    }

    /**
     * First step of the withdrawal. It saves the active tab's account fields, asks the server to
     * estimate the withdrawal and shows the result in a confirmation dialog.
     */
    private fun requestYuguTixian() {
        // Form values are written to the store here, so they persist even if the user never
        // confirms.
        if (tabType == 0) {
            setBindZfbName(getMContext(),
                findViewById<EditTextApp>(R.id.name_edit).text.toString()
            )
            setBindZfbAccount(
                getMContext(),
                findViewById<EditTextApp>(R.id.zhanghao_edit).text.toString()
            )
        } else {
            setYinhangkaName(
                getMContext(),
                findViewById<EditTextApp>(R.id.xingming_edit).text.toString()
            )
            setYinhangkaKahao(
                getMContext(),
                findViewById<EditTextApp>(R.id.kahao_edit).text.toString()
            )
            setYinhangkaKaihuh(
                getMContext(),
                findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString()
            )
            setYinhangkaPhone(
                getMContext(),
                findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString()
            )
        }

        getMContext().showDialogLoading(true)
        // The amount is sent as the raw text of the amount field; tabType picks the Alipay or the
        // bank card endpoint.
        BaseRequestUtil.requestApiEntity(
            if (tabType == 0)
                BaseRequestUtil.getHttpApi()
                    .jifentixianInfo(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString())
            else
                BaseRequestUtil.getHttpApi()
                    .jifentixianInfoYhk(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString()),
            getMContext(),
            this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // nextInfoCommon runs before the dialog is built, for both a null and a
                    // non-null body.
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@JifenTixianOnlyYhkActivity, null, 1)
                    // A null body shows no dialog, and the flow stops there.
                    t.data?.apply {
                        // The dialog gets entryType plus the server's withdrawn points, service
                        // charge, actual amount and fee scale.
                        val fragment = TixianResultTipDialogFragment.newInstance(
                            this@JifenTixianOnlyYhkActivity.entryType,
                            withdrawPoints,
                            serviceCharge,
                            actualAmount,
                            withdrawServiceChargeScale
                        )
                        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // The amount is read again from the field at confirm time and
                                // passed as the price for the real withdrawal.
                                requestTixian(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString())
                            }
                        })
                        fragment.show(
                            getMContext().supportFragmentManager,
                            TixianResultTipDialogFragment::class.java.name
                        )
                    }
                }

                // Errors go to errorInfoCommon, and no dialog is shown.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@JifenTixianOnlyYhkActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * Writes the current form values to the store again, then builds the body from the store. The
     * submission therefore carries what the form holds at that moment.
     */
    private fun requestTixian(price: String) {
        if (tabType == 0) {
            setBindZfbName(getMContext(),
                findViewById<EditTextApp>(R.id.name_edit).text.toString()
            )
            setBindZfbAccount(
                getMContext(),
                findViewById<EditTextApp>(R.id.zhanghao_edit).text.toString()
            )
        } else {
            setYinhangkaName(
                getMContext(),
                findViewById<EditTextApp>(R.id.xingming_edit).text.toString()
            )
            setYinhangkaKahao(
                getMContext(),
                findViewById<EditTextApp>(R.id.kahao_edit).text.toString()
            )
            setYinhangkaKaihuh(
                getMContext(),
                findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString()
            )
            setYinhangkaPhone(
                getMContext(),
                findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString()
            )
        }

        getMContext().showDialogLoading(true, false)
        BaseRequestUtil.requestApiAny(
            if (tabType == 0)
                BaseRequestUtil.getHttpApi().jifentixian(BaseRequestBody.TixianInfo().apply {
                    withdrawPoints = price
                    alipayName =
                        getBindZfbName(getMContext())
                    alipayAccount =
                        getBindZfbAccount(getMContext())
                })
            else
                BaseRequestUtil.getHttpApi().jifentixianYhk(BaseRequestBody.TixianInfo().apply {
                    withdrawPoints = price
                    bankUserName =
                        getYinhangkaName(getMContext())
                    bankCardNumber =
                        getYinhangkaKahao(getMContext())
                    bankOfDeposit =
                        getYinhangkaKaihuh(getMContext())
                    bankPhone =
                        getYinhangkaPhone(getMContext())
                }),
            getMContext(),
            this,
            object : HttpObserver<Any?>(getMContext()) {
                // Shows the server message centered, posts UpdateUserInfoEvent on the bus, then
                // closes this screen.
                override fun next(t: BaseResponse<Any?>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@JifenTixianOnlyYhkActivity, null, 1)
                    getMContext().showToastCenterText(t.msg)
                    val event = UpdateUserInfoEvent()
                    EventBusUtil.post(event)
                    this@JifenTixianOnlyYhkActivity.finish()
                }

                // Errors go to errorInfoCommon, and the screen stays open with the form as
                // entered.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@JifenTixianOnlyYhkActivity, errorInfo, null, 1)
                }
            })
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Does nothing when the stored name is empty. The submit handler has already required a
     * non-empty name and written it to the store, so on that path the request is sent.
     */
    private fun requestUpdateYhk() {
        if (getYinhangkaName(getMContext()).isNotEmpty()) {
            getMContext().showDialogLoading(true)
            BaseRequestUtil.requestApiAny(
                BaseRequestUtil.getHttpApi()
                    .updateYhk(BaseRequestBody.TixianInfo().apply {
                        bankUserName =
                            getYinhangkaName(getMContext())
                        bankCardNumber =
                            getYinhangkaKahao(getMContext())
                        bankOfDeposit =
                            getYinhangkaKaihuh(getMContext())
                        bankPhone =
                            getYinhangkaPhone(getMContext())
                    }),
                getMContext(),
                this,
                object : HttpObserver<Any?>(getMContext(), false) {
                    // On success, requestYhkInfo and requestYuguTixian start together without
                    // waiting for each other, so the new card is reloaded while the estimate runs.
                    override fun next(t: BaseResponse<Any?>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@JifenTixianOnlyYhkActivity, null, 1)
                        requestYhkInfo()
                        requestYuguTixian()
                    }

                    // Runs nextInfoCommon on failure as well. The isFinishing check keeps the
                    // toast from showing for a screen that is closing.
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@JifenTixianOnlyYhkActivity, null, 1)
                        if (isFinishing) return
                        getMContext().showToast(errorInfo)
                    }
                },
                false
            )
        }
    }

    /**
     * Receives a platform account, name and url. It hides the loading indicator and the keyboard,
     * keeps the account as wxOpenId and shows the name in the WeChat account field; the url is
     * only logged.
     */
    override fun requestThirdInfo(platformAccount: String, name: String, url: String) {
        LogUtil.show("======" + platformAccount + "===========" + name + "===" + url + "======", "weixin")
        getMContext().showDialogLoading(false)
        AppUtil.hideInput(this)

        wxOpenId = platformAccount

        findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).setText(name)
    }

    companion object {
        /**
         * Entry point. It returns without starting anything when isNoLoginToLogin is false.
         * Otherwise it posts info as a sticky JifenInfoEvent only when non-null, then starts the
         * activity with the balance and entryType extras that onCreate reads back.
         */
        fun newInstance(mContext: Context, balance: Double, info: DataInfoBean?, entryType: Int = 0) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            if (info != null) {
                val event = JifenInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    JifenTixianOnlyYhkActivity::class.java
                ).putExtra("balance", balance).putExtra("entryType", entryType)
            )
        }
    }

}
