/*
 * Binds a list of ChatInfoBean messages to RecyclerView rows, picking a row type per message and
 * filling it with text, picture, voice, video, location, gift, red-packet, transfer, share or
 * profile-card content. getItemViewType decides the type from the sender id compared with
 * getUserId(mActivity), from msgType, and for msgType 5 from a ChatInfoExtBean parsed out of
 * content and stored back on the bean. initView calls it again and reads the bean it leaves
 * behind. Taps go to listener.clickItem as a BaseParams whose integer code names the action.
 * Long-press, send status, voice playback state and photo grids are handled by the shared
 * ChatRecyclerDataCustom object.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setHideZhenrenTipMsg
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * Keeps the list and screen context plus pixel sizes for cells. maxWidth and maxHeight bound
 * picture and video cells. defaultWidth is used when a picture's size cannot be read or comes out
 * narrower. dp64 is right padding beside share thumbnails. radius and dp6 are passed to
 * setImageURLRound. The style parameters are not kept here; they go straight to
 * ChatRecyclerAdapterCustom together with chatList. Reassigning the chatList property later does
 * not change the reference that parent class already received.
 */
open class ChatDataAdapter(
    var chatList: ArrayList<ChatInfoBean>,
    var mActivity: BaseActivity,
    var isGroup: Boolean, var custom: ChatRecyclerDataCustom,
    var listener: ChatRecyclerDataCustom.ChatDataListener, var mConversionType: String,
    var mTargetId: String, var dp64: Int, var radius: Int, var maxWidth: Int, var maxHeight: Int, var dp6: Int,
    val mediaManager: MediaManager?,
    var defaultWidth: Int,
    textSizeNickName: Int,
    textColorNickName: Int,
    textSizeSysMsg: Int,
    textColorSysMsg: Int,
    textSizeShowMsgTime: Int,
    textColorShowMsgTime: Int,
    textSizeMyMsg: Int,
    textColorMyMsg: Int,
    textSizeOtherMsg: Int,
    textColorOtherMsg: Int,
    linkColorMyMsg: Int,
    linkColorOtherMsg: Int,
    vodTimeSize: Int,
    vodTimeColor: Int,
    layoutBgVodTip: Int,
    myMsgBg: Int,
    otherMsgBg: Int,
    isReadSize: Int,
    myIsReadColor: Int,
    otherIsReadColor: Int,
    resendTipIcon: Int,
    sendLoadingTipIcon: Int,
    MyVoiceBg: Int,
    otherVoiceBg: Int,
    voiceTimeColor: Int,
    textSizeTimeChat: Int,
    textColorTimeChat: Int,
) : ChatRecyclerAdapterCustom(
    textSizeNickName,
    textColorNickName,
    textSizeSysMsg,
    textColorSysMsg,
    textSizeShowMsgTime,
    textColorShowMsgTime,
    textSizeMyMsg,
    textColorMyMsg,
    textSizeOtherMsg,
    textColorOtherMsg,
    linkColorMyMsg,
    linkColorOtherMsg,
    vodTimeSize,
    vodTimeColor,
    layoutBgVodTip,
    myMsgBg,
    otherMsgBg,
    isReadSize,
    myIsReadColor,
    otherIsReadColor,
    resendTipIcon,
    sendLoadingTipIcon,
    MyVoiceBg,
    otherVoiceBg,
    voiceTimeColor,
    textSizeTimeChat,
    textColorTimeChat,
    chatList
) {
    // Chooses the row type for one message; the checks run in order and the first match wins.
    // Example: a message from the current user with msgType 5 whose content parses to an ext bean
    // carrying redPacketInfo and ext msgType 9 returns 23, while the same bean with ext msgType 0
    // returns 22. This method also writes the parsed ext bean into outInfo.chatInfoExtBean, so
    // calling it has a side effect on the data.
    override fun getItemViewType(position: Int): Int {
        var outInfo = chatList[position]

        // Sender id "-999" forces type 1 before the own/other split, whatever msgType the message
        // has.
        if (outInfo.sendUserId.toString() == "-999") {
            return 1;
        }
        //认证消息
        if (outInfo.sendUserId.toString() == "-888") {
            // Sender id "-888" selects type 20, the card that initView fills from
            // outInfo.userInfo.
            return 20;
        }
        // Ids are compared as strings, so the bean's id and getUserId match by their text whatever
        // their types. Every own type except 1 and 23 has a counterpart one lower for other
        // people's messages, e.g. 7/6, 5/4, 22/21, 3/2.
        if (outInfo.sendUserId.toString() == getUserId(mActivity).toString()) {
            // Media types need non-empty content. Empty or null content with any msgType falls
            // through to the plain text type, 3 here and 2 for other senders.
            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 4) {
                return 7;
            }
            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 3) {
                return 9;
            }
            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 2) {
                return 5;
            }

            // msgType 6 and 7 use the tip row type 1 for both sides.
            if (!outInfo.content.isNullOrEmpty() && (outInfo.msgType == 6 || outInfo.msgType == 7)) {
                return 1;
            }

            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 5) {
                // The ext bean is parsed again on every call for such rows, including repeated
                // layout passes, and overwrites what the bean held. If parsing yields null, the
                // message drops to text type 3.
                outInfo.chatInfoExtBean = AppUtil.getChatExtBean(outInfo.content)
                if (outInfo.chatInfoExtBean != null) {
                    // The sub-objects are tested in a fixed order, so a bean carrying several of
                    // them, say giftInfo and redPacketInfo, is typed by the earliest: addressInfo,
                    // giftInfo, baoxiangInfo, chatRoomInfo, dongtaiInfo, redPacketInfo,
                    // transferInfo.
                    if (outInfo.chatInfoExtBean!!.addressInfo != null) {
                        return 11;
                    }
                    //礼物
                    if (outInfo.chatInfoExtBean!!.giftInfo != null) {
                        return 19;
                    }
                    //宝箱
                    if (outInfo.chatInfoExtBean!!.baoxiangInfo != null) {
                        // giftInfo and baoxiangInfo both give type 19.
                        return 19;
                    }
                    //房间 邀请
                    if (outInfo.chatInfoExtBean!!.chatRoomInfo != null) {
                        // chatRoomInfo and dongtaiInfo both give 27; initView tells them apart by
                        // which one is non-null.
                        return 27;
                    }
                    //动态 分享
                    if (outInfo.chatInfoExtBean!!.dongtaiInfo != null) {
                        return 27;
                    }
                    //红包
                    if (outInfo.chatInfoExtBean!!.redPacketInfo != null) {
                        // Ext msgType 9 or 10 turns a red-packet message into type 23. Both sides
                        // use 23, and initView binds it as one line of ext content.
                        if (outInfo.chatInfoExtBean!!.msgType == 9 || outInfo.chatInfoExtBean!!.msgType == 10) {
                            return 23;
                        }
                        return 22;
                    }
                    //转账
                    if (outInfo.chatInfoExtBean!!.transferInfo != null) {
                        return 25;
                    }
                    // Without any recognised sub-object, ext msgType 9 or 10 still yields 23 and
                    // ext msgType 1 yields the tip type 1. Anything else is text type 3, where
                    // initView may show the ext content in place of the raw string.
                    if (outInfo.chatInfoExtBean!!.msgType == 9 || outInfo.chatInfoExtBean!!.msgType == 10) {
                        return 23;
                    }
                    if (outInfo.chatInfoExtBean!!.msgType == 1) {
                        return 1;
                    }
                    return 3;
                }
            }
            return 3;
        } else {
            // Other people's messages pass the same checks in the same order and get the left-side
            // types.
            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 4) {
                return 6;
            }
            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 3) {
                return 8;
            }
            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 2) {
                return 4;
            }
            if (!outInfo.content.isNullOrEmpty() && (outInfo.msgType == 6 || outInfo.msgType == 7)) {
                return 1;
            }

            if (!outInfo.content.isNullOrEmpty() && outInfo.msgType == 5) {
                // Same parse as the own branch: a null result leaves chatInfoExtBean null and
                // returns text type 2.
                outInfo.chatInfoExtBean = AppUtil.getChatExtBean(outInfo.content)
                if (outInfo.chatInfoExtBean != null) {
                    if (outInfo.chatInfoExtBean!!.addressInfo != null) {
                        return 10;
                    }
                    //礼物
                    if (outInfo.chatInfoExtBean!!.giftInfo != null) {
                        return 18;
                    }
                    //宝箱
                    if (outInfo.chatInfoExtBean!!.baoxiangInfo != null) {
                        return 18;
                    }
                    //房间 邀请
                    if (outInfo.chatInfoExtBean!!.chatRoomInfo != null) {
                        return 26;
                    }
                    //动态 分享
                    if (outInfo.chatInfoExtBean!!.dongtaiInfo != null) {
                        return 26;
                    }
                    //红包
                    if (outInfo.chatInfoExtBean!!.redPacketInfo != null) {
                        // Red-packet notices with ext msgType 9 or 10 return 23 here too, so type
                        // 23 does not depend on who sent the message.
                        if (outInfo.chatInfoExtBean!!.msgType == 9 || outInfo.chatInfoExtBean!!.msgType == 10) {
                            return 23;
                        }
                        return 21;
                    }
                    //转账
                    if (outInfo.chatInfoExtBean!!.transferInfo != null) {
                        return 24;
                    }
                    if (outInfo.chatInfoExtBean!!.msgType == 9 || outInfo.chatInfoExtBean!!.msgType == 10) {
                        return 23;
                    }
                    if (outInfo.chatInfoExtBean!!.msgType == 1) {
                        return 1;
                    }
                    return 2;
                }
            }
            return 2;
        }
    }

    // initView binds only MainViewHolder instances, so a holder of any other class returned here
    // would stay unbound.
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val position = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
            if (position >= 0) {
                if (position >= 0 && position < chatList.size) {
                    val outInfo = chatList[position]

                }
            }
        }
    }

    // Binds one row. First come the steps shared by all layouts: container visibility, avatar,
    // nickname, time divider, read tip and send status. Then there is one branch per type from
    // getItemViewType. Each type inflates its own layout and most ids exist in only some of them,
    // so shared steps use ?. or a null check. A branch that calls a method with plain . needs that
    // id to be present in its layout, or the null view throws.
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            var outInfo = chatList[position]
            // Recycled holders can carry visibility set during an earlier bind, so every known
            // container is set back to VISIBLE. Ids missing from this type's layout return null
            // and ?. skips them.
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_tip_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_chat_user)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_photo_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_photo_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_voice_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_voice_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_vod_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_vod_left_final)?.visibility =
                View.VISIBLE

            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_location_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_location_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final)?.visibility =
                View.VISIBLE

            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final_baoxiang)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final_baoxiang)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right_final)?.visibility =
                View.VISIBLE

            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_right_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_hongbao_tip_final)?.visibility =
                View.VISIBLE

            holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right)?.visibility =
                View.VISIBLE

            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_yaoqing_room_left_final)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_yaoqing_room_right_final)?.visibility =
                View.VISIBLE


            //头像赋值
            if (holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat) != null) {
                // A null or empty sendUserHeadIcon shows the morentouxiang drawable alone;
                // otherwise that drawable goes along with the URL to setCircleImageUrl.
                if (outInfo.sendUserHeadIcon.isNullOrEmpty()) {
                    holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
                        .setCircleImageUrl(
                            R.drawable.morentouxiang,
                        )
                } else {
                    holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
                        .setCircleImageUrl(
                            outInfo.sendUserHeadIcon,
                            R.drawable.morentouxiang,
                        )
                }
                // A tap on the avatar sends code 1 with the whole message. When
                // AppUtil.isFastClick() returns true the tap is dropped; most click handlers here
                // use the same guard.
                holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        var baseParams = BaseParams(1)
                        baseParams.valueDataList.add(outInfo)
                        listener.clickItem(baseParams)
                    }
            }

            //昵称
            if (holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left) != null) {

                // A null or empty nickname shows the app_name string instead.
                var nickNameValue = ""
                if (outInfo.sendUserNickname.isNullOrEmpty()) {
                    nickNameValue = mActivity.resources.getString(R.string.app_name)
                } else {
                    nickNameValue = outInfo.sendUserNickname
                }
                holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left)
                    ?.setText(nickNameValue)

                // With useInColorNickName set, AppUtil.setNichengYanse applies its colorValue,
                // with white as the last argument; otherwise the name is white. Both paths set a
                // colour, so a recycled label never keeps the previous sender's colour.
                if (outInfo.useInColorNickName != null) {
                    var color = outInfo.useInColorNickName.colorValue
                    AppUtil.setNichengYanse(
                        mActivity,
                        color,
                        holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left),
                        R.color.white,
                    )
                } else {
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left)
                        ?.setTextColor(holder.itemView.resources.getColor(R.color.white))
                }

                // The left name label is shown only for other people's messages in group chats;
                // one-to-one chats always hide it.
                if (outInfo.sendUserId.toString() == getUserId(mActivity).toString()) {
                    holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_left)
                        ?.visibility = View.GONE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_left)
                        ?.visibility = if (isGroup) View.VISIBLE else View.GONE
                }
            }
            if (holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right) != null) {
                var nickNameValue = ""
                if (outInfo.sendUserNickname.isNullOrEmpty()) {
                    nickNameValue = mActivity.resources.getString(R.string.app_name)
                } else {
                    nickNameValue = outInfo.sendUserNickname
                }

                holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right)
                    ?.setText(nickNameValue)

                if (outInfo.useInColorNickName != null) {
                    var color = outInfo.useInColorNickName.colorValue
                    AppUtil.setNichengYanse(
                        mActivity,
                        color,
                        holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right),
                        R.color.white,
                    )
                } else {
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right)
                        ?.setTextColor(holder.itemView.resources.getColor(R.color.white))
                }

                // The right label mirrors the left one: it is visible only for the current user's
                // own messages in group chats.
                if (outInfo.sendUserId.toString() == getUserId(mActivity).toString()) {
                    holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_right)
                        ?.visibility = if (isGroup) View.VISIBLE else View.GONE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_right)
                        ?.visibility = View.GONE
                }
            }

            //时间
            if (holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat) != null) {
                // The label text comes from toSumTime2(timToLong(sendTime)); whether it shows
                // depends on the gap to the row above.
                holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat)
                    ?.setText(toSumTime2(timToLong(outInfo.sendTime)))
                // Row 0 shows its time unless the check further down hides it. Later rows show it
                // only when the gap to the previous row exceeds 3*60*1000 = 180000 in getTimeLong
                // units, which is three minutes if those are milliseconds. abs makes the order of
                // the two times irrelevant. Example: 10:00:00 then 10:02:30 gives 150000, so the
                // second time is hidden; 10:04:00 gives 240000 and it shows.
                if (position == 0) {
                    holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat)?.visibility =
                        View.VISIBLE
                } else {
                    var lastInfo = chatList[position - 1]
                    if (Math.abs(
                            AppUtilJava.getTimeLong(outInfo.sendTime) - AppUtilJava.getTimeLong(
                                lastInfo.sendTime
                            )
                        ) > 3 * 60 * 1000
                    ) {
                        holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat)?.visibility =
                            View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat)?.visibility =
                            View.GONE
                    }
                }
                // A sendTime that getTimeLong reads as 0 or negative hides the label. This runs
                // last, so it overrides both the row-0 rule and the gap rule.
                if (AppUtilJava.getTimeLong(outInfo.sendTime) <= 0) {
                    holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat)?.visibility =
                        View.GONE
                }
            }

            // The left read tip is always INVISIBLE, which keeps its space, but its text is still
            // set: any non-zero isRead gives chat_yidu and 0 gives chat_weidu.
            if (holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left) != null) {
                holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left)?.visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left)
                    ?.setText(if (outInfo.isRead != 0) mActivity.getString(R.string.chat_yidu) else mActivity.getString(
                        R.string.chat_weidu
                    ))
            }
            // The right read tip appears only on the current user's own messages in one-to-one
            // chats. In group chats and for other senders it is INVISIBLE, so its space stays
            // reserved.
            if (holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right) != null) {
                holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right)?.visibility =
                    if (outInfo.sendUserId.toString() == getUserId(mActivity).toString()) (if (isGroup) View.INVISIBLE else View.VISIBLE) else View.INVISIBLE
                holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right)
                    ?.setText(if (outInfo.isRead != 0) mActivity.getString(R.string.chat_yidu) else mActivity.getString(
                        R.string.chat_weidu
                    ))
            }
            //发送消息状态
            if (outInfo.messageStatus == 1) {
                outInfo.imgResources = R.drawable.ic_chat_fail
            } else if (outInfo.messageStatus == 2) {
                outInfo.imgResources = R.drawable.anim_chat_loading
            } else {
                outInfo.imgResources = 0
            }
            custom.dealMessageStatus(
                mActivity,
                holder.itemView.findViewById<ImageView>(R.id.fail_tip_imgbtn_chat_right),
                outInfo,
                position,
                listener,
            )

            // This second call is what parses chatInfoExtBean again for msgType 5 rows before
            // branches 1, 2 and 3 read it. For other msgType values the bean keeps whatever
            // chatInfoExtBean it already had.
            var currentType = getItemViewType(position);

            when (currentType) {
                1 -> {
                    // Tip rows show the ext content only when the ext bean has msgType 1 and
                    // non-empty content; otherwise they show the raw content. A null content
                    // becomes an empty string.
                    if (holder.itemView.findViewById<TextViewApp>(R.id.tip_text_chat) != null) {
                        if (outInfo.chatInfoExtBean != null && outInfo.chatInfoExtBean!!.msgType == 1) {
                            if (!outInfo.chatInfoExtBean!!.content.isNullOrEmpty()) {
                                holder.itemView.findViewById<TextViewApp>(R.id.tip_text_chat)
                                    .setText(outInfo.chatInfoExtBean!!.content ?: "")
                            } else {
                                holder.itemView.findViewById<TextViewApp>(R.id.tip_text_chat)
                                    .setText(outInfo.content ?: "")
                            }
                        } else {
                            holder.itemView.findViewById<TextViewApp>(R.id.tip_text_chat)
                                .setText(outInfo.content ?: "")
                        }
                    }

                }

                2 -> {
                    // Clearing the movement method, the clickable flag and the tap handler first
                    // undoes what an earlier bind of this recycled view set. That includes
                    // whatever AppUtil.putUrlClick configured. setOnClickListener also makes the
                    // view clickable again.
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                        ?.setMovementMethod(null)
                    var content = ""
                    content = outInfo.content ?: ""
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                        ?.isClickable = false
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                        ?.setOnClickListener {

                        }
                    if (outInfo?.chatInfoExtBean != null) {
                        // Because && binds tighter than ||, this is true in two cases. One is when
                        // the ext bean has non-empty content and the message msgType is 5. The
                        // other is when the ext msgType is 2, 3, 4, 5, 6 or 7 on its own. Example:
                        // ext msgType 3 with null content passes, so content becomes "" and a tap
                        // sends code 5 with the message.
                        if (!outInfo?.chatInfoExtBean!!.content.isNullOrEmpty() && outInfo.msgType == 5 || outInfo?.chatInfoExtBean!!.msgType == 2 || outInfo?.chatInfoExtBean!!.msgType == 3 || outInfo?.chatInfoExtBean!!.msgType == 4 || outInfo?.chatInfoExtBean!!.msgType == 5 || outInfo?.chatInfoExtBean!!.msgType == 6 || outInfo?.chatInfoExtBean!!.msgType == 7) {
                            content = outInfo?.chatInfoExtBean!!.content ?: ""
                            holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams = BaseParams(5)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }
                        }
                    }
                    // putUrlClick gets the TextView itself, the content, a colour resource
                    // (url_color here, white on the right side) and mConversionType, and the text
                    // it returns is what the view shows.
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                        ?.setText(
                            AppUtil.putUrlClick(
                                holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left),
                                mActivity,
                                content,
                                R.color.url_color,
                                mConversionType
                            )
                        )
                    // Long-press is handled by custom with the whole chatList and the holder. The
                    // last argument is true for views of other people's messages and false for own
                    // ones, consistently across all calls here.
                    custom.dealLongClickListener(
                        mActivity,
                        mTargetId,
                        holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left),
                        outInfo,
                        chatList,
                        holder,
                        true,
                    )
                }

                3 -> {
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                        ?.setMovementMethod(null)

                    var content = ""
                    content = outInfo.content ?: ""
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                        ?.isClickable = false
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                        ?.setOnClickListener {

                        }
                    if (outInfo?.chatInfoExtBean != null) {
                        // The right side has no content or msgType-5 condition: any ext msgType
                        // from 2 to 7 swaps in the ext content and enables the code-5 tap.
                        if (outInfo?.chatInfoExtBean!!.msgType == 2 || outInfo?.chatInfoExtBean!!.msgType == 3 || outInfo?.chatInfoExtBean!!.msgType == 3 || outInfo?.chatInfoExtBean!!.msgType == 4 || outInfo?.chatInfoExtBean!!.msgType == 5 || outInfo?.chatInfoExtBean!!.msgType == 6 || outInfo?.chatInfoExtBean!!.msgType == 7) {
                            content = outInfo?.chatInfoExtBean!!.content ?: ""
                            holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams = BaseParams(5)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }
                        }
                    }
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                        ?.setText(
                            AppUtil.putUrlClick(
                                holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right),
                                mActivity,
                                content,
                                R.color.white,
                                mConversionType
                            )
                        )
                    custom.dealLongClickListener(
                        mActivity,
                        mTargetId,
                        holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right),
                        outInfo,
                        chatList,
                        holder,
                        false,
                    )
                }

                4, 5 -> {
                    custom.dealLongClickListener(
                        mActivity,
                        mTargetId,
                        holder.itemView.findViewById<ImageView>(R.id.photo_chat),
                        outInfo,
                        chatList,
                        holder,
                        if (outInfo.sendUserId.toString() == getUserId(mActivity)
                                .toString()
                        ) false else true,
                    )
                    // Picture rows use content as the image address. itemHeight is always
                    // maxHeight and itemWidth starts as min(maxWidth, widthImg). A widthImg of 0
                    // means the size is not yet known: itemWidth is then 0, the image load below
                    // is skipped, and the size is measured in the background.
                    outInfo.itemWidth = Math.min(maxWidth, outInfo.widthImg)
                    outInfo.itemHeight = maxHeight
                    if (outInfo.widthImg == 0) {
                        // getIsGifWH runs on an executor from ExecutorObj and reports width and
                        // height through GifCallBack. The handler switches to the UI thread with
                        // runOnUiThread before touching bean fields or views.
                        val service = ExecutorObj.newExecutorService()
                        service.execute {
                            getIsGifWH(
                                mActivity,
                                outInfo.content,
                                object : GifCallBack {
                                    override fun gifCallback(
                                        isGif: Boolean,
                                        width: Int,
                                        height: Int,
                                    ) {
                                        mActivity.runOnUiThread {
                                            LogUtil.show(
                                                "isGif:$isGif===width:$width====height:$height",
                                                "gifCallback"
                                            )
                                            val temp = outInfo.widthImg
                                            // Width scales the image to the fixed row height, then
                                            // is clamped to [defaultWidth, maxWidth], with the
                                            // lower bound applied last. Example with maxHeight
                                            // 400, maxWidth 500, defaultWidth 200: an 800x600
                                            // image gives 800*400/600 = 533, capped to 500; a
                                            // 100x1000 image gives 40, raised to 200. A width or
                                            // height of 0 or less uses defaultWidth. If
                                            // defaultWidth is above maxWidth, defaultWidth wins.
                                            if (width > 0 && height > 0) {
                                                outInfo.itemWidth = Math.max(
                                                    Math.min(
                                                        ((width * outInfo.itemHeight).toFloat() / height).toInt(),
                                                        maxWidth
                                                    ), defaultWidth
                                                )
                                            } else {
                                                outInfo.itemWidth = defaultWidth
                                            }
                                            // Writing the result into widthImg caches it on the
                                            // bean, so later binds size the cell directly without
                                            // measuring. A refresh is requested only when the
                                            // value changed from what widthImg held when the
                                            // callback ran. If it stays 0, because defaultWidth is
                                            // 0 and no size came back, nothing is posted and the
                                            // next bind measures again.
                                            outInfo.widthImg = outInfo.itemWidth
                                            if (outInfo.widthImg != temp) {
                                                LogUtil.show(
                                                    "outInfo.imgWidth:" + outInfo.widthImg + "===temp:" + temp + "==itemHeight:" + outInfo.itemHeight + "=mAdapter:" + custom.mAdapter + "=notifyDataSetChanged",
                                                    "gifCallback"
                                                )
                                                // The refresh calls notifyDataSetChanged on
                                                // custom.mAdapter, which is skipped when mAdapter is
                                                // null. It is posted to the view's queue so it runs
                                                // after the current pass. RecyclerView throws
                                                // IllegalStateException when notified during layout
                                                // or scroll computation, and the try/catch turns any
                                                // such exception into a printed stack trace.
                                                holder.itemView.findViewById<ImageView>(R.id.photo_chat)
                                                    .post {
                                                        try {
                                                            custom.mAdapter?.notifyDataSetChanged()
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    }
                                            }
                                        }
                                    }
                                },
                            )
                        }
                    }
                    // Layout params are set even when itemWidth is 0, which collapses the cell
                    // until the measured width arrives; the image is loaded only once the width is
                    // positive.
                    viewSetLayoutParamsWh(
                        holder.itemView.findViewById<ImageView>(R.id.photo_chat),
                        outInfo.itemWidth,
                        outInfo.itemHeight
                    )
                    if (outInfo.itemWidth > 0) {
                        setImageURLGif(
                            holder.itemView.findViewById<ImageView>(R.id.photo_chat),
                            outInfo.content,
                            false,
                            R.drawable.default_placeholder,
                        )
                    }
                    // A tap opens the picture through clickSinglePhoto with the content address,
                    // not through the listener.
                    holder.itemView.findViewById<ImageView>(R.id.photo_chat).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        clickSinglePhoto(
                            mActivity,
                            holder.itemView.findViewById<ImageView>(R.id.photo_chat),
                            outInfo.content,
                        )
                    }
                }

                6 -> {
                    // Voice rows parse content as an ext bean. If that fails, a new
                    // ChatInfoExtBean holds the raw content as the audio address, and seconds
                    // keeps whatever the constructor set.
                    outInfo.chatInfoExtBean = AppUtil.getChatExtBean(outInfo.content)
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                        outInfo.chatInfoExtBean!!.content = outInfo.content
                    }
                    // The duration shows as seconds followed by ″. Setting the static v_anim3_left
                    // background and hiding the unread dot replace any animated drawable or dot
                    // left on a recycled view.
                    holder.itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_left)
                        .setText(outInfo.chatInfoExtBean!!.seconds.toString() + "″")
                    holder.itemView.findViewById<View>(R.id.voice_view_chat_left)
                        .setBackgroundResource(R.drawable.v_anim3_left)
                    holder.itemView.findViewById<View>(R.id.voice_unread_tip_chat_left)
                        .setVisibility(View.INVISIBLE)

                    // measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED, so
                    // measuredWidth is the layout's natural width. StringUtil.getRecorderViewWidth
                    // combines it with seconds to give the bubble width, and the height stays
                    // WRAP_CONTENT.
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                        .measure(0, 0)
                    viewSetLayoutParamsWh(
                        holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left),
                        StringUtil.getRecorderViewWidth(
                            mActivity,
                            holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                                .measuredWidth,
                            outInfo.chatInfoExtBean!!.seconds
                        ),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    custom.dealLongClickListener(
                        mActivity,
                        mTargetId,
                        holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left),
                        outInfo,
                        chatList,
                        holder,
                        true,
                    )
                    // Each tap first calls custom.stopPlay. If mediaManager is playing, it is
                    // paused, and when this view is custom.mLastAnimViewLeft the tap only resets
                    // the animation and returns, so a second tap on the playing bubble stops it.
                    // Otherwise the previous animation is reset, and this view gets the animated
                    // drawable and starts it. Playback then begins on the proxied address, and the
                    // view is stored as mLastAnimViewLeft. With mediaManager null, the tap does
                    // nothing after stopPlay.
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            //先停止正在播放的
                            custom.stopPlay()
                            if (mediaManager != null) {
                                if (mediaManager.isPlaying) {
                                    mediaManager.pause()
                                    if (holder.itemView.findViewById<View>(R.id.voice_view_chat_left) == custom.mLastAnimViewLeft) {
                                        custom.resetAnimView()
                                        return@setOnClickListener
                                    }
                                }
                                //先复位再更新
                                custom.resetAnimView()
                                holder.itemView.findViewById<View>(R.id.voice_view_chat_left)
                                    .setBackgroundResource(R.drawable.anim_chat_voice_left)
                                // The cast needs anim_chat_voice_left to be an animation-list
                                // drawable; any other drawable type there makes this line throw
                                // ClassCastException.
                                var anim: AnimationDrawable =
                                    holder.itemView.findViewById<View>(R.id.voice_view_chat_left)
                                        .getBackground() as AnimationDrawable
                                anim.start()

                                mediaManager.playSound(
                                    getProxyUrl(
                                        mActivity,
                                        outInfo.chatInfoExtBean!!.content,
                                        true,
                                    )
                                )
                                // mLastAnimViewLeft lives on the shared custom object, so one left
                                // bubble at a time is recorded as playing, and its tag holds the
                                // audio address.
                                custom.mLastAnimViewLeft =
                                    holder.itemView.findViewById<View>(R.id.voice_view_chat_left)
                                custom.mLastAnimViewLeft?.setTag(outInfo.chatInfoExtBean!!.content)
                            }
                        }

                }

                // Own voice messages bind like the left side but use the right-side views, the
                // v_anim3 and anim_chat_voice_right drawables, and mLastAnimViewRight. Left and
                // right playback are tracked in separate fields.
                7 -> {
                    outInfo.chatInfoExtBean = AppUtil.getChatExtBean(outInfo.content)
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                        outInfo.chatInfoExtBean!!.content = outInfo.content
                    }
                    holder.itemView.findViewById<View>(R.id.voice_view_chat_right)
                        .setBackgroundResource(R.drawable.v_anim3)
                    holder.itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_right)
                        .setText(outInfo.chatInfoExtBean!!.seconds.toString() + "″")
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right)
                        .measure(0, 0)
                    viewSetLayoutParamsWh(
                        holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right),
                        StringUtil.getRecorderViewWidth(
                            mActivity,
                            holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right)
                                .measuredWidth,
                            outInfo.chatInfoExtBean!!.seconds
                        ),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    custom.dealLongClickListener(
                        mActivity,
                        mTargetId,
                        holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right),
                        outInfo,
                        chatList,
                        holder,
                        false,
                    )
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            //先停止正在播放的
                            custom.stopPlay()
                            if (mediaManager != null) {
                                if (mediaManager.isPlaying) {
                                    mediaManager.pause()
                                    // As on the left, tapping the bubble stored in
                                    // mLastAnimViewRight while audio plays only resets the
                                    // animation and returns.
                                    if (holder.itemView.findViewById<View>(R.id.voice_view_chat_right) == custom.mLastAnimViewRight) {
                                        custom.resetAnimView()
                                        return@setOnClickListener
                                    }
                                }
                                //先复位再更新
                                custom.resetAnimView()
                                holder.itemView.findViewById<View>(R.id.voice_view_chat_right)
                                    .setBackgroundResource(R.drawable.anim_chat_voice_right)
                                var anim: AnimationDrawable =
                                    holder.itemView.findViewById<View>(R.id.voice_view_chat_right)
                                        .getBackground() as AnimationDrawable
                                anim.start()

                                mediaManager.playSound(
                                    getProxyUrl(
                                        mActivity,
                                        outInfo.chatInfoExtBean!!.content,
                                        true,
                                    )
                                )
                                custom.mLastAnimViewRight =
                                    holder.itemView.findViewById<View>(R.id.voice_view_chat_right)
                                custom.mLastAnimViewRight?.setTag(outInfo.chatInfoExtBean!!.content)
                            }
                        }
                }

                // Location rows read addressInfo from the bean parsed by getItemViewType; without
                // it, both lines show chat_weizhi_weizhi.
                10, 11 -> {
                    //位置
                    if (outInfo.chatInfoExtBean != null && outInfo.chatInfoExtBean?.addressInfo != null) {
                        holder.itemView.findViewById<TextViewApp>(R.id.location_chat_name)
                            .setText(outInfo.chatInfoExtBean?.addressInfo?.addressName)
                        holder.itemView.findViewById<TextViewApp>(R.id.location_chat_address)
                            .setText(outInfo.chatInfoExtBean?.addressInfo?.address)
                    } else {
                        holder.itemView.findViewById<TextViewApp>(R.id.location_chat_name)
                            .setText(mActivity.getString(R.string.chat_weizhi_weizhi))
                        holder.itemView.findViewById<TextViewApp>(R.id.location_chat_address)
                            .setText(mActivity.getString(R.string.chat_weizhi_weizhi))
                    }
                    holder.itemView.findViewById<LinearLayout>(R.id.location_chat_root_layout)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // A tap sends code 2 with the message only when addressInfo exists;
                            // otherwise chat_weizhi_weizhi is shown through showToastCenterText.
                            if (outInfo.chatInfoExtBean != null && outInfo.chatInfoExtBean?.addressInfo != null) {
                                var baseParams = BaseParams(2)
                                baseParams.valueDataList.add(outInfo)
                                listener.clickItem(baseParams)
                            } else {
                                mActivity.showToastCenterText(
                                    mActivity.getString(R.string.chat_weizhi_weizhi)
                                )
                            }
                        }
                }

                12, 13, 14, 15 -> {
                }

                16, 17 -> {
                    var isSendToFriend: Boolean = getItemViewType(position) == 16

                    holder.itemView.findViewById<LinearLayout>(R.id.gift_chat_root_layout)
                        .gravity =
                        if (isSendToFriend) Gravity.LEFT else Gravity.RIGHT
                    setImageURL(
                        holder.itemView.findViewById<ImageView>(R.id.img_photo_chat_gift),
                        outInfo.chatInfoExtBean!!.giftInfo!!.url,
                        0,
                    )
                    holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift)
                        .setText(
                            "送了 ${outInfo.chatInfoExtBean!!.giftInfo!!.name}" + if (isSendToFriend) " 给你" else ""
                        )
                    holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift)
                        .setText(AppUtil.formatPrice(outInfo.chatInfoExtBean!!.giftInfo!!.price) + "金币")
                    holder.itemView.findViewById<TextViewApp>(R.id.chat_gift_tip_text)
                        .setText("礼物")

                }

                18, 19 -> {
                    // Types 18 and 19 read only giftInfo, and the !! relies on getItemViewType
                    // having set chatInfoExtBean for them. There are four cases: giftInfo null,
                    // where nothing is set; openGift present; a non-empty giftList; or neither.
                    if (outInfo.chatInfoExtBean!!.giftInfo == null) {
                    } else if (outInfo.chatInfoExtBean!!.giftInfo!!.openGift != null) {
                        // With openGift set, the caption is the gift name, 获得, the openGift name
                        // and x1. The count and price views are filled but kept GONE.
                        setImageURL(
                            holder.itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang),
                            outInfo.chatInfoExtBean!!.giftInfo!!.openGift!!.url,
                            0,
                        )

                        holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text)
                            .setText("x1")
                        holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).visibility =
                            View.GONE
                        holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang)
                            .setText("${outInfo.chatInfoExtBean!!.giftInfo!!.name} 获得${outInfo.chatInfoExtBean!!.giftInfo!!.openGift!!.name}x1")
                        holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).visibility =
                            View.GONE
                        holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang)
                            .setText(
                                AppUtil.formatPrice(
                                    outInfo.chatInfoExtBean!!.giftInfo!!.openGift!!.price * 1
                                )
                            )
                    } else {
                        if (outInfo.chatInfoExtBean!!.giftInfo!!.giftList != null && !outInfo.chatInfoExtBean!!.giftInfo!!.giftList.isNullOrEmpty()) {
                            // Builds a space-separated list of name plus X plus count, where
                            // counts below 1 show as 1 and null names as empty. Example: giftList
                            // [{name A, num 0}, {name B, num 3}] gives "AX1 BX3", which becomes "
                            // 获得：AX1 BX3" further down.
                            var tempTips = ""
                            for (i in 0 until outInfo.chatInfoExtBean!!.giftInfo!!.giftList.size) {
                                var bean = outInfo.chatInfoExtBean!!.giftInfo!!.giftList[i]
                                var tempName = bean.name ?: ""
                                var tempNum = "X" + Integer.max(1, bean.num)
                                if (tempTips.isEmpty()) {
                                    tempTips += tempName + tempNum;
                                } else {
                                    tempTips += " " + tempName + tempNum;
                                }
                            }
                            setImageURL(
                                holder.itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang),
                                outInfo.chatInfoExtBean!!.giftInfo!!.url,
                                0,
                            )
                            // The count is giftInfo.num raised to at least 1. It also multiplies
                            // price for the hidden price text, so num 0 with price 10 shows x1 and
                            // formatPrice(10).
                            var num = Integer.max(1, outInfo.chatInfoExtBean!!.giftInfo!!.num)
                            holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text)
                                .setText("x${num}")
                            holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).visibility =
                                View.GONE
                            tempTips = if (tempTips.isEmpty()) {
                                ""
                            } else {
                                " 获得：" + tempTips
                            }
                            // The caption is name, x and the count, followed by the optional list.
                            // Example: name "Box", num 2 and the list above give "Boxx2 获得：AX1
                            // BX3".
                            holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang)
                                .setText("${outInfo.chatInfoExtBean!!.giftInfo!!.name}x${num}${tempTips}")

                            holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).visibility =
                                View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang)
                                .setText(
                                    AppUtil.formatPrice(
                                        outInfo.chatInfoExtBean!!.giftInfo!!.price * num,
                                    )
                                )

                        } else {
                            // With neither openGift nor a gift list, the caption is just the name
                            // and the count.
                            setImageURL(
                                holder.itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang),
                                outInfo.chatInfoExtBean!!.giftInfo!!.url,
                                0,
                            )
                            var num = Integer.max(1, outInfo.chatInfoExtBean!!.giftInfo!!.num)
                            holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text)
                                .setText("x${num}")
                            holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).visibility =
                                View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang)
                                .setText("${outInfo.chatInfoExtBean!!.giftInfo!!.name}x${num}")
                            holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).visibility =
                                View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang)
                                .setText(
                                    AppUtil.formatPrice(
                                        outInfo.chatInfoExtBean!!.giftInfo!!.price * num
                                    )
                                )
                        }
                    }

                    // The meili_jingyan label gets a fixed string and is set GONE on every bind.
                    holder.itemView.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text)
                        .setText("魅力+580 经验+45")
                    holder.itemView.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).visibility =
                        View.GONE
                }

                20 -> {
                    // Type 20 fills a card from outInfo.userInfo and needs it to be non-null. The
                    // block runs only in layouts that contain header_icon_layout_chat_user, and
                    // wanshan_info_layout is hidden on every bind.
                    if (holder.itemView.findViewById<CircleImageView>(R.id.header_icon_layout_chat_user) != null) {
                        holder.itemView.findViewById<LinearLayout>(R.id.wanshan_info_layout)
                            .visibility = View.GONE
                        // The close button sets userInfo.isView to true and calls
                        // setHideZhenrenTipMsg(mActivity, 1). It then applies visibility from
                        // isView, which after that assignment is GONE. This handler has no
                        // fast-click guard.
                        holder.itemView.findViewById<ImageView>(R.id.close_tip_img)
                            .setOnClickListener {
                                outInfo.userInfo.isView = true
                                setHideZhenrenTipMsg(mActivity, 1)
                                holder.itemView.findViewById<LinearLayout>(R.id.wanshan_info_layout)
                                    .visibility = if (outInfo.userInfo.isView) View.GONE else View.VISIBLE
                            }
                        // Taps on lingqu_tip_text send code 10 with the message.
                        holder.itemView.findViewById<TextViewApp>(R.id.lingqu_tip_text)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                var baseParams = BaseParams(10)
                                baseParams.valueDataList.add(outInfo)
                                listener.clickItem(baseParams)
                            }
                        holder.itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout_chat_user).visibility = View.GONE

                        holder.itemView.findViewById<CircleImageView>(R.id.header_icon_layout_chat_user)
                            .setImageURLRound(
                                outInfo.userInfo.headIcon,
                                AppUtil.dp2px(8f),
                                true,
                                0,
                                0,
                            R.drawable.morentouxiang,)
                        holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_user)
                            .setText(outInfo.userInfo.nickname)

                        // The renzheng label is hidden but its text is still set. Age always shows
                        // with 岁 appended. City, education and income each hide when their value
                        // is null or empty. Income goes through a string template, which would
                        // print "null" for a null value, but the visibility check hides the view
                        // in that case.
                        holder.itemView.findViewById<TextViewApp>(R.id.renzheng_tip_text_chat_user).visibility = View.GONE
                        holder.itemView.findViewById<TextViewApp>(R.id.renzheng_tip_text_chat_user)
                            .setText("真人")
                        holder.itemView.findViewById<TextViewApp>(R.id.age_text_chat_user)
                            .setText("${outInfo.userInfo.age}岁")
                        holder.itemView.findViewById<TextViewApp>(R.id.age_text_chat_user).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextViewApp>(R.id.city_text_chat_user)
                            .setText(outInfo.userInfo.location)
                        holder.itemView.findViewById<TextViewApp>(R.id.city_text_chat_user).visibility = if(outInfo.userInfo.location.isNullOrEmpty()) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<TextViewApp>(R.id.xueli_text_chat_user)
                            .setText(outInfo.userInfo.educationBackground)
                        holder.itemView.findViewById<TextViewApp>(R.id.xueli_text_chat_user).visibility = if(outInfo.userInfo.educationBackground.isNullOrEmpty()) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<TextViewApp>(R.id.gongzuo_text_chat_user)
                            .setText("${outInfo.userInfo.annualIncome}")
                        holder.itemView.findViewById<TextViewApp>(R.id.gongzuo_text_chat_user).visibility = if(outInfo.userInfo.annualIncome.isNullOrEmpty()) View.GONE else View.VISIBLE
                        var voicePath = ""
                        var voiceDuration = 0
                        // voiceSignature is parsed by AppUtil.getUpdateInfoBean. A null result
                        // leaves the path empty and the duration 0, which hides the voice row;
                        // otherwise the duration is converted with toInt().
                        var tempInfo = AppUtil.getUpdateInfoBean(outInfo.userInfo.voiceSignature)
                        if (tempInfo != null) {
                            voicePath = tempInfo.voiceSignature
                            voiceDuration = tempInfo.voiceSignatureDuration.toInt()
                        }
                        holder.itemView.findViewById<LinearLayout>(R.id.voice_view_layout_chat_user).visibility = if(voicePath.isEmpty()) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<View>(R.id.voice_view_chat_user)
                            .setBackgroundResource(R.drawable.yuyin_anim_4)
                        holder.itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_user)
                            .setText(voiceDuration.toString() + "″")
                        // Playback follows the same toggle as the chat voice bubbles, but stores
                        // the view in custom.mLastAnimViewUser and plays voicePath.
                        holder.itemView.findViewById<LinearLayout>(R.id.voice_view_layout_chat_user)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                //先停止正在播放的
                                custom.stopPlay()
                                if (mediaManager != null) {
                                    if (mediaManager.isPlaying) {
                                        mediaManager.pause()
                                        if (holder.itemView.findViewById<View>(R.id.voice_view_chat_user) == custom.mLastAnimViewUser) {
                                            custom.resetAnimView()
                                            return@setOnClickListener
                                        }
                                    }
                                    //先复位再更新
                                    custom.resetAnimView()
                                    holder.itemView.findViewById<View>(R.id.voice_view_chat_user)
                                        .setBackgroundResource(R.drawable.anim_chat_voice_yuyin_user)
                                    var anim: AnimationDrawable =
                                        holder.itemView.findViewById<View>(R.id.voice_view_chat_user)
                                            .getBackground() as AnimationDrawable
                                    anim.start()

                                    mediaManager.playSound(
                                        getProxyUrl(
                                            mActivity,
                                            voicePath,
                                            true,
                                        )
                                    )
                                    custom.mLastAnimViewUser =
                                        holder.itemView.findViewById<View>(R.id.voice_view_chat_user)
                                    custom.mLastAnimViewUser?.setTag(voicePath)
                                }
                            }
                        var photoAlbum = outInfo.userInfo.photoAlbum
                        holder.itemView.findViewById<View>(R.id.view_tip_photo_chat_user).visibility = View.VISIBLE
                        holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_chat_user).visibility = View.VISIBLE
                        val recyclerView: RecyclerView =
                            holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_chat_user)
                        // Setting up the album grid is left to custom.initMainPhotoRecyclerAdapter
                        // with the nested RecyclerView and photoAlbum; the grid and its tip view
                        // are forced visible first.
                        custom.initMainPhotoRecyclerAdapter(mActivity, recyclerView, photoAlbum)
                        // removeAllViews clears the tags from an earlier bind before new ones are
                        // added; without it a recycled card would pile up duplicates.
                        holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_renzheng)
                            .removeAllViews()
                        // The five arrays are parallel and indexed by tag: label, text colour,
                        // background, left icon and show flag. Only the first three flags come
                        // from userInfo, where non-zero means shown; the last three are fixed
                        // false. Example: isRealPersonAuth 1, isRealNameAuth 0 and isPhoneAuth 2
                        // add two tags, at indexes 0 and 2.
                        var tempRenzhengList = arrayOf("已真人认证","已实名认证","已手机认证","已学历认证","已车辆认证","已房产认证",)
                        var tempColorList = arrayOf(R.color.color_zhenren , R.color.color_shiming , R.color.color_shouji , R.color.color_xueli , R.color.color_cheliang , R.color.color_fangchan,)
                        var tempBgList = arrayOf(R.drawable.corner_big_color_white80,R.drawable.corner_big_color_white80,R.drawable.corner_big_color_white80,R.drawable.corner_big_color_white80,R.drawable.corner_big_color_white80,R.drawable.corner_big_color_white80,)
                        var tempIconList = arrayOf(R.drawable.xx_rz_zr,R.drawable.xx_rz_sm,R.drawable.xx_rz_sj,R.drawable.xx_rz_xl,R.drawable.xx_rz_cl,R.drawable.xx_rz_fc,)
                        var tempIsShowList = booleanArrayOf(outInfo.userInfo.isRealPersonAuth != 0,outInfo.userInfo.isRealNameAuth != 0,outInfo.userInfo.isPhoneAuth != 0,false,false,false,)

                        for (i in 0 until tempRenzhengList.size) {
                            if (!(tempRenzhengList[i].length > 0 && tempIsShowList[i])){
                                continue
                            }
                            // Each shown tag is a new RenzhengTipLayout created on every bind and
                            // styled through its renzheng_tip_text_item child.
                            var tempLayout = RenzhengTipLayout(mActivity)

                            tempLayout.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                .setText(tempRenzhengList[i])
                            tempLayout.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                .setBackgroundResource(tempBgList[i])
                            tempLayout.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                .setTextColor(holder.itemView.resources.getColor(tempColorList[i]))
                            tempLayout.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    tempIconList[i], 0, 0, 0
                                )
                            holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_renzheng)
                                .addView(tempLayout)

                        }
                    }
                }

                // Type 21 is red packets from other people. A missing ext bean is replaced with an
                // empty one so the !! below cannot fail. Without redPacketInfo, only the two
                // visibility changes are applied.
                21 -> {
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                    }
                    if (holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left) != null) {
                        holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).visibility =
                            View.GONE
                        var item: RedPacketInfo? = outInfo.chatInfoExtBean!!.redPacketInfo

                        if (item != null) {
                            // The packet counts as taken when status is 1, or when
                            // receiveRecordInfo exists and its userId equals getUserId(mActivity).
                            // That flag drives isSelected on the bubble, icon and amount text, and
                            // decides whether the 已领取 label shows.
                            holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected =
                                item.status == 1 || (item.receiveRecordInfo != null && item.receiveRecordInfo.userId == getUserId(
                                    mActivity
                                ))
                            holder.itemView.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected
                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected

                            // The amount is formatPrice(money) followed by 金币.
                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text)
                                .setText(AppUtil.formatPrice(item.money) + "金币")
                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text)
                                .setText("已领取")
                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text).visibility =
                                if (holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected) View.VISIBLE else View.GONE

                            // Both the bubble and the alternate money layout send code 6; the
                            // right side sends 7, so the listener can tell which side's packet was
                            // tapped.
                            holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams = BaseParams(6)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }
                            holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams = BaseParams(6)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }


                            // The same taken test picks background jbhb_bg_2 and shows
                            // formatPrice(money, true) with its unit in the alternate layout.
                            // Otherwise it picks jbhb_bg_1 and hides the amount and unit.
                            if (item.status == 1 || (item.receiveRecordInfo != null && item.receiveRecordInfo.userId == getUserId(
                                    mActivity
                                ))
                            ) {
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).setBackgroundResource(
                                    R.drawable.jbhb_bg_2
                                )
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).setText(
                                    AppUtil.formatPrice(item.money, true)
                                )
                            } else {
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).setBackgroundResource(
                                    R.drawable.jbhb_bg_1
                                )
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.GONE
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.GONE
                            }
                        }

                    }

                }

                // Type 22 is the current user's own red packets. It keeps type 21's rules, but the
                // block depends on hongbao_bg_tip_right_layout, the taken label reads 已被领取, and
                // both taps send code 7.
                22 -> {
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                    }
                    if (holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout) != null) {
                        holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).visibility =
                            View.GONE

                        var item: RedPacketInfo? = outInfo.chatInfoExtBean!!.redPacketInfo

                        if (item != null) {
                            holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected =
                                item.status == 1 || (item.receiveRecordInfo != null && item.receiveRecordInfo.userId == getUserId(
                                    mActivity
                                ))
                            holder.itemView.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected
                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected

                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text)
                                .setText(AppUtil.formatPrice(item.money) + "金币")
                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text)
                                .setText("已被领取")
                            holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text).visibility =
                                if (holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected) View.VISIBLE else View.GONE

                            holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams = BaseParams(7)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }
                            holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams = BaseParams(7)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }

                            if (item.status == 1 || (item.receiveRecordInfo != null && item.receiveRecordInfo.userId == getUserId(
                                    mActivity
                                ))
                            ) {
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).setBackgroundResource(
                                    R.drawable.jbhb_bg_2
                                )
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).setText(
                                    AppUtil.formatPrice(item.money, true)
                                )
                            } else {
                                holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).setBackgroundResource(
                                    R.drawable.jbhb_bg_1
                                )
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.GONE
                                holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.GONE
                            }


                        }

                    }
                }

                // Type 23 shows only the ext content as one line; with an empty fallback bean that
                // is an empty string.
                23 -> {
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                    }
                    if (holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat) != null) {
                        holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat)
                            .setText(outInfo.chatInfoExtBean!!.content ?: "")
                    }
                }

                // Type 24 is transfers from other people. The bubble is selected only for status
                // 1. The status label maps 1 and 2 to fixed texts and every other value, including
                // 0, to 等待收款.
                24 -> {
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                    }
                    //转账左侧
                    if (holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout) != null) {
                        holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).visibility =
                            View.VISIBLE

                        var item = outInfo.chatInfoExtBean!!.transferInfo
                        if (item != null) {
                            holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout)?.isSelected =
                                item.status == 1
                            holder.itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img)?.isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout)?.isSelected ?: false
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout)?.isSelected ?: false

                            // This amount uses formatPriceWithRmb, while the alternate layout
                            // below uses formatPrice with a separate 元 unit.
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text)
                                .setText(AppUtil.formatPriceWithRmb(item.money).toString())
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text)
                                .setText(
                                    when (item.status) {
                                        1 -> "已收款"
                                        2 -> "已退还"
                                        else -> "等待收款"
                                    }
                                )

                            // Taps on other people's transfers send code 8 with the message; own
                            // transfers use 9.
                            holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams =
                                        BaseParams(8)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }

                        }

                    }
                    // The alternate layout zhuanzhang_root_layout2 is filled with amount, unit,
                    // label and status, but it is set GONE and its status text is hidden too. Its
                    // zhuangzhang_tip_img2 child still gets the same code-8 tap handler.
                    if (holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2) != null) {
                        holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2).visibility =
                            View.GONE

                        var item = outInfo.chatInfoExtBean!!.transferInfo
                        if (item != null) {
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text2)
                                .setText(AppUtil.formatPrice(item.money))
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_danwei_tip_text2)
                                .setText("元")
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_tip_text_bot2)
                                .setText("转账")
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2).visibility = View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2)
                                .setText(
                                    when (item.status) {
                                        1 -> "已收款"
                                        2 -> "已退还"
                                        else -> "等待收款"
                                    }
                                )

                            holder.itemView.findViewById<LinearLayout>(R.id.zhuangzhang_tip_img2)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams =
                                        BaseParams(8)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }

                        }

                    }
                }

                // Type 25 repeats type 24 with the right-side bubble and sends code 9 from both
                // tap targets.
                25 -> {
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                    }
                    //转账右侧
                    if (holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout) != null) {
                        holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).visibility =
                            View.VISIBLE

                        var item = outInfo.chatInfoExtBean!!.transferInfo
                        if (item != null) {
                            holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout)?.isSelected =
                                item.status == 1
                            holder.itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img)?.isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout)?.isSelected ?: false
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).isSelected =
                                holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout)?.isSelected ?: false
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text)
                                .setText(AppUtil.formatPriceWithRmb(item.money).toString())
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text)
                                .setText(
                                    when (item.status) {
                                        1 -> "已收款"
                                        2 -> "已退还"
                                        else -> "等待收款"
                                    }
                                )

                            holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams =
                                        BaseParams(9)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }

                        }

                    }
                    if (holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2) != null) {
                        holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2).visibility =
                            View.GONE

                        var item = outInfo.chatInfoExtBean!!.transferInfo
                        if (item != null) {
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text2)
                                .setText(AppUtil.formatPrice(item.money))
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_danwei_tip_text2)
                                .setText("元")

                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_tip_text_bot2)
                                .setText("转账")
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2).visibility = View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2)
                                .setText(
                                    when (item.status) {
                                        1 -> "已收款"
                                        2 -> "已退还"
                                        else -> "等待收款"
                                    }
                                )

                            holder.itemView.findViewById<LinearLayout>(R.id.zhuangzhang_tip_img2)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    var baseParams =
                                        BaseParams(9)
                                    baseParams.valueDataList.add(outInfo)
                                    listener.clickItem(baseParams)
                                }

                        }

                    }
                }

                // Types 26 and 27 share one layout for chatRoomInfo invites and dongtaiInfo
                // shares. chatRoomInfo wins when both are set, matching getItemViewType's order,
                // and with neither nothing in the block runs.
                26, 27 -> {
                    if (holder.itemView.findViewById<LinearLayout>(R.id.yaoqing_room_root_layout) != null) {
                        if (outInfo.chatInfoExtBean != null) {
                            //房间
                            if (outInfo.chatInfoExtBean!!.chatRoomInfo != null) {
                                // This needs chatRoomDetails to be non-null. The title wraps the
                                // room name in 【】, the video badge is hidden, and the text layout
                                // gets right padding dp64 next to the visible round image.
                                holder.itemView.findViewById<TextViewApp>(R.id.content_text_yaoqing_room)
                                    .setText("分享直播间【${outInfo.chatInfoExtBean!!.chatRoomInfo!!.chatRoomDetails!!.name}】")
                                holder.itemView.findViewById<TextViewApp>(R.id.content_tip_text_yaoqing_room)
                                    .setText("点击进入直播间")
                                holder.itemView.findViewById<ImageView>(R.id.yaoqing_room_tip_img_vod).visibility =
                                    View.GONE
                                holder.itemView.findViewById<LinearLayout>(R.id.content_tip_yaoqing_room_layout)
                                    .setPadding(0, 0, dp64, 0)
                                holder.itemView.findViewById<CircleImageView>(R.id.yaoqing_room_tip_img).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<CircleImageView>(R.id.yaoqing_room_tip_img)
                                    .setImageURLRound(
                                        outInfo.chatInfoExtBean!!.chatRoomInfo!!.chatRoomDetails!!.avatarUrl,
                                                          radius,)




                                // Whichever of the left and right enter views the layout has sends
                                // code 11 with chatRoomDetails, not the whole message.
                                holder.itemView.findViewById<View>(R.id.jinru_room_yaoqing_left)
                                    ?.setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        var baseParams =
                                            BaseParams(11)
                                        baseParams.valueDataList.add(outInfo.chatInfoExtBean!!.chatRoomInfo!!.chatRoomDetails)
                                        listener.clickItem(baseParams)
                                    }
                                holder.itemView.findViewById<View>(R.id.jinru_room_yaoqing_right)
                                    ?.setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        var baseParams =
                                            BaseParams(11)
                                        baseParams.valueDataList.add(outInfo.chatInfoExtBean!!.chatRoomInfo!!.chatRoomDetails)
                                        listener.clickItem(baseParams)
                                    }
                            } else if (outInfo.chatInfoExtBean!!.dongtaiInfo != null) {
                                var proxyUrl = ""
                                // Non-empty text becomes 分享视频动态【text】 for video posts (isVideo
                                // non-zero) and 分享动态【text】 otherwise. Empty text becomes 分享【视频动态】
                                // or 分享动态. Example: isVideo 1 and content "hi" give 分享视频动态【hi】.
                                var title = outInfo.chatInfoExtBean!!.dongtaiInfo.content ?: ""
                                if (!title.isNullOrEmpty()) {
                                    if (outInfo.chatInfoExtBean!!.dongtaiInfo.isVideo != 0) {
                                        title = "分享视频动态【${title}】"
                                    } else {
                                        title = "分享动态【${title}】"
                                    }
                                }
                                if (outInfo.chatInfoExtBean!!.dongtaiInfo.isVideo != 0) {
                                    if (title.isEmpty()) {
                                        title = "分享【视频动态】"
                                    }
                                    // Video posts use the first entry of getPhotoRealList(url)
                                    // with getOssVodThumb() appended as the thumbnail address.
                                    // Photo posts use the first entry of getPhotoRealList(photo)
                                    // as it is. An empty list leaves proxyUrl empty.
                                    val photoList =
                                        AppUtil.getPhotoRealList(outInfo.chatInfoExtBean!!.dongtaiInfo.url)
                                    proxyUrl = if (photoList.isNotEmpty()) photoList[0] + getOssVodThumb() else ""
                                } else {
                                    if (title.isEmpty()) {
                                        title = "分享动态"
                                    }
                                    val photoList =
                                        AppUtil.getPhotoRealList(outInfo.chatInfoExtBean!!.dongtaiInfo.photo)
                                    proxyUrl = if (photoList.isNotEmpty()) photoList[0] else ""
                                }
                                holder.itemView.findViewById<TextViewApp>(R.id.content_text_yaoqing_room)
                                    .setText(title)
                                holder.itemView.findViewById<TextViewApp>(R.id.content_tip_text_yaoqing_room)
                                    .setText("点击查看动态")
                                // Without a thumbnail, both image views are hidden and the padding
                                // drops to 0. With one, the dp64 right padding returns and the
                                // video badge shows only when isVideo is non-zero.
                                if (proxyUrl.isNullOrEmpty()) {
                                    holder.itemView.findViewById<ImageView>(R.id.yaoqing_room_tip_img_vod).visibility =
                                        View.GONE
                                    holder.itemView.findViewById<CircleImageView>(R.id.yaoqing_room_tip_img).visibility =
                                        View.GONE
                                    holder.itemView.findViewById<LinearLayout>(R.id.content_tip_yaoqing_room_layout)
                                        .setPadding(0, 0, 0, 0)
                                } else {
                                    holder.itemView.findViewById<LinearLayout>(R.id.content_tip_yaoqing_room_layout)
                                        .setPadding(0, 0, dp64, 0)
                                    holder.itemView.findViewById<ImageView>(R.id.yaoqing_room_tip_img_vod).visibility =
                                        if (outInfo.chatInfoExtBean!!.dongtaiInfo.isVideo != 0) View.VISIBLE else View.GONE
                                    holder.itemView.findViewById<CircleImageView>(R.id.yaoqing_room_tip_img).visibility =
                                        View.VISIBLE
                                    holder.itemView.findViewById<CircleImageView>(R.id.yaoqing_room_tip_img)
                                        .setImageURLRound(
                                                          proxyUrl,
                                                          radius,)
                                }

                                // Both enter views send code 12 with dongtaiInfo.
                                holder.itemView.findViewById<View>(R.id.jinru_room_yaoqing_left)
                                    ?.setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        var baseParams =
                                            BaseParams(12)
                                        baseParams.valueDataList.add(outInfo.chatInfoExtBean!!.dongtaiInfo)
                                        listener.clickItem(baseParams)
                                    }
                                holder.itemView.findViewById<View>(R.id.jinru_room_yaoqing_right)
                                    ?.setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        var baseParams =
                                            BaseParams(12)
                                        baseParams.valueDataList.add(outInfo.chatInfoExtBean!!.dongtaiInfo)
                                        listener.clickItem(baseParams)
                                    }
                            }
                        }
                    }

                }

                else -> {
                    // View types without their own branch end up here. getItemViewType produces 8
                    // and 9 for msgType 3, and this branch binds them with the vod_* views. The
                    // ext bean is parsed again, and if parsing fails the raw content becomes its
                    // content.
                    outInfo.chatInfoExtBean = AppUtil.getChatExtBean(outInfo.content)
                    if (outInfo.chatInfoExtBean == null) {
                        outInfo.chatInfoExtBean = ChatInfoExtBean()
                        outInfo.chatInfoExtBean!!.content = outInfo.content
                    }
                    custom.dealLongClickListener(
                        mActivity,
                        mTargetId,
                        holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat),
                        outInfo,
                        chatList,
                        holder,
                        if (outInfo.sendUserId.toString() == getUserId(mActivity)
                                .toString()
                        ) false else true,
                    )
                    // The duration label shows only when seconds is positive, formatted by
                    // formatTimeMinuteAndSecond.
                    holder.itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text)
                        .visibility =
                        if (outInfo.chatInfoExtBean!!.seconds > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text)
                        .setText(FormatTimeUtil.formatTimeMinuteAndSecond(outInfo.chatInfoExtBean!!.seconds))
                    // Sizing follows the picture rules: height is fixed at maxHeight, and width
                    // comes from the cached widthImg. When widthImg is 0, the size is measured in
                    // the background from the ext content address, clamped to [defaultWidth,
                    // maxWidth], and followed by a posted refresh.
                    outInfo.itemWidth = Math.min(maxWidth, outInfo.widthImg)
                    outInfo.itemHeight = maxHeight
                    if (outInfo.widthImg == 0) {
                        val service = ExecutorObj.newExecutorService()
                        service.execute {
                            getIsGifWH(
                                mActivity,
                                outInfo.chatInfoExtBean?.content,
                                object : GifCallBack {
                                    override fun gifCallback(
                                        isGif: Boolean,
                                        width: Int,
                                        height: Int,
                                    ) {
                                        mActivity.runOnUiThread {
                                            LogUtil.show(
                                                "isGif:$isGif===width:$width====height:$height",
                                                "gifCallback"
                                            )
                                            val temp = outInfo.widthImg
                                            if (width > 0 && height > 0) {
                                                outInfo.itemWidth = Math.max(
                                                    Math.min(
                                                        ((width * outInfo.itemHeight).toFloat() / height).toInt(),
                                                        maxWidth
                                                    ), defaultWidth
                                                )
                                            } else {
                                                outInfo.itemWidth = defaultWidth
                                            }
                                            outInfo.widthImg = outInfo.itemWidth
                                            if (outInfo.widthImg != temp) {
                                                LogUtil.show(
                                                    "outInfo.imgWidth:" + outInfo.widthImg + "===temp:" + temp + "==itemHeight:" + outInfo.itemHeight + "=mAdapter:" + custom.mAdapter + "=notifyDataSetChanged",
                                                    "gifCallback"
                                                )
                                                // The refresh is posted through vod_chat_img, with
                                                // the same null and exception handling as for
                                                // picture rows.
                                                holder.itemView.findViewById<ImageView>(R.id.vod_chat_img)
                                                    .post {
                                                        try {
                                                            custom.mAdapter?.notifyDataSetChanged()
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    }
                                            }
                                        }
                                    }
                                },
                            )
                        }
                    }

                    // The frame and the image get the same size, so the frame matches the image.
                    // The image is loaded only once itemWidth is positive, with dp6, that size and
                    // a placeholder.
                    viewSetLayoutParamsWh(
                        holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat),
                        outInfo.itemWidth,
                        outInfo.itemHeight
                    )

                    viewSetLayoutParamsWh(
                        holder.itemView.findViewById<ImageView>(R.id.vod_chat_img),
                        outInfo.itemWidth,
                        outInfo.itemHeight
                    )
                    if (outInfo.itemWidth > 0) {
                        holder.itemView.findViewById<ImageView>(R.id.vod_chat_img)
                            .setImageURLRound(
                                outInfo.chatInfoExtBean?.content,
                                dp6,
                                true,
                                outInfo.itemWidth,
                                outInfo.itemHeight,
                                R.drawable.default_placeholder,
                            )
                    }
                    // A tap with a non-empty ext content sends code 3 with a new DataInfoBean
                    // whose photo and url both hold that address; an empty address makes the tap
                    // do nothing.
                    holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            if (!outInfo.chatInfoExtBean?.content.isNullOrEmpty()) {
                                var dataInfo = DataInfoBean()
                                dataInfo.photo = outInfo.chatInfoExtBean?.content
                                dataInfo.url = outInfo.chatInfoExtBean?.content
                                var baseParams = BaseParams(3)
                                baseParams.valueDataList.add(dataInfo)
                                listener.clickItem(baseParams)
                            }
                        }
                }
            }
        }
    }

}
