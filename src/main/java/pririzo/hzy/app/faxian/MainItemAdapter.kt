/*
 * Binds each reply row of the comment list to a DataInfoBean: avatar, nickname, content with
 * @-mentions and a relative time, a praise count and click targets. Rows are reused, so every bind
 * first hides the optional views and then shows only those the item needs, such as the
 * reply-target name for grade 3. Listeners are companion functions that get the fragment and the
 * bound item. Avatar and name taps open UserInfoActivity, and long presses hand the item to the
 * fragment's onLongClickOperate with true.
 */
package pririzo.hzy.app.faxian

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime

import kotlinx.android.synthetic.main.comment_item_huifu.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity

class MainItemAdapter (
    private val list: ArrayList<DataInfoBean>,
    private val radius: Int,
    private val headerWidth: Int,
    private val headerWidth2: Int,
    private val fragment: TuodanCommentListFragment,
    private val eventType: String
) : BaseRecyclerAdapter<DataInfoBean>(R.layout.comment_item_huifu, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            holder.itemView.run {
                var info = list[position]
                // 头像类型
                var head = AppUtil.getPhotoRealList(info.headIcon)
                // Uses the first photo AppUtil.getPhotoRealList returns; with no photo the default
                // drawable is loaded as the image itself.
                if (head.isNotEmpty()){
                    header_icon_person_huifu.setImageURLRound(head[0], radius, true, 0, 0, placeholder = R.drawable.morentouxiang)
                }else{
                    header_icon_person_huifu.setImageURLRound(R.drawable.morentouxiang, radius, true, 0, 0, placeholder = R.drawable.morentouxiang)
                }
                // 第二级回复，全部隐藏
                huifu_info_layout.setBackgroundColor(Color.TRANSPARENT)
                name_person_huifu.text = info.nickname

                // Reset every optional view to GONE before the grade check, so a recycled row
                // never keeps the reply marker or name from an earlier item.
                zaixian_lixian_tip_img_huifu.visibility = View.GONE
                zaixian_lixian_tip_text_huifu.visibility = View.GONE
                author_tip_message_huifu.visibility = View.GONE
                // Content width is the screen width minus both header widths; for example 1080 -
                // 120 - 40 leaves 920 px.
                content_text_huifu.initWidth(AppUtil.displayW-headerWidth-headerWidth2)
                huifu_tip_img.visibility = View.GONE
                name_person_huifu_huifu_name.visibility = View.GONE
                county_text_huifu.visibility = View.GONE
                // Only grade 3 shows the reply marker and the replied-to user's nickname; every
                // other grade shows just the content.
                if (info.grade == 3){
                    huifu_tip_img.visibility = View.VISIBLE
                    name_person_huifu_huifu_name.visibility = View.VISIBLE
                    name_person_huifu_huifu_name.text = info.replyUserInfo.nickname
                    content_text_huifu.text = info.content
                    name_person_huifu_huifu_name.setOnClickListener { onReplyNameClick(fragment,info,it) }
                }else{
                    content_text_huifu.text = info.content
                }

                //　@ 好友
                if (info.atInfo.isNotEmpty()){
                    // Names and ids are filled in one pass, so index i of both arrays comes from
                    // the same atInfo entry; each name gets an "@" prefix.
                    var atUserNames = ArrayList<String>()
                    var atUserIds = ArrayList<Int>()
                    info.atInfo.forEach {
                        atUserNames.add("@${it.realNickname}")
                        atUserIds.add(it.userId)
                    }
                    var atUserNameS = atUserNames.toTypedArray()
                    var atUserIdS = atUserIds.toTypedArray()
                    // Reads back the text set in the grade branch, so it has to run after that
                    // branch; its result is then passed to setTextWithTime.
                    content_text_huifu.text = AppUtil.putStrMultiAte(content_text_huifu,fragment.mContext, atUserNameS, atUserIdS, content_text_huifu.text,eventType, R.color.gray_6,true)
                    content_text_huifu.setTextWithTime(content_text_huifu.text,toSumTime(timToLong(info.createTime)))
                }else{
                    content_text_huifu.setTextWithTime(content_text_huifu.text,toSumTime(timToLong(info.createTime)))
                }
                time_text_huifu_top.visibility = View.VISIBLE
                time_text_huifu_top.text = toSumTime(timToLong(info.createTime))
                time_tip_layout_huifu.visibility = View.GONE
                dianzan_text_huifu_top.visibility = View.VISIBLE
                // Any nonzero isPraise shows the praise view as selected.
                dianzan_text_huifu_top.isSelected = info.isPraise!=0
                // A count of 0 shows an empty label instead of "0"; 5 shows "5".
                dianzan_text_huifu_top.text = if (info.praiseNum==0) "" else "${info.praiseNum}"
                dianzan_text_huifu_top.setOnClickListener { onPraiseClick(it) }

                header_icon_person_huifu.setOnClickListener { onHeaderClick(fragment,info,it) }
                name_person_huifu.setOnClickListener { onNameClick(fragment,info,it) }
                huifu_tip_text_huifu.visibility = View.GONE
                // The time layout was set to GONE above, but its long-press listener is still
                // bound.
                time_tip_layout_huifu.setOnLongClickListener { onTimeLayoutLongClick(fragment,info,it) }
                content_text_huifu.setOnLongClickListener { onContentLongClick(fragment,info,it) }
            }
        }
    }

    companion object{
        private fun onPraiseClick(view: View){
            if (AppUtil.isFastClick()){
                return
            }
        }

        /**
         * Returning true consumes the long press, so the view's normal click does not follow it.
         */
        private fun onTimeLayoutLongClick(fragment: TuodanCommentListFragment, info: DataInfoBean, view: View):Boolean{
            fragment.onLongClickOperate(info,true)
            return true
        }
        private fun onContentLongClick(fragment: TuodanCommentListFragment, info: DataInfoBean, view: View):Boolean{
            fragment.onLongClickOperate(info,true)
            return true
        }
        /**
         * AppUtil.isFastClick drops a tap that comes too soon after an earlier one, so repeated
         * taps do not open the profile more than once.
         */
        private fun onHeaderClick(fragment: TuodanCommentListFragment, info: DataInfoBean, view: View){
            if (AppUtil.isFastClick()){
                return
            }
            UserInfoActivity.newInstance(fragment.mContext, info.userId, 0)
        }
        private fun onReplyNameClick(fragment: TuodanCommentListFragment, info: DataInfoBean, view: View){
            if (AppUtil.isFastClick()){
                return
            }
            // Opens the profile of the user being replied to, not the author of this reply.
            UserInfoActivity.newInstance(fragment.mContext, info.replyUserInfo.userId, 0)
        }
        /**
         * Same action as the avatar tap: opens the reply author's profile.
         */
        private fun onNameClick(fragment: TuodanCommentListFragment, info: DataInfoBean, view: View){
            if (AppUtil.isFastClick()){
                return
            }
            UserInfoActivity.newInstance(fragment.mContext, info.userId, 0)
        }
    }
}
