/*
 * Starts SplashActivity from the launcher intent and answers its first-run consent dialog both
 * ways. Confirming lets the two splash requests go out, and after six passed seconds, with no
 * token, the login page is started and the splash finishes. Cancelling finishes the splash before
 * any request at all.
 */
package pririzo.hzy.app.common

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.login.LoginLayoutTaskActivity

/** The launch, its first-run consent and the splash countdown. */
class SplashActivityTest : StandInTest() {

    /**
     * The dialog is found by its class name used as the tag.
     */
    private fun consentDialog(splash: SplashActivity) =
        splash.supportFragmentManager.findFragmentByTag(FirstAppTipDialogFragment::class.java.name) as FirstAppTipDialogFragment

    @Test
    fun acceptingConsentLeadsWithoutTokenToTheLoginPage() {
        val splash = start<SplashActivity>(launcherIntent()).get()
        click(consentDialog(splash).mView.findViewById(R.id.confirm_text))

        idleUntil("the splash calls") {
            backend.requests("getMastersCategoryList/v1_0_0").isNotEmpty() && backend.requests("getAppActivateList/v1_0_0").isNotEmpty()
        }
        passTime(6)
        assertEquals(LoginLayoutTaskActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun decliningConsentClosesTheApp() {
        val splash = start<SplashActivity>(launcherIntent()).get()
        click(consentDialog(splash).mView.findViewById(R.id.cancel_text))

        assertTrue(splash.isFinishing)
        // An empty request log shows the splash calls wait for consent.
        assertTrue(backend.requests.isEmpty())
    }
}
