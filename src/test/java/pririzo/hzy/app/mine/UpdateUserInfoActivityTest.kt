/*
 * Drives the profile editor and the album page, both reached from the Mine tab, against primed
 * profiles, and checks the JSON each save sends. Picker dialogs are confirmed by using allViews to
 * find the text view showing the picker's submit string in the latest dialog's window. Each test
 * waits for its screen to finish and then takes the single update request, which fails if the save
 * was sent twice.
 */
package pririzo.hzy.app.mine

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.ViewPagerActivity
import hzy.app.networklibrary.view.LayoutTextWithContent

/** Editing my profile and my album from the Me tab. */
class UpdateUserInfoActivityTest : StandInTest() {

    /**
     * Selects tab 4, the Mine tab, and lets a second pass so its fragment is attached before the
     * lookup; first throws if none is.
     */
    private fun openMine(main: MainActivity): MineFragment {
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        passTime(1)
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
    }

    /**
     * Pre-order list of a view and all its descendants, with the root first.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    @Test
    fun editingNameAndHomeSendsTheProfileUpdate() {
        backend.answer("user/getPresentUserInfo/v1_0_0",
            """{"id":7,"nickname":"Old name","headIcon":"http://img.example/a.png","sex":1,"personalSignature":"hello"}""")
        backend.answer("user/updUserInfo/v1_0_0", 0, "修改成功", null, null)
        val main = signIn()
        click(openMine(main).mView.findViewById<View>(R.id.bianji_text))
        val edit = next<UpdateUserInfoActivity>(main)!!
        idleUntil("the profile in the form") { edit.findViewById<EditText>(R.id.xingming).text.toString() == "Old name" }
        assertEquals("hello", edit.findViewById<EditText>(R.id.sign_edit).text.toString())
        // sex 1 from the profile shows as the nvsheng layout selected, and the save sends it back
        // as the string "1".
        assertTrue(edit.findViewById<View>(R.id.nvsheng_select_layout).isSelected)

        edit.findViewById<EditText>(R.id.xingming).setText("New name")
        passTime(1)
        click(edit.findViewById<View>(R.id.suozaidi))
        val picker = ShadowDialog.getLatestDialog()
        // The picker is confirmed without scrolling, so its default selection is what lands in the
        // row: 北京市 东城区 here, 170cm for height.
        click(allViews(picker.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == edit.getString(R.string.pickerview_submit) })
        assertEquals("北京市 东城区", edit.findViewById<TextView>(R.id.suozaidi).text.toString())
        passTime(1)
        click(edit.findViewById(R.id.shengao))
        click(allViews(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == edit.getString(R.string.pickerview_submit) })
        assertEquals("170cm", edit.findViewById<LayoutTextWithContent>(R.id.shengao).contentText.text.toString())

        passTime(1)
        click(edit.findViewById<View>(R.id.confirm_text))
        idleUntil("the update call and the close") { edit.isFinishing }
        val body = backend.requests("user/updUserInfo/v1_0_0").single().body
        assertTrue(body, body.contains("\"nickName\":\"New name\"") && body.contains("\"sex\":\"1\""))
        assertTrue(body, body.contains("\"provinceAddress\":\"北京市\"") && body.contains("\"countyAddress\":\"东城区\""))
        // Height is sent without its cm, and weight, never set, goes as an empty string; each
        // check passes the body as its failure message.
        assertTrue(body, body.contains("\"height\":\"170\"") && body.contains("\"weight\":\"\""))
    }

    @Test
    fun savingUploadsAndSendsANewBackgroundWallPhoto() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"id":7,"nickname":"Me","headIcon":"http://img.example/a.png","sex":1,"photoAlbum":["http://img.example/w1.jpg"],
            "selfIntroduction":"{\"selfIntroduction\":\"hi\",\"photoAlbum\":[\"http://img.example/s1.jpg\"]}"}""")
        backend.answer("user/updUserInfo/v1_0_0", 0, "修改成功", null, null)
        val main = signIn()
        click(openMine(main).mView.findViewById<View>(R.id.bianji_text))
        val edit = next<UpdateUserInfoActivity>(main)!!
        idleUntil("the profile in the form") { edit.findViewById<EditText>(R.id.xingming).text.toString() == "Me" }
        val wall = edit.findViewById<View>(R.id.layout_photo_select).findViewById<RecyclerView>(R.id.recycler_view_photo)
        // Without the storage permission the tap first explains it, in a plain tip without the retake button.
        click(wall.findViewHolderForAdapterPosition(1)!!.itemView)
        passTime(1)
        val tip = edit.supportFragmentManager.findFragmentByTag(TipDialogFragment::class.java.name) as TipDialogFragment
        assertEquals(View.GONE, tip.mView.findViewById<View>(R.id.paishe_text).visibility)
        tip.dismiss()
        // A two-byte image is picked at the same cell once the tip is gone; its upload address
        // then appears in the saved body.
        pickPhotos(edit, wall.findViewHolderForAdapterPosition(1)!!.itemView, photo(byteArrayOf(1, 2)))
        passTime(1)
        assertEquals("我的背景墙（2/9）", edit.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())

        click(edit.findViewById(R.id.confirm_text))
        idleUntil("the update call and the close") { edit.isFinishing }
        val body = backend.requests("user/updUserInfo/v1_0_0").single().body
        // The wall keeps its existing photo first and appends the upload, whose name carries a
        // varying number, hence \d+.
        assertTrue(body, Regex("\"photoAlbum\":\\[\"http://img\\.example/w1\\.jpg\",\"http://app-server\\.example/cos/android/image/android_\\d+\\.jpg\"]").containsMatchIn(body))
        // The selfIntroduction field holds nested JSON text; its own text and photo still travel
        // in the body, escaped.
        assertTrue(body, body.contains("""\"hi\"""") && body.contains("http://img.example/s1.jpg"))
    }

    @Test
    fun savingMyAlbumSendsItsPhotos() {
        // The profile gives userId 7, which the album page sends as viewUserId when it fetches the
        // album.
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"userId":7,"nickname":"Me"}""")
        backend.answer("user/viewUserInformation/v1_0_0", """{"userId":7,"nickname":"Me","photoAlbum":["http://img.example/p1.jpg","http://img.example/p2.jpg"]}""")
        backend.answer("user/updUserAlbum/v1_0_0", 0, "保存成功", null, null)
        val main = signIn()
        val mine = openMine(main)
        val rows = mine.mView.findViewById<ViewGroup>(R.id.entry_layout)
        // Every child of entry_layout is cast to LayoutTextWithContent, so a child of another type
        // would throw here.
        click((0 until rows.childCount).map { rows.getChildAt(it) as LayoutTextWithContent }.first { it.getTitleText().text.toString() == "我的相册" })
        val page = next<ViewPagerActivity>(main)!!
        val album = page.supportFragmentManager.fragments.filterIsInstance<UserPhotoListFragment>().single()
        idleUntil("my album") { backend.requests("user/viewUserInformation/v1_0_0").isNotEmpty() }
        passTime(1)
        val query = backend.requests("user/viewUserInformation/v1_0_0").single().query
        assertTrue(query, query.contains("viewUserId=7"))

        click(album.mView.findViewById(R.id.confirm_text))
        idleUntil("the album saved and the page closed") { page.isFinishing }
        val body = backend.requests("user/updUserAlbum/v1_0_0").single().body
        // With no change made, saving sends both photos from the fetched album.
        assertTrue(body, body.contains("http://img.example/p1.jpg") && body.contains("http://img.example/p2.jpg"))
    }
}
