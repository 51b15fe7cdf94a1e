/*
 * Drives a signed-in voice room with socket pushes and checks what its voice fragment shows. Each
 * test enters room 31 with enterRoom and waits for the client it needs: app-wide pushes go out
 * under privateLetterWebSocket/ once the client at privateLetterWebSocket/7 is open, and room
 * pushes under chatRoomWebSocket/31/ once chatRoomWebSocket/31/7 is open. Every push is a JSON
 * envelope with status 0 whose data names a pushType.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

/** In a voice room: the app-wide pushes that MainActivity leaves to the room (headline, lucky bag) and a prop on the host's fixed seat. */
class RoomPushesTest : InRoomTest() {

    /** Sends a message over the app-wide socket (not the room's), once it is open. */
    private fun pushAll(data: String) {
        // The wait matches the full client path, while the push below names only the prefix.
        idleUntil("the app's socket") { backend.clients.any { it.path == "privateLetterWebSocket/7" } }
        backend.push("privateLetterWebSocket/", """{"status":0,"data":$data}""")
    }

    @Test
    fun headlinePushShowsAndItsTapEntersTheOtherRoom() {
        // The headline served at entry is checked first, so the later change of text can only come
        // from the push.
        backend.answer("getNewFrontPageInfo/v1_0_0", """{"frontPageChatRoomId":44,"frontPageContent":"Hello all","userInfoVo":{"nickname":"Mo"}}""")
        val room = enterRoom()
        idleUntil("the current headline") { text(room.voice().mView, R.id.toutiao_text_room) == "Mo：Hello all" }
        // pushType 19 carries a headline for room 45. The shown text joins the sender's nickname
        // and the content with a full-width colon.
        pushAll("""{"pushType":19,"details":{"sendUserInfo":{"userId":50,"nickname":"Lan"},
            "msgInfoVo":{"frontPageChatRoomId":45,"frontPageChatRoomType":3,"frontPageContent":"Come sing"}}}""")
        idleUntil("the pushed headline") { text(room.voice().mView, R.id.toutiao_text_room) == "Lan：Come sing" }
        // Tapping the headline opens a tip dialog, and only its confirm button leads on to room
        // 45.
        room.tapRoom(R.id.toutiao_layout_room)
        room.shown(AppTipDialogFragment::class.java).mView.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the other room") { shadowOf(room).peekNextStartedActivity() != null }
        // Going to room 45 first asks for that room's password with chatRoomId=45, and the started
        // screen gets 45 as objectId.
        assertEquals("chatRoomId=45", backend.requests("getChatRoomPassword/v1_0_0").last().query)
        assertEquals(45, shadowOf(room).peekNextStartedActivity().getIntExtra("objectId", 0))
    }

    @Test
    fun luckyBagPushAppearsOnThePublicScreen() {
        val room = enterRoom()
        pushAll("""{"pushType":306,"chatRoomId":"45","chatRoomType":3,"details":{"sendUserInfo":{"userId":50,"nickname":"Lan"}}}""")
        val rv = room.voice().mView.findViewById<RecyclerView>(R.id.recycler_view_comment)
        // The public screen already holds one row, so two items means the pushType 306 tip
        // arrived, and it is the row at index 1.
        idleUntil("the lucky bag") { rv.adapter!!.itemCount == 2 }
        assertTrue(text(row(rv, 1), R.id.content_text_fudai_tip).endsWith("Lan的福袋即将开启，快去试试手气吧！"))
    }

    @Test
    fun hostsPropPlaysOnTheHostSeat() {
        val room = enterRoom()
        idleUntil("the room's socket") { backend.clients.any { it.path == "chatRoomWebSocket/31/7" } }
        // pushType 3 carries a prop with daojuInfo, sent by user 7, who hosts room 31.
        backend.push("chatRoomWebSocket/31/", """{"status":0,"data":{"pushType":3,"chatRoomId":"31","details":{"sendUserId":7,
            "sendUserInfo":{"userId":7,"nickname":"Host"}},"daojuInfo":{"gameType":2,"resultNum":5,"daojuUrl":"http://app-server.example/d.gif"}}}""")
        val v = room.voice().mView
        idleUntil("the prop") { v.findViewById<View>(R.id.daoju_tip_gif_img_fangzhu).visibility == View.VISIBLE }
        // a room of type 3 without a boss has only the host's fixed seat
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), listOf(R.id.maiwei_fangzhu_layout, R.id.maiwei_zcr_layout,
            R.id.maiwei_pmr_layout, R.id.maiwei_laoban_layout).map { v.findViewById<View>(it).visibility })
    }
}
