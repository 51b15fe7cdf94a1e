/*
 * Walks the education certificate form of the verification centre through each of its checks until
 * it submits. The test grants storage permissions, signs in, waits for the verification states,
 * then opens the form. Each refusal toast is answered with the missing piece: a photo returned as
 * if from PictureSelectorActivity, a school name, and a degree confirmed in a picker. At the end
 * the page must finish, and the backend must hold a stored file with exactly the photo's bytes.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.luck.picture.lib.PictureSelectorActivity
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.ViewPagerListActivity
import standin.backend.BackendStandIn

/** The education certificate of the verification centre: its checks, a picked photo, school and degree. */
class XueliRenzhengInfoFragmentTest : StandInTest() {

    /**
     * Pre-order list of the view and all its descendants, used to find the picker's submit button.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    /**
     * Reads the message view inside the latest toast's own layout; the !! fails if that toast has
     * no custom view.
     */
    private fun lastToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_widget_message).text.toString()

    @Test
    fun educationCertificateNeedsPhotoSchoolAndDegree() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"id":7,"nickname":"Me","isPhoneAuth":1}""")
        // Granted before signIn so the photo picker can open without a permission prompt.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = signIn()
        openMineRow(main, "认证中心")
        val renzheng = next<RenzhengInfoActivity>(main)!!
        // isPhoneAuth 1 hides the phone verification's action, so the gone view shows the states
        // have loaded.
        idleUntil("my verification states") { renzheng.findViewById<View>(R.id.shoujirenzheng_qurenz).visibility == View.GONE }
        click(renzheng.findViewById(R.id.xuelirenzheng_tip_layout))
        val page = next<ViewPagerListActivity>(renzheng)!!
        val form = page.supportFragmentManager.fragments.filterIsInstance<XueliRenzhengInfoFragment>().single().mView

        click(form.findViewById(R.id.confirm_text))
        assertEquals("请上传毕业证/学位证书照片", lastToast())

        // nanoTime makes the bytes unique, so the stored-file check at the end cannot match a file
        // left by another test.
        val diploma = photo("diploma-${System.nanoTime()}".toByteArray())
        click(form.findViewById(R.id.header_icon_layout))
        val picker = shadowOf(page).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, picker.intent.component!!.className)
        // Delivers a picker result of one LocalMedia pointing at the photo, as if the user had
        // chosen it.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia(diploma.path, 0, "image/jpeg"))))
        click(form.findViewById(R.id.confirm_text))
        assertEquals("请填写真实毕业院校", lastToast())

        form.findViewById<EditText>(R.id.xuexiao_name_edit).setText("北京大学")
        click(form.findViewById(R.id.xueli_name_text))
        // Confirms the degree picker by its pickerview_submit label without moving the wheel,
        // which must give "本科".
        click(allViews(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == page.getString(R.string.pickerview_submit) })
        assertEquals("本科", form.findViewById<TextView>(R.id.xueli_name_text).text.toString())
        assertFalse(page.isFinishing)
        click(form.findViewById(R.id.confirm_text))
        idleUntil("the certificate's upload and the close") { page.isFinishing }
        // Some stored file must have the photo's exact bytes, proving the certificate upload sent
        // it.
        assertTrue(BackendStandIn.storedFiles().walk().any { it.isFile && it.readBytes().contentEquals(diploma.readBytes()) })
    }
}
