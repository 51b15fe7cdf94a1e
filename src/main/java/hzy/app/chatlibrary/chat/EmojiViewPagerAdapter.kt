/*
 * Pages emoji grids in a ViewPager. Each page inflates a layout and fills its RecyclerView with
 * one inner list through `EmojiRecyclerAdapter`. Every grid gets this adapter, so all cells report
 * to the single `emojiClickListener`. The listener is read when a cell is tapped, so setting it
 * after pages exist still takes effect.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.view.TextViewApp

class EmojiViewPagerAdapter(
        val context: Context, val list: List<List<String>>
) : PagerAdapter() {


    @JvmField
    var emojiClickListener: EmojiFragment.OnEmojiClickListener? =
            null

    fun setEmojiClickListener(emojiClickListener: EmojiFragment.OnEmojiClickListener) {
        this.emojiClickListener = emojiClickListener
    }

    /**
     * The page key returned by `instantiateItem` is the page view itself, so identity is a plain
     * equality check.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_view_emoji, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        initRecycler(recyclerView, list[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the same view that `instantiateItem` added and returned.
        container.removeView(obj as View)
    }


    private fun initRecycler(recyclerView: RecyclerView, mList: List<String>) {
        // Seven columns per row, so a page of 21 entries fills three rows with the backspace cell
        // in the bottom-right corner.
        val manager = GridLayoutManager(context, 7)
        manager.orientation = RecyclerView.VERTICAL
        val adapter = EmojiRecyclerAdapter(mList, this, R.layout.chat_item_emoji, mList.toMutableList())
        recyclerView.layoutManager = manager
        // A zero change duration makes rebound cells redraw without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up as `TextViewApp` but stored as a plain `TextView`.
         */
        var emoji_text: TextView = view.findViewById<TextViewApp>(R.id.emoji_text)
        var emoji_back_img: ImageView = view.findViewById(R.id.emoji_back_img)
        var emoji_layout: LinearLayout = view.findViewById(R.id.emoji_layout)
    }
}
