/*
 * Drives a master's profile screen end to end: each test registers backend answers, reaches
 * UserInfoActivity through openMasterProfile, taps real views and then checks both the screen and
 * the query or body the app sent. The helpers work together: tap advances time after every click,
 * texts flattens shown text for assertions, and dialog waits for a DialogFragment filed under its
 * class-name tag. Both booking tests share pickDateAndTime, whose three picker confirms must run
 * in the order the booking dialog opens its pickers.
 */
package pririzo.hzy.app.mine

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import hzy.app.networklibrary.view.LayoutHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.chatroom.ChongzhiTipLianmaiDialogFragment
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.main.DashiListFragment
import pririzo.hzy.app.main.DashiTabFragment
import pririzo.hzy.app.zhibo.LianmaiSetDialogFragment

/** A master's profile (follow, block, message), booking a paid mic session, reporting the user. */
@Config(qualifiers = "w360dp-h780dp")
class UserInfoTest : StandInTest() {

    /**
     * Advancing time after the click lets the work the click posts run before the next step reads
     * the screen.
     */
    private fun tap(v: View) {
        click(v)
        passTime(1)
    }

    /**
     * Collects non-empty text depth-first in child order, so list order follows the layout; an
     * EditText is a TextView, so its content is included, and any other view yields nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Relies on each dialog being shown with its fully qualified class name as tag; the simple
     * name only labels the wait, and the cast fails if some other fragment holds that tag.
     */
    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T {
        idleUntil(T::class.java.simpleName) { supportFragmentManager.findFragmentByTag(T::class.java.name) != null }
        return supportFragmentManager.findFragmentByTag(T::class.java.name) as T
    }

    /** Signs in and taps the first master on the 约大师 tab; returns the profile once it shows the served user. */
    private fun openMasterProfile(): UserInfoActivity {
        // Answers must be registered before signIn, because the masters list and the profile are
        // requested as the screens load.
        backend.answer("getMastersList/v1_0_0", """[{"userId":31,"nickname":"Master Li"}]""")
        backend.answer("viewUserInformation/v1_0_0", """{"userId":31,"nickname":"Master Li","personalSignature":"Strings and silence","followCount":3,"vermicelliCount":12,"openChatRoomId":90,"isCare":0}""")
        // everyMinutePrice 5 gives the "5金币/分钟" line waited for below, and the booking test's 100
        // equals (minMinutes 30 − residueFreeMinute 10) × 5.
        backend.answer("getPriceConfig/v1_0_0", """{"everyMinutePrice":5,"minMinutes":30,"residueFreeMinute":10}""")
        val main = signIn()
        val masters = main.supportFragmentManager.fragments.filterIsInstance<DashiTabFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<DashiListFragment>().first().recyclerView!!
        // Each check also advances time, so the list can bind rows between polls; the loop ends
        // once a first row exists.
        idleUntil("the masters") { (masters.childCount > 0).also { passTime(1) } }
        tap(masters.getChildAt(0).findViewById(R.id.first_layout))
        val user = next<UserInfoActivity>(main)!!
        // The price line comes from a separate answer, so waiting for it means both the profile
        // and the price config have arrived.
        idleUntil("the profile") { texts(user.window.decorView).contains("5金币/分钟").also { passTime(1) } }
        return user
    }

    @Test
    fun profileFollowBlockAndMessage() {
        // The answer's type 1 is what leads to the label "取消关注" that is waited for below.
        backend.answer("followOrCancelFollow/v1_0_0", """{"type":1}""")
        val user = openMasterProfile()
        assertTrue(texts(user.window.decorView).containsAll(listOf("Master Li", "Strings and silence", "12", "3", "关注")))
        // The query string is compared whole, so the order viewUserId then isAddViewRecords
        // matters.
        assertEquals("viewUserId=31&isAddViewRecords=1", backend.requests("viewUserInformation/v1_0_0").first().query)

        tap(user.findViewById(R.id.guanzhu_text_user))
        idleUntil("the follow shown") { user.findViewById<TextView>(R.id.guanzhu_text_user).text.toString() == "取消关注" }
        // IDs travel as JSON strings in request bodies, hence "31" in quotes.
        assertTrue(backend.requests("followOrCancelFollow/v1_0_0").single().body.contains("\"toUserId\":\"31\""))

        // Blocking takes three taps: the header's more icon, lahei_text in
        // UserMoreDialogFragment2, then confirm in AppTipDialogFragment; shieldUser is sent only
        // after that confirm.
        tap(user.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg)
        tap(user.dialog<UserMoreDialogFragment2>().mView.findViewById(R.id.lahei_text))
        tap(user.dialog<AppTipDialogFragment>().requireView().findViewById(R.id.confirm_text))
        idleUntil("the block") { backend.requests("shieldUser/v1_0_0").isNotEmpty() }
        assertTrue(backend.requests("shieldUser/v1_0_0").single().body.contains("\"toUserId\":\"31\""))

        tap(user.findViewById(R.id.sixin_img))
        // Only the started intent is read, so the chat screen is checked by class name without
        // launching it.
        val chat = shadowOf(user).nextStartedActivity
        assertEquals("pririzo.hzy.app.custom.ChatActivityCustom", chat.component!!.className)
    }

    /** Picks today in the date picker and now as start and end in the time pickers that the booking dialog opens. */
    private fun pickDateAndTime(booking: LianmaiSetDialogFragment) {
        // Reads the latest dialog on each call, so each call acts on the picker opened by the step
        // just before it.
        fun submitPicker() {
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            // Depth-first search for the first TextView reading "确定"; the !! below fails the test
            // if the picker has none.
            fun find(v: View): View? = if (v is TextView && v.text.toString() == "确定") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            tap(find(dialog.window!!.decorView)!!)
        }
        tap(booking.requireView().findViewById(R.id.yuyue_riqi_text))
        submitPicker()
        tap(booking.requireView().findViewById(R.id.yuyue_shijian_text))
        submitPicker()
        // One tap on the time text needs two confirms: the start-time picker, then the end-time
        // picker.
        submitPicker()
    }

    @Test
    fun bookingAMasterSendsTheChosenTime() {
        backend.answer("makeOneselfWheatServing/v1_0_0", 0, "预约成功", "{}", null)
        val user = openMasterProfile()
        tap(user.findViewById(R.id.yijian_yuyue_layout))
        val booking = user.dialog<LianmaiSetDialogFragment>()
        // 100 is the fee worked out above from the price config.
        idleUntil("the price") { texts(booking.requireView()).contains("预约连麦(100金币)").also { passTime(1) } }
        pickDateAndTime(booking)

        tap(booking.requireView().findViewById(R.id.confirm_text_lianmai))
        // Confirming before agree_layout is ticked must only toast; the next line proves no
        // booking request left.
        assertEquals("请阅读并同意约大师充值协议和在线服务协议", toastText())
        assertTrue(backend.requests("makeOneselfWheatServing/v1_0_0").isEmpty())

        tap(booking.requireView().findViewById(R.id.agree_layout))
        tap(booking.requireView().findViewById(R.id.confirm_text_lianmai))
        idleUntil("the booking") { backend.requests("makeOneselfWheatServing/v1_0_0").isNotEmpty() }
        val body = backend.requests("makeOneselfWheatServing/v1_0_0").single().body
        // chatRoomId 90 is the profile's openChatRoomId.
        assertTrue(body, body.contains("\"chatRoomId\":\"90\"") && body.contains("\"type\":\"0\""))
        // Expects a date then a start and end time, shaped like 2024-05-01 10:00-10:30.
        assertTrue(body, Regex("\"time\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d\"").containsMatchIn(body))
        idleUntil("the dialog to close") { (!booking.isAdded).also { passTime(1) } }
    }

    @Test
    fun bookingWithTooLittleBalanceLeadsToTheWallet() {
        // Code 1 with data balance 3.5 is the refusal; the tip dialog below must quote that
        // balance.
        backend.answer("makeOneselfWheatServing/v1_0_0", 1, "余额不足", """{"balance":3.5}""", null)
        val user = openMasterProfile()
        tap(user.findViewById(R.id.yijian_yuyue_layout))
        val booking = user.dialog<LianmaiSetDialogFragment>()
        pickDateAndTime(booking)
        tap(booking.requireView().findViewById(R.id.agree_layout))
        tap(booking.requireView().findViewById(R.id.confirm_text_lianmai))

        val tip = user.dialog<ChongzhiTipLianmaiDialogFragment>()
        assertTrue(texts(tip.requireView()).contains("您的余额剩余3.5，请完成充值后重新连麦"))
        // Confirming the tip must open ChongzhiInfoDialogFragment; the dialog call waits for it
        // and fails if it never shows.
        tap(tip.requireView().findViewById(R.id.confirm_text))
        user.dialog<ChongzhiInfoDialogFragment>()
    }

    @Test
    fun reportingTheUserNeedsADescription() {
        backend.answer("getReportCategoryNameList/v1_0_0", """["广告","骚扰"]""")
        backend.answer("submitReport/v1_0_0", 0, "举报成功", "null", null)
        val user = openMasterProfile()
        tap(user.findViewById<LayoutHeader>(R.id.layout_header_user).moreImg)
        tap(user.dialog<UserMoreDialogFragment2>().mView.findViewById(R.id.jubao_text))
        val report = next<JubaoActivity>(user)!!
        idleUntil("the reasons") { texts(report.findViewById(R.id.recycler_view_jubao)).isNotEmpty().also { passTime(1) } }
        assertEquals(listOf("广告", "骚扰"), texts(report.findViewById(R.id.recycler_view_jubao)))

        tap(report.findViewById(R.id.confirm_text))
        assertEquals("请输入举报描述", toastText())
        assertTrue(backend.requests("submitReport/v1_0_0").isEmpty())

        // Only the second reason row is tapped, yet typeContent must list both, so the first
        // reason is expected to count as chosen already.
        tap(report.findViewById<ViewGroup>(R.id.recycler_view_jubao).getChildAt(1))
        report.findViewById<EditText>(R.id.yijian_edit).setText("Sends adverts")
        tap(report.findViewById(R.id.confirm_text))
        idleUntil("the report") { backend.requests("submitReport/v1_0_0").isNotEmpty() }
        val body = backend.requests("submitReport/v1_0_0").single().body
        // The text typed into yijian_edit goes out as cause, and the profile's userId as
        // beReportUserId.
        assertTrue(body, body.contains("\"beReportUserId\":\"31\"") && body.contains("\"cause\":\"Sends adverts\""))
        assertTrue(body, body.contains("\"typeContent\":\"广告,骚扰\""))
        idleUntil("the report page to close") { report.isFinishing.also { passTime(1) } }
    }
}
