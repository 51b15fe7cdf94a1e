/*
 * Shows a paged list of users who viewed the current user's profile, with pull-to-refresh,
 * load-more and a confirm-then-clear action. The root layout is built lazily, by onCreateView when
 * the fragment is already visible or by setUserVisibleHint when it first becomes visible. initView
 * then wires the refresh and load-more listeners, and initData shows a loading state and requests
 * page 1. requestData fetches pages of 10 at pageNum, and initViewData replaces or appends rows in
 * mList, which the adapter reads directly by position. initViewData also decides whether more
 * pages remain.
 */
package pririzo.hzy.app.xiaoxi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import kotlinx.android.synthetic.main.xiaoxi_fragment_xitong_xiaoxi_list.view.*
import kotlinx.android.synthetic.main.xiaoxi_item_kanguowo_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * 谁看过我
 */
class KanguowoListFragment : BaseFragment() {
    companion object {
        /**
         * Stores entryType in the argument bundle so onCreate can restore it; it defaults to 0.
         */
        fun newInstance(entryType: Int = 0): KanguowoListFragment {
            val fragment = KanguowoListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Set to false in onResume, but only once the root layout exists.
     */
    private var isFirstResume = true

    /**
     * Loading, empty and retry states are shown over the refresh layout.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Does nothing until the root is built or while refresh is disabled. The header drag rate
     * drops to 1 while the automatic refresh starts, then goes back to 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root only on becoming visible and only once, since isInitRoot guards a second
        // call.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Pushes the header below the status bar by giving the placeholder a top margin of the
        // status bar height.
        viewSetLayoutParamsMarginLinear(mView.view_temp_xiaoxi, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("谁看过我")
        // The more icon is hidden, and its click handler only filters fast clicks.
        mView.layout_header.moreImg.visibility = View.GONE
        mView.layout_header.moreImg.setImageResource(R.drawable.xiaoxi_dian)
        mView.layout_header.moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Refresh reloads from page 1, while load more keeps pageNum and appends.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    private fun deleteTipDialog() {
        // Clears the list only after the user confirms in the tip dialog.
        AppTipDialogFragment.newInstance("确定清空消息吗？").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestQingkongXiaoxi()
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {
        mContext.showDialogLoading(true)
        // On success, reports through nextInfoCommon with no refresh layout and reloads page 1; on
        // failure, reports the error the same way.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.clearKanguowoList(), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@KanguowoListFragment, null, 1)
                    requestData()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@KanguowoListFragment, errorInfo, null, 1)
                }
            })
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private val mList = ArrayList<PersonInfoBean>()
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets pageNum; load more sends whatever initViewData left
        // there.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.shuikanguowoList(pageNum, 10),
            mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@KanguowoListFragment, mView.srl)
                    // If the response data is null, the list and the paging state stay unchanged.
                    t.data?.let { list ->
                        initViewData(isFirst, t.total, list)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@KanguowoListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        // Advances pageNum after every successful page. For example, the first load moves it 1→2,
        // so the next load more asks for page 2 and leaves it at 3.
        pageNum++
        if (isFirst) mList.clear()
        val currentSize = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else mAdapter?.notifyItemRangeInserted(currentSize, list.size)
        // Shows the no-data view only when mList is still empty after the merge.
        if (mList.isEmpty()) showEmptyNoDataView()
        // Marks the last page when the list is empty, the loaded size reaches total or a page
        // comes back empty. With total 17, page 1 gives 10 < 17 so loading continues, and page 2
        // gives 17 ≥ 17 so load more is disabled.
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Lets rows draw into the recycler's padding area.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.xiaoxi_item_kanguowo_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    // Reads the same mList that requestData fills, so rows always match the latest
                    // merge.
                    val item = list[position]
                    val headImg = item.headIcon
                    view.header_icon.setCircleImageUrl(headImg)

                    val name = item.nickname
                    view.name_message.text = name

                    // Converts the view time string to a long, then formats it with toSumTime.
                    view.time_message.text = item.viewTime.timToLong().toSumTime()
                    view.time_message.visibility = View.VISIBLE


                    val message = "查看了你的个人信息"
                    view.content_message.text = message
                    // The message is a fixed non-empty string, so the layout is always visible
                    // here.
                    view.content_message_layout.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE

                    // Hides the unread dot on every row.
                    view.circle_red_message.visibility = View.GONE
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                if (AppUtil.isFastClick()) return
                // Opens the profile of the user on the tapped row; repeated fast taps are ignored.
                val item = list[position]
                UserInfoActivity.newInstance(mContext, item.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Adds dividers with left and right padding and no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16).setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )
        // A change duration of zero stops DefaultItemAnimator from cross-fading rows that are
        // rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId() = R.layout.xiaoxi_fragment_xitong_xiaoxi_list
}
