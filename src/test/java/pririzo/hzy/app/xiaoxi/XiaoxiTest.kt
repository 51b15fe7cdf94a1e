package pririzo.hzy.app.xiaoxi

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.widget.EditText
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChatMoreDialogFragment2
import pririzo.hzy.app.custom.ChatTabFragmentCustom
import pririzo.hzy.app.custom.ContactListFragmentCustom
import pririzo.hzy.app.mine.MineFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.shejiao.DongtaiInfoActivity

/** The conversation menu and the pages behind the rows of the message tab. */
@Config(qualifiers = "w411dp-h891dp")
class XiaoxiTest : StandInTest() {

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Signs in, opens the message tab and taps its row with this title; returns the page it opens. */
    private fun openRow(title: String, tab: Int = 3): FragmentActivity {
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(tab)!!.select()
        passTime(1)
        val rows = main.supportFragmentManager.fragments.first { if (tab == 3) it is ChatTabFragmentCustom else it is MineFragment }
            .requireView().findViewById<LinearLayout>(R.id.entry_layout)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { title in texts(it) }.let { click(it) }
        return next(main)!!
    }

    private fun listOf(page: FragmentActivity, what: String, count: Int): RecyclerView {
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil(what) { list.childCount >= count }
        return list
    }

    private fun confirmDialog(page: FragmentActivity) {
        passTime(1)
        (page.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment)
            .mView.findViewById<View>(R.id.confirm_text).let { click(it) }
    }

    @Test
    fun systemNoticesShowTheServedMessages() {
        backend.answer("getAppSysMsgList/v1_0_0", 0, "", """[{"id":1,"title":"Welcome","content":"Your account is ready"},{"id":2,"content":"Maintenance tonight"}]""", 2)
        val page = openRow("系统消息")
        val list = listOf(page, "the notices", 2)
        assertEquals("Welcome", list.getChildAt(0).findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("Your account is ready", list.getChildAt(0).findViewById<TextView>(R.id.content_text).text.toString())
        assertEquals("系统消息", list.getChildAt(1).findViewById<TextView>(R.id.title_text).text.toString())
        assertTrue(backend.requests("getAppSysMsgList/v1_0_0").single().query.contains("page=1"))
    }

    @Test
    fun momentNotificationsOpenThePost() {
        backend.answer("getReceivedDynamicMsgList/v1_0_0", 0, "", """[{"id":1,"postId":8,"content":"nice photo","sendUserInfo":{"userId":36,"nickname":"Fan Lu"}}]""", 1)
        val page = openRow("动态通知", 4)
        val row = listOf(page, "the notifications", 1).getChildAt(0)
        assertEquals("Fan Lu", row.findViewById<TextView>(R.id.name_person).text.toString())
        assertEquals("nice photo", row.findViewById<TextView>(R.id.content_text_comment).text.toString())
        click(row)
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(DongtaiInfoActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun whoViewedMeListsViewersAndOpensTheirProfile() {
        backend.answer("getUserBeViewRecordsList/v1_0_0", 0, "", """[{"userId":31,"nickname":"Visitor Wu"}]""", 1)
        val page = openRow("谁看过我")
        val list = listOf(page, "the viewers", 1)
        val row = list.getChildAt(0)
        assertEquals("Visitor Wu", row.findViewById<TextView>(R.id.name_message).text.toString())
        assertEquals("查看了你的个人信息", row.findViewById<TextView>(R.id.content_message).text.toString())
        click(row)
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun greetingsListOpensTheChat() {
        backend.answer("getTemporarilyPrivateLetterList/v1_0_0", 0, "", """[{"receiveUserId":32,"receiveUserNickname":"Greeter Qi","contentNew":"hello there","msgTypeNew":1}]""", 1)
        val page = openRow("打招呼")
        val list = listOf(page, "the greetings", 1)
        val row = list.getChildAt(0)
        assertEquals("Greeter Qi", row.findViewById<TextView>(R.id.name_message).text.toString())
        assertEquals("hello there", row.findViewById<TextView>(R.id.content_message).text.toString())
        click(row.findViewById<View>(R.id.message_root_layout))
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(ChatActivityCustom::class.java.name, intent.component!!.className)
        assertEquals("32", intent.getStringExtra("conversationId"))
    }

    @Test
    fun friendRequestIsAgreed() {
        backend.answer("getFriendApplyList/v1_0_0", 0, "", """[{"applyId":55,"userId":33,"nickname":"New Friend","remarks":"let us talk","status":0}]""", 1)
        backend.answer("handleFriendApply/v1_0_0", "{}")
        val page = openRow("新朋友")
        val row = listOf(page, "the requests", 1).getChildAt(0)
        assertEquals("New Friend", row.findViewById<TextView>(R.id.name_message).text.toString())
        assertEquals("let us talk", row.findViewById<TextView>(R.id.content_message).text.toString())
        click(row.findViewById<View>(R.id.tongyi_text))
        confirmDialog(page)
        idleUntil("the answer to the request") { backend.requests("handleFriendApply/v1_0_0").isNotEmpty() }
        val body = backend.requests("handleFriendApply/v1_0_0").single().body
        assertTrue(body, body.contains("\"applyId\":\"55\"") && body.contains("\"status\":\"1\""))
        passTime(1)
        val shown = page.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals("已同意", shown.findViewById<TextView>(R.id.jieguo_tip_text).text.toString())
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.jieguo_tip_text).visibility)
    }

    @Test
    fun contactsListTheFriends() {
        backend.answer("getUserFriendList/v1_0_0", """[{"userId":34,"nickname":"Amy"},{"userId":35,"nickname":"Bo"}]""")
        val page = openRow("通讯录")
        page.supportFragmentManager.fragments.filterIsInstance<ContactListFragmentCustom>().single()
        val list = listOf(page, "the friends", 2)
        assertEquals(listOf("Amy", "Bo"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name_text).text.toString() })
        click(list.getChildAt(0).findViewById<View>(R.id.content_layout))
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun conversationIsDeletedFromItsLongPressMenu() {
        backend.answer("getPrivateLetterList/v1_0_0", """[{"receiveUserId":21,"receiveUserNickname":"Lan","contentNew":"hi","msgTypeNew":1}]""")
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(3)!!.select()
        val list = main.supportFragmentManager.fragments.filterIsInstance<ChatTabFragmentCustom>().first().mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the conversation list") { list.findViewHolderForAdapterPosition(0) != null }
        // The finger goes down on the row and stays there.
        list.getChildAt(0).findViewById<View>(R.id.message_root_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 60f, 0))
        passTime(1)
        val menu = main.supportFragmentManager.findFragmentByTag(ChatMoreDialogFragment2::class.java.name) as ChatMoreDialogFragment2
        assertEquals("Lan", menu.mView.findViewById<TextView>(R.id.name_text).text.toString())
        click(menu.mView.findViewById(R.id.shanchu_text))
        idleUntil("the delete") { backend.requests("deletePrivateLetterByTargetId/v1_0_0").isNotEmpty() }
        val body = backend.requests("deletePrivateLetterByTargetId/v1_0_0").single().body
        assertTrue(body, body.contains("\"targetId\":\"21\""))
        assertEquals(0, list.adapter!!.itemCount)
    }
}
