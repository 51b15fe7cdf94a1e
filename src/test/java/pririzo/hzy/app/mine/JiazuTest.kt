/*
 * Covers families from the Me tab: the hot family list, joining and creating a family, the family
 * page as a member and as the owner, and the family group chat. openFamilies signs in and opens
 * the list. answerSunClan queues the answers the family page needs, so it must run before that
 * page opens. openMyFamily and openOwnFamily combine these into an opened page, and familyShown
 * waits until that page is filled. Dialogs are found with their class name as the fragment tag,
 * and sent data is checked in the recorded request bodies.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChatGroupActivityCustom
import pririzo.hzy.app.custom.FahongbaoActivity

/** Families from the Me tab: the list, creating one, the family page and its group chat. */
@Config(qualifiers = "w411dp-h891dp")
class JiazuTest : StandInTest() {

    /**
     * Unlike the main-tab tests, this keeps empty texts; it is only used to find the row that
     * contains a label.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Time passes first so the dialog's fragment transaction has run. The cast fails if no dialog
     * with that tag is shown.
     */
    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T {
        passTime(1)
        return supportFragmentManager.findFragmentByTag(T::class.java.name) as T
    }

    /** Signs in without a family and opens "我的家族" on the Me tab: the list of hot families. */
    private fun openFamilies(): Pair<ViewPagerListActivity, RecyclerView> {
        // Moon Clan (60) is not joined and Sun Clan (61) is, so the rows show a join button and a
        // joined mark.
        backend.answer("getHotFamilyList/v1_0_0", 0, "",
            """[{"familyId":60,"familyName":"Moon Clan","peopleNum":3,"maxPeopleNum":50,"greetingText":"welcome","userId":40,"isJoin":0},{"familyId":61,"familyName":"Sun Clan","peopleNum":9,"maxPeopleNum":50,"userId":41,"isJoin":1}]""", 2)
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        passTime(1)
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().mView.findViewById<LinearLayout>(R.id.entry_layout)
        // The Me tab's entry rows are searched by text, so the row's position in entry_layout
        // doesn't matter.
        click((0 until rows.childCount).map { rows.getChildAt(it) }.first { "我的家族" in texts(it) })
        val page = next<ViewPagerListActivity>(main)!!
        val list = page.supportFragmentManager.fragments.filterIsInstance<JiazuListFragment>().single().mView.findViewById<RecyclerView>(R.id.recycler_view)
        // childCount counts laid-out rows, so the wait ends once both families are on screen.
        idleUntil("the families") { list.childCount == 2 }
        return page to list
    }

    /** Sun Clan (61), of which I (7) am a member, or the owner. */
    private fun answerSunClan(ownerId: Int) {
        // ownerId goes into the details' userId. peopleNum here is 2, unlike the 9 in the list
        // row, and the member list holds 41 and 7.
        backend.answer("getFamilyDetails/v1_0_0", """{"familyId":61,"familyName":"Sun Clan","peopleNum":2,"maxPeopleNum":50,"greetingText":"sunny days","userId":$ownerId,"isJoin":1}""")
        backend.answer("getFamilyMemberList/v1_0_0", 0, "", """[{"userId":41,"nickname":"Chief Sun"},{"userId":7,"nickname":"Me"}]""", 2)
    }

    private fun familyShown(home: JiazuInfoMineActivity): JiazuInfoMineActivity {
        // The family page is ready once its title shows the served name.
        idleUntil("the family") { home.findViewById<TextView>(R.id.title_tip_text_jiazu).text.toString() == "Sun Clan" }
        passTime(1)
        return home
    }

    /** Opens the family page of Sun Clan (61), which I have joined, from the family list. */
    private fun openMyFamily(): JiazuInfoMineActivity {
        answerSunClan(ownerId = 41)
        val (page, list) = openFamilies()
        // Row 1 is Sun Clan, the joined one.
        click(list.getChildAt(1))
        return familyShown(next<JiazuInfoMineActivity>(page)!!)
    }

    /** Signs in as the creator of Sun Clan and opens "我的家族" on the Me tab. */
    private fun openOwnFamily(): JiazuInfoMineActivity {
        answerSunClan(ownerId = 7)
        backend.answer("getPresentUserCreateFamilyId/v1_0_0", "61")
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        // The tap waits until the created-family id has been asked for. The same row then opens
        // the family page directly, whereas in openFamilies it opens the list.
        idleUntil("the id of the family I created") { backend.requests("getPresentUserCreateFamilyId/v1_0_0").isNotEmpty() }
        openMineRow(main, "我的家族")
        return familyShown(next<JiazuInfoMineActivity>(main)!!)
    }

    @Test
    fun findJoinAndCreateAFamily() {
        // The join answer carries a message and an empty object; createFamily answers with the new
        // family id 66.
        backend.answer("applyJoinFamily/v1_0_0", 0, "申请已提交", "{}", null)
        backend.answer("createFamily/v1_0_0", "66")
        val (page, list) = openFamilies()
        assertEquals("Moon Clan", list.getChildAt(0).findViewById<TextView>(R.id.title_tip_text_jiazu).text.toString())
        // The member count shows as peopleNum/maxPeopleNum, here 3/50.
        assertEquals("3/50", list.getChildAt(0).findViewById<TextView>(R.id.renshu_text_jiazu).text.toString())
        // isJoin 1 turns Sun Clan's button into the joined mark.
        assertEquals("已加入", list.getChildAt(1).findViewById<TextView>(R.id.shenqingjiaru).text.toString())
        click(list.getChildAt(0).findViewById(R.id.shenqingjiaru))
        idleUntil("the join request") { backend.requests("applyJoinFamily/v1_0_0").isNotEmpty() }
        // The family id goes in the body as the string "60".
        assertTrue(backend.requests("applyJoinFamily/v1_0_0").single().body.contains("\"familyId\":\"60\""))

        // The header's fabiaoTextBg serves as the create button on this list page.
        val header = page.findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg
        assertEquals("创建家族", header.text.toString())
        click(header)
        val create = next<CreateJiazuActivity>(page)!!
        click(create.findViewById(R.id.confirm_text))
        passTime(1)
        // Confirming with empty fields sends nothing.
        assertTrue(backend.requests("createFamily/v1_0_0").isEmpty())
        create.findViewById<EditText>(R.id.jiazu_name_edit).setText("Star Clan")
        create.findViewById<EditText>(R.id.sign_edit).setText("shine together")
        click(create.findViewById(R.id.confirm_text))
        idleUntil("the new family's page") { shadowOf(create).peekNextStartedActivity() != null }
        val body = backend.requests("createFamily/v1_0_0").single().body
        // The text from sign_edit is sent as greeting.
        assertTrue(body, body.contains("\"familyName\":\"Star Clan\"") && body.contains("\"greeting\":\"shine together\""))
        val opened = shadowOf(create).nextStartedActivity
        assertEquals(JiazuInfoMineActivity::class.java.name, opened.component!!.className)
        // The new family's page is opened with the answered id 66 as objectId.
        assertEquals(66, opened.getIntExtra("objectId", 0))
    }

    @Test
    fun familyPageShowsMembersAndQuits() {
        backend.answer("quitFamily/v1_0_0", "{}")
        val home = openMyFamily()
        // The count comes from the details answer, 2/50, not from the 9 in the list row.
        assertEquals("2/50", home.findViewById<TextView>(R.id.renshu_text_jiazu).text.toString())
        // As a member, the page offers the chat button.
        assertEquals("进入聊天", home.findViewById<TextView>(R.id.confirm_text).text.toString())
        val members = home.findViewById<RecyclerView>(R.id.recycler_view_chengyuan)
        assertEquals(2, members.adapter!!.itemCount)
        assertEquals("Chief Sun", members.getChildAt(0).findViewById<TextView>(R.id.name_text).text.toString())

        click(home.findViewById<LayoutHeader>(R.id.layout_header).moreImg)
        // The more dialog's leave entry asks again in a tip dialog before quitting.
        click(home.dialog<JiazuTuichuMoreDialogFragment>().mView.findViewById(R.id.tuichujiazu))
        click(home.dialog<AppTipDialogFragment>().mView.findViewById(R.id.confirm_text))
        // After quitting, the family page closes itself.
        idleUntil("leaving the family") { home.isFinishing }
        assertTrue(backend.requests("quitFamily/v1_0_0").single().body.contains("\"familyId\":\"61\""))
    }

    @Test
    fun ownerOpensTheOwnFamilyAndApprovesAJoinRequest() {
        backend.answer("getFamilyJoinApplyList/v1_0_0", 0, "", """[{"applyId":91,"userId":43,"nickname":"Newcomer","status":0}]""", 1)
        backend.answer("family/handleFriendApply/v1_0_0", "{}")
        val home = openOwnFamily()
        assertEquals("进入聊天", home.findViewById<TextView>(R.id.confirm_text).text.toString())
        click(home.findViewById<LayoutHeader>(R.id.layout_header).moreImg)
        // For the owner, the same dialog entry carries a different label than it does for a
        // member.
        assertEquals("解散家族", home.dialog<JiazuTuichuMoreDialogFragment>().mView.findViewById<TextView>(R.id.tuichujiazu_tip_text).text.toString())
        home.dialog<JiazuTuichuMoreDialogFragment>().dismiss()
        // The owner's page shows update_tip_layout; the request link is tapped next.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.update_tip_layout).visibility)
        click(home.findViewById(R.id.shenqing_tip_text))
        val page = next<ViewPagerActivity>(home)!!
        val list = page.supportFragmentManager.fragments.filterIsInstance<NewJiazuPersonListFragment>().single().mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the join requests") { list.childCount == 1 }
        assertEquals("Newcomer", list.getChildAt(0).findViewById<TextView>(R.id.name_message).text.toString())
        // Agreeing first asks for confirmation in a tip dialog.
        click(list.getChildAt(0).findViewById(R.id.tongyi_text))
        // The server lists the request as agreed from now on; the page reloads it after approving.
        backend.answer("getFamilyJoinApplyList/v1_0_0", 0, "", """[{"applyId":91,"userId":43,"nickname":"Newcomer","status":1}]""", 1)
        click(page.dialog<AppTipDialogFragment>().mView.findViewById(R.id.confirm_text))
        idleUntil("the approval") { backend.requests("family/handleFriendApply/v1_0_0").isNotEmpty() }
        val body = backend.requests("family/handleFriendApply/v1_0_0").single().body
        // The request id and status 1 go in the body as strings.
        assertTrue(body, body.contains("\"applyId\":\"91\"") && body.contains("\"status\":\"1\""))
        // Time passes so the reloaded list, now with status 1, rebinds the row.
        passTime(1)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.jieguo_tip_text).visibility)
        // With status 1, the row shows the result tip with the agreed label.
        assertEquals("已同意", list.getChildAt(0).findViewById<TextView>(R.id.jieguo_tip_text).text.toString())
    }

    @Test
    fun familyGroupChat() {
        // The single history message comes from 41, another user, so it lands in a left bubble.
        backend.answer("getFamilyChattingRecordsList/v1_0_0", """[{"id":11,"msgType":1,"sendUserId":41,"sendUserNickname":"Chief Sun","familyId":61,"isFamily":1,"content":"meeting at eight"}]""")
        backend.answer("sendMsg/v1_0_0", """{"id":12}""")
        val home = openMyFamily()
        click(home.findViewById(R.id.confirm_text))
        val chat = next<ChatGroupActivityCustom>(home)!!
        val rows = chat.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the group history") { rows.childCount >= 1 }
        // Collects only the texts of left bubbles; rows without that view give null and are
        // skipped.
        fun left() = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.content_text_chat_left)?.text?.toString() }
        assertEquals(listOf("meeting at eight"), left())

        // The test waits until the chat has connected the private-letter socket for user 7 before
        // pushing anything to it.
        idleUntil("the private-letter socket") { backend.clients.any { it.path == "privateLetterWebSocket/7" } }
        // The pushed details carry isFamily 1 and familyId 61 like the history, and the test
        // expects the message to be appended after it.
        backend.push("privateLetterWebSocket/", """{"status":0,"data":{"pushType":3,"details":{"id":13,"msgType":1,"sendUserId":42,"sendUserNickname":"Cousin","familyId":61,"isFamily":1,"content":"on my way"}}}""")
        idleUntil("the pushed group message") { left().size == 2 }
        assertEquals(listOf("meeting at eight", "on my way"), left())

        chat.findViewById<EditText>(R.id.chat_edit).setText("see you all")
        click(chat.findViewById(R.id.fasong_text))
        idleUntil("the group send") { backend.requests("sendMsg/v1_0_0").isNotEmpty() }
        // Time passes so the sent message is laid out as a right bubble.
        passTime(1)
        assertEquals(listOf("see you all"), (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.content_text_chat_right)?.text?.toString() })
        val sent = backend.requests("sendMsg/v1_0_0").single().body
        // The family flag and ids are sent as strings in the body.
        assertTrue(sent, sent.contains("\"isFamily\":\"1\"") && sent.contains("\"familyId\":\"61\"") && sent.contains("\"content\":\"see you all\""))

        // A red packet paid from the family chat comes back to it as a message.
        backend.answer("message/sendRedPacket", "{}")
        click(chat.findViewById(R.id.jinbi_select_img))
        val packet = next<FahongbaoActivity>(chat)!!
        packet.findViewById<EditText>(R.id.content_edit).setText("20")
        click(packet.findViewById(R.id.confirm_text))
        idleUntil("the red-packet message") { backend.requests("sendMsg/v1_0_0").size == 2 }
        // The packet travels inside the second sendMsg body as an escaped JSON string, so its
        // money field appears with escaped quotes; the 20 entered gives money 20.
        assertTrue(backend.requests("sendMsg/v1_0_0")[1].body.contains("\\\"money\\\":20"))

        // The input bar's panels, as in a private chat.
        click(chat.findViewById(R.id.jianpan_emoji_img))
        assertTrue(chat.findViewById<View>(R.id.view_pager_comment).isShown)
        // The add panel holds the location button, which starts the address search.
        click(chat.findViewById(R.id.add_img))
        val location = chat.findViewById<View>(R.id.weizhi_img)
        assertTrue(location.isShown)
        click(location)
        assertEquals(SearchAddressActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        // RECORD_AUDIO is granted before the voice button so the voice text view shows after the
        // tap.
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click(chat.findViewById(R.id.yuyin_img))
        assertTrue(chat.findViewById<View>(R.id.voice_text).isShown)
    }
}
