/*
 * Binds each top-level comment row: avatar, name, like count, content with highlighted @mentions
 * and relative time, and an optional nested reply section. Reply paging state (pageNum, isHasMore,
 * commentLoadingType, isLoading) lives on each shared DataInfoBean and is driven by the expand
 * button. That button either resets the item and rebinds the row, or hands off to the fragment's
 * requestReplyList. The fragment builds the nested list through initMainItemRecyclerAdapter and
 * handles taps and long presses for replying. mAdapter must already hold this adapter before any
 * bind, because its hash is read here and it is notified on collapse.
 */
package pririzo.hzy.app.faxian

import android.view.View
import android.widget.FrameLayout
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

import kotlin.jvm.internal.Ref

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * radius, dp12 and headerWidth are pixel sizes used for avatar rounding, the row's vertical
 * padding and the width taken off the screen for the content text.
 */
class CommentMainAdapter(
    private val list: ArrayList<DataInfoBean>,
    private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>,
    private val radius: Int,
    private val dp12: Int,
    private val headerWidth: Int,
    private val fragment: TuodanCommentListFragment
) : BaseRecyclerAdapter<DataInfoBean>(R.layout.comment_item_comment, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            holder.itemView.apply {
                val mData = list[position]
                // The adapter's hash string is passed to both putStrMultiAte and
                // initMainItemRecyclerAdapter; element must already be set, or the !! throws.
                val hashCodeStr = mAdapter.element!!.hashCode().toString()

                // Only the first photo from headIcon is shown, and an empty list falls back to the
                // default avatar drawable.
                val photoList = AppUtil.getPhotoRealList(mData.headIcon)
                if (photoList.isNotEmpty()) {
                    findViewById<CircleImageView>(R.id.header_icon_person).setImageURLRound(photoList[0], radius, true, 0, 0, R.drawable.morentouxiang)
                } else {
                    findViewById<CircleImageView>(R.id.header_icon_person).setImageURLRound(R.drawable.morentouxiang, radius, true, 0, 0, R.drawable.morentouxiang)
                }
                // Rows are recycled, so padding, background and each view hidden below are set on
                // every bind rather than left over from a previous item.
                findViewById<LinearLayout>(R.id.comment_root_layout).setPadding(0, dp12, 0, dp12)
                findViewById<LinearLayout>(R.id.comment_info_layout).setBackgroundColor(0)
                findViewById<TextViewApp>(R.id.name_person).text = mData.nickname
                findViewById<ImageView>(R.id.zaixian_lixian_tip_img_comment).visibility = View.GONE
                findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_comment).visibility = View.GONE
                findViewById<TextViewApp>(R.id.author_tip_message).visibility = View.GONE
                findViewById<TextViewApp>(R.id.zhiding_tip_message).visibility = View.GONE
                findViewById<TextViewApp>(R.id.county_text_comment).visibility = View.GONE
                findViewById<LinearLayout>(R.id.time_tip_layout_comment).visibility = View.GONE

                //点赞
                findViewById<TextViewApp>(R.id.dianzan_text_pinglun_top).visibility = View.VISIBLE
                // Any non-zero isPraise marks the like as selected, and a count of 0 shows empty
                // text rather than "0".
                findViewById<TextViewApp>(R.id.dianzan_text_pinglun_top).isSelected = mData.isPraise != 0
                findViewById<TextViewApp>(R.id.dianzan_text_pinglun_top).text = if (mData.praiseNum == 0) "" else mData.praiseNum.toString()
                findViewById<TextViewApp>(R.id.dianzan_text_pinglun_top).setOnClickListener {
                    AppUtil.isFastClick()
                }

                //评论内容
                findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth(AppUtil.getDisplayW() - headerWidth)
                // Plain text is set first because both branches below read it back from the view:
                // the mention branch decorates it, then both append the relative time via
                // setTextWithTime.
                findViewById<TextViewWithTime>(R.id.content_text_comment).text = mData.content ?: ""
                if (mData.atInfo.isNotEmpty()) {
                    // Highlight the mentioned users inside the content
                    val nameList = ArrayList<String>()
                    val idList = ArrayList<Int>()
                    for (atPerson in mData.atInfo) {
                        // Names and ids are filled in parallel, so index i of each array refers to
                        // the same mentioned user.
                        nameList.add("@" + atPerson.realNickname)
                        idList.add(atPerson.userId)
                    }
                    val contentText = findViewById<TextViewWithTime>(R.id.content_text_comment)
                    contentText.text = AppUtil.putStrMultiAte(contentText, fragment.mContext, nameList.toTypedArray(), idList.toTypedArray(), contentText.text, hashCodeStr, R.color.main_6e81a0, true)
                    // The time is appended to the already decorated text, so the mention styling
                    // comes before the time suffix.
                    contentText.setTextWithTime(contentText.text, toSumTime(timToLong(mData.createTime)))
                } else {
                    findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(findViewById<TextViewWithTime>(R.id.content_text_comment).text, toSumTime(timToLong(mData.createTime)))
                }
                findViewById<TextViewApp>(R.id.time_text_comment_top).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.time_text_comment_top).text = toSumTime(timToLong(mData.createTime))

                //回复列表
                if (mData.commentList.isNotEmpty() || mData.childCount > 0) {
                    findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE
                    fragment.apply {
                        initMainItemRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_comment), mData.commentList, mData, hashCodeStr)
                    }
                    // diff is the number of replies not yet loaded: childCount 5 with 2 loaded
                    // gives 3, which appears in the expand label.
                    val diff = mData.childCount - mData.commentList.size
                    // A value of -1 means isHasMore is unset, so it is derived only on the first
                    // bind and afterwards left to the paging code; diff 3 sets it to 1 and diff 0
                    // sets it to 0.
                    if (mData.isHasMore == -1) {
                        mData.isHasMore = if (diff > 0) 1 else 0
                    }
                    // State 0 or any unknown value shows the expand text with its count, 1 shows
                    // the more text and 2 the collapse text; only state 2 gets the collapse arrow.
                    findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).text = if (mData.commentLoadingType == 0) {
                        "展开${diff}条回复"
                    } else if (mData.commentLoadingType == 1) {
                        "更多"
                    } else if (mData.commentLoadingType == 2) {
                        "收起"
                    } else {
                        "展开${diff}条回复"
                    }
                    findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (mData.commentLoadingType == 2) R.drawable.pl_sq else R.drawable.pl_zk, 0)
                    // The button container hides once isHasMore drops to 0, while isLoading swaps
                    // the label for the loading row using INVISIBLE, so both keep their space.
                    findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility = if (mData.isHasMore > 0) View.VISIBLE else View.GONE
                    findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (mData.isLoading) View.INVISIBLE else View.VISIBLE
                    findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (mData.isLoading) View.VISIBLE else View.INVISIBLE
                    findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setOnClickListener {
                        // Quick repeat taps and taps while a request is in flight are ignored, so
                        // each item has at most one reply request started from here at a time.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        if (mData.isLoading) {
                            return@setOnClickListener
                        }
                        // Collapsing resets paging to page 1, marks more as available and clears
                        // the loaded replies, then rebinds this row so the label shows the expand
                        // count again.
                        if (mData.commentLoadingType == 2) {//收起
                            mData.pageNum = 1
                            mData.isHasMore = 1
                            mData.commentLoadingType = 0
                            mData.commentList.clear()
                            mAdapter.element!!.notifyItemChanged(position)
                            return@setOnClickListener
                        }
                        // isLoading is set and the views are updated in place, without a rebind,
                        // so the loading row appears as soon as the request is sent.
                        mData.isLoading = true
                        findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (mData.isLoading) View.INVISIBLE else View.VISIBLE
                        findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (mData.isLoading) View.VISIBLE else View.INVISIBLE
                        // pageNum is raised to at least 1, so a bean arriving with 0 or a negative
                        // value requests page one.
                        if (mData.pageNum <= 0) {
                            mData.pageNum = 1
                        }
                        fragment.requestReplyList(mData.commentId, mData)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
                }

                // Both the avatar and the name open the commenter's profile, with repeated taps
                // ignored.
                findViewById<CircleImageView>(R.id.header_icon_person).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    UserInfoActivity.newInstance(fragment.mContext, mData.userId, 0)
                }
                findViewById<TextViewApp>(R.id.name_person)?.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    UserInfoActivity.newInstance(fragment.mContext, mData.userId, 0)
                }
                findViewById<TextViewApp>(R.id.huifu_tip_text_comment).visibility = View.VISIBLE
                // Tapping the time row or the content starts a reply to this comment; a long press
                // opens the fragment's operation menu with isReply false and returns true to
                // consume the event.
                findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnClickListener {
                    fragment.reply(mData)
                }
                findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnLongClickListener {
                    fragment.onLongClickOperate(mData,false)
                    true
                }
                findViewById<TextViewWithTime>(R.id.content_text_comment).setOnClickListener {
                    fragment.reply(mData)
                }
                findViewById<TextViewWithTime>(R.id.content_text_comment).setOnLongClickListener {
                    fragment.onLongClickOperate(mData,false)
                    true
                }
                findViewById<LinearLayout>(R.id.chongzhi_tip_layout).visibility = View.GONE
            }
        }
    }
}
