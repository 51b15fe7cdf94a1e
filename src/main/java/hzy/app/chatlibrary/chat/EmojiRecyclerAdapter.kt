/*
 * Binds one page of emoji strings into grid cells. The last cell of each page acts as a backspace
 * button, and every other cell shows its emoji and sends it on click.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

/**
 * Binding reads `mList`, while `list` only feeds the base class. `EmojiViewPagerAdapter` builds
 * both from the same page.
 */
class EmojiRecyclerAdapter(
        private val mList: List<String>, private val viewPagerAdapter: EmojiViewPagerAdapter, layout: Int, list: List<String>
) : BaseRecyclerAdapter<String>(layout, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return EmojiViewPagerAdapter.MyViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is EmojiViewPagerAdapter.MyViewHolder) return

        val s = mList[position]

        // The last cell shows the back image and hides the text. Its string is still written at
        // the next step but stays invisible.
        if (position == mList.size - 1) {
            holder.emoji_back_img.visibility = View.VISIBLE
            holder.emoji_text.visibility = View.GONE

        } else {
            holder.emoji_text.visibility = View.VISIBLE
            holder.emoji_back_img.visibility = View.GONE

        }

        holder.emoji_text.text = s



        // Clicks go through the pager adapter's listener, read at click time, and do nothing while
        // it is null.
        holder.emoji_layout.setOnClickListener {
            if (position == mList.size - 1) {
                viewPagerAdapter.emojiClickListener?.onEmojiBack()
            } else {
                viewPagerAdapter.emojiClickListener?.onEmojiClick(mList[position])
            }
        }
    }

}
