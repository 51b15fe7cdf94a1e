/*
 * Binds each photo of one post, outInfo, into an item of a ShejiaoListFragment photo list. Several
 * photos get a fixed box, and a single photo of a non-video post gets its own height. A photo with
 * a width or height of 0 gets a size lookup through DongtaiPhotoCallback instead of a direct load.
 * A tap either plays the video post or previews all photos. A tap on a video post writes
 * outInfo.photo and outInfo.url, which stay changed on that shared bean.
 */
package pririzo.hzy.app.shejiao

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.getBitmapByUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.shejiao_item_dongtai_photo.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.video.VideoPlayFragmentActivity

class ShejiaoPhotoAdapter(private val list: ArrayList<DataInfoBean>, private val itemWidth: Int, private val itemHeight: Int
                          , private val outInfo: DataInfoBean, private val fragment: ShejiaoListFragment, private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>) : BaseRecyclerAdapter<DataInfoBean>(R.layout.shejiao_item_dongtai_photo, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        val bean = list[position]

        if (list.size != 1) {
            viewSetLayoutParamsWh(itemView.image_root_layout, itemWidth, itemHeight)
        } else {
            // The height test is the reverse form of "photo post with a known height". For
            // example, isVideo 0 with imgHeight 500 gives itemWidth x 500, while isVideo 1 or
            // imgHeight 0 gives itemWidth x itemHeight.
            viewSetLayoutParamsWh(itemView.image_root_layout, if (bean.imgWidth == 0) 0 else itemWidth, if (outInfo.isVideo != 0 || bean.imgHeight == 0) itemHeight else bean.imgHeight)
        }
        if (bean.imgWidth == 0 || bean.imgHeight == 0) {
            getBitmapByUrl(fragment.mContext, bean.photo, DongtaiPhotoCallback(bean, list, itemWidth, fragment, itemView, mAdapter))
        } else {
            if (bean.imgHeight >= bean.imgWidth) {
                itemView.image.setImageURLRound(bean.photo, 0, true)
            } else {
                itemView.image.setImageURL(bean.photo, 0)
            }
        }
        if (outInfo.isVideo == 0) {
            itemView.vod_tip_img.visibility = View.INVISIBLE
        } else {
            itemView.vod_tip_img.visibility = View.VISIBLE
        }
        itemView.image.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (outInfo.isVideo != 0 && !outInfo.url.isNullOrEmpty()) {
                val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                val listInfo = arrayListOf<DataInfoBean>()
                outInfo.photo = bean.photo
                // This local list holds the paths from outInfo.url and hides the photo list field
                // only inside this branch; the preview branch below uses the field.
                val list = AppUtil.getPhotoRealList(outInfo.url)
                if (list.isNotEmpty()) outInfo.url = list[0]
                listInfo.add(outInfo)
                event.listInfo = listInfo
                event.isLocalVod = true
                VideoPlayFragmentActivity.newInstance(fragment.mContext, -1, event)
            } else {
                val listUrl = ArrayList(list.map { getImageInfo(fragment.mContext, it.photo, itemView.image) })
                startPreviewImageActivity(fragment.mContext, listUrl, position)
            }
        }
    }

}
