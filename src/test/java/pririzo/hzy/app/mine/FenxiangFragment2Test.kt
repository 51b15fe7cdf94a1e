/*
 * Opens the invite page from the Me tab and checks the invite count and the rules dialog. It then
 * follows the count to the list of invited people and reads its row.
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
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity

/** The invite page of the Me tab, its rules and the list of the people I invited. */
class FenxiangFragment2Test : StandInTest() {

    @Test
    fun invitePageCountsMyInvitesAndListsThem() {
        backend.answer("invite/getUserRecordsUserList/v1_0_0", 0, "",
            """[{"userId":31,"nickname":"Carol","recodeCode":"8801","subjoinParameter":{"bindRecodeUserTime":"2026-01-02"}}]""", 1)
        // Served as the rules text; the page asks for it with type=8.
        backend.answer("common/getHtmlContentByType/v1_0_0", "\"邀请一位好友得10金币\"")
        val main = signIn()
        openMineRow(main, "邀请好友")
        val page = next<ViewPagerActivity>(main)!!
        val invite = page.supportFragmentManager.fragments.filterIsInstance<FenxiangFragment2>().single()
        // One invited user is served, so the count reads 1.
        idleUntil("my invite count") { invite.mView.findViewById<TextView>(R.id.wodeyaoqing_text).text.toString() == "我的邀请 1 人" }
        assertEquals("type=8", backend.requests("common/getHtmlContentByType/v1_0_0").single().query)

        passTime(1)
        click(invite.mView.findViewById<TextView>(R.id.huodong_guize_text))
        passTime(1)
        // The rules dialog is looked up with its class name as the tag, and the cast fails if it
        // is absent.
        val rules = page.supportFragmentManager.findFragmentByTag(FenxiangGuizeDialogFragment::class.java.name) as FenxiangGuizeDialogFragment
        assertEquals(true, rules.isAdded)

        passTime(1)
        // Tapping the count text opens the list of invited people.
        click(invite.mView.findViewById<TextView>(R.id.wodeyaoqing_text))
        val listPage = next<ViewPagerListActivity>(page)!!
        val list = listPage.supportFragmentManager.fragments.filterIsInstance<YiyaoqingListFragment>().single()
        val rows = list.mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the invited people") { rows.adapter!!.itemCount == 1 }
        passTime(1)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Carol", row.findViewById<TextView>(R.id.title_text).text.toString())
        // The ID label is built from recodeCode, and the time text comes from
        // subjoinParameter.bindRecodeUserTime.
        assertEquals("ID:8801", row.findViewById<TextView>(R.id.phone_tip_text).text.toString())
        assertEquals("2026-01-02", row.findViewById<TextView>(R.id.gongxian_tip_text).text.toString())
    }
}
