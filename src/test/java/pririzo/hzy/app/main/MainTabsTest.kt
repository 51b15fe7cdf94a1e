/*
 * Signs in, drives the main screen through its bottom XTabLayout and checks what each tab shows
 * from the answered endpoints. The bottom tabs are used as: 0 the DashiTabFragment page, 1
 * ShejiaoTabFragment, 2 ZhiboTabFragment, 3 ChatTabFragmentCustom, 4 MineFragment. openTab taps a
 * tab's own view, so every switch takes the same click path as a user. It then finds the tab's
 * single fragment and waits until it shows text. Requests are read back from backend to check
 * paths, queries, bodies and headers.
 */
package pririzo.hzy.app.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.SplashActivity
import pririzo.hzy.app.custom.ChatTabFragmentCustom
import pririzo.hzy.app.login.LoginLayoutTaskActivity
import pririzo.hzy.app.mine.MineFragment
import pririzo.hzy.app.shejiao.ShejiaoTabFragment
import pririzo.hzy.app.zhibo.ZhiboTabFragment

/** The main screen's five tabs, started with a token: each tab's list, the message tab's badge and the Me tab. */
@Config(qualifiers = "w360dp-h780dp")
class MainTabsTest : StandInTest() {

    /**
     * Each tap is followed by one passTime step, so work posted by the click runs before the
     * caller looks at the screen.
     */
    private fun tap(v: View) {
        click(v)
        passTime(1)
    }

    /**
     * Collects TextView texts depth first in child order, so the list follows layout order. Empty
     * texts are dropped so labels not yet filled don't shift the expected lists.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(root: View): RecyclerView = root.findViewById(R.id.recycler_view)

    /** Taps the bottom tab at this position and waits until its page shows what the stand-in served. */
    private inline fun <reified T> openTab(main: MainActivity, position: Int, listOnly: Boolean = true): View {
        // Tapping getmView rather than calling select() runs whatever the app checks on a tab
        // click, such as the token check in the last test.
        tap(main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(position)!!.getmView())
        val page = main.page<T>()
        // With listOnly the wait looks only at the page's recycler_view, so header labels that
        // exist before any answer don't end it. passTime runs inside the condition, so every check
        // also moves time on.
        idleUntil("the page of tab $position") { texts(if (listOnly) list(page) else page).isNotEmpty().also { passTime(1) } }
        return page
    }

    /**
     * single() throws if the activity holds no fragment of T or more than one.
     */
    private inline fun <reified T> MainActivity.page(): View = supportFragmentManager.fragments.filterIsInstance<T>().single().let { (it as androidx.fragment.app.Fragment).requireView() }

    @Test
    fun aStoredTokenLeadsFromTheSplashToTheMainScreen() {
        signIn()
        val splash = start<SplashActivity>(launcherIntent()).get()
        // The splash only moves on after time passes; six steps are enough for it to start the
        // next screen.
        passTime(6)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInStartShowsMastersOfEachCategory() {
        backend.answer("getMastersList/v1_0_0", 0, "", """[{"userId":31,"nickname":"Master Li","masterLabel":"古琴"},{"userId":32,"nickname":"Master Wu"}]""", 2)
        val main = signIn()

        val tab = main.supportFragmentManager.fragments.filterIsInstance<DashiTabFragment>().single()
        val categories = tab.requireView().findViewById<XTabLayout>(R.id.tab_layout_main_tab)
        assertEquals(listOf("古典音乐"), texts(categories.getTabAt(1)!!.customView!!))
        tap(categories.getTabAt(1)!!.getmView())
        // Child list fragments are indexed like the category tabs, so index 1 is the page of the
        // tab just tapped.
        val page = tab.childFragmentManager.fragments.filterIsInstance<DashiListFragment>()[1]
        idleUntil("the masters") { texts(page.recyclerView!!).isNotEmpty().also { passTime(1) } }
        assertEquals(listOf("Master Li", "古琴", "Master Wu"), texts(page.recyclerView!!))
        // any() is used because the page may ask more than once. The query carries category id 1
        // of the tapped tab, page 1 and size 10. The first request carries the sign-in token in
        // the pririzo_token header.
        assertTrue(backend.requests("getMastersList/v1_0_0").any { it.query == "mastersCategoryId=1&page=1&size=10" })
        assertEquals("token-7", backend.requests("getMastersList/v1_0_0").first().headers["pririzo_token"])
    }

    @Test
    fun liveTabListsRooms() {
        backend.answer("getChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":8,"name":"Room Eight","heatValue":1200}]""", 1)
        val main = signIn()
        val rooms = list(openTab<ZhiboTabFragment>(main, 2))
        // A heatValue of 1200 is shown shortened as "1.2k".
        assertEquals(listOf("Room Eight", "1.2k"), texts(rooms))

        backend.answer("getChatRoomPassword/v1_0_0", "null")
        // RECORD_AUDIO is granted before the tap so the tap can go on to the room screen.
        shadowOf(main.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        tap(rooms.getChildAt(0))
        // The room screen is started asynchronously, so the test waits until an activity has been
        // queued before taking it.
        idleUntil("the room screen") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ChatRoomActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedTabShowsPostsAndLikes() {
        backend.answer("getCommunityPostList/v1_0_0", 0, "", """[{"postId":5,"userId":31,"nickname":"Poster A","content":"Hello moon","praiseNum":2}]""", 1)
        backend.answer("giveLikePost/v1_0_0", """{"type":0,"collectNum":3}""")
        val main = signIn()
        val row = list(openTab<ShejiaoTabFragment>(main, 1)).getChildAt(0)
        // The filter keeps only the author, the content and the three action labels. praiseNum 2
        // appears inside the like label.
        assertEquals(listOf("Poster A", "Hello moon", "分享", "评论", "点赞(2次)"), texts(row).filter { it in listOf("Poster A", "Hello moon") || it.startsWith("分享") || it.startsWith("评论") || it.startsWith("点赞") })

        tap(row.findViewById(R.id.dianzan_layout))
        // The wait ends once the like layout is enabled again, which the test takes as the point
        // where the like answer has been applied.
        idleUntil("the like's answer") { row.findViewById<View>(R.id.dianzan_layout).isEnabled.also { passTime(1) } }
        assertTrue(backend.requests("giveLikePost/v1_0_0").single().body.contains("\"postId\":\"5\""))
        // collectNum 3 from the like answer replaces the old count of 2, and the layout turns
        // selected.
        assertEquals("点赞(3次)", row.findViewById<TextView>(R.id.dianzan_text).text.toString())
        assertTrue(row.findViewById<View>(R.id.dianzan_layout).isSelected)
    }

    @Test
    fun messageTabShowsConversationsAndTheUnreadBadge() {
        backend.answer("getPrivateLetterList/v1_0_0", 0, "", """[{"receiveUserId":40,"receiveUserNickname":"Friend Zhao","contentNew":"hi there","unreadCount":3}]""", 1)
        backend.answer("getMsgUnreadCount/v1_0_0", """{"chatUnreadCount":3,"sysMsgNoReadCount":2}""")
        val main = signIn()
        val badge = main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(3)!!.customView!!.findViewById<TextView>(R.id.unread_num_text_tab)
        // The badge shows the sum of both unread counts: 3 chat plus 2 system gives "5".
        idleUntil("the unread counts") { (badge.visibility == View.VISIBLE).also { passTime(1) } }
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("5", badge.text.toString())

        val row = list(openTab<ChatTabFragmentCustom>(main, 3)).getChildAt(0)
        // No send time is served, so the time text is the epoch-zero formatting. unreadCount 3
        // shows as the row's count.
        assertEquals(listOf("Friend Zhao", "1970-01-01 00:00", "hi there", "3"), texts(row))
        tap(row.findViewById(R.id.message_root_layout))
        assertEquals("pririzo.hzy.app.custom.ChatActivityCustom", shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun meTabShowsTheSignedInUser() {
        backend.answer("getPresentUserInfo/v1_0_0", """{"userId":7,"nickname":"Me Myself","recodeCode":"100007","followCount":4,"vermicelliCount":9}""")
        val main = signIn()
        val page = openTab<MineFragment>(main, 4, false)
        idleUntil("the user's name") { texts(page).contains("Me Myself").also { passTime(1) } }
        val me = texts(page)
        assertEquals(listOf("Me Myself", "ID：100007"), me.take(2))
        // The slice runs from the number before the follow label to the fans label. It checks that
        // each count sits right before its label and that the two pairs are adjacent: 4 and its
        // label, then 9 and its label.
        assertEquals(listOf("4", "关注", "9", "粉丝"), me.subList(me.indexOf("关注") - 1, me.indexOf("粉丝") + 1))
        assertTrue(me.containsAll(listOf("我的钱包", "公会", "我的家族", "设置")))
    }

    @Test
    fun withoutATokenATabOpensTheLoginPage() {
        val main = signIn()
        // The stored token is gone (as after the server drops the session); MainActivity is still up.
        main.setToken("")
        tap(main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(1)!!.getmView())
        assertEquals(LoginLayoutTaskActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The tap is refused: the login page opens and the selection stays on tab 0.
        assertEquals(0, main.findViewById<XTabLayout>(R.id.tab_layout_main_act).selectedTabPosition)
    }
}
