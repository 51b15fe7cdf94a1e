/*
 * Binds each photo of one post, outInfo, into an item of DongtaiInfoActivity's photo list:
 * initView sizes the item box, loads the picture, shows the play mark on video posts and wires the
 * tap. A photo whose width or height is still 0 is not loaded here but handed, with its item view
 * and adapterRef, to DongtaiPhotoPathCallback through getBitmapByUrl. A tap on a video post writes
 * outInfo.photo and outInfo.url before opening the player, so the shared bean keeps those values
 * afterwards; any other tap previews all photos from the tapped one.
 */
package pririzo.hzy.app.shejiao

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.image.getBitmapByUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.shejiao_item_dongtai_photo.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.video.VideoPlayFragmentActivity

class MainPhotoAdapter(
    private val list: ArrayList<DataInfoBean>,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val outInfo: DataInfoBean,
    private val activity: DongtaiInfoActivity,
    private val adapterRef: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>
) : BaseRecyclerAdapter<DataInfoBean>(R.layout.shejiao_item_dongtai_photo, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            holder.apply {
                itemView.apply {
                    val info = list[position]
                    // Several photos share one fixed box. A single photo keeps itemWidth but takes
                    // its own imgHeight unless the post is a video. For example, imgWidth 600 and
                    // imgHeight 800 on a photo post give itemWidth x 800, while on a video post
                    // they give itemWidth x itemHeight. An imgWidth of 0 gives a width of 0 until
                    // the size is known.
                    if (list.size != 1) {
                        image_root_layout.viewSetLayoutParamsWh(itemWidth, itemHeight)
                    } else {
                        //非视频时候 高用真实比例  视频时候高用itemHeight
                        image_root_layout.viewSetLayoutParamsWh(if(info.imgWidth==0) 0 else itemWidth, if(outInfo.isVideo == 0&&info.imgHeight!=0) info.imgHeight else itemHeight)
                    }

                    //此处设置图片切割方式，有宽高就直接设置
                    if (info.imgWidth == 0 || info.imgHeight == 0) {
                        //异步加载图片宽高，重新设置
                        getBitmapByUrl(
                            activity.mContext,
                            info.photo,
                            DongtaiPhotoPathCallback(
                                info,
                                list,
                                itemWidth,
                                activity,
                                this@apply,
                                adapterRef
                            )
                        )
                    } else {
                        //高>=宽 上下切割
                        if (info.imgHeight >= info.imgWidth) {
                            image.setImageURLRound(
                                info.photo,
                                0,
                                true
                            )
                        } else {
                            //高<宽 不切割
                            image.setImageURL(info.photo, 0)
                        }
                    }

                    if (outInfo.isVideo == 0) {
                        vod_tip_img.visibility = View.INVISIBLE
                    } else {
                        vod_tip_img.visibility = View.VISIBLE
                    }
                    image.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // A video post with no url falls through to the photo preview.
                        if (outInfo.isVideo != 0 && !outInfo.url.isNullOrEmpty()) {
                            val list = ArrayList<DataInfoBean>()
                            // The tapped photo becomes the cover of the played entry, and
                            // outInfo.url is replaced by the first path AppUtil.getPhotoRealList
                            // gives. Both writes stay on the shared outInfo after the player
                            // opens.
                            outInfo.photo = info.photo
                            //本地视频重新设置URL
                            val imageList = AppUtil.getPhotoRealList(outInfo.url)
                            if (imageList.isNotEmpty()) {
                                outInfo.url = imageList[0]
                            }
                            list.add(outInfo)
                            val eventParams = VideoPlayFragmentActivity.VodRequestParamsEvent()
                            eventParams.listInfo = list
                            eventParams.isLocalVod = true
                            VideoPlayFragmentActivity.newInstance(
                                activity!!.mContext,
                                -1,
                                eventParams
                            )
                        } else {
                            // Here list is the adapter's field, not the one-item list of the video
                            // branch, so the preview gets every photo in list order and starts at
                            // position.
                            val imageInfoList =
                                list.mapTo(ArrayList()) { getImageInfo(activity.mContext, it.photo, image) }
                            startPreviewImageActivity(
                                activity!!.mContext,
                                imageInfoList,
                                position
                            )
                        }
                    }
                }
            }
        }
    }
}
