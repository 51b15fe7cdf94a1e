/*
 * Binds one top-level comment row: avatar, name, praise count, content with @-mentions and a
 * relative time, plus an optional nested reply section. Each row's DataInfoBean holds the reply
 * paging state (pageNum, isHasMore, commentLoadingType, isLoading). The adapter reads that state,
 * and the click handlers change it. Loading replies, replying, long-press actions and building the
 * nested list are handed to the owning CommentListFragment. The adapter's own instance comes
 * through mAdapter, so mAdapter.element must be set before the first bind.
 */
package pririzo.hzy.app.video.comment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.comment_item_comment.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity

class CommentMainAdapter(private val list: ArrayList<DataInfoBean>, private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>, private val radius: Int, private val headerWidth: Int, private val fragment: CommentListFragment) : BaseRecyclerAdapter<DataInfoBean>(R.layout.comment_item_comment, list) {
    override fun getViewHolder(view: View) = MainViewHolder(view)
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]
            // Throws if mAdapter.element is still null; its hashCode as a string is passed both to
            // the mention formatter and to the nested reply list.
            val listHashCode = (mAdapter.element
                ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).hashCode().toString()

            AppUtil.getPhotoRealList(bean.headIcon).apply {
                if (isNotEmpty())
                    // Uses the first parsed photo URL; with no URL the default drawable is loaded
                    // instead.
                    itemView.header_icon_person.setImageURLRound(get(0), radius, true, 0, 0, R.drawable.morentouxiang)
                else
                    itemView.header_icon_person.setImageURLRound(R.drawable.morentouxiang, radius, true, 0, 0, R.drawable.morentouxiang)
            }

            // Holders are recycled, so background and badge views are reset on every bind rather
            // than left from an earlier row.
            itemView.comment_info_layout.setBackgroundColor(0)
            itemView.name_person.text = bean.nickname
            itemView.name_person.isSelected = bean.sex != 0 //设置性别
            itemView.zaixian_lixian_tip_img_comment.visibility = View.GONE
            itemView.zaixian_lixian_tip_text_comment.visibility = View.GONE
            itemView.author_tip_message.visibility = View.GONE
            itemView.zhiding_tip_message.visibility = View.GONE
            itemView.county_text_comment.visibility = View.GONE

            itemView.dianzan_text_pinglun.isSelected = bean.isPraise != 0
            // A count of zero shows empty text instead of "0".
            itemView.dianzan_text_pinglun.text = if (bean.praiseNum == 0) "" else bean.praiseNum.toString()
            itemView.dianzan_text_pinglun.setOnClickListener {
                AppUtil.isFastClick()
            }
            // Text width is the screen width minus headerWidth, e.g. 1080 − 200 = 880 px.
            itemView.content_text_comment.initWidth(AppUtil.displayW - headerWidth)
            val content = bean.content ?: ""
            itemView.content_text_comment.setText(content)
            // With mentions, the plain content set above is rebuilt by putStrMultiAte from the
            // "@name" strings and user ids at matching indexes, then passed to setTextWithTime;
            // without mentions, the plain text goes straight to setTextWithTime.
            if (bean.atInfo.isNotEmpty()) {
                val list1 = ArrayList<String>()
                val list2 = ArrayList<Int>()
                for (bean in bean.atInfo) {
                    list1.add("@${bean.realNickname}")
                    list2.add(bean.userId)
                }
                val array1 = list1.toTypedArray()
                val array2 = list2.toTypedArray()
                itemView.content_text_comment.setText(
                    AppUtil.putStrMultiAte(
                        itemView.content_text_comment,
                        fragment.mContext,
                        array1,
                        array2,
                        itemView.content_text_comment.text,
                        listHashCode,
                        R.color.main_6e81a0,
                        true
                    )
                )
                itemView.content_text_comment.setTextWithTime(
                    itemView.content_text_comment.text,
                    timToLong(bean.createTime).toSumTime()
                )
            } else {
                itemView.content_text_comment.setTextWithTime(
                    itemView.content_text_comment.text,
                    timToLong(bean.createTime).toSumTime()
                )
            }
            itemView.time_text_comment.text = timToLong(bean.createTime).toSumTime()
            // The reply section shows if replies are already loaded or the server reports
            // children; otherwise it is hidden.
            if (bean.commentList.isNotEmpty() || bean.childCount > 0) {
                itemView.huifu_content_layout.visibility = View.VISIBLE
                fragment.initMainItemRecyclerAdapter(
                    itemView.recycler_view_comment,
                    bean.commentList,
                    bean,
                    listHashCode
                )
                // Replies not yet shown: childCount 5 with 2 loaded gives i2 = 3.
                val i2 = bean.childCount - bean.commentList.size
                // -1 marks "not yet computed". Only then is isHasMore derived from i2, so later
                // values set elsewhere are kept; i2 = 3 gives 1.
                if (bean.isHasMore == -1) bean.isHasMore =
                    if (i2 > 0) 1 else 0
                // The label depends on commentLoadingType: 0 and unknown values show the remaining
                // count, 1 shows "more", 2 shows "collapse".
                itemView.chakan_huifu_text_comment.text =
                    when (bean.commentLoadingType) {
                        0 -> "展开${i2}条回复"
                        1 -> "更多"
                        2 -> "收起"
                        else -> "展开${i2}条回复"
                    }
                // The end drawable is pl_sq in collapse mode and pl_zk otherwise.
                itemView.chakan_huifu_text_comment.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (bean.commentLoadingType == 2) R.drawable.pl_sq else R.drawable.pl_zk,
                    0
                )
                // Hidden once isHasMore is 0, even though the reply list stays visible.
                itemView.chakan_huifu_text_comment_layout.visibility =
                    if (bean.isHasMore > 0) View.VISIBLE else View.GONE
                // While loading, the label is only made INVISIBLE so the row keeps its height, and
                // the loading layout takes its place.
                itemView.chakan_huifu_text_comment.visibility =
                    if (bean.isLoading) View.INVISIBLE else View.VISIBLE //是否在加载数据
                itemView.loading_text_comment_layout.visibility =
                    if (bean.isLoading) View.VISIBLE else View.INVISIBLE //加载动画
                //点击查看全部回复
                itemView.chakan_huifu_text_comment.setOnClickListener {
                    // Ignores rapid repeat taps and taps during a load already in progress.
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    if (bean.isLoading) return@setOnClickListener
                    // Collapse resets paging to page 1, marks more as available, drops loaded
                    // replies and rebinds this row so the label shows the full childCount again.
                    if (bean.commentLoadingType == 2) { //收起
                        bean.pageNum = 1
                        bean.isHasMore = 1
                        bean.commentLoadingType = 0
                        bean.commentList.clear()
                        (mAdapter.element
                            ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyItemChanged(position)
                        return@setOnClickListener
                    }
                    // Loading state is set and shown at once, without a rebind, before the
                    // fragment request starts.
                    bean.isLoading = true
                    itemView.chakan_huifu_text_comment.visibility =
                        if (bean.isLoading) View.INVISIBLE else View.VISIBLE //是否在加载数据
                    itemView.loading_text_comment_layout.visibility =
                        if (bean.isLoading) View.VISIBLE else View.INVISIBLE //加载动画
                    // Keeps the requested page at least 1.
                    if (bean.pageNum <= 0) bean.pageNum = 1
                    fragment.requestReplyList(bean.commentId, bean)
                }
            } else {
                itemView.huifu_content_layout.visibility = View.GONE
            }
            itemView.header_icon_person.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
            }
            // Avatar and name both open the commenter's profile.
            itemView.name_person?.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
            }

            itemView.huifu_tip_text_comment.visibility = View.VISIBLE
            // Tap replies to this comment; long press opens comment actions with false as the
            // second argument.
            itemView.time_tip_layout_comment?.setOnClickListener {
                fragment.reply(bean)
            }
            itemView.time_tip_layout_comment?.setOnLongClickListener {
                fragment.onLongClickOperate(bean, false)
                // Returning true consumes the long press, so the tap handler does not also fire.
                true
            }
            itemView.content_text_comment.setOnClickListener {
                fragment.reply(bean)
            }
            itemView.content_text_comment.setOnLongClickListener {
                fragment.onLongClickOperate(bean, false)
                true
            }

            itemView.chongzhi_tip_layout.visibility = View.GONE
        }
    }
}
