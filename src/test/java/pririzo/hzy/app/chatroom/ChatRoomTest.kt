/*
 * Tests a live room end to end: the password gate, minimising to the floating window and
 * returning, applying for the mic, sending gifts, public-screen messages, member cards and muting,
 * the notice, and the friend search. roomList and enterRoom build the shared path: answer the list
 * and the details, sign in, open the 直播 tab, tap row 0 and wait for ChatRoomActivity. The room's
 * socket is reached through pushToRoom, which waits for the client before pushing. Every back-end
 * answer a step depends on is registered before the tap that triggers it. Answers registered later
 * replace earlier ones, so state can change between pushes.
 */
package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.custom.SendGiftDialogFragment
import pririzo.hzy.app.float_.FloatUtil
import pririzo.hzy.app.float_.FloatViewLayout
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.zhibo.LianmaiSetDialogFragment
import pririzo.hzy.app.zhibo.ZhiboListFragment
import pririzo.hzy.app.zhibo.ZhiboRoomFragment

/** A live room (chatRoomType 11: ChatRoomActivity hosts ZhiboRoomFragment), reached from the 直播 tab's room list. */
class ChatRoomTest : StandInTest() {

    /**
     * Room 51 details. The host id fills hostUserId, the host info and mic seat 1. Seat 2 is
     * empty. online is pasted raw into the onlineUserList array, so it must be comma-separated
     * JSON objects; the default "" gives an empty list.
     */
    private fun room(host: Int, online: String = "") = """{"isAdmin":0,"chatRoomDetails":{"chatRoomId":51,"chatRoomType":1,
        "name":"Evening Room","thirdId":"8051","hostUserId":$host,"onlineUserCount":3,"noticeText":"Be kind","publicScreenStatus":1,
        "hostUserInfo":{"userId":$host,"nickname":"Host Ann"}},"microphoneUserList":[{"wheatBit":1,"userInfo":{"userId":$host,
        "nickname":"Host Ann"}},{"wheatBit":2,"mwStatus":1}],"onlineUserList":[$online]}"""

    /**
     * Collects the text of every TextView under v, depth first and in child order, including
     * EditTexts. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the texts of the latest toast's view and joins them with ", ". It throws if no toast
     * has been shown or the toast has no view.
     */
    private fun toast() = texts(ShadowToast.getLatestToast().view!!).joinToString()

    /** A user's tap, then a second for what it starts. */
    private fun tap(v: View) {
        click(v)
        passTime(1)
    }

    /**
     * Dialogs are looked up under their class name as tag. The cast throws if nothing is shown
     * under that tag.
     */
    private inline fun <reified T : Fragment> shown(act: FragmentActivity): T =
        act.supportFragmentManager.findFragmentByTag(T::class.java.name) as T

    /**
     * Waits until at least one request on the path has been recorded.
     */
    private fun requested(path: String) = idleUntil(path) { backend.requests(path).isNotEmpty() }

    /** Signs in and opens the 直播 tab; returns its room list, whose row is a live room (type 11). */
    private fun roomList(): Pair<MainActivity, RecyclerView> {
        backend.answer("getChatRoomList/v1_0_0", 0, "", "[{\"chatRoomId\":51,\"chatRoomType\":11,\"name\":\"Evening Room\"}]", 1)
        val main = signIn()
        // Grants the microphone permission on the application before any room is opened.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(2)!!.select()
        requested("getChatRoomList/v1_0_0")
        // The live list sits inside one of the main fragments, so the children of every top-level
        // fragment are searched.
        val list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ZhiboListFragment>().first()
        val rv = list.mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until a row is laid out, so that getChildAt(0) is not null for the callers.
        idleUntil("room rows") { rv.childCount > 0 }
        return main to rv
    }

    /** Enters room 51 from the list; returns the room screen once it shows the room. */
    private fun enterRoom(host: Int = 40, online: String = ""): Pair<ChatRoomActivity, ZhiboRoomFragment> {
        // The details are answered before the list, so they are in place when the row is tapped.
        // The host defaults to 40, which makes the signed-in user 7 a member of the audience.
        backend.answer("getChatRoomDetails/v1_0_0", room(host, online))
        val (main, rv) = roomList()
        tap(rv.getChildAt(0))
        // next<> is only called once an activity has been started, so it does not return null
        // here.
        idleUntil("the room screen") { shadowOf(main).peekNextStartedActivity() != null }
        val act = next<ChatRoomActivity>(main)!!
        val frag = act.supportFragmentManager.fragments.filterIsInstance<ZhiboRoomFragment>().first()
        // Both checks are needed. isInitRoot alone does not show that the details have been
        // applied to the name view.
        idleUntil("the room") { frag.isInitRoot && frag.mView.findViewById<TextView>(R.id.name_text_room).text.isNotEmpty() }
        return act to frag
    }

    private fun pushToRoom(type: Int, details: String, content: String = "") {
        // The client path carries room 51 and user 7. The push goes to the path prefix. content is
        // pasted inside a JSON string, so it must not contain quotes, and details must be raw
        // JSON.
        idleUntil("room socket") { backend.clients.any { it.path == "chatRoomWebSocket/51/7" } }
        backend.push("chatRoomWebSocket/51/", """{"status":0,"data":{"pushType":$type,"chatRoomId":"51","content":"$content","details":$details}}""")
    }

    // A password room refuses a wrong password, opens with the right one; back minimises it to the floating window, which reopens it.
    @Test
    fun passwordRoomMinimiseAndReturn() {
        // The password is answered as a JSON string, "1234", which the dialog compares with the
        // typed code.
        backend.answer("getChatRoomPassword/v1_0_0", "\"1234\"")
        backend.answer("getChatRoomDetails/v1_0_0", room(40))
        val (main, rv) = roomList()
        tap(rv.getChildAt(0))
        idleUntil("the password dialog") { main.supportFragmentManager.findFragmentByTag(InputPasswordDialogFragment::class.java.name) != null }
        // A wrong four-digit code gives the 密码错误 toast and starts no activity.
        shown<InputPasswordDialogFragment>(main).mView.findViewById<VerificationCodeView>(R.id.code_view).getEditText().setText("9999")
        passTime(1)
        assertEquals("密码错误", toast())
        assertEquals(null, shadowOf(main).peekNextStartedActivity())

        // The room row is tapped again, and the dialog has to appear a second time.
        tap(rv.getChildAt(0))
        idleUntil("the password dialog") { main.supportFragmentManager.findFragmentByTag(InputPasswordDialogFragment::class.java.name) != null }
        shown<InputPasswordDialogFragment>(main).mView.findViewById<VerificationCodeView>(R.id.code_view).getEditText().setText("1234")
        idleUntil("the room screen") { shadowOf(main).peekNextStartedActivity() != null }
        val act = next<ChatRoomActivity>(main)!!
        // a room of type 11 is a live room: ChatRoomActivity hosts ZhiboRoomFragment for it
        val frag = act.supportFragmentManager.fragments.single() as ZhiboRoomFragment
        idleUntil("the room") { frag.isInitRoot && frag.mView.findViewById<TextView>(R.id.name_text_room).text.isNotEmpty() }
        assertEquals("Evening Room", frag.mView.findViewById<TextView>(R.id.name_text_room).text.toString())
        assertEquals("ID：8051", frag.mView.findViewById<TextView>(R.id.id_text_room).text.toString())
        idleUntil("room socket") { backend.clients.any { it.path == "chatRoomWebSocket/51/7" } }

        // Back finishes the room screen without a quitChatRoom request, so the room is left
        // running.
        act.onBackPressed()
        assertTrue(act.isFinishing)
        assertEquals(0, backend.requests("quitChatRoom/v1_0_0").size)
        // Resuming MainActivity is what lets the floating view be found among the views added to
        // its window manager.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        // Exactly one FloatViewLayout must be attached, and it shows the room's name.
        val float = Shadow.extract<ShadowWindowManagerImpl>(main.windowManager).views.filterIsInstance<FloatViewLayout>().single()
        assertEquals("Evening Room", float.nameTextView.text.toString())
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart act as a tap on the floating view.
        float.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        float.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        FloatUtil.stopFloatView()
        // The reopened room screen gets the room id 51 as objectId, where 0 means it is missing.
        assertEquals(51, shadowOf(main).nextStartedActivity.getIntExtra("objectId", 0))
        assertTrue(backend.clients.any { it.path == "chatRoomWebSocket/51/7" })
    }

    // An audience member applies for the mic; once the room says they are on a seat, the button turns to 下麦.
    @Test
    fun applyForMicThenOnSeat() {
        // residueFreeMinute 10 becomes the label 免费连麦(10分钟).
        backend.answer("getPriceConfig/v1_0_0", """{"everyMinutePrice":2,"residueFreeMinute":10}""")
        backend.answer("oneselfWheatServing/v1_0_0", 0, "申请已提交", "{}", null)
        val (act, frag) = enterRoom()
        tap(frag.mView.findViewById(R.id.lianmai_text_room))
        requested("getPriceConfig/v1_0_0")
        passTime(1)
        val dialog = shown<LianmaiSetDialogFragment>(act)
        val confirm = dialog.mView.findViewById<TextView>(R.id.confirm_text_lianmai)
        assertEquals("免费连麦(10分钟)", confirm.text.toString())
        // Confirming before agree_layout is ticked sends nothing, as the zero count shows. Only
        // after the tick does confirm send.
        tap(confirm)
        assertEquals(0, backend.requests("oneselfWheatServing/v1_0_0").size)
        tap(dialog.mView.findViewById(R.id.agree_layout))
        tap(confirm)
        requested("oneselfWheatServing/v1_0_0")
        val body = backend.requests("oneselfWheatServing/v1_0_0")[0].body
        // type "0" is what this free application sends.
        assertTrue(body, body.contains("\"chatRoomId\":\"51\"") && body.contains("\"type\":\"0\""))

        // The details are answered again with user 7 on seat 2 before push 4, so the room reloaded
        // after the push shows the user seated.
        backend.answer("getChatRoomDetails/v1_0_0", room(40).replace("""{"wheatBit":2,"mwStatus":1}""",
            """{"wheatBit":2,"mwStatus":1,"userInfo":{"userId":7,"nickname":"Me"}}"""))
        pushToRoom(4, """{"toUserId":7,"sendUserId":40}""")
        idleUntil("on the seat") { frag.mView.findViewById<TextView>(R.id.lianmai_text_room).text.toString() == "下麦" }
        assertEquals(View.VISIBLE, frag.mView.findViewById<View>(R.id.maike_img_room).visibility)
    }

    // The gift panel lists the room's gifts and the people on the mic, and sends the chosen gift to them.
    @Test
    fun sendGiftToSeat() {
        // Two gifts, so the panel's adapter must count 2. Gift 3 is the one expected in the
        // request.
        backend.answer("gift/getGiftList", """[{"giftId":3,"id":3,"name":"Rose","price":10},{"giftId":4,"id":4,"name":"Star","price":50}]""")
        backend.answer("giveGifts/v1_0_0", "{}")
        val (act, frag) = enterRoom()
        tap(frag.mView.findViewById(R.id.liwu_img_room))
        requested("gift/getGiftList")
        passTime(1)
        val dialog = shown<SendGiftDialogFragment>(act)
        assertEquals(2, dialog.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).adapter!!.itemCount)
        // quanxuan_tip_text selects the people on the mic. Only the host, 40, is seated, so
        // toUserId is "40".
        tap(dialog.mView.findViewById(R.id.quanxuan_tip_text))
        tap(dialog.mView.findViewById(R.id.confirm_text))
        requested("giveGifts/v1_0_0")
        val body = backend.requests("giveGifts/v1_0_0")[0].body
        assertTrue(body, body.contains("\"toUserId\":\"40\"") && body.contains("\"giftId\":\"3\"") && body.contains("\"chatRoomId\":\"51\""))
        // The combo button appears once the gift has been sent.
        idleUntil("the combo button") { frag.mView.findViewById<View>(R.id.gift_lianji_layout).visibility == View.VISIBLE }
    }

    // A message typed on the public screen goes to the back end; messages the room pushes show on the screen.
    @Test
    fun publicScreenMessages() {
        // With the default host 40, the signed-in user 7 writes as a member of the audience.
        val (act, frag) = enterRoom()
        tap(frag.mView.findViewById(R.id.pinglun_text_room))
        val input = shown<InputContentDialogFragment>(act)
        input.mView.findViewById<EditText>(R.id.comment_edit).setText("hello all")
        tap(input.mView.findViewById(R.id.confirm_text))
        requested("chatRoomSendMsg/v1_0_0")
        assertTrue(backend.requests("chatRoomSendMsg/v1_0_0")[0].body.contains("\"text\":\"hello all\""))

        // Push type 3 carries the text in content. The screen shows it as sender nickname + "：" +
        // text.
        pushToRoom(3, """{"sendUserId":60,"sendUserInfo":{"userId":60,"nickname":"Guest Bo"}}""", "hello all")
        val comments = frag.mView.findViewById<RecyclerView>(R.id.recycler_view_comment)
        idleUntil("the message on screen") { texts(comments).contains("Guest Bo：hello all") }
    }

    // The host sees the members, opens a member's card, mutes them and sends them a gift from the card.
    @Test
    fun membersCardAndMute() {
        // The list has two users, and the header must read 在线用户(2).
        backend.answer("getChatRoomOnlineUserList/v1_0_0", 0, "", """[{"userId":60,"nickname":"Guest Bo"},{"userId":61,"nickname":"Guest Cy"}]""", 2)
        backend.answer("getChatRoomUserDetails/v1_0_0", """{"userId":60,"nickname":"Guest Bo","subjoinParameter":{"chatRoomUserCurrentRecordsInfo":{"isJoin":1}}}""")
        backend.answer("bannedToPostUser/v1_0_0", 0, "已禁言", "{}", null)
        val (act, frag) = enterRoom(host = 7, online = """{"userId":60,"nickname":"Guest Bo"}""")
        tap(frag.mView.findViewById(R.id.online_num_text_room))
        requested("getChatRoomOnlineUserList/v1_0_0")
        passTime(1)
        val members = shown<ChatRoomPersonListDialogFragment>(act)
        assertTrue(texts(members.mView).contains("在线用户(2)"))
        val rows = members.childFragmentManager.fragments.filterIsInstance<ChatRoomPersonListFragment>().first().mView.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, rows.adapter!!.itemCount)

        // Audience row 0 is Guest Bo from the online list in the details, and the card is fetched
        // for that user.
        tap(frag.mView.findViewById<RecyclerView>(R.id.recycler_view_guanzhong).getChildAt(0))
        requested("getChatRoomUserDetails/v1_0_0")
        passTime(1)
        // The card is a child fragment of ChatRoomUserInfoDialogFragment, not a fragment of the
        // activity.
        val card = shown<ChatRoomUserInfoDialogFragment>(act).childFragmentManager.fragments.filterIsInstance<UserInfoDialogFragment>().first()
        assertEquals("禁言", card.mView.findViewById<TextView>(R.id.jinyan_text).text.toString())
        tap(card.mView.findViewById(R.id.jinyan_layout))
        // Muting asks for confirmation first; the request only goes out after this confirm.
        tap(shown<AppTipDialogFragment>(act).mView.findViewById(R.id.confirm_text))
        requested("bannedToPostUser/v1_0_0")
        val body = backend.requests("bannedToPostUser/v1_0_0")[0].body
        assertTrue(body, body.contains("\"toUserId\":\"60\"") && body.contains("\"chatRoomId\":\"51\""))
        passTime(1)
        assertEquals("已禁言", toast())

        // the card's 送礼物 opens the room's gift panel for that member
        backend.answer("gift/getGiftList", """[{"giftId":3,"id":3,"name":"Rose","price":10}]""")
        tap(card.mView.findViewById(R.id.songliwu_layout))
        requested("gift/getGiftList")
        passTime(1)
        // The panel opened from the card has the member preselected, shown by name.
        assertEquals("Guest Bo", shown<SendGiftDialogFragment>(act).mView.findViewById<TextView>(R.id.select_name_text).text.toString())
    }

    // The host's notice refuses an empty text, then saves a new one.
    @Test
    fun noticeIsSaved() {
        backend.answer("updNotice/v1_0_0", "{}")
        val (act, frag) = enterRoom(host = 7)
        tap(frag.mView.findViewById(R.id.gonggao_text_room))
        val notice = shown<GonggaoDialogFragment>(act)
        // An empty notice gives a toast and sends nothing, as the zero count checks.
        notice.mView.findViewById<EditText>(R.id.content_edit).setText("")
        tap(notice.mView.findViewById(R.id.confirm_text))
        assertEquals("请输入需要公告的内容", toast())
        assertEquals(0, backend.requests("updNotice/v1_0_0").size)
        notice.mView.findViewById<EditText>(R.id.content_edit).setText("No spam")
        tap(notice.mView.findViewById(R.id.confirm_text))
        // The room page shows the saved notice without the test answering new details.
        idleUntil("the new notice") { frag.mView.findViewById<TextView>(R.id.gonggao_text_room).text.toString() == "No spam" }
    }

    // The friend list to share the room with searches by the typed name.
    @Test
    fun friendListSearch() {
        val (act, _) = enterRoom()
        // the share sheet's 好友 entry opens it (FenxiangShareDismissListener), but the sheet keeps that entry invisible: opened as it does
        HaoyouListDialogFragment.newInstance(51).show(act.supportFragmentManager, HaoyouListDialogFragment::class.java.name)
        // Showing the dialog requests the friend list at once.
        requested("getUserFriendList/v1_0_0")
        passTime(1)
        val friends = shown<HaoyouListDialogFragment>(act)
        val sent = search(friends.mView, "getUserFriendList/v1_0_0")
        // This endpoint's query uses the parameter spelled keyword, all lowercase.
        assertTrue(sent, sent.contains("keyword=Bo"))
    }
}
