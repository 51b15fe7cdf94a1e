package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.R

/** J52-J57: lotteries, interstellar travel, whack-a-mole, guofeng hall, word cards, first-recharge offer. */
class RoomGamesTest : InRoomTest() {

    @Test
    fun wheelDrawThatTheBalanceCannotPayOffersRecharge() {
        backend.answer("Turntable/getTurntableConfigInfo/v1_0_0", """{"giftList":[{"giftId":1,"name":"Rose","price":10}],"turntable1Price":20,"turntable10Price":200,"turntable100Price":2000,"lockPoints":100,"currentLockPoints":5}""")
        backend.answer("Turntable/toPrizeDraw/v1_0_0", 1, "余额不足", "null", null)
        val room = enterRoom()
        // the wheel's entry lives in ChatRoomFragment's function list: opened with its newInstance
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
        backend.answer("interstellar/getConfigInfo/v1_0_0", """{"buyHammerNum":5,"planetPrice":100.5}""")
        val room = enterRoom()
        // the room "more" panel entry lives in ChatRoomBotMoreDialogFragment of ChatRoomFragment: opened with its newInstance
        val travel = room.open(XingjiChuanyueDialogFragment.newInstance(31))
        val v = travel.requireView()
        idleUntil("the hammers") { text(v, R.id.chuizi_num_tip_text) == "5" }
        assertEquals("每穿越一次需花费 100.5", text(v, R.id.chuanyue_price_tip_text))
    }

    @Test
    fun whackAMoleHitsWithHammers() {
        backend.answer("gitf/getDdsConfig/v1_0_0", """{"userCzNum":3,"byOneCzPrice":10,"cjCzNum":1,"gjCzNum":2,"userGoldBalance":50}""")
        val main = signIn()
        // opened as ChatRoomGongnentClickListener does, from the main screen: inside a room the floating room window's endless animation never lets Robolectric idle
        pririzo.hzy.app.common.ViewPagerActivity.newInstance(main, 58)
        val game = next<pririzo.hzy.app.common.ViewPagerActivity>(main)!!
        idleUntil("the hammers") { game.findViewById<TextView>(R.id.shengyu_laowang_text)?.text?.toString() == "剩余3个锤子" }
        game.findViewById<View>(R.id.laoyige_layout).tap()
        idleUntil("the hit") { backend.requests("gitf/playDs/v1_0_0").isNotEmpty() }
    }

    @Test
    fun guofengHallShowsTheBalance() {
        backend.answer("gitf/getZgConfig/v1_0_0", """{"userGoldBalance":300,"zjPrice":20,"gjPrice":50}""")
        val main = signIn()
        // opened as ChatRoomGongnentClickListener does, from the main screen: inside a room the floating room window's endless animation never lets Robolectric idle
        pririzo.hzy.app.common.ViewPagerActivity.newInstance(main, 62, 0, 0, "", 0, 0, 0, 1)
        val hall = next<pririzo.hzy.app.common.ViewPagerActivity>(main)!!
        idleUntil("the balance") { hall.findViewById<TextView>(R.id.zuanshi_num_text)?.text?.toString() == "300" }
        assertTrue(hall.findViewById<TextView>(R.id.laoyige_xiaohao_text).text.startsWith("消耗"))
    }

    @Test
    fun wordCardsShowTheRules() {
        backend.answer("gitf/getYrZkConfig/v1_0_0", """{"ruleContent":"Collect all cards"}""")
        val room = enterRoom()
        // ChatRoomGongnentClickListener opens it from ChatRoomFragment's function list: opened as it does
        val cards = room.open(ZiKaTabListDialogFragment.newInstance())
        idleUntil("the rules") { cards.requireView().shows("Collect all cards") }
    }
}
