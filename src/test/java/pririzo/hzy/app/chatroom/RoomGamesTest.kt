package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.common.FirstAppTipDialogFragment
import pririzo.hzy.app.common.SplashActivity
import pririzo.hzy.app.login.LoginFragmentByCode
import pririzo.hzy.app.login.LoginLayoutTaskActivity
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.zhibo.ZhiboListFragment

/** J52-J57: lotteries, interstellar travel, whack-a-mole, guofeng hall, word cards, first-recharge offer. */
class RoomGamesTest : StandInTest() {

    /** Signs in, opens the 直播 tab and taps the served room, as a user does; returns the room screen. */
    private fun enterRoom(): ChatRoomActivity {
        backend.answer("getChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":31,"name":"Room A"}]""", 1)
        backend.answer("getChatRoomDetails/v1_0_0", """{"chatRoomId":31,"name":"Room A","chatRoomDetails":{"chatRoomId":31,"name":"Room A"}}""")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(2)!!.select()
        idleUntil("the room list") { backend.requests("getChatRoomList/v1_0_0").isNotEmpty() }
        val list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ZhiboListFragment>().first()
        row(list.mView.findViewById(R.id.recycler_view), 0).tap()
        idleUntil("the room screen") { shadowOf(main).peekNextStartedActivity()?.component?.className == ChatRoomActivity::class.java.name }
        val room = next<ChatRoomActivity>(main)!!
        idleUntil("the room details") { backend.requests("getChatRoomDetails/v1_0_0").isNotEmpty() }
        return room
    }

    private fun <T : DialogFragment> ChatRoomActivity.open(dialog: T): T {
        dialog.show(supportFragmentManager, dialog.javaClass.name)
        passTime(1)
        return dialog
    }

    private fun row(rv: RecyclerView, i: Int): View {
        idleUntil("row $i") { (rv.adapter?.itemCount ?: 0) > i }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight.coerceAtLeast(1920))
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.tap() {
        Thread.sleep(300)
        performClick()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Whether a text view under this view shows the text. */
    private fun View.shows(s: String): Boolean = this is TextView && text.toString() == s ||
        this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).shows(s) }

    private fun toastText(): String {
        val v = ShadowToast.getLatestToast()?.view ?: return ""
        return (v.findViewById<TextView>(R.id.toast_widget_message_center) ?: v.findViewById(R.id.toast_widget_message)).text.toString()
    }

    private fun Fragment.child(type: Class<*>) = childFragmentManager.fragments.first { type.isInstance(it) }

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
