/*
 * Shows the system notification list as a paged, pull-to-refresh list and can open message-detail,
 * room-password and relation-invite dialogs. The root layout is built lazily: in onCreateView when
 * the fragment is already visible, otherwise in setUserVisibleHint the first time it becomes
 * visible. initData and retry both show the loading state and request page one. requestData
 * fetches pages of ten, and initViewData applies each page to mList, advances pageNum and sets
 * isLastPage to switch load-more on or off. The adapter reads mList by position, so items are
 * added only together with the matching notify call.
 */
package pririzo.hzy.app.xiaoxi

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.xiaoxi_fragment_xitong_xiaoxi_list.view.*
import kotlinx.android.synthetic.main.xiaoxi_item_xitong_xiaoxi_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.GuanxiYaoqingInfoDialogFragment
import pririzo.hzy.app.mine.InputPasswordDialogFragment

class XitongxiaoxiListFragment : BaseFragment() {
    /**
     * The refresh layout is returned as the target view for the empty, loading and no-data states.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // getInt yields 0 when the key is absent, so entryType stays 0 both without arguments
            // and without the key.
            entryType = bundle.getInt("entryType")
        }
    }

    companion object {
        /**
         * entryType is stored in the arguments bundle, which onCreate reads back.
         */
        fun newInstance(entryType: Int = 0): XitongxiaoxiListFragment {
            val fragment = XitongxiaoxiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoxi_fragment_xitong_xiaoxi_list
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists, the refresh views are not set up, so nothing is done.
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh()) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is set to 1 only while autoRefresh(0) pulls the header, and the normal
            // 2.5 limit is then restored for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the layout at most once, on the first visible call after the view exists; later
        // visibility changes do nothing here.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When not yet visible, layout setup is left to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, which places the header below the status
        // bar.
        mView.view_temp_xiaoxi.viewSetLayoutParamsMarginLinear(
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.layout_header.setTitle("系统消息")
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Refresh reloads from page one, while load-more continues from the current pageNum.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        //状态加载中
        showEmptyLoading()
        //获取列表信息
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // Cleared on the first resume after the root layout is built.
        isFirstResume = false
    }

    override fun retry() {
        //状态加载中
        showEmptyLoading()
        //获取列表信息
        requestData(true)
    }

    //是否第一次进来
    private var isFirstResume = true

    //数据
    private var mAdapter: BaseRecyclerAdapter<NotifyListInfoBean>? = null
    private val mList: ArrayList<NotifyListInfoBean> = arrayListOf()

    //分页
    fun requestData(isFirst: Boolean = true) {
        // On load-more, pageNum is not reset; initViewData already advanced it. For example, after
        // the first page loads pageNum is 2, so the next load-more asks for page 2 with size 10.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.xitongxiaoxiList(pageNum, 10),
            mContext, this@XitongxiaoxiListFragment,
            object : HttpObserver<ArrayList<NotifyListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<NotifyListInfoBean>>) {
                    // Shared success handling runs for this fragment and its refresh layout, and
                    // then the data is applied. Null data leaves mList and pageNum unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@XitongxiaoxiListFragment, mView.srl)
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }

                // On failure, mList and pageNum are not touched, so a later load-more asks for the
                // same page again.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@XitongxiaoxiListFragment, errorInfo, mView.srl
                    )
                }
            })
    }

    //初始化(刷新)数据
    private fun initViewData(isFirst: Boolean, total: Int, tempList: ArrayList<NotifyListInfoBean>) {
        // Incremented on every response that carries data, including an empty page.
        pageNum++
        if (isFirst) mList.clear()
        // The old size is taken before addAll because it is the start index of the inserted range.
        // For example, with 10 items and 10 more, the insert is at 10 with count 10.
        val position = mList.size
        mList.addAll(tempList)
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(
            position, tempList.size
        )
        // The no-data view is shown only after a refresh that leaves the list empty, since
        // load-more never shrinks mList.
        if (mList.isEmpty()) {
            //展示无数据
            showEmptyNoDataView()
        }
        //限制不再加载更多
        isLastPage = mList.isEmpty() || mList.size >= total || tempList.isEmpty()
        // Load-more stops when the list is empty, when it has reached total, or when a page came
        // back empty. The last case also ends paging if total is never reached. For example, with
        // total 23, the third page brings the size to 23 and paging stops.
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    //展示系统消息具体内容
    private fun requestTongzhiInfo(msgId: Int, info: NotifyListInfoBean) {
        // When content is empty, the title becomes the body text. For example, content null and
        // title "A" gives body "A" and the default heading.
        val content = if (info.content.isNullOrEmpty()) info.title else info.content ?: ""
        // The title is used as the heading only when both title and content are non-empty;
        // otherwise the fixed "系统消息" heading is used.
        val title = if (!info.content.isNullOrEmpty() && !info.title.isNullOrEmpty())
            info.title ?: "" else "系统消息"
        val fragment = AppTipDialogFragment.newInstance(
            content, title, 0, true, true, "确定", "取消", 0, 0, 0, 0, true
        )
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
            }
        })
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //初始化信息列表
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<NotifyListInfoBean>
    ): BaseRecyclerAdapter<NotifyListInfoBean> {
        //初始化RecyclerView
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, 0, 0, 0)
        val mAdapter = object :
            BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.xiaoxi_item_xitong_xiaoxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Holders of any other type are left unbound.
                if (holder !is MainViewHolder) return
                holder.itemView.apply {
                    val info = list[position]

                    // createTime is converted to a long and then formatted as display text.
                    time_text.text = timToLong(info.createTime).toSumTime()
                    //加载头像
                    image_view.setCircleImageUrl(R.drawable.xitongxiaoxi_48)
                    //系统消息
                    title_text.text = if (info.title.isNullOrEmpty()) "系统消息" else info.title
                    //系统消息详情
                    content_text.text = info.content ?: ""
                    // Empty or null content hides the content line instead of leaving a blank row.
                    content_text.visibility = if (info.content.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeated taps are ignored.
                if (AppUtil.isFastClick()) return
                val info = list[position]
            }
        })
        LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.VERTICAL
            // A change duration of 0 turns off the cross-fade when an item is rebound.
            recyclerView.itemAnimator?.changeDuration = 0
            recyclerView.layoutManager = this
        }
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    //请求直播密码是否需要密码
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // Both the success and error paths call nextInfoCommon with the activity and flag 1, which
        // pairs with the loading dialog opened here.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),
            mContext, this@XitongxiaoxiListFragment,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                    val data = t.data
                    // Non-empty data means the room needs a password. The typed text is compared
                    // with this returned value: a match opens the chat room, and a mismatch shows
                    // "密码错误". Null or empty data opens the room directly.
                    if (!data.isNullOrEmpty()) {
                        val fragment = InputPasswordDialogFragment.newInstance(info)
                        fragment.setMOnDismissListener(object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                if (content == data) {
                                    ChatRoomActivity.newInstance(
                                        mContext, info.chatRoomId, 0, info.chatRoomType
                                    )
                                } else {
                                    (mContext as Activity).showToastCenterText("密码错误")
                                }
                            }
                        })
                        fragment.show(
                            mContext.supportFragmentManager,
                            InputPasswordDialogFragment::class.java.name
                        )
                    } else {
                        ChatRoomActivity.newInstance(
                            mContext, info.chatRoomId, 0, info.chatRoomType
                        )
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                    mContext.showToastCenterText(errorInfo)
                }
            })
    }

    //请求关系id具体信息
    private fun requestGuanxiInfo(gxId: Int) {
        mContext.showDialogLoading(true)
        // The activity, not this fragment, is passed as the second argument, unlike the list
        // request.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getGuanxiInfo(gxId),
            mContext, mContext,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                    // Null data shows no dialog.
                    t.data?.apply {
                        GuanxiYaoqingInfoDialogFragment
                            .newInstance(gxId, this)
                            .show(
                                mContext.supportFragmentManager,
                                GuanxiYaoqingInfoDialogFragment::class.java.name
                            )
                    }
                }

                override fun error(errorInfo: String) {
                    // Errors go through the shared handler with no refresh layout and flag 1.
                    BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                }
            })
    }
}
