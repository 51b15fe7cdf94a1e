/*
 * Shows a paged list of incoming friend requests and lets the user accept or refuse each pending
 * one. The root layout is built lazily, either in onCreateView when the fragment is already
 * visible or later in setUserVisibleHint. SmartRefreshLayout pull and load-more callbacks call
 * requestData, whose successful responses go to initViewData. initViewData fills mList, the same
 * list object the adapter renders, and advances pageNum. Accept and refuse go through a
 * confirmation dialog and shenheHaoyou, and on success change the bean's status in place and
 * redraw the list.
 */
package pririzo.hzy.app.xiaoxi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

class NewFriendListFragment : BaseFragment() {
    companion object {
        /**
         * entryType is kept in the arguments bundle so it survives fragment recreation, and
         * onCreate reads it back; without arguments the field stays 0.
         */
        fun newInstance(entryType: Int = 0): NewFriendListFragment {
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            val fragment = NewFriendListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The empty, loading and no-data states are tied to the refresh layout rather than to the
     * whole fragment view.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * Does nothing until the root layout exists or while refresh is disabled. The drag rate is 1.0
     * only for the autoRefresh(0) call and is set back to 2.5 right after, so later manual pulls
     * use 2.5 again.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Returns until the view exists; the first time the page becomes visible with no root layout
     * yet, initRootLayout is run, which covers pages created while hidden.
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
     * Builds the root layout at once only when already visible; otherwise setUserVisibleHint does
     * it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoxi_fragment_xitong_xiaoxi_list
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun initView(mView: View) {
        // Pushes view_temp_xiaoxi down by the status bar height so the header sits below it.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_xiaoxi), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("新的朋友")

        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        // A pull refresh resets to page 1 and replaces the list, while load more appends the next
        // page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    private fun deleteTipDialog() {//清空消息对话框
        val dialogFragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun initData() {
        // Shows the loading state before the first page arrives; a failed request is then handled
        // by errorInfoCommon.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private var isFirstResume = true

    override fun retry() {
        // Only requests again when isNoLoginToLogin returns true; otherwise this method makes no
        // request.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Single backing list shared with the adapter; it is cleared only when a first page arrives,
     * never on failure.
     */
    private val mList = ArrayList<PersonInfoBean>()

    /**
     * Only a first load resets pageNum; pageNum advances in initViewData on success, so a failed
     * load more asks for the same page again. For example, after page 1 loads pageNum is 2, and
     * the next load more asks for page 2 with size 10.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }

        val observable = BaseRequestUtil.getHttpApi().newFriendList(pageNum, 10)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Runs for every successful response before the null check, so with null data
                // neither mList nor pageNum changes.
                BaseRequestUtil.nextInfoCommon(mContext, this@NewFriendListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                val data = t.data
                if (data != null) {
                    initViewData(isFirst, t.total, data)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@NewFriendListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * Example with total 23 and pages of 10: pages 1 and 2 leave 10 and 20 items, below 23, so
     * load more stays on. Page 3 brings 3 items and size 23 reaches total, so it is the last page.
     * An empty page or an empty list also counts as the last page.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++

        if (isFirst) {
            mList.clear()
        }
        // The size is read before addAll so the insert notice starts at the first new row: 10
        // existing plus 10 new notify positions 10 to 19.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        // The no-data view appears only when the whole list is empty after the update, not when a
        // later page comes back empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = (mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.setClipToPadding(false)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.xiaoxi_item_new_friend_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads the captured list, which is the same object as mList, by adapter
                    // position.
                    val bean = list[position]

                    itemView.findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(bean.headIcon)
                    // A null nickname is shown as empty text.
                    val nameStr = if (bean.nickname == null) "" else bean.nickname
                    itemView.findViewById<TextViewApp>(R.id.name_message).text = nameStr
                    itemView.findViewById<TextViewApp>(R.id.time_message).visibility = View.GONE

                    val remarks = bean.remarks
                    // Null or empty remarks are replaced by a fixed greeting, so content is never
                    // empty here and content_message_layout is always visible.
                    val content = if (remarks.isNullOrEmpty()) {
                        "Hi~加个好友认识一下吧"
                    } else {
                        remarks
                    }
                    itemView.findViewById<TextViewApp>(R.id.content_message).text = content
                    itemView.findViewById<LinearLayout>(R.id.content_message_layout).visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility = View.GONE

                    itemView.findViewById<TextViewApp>(R.id.tongyi_text).text = "同意"
                    // Status 0 shows tongyi_text and jujue_text and hides jieguo_tip_text. Any
                    // other status hides both buttons; status 1 shows one result text and every
                    // other value shows the other.
                    itemView.findViewById<TextViewApp>(R.id.tongyi_text).visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.jujue_text).text = "拒绝"
                    itemView.findViewById<TextViewApp>(R.id.jujue_text).visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).visibility = if (bean.status == 0) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).text = if (bean.status == 1) "已同意" else "已拒绝"
                    itemView.findViewById<TextViewApp>(R.id.tongyi_text).setOnClickListener {
                        // isFastClick drops rapid repeat taps. The value 1 or 2 passed on becomes
                        // the status sent to the server and stored on the bean.
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestTongyiJujueHaoyou("确定同意好友请求吗？", bean, 1)
                    }
                    itemView.findViewById<TextViewApp>(R.id.jujue_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestTongyiJujueHaoyou("确定拒绝好友请求吗？", bean, 2)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping a row opens UserInfoActivity for that row's userId, guarded by the same
            // fast-click check.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val personInfoBean = list[position]
                UserInfoActivity.newInstance(mContext, personInfoBean.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Divider rows are inset by dp_16 on both sides, and no line is drawn after the last item.
        val itemDecoration = LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_16).setRightPadding(R.dimen.dp_16).setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(itemDecoration)
        // With no change animation, the notifyDataSetChanged after accepting or refusing redraws
        // the rows without a crossfade.
        recyclerView.itemAnimator?.changeDuration = 0//取消item刷新动画
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Nothing is sent until the dialog's confirm button is pressed. The body carries applyId and
     * status as strings. On success the bean's status is set locally, so the row switches from
     * buttons to jieguo_tip_text without reloading the page. On error the bean keeps status 0.
     */
    fun requestTongyiJujueHaoyou(contentStr: String, personInfo: PersonInfoBean, status: Int) {//同意、拒绝好友
        val dialogFragment = AppTipDialogFragment.newInstance(contentStr, "好友请求")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val jsonObject = BaseRequestBody.ChatRoomInfo()
                jsonObject.applyId = personInfo.applyId.toString()
                jsonObject.status = status.toString()

                val observable = BaseRequestUtil.getHttpApi().shenheHaoyou(jsonObject)
                BaseRequestUtil.requestApiEntity(observable, mContext, this@NewFriendListFragment, object : HttpObserver<JPushBean>(mContext) {
                    override fun next(t: BaseResponse<JPushBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@NewFriendListFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        personInfo.status = status
                        // The whole list is redrawn even though only one bean changed.
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@NewFriendListFragment, errorInfo, null, 1)
                    }
                })
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {
    }
}
