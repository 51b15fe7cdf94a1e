/*
 * Covers moments in the social module: posting one with a place, opening one from a notice and
 * replying to a comment, and sharing one from the feed. Tests reach screens through tabPage, which
 * taps a main tab and returns its fragment's view, and openMeEntry, which finds a Me-tab row by
 * its first text. As in the other screen tests, tap advances time after each click, texts flattens
 * shown text, and dialog waits for a DialogFragment under its class-name tag. Each test ends by
 * checking the request body the app sent and the update on screen.
 */
package pririzo.hzy.app.shejiao

import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import hyz.app.gaodemaplibrary.GaodeUtil
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.chatroom.RoomFenxiangDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.faxian.FabuPhotoVodActivity
import pririzo.hzy.app.mine.MineFragment
import pririzo.hzy.app.video.comment.PinglunDialogFragment

/** Posting a moment, a moment's page with comments and replies, sharing a moment. */
@Config(qualifiers = "w360dp-h780dp")
class MomentsTest : StandInTest() {

    /**
     * Advancing time after the click lets posted UI work run before the next read.
     */
    private fun tap(v: View) {
        click(v)
        passTime(1)
    }

    /**
     * Depth-first in child order, leaving out empty text.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The tag is the dialog's fully qualified class name; the cast fails if some other fragment
     * holds it.
     */
    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T {
        idleUntil(T::class.java.simpleName) { supportFragmentManager.findFragmentByTag(T::class.java.name) != null }
        return supportFragmentManager.findFragmentByTag(T::class.java.name) as T
    }

    /**
     * Tabs are addressed by position; single() fails unless exactly one fragment of type T sits
     * directly in the activity's fragment manager.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> tabPage(main: MainActivity, position: Int): View {
        tap(main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(position)!!.getmView())
        return main.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()
    }

    /** Taps the row with this title on the 我的 tab. */
    private fun openMeEntry(main: MainActivity, title: String) {
        // Position 4 is the tab that holds MineFragment.
        val me = tabPage<MineFragment>(main, 4)
        // Matches a LayoutTextWithContent whose first text equals the title, searching
        // depth-first.
        fun find(v: View): View? = if (v is hzy.app.networklibrary.view.LayoutTextWithContent && texts(v).firstOrNull() == title) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        tap(find(me)!!)
    }

    @Test
    fun postingAMomentWithAPlace() {
        backend.answer("releasePost/v1_0_0", 0, "发布成功", "{}", null)
        val main = signIn()
        // The location SDK reports a fix to the listener that MainActivity registers.
        GaodeUtil.LocationListener(main).onLocationChanged(AMapLocation("gps").apply {
            latitude = 30.25; longitude = 120.16; province = "浙江省"; city = "杭州市"; district = "西湖区"; poiName = "断桥"
        })
        openMeEntry(main, "发布动态")
        val post = next<FabuPhotoVodActivity>(main)!!

        tap(post.findViewById(R.id.confirm_text))
        // Empty content stops the post with a toast and no request.
        assertEquals("发布内容不能为空", toastText())
        assertTrue(backend.requests("releasePost/v1_0_0").isEmpty())

        post.findViewById<EditText>(R.id.content_edit).setText("Evening by the lake")
        tap(post.findViewById(R.id.address_layout))
        val place = next<SearchAddressActivity>(post)!!
        val places = place.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("断桥"), texts(places.getChildAt(0)).take(1))
        tap(places.getChildAt(0))
        // The address joins province, city, district and poiName.
        assertEquals("浙江省杭州市西湖区断桥", post.findViewById<TextView>(R.id.address_text).text.toString())

        tap(post.findViewById(R.id.confirm_text))
        idleUntil("the post") { backend.requests("releasePost/v1_0_0").isNotEmpty() }
        val body = backend.requests("releasePost/v1_0_0").single().body
        assertTrue(body, body.contains("\"content\":\"Evening by the lake\"") && body.contains("\"isSelectPosition\":\"1\""))
        // area is district plus poiName, and latitude is matched as a prefix, so digits after
        // 30.25 still pass.
        assertTrue(body, body.contains("\"city\":\"杭州市\"") && body.contains("\"area\":\"西湖区断桥\"") && body.contains("\"latitude\":\"30.25"))
        idleUntil("the post page to close") { post.isFinishing.also { passTime(1) } }
    }

    @Test
    fun openingAMomentFromItsNoticeShowsCommentsAndTakesAReply() {
        // The notice carries postId 5, which the opened moment must ask for.
        backend.answer("getReceivedDynamicMsgList/v1_0_0", 0, "", """[{"postId":5,"content":"评论了你的动态","sendUserInfo":{"nickname":"Fan Wang"}}]""", 1)
        backend.answer("getCommunityPostDetails/v1_0_0", """{"postId":5,"userId":7,"nickname":"Me Myself","content":"Hello moon","commentNum":1,"praiseNum":2}""")
        backend.answer("getPostCommentList/v1_0_0", 0, "", """[{"commentId":61,"userId":40,"nickname":"Fan Wang","content":"Lovely words"}]""", 1)
        backend.answer("submitPostComment/v1_0_0", """{"commentId":62,"fatherObjectId":61,"userId":7,"nickname":"Me Myself","content":"Thank you"}""")
        val main = signIn()
        openMeEntry(main, "动态通知")
        val notices = next<ViewPagerActivity>(main)!!
        idleUntil("the notices") { texts(notices.window.decorView).contains("Fan Wang").also { passTime(1) } }
        // Collects every RecyclerView on the page; the first one with bound rows is taken as the
        // notice list.
        fun rows(v: View): List<RecyclerView> = if (v is RecyclerView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { rows(g.getChildAt(it)) } } ?: emptyList()
        tap(rows(notices.window.decorView).first { it.childCount > 0 }.getChildAt(0))

        val moment = next<DongtaiInfoActivity>(notices)!!
        idleUntil("the comments") { texts(moment.window.decorView).any { it.startsWith("Lovely words") }.also { passTime(1) } }
        // "全部评论(1)" follows commentNum 1 in the details answer.
        assertTrue(texts(moment.window.decorView).containsAll(listOf("Hello moon", "Fan Wang", "全部评论(1)")))
        assertEquals("postId=5", backend.requests("getCommunityPostDetails/v1_0_0").first().query)

        // Tapping the comment's text opens a reply to it, so the hint names that comment's author.
        tap(moment.findViewById(R.id.content_text_comment))
        val reply = moment.dialog<PinglunDialogFragment>()
        assertEquals("回复:Fan Wang", reply.requireView().findViewById<EditText>(R.id.comment_edit).hint.toString())
        reply.requireView().findViewById<EditText>(R.id.comment_edit).setText("Thank you")
        tap(reply.requireView().findViewById(R.id.send_comment))
        idleUntil("the reply") { backend.requests("submitPostComment/v1_0_0").isNotEmpty() }
        val body = backend.requests("submitPostComment/v1_0_0").single().body
        // fatherCommentId 61 ties the reply to the tapped comment.
        assertTrue(body, body.contains("\"postId\":\"5\"") && body.contains("\"fatherCommentId\":\"61\"") && body.contains("\"content\":\"Thank you\""))
        idleUntil("the reply under the comment") { texts(moment.window.decorView).any { it.startsWith("Thank you") }.also { passTime(1) } }
    }

    @Test
    fun sharingAMomentToWeChatReportsTheShare() {
        backend.answer("getCommunityPostList/v1_0_0", 0, "", """[{"postId":5,"userId":31,"nickname":"Poster A","content":"Hello moon"}]""", 1)
        backend.answer("getCommunityH5Url/v1_0_0", """{"shareUrl":"http://share.example/post/5"}""")
        // Installing a package named com.tencent.mm makes WeChat look present, so the share dialog
        // offers it.
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val main = signIn()
        // Position 1 is the tab with the moments feed.
        val feed = tabPage<ShejiaoTabFragment>(main, 1).findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the feed") { (feed.childCount > 0).also { passTime(1) } }
        val row = feed.getChildAt(0)
        tap(row.findViewById(R.id.fenxiang_tip_layout))
        val share = main.dialog<RoomFenxiangDialogFragment>()
        // Opening the share dialog asks once for the share link of postId 5.
        assertEquals("postId=5", backend.requests("getCommunityH5Url/v1_0_0").single().query)
        // haoyou_text is expected to stay INVISIBLE when a moment is shared.
        assertEquals(View.INVISIBLE, share.requireView().findViewById<View>(R.id.haoyou_text).visibility)

        tap(share.requireView().findViewById(R.id.weixin_text))
        idleUntil("the share report") { backend.requests("shareSuccessCallback/v1_0_0").isNotEmpty() }
        val body = backend.requests("shareSuccessCallback/v1_0_0").single().body
        // objectId is the postId, shareChannel the chosen channel, and shareType 1 is the value
        // expected for a moment.
        assertTrue(body, body.contains("\"objectId\":\"5\"") && body.contains("\"shareChannel\":\"微信\"") && body.contains("\"shareType\":\"1\""))
        // The row's count must read "分享(1次)" once the share has been reported.
        idleUntil("the share count") { (row.findViewById<TextView>(R.id.fenxiang_text).text.toString() == "分享(1次)").also { passTime(1) } }
    }
}
