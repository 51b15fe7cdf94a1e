package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.zhibo.ZhiboListFragment
import pririzo.hzy.app.zhibo.ZhiboRoomFragment

/** The room end page, reached from a room of the 直播 tab; the room's and a host's income details. */
class RoomEndTest : StandInTest() {

    /** fastjson on a phone runs without ASM; its ASM reader of KindInfoBean crashes the JVM on a nested KindInfoBean list. */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Signs in as user 7, opens the 直播 tab and enters room 51 (hosted by user 40); returns the room once it shows. */
    private fun enterRoom(): Pair<ChatRoomActivity, ZhiboRoomFragment> {
        backend.answer("getChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":51,"name":"Evening Room"}]""", 1)
        backend.answer("getChatRoomDetails/v1_0_0", """{"isAdmin":0,"chatRoomDetails":{"chatRoomId":51,"chatRoomType":1,"name":"Evening Room",
            "thirdId":"8051","hostUserId":40,"hostUserInfo":{"userId":40,"nickname":"Host Ann"}},
            "microphoneUserList":[{"wheatBit":1,"userInfo":{"userId":40,"nickname":"Host Ann"}}],"onlineUserList":[]}""")
        val main = signIn()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(2)!!.select()
        idleUntil("the room list") { backend.requests("getChatRoomList/v1_0_0").isNotEmpty() }
        val list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ZhiboListFragment>().first()
        val rv = list.mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("room rows") { rv.childCount > 0 }
        click(rv.getChildAt(0))
        idleUntil("the room screen") { shadowOf(main).peekNextStartedActivity() != null }
        val act = next<ChatRoomActivity>(main)!!
        val frag = act.supportFragmentManager.fragments.filterIsInstance<ZhiboRoomFragment>().first()
        idleUntil("the room") { frag.isInitRoot && text(frag.mView, R.id.name_text_room).isNotEmpty() }
        return act to frag
    }

    // The room's socket says the room closed; the room shuts and the end page shows the pushed figures.
    @Test
    fun closedRoomShowsTheEndPage() {
        val (act, _) = enterRoom()
        idleUntil("the room socket") { backend.clients.any { it.path == "chatRoomWebSocket/51/7" } }
        backend.push("chatRoomWebSocket/51/", """{"status":0,"data":{"pushType":21,"chatRoomId":"51","details":{
            "sendUserInfo":{"userId":40,"nickname":"Host Ann"},"statistics":{"zbsy":300,"kbsc":"5400","jfrs":15}}}}""")
        idleUntil("the end page") { shadowOf(act).peekNextStartedActivity() != null }
        assertTrue(act.isFinishing)
        assertEquals("直播已结束", texts(ShadowToast.getLatestToast().view!!).joinToString())
        val end = next<ViewPagerActivity>(act)!!
        val page = end.supportFragmentManager.fragments.filterIsInstance<ChatRoomFinishFragment>().single()
        idleUntil("the figures") { text(page.mView, R.id.name_text) == "Host Ann" }
        assertEquals("300", text(page.mView, R.id.fangjian_liushui_text))
        assertEquals("1.5", text(page.mView, R.id.zhibo_shichang_text))
        assertEquals("15", text(page.mView, R.id.jinfangrenshu_text))
        idleUntil("the room quit") { backend.requests("quitChatRoom/v1_0_0").any { it.body.contains("\"chatRoomId\":\"51\"") } }
    }

    // J50: the income details, a host's and the room's, search for the typed name.
    @Test
    fun incomeDetailsSearch() {
        val main = signIn()
        fun searchPage(type: Int, path: String): String {
            ViewPagerActivity.newInstance(main, type, 31, 60)
            val page = next<ViewPagerActivity>(main)!!
            idleUntil(path) { backend.requests(path).isNotEmpty() }
            return search(page.findViewById(android.R.id.content), path, button = R.id.search_img)
        }
        // a voice room's 房间管理 > 房间管理 > a host's 收益明细 (ZhuchiListDialogFragment) starts this page; it is opened here from
        // the main screen, since inside a room the floating room window's endless animation never lets Robolectric idle
        val host = searchPage(39, "getDirectEarningsDetail/v1_0_0")
        assertTrue(host, host.contains("chatRoomId=31&toUserId=60&keyWord=Bo"))
        // no screen of the app opens the room's own details (type 38): opened as its ViewPagerActivity entry does
        val room = searchPage(38, "getChatRoomEarningsDetailList/v1_0_0")
        assertTrue(room, room.contains("chatRoomId=31&keyWord=Bo"))
    }
}
