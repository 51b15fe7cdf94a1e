package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.zhibo.ZhiboListFragment

/** The way into a room (the 直播 tab's served room) and the readings that the in-room dialog tests share. */
abstract class InRoomTest : StandInTest() {

    /** Signs in, opens the 直播 tab and taps the served room, as a user does; returns the room screen. */
    protected fun enterRoom(): ChatRoomActivity {
        backend.answer("getChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":31,"name":"Room A"}]""", 1)
        backend.answer("getChatRoomDetails/v1_0_0", """{"chatRoomId":31,"name":"Room A","chatRoomDetails":{"chatRoomId":31,"name":"Room A"}}""")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(2)!!.select()
        idleUntil("the room list") { backend.requests("getChatRoomList/v1_0_0").isNotEmpty() }
        val list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ZhiboListFragment>().first()
        row(list.mView.findViewById(R.id.recycler_view), 0).tap()
        idleUntil("the room screen") { shadowOf(main).peekNextStartedActivity()?.component?.className == ChatRoomActivity::class.java.name }
        val room = next<ChatRoomActivity>(main)!!
        idleUntil("the room details") { backend.requests("getChatRoomDetails/v1_0_0").isNotEmpty() }
        return room
    }

    protected fun <T : DialogFragment> ChatRoomActivity.open(dialog: T): T {
        dialog.show(supportFragmentManager, dialog.javaClass.name)
        passTime(1)
        return dialog
    }

    protected fun row(rv: RecyclerView, i: Int): View {
        idleUntil("row $i") { (rv.adapter?.itemCount ?: 0) > i }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight.coerceAtLeast(1920))
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    protected fun View.tap() {
        Thread.sleep(300)
        performClick()
    }

    protected fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Whether a text view under this view shows the text. */
    protected fun View.shows(s: String): Boolean = this is TextView && text.toString() == s ||
        this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).shows(s) }

    protected fun toastText(): String {
        val v = ShadowToast.getLatestToast()?.view ?: return ""
        return (v.findViewById<TextView>(R.id.toast_widget_message_center) ?: v.findViewById(R.id.toast_widget_message)).text.toString()
    }

    protected fun Fragment.child(type: Class<*>) = childFragmentManager.fragments.first { type.isInstance(it) }
}
