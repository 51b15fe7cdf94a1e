/*
 * Walks from the Me tab to 我的房间 and creates a business room there. The first answer to
 * getUserChatRoomInfo has no room and flags the 创建房间 button. The answer is replaced just before
 * confirm, so the room page that opens after the create call reads the new room's numbers. Each
 * screen is taken from the activity the previous one started, and every step waits on a recorded
 * request or a shown value before going on.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.mine.MineFragment

/** My rooms (Me tab → 我的房间) and creating a room from there. */
class CreateChatRoomTest : StandInTest() {

    /**
     * Collects every TextView's text under v, depth first. It is used to find the entry row by its
     * label.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A user's tap, then a second for what it starts. */
    private fun tap(v: View) {
        click(v)
        passTime(1)
    }

    // With no room yet, 我创建的 offers to create one; the form sends the room and my room's page opens.
    @Test
    fun createMyRoom() {
        backend.answer("getPresentUserInfo/v1_0_0", """{"userId":7,"nickname":"Me"}""")
        // No personal room can be created, but a business room can; with these flags the 创建房间
        // button must be visible.
        backend.answer("getUserChatRoomInfo/v1_0_0", """{"isShowCreatePersonage":0,"isShowCreateBusiness":1}""")
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        idleUntil("my profile") { backend.requests("getPresentUserInfo/v1_0_0").isNotEmpty() }
        passTime(1)
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().mView.findViewById<LinearLayout>(R.id.entry_layout)
        // first throws if no entry row contains 我的房间.
        tap((0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it).contains("我的房间") })
        val tabs = next<ViewPagerActivity>(main)!!
        idleUntil("my rooms") { backend.requests("getUserChatRoomInfo/v1_0_0").isNotEmpty() }
        passTime(1)
        // The list is a child of the tab fragment inside ViewPagerActivity.
        val mine = tabs.supportFragmentManager.fragments.filterIsInstance<ChatRoomMineTabFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<ChatRoomListMineFragment>().first()
        val create = mine.mView.findViewById<TextView>(R.id.confirm_text)
        assertEquals(View.VISIBLE, create.visibility)
        assertEquals("创建房间", create.text.toString())
        tap(create)

        val form = next<CreateChatRoomActivity>(tabs)!!
        form.findViewById<EditText>(R.id.content_edit).setText("My Room")
        form.findViewById<EditText>(R.id.gonggao_edit).setText("Welcome")
        // Both answers are changed before confirm. The create call gets room 52, and the refreshed
        // info carries watchCount 12 and microphoneCount 3, which the new page must show as "12"
        // and "3".
        backend.answer("creatBusinessRoom/v1_0_0", """{"chatRoomId":52}""")
        backend.answer("getUserChatRoomInfo/v1_0_0", """{"businessChatRoom":{"id":"52","name":"My Room","lastChatRoomData":{"watchCount":12,"microphoneCount":3}}}""")
        tap(form.findViewById(R.id.confirm_text))
        idleUntil("the create call") { backend.requests("creatBusinessRoom/v1_0_0").isNotEmpty() }
        val body = backend.requests("creatBusinessRoom/v1_0_0")[0].body
        // The room name goes out as name and the notice as noticeText.
        assertTrue(body, body.contains("\"name\":\"My Room\"") && body.contains("\"noticeText\":\"Welcome\""))
        // Waits for the form to start the next activity, so next<> below is not null.
        idleUntil("my room's page opens") { shadowOf(form).peekNextStartedActivity() != null }
        val info = next<CreateChatRoomInfoActivity>(form)!!
        idleUntil("my room's page") { info.findViewById<TextView>(R.id.guankan_renshu_text).text.toString() == "12" }
        assertEquals("3", info.findViewById<TextView>(R.id.lianmaicishu_text).text.toString())
    }
}
