package pririzo.hzy.app

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The screens a user reaches by touch from the start, on a phone of 360 by 740 dp: every control that the
 * code listens to is larger than 0 px, on the screen (or in a list or scrolling page that brings it there),
 * the first thing a touch at its centre reaches, and a text in another colour than its background.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest : StandInTest() {
    private val faults = mutableListOf<String>()

    private fun name(v: View): String {
        val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        return "${v.javaClass.simpleName}($id${(v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""})"
    }

    private fun place(v: View) = IntArray(2).also { v.getLocationInWindow(it) }

    private fun contains(v: View, x: Int, y: Int) = place(v).let { x >= it[0] && y >= it[1] && x < it[0] + v.width && y < it[1] + v.height }

    private fun scrolls(v: View) = v is ScrollView || v is NestedScrollView || v is RecyclerView || v is AbsListView || v is ViewPager

    private fun draws(v: View) = v.background != null || (v is TextView && v.text.isNotEmpty()) || (v is ImageView && v.drawable != null)

    /** The view that a touch at this point of the window reaches or that is drawn on top there. */
    private fun top(v: View, x: Int, y: Int): View? {
        if (v.visibility != View.VISIBLE || v.alpha == 0f || !contains(v, x, y)) return null
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) top(v.getChildAt(i), x, y)?.let { return it }
        return v.takeIf { draws(it) || it.isClickable || scrolls(it) }
    }

    /** The colour drawn behind this text at its centre: the last of the shown views drawn before it there (null: a picture). */
    private fun behind(all: List<View>, t: View): Int? {
        val (x, y) = place(t).let { it[0] + t.width / 2 to it[1] + t.height / 2 }
        val under = all.subList(0, all.indexOf(t)).lastOrNull {
            contains(it, x, y) && ((it is ImageView && it.drawable != null) || it.background.let { b -> b != null && (b !is ColorDrawable || colour(b) != null) })
        }
        return colour(under?.background)
    }

    private fun colour(d: Drawable?): Int? = when (d) {
        is ColorDrawable -> d.color.takeIf { Color.alpha(it) > 0 }
        is GradientDrawable -> d.color?.defaultColor
        else -> null
    }

    private fun luminance(c: Int) = 0.2126 * Color.red(c) + 0.7152 * Color.green(c) + 0.0722 * Color.blue(c)

    /** A text that is shown in nearly the colour of what lies behind it. */
    private fun unreadable(all: List<View>, v: View): Boolean = v is TextView && v.text.isNotEmpty() &&
        (colour(v.background) ?: behind(all, v))?.let { Math.abs(luminance(it) - luminance(v.currentTextColor)) < 40 } ?: false

    /** The views of this tree that are shown, on the pages that pagers show. */
    private fun shown(v: View): List<View> = if (v.visibility != View.VISIBLE || !onPage(v)) emptyList() else
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { shown(v.getChildAt(it)) } else emptyList()

    /** A word or picture that lies on the control and lets its touches through. */
    private fun labelOn(h: View, v: View) = !h.isClickable && place(h).let { p ->
        place(v).let { q -> p[0] >= q[0] && p[1] >= q[1] && p[0] + h.width <= q[0] + v.width && p[1] + h.height <= q[1] + v.height } }

    /** Not on a page that a pager has scrolled away. */
    private fun onPage(v: View) = generateSequence(v) { it.parent as? View }.zipWithNext().none { (c, p) -> p is ViewPager && c.left != p.scrollX }

    /** Checks every control of this window's view tree, as it lies now. */
    fun look(screen: String, root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val all = shown(root)
        for (v in all.filter { it.hasOnClickListeners() || it is EditText }) {
            val at = place(v)
            val (x, y) = at[0] + v.width / 2 to at[1] + v.height / 2
            val holder = generateSequence(v.parent as? View) { it.parent as? View }.firstOrNull { scrolls(it) }
            // in a list or a scrolling page, a control that lies outside the window is brought there by scrolling
            val shown = holder?.let { contains(it, x, y) && contains(root, x, y) } ?: true
            val hit = if (shown) top(root, x, y) else v
            val fault = when {
                v.width <= 0 || v.height <= 0 -> "is 0 px"
                holder == null && (x !in 0 until root.width || y !in 0 until root.height) -> "is off the screen"
                hit == null || generateSequence(hit) { it.parent as? View }.none { it == v } && !labelOn(hit, v) -> "is covered by ${hit?.let { name(it) }}"
                else -> null
            }
            fault?.let { faults += "$screen: ${name(v)} at ${at[0]},${at[1]} ${v.width}x${v.height} $it" }
        }
        all.filter { unreadable(all, it) }.forEach { faults += "$screen: ${name(it)} has the colour of its background" }
    }

    /** From the login page: the password page (密码登录), and from there registration and the password reset. */
    private fun loginPages(login: Activity) {
        click(login.findViewById(R.id.other_login_text))
        val byPassword = next<Activity>(login)!!
        look("password login", byPassword.window.decorView)
        for (link in listOf(R.id.register_text, R.id.forget_pwd_text)) {
            click(byPassword.findViewById(link))
            next<Activity>(byPassword)!!.let { look(it.javaClass.simpleName, it.window.decorView); it.finish() }
        }
        byPassword.finish()
    }

    private fun dialogs(f: FragmentManager): List<DialogFragment> =
        f.fragments.flatMap { listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager) }

    /** Lets the screen's calls to the stand-in come back: waits until no new call comes for a while. */
    private fun settle(what: String) {
        var seen = -1
        idleUntil(what) { (backend.requests.size == seen).also { seen = backend.requests.size; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
    }

    /** Taps this control of the main screen and checks the screen or the dialogs it opens. */
    private fun open(main: FragmentActivity, screen: String, control: View) {
        val before = dialogs(main.supportFragmentManager)
        click(control)
        settle("the screen of $screen")
        // a started screen is created here, so its own calls come back before it is looked at
        next<Activity>(main)?.let { settle("the calls of $screen"); look("$screen: ${it.javaClass.simpleName}", it.window.decorView); it.finish(); return }
        (dialogs(main.supportFragmentManager) - before.toSet()).forEach {
            it.dialog?.let { d -> look("$screen: ${it.javaClass.simpleName}", d.window!!.decorView) }
            it.dismiss()
        }
    }

    @Test
    fun everyControlFromTheStartIsOnTheScreenAndReachedByATouch() {
        backend.answer("getMastersList/v1_0_0", 0, "", """[{"userId":31,"nickname":"Master Li","masterLabel":"古琴"}]""", 1)
        backend.answer("getCommunityPostList/v1_0_0", 0, "", """[{"postId":5,"userId":31,"nickname":"Poster A","content":"Hello moon"}]""", 1)
        backend.answer("getChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":8,"name":"Room Eight","heatValue":1200}]""", 1)
        backend.answer("getChatRoomPassword/v1_0_0", "null")
        backend.answer("getPrivateLetterList/v1_0_0", 0, "", """[{"receiveUserId":40,"receiveUserNickname":"Friend Zhao","contentNew":"hi"}]""", 1)
        val main = signIn { screen, root ->
            look(screen, root)
            if (screen == "login") loginPages(root.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).context as Activity)
        }
        shadowOf(main.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val tabs = main.findViewById<XTabLayout>(R.id.tab_layout_main_act)
        for (i in 0 until 5) {
            click(tabs.getTabAt(i)!!.getmView())
            settle("tab $i")
            look("tab $i", main.window.decorView)
            val pager = main.findViewById<ViewPager>(R.id.viewpager_main_act)
            val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
            // each control of the first row of the tab's list opens a screen or a dialog (a master, a post, a room, a chat)
            shown(page).filterIsInstance<RecyclerView>().firstOrNull { it.childCount > 0 }?.let { list ->
                shown(list.getChildAt(0)).filter { it.hasOnClickListeners() }.forEach { open(main, "tab $i row", it) } }
            // the message and Me tabs list their entries as rows; each opens a screen or a dialog
            val rows = page.findViewById<ViewGroup>(R.id.entry_layout) ?: continue
            for (row in (0 until rows.childCount).map { rows.getChildAt(it) as LayoutTextWithContent }) open(main, row.getTitleText().text.toString(), row)
        }
        assertEquals("", faults.joinToString("\n"))
    }
}
