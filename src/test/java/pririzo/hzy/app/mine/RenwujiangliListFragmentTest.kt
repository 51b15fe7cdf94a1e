/*
 * Runs the daily sign-in from the Me tab's task list. Three backend answers are set before signIn,
 * and the 任务奖励 row opens a ViewPagerListActivity whose single RenwujiangliListFragment lists the
 * tasks. The first row's wancheng_text opens QiandaoDialogFragment, whose confirm button posts the
 * sign-in. Views are read straight from each fragment's mView, so each wait on an adapter count
 * has to finish before a view holder is looked up.
 */
package pririzo.hzy.app.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.ViewPagerListActivity

/** The task list of the Me tab and the daily sign-in it opens. */
class RenwujiangliListFragmentTest : StandInTest() {

    @Test
    fun signingInFromTheTaskListShowsTheReward() {
        backend.answer("user/getTaskCentreList/v1_0_0", 0, "",
            """[{"type":6,"name":"每日签到","points":5,"isComplete":0},{"type":2,"name":"设置头像","points":10,"isComplete":1,"beginnerTask":true}]""", 2)
        backend.answer("user/getSignInWeeklyCalendarList/v1_0_0", """[{"isSignIn":1,"gold":5},{"isSignIn":0,"gold":5},{"isSignIn":0,"gold":10}]""")
        backend.answer("user/toSignIn/v1_0_0", "5")
        val main = signIn()
        openMineRow(main, "任务奖励")
        val page = next<ViewPagerListActivity>(main)!!
        val tasks = page.supportFragmentManager.fragments.filterIsInstance<RenwujiangliListFragment>().single()
        val rows = tasks.mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the tasks") { rows.adapter!!.itemCount == 2 }
        // A second passes after the count so the rows get laid out;
        // findViewHolderForAdapterPosition returns null for a position not yet bound, and the !!
        // would then throw.
        passTime(1)
        val qiandao = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("每日签到", qiandao.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("+5金币", qiandao.findViewById<TextView>(R.id.content_text).text.toString())

        click(qiandao.findViewById<TextView>(R.id.wancheng_text))
        passTime(1)
        // The dialog is looked up by its class name as tag; if it was not shown under that tag,
        // casting the null result throws.
        val dialog = page.supportFragmentManager.findFragmentByTag(QiandaoDialogFragment::class.java.name) as QiandaoDialogFragment
        val week = dialog.mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
        idleUntil("the week's sign-in days") { week.adapter!!.itemCount == 3 }
        click(dialog.mView.findViewById<TextView>(R.id.confirm_text))
        // The confirm text changing marks that the sign-in answer was applied; the reward shown
        // then comes from toSignIn's answer of 5.
        idleUntil("the sign-in answer") { dialog.mView.findViewById<TextView>(R.id.confirm_text).text.toString() == "我知道了" }
        assertEquals("5金币", dialog.mView.findViewById<TextView>(R.id.jifen_tip_text_success).text.toString())
        // single() also fails if the confirm tap sent the sign-in more than once.
        assertEquals("POST", backend.requests("user/toSignIn/v1_0_0").single().method)
    }
}
