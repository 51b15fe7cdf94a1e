package pririzo.hzy.app.chatroom

import android.Manifest
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.view.TryCatchLinearLayoutManager

import kotlin.math.min

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

/**
 * Drives the comment list's slow auto-scroll and keeps it following new items. It also counts
 * messages that arrive while the user is scrolled away from the bottom, and refreshes the SVGA
 * rows that are in view.
 */
class CommentUtilInstance(
    val mContext: BaseActivity,
    val mFragment: ChatRoomBaseFragment,
    val isFromGuangbo: Boolean
) {
    var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null
    val mListComment = arrayListOf<JPushBean>()
    /**
     * Holds items that arrived while the user was away from the bottom; its size is the number in
     * the "new messages" tip. It is cleared whenever the list reaches the bottom.
     */
    val mListCommentTemp = arrayListOf<JPushBean>()
    /**
     * Period handed to TimerUtil; each tick scrolls 2px, so this sets the auto-scroll speed.
     */
    private val requestScrollDuration = 4L
    private var requestScrollDelayDuration = 0L
    private var timerUtilScroll: TimerUtil? = null
    private var isTouch = false
    /**
     * True while the list should follow new items. Any touch, drag or fling clears it, and it is
     * set again only if the gesture ends at the bottom.
     */
    var isKeepBot = true
    /**
     * Keeps the timer from starting a visible-row refresh on every tick. It is reset by a data
     * refresh or a fling so the next tick at the bottom refreshes again.
     */
    private var isLoadSvga = false
    var firstVisiblePos = 0
    var lastVisiblePos = 0

    fun isSlideBot(recyclerView: RecyclerView): Boolean {
        // Also true when the content is shorter than the view, including an empty list, since it
        // then cannot scroll at all.
        return !recyclerView.canScrollVertically(1)
    }

    fun isSlideTop(recyclerView: RecyclerView): Boolean {
        return !recyclerView.canScrollVertically(-1)
    }

    fun initTimer(
        recyclerView: RecyclerView,
        xinxiao_num_tip_layout: LinearLayout,
        recycler_temp_view: View
    ) {
        isTouch = false
        isKeepBot = true
        timerUtilScroll = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Reaching the bottom by any means dismisses the new-message tip.
                if (isSlideBot(recyclerView)) {
                    mListCommentTemp.clear();
                    xinxiao_num_tip_layout.visibility = View.GONE
                }
                if (isKeepBot && !isLoadSvga && isSlideBot(recyclerView)) {
                    delayLoadSvga(recyclerView, recycler_temp_view)
                }
                // Auto-scroll pauses while a finger is down, so it never fights the user's drag.
                if (!mListComment.isEmpty() && !isTouch) {
                    recyclerView.scrollBy(0, 2)
                }
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                LogUtil.show("recyclerView.dy:" + dy, "RecyclerView触摸")
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.show("onScrollStateChanged:" + newState, "RecyclerView触摸")
                // Any scroll-state change stops the timer. In this class it restarts only from
                // notifyCommentData, so after a manual scroll auto-scroll waits for the next data
                // refresh.
                cancelTimer()
                if (isSlideBot(recyclerView)) {
                    mListCommentTemp.clear();
                    xinxiao_num_tip_layout.visibility = View.GONE
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isTouch = false
                        // Following resumes only if the user left the list at the bottom.
                        isKeepBot = isSlideBot(recyclerView)
                        // Posted so the visible positions are read after the scroll has finished
                        // laying out.
                        recyclerView.post {
                            delayLoadSvga(recyclerView, recycler_temp_view)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        //用手指滚动
                        isTouch = true
                        isKeepBot = false
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        //自动滚动开始
                        isTouch = true
                        isKeepBot = false
                        isLoadSvga = false
                    }
                }
            }
        })
        var downY = 0f
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                cancelTimer()
                LogUtil.show(
                    "onInterceptTouchEvent:" + e.action + "===" + MotionEvent.actionToString(e.action),
                    "RecyclerView触摸"
                )
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isTouch = true
                        isKeepBot = false
                        downY = e.rawY
                        // Stops the parent from taking over the gesture once a finger is on the
                        // list; it is released on UP and CANCEL.
                        recyclerView.parent.requestDisallowInterceptTouchEvent(true);
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                        isKeepBot = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        isTouch = false
                        isKeepBot = isSlideBot(recyclerView)
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false);
                    }
                    MotionEvent.ACTION_UP -> {
                        isTouch = false
                        isKeepBot = isSlideBot(recyclerView)
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Only observes the event; RecyclerView still handles the scroll itself.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                LogUtil.show(
                    "onTouchEvent:" + e.action + "===" + MotionEvent.actionToString(e.action),
                    "RecyclerView触摸"
                )
                cancelTimer()
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        recyclerView.parent.requestDisallowInterceptTouchEvent(true);
                        isTouch = true
                        isKeepBot = false
                    }
                    MotionEvent.ACTION_UP -> {
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false);
                        isTouch = false
                        isKeepBot = isSlideBot(recyclerView)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                        isKeepBot = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false);
                        isTouch = false
                        isKeepBot = isSlideBot(recyclerView)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                LogUtil.show("onRequestDisallowInterceptTouchEvent", "RecyclerView触摸")
            }
        })
        recyclerView.setOnTouchListener { _, event ->
            LogUtil.show("setOnTouchListener:" + event.action + "===" + MotionEvent.actionToString(event.action), "RecyclerView触摸")
            // Logging only; returning false leaves the event to the view.
            false
        }
    }

    fun startTimer() {
        timerUtilScroll?.startTimer(mContext, requestScrollDelayDuration, requestScrollDuration)
    }

    fun cancelTimer() {
        timerUtilScroll?.cancelTime()
    }

    /**
     * 数据刷新
     */
    fun notifyCommentData(
        recycler_view_comment: RecyclerView,
        xinxiao_num_tip_layout: LinearLayout,
        xinxiao_num_tip_text: TextView,
        recycler_temp_view: View,
    ) {
        //整体刷新
        cancelTimer()
        isLoadSvga = false
        // With no items, a full refresh is needed because a ranged change cannot describe
        // removals. Otherwise the payload asks for a partial rebind of every row.
        if (mListComment.isEmpty()) {
            mAdapterComment?.notifyDataSetChanged()
        } else {
            mAdapterComment?.notifyItemRangeChanged(
                0,
                mListComment.size,
                "refreshSVGAView"
            )
        }
        recycler_temp_view.visibility = View.GONE
        // While following or already at the bottom, clear the pending count and restart the timer
        // after layout, so the new item is placed first. Cancelling before starting prevents two
        // timers from running.
        if (isKeepBot) {
            mListCommentTemp.clear();
            xinxiao_num_tip_layout.visibility = View.GONE
            recycler_view_comment.post {
                cancelTimer()
                startTimer()
            }
        } else if (isSlideBot(recycler_view_comment)) {
            //滑动到底部不能滑动，保持
            mListCommentTemp.clear();
            xinxiao_num_tip_layout.visibility = View.GONE
            recycler_view_comment.post {
                cancelTimer()
                startTimer()
            }
        } else {
            if (!mListComment.isEmpty()) {
                // Each refresh while scrolled up adds the current last item once. Three refreshes
                // give the text "3条新消息".
                mListCommentTemp.add(mListComment[mListComment.size - 1]);
                xinxiao_num_tip_layout.visibility = if (mListCommentTemp.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                xinxiao_num_tip_text.text = "${mListCommentTemp.size}条新消息"
            } else {
                mListCommentTemp.clear()
                xinxiao_num_tip_layout.visibility = View.GONE
            }
            // Auto-scroll stays off while the user is reading higher up, so the view is not pulled
            // away.
            cancelTimer()
        }
    }

    /**
     * 刷新可见范围内的SVGA
     */
    fun delayLoadSvga(recycler_view_comment: RecyclerView, recycler_temp_view: View) {
        // Returns before setting isLoadSvga, so a timer tick retries once the fragment root is
        // ready.
        if (!mFragment.isInitRoot()) {
            return
        }
        isLoadSvga = true
        recycler_view_comment.post {
            val linearLayoutManager = recycler_view_comment.layoutManager
            // For any other layout manager, the positions stored from the previous run are reused.
            if (linearLayoutManager is LinearLayoutManager) {
                //获取可视的第一个view
                val firstVisible: Int = linearLayoutManager.findFirstVisibleItemPosition()
                //获取可视的最后一个view
                val lastVisible: Int = linearLayoutManager.findLastVisibleItemPosition()
                firstVisiblePos = firstVisible
                lastVisiblePos = lastVisible;
            }
            LogUtil.show(
                "  firstVisiblePos:$firstVisiblePos  lastVisiblePos:$lastVisiblePos",
                "delayLoadSvga刷新"
            )
            // Positions may no longer match the adapter by the time this post runs, so a failed
            // notify is caught instead of crashing.
            try {
                if (mListComment.isEmpty()) {
                    mAdapterComment?.notifyDataSetChanged()
                } else {
                    // At most 10 rows are refreshed. For example, first 5 and last 20 gives 16,
                    // capped to 10, so rows 5–14 are refreshed.
                    mAdapterComment?.notifyItemRangeChanged(
                        firstVisiblePos,
                        min(
                            lastVisiblePos - firstVisiblePos + 1,
                            10
                        ),
                        "refreshSVGAView"
                    )
                }
                recycler_temp_view.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun initMainCommentRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<JPushBean>,
        isFromGuangbo: Boolean = false
    ): BaseRecyclerAdapter<JPushBean> {
        val padding = AppUtil.dp2px(8f)
        val widthIcon = AppUtil.dp2px(28f)
        val widthLiwu = AppUtil.dp2px(22f)
        val widthNeedle = AppUtil.dp2px(24f)
        val widthPendant = AppUtil.dp2px(12f)

        val drawableTran = mContext.resources.getDrawable(R.drawable.bg_trans)
        val drawableGuanfang = mContext.resources.getDrawable(R.drawable.guanfang)
        val adapter: BaseRecyclerAdapter<JPushBean> = MainCommentRecyclerAdapter(
            list,
            this,
            widthNeedle,
            widthPendant,
            drawableGuanfang,
            widthIcon,
            widthLiwu,
            drawableTran,
            padding
        )
        adapter.setOnItemClickListener(CommentItemClickListener())
        val layoutManager = TryCatchLinearLayoutManager(mContext)
        //滚动到底部
        layoutManager.stackFromEnd = true
        //滚动方向
        layoutManager.setOrientation(RecyclerView.VERTICAL)

        //关闭item刷新时的变更动画
        val itemAnimator = recyclerView.getItemAnimator()
        if (itemAnimator != null) {
            // Frequent payload refreshes would otherwise cross-fade rows and flicker.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The response for this room's password is handled by PasswordRequestObserver with the same
     * info.
     */
    internal fun requestIsNeedPassword(mContext: BaseActivity, info: DataInfoBean) {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId),
            mContext,
            mContext,
            CommentPasswordRequestObserver(mContext, info)
        )
    }

    internal class CommentItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(itemView: View, position: Int) {
        }

        override fun onItemLongClick(itemView: View, position: Int): Boolean {
            // Consumes the long press so no further handling follows it.
            return true
        }
    }

    /**
     * Saves at once if storage permission is already held; otherwise it asks first. Both kinds of
     * denial show the same settings hint.
     */
    private fun savePhotoBefore(url: String) {
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //有权限
            savePhoto(url)
        } else {
            ModuleUtil.requestPermissions(mContext, object : BasePermission {

                override fun grantPermission(name: String) {
                    savePhoto(url)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }
            }, "保存图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun savePhoto(url: String) {
        ImageDownloadUtil.saveImageToGallery(mContext, url)
    }

    private fun requestAddBiaoqing(photoUrl: String) {}
}
