/*
 * Supplies an item click callback whose body is empty, so tapping a list item does nothing.
 */
package pririzo.hzy.app.shejiao

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class DongtaiItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
