/*
 * Binds each post row of ShejiaoListFragment's list: avatar, location, time, photo or video
 * thumbnails, text, and the comment, like, share and more buttons. Deleting, sharing, blacklisting
 * and setting up the photo RecyclerView and its dots are handed back to the fragment, so the
 * adapter reads that fragment's mContext, isFromMine and userId. A bind without payloads falls
 * back to the base two-argument bind, while a bind with payloads only redraws the comment and
 * share counters. Each DataInfoBean keeps its built photo entries in info.list, and
 * photoLastPosition selects the dot shown for it.
 */
package pririzo.hzy.app.shejiao

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.JubaoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.mine.UserMoreDialogFragment2
import pririzo.hzy.app.util.requestLike
import pririzo.hzy.app.video.comment.CommentListDialogFragment

/**
 * eventType is passed unchanged to the comment dialog and to requestLike.
 */
class ShejiaoMainAdapter(private val list: ArrayList<DataInfoBean>, private val fragment: ShejiaoListFragment, private val eventType: String) : BaseRecyclerAdapter<DataInfoBean>(R.layout.shejiao_item_dongtai_list, list) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
        // With no payloads (for example after notifyItemChanged without a payload), the row is
        // rebound in full.
        if (payloads.size <= 0) {
            onBindViewHolder(holder, position)
        } else {
            val pop = getRealPosition(holder)
            // If the holder's real position falls outside the list (for example after a removal),
            // the partial redraw is skipped.
            if (pop < 0 || pop > list.size - 1) {
                return
            }

            val view = holder.itemView
            val info = list[position]

            // Partial refresh: only the comment and share counters are redrawn
            for (a in payloads) {
                LogUtil.show("payloadsItem:$a", "onBindViewHolder")
                // Only the "refreshCommentNum" payload is acted on, and other payloads are logged
                // and ignored. That payload also redraws the share count, since both labels use
                // the same counter format.
                if (a == "refreshCommentNum") {
                    view.findViewById<TextViewApp>(R.id.pinglun_text).text = if (info.commentNum <= 0) "评论" else "评论(" + info.commentNum + "条)"
                    view.findViewById<TextViewApp>(R.id.fenxiang_text).text = if (info.forwardNum <= 0) "分享" else "分享(" + info.forwardNum + "次)"
                }
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val info = list[position]
            val view = holder.itemView
            view.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
            // Tapping the avatar opens that poster's profile by userId, and quick repeat taps are
            // ignored.
            view.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    UserInfoActivity.newInstance(fragment.mContext, info.userId)
                }
            }
            view.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
            // The location shows only when city is non-empty, and then it is province + city +
            // area with a null area left out. For example, province "A", city "B" and no area give
            // "AB". The next line hides the view whenever the result is empty.
            view.findViewById<TextViewApp>(R.id.city_text).text = if (info.city.isNullOrEmpty()) "" else info.province + info.city + (info.area ?: "")
            view.findViewById<TextViewApp>(R.id.city_text).isGone = view.findViewById<TextViewApp>(R.id.city_text).text.isNullOrEmpty()

            view.findViewById<TextViewApp>(R.id.time_text_bot).isGone = false
            view.findViewById<TextViewApp>(R.id.time_text_bot).text = info.createTime.timToLong().toSumTime()

            // The delete icon shows only on the fragment's own list (isFromMine), when the
            // logged-in user id equals fragment.userId and the post has isPresentUser set.
            view.findViewById<ImageView>(R.id.delete_tip_img).isGone = !(fragment.isFromMine && getUserId(fragment.mContext) == fragment.userId && info.isPresentUser != 0)
            view.findViewById<ImageView>(R.id.delete_tip_img).setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    fragment.deleteTipDialog(info, position)
                }
            }
            // Video posts take their media from url and other posts from photo, and the string is
            // turned into a list by AppUtil.getPhotoRealList.
            val photoStr = if (info.isVideo != 0) info.url else info.photo
            val photoList: ArrayList<String> = AppUtil.getPhotoRealList(photoStr)
            if (photoList.isEmpty()) {
                view.findViewById<RecyclerView>(R.id.recycler_view_photo).isGone = true
                view.findViewById<FrameLayout>(R.id.photo_info_layout).isGone = true
            } else {
                view.findViewById<RecyclerView>(R.id.recycler_view_photo).isGone = false
                view.findViewById<FrameLayout>(R.id.photo_info_layout).isGone = false
                // info.list is filled only on the first bind, so rebinding does not duplicate
                // entries. Video entries get the getOssVodThumb() suffix appended to their URL.
                if (info.list.isEmpty()) {
                    photoList.forEach {
                        info.list.add(DataInfoBean().apply {
                            this.photo = if (info.isVideo != 0) (it + getOssVodThumb()) else it
                        })
                    }
                }
                fragment.initMainPhotoRecyclerAdapter(view.findViewById<RecyclerView>(R.id.recycler_view_photo), info.list, info, view.findViewById(R.id.point_layout_photo))
                // The dots are shown only for two or more images. INVISIBLE rather than GONE keeps
                // their space, so rows with and without dots line up.
                if (info.list.size > 1) {
                    view.findViewById<LinearLayout>(R.id.point_layout_photo).visibility = View.VISIBLE
                    fragment.initPointLayout(info.list, view.findViewById<LinearLayout>(R.id.point_layout_photo), info.photoLastPosition)
                    LogUtil.show("initPointLayout position:$position   info.photoLastPosition:${info.photoLastPosition}", "addOnScrollListener")

                } else {
                    view.findViewById<LinearLayout>(R.id.point_layout_photo).visibility = View.INVISIBLE
                }
            }

            val content = info.content ?: ""
            view.findViewById<TextViewApp>(R.id.content_text).isGone = content.isEmpty()
            view.findViewById<TextViewApp>(R.id.content_text).text = content

            // Counters of zero or less show the bare label. Otherwise the count is added, so
            // commentNum 3 gives "评论(3条)".
            view.findViewById<TextViewApp>(R.id.pinglun_text).text = if (info.commentNum <= 0) "评论" else "评论(" + info.commentNum + "条)"
            view.findViewById<TextViewApp>(R.id.dianzan_text).text = if (info.praiseNum <= 0) "点赞" else "点赞(" + info.praiseNum + "次)"

            // The selected state of the like layout mirrors info.isPraise, and any non-zero value
            // counts as liked.
            view.findViewById<LinearLayout>(R.id.dianzan_layout).isSelected = info.isPraise != 0

            view.findViewById<LinearLayout>(R.id.pinglun_layout).setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    val frg = CommentListDialogFragment.newInstance(info.postId, info.userId, info.commentNum, eventType, 0)
                    frg.show(fragment.mContext.supportFragmentManager, CommentListDialogFragment::class.java.name)
                }
            }

            view.findViewById<LinearLayout>(R.id.dianzan_layout).setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    // requestLike gets the like text, layout and icon so it can update them
                    // itself. mContext must also implement BaseView, or this cast throws.
                    requestLike(fragment.mContext, fragment.mContext as BaseView, info, 0, info.postId, view.findViewById<TextViewApp>(R.id.dianzan_text), eventType, view.findViewById<LinearLayout>(R.id.dianzan_layout), view.findViewById<ImageView>(R.id.dianzan_tip_img), false, "点赞")
                }
            }
            view.findViewById<TextViewApp>(R.id.fenxiang_text).text = if (info.forwardNum <= 0) "分享" else "分享(" + info.forwardNum + "次)"
            view.findViewById<LinearLayout>(R.id.fenxiang_tip_layout).setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    fragment.requestYaoqingConfigInfo(info, info.postId)
                }
            }
            // The more button is hidden on the user's own posts (isPresentUser != 0), so report
            // and blacklist are offered only for other users.
            view.findViewById<LinearLayout>(R.id.more_layout).isGone = info.isPresentUser != 0
            view.findViewById<LinearLayout>(R.id.more_layout).setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    val location = IntArray(2)
                    view.findViewById<LinearLayout>(R.id.more_layout).getLocationOnScreen(location)
                    val padding = AppUtil.dp2px(8f)
                    // Anchor the popup at the bottom-right corner of the "more" button
                    val frg: UserMoreDialogFragment2 = UserMoreDialogFragment2.newInstance(0, location[0] - AppUtil.dp2px(80f) + view.findViewById<LinearLayout>(R.id.more_layout).width - padding, location[1] - AppUtil.getStatusBarReal(fragment.mContext) + view.findViewById<LinearLayout>(R.id.more_layout).height - padding, 0)
                    frg.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int) {
                            // Type 2 opens the report screen for the poster, and type 3 asks the
                            // fragment to blacklist the poster for this row's position. Any other
                            // type does nothing.
                            when (type) {
                                2 -> {
                                    JubaoActivity.newInstance(fragment.mContext, info.userId, 0, "举报")
                                }
                                3 -> {
                                    frg.clearAlpha = false
                                    fragment.requestJiaruheimingdan(info, position)
                                }
                            }
                        }
                    }
                    frg.show(fragment.mContext.supportFragmentManager, UserMoreDialogFragment2::class.java.name)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position
    }
}
