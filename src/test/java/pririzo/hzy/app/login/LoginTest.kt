/*
 * Runs each sign-in path from the splash screen. The splash's first-run dialog is confirmed and
 * six steps pass, then the login page it started is created through open. open keeps every
 * controller so closeScreens can destroy them after the test. Tests type into fields, tick the
 * agreement box and queue the answer just before submitting. They then read the JSON body that was
 * sent, the saved token and which activity was started next. A weixin account is injected into
 * UMShareAPI for one test and cleared after every test.
 */
package pririzo.hzy.app.login

import android.app.ActivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMShareAPI
import hzy.app.networklibrary.util.getToken
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.InputYaoqingmaDialogFragment
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.FirstAppTipDialogFragment
import pririzo.hzy.app.common.SplashActivity
import pririzo.hzy.app.login.auth.OneKeyLoginActivity

/** SMS-code, password, registration, password reset, WeChat and one-click sign-in, completing the profile. */
class LoginTest : StandInTest() {

    /**
     * A complete account (profile done, phone bound, password set). After it, a login goes
     * straight to MainActivity, which awaitMain waits for.
     */
    private val account = """{"token":"tk-9","userId":9,"isPerfectInfo":1,"isBindingPhone":1,"isSetPassword":1}"""

    /**
     * Controllers of every screen created through open, in creation order.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** The activity that this one started last, created as the system would; destroyed after the test, which stops its timers. */
    private fun <T : android.app.Activity> open(from: android.app.Activity): T? =
        shadowOf(from).nextStartedActivity?.let { intent -> start<T>(intent).also { opened += it }.get() }

    /**
     * Destroys newest first, and runCatching ignores failures, so a screen the app has already
     * finished cannot break teardown.
     */
    @After
    fun closeScreens() = opened.asReversed().forEach { runCatching { it.destroy() } }

    /**
     * Clears the injected weixin account so it does not carry into the next test.
     */
    @After
    fun noWeixinAccount() = UMShareAPI.setTestAccount(null)

    /** The SMS-code login page the splash opens without a token. */
    private fun loginPage(): LoginLayoutTaskActivity {
        // Confirms the first-run dialog, then passTime(6) lets the splash run on until it starts
        // the code login page.
        val splash = start<SplashActivity>(launcherIntent()).get()
        tap((splash.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as FirstAppTipDialogFragment)
            .mView.findViewById(R.id.confirm_text))
        passTime(6)
        return open(splash)!!
    }

    private inline fun <reified F : hzy.app.networklibrary.base.BaseFragment> page(a: FragmentActivity) =
        a.supportFragmentManager.fragments.filterIsInstance<F>().first().mView

    /** A tap as a user gives it: the app drops taps closer than 300 ms of wall time to the last one. */
    private fun tap(v: View) { Thread.sleep(310); passTime(1); v.performClick(); shadowOf(android.os.Looper.getMainLooper()).idle() }
    private fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)
    /**
     * Reads the newest request on the path, so when a path is called twice the later body is
     * checked.
     */
    private fun body(path: String) = JSONObject(backend.requests(path).last().body)
    /**
     * Reads the app's own toast layout by its message id; fails if no toast has been shown.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_widget_message).text.toString()

    private fun awaitMain(from: android.app.Activity) = idleUntil("the main screen") {
        // Peeks without consuming, so open can still take the main screen's intent afterwards.
        shadowOf(from).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
    }

    @Test
    fun smsCodeLoginSendsPhoneCodeAndLoginType() {
        val login = loginPage()
        val p = page<LoginFragmentByCode>(login)
        type(p, R.id.phone_edit, "13800000001")
        tap(p.findViewById(R.id.code_time_text2))
        idleUntil("the code request") { backend.requests("sendSmsCode/v1_0_0").isNotEmpty() }
        // smsType 1 for login. The other tests expect 4 for registration, 2 for a reset and 3 for
        // binding a phone.
        assertEquals("1", body("sendSmsCode/v1_0_0").getString("smsType"))
        type(p, R.id.code_edit, "2468")
        tap(p.findViewById(R.id.agree_layout_f))
        backend.answer("toLogin/v1_0_0", account)
        tap(p.findViewById(R.id.confirm_text))
        awaitMain(login)

        val sent = body("toLogin/v1_0_0")
        assertEquals("13800000001", sent.getString("phone"))
        assertEquals("2468", sent.getString("loginCode"))
        // loginType 1 is the code login. The password login sends 2 and weixin sends 3, all
        // through toLogin.
        assertEquals("1", sent.getString("loginType"))
        // The token of the answer is saved on success.
        assertEquals("tk-9", getToken(login))
    }

    @Test
    fun emptyPhoneOrWrongCodeShowsTheMessageAndGoesNoFurther() {
        val login = loginPage()
        val p = page<LoginFragmentByCode>(login)
        // An empty phone makes the code button toast the phone-number message and send nothing.
        type(p, R.id.phone_edit, "")
        tap(p.findViewById(R.id.code_time_text2))
        assertEquals(login.getString(R.string.shuru_zhengque_shoujihao_str), toast())
        assertTrue(backend.requests("sendSmsCode/v1_0_0").isEmpty())

        // Status 1 with a message: login fails and the message is toasted.
        backend.answer("toLogin/v1_0_0", 1, "验证码错误", null, null)
        type(p, R.id.phone_edit, "13800000001")
        type(p, R.id.code_edit, "0000")
        tap(p.findViewById(R.id.agree_layout_f))
        tap(p.findViewById(R.id.confirm_text))
        idleUntil("the login answer") { backend.requests("toLogin/v1_0_0").isNotEmpty() && toast() == "验证码错误" }
        passTime(1)
        // After a failed login no screen was started and the stored token stays empty.
        assertEquals(null, shadowOf(login).nextStartedActivity)
        assertEquals("", getToken(login))
    }

    /** The password page, opened from the SMS-code page's link with this phone typed in. */
    private fun passwordPage(phone: String): LoginLayoutActivity {
        val login = loginPage()
        val code = page<LoginFragmentByCode>(login)
        type(code, R.id.phone_edit, phone)
        // The phone typed on the code page is carried over to the password page, as the first
        // check in passwordLoginSendsPhoneAndPassword shows.
        tap(code.findViewById(R.id.other_login_text))
        return open(login)!!
    }

    @Test
    fun passwordLoginSendsPhoneAndPassword() {
        val pwdAct = passwordPage("13800000002")
        val pwd = page<LoginFragmentByPwd>(pwdAct)
        assertEquals("13800000002", pwd.findViewById<EditText>(R.id.phone_edit).text.toString())
        type(pwd, R.id.pwd_edit, "secret1")
        tap(pwd.findViewById(R.id.agree_layout_f))
        backend.answer("toLogin/v1_0_0", account)
        tap(pwd.findViewById(R.id.confirm_text))
        awaitMain(pwdAct)
        val sent = body("toLogin/v1_0_0")
        assertEquals("2", sent.getString("loginType"))
        assertEquals("13800000002", sent.getString("phone"))
        // The password travels in loginCode, the same field the code login uses for its SMS code.
        assertEquals("secret1", sent.getString("loginCode"))
    }

    @Test
    fun registrationFromThePasswordPage() {
        val pwdAct = passwordPage("13800000003")
        tap(page<LoginFragmentByPwd>(pwdAct).findViewById(R.id.register_text))
        val regAct = open<LoginLayoutActivity>(pwdAct)!!
        val reg = page<LoginFragmentByRegister>(regAct)
        tap(reg.findViewById(R.id.code_time_text2))
        idleUntil("the code request") { backend.requests("sendSmsCode/v1_0_0").isNotEmpty() }
        assertEquals("4", body("sendSmsCode/v1_0_0").getString("smsType"))
        type(reg, R.id.code_edit, "1357")
        type(reg, R.id.pwd_edit, "newpass1")
        type(reg, R.id.pwd_edit2, "newpass1")
        // On the registration screen the agreement box belongs to the activity, not to the
        // fragment.
        tap(regAct.findViewById(R.id.agree_layout))
        backend.answer("toRegister/v1_0_0", account)
        tap(reg.findViewById(R.id.confirm_text))
        awaitMain(regAct)
        val sent = body("toRegister/v1_0_0")
        // No phone is typed on the registration page; the one from passwordPage must still reach
        // the request.
        assertEquals("13800000003", sent.getString("phone"))
        assertEquals("1357", sent.getString("code"))
        assertEquals("newpass1", sent.getString("password"))
    }

    @Test
    fun forgottenPasswordIsResetWithAnSmsCode() {
        val pwdAct = passwordPage("13800000004")
        tap(page<LoginFragmentByPwd>(pwdAct).findViewById(R.id.forget_pwd_text))
        val deal = open<LoginDealActivity>(pwdAct)!!
        val p = page<LoginFragmentByUpdatePwd>(deal)
        tap(p.findViewById(R.id.code_time_text2))
        idleUntil("the code request") { backend.requests("sendSmsCode/v1_0_0").isNotEmpty() }
        assertEquals("2", body("sendSmsCode/v1_0_0").getString("smsType"))
        type(p, R.id.code_edit, "8642")
        type(p, R.id.pwd_edit, "reset99")
        type(p, R.id.pwd_edit2, "reset99")
        backend.answer("toUpdPassword/v1_0_0", account)
        tap(p.findViewById(R.id.confirm_text))
        awaitMain(deal)
        val sent = body("toUpdPassword/v1_0_0")
        assertEquals("13800000004", sent.getString("phone"))
        assertEquals("8642", sent.getString("code"))
        assertEquals("reset99", sent.getString("password"))
    }

    @Test
    fun weixinSignInWithoutPhoneAsksToBindOne() {
        // A fake weixin account returned in place of a real authorisation. Its uid becomes
        // thirdOpenId in the login body.
        UMShareAPI.setTestAccount(mapOf("uid" to "wx-open-1", "name" to "微信用户", "iconurl" to "http://img.example/a.png"))
        val login = loginPage()
        tap(page<LoginFragmentByCode>(login).findViewById(R.id.agree_layout_f))
        // isBindingPhone 0: after the weixin login the app opens the bind-phone page instead of
        // the main screen.
        backend.answer("toLogin/v1_0_0", """{"token":"tk-wx","userId":11,"isPerfectInfo":1,"isBindingPhone":0}""")
        tap(login.findViewById(R.id.weixin_imgbtn))
        idleUntil("the bind-phone page") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals("3", body("toLogin/v1_0_0").getString("loginType"))
        assertEquals("wx-open-1", body("toLogin/v1_0_0").getString("thirdOpenId"))

        val deal = open<LoginDealActivity>(login)!!
        val p = page<LoginFragmentByBindPhone>(deal)
        assertEquals("绑定", p.findViewById<TextView>(R.id.confirm_text).text.toString())
        type(p, R.id.phone_edit, "13800000005")
        tap(p.findViewById(R.id.code_time_text2))
        idleUntil("the code request") { backend.requests("sendSmsCode/v1_0_0").isNotEmpty() }
        assertEquals("3", body("sendSmsCode/v1_0_0").getString("smsType"))
        type(p, R.id.code_edit, "5511")
        backend.answer("bindingPhone/v1_0_0", """{"token":"tk-wx2","userId":11,"isPerfectInfo":1,"isBindingPhone":1}""")
        tap(p.findViewById(R.id.confirm_text))
        awaitMain(deal)
        assertEquals("13800000005", body("bindingPhone/v1_0_0").getString("phone"))
        assertEquals("5511", body("bindingPhone/v1_0_0").getString("code"))
        // The token from bindingPhone replaces the one from the weixin login.
        assertEquals("tk-wx2", getToken(deal))
    }

    @Test
    fun oneClickLoginUnavailableFallsBackToTheSmsPage() {
        val login = loginPage()
        // OneKeyLoginActivity has no caller in the tree; opened by its newInstance from the login page.
        OneKeyLoginActivity.newInstance(login, 1, 1)
        val oneKey = open<OneKeyLoginActivity>(login)!!
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Checks the one started intent by class name; a second read returns null, proving only
        // the code page was started.
        assertEquals(LoginLayoutTaskActivity::class.java.name, shadowOf(oneKey).nextStartedActivity.component!!.className)
        assertEquals(null, shadowOf(oneKey).nextStartedActivity)
        assertTrue(oneKey.isFinishing)
        // Falling back must not send any login request.
        assertTrue(backend.requests("toLogin/v1_0_0").isEmpty())
    }

    /** The system's task list, as a phone reports it with this activity in front. */
    private fun inFront(activity: android.app.Activity) {
        // Makes the ActivityManager shadow report a single task with this activity on top.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = activity.componentName })
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
    }

    /** Confirms the picker dialog that is open (its "确定" in the title bar). */
    private fun submitPicker() {
        // Depth-first search of the dialog's views for the first TextView whose text is 确定. The !!
        // below fails if the picker has none.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "确定") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        tap(find(ShadowDialog.getLatestDialog().window!!.decorView)!!)
    }

    @Test
    fun status506LeadsToTheBasicProfileAndTheInvitationCode() {
        // isPerfectInfo 0 marks an unfinished profile. Answered before the login page opens, so
        // the first submit gets it.
        backend.answer("toLogin/v1_0_0", """{"token":"tk-31","userId":31,"isPerfectInfo":0,"isBindingPhone":1}""")
        val login = loginPage()
        val c = page<LoginFragmentByCode>(login)
        type(c, R.id.phone_edit, "13800000031")
        type(c, R.id.code_edit, "3131")
        tap(c.findViewById(R.id.agree_layout_f))
        tap(c.findViewById(R.id.confirm_text))
        awaitMain(login)
        val main = open<MainActivity>(login)!!
        inFront(main)
        // Status 506 is answered for the user info request. After tab 4 is selected, main must
        // show a tip with this message.
        backend.answer("getPresentUserInfo/v1_0_0", 506, "请先完善基本资料", null, null)
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        idleUntil("the tip") { main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) != null }
        val tip = (main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment).mView
        assertEquals("请先完善基本资料", tip.findViewById<TextView>(R.id.content_text).text.toString())
        // Re-answered with a normal record before the tip is confirmed, so later user info
        // requests do not get 506 again.
        backend.answer("getPresentUserInfo/v1_0_0", """{"userId":31}""")
        tap(tip.findViewById(R.id.confirm_text))
        val deal = open<LoginDealActivity>(main)!!

        // The header's fabiao text opens the invitation code dialog.
        tap(deal.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText())
        val code = (deal.supportFragmentManager.findFragmentByTag(InputYaoqingmaDialogFragment::class.java.name) as InputYaoqingmaDialogFragment).mView
        code.findViewById<EditText>(R.id.content_edit).setText("YQ2024")
        backend.answer("bindReCode/v1_0_0", 0, "绑定成功", null, null)
        tap(code.findViewById(R.id.confirm_text))
        idleUntil("the invitation code") { backend.requests("bindReCode/v1_0_0").isNotEmpty() }
        assertEquals("YQ2024", body("bindReCode/v1_0_0").getString("recodeCode"))

        val p = page<BaseInfoFragment>(deal)
        type(p, R.id.nicheng_edit, "小七")
        // Choosing the female layout is expected to send sex 1.
        tap(p.findViewById(R.id.xingbie_nv_layout))
        tap(p.findViewById(R.id.birthday_layout))
        // Each picker is confirmed with its preset value, which the last checks expect as
        // 1998-06-15 and 本科.
        submitPicker()
        tap(p.findViewById(R.id.xueli_layout))
        submitPicker()
        // A null data answer is enough for the profile save to lead to the main screen.
        backend.answer("updUserInfo/v1_0_0", null)
        tap(p.findViewById(R.id.confirm_text))
        awaitMain(deal)
        val sent = body("updUserInfo/v1_0_0")
        assertEquals("小七", sent.getString("nickName"))
        assertEquals("1", sent.getString("sex"))
        assertEquals("1998-06-15", sent.getString("birthday"))
        assertEquals("本科", sent.getString("educationBackground"))
    }
}
