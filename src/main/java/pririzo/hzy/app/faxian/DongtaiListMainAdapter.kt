/*
 * Binds each feed post in the shared list to a row layout and sends the row's taps back to the
 * owning DongtaiListFragment, which runs the network requests and dialogs. A bind with no payloads
 * fills the whole row. A bind with the "refreshCommentNum" payload only rewrites the comment
 * count, so a changed count does not reload images or text. Row state comes from the item
 * (expanded flag, like flag, chat button type) and from the fragment's isFromUserInfo flag. Each
 * click listener keeps the item and position it was bound with, and the fragment is given that
 * position so it can update the row.
 */
package pririzo.hzy.app.faxian

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.github.sahasbhop.apngview.ApngImageLoader

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.faxian_item_dongtai_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChatMoreDialogFragment
import pririzo.hzy.app.mine.JubaoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.requestLike
import pririzo.hzy.app.video.comment.CommentListDialogFragment

/**
 * 动态MainAdapter
 * */
class DongtaiListMainAdapter(private val list: ArrayList<DataInfoBean>,
                             private val fragment: DongtaiListFragment,
                             private val eventType: String)
    : BaseRecyclerAdapter<DataInfoBean>(R.layout.faxian_item_dongtai_list, list) {

    /**
     * Rows are built as MainViewHolder; initView fills only holders of that type.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    /**
     * A notifyItemChanged(position, payload) call arrives here with a non-empty payload list. An
     * empty list means a full rebind. Payloads other than "refreshCommentNum" are logged and
     * otherwise ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The holder's position is checked against the list bounds before any view is touched.
            // With an empty list the range 0..-1 has no values, so nothing is updated.
            val currentPosition: Int = getRealPosition(holder)
            if (currentPosition in 0..(list.size - 1)) {
                val contentView = holder.itemView
                val item = list.get(position)
                for (payloadsItem in payloads) {
                    LogUtil.show("payloadsItem:" + payloadsItem, "onBindViewHolder")
                    if (payloadsItem == "refreshCommentNum") {
                        // Uses the same rule as the full bind so both paths show the same thing. A
                        // count of 0 or less shows the label "评论"; a count of 12 shows "12".
                        contentView.pinglun_text.text = if (item.commentNum <= 0) "评论" else "${item.commentNum}"
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            // adapterPosition can be -1 (NO_POSITION), which fails the range check below.
            val position = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
            if (position in 0..(list.size - 1)) {
                val item = list.get(position)
            }
        }
    }

    /**
     * Full bind of one row. The listeners set up here close over this item and this position, so
     * they act on the values from bind time.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val item = list.get(position)
            val contentView = holder.itemView
            val outerFragment = fragment
            val outerEventType = eventType
            if (position == 0) {
                contentView.dongtai_root_layout.setPadding(0, 0, 0, 0)
            } else {
                contentView.dongtai_root_layout.setPadding(0, 0, 0, 0)
            }
            //头像
            contentView.header_icon_img.setCircleImageUrl(item.headIcon)
            // Every listener in this method first asks AppUtil.isFastClick and returns early when
            // it reports true, so quick repeated taps are dropped.
            contentView.header_icon_img.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(outerFragment.mContext, item.userId)
            }
            //头像框
            contentView.juewei_tip_img.visibility = View.GONE
            // The frame image is loaded even though its view is hidden just above.
            contentView.juewei_tip_img.setImageURL(item.currentIcoUrl)
            contentView.view_temp_juewei.visibility = View.VISIBLE
            contentView.name_text.text = item.nickname
            // When there is no nickname colour, gray_3 is set explicitly so a recycled row does
            // not keep another user's colour.
            if (item.useInColorNickName != null) {
                AppUtil.setNichengYanse(outerFragment.mContext, item.useInColorNickName!!.colorValue, contentView.name_text, R.color.gray_3)
            } else {
                contentView.name_text.setTextColor(contentView.resources.getColor(R.color.gray_3))
            }
            //官方认证
            contentView.renzheng_tip_text.visibility = View.GONE
            //性别
            contentView.sex_age_text.text = item.userAge.toString()
            // Only sex == 1 selects the age and sex views; any other value leaves them unselected.
            contentView.sex_age_text.isSelected = item.sex == 1
            contentView.sex_tip_img.isSelected = item.sex == 1
            //是否在直播
            contentView.zhibozhong_tip_img_dt.visibility = View.GONE
            //位置
            contentView.city_text.text = if (!item.city.isNullOrEmpty()) item.city else if (!item.userLocation.isNullOrEmpty()) item.userLocation else item.userCity
            contentView.city_text.visibility = View.GONE
            contentView.time_text_bot.visibility = View.VISIBLE
            // createTime is parsed to a long by timToLong and then formatted by toSumTime.
            contentView.time_text_bot.text = item.createTime.timToLong().toSumTime()
            //浏览次数
            contentView.view_num_text.text = "浏览" + item.pageView + "次"
            //打招呼
            contentView.dazhaohu_tip_img.setImageResource(if (item.chatBtnType != 0) R.drawable.sy_sixin else R.drawable.sy_dzh)
            contentView.dazhaohu_tip_img.visibility = if (outerFragment.isFromUserInfo) View.GONE else View.VISIBLE
            // INVISIBLE keeps the overlay's space in the layout; GONE would remove it.
            contentView.dazhaohu_tip_img_gif.visibility = if (item.chatBtnType == 0 && !outerFragment.isFromUserInfo) View.VISIBLE else View.INVISIBLE
            if (!outerFragment.isFromUserInfo && item.chatBtnType == 0) {
                // The animated asset is loaded only in the case where the overlay above is made
                // visible.
                ApngImageLoader.getInstance().displayApng("assets://apng/dazhaohu_apng.png", contentView.dazhaohu_tip_img_gif, ApngImageLoader.ApngConfig(0, true));
            }

            contentView.dazhaohu_tip_img.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // A chatBtnType of 0 sends a greeting through the fragment, passing item and
                // position. Any other value opens the chat screen directly; this casts mContext to
                // Activity.
                if (item.chatBtnType == 0) {
                    outerFragment.requestSendChatContent(item.userId, item, position)
                } else {
                    ChatActivityCustom.newInstance(outerFragment.mContext as Activity, item.nickname, item.userId.toString())
                }
            }
            //删除
            contentView.delete_tip_img.visibility = View.GONE
            // The delete icon is hidden, but its listener is still bound and hands item and
            // position to the fragment.
            contentView.delete_tip_img.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                outerFragment.deleteTipDialog(item, position)
            }

            //图片
            val photoRealList = AppUtil.getPhotoRealList(if (item.isVideo == 0) item.photo else item.url)
            if (photoRealList.isEmpty()) {
                contentView.recycler_view_photo.visibility = View.GONE
            } else {
                contentView.recycler_view_photo.visibility = View.VISIBLE
                outerFragment.initMainPhotoRecyclerAdapter(contentView.recycler_view_photo, photoRealList, item)
            }

            //文字
            val contentTextStr = item.content
            contentView.content_text.visibility = if (contentTextStr.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Width and line limit are set before the text so the expand and close calls below use
            // them: full display width, collapsed to 5 lines.
            contentView.content_text.initWidth(AppUtil.displayW)
            contentView.content_text.maxLines = 5
            // The expanded state is stored on the item, so it survives view recycling. The click
            // listener receives the item so it can switch the state.
            if (item.isExpand) {
                contentView.content_text.setExpandText(contentTextStr)
            } else {
                contentView.content_text.setCloseText(contentTextStr)
            }
            contentView.content_text.setmButtonClickListener(DongtaiExpandButtonClickListener(item, contentView, outerFragment, outerEventType))
            // Builds two lists of names and ids in the same order. For example, mentions of A then
            // B give ["@A","@B"] and [idA, idB].
            if (item.atInfo.isNotEmpty()) {
                var arrayListName = ArrayList<String>()
                var arrayListUserId = ArrayList<Int>()
                item.atInfo.forEach {
                    arrayListName.add("@" + it.userInfo.realNickname)
                    arrayListUserId.add(it.userInfo.userId)
                }
                val arrayName = arrayListName.toTypedArray()
                val arrayUserId = arrayListUserId.toTypedArray()
                // The text already set by setExpandText or setCloseText is styled with the
                // mentions, and the result replaces it.
                contentView.content_text.text = AppUtil.putStrMultiAte(
                    contentView.content_text,
                    outerFragment.mContext,
                    arrayName,
                    arrayUserId,
                    contentView.content_text.text,
                    outerEventType,
                    R.color.main_color
                )
            }
            //评论
            contentView.pinglun_text.text = if (item.commentNum <= 0) "评论" else "${item.commentNum}"
            //点赞
            contentView.dianzan_text.text = if (item.praiseNum <= 0) "赞" else "${item.praiseNum}"
            // Any non-zero isPraise shows the like button as selected.
            contentView.dianzan_layout.isSelected = item.isPraise != 0

            contentView.pinglun_layout.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Opens the comment dialog with the post id, author id and current count. The
                // comment-tip listener below does the same.
                val commentListDialogFragment = CommentListDialogFragment.newInstance(item.postId, item.userId, item.commentNum, outerEventType, 0)
                commentListDialogFragment.show(outerFragment.mContext.supportFragmentManager, CommentListDialogFragment::class.java.name)
            }
            // The "no comments" tip appears only when commentNum is 0 or less.
            contentView.pinglun_tip_layout.visibility = if (item.commentNum <= 0) View.VISIBLE else View.GONE
            contentView.pinglun_tip_layout.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                val commentListDialogFragment = CommentListDialogFragment.newInstance(item.postId, item.userId, item.commentNum, outerEventType, 0)
                commentListDialogFragment.show(outerFragment.mContext.supportFragmentManager, CommentListDialogFragment::class.java.name)
            }

            contentView.dianzan_layout.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // requestLike receives the count text, the layout and the icon so it can update
                // them itself. This casts mContext to BaseView.
                requestLike(outerFragment.mContext, (outerFragment.mContext as BaseView), item, 0, item.postId, contentView.dianzan_text, outerEventType, contentView.dianzan_layout, contentView.dianzan_tip_img, false, "赞")
            }
            contentView.fenxiang_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
            }
            contentView.more_layout.visibility = View.VISIBLE
            contentView.more_layout.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The popup is placed from the button's screen position. x = left − 80dp + width −
                // 2×8dp; y = top − status bar + height − 8dp. Example with left 900px, width 60px
                // and 1dp = 3px: 900 − 240 + 60 − 48 = 672. The last argument is 1 when
                // isPresentUser is non-zero, otherwise 0.
                val locationGif = IntArray(2)
                contentView.more_layout.getLocationOnScreen(locationGif)
                val moreFragment = ChatMoreDialogFragment.newInstance(
                        locationGif[0] - AppUtil.dp2px(80f) + contentView.more_layout.width - AppUtil.dp2px(8f) * 2,
                        locationGif[1] - AppUtil.getStatusBarReal(outerFragment.mContext) + contentView.more_layout.height - AppUtil.dp2px(8f),
                        if (item.isPresentUser != 0) 1 else 0
                )
                moreFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(type: Int) {
                        // Result codes: 1 asks the fragment for the invitation configuration of
                        // the post, 2 opens reporting, 3 blacklists the user, 4 asks to delete.
                        // Cases 3 and 4 call setClearAlpha(false) before handing off. Other codes
                        // do nothing.
                        when (type) {
                            1 -> {
                                outerFragment.requestYaoqingConfigInfo(item.postId)
                            }
                            2 -> {
                                JubaoActivity.newInstance(outerFragment.mContext, item.userId, 0, "举报")
                            }
                            3 -> {
                                moreFragment.setClearAlpha(false)
                                outerFragment.requestJiaruheimingdan(item, position)
                            }
                            4 -> {
                                moreFragment.setClearAlpha(false)
                                outerFragment.deleteTipDialog(item, position)
                            }
                        }
                    }
                })
                moreFragment.show(outerFragment.mContext.supportFragmentManager, ChatMoreDialogFragment::class.java.name)
            }

        }
    }


}
