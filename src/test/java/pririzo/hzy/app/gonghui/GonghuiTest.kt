/*
 * Drives the guild screens end to end against a scripted backend. Each test queues canned answers
 * with backend.answer and signs in. It then walks from the Me tab into the plaza, a guild card or
 * my guild page, and taps through tip dialogs. Finally it checks both the rows on screen and the
 * body or query of the request that reached the backend. The helpers share one rhythm: idleUntil
 * waits until a request or text appears, then passTime(1) lets the answer's callback run before
 * anything is asserted. Every tap goes through tap, and fragments are found by type across nested
 * fragment managers.
 */
package pririzo.hzy.app.gonghui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import hzy.app.networklibrary.util.AppUtil
import org.junit.Test
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.mine.ShenqingQianyueFragment
import pririzo.hzy.app.mine.SignViewActivity
import pririzo.hzy.app.mine.ZhuboRenzhengInfoActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.common.view.SignatureView
import android.view.MotionEvent
import java.io.File
import hzy.app.networklibrary.base.CrashHandler

/** The guild plaza, guild page, admin, statistics and signing as an anchor. */
class GonghuiTest : StandInTest() {

    /** AppUtil.isFastClick drops taps within 300 ms of wall-clock time; a user's taps are further apart. */
    private fun tap(v: View) {
        // Writes 0 into AppUtil's private lastClickTime through reflection. Without this, a second
        // tap within 300 ms of the first would be dropped by isFastClick, and the click would seem
        // to do nothing.
        AppUtil::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(AppUtil, 0L) }
        v.performClick()
    }

    /** Selects the Me tab and taps its row of this title; returns the activity the row started. */
    private fun <T : Activity> fromMine(main: MainActivity, title: String): T {
        // Taps the row on the Me tab. The next line then takes the activity that main started, and
        // the !! fails the test at once if the row started nothing.
        openMineRow(main, title)
        return next<T>(main)!!
    }

    /**
     * Depth-first walk: each fragment comes before the fragments of its own child manager, so
     * pages hosted inside another fragment are still found. At each level the order follows
     * FragmentManager.fragments.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * Takes the first match of that walk. Screens that host two pages of one type, such as the
     * member and room lists, index the whole walk instead.
     */
    private inline fun <reified F : Fragment> Activity.frag(): F = all((this as FragmentActivity).supportFragmentManager).filterIsInstance<F>().first()

    /** Waits until the latest toast shows this message (the answer may still be on its way). */
    private fun toastShows(message: String) = idleUntil("the toast \"$message\"") { toastText() == message }

    /** The list's row views, laid out as on a phone screen. */
    private fun rows(root: View, id: Int = R.id.recycler_view): List<View> {
        val list = root.findViewById<RecyclerView>(id)
        // Requires at least one item, so an empty list never returns from here; idleUntil times
        // out instead.
        idleUntil("the list's rows") { (list.adapter?.itemCount ?: 0) > 0 }
        // Measures and lays out the list by hand at 1080×1920 so that its view holders get bound.
        // A position that does not fit on that screen would give null and fail at the !! below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Waits for the first request on this path, then advances one step so the queued answer is
     * delivered before the caller asserts.
     */
    private fun waitFor(path: String) {
        idleUntil(path) { backend.requests(path).isNotEmpty() }
        passTime(1)
    }

    /** Taps the view, confirms the tip dialog it opens and waits for the request on this path. */
    private fun tapAndConfirm(activity: FragmentActivity, view: View, path: String) {
        // Lets earlier work settle before the tap. The dialog is then found by its class name used
        // as tag; if the tap opened no dialog, the cast of null fails the test.
        passTime(1)
        tap(view)
        passTime(1)
        tap((activity.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment)
            .mView.findViewById(R.id.confirm_text))
        idleUntil(path) { backend.requests(path).isNotEmpty() }
        passTime(1)
    }

    /**
     * A member record with status 1, isAdmin 1 and every adminGuildBtnInfo flag at 1. It backs
     * every test that reaches admin rows through adminButton.
     */
    private val myGuild = """{"status":1,"guildId":11,"userId":7,"isAdmin":1,"guildType":0,"guildName":"星河公会","guildNumber":"8011",
        "memberNumber":25,"guildLeaderUserInfo":{"userId":7,"nickname":"会长"},
        "adminGuildBtnInfo":{"btn1":1,"btn2":1,"btn3":1,"btn4":1,"btn5":1,"btn6":1,"btn7":1,"btn8":1}}"""

    /** Signs in as the leader of guild 11 and opens the plaza's "我的公会" tab; returns its activity. */
    private fun openMyGuild(): ViewPagerActivity {
        // Queued before sign-in because the plaza asks for both while it opens. The room list
        // answer is what leaderDisbandsFromMyGuildPage later expects as the single row 夜谈.
        backend.answer("guild/getMyGuildInfo/v1_0_0", myGuild)
        backend.answer("guild/getGuildAllChatRoomList/v1_0_0", """[{"chatRoomId":5,"name":"夜谈","thirdId":"5005","heatValue":88}]""", )
        val first = fromMine<ViewPagerActivity>(signIn(), "公会")
        // Opening the plaza for a guild member finishes the first plaza activity, and the screen
        // the test uses is the one started from it. The test therefore waits for the finish before
        // taking that next activity.
        idleUntil("the plaza to reopen with my guild") { first.isFinishing }
        val plaza = next<ViewPagerActivity>(first)!!
        // Tab 1 is the my-guild page. The wait below compares its guild name with guildName in
        // myGuild.
        plaza.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(1)!!.select()
        idleUntil("my guild") { text(plaza.frag<GonghuiInfoMineFragment>().mView, R.id.name_text_gonghui) == "星河公会" }
        passTime(1)
        return plaza
    }

    /** Signs in, opens the guild plaza from the Me tab and taps its first guild; returns the guild card. */
    private fun openFirstGuildCard(): ViewPagerActivity {
        val plaza = fromMine<ViewPagerActivity>(signIn(), "公会")
        // Uses whatever guild list the caller queued; rows() below times out if that list is
        // empty.
        idleUntil("the guild list") { backend.requests("getGuildList/v1_0_0").isNotEmpty() }
        passTime(1)
        tap(rows(plaza.frag<GonghuiGuangcListFragment>().mView)[0])
        return next<ViewPagerActivity>(plaza)!!
    }

    /** Taps the admin button of this title on my guild page; returns the screen it opened. */
    private fun adminButton(plaza: ViewPagerActivity, title: String): ViewPagerActivity {
        passTime(1)
        // Picks the admin row whose guanli_tip_text equals the title. If no row has that title,
        // first throws and the test fails.
        rows(plaza.frag<GonghuiInfoMineFragment>().mView, R.id.recycler_view_guanli)
            .first { text(it, R.id.guanli_tip_text) == title }.let { tap(it) }
        return next<ViewPagerActivity>(plaza)!!
    }

    @Test
    fun plazaListsGuildsAndAppliesToJoin() {
        // Guild 11 has isJoin 0 and guild 12 has isJoin 1. The assertions below expect the join
        // button hidden only on row 1.
        backend.answer("guild/getGuildList/v1_0_0",
            """[{"guildId":11,"guildName":"星河公会","guildNumber":"8011","memberNumber":25,"isJoin":0},
               {"guildId":12,"guildName":"晨光公会","guildNumber":"8012","memberNumber":3,"isJoin":1}]""")
        // Status 0 with the message that the toast must later show. The last argument is left null
        // here; the room list answers use it for the row count.
        backend.answer("guild/applyJoin/v1_0_0", 0, "申请已提交", "null", null)
        val plaza = fromMine<ViewPagerActivity>(signIn(), "公会")
        idleUntil("the guild list") { backend.requests("getGuildList/v1_0_0").isNotEmpty() }
        passTime(1)
        val list = rows(plaza.frag<GonghuiGuangcListFragment>().mView)
        assertEquals(listOf("星河公会", "晨光公会"), list.map { text(it, R.id.name_text) })
        assertEquals(View.GONE, list[1].findViewById<View>(R.id.shenqing_jiaru_tip_text).visibility)

        tap(list[0].findViewById(R.id.shenqing_jiaru_tip_text))
        idleUntil("the join request") { backend.requests("guild/applyJoin/v1_0_0").isNotEmpty() }
        passTime(1)
        // Ids travel as quoted strings in the JSON body, so the check looks for "guildId":"11" and
        // not a bare number.
        assertTrue(backend.requests("guild/applyJoin/v1_0_0")[0].body.contains("\"guildId\":\"11\""))
        toastShows("申请已提交")
    }

    @Test
    fun createGuildRefusesAnEmptyNameThenSendsTheApplication() {
        // An earlier application comes back filled in (status 0: not a member), logo already uploaded.
        backend.answer("guild/getMyGuildInfo/v1_0_0", """{"status":0,"guildName":"","intro":"只唱老歌","headIcon":"http://app-server.example/logo.png"}""")
        backend.answer("guild/createGuild/v1_0_0", 0, "已提交审核", "null", null)
        val plaza = fromMine<ViewPagerActivity>(signIn(), "公会")
        passTime(1)
        tap(plaza.findViewById(R.id.gonghui_chuangjian_tip_text))
        val create = next<CreateGonghuiActivity>(plaza)!!
        // Waits until the intro from the earlier application is in the form, so the form has been
        // filled before the first submit.
        idleUntil("the form") { create.findViewById<LayoutTextWithContent>(R.id.gonghui_jieshao_text).getContentTextStr() == "只唱老歌" }
        passTime(1)
        // The name is still empty, so this submit must toast 请输入公会名称 and send no create request.
        tap(create.findViewById(R.id.confirm_text))
        passTime(1)
        toastShows("请输入公会名称")
        assertTrue(backend.requests("guild/createGuild/v1_0_0").isEmpty())

        // getContentEdit gives the inner EditText of the composite field, which is where the
        // screen reads the name from.
        create.findViewById<LayoutTextWithContent>(R.id.gonghui_mingcheng_text).getContentEdit().setText("老歌公会")
        tap(create.findViewById(R.id.confirm_text))
        idleUntil("the create request") { backend.requests("guild/createGuild/v1_0_0").isNotEmpty() }
        passTime(1)
        val body = backend.requests("guild/createGuild/v1_0_0")[0].body
        assertTrue(body, body.contains("\"guildName\":\"老歌公会\"") && body.contains("logo.png"))
        toastShows("已提交审核")
        // A successful create closes the form.
        assertTrue(create.isFinishing)
    }

    @Test
    fun guildCardShowsInfoAndRoomsAndMemberQuits() {
        backend.answer("guild/getGuildList/v1_0_0", """[{"guildId":11,"guildName":"星河公会","guildNumber":"8011","memberNumber":25,"isJoin":1}]""")
        backend.answer("guild/getGuildInfo/v1_0_0", """{"guildId":11,"guildName":"星河公会","guildNumber":"8011","memberNumber":25,"isJoin":1,
            "guildLeaderUserInfo":{"userId":99,"nickname":"老周"}}""")
        // The last argument, 2, matches the two rooms. The heading is expected to read 公会房间(2)
        // from it.
        backend.answer("guild/getGuildAllChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":5,"name":"夜谈","thirdId":"5005"},{"chatRoomId":6,"name":"早茶","thirdId":"5006"}]""", 2)
        backend.answer("guild/quitGuild/v1_0_0", 0, "已申请退出", "null", null)
        val card = openFirstGuildCard()
        val page = card.frag<GonghuiInfoFragment>().mView
        // Waits for both the info and the room list, because they arrive through separate
        // requests.
        idleUntil("the guild card") { text(page, R.id.name_text_gonghui) == "星河公会" && backend.requests("getGuildAllChatRoomList/v1_0_0").isNotEmpty() }
        passTime(1)
        assertEquals("老周", text(page, R.id.name_text_huizhang))
        assertEquals("公会房间(2)", text(page, R.id.fangjian_tip_text))
        assertEquals(listOf("夜谈", "早茶"), rows(page, R.id.recycler_view_fangjian).map { text(it, R.id.name_text) })
        assertEquals("退出公会", text(page, R.id.confirm_text))
        // getGuildInfo carries the id in its query string, while quit and join post it in a JSON
        // body.
        assertTrue(backend.requests("guild/getGuildInfo/v1_0_0")[0].query.contains("guildId=11"))

        tapAndConfirm(card, page.findViewById(R.id.confirm_text), "guild/quitGuild/v1_0_0")
        assertTrue(backend.requests("guild/quitGuild/v1_0_0")[0].body.contains("\"guildId\":\"11\""))
        toastShows("已申请退出")
    }

    @Test
    fun guildRoomStaysShutWhenItsPasswordLookupFails() {
        backend.answer("guild/getGuildList/v1_0_0", """[{"guildId":11,"guildName":"星河公会","guildNumber":"8011","memberNumber":25,"isJoin":1}]""")
        backend.answer("guild/getGuildInfo/v1_0_0", """{"guildId":11,"guildName":"星河公会","guildNumber":"8011","memberNumber":25,"isJoin":1}""")
        backend.answer("guild/getGuildAllChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":5,"name":"夜谈","thirdId":"5005"}]""", 1)
        // Status 1 makes the password lookup fail with this message. The test then expects the
        // toast and no started activity.
        backend.answer("chatRoom/getChatRoomPassword/v1_0_0", 1, "房间信息获取失败", "null", null)
        val card = openFirstGuildCard()
        val page = card.frag<GonghuiInfoFragment>().mView
        idleUntil("the guild's rooms") { backend.requests("getGuildAllChatRoomList/v1_0_0").isNotEmpty() }
        passTime(1)
        tap(rows(page, R.id.recycler_view_fangjian)[0])
        toastShows("房间信息获取失败")
        // single() also proves the room was asked for exactly once, with chatRoomId as the whole
        // query.
        assertEquals("chatRoomId=5", backend.requests("getChatRoomPassword/v1_0_0").single().query)
        assertEquals(null, shadowOf(card).peekNextStartedActivity())
    }

    @Test
    fun leaderDisbandsFromMyGuildPage() {
        backend.answer("guild/jiesan/v1_0_0", 0, "公会已解散", "null", null)
        val plaza = openMyGuild()
        val page = plaza.frag<GonghuiInfoMineFragment>().mView
        // On the leader's own guild page the quit button is hidden; disbanding uses
        // confirm_text_jiesan instead.
        assertEquals(View.GONE, page.findViewById<View>(R.id.confirm_text).visibility)
        assertEquals(listOf("夜谈"), rows(page, R.id.recycler_view_fangjian).map { text(it, R.id.name_text) })
        tapAndConfirm(plaza, page.findViewById(R.id.confirm_text_jiesan), "guild/jiesan/v1_0_0")
        assertTrue(backend.requests("guild/jiesan/v1_0_0")[0].body.contains("\"guildId\":\"11\""))
        toastShows("公会已解散")
    }

    @Test
    fun adminApprovesJoinRequestAndRemovesMember() {
        backend.answer("guild/getGuildApplyList/v1_0_0", """[{"applyId":301,"userId":40,"nickname":"小鹿","recodeCode":"1040","status":0}]""")
        backend.answer("guild/handleJoinApply/v1_0_0", 0, "已同意", "null", null)
        backend.answer("guild/getGuildMemberList/v1_0_0", """[{"userId":7,"nickname":"会长","isGuildLeader":1},{"userId":41,"nickname":"阿福"}]""")
        backend.answer("guild/delMember/v1_0_0", 0, "已踢出", "null", null)
        val plaza = openMyGuild()

        val shenpi = adminButton(plaza, "入会审批")
        idleUntil("the join requests") { backend.requests("guild/getGuildApplyList/v1_0_0").isNotEmpty() }
        passTime(1)
        val request = rows(shenpi.frag<GonghuiShenpiListFragment>().mView)[0]
        assertEquals("小鹿", text(request, R.id.name_message))
        tapAndConfirm(shenpi, request.findViewById(R.id.tongyi_text), "guild/handleJoinApply/v1_0_0")
        val body = backend.requests("guild/handleJoinApply/v1_0_0")[0].body
        // status 1 is what the approve button sends. After the answer, the row's result text reads
        // 已同意.
        assertTrue(body, body.contains("\"applyId\":\"301\"") && body.contains("\"status\":\"1\""))
        assertEquals("已同意", text(rows(shenpi.frag<GonghuiShenpiListFragment>().mView)[0], R.id.jieguo_tip_text))

        val members = adminButton(plaza, "公会成员")
        // The member screen has two tabs. Tab 1 is selected, and its list is the second
        // GonghuiChengyListFragment in the walk, hence [1] below.
        members.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(1)!!.select()
        idleUntil("the members") { backend.requests("guild/getGuildMemberList/v1_0_0").isNotEmpty() }
        passTime(1)
        val page = all(members.supportFragmentManager).filterIsInstance<GonghuiChengyListFragment>()[1].mView
        val list = rows(page)
        // Row 0 is the leader (isGuildLeader 1), whose remove button is hidden. Only row 1, the
        // member 41, can be removed.
        assertEquals(View.GONE, list[0].findViewById<View>(R.id.tichu_gonghui_text).visibility)
        tapAndConfirm(members, list[1].findViewById(R.id.tichu_gonghui_text), "guild/delMember/v1_0_0")
        assertTrue(backend.requests("guild/delMember/v1_0_0")[0].body.contains("\"toUserId\":\"41\""))
        // After delMember succeeds the removed row leaves the list, so two rows become one.
        assertEquals(1, rows(page).size)
    }

    @Test
    fun lastWeekCharmListAsksForTheNextPage() {
        backend.answer("guild/getChatRoomLastWeekCharmLeaderboard/v1_0_0", 0, "", """[{"userId":41,"nickname":"阿星","charmValue":520}]""", 2)
        val main = signIn()
        // No screen opens a room's last-week charm list (34); opened here as its newInstance does.
        ViewPagerActivity.newInstance(main, 34, 5)
        // newInstance(main, 34, 5) opens the screen with 34 and 5 passed as they stand; the list
        // is taken from the activity it started.
        val list = next<ViewPagerActivity>(main)!!.frag<GonghuiMeiliListFragment>().mView
        assertEquals("阿星", text(rows(list)[0], R.id.name_message))
        // Counts requests before the pull so that the wait below notices the one the pull causes.
        val asked = backend.requests("getChatRoomLastWeekCharmLeaderboard/v1_0_0").size
        pullUp(list.findViewById(R.id.srl))
        idleUntil("the next page") { backend.requests("getChatRoomLastWeekCharmLeaderboard/v1_0_0").size > asked }
        // The request after pulling up must ask for page=2.
        assertTrue(backend.requests("getChatRoomLastWeekCharmLeaderboard/v1_0_0").last().query.contains("page=2"))
    }

    @Test
    fun statisticsShowAndRoomApplicationIsApproved() {
        backend.answer("guild/getGuildMemberStatisticsInfo/v1_0_0", """{"toDayInfo":{"loginNumber":12,"receiveGiftsNumber":4,"gearNumber":3}}""")
        backend.answer("guild/getGuildAuditChatRoomList/v1_0_0", """[{"chatRoomId":8,"guildId":11,"name":"新房间","thirdId":"5008","status":0}]""")
        backend.answer("guild/auditChatRoom/v1_0_0", 0, "已通过", "null", null)
        val plaza = openMyGuild()

        val tongji = adminButton(plaza, "成员统计")
        // Shows loginNumber 12 in the login count field; gearNumber 3 is expected in
        // paidangrenshu_text.
        idleUntil("the member statistics") { text(tongji.frag<GonghuiChengyTongjiTabFragment>().mView, R.id.denglurenshu_text) == "12" }
        assertEquals("3", text(tongji.frag<GonghuiChengyTongjiTabFragment>().mView, R.id.paidangrenshu_text))

        val rooms = adminButton(plaza, "房间管理")
        // Tab 1 holds the room applications. The second GonghuiFangjianGuanliListFragment in the
        // walk is that tab's list.
        rooms.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(1)!!.select()
        idleUntil("the room applications") { backend.requests("guild/getGuildAuditChatRoomList/v1_0_0").isNotEmpty() }
        passTime(1)
        val page = all(rooms.supportFragmentManager).filterIsInstance<GonghuiFangjianGuanliListFragment>()[1].mView
        val room = rows(page)[0]
        assertEquals("新房间", text(room, R.id.name_text))
        tapAndConfirm(rooms, room.findViewById(R.id.tongyi_text), "guild/auditChatRoom/v1_0_0")
        val body = backend.requests("guild/auditChatRoom/v1_0_0")[0].body
        // Approval sends the room id and status 1 as strings, and the row then shows 已同意.
        assertTrue(body, body.contains("\"chatRoomId\":\"8\"") && body.contains("\"status\":\"1\""))
        assertEquals("已同意", text(rows(page)[0], R.id.jieguo_tip_text))
    }

    /** Runs the looper while a screen's ten-second reading countdown (a wall-clock timer) ends. */
    private fun waitCountdown(label: TextView, done: String) = idleUntil("the countdown", 15_000) { label.text.toString() == done }

    @Test
    fun anchorSignsWithAGuild() {
        // isRealNameAuth 1 is the answer the settings page loads, ahead of the signing screen.
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"userId":7,"isRealNameAuth":1}""")
        backend.answer("guild/getGuildList/v1_0_0", """[{"guildId":11,"guildName":"星河公会","guildNumber":"8011","memberNumber":25}]""")
        backend.answer("guild/getGuildInfo/v1_0_0", """{"guildId":11,"guildName":"星河公会","guildNumber":"8011","memberNumber":25,"guildLeaderUserInfo":{"userId":99,"nickname":"老周"}}""")
        backend.answer("guild/applyJoin/v1_0_0", 0, "签约申请已提交", "null", null)
        val main = signIn()
        // The settings page loads the real-name state that the signing screen checks.
        val setting = fromMine<pririzo.hzy.app.mine.SettingActivity>(main, "设置")
        waitFor("user/getPresentUserInfo/v1_0_0")
        // Settings is closed again so that the next Me-tab row is started from main.
        setting.finish()

        val renzheng = fromMine<ZhuboRenzhengInfoActivity>(main, "主播认证")
        // 我要签约 only appears on confirm_text once the ten-second countdown ends; waitCountdown
        // allows up to 15 s.
        waitCountdown(renzheng.findViewById(R.id.confirm_text), "我要签约")
        tap(renzheng.findViewById(R.id.agree_layout))
        tap(renzheng.findViewById(R.id.agree_layout_yinsi))
        tap(renzheng.findViewById(R.id.confirm_text))
        passTime(1)
        // Confirms the tip dialog that 我要签约 opens, which leads on to the guild list.
        tap((renzheng.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment)
            .mView.findViewById(R.id.confirm_text))
        val guilds = next<ViewPagerListActivity>(renzheng)!!
        waitFor("guild/getGuildList/v1_0_0")
        // The guild list opened for signing asks for guildType=1 in its query.
        assertTrue(backend.requests("guild/getGuildList/v1_0_0")[0].query.contains("guildType=1"))
        tap(rows(guilds.frag<GonghuiGuangcListFragment>().mView)[0].findViewById(R.id.shenqing_qianyue_tip_text))

        val sign = next<ViewPagerActivity>(guilds)!!
        val page = sign.frag<ShenqingQianyueFragment>().mView
        idleUntil("the guild") { text(page, R.id.name_text_gonghui) == "星河公会" }
        // Tapped before the countdown ends and before agreeing, so the screen toasts 请阅读并同意签约须知.
        tap(page.findViewById(R.id.confirm_text))
        passTime(1)
        toastShows("请阅读并同意签约须知")
        waitCountdown(page.findViewById(R.id.confirm_text), "提交签约")
        tap(page.findViewById(R.id.agree_layout))
        tap(page.findViewById(R.id.confirm_text))
        waitFor("guild/applyJoin/v1_0_0")
        val body = backend.requests("guild/applyJoin/v1_0_0")[0].body
        // Signing goes through the same applyJoin path as joining, marked with isSignAnchor 1.
        assertTrue(body, body.contains("\"guildId\":\"11\"") && body.contains("\"isSignAnchor\":\"1\""))
        toastShows("签约申请已提交")
        assertTrue(sign.isFinishing)
    }

    @Test
    fun signatureIsSavedOnlyAfterDrawing() {
        val main = signIn()
        val pad = fromMine<SignViewActivity>(main, "签约签名")
        passTime(1)
        // The pad is still blank, so saving must toast 请先签名.
        tap(pad.findViewById(R.id.tijiao_qianming_layout))
        passTime(1)
        toastShows("请先签名")
        val view = pad.findViewById<SignatureView>(R.id.qianming_view)
        // A non-zero size shows the pad was laid out, so the touch points below land inside it.
        assertTrue(view.width > 0 && view.height > 0)
        // Draws one stroke whose y is always x / 2: down at (40,20), moves to (120,60) and
        // (200,100), up at (220,110).
        listOf(MotionEvent.ACTION_DOWN to 40f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 220f).forEach { (action, x) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x / 2, 0))
        }
        tap(pad.findViewById(R.id.tijiao_qianming_layout))
        passTime(1)
        toastShows("保存签名成功")
        // The signature is written to sign/sign.png under CrashHandler's per-app directory; a
        // length above 0 shows it was saved.
        assertTrue(File(CrashHandler.getIndividualFileDirectoryRoot(pad), "sign/sign.png").length() > 0)
        assertTrue(pad.isFinishing)
    }
}
