/*
 * Opens the customer-service page and the help page from the Me tab, and opens an FAQ list
 * directly by newInstance. Feedback is sent through the TousuJianyiActivity form, which sends only
 * when its text is filled and closes itself after sending. Results are read from the custom toast
 * view, from list rows and from the recorded requests.
 */
package pririzo.hzy.app.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.view.LayoutHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity

/** The customer-service page and the help page of the Me tab, the FAQ lists and the feedback form they lead to. */
class BangzhuActivityTest : StandInTest() {

    /**
     * Reads the message of the app's custom toast layout. getLatestToast is null until a toast is
     * shown, and view!! fails if that toast has no custom view.
     */
    private fun lastToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_widget_message).text.toString()

    @Test
    fun serviceQrMissingIsShownAndFeedbackIsSent() {
        // An empty content string is served, so the page shows the no-QR toast.
        backend.answer("common/getHtmlContentByType/v1_0_0", "\"\"")
        backend.answer("common/getProblemList/v1_0_0", 0, "", """[{"title":"如何充值","content":"在钱包页充值"}]""", 1)
        backend.answer("common/submitProblemFeedback/v1_0_0", 0, "提交成功", null, null)
        val main = signIn()
        openMineRow(main, "帮助与客服")
        next<BangzhuActivity>(main)!!
        // The toast only appears once the content answer arrives, so the test waits for any toast
        // to exist.
        idleUntil("the service QR answer") { ShadowToast.getLatestToast() != null }
        assertEquals("未配置客服二维码", lastToast())
        assertEquals("type=103", backend.requests("common/getHtmlContentByType/v1_0_0").single().query)

        // No screen opens this FAQ page (VPLA 24; the help page's kinds open VPLA 25); started as its newInstance does.
        ViewPagerListActivity.newInstance(main, ViewPagerListActivity.SHOW_TYPE_BANGZHU_FANKUI_INFO, "充值问题", 0, 2)
        val faq = next<ViewPagerListActivity>(main)!!
        val rows = faq.supportFragmentManager.fragments.filterIsInstance<ChangjianwentiListFragment>().single()
            .mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the questions") { rows.adapter!!.itemCount == 1 }
        passTime(1)
        assertEquals("如何充值", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.fankui_title_text).text.toString())
        // The 2 passed last to newInstance reaches the request as type=2, together with the first
        // page.
        assertEquals("type=2&page=1", backend.requests("common/getProblemList/v1_0_0").single().query)

        // The header's fabiaoText opens the feedback form.
        click(faq.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val form = next<TousuJianyiActivity>(faq)!!
        click(form.findViewById(R.id.confirm_text))
        // Submitting an empty form stays on the form, shows a toast and sends nothing.
        assertEquals("请描述你需要反馈的问题", lastToast())
        assertTrue(backend.requests("common/submitProblemFeedback/v1_0_0").isEmpty())

        form.findViewById<EditText>(R.id.yijian_edit).setText("充值后金币没有到账")
        click(form.findViewById(R.id.confirm_text))
        // The form finishes itself once the send has gone through.
        idleUntil("the feedback sent and the form closed") { form.isFinishing }
        assertTrue(backend.requests("common/submitProblemFeedback/v1_0_0").single().body.contains("\"content\":\"充值后金币没有到账\""))
    }

    @Test
    fun helpPageOpensAKindAndSendsAFeedback() {
        backend.answer("common/getProblemTypeList/v1_0_0", """[{"type":2,"name":"充值问题"}]""")
        // Each answer holds fifteen questions and 30 is given as the last number. A second page is
        // therefore expected, and the list reaches 30 items after it.
        backend.answer("common/getProblemList/v1_0_0", 0, "", (1..15).joinToString(",", "[", "]") { """{"title":"问题$it"}""" }, 30)
        backend.answer("common/submitProblemFeedback/v1_0_0", 0, "提交成功", null, null)
        val main = signIn()
        openMineRow(main, "帮助与反馈")
        val help = next<ViewPagerActivity>(main)!!
        val page = help.supportFragmentManager.fragments.filterIsInstance<BangzhuFankuiFragment>().single().mView
        val kinds = page.findViewById<RecyclerView>(R.id.recycler_view_kind)
        idleUntil("the kinds") { kinds.childCount == 1 }
        // Before any kind is opened, the help page itself asks once for the questions of kind 2,
        // with no page parameter.
        assertEquals("type=2", backend.requests("common/getProblemList/v1_0_0").single().query)
        click(kinds.getChildAt(0))
        val kind = next<ViewPagerListActivity>(help)!!
        assertEquals(ViewPagerListActivity.SHOW_TYPE_BANGZHU_FANKUI_LIST, kind.intent.getIntExtra("showType", 0))
        assertEquals("充值问题", kind.intent.getStringExtra("title"))
        val rows = kind.supportFragmentManager.fragments.filterIsInstance<BangzhuFankuiListFragment>().single()
            .mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the kind's questions") { rows.adapter!!.itemCount == 15 }
        rows.scrollBy(0, 100_000) // at the end of the list the user pulls up: the next page loads
        pullUp(rows.parent as View)
        idleUntil("the next page") { rows.adapter!!.itemCount == 30 }
        // Request order: first the help page's own call, then pages 1 and 2 of the opened kind.
        assertEquals(listOf("type=2", "type=2&page=1", "type=2&page=2"), backend.requests("common/getProblemList/v1_0_0").map { it.query })

        click(page.findViewById(R.id.tousu_jianyi_layout))
        val form = next<TousuJianyiActivity>(help)!!
        form.findViewById<EditText>(R.id.yijian_edit).setText("充值后金币没有到账")
        click(form.findViewById(R.id.confirm_text))
        idleUntil("the feedback sent and the form closed") { form.isFinishing }
        assertTrue(backend.requests("common/submitProblemFeedback/v1_0_0").single().body.contains("\"content\":\"充值后金币没有到账\""))
    }
}
