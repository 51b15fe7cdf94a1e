/*
 * Drives two upload flows through the real screens against the test back end: a new avatar from
 * the profile editor, and a moment with two photos. Each test answers its endpoints first, signs
 * in, moves by taps, picks photos, confirms, then reads the recorded request body. The shared
 * address pattern is how both tests recognise an uploaded image, and the moment test also reads
 * each address back to check the bytes and their order.
 */
package pririzo.hzy.app

import android.widget.EditText
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import pririzo.hzy.app.faxian.FabuPhotoVodActivity
import pririzo.hzy.app.mine.MineFragment
import pririzo.hzy.app.mine.UpdateUserInfoActivity
import java.net.URL

/** A new avatar and a moment's photos are uploaded and their addresses sent on (chat photos and voice: ChatActivityCustomTest). */
@Config(qualifiers = "w411dp-h891dp")
class UploadTest : StandInTest() {

    private val uploaded = Regex("http://app-server\\.example/cos/android/image/android_\\d+\\.jpg")

    @Test
    fun newAvatarIsUploadedAndSaved() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"id":7,"nickname":"Me","headIcon":"http://img.example/a.png","sex":1}""")
        backend.answer("user/updUserInfo/v1_0_0", 0, "修改成功", null, null)
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        passTime(1)
        click(main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().mView.findViewById(R.id.bianji_text))
        val edit = next<UpdateUserInfoActivity>(main)!!
        // Waits until the form holds the nickname "Me" from the answered profile, so the edits
        // below act on a loaded form.
        idleUntil("the profile in the form") { edit.findViewById<EditText>(R.id.xingming).text.toString() == "Me" }

        pickPhotos(edit, edit.findViewById(R.id.header_icon_layout), photo(byteArrayOf(4, 5)))
        passTime(1)
        click(edit.findViewById(R.id.confirm_text))
        idleUntil("the update call and the close") { edit.isFinishing }
        // single() fails if the update was sent more than once or not at all.
        val body = backend.requests("user/updUserInfo/v1_0_0").single().body
        // Requires the uploaded address to be the value of headPortrait, not merely to appear
        // somewhere in the body.
        assertTrue(body, Regex("\"headPortrait\":\"${uploaded.pattern}\"").containsMatchIn(body))
    }

    @Test
    fun momentWithTwoPhotosIsPostedWithBothAddresses() {
        backend.answer("releasePost/v1_0_0", 0, "发布成功", "{}", null)
        val main = signIn()
        openMineRow(main, "发布动态")
        val post = next<FabuPhotoVodActivity>(main)!!
        pickPhotos(post, post.findViewById(R.id.fabu_tupian), photo(byteArrayOf(6)), photo(byteArrayOf(7, 8)))
        passTime(1)
        click(post.findViewById(R.id.confirm_text))
        idleUntil("the post") { backend.requests("releasePost/v1_0_0").isNotEmpty() }
        val body = backend.requests("releasePost/v1_0_0").single().body
        // Collects every address in the body that has the upload shape.
        val addresses = uploaded.findAll(body).map { it.value }.toList()
        // distinct() merges repeats, so one address sent twice counts as 1 and fails the check.
        assertEquals(body, 2, addresses.distinct().size)
        // Each address is read back over HTTP. The expected lists follow the order in which the
        // photos were picked, so swapped addresses fail as well.
        assertEquals(listOf(listOf<Byte>(6), listOf<Byte>(7, 8)), addresses.map { URL(it).readBytes().toList() })
    }
}
