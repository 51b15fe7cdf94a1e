/*
 * Shows a vertical list of chat rooms in one of three modes (created, hosted, followed), chosen by
 * the "entryType" argument, plus a search mode that loads nothing until a keyword is submitted.
 * The root layout is built lazily once the fragment is visible, and most entry points return early
 * until isInitRoot is set. Refresh, load-more, search, retry and resume all go through
 * requestData, which picks an endpoint by mode. Paged responses then flow into initViewData, which
 * updates mList in place, advances pageNum, notifies the adapter and decides whether load-more
 * stays enabled.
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
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 我创建的 / 我主持的 / 我关注的
 */
class ChatRoomListMineFragment : BaseFragment() {

    companion object {

        /**
         * Passing this value makes isSearch true in onCreate, so initData skips the automatic load
         * and the list stays empty until a search runs.
         */
        const val ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH = -1
        const val ENTRY_TYPE_WOCHUANGJIANDE = 1
        const val ENTRY_TYPE_WOZHUCHIDE = 2
        const val ENTRY_TYPE_WOGUANZHUDE = 3

        /**
         * The mode is stored in the arguments Bundle under "entryType" rather than in a field, so
         * onCreate can read it back for a recreated fragment.
         */
        fun newInstance(entryType: Int): ChatRoomListMineFragment {
            val fragment = ChatRoomListMineFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 when no arguments are set; 0 matches none of the mode checks, so requestData then
     * takes the followed-rooms branch, as the search value -1 also does.
     */
    private var entryType: Int = 0// ChatRoomListMineFragment.newInstance
    /**
     * True only for the search entry, and only until the first requestSearchData call clears it.
     */
    private var isSearch = false// 本地数据 搜索还是正常
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Lets onResume skip the resume that follows the first load, because initData has already
     * issued that request.
     */
    private var isFirstResume = true
    /**
     * The same list instance is handed to the adapter and the item click listener and is only
     * changed in place, so they always see current data.
     */
    private val mList = ArrayList<DataInfoBean>()
    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
            isSearch = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH
        }
    }

    /**
     * 是否来自主页我创建的
     */
    internal fun isFromWochuangjiande(): Boolean {
        return entryType == ENTRY_TYPE_WOCHUANGJIANDE//我创建的
    }

    /**
     * 是否来自主页我关注的
     */
    internal fun isFromWoGuanzhude(): Boolean {
        return entryType == ENTRY_TYPE_WOGUANZHUDE//我关注的
    }

    /**
     * 是否来自主页我主持的
     */
    internal fun isFromWoZhuchide(): Boolean {
        return entryType == ENTRY_TYPE_WOZHUCHIDE//我主持的
    }

    /**
     * Runs only when refresh is enabled; it scrolls to the top and starts an immediate refresh,
     * with the header max drag rate held at 1 during autoRefresh and set back to 2.5 after.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The views are looked up from mView, so nothing can run before the root layout is
        // initialized.
        if (!isInitRoot) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f);
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Together with onCreateView, this calls initRootLayout the first time the fragment is both
     * created and visible, and never again once isInitRoot is set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser)
            if (!isInitRoot) initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_chatroom_list_mine

    override fun initView(view: View) {
        //初始化控件
        view.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.GONE
        ViewUtil.initSrlRecycler(view.findViewById(R.id.srl), view.findViewById(R.id.recycler_view), true)
        mAdapter = initMainListRecyclerAdapter(
                view.findViewById(R.id.recycler_view),
                mList)
        //刷新加载
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }//刷新
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }//加载
        // Limits the search text to 20 characters and applies the emoji input filter.
        view.findViewById<EditTextApp>(R.id.search_edit).filters =
                arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(20))
        view.findViewById<ImageView>(R.id.search_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            insertHistory(view.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // Returns false so the touch is not consumed and the edit text keeps its normal focus and
        // cursor handling.
        view.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            mContext.setRect(view.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        // 输入框清空时重新加载全部数据
        view.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                mContext.setDrawable(
                        mContext, view.findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
                // Clearing the box runs a search with an empty keyword, which requestData sends as
                // a null keyword, so the unfiltered list reloads.
                if (view.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty())
                    insertHistory("")
            }
        })
        // Returns false so the keyboard's default action handling still runs after the search is
        // started.
        view.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                insertHistory(view.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
    }

    /**
     * Records the keyword used by the followed-rooms request and reloads from the first page.
     */
    private fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    /**
     * The search entry waits for a keyword instead of loading on start.
     */
    override fun initData() {
        //初始化数据
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // If the root is not built yet, the first-resume flag is cleared, so any later resume
        // after initialization will reload.
        if (!isInitRoot) { isFirstResume = false; return }
        // After the first resume, only the created and hosted modes reload on each return to the
        // screen; the followed list keeps its data.
        if (isFirstResume) isFirstResume = false
        else if (isFromWochuangjiande() || isFromWoZhuchide()) requestData(true)
    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true.
     */
    override fun retry() {
        //重试的回调
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Shows the full-page loading view when there is nothing on screen yet, and otherwise a
     * loading dialog only if the fragment is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return
        if (mList.isEmpty()) showEmptyLoading()
        else if (isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /**
     * Opens CreateChatRoomActivity with the given objectId and isGerenfang, passing 1 as the last
     * argument.
     */
    internal fun createRoom(objectId: Int, isGerenfang: Int) {
        CreateChatRoomActivity.newInstance(mContext, objectId, isGerenfang, 1)
    }

    /**
     * pageNum is reset only for a first-page request; load-more reuses the value initViewData
     * advanced.
     */
    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10) {
        if (isFirst) pageNum = 1
        if (isFromWochuangjiande()) {
            // The created-rooms mode makes one unpaged request whose result is handled by
            // RequestDataObserver, not by initViewData here.
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.httpApi.roomInfoLast(),
                    mContext,
                    this,
                    RequestDataObserver(this, mContext)
            )
        } else if (isFromWoZhuchide()) {
            BaseRequestUtil.requestApiList(
                    BaseRequestUtil.httpApi.roomListZhuchi(pageNum, pageSize),
                    mContext,
                    this,
                    object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                        override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                            // The common handling runs before the data check, so a response with
                            // null data still finishes the refresh state but does not advance
                            // pageNum.
                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListMineFragment, mView.findViewById(R.id.srl))
                            t.data?.apply {
                                initViewData(isFirst, t.total, this)
                            }
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomListMineFragment, errorInfo, mView.findViewById(R.id.srl))
                        }
                    })
        } else {
            // The followed-rooms request doubles as the search request, and an empty keyword is
            // sent as null.
            BaseRequestUtil.requestApiList(
                    BaseRequestUtil.httpApi.roomListGuanzhu(
                            null,
                            if (keyWord.isEmpty()) null else keyWord,
                            pageNum,
                            null,
                            pageSize),
                    mContext,
                    this,
                    object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                        override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListMineFragment, mView.findViewById(R.id.srl))
                            t.data?.apply {
                                initViewData(isFirst, t.total, this)
                            }
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomListMineFragment, errorInfo, mView.findViewById(R.id.srl))
                        }
                    })
        }
    }

    /**
     * Example with total 25 and a page size of 10: pages 1 and 2 bring the list to 10 and then 20,
     * and page 3 brings it to 25; 25 >= 25 sets isLastPage and disables load-more.
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        //设置显示数据
        pageNum++
        if (isFirst) mList.clear()
        val currentSize = mList.size
        mList.addAll(data)
        // A first page replaces everything, so the whole adapter is refreshed; later pages notify
        // only the appended range starting at the old size.
        if (isFirst) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(currentSize, data.size)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // 结束判断
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainListRecyclerAdapter(recyclerView: androidx.recyclerview.widget.RecyclerView, list: ArrayList<hzy.app.networklibrary.basbean.DataInfoBean>): BaseRecyclerAdapter<hzy.app.networklibrary.basbean.DataInfoBean> {
        // Padding is 8dp on the left and top only, and clipToPadding is false so items can scroll
        // through the padded area; the 12dp value goes to the adapter.
        recyclerView.clipToPadding = false// 允许拖出边距
        val padding1 = AppUtil.dp2px(8f)
        val padding2 = AppUtil.dp2px(12f)
        recyclerView.setPadding(padding1, padding1, 0, 0)
        val perHeight = AppUtil.dp2px(200f)
        val mAdapter = MainListRecyclerAdapter(list, padding2, this)
        mAdapter.setOnItemClickListener(MainListItemClickListener(list, this))
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        layoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        val anim = recyclerView.itemAnimator
        if (anim != null)  //取消item局部刷新的闪烁
            anim.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Builds the horizontal person strip inside a row; nested scrolling is turned off so it does
     * not take scroll gestures from the outer list.
     */
    internal fun initMainPersonRecyclerAdapter(recyclerView: androidx.recyclerview.widget.RecyclerView, list: java.util.ArrayList<String>, outInfo: hzy.app.networklibrary.basbean.DataInfoBean): BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = MainPersonRecyclerAdapter(list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // A tap on any person opens the password check for the enclosing room, not for
                // that person.
                requestIsNeedPassword(outInfo)
            }
        })
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        layoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
        // The same RecyclerView can be set up again when its row is rebound, so the decoration is
        // added only once to keep spacing from stacking.
        if (recyclerView.itemDecorationCount == 0)
            recyclerView.addItemDecoration(MainPersonItemDecoration())
        val anim = recyclerView.itemAnimator
        if (anim != null)  //取消item局部刷新的闪烁
            anim.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 是否需要密码
     */
    internal fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),
                mContext,
                this,
                PasswordCheckObserver(this, info, mContext)
        )
    }
}
