/*
 * Starts the room lobby page directly through ViewPagerActivity and finds the lobby fragment. It
 * then finds the single room list inside the lobby and checks the list request and the first row's
 * texts. The room list lives in the lobby's child fragment manager, not the activity's, so the
 * lookup goes through both.
 */
package pririzo.hzy.app.main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.common.ViewPagerActivity

/** The older room lobby page (ViewPagerActivity entry 53) with its room list of one kind. */
class MainRoomTabFragmentTest : StandInTest() {

    @Test
    fun roomLobbyListsTheRoomsOfItsKind() {
        // Two rooms are served and only the first has a khName, so the first row is the one that
        // carries a kind tip.
        backend.answer("chatRoom/getChatRoomList/v1_0_0", 0, "",
            """[{"chatRoomId":501,"name":"夜听电台","heatValue":1200,"khName":"情感"},{"chatRoomId":502,"name":"王者开黑","heatValue":80}]""", 2)
        val main = signIn()
        // Nothing in the main screen opens this lobby; started as its ViewPagerActivity entry type does.
        ViewPagerActivity.newInstance(main, ViewPagerActivity.ENTRY_TYPE_MAIN_ROOM_TAB, 0, 3, "派对")
        val page = next<ViewPagerActivity>(main)!!
        val lobby = page.supportFragmentManager.fragments.filterIsInstance<MainRoomTabFragment>().single()
        val rows = lobby.childFragmentManager.fragments.filterIsInstance<ChatRoomListFragment>().single()
            .mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the rooms") { rows.adapter!!.itemCount == 2 }
        passTime(1)
        // The 3 passed to newInstance comes back on the list request as queryType=3.
        assertTrue(backend.requests("chatRoom/getChatRoomList/v1_0_0").single().query.contains("queryType=3"))
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("夜听电台", first.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("情感", first.findViewById<TextView>(R.id.kind_tip_text).text.toString())
    }
}
