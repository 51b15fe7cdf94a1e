/*
 * Exercises screens reached from the Me tab: recharge and bills, points exchange and history,
 * bank-card withdrawal, noble ranks, the mall with the backpack, and pretty numbers. Each test
 * registers backend answers, signs in, opens a screen with fromMine or directly, and taps through
 * tap, which clears AppUtil's click throttle so scripted taps in quick succession are not dropped.
 * Fragments are found with frag across nested fragment managers and list rows with rows after a
 * forced layout. Results are checked by waiting for a request with waitFor, then reading its body
 * or query and the toast or dialog it led to.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import java.text.SimpleDateFormat
import java.util.Date

/** Recharge and bills, points, withdrawal, noble ranks, mall and backpack, pretty numbers. */
class WalletTest : StandInTest() {

    /** AppUtil.isFastClick drops taps within 300 ms of wall-clock time; a user's taps are further apart. */
    private fun tap(v: View) {
        // Writes 0 into AppUtil's private lastClickTime by reflection, so the next isFastClick
        // check sees a long gap; the receiver AppUtil is the object instance itself.
        AppUtil::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(AppUtil, 0L) }
        // performClick runs the listener directly and advances no time, so callers add passTime or
        // a wait where the effects are asynchronous.
        v.performClick()
    }

    /** Selects the Me tab and taps its row of this title; returns the activity the row started. */
    private fun <T : Activity> fromMine(main: MainActivity, title: String): T {
        openMineRow(main, title)
        return next<T>(main)!!
    }

    /**
     * Pre-order flattening: each fragment comes before its children, so frag returns an outer
     * match before a nested one.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * The cast requires a FragmentActivity, and first() throws if no fragment of type F is
     * attached anywhere.
     */
    private inline fun <reified F : Fragment> Activity.frag(): F = all((this as FragmentActivity).supportFragmentManager).filterIsInstance<F>().first()

    /** Waits until the latest toast shows this message (the answer may still be on its way). */
    private fun toastShows(message: String) = idleUntil("the toast \"$message\"") { toastText() == message }

    /** The list's row views, laid out as on a phone screen. */
    private fun rows(root: View, id: Int = R.id.recycler_view): List<View> {
        val list = root.findViewById<RecyclerView>(id)
        // Waits for adapter items first, since laying out an empty list binds no rows.
        idleUntil("the list's rows") { (list.adapter?.itemCount ?: 0) > 0 }
        // An exact 1080 × 4000 px measure and layout binds every row that fits; a row beyond 4000
        // px gets no view holder and the !! below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * The cast fails if no AppTipDialogFragment is showing under its class-name tag.
     */
    private fun confirmTip(activity: FragmentActivity) = tap((activity.supportFragmentManager
        .findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment).mView.findViewById(R.id.confirm_text))

    private fun waitFor(path: String) {
        idleUntil(path) { backend.requests(path).isNotEmpty() }
        // The extra passTime lets the answer to that request be handled before the test reads the
        // screen.
        passTime(1)
    }

    @Test
    fun rechargeByAlipayReachesTheOrderAndEndsUnpaid() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"userId":7,"rechargeBalance":120.5,"withdrawBalance":30}""")
        backend.answer("user/getUserWithdrawBalanceBillList/v1_0_0", 0, "", """[{"billDesc":"礼物收益","amount":12,"createTime":"2024-05-01 10:00:00"}]""", 1)
        backend.answer("buy/getGoldTopupConfigList/v1_0_0", """[{"goodsId":3,"goldNum":60,"price":6}]""")
        backend.answer("buy/submitOrder/v1_0_0", """{"orderId":"77","payInfo":{"key":"order-string"}}""")
        val main = signIn()
        // The wallet with bills (17) is opened by the rooms' "余额不足" dialogs; opened here as they open it.
        ViewPagerListActivity.newInstance(main, 17, "余额")
        val wallet = next<ViewPagerListActivity>(main)!!
        val page = wallet.frag<QianbaoInfoWithMxFragment>()
        // The expected balance goes through AppUtil.formatPrice, the same formatting the page
        // uses, so no number format is hard-coded; the wait also covers the bill request.
        idleUntil("the balances and bills") { text(page.mViewTop!!, R.id.jinbi_yue_text) == AppUtil.formatPrice(120.5) && backend.requests("getUserWithdrawBalanceBillList/v1_0_0").isNotEmpty() }
        passTime(1)
        // One bill was answered, so the list holds one row, whose content_text is that bill's
        // billDesc.
        assertEquals(listOf("礼物收益"), rows(page.mView, R.id.recycler_view_mingxi).mapNotNull { it.findViewById<TextView>(R.id.content_text)?.text?.toString() })
        // The date filter opens on today; confirming it asks for that day's bills.
        val asked = backend.requests("getUserWithdrawBalanceBillList/v1_0_0").size
        tap(page.mViewTop!!.findViewById(R.id.xuanze_riqi_text))
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "确定") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        tap(find(ShadowDialog.getLatestDialog().window!!.decorView)!!)
        idleUntil("the bills of that day") { backend.requests("getUserWithdrawBalanceBillList/v1_0_0").size > asked }
        // queryDate is today in yyyyMMdd, the day the date picker opens on.
        assertTrue(backend.requests("getUserWithdrawBalanceBillList/v1_0_0").last().query.contains("queryDate=" + SimpleDateFormat("yyyyMMdd").format(Date())))
        passTime(1)

        tap(page.mViewTop!!.findViewById(R.id.chongzhi_yue_text))
        passTime(1)
        val packages = wallet.frag<QianbaoInfoFragment>()
        idleUntil("the packages") { packages.isAdded && backend.requests("getGoldTopupConfigList/v1_0_0").isNotEmpty() }
        passTime(1)
        // The first package's tip text starts with its goldNum, 60.
        assertTrue(text(rows(packages.mView)[0], R.id.jinbi_tip_text_list).startsWith("60"))
        tap(packages.mView.findViewById(R.id.zhifubao_zhifu))
        waitFor("buy/submitOrder/v1_0_0")
        val body = backend.requests("buy/submitOrder/v1_0_0")[0].body
        // goodsId 3 is the answered package; payChannelType 2 and orderType 1 are the values
        // expected for this Alipay recharge.
        assertTrue(body, body.contains("\"goodsId\":\"3\"") && body.contains("\"payChannelType\":\"2\"") && body.contains("\"orderType\":\"1\""))
        // The order is submitted but the payment does not complete, so the page ends on the
        // failure toast.
        toastShows("支付失败")
        assertTrue(backend.requests("submitOrderByIos").isEmpty())
    }

    @Test
    fun pointsAreExchangedForCoinsAndTheHistoryAsked() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"userId":7,"pointsBalance":500,"isTx":1}""")
        backend.answer("pointsWithdraw/toPointsBuyGold/v1_0_0", 0, "兑换成功", "10", null)
        val jifen = fromMine<ViewPagerActivity>(signIn(), "我的积分")
        val page = jifen.frag<JifenTabFragment>().mView
        idleUntil("the points balance") { text(page, R.id.jifenyue_text) == AppUtil.formatPrice(500.0) }
        tap(page.findViewById(R.id.confirm_text))
        passTime(1)
        // Confirming with no amount entered only toasts.
        toastShows("请输入正确的积分数量")
        page.findViewById<EditText>(R.id.chongzhi_edit).setText("100")
        tap(page.findViewById(R.id.confirm_text))
        waitFor("pointsWithdraw/toPointsBuyGold/v1_0_0")
        assertTrue(backend.requests("pointsWithdraw/toPointsBuyGold/v1_0_0")[0].body.contains("\"num\":\"100\""))
        // The toast joins the answer's message with its data, 10, and a coin suffix.
        toastShows("兑换成功 10金币")

        tap(page.findViewById(R.id.jifenmingxi_text))
        // The bill history opens in a second ViewPagerActivity; waitFor proves that it asked for
        // the points bill list.
        next<ViewPagerActivity>(jifen)
        waitFor("user/getUserPointsBillList/v1_0_0")
    }

    @Test
    fun withdrawalToBankCardChecksTheAmountThenSends() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"userId":7,"pointsBalance":500,"isTx":1}""")
        backend.answer("withdrawBankCard/getWithdrawExpenseInfo/v1_0_0", """{"withdrawPoints":100,"serviceCharge":5,"actualAmount":95,"withdrawServiceChargeScale":5}""")
        backend.answer("withdrawBankCard/toWithdraw/v1_0_0", 0, "提现申请已提交", "null", null)
        val jifen = fromMine<ViewPagerActivity>(signIn(), "我的积分")
        val page = jifen.frag<JifenTabFragment>().mView
        idleUntil("the points balance") { text(page, R.id.jifenyue_text) == AppUtil.formatPrice(500.0) }
        tap(page.findViewById(R.id.jifentixian_text))
        val tixian = next<JifenTixianOnlyYhkActivity>(jifen)!!
        passTime(1)
        tap(tixian.findViewById(R.id.confirm_text))
        toastShows("请输入正确的提现数量")
        // An empty amount stops the flow before the fee is asked for.
        assertTrue(backend.requests("getWithdrawExpenseInfo/v1_0_0").isEmpty())

        tixian.findViewById<EditText>(R.id.chongzhi_edit).setText("100")
        tixian.findViewById<EditText>(R.id.xingming_edit).setText("张三")
        tixian.findViewById<EditText>(R.id.kahao_edit).setText("6222000011112222")
        tixian.findViewById<EditText>(R.id.kaihuhang_edit).setText("城东支行")
        tixian.findViewById<EditText>(R.id.shoujihao_edit).setText("13800000001")
        // Once saved, the server hands the card back on the page's reload.
        backend.answer("withdrawBankCard/getBankCardInfo/v1_0_0", """{"bankUserName":"张三","bankCardNumber":"6222000011112222","bankOfDeposit":"城东支行","bankPhone":"13800000001"}""")
        tap(tixian.findViewById(R.id.confirm_text))
        waitFor("withdrawBankCard/getWithdrawExpenseInfo/v1_0_0")
        // The card is saved through editBankCardInfo before the fee is fetched, so by this point
        // that request exists.
        assertTrue(backend.requests("withdrawBankCard/editBankCardInfo/v1_0_0")[0].body.contains("6222000011112222"))
        idleUntil("the fee tip") { tixian.supportFragmentManager.findFragmentByTag(TixianResultTipDialogFragment::class.java.name) != null }
        passTime(1)
        val tip = tixian.supportFragmentManager.findFragmentByTag(TixianResultTipDialogFragment::class.java.name) as TixianResultTipDialogFragment
        // Only confirming the fee tip sends toWithdraw; afterwards the page shows the answer's
        // message and finishes.
        tap(tip.mView.findViewById(R.id.confirm_text))
        waitFor("withdrawBankCard/toWithdraw/v1_0_0")
        val body = backend.requests("withdrawBankCard/toWithdraw/v1_0_0")[0].body
        assertTrue(body, body.contains("\"withdrawPoints\":\"100\"") && body.contains("6222000011112222"))
        toastShows("提现申请已提交")
        assertTrue(tixian.isFinishing)
    }

    @Test
    fun nobleRankOrderRefusedForLowBalanceOffersRecharge() {
        backend.answer("buy/getNoblemanConfigList/v1_0_0", """[{"noblemanType":1,"noblemanName":"骑士","price":300,"giveZsNum":30,"isOpen":0}]""")
        backend.answer("buy/submitOrder/v1_0_0", 1, "金币余额不足", "null", null)
        val guizu = fromMine<ViewPagerActivity>(signIn(), "贵族特权")
        // Waits until a VipTequanInfoFragment is attached and added, since frag and its mView are
        // used right after.
        idleUntil("the noble ranks") { all(guizu.supportFragmentManager).any { it is VipTequanInfoFragment && it.isAdded } }
        val page = guizu.frag<VipTequanInfoFragment>().mView
        // With price 300, the label reads "金币", then 300 formatted by AppUtil, then "/30天".
        idleUntil("the rank's price") { text(page, R.id.guizu_price_tip_text) == "金币${AppUtil.formatPrice(300.0)}/30天" }
        // isOpen 0 leaves the rank unopened, so the button offers to open it.
        assertEquals("立即开通", text(page, R.id.confirm_text))
        tap(page.findViewById(R.id.confirm_text))
        passTime(1)
        confirmTip(guizu)
        waitFor("buy/submitOrder/v1_0_0")
        val body = backend.requests("buy/submitOrder/v1_0_0")[0].body
        // goodsId carries the rank's noblemanType 1, and orderType 9 is the value expected for a
        // rank purchase.
        assertTrue(body, body.contains("\"goodsId\":\"1\"") && body.contains("\"orderType\":\"9\""))
        // The code 1 answer "金币余额不足" must lead to ChongzhiTipDialogFragment, the offer to
        // recharge.
        assertNotNull(guizu.supportFragmentManager.findFragmentByTag(ChongzhiTipDialogFragment::class.java.name))
    }

    @Test
    fun mallOrderIsSentAndBackpackItemEquipped() {
        backend.answer("mall/getMallGoodsCategoryList/v1_0_0", """[{"categoryId":4,"categoryName":"头像框"}]""")
        backend.answer("mall/getMallGoodsByCategoryId/v1_0_0", """[{"goodsId":21,"goodsName":"星环","masonryPrice":99}]""")
        backend.answer("buy/submitOrder/v1_0_0", 1, "金币不足", "null", null)
        backend.answer("personalDressing/getPersonalDressingCategoryList/v1_0_0", """[{"categoryId":4,"categoryName":"头像框"}]""")
        backend.answer("personalDressing/getUserPersonalDressingList/v1_0_0", """[{"userPersonalDressingId":31,"name":"星环","isUse":0}]""")
        backend.answer("personalDressing/usePersonalDressing/v1_0_0", 0, "佩戴成功", "null", null)
        val main = signIn()
        val mall = fromMine<ViewPagerActivity>(main, "商城")
        waitFor("mall/getMallGoodsCategoryList/v1_0_0")
        val kinds = rows(mall.frag<ShangchengListFragment>().mView, R.id.recycler_view_shangcheng_leixing)
        assertEquals("头像框", text(kinds[0], R.id.leixing_name_text))
        tap(kinds[0])
        val more = next<ViewPagerListActivity>(mall)!!
        waitFor("mall/getMallGoodsByCategoryId/v1_0_0")
        // Tapping the category opened its goods page, which must ask for categoryId 4.
        assertTrue(backend.requests("mall/getMallGoodsByCategoryId/v1_0_0")[0].query.contains("categoryId=4"))
        val goods = rows(more.frag<ShangchengMoreListFragment>().mView)
        tap(goods[0])
        passTime(1)
        // Tapping a goods row shows ShangchengBuyDialogFragment under its class-name tag; the cast
        // fails if it is missing.
        val buy = more.supportFragmentManager.findFragmentByTag(ShangchengBuyDialogFragment::class.java.name) as ShangchengBuyDialogFragment
        assertEquals("星环", text(buy.mView, R.id.name_text))
        tap(buy.mView.findViewById(R.id.confirm_text_layout))
        waitFor("buy/submitOrder/v1_0_0")
        val body = backend.requests("buy/submitOrder/v1_0_0")[0].body
        // orderType 3 is expected for a mall purchase; the code 1 answer makes it fail with the
        // toast checked next.
        assertTrue(body, body.contains("\"goodsId\":\"21\"") && body.contains("\"orderType\":\"3\""))
        toastShows("金币不足")

        val bag = fromMine<ViewPagerListActivity>(main, "我的背包")
        waitFor("personalDressing/getUserPersonalDressingList/v1_0_0")
        // The answered item has isUse 0, so its row offers to wear it.
        val item = rows(bag.frag<BeibaoTabListFragment>().mView)[0]
        assertEquals("星环", text(item, R.id.name_text))
        tap(item.findViewById(R.id.peidai_tip_text))
        waitFor("personalDressing/usePersonalDressing/v1_0_0")
        assertTrue(backend.requests("personalDressing/usePersonalDressing/v1_0_0")[0].body.contains("\"userPersonalDressingId\":\"31\""))
        toastShows("佩戴成功")
        // rows lays the list out again, so this fresh row must show that the item is now worn.
        assertEquals(View.VISIBLE, rows(bag.frag<BeibaoTabListFragment>().mView)[0].findViewById<View>(R.id.peidaizhong_tip_text).visibility)
    }

    @Test
    fun prettyNumberOrderIsSentAndRefusedForLowBalance() {
        backend.answer("mall/getGoodNumberListByNew/v1_0_0", """[{"goodsId":51,"goodNumber":"888888","status":1,"validDays":30},{"goodsId":52,"goodNumber":"666666","status":2}]""")
        backend.answer("buy/submitOrder/v1_0_0", 1, "金币不足", "null", null)
        val shop = fromMine<ViewPagerActivity>(signIn(), "靓号商城")
        waitFor("mall/getGoodNumberListByNew/v1_0_0")
        val page = shop.frag<LianghaoListFragment>().mView
        val numbers = rows(page)
        // Numbers keep the order of the answer, whatever their status 1 or 2.
        assertEquals(listOf("888888", "666666"), numbers.map { text(it, R.id.name_text) })
        // validDays 30 shows as "/30天"; the second number carries no validDays.
        assertEquals("/30天", text(numbers[0], R.id.time_text))
        // No row is tapped first, yet the order must name goodsId 51, so the page is expected to
        // start with the first number chosen.
        tap(page.findViewById(R.id.confirm_text))
        passTime(1)
        confirmTip(shop)
        waitFor("buy/submitOrder/v1_0_0")
        val body = backend.requests("buy/submitOrder/v1_0_0")[0].body
        assertTrue(body, body.contains("\"goodsId\":\"51\"") && body.contains("\"orderType\":\"8\""))
        toastShows("金币不足")
    }
}
