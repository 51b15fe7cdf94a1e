package pririzo.hzy.app.faxian

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

/**
 * Click listener for the photo grid: a tap runs no code, and a long press is passed to the
 * interface's default handler.
 */
class DongtaiPhotoItemClickListener() : BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }

    override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(i, holder)
    }

}
