/*
 * Binds reply comments from a shared list of DataInfoBean into the comment_item_huifu row layout;
 * the same list is passed to the base adapter and read here by position. Each bind loads the
 * avatar, hides optional views, shows the reply-target name only for grade 3 items, adds @mention
 * spans and appends a relative time to the content. Taps on the avatar, the name or the reply
 * target open UserInfoActivity through the fragment's context. Long presses send the bean back to
 * fragment.onLongClickOperate.
 */
package pririzo.hzy.app.video.comment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * radius is passed to the avatar loader, headerWidth and headerWidth2 are taken off the screen
 * width to size the content text, and eventType is forwarded to the mention span builder.
 */
class CommentMainItemAdapter(private val list: ArrayList<DataInfoBean>, private val radius: Int, private val headerWidth: Int, private val headerWidth2: Int, private val fragment: CommentListFragment, private val eventType: String) : BaseRecyclerAdapter<DataInfoBean>(R.layout.comment_item_huifu, list) {

    override fun getViewHolder(view: View) = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]
            // Only the first real photo is shown; an empty result falls back to the default avatar
            // drawable, used both as image and as placeholder.
            AppUtil.getPhotoRealList(bean.headIcon).apply {
                if (this.isNotEmpty()) {
                    itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setImageURLRound(this[0], radius, true, 0, 0, R.drawable.morentouxiang)
                } else {
                    itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setImageURLRound(R.drawable.morentouxiang, radius, true, 0, 0, R.drawable.morentouxiang)
                }
            }
            // Color 0 is fully transparent and is set on every bind, so a recycled row never keeps
            // a background from earlier use.
            itemView.findViewById<LinearLayout>(R.id.huifu_info_layout).setBackgroundColor(0)
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu).text = bean.nickname
            // Any nonzero sex marks the name as selected; only 0 leaves it unselected.
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu).isSelected = bean.sex != 0
            // These views are hidden on every bind so a recycled row does not keep the state of an
            // earlier grade 3 item; the grade check below shows the reply-target views again when
            // needed.
            itemView.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_huifu).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_huifu).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.author_tip_message_huifu).visibility = View.GONE
            // Worked example: a 1080 px display with headerWidth 150 and headerWidth2 100 gives
            // the content text 830 px.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).initWidth(AppUtil.getDisplayW() - headerWidth - headerWidth2)
            itemView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.county_text_huifu).visibility = View.GONE

            // Only grade 3 items show the reply arrow and the replied-to user's nickname, which
            // opens that user's profile. Both branches set the plain content first.
            if (bean.grade == 3) {
                itemView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).text = bean.replyUserInfo.nickname
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = bean.content
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    UserInfoActivity.newInstance(fragment.mContext, bean.replyUserInfo.userId, 0)
                }
            } else {
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = bean.content
            }
            // The mention step reads the content text set above, so it must run after that
            // assignment.
            if (bean.atInfo.isNotEmpty()) {//存在艾特信息
                val nickNameList = ArrayList<String>()
                val userIdList = ArrayList<Int>()
                // Each mention adds "@" plus realNickname and its userId at the same index,
                // keeping the two arrays in step for putStrMultiAte.
                bean.atInfo.forEach {
                    nickNameList.add("@" + it.realNickname)
                    userIdList.add(it.userId)
                }
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = AppUtil.putStrMultiAte(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu),
                        fragment.mContext, nickNameList.toTypedArray(), userIdList.toTypedArray(), itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, eventType, R.color.gray_6, true)

                // Both branches pass the current text, spanned or plain, together with the
                // formatted createTime, so the relative time is drawn after the content.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, bean.createTime.timToLong().toSumTime())
            } else {
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, bean.createTime.timToLong().toSumTime())
            }

            // The same relative time also fills a separate time view.
            itemView.findViewById<TextViewApp>(R.id.time_text_huifu).text = bean.createTime.timToLong().toSumTime()
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).isSelected = bean.isPraise != 0
            // A praise count of zero shows an empty label instead of "0".
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).text = if (bean.praiseNum == 0) "" else bean.praiseNum.toString()

            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).setOnClickListener {
                AppUtil.isFastClick()
            }
            itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
            }
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
            }
            itemView.findViewById<TextViewApp>(R.id.huifu_tip_text_huifu).visibility = View.GONE

            // Returning true consumes the long press, so no click fires after it. The row and the
            // content text both pass true to onLongClickOperate.
            itemView.findViewById<LinearLayout>(R.id.time_tip_layout_huifu).setOnLongClickListener {
                fragment.onLongClickOperate(bean, true)
                true
            }
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setOnLongClickListener {
                fragment.onLongClickOperate(bean, true)
                true
            }


        }
    }
}
