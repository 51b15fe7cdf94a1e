/*
 * Shows a two-level comment list for one post: a main RecyclerView of top-level comments, each row
 * holding its own nested RecyclerView of replies. The post id and an event tag come in through
 * arguments, and every list change goes into one shared list that is then pushed to the main
 * adapter. Adapters and HTTP observers hold the fragment only weakly and call back into its
 * methods to reply, delete, fetch reply pages or refresh the post's comment count. Each reply row
 * carries its own paging state (pageNum, isHasMore, commentLoadingType), which the reply observer
 * updates and the main adapter reads when it rebinds that row.
 */
package pririzo.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.BaseViewHolder
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.video.comment.OperateDialogFragment
import pririzo.hzy.app.video.comment.PinglunDialogFragment

/**
 * Lazily built: the root layout is set up in onCreateView, and again from setUserVisibleHint when
 * the page becomes visible before isInitRoot reports it done.
 */
class TuodanCommentListFragment : BaseFragment() {

    companion object {
        /**
         * The two values are read back in onCreate, so instances must be built here for objectId
         * and eventType to be set.
         */
        fun newInstance(eventType: String, objectId: Int): TuodanCommentListFragment {
            val fragment = TuodanCommentListFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * States of a row's "more replies" tip. The tip's click handler chooses an action by the
         * current state, and MyHttpObserverReply moves it on when a page arrives.
         */
        const val COMMENT_LOADING_TYPE_MOREN = 0
        const val COMMENT_LOADING_TYPE_GENGDUO = 1
        const val COMMENT_LOADING_TYPE_SHOUQI = 2
    }
    /**
     * Gives the base class the refresh layout from the inflated view as the layout used for its
     * empty and loading states.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.srl) as SmartRefreshLayout
    }


    /**
     * Built in initView over the same list object that mList refers to, so any change to mList
     * needs a matching notify call on this adapter before the screen shows it.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    private var isShowGrayTip = false //是否显示提示
    /**
     * Id of the post. It is sent with reply-page and post-info requests and to the comment dialog,
     * and it becomes operateId in the AdapterRefreshEvent.
     */
    private var objectId: Int = 0//请求里面的id
    /**
     * Defaults to 0. onLongClickOperate compares it with the current user's id, and the reply taps
     * in MainCommentAdapter open the dialog only when it equals 1.
     */
    var userId = 0//主贴发布 用户id

    /**
     * Created in initView and released in onDestroyAct; stays null if the view was never set up.
     */
    private var executorObjInstance: ExecutorObjInstance? = null

    /**
     * Copied into the AdapterRefreshEvent posted after the post info is fetched, so receivers can
     * tell which list sent it.
     */
    private var eventType: String = ""

    /**
     * A missing eventType argument becomes an empty string; a missing objectId reads as 0 from the
     * Bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            bundle.apply {
                objectId = getInt("objectId")
                eventType = getString("eventType") ?: ""
            }
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * This can run before the view exists, so the isInitView check keeps initRootLayout from
     * running ahead of onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Null-safe, because the executor only exists once initView has run.
     */
    override fun onDestroyAct() {
        executorObjInstance?.apply {
            this.destroy()
        }
    }


    /**
     * The base call must set mView first, since initRootLayout and the return value both use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Forwards to the host only when mContext is a TuodangushiInfoActivity; any other host ignores
     * the call. Callers pass mList.isEmpty().
     */
    private fun setAppbarHeight(isCalcMaxScrollH: Boolean) {
        var activity = mContext as? TuodangushiInfoActivity
        activity?.apply {
            this.setAppbarHeight(isCalcMaxScrollH)
        }
    }

    /**
     * Pull-to-refresh reloads from the first page with requestData(true), and load-more calls
     * requestData(false).
     */
    override fun initView(mView: View) {
        executorObjInstance = ExecutorObjInstance()
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl) as SmartRefreshLayout, mView.findViewById(R.id.recycler_view) as RecyclerView, false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view) as RecyclerView, mList)

    }


    //    请求数据
    override fun initData() {
        // Shows the loading state first, so the empty layout covers the list until requestData
        // fills it.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    //弹出评论对话框
    fun initPinglunDialog(replyId: Int = 0, contentHint: String = getString(R.string.canyu_pinglun_str), dataInfo: DataInfoBean? = null) {
        // Stops here when isNoLoginToLogin returns false. The saved draft in content is handed to
        // the dialog so that text left from a cancelled dialog comes back. A replyId of 0 marks a
        // top-level comment.
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        var fragment = PinglunDialogFragment.newInstance(0, objectId, replyId, content, contentHint, true)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // Called with the typed text; keeping it as the draft lets the next dialog start from
            // it.
            override fun onConfirmClick(content: String) {
                this@TuodanCommentListFragment.content = content
            }

            // The submit path hands every field and the row's bean to requestAddComment.
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, ateUserInfo: PersonInfoBean?) {
                requestAddComment(objectId, replyId, content, ateId, objectType, dataInfo)
            }
        })
        var supportFragmentManager = mContext.supportFragmentManager
        fragment.show(supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * Draft text kept between dialog openings; MyHttpObserverAdd empties it after a successful
     * post.
     */
    private var content: String = ""


    /**
     * Builds the new entry locally, copying only content from the arguments. It goes in at index 0
     * with the full list refreshed, because every row's top and bottom spacers depend on position.
     * The list is then scrolled to the top, so the new entry is in view.
     */
    fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, dataInfo: DataInfoBean? = null) {
        AppUtil.hideInput(mContext)
        mContext.showToastCenterText("评论成功")
        var bean = DataInfoBean()
        bean.createTimeLong = System.currentTimeMillis()
        bean.content = content
        bean.headIcon = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
        bean.nickname = "示例用户"
        mList.add(0, bean)
        mAdapter.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)

        BaseRequestUtil.nextInfoCommon(mContext, this@TuodanCommentListFragment, null)
        showDialogLoading(false)
        // The list holds at least the new entry here, so the host gets false.
        setAppbarHeight(mList.isEmpty())
    }

    /**
     * Fills the list on the spot, without a network call. pageNum resets to 1 only for a first
     * load.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // The list is cleared for both refresh and load-more, so each call leaves exactly ten
        // entries.
        mList.clear()

        // Ten entries with userIds 1 to 10. Even indexes take the first avatar and odd indexes the
        // second; for example, i = 0 gives userId 1 with the first avatar and i = 1 gives userId 2
        // with the second.
        for (i in 0..9) {
            var bean = DataInfoBean()
            bean.content = "评论内容评论内容" + i
            bean.createTimeLong = System.currentTimeMillis()
            bean.userInfo.userId = i + 1 //假数据

            bean.headIcon = if (i % 2 == 0) {
                "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            } else {
                "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
            }
            bean.nickname = "示例用户"
            mList.add(bean)
        }
        mAdapter.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this@TuodanCommentListFragment, mView.findViewById(R.id.srl))

        if (mList.isEmpty()) {
            showEmptyNoDataView("暂无祝福")
        }
        setAppbarHeight(mList.isEmpty())

    }

    //请求回复列表
    fun requestReplyList(commentId: Int, dataInfoBean: DataInfoBean) {

        // Asks for page dataInfoBean.pageNum of replies to commentId under this post.
        // MyHttpObserverReply gets the same bean instance that sits in mList, so its updates
        // change the row in place.
        BaseRequestUtil.httpApi.vodReplyList(objectId, commentId, dataInfoBean.pageNum)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverReply(commentId, dataInfoBean, mContext, this))
    }

    private fun requestDataTemp() {

        // Fetches the post itself; MyHttpObserverDataInfo posts its comment count on the event
        // bus. It is called after each add, delete or page load so the count stays current.
        BaseRequestUtil.httpApi.shequInfo(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverDataInfo(mContext, this))
    }

    /**
     * The fast-click guard drops repeated taps, so only one dialog opens. The dialog's replyId is
     * the tapped comment's commentId, and its hint is "回复:" followed by the nickname.
     */
    fun reply(data: DataInfoBean) {
        if (AppUtil.isFastClick()) {
            return
        }

        initPinglunDialog(data.commentId, "回复:" + data.nickname, data)
    }

    /**
     * The first flag tells the dialog whether the current user wrote this comment, and the second
     * whether the current user posted the main thread. The dialog returns a type: 1 asks for
     * confirmation and then deletes, 4 toggles pinning, and 5 copies the text.
     */
    fun onLongClickOperate(data: DataInfoBean, isReply: Boolean) {
        val fragment = OperateDialogFragment.newInstance(data.userId == getUserId(mContext), getUserId(mContext) == userId, data.isTop, isReply)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                if (type == 1) {//删除
                    val apptool = AppTipDialogFragment.newInstance("确定删除该评论吗？")
                    apptool.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestDeleteData(data.commentId, isReply)
                        }
                    })
                    val supportFragmentManager = mContext.supportFragmentManager
                    apptool.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else if (type == 4) {//置顶
                    // Any non-zero value counts as pinned, so for example 1 or 2 becomes 0, and 0
                    // becomes 1.
                    data.isTop = if (data.isTop != 0) 0 else 1
                    requestZhidingeData(data.commentId, data.isTop)

                } else if (type == 5) {//复制
                    AppUtil.copy(mContext, data.content, getString(R.string.yifuzhi_str))
                }
            }
        })
        val supportFragmentManager = mContext.supportFragmentManager
        fragment.show(supportFragmentManager, OperateDialogFragment::class.java.name)

    }

    //接收链接文本点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot()) return
        if (event.eventType == mAdapter.hashCode().toString()) {
        }

    }

    /**
     * The loading dialog stays up until MyHttpObserverDelete's next or error closes it. The id
     * travels as a string in the request body.
     */
    fun requestDeleteData(commentId: Int, isReply: Boolean) {
        showDialogLoading(true)
        val info = BaseRequestBody.FabuShequInfo()
        info.commentId = commentId.toString()
        BaseRequestUtil.httpApi.deleteComment(info).observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverDelete(isReply, commentId, mContext, this))

    }


    private fun requestZhidingeData(commentId: Int, isTop: Int) {// 置顶
    }


    //主贴评论列表
    private val mList = arrayListOf<DataInfoBean>()

    /**
     * 主评论的适配器
     */
    class MainCommentAdapter(list: ArrayList<DataInfoBean>, adapterR: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>, val paddingMargin: Int, val paddingN: Int, val startMargin: Int, mFragment: TuodanCommentListFragment) : BaseRecyclerAdapter<DataInfoBean>(list, adapterR) {
        // Weak, so a row bound after the fragment is gone can't keep it alive. Each call site
        // reads it again and works only through the reference it gets then.
        private val weakReference: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun bindDataToView(parent: ViewGroup, holder: BaseViewHolder, bean: DataInfoBean, position: Int) {
            val mFragment = weakReference.get()
            // The top spacer shows only on the first row and the bottom divider is hidden only on
            // the last one, so inserts at index 0 need the neighbouring rows rebound too.
            holder.getView<View>(R.id.view_top).setVisibility(if (position == 0) View.VISIBLE else View.GONE)

            holder.getView<View>(R.id.view_bottom).setVisibility(if (position == itemCount - 1) View.GONE else View.VISIBLE)

            holder.setText(R.id.tv_nickname, bean.nickname)
            holder.setText(R.id.tv_reply, "回复")

            holder.setText(R.id.tv_address_time, AppUtil.getTimeShowString(bean.createTimeLong, false))


            // The nested adapter gets a copy of bean.commentList. Later changes to the bean's list
            // reach the screen only when this row is rebound, which is why the observers call
            // notifyItemChanged for the parent row.
            var listCon: ArrayList<DataInfoBean> = arrayListOf()
            listCon.clear()
            listCon.addAll(bean.commentList)
            // A new reply adapter is built on every bind, and the previous one on this
            // RecyclerView is replaced.
            val adapter = mFragment?.initMainItemRecyclerAdapter(holder.getView<RecyclerView>(R.id.item_recycler_view), listCon, bean, bean.eventType ?: "")
            // fragment.eventType is a non-null String, so this block runs on every bind when the
            // fragment is still alive. The nested adapter was already built with the old
            // bean.eventType, so it gets the value stored on the previous bind, or "" the first
            // time.
            mFragment?.eventType?.apply {
                adapter?.toString()?.apply {
                    bean.eventType = this
                }
            }
            adapter?.notifyDataSetChanged()


            Glide.with(parent.context)
                    .load(bean.headIcon)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.getView<ImageView>(R.id.riv_head))


            //设置点击监听
            setContentListener(holder, bean)


            // Holders are recycled, so the tip's text, visibility and click listener are reset
            // before the state branch. Otherwise a row would keep another row's tip.
            holder.getView<TextView>(R.id.tv_tip).text = ""
            holder.getView<TextView>(R.id.tv_tip).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_tip).setOnClickListener(null)

            // Checks run in order: a pending request wins over a failed one, which wins over
            // isHasMore. An isHasMore value outside 1, -1, 0 and -2 leaves the tip visible but
            // empty.
            when {
                bean.isWaitRequest -> {
                    holder.setText(R.id.tv_tip, "正在加载中")
                }
                bean.isRequestFailed -> {
                    holder.getView<TextView>(R.id.tv_tip).text = "加载失败，点击重试"
                    holder.getView<TextView>(R.id.tv_tip).setOnClickListener {
                    }
                }
                // All replies are loaded. A tap folds the list back to its first ten and hides the
                // tip.
                1 == bean.isHasMore -> {
                    holder.getView<TextView>(R.id.tv_tip).text = "已加载全部,收起"
                    holder.getView<TextView>(R.id.tv_tip).setOnClickListener {

                        // Removes from index 10 until ten are left; for example, 14 replies take
                        // four removals.
                        while (bean.commentList.size > 10) {
                            bean.commentList.removeAt(10)
                        }
                        bean.isHasMore = 0
                        // With isHasMore at 0 the tip stays hidden, and GENGDUO is kept for when
                        // the row returns to the -1 state.
                        bean.commentLoadingType = COMMENT_LOADING_TYPE_GENGDUO
                        this@MainCommentAdapter.notifyItemChanged(position)


                    }
                }
                -1 == bean.isHasMore -> {//更多评论
                    // The count shown is childCount minus 3; for example, childCount 8 shows
                    // "查看更多5条评论".
                    holder.getView<TextView>(R.id.tv_tip).text = "查看更多" + (bean.childCount - 3) + "条评论"
                    holder.getView<TextView>(R.id.tv_tip).setOnClickListener {
                        // Worked path: in state MOREN with pageNum 1, a tap sets SHOUQI and
                        // isWaitRequest, so the row shows "正在加载中", and then fetches. When the page
                        // arrives, MyHttpObserverReply sees SHOUQI and sets MOREN; if more pages
                        // remain, isHasMore becomes -1 and the next tap loads the next page.
                        when (bean.commentLoadingType) {
                            COMMENT_LOADING_TYPE_MOREN -> {
                                bean.commentLoadingType = COMMENT_LOADING_TYPE_SHOUQI
                                bean.isWaitRequest = true
                                this@MainCommentAdapter.notifyItemChanged(position)
                                mFragment?.requestReplyList(bean.commentId, bean)
                            }
                            // Nothing is fetched here: the row switches to "loaded all, collapse"
                            // with the replies it already has.
                            COMMENT_LOADING_TYPE_GENGDUO -> {
                                bean.commentLoadingType = COMMENT_LOADING_TYPE_SHOUQI
                                bean.isHasMore = 1
                                this@MainCommentAdapter.notifyItemChanged(position)
                            }
                            // Resets paging to the first page and folds back to ten replies, so
                            // the next load starts over.
                            COMMENT_LOADING_TYPE_SHOUQI -> {
                                bean.commentLoadingType = COMMENT_LOADING_TYPE_MOREN
                                bean.isHasMore = 0
                                bean.pageNum = 1

                                while (bean.commentList.size > 10) {
                                    bean.commentList.removeAt(10)
                                }
                                this@MainCommentAdapter.notifyItemChanged(position)
                            }

                        }


                    }
                }
                // Nothing more to load: the tip is hidden.
                0 == bean.isHasMore -> {
                    holder.getView<TextView>(R.id.tv_tip).text = ""
                    holder.getView<TextView>(R.id.tv_tip).visibility = View.GONE
                }
                -2 == bean.isHasMore -> {//加载更多
                    holder.getView<TextView>(R.id.tv_tip).text = "加载更多中..."
                }
            }

            holder.getItemView().setOnLongClickListener {
                mFragment?.onLongClickOperate(bean, false)
                return@setOnLongClickListener true
            }

        }

        // The reply, avatar and nickname taps open the reply dialog only when the fragment's
        // userId equals 1; other values show a toast instead.
        override fun setContentListener(holder: BaseViewHolder, bean: DataInfoBean) {

            val mFragment = weakReference?.get()
            holder.getView<TextView>(R.id.tv_reply).setOnClickListener {
                if (1 == mFragment!!.userId) {
                    mFragment?.reply(bean)
                } else {
                    mFragment!!.mContext.showToastCenterText("版主权限,回复上线再提")
                }


            }

            holder.getView<View>(R.id.riv_head).setOnClickListener {
                if (1 == mFragment!!.userId) {
                    mFragment?.reply(bean)
                } else {
                    mFragment!!.mContext.showToastCenterText("版主权限,回复上线再提")
                }
            }

            holder.getView<TextView>(R.id.tv_nickname).setOnClickListener {
                if (1 == mFragment!!.userId) {
                    mFragment?.reply(bean)
                } else {
                    mFragment!!.mContext.showToastCenterText("版主权限,回复上线再提")
                }
                dismissDialog()
            }
            holder.getItemView().setOnLongClickListener {
                mFragment?.onLongClickOperate(bean, false)
                return@setOnLongClickListener true
            }
        }

        private var dismissDialog = {}


        // Layout of one top-level comment row.
        override fun getLayoutId(): Int {
            return R.layout.faxian_item_tuodan_main_comment
        }


    }

    /**
     * The Ref starts empty and is filled with the adapter right after, so the base adapter is
     * handed a holder that points at the adapter itself. The dp values go in as paddingMargin 6dp,
     * paddingN 12dp and startMargin 54dp.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val padding = AppUtil.dp2px(54f)
        val paddingMargin = AppUtil.dp2px(6f)
        val paddingN = AppUtil.dp2px(12f)


        val adapterR: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>> = Ref.ObjectRef()
        adapterR.element = MainCommentAdapter(list, adapterR, paddingMargin, paddingN, padding, this@TuodanCommentListFragment)

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Draws a divider between rows, inset on both sides, with none after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        //去掉刷新动画
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops the fade when one row is rebound, for example when its tip
        // switches to the loading text.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapterR.element

        return adapterR.element!!

    }

    /**
     *
     * 评论回复的适配器
     */

    class ItemCommentAdapter(list: ArrayList<DataInfoBean>, val paddingN: Int, val startMargin: Int, val endMargin: Int, mFragment: TuodanCommentListFragment, private val eventType: String) : BaseRecyclerAdapter<DataInfoBean>(list) {
        /**
         * Holds the fragment weakly, so reply rows can't keep it alive. Unlike the main rows,
         * reply taps open the dialog with no userId check, and a long press sends isReply = true.
         */
        private val weakReference: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun bindDataToView(parent: ViewGroup, holder: BaseViewHolder, bean: DataInfoBean, position: Int) {

            var mFragment = weakReference.get()
            Glide.with(parent.context)
                    .load(bean.headIcon)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.getView<ImageView>(R.id.riv_head))

            holder.setText(R.id.tv_address_time, AppUtil.getTimeShowString(bean.createTimeLong, false))
            holder.setText(R.id.tv_reply, "回复")


            holder.setText(R.id.tv_nickname, bean.nickname)

            //设置点击监听
            setContentListener(holder, bean)
        }

        override fun setContentListener(holder: BaseViewHolder, bean: DataInfoBean) {

            var mFragment = weakReference.get()
            holder.getView<TextView>(R.id.tv_reply).setOnClickListener {
                mFragment?.reply(bean)
            }

            holder.setOnClickListener(R.id.riv_head) {
                mFragment?.reply(bean)
            }
            holder.setOnClickListener(R.id.tv_nickname) {
                mFragment?.reply(bean)
            }


            holder.getItemView().setOnLongClickListener {
                mFragment?.onLongClickOperate(bean, true)
                return@setOnLongClickListener true
            }
        }


        override fun getLayoutId(): Int {
            return R.layout.faxian_item_tuodan_item_comment
        }

    }


    /**
     * Nested scrolling is turned off so the inner list doesn't take scroll gestures from the outer
     * list. By position, the adapter's paddingN gets the 4dp value, startMargin 54dp and endMargin
     * 36dp.
     */
    fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, outInfo: DataInfoBean, eventType: String): BaseRecyclerAdapter<DataInfoBean> {
        val endMargin = AppUtil.dp2px(4f)
        val padding = AppUtil.dp2px(54f)
        val paddingN = AppUtil.dp2px(36f)


        recyclerView.isNestedScrollingEnabled = false

        val adapter = ItemCommentAdapter(list, endMargin, padding, paddingN, this@TuodanCommentListFragment, eventType)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //去掉刷新动画
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter!!

    }

    /**
     * Layout holding the refresh layout and the main RecyclerView.
     */
    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_tuodan_comment_list
    }


    /**
     * 发表评论的监听
     */
    private class MyHttpObserverAdd(val replyId: Int, mContext: BaseActivity, mFragment: TuodanCommentListFragment) : HttpObserver<DataInfoBean>(mContext) {
        /**
         * On success this clears the draft, shows a toast worded by replyId, and puts the returned
         * bean at the head of the right list. It then updates the host's app bar and asks for the
         * post's comment count again.
         */
        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            // A late response after the screen is gone does nothing, because either reference may
            // have been cleared.
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null)
            mFragment?.showDialogLoading(false)
            mFragment.content = ""
            mActivity.showToastCenterText(if (replyId != 0) "回复成功" else "评论成功")
            var bean = t.data
            if (bean != null) {
                // A reply goes at the head of the parent whose commentId equals the bean's
                // fatherObjectId, and only that row is rebound. If no parent matches, nothing on
                // screen changes.
                if (replyId != 0) {
                    var size = mFragment.mList.size
                    for (i in 0 until size) {
                        var mbean = mFragment.mList[i]
                        if (mbean.commentId == bean.fatherObjectId) {//父id
                            mbean.let {
                                it.commentList.add(0, bean)
                            }
                            mFragment.mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                } else {
                    // A top-level comment goes in at index 0 with a full refresh, because
                    // position-based spacers change, and the list scrolls to show it.
                    mFragment.mList.add(0, bean)
                    mFragment.mAdapter.notifyDataSetChanged()
                    mFragment.mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                }


            }
            mFragment.setAppbarHeight(mFragment.mList.isEmpty())
            mFragment.requestDataTemp()
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1, true, true)
            mFragment?.showDialogLoading(false)
        }
    }

    /**
     * 置顶的监听
     */
    private class MyHttpObserverZhiding(val isTop: Int, val commentId: Int, mContext: BaseActivity, mFragment: TuodanCommentListFragment) : HttpObserver<String>(mContext) {
        /**
         * On success the first comment found with the id, searching from the end, is updated. A
         * non-zero isTop moves it to the front, so pinning C in [A, B, C] gives [C, A, B].
         * Unpinning changes the flag only, and the comment keeps its place.
         */
        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null)
            mFragment?.showDialogLoading(false)
            mActivity.showToastCenterText(t.msg)

            var size = mFragment.mList.size - 1
            for (i in size downTo 0) {
                var bean = mFragment.mList[i]
                if (bean.commentId == commentId) {
                    if (isTop != 0) {
                        val removeBean: DataInfoBean = mFragment.mList.removeAt(i)
                        removeBean.isTop = isTop
                        mFragment.mList.add(0, removeBean)
                    } else {
                        bean.isTop = isTop
                    }
                    mFragment.mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
            mFragment.showDialogLoading(false)
        }
    }


    /**
     * 删除的监听
     */
    private class MyHttpObserverDelete(val isReply: Boolean, val commentId: Int, mContext: BaseActivity, mFragment: TuodanCommentListFragment) : HttpObserver<String>(mContext) {
        /**
         * Removes a deleted comment from mList on success. Top-level deletes match on rows; reply
         * deletes search every row's reply list.
         */
        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null)
            mFragment?.showDialogLoading(false)
            var size = mFragment.mList.size - 1
            for (i in size downTo 0) {
                var bean = mFragment.mList[i]
                // The inner break only leaves that row's reply list, so the outer loop goes on
                // checking the remaining rows.
                if (isReply) {
                    for (k in bean.commentList.size - 1 downTo 0) {
                        var kbean = bean.commentList[k]
                        if (kbean.commentId == commentId) {
                            bean.commentList.removeAt(k)
                            // One reply fewer is counted, and isHasMore becomes -1, so the row
                            // shows its "more" tip again and can reload its replies.
                            bean.childCount = bean.childCount - 1
                            bean.isHasMore = -1
                            mFragment.mAdapter.notifyDataSetChanged()
                            mFragment.requestDataTemp()
                            break
                        }
                    }
                } else {
                    // Top-level match: removed, with the no-data view shown if the list is now
                    // empty.
                    if (bean.commentId == commentId) {
                        mFragment.mList.removeAt(i)
                        mFragment.mAdapter.notifyDataSetChanged()
                        if (mFragment.mList.isEmpty()) {
                            mFragment.showEmptyNoDataView("暂无评论")
                        }
                        mFragment.requestDataTemp()
                        break
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
            mFragment.showDialogLoading(false)
        }
    }


    /**
     * 回复列表的监听
     */
    private class MyHttpObserverReply(val commentId: Int, val dataInfoBean: DataInfoBean, mContext: BaseActivity, mFragment: TuodanCommentListFragment) : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
        /**
         * Merges one page of replies into the parent bean and rebinds the parent's row. The page
         * counter, loading flags, isHasMore and the loading state all live on that bean.
         */
        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            var bean = t.data
            if (bean != null) {
                // A later page that comes back empty, for example after replies were deleted,
                // resets to page 1 and fetches again without touching the row.
                if (dataInfoBean.pageNum > 1 && bean.isEmpty()) {
                    dataInfoBean.pageNum = 1
                    mFragment.requestReplyList(commentId, dataInfoBean)
                    return
                } else {
                    dataInfoBean.isLoading = false
                    dataInfoBean.isWaitRequest = false
                    // Checked before pageNum moves on: the first page replaces the reply list, and
                    // later pages append to it.
                    val isFirst = dataInfoBean.pageNum <= 1
                    dataInfoBean.pageNum += 1
                    dataInfoBean.isHasMore = 1
                    if (isFirst) {
                        dataInfoBean.commentList.clear()
                    }
                    dataInfoBean.commentList.addAll(bean)


                    // The page is the last one when the list is empty or has reached total, and
                    // otherwise only when this page brought nothing. With total 8, a first page of
                    // 5 is not last; after a second page of 3 the list holds 8 and is.
                    val isLastPage = if (!dataInfoBean.commentList.isEmpty() && dataInfoBean.commentList.size < t.total) {
                        bean.isEmpty()
                    } else {
                        true
                    }
                    dataInfoBean.isHasMore = if (isLastPage) 1 else -1


                    // A tap moved the state to SHOUQI before the fetch, so a normal tap response
                    // arrives in SHOUQI and returns to MOREN. The other two cases depend on
                    // isLastPage.
                    when (dataInfoBean.commentLoadingType) {
                        COMMENT_LOADING_TYPE_MOREN -> {
                            dataInfoBean.commentLoadingType = if (isLastPage) COMMENT_LOADING_TYPE_SHOUQI else COMMENT_LOADING_TYPE_GENGDUO
                        }
                        COMMENT_LOADING_TYPE_GENGDUO -> {
                            dataInfoBean.commentLoadingType = if (isLastPage) COMMENT_LOADING_TYPE_SHOUQI else COMMENT_LOADING_TYPE_GENGDUO
                        }
                        COMMENT_LOADING_TYPE_SHOUQI -> {
                            dataInfoBean.commentLoadingType = COMMENT_LOADING_TYPE_MOREN
                        }
                    }

                }


                // Finds the parent row by commentId and rebinds only that row, so its nested
                // adapter gets a fresh copy of the replies.
                var size = mFragment.mList.size
                for (i in 0 until size) {
                    var mbean = mFragment.mList[i]
                    if (mbean.commentId == dataInfoBean.commentId) {
                        mFragment.mAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            // The flags are cleared and the row rebound, so the "正在加载中" tip goes away.
            dataInfoBean.isLoading = false
            dataInfoBean.isWaitRequest = false
            var size = mFragment.mList.size
            for (i in 0 until size) {
                var mbean = mFragment.mList[i]
                if (mbean.commentId == dataInfoBean.commentId) {
                    mFragment.mAdapter.notifyItemChanged(i)
                    break
                }
            }
            BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
            mFragment.showDialogLoading(false)
        }
    }



    /**
     * Handles one page of top-level comments: the first page replaces the list, and later pages
     * are appended with a ranged insert.
     */
    private class MyHttpObserver(val isFirst: Boolean, mContext: BaseActivity, mFragment: TuodanCommentListFragment) : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, mFragment.mView.findViewById(R.id.srl))
            mFragment?.showDialogLoading(false)

            var bean = t.data
            if (bean != null) {
                // pageNum goes up only when data came back, so a failed page is asked for again
                // next time.
                mFragment.pageNum++
                if (isFirst) {
                    mFragment.mList.clear()
                }
                // The old size is where the new items start; with 20 items and a page of 10, rows
                // 20 to 29 are inserted.
                val size = mFragment.mList.size
                mFragment.mList.addAll(bean)
                if (isFirst) {
                    mFragment.mAdapter.notifyDataSetChanged()
                } else {
                    mFragment.mAdapter.notifyItemRangeInserted(size, bean.size)
                }


                if (mFragment.mList.isEmpty()) {
                    mFragment.showEmptyNoDataView("暂无评论")
                }
                mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                mFragment.requestDataTemp()
                // The page is the last one when the list is empty or has reached total, and
                // otherwise only when this page was empty.
                mFragment.isLastPage = if (mFragment.mList.isEmpty() || mFragment.mList.size >= t.total) {
                    true
                } else {
                    bean.isEmpty()
                }
                // Load-more is turned off once the last page is in, so the refresh layout stops
                // asking for more.
                mFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!mFragment.isLastPage)

            }


        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, mFragment.mView.findViewById(R.id.srl))
            mFragment?.showDialogLoading(false)
        }
    }


    /**
     * Turns the fetched post info into an AdapterRefreshEvent on the event bus. The event carries
     * this fragment's eventType and objectId and operateType 3, with the post's commentNum placed
     * in resultBean.collectNum.
     */
    private class MyHttpObserverDataInfo(mContext: BaseActivity, mFragment: TuodanCommentListFragment) : HttpObserver<DataInfoBean>(mContext) {
        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            val bean = t.data
            // An empty body posts nothing, so receivers keep their old count.
            if (bean != null) {
                var event = AdapterRefreshEvent()
                event.eventType = mFragment.eventType
                event.operateId = mFragment.objectId
                event.operateType = 3
                event.resultBean.collectNum = bean.commentNum
                EventBusUtil.post(event)
            }
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
        }
    }
}
