/*
 * Sets up a vertical grid of image URLs inside a RecyclerView and returns its adapter. The column
 * count and cell size are chosen from the number of images. A single image starts with the width
 * stored in outInfo. If that width is 0, the image's real size is fetched asynchronously, and the
 * adapter is refreshed when the computed width changes. The shared local imgWidth is read at bind
 * time, so later binds use the updated value. Tapping a cell opens an image preview when
 * outInfo.type is 0, and otherwise opens the video player with outInfo as its only item.
 */
package pririzo.hzy.app.common

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import pririzo.hzy.app.R
import pririzo.hzy.app.video.VideoPlayFragmentActivity

class PhotoListRecyclerData {


    @SuppressLint("NotifyDataSetChanged")
    fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: DataInfoBean,
        width: Int = AppUtil.getDisplayW(),
        padding: Int = AppUtil.dp2px(10f),
        radius: Int = StringUtil.dp2px(6f),
        span: Int = 3
    ): BaseRecyclerAdapter<String> {
        // This is declared before the callback and assigned later, because the callback below
        // refers to it. If the callback fires before assignment, the safe call skips the refresh,
        // but imgWidth has already changed for the first bind.
        var mAdapter: BaseRecyclerAdapter<String>? = null
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, 0)
        var type = 1
        // This is the usable row width. For example, with width 1080 and padding 30, tempWidth is
        // 1020.
        val tempWidth = width - padding * 2
        var imgWidth = 0
        var imgHeight = 0
        when (list.size) {
            1 -> {
                type = 1
                imgWidth = Math.min(outInfo.imgWidth, tempWidth)
                // The single image gets a fixed height of 60% of the row, which is 612 for a row
                // of 1020. Until a width is known, imgWidth stays at outInfo.imgWidth, capped at
                // the row width.
                imgHeight = (tempWidth * 0.6f).toInt()
                // width unknown yet: measure the image, then refresh the list
                if (outInfo.imgWidth == 0) {
                    getIsGifWH(mContext, list[0], object : GifCallBack {
                        override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                            LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
                            val temp = outInfo.imgWidth
                            if (width != 0 && height != 0) {
                                // This keeps the image's aspect ratio at the fixed height, then
                                // limits the width to between 40% and 80% of the row. For example,
                                // an 800x600 image at height 612 gives 816, and with max 816 and
                                // min 408 the width stays 816.
                                val num = ((width * imgHeight).toFloat() / height).toInt()
                                val max = (tempWidth * 0.8f).toInt()
                                val min = (tempWidth * 0.4f).toInt()
                                imgWidth = Math.max(
                                    Math.min(
                                        num,
                                        max
                                    ), min
                                )
                            } else {
                                // If the size lookup gives no usable dimensions, the width falls
                                // back to 80% of the row.
                                imgWidth = (tempWidth * 0.8f).toInt()
                            }
                            outInfo.imgWidth = imgWidth
                            // The refresh happens only when the stored width actually changed, so
                            // a repeated callback with the same result rebinds nothing.
                            if (outInfo.imgWidth != temp) {
                                LogUtil.show(
                                    "outInfo.imgWidth:${outInfo.imgWidth}===temp:${temp}" +
                                            "==itemHeight:$imgHeight=mAdapter:$mAdapter=notifyDataSetChanged", "gifCallback"
                                )
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
            2 -> {
                type = 2
                // Two or four images use a 2-column grid, but each cell is still a third of the
                // row wide. For example, with a row of 1020, each cell is 340 by 340.
                imgWidth = tempWidth / 3
                imgHeight = tempWidth / 3
            }
            4 -> {
                type = 2
                imgWidth = tempWidth / 3
                imgHeight = tempWidth / 3
            }
            else -> {
                // Every other count, including 0, 3 and 5 or more, uses 3 columns of square cells
                // a third of the row wide.
                type = 3
                imgWidth = tempWidth / 3
                imgHeight = tempWidth / 3
            }
        }

        mAdapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]
                    // The cell size is set on every bind, so a changed imgWidth applies when the
                    // adapter refreshes.
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(imgWidth, imgHeight)

                    itemView.findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                        data,
                        radius,
                        true
                    )

                    // INVISIBLE hides the video badge but keeps its space in the cell.
                    if (outInfo.type == 0) {
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                        // Rapid repeat taps are ignored.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        when (outInfo.type) {
                            0 -> {
                                // The preview gets every image plus the tapped position. Each
                                // entry is built from its own cell's ImageView when laid out.
                                val imgInfoList = ArrayList<ImageInfo>()
                                list.forEachIndexed { index, url ->
                                    val cellImage = recyclerView.layoutManager?.findViewByPosition(index)
                                        ?.findViewById<ImageView>(R.id.image_photo)
                                        ?: itemView.findViewById<ImageView>(R.id.image_photo)
                                    imgInfoList.add(getImageInfo(mContext, url, cellImage))
                                }
                                startPreviewImageActivity(mContext, imgInfoList, position)
                            }
                            else -> {
                                val listInfo = ArrayList<DataInfoBean>()
                                // The player receives outInfo itself, with expand cleared, as its
                                // only list entry, marked as local video.
                                outInfo.expand = false
                                listInfo.add(outInfo)
                                VideoPlayFragmentActivity.newInstance(mContext, -1, VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                                    this.isLocalVod = true
                                    this.listInfo = listInfo
                                })
                            }
                        }
                    }
                }
            }
        }

        // type 1 gives 1 column, type 2 gives 2 columns, and type 3 gives 3 columns.
        val layoutManager = GridLayoutManager(mContext, if (type == 1) 1 else if (type == 2) 2 else 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator?.let {
            // With a change duration of zero, any change animation on rebound cells finishes at
            // once.
            it.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        // The adapter is returned so the caller can refresh the list itself.
        return mAdapter
    }

}
