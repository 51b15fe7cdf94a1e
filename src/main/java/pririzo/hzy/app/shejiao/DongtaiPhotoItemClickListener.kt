package pririzo.hzy.app.shejiao

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

/**
 * Its item-level tap does nothing, so only image taps react.
 */
class DongtaiPhotoItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Clicks are handled by the listener set on each item's image.
    }
}
