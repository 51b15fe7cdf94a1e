/*
 * Shows a chat-room leaderboard, either charm or contribution depending on entryType, for a day,
 * week or month period picked by three tab texts. newInstance packs the settings into a Bundle and
 * onCreate reads them back. initView wires the tabs, and initData starts the first load.
 * requestData builds the request from the selected tab and entryType. Its success callback takes
 * the first three entries out of the response list, shows them in the gold, silver and bronze
 * header slots, and hands the rest to initViewData. initViewData updates mList, the same list
 * object the RecyclerView adapter reads from, so every list change goes through that one shared
 * instance.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Lazy-loading BaseFragment: views are built once the fragment is both created and visible,
 * through setUserVisibleHint or onCreateView.
 */
class PaihangbangListChatRoomFragmentAll : BaseFragment() {

    /**
     * Only written, by eventInfo, from the sticky ChatRoomInfoEvent.
     */
    private var chatRoomInfo: DataInfoBean? = null

    /**
     * mView must already be inflated when this runs, because the empty layout is looked up inside
     * it.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /* 排行榜类型 0 魅力值排行榜 1 贡献值排行榜 */
    private var entryType : Int = ENTRY_TYPE_MEILI
    /**
     * The id fields below are filled from arguments; Bundle.getInt yields 0 for a missing key, so
     * an absent key leaves 0.
     */
    private var objectId = 0
    private var ownerId = 0
    private var isOwner = 0//1 自己是聊天室主人
    private var isAdmin = 0//1 自己是聊天室管理员
    private var isEmcee = 0//1 自己是聊天室主持人

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default, so the fragment shows the charm board.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            ownerId = arguments!!.getInt("ownerId")
            isOwner = arguments!!.getInt("isOwner")
            isAdmin = arguments!!.getInt("isAdmin")
            isEmcee = arguments!!.getInt("isEmcee")
            entryType = arguments!!.getInt("entryType")
        }
    }


    /**
     * True only for entryType 1 (ENTRY_TYPE_GONGXIAN).
     */
    private fun isFromTuhao() : Boolean{
        return entryType == ENTRY_TYPE_GONGXIAN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * This can be called before the view exists, so the isInitView guard stops view work until
     * then; the root is built only the first time the page becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * The root is built here only if the fragment is already visible; otherwise it waits for
     * setUserVisibleHint, so a hidden page in a pager makes no request.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isFromTuhao()) {
            setRootLayoutBgResource(R.drawable.default_placeholder)
        } else {
            setRootLayoutBgResource(R.drawable.default_placeholder)
        }
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Sticky subscription on the main thread, so the latest ChatRoomInfoEvent posted before
     * registration is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    /**
     * Clears sticky events through EventBusUtil on every start.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_list_all
    }


    /**
     * Called with the inflated view. The selected state of the three period tabs is the only
     * record of the chosen period; getDateRequestType reads it back when building each request.
     */
    override fun initView(mView: View) {

        if (isFromTuhao()) {
            mView.findViewById<FrameLayout>(R.id.root_layout_parent).setBackgroundResource(R.drawable.default_placeholder)
        } else {
            mView.findViewById<FrameLayout>(R.id.root_layout_parent).setBackgroundResource(R.drawable.default_placeholder)
        }

        // Pushes the content down by the status-bar height, in pixels, so the header starts below
        // the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_paihangbang_all), 0, AppUtil.getStatusHeight(mContext), 0, 0)

        // The loading layout's content is offset 160dp so it appears below the header area.
        emptyLayout()?.let{
            it.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))
        }
        // mList is passed by reference. The adapter and its click listener index into this same
        // object, so it must only be changed in place.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        viewSetLayoutParamsMarginFrame(mView.findViewById(R.id.bangdan_tip_layout), 0, AppUtil.dp2px(16f), 0, 0)
        // The day tab starts selected, so the first request asks for period 1.
        mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
        mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))

        mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))

        mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))

        // Each tab handler returns early when its tab is already selected, which avoids a
        // duplicate request. Otherwise it moves the highlight and reloads page one with a dialog
        // loader.
        mView.findViewById<TextViewApp>(R.id.ribang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))

            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))

            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))
            showDialogLoading(true)
            requestData(true)
        }
        // Same pattern as the day tab; after this, getDateRequestType returns 2.
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))

            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))

            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))
            showDialogLoading(true)
            requestData(true)
        }
        // Same pattern; after this, neither day nor week is selected, so getDateRequestType
        // returns 3.
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))

            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))

            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))
            showDialogLoading(true)
            requestData(true)
        }

        // The three header slots stay hidden until a first-page response fills them.
        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = View.GONE

        // Tapping the no-data or error text retries page one; AppUtil.isFastClick throttles
        // repeated taps.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                showDialogLoading(true)
                requestData(true)
            }
        }


    }

    /**
     * Maps the highlighted tab to the request's period code: day gives 1, week gives 2, and
     * anything else gives 3. For example, after a tap on the week tab, ribang is unselected and
     * zhoubang is selected, so the result is 2.
     */
    private fun getDateRequestType() : Int {
        if(mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected){
            return 1
        }
        if(mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected){
            return 2
        }

        return 3
    }

    /**
     * First load: the full empty-layout loader, then page one.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true
    /**
     * isFirstResume becomes false only on a resume that happens after the root layout is
     * initialised.
     */
    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true; otherwise nothing is requested.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }


    /**
     * pageNum is reset here and advanced by initViewData. The request itself carries only the
     * period and entryType.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.GONE
       // The first argument is null; the period comes from the tab state at call time, so a tab
       // tap must update selection before calling this.
       val observable : Observable<BaseResponse<ArrayList<PersonInfoBean>>> = BaseRequestUtil.getHttpApi().bangdanList(null,getDateRequestType(),entryType)
        BaseRequestUtil.requestApiList(observable, mContext, this,object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {

            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // The response may arrive after the fragment is detached; touching views or the
                // context then would fail, so the result is dropped.
                if ((activity == null) || (!isAdded)) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@PaihangbangListChatRoomFragmentAll, null)

                val list: ArrayList<PersonInfoBean>? = t.data
                // The toolbar height is decided from the full count, before the top three are
                // removed. An empty list, or at most 6 entries, sets the toolbar to the header
                // height. For example, 10 entries call setAppbarHeight(false), which collapses the
                // toolbar to 0.
                if (list.isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setText("暂无榜单")
                    mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.VISIBLE
                    setAppbarHeight(true)
                } else {
                    mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.GONE
                    setAppbarHeight(list!!.size <= 6)
                }
                // A null list skips initViewData, so mList keeps its previous rows.
                if (list != null) {
                    // The header slots are filled only for page one; later pages go to the list
                    // unchanged.
                    if (isFirst) {
                        // The first three entries are shown in the gold, silver and bronze header slots
                        var jinpai: PersonInfoBean? = null
                        var yinpai: PersonInfoBean? = null
                        var tongpai: PersonInfoBean? = null
                        // The loop walks from the end so removeAt(i) never shifts an index still
                        // to be visited, and indices of 3 or more are left alone. With 5 items,
                        // i=4 and i=3 do nothing, then items 2, 1 and 0 are taken, leaving the
                        // original items 3 and 4. With 2 items, tongpai stays null and its slot is
                        // hidden.
                        for(i in list.size -1 downTo 0){
                            when(i){
                                0->{
                                    jinpai = list.get(i)
                                    list.removeAt(i)
                                }
                                1->{
                                    yinpai = list.get(i)
                                    list.removeAt(i)
                                }
                                2->{
                                    tongpai = list.get(i)
                                    list.removeAt(i)
                                }
                            }
                        }

                        // Each slot is shown only when that rank exists; its click listener,
                        // avatar and texts are set only in that case.
                        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = if ((jinpai != null)) View.VISIBLE else View.GONE
                        if (jinpai != null) {
                            // Opens the profile of the captured entry's userId; isFastClick drops
                            // rapid repeat taps.
                            mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                UserInfoActivity.newInstance(mContext, jinpai.userId)
                            }
                            // The avatar is rounded with an 8dp radius, using morentouxiang as the
                            // default image.
                            mView.findViewById<CircleImageView>(R.id.jinpai_tip_img).setImageURLRound(jinpai.headIcon, AppUtil.dp2px(8f),true, 0,0, R.drawable.morentouxiang)
                            mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).text = jinpai.nickname
                            // A coloured nickname uses useInColorNickName.colorValue, with white
                            // passed as the fallback; without one the text is plain white.
                            if (jinpai.useInColorNickName != null) {
                                AppUtil.setNichengYanse(mContext, jinpai.useInColorNickName.colorValue, mView.findViewById<TextViewApp>(R.id.jinpai_tip_text), R.color.white)
                            } else {
                                mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).setTextColor(resources.getColor(R.color.white))
                            }

                            // The rank icon is shown only when currentIcoUrl is non-empty, but the
                            // URL is still passed to setImageURL either way.
                            mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).visibility = if(jinpai.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                            mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).setImageURL(jinpai.currentIcoUrl)
                            // The value shown is charmValue formatted by AppUtil.formatPrice, for
                            // either entryType.
                            mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text).text = AppUtil.formatPrice(jinpai.charmValue)
                        }

                        // Silver slot: the same steps as gold, for the second entry.
                        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = if ((yinpai != null)) View.VISIBLE else View.GONE
                        if (yinpai != null) {
                            mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                UserInfoActivity.newInstance(mContext, yinpai.userId)
                            }
                            mView.findViewById<CircleImageView>(R.id.yinpai_tip_img).setImageURLRound(yinpai.headIcon, AppUtil.dp2px(8f),true, 0,0,R.drawable.morentouxiang)
                            mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).text = yinpai.nickname
                            if (yinpai.useInColorNickName != null) {
                                AppUtil.setNichengYanse(mContext, yinpai.useInColorNickName.colorValue, mView.findViewById<TextViewApp>(R.id.yinpai_tip_text), R.color.white)
                            } else {
                                mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).setTextColor(resources.getColor(R.color.white))
                            }
                            mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).visibility = if(yinpai.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                            mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).setImageURL(yinpai.currentIcoUrl)
                            mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text).text = AppUtil.formatPrice(yinpai.charmValue)
                        }

                        // Bronze slot: the same steps as gold, for the third entry.
                        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = if ((tongpai != null)) View.VISIBLE else View.GONE
                        if (tongpai != null) {
                            mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                UserInfoActivity.newInstance(mContext, tongpai.userId)
                            }
                            mView.findViewById<CircleImageView>(R.id.tongpai_tip_img).setImageURLRound(tongpai.headIcon,AppUtil.dp2px(8f),true, 0,0, R.drawable.morentouxiang)
                            mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).text = tongpai.nickname
                            if (tongpai.useInColorNickName != null) {
                                AppUtil.setNichengYanse(mContext, tongpai.useInColorNickName.colorValue, mView.findViewById<TextViewApp>(R.id.tongpai_tip_text), R.color.white)
                            } else {
                                mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).setTextColor(resources.getColor(R.color.white))
                            }
                            mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).visibility = if(tongpai.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                            mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).setImageURL(tongpai.currentIcoUrl)
                            mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text).text = AppUtil.formatPrice(tongpai.charmValue)
                        }

                    }
                    // On page one, list now holds only entries from the fourth onward; t.total is
                    // passed through unchanged.
                    initViewData(isFirst, t.total, list)
                }
            }

            // A failure expands the toolbar to the header height and shows the server message, or
            // the default no-list text when the message is null, before the common error handling.
            override fun error(errorInfo: String?) {
                setAppbarHeight(true)
                mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setText(if (errorInfo == null) "暂无榜单" else errorInfo)
                mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.VISIBLE
                BaseRequestUtil.errorInfoCommon(mContext, this@PaihangbangListChatRoomFragmentAll, errorInfo, null)
            }

        })
    }

    /**
     * Null until initView creates the adapter; the ?. calls in initViewData skip notifying before
     * then.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * The single backing list shared with the adapter; a val, so it is never reassigned, only
     * cleared and appended.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * Page one clears mList and does a full refresh. A later page is appended and notified as an
     * inserted range starting at the old size; for example, 17 existing rows plus 10 new ones give
     * notifyItemRangeInserted(17, 10).
     */
    internal fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val itemCount = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(itemCount, list.size)
        }
        // Paging stops when mList is empty, reaches total, or the latest page was empty. For
        // example, total 7 with 7 rows in mList gives true.
        isLastPage = mList.isNullOrEmpty() || mList.size >= total || list.isNullOrEmpty()
    }


    /**
     * 根据榜单头部高度设置 toolbar 的高度
     */
    fun setAppbarHeight(isSetToolBarHeight: Boolean) {
        // Does nothing until the root layout exists, because the header and toolbar views are not
        // ready before then.
        if (!isInitRoot()) {
            return
        }
        if (isSetToolBarHeight) {
            // Before the first layout pass the header's height can be 0. measure(0, 0) passes
            // UNSPECIFIED specs, so measuredHeight gives the header's natural height instead.
            var height = mView.findViewById<FrameLayout>(R.id.bg_tip_layout).height
            if (height <= 0) {
                mView.findViewById<FrameLayout>(R.id.bg_tip_layout).measure(0, 0);
                height = mView.findViewById<FrameLayout>(R.id.bg_tip_layout).measuredHeight
            }
            // The toolbar is sized to the header height when expanded, or 0 when collapsed.
            viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), RecyclerView.LayoutParams.MATCH_PARENT, height)
        } else {
            viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), RecyclerView.LayoutParams.MATCH_PARENT, 0)
        }
    }

    /**
     * Binds rows from the given list by position. clipToPadding is false, so rows scroll through
     * the 8dp top and bottom padding instead of being clipped at it.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: java.util.ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.setClipToPadding(false)
        val padding = AppUtil.dp2px(8f)
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setPadding(0, padding, 0, padding)
        val space = AppUtil.dp2px(8f)


        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paihangbang_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // adapterPosition is negative when the holder is not bound to a position, so such
            // holders return before list is indexed.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    if (position < 0) {
                        return
                    }
                    if (position < list.size) {
                        val info: PersonInfoBean = list[position]



                    }
                }
            }

            // Binds one ranking row from list[position], the shared mList.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val holderMain = holder as? MainViewHolder ?: return
                holderMain.itemView.apply {
                    val beanDate: PersonInfoBean = list[position]

                    // Positions 1-3 are shown in the header, so the list starts at 4
                    holderMain.itemView.findViewById<TextViewApp>(R.id.position_text).text = (position +4).toString()


                    // The circular avatar falls back to the morentouxiang default image.
                    holderMain.itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(beanDate.headIcon,R.drawable.morentouxiang)

                    holderMain.itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(beanDate.currentIcoUrl)
                    holderMain.itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if(beanDate.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // The online tag is always hidden in this list, although its text is still
                    // set.
                    holderMain.itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = View.GONE
                    holderMain.itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).setText("在线")

                    holderMain.itemView.findViewById<TextViewApp>(R.id.title_text).setText(beanDate.nickname)

                    // Same nickname colouring rule as the header slots: colorValue with a white
                    // fallback, or plain white.
                    if (beanDate.useInColorNickName != null) {
                        AppUtil.setNichengYanse(mContext, beanDate.useInColorNickName.colorValue, holderMain.itemView.findViewById<TextViewApp>(R.id.title_text), R.color.white)
                    } else {
                        holderMain.itemView.findViewById<TextViewApp>(R.id.title_text).setTextColor(resources.getColor(R.color.white))
                    }

                    // The row value is charmValue formatted by AppUtil.formatPrice, for either
                    // ranking type.
                    holderMain.itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).setText(AppUtil.formatPrice(beanDate.charmValue))
                }
            }
        }
        // A row tap opens that user's profile; rapid repeat taps are dropped by isFastClick.
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val beanData: PersonInfoBean = list[position]


                UserInfoActivity.newInstance(mContext,beanData.userId)
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration removes the fade when a row's content changes.
        recyclerView.getItemAnimator()?.setChangeDuration(0)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * Values for entryType: 0 is the charm board and 1 is the contribution board.
     */
    companion object {
        const  val ENTRY_TYPE_MEILI = 0
        const  val ENTRY_TYPE_GONGXIAN = 1

        /**
         * Every setting is stored as an Int under the same keys onCreate reads. marginTop is
         * computed as 160dp in pixels when this is called.
         */
        fun newInstance(
                objectId: Int = 0,
                entryType: Int = PaihangbangListChatRoomFragmentAll.ENTRY_TYPE_MEILI,
                isOwner: Int = 0,
                isAdmin: Int = 0,
                isEmcee: Int = 0,
                ownerId: Int = 0
        ): PaihangbangListChatRoomFragmentAll {
            val fragment = PaihangbangListChatRoomFragmentAll()
            var args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putInt("isOwner", isOwner)
            args.putInt("ownerId", ownerId)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            args.putInt("marginTop", AppUtil.dp2px(160f))
            fragment.arguments = args
            return fragment
        }

    }




}
