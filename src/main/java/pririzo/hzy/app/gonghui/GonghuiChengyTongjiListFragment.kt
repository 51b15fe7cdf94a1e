/*
 * Shows a paged, pull-to-refresh list of members for one objectId and fetches each page from one
 * of two endpoints, chosen by entryType. newInstance stores both values in the arguments, and
 * onCreate reads them back. initView wires refresh and load-more to requestData, and initData asks
 * for the first page. Each successful response goes to initViewData, which fills the shared mList,
 * updates the adapter, reports the total to the parent tab fragment on first pages and sets the
 * inherited isLastPage. Row buttons open a confirmation dialog that only changes the bean locally
 * and redraws the list.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import kotlin.math.abs

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_shenpi_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * One instance serves one tab; pageNum and isLastPage are inherited state that only requestData
 * and initViewData change here.
 */
class GonghuiChengyTongjiListFragment : BaseFragment() {
    /**
     * Compared with ENTRY_TYPE_BENZHOU_HUOYUE to pick the endpoint and the parent tab index; any
     * value other than 0 is treated as the new-member list.
     */
    private var entryType = 0
    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var isFirstResume = true
    /**
     * Sent as the first argument of both list requests.
     */
    private var objectId: Int = 0
    /**
     * The same list object is handed to the adapter, which reads rows by position, so every change
     * to it is followed by a notify call.
     */
    private val mList = arrayListOf<PersonInfoBean>()

    companion object {
        const val ENTRY_TYPE_BENZHOU_HUOYUE = 0
        const val ENTRY_TYPE_BENZHOU_XINZENG = 1

        fun newInstance(
            objectId: Int,
            entryType: Int
        ): GonghuiChengyTongjiListFragment {
            // The Bundle keys must match those read in onCreate.
            val args = Bundle()
            val fragment = GonghuiChengyTongjiListFragment()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields keep their default of 0, which selects the active list for
        // objectId 0; Bundle.getInt likewise returns 0 for a missing key.
        arguments.apply {
            if (this != null) {
                entryType = getInt("entryType")
                objectId = getInt("objectId")
            }
        }
    }

    /**
     * Both the endpoint choice in requestData and the tab index in initViewData branch on this.
     */
    private fun isFromHuoyue(): Boolean {
        return entryType == ENTRY_TYPE_BENZHOU_HUOYUE
    }

    // 回到顶部并刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing until the root layout exists or while refresh is disabled.
        if (isInitRoot()) {
            if (mView.srl.isEnableRefresh) {
                mView.recycler_view.smoothScrollToPosition(0)
                // The drag rate is lowered to 1 only around autoRefresh(0) and then set back to
                // 2.5 for manual pulls.
                mView.srl.setHeaderMaxDragRate(1f)
                mView.srl.autoRefresh(0)
                mView.srl.setHeaderMaxDragRate(2.5f)
            }
        }
    }

    /**
     * Lazy setup: if the view isn't created yet it returns, and the root layout is built only the
     * first time the tab becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-to-refresh restarts at page 1, while load-more asks for the current pageNum, which
        // initViewData has already advanced.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }


    /**
     * 删除提示
     */
    private fun deleteTipDialog() {
        AppTipDialogFragment.newInstance("确定清空消息吗？").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestQingkongXiaoxi()
                }
            }
            show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    override fun initData() {
        // Shows the full-screen loading state, then loads page 1.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        isFirstResume = false
    }

    /**
     * 重试
     */
    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * 重新请求数据
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        // With no rows the empty view shows loading; with rows a dialog spinner appears only if
        // the tab is visible, and a hidden tab gets no indicator.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * 网络请求获取数据
     */
    fun requestData(isFirst: Boolean = true) {
        // Pages are 10 items; for example, after the first load pageNum is 2, so the next
        // load-more asks for page 2.
        if (isFirst) {
            pageNum = 1
        }
        // The endpoint is picked once per call, so a page always comes from the list this tab was
        // created for.
        BaseRequestUtil.requestApiList(
            if (isFromHuoyue())
                BaseRequestUtil.httpApi.getHuoyuePersonListBenzhou(
                    objectId,
                    pageNum,
                    10
                )
            else BaseRequestUtil.httpApi.getXinzengPersonListBenzhou(
                objectId,
                pageNum,
                10
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyTongjiListFragment, mView.srl)
                    // A response without data is ignored, so the list and pageNum stay unchanged;
                    // total is cut to Int.
                    t.data?.let { initViewData(isFirst, t.total.toInt(), it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GonghuiChengyTongjiListFragment,
                        errorInfo,
                        mView.srl
                    )
                }
            })
    }


    private fun initViewData(
        isFirst: Boolean, total: Int,
        data: ArrayList<PersonInfoBean>
    ) {
        // Advances after every applied response, even an empty page.
        pageNum++
        if (isFirst) {
            mList.clear()
            // Only first pages update the parent title: tab 0 for active members, 1 for new ones,
            // with the server total.
            if (parentFragment is GonghuiChengyTongjiTabFragment) {
                (parentFragment as GonghuiChengyTongjiTabFragment).setPageTitle(
                    if (isFromHuoyue()) 0 else 1, total
                )
            }
        }
        // The old size is taken before adding, so inserts start at the old end; for example, 10
        // rows plus 10 new gives notifyItemRangeInserted(10, 10).
        val mSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mSize, data.size)
        }
        // The empty view is shown only when the combined list is empty, not when just one later
        // page is.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // For example, with total 23 the third page brings mList to 23, so 23 >= 23 ends paging;
        // an empty page also ends it even if total is larger.
        isLastPage =
            mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 设置Adapter
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val mAdapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_shenpi_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // Reads from the same list the fragment mutates, so positions match mList.
                        val bean = list[position]
                        itemView.header_icon.setCircleImageUrl(bean.headIcon)
                        //昵称
                        itemView.name_message.text = bean.nickname ?: ""
                        //申请时间
                        itemView.time_message.text = "申请时间：2024-01-24 18:45"
                        itemView.time_message.visibility = View.GONE
                        //年龄
                        itemView.sex_age_text.text = "${bean.age}"
                        // The selected state is true only when sex is 1, letting the layout style
                        // the age badge by sex.
                        itemView.sex_age_text.isSelected = bean.sex == 1
                        //内容
                        itemView.content_message.text = "ID:" + (bean.recodeCode)
                        // The ID line is hidden when recodeCode is null or empty.
                        itemView.content_message.visibility =
                            if (bean.recodeCode.isNullOrEmpty()) View.GONE else View.VISIBLE
                        //同意拒绝
                        itemView.tongyi_text.text = "同意"
                        itemView.tongyi_text.visibility = View.GONE
                        itemView.jujue_text.text = "拒绝"
                        itemView.jujue_text.visibility = View.GONE
                        itemView.jieguo_tip_text.visibility = View.VISIBLE
                        // Days joined come from the absolute gap between now and createTime in
                        // milliseconds, passed to FormatTimeUtil.getDaysByMs, so a createTime in
                        // the future still yields a positive count.
                        itemView.jieguo_tip_text.text =
                            "已加入：${
                                FormatTimeUtil.getDaysByMs(
                                    abs(System.currentTimeMillis() - bean.createTime.timToLong())
                                )
                            }天"
                        itemView.jieguo_tip_text.setTextColor(
                            itemView.resources.getColor(R.color.gray_3)
                        )
                        itemView.time_message_last.visibility = View.VISIBLE
                        // lastOperatingTime is converted with timToLong and then shown through
                        // toSumTime.
                        itemView.time_message_last.text =
                            "最后上线时间:${bean.lastOperatingTime.timToLong().toSumTime()}"
                        itemView.tongyi_text.setOnClickListener {
                            // AppUtil.isFastClick drops rapid repeat taps so only one dialog
                            // opens.
                            if (AppUtil.isFastClick())
                                return@setOnClickListener
                            // Status 1 means agree, and 2 in the reject handler below means
                            // refuse.
                            requestTongyiJujueHaoyou(
                                "确定同意入会申请吗？",
                                bean,
                                1
                            )
                        }
                        itemView.jujue_text.setOnClickListener {
                            if (AppUtil.isFastClick())
                                return@setOnClickListener
                            requestTongyiJujueHaoyou(
                                "确定拒绝入会申请吗？",
                                bean,
                                2
                            )
                        }
                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // A row tap opens the user's profile by userId, with the same fast-click guard.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick())
                    return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        // The divider uses the dp_05 span and dp_16 insets on both sides, with no line after the
        // last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = OrientationHelper.VERTICAL
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        // The caller stores this in the mAdapter field, which initViewData and the dialog use to
        // notify changes.
        return mAdapter
    }

    /**
     * 清空消息
     */
    private fun requestQingkongXiaoxi() {
    }


    /**
     * 同意拒绝入会申请确认，status 1:同意  2:拒绝
     */
    fun requestTongyiJujueHaoyou(
        contentStr: String,
        info: PersonInfoBean,
        status: Int,
    ) {
        // On confirm, the status is written onto the bean held in mList and the list is redrawn;
        // no request is sent on this path, and cancelling leaves the bean unchanged.
        AppTipDialogFragment.newInstance(contentStr, "入会申请").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    info.status = status
                    mAdapter?.notifyDataSetChanged()
                }
            }
            show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

}
