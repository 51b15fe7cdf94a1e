/*
 * Shows a paged list of chat rooms as a two-column grid or a single-column list, filtered by entry
 * type, an optional khId and a search keyword. onCreate reads back the arguments set by
 * newInstance, the view is built only once the fragment is visible, and initView wires the refresh
 * layout, adapter and search box. Every load path (pull-to-refresh, load more, retry, search,
 * refreshData, a socket push of type 201) goes through requestData, which calls roomList and
 * passes results to initViewData. mList is shared with the adapters and mutated in place. The
 * isBreak flag drops new requests while a first-page load is in flight.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.main.MainTabFragment
import pririzo.hzy.app.main.MainTabFragmentUpdate
import pririzo.hzy.app.main.MainTabFragmentUpdate2
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.websocket.WebSocketEvent

class ChatRoomListFragment : BaseFragment() {
    override fun getEmptyLayout(): View {
        // Supplies root_layout to the base fragment as the layout used for its empty and loading
        // states.
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    //直播列表类型
    companion object {
        /**
         * Stores each option in the arguments Bundle under the same key onCreate reads back; with
         * the defaults the list is a grid, refresh is enabled and no khId is sent.
         */
        fun newInstance(entryType: Int, isShiyongList: Boolean = false, isDisAllowRefresh: Boolean = false,
                        khId: Int = 0, isYouxi: Boolean = false): ChatRoomListFragment {
            val fragment = ChatRoomListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("khId", khId)
            bundle.putBoolean("isShiyongList", isShiyongList)
            bundle.putBoolean("isYouxi", isYouxi)
            bundle.putBoolean("isDisAllowRefresh", isDisAllowRefresh)
            fragment.arguments = bundle
            return fragment
        }

        //搜索结果
        const val ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH: Int = -1
        //推荐列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN: Int = 0
        //直播列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_ZHIBO: Int = 1
        //扩列列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_KUOLIE: Int = 2
        //相亲列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_XIANGQIN: Int = 3
        const val ENTRY_TYPE_CHAT_ROOM_LIST_DIANCHANG: Int = 4
        //个人列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_GEREN: Int = 5
        const val ENTRY_TYPE_CHAT_ROOM_LIST_DIANTAI: Int = 7
        //拍拍列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_PAIPAI: Int = 8
        const val ENTRY_TYPE_CHAT_ROOM_LIST_PEIWAN: Int = 9
        //开黑列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_KAIHEI: Int = 10
        //音乐列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_YINYUE: Int = 11
        //脱口秀列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_TUOKOUXIU: Int = 12
        //情感列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_QINGGAN: Int = 13
        //娱乐列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_YULE: Int = 14
        //游戏列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_YOUXI: Int = 15
        const val ENTRY_TYPE_CHAT_ROOM_LIST_HONGSHUI: Int = 16
        //推荐直播列表
        const val ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN_ZHIBO: Int = -4

        const val REFRESH_ITEM_REDU = "reduNum"
    }

    private var isShiyongList: Boolean = false
    var isYouxi: Boolean = false
    private var entryType: Int = 0
    private var khId: Int = 0
    private var isDisAllowRefresh: Boolean = false

    //=====================================================
    private var isBreak: Boolean = false


    /**
     * Set once in initView to either the grid or the list adapter; while it is null, the notify
     * calls in initViewData do nothing.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    //刷新处理
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            khId = it.getInt("khId")
            isShiyongList = it.getBoolean("isShiyongList")
            isYouxi = it.getBoolean("isYouxi")
            isDisAllowRefresh = it.getBoolean("isDisAllowRefresh")
            // The search entry (-1) sets isSearch, so initData skips the automatic first load
            // until a keyword is submitted.
            isSearch = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH
        }

    }

    private fun isFromKaihei(): Boolean {
        return ENTRY_TYPE_CHAT_ROOM_LIST_KAIHEI == entryType
    }

    private fun isFromZhiboTuijian(): Boolean {
        return ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN_ZHIBO == entryType
    }


    override fun clickBottomRefresh(){
        super.clickBottomRefresh()
        // Does nothing before the root layout exists or when pull-to-refresh is disabled, so a
        // list created with isDisAllowRefresh ignores this call.
        if (!isInitRoot())return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh()) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // Scrolls back to the top, then starts a refresh with no delay; the header's max drag
            // rate is 1.0 only around the autoRefresh(0) call and goes back to 2.5 right after it.
            mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    .apply {
                        setHeaderMaxDragRate(1.0f)
                        autoRefresh(0)
                        setHeaderMaxDragRate(2.5f)
                    }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes before the view exists are ignored; afterwards the first time the
        // fragment becomes visible builds the root layout, so pages that start hidden defer this
        // work.
        if (!isInitView())return
        if (isVisibleToUser){
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the layout at once only when already visible; otherwise setUserVisibleHint does
        // it later.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    private fun isDisAllowRefresh(): Boolean {
        return isDisAllowRefresh
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list
    }

    //列表列表数据
    private val mList = arrayListOf<DataInfoBean>()

    override fun initView(mView: View) {
        //布局
        mView.findViewById<FrameLayout>(R.id.root_layout_parent).setBackgroundResource(0)
        mView.findViewById<FrameLayout>(R.id.root_tip_img).visibility = View.GONE
        mView.findViewById<View>(R.id.view_temp_chatroom).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bot_tip_view).visibility = View.GONE
        // Gives view_temp_chatroom a top margin equal to the status-bar height, even though the
        // line above hides it.
        mView.findViewById<View>(R.id.view_temp_chatroom)
                .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        //初始化RecyclerView
        ViewUtil.initSrlRecycler(
                mView.findViewById(R.id.srl),
                mView.findViewById(R.id.recycler_view),
                !isDisAllowRefresh()
        )

        // isShiyongList selects the vertical list adapter; otherwise the two-column grid is used.
        if (isShiyongList) {
            mAdapter = initMainListRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        } else {
            mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        }
        //下啦刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            //请求数据
            requestData(isFirst = true, pageSize = 10)
            //帮助fragment处理刷新
            var  parent = parentFragment
            // After starting the page-one reload, a parent of any of the three known tab fragment
            // types is also asked to refresh its own data.
            if (parent is MainTabFragment) {
                parent.refreshData()
            }
            if (parent is MainTabFragmentUpdate) {
                parent.refreshData()
            }
            if (parent is MainTabFragmentUpdate2) {
                parent.refreshData()
            }
        }

        //上啦加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            //请求数据
            requestData(isFirst = false, pageSize = 10)
        }

        //搜索图标
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(20))
        mView.findViewById<ImageView>(R.id.search_img).setOnClickListener {
            // isFastClick drops repeated taps; the keyboard is hidden before the typed text
            // becomes the keyword and page one is requested.
            if (AppUtil.isFastClick()) return@setOnClickListener
            //隐藏键盘
            AppUtil.hideInput(mContext as Activity)
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // Returns false so the EditText still handles the touch after mContext.setRect has seen
        // it.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit)
                .addTextChangedListener(object : TextWatcher {
                    // After every edit the delete drawable is applied again through setDrawable;
                    // emptying the box runs insertHistory("") so the list reloads with no keyword.
                    override fun afterTextChanged(s: Editable?) {
                        mContext
                                .setDrawable(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
                        if (mView.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
                            insertHistory("")
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                })
        // The keyboard's search action submits the keyword the same way the search icon does;
        // returning false lets the editor continue its default action handling.
        mView.findViewById<EditTextApp>(R.id.search_edit)
                .setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //隐藏键盘
                        AppUtil.hideInput(mContext as Activity)
                        insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
                    }
                    return@setOnEditorActionListener false
                }

        // Opens ViewPagerActivity with the fixed value 24, guarded against fast repeated clicks.
        mView.findViewById<ImageView>(R.id.zongbang_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 24)
        }

    }

    /**
     * Also set in onCreate for the search entry; the first requestSearchData call clears it.
     */
    private var isSearch = false

    /**
     * Stores the keyword with setKeyWord, which requestData then reads as keyWord, and reloads
     * from page one; an empty keyword is sent to the server as null.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(isFirst = true)
    }

    /**
     * A search-entry list skips this automatic load; every other entry shows the loading state and
     * requests page one.
     */
    override fun initData() {
        //请求数据
        if (!isSearch){
            showEmptyLoading()
            requestData(isFirst = true, pageSize = 10)
        }
    }

    /**
     * Only marks the first resume after the layout is built as seen; no reload happens on resume.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    /**
     * Stops unless mContext.isNoLoginToLogin() returns true; otherwise reloads page one with the
     * loading view and, like pull-to-refresh, asks a known parent tab fragment to refresh.
     */
    override fun retry() {
        //是否需要登陆
        if (!mContext.isNoLoginToLogin())return
        showEmptyLoading()
        requestData(isFirst = true, pageSize = 10)
        //帮助fragment处理刷新
        var  parent = parentFragment
        if (parent is MainTabFragment) {
            parent.refreshData()
        }
        if (parent is MainTabFragmentUpdate) {
            parent.refreshData()
        }
        if (parent is MainTabFragmentUpdate2) {
            parent.refreshData()
        }
    }

    /**
     * Clears isSearch and reloads with the current keyword; the loading view appears only when the
     * list is empty, so rows already shown stay visible during a search.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isNullOrEmpty()) showEmptyLoading()
        requestData(isFirst = isFirst, pageSize = 10)
    }

    /**
     * Skips the reload once more than one page is loaded: with 20 rows nothing happens, and with
     * 10 or fewer page one is fetched again, so an outside refresh does not discard a list the
     * user has paged through.
     */
    override fun refreshData() {
        if (!isInitRoot()) return
        if (mList.size > 10) return
        if (mList.isNullOrEmpty()) showEmptyLoading()
        requestData(isFirst = true, pageSize = 10)
    }


    /**
     * Runs on the main thread for each socket event; messages without data are ignored, and only a
     * pushType of 201 reloads page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot()) return
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val data = webSocketBean?.data ?: return
        if (data.pushType == 201) {
            LogUtil.show("WebSocketEvent ChatRoomListFragment  推送data.type:" + data.pushType + "   data.content:" + data.content + "   data.title:" + data.title, "WebSocketUtil")
            requestData(isFirst = true, pageSize = 10)
        }
    }


    //=========请求数据===============================================================================
    private fun getIds(isFirst: Boolean): String? {
        // The first page sends no ids; later pages send every loaded chatRoomId joined by commas,
        // e.g. rooms 3, 7 and 9 give "3,7,9", and an empty list gives null.
        if (isFirst) {
            return null
        } else {
            var ids = ""
            mList.forEach {
                if (ids.isNotEmpty()) {
                    ids += ",${it.chatRoomId}"
                } else {
                    ids = "${it.chatRoomId}"
                }
            }
            return if (ids.isEmpty()) {
                null
            } else {
                ids
            }
        }
    }

    private var isLoadingData = false
    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10) {
        // Only first-page requests set isBreak, and both next and error clear it, so while a
        // refresh is pending any other refresh or load-more is dropped; load-more requests never
        // set it themselves.
        if (isBreak) return
        if (isFirst) {
            // Page one resets pageNum before the call; initViewData advances it after each
            // response that carries data.
            setPageNum(1)
            isBreak = true
        }

        // roomList gets khId only for the kaihei entry with a positive khId, -4 for the
        // recommended-live entry, null in place of any other negative type such as search, then
        // the keyword or null, the page, page size and the ids from getIds.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().roomList(
                if (isFromKaihei() && khId > 0) khId else null,
                if (isFromZhiboTuijian()) {
                    ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN_ZHIBO
                } else {
                    if (entryType < 0) null else entryType
                },
                if (keyWord.isNullOrEmpty()) null else keyWord,
                pageNum,
                null,
                pageSize,
                getIds(isFirst)
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    //基础请求成功处理
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    // Non-null data goes to initViewData with the server's total; isBreak is
                    // cleared after success here and after failure in error, so the next request
                    // can proceed.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                    isBreak = false
                }

                override fun error(errorInfo: String) {
                    //基础请求失败处理
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    isBreak = false
                }

            }
        )
    }


    private fun requestDataAutoRefresh(pageSize: Int = 10) {
    }

    /**
     * Advances pageNum first. A first page replaces mList and triggers a full notify; a later page
     * is appended and only the new range is notified, so 10 existing rows plus a batch of 10
     * inserts positions 10 to 19.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        setPageNum(pageNum + 1)
        if (isFirst) mList.clear()
        val lastPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(lastPosition, data.size)
        }
        if (mList.isNullOrEmpty()) showEmptyNoDataView()

        // Marks the last page when the list is empty, the batch is empty or mList.size reaches
        // total, e.g. with total 25 the third page of 5 rows brings the size to 25 and disables
        // load more.
        setLastPage(mList.isNullOrEmpty() || mList.size >= total || data.isNullOrEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    //=========初始化===============================================================================
    //九宫格列表
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // clipToPadding false lets rows scroll through the padding; only the left and top get 8dp,
        // and the adapter receives a 168dp value plus the 8dp gap.
        recyclerView.clipToPadding = false
        val topBottom = AppUtil.dp2px(8f)
        val leftRight = AppUtil.dp2px(8f)
        recyclerView.setPadding(topBottom, topBottom, 0, 0)
        val adapter = MainRecyclerAdapter(list, AppUtil.dp2px(168f), leftRight)
        adapter.setOnItemClickListener(MainItemClickListener(list, this))
        // Two columns, scrolling vertically.
        val layoutManager = GridLayoutManager(mContext, 2).apply {
            orientation = LinearLayout.VERTICAL
        }
        // A zero change duration makes item updates show at once instead of with the change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    //列表列表
    private fun initMainListRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val leftRight = AppUtil.dp2px(8f)
        val top = AppUtil.dp2px(4f)
        val bottom = AppUtil.dp2px(12f)
        // Single column with 8dp left and 4dp top padding; the 12dp bottom value and this fragment
        // go to MainListRecyclerAdapter.
        recyclerView.setPadding(leftRight, top, 0, 0)
        AppUtil.dp2px(200f)
        val adapter = MainListRecyclerAdapter(list, bottom, this)
        adapter.setOnItemClickListener(MainListItemClickListener(list, this))
        val layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayout.VERTICAL

        }
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    //个人
    fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: DataInfoBean
    ): BaseRecyclerAdapter<String> {
        // A horizontal row for the person list, with nested scrolling turned off.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = MainPersonRecyclerAdapter(list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // A click on any item opens the enclosing room outInfo through the password check
            // rather than acting on the clicked string.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                //请求密码
                requestIsNeedPassword(outInfo)
            }
        })
        val layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        // Adds the decoration only when none is present, so calling this again on the same
        // RecyclerView does not stack the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(MainPersonItemDecoration())
        }
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    //检查是否要输密码
    fun requestIsNeedPassword(info: DataInfoBean) {
        // Shows a loading dialog, asks roomInfoGetPassword about this room's chatRoomId and lets
        // NeedPasswordObserver handle the answer with the room and context.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId),
            mContext,
            this,
            NeedPasswordObserver(this, info, mContext)
        )
    }

    //请求信息
    fun requestUserInfoForGame(chatRoomId: Int) {

    }

}
