package pririzo.hzy.app.websocket

import android.app.Activity
import android.app.ActivityManager
import android.widget.TextView
import hzy.app.networklibrary.util.getToken
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.FirstAppTipDialogFragment
import pririzo.hzy.app.common.SplashActivity
import pririzo.hzy.app.login.LoginFragmentByCode
import pririzo.hzy.app.MainActivity
import android.widget.EditText
import pririzo.hzy.app.login.LoginLayoutTaskActivity
import pririzo.hzy.app.main.LocationTipDialogFragment
import hzy.app.networklibrary.view.xtablayout.XTabLayout

/** Notices and forced sign-out: pushed over the private-letter WebSocket (reaching the app's EventBus subscribers) or answered by HTTP. */
class WebSocketTest : StandInTest() {

    private val opened = mutableListOf<ActivityController<*>>()

    /** The activity that this one started last, created as the system would; destroyed after the test, which stops its timers. */
    private fun <T : android.app.Activity> open(from: android.app.Activity): T? =
        shadowOf(from).nextStartedActivity?.let { intent -> start<T>(intent).also { opened += it }.get() }

    @After
    fun closeScreens() = opened.asReversed().forEach { runCatching { it.destroy() } }

    /** The system's task list, as a phone reports it with this activity in front. */
    private fun inFront(activity: Activity) {
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = activity.componentName })
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
    }

    /** StandInTest.signIn with the taps spaced as a user's (the app drops taps within 300 ms of wall time of the last one). */
    private fun signedIn(userId: Int = 7): MainActivity {
        backend.answer("toLogin/v1_0_0", """{"token":"token-$userId","userId":$userId,"isPerfectInfo":1,"isBindingPhone":1,"isSetPassword":1}""")
        val splash = start<SplashActivity>(launcherIntent()).get()
        tap((splash.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as FirstAppTipDialogFragment).mView.findViewById(R.id.confirm_text))
        passTime(6)
        val login = open<LoginLayoutTaskActivity>(splash)!!
        val page = login.supportFragmentManager.fragments.filterIsInstance<LoginFragmentByCode>().first().mView
        page.findViewById<EditText>(R.id.phone_edit).setText("13800000000")
        page.findViewById<EditText>(R.id.code_edit).setText("1234")
        tap(page.findViewById(R.id.agree_layout_f))
        tap(page.findViewById(R.id.confirm_text))
        idleUntil("the main screen") { shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        return open(login)!!
    }

    /** A tap as a user gives it: the app drops taps closer than 300 ms of wall time to the last one. */
    private fun tap(v: android.view.View) { Thread.sleep(310); passTime(1); v.performClick(); shadowOf(android.os.Looper.getMainLooper()).idle() }

    private fun push(userId: Int, message: String) {
        idleUntil("the private-letter socket") { backend.clients.any { it.path == "privateLetterWebSocket/$userId" } }
        backend.push("privateLetterWebSocket/$userId", message)
    }

    @Test
    fun riskNoticePushedOverTheSocketIsShownOnTheFrontScreen() {
        val main = signedIn(userId = 21)
        inFront(main)
        push(21, """{"status":0,"msg":"","data":{"pushType":999,"content":"账号存在异常操作，请注意安全"}}""")
        idleUntil("the notice") { main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) != null }
        val dialog = main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        assertEquals("账号存在异常操作，请注意安全", dialog.mView.findViewById<TextView>(R.id.content_text).text.toString())
    }

    @Test
    fun status401PushedOverTheSocketSignsOut() {
        val main = signedIn(userId = 22)
        push(22, """{"status":401,"msg":"账号已在别处登录","data":null}""")
        idleUntil("the login page") { shadowOf(main).peekNextStartedActivity()?.component?.className == LoginLayoutTaskActivity::class.java.name }
        assertEquals("", getToken(main))
        idleUntil("the socket closed") { backend.clients.none { it.path == "privateLetterWebSocket/22" } }
    }

    @Test
    fun banAnsweredByTheServerIsShownAndSignsOutOnConfirm() {
        val main = signedIn(userId = 23)
        inFront(main)
        backend.answer("getPresentUserInfo/v1_0_0", 998, "账号已被封禁", """{"bannedEndTime":"2030-01-01 00:00","bannedCause":"多次违规"}""", null)
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        idleUntil("the ban notice") { main.supportFragmentManager.findFragmentByTag(LocationTipDialogFragment::class.java.name) != null }
        val notice = (main.supportFragmentManager.findFragmentByTag(LocationTipDialogFragment::class.java.name) as LocationTipDialogFragment).mView
        assertEquals("多次违规，系统将冻结该账号至2030-01-01 00:00", notice.findViewById<TextView>(R.id.content_tip_text).text.toString())
        tap(notice.findViewById(R.id.confirm_text))
        assertEquals(LoginLayoutTaskActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("", getToken(main))
    }
}
