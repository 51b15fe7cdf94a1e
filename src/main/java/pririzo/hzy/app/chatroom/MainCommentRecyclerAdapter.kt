/*
 * Renders each JPushBean in list into one shared chat-room row layout. initView first hides every
 * section, then shows exactly one: a notice, a fudai-style tip, a user message or gift line, or a
 * centred system line, chosen by pushType and pushTypeAll in a fixed order of checks. Bubble
 * backgrounds and gift icons are cached on the bean and reused only while the bean's stored
 * context hash equals the current one and AppUtil.drawableIsRecycled rejects them; otherwise a
 * placeholder or fallback is shown and a callback class loads the image with the same view, bean
 * and text offset. The hash is written back to the bean as the last step of every bind. Partial
 * rebinds carrying the "refreshSVGAView" payload fall back to a full bind, and long-presses open
 * MsgGongpingMoreDialogFragment, whose option 1 copies the visible text.
 */
package pririzo.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.getDrawableByUrl
import hzy.app.networklibrary.util.image.getPhotoPathByUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.image.setImageURLRoundGif
import kotlinx.android.synthetic.main.chatroom_item_room_comment_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import kotlin.math.max

/**
 * Adapter over a caller-owned list that is also handed to BaseRecyclerAdapter, so both index the
 * same beans. guanfangWidth, guanfangHeight and guanfangDrawable size and supply the image placed
 * at the start of every fudai-style tip. iconSize is the square size of inline gift icons, and
 * tempDrawable fills their span until the real icon loads. giftPaddingTop is the top padding of
 * gift_image_layout_baox, and radius rounds photo and prop images. commentUtil provides the
 * context, the fragment, and the visible-range fields that are read in the log lines.
 */
class MainCommentRecyclerAdapter(private val list: ArrayList<JPushBean>, private val commentUtil: CommentUtilInstance, private val guanfangWidth: Int,
                                 private val guanfangHeight: Int, private val guanfangDrawable: Drawable, private val giftPaddingTop: Int, private val iconSize: Int,
                                 private val tempDrawable: Drawable, private val radius: Int) : BaseRecyclerAdapter<JPushBean>(R.layout.chatroom_item_room_comment_list, list) {

    /**
     * 初始化RecyclerViewHolder对象
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        // initView only fills rows whose holder is a MainViewHolder, so any other holder type
        // returned here would leave rows blank.
        return MainViewHolder(view)
    }

    /**
     * Handles partial rebinds. An empty payload list means a full bind through the two-argument
     * overload. Otherwise only the string "refreshSVGAView" causes work, and it also runs the full
     * bind, once for each copy of that payload in the list; any other payload value is ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The index from getRealPosition must fall in 0..list.size-1 before any payload is
            // handled; a value outside that range leaves the row as it was.
            val adapterPosition = getRealPosition(holder)
            // Debug log only: the adapter position next to the visible range kept in commentUtil.
            LogUtil.show("holder.adapterPosition:" + adapterPosition + "  firstVisiblePos:" + commentUtil.firstVisiblePos + "  lastVisiblePos:" + commentUtil.lastVisiblePos, "onBindViewHolder刷新")
            if (adapterPosition >= 0 && adapterPosition <= list.size - 1) {
                if (commentUtil.firstVisiblePos > 0 || commentUtil.lastVisiblePos > 0) {
                    commentUtil.firstVisiblePos
                    commentUtil.lastVisiblePos
                }
                val info = list[position]
                // Payloads are checked one at a time, so two "refreshSVGAView" entries bind the
                // row twice.
                for (payload in payloads) {
                    when (payload) {
                        "refreshSVGAView" -> {
                            onBindViewHolder(holder, position)
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the bean for a row as it becomes visible, and only for MainViewHolder rows.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no current
            // position, so the range check below is what keeps list[adapterPosition] from
            // throwing.
            val adapterPosition = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:" + adapterPosition + "  firstVisiblePos:" + commentUtil.firstVisiblePos + "  lastVisiblePos:" + commentUtil.lastVisiblePos, "onViewAttachedToWindow刷新")
            if (adapterPosition >= 0 && adapterPosition < list.size) {
                if (commentUtil.firstVisiblePos > 0 || commentUtil.lastVisiblePos > 0) {
                    commentUtil.firstVisiblePos
                    commentUtil.lastVisiblePos
                }
                val info = list[adapterPosition]
            }
        }
    }

    /**
     * 给View控件填充数据的操作
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Fills one row. The order of the if/else chain decides which section wins when a bean
        // matches more than one test: pushType 15 first, then pushTypeAll 306, 310 and 311, then
        // user messages, and last the centred system line.
        if (holder is MainViewHolder) {
            val view = holder.itemView
            // position is trusted to be a valid index here; only the payload path checks bounds
            // first.
            val info = list[position]

            // Identifies the current context as a string. Drawables cached on a bean are reused
            // only while the bean's contextHashCode equals this value, so images kept from another
            // context are loaded again.
            val contextHashCode = commentUtil.mContext.hashCode().toString()
            // Debug log comparing the bean's stored hash with the current one, tagged for
            // drawable-recycling checks.
            LogUtil.show("info.contextHashCode :" + info.contextHashCode + "  contextHashCode:" + contextHashCode, "drawableIsRecycled")

            // Rows are recycled, so every optional section is reset first.
            // content_text_ptxx_comment_bot is the only one left visible by default, and every
            // branch below turns back on just what it needs.
            view.putongliaotian_layout.visibility = View.GONE
            view.putongliaotian_layout_content_inner.visibility = View.GONE
            view.content_text_ptxx_comment_bot.visibility = View.VISIBLE
            view.jiaru_fensituan_tip_layout.visibility = View.GONE
            view.content_text_ptxx_comment.visibility = View.GONE
            view.content_text_ptxx_comment_baoxiang.visibility = View.GONE
            view.name_text_photo_tip.visibility = View.GONE
            view.photo_comment_tip.visibility = View.GONE
            view.tongzhixiaoxi_layout.visibility = View.GONE
            view.jinrufangjian_layout_zuoqi.visibility = View.GONE
            view.jinrufangjian_layout.visibility = View.GONE
            view.fudai_tip_layout_content.visibility = View.GONE

            // pushType 15 shows the bean's content as a plain notice. This test comes first, so it
            // wins over any pushTypeAll value the same bean carries.
            if (info.pushType == 15) {
                view.tongzhixiaoxi_layout.visibility = View.VISIBLE
                view.content_text_tz_comment.text = info.content
                (view.tongzhixiaoxi_layout).setOnLongClickListener {
                    // Long-press opens the options dialog; option 1 copies the notice text. The
                    // listener returns true so the long-press is consumed and no click follows.
                    MsgGongpingMoreDialogFragment.newInstance().apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(type: Int) {
                                when (type) {
                                    1 -> {
                                        AppUtil.copy(commentUtil.mContext, view.content_text_tz_comment.text.toString(), "已复制")
                                    }
                                }
                            }
                        }
                    }.show(
                                commentUtil.mContext.supportFragmentManager, MsgGongpingMoreDialogFragment::class.java.name
                        )
                    true
                }

            } else if (info.pushTypeAll == 306) {
                // pushTypeAll 306 builds the tip from the sender's nickname. The 310 and 311
                // branches below are the same except that they use chatRoomName and a different
                // sentence.
                view.fudai_tip_layout_content.visibility = View.VISIBLE
                // The plain text is set first only so that it can be read back as the CharSequence
                // passed to setTextWithDrawable on the next statement.
                var result = AppUtil.blankTip + " " + info.details.sendUserInfo.nickname + "的福袋即将开启，快去试试手气吧！"
                view.content_text_fudai_tip.text = result

                // Puts guanfangDrawable over range 0 to 1, the first character of the text, which
                // comes from AppUtil.blankTip.
                view.content_text_fudai_tip.text = AppUtil.setTextWithDrawable(
                        guanfangWidth, guanfangHeight, guanfangDrawable, view.content_text_fudai_tip.text, 0, 1
                )
                (view.fudai_tip_layout_content).setOnClickListener {
                    // isFastClick debounces repeated taps before any request is made.
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // Only the room id and room type are copied into a fresh DataInfoBean;
                    // commentUtil.requestIsNeedPassword decides what happens next with them.
                    val dataBean = DataInfoBean().apply {
                        chatRoomId = info.chatRoomId.toInt()
                        chatRoomType = info.chatRoomType
                    }
                    commentUtil.requestIsNeedPassword(commentUtil.mContext, dataBean)
                }

            } else if (info.pushTypeAll == 310) {
                // Same tip as pushTypeAll 306, but it names the room (chatRoomName) instead of the
                // sender.
                view.fudai_tip_layout_content.visibility = View.VISIBLE
                var result = AppUtil.blankTip + " " + info.chatRoomName + "的福袋即将开启，快去试试手气吧！"
                view.content_text_fudai_tip.text = result

                view.content_text_fudai_tip.text = AppUtil.setTextWithDrawable(
                        guanfangWidth, guanfangHeight, guanfangDrawable, view.content_text_fudai_tip.text, 0, 1
                )
                (view.fudai_tip_layout_content).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    val dataBean = DataInfoBean().apply {
                        chatRoomId = info.chatRoomId.toInt()
                        chatRoomType = info.chatRoomType
                    }
                    commentUtil.requestIsNeedPassword(commentUtil.mContext, dataBean)
                }

            } else if (info.pushTypeAll == 311) {
                // Same layout and click handling as 310, with the red-envelope-rain sentence.
                view.fudai_tip_layout_content.visibility = View.VISIBLE
                var result = AppUtil.blankTip + " " + info.chatRoomName + "的红包雨即将开启，快去试试手气吧！"
                view.content_text_fudai_tip.text = result

                view.content_text_fudai_tip.text = AppUtil.setTextWithDrawable(
                        guanfangWidth, guanfangHeight, guanfangDrawable, view.content_text_fudai_tip.text, 0, 1
                )
                (view.fudai_tip_layout_content).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    val dataBean = DataInfoBean().apply {
                        chatRoomId = info.chatRoomId.toInt()
                        chatRoomType = info.chatRoomType
                    }
                    commentUtil.requestIsNeedPassword(commentUtil.mContext, dataBean)
                }

            } else if (info.pushType != -1 && info.pushType != 38 && info.details.sendUserId > 0) {
                // User-originated line. This branch is reached only when pushType is neither -1
                // nor 38 and sendUserId is positive; every other bean falls to the system-line
                // branch at the end.
                view.putongliaotian_layout.visibility = View.VISIBLE
                view.sex_tip_img_ptxx.visibility = View.GONE
                view.header_icon_img_ptxx_comment.visibility = View.VISIBLE
                // The avatar is reloaded on every bind because the recycled view may still hold
                // another user's image.
                view.header_icon_img_ptxx_comment.setCircleImageUrl(info.details.sendUserInfo.headIcon)

                // A bubble counts only when it has a non-empty url; otherwise the fixed dark
                // rounded background is used.
                val bubbleInfoNew = info.details.sendUserInfo.bubbleInfo
                if (bubbleInfoNew != null && !bubbleInfoNew.url.isNullOrEmpty()) {
                    // The cached nine-patch bubble is reused only if three things hold: it was
                    // stored under the same context hash, it is non-null, and
                    // AppUtil.drawableIsRecycled reports it as usable. Otherwise the image is
                    // fetched again, and CommentNinePatchPhotoCallback receives info along with the view.
                    if (!info.contextHashCode.isNullOrEmpty() && info.contextHashCode!! == contextHashCode && info.drawableNine != null && !AppUtil.drawableIsRecycled(info.drawableNine)) {
                        view.putongliaotian_layout_content.background = info.drawableNine
                    } else {
                        getPhotoPathByUrl(commentUtil.mContext, bubbleInfoNew.url, CommentNinePatchPhotoCallback(commentUtil, view, info))
                    }
                } else {
                    view.putongliaotian_layout_content.setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                }

                // The tip labels around the nickname stay hidden for every message type.
                view.name_text_ptxx_comment_tip_first.visibility = View.GONE
                view.name_text_ptxx_comment_tip.visibility = View.GONE
                view.name_text_ptxx_comment.text = info.details.sendUserInfo.nickname
                // A colour record, when present, is applied through AppUtil.setNichengYanse with
                // white as the fallback colour resource; without one the nickname is plain white.
                if (info.details.sendUserInfo.useInColorNickName != null) {
                    AppUtil.setNichengYanse(commentUtil.mContext, info.details.sendUserInfo.useInColorNickName.colorValue, view.name_text_ptxx_comment, R.color.white)
                } else {
                    view.name_text_ptxx_comment.setTextColor(view.resources.getColor(R.color.white))
                }
                (view.lianghao_tip_img_ptxx).visibility = View.GONE
                (view.sex_tip_img_ptxx).isSelected = info.details.sendUserInfo.sex != 0
                view.zhubo_tip_img_ptxx_comment.visibility = View.GONE
                (view.guanli_tip_img_ptxx_comment).visibility = View.GONE
                (view.qianyuezhubo_tip_img_ptxx_comment).visibility = View.GONE
                (view.juewei_tip_img_ptxx).visibility = View.GONE
                (view.juewei_tip_img_ptxx).setImageURL(info.details.sendUserInfo.currentIcoUrl)

                // Both paths of this check and the next one end with the image view hidden.
                if (info.details.sendUserInfo.userNoblemanInfo != null && !info.details.sendUserInfo.userNoblemanInfo.dogtagUrl.isNullOrEmpty()) {
                    (view.guizu_tip_img_ptxx).visibility = View.GONE
                    (view.guizu_tip_img_ptxx).setImageURL(info.details.sendUserInfo.userNoblemanInfo.dogtagUrl)
                } else {
                    //不显示贵族标签
                    (view.guizu_tip_img_ptxx).visibility = View.GONE
                }

                if (info.details.sendUserInfo.useInXzInfo != null && !info.details.sendUserInfo.useInXzInfo.url.isNullOrEmpty()) {
                    (view.xunzhang_tip_img_ptxx).visibility = View.GONE
                    (view.xunzhang_tip_img_ptxx).setImageURL(info.details.sendUserInfo.useInXzInfo.url)
                } else {
                    //不显示勋章
                    (view.xunzhang_tip_img_ptxx).visibility = View.GONE
                }

                // The fan-club tag stays hidden for every message type.
                view.fensituan_tip_layout_comment.visibility = View.GONE
                // Gift messages are recognised by pushType 407, 16, 29, 32 or 39, or by
                // pushTypeAll 16, 17 or 24. Everything else goes to the text branch that handles
                // join, leave and chat messages.
                if (info.pushType == 407 || info.pushType == 16 || info.pushType == 29 || info.pushTypeAll == 16 || info.pushTypeAll == 17 || info.pushTypeAll == 24 || info.pushType == 32 || info.pushType == 39) {
                    //显示礼物图标
                    view.gift_image_layout.visibility = View.VISIBLE
                    // The gift count text is made visible for every gift message before the
                    // variant below fills it.
                    view.gift_num_text_comment.visibility = View.VISIBLE
                    // Because && binds tighter than ||, each type test is paired with its own data
                    // check. For example, pushTypeAll 17 qualifies only with a non-empty
                    // giftInfoList, while any bean with openGift set qualifies whatever its type.
                    if (info.details.openGift != null || !info.details.openGiftList.isNullOrEmpty() || info.pushTypeAll == 16 && info.details.giftInfo != null || info.pushTypeAll == 17 && !info.details.giftInfoList.isNullOrEmpty() || info.pushTypeAll == 24 && !info.details.giftInfoList.isNullOrEmpty() || info.pushType == 32 && !info.details.giftInfoList.isNullOrEmpty() || info.pushType == 39 && !info.details.giftInfoList.isNullOrEmpty()) {
                        (view.gift_image_layout_baox).setPadding(0, giftPaddingTop, 0, 0)
                        (view.gift_image_layout_baox).visibility = View.VISIBLE
                        // pushType 29 writes a single line into content_text_ptxx_comment_baoxiang
                        // and hides the normal bottom text.
                        if (info.pushType == 29) {

                            view.putongliaotian_layout_content_inner.visibility = View.GONE
                            view.content_text_ptxx_comment_bot.visibility = View.GONE
                            view.content_text_ptxx_comment_baoxiang.visibility = View.VISIBLE

                            // A non-empty server name always wins. Only the fallback name depends
                            // on the id: 79 and 80 pick the first two fallbacks, and every other
                            // id gets the third.
                            var chuansongmenName = ""
                            if (info.details.giftInfo.id == 79) {
                                chuansongmenName = if (info.details.giftInfo.name.isNullOrEmpty()) "青铜宝箱" else info.details.giftInfo.name
                            } else if (info.details.giftInfo.id == 80) {
                                chuansongmenName = if (info.details.giftInfo.name.isNullOrEmpty()) "白银宝箱" else info.details.giftInfo.name
                            } else {
                                chuansongmenName = if (info.details.giftInfo.name.isNullOrEmpty()) "黄金宝箱" else info.details.giftInfo.name
                            }

                            // mapStr becomes "nameXnum" entries joined by single spaces, with each
                            // count raised to at least 1. For example, entries A with num 0 and B
                            // with num 3 give "AX1 BX3".
                            var mapStr = ""
                            if (info.details.openGiftList != null && info.details.openGiftList.isNotEmpty()) {
                                for (i in 0 until info.details.openGiftList.size) {
                                    val openGift = info.details.openGiftList[i]
                                    val name = openGift.name ?: ""
                                    val num = "X" + max(1, openGift.num)
                                    val url = openGift.url ?: ""
                                    mapStr = if ("" == mapStr) {
                                        "$name$num"
                                    } else {
                                        "$mapStr $name$num"
                                    }
                                }
                            } else {
                                // Without openGiftList the line shows one entry: openGift if
                                // present, else giftInfo with details.num. mapStr is still empty
                                // here, so the first form always applies.
                                val openGift = info.details.openGift
                                val name1: String
                                val num1: String
                                val url1: String
                                if (openGift != null) {
                                    name1 = openGift.name ?: ""
                                    num1 = "X" + max(1, openGift.num)
                                    url1 = openGift.url ?: ""
                                } else {
                                    name1 = info.details.giftInfo.name ?: ""
                                    num1 = "X" + max(1, info.details.num)
                                    url1 = info.details.giftInfo.url ?: ""
                                }
                                mapStr = if ("" == mapStr) {
                                    "$name1$num1"
                                } else {
                                    " $name1$num1"
                                }
                            }

                            // Text is nickname + "从" + box name + "开出" + " " + mapStr. The first
                            // putStrSearch colours mapStr, and the second takes that
                            // already-styled text and colours the nickname.
                            var result = info.details.sendUserInfo.nickname + "从" + chuansongmenName + "开出"
                            val xinshuzi = result + " " + mapStr
                            view.content_text_ptxx_comment_baoxiang.text = AppUtil.putStrSearch(commentUtil.mContext, mapStr, xinshuzi, R.color.color_ea56_main)

                            (view.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, view.content_text_ptxx_comment_baoxiang.text, R.color.color_ea56_main, false, true)
                        } else if ((info.pushTypeAll == 17) || (info.pushType == 32)) {

                            // pushTypeAll 17 or pushType 32 lists every giftInfoList entry after
                            // the turntable sentence. The same join rule is used, so an empty list
                            // leaves only the sentence and a trailing space.
                            view.putongliaotian_layout_content_inner.visibility = View.GONE
                            view.content_text_ptxx_comment_bot.visibility = View.GONE
                            view.content_text_ptxx_comment_baoxiang.visibility = View.VISIBLE

                            var mapStr = ""
                            if (info.details.giftInfoList != null) {
                                if (info.details.giftInfoList.isNotEmpty()) {
                                    for (i in 0 until info.details.giftInfoList.size) {
                                        val giftInfo = info.details.giftInfoList[i]
                                        val name = giftInfo.name ?: ""
                                        val num = "X" + max(1, giftInfo.num)
                                        val url = giftInfo.url ?: ""
                                        mapStr = if ("" == mapStr) {
                                            "$name$num"
                                        } else {
                                            "$mapStr $name$num"
                                        }
                                    }
                                }
                            }

                            // The sentence and the list are joined by one space, and then mapStr
                            // and the nickname are coloured in two passes, as in the box-opening
                            // case.
                            var result = info.details.sendUserInfo.nickname + "通过转盘获得奖励："
                            val xinshuzi = result + " " + mapStr
                            view.content_text_ptxx_comment_baoxiang.text = AppUtil.putStrSearch(commentUtil.mContext, mapStr, xinshuzi, R.color.color_ea56_main)

                            (view.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, view.content_text_ptxx_comment_baoxiang.text, R.color.color_ea56_main, false, true)
                        } else if ((info.pushTypeAll == 24) || (info.pushType == 39)) {

                            // pushTypeAll 24 or pushType 39 matches the turntable case except for
                            // the sentence.
                            view.putongliaotian_layout_content_inner.visibility = View.GONE
                            view.content_text_ptxx_comment_bot.visibility = View.GONE
                            view.content_text_ptxx_comment_baoxiang.visibility = View.VISIBLE

                            var mapStr = ""
                            if (info.details.giftInfoList != null) {
                                if (info.details.giftInfoList.isNotEmpty()) {
                                    for (i in 0 until info.details.giftInfoList.size) {
                                        val giftInfo = info.details.giftInfoList[i]
                                        val name = giftInfo.name ?: ""
                                        val num = "X" + max(1, giftInfo.num)
                                        val url = giftInfo.url ?: ""
                                        mapStr = if ("" == mapStr) {
                                            "$name$num"
                                        } else {
                                            "$mapStr $name$num"
                                        }
                                    }
                                }
                            }

                            var result = info.details.sendUserInfo.nickname + "通过梦幻城堡获得奖励："
                            val xinshuzi = result + " " + mapStr
                            view.content_text_ptxx_comment_baoxiang.text = AppUtil.putStrSearch(commentUtil.mContext, mapStr, xinshuzi, R.color.color_ea56_main)

                            (view.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, view.content_text_ptxx_comment_baoxiang.text, R.color.color_ea56_main, false, true)
                        } else if (info.pushTypeAll == 16) {
                            // pushTypeAll 16 shows only giftInfo, using its own num raised to at
                            // least 1, with the congratulation sentence.
                            view.putongliaotian_layout_content_inner.visibility = View.GONE
                            view.content_text_ptxx_comment_bot.visibility = View.GONE
                            view.content_text_ptxx_comment_baoxiang.visibility = View.VISIBLE

                            var mapStr = ""
                            val giftInfo = info.details.giftInfo
                            if (giftInfo != null) {
                                val name = giftInfo.name ?: ""
                                val num = "X" + max(1, giftInfo.num)
                                val url = giftInfo.url ?: ""
                                mapStr = if ("" == mapStr) {
                                    "$name$num"
                                } else {
                                    " $name$num"
                                }
                            }
                            var result = "恭喜" + info.details.sendUserInfo.nickname + "通过转盘获得幸运奖励："
                            val xinshuzi = result + " " + mapStr
                            view.content_text_ptxx_comment_baoxiang.text = AppUtil.putStrSearch(commentUtil.mContext, mapStr, xinshuzi, R.color.color_ea56_main)

                            (view.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, view.content_text_ptxx_comment_baoxiang.text, R.color.color_ea56_main, false, true)
                        } else {
                            // Other gift types that carry open-gift data. The text is
                            // "nick：送给recipient：gift", then blankTip, "获得", blankTip and "Xcount".
                            // An empty nickname gets no trailing colon.
                            var nickname = info.details.sendUserInfo.nickname ?: ""
                            if (nickname.isNotEmpty()) {
                                nickname += "："
                            }
                            // result ends right after the gift name, so result.length is where the
                            // gift icon span begins. For example, nickname "A", recipient "B" and
                            // gift "G" give "A：送给B：G", length 7, so the icon goes on range 7 to 8,
                            // the first character of blankTip.
                            val result = nickname + "送给" + info.details.toUserInfo.nickname + "：" + info.details.giftInfo.name
                            val resultGet = result + AppUtil.blankTip + "获得"
                            // The count shown is openGift.num raised to at least 1; with no
                            // openGift it is "X1".
                            val num = if (info.details.openGift != null) "X" + max(1, info.details.openGift.num) else "X1"
                            val content = resultGet + AppUtil.blankTip + num
                            // The sender's nickname is coloured first, and then the word "获得" is
                            // coloured in the text that already carries that span.
                            view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, nickname, content, R.color.color_ea56_main, false, true)
                            view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, "获得", view.content_text_ptxx_comment_bot.text, R.color.color_ea56_main)
                            // When the recipient has a colour record, their nickname is recoloured
                            // with that colour value on top of the earlier spans.
                            if (info.details.toUserInfo.useInColorNickName != null) {
                                view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearchParseColor(view.content_text_ptxx_comment_bot, info.details.toUserInfo.nickname, view.content_text_ptxx_comment_bot.text, info.details.toUserInfo.useInColorNickName.colorValue, false, true)
                            }
                            // A blank gift url skips the icon entirely, so no placeholder is
                            // inserted either.
                            val url = if (!info.details.giftInfo.url.isNullOrEmpty()) info.details.giftInfo.url else ""
                            if (url.isNotEmpty()) {
                                // The cached icon is reused under the same conditions as the
                                // bubble cache: same context hash, non-null, and not reported as
                                // recycled.
                                if (!info.contextHashCode.isNullOrEmpty() && info.contextHashCode!! == contextHashCode && info.liwuDrawable != null && !AppUtil.drawableIsRecycled(info.liwuDrawable)) {
                                    view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, info.liwuDrawable, view.content_text_ptxx_comment_bot.text, result.length, result.length + 1)
                                } else {
                                    // A placeholder fills the same span right away so the line
                                    // lays out at its final width. CommentLiwuPhotoCallback gets result so
                                    // it can work out the same offset once the real icon arrives.
                                    view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, view.content_text_ptxx_comment_bot.text, result.length, result.length + 1)

                                    getDrawableByUrl(
                                            commentUtil.mContext, url, CommentLiwuPhotoCallback(
                                            view, iconSize, result, info
                                    )
                                    )
                                }
                            }
                            // The opened-gift icon goes at resultGet.length, which is the first
                            // character of the second blankTip, right after "获得".
                            if (info.details.openGift != null) {
                                val openUrl = info.details.openGift.url ?: ""
                                if (openUrl.isNotEmpty()) {
                                    //开出礼物图标
                                    if (!info.contextHashCode.isNullOrEmpty() && info.contextHashCode!! == contextHashCode && info.liwuDrawableOpen != null && !AppUtil.drawableIsRecycled(info.liwuDrawableOpen)) {
                                        // Uses the cached opened-gift icon, under the same reuse
                                        // test as the gift icon.
                                        view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, info.liwuDrawableOpen, view.content_text_ptxx_comment_bot.text, resultGet.length, resultGet.length + 1)
                                    } else {
                                        // This uses the same placeholder-then-load pattern as the
                                        // gift icon. CommentBaoxiangPhotoCallback gets resultGet so it can
                                        // target the same offset.
                                        view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, view.content_text_ptxx_comment_bot.text, resultGet.length, resultGet.length + 1)

                                        getDrawableByUrl(
                                                commentUtil.mContext, openUrl, CommentBaoxiangPhotoCallback(
                                                view, iconSize, resultGet, info
                                        )
                                        )
                                    }
                                }
                            }
                        }

                    } else if (!info.details.giftList.isNullOrEmpty()) {
                        (view.gift_image_layout_baox).visibility = View.GONE
                        // giftList variant: the gift icon comes after the gift name, and a second
                        // line lists everything that was received.
                        var mapStr = ""
                        for (i in 0 until info.details.giftList.size) {
                            val gift = info.details.giftList[i]
                            val name = gift.name ?: ""
                            val num = "X" + max(1, gift.num)
                            val url = gift.url ?: ""
                            mapStr = if ("" == mapStr) {
                                "$name$num"
                            } else {
                                "$mapStr $name$num"
                            }
                        }
                        // totalNum is details.num raised to at least 1.
                        val totalNum = max(1, info.details.num)
                        var nickname = info.details.sendUserInfo.nickname ?: ""
                        if (nickname.isNotEmpty()) {
                            nickname += "："
                        }
                        val result = nickname + "送给" + info.details.toUserInfo.nickname + "：" + info.details.giftInfo.name
                        // Every giftList entry adds at least "X1", and this branch needs a
                        // non-empty giftList, so mapStr is never empty here and the "获得：" line is
                        // always added after a newline.
                        val getStr = if ("" == mapStr) "" else "\n获得：$mapStr"
                        // result.length still marks the first character of blankTip, because the
                        // count and the second line come after it.
                        val content = result + AppUtil.blankTip + "X" + totalNum + getStr
                        view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, nickname, content, R.color.color_ea56_main, false, true)
                        view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, "获得", view.content_text_ptxx_comment_bot.text, R.color.color_ea56_main)
                        if (info.details.toUserInfo.useInColorNickName != null) {
                            view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearchParseColor(view.content_text_ptxx_comment_bot, info.details.toUserInfo.nickname, view.content_text_ptxx_comment_bot.text, info.details.toUserInfo.useInColorNickName.colorValue, false, true)
                        }
                        // The icon is reused or loaded as in the open-gift case, but the loader is
                        // CommentLiwuPhotoCallbackB.
                        val url = if (!info.details.giftInfo.url.isNullOrEmpty()) info.details.giftInfo.url else ""
                        if (url.isNotEmpty()) {
                            if (!info.contextHashCode.isNullOrEmpty() && info.contextHashCode!! == contextHashCode && info.liwuDrawable != null && !AppUtil.drawableIsRecycled(info.liwuDrawable)) {
                                view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, info.liwuDrawable, view.content_text_ptxx_comment_bot.text, result.length, result.length + 1)
                            } else {
                                view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, view.content_text_ptxx_comment_bot.text, result.length, result.length + 1)
                                getDrawableByUrl(
                                        commentUtil.mContext, url, CommentLiwuPhotoCallbackB(
                                        view, iconSize, result, info
                                )
                                )
                            }
                        }
                    } else {
                        // Plain gift line. pushType 407 swaps the verb "送给" for "回赠"; the count is
                        // details.num raised to at least 1.
                        val isHuibao = info.pushType == 407
                        (view.gift_image_layout_baox).visibility = View.GONE
                        val num = max(1, info.details.num)
                        var nickname = info.details.sendUserInfo.nickname ?: ""
                        if (nickname.isNotEmpty()) {
                            nickname += "："
                        }
                        // result ends at the gift name, so the icon again goes on the first
                        // character of blankTip; the loader here is CommentPhotoCallback.
                        val result = nickname + (if (isHuibao) "回赠" else "送给") + info.details.toUserInfo.nickname + "：" + info.details.giftInfo.name
                        val content = result + AppUtil.blankTip + "X" + num
                        view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, nickname, content, R.color.color_ea56_main, false, true)
                        if (info.details.toUserInfo.useInColorNickName != null) {
                            view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearchParseColor(view.content_text_ptxx_comment_bot, info.details.toUserInfo.nickname, view.content_text_ptxx_comment_bot.text, info.details.toUserInfo.useInColorNickName.colorValue, false, true)
                        }
                        val url = if (!info.details.giftInfo.url.isNullOrEmpty()) info.details.giftInfo.url else ""
                        if (url.isNotEmpty()) {
                            if (!info.contextHashCode.isNullOrEmpty() && info.contextHashCode!! == contextHashCode && info.liwuDrawable != null && !AppUtil.drawableIsRecycled(info.liwuDrawable)) {
                                view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, info.liwuDrawable, view.content_text_ptxx_comment_bot.text, result.length, result.length + 1)
                            } else {
                                view.content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, view.content_text_ptxx_comment_bot.text, result.length, result.length + 1)
                                getDrawableByUrl(
                                        commentUtil.mContext, url, CommentPhotoCallback(
                                        view, iconSize, result, info
                                )
                                )
                            }
                        }
                    }
                } else {
                    (view.gift_image_layout_baox).visibility = View.GONE
                    // Non-gift messages hide both gift layouts. Then pushType 1 means join,
                    // pushType 2 means leave, and anything else is parsed from content.
                    view.gift_image_layout.visibility = View.GONE
                    // Both join layouts are decided on each bind, so a recycled row never keeps
                    // the fan-club invite.
                    if (info.pushType == 1) {
                        view.name_text_ptxx_comment_tip_first.visibility = View.GONE
                        view.name_text_ptxx_comment_tip.visibility = View.GONE
                        view.content_text_ptxx_comment.visibility = View.GONE
                        view.content_text_ptxx_comment.text = " 进入房间"
                        // The fan-club invite replaces the join text only inside a
                        // ChatRoomFragment, and only when a host id is set, the sender is not the
                        // host, the sender is the logged-in user, and they have no
                        // myVermicelliLightBoardInfo.
                        if (commentUtil.mFragment is ChatRoomFragment && commentUtil.mFragment.hostUserId != 0 && info.details.sendUserId != commentUtil.mFragment.hostUserId && info.details.sendUserId == getUserId(commentUtil.mContext)
                                && info.details.sendUserInfo.myVermicelliLightBoardInfo == null) {
                            view.content_text_ptxx_comment_bot.visibility = View.GONE
                            // The tap on the invite text is debounced and then hands off to the
                            // fragment's requestJiaruFensituan.
                            view.jiaru_fensituan_tip_layout.visibility = View.VISIBLE
                            //欢迎加入粉丝团
                            view.huanying_jiaru_fst_text.text = AppUtil.putStrSearch(commentUtil.mContext, "加入粉丝团", "欢迎加入粉丝团", R.color.color_ea56_main, false, true)
                            (view.jiaru_fensituan_tip_text).setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                (commentUtil.mFragment as ChatRoomFragment).requestJiaruFensituan()
                            }
                        } else {
                            // The normal join line is the nickname plus a colon, followed by
                            // "加入房间", with the nickname part coloured.
                            view.content_text_ptxx_comment_bot.visibility = View.VISIBLE
                            val nameText = info.details.sendUserInfo.nickname ?: ""
                            val name = if (nameText.isNotEmpty()) nameText + "：" else nameText
                            val content = name + "加入房间"
                            view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, name, content, R.color.color_ea56_main, false, true)
                        }
                    } else if (info.pushType == 2) {
                        // The leave line is built the same way as the join line, and it has no
                        // fan-club variant.
                        view.name_text_ptxx_comment_tip_first.visibility = View.GONE
                        view.name_text_ptxx_comment_tip.visibility = View.GONE
                        view.content_text_ptxx_comment.visibility = View.GONE
                        view.content_text_ptxx_comment_bot.visibility = View.VISIBLE
                        view.content_text_ptxx_comment.text = " 离开房间"
                        val nameText = info.details.sendUserInfo.nickname ?: ""
                        val name = if (nameText.isNotEmpty()) nameText + "：" else nameText
                        val content = name + "离开房间"
                        view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, name, content, R.color.color_ea56_main, false, true)
                    } else {
                        // AppUtil.getJpushBean parses info.content. A null result shows the raw
                        // content as plain text, and a parsed bean is checked in order for a
                        // mention, then a photo, then a prop.
                        val listBean = AppUtil.getJpushBean(info.content)

                        if ((listBean != null)) {
                            // Mentions show the parsed content after the nickname, then colour the
                            // first "@realNickname" occurrence found in that text.
                            if (listBean.ateUserInfo != null) {
                                val nameText = info.details.sendUserInfo.nickname ?: ""
                                val name = if (nameText.isNotEmpty()) nameText + "：" else nameText
                                val content = "@" + listBean.ateUserInfo.realNickname
                                val result = name + (listBean.content ?: "")
                                view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, name, result, R.color.color_ea56_main, false, true)
                                view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, content, view.content_text_ptxx_comment_bot.text, R.color.color_ea56_main)
                            } else if (listBean.photoInfo != null) {
                                // Photo messages hide both text views and show the nickname label
                                // with a rounded image; tapping the image opens it through
                                // clickSinglePhoto.
                                view.content_text_ptxx_comment_bot.visibility = View.GONE
                                view.content_text_ptxx_comment_baoxiang.visibility = View.GONE
                                (view.name_text_photo_tip).visibility = View.VISIBLE
                                (view.name_text_photo_tip).text =
                                        info.details.sendUserInfo.nickname + "："
                                view.photo_comment_tip.visibility = View.VISIBLE

                                (view.photo_comment_tip).setImageURLRoundGif(listBean.photoInfo.url, radius)
                                (view.photo_comment_tip).setOnClickListener {
                                    if (AppUtil.isFastClick()) return@setOnClickListener
                                    clickSinglePhoto(commentUtil.mContext, view.photo_comment_tip, listBean.photoInfo.url)
                                }

                            } else if (listBean.daojuInfo != null) {
                                // Prop messages show the sender label and an image. gameType 3 and
                                // 4 just display daojuUrl as a rounded GIF.
                                view.content_text_ptxx_comment_bot.visibility = View.GONE
                                view.content_text_ptxx_comment_baoxiang.visibility = View.GONE
                                (view.name_text_photo_tip).visibility = View.VISIBLE
                                (view.name_text_photo_tip).text =
                                        info.details.sendUserInfo.nickname + "："
                                view.photo_comment_tip.visibility = View.VISIBLE

                                if (listBean.daojuInfo.gameType == 3 || listBean.daojuInfo.gameType == 4) {
                                    (view.photo_comment_tip).setImageURLRoundGif(listBean.daojuInfo.daojuUrl, radius)
                                } else {
                                    // isShowDaojuGif -1 means the animation has not been shown
                                    // yet. Any other value jumps straight to the final face, after
                                    // calling destroy on the pending executor and stopping a
                                    // running GifDrawable so the animation does not play over the
                                    // result.
                                    if (info.isShowDaojuGif != -1) {
                                        info.executorObjInstanceDaoju?.destroy()
                                        if ((view.photo_comment_tip)?.drawable is GifDrawable) {
                                            ((view.photo_comment_tip)?.drawable as? GifDrawable)?.stop()
                                        }
                                        // Marks the bean as showing its result. In this branch
                                        // only gameType 1 and 2 pick a result image.
                                        info.isShowDaojuGif = 2
                                        // gameType 1 maps resultNum 1 to 3 onto three drawables;
                                        // any other value shows caiquan_bu.
                                        if (listBean.daojuInfo.gameType == 1) {
                                            when {
                                                listBean.daojuInfo.resultNum == 1 -> (view.photo_comment_tip)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                                                listBean.daojuInfo.resultNum == 2 -> (view.photo_comment_tip)?.setImageURL(R.drawable.caiquan_shitou, 0)
                                                listBean.daojuInfo.resultNum == 3 -> (view.photo_comment_tip)?.setImageURL(R.drawable.caiquan_bu, 0)
                                                else -> (view.photo_comment_tip)?.setImageURL(R.drawable.caiquan_bu, 0)
                                            }
                                        } else if (listBean.daojuInfo.gameType == 2) {
                                            // gameType 2 maps resultNum 1 to 6 onto the die faces;
                                            // any other value shows touzi_3.
                                            when {
                                                listBean.daojuInfo.resultNum == 1 -> (view.photo_comment_tip)?.setImageURL(R.drawable.touzi_1, 0)
                                                listBean.daojuInfo.resultNum == 2 -> (view.photo_comment_tip)?.setImageURL(R.drawable.touzi_2, 0)
                                                listBean.daojuInfo.resultNum == 3 -> (view.photo_comment_tip)?.setImageURL(R.drawable.touzi_3, 0)
                                                listBean.daojuInfo.resultNum == 4 -> (view.photo_comment_tip)?.setImageURL(R.drawable.touzi_4, 0)
                                                listBean.daojuInfo.resultNum == 5 -> (view.photo_comment_tip)?.setImageURL(R.drawable.touzi_5, 0)
                                                listBean.daojuInfo.resultNum == 6 -> (view.photo_comment_tip)?.setImageURL(R.drawable.touzi_6, 0)
                                                else -> (view.photo_comment_tip)?.setImageURL(R.drawable.touzi_3, 0)
                                            }
                                        }
                                    } else {
                                        // First showing: calls destroy on any executor kept from
                                        // an earlier bind, plays the animation for the gameType,
                                        // and then schedules the follow-up after 2000 ms.
                                        info.executorObjInstanceDaoju?.destroy()
                                        when (listBean.daojuInfo.gameType) {
                                            1 -> (view.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.caiquan_gif, 0)
                                            2 -> (view.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.touzi_gif, 0)
                                            3 -> (view.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.default_placeholder, 0)
                                            4 -> if (!listBean.daojuInfo.daojuUrl.isNullOrEmpty()) {
                                                (view.photo_comment_tip)?.setImageURLRoundGif(listBean.daojuInfo.daojuUrl)
                                            }
                                            else -> (view.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.caiquan_gif, 0)
                                        }
                                        //延迟2秒执行回调
                                        if (info.executorObjInstanceDaoju == null) {
                                            // The executor is stored on the bean, not the view, so
                                            // a later bind of the same bean can call destroy on
                                            // it.
                                            info.executorObjInstanceDaoju = ExecutorObjInstance()
                                        }
                                        // After 2000 ms, CommentGifDelayCallBack receives the view,
                                        // info and the parsed bean to finish the prop display.
                                        info.executorObjInstanceDaoju?.delayInvoke(commentUtil.mContext, 2000, CommentGifDelayCallBack(view, info, listBean))
                                    }
                                }

                            } else {
                                // A parsed bean with none of the special fields is shown as
                                // nickname plus the raw info.content, not listBean.content.
                                val nameText = info.details.sendUserInfo.nickname ?: ""
                                val name = if (nameText.isNotEmpty()) nameText + "：" else nameText
                                val result = name + info.content
                                view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, name, result, R.color.color_ea56_main, false, true)
                            }
                        } else {
                            val nameText = info.details.sendUserInfo.nickname ?: ""
                            val name = if (nameText.isNotEmpty()) nameText + "：" else nameText
                            val result = name + info.content
                            view.content_text_ptxx_comment_bot.text = AppUtil.putStrSearch(commentUtil.mContext, name, result, R.color.color_ea56_main, false, true)
                        }

                    }
                }
                // Tapping the nickname or the whole line opens the sender's profile. The
                // sendUserId check comes before the debounce, so taps on rows without a sender are
                // never counted.
                view.nicheng_tip_layout.setOnClickListener {
                    if (info.details.sendUserId > 0) {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        UserInfoActivity.newInstance(commentUtil.mContext, info.details.sendUserId)
                    }
                }
                view.putongliaotian_layout.setOnClickListener {
                    if (info.details.sendUserId > 0) {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        UserInfoActivity.newInstance(commentUtil.mContext, info.details.sendUserId)
                    }
                }
                (view.putongliaotian_layout).setOnLongClickListener {
                    // The dialog appears only when one of the three text sections is visible, and
                    // option 1 copies the first visible one in this order: bottom text, fan-club
                    // invite, box or reward text.
                    if (view.content_text_ptxx_comment_bot.visibility == View.VISIBLE || view.jiaru_fensituan_tip_layout.visibility == View.VISIBLE || view.content_text_ptxx_comment_baoxiang.visibility == View.VISIBLE) {

                        MsgGongpingMoreDialogFragment.newInstance().apply {
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(type: Int) {
                                    when (type) {
                                        1 -> {
                                            if (view.content_text_ptxx_comment_bot.visibility == View.VISIBLE) {
                                                //复制消息正文内容
                                                AppUtil.copy(commentUtil.mContext, view.content_text_ptxx_comment_bot.text.toString(), "已复制")
                                            } else if (view.jiaru_fensituan_tip_layout.visibility == View.VISIBLE) {
                                                AppUtil.copy(commentUtil.mContext, view.huanying_jiaru_fst_text.text.toString(), "已复制")
                                            } else if (view.content_text_ptxx_comment_baoxiang.visibility == View.VISIBLE) {
                                                AppUtil.copy(commentUtil.mContext, view.content_text_ptxx_comment_baoxiang.text.toString(), "已复制")
                                            }
                                        }
                                    }
                                }
                            }
                        }.show(
                                commentUtil.mContext.supportFragmentManager, MsgGongpingMoreDialogFragment::class.java.name
                        )
                    }
                    // The long-press is consumed even when no dialog was shown, for example on
                    // photo or prop rows.
                    true
                }


            } else {
                // System line, used for pushType -1, pushType 38, and any other bean without a
                // positive sendUserId. pushType -1 gets the tip background and accent text colour;
                // every other type gets the dark background and white text.
                view.jinrufangjian_layout.visibility = View.VISIBLE
                if (info.pushType == -1) {
                    view.jinrufangjian_layout.setBackgroundResource(R.drawable.chatroom_comment_tip_bg)
                } else {
                    view.jinrufangjian_layout.setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                }
                if (info.pushType == -1) {
                    view.content_text_jrfj_comment.setTextColor(view.resources.getColor(R.color.color_ea56_main))
                } else {
                    view.content_text_jrfj_comment.setTextColor(view.resources.getColor(R.color.white))
                }
                // pushType 38 describes a relationship. If userinfo1.sex is 0, userinfo1 is named
                // first; otherwise userinfo2 is.
                if (info.pushType == 38) {
                    val content = if (info.details.userinfo1.sex == 0) {
                        info.details.userinfo1.nickname + "和" + info.details.userinfo2.nickname + "达成" + info.details.relationTypeName + "关系" + info.details.days + "天"
                    } else {
                        info.details.userinfo2.nickname + "和" + info.details.userinfo1.nickname + "达成" + info.details.relationTypeName + "关系" + info.details.days + "天"
                    }
                    // Three passes colour userinfo1's nickname, userinfo2's nickname and
                    // relationTypeName, each pass working on the text styled by the pass before.
                    view.content_text_jrfj_comment.text = AppUtil.putStrSearch(commentUtil.mContext, info.details.userinfo1.nickname, content, R.color.color_ea56_main)
                    view.content_text_jrfj_comment.text = AppUtil.putStrSearch(commentUtil.mContext, info.details.userinfo2.nickname, view.content_text_jrfj_comment.text, R.color.color_ea56_main)
                    view.content_text_jrfj_comment.text = AppUtil.putStrSearch(commentUtil.mContext, info.details.relationTypeName, view.content_text_jrfj_comment.text, R.color.color_ea56_main)
                } else {
                    // Every other system line shows content unchanged.
                    view.content_text_jrfj_comment.text = info.content
                }
                // Like the user line, this opens a profile only when sendUserId is positive.
                view.jinrufangjian_layout.setOnClickListener {
                    if (info.details.sendUserId > 0) {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        UserInfoActivity.newInstance(commentUtil.mContext, info.details.sendUserId)
                    }
                }
                (view.jinrufangjian_layout).setOnLongClickListener {
                    // The long-press always offers the dialog here, and option 1 copies the system
                    // line text.
                    MsgGongpingMoreDialogFragment.newInstance().apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(type: Int) {
                                when (type) {
                                    1 -> {
                                        AppUtil.copy(commentUtil.mContext, view.content_text_jrfj_comment.text.toString(), "已复制")
                                    }
                                }
                            }
                        }
                    }.show(
                                commentUtil.mContext.supportFragmentManager, MsgGongpingMoreDialogFragment::class.java.name
                        )
                    true
                }

            }

            // Written after the bind, so the cache checks above compared against the hash from the
            // bean's previous bind; a bean first bound under another context keeps refusing its
            // cached drawables until this line runs.
            info.contextHashCode = contextHashCode
        }
    }

}
