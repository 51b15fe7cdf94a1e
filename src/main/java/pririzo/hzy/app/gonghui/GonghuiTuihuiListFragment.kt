/*
 * Shows a paged list of guild leave requests for one objectId, split into a pending tab and a
 * processed tab by entryType, and lets the viewer approve or reject pending rows. newInstance
 * stores both values in the arguments, and onCreate reads them back. The root layout is built
 * lazily once the fragment is visible; initView then wires pull-to-refresh and load-more to
 * requestData. Each successful response passes through initViewData into mList, which is the same
 * list the adapter draws from. Approve and reject go through a confirmation dialog, then update
 * the row's bean in place.
 */
package pririzo.hzy.app.gonghui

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
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_shenpi_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 公会退会申请列表
 */
class GonghuiTuihuiListFragment : BaseFragment() {

    /**
     * Values travel through the arguments bundle so they are restored with the fragment; the keys
     * must match the ones read in onCreate.
     */
    companion object {

        //进入类型0、待审核1、已处理
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiTuihuiListFragment {
            val fragment = GonghuiTuihuiListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

        //待审核
        const val ENTRY_TYPE_SHENHEZHONG = 0

        //已处理
        const val ENTRY_TYPE_YICHULI = 1
    }

    /**
     * Sent to tuihuiList as the list owner's id; it stays 0 when no arguments were supplied.
     */
    private var objectId = 0

    //进入类型0、待审核1、已处理
    var entryType = 0

    //是否第一次获取焦点
    private var isFirstResume = true
    /**
     * This exact instance is handed to the adapter, which reads list[position]. Change it in place
     * and notify the adapter; never replace it.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields keep 0, so the fragment behaves as the pending tab.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    /**
     * Does nothing until the root layout exists. It scrolls to the top and triggers a refresh with
     * the header drag rate lowered to 1, then sets the rate back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1F)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5F)
        }
    }

    /**
     * Handles the lazy path: if the view exists but the root was not built because the fragment
     * was hidden, it is built the first time the fragment becomes visible.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds immediately only when already visible; otherwise setUserVisibleHint does it
        // later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Refresh reloads from page 1; load-more requests the page after the last one loaded.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Assigned in initView, so code that can run earlier reaches it through safe calls.
     */
    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Asks for confirmation and calls requestQingkongXiaoxi only when the user confirms.
     */
    private fun deleteTipDialog() {
        //删除提示
        val tipDialogFragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        tipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        tipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun initData() {
        // Shows the loading state, then requests the first page.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // isFirstResume is cleared only on resumes that happen after the root layout is built.
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise the retry does nothing here.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    fun requestData(isFirst: Boolean = true) {
        // A first load resets paging. pageNum itself advances only in initViewData, so a failed
        // load-more asks for the same page again next time.
        if (isFirst) {
            pageNum = 1
        }
        // Page size is fixed at 10.
        val observable = BaseRequestUtil.getHttpApi()
                .tuihuiList(objectId, entryType, pageNum, 10)

        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiTuihuiListFragment, this@GonghuiTuihuiListFragment.mView.srl)
                // If data is null, the shared completion handling still runs but the list and
                // paging state stay unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiTuihuiListFragment, errorInfo, this@GonghuiTuihuiListFragment.mView.srl)
            }
        })
    }

    /**
     * Worked example: total 23 arrives as pages of 10, 10 and 3. pageNum goes 1→2→3→4. After the
     * third page mList.size is 23, which is at least the total, so load-more is switched off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The insert position must be read before addAll so notifyItemRangeInserted covers only
        // the new rows.
        val positionStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }

        // This can only trigger after a first load, because appends never shrink the list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging also stops when a page comes back empty, even if the reported total is larger.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage())
    }


    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Rows can scroll into the padding area because clipping to padding is turned off.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_shenpi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.header_icon.setCircleImageUrl(bean.headIcon)
                    itemView.name_message.text = bean.nickname ?: ""
                    itemView.time_message.visibility = View.VISIBLE
                    // The pending tab always shows the application time. The processed tab shows
                    // the leave time for status 1, using endTime and falling back to createTime
                    // when endTime is null or empty; other statuses show the application time.
                    if (entryType == ENTRY_TYPE_SHENHEZHONG) {
                        itemView.time_message.text = "申请时间：${bean.createTime}"
                    } else {
                        itemView.time_message.text = if (bean.status == 1) {
                            "退会时间：${if (bean.endTime.isNullOrEmpty()) bean.createTime else bean.endTime}"
                        } else {
                            "申请时间：${bean.createTime}"
                        }
                    }

                    itemView.sex_age_text.text = "${bean.age}"
                    // The selected state is on only when sex == 1; the view's selector draws the
                    // two states.
                    itemView.sex_age_text.isSelected = (bean.sex == 1)
                    itemView.content_message.text = "ID:${bean.recodeCode}"
                    // Hidden when recodeCode is null or empty, so the "ID:" label never appears
                    // alone.
                    itemView.content_message.visibility = if (bean.recodeCode.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.tongyi_text.text = "同意"
                    // Status 0 shows the approve and reject buttons and hides the result label.
                    // Any other status hides the buttons and shows the result instead.
                    itemView.tongyi_text.visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                    itemView.jujue_text.text = "拒绝"
                    itemView.jujue_text.visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                    itemView.jieguo_tip_text.visibility = if (bean.status == 0) View.GONE else View.VISIBLE
                    itemView.jieguo_tip_text.text = if (bean.status == 1) {
                        "已同意"
                    } else if (bean.status == 2) {
                        "已拒绝"
                    } else {
                        "用户已取消"
                    }

                    // Result colours follow the label: status 1 uses gray_3, 2 uses red_f0, and
                    // any other value uses gray_9.
                    itemView.jieguo_tip_text.setTextColor(itemView.resources.getColor(if (bean.status == 1) {
                        R.color.gray_3
                    } else if (bean.status == 2) {
                        R.color.red_f0
                    } else {
                        R.color.gray_9
                    }))

                    // A rapid repeat tap is dropped. Approve passes status 1 and reject passes
                    // status 2, the same codes the row uses to render its result.
                    itemView.tongyi_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestTongyiJujueHaoyou("确定同意退会申请吗？", bean, 1)
                    }
                    itemView.jujue_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestTongyiJujueHaoyou("确定拒绝退会申请吗？", bean, 2)
                    }
                }
            }
        }
        // Tapping a row opens the profile of that bean's userId.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16).setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false).setColorResource(R.color.gray_e1).build())
        // With a zero change duration, the full redraw after a status change happens without a
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    //请求申请同意或拒绝
    fun requestTongyiJujueHaoyou(contentStr: String, bean: PersonInfoBean, status: Int) {
        // Nothing is sent until the dialog is confirmed. The request carries recordsId as applyId
        // and the chosen status as a string.
        val tipDialogFragment = AppTipDialogFragment.newInstance(contentStr, "退会申请")
        tipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val info = BaseRequestBody.JiazuInfo()
                info.applyId = "${bean.recordsId}"
                info.status = "$status"
                val observable = BaseRequestUtil.getHttpApi()
                        .shenheTuichuGonghui(info)
                BaseRequestUtil.requestApiAny(observable, mContext, this@GonghuiTuihuiListFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        // On success the bean's status is set in place, so the row switches from
                        // buttons to its result label on redraw; on error the status is left
                        // unchanged.
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiTuihuiListFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        bean.status = status
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiTuihuiListFragment, errorInfo, null, 1)
                    }
                })
            }
        })
        tipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {

    }

}
