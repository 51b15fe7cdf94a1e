/*
 * Follows real-name verification to a refused face check. The profile answer marks the phone
 * verified and the real name not, the token call returns certifyId cid-77, and the result callback
 * answers with code 500. The test walks from 认证中心 to UploadInfoActivity, fills in a name and ID
 * number and taps confirm. It then checks that both fields reached the token request's query and
 * the certifyId reached the callback body. Finally it checks that the refusal shows as a toast
 * while the upload page stays open.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest

/** Real-name verification from the Me tab's "认证中心", with the face check of the stand-in failing. */
class RenzhengInfoActivityTest : StandInTest() {

    /**
     * Reads the message from the app's own toast layout; it throws when there is no toast or no
     * view, so callers test getLatestToast for null first.
     */
    private fun lastToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_widget_message).text.toString()

    @Test
    fun faceCheckThatFailsLeavesTheUserUnverified() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"id":7,"nickname":"Me","isRealNameAuth":0,"isPhoneAuth":1}""")
        backend.answer("user/getCertifyId", """{"certifyId":"cid-77"}""")
        backend.answer("user/realNameAuthCallback/v1_0_0", 500, "人脸认证未通过", null, null)
        // Granted on the application's shadow before any screen opens, so every activity started
        // later finds it held.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val main = signIn()
        openMineRow(main, "认证中心")
        val renzheng = next<RenzhengInfoActivity>(main)!!
        // isPhoneAuth 1 hides the phone row's button and isRealNameAuth 0 leaves the real-name one
        // visible; waiting on the first shows the profile has been applied.
        idleUntil("my verification states") { renzheng.findViewById<View>(R.id.shoujirenzheng_qurenz).visibility == View.GONE }
        assertEquals(View.VISIBLE, renzheng.findViewById<View>(R.id.shimingrenzheng_qurenz).visibility)

        click(renzheng.findViewById(R.id.shimingrenzheng_tip_layout))
        val upload = next<UploadInfoActivity>(renzheng)!!
        val page = upload.supportFragmentManager.fragments.filterIsInstance<UploadInfoFragment>().single()
        idleUntil("the form") { page.mView.findViewById<TextView>(R.id.confirm_text).text.toString() == "认证" }
        page.mView.findViewById<EditText>(R.id.card_name_text).setText("张三")
        page.mView.findViewById<EditText>(R.id.card_no_text).setText("11010519491231002X")
        click(page.mView.findViewById(R.id.confirm_text))

        idleUntil("the result call after the face check") { backend.requests("user/realNameAuthCallback/v1_0_0").isNotEmpty() }
        val token = backend.requests("user/getCertifyId").single()
        // The name may arrive raw or percent-encoded as UTF-8; the whole query is the failure
        // message.
        assertTrue(token.query, token.query.contains("cretName=张三") || token.query.contains("cretName=%E5%BC%A0%E4%B8%89"))
        assertTrue(token.query.contains("cretNo=11010519491231002X"))
        assertTrue(backend.requests("user/realNameAuthCallback/v1_0_0").single().body.contains("\"certifyId\":\"cid-77\""))
        idleUntil("the refusal shown") { ShadowToast.getLatestToast() != null && lastToast() == "人脸认证未通过" }
        assertFalse(upload.isFinishing)
    }
}
