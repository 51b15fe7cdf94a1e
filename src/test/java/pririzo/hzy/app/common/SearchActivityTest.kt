/*
 * Walks from sign-in through the Me tab's task list into the user search screen and checks its
 * requests, its history and its scan result. The backend serves one task and one found user. The
 * test taps that task's button to reach SearchActivity, searches once with an empty field and once
 * with a keyword, and then starts the scanner and feeds a result back. Requests are told apart by
 * their index among the user/searchUser calls made so far, so the two searches must stay in this
 * order.
 */
package pririzo.hzy.app.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import hzy.app.networklibrary.view.AutoLineLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.mine.GuanzhuFensiListFragment
import pririzo.hzy.app.mine.RenwujiangliListFragment
import pririzo.hzy.app.qrcode.MyCodeCaptureActivity

/** Searching users from the "关注" task of the Me tab's task list, and scanning a QR code there. */
class SearchActivityTest : StandInTest() {

    @Test
    fun searchingUsersKeepsTheKeywordAndScanningShowsTheCode() {
        backend.answer("user/getTaskCentreList/v1_0_0", 0, "", """[{"type":1,"name":"关注一位用户","points":2,"isComplete":0}]""", 1)
        backend.answer("user/searchUser/v1_0_0", 0, "", """[{"userId":41,"nickname":"Alice Wang"}]""", 1)
        // The camera permission is granted before sign-in, so it is already held when the scan
        // button is tapped.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.CAMERA)
        val main = signIn()
        openMineRow(main, "任务奖励")
        val tasksPage = next<ViewPagerListActivity>(main)!!
        val tasks = tasksPage.supportFragmentManager.fragments.filterIsInstance<RenwujiangliListFragment>().single()
            .mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the tasks") { tasks.adapter!!.itemCount == 1 }
        // Once the adapter holds the task, one passed second lets its row be laid out before the
        // view holder at position 0 is looked up.
        passTime(1)
        click(tasks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.wancheng_text))
        val search = next<SearchActivity>(tasksPage)!!
        assertEquals("搜索用户", search.findViewById<EditText>(R.id.search_edit).hint.toString())

        click(search.findViewById(R.id.search_text))
        // An empty field still searches, and its query then has no keyword parameter at all.
        idleUntil("the search without a keyword") { backend.requests("user/searchUser/v1_0_0").size == 1 }
        assertFalse(backend.requests("user/searchUser/v1_0_0")[0].query.contains("keyword"))

        search.findViewById<EditText>(R.id.search_edit).setText("Alice")
        click(search.findViewById(R.id.search_text))
        idleUntil("the search for Alice") { backend.requests("user/searchUser/v1_0_0").size == 2 }
        // The second search is the one with the typed text, at index 1.
        assertTrue(backend.requests("user/searchUser/v1_0_0")[1].query.contains("keyword=Alice"))
        val rows = search.supportFragmentManager.fragments.filterIsInstance<GuanzhuFensiListFragment>().single()
            .getMView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the found user") { rows.adapter!!.itemCount == 1 }
        passTime(1)
        assertEquals("Alice Wang", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name_text).text.toString())
        val history = search.findViewById<AutoLineLayout>(R.id.auto_layout_history)
        // Only the typed keyword enters the history; the empty search adds no entry, so exactly
        // one child is expected.
        idleUntil("the keyword in the history") { history.childCount == 1 }
        assertEquals("Alice", history.getChildAt(0).findViewById<TextView>(R.id.text_item).text.toString())

        click(search.findViewById(R.id.saoyisao))
        // The scanner is started for a result, so its answer is delivered back with receiveResult
        // on that same intent.
        val scan = shadowOf(search).nextStartedActivityForResult
        assertEquals(MyCodeCaptureActivity::class.java.name, scan.intent.component!!.className)
        // The text returned under SCAN_RESULT is shown unchanged as a toast.
        shadowOf(search).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "pririzo-user-41"))
        assertEquals("pririzo-user-41", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_widget_message).text.toString())
    }
}
