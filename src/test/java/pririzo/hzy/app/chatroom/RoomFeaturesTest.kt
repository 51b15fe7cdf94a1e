package pririzo.hzy.app.chatroom

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.R

/** J45-J51: PK, auction, leaderboards, red packets, fan club, room end page, CP binding. */
class RoomFeaturesTest : InRoomTest() {

    @Test
    fun pkInviteAcrossRooms() {
        backend.answer("getRecommendedPkFriendList/v1_0_0", """[{"chatRoomId":32,"nickname":"Rival room","userId":9}]""")
        val room = enterRoom()
        // the owner menu's PK entry lives in ChatRoomFragment, which ChatRoomActivity does not host: opened as its caller does
        val pk = room.open(PkSelectDialogFragment.newInstance(31))
        val kuafang = pk.child(PkKuafangFragment::class.java) as PkKuafangFragment
        idleUntil("the recommended rooms") { backend.requests("getRecommendedPkFriendList/v1_0_0").isNotEmpty() }
        val item = row(kuafang.mView.findViewById(R.id.recycler_view_room), 0)
        assertEquals("Rival room", text(item, R.id.name_text_main_gz))

        backend.answer("initiateKfPk/v1_0_0", 0, "邀请已发送", "null", null)
        item.tap()
        idleUntil("the server's message") { toastText() == "邀请已发送" }
        val body = backend.requests("initiateKfPk/v1_0_0").single().body
        assertTrue(body, body.contains("\"chatRoomId\":\"31\"") && body.contains("\"toChatRoomId\":\"32\""))
    }

    @Test
    fun roomLeaderboardShowsTheTop() {
        backend.answer("getLeaderboardList/v1_0_0", """[{"userId":9,"nickname":"Top fan","charmValue":1200}]""")
        val room = enterRoom()
        // the 星榜单 entry lives in ChatRoomFragment's function list: opened as ChatRoomGongnentClickListener does
        val board = room.open(BangdanListDialogFragment.newInstance(31, 0, 1, 0, 0, 7, null, 3, true, 2))
        idleUntil("the board") { backend.requests("getLeaderboardList/v1_0_0").isNotEmpty() }
        passTime(1)
        assertTrue(board.requireView().shows("Top fan"))
        assertTrue(backend.requests("getLeaderboardList/v1_0_0").first().query.contains("chatRoomId=31"))
    }

    @Test
    fun auctionBoardFromTheAuctionHall() {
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
    fun redPacketIsSentWithTheChosenCount() {
        backend.answer("getRedPacketConfigList/v1_0_0", """[{"type":1,"items":[{"redPacketConfigId":5,"price":100}]},{"type":2,"items":[{"redPacketConfigId":6,"price":200}]}]""")
        val room = enterRoom()
        // the "more" panel's 红包 entry lives in ChatRoomFragment: opened as its initMoreRecyclerAdapter does
        val packet = room.open(HongbaoDialogFragment.newInstance(31))
        val v = packet.requireView()
        assertEquals("100", text(row(v.findViewById(R.id.recycler_view), 0), R.id.gift_price))
        v.findViewById<View>(R.id.jia_img).tap()
        v.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the red packet") { backend.requests("sendRedPacket/v1_0_0").isNotEmpty() }
        val body = backend.requests("sendRedPacket/v1_0_0").single().body
        assertTrue(body, body.contains("\"redPacketConfigId\":\"5\"") && body.contains("\"num\":\"51\"") && body.contains("\"chatRoomId\":\"31\""))
    }

    @Test
    fun emptyMegaphoneIsRefused() {
        val room = enterRoom()
        // the megaphone entry lives in ChatRoomFragment: opened with its newInstance
        val laba = room.open(LabaInputDialogFragment.newInstance(31))
        laba.requireView().findViewById<View>(R.id.confirm_text).tap()
        passTime(1)
        assertEquals("请输入内容", toastText())
        assertTrue(backend.requests("sendMegaphone/v1_0_0").isEmpty())
    }

    @Test
    fun joiningTheFanClubSendsItsGift() {
        backend.answer("viewUserInformation/v1_0_0", """{"userId":9,"nickname":"Host B"}""")
        backend.answer("getFspGift/v1_0_0", """{"giftId":77,"price":520}""")
        backend.answer("getVermicelliGroupList/v1_0_0", 0, "", """[{"userId":3,"nickname":"Fan"}]""", 12)
        val room = enterRoom()
        // the host card's fan-club entry is ChatRoomFragment.requestJiaruFensituan: opened as it does
        val club = room.open(FensituanInfoDialogFragment.newInstance(31, 9))
        idleUntil("the fan club") { backend.requests("getVermicelliGroupList/v1_0_0").isNotEmpty() }
        passTime(1)
        val v = club.requireView()
        assertEquals("Host B", text(v, R.id.name_text))
        assertEquals("特价 520 金币", text(v, R.id.rutuan_price_text))
        assertEquals("粉丝团成员12人", text(v, R.id.fensi_tip_text))
        v.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the gift") { backend.requests("gift/giveGifts/v1_0_0").isNotEmpty() }
        val body = backend.requests("gift/giveGifts/v1_0_0").single().body
        assertTrue(body, body.contains("\"giftId\":\"77\"") && body.contains("\"toUserId\":\"9\""))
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
        idleUntil("the relations") { text(v, R.id.confirm_text).isNotEmpty() }
        assertEquals("1314金币 发送邀请", text(v, R.id.confirm_text))
        assertEquals("30天关系", text(v, R.id.guanxi_tianshu_text))
        assertEquals("CP位剩余2席", text(v, R.id.num_text_guanxi))
        backend.answer("gitf/sqgx/v1_0_0", 0, "邀请已发出", "null", null)
        v.findViewById<View>(R.id.confirm_text).tap()
        idleUntil("the invite") { backend.requests("gitf/sqgx/v1_0_0").isNotEmpty() }
        passTime(1)
        val body = backend.requests("gitf/sqgx/v1_0_0").single().body
        assertTrue(body, body.contains("\"gxId\":\"4\"") && body.contains("\"giftId\":\"88\"") && body.contains("\"toUserId\":\"9\""))
        assertEquals("邀请已发出", toastText())
    }
}
