package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity

/** The room's function list and game tips, lotteries, interstellar travel, whack-a-mole, guofeng hall, first-recharge offer. */
class RoomGamesTest : InRoomTest() {

    /** Every entry of getAppConfig switched on: 迎新春, 星榜单, 茉卡星座, 天星, 首充, 漂流瓶, 打地鼠, 战馆 (in the list's order). */
    private fun allEntries() = backend.answer("common/getAppConfig/v1_0_0",
        """{"statusByYxc":1,"statusByZx":1,"statusByMk":1,"statusBySTx":1,"statusBySc":1,"plpStatus":1,"ddsStatus":1,"zgStatus":1,"zgType":2}""")

    private fun ChatRoomActivity.gongneng(i: Int) = row(voice().mView.findViewById(R.id.recycler_view_gongneng), i).tap()

    @Test
    fun functionListAndTipsOpenTheirGames() {
        allEntries()
        backend.answer("gitf/getYrZkConfig/v1_0_0", """{"ruleContent":"Collect all cards"}""")
        backend.answer("getLeaderboardList/v1_0_0", """[{"userId":9,"nickname":"Top fan","charmValue":1200}]""")
        backend.answer("dreamCastle/getIsShow/v1_0_0", "1")
        val room = enterRoom()
        idleUntil("the function list") { room.voice().mListGongneng.size == 8 }

        room.gongneng(0)
        idleUntil("the word-card rules") { room.shown(ZiKaTabListDialogFragment::class.java).requireView().shows("Collect all cards") }
        room.gongneng(1)
        val board = room.shown(BangdanListDialogFragment::class.java)
        idleUntil("the board") { board.requireView().shows("Top fan") }
        assertTrue(backend.requests("getLeaderboardList/v1_0_0").first().query.contains("chatRoomId=31"))
        room.gongneng(2)
        room.shown(XingzuoShuomingDialogFragment::class.java)
        room.gongneng(3)
        room.shown(TianxingShuomingDialogFragment::class.java)
        // 漂流瓶, 打地鼠 and 战馆 are pages: the intents the room starts
        for ((i, page) in listOf(5 to 60, 6 to 58, 7 to 62)) {
            room.gongneng(i)
            val intent = shadowOf(room).nextStartedActivity
            assertEquals(ViewPagerActivity::class.java.name, intent.component!!.className)
            assertEquals(page, intent.getIntExtra("entryType", 0))
        }
        // the 战馆 entry passes on the served hall type
        room.gongneng(7)
        assertEquals(2, shadowOf(room).nextStartedActivity.getIntExtra("zhanguanType", 0))

        // the lucky-treasure tip shows when the back end says so and opens the treasure game, which asks for its prizes
        val tip = room.voice().mView.findViewById<View>(R.id.xingyun_baozang_tip_img)
        assertEquals(View.VISIBLE, tip.visibility)
        tip.tap()
        idleUntil("the treasure game") { backend.requests("dreamCastle/getTurntableConfigInfo/v1_0_0").isNotEmpty() }
    }

    // The word cards' 靓号集卡 tab opens the good-number list, whose search asks for the typed number.
    @Test
    fun goodNumberListSearch() {
        allEntries()
        val room = enterRoom()
        idleUntil("the function list") { room.voice().mListGongneng.size == 8 }
        room.gongneng(0)
        val cards = room.shown(ZiKaTabListDialogFragment::class.java)
        cards.requireView().findViewById<XTabLayout>(R.id.tab_layout_pk).getTabAt(1)!!.select()
        val page = cards.childFragmentManager.fragments.filterIsInstance<ZikaListFragment>().single { it.isFromLianghao() }.requireView()
        idleUntil("the list entry") { page.findViewById<View>(R.id.lianghao_liebiao_layout).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.lianghao_liebiao_layout).tap()
        val v = room.shown(DuihuanLianghaoListDialogFragment::class.java).requireView()
        idleUntil("the list") { backend.requests("gitf/getYrZkGoodNumberList/v1_0_0").isNotEmpty() }
        val sent = search(v, "gitf/getYrZkGoodNumberList/v1_0_0", "88")
        assertTrue(sent, sent.contains("keyWord=88") && sent.contains("page=1"))
    }

    @Test
    fun wheelDrawThatTheBalanceCannotPayOffersRecharge() {
        backend.answer("Turntable/getTurntableConfigInfo/v1_0_0", """{"giftList":[{"giftId":1,"name":"Rose","price":10}],"turntable1Price":20,"turntable10Price":200,"turntable100Price":2000,"lockPoints":100,"currentLockPoints":5}""")
        backend.answer("Turntable/toPrizeDraw/v1_0_0", 1, "余额不足", "null", null)
        val room = enterRoom()
        // the room's 抽奖 tip opens it (WheelMusicTest); opened here with its newInstance
        val wheel = room.open(ChoujiangDialogFragment.newInstance(31))
        val v = wheel.requireView()
        idleUntil("the wheel prices") { text(v, R.id.choujiang_price_10) == "200金币" }
        v.findViewById<View>(R.id.choujiang_img_10).tap()
        idleUntil("the draw") { backend.requests("Turntable/toPrizeDraw/v1_0_0").isNotEmpty() }
        idleUntil("the recharge prompt") { room.supportFragmentManager.findFragmentByTag(pririzo.hzy.app.custom.ChongzhiTipDialogFragment::class.java.name) != null }
        val body = backend.requests("Turntable/toPrizeDraw/v1_0_0").single().body
        assertTrue(body, body.contains("\"num\":\"10\"") && body.contains("\"chatRoomId\":\"31\""))
    }

    @Test
    fun interstellarTravelShowsHammersAndPrice() {
        backend.answer("interstellar/getPlanetCountdown/v1_0_0", """{"countdown":60}""")
        backend.answer("interstellar/getPlanetConfig/v1_0_0", "[]")
        backend.answer("interstellar/getConfigInfo/v1_0_0", """{"isOpenPlanet":1,"buyHammerNum":5,"planetPrice":100.5}""")
        val room = enterRoom()
        // the room's 星际穿越 tip, shown when the back end opens the planet
        idleUntil("the travel tip") { room.voice().mView.findViewById<View>(R.id.xingji_chuanyue_tip_img).visibility == View.VISIBLE }
        room.tapRoom(R.id.xingji_chuanyue_tip_img)
        val v = room.shown(XingjiChuanyueDialogFragment::class.java).requireView()
        idleUntil("the hammers") { text(v, R.id.chuizi_num_tip_text) == "5" }
        assertEquals("每穿越一次需花费 100.5", text(v, R.id.chuanyue_price_tip_text))
    }

    @Test
    fun whackAMoleHitsWithHammers() {
        backend.answer("gitf/getDdsConfig/v1_0_0", """{"userCzNum":3,"byOneCzPrice":10,"cjCzNum":1,"gjCzNum":2,"userGoldBalance":50}""")
        val main = signIn()
        // the room's 打地鼠 entry starts this page (functionListAndTipsOpenTheirGames); it is opened here from the main screen,
        // since inside a room the floating room window's endless animation never lets Robolectric idle
        ViewPagerActivity.newInstance(main, 58)
        val game = next<ViewPagerActivity>(main)!!
        idleUntil("the hammers") { game.findViewById<TextView>(R.id.shengyu_laowang_text)?.text?.toString() == "剩余3个锤子" }
        game.findViewById<View>(R.id.laoyige_layout).tap()
        idleUntil("the hit") { backend.requests("gitf/playDs/v1_0_0").isNotEmpty() }
    }

    @Test
    fun guofengHallShowsTheBalance() {
        backend.answer("gitf/getZgConfig/v1_0_0", """{"userGoldBalance":300,"zjPrice":20,"gjPrice":50}""")
        val main = signIn()
        // the room's 战馆 entry starts this page (functionListAndTipsOpenTheirGames); opened here from the main screen, as above
        ViewPagerActivity.newInstance(main, 62, 0, 0, "", 0, 0, 0, 1)
        val hall = next<ViewPagerActivity>(main)!!
        idleUntil("the balance") { hall.findViewById<TextView>(R.id.zuanshi_num_text)?.text?.toString() == "300" }
        assertTrue(hall.findViewById<TextView>(R.id.laoyige_xiaohao_text).text.startsWith("消耗"))
    }

    // The function list's 首充 lists the served first-recharge packs; its button leads to the wallet, buying nothing.
    @Test
    fun firstRechargeOfferLeadsToTheWallet() {
        allEntries()
        backend.answer("getOneTopUpRewardsConfig/v1_0_0", """{"items":[{"amount":6,"noblemanName":"Knight","noblemanDays":7,"giveZsBl":0.2},
            {"amount":30,"noblemanName":"Baron","noblemanDays":30}]}""")
        val room = enterRoom()
        idleUntil("the function list") { room.voice().mListGongneng.size == 8 }
        room.gongneng(4)
        val offer = room.shown(ShouchongYouliDialogFragment::class.java)
        val v = offer.mView
        val rv = v.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("首充6元\n送Knight(7天)\n+送20%金币", text(row(rv, 0), R.id.gift_name))
        assertEquals("7天", text(row(rv, 0), R.id.liwu_num_text))
        assertEquals("去充值", text(v, R.id.confirm_text))

        click(v.findViewById(R.id.confirm_text_layout))
        val wallet = shadowOf(room).nextStartedActivity
        assertEquals(ViewPagerListActivity::class.java.name, wallet.component!!.className)
        assertEquals(17, wallet.getIntExtra("showType", 0))
        assertTrue(offer.isRemoving || !offer.isAdded)
        assertTrue(backend.requests("submitOrder/v1_0_0").isEmpty())
    }
}
