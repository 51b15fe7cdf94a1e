package pririzo.hzy.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import hzy.app.networklibrary.util.setToken
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the host (Robolectric) creates the App and launches the launcher
 * activity of the manifest against the stand-in back end, accepts the first-run consent, waits
 * out the splash and prints the screen it reached, with a picture under target/.
 * -Dstart.token=T stores a sign-in token first (the main tabs instead of the login page).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram : StandInTest() {

    @Test
    fun start() {
        System.getProperty("start.token")?.let { token ->
            androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().setToken(token)
        }
        var screen: Activity = start<Activity>(launcherIntent()).get()
        println("start: launched ${screen.javaClass.name}")
        (screen as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()?.forEach {
            println("start: dialog ${it.javaClass.name}; accepting it")
            it.requireDialog().findViewById<View>(R.id.confirm_text)?.performClick()
        }
        idleUntil("the splash calls") { backend.requests.size >= 2 }
        passTime(6)
        while (true) {
            val next = shadowOf(screen).nextStartedActivity ?: break
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            println("start: reached ${screen.javaClass.name}")
            passTime(1)
        }
        backend.requests.forEach { println("start: the app called ${it.method} ${it.path}") }
        val root = screen.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/start-screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screen ${screen.javaClass.name}, picture ${file.absolutePath}")
    }
}
