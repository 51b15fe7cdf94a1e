/*
 * Binds JPushBean gift events into RecyclerView rows for ZhiboRoomFragment, showing the sender's
 * avatar, badge, nickname and gift image, a sentence naming the recipient, and a count. Each bind
 * also changes two fields on the bean: isSelectBase, which triggers a one-off pulse of the count,
 * and giftHideInstance, which marks that the row's follow-up action has started. That follow-up is
 * handed back to the fragment's initGiftsongchuAction, either at once or after a slide-in,
 * depending on bean.num and the fragment's gift list and position.
 */
package pririzo.hzy.app.zhibo

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * The list given to the base adapter is the same reference kept here, so list[position] matches
 * the base adapter's item for that row.
 */
class GiftSongchuAdapter(private val list: ArrayList<JPushBean>, private val fragment: ZhiboRoomFragment) :
    BaseRecyclerAdapter<JPushBean>(R.layout.zhibo_item_gift_tip_list_lianji, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MainViewHolder -> {
                val itemView = holder.itemView
                val bean = list[position]
                //头像
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_lianji)
                    .setCircleImageUrl(bean.details.sendUserInfo.headIcon)
                //角标
                itemView.findViewById<ImageView>(R.id.juewei_tip_img_gift_lianji).visibility =
                    if (bean.details.sendUserInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<ImageView>(R.id.juewei_tip_img_gift_lianji)
                    .setImageURL(bean.details.sendUserInfo.currentIcoUrl)
                //昵称
                itemView.findViewById<MarqueeText>(R.id.title_tip_text_gift_lianji).text =
                    bean.details.sendUserInfo.nickname
                //礼物图片
                itemView.findViewById<ImageView>(R.id.gif_image_songchu).setImageURL(bean.details.giftInfo.url, 0)
                //当前礼物数量
                val giftNum = maxOf(1, bean.details.num + bean.num)
                // The flag is cleared before animating so later rebinds of the same bean don't
                // replay the 200 ms 1 to 1.2 to 1 scale pulse.
                if (bean.isSelectBase) {
                    bean.isSelectBase = false
                    ViewAnimator.animate(itemView.findViewById<TextViewApp>(R.id.num_tip_text_lianji))
                        .scale(1f, 1.2f, 1f).duration(200).interpolator(LinearInterpolator()).start()
                }
                var giftStrValue = ""
                var giftStrName = ""
                // Each giftList entry becomes its name plus "X" and its count, floored at 1,
                // joined by spaces: entries (A,2) and (B,0) give "AX2 BX1", and then the suffix "
                // 获得：AX2 BX1". A null or empty list leaves the suffix empty.
                if (!bean.details.giftList.isNullOrEmpty()) {
                    for (i in 0 until bean.details.giftList.size) {
                        val giftOBJ = bean.details.giftList[i]
                        val gifttitle = giftOBJ.name ?: ""
                        val giftNumStr = "X" + maxOf(1, giftOBJ.num)
                        val giftIcon = giftOBJ.url
                        giftStrValue = if (giftStrValue.isEmpty()) {
                            "$gifttitle$giftNumStr"
                        } else giftStrValue + " $gifttitle$giftNumStr"
                    }
                }
                if (giftStrValue.isNotEmpty()) {
                    giftStrName = " 获得：$giftStrValue"
                }
                // pushType 407 uses the "回赠" wording, and any other value uses "送给". Both pass the
                // recipient's nickname and gray_3 to putStrSearch together with the full sentence.
                if (bean.pushType == 407) {//回赠
                    itemView.findViewById<MarqueeText>(R.id.content_tip_text_gift_lianji).text =
                        AppUtil.putStrSearch(
                            fragment.mContext,
                            bean.details.toUserInfo.nickname,
                            "回赠" + bean.details.toUserInfo.nickname + " " + bean.details.giftInfo.name + giftStrName,
                            R.color.gray_3
                        )
                } else {
                    itemView.findViewById<MarqueeText>(R.id.content_tip_text_gift_lianji).text =
                        AppUtil.putStrSearch(
                            fragment.mContext,
                            bean.details.toUserInfo.nickname,
                            "送给" + bean.details.toUserInfo.nickname + " " + bean.details.giftInfo.name + giftStrName,
                            R.color.gray_3
                        )
                }
                // The count is max(1, details.num + num): 3 and 2 show "x5", and 0 and 0 show
                // "x1".
                itemView.findViewById<TextViewApp>(R.id.num_tip_text_lianji).text = "x$giftNum"
                // Setting giftHideInstance before starting the follow-up means that a rebind of
                // the row, while the field stays set, does not start initGiftsongchuAction again.
                if (bean.giftHideInstance == null) {
                    bean.giftHideInstance = ExecutorObjInstance()
                    if (bean.num <= 0) {
                        // When num <= 0 and mGiftPosition is a valid index into a non-empty
                        // mListGiftData, the follow-up starts at once. Otherwise the layout first
                        // slides in from one display width to the left and fades in over 200 ms,
                        // and the follow-up starts when that animation stops.
                        if (fragment.mListGiftData.isNotEmpty() && fragment.mGiftPosition >= 0 && fragment.mGiftPosition <= fragment.mListGiftData.size - 1) {
                            fragment.initGiftsongchuAction(itemView, bean)
                        } else {
                            ViewAnimator.animate(itemView.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji))
                                .translationX(-AppUtil.getDisplayW().toFloat(), 0f).alpha(0f, 1f).interpolator(
                                    LinearInterpolator()
                                ).duration(200).onStop {
                                    fragment.initGiftsongchuAction(itemView, bean)
                                }.start()
                        }
                    } else {
                        // A positive num skips the slide-in entirely.
                        fragment.initGiftsongchuAction(itemView, bean)
                    }
                }
            }
        }
    }
}
