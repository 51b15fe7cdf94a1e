package pririzo.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.R

/** Voice-room PK: an invitation answered, a running PK on the room page, the host's PK actions. */
class PkTest : InRoomTest() {

    private fun pushToRoom(type: Int, details: String) {
        idleUntil("the room socket") { backend.clients.any { it.path == "chatRoomWebSocket/31/7" } }
        backend.push("chatRoomWebSocket/31/", """{"status":0,"data":{"pushType":$type,"chatRoomId":"31","details":$details}}""")
    }

    private fun sent(path: String): String {
        idleUntil(path) { backend.requests(path).isNotEmpty() }
        return backend.requests(path).last().let { it.body + it.query }
    }

    // The owner in the room gets another owner's PK invitation (global push 104) and accepts it.
    @Test
    fun invitationIsAccepted() {
        backend.answer("handleKfPkInitiate/v1_0_0", 0, "已接受", "null", null)
        val room = enterRoom()
        idleUntil("the global socket") { backend.clients.any { it.path == "privateLetterWebSocket/7" } }
        backend.push("privateLetterWebSocket/7", """{"status":0,"data":{"pushType":104,"details":{"pkId":12,"pkType":1,
            "chatRoomId":"32","chatRoomName":"Room B","sendUserInfo":{"userId":9,"nickname":"Rival"}}}}""")
        val v = room.shown(PkPersonInfoDialogFragment::class.java).requireView()
        assertEquals("Ta向你发来了PK邀请", text(v, R.id.pk_yaoqing_tip_text))
        assertEquals("Rival", text(v, R.id.name_text))
        v.findViewById<View>(R.id.confirm_text).tap()
        val body = sent("handleKfPkInitiate/v1_0_0")
        assertTrue(body, body.contains("\"chatRoomId\":\"31\"") && body.contains("\"pkId\":\"12\"") && body.contains("\"status\":\"4\""))
    }

    // A room served with a running cross-room PK shows the bar and the other room's seats; a contributor opens the board;
    // the end push shows the result, whose confirm opens the last PK's result list.
    @Test
    fun runningCrossRoomPk() {
        val room = enterRoom(voiceRoom(host = 9, top = ""","pkInfo":{"pkId":8,"pkType":1,"pkStatus":1,"sendPkSumVal":120,"toPkSumVal":80,
            "leftContribution":[{"pos":1,"userInfo":{"userId":60}}],"toChatRoomInfo":{"chatRoomId":32,"name":"Room B",
            "microphoneUserList":[{"wheatBit":1,"userInfo":{"userId":40,"nickname":"Rival"}}]}}"""))
        val v = room.voice().mView
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.pk_layout_room).visibility)
        assertEquals("120 PK中 80", listOf(R.id.pk_val_text_left, R.id.pk_status_text_room, R.id.pk_val_text_right).joinToString(" ") { text(v, it) })
        assertEquals("对方：Room B", text(v, R.id.pk_duifang_text_room))
        assertEquals("Rival", text(row(v.findViewById(R.id.recycler_view_pk_duifang), 0), R.id.name_text))
        row(v.findViewById(R.id.recycler_view_pk_gx_left), 0).tap()
        val board = room.shown(PkGongxianListDialogFragment::class.java)
        assertTrue(sent("getPkContributionLeaderboardByKf/v1_0_0").let { it.contains("pkId=8") && it.contains("chatRoomId=31") })
        // the board's search asks for the typed name
        assertTrue(search(board.mView, "getPkContributionLeaderboardByKf/v1_0_0").contains("keyWord=Bo"))
        board.dismiss()

        pushToRoom(107, """{"pkId":8,"victoryChatRoomIds":[31]}""")
        val result = room.shown(PkResultDialogFragment::class.java).requireView()
        assertEquals("恭喜您", text(result, R.id.title_text))
        result.findViewById<View>(R.id.confirm_text).tap()
        val last = room.shown(PkResultLastListDialogFragment::class.java)
        assertTrue(sent("getKfPkResult/v1_0_0").contains("pkId=8"))
        assertTrue(search(last.mView, "getPkContributionLeaderboardByKf/v1_0_0").contains("keyWord=Bo"))
    }

    // The owner opens an in-room PK from the menu, then starts, ends and closes it from the PK bar as its state moves on.
    @Test
    fun hostStartsEndsAndClosesInRoomPk() {
        backend.answer("initiatePk/v1_0_0", 0, "PK已开启", "null", null)
        val room = enterRoom()
        room.ownerMenu("PK")
        val select = room.shown(PkSelectDialogFragment::class.java)
        select.requireView().findViewById<XTabLayout>(R.id.tab_layout_pk).getTabAt(1)!!.select()
        passTime(1)
        (select.child(PkFangneiFragment::class.java) as PkFangneiFragment).mView.findViewById<View>(R.id.confirm_text).tap()
        sent("initiatePk/v1_0_0")
        val v = room.voice().mView
        fun pushed(push: Int, status: Int, details: String = "{}") {
            backend.answer("getChatRoomDetails/v1_0_0", voiceRoom(top = ""","pkInfo":{"pkId":5,"pkType":0,"pkStatus":$status}"""))
            pushToRoom(push, details)
        }
        fun tapPk(button: Int, path: String) {
            idleUntil("the PK bar's button") { v.findViewById<View>(button).visibility == View.VISIBLE }
            v.findViewById<View>(button).tap()
            val body = sent(path)
            assertTrue(body, body.contains("\"pkId\":\"5\"") && body.contains("\"chatRoomId\":\"31\""))
        }
        pushed(100, 0)
        tapPk(R.id.pk_kaishi_text, "chatRoom/kaishiPk/v1_0_0")
        // the seats of an in-room PK show no charm value
        assertEquals(View.INVISIBLE, row(v.findViewById(R.id.recycler_view_maiwei), 0).findViewById<View>(R.id.meili_text).visibility)
        pushed(102, 1)
        tapPk(R.id.pk_jieshu_text, "chatRoom/endPk/v1_0_0")
        pushed(101, 2, """{"pkId":5,"successType":1}""")
        val result = room.shown(PkResultDialogFragment::class.java).requireView()
        assertEquals("恭喜左边阵营获胜", text(result, R.id.title_text))
        result.findViewById<View>(R.id.confirm_text).tap()
        tapPk(R.id.pk_guanbi_text, "chatRoom/closePk/v1_0_0")
    }
}
