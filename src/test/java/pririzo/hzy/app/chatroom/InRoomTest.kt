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
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.zhibo.ZhiboListFragment

/** The way into a voice room (a 直播 row of chatRoomType 3) and the readings that the in-room tests share. */
abstract class InRoomTest : StandInTest() {

    /** Room 31 as getChatRoomDetails serves it: hosted by [host] (the signed-in user is 7), one guest online; [top] adds top-level fields. */
    protected fun voiceRoom(host: Int = 7, top: String = "") = """{"isAdmin":0$top,"chatRoomDetails":{"chatRoomId":31,"chatRoomType":3,
        "name":"Room A","hostUserId":$host,"onlineUserCount":2,"publicScreenStatus":1},"microphoneUserList":[{"wheatBit":1,"mwStatus":1,
        "userInfo":{"userId":$host,"nickname":"Host"}},{"wheatBit":2,"mwStatus":1}],
        "onlineUserList":[{"userId":60,"nickname":"Guest Bo"}]}"""

    /** Signs in, opens the 直播 tab and taps the served room row, as a user does; returns the room screen once it shows the room. */
    protected fun enterRoom(details: String = voiceRoom()): ChatRoomActivity {
        backend.answer("getChatRoomList/v1_0_0", 0, "", """[{"chatRoomId":31,"chatRoomType":3,"name":"Room A"}]""", 1)
        backend.answer("getChatRoomDetails/v1_0_0", details)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(2)!!.select()
        idleUntil("the room list") { backend.requests("getChatRoomList/v1_0_0").isNotEmpty() }
        val list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ZhiboListFragment>().first()
        row(list.mView.findViewById(R.id.recycler_view), 0).tap()
        idleUntil("the room screen") { shadowOf(main).peekNextStartedActivity()?.component?.className == ChatRoomActivity::class.java.name }
        val room = next<ChatRoomActivity>(main)!!
        idleUntil("the room") { room.voice().isInitRoot && text(room.voice().mView, R.id.name_text_room) == "Room A" }
        return room
    }

    /** The voice room's page: the ChatRoomFragment that ChatRoomActivity hosts for this room type. */
    protected fun ChatRoomActivity.voice() = supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()

    /** Taps one of the room page's views. */
    protected fun ChatRoomActivity.tapRoom(id: Int) = voice().mView.findViewById<View>(id).tap()

    /** Opens the owner's menu ("更多") and taps its entry of this name. */
    protected fun ChatRoomActivity.ownerMenu(name: String) {
        tapRoom(R.id.more_img_room)
        val rv = voice().mView.findViewById<RecyclerView>(R.id.recycler_view_more)
        val names = (0 until rv.adapter!!.itemCount).map { text(row(rv, it), R.id.action_text_room) }
        row(rv, names.indexOf(name)).tap()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : DialogFragment> ChatRoomActivity.shown(type: Class<T>): T {
        idleUntil(type.simpleName) { supportFragmentManager.findFragmentByTag(type.name) != null }
        passTime(1)
        return supportFragmentManager.findFragmentByTag(type.name) as T
    }

    protected fun <T : DialogFragment> ChatRoomActivity.open(dialog: T): T {
        dialog.show(supportFragmentManager, dialog.javaClass.name)
        passTime(1)
        return dialog
    }

    protected fun row(rv: RecyclerView, i: Int): View {
        idleUntil("row $i") { (rv.adapter?.itemCount ?: 0) > i }
        rv.scrollToPosition(i)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight.coerceAtLeast(1920))
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    protected fun View.tap() = click(this)

    protected fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Whether a text view under this view shows the text. */
    protected fun View.shows(s: String): Boolean = this is TextView && text.toString() == s ||
        this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).shows(s) }

    protected fun Fragment.child(type: Class<*>) = childFragmentManager.fragments.first { type.isInstance(it) }
}
