/*
 * Shows live rooms in a two-column grid with pull-to-refresh and load-more, paging through the
 * roomList request. Loading is lazy: the root layout is built only once the page is visible, and
 * initData then shows the loading state and fetches page one. A socket push with type 201, or
 * refreshData while no more than ten items are loaded, reloads from page one. Tapping a room
 * requires a login, then fetches the room's password from the server. With no password the chat
 * room opens directly; otherwise a dialog compares what is typed against it.
 */
package pririzo.hzy.app.zhibo

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.chatroom.MainRecyclerAdapter
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * 直播列表：房间宫格（roomList），点击后校验密码再进入 ChatRoomActivity
 */
class ZhiboListFragment : BaseFragment() {

    companion object {
        /**
         * The entryType stored here is read back in onCreate; requestData sends null in its place
         * when it is negative.
         */
        fun newInstance(entryType: Int = 0): ZhiboListFragment {
            val fragment = ZhiboListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Guards only first-page requests, so a refresh cannot start while another refresh is running;
     * load-more calls do not check or set it.
     */
    private var isRequesting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root only if the page is already visible; otherwise setUserVisibleHint builds
        // it the first time the page becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun refreshData() {
        // Nothing is reloaded until the root layout exists.
        if (!isInitRoot) return
        // 已翻过页时不回到第一页
        if (mList.size > 10) return
        // An empty list switches to the loading state, so the reload is visible to the user.
        if (mList.isEmpty()) showEmptyLoading()
        requestData(true)
    }

    /**
     * 201：房间列表有变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) return
        // Messages that fail to parse or carry no data are dropped.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (data.pushType == 201) {
            requestData(true)
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // An 8 dp top and left padding with clipToPadding off lets items scroll through the
        // padding area; the adapter also gets a 168 dp size and the same padding.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, padding, 0, 0)
        val adapter = MainRecyclerAdapter(list, AppUtil.dp2px(168f), padding)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeated taps are dropped, and a user who is not logged in is sent to login
                // instead of the password check.
                if (AppUtil.isFastClick()) return
                if (!mContext.isNoLoginToLogin()) return
                requestIsNeedPassword(list[position])
            }
        })
        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation = LinearLayout.VERTICAL
        // Change animations run with zero duration.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            if (isRequesting) return
            isRequesting = true
            // Page one restarts numbering at 1, while load-more keeps whatever pageNum the last
            // success left.
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomList(null, if (entryType < 0) null else entryType, "", pageNum),
            mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboListFragment, mView.findViewById(R.id.srl))
                    if (isFirst) isRequesting = false
                    val data = t.data ?: return
                    // pageNum advances only on a response with data, so an error or a null data
                    // field leaves the same page to be asked for again.
                    pageNum++
                    if (isFirst) mList.clear()
                    // Taken after clearing, so it is 0 for page one. For load-more with 20 items
                    // loaded and 10 new ones, it inserts the range (20, 10).
                    val sizeOld = mList.size
                    mList.addAll(data)
                    if (isFirst) {
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        mAdapter?.notifyItemRangeInserted(sizeOld, data.size)
                    }
                    if (mList.isEmpty()) showEmptyNoDataView()
                    // Load-more stops when the list is empty, the server total is reached, or a
                    // page comes back empty; for example 20 loaded out of a total of 20 disables
                    // it.
                    isLastPage = mList.isEmpty() || mList.size >= t.total || data.isEmpty()
                    mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboListFragment, errorInfo, mView.findViewById(R.id.srl))
                    if (isFirst) isRequesting = false
                }
            })
    }

    /**
     * 有密码的房间先输入密码
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboListFragment, null, 1)
                    val password = t.data
                    // A null or empty password opens the room directly.
                    if (password.isNullOrEmpty()) {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                        return
                    }
                    val dialog = InputPasswordDialogFragment.newInstance(info)
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // The typed text must equal the returned password exactly; otherwise a
                            // toast is shown and the room does not open.
                            if (content == password) {
                                ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                            } else {
                                (mContext as Activity).showToastCenterText("密码错误")
                            }
                        }
                    }
                    dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboListFragment, errorInfo, null, 1)
                }
            })
    }
}
