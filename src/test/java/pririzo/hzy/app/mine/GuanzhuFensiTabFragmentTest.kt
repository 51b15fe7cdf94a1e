/*
 * Opens the Me tab and waits for its follow counter. It then follows the counter to the follow
 * list and unfollows the first user from there.
 */
package pririzo.hzy.app.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.ViewPagerActivity

/** My follows, opened from the counter on the Me tab; unfollowing from the list. */
class GuanzhuFensiTabFragmentTest : StandInTest() {

    /**
     * Selects tab 4 without a click and returns the first MineFragment found.
     */
    private fun openMine(main: MainActivity): MineFragment {
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        passTime(1)
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
    }

    @Test
    fun followListShowsTheServedUsersAndUnfollows() {
        // This user answer is what fills the Me tab's follow counter with 2.
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"id":7,"nickname":"Me","followCount":2}""")
        backend.answer("user/getUserFollowList/v1_0_0", 0, "",
            """[{"userId":21,"nickname":"Alice","personalSignature":"hi there"},{"userId":22,"nickname":"Bob"}]""", 2)
        backend.answer("user/followOrCancelFollow/v1_0_0", """{"type":0}""")
        val main = signIn()
        val mine = openMine(main)
        idleUntil("my counters") { mine.mView.findViewById<TextView>(R.id.guanzhu_num_text).text.toString() == "2" }

        passTime(1)
        click(mine.mView.findViewById<View>(R.id.guanzhu_layout))
        val page = next<ViewPagerActivity>(main)!!
        val tab = page.supportFragmentManager.fragments.filterIsInstance<GuanzhuFensiTabFragment>().single()
        // The title carries the follow count, two here.
        idleUntil("the follow list") { tab.mView.findViewById<TextView>(R.id.dongtai_title_text).text.toString() == "关注(2)" }
        val list = tab.childFragmentManager.fragments.filterIsInstance<GuanzhuFensiListFragment>().single()
        val rows = list.getMView().findViewById<RecyclerView>(R.id.recycler_view)
        // Time is passed before reading rows so both items are laid out and the first view holder
        // can be found.
        passTime(1)
        assertEquals(2, rows.adapter!!.itemCount)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Alice", first.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("hi there", first.findViewById<TextView>(R.id.sign_tip_text).text.toString())

        // Tapping the followed mark sends an unfollow for this row's userId 21, as a string in the
        // body.
        click(first.findViewById<View>(R.id.yiguanzhu_tip_text))
        idleUntil("the unfollow call") { backend.requests("user/followOrCancelFollow/v1_0_0").isNotEmpty() }
        assertTrue(backend.requests("user/followOrCancelFollow/v1_0_0").single().body.contains("\"toUserId\":\"21\""))
        // After the answer, the row shows its unfollowed tip.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.guanzhu_yichu_tip_text).visibility)
    }
}
