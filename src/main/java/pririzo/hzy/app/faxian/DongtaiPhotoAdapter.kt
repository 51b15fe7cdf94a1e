/*
 * Binds one post's media grid. Each cell is sized from shared width and height references, shows a
 * rounded image, and shows a play tip only for video posts. Tapping a cell opens the video player
 * for a video post with a non-empty url. Otherwise it opens an image preview over every URL in the
 * list, starting at the tapped position.
 */
package pririzo.hzy.app.faxian

import hzy.app.networklibrary.view.imagepick.ImageInfo
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import kotlin.jvm.internal.Ref
import pririzo.hzy.app.R
import pririzo.hzy.app.video.VideoPlayFragmentActivity

/**
 * itemWidth and itemHeight are mutable references read on every bind, so a size changed through
 * the same reference takes effect the next time the adapter rebinds.
 */
class DongtaiPhotoAdapter(private val list: ArrayList<String>,
                          private val itemWidth: Ref.IntRef,
                          private val itemHeight: Ref.IntRef,
                          private val outInfo: DataInfoBean,
                          private val radius: Int,
                          private val fragment: DongtaiListFragment
                          ) : BaseRecyclerAdapter<String>(R.layout.faxian_item_dongtai_photo, list) {
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is MainViewHolder -> {
                val itemView = holder.itemView

                val info = list[position]
                // The size is reapplied on each bind because recycled views may carry another
                // post's dimensions.
                viewSetLayoutParamsWh(itemView.findViewById(R.id.image_root_layout), itemWidth.element, itemHeight.element)
                // Any non-zero isVideo marks a video. The suffix from getOssVodThumb is then
                // appended to get a thumbnail, while plain images use the URL unchanged.
                itemView.findViewById<ImageView>(R.id.image).setImageURLRound(if( outInfo.isVideo != 0) info + getOssVodThumb()  else  info, radius, true)
                // INVISIBLE hides the play tip but keeps its layout space, so image and video
                // cells line up the same way.
                if( outInfo.isVideo == 0){
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                }else{
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                    // Taps that come too close together are dropped, so one gesture opens only one
                    // screen.
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // A video post whose url is null or empty falls through to the image preview
                    // branch instead of the player.
                    if(outInfo.isVideo != 0 && outInfo.url != null && outInfo.url.isNotEmpty()){
                        val urls = ArrayList<DataInfoBean>()
                        // This changes the bound bean itself: photo becomes the thumbnail, and url
                        // is replaced by the first entry from getPhotoRealList when that list is
                        // non-empty. A later tap therefore starts from the already replaced url.
                        outInfo.photo = info + getOssVodThumb()
                        val photoRealList = AppUtil.getPhotoRealList(outInfo.url)
                        if (photoRealList.isNotEmpty()) {
                            outInfo.url = photoRealList[0]
                        }
                        urls.add(outInfo)
                        // The player gets a one-item list holding this post, position -1 and
                        // isLocalVod set to true.
                        VideoPlayFragmentActivity.newInstance(fragment.mContext, -1, VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                            listInfo = urls
                            isLocalVod = true
                        })
                    }else{
                        val imageInfo: ArrayList<ImageInfo> = ArrayList()
                        //遍历所有图片信息
                        for(imageUrl in list){
                            val imageInfo1 = getImageInfo(fragment.mContext, imageUrl, itemView.findViewById(R.id.image))
                            imageInfo.add(imageInfo1)
                        }
                        startPreviewImageActivity(fragment.mContext, imageInfo, position)
                    }
                }
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

}
