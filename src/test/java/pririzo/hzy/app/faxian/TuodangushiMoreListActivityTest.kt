package pririzo.hzy.app.faxian

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest

/** The older dating-story screens with their demo stories and the comments of one story. */
class TuodangushiMoreListActivityTest : StandInTest() {

    @Test
    fun storyListOpensAStoryWithItsComments() {
        val main = signIn()
        // The discover tab that opens this list has no host any more; started as its newInstance does.
        TuodangushiMoreListActivity.newInstance(main)
        val more = next<TuodangushiMoreListActivity>(main)!!
        val stories = more.supportFragmentManager.fragments.filterIsInstance<TuodangushiListFragment>().first()
            .mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the demo stories") { stories.adapter!!.itemCount == 12 }
        passTime(1)
        val story = stories.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("晓月1", story.findViewById<TextView>(R.id.name_text_left).text.toString())

        click(story)
        val info = next<TuodangushiInfoActivity>(more)!!
        val comments = info.supportFragmentManager.fragments.filterIsInstance<TuodanCommentListFragment>().single()
            .mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the demo comments") { comments.adapter!!.itemCount == 10 }
        // The story header above fills this small test screen, so the list is laid out on its own.
        comments.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        comments.layout(0, 0, 320, 800)
        val first = comments.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("示例用户", first.findViewById<TextView>(R.id.tv_nickname).text.toString())
    }
}
