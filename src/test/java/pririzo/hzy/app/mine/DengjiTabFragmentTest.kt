/*
 * Opens the level page from the Me tab and the guardian list directly. It checks the contribution
 * progress, the grade tables, and that pulling up at the end of the guardian list asks for page 2.
 * The level lists are child fragments of DengjiTabFragment, one per inner tab, indexed like those
 * tabs.
 */
package pririzo.hzy.app.mine

import android.view.View
import android.widget.SeekBar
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
import pririzo.hzy.app.common.ViewPagerListActivity

/** My levels (contribution, charm, fan badge), opened from the Me tab's "等级" row. */
class DengjiTabFragmentTest : StandInTest() {

    @Test
    fun levelPagesShowMyProgressAndTheGradeTables() {
        // 150 earned with 50 still to go gives a next threshold of 200, which the tip shows as
        // 150/200. The three grade configs fill the list.
        backend.answer("titleNobility/getUserTitleNobilityInfo/v1_0_0",
            """{"currentGradeValue":150,"nextGradeDifferValue":50,"gradeConfigList":[{"name":"青铜","upgradesValue":100},{"name":"白银","upgradesValue":200},{"name":"黄金","upgradesValue":500}]}""")
        backend.answer("chatRoom/getVermicelliGradeList/v1_0_0", 0, "", """[{"grade":1,"val":10},{"grade":2,"val":20}]""", 2)
        val main = signIn()
        openMineRow(main, "等级")
        val page = next<ViewPagerActivity>(main)!!
        val tab = page.supportFragmentManager.fragments.filterIsInstance<DengjiTabFragment>().single()
        val lists = tab.childFragmentManager.fragments.filterIsInstance<DengjiListFragment>()
        val gongxian = lists[0].mView
        val rows = gongxian.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("my contribution level") { rows.adapter!!.itemCount == 3 }
        passTime(1)
        // The first list is the contribution one, and it asks with queryType=0.
        assertEquals("queryType=0", backend.requests("getUserTitleNobilityInfo/v1_0_0").single().query)
        assertEquals("150/200", gongxian.findViewById<TextView>(R.id.juewei_shengji_tip_text).text.toString())
        // The seek bar's progress is the current value itself, 150.
        assertEquals(150, gongxian.findViewById<SeekBar>(R.id.progress_juewei).progress)
        // The header views above the list fill this small test screen, so the list is laid out on its own.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 320, 800)
        assertEquals("青铜", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.mingcheng_text).text.toString())

        // Selecting inner tab 2 lets the fan badge list load its two grades. The wait uses ?.
        // because that list's adapter may not exist until the tab is shown.
        tab.mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).getTabAt(2)!!.select()
        idleUntil("the fan badge levels") { lists[2].mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 2 }
    }

    @Test
    fun guardianListAsksForTheNextPage() {
        // Three guardians are served but 5 is given as the last number, more than were served, and
        // the test expects the pull-up to ask for page 2.
        backend.answer("user/getUserProtectionResultList/v1_0_0", 0, "",
            """[{"userId":41,"nickname":"阿星"},{"userId":42,"nickname":"阿月"},{"userId":43,"nickname":"阿云"}]""", 5)
        val main = signIn()
        // No screen opens the guardian list (8); opened here as its newInstance does.
        ViewPagerListActivity.newInstance(main, 8, "守护神", 0, 0, 31)
        val page = next<ViewPagerListActivity>(main)!!
        val srl = page.supportFragmentManager.fragments.filterIsInstance<ShouhushenListFragment>().single().mView.findViewById<View>(R.id.srl)
        idleUntil("the guardians") { srl.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 2 }
        passTime(1)
        // The request count is taken before the pull, so the wait below ends only on a new
        // request.
        val asked = backend.requests("getUserProtectionResultList/v1_0_0").size
        // The list sits inside a nested scroll view, which is scrolled to its end before the pull.
        srl.findViewById<View>(R.id.nest_scroll_view).scrollTo(0, 100_000)
        pullUp(srl)
        idleUntil("the next page") { backend.requests("getUserProtectionResultList/v1_0_0").size > asked }
        assertTrue(backend.requests("getUserProtectionResultList/v1_0_0").last().query.contains("page=2"))
    }
}
