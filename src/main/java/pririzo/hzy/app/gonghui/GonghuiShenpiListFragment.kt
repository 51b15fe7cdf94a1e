/*
 * Shows a paged list of applications loaded from the server, and lets each pending one be approved
 * or rejected. newInstance packs entryType, objectId and isZhuboShenhe into arguments, and
 * onCreate reads them back. The root layout is built lazily, from onCreateView or
 * setUserVisibleHint, only once the fragment is visible. Pull-to-refresh and load-more both go
 * through requestData, and each response reaches initViewData, which updates mList (the list the
 * adapter renders) and the page number kept in the base class. A row's agree or refuse button
 * opens a confirm dialog; on success the row's bean status is changed locally.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 公会审批
 */
class GonghuiShenpiListFragment : BaseFragment(){

    companion object {

        /**
         * Sent as entryType in the list request. Only SHENHEZHONG changes how rows are drawn; any
         * other value takes the status-based time-label branch.
         */
        const val ENTRY_TYPE_SHENHEZHONG = 0
        const val ENTRY_TYPE_YICHULI = 1

        /**
         * The values go into a Bundle so they survive fragment recreation, and onCreate reads them
         * back with the same keys. isZhuboShenhe is sent to the server as 1 or 0 and also picks
         * the dialog and label texts.
         */
        fun newInstance(objectId: Int, entryType: Int, isZhuboShenhe: Boolean = false): GonghuiShenpiListFragment {
            val fragment = GonghuiShenpiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isZhuboShenhe", isZhuboShenhe)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Defaults apply when no arguments were set; onCreate overwrites them from the Bundle.
     */
    private var entryType = 0
    private var objectId = 0
    private var isZhuboShenhe = false
    /**
     * Cleared in onResume once the root exists; no shown code reads it.
     */
    private var isFirstResume = true

    /**
     * Stays null until initView runs, so notify calls made earlier are skipped through the
     * safe-call operator.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * The same instance is handed to the adapter and is only cleared or appended in place, so the
     * adapter always sees the current rows.
     */
    private val mList = ArrayList<PersonInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
            isZhuboShenhe = arguments!!.getBoolean("isZhuboShenhe")
        }
    }
    /**
     * The refresh layout is handed to the base class as the host for the empty and loading views.
     */
    override fun getEmptyLayout(): View? {
        return getMView().findViewById<SmartRefreshLayout>(R.id.srl)
    }


    // 监听 底下 点击刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Without a built root the refresh and recycler views are not initialised, so the call
        // does nothing.
        if (!isInitRoot()) return
        if (getMView().findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            getMView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered only for this zero-delay programmatic refresh, then set
            // back to 2.5 for manual pulls.
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build. Once it exists, becoming visible
        // triggers the one-time root setup.
        if (!isInitView()) return
        if(isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is already visible builds at once; otherwise setUserVisibleHint builds
        // it when it becomes visible.
        if(isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // A pull reloads from page 1, while load-more requests the page that initViewData already
        // advanced to.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    /**
     * 删除提示
     */
    private fun deleteTipDialog() {
        val fragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun initData() {
        // The full-area loading placeholder covers the list until the first page answers.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    // 点击重试
    override fun retry() {
        // A retry reloads only when isNoLoginToLogin returns true; otherwise nothing happens here.
        if(mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // An empty list gets the full placeholder. A filled list gets a dialog spinner only while
        // visible, so a hidden tab reloads with no indicator.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }else if(isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets paging.
        if(isFirst) {
            setPageNum(1)
        }
        // Page size is 10. For example, after page 1 loads the page number is 2, so the next
        // load-more asks for page 2 with the same objectId, entryType and flag.
        val observable = BaseRequestUtil.getHttpApi().gonghuiDaishenhePersonList(objectId, entryType, if (isZhuboShenhe) 1 else 0, getPageNum(), 10)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Common completion handling runs before the null check, so a response with null
                // data still ends the refresh but leaves the list unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiShenpiListFragment, mView.findViewById(R.id.srl))
                if (t.getData() != null) initViewData(isFirst, t.getTotal(), t.getData()!!)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiShenpiListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // The page advances on every successful response, even an empty one.
        setPageNum(getPageNum() + 1)
        if(isFirst) {
            mList.clear()
        }
        // The old size is captured before addAll so that only the appended rows are announced. For
        // example, with 10 existing rows and 10 new, rows 10 to 19 are inserted.
        val lastMList = mList.size
        mList.addAll(data)
        if(isFirst) {
            mAdapter?.notifyDataSetChanged()
        }else {
            mAdapter?.notifyItemRangeInserted(lastMList, data.size)
        }

        // The no-data view appears only when the whole list is empty, not when a later page comes
        // back empty.
        if(mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Load-more stops when the list is empty, the server total is reached, or a page returns
        // nothing. With a total of 23, pages of 10, 10 and 3 give 23 ≥ 23, so it is the last page.
        // The empty-page check stops paging even if the total is too large.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning clipping off lets rows draw into the recycler's padding.
        recyclerView.setClipToPadding(false)
        val mainAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_shenpi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The list is the same mList instance, so the position indexes the current
                    // data.
                    val bean = list[position]

                    itemView.findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(bean.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_message).text = bean.nickname ?: ""

                    itemView.findViewById<TextViewApp>(R.id.time_message).visibility = View.VISIBLE
                    // On the pending tab the row always shows the application time. Otherwise
                    // status 1 shows a signing or joining label, chosen by isZhuboShenhe, using
                    // endTime, or createTime when endTime is null or empty. Other statuses show
                    // the application time.
                    if(entryType == ENTRY_TYPE_SHENHEZHONG) {
                        itemView.findViewById<TextViewApp>(R.id.time_message).text = "申请时间：" + bean.createTime
                    }else {
                        itemView.findViewById<TextViewApp>(R.id.time_message).text = if (bean.status == 1)
                            (if(isZhuboShenhe) "签约时间："+ (if(bean.endTime.isNullOrEmpty()) bean.createTime else bean.endTime) else "入会时间：" + (if(bean.endTime.isNullOrEmpty()) bean.createTime else bean.endTime))
                            else "申请时间：" + bean.createTime
                    }

                    // The contract button stays hidden; its click handler only filters fast
                    // clicks.
                    itemView.findViewById<TextViewApp>(R.id.chakan_hetong_text).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.chakan_hetong_text).setOnClickListener {
                        if(AppUtil.isFastClick()) return@setOnClickListener
                    }

                    // 年龄性别
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = bean.age.toString()
                    // The selected state follows sex == 1, so the view's own state styling can
                    // tell the two apart.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1

                    itemView.findViewById<TextViewApp>(R.id.content_message).text = ("ID:" + bean.recodeCode)
                    // The ID line is hidden when recodeCode is null or empty.
                    itemView.findViewById<TextViewApp>(R.id.content_message).visibility = if (bean.recodeCode.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.findViewById<TextViewApp>(R.id.tongyi_text).text = ("同意")
                    // Only status 0 shows the agree and refuse buttons, and only non-zero statuses
                    // show the result label.
                    itemView.findViewById<TextViewApp>(R.id.tongyi_text).visibility = if (bean.status == 0) View.VISIBLE else View.GONE

                    itemView.findViewById<TextViewApp>(R.id.jujue_text).text = ("拒绝")
                    itemView.findViewById<TextViewApp>(R.id.jujue_text).visibility = if (bean.status == 0) View.VISIBLE else View.GONE

                    itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).visibility = if (bean.status == 0) View.GONE else View.VISIBLE
                    // Status 1 gives the agreed text in gray_3, status 2 the refused text in
                    // red_f0, and any other non-zero value the cancelled text in gray_9.
                    itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).text = when(bean.status) {
                        1 -> "已同意"
                        2 -> "已拒绝"
                        else -> "用户已取消"
                    }
                    itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).setTextColor(itemView.resources.getColor(when(bean.status) {
                        1 -> R.color.gray_3
                        2 -> R.color.red_f0
                        else -> R.color.gray_9
                    }))

                    // Agree sends status 1 and refuse sends status 2, each for the bean bound to
                    // this row.
                    itemView.findViewById<TextViewApp>(R.id.tongyi_text).setOnClickListener {
                        if(AppUtil.isFastClick()) return@setOnClickListener
                        requestTongyiJujueHaoyou(if(isZhuboShenhe) "确定同意签约申请吗？" else "确定同意入会申请吗？", bean, 1)
                    }
                    itemView.findViewById<TextViewApp>(R.id.jujue_text).setOnClickListener {
                        if(AppUtil.isFastClick()) return@setOnClickListener
                        requestTongyiJujueHaoyou(if(isZhuboShenhe) "确定拒绝签约申请吗？" else "确定拒绝入会申请吗？", bean, 2)
                    }

                }
            }

        }
        // Tapping a row opens the user info screen for that row's userId, after the fast-click
        // filter.
        mainAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(pos: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[pos]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds a dp_05 divider, inset dp_16 on both sides, with no line after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A change duration of zero stops the notifyDataSetChanged after an approval from
            // cross-fading the rows.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }

    /**
     * 同意 拒绝的提示
     */
    private fun requestTongyiJujueHaoyou(contentStr: String, bean: PersonInfoBean, status: Int) {
        // The dialog title follows isZhuboShenhe, and nothing is sent unless the user confirms.
        val fragment = AppTipDialogFragment.newInstance(contentStr, if(isZhuboShenhe) "签约申请" else "入会申请")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

                mContext.showDialogLoading(true)
                val info = BaseRequestBody.JiazuInfo()
                // applyId and the new status are sent to the server as strings.
                info.applyId = bean.applyId.toString()
                info.status = status.toString()
                val observable = BaseRequestUtil.getHttpApi().shenheJiaruGonghui(info)
                BaseRequestUtil.requestApiAny(observable, mContext, this@GonghuiShenpiListFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        // No refresh layout is passed, because this is an action rather than a
                        // list load.
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiShenpiListFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        // The status is patched locally instead of refetching, so the row swaps
                        // its buttons for the result label but stays in the list until the next
                        // refresh.
                        bean.status = status
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiShenpiListFragment, errorInfo, null, 1)
                    }
                })
            }
        })
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {

    }

    /**
     * This layout supplies the srl and recycler_view views that the code above looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

}
