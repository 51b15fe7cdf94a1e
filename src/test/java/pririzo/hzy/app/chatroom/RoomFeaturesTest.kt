/*
 * Drives a voice room's owner tools and member features against the scripted backend of
 * InRoomTest. Each test queues canned answers with backend.answer before the screen that asks for
 * them opens, then taps through dialogs and asserts on shown text or on what the backend recorded.
 * Request bodies are checked by substring, and each value in them is a quoted string: for example
 * "chatRoomId":"31" for the room that enterRoom opens. idleUntil blocks on a condition, such as a
 * request arriving or a view being filled, before the next step reads or taps anything.
 */
package pririzo.hzy.app.chatroom

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.custom.SendGiftDialogFragment

/** In a voice room: the owner's menu (settings, music, red packets, PK), voice effects, the member card's gift,
 *  the lucky bag's fan club, the megaphone, the auction board, CP binding. */
class RoomFeaturesTest : InRoomTest() {

    @Test
    fun roomSettingsSaveTheName() {
        // The five-argument answer also carries a status and a message. It is queued before
        // entering the room so that it is in place when the settings dialog saves.
        backend.answer("updateChatRoomInfo/v1_0_0", 0, "保存成功", "\"\"", null)
        val room = enterRoom()
        room.ownerMenu("房间管理")
        val settings = room.shown(FangjianGuanliDialogFragment::class.java).mView
        // The edit box is filled from the loaded room name "Room A". Typing only after that fill
        // keeps a late fill from replacing "Night Room".
        idleUntil("settings filled") { settings.findViewById<EditText>(R.id.content_edit).text.toString() == "Room A" }
        settings.findViewById<EditText>(R.id.content_edit).setText("Night Room")
        settings.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the save") { backend.requests("updateChatRoomInfo/v1_0_0").isNotEmpty() }
        val body = backend.requests("updateChatRoomInfo/v1_0_0")[0].body
        // The body is also the assertion message, so a failure prints what was actually sent.
        assertTrue(body, body.contains("\"name\":\"Night Room\"") && body.contains("\"chatRoomId\":\"31\""))
    }

    // The settings' 封禁名单 lists the room's kicked-out members; its search asks for the typed name.
    @Test
    fun banListSearch() {
        val room = enterRoom()
        room.ownerMenu("房间管理")
        room.shown(FangjianGuanliDialogFragment::class.java).mView.findViewById<View>(R.id.fengjin_mingdan_text).tap()
        // The kicked-out list is a fragment nested inside the dialog, so child() looks it up from
        // the dialog that shown() returns.
        val list = room.shown(FengjinListDialogFragment::class.java).child(FengjinListFragment::class.java) as FengjinListFragment
        idleUntil("the list") { backend.requests("getChatRoomKickOutList/v1_0_0").isNotEmpty() }
        // search returns the recorded query. With no text given, the typed name is the one the
        // assertion expects as keyWord=Bo.
        val sent = search(list.mView, "getChatRoomKickOutList/v1_0_0")
        assertTrue(sent, sent.contains("keyWord=Bo") && sent.contains("chatRoomId=31"))
    }

    // The settings' 访客记录 lists the room's visitors; its search asks for the typed name.
    @Test
    fun visitorListSearch() {
        val room = enterRoom()
        room.ownerMenu("房间管理")
        room.shown(FangjianGuanliDialogFragment::class.java).mView.findViewById<View>(R.id.fangkejilu_text).tap()
        val list = room.shown(FangkeListDialogFragment::class.java).mView
        idleUntil("the list") { backend.requests("getViewRoomRecords/v1_0_0").isNotEmpty() }
        val sent = search(list, "getViewRoomRecords/v1_0_0")
        assertTrue(sent, sent.contains("keyWord=Bo") && sent.contains("chatRoomId=31"))
    }

    // The owner's 音乐 lists the room's songs and plays the picked one into the room; the settings panel's 音效 opens the voice effects.
    @Test
    fun backgroundMusicAndVoiceEffects() {
        // Two songs are served, 901 "Rain" and 902 "Wind". The test later picks the second one so
        // that the chosen id can be told apart from the first row.
        backend.answer("getChatRoomMusicList/v1_0_0", """[{"musicId":901,"musicName":"Rain","singer":"Lu","musicUrl":"http://app-server.example/m/901.mp3"},
            {"musicId":902,"musicName":"Wind","singer":"Ma","musicUrl":"http://app-server.example/m/902.mp3"}]""")
        val room = enterRoom()
        room.ownerMenu("音乐")
        val dialog = room.shown(ChatRoomMusicListDialogFragment::class.java)
        // The song list sits two fragment levels below the dialog, its pager and then the item
        // page, so both childFragmentManager levels are flattened.
        val list = dialog.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ChatRoomMusicListItemFragment>().first().mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until both served songs are bound before searching the rows.
        idleUntil("songs") { list.adapter!!.itemCount == 2 }
        assertTrue(dialog.mView.shows("Rain"))
        // The pager page inside the dialog gets no size under Robolectric: lay the list out as a phone would.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        // Without this layout the list has no children to search for "Wind".
        list.layout(0, 0, 1080, 1200)
        // Tapped without waiting: the silent stand-in ends a song after a second and the list moves on.
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.shows("Wind") }.performClick()
        // Idling the main looper runs the work the click posted before the id is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(902, ChatRoomInstance.currentMusicId)
        // Dismissing the music dialog leaves the room free for the settings panel opened next.
        dialog.dismiss()

        room.tapRoom(R.id.shezhi_img_room)
        val panel = room.shown(ChatRoomBotMoreDialogFragment::class.java).mView
        assertEquals("音效", text(panel, R.id.yinxiao_setting_text))
        panel.findViewById<View>(R.id.yinxiao_setting_text).tap()
        room.shown(ChatRoomYinxiaoMoreDialogFragment::class.java)
    }

    @Test
    fun redPacketIsSentWithTheChosenCount() {
        // Two config groups are served, type 1 at price 100 and type 2 at price 200. Row 0 shows
        // 100, so the first group's item 5 is the one on display.
        backend.answer("getRedPacketConfigList/v1_0_0", """[{"type":1,"items":[{"redPacketConfigId":5,"price":100}]},{"type":2,"items":[{"redPacketConfigId":6,"price":200}]}]""")
        val room = enterRoom()
        room.ownerMenu("红包")
        val v = room.shown(HongbaoDialogFragment::class.java).requireView()
        assertEquals("100", text(row(v.findViewById(R.id.recycler_view), 0), R.id.gift_price))
        // One tap on jia_img is enough for the body below to carry num "51" together with config
        // 5.
        v.findViewById<View>(R.id.jia_img).tap()
        v.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the red packet") { backend.requests("sendRedPacket/v1_0_0").isNotEmpty() }
        val body = backend.requests("sendRedPacket/v1_0_0").single().body
        assertTrue(body, body.contains("\"redPacketConfigId\":\"5\"") && body.contains("\"num\":\"51\"") && body.contains("\"chatRoomId\":\"31\""))
    }

    @Test
    fun pkInviteAcrossRooms() {
        // The rival room is 32, so the body can be checked for both the own room 31 and the
        // target.
        backend.answer("getRecommendedPkFriendList/v1_0_0", """[{"chatRoomId":32,"nickname":"Rival room","userId":9}]""")
        val room = enterRoom()
        room.ownerMenu("PK")
        val kuafang = room.shown(PkSelectDialogFragment::class.java).child(PkKuafangFragment::class.java) as PkKuafangFragment
        idleUntil("the recommended rooms") { backend.requests("getRecommendedPkFriendList/v1_0_0").isNotEmpty() }
        val item = row(kuafang.mView.findViewById(R.id.recycler_view_room), 0)
        assertEquals("Rival room", text(item, R.id.name_text_main_gz))

        // This answer is queued after the list loads, which is still in time because the invite is
        // only requested on the tap. Its message is the toast that the next wait looks for.
        backend.answer("initiateKfPk/v1_0_0", 0, "邀请已发送", "null", null)
        item.tap()
        idleUntil("the server's message") { toastText() == "邀请已发送" }
        val body = backend.requests("initiateKfPk/v1_0_0").single().body
        assertTrue(body, body.contains("\"chatRoomId\":\"31\"") && body.contains("\"toChatRoomId\":\"32\""))
    }

    // The owner's menu of an empty mic seat locks it.
    @Test
    fun micSeatMenuLocksTheSeat() {
        val room = enterRoom()
        // Row index 1 is labelled "1号麦", but the lock request sends wheatBit "2". The row index
        // and the wheat bit are therefore offset by one.
        val seat = row(room.voice().mView.findViewById(R.id.recycler_view_maiwei), 1)
        assertEquals("1号麦", text(seat, R.id.name_text))
        seat.tap()
        val menu = room.shown(MaiweiMoreDialogFragment::class.java).mView
        assertEquals("1号麦", text(menu, R.id.maiwei_tip_text))
        // The empty, unlocked seat offers "锁麦", and tapping it sends mwIsForbidden "1".
        assertEquals("锁麦", text(menu, R.id.suomai_jiesuo_text))
        menu.findViewById<View>(R.id.suomai_jiesuo_text).tap()
        idleUntil("the lock") { backend.requests("updMwIsForbiddenStatus/v1_0_0").isNotEmpty() }
        val body = backend.requests("updMwIsForbiddenStatus/v1_0_0").single().body
        assertTrue(body, body.contains("\"wheatBit\":\"2\"") && body.contains("\"mwIsForbidden\":\"1\"") && body.contains("\"chatRoomId\":\"31\""))
    }

    // The member card's @ta starts a message to that member; its 送礼物 opens the room's gift panel with that member chosen.
    @Test
    fun memberCardMentionAndGift() {
        backend.answer("getChatRoomUserDetails/v1_0_0", """{"userId":60,"nickname":"Guest Bo"}""")
        backend.answer("gift/getGiftList", """[{"giftId":3,"id":3,"name":"Rose","price":10}]""")
        // The room is hosted by user 9. Audience row 0 opens a card whose details come from the
        // getChatRoomUserDetails answer, "Guest Bo".
        val room = enterRoom(voiceRoom(host = 9))
        // The card is opened twice, once for the mention and once for the gift, so it is wrapped
        // in a local function.
        fun card(): View {
            row(room.voice().mView.findViewById(R.id.recycler_view_guanzhong), 0).tap()
            val card = room.shown(ChatRoomUserInfoDialogFragment::class.java).child(UserInfoDialogFragment::class.java) as UserInfoDialogFragment
            idleUntil("the card") { card.mView.shows("Guest Bo") }
            return card.mView
        }
        card().findViewById<View>(R.id.ate_layout).tap()
        val input = room.shown(InputContentDialogFragment::class.java).mView
        // The mention pre-fills the input with "@", the nickname and a trailing space.
        assertEquals("@Guest Bo ", text(input, R.id.comment_edit))
        (room.supportFragmentManager.findFragmentByTag(InputContentDialogFragment::class.java.name) as InputContentDialogFragment).dismiss()

        card().findViewById<View>(R.id.songliwu_layout).tap()
        val gifts = room.shown(SendGiftDialogFragment::class.java)
        assertEquals("Guest Bo", text(gifts.mView, R.id.select_name_text))
    }

    // The lucky bag that asks fans to join: its button opens the host's fan club, whose button sends the club gift
    // and whose member count opens the member list, searched by the typed name.
    @Test
    fun luckyBagLeadsToTheFanClub() {
        backend.answer("viewUserInformation/v1_0_0", """{"userId":9,"nickname":"Host B"}""")
        backend.answer("getFspGift/v1_0_0", """{"giftId":77,"price":520}""")
        // The last argument, 12, is the member count that the club later shows as "粉丝团成员12人".
        backend.answer("getVermicelliGroupList/v1_0_0", 0, "", """[{"userId":3,"nickname":"Fan"}]""", 12)
        // One lucky bag is added to the room's top data. The button text asserted below shows
        // which kind of bag it is.
        val room = enterRoom(voiceRoom(host = 9, top = ""","fdInfoList":[{"id":5,"djs":60,"cytjType":0,"isWcTj":0}]"""))
        row(room.voice().mView.findViewById(R.id.recycler_view_fudai), 0).tap()
        val bag = room.shown(FudaiInputDialogFragment::class.java).mView
        assertEquals("加入粉丝团 参与抽奖", text(bag, R.id.confirm_text))
        bag.findViewById<View>(R.id.confirm_text).tap()
        val club = room.shown(FensituanInfoDialogFragment::class.java)
        idleUntil("the fan club") { backend.requests("getVermicelliGroupList/v1_0_0").isNotEmpty() }
        passTime(1)
        val v = club.requireView()
        assertEquals("Host B", text(v, R.id.name_text))
        // The getFspGift price 520 appears here, and its giftId 77 is what the confirm button
        // sends to host 9.
        assertEquals("特价 520 金币", text(v, R.id.rutuan_price_text))
        assertEquals("粉丝团成员12人", text(v, R.id.fensi_tip_text))
        v.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the gift") { backend.requests("gift/giveGifts/v1_0_0").isNotEmpty() }
        val body = backend.requests("gift/giveGifts/v1_0_0").single().body
        assertTrue(body, body.contains("\"giftId\":\"77\"") && body.contains("\"toUserId\":\"9\""))
        v.findViewById<View>(R.id.fensi_tip_text).tap()
        val members = room.shown(FensituanPersonListDialogFragment::class.java).mView
        // The club page has already made one member request, so only a count above 1 proves that
        // the member list asked again.
        idleUntil("the members") { backend.requests("getVermicelliGroupList/v1_0_0").size > 1 }
        val sent = search(members, "getVermicelliGroupList/v1_0_0")
        assertTrue(sent, sent.contains("keyWord=Bo") && sent.contains("chatRoomId=31"))
    }

    @Test
    fun emptyMegaphoneIsRefused() {
        val room = enterRoom()
        // no screen opens the megaphone: opened with its newInstance
        val laba = room.open(LabaInputDialogFragment.newInstance(31))
        laba.requireView().findViewById<View>(R.id.confirm_text).tap()
        passTime(1)
        // Confirming with no text gives this toast and sends no megaphone request.
        assertEquals("请输入内容", toastText())
        assertTrue(backend.requests("sendMegaphone/v1_0_0").isEmpty())
    }

    @Test
    fun auctionBoardFromTheAuctionHall() {
        // zsj 880 is shown on the row as "总身价:880"; nickname and toUserInfo fill the left and
        // right titles.
        backend.answer("getppkbd/v1_0_0", """[{"userId":9,"userInfo":{"nickname":"Bidder"},"toUserInfo":{"nickname":"Winner"},"zsj":880,"ppAmount":66}]""")
        val main = signIn()
        // the 拍拍厅 entry is on MainTabFragment, which is not among the main tabs: opened as it does
        pririzo.hzy.app.common.ViewPagerActivity.newInstance(main, 52)
        val hall = next<pririzo.hzy.app.common.ViewPagerActivity>(main)!!
        passTime(1)
        hall.findViewById<View>(R.id.paipaibang_layout).tap()
        val boards = next<pririzo.hzy.app.common.ViewPagerActivity>(hall)!!
        idleUntil("the auction board") { backend.requests("getppkbd/v1_0_0").isNotEmpty() }
        passTime(1)
        val list = boards.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<PaipaibangListFragment>().first { it.isVisible }
        val item = row(list.mView.findViewById(R.id.recycler_view), 0)
        assertEquals("Bidder", text(item, R.id.title_text))
        assertEquals("Winner", text(item, R.id.title_text_right))
        assertEquals("总身价:880", text(item, R.id.zongshenjia_text))
    }

    @Test
    fun cpBindingInviteSendsRelationAndGift() {
        backend.answer("viewUserInformation/v1_0_0", """{"userId":9,"nickname":"Partner"}""")
        backend.answer("getUserRelationInfo/v1_0_0", """[{"id":4,"residuePositionSize":2}]""")
        backend.answer("getRelationConfig/v1_0_0", """[{"id":4,"relationName":"CP","giftVoList":[{"giftId":88,"name":"Ring","price":1314,"gxDays":30}]}]""")
        val room = enterRoom()
        // SendGiftDialogFragment opens it when a relation gift fails with "您与对方还没绑定关系": opened as it does
        val bind = room.open(pririzo.hzy.app.mine.BangdingGuanxiDialogFragment.newInstance(9, 0))
        val v = bind.requireView()
        // The confirm text stays empty until the relation config has loaded.
        idleUntil("the relations") { text(v, R.id.confirm_text).isNotEmpty() }
        // Relation config 4 yields the price 1314 on the button and gxDays 30 as "30天关系". Its
        // residuePositionSize 2 becomes "CP位剩余2席".
        assertEquals("1314金币 发送邀请", text(v, R.id.confirm_text))
        assertEquals("30天关系", text(v, R.id.guanxi_tianshu_text))
        assertEquals("CP位剩余2席", text(v, R.id.num_text_guanxi))
        backend.answer("gitf/sqgx/v1_0_0", 0, "邀请已发出", "null", null)
        v.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the invite") { backend.requests("gitf/sqgx/v1_0_0").isNotEmpty() }
        passTime(1)
        val body = backend.requests("gitf/sqgx/v1_0_0").single().body
        // gxId "4" is the relation id shared by getUserRelationInfo and getRelationConfig, and
        // gift 88 is that relation's only gift.
        assertTrue(body, body.contains("\"gxId\":\"4\"") && body.contains("\"giftId\":\"88\"") && body.contains("\"toUserId\":\"9\""))
        assertEquals("邀请已发出", toastText())
    }
}
