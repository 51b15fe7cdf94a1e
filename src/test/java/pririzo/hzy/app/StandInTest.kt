package pririzo.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.luck.picture.lib.PictureSelectorActivity
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.entity.LocalMedia
import com.alibaba.fastjson.parser.ParserConfig
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import pririzo.hzy.app.common.FirstAppTipDialogFragment
import pririzo.hzy.app.common.SplashActivity
import pririzo.hzy.app.login.LoginFragmentByCode
import pririzo.hzy.app.login.LoginLayoutTaskActivity
import pririzo.hzy.app.mine.MineFragment
import standin.backend.BackendStandIn
import java.io.File
import java.time.Duration

/** Runs the app as its host does, from the launcher, against the stand-in back end of this JVM. */
@RunWith(RobolectricTestRunner::class)
abstract class StandInTest {
    val backend: BackendStandIn = BackendStandIn.shared()

    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun resetBackend() {
        backend.reset()
        // fastjson generates its readers with ASM on a desktop JVM but not on a phone; as on a phone
        ParserConfig.global = ParserConfig().apply { isAsmEnable = false }
    }

    /** Destroys what the test started, so that no timer of it runs on into the next test. */
    @After
    fun destroyStarted() {
        started.asReversed().forEach { runCatching { it.destroy() } }
    }

    /** The launcher's intent for this package, as a phone's home screen sends it. */
    fun launcherIntent(): Intent {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    fun <T : Activity> start(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).also { started += it }.setup()
    }

    /** A user's tap: the app ignores taps less than 300 ms apart (AppUtil.isFastClick, on the wall clock). */
    fun click(view: View) {
        Thread.sleep(310)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the main looper (and lets the app's network threads answer) until the condition holds, then a
     * little longer, so that the answer to a request that the condition saw arrive is handled too.
     */
    fun idleUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        repeat(30) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The activity that this one started last, created as the system would (null when it started none). */
    fun <T : Activity> next(from: Activity): T? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        return start<T>(intent).get()
    }

    /**
     * Signs in as a user does from the launcher: consent, the splash, then phone and SMS code on the
     * login page, with the stand-in answering the login with this account. Returns the main screen;
     * `look` is shown each window on the way (the consent dialog, the splash, the login page).
     */
    fun signIn(userId: Int = 7, token: String = "token-$userId", look: (String, View) -> Unit = { _, _ -> }): MainActivity {
        backend.answer("app/auth/toLogin/v1_0_0",
            """{"token":"$token","userId":$userId,"phone":"13800000000","isPerfectInfo":1,"isBindingPhone":1,"isSetPassword":1}""")
        val splash = start<SplashActivity>(launcherIntent()).get()
        (splash.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as FirstAppTipDialogFragment)
            .also { look("consent", it.requireDialog().window!!.decorView) }.mView.findViewById<View>(R.id.confirm_text).let { click(it) }
        look("splash", splash.window.decorView)
        passTime(6)
        val login = next<LoginLayoutTaskActivity>(splash)!!
        look("login", login.window.decorView)
        val page = login.supportFragmentManager.fragments.filterIsInstance<LoginFragmentByCode>().first()
        page.mView.findViewById<EditText>(R.id.phone_edit).setText("13800000000")
        page.mView.findViewById<EditText>(R.id.code_edit).setText("1234")
        click(login.findViewById(R.id.agree_layout))
        click(page.mView.findViewById(R.id.agree_layout_f))
        click(page.mView.findViewById(R.id.confirm_text))
        idleUntil("the main screen after the login call") {
            shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
        }
        return next<MainActivity>(login)!!
    }

    /** Selects the Me tab of the main screen and taps its entry row of this title. */
    fun openMineRow(main: MainActivity, title: String) {
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        passTime(1)
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
        val rows = mine.mView.findViewById<ViewGroup>(R.id.entry_layout)
        click((0 until rows.childCount).map { rows.getChildAt(it) as LayoutTextWithContent }
            .first { it.getTitleText().text.toString() == title })
    }

    /** Types [word] in a list's search box, taps its search button and returns what the list's next request sent. */
    fun search(list: View, path: String, word: String = "Bo", button: Int = R.id.search_text): String {
        val before = backend.requests(path).size
        list.findViewById<EditText>(R.id.search_edit).setText(word)
        click(list.findViewById(button))
        idleUntil("the search") { backend.requests(path).size > before }
        return backend.requests(path).last().let { it.body + it.query }
    }

    /** Moves the main looper's clock on, as the user waiting that long. */
    fun passTime(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A user's pull up on the list's refresh layout, past the point that loads the next page. */
    fun pullUp(srl: View) = listOf(MotionEvent.ACTION_DOWN to 1200f, MotionEvent.ACTION_MOVE to 1180f, MotionEvent.ACTION_MOVE to 600f,
        MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f).forEach { (action, y) ->
        MotionEvent.obtain(0L, 0L, action, 100f, y, 0).run { srl.dispatchTouchEvent(this); recycle() }
    }

    /** The text of the latest toast ("" if none): the app's toasts carry their own view, centred or not. */
    fun toastText(): String {
        val v = ShadowToast.getLatestToast()?.view ?: return ""
        return (v.findViewById<TextView>(R.id.toast_widget_message_center) ?: v.findViewById(R.id.toast_widget_message)).text.toString()
    }

    /** A photo file of these bytes, as one on the phone. */
    fun photo(bytes: ByteArray) = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }

    /** Answers the photo picker that this tap opens with these photos, as the user picking them. */
    fun pickPhotos(on: Activity, tap: View, vararg photos: File) {
        shadowOf(on.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(tap)
        val picker = shadowOf(on).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(on).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
            ArrayList(photos.map { LocalMedia(it.path, 0, "image/jpeg") })))
    }
}
