package pririzo.hzy.app.chatroom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil

/**
 * 在房用户头像横排：除第一个外，每个头像向左叠压前一个 6dp
 */
class MainPersonItemDecoration : RecyclerView.ItemDecoration() {

    private val overlap = AppUtil.dp2px(6f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(if (position > 0) -overlap else 0, 0, 0, 0)
    }
}
