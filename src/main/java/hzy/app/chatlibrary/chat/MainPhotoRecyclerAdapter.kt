/*
 * Shows a row of fixed-size rounded photo thumbnails from URL strings, with an empty string drawn
 * as a placeholder tile that ignores taps. Tapping a real photo builds preview info for the whole
 * list and opens the image preview at the tapped position. Cell size, right margin and corner
 * radius come from the constructor and apply equally to every cell.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

class MainPhotoRecyclerAdapter(
        private val list: ArrayList<String>, private val itemWidth: Int,
        private val itemHeight: Int,
        private val marginRight: Int,
        private val radius: Int,
        private val mContext: BaseActivity,
        layout: Int
) : BaseRecyclerAdapter<String>(layout, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return

        val item = list[position]

        // Padding, size and margin are reset on every bind, so a recycled cell carries no earlier
        // layout.
        holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout).setPadding(0, 0, 0, 0)
        viewSetLayoutParamsWh(holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout), itemWidth, itemHeight)
        viewSetLayoutParamsMarginRecycler(holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout), 0, 0, marginRight, 0)
        // The video tip icon is hidden on every cell.
        holder.itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE

        // An empty entry uses the same local drawable as both image and placeholder.
        if (item.isEmpty()) {
            setImageURLRound(holder.itemView.findViewById<ImageView>(R.id.image_photo), R.drawable.tupian_yqsc, radius,
                    isCenterCrop = true,
                    placeholder = R.drawable.tupian_yqsc)
        } else {
            setImageURLRound(holder.itemView.findViewById<ImageView>(R.id.image_photo), item, radius, isCenterCrop = true,

                    placeholder = R.drawable.morentouxiang)
        }

        holder.itemView.findViewById<ImageView>(R.id.image_photo).setOnClickListener {
            // Empty tiles open nothing, and the fast-click guard drops rapid repeat taps.
            if (item.isEmpty()) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Every entry is mapped, empty ones included, so preview indices match list positions.
            // For example, tapping the third of five thumbnails opens the preview at index 2. Each
            // entry's info is taken against the tapped cell's ImageView.
            val imageList = ArrayList(list.map {
                getImageInfo(mContext, it, holder.itemView.findViewById<ImageView>(R.id.image_photo))
            })

            mContext.startPreviewImageActivity(imageList, position)
        }

    }
}
