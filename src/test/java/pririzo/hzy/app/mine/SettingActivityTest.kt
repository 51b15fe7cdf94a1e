/*
 * Tests the settings screen and the pages it leads to against a primed backend. Each test starts
 * from signedIn, which replays the splash, the first-run dialog and a code login with user-spaced
 * taps. Most tests continue through settings(), which picks the Mine tab and opens its 设置 row.
 * Every screen is taken over through open(), whose controllers closeScreens destroys after the
 * test. Assertions read what the backend captured (bodies, queries, headers), values the app
 * stored (token, phone, message switch) and the intent a screen started next. Answers for a call
 * are set before the tap that sends it.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowEnvironment
import com.liulishuo.filedownloader.services.FileDownloadService
import hzy.app.networklibrary.download.MyService
import pririzo.hzy.app.common.UpdateAppTipDialogFragment
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.CommonViewPagerActivity
import pririzo.hzy.app.common.FirstAppTipDialogFragment
import pririzo.hzy.app.common.SplashActivity
import pririzo.hzy.app.login.LoginFragmentByCode
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.login.LoginFragmentByBindPhoneUpdate
import pririzo.hzy.app.login.LoginFragmentInputCodeZhuxiao
import pririzo.hzy.app.login.LoginLayoutActivity
import pririzo.hzy.app.login.LoginLayoutTaskActivity

/** Settings (the version row from the manifest), log-out, account security, about and agreements, app update: all from the Mine tab's "设置". */
class SettingActivityTest : StandInTest() {

    /**
     * Profile answered for getPresentUserInfo, and its fields feed the checks. The phone shows on
     * the account rows and goes into SMS bodies, and isRealNameAuth 1 gives the 已认证 that
     * settings() waits for. ysJfStatus 1 and kbStatus 0 set the two switches. The teen test swaps
     * the exact text "isOpenTeenager":0, so that spelling must stay.
     */
    private val me = """{"userId":7,"phone":"13800000000","nickname":"七号","recodeCode":"A7","isRealNameAuth":1,
        "isShowYsJf":1,"ysJfStatus":1,"kbStatus":0,"isOpenTeenager":0}"""

    /**
     * Controllers in start order; JUnit makes a new instance for each test, so the list never
     * carries screens from one test to the next.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** The activity that this one started last, created as the system would; destroyed after the test, which stops its timers. */
    private fun <T : android.app.Activity> open(from: android.app.Activity): T? =
        shadowOf(from).nextStartedActivity?.let { intent -> start<T>(intent).also { opened += it }.get() }

    /**
     * Destroyed newest first, so a screen goes before the one that opened it; runCatching keeps
     * one failing destroy from stopping the rest or failing the test.
     */
    @After
    fun closeScreens() = opened.asReversed().forEach { runCatching { it.destroy() } }

    /** A tap as a user gives it: the app drops taps closer than 300 ms of wall time to the last one. */
    private fun tap(v: View) { Thread.sleep(310); passTime(1); v.performClick(); shadowOf(android.os.Looper.getMainLooper()).idle() }
    /**
     * Parses the last captured request body for the path as JSON; last() throws when none was
     * sent, so callers wait for the request first.
     */
    private fun body(path: String) = JSONObject(backend.requests(path).last().body)
    private fun row(a: FragmentActivity, id: Int) = a.findViewById<LayoutTextWithContent>(id)
    /**
     * Throws if no fragment holds the tag, since null cannot be cast to BaseDialogFragment.
     */
    private fun dialog(a: FragmentActivity, tag: String) =
        (a.supportFragmentManager.findFragmentByTag(tag) as BaseDialogFragment).mView

    /** StandInTest.signIn with the taps spaced as a user's (the app drops taps within 300 ms of wall time of the last one). */
    private fun signedIn(userId: Int = 7): MainActivity {
        // The token embeds the user id, so with the default 7 the logout test expects token-7 in
        // the request header.
        backend.answer("toLogin/v1_0_0", """{"token":"token-$userId","userId":$userId,"isPerfectInfo":1,"isBindingPhone":1,"isSetPassword":1}""")
        val splash = start<SplashActivity>(launcherIntent()).get()
        // The first-run dialog is found by its class name as tag and confirmed as a user would.
        tap((splash.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as FirstAppTipDialogFragment).mView.findViewById(R.id.confirm_text))
        // Six seconds pass so the splash has started the login screen, which open() then takes as
        // its next started activity; the !! fails if it has not.
        passTime(6)
        val login = open<LoginLayoutTaskActivity>(splash)!!
        val page = login.supportFragmentManager.fragments.filterIsInstance<LoginFragmentByCode>().first().mView
        page.findViewById<EditText>(R.id.phone_edit).setText("13800000000")
        page.findViewById<EditText>(R.id.code_edit).setText("1234")
        tap(page.findViewById(R.id.agree_layout_f))
        tap(page.findViewById(R.id.confirm_text))
        // peekNextStartedActivity leaves the intent in place so open() can still take it;
        // nextStartedActivity here would consume it.
        idleUntil("the main screen") { shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        return open(login)!!
    }

    /** Signed in, the Mine tab shown, its "设置" row tapped. */
    private fun settings(): SettingActivity {
        backend.answer("getPresentUserInfo/v1_0_0", me)
        val main = signedIn()
        // Index 4 is the Mine tab.
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
        // The stored phone matching me's phone shows the profile was fetched and saved before the
        // row is tapped.
        idleUntil("the profile on the Mine tab") { getPhone(main) == "13800000000" }
        // Only direct children of entry_layout are searched; first throws if no row carries that
        // title.
        tap(mine.mView.findViewById<LinearLayout>(R.id.entry_layout).children
            .first { it is LayoutTextWithContent && it.getTitleTextStr() == "设置" })
        val settings = open<SettingActivity>(main)!!
        // At least two profile requests must have gone out, and the real-name row must read 已认证
        // from isRealNameAuth 1, before the screen counts as filled.
        idleUntil("the settings profile") { backend.requests("getPresentUserInfo/v1_0_0").size >= 2 && row(settings, R.id.shimingrenzheng_text).getContentTextStr() == "已认证" }
        passTime(1)
        return settings
    }

    @Test
    fun settingsShowTheProfileSwitchesAndSendTheirChanges() {
        val s = settings()
        assertEquals("V1.0", row(s, R.id.jianchagengxin).getContentTextStr())
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.yinshen_jinfang_layout).visibility)
        // ysJfStatus 1 selects the first switch and kbStatus 0 leaves the second off, so tapping
        // the second sends status "1".
        assertTrue(s.findViewById<View>(R.id.yinshen_jinfang_tip_img).isSelected)
        assertFalse(s.findViewById<View>(R.id.kaibo_tixing_tip_img).isSelected)
        tap(s.findViewById(R.id.kaibo_tixing_tip_img))
        idleUntil("the switch change") { backend.requests("updateKbStatus/v1_0_0").isNotEmpty() }
        assertEquals("1", body("updateKbStatus/v1_0_0").getString("status"))

        tap(row(s, R.id.xiaoxitixing_shezhi))
        val notify = open<XiaoxiTixingShezhiActivity>(s)!!
        assertTrue(notify.findViewById<View>(R.id.xiaoxitixing_tip_img).isSelected)
        tap(notify.findViewById(R.id.xiaoxitixing_tip_img))
        // The message switch is read back from the stored setting; no backend call is checked for
        // it.
        assertFalse(getMessageNotify(notify))
    }

    @Test
    fun teenModeIsSwitchedOnWithAConfirmedPassword() {
        val s = settings()
        tap(row(s, R.id.qingshaonianmoshi))
        val teen = open<QingshaonianMoshiActivity>(s)!!
        val confirm = teen.findViewById<TextView>(R.id.confirm_text)
        idleUntil("the teen-mode state") { confirm.text.toString() == "开启青少年模式" }
        tap(confirm)
        // The first four-digit entry, followed by confirm_text_mima, switches the page to asking
        // for the password again.
        teen.findViewById<VerificationCodeView>(R.id.code_view).editText.setText("2580")
        tap(teen.findViewById(R.id.confirm_text_mima))
        assertEquals("请确认密码", teen.findViewById<TextView>(R.id.shezhi_mima_tip_text).text.toString())
        teen.findViewById<VerificationCodeView>(R.id.code_view_queren).editText.setText("2580")
        // Answered before the last tap, so a profile fetch after the switch sees isOpenTeenager 1
        // and the button reads 关闭青少年模式.
        backend.answer("getPresentUserInfo/v1_0_0", me.replace("\"isOpenTeenager\":0", "\"isOpenTeenager\":1"))
        tap(teen.findViewById(R.id.confirm_text_mima))
        idleUntil("the switched state") { confirm.text.toString() == "关闭青少年模式" }
        // The request carries the status and the confirmed password, both as strings.
        assertEquals("1", body("updateTeenagerStatus/v1_0_0").getString("status"))
        assertEquals("2580", body("updateTeenagerStatus/v1_0_0").getString("passWord"))
        assertEquals("已开启青少年模式", teen.findViewById<TextView>(R.id.title_tip_text).text.toString())
    }

    @Test
    fun logoutTellsTheServerClearsTheTokenAndOpensTheLoginPage() {
        val s = settings()
        tap(s.findViewById(R.id.logout_text))
        // Logout asks for confirmation in an AppTipDialogFragment first.
        tap(dialog(s, AppTipDialogFragment::class.java.name).findViewById(R.id.confirm_text))
        idleUntil("the logout call") { backend.requests("toLogout/v1_0_0").isNotEmpty() }
        // The pririzo_token header carries the token that signedIn received.
        assertEquals("token-7", backend.requests("toLogout/v1_0_0").single().headers["pririzo_token"])
        // After logout getToken returns an empty string, not null.
        assertEquals("", getToken(s))
        assertEquals(LoginLayoutTaskActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        assertTrue(s.isFinishing)
    }

    @Test
    fun expiredTokenOnAnyCallSendsBackToLogin() {
        backend.answer("getPresentUserInfo/v1_0_0", me)
        val main = signedIn()
        // The 401 is set after signing in, so only profile fetches from here on fail; the Mine
        // tab's fetch is the call that trips it.
        backend.answer("getPresentUserInfo/v1_0_0", 401, "登录已失效，请重新登录", null, null)
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        idleUntil("the login page") { shadowOf(main).peekNextStartedActivity()?.component?.className == LoginLayoutTaskActivity::class.java.name }
        // The server's message is shown as a toast, and the stored token is cleared just as on
        // logout.
        assertEquals("登录已失效，请重新登录", toastText())
        assertEquals("", getToken(main))
    }

    /** The settings' 账号与安全 page. */
    private fun accountSafety(): ZhanghaoanquanActivity {
        val s = settings()
        tap(row(s, R.id.zhanghao_anquan_text))
        return open<ZhanghaoanquanActivity>(s)!!
    }

    @Test
    fun boundPhoneIsChangedWithCodesFromTheOldAndTheNewPhone() {
        val safety = accountSafety()
        assertEquals("13800000000", row(safety, R.id.xiugaidenglushouji).getContentTextStr())
        tap(row(safety, R.id.xiugaidenglushouji))
        val change = open<CommonViewPagerActivity>(safety)!!
        // Opening the change page sends the code to the old phone without any tap.
        idleUntil("the code to the old phone") { backend.requests("toOldPhoneSendUpdPhoneCheckCode/v1_0_0").isNotEmpty() }
        val p = change.supportFragmentManager.fragments.filterIsInstance<LoginFragmentByBindPhoneUpdate>().first().mView
        p.findViewById<EditText>(R.id.phone_edit).setText("13900000009")
        tap(p.findViewById(R.id.code_time_text2))
        idleUntil("the code to the new phone") { backend.requests("sendSmsCode/v1_0_0").isNotEmpty() }
        assertEquals("13900000009", body("sendSmsCode/v1_0_0").getString("phone"))
        assertEquals("3", body("sendSmsCode/v1_0_0").getString("smsType"))
        // code_edit_yuanshouji takes the old phone's code and code_edit the new one's; the body
        // must pair them as codeOld 1111 and codeNew 2222.
        p.findViewById<EditText>(R.id.code_edit_yuanshouji).setText("1111")
        p.findViewById<EditText>(R.id.code_edit).setText("2222")
        backend.answer("updBindingPhone/v1_0_0", 0, "更换成功", null, null)
        tap(p.findViewById(R.id.confirm_text))
        idleUntil("the main screen") { shadowOf(change).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val sent = body("updBindingPhone/v1_0_0")
        assertEquals("13900000009", sent.getString("phoneNew"))
        assertEquals("2222", sent.getString("codeNew"))
        assertEquals("1111", sent.getString("codeOld"))
        // After success the stored phone is the new number.
        assertEquals("13900000009", getPhone(change))
    }

    @Test
    fun unbindingThePhoneNamesTheBoundPhone() {
        val safety = accountSafety()
        tap(safety.findViewById(R.id.bangdingshouji))
        tap(dialog(safety, BindphoneMoreDialogFragment::class.java.name).findViewById(R.id.jiebangshouji_text))
        // The bound number shown comes from me's phone.
        assertEquals("当前绑定手机号为13800000000",
            dialog(safety, AppTipDialogFragment::class.java.name).findViewById<TextView>(R.id.content_text).text.toString())
    }

    @Test
    fun accountIsDeletedAfterTwoConfirmationsAndAnSmsCode() {
        val safety = accountSafety()
        tap(safety.findViewById(R.id.zhuxiaozhanghao))
        tap(dialog(safety, ZhuxiaoTipDialogFragment::class.java.name).findViewById(R.id.confirm_text))
        // Confirming the first dialog sends the SMS and starts the code page; the wait ends once
        // any activity start is queued.
        idleUntil("the code page") { shadowOf(safety).peekNextStartedActivity() != null }
        assertEquals("13800000000", body("sendSmsCode/v1_0_0").getString("phone"))
        assertEquals("6", body("sendSmsCode/v1_0_0").getString("smsType"))
        val codePage = open<LoginLayoutActivity>(safety)!!
        val p = codePage.supportFragmentManager.fragments.filterIsInstance<LoginFragmentInputCodeZhuxiao>().first().mView
        p.findViewById<VerificationCodeView>(R.id.code_view).editText.setText("9753")
        // Four digits in the code view, with a second passing, open the second confirmation on the
        // code page without any tap.
        passTime(1)
        val confirm = dialog(codePage, ZhuxiaoTipDialogFragment::class.java.name)
        assertEquals("是否确认注销？", confirm.findViewById<TextView>(R.id.content_text).text.toString())
        backend.answer("cancelAccount/v1_0_0", 0, "账号已注销", null, null)
        tap(confirm.findViewById(R.id.confirm_text))
        idleUntil("the login page") { shadowOf(codePage).peekNextStartedActivity()?.component?.className == LoginLayoutTaskActivity::class.java.name }
        assertEquals("9753", body("cancelAccount/v1_0_0").getString("code"))
        assertEquals("账号已注销", toastText())
        // Deletion leaves an empty stored token and starts the login page, as logout does.
        assertEquals("", getToken(codePage))
    }

    @Test
    fun customerServiceOpensTheChatWithTheServiceUserThatTheServerNames() {
        // The id comes back as a JSON string, hence the inner quotes, and becomes the chat's
        // conversationId extra.
        backend.answer("getServiceUserId/v1_0_0", "\"601\"")
        val s = settings()
        tap(row(s, R.id.lianxi_kefu_text))
        val chat = shadowOf(s).nextStartedActivity
        assertEquals(ChatActivityCustom::class.java.name, chat.component!!.className)
        assertEquals("601", chat.getStringExtra("conversationId"))
    }

    @Test
    fun aboutUsShowsServiceContactsAndTheUserAgreement() {
        val s = settings()
        backend.answer("getHtmlContentByType/v1_0_0", "\"400-800-1234\"")
        tap(row(s, R.id.about_us))
        val about = open<AboutUsActivity>(s)!!
        idleUntil("the contacts") { row(about, R.id.kefu_shoujihao_text).getContentTextStr() == "400-800-1234" }
        // Opening About sends two content requests, type 7 and type 8, and sorting makes the check
        // independent of their order. Both get the same answer, which the contact row shows.
        assertEquals(listOf("type=7", "type=8"), backend.requests("getHtmlContentByType/v1_0_0").map { it.query }.sorted())

        backend.answer("getHtmlContentByType/v1_0_0", "\"<p>用户协议正文</p>\"")
        tap(about.findViewById(R.id.yonghuxieyi))
        val xieyi = open<XieyiActivity>(about)!!
        idleUntil("the agreement") { xieyi.findViewById<TextView>(R.id.xieyi_text).text.toString().contains("用户协议正文") }
        // The agreement page asks for type 1.
        assertEquals("type=1", backend.requests("getHtmlContentByType/v1_0_0").last().query)
    }

    @Test
    fun updateIsOfferedFetchedFromTheServerAndHandedToTheInstaller() {
        val s = settings()
        // Version 2.0.0 appears in the dialog as 新版本V2.0.0邀您体验, with V put in front; the URL's
        // path is what the backend later logs for the download.
        backend.answer("getAPPNewVersions", """{"version":"2.0.0","buildVersion":200,"content":"修复已知问题","url":"http://app-server.example/app-api/download/pririzo-2.0.0.apk","isMandatory":0}""")
        tap(row(s, R.id.jianchagengxin))
        idleUntil("the update dialog") { s.supportFragmentManager.findFragmentByTag(UpdateAppTipDialogFragment::class.java.name) != null }
        val d = dialog(s, UpdateAppTipDialogFragment::class.java.name)
        assertEquals("新版本V2.0.0邀您体验", d.findViewById<TextView>(R.id.content_text_tip_code).text.toString())
        assertEquals("修复已知问题", d.findViewById<TextView>(R.id.content_text).text.toString())

        // The phone: installs from this app and storage allowed, storage mounted, FileDownloader's service bindable.
        val app = s.application
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val fdIntent = Intent(app, FileDownloadService.SeparateProcessService::class.java)
        val fd = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java, fdIntent).create().get()
        // Binding this intent hands back the binder of the service instance built here, so the
        // app's bind to FileDownloader's separate-process service succeeds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(fdIntent, fdIntent.component, fd.onBind(fdIntent))

        tap(d.findViewById(R.id.confirm_text))
        // The system creates the update service the app started.
        val update = shadowOf(app).allStartedServices.first { it.component?.className == MyService::class.java.name }
        // Robolectric only records started services, so the test creates MyService from the
        // recorded intent and delivers one start command itself.
        Robolectric.buildService(MyService::class.java, update).create().startCommand(0, 1)
        // FileDownloader hands its progress to the main thread in messages 10 ms apart: the clock has to move.
        idleUntil("the installer", 20_000) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW
        }
        assertEquals("GET", backend.requests("download/pririzo-2.0.0.apk").first().method)
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer receives the apk through the app's FileProvider content URI with the
        // package-archive type, the file named from the package and the version.
        assertEquals("content://pririzo.hzy.app.fileprovider/download/pririzo.hzy.app/pririzo.hzy.app_2.0.0.apk", install.data.toString())
    }
}
