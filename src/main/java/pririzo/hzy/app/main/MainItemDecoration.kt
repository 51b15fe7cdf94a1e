package pririzo.hzy.app.main

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.util.AppUtil

/**
 * Spacing of the master rows in DashiListFragment: 12dp at the sides and below each row.
 */
class MainItemDecoration : RecyclerView.ItemDecoration() {

    private val space = AppUtil.dp2px(12f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(space, 0, space, space)
    }
}
