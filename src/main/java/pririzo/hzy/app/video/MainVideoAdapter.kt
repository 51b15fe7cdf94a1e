/*
 * Turns each DataInfoBean in videoList into one full-page video item and keeps that item in step
 * with the host TxVideoPlayFragment. A bind with no payloads goes to initView, which sets up the
 * item from scratch: spacing chosen from the constructor dimensions by where the fragment was
 * opened, touch routing, cover image, personal info and the click handlers. A bind that carries
 * payloads only touches the countdown area ("countTime") or the like and collect block
 * ("collectLike"). The fragment is shared state throughout. Handlers read its context, its
 * vodRequestEvent, its pager layout manager and its totalNum, and pass invitations, gifts, covers
 * and collecting back to it.
 */
package pririzo.hzy.app.video

import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.RecyclerView

import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toSumTimeRange
import hzy.app.networklibrary.util.viewSetLayoutParamsGravityFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.video_item_video_play.view.*

import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.requestCollectContent
import pririzo.hzy.app.video.comment.CommentListDialogFragment

//视频适配器
class MainVideoAdapter(
    private val videoList: ArrayList<DataInfoBean>,
    private var fragment: TxVideoPlayFragment,
    private var botMargin: Int,
    private var progressPadding: Int,
    private var botDetail: Int,
    private var dp1: Int,
    private var eventType: String
) : BaseRecyclerAdapter<DataInfoBean>(R.layout.video_item_video_play, videoList) {

    /**
     * Every holder is a MainViewHolder, and initView relies on that in its type check before
     * binding anything.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Logs how many payloads arrived, this position and the fragment's current position, so
        // partial updates can be told apart from full binds.
        LogUtil.show(
            "payloads:" + payloads.size + "  position:" + position + "  mCurrentPosition:" + fragment.mCurrentPostion,
            "onBindViewHolder"
        )
        // An empty payload list means a full rebind, so it goes to the two-argument overload. Any
        // payload means only the parts named by the payloads are refreshed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            //更新视频数据
            var realPosition = getRealPosition(holder)
            // The holder's real position must index into videoList. When it is out of range, as it
            // can be for a stale holder, nothing is updated.
            if (realPosition < 0 || realPosition > videoList.size - 1) {
                return
            }

            // The bean is read with the adapter position passed in, not with realPosition.
            val bean: DataInfoBean = videoList.get(position)
            // Each payload is handled on its own. Only the strings "countTime" and "collectLike"
            // do anything; any other payload is logged and ignored.
            payloads?.forEach {
                LogUtil.show("payloadsItem:" + it, "onBindViewHolder")
                if ("countTime".equals(it)) {
                    // Gives the seconds left until createTime plus waitTime minutes, less one
                    // second. For example, createTime 1,000,000 ms, waitTime 2 (120,000 ms) and
                    // now 1,050,000 ms give 70,000 / 1000 = 70, then 70 - 1 = 69.
                    var totalSecondsEnd = (bean.getCreateTimeLong() + bean.getWaitTime() * 60 * 1000
                            - System.currentTimeMillis()) / 1000 + (-1)
                    // The countdown is live only while time remains and status is 0. Otherwise the
                    // item falls through to the offline layout, even when time is left but the
                    // status has changed.
                    if (totalSecondsEnd > 0 && bean.getStatus() == 0) {
                        // max(0, ...) keeps the formatted time from going negative. The value is
                        // turned back into milliseconds because the formatter takes ms.
                        holder?.itemView?.videoPersonInfoLayout?.dengtaishichangText?.text =
                            FormatTimeUtil.formatTimeMsToHmsEn(Math.max(0, totalSecondsEnd) * 1000)
                        // At 60 seconds or less the text turns red, so 60 is red and 61 is white.
                        // The else branch resets the colour to white, which a reused holder needs.
                        if (totalSecondsEnd <= 60) {
                            holder?.itemView?.videoPersonInfoLayout?.dengtaishichangText?.setTextColor(
                                holder?.itemView!!.resources.getColor(R.color.red_f0)
                            )
                        } else {
                            holder?.itemView?.videoPersonInfoLayout?.dengtaishichangText?.setTextColor(
                                holder?.itemView!!.resources.getColor(R.color.white)
                            )
                        }
                        // While the countdown runs, the invitation info is shown, the online tip
                        // is refreshed from the bean and the offline time text is hidden.
                        holder?.itemView?.videoPersonInfoLayout?.showYaoyueInfo()
                        holder.itemView?.videoLikeCollectLayout?.showZaixianTiplayout(bean)
                        holder.itemView?.videoPersonInfoLayout?.lixianTimeText?.visibility =
                            View.INVISIBLE
                        // When the viewer owns this item, the join button is hidden, because
                        // joining your own invitation is refused in the click handler too.
                        if (getUserId(fragment.mContext) == bean.singleInfo.userId) {
                            holder?.itemView?.videoPersonInfoLayout?.canyuYaoyue?.visibility =
                                View.GONE
                        }
                    } else {
                        // The offline branch first resets the colour to white, since an earlier
                        // tick may have left it red.
                        holder?.itemView?.videoPersonInfoLayout?.dengtaishichangText?.setTextColor(
                            holder?.itemView!!.resources.getColor(R.color.white)
                        )
                        holder?.itemView?.videoPersonInfoLayout?.dengtaishichangText?.text = "已离线"
                        holder?.itemView?.videoPersonInfoLayout?.hideYaoyueInfo()
                        holder.itemView?.videoLikeCollectLayout?.showZaixianTiplayout(bean)
                        // Status 1 together with a non-zero isReceiveGift shows a fixed label with
                        // no drawable. Any other state shows a different label with the gift
                        // drawable on the left. The same condition blocks gifts in the
                        // wuYaoyueLayout click handler.
                        if (bean.status == 1 && bean.userInfo.isReceiveGift != 0) {
                            holder?.itemView?.videoPersonInfoLayout?.wuYaoyueTipText?.text =
                                "约会中"
                            holder?.itemView?.videoPersonInfoLayout?.wuYaoyueTipText?.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                0,
                                0
                            )
                        } else {
                            holder?.itemView?.videoPersonInfoLayout?.wuYaoyueTipText?.text = "邀约"
                            holder?.itemView?.videoPersonInfoLayout?.wuYaoyueTipText?.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.gift_2,
                                0,
                                0,
                                0
                            )
                        }
                        // The offline time text is shown only when toSumTimeRange gives a
                        // non-empty string for offlineTimeLong.
                        if (bean.offlineTimeLong.toSumTimeRange().isEmpty()) {
                            holder?.itemView?.videoPersonInfoLayout?.lixianTimeText?.visibility =
                                View.INVISIBLE
                        } else {
                            holder?.itemView?.videoPersonInfoLayout?.lixianTimeText?.visibility =
                                View.VISIBLE
                        }
                        // On the owner's own item the wuYaoyueLayout is made visible. Nothing here
                        // hides it again for other users.
                        if (getUserId(fragment.mContext) == bean.singleInfo.userId) {
                            holder?.itemView?.videoPersonInfoLayout?.wuYaoyueLayout?.visibility =
                                View.VISIBLE
                        }
                    }
                } else if ("collectLike".equals(it)) {
                    // A "collectLike" payload only re-applies the like and collect block from the
                    // bean, without touching the player or the countdown.
                    holder.itemView?.videoLikeCollectLayout?.setData(fragment.mContext, bean)
                }
            }
        }
    }


    /**
     * Does the full bind for one item. Because holders are reused, every view that some item may
     * change is set again here on each call.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean: DataInfoBean = videoList.get(position)
            // The player's own pause icon is hidden and isInvokeClick is turned off. Taps on the
            // video surface go through the gesture detector built next.
            holder?.itemView?.vod_player?.findViewById<ImageView>(R.id.iv_pause)?.visibility = View.GONE
            holder?.itemView?.vod_player?.isInvokeClick = false
            //点击手势交给视频画面处理
            val gestureDetector = GestureDetector(
                fragment.mContext,
                TxVideoPlayFragment.GestureListener(
                    holder.itemView.root_view,
                    fragment,
                    bean,
                    holder.itemView.dianzan_text_part,
                    holder.itemView.dianzan_text_content_layout,
                    holder.itemView.dianzan_img_part,
                    holder.itemView.dianzan_img_part_gif,
                    holder.itemView.videoLikeCollectLayout
                )
            )
            // Every touch on the video surface is passed to the gesture detector. Its return value
            // decides whether the touch is consumed.
            holder.itemView.vod_player.findViewById<TXCloudVideoView>(R.id.tcv_video_view)
                .setOnTouchListener { _, motionEvent ->
                    gestureDetector.onTouchEvent(motionEvent)
                }
            // Bottom spacing depends on where the fragment was opened. From main, both spacers
            // take botMargin. From an activity, the seek bar is padded and centred and the spacers
            // take progressPadding and botDetail. In every other case both spacers take dp1.
            if (fragment.isFromMain()) {
                holder?.itemView?.view_temp_vod?.viewSetLayoutParamsWh(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    botMargin
                )
                holder?.itemView?.vod_player?.findViewById<View>(R.id.empty_view)?.viewSetLayoutParamsWh(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    botMargin
                )
            } else if (fragment.isFromActivity) {
                // The same progressPadding is applied above and below the seek bar. The same value
                // then sets the height of viewTempMargin in the info layout.
                holder?.itemView?.vod_player?.findViewById<SeekBar>(R.id.seekbar_short_video)?.setPadding(
                    0,
                    progressPadding,
                    0,
                    progressPadding
                )
                holder?.itemView?.vod_player?.findViewById<SeekBar>(R.id.seekbar_short_video)?.viewSetLayoutParamsGravityFrame(
                    Gravity.CENTER_VERTICAL
                )
                holder?.itemView?.vod_player?.findViewById<View>(R.id.loading_tip_view)?.viewSetLayoutParamsGravityFrame(
                    Gravity.CENTER_VERTICAL
                )
                holder?.itemView?.videoPersonInfoLayout?.viewTempMargin?.viewSetLayoutParamsWh(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    progressPadding
                )
                holder?.itemView?.vod_player?.findViewById<View>(R.id.empty_view)?.viewSetLayoutParamsWh(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    botDetail
                )
                holder?.itemView?.view_temp_vod?.viewSetLayoutParamsWh(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    botDetail
                )
            } else {
                holder?.itemView?.vod_player?.findViewById<View>(R.id.empty_view)?.viewSetLayoutParamsWh(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    dp1
                )
                holder?.itemView?.view_temp_vod?.viewSetLayoutParamsWh(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    dp1
                )
            }
            // Touching the seek bar stops vertical paging on DOWN and allows it again on UP or
            // CANCEL. Without the CANCEL case, an interrupted drag would leave paging locked.
            // Returning false lets the SeekBar still handle the drag itself.
            holder?.itemView?.vod_player?.let {
                it.findViewById<SeekBar>(R.id.seekbar_short_video).setOnTouchListener { view, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        fragment.viewPagerLayoutManager.setIsCanScrollVertical(false)
                    }
                    if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                        fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
                    }
                    return@setOnTouchListener false
                }
                // The blurred cover and the privacy tip are hidden on every bind. Only the privacy
                // check further down may show them again, so a reused holder never keeps them from
                // an earlier item.
                it.findViewById<ImageView>(R.id.iv_cover_gs).visibility = View.GONE
                it.findViewById<TextViewApp>(R.id.yinsi_yonghu_tip_text_vod).visibility = View.GONE

            }
            // A local video in vodRequestEvent skips all personal info and social controls and
            // only sets the cover. With no event, the item takes the network branch.
            val event = fragment.vodRequestEvent
            if (event != null && event.isLocalVod) {
                //本地视频
                holder?.itemView?.person_content_layout?.visibility = View.GONE
                // The cover is chosen in this order. Photo comes first if it is present. An empty
                // url is used as it is. An http or https url, matched in any letter case, gets the
                // getOssVodThumb suffix. Any other url, such as a local path, is used unchanged.
                val placeUrl = if (bean.getPhoto().isNullOrEmpty()) {
                    if (bean.getUrl().isNullOrEmpty()) {
                        bean.getUrl()
                    } else {
                        if (bean.getUrl().startsWith("http", true)) {
                            //需要转换为预览图
                            bean.getUrl() + getOssVodThumb()
                        } else {
                            bean.getUrl()
                        }
                    }
                } else {
                    bean.getPhoto()
                }
                // In the local branch, null is passed in place of the blurred cover view. The
                // cover image is then loaded rounded with radius 0, and cropping follows
                // isCenterCrop == 1.
                fragment.getImgInfo(
                    bean,
                    placeUrl,
                    holder.itemView.vod_player.findViewById<ImageView>(R.id.iv_cover),
                    null,
                    holder.itemView.vod_player.vodPlayer
                )

                setImageURLRound(
                    holder.itemView.vod_player.findViewById<ImageView>(R.id.iv_cover),
                    placeUrl,
                    0,
                    bean.isCenterCrop == 1,
                    0,
                    0,
                    R.drawable.default_placeholder_black
                )
            } else {
                // The first head icon URI, or the default avatar when the list is empty, is loaded
                // into music_note_layout only if that view is currently visible.
                var uriList = AppUtil.getPhotoRealList(bean.singleInfo.headIcon)
                if (holder?.itemView?.music_note_layout?.visibility == View.VISIBLE) {
                    if (uriList.isNotEmpty()) {
                        holder?.itemView?.music_note_layout
                            ?.setImageUrl(uriList[0])
                    } else {
                        holder?.itemView?.music_note_layout
                            ?.setImageUrl(R.drawable.morentouxiang)
                    }
                }
                //设置个人信息数据
                holder?.itemView?.person_content_layout?.visibility = View.VISIBLE
                // An event with a non-zero userId and a non-null userInfo counts as coming from an
                // order detail. The same test is repeated in the avatar and name handlers, which
                // then just finish the activity.
                var isFromOrderDetail =
                    event != null && event.userId != 0 && event.userInfo != null
                // The item counts as coming from comments when the event has a non-zero commentId
                // or vodId.
                var isPinglun =
                    (event != null && (event.commentId != 0 || event.vodId != 0))
                holder?.itemView?.videoPersonInfoLayout?.setData(
                    fragment.mContext,
                    fragment,
                    position,
                    videoList,
                    bean,
                    isFromOrderDetail,
                    holder.itemView.fuhe_tiaojian_tip_text_out,
                    fragment.isFromMain(),
                    holder.itemView.fuhe_tiaojian_tip_text_out_lastpage,
                    fragment.totalNum,
                    isPinglun
                )

                // Closing either tip sets the bean's flag to 2 and hides the view. Because the
                // flag is kept on the bean, the item data holds the dismissal.
                holder?.itemView?.close_bufuhe_tip_img?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    bean.setShowFuheTip(2)
                    holder?.itemView?.fuhe_tiaojian_tip_text_out?.visibility = View.GONE
                }
                holder?.itemView?.close_bufuhe_tip_img_lastpage?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    bean.setShowLastPageTip(2)
                    holder?.itemView?.fuhe_tiaojian_tip_text_out_lastpage?.visibility = View.GONE
                }
                // Joining is refused on a fast double tap, on the viewer's own item, or with 60
                // seconds or less left. This count has no minus one, so 70 remaining seconds still
                // pass.
                holder?.itemView?.videoPersonInfoLayout?.canyuYaoyue?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    if (getUserId(fragment.mContext) == bean.singleInfo.userId) {
                        showToast(fragment.mContext, "不能参与自己的邀约")
                        return@setOnClickListener
                    }
                    var totalSecondsEnd = (bean.getCreateTimeLong() + bean.getWaitTime() * 60 * 1000
                            - System.currentTimeMillis()) / 1000
                    if (totalSecondsEnd <= 60) {
                        showToast(fragment.mContext, "邀约剩余时间不足，不可送礼")
                        return@setOnClickListener
                    }
                    // Any call that reaches here already has more than 60 seconds left, so the
                    // third argument comes down to whether status is 0.
                    fragment.requestIsAllowCanyuYoayue(
                        false,
                        bean,
                        totalSecondsEnd > 0 && bean.getStatus() == 0
                    )
                }
                // A gift is refused while the item is in the status 1, isReceiveGift case, or when
                // the viewer owns it. Otherwise the fragment is asked with true and false as the
                // flags.
                holder?.itemView?.videoPersonInfoLayout?.wuYaoyueLayout?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    if (bean.status == 1 && bean.userInfo.isReceiveGift != 0) {
                        showToast(fragment.mContext, "约会中，不接受礼物")
                        return@setOnClickListener
                    }
                    if (getUserId(fragment.mContext) == bean.singleInfo.userId) {
                        showToast(fragment.mContext, "不能给自己送礼")
                        return@setOnClickListener
                    }
                    fragment.requestIsAllowCanyuYoayue(true, bean, false)

                }
                holder?.itemView?.videoLikeCollectLayout?.setData(fragment.mContext, bean)
                holder?.itemView?.videoLikeCollectLayout?.headIconLayout?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    if (event != null && event.userId != 0 && event.userInfo != null) {
                        //个人订单详情的
                        fragment.mContext?.finish()
                        return@setOnClickListener
                    }
                    // Inside MainActivity, tapping the avatar switches its pager to item 2. In any
                    // other host, it opens UserInfoActivity for the item's user. The name tap
                    // below follows the same rules.
                    if (fragment.mContext is MainActivity) {
                        (fragment.mContext as MainActivity).setCurrentViewpagerItem(2)
                    } else {
                        UserInfoActivity.newInstance(fragment.mContext, bean.singleInfo.userId, 0)
                    }

                }
                holder?.itemView?.videoPersonInfoLayout?.nameText?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    if (event != null && event.userId != 0 && event.userInfo != null) {
                        //个人订单详情的
                        fragment.mContext?.finish()
                        return@setOnClickListener
                    }
                    if (fragment.mContext is MainActivity) {
                        (fragment.mContext as MainActivity).setCurrentViewpagerItem(2)
                    } else {
                        UserInfoActivity.newInstance(fragment.mContext, bean.singleInfo.userId, 0)
                    }
                }
                // The text and image for likes are selected when isPraise is non-zero, and the
                // text shows praiseNum. The static image is made visible and the GIF hidden, so a
                // reused holder does not keep a running animation.
                holder?.itemView?.dianzan_text_part
                    ?.setSelected(bean.informationInfo.isPraise != 0)
                holder?.itemView?.dianzan_img_part
                    ?.setSelected(bean.informationInfo.isPraise != 0)
                holder?.itemView?.dianzan_text_part
                    ?.setText(bean.informationInfo.praiseNum.toString())
                //隐藏GIF动画
                holder?.itemView?.dianzan_img_part?.visibility = View.VISIBLE
                holder?.itemView?.dianzan_img_part_gif?.visibility = View.INVISIBLE
                holder?.itemView?.dianzan_text_content_layout?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                }
                // The collect button is selected when isCollect is non-zero. On tap it sends the
                // information id to requestCollectContent; Integer.parseInt needs that id to be a
                // numeric string.
                holder?.itemView?.videoLikeCollectLayout?.shoucangView?.setSelected(bean.informationInfo.isCollect != 0)
                holder?.itemView?.videoLikeCollectLayout?.shoucangView?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    requestCollectContent(
                        fragment.mContext,
                        fragment,
                        bean.informationInfo,
                        0,
                        Integer.parseInt(bean.informationInfo.id),
                        holder.itemView.videoLikeCollectLayout.shoucangView,
                        eventType,
                        null, null, true, bean.singleInfo.userId
                    )
                }
                // After the fast-click check, this handler does nothing more.
                holder?.itemView?.videoLikeCollectLayout?.fenxiangView?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                }
                //是否是从评论详情过来的
                if ((event?.commentId ?: 0) != 0 && videoList.size == 1) {
                    //跳转详情
                    var commentDialogFragment = CommentListDialogFragment.newInstance(
                        Integer.parseInt(bean.informationInfo.id),
                        bean.singleInfo.userId,
                        bean.informationInfo.commentNum, eventType, event?.commentId ?: 0
                    )
                    // This dialog opens during binding itself, with no tap needed. That happens
                    // when the event has a non-zero commentId and the list holds exactly one
                    // video. It passes the information id, the owner, commentNum, eventType and
                    // that commentId.
                    commentDialogFragment?.show(
                        fragment.mContext!!.supportFragmentManager,
                        CommentListDialogFragment::class.java.name
                    )
                }
                // The comment button opens the same dialog. It passes the event's commentId, or 0
                // when there is no event.
                holder?.itemView?.videoLikeCollectLayout?.pinglunView?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    var commentDialogFragment = CommentListDialogFragment.newInstance(
                        Integer.parseInt(bean.informationInfo.id),
                        bean.singleInfo.userId,
                        bean.informationInfo.commentNum, eventType, event?.commentId ?: 0
                    )
                    commentDialogFragment?.show(
                        fragment.mContext!!.supportFragmentManager,
                        CommentListDialogFragment::class.java.name
                    )
                }
                //设置封面图
                val placeUrl = if (bean.getPhoto().isNullOrEmpty()) {
                    //需要转换为预览图
                    var url = bean.getUrl() + getOssVodThumb()
                    url
                } else {
                    bean.getPhoto()
                }

                // Here the photo is used, or else the url with the thumbnail suffix always added,
                // unlike the local branch. Both cover views are passed to the fragment here.
                fragment.getImgInfo(
                    bean,
                    placeUrl,
                    holder.itemView.vod_player.findViewById<ImageView>(R.id.iv_cover),
                    holder.itemView.vod_player.findViewById<ImageView>(R.id.iv_cover_gs),
                    holder.itemView.vod_player.vodPlayer
                )
                // The blurred cover is shown only when all three tests hold. Another user owns the
                // item, it is marked private (non-zero), and the viewer's balance is below 200.
                // Otherwise the ordinary cover is loaded into iv_cover.
                if (getUserId(fragment.mContext) != bean.getUserInfo().getUserId()
                    && bean.getUserInfo().getIsPrivate() != 0
                    && getBanlance(fragment.mContext) < 200
                ) {
                    //他人的隐私视频且余额不足时，显示高斯模糊图片
                    //显示提示如何查看隐私
                    holder?.itemView?.vod_player?.findViewById<TextViewApp>(R.id.yinsi_yonghu_tip_text_vod)?.visibility =
                        View.VISIBLE
                    //显示封面备用图
                    holder?.itemView?.vod_player?.findViewById<ImageView>(R.id.iv_cover_gs)?.visibility =
                        View.VISIBLE
                    // The blurred image goes into iv_cover_gs, with the black placeholder. In this
                    // case iv_cover is not loaded here.
                    setImageURLGs(
                        holder.itemView.vod_player.findViewById<ImageView>(R.id.iv_cover_gs),
                        placeUrl,
                        R.drawable.default_placeholder_black,
                        true
                    )
                } else {
                    // This is the normal cover path. It uses the same rounded loading as the local
                    // branch, with cropping taken from isCenterCrop == 1.
                    setImageURLRound(
                        holder.itemView.vod_player.findViewById<ImageView>(R.id.iv_cover),
                        placeUrl,
                        0,
                        bean.isCenterCrop == 1,
                        0,
                        0,
                        R.drawable.default_placeholder_black
                    )
                }
            }
        }

    }

}
