/*
 * Covers both sides of an auction room, entered through InRoomTest.enterRoom. The first test plays
 * the member and goes through three dialogs in turn: the waiting list, the choices, and the box
 * picker. Each step waits for its dialog and for its list to load before tapping on. The second
 * test plays the owner: it approves the applicant over HTTP, then sends the room socket push 407
 * and reads the result dialog and the public-screen row. assertSent checks the one request that
 * each flow ends with.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.R

/** In an auction room (chatRoomType 8): a member applies for the auction seat, the owner approves, the end push shows the result. */
class AuctionTest : InRoomTest() {

    /** Room 31 as an auction room, with the auction seat (mic seat 10) empty. */
    private fun auctionRoom(host: Int) = enterRoom(voiceRoom(host).replace("\"chatRoomType\":3", "\"chatRoomType\":8")
        .replace("{\"wheatBit\":2,\"mwStatus\":1}", "{\"wheatBit\":2,\"mwStatus\":1},{\"wheatBit\":10,\"mwStatus\":1}"))

    /**
     * Waits for the first request on the path. single() then also fails on a second request. Each
     * field is a plain substring of the JSON body, and the body is the failure message, so a
     * missing field shows what was sent.
     */
    private fun assertSent(path: String, vararg fields: String) {
        idleUntil(path) { backend.requests(path).isNotEmpty() }
        val body = backend.requests(path).single().body
        assertTrue(body, fields.all { body.contains(it) })
    }

    // A member (7, the host is 9) taps the empty 拍卖位, asks to go on auction, picks what is auctioned, the token and the return box
    // (after searching the boxes for "Bo").
    @Test
    fun memberAppliesForTheAuctionSeat() {
        // Each list gets one item, so a count of 1 at the waits below means that list has loaded.
        // The ids 4, 11 and 12 come back as ppContentId, pmxwGiftId and hzmhGiftId in the final
        // request.
        backend.answer("getPpContentList/v1_0_0", """[{"id":4,"name":"CP"}]""")
        backend.answer("getPpXwList/v1_0_0", """[{"giftId":11,"name":"Ring","price":99}]""")
        backend.answer("getHzmlList/v1_0_0", """[{"giftId":12,"name":"Box","price":9}]""")
        val room = auctionRoom(9)
        // maiwei_pmr_layout is the auction seat view. It must be visible and labelled before the
        // tap.
        val seat = room.voice().mView.findViewById<View>(R.id.maiwei_pmr_layout)
        assertTrue(seat.visibility == View.VISIBLE && seat.shows("拍卖位"))
        seat.tap()
        val waiting = room.shown(PaipaiShenqingListDengdaiDialogFragment::class.java).mView
        val apply = waiting.findViewById<View>(R.id.confirm_text)
        // The apply button is waited for because it only becomes visible after the dialog has
        // loaded.
        idleUntil("申请上拍") { apply.visibility == View.VISIBLE }
        assertTrue(apply.shows("申请上拍"))
        apply.tap()
        val choice = room.shown(PaipaiShezhiDialogFragment::class.java).mView
        // Both recycler views of the choice dialog must have their single item before confirming;
        // the confirm before that would send nothing chosen.
        idleUntil("the choices") { listOf(R.id.recycler_view, R.id.recycler_view_guanxi).all { choice.findViewById<RecyclerView>(it).adapter!!.itemCount == 1 } }
        choice.findViewById<View>(R.id.confirm_text).tap()
        val box = room.shown(PaipaiShezhiMhDialogFragment::class.java).mView
        idleUntil("the boxes") { box.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 1 }
        // search returns the request it caused, and here it must carry the typed name as keyWord.
        val sent = search(box, "getHzmlList/v1_0_0")
        assertTrue(sent, sent.contains("keyWord=Bo"))
        box.findViewById<View>(R.id.confirm_text).tap()
        // The ids are sent as quoted strings, for example "ppContentId":"4", not as numbers.
        assertSent("sqsp/v1_0_0", "\"chatRoomId\":\"31\"", "\"ppContentId\":\"4\"", "\"pmxwGiftId\":\"11\"", "\"hzmhGiftId\":\"12\"")
    }

    // The owner's 上拍申请 approves the applicant; the room's push 407 then shows the auction's result.
    @Test
    fun ownerApprovesAndTheEndShowsTheResult() {
        // One applicant, user 60. That id comes back as toUserId below, and status "1" is the
        // approval.
        backend.answer("getSpSqList/v1_0_0", """[{"pm":1,"sendUserId":60,"sendUserInfo":{"userId":60,"nickname":"Guest Bo"}}]""")
        // Host 7 is the signed-in user, so the owner's 更多 menu with 上拍申请 is available.
        val room = auctionRoom(7)
        room.ownerMenu("上拍申请")
        val applicant = row(room.shown(PaipaiShenqingListDialogFragment::class.java).mView.findViewById(R.id.recycler_view), 0)
        assertEquals("Guest Bo", text(applicant, R.id.name_text))
        applicant.findViewById<View>(R.id.tongyi_paipai_text).tap()
        assertSent("clspsq/v1_0_0", "\"chatRoomId\":\"31\"", "\"toUserId\":\"60\"", "\"status\":\"1\"")

        // The room socket path is the room id followed by the user id. The push below goes to the
        // prefix without the user.
        idleUntil("the room socket") { backend.clients.any { it.path == "chatRoomWebSocket/31/7" } }
        backend.push("chatRoomWebSocket/31/", """{"status":0,"data":{"pushType":407,"chatRoomId":"31","details":{"userinfo1":{"userId":60,
            "nickname":"Guest Bo"},"userinfo2":{"userId":8,"nickname":"Cy"},"contentInfo":{"name":"CP"},"ppAmount":520,"ppkDays":7,
            "sendUserId":60,"sendUserInfo":{"userId":60,"nickname":"Guest Bo"},"toUserInfo":{"userId":8,"nickname":"Cy"},"giftInfo":{"id":12,"name":"Box"}}}}""")
        val result = room.shown(PaipaiResultDialogFragment::class.java).mView
        assertEquals("CP", text(result, R.id.wupin_tip_text))
        // ppAmount 520 from the push becomes the text 竞拍价值:520.
        assertEquals("竞拍价值:520", text(result, R.id.price_tip_text))
        // Row 1 of the public screen is read, and the row is laid out first by row().
        val row = row(room.voice().mView.findViewById(R.id.recycler_view_comment), 1)
        // The text is built as sender nickname + "：回赠" + receiver nickname + "：" + gift name,
        // taken from sendUserInfo, toUserInfo and giftInfo. Only the start is checked.
        assertTrue(text(row, R.id.content_text_ptxx_comment_bot).startsWith("Guest Bo：回赠Cy：Box"))
    }
}
