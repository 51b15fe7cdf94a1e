/*
 * Opens the city picker from the signed-in main screen and checks both its list and the event it
 * posts when a city is picked. The list has six rows, with 北京市 first under the letter B. A tap on
 * the second row posts a SelectCityEvent carrying that city and the event type given to
 * newInstance, and the picker then finishes.
 */
package pririzo.hzy.app.duobao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hyz.app.gaodemaplibrary.SelectCityListActivity
import hyz.app.gaodemaplibrary.SelectCityListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest

/** The city picker of the placeholder screens, listing the cities of the bundled area list. */
class SelectCityListActivityTest : StandInTest() {

    /**
     * Keeps the last SelectCityEvent posted on the default EventBus while it is registered.
     */
    class Picked {
        var event: SelectCityListFragment.SelectCityEvent? = null
        @Subscribe
        fun on(e: SelectCityListFragment.SelectCityEvent) { event = e }
    }

    @Test
    fun cityListComesFromTheAreaListAndReturnsThePick() {
        val main = signIn()
        // No screen in the tree opens the city picker; started as its newInstance does.
        SelectCityListActivity.newInstance(main, "home-city")
        val picker = next<SelectCityListActivity>(main)!!
        val rows = picker.supportFragmentManager.fragments.filterIsInstance<SelectCityListFragment>().single()
            .mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the cities") { rows.adapter!!.itemCount == 6 }
        passTime(1)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("北京市", first.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("B", first.findViewById<TextView>(R.id.title_tip_text).text.toString())

        // The subscriber is registered only around the tap, so it catches the event from that
        // click. Delivery in the default posting mode happens during the click, so unregistering
        // right after loses nothing.
        val picked = Picked().also { EventBus.getDefault().register(it) }
        click(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.content_layout))
        EventBus.getDefault().unregister(picked)
        assertEquals("广州市", picked.event!!.info!!.name)
        assertEquals("home-city", picked.event!!.eventType)
        assertTrue(picker.isFinishing)
    }
}
