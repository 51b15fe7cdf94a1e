/*
 * Shows one category of the user's owned personalization items as a paged three-column grid,
 * fetched from the server 15 per page, where each cell can be equipped or unequipped. Arguments
 * fill categoryId in onCreate, initView wires the refresh layout and adapter, and the first
 * request starts from initData or retry. Pull-to-refresh restarts at page 1, while load-more
 * continues from the stored page number. Every page is merged into mList by initViewData, which
 * also advances the page counter and decides whether more pages exist. Equip and unequip responses
 * rewrite the isUse flags in mList locally and redraw the grid instead of reloading it.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

class BeibaoTabListFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_BEIBAO_LIST = 0

        /**
         * Both values go into the arguments bundle so they can be read back in onCreate; a
         * fragment built without this factory keeps 0 for both.
         */
        fun newInstance(entryType: Int, categoryId: Int): BeibaoTabListFragment {
            val fragment = BeibaoTabListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var entryType: Int = 0
    /**
     * Sent as the category filter with every page request.
     */
    private var categoryId: Int = 0


    /**
     * Stays null until initView runs, which is why every notify call on it uses a safe call.
     */
    internal var mAdapter: BaseRecyclerAdapter<GiftListBean>? = null

    private var isFirstResume = true
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * Shared backing list: the adapter binds rows from it by position, initViewData fills it, and
     * the equip and unequip callbacks change isUse on its items in place.
     */
    internal val mList = arrayListOf<GiftListBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
        }

    }

    /**
     * Runs only once the root layout is built and only while refresh is enabled. It scrolls to the
     * top and starts a refresh with no delay, using a header drag rate of 1 for that refresh and
     * 2.5 afterwards.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }

    }

    /**
     * Lazy setup: the root layout is built the first time the fragment becomes visible, but only
     * after the view exists, because the visibility hint can arrive before onCreateView.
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created; otherwise
        // setUserVisibleHint builds the root later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_beibao_tab_list
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Refresh reloads from page 1, and load-more passes false so the current page number is
        // kept and the new rows are appended.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { refreshLayout ->
            requestData()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { refreshLayout ->
            requestData(false)
        }

    }

    /**
     * Shows the loading state before the first request; retry repeats the same two steps.
     */
    override fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false

    }

    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    private fun requestKindList() {
        requestData()

    }

    /**
     * The page number is reset only on a first load and is advanced only in initViewData after a
     * success, so a failed load-more asks for the same page again. For example, after page 1
     * succeeds the counter is 2, and the next load-more requests page 2.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getGexinghuaListByCategoryId(
                categoryId,
                getPageNum(),
                15
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoTabListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

                    // A response whose data is null leaves the list, the page number and the
                    // load-more state unchanged.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@BeibaoTabListFragment,
                        errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    /**
     * Merges one page into the list and sets the paging state. For example, with total 32 the
     * first two pages give 15 + 15 = 30 rows, which is less than 32, so load-more stays on. A
     * third page of 2 rows makes 32 rows, 32 >= 32, so it becomes the last page.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListBean>) {
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        // Read before addAll so the insert notice starts at the first new row. With 15 rows
        // already shown and 15 arriving, this gives notifyItemRangeInserted(15, 15).
        val startPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // An empty page also ends paging even when total claims more rows, so a wrong total cannot
        // keep load-more on forever.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListBean>
    ): BaseRecyclerAdapter<GiftListBean> {

        // With clipping off, the 8dp side padding gives the grid margins while rows can still draw
        // into the padded area as they scroll.
        recyclerView.clipToPadding = false
        val padding8 = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding8, 0, padding8, 0)

        val adapter = object : BaseRecyclerAdapter<GiftListBean>(
            R.layout.mine_item_beibao_item_list_tab,
            list
        ) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is MainViewHolder -> {
                        // The list passed in is mList, so the row always shows the current item
                        // flags.
                        val bean = list[position]
                        holder.itemView.findViewById<LinearLayout>(R.id.beibao_root_layout).setBackgroundResource(R.drawable.shangcheng_select_bg_selector)
                        // A nonzero isUse marks the equipped item and switches the selector
                        // background to its selected state.
                        holder.itemView.findViewById<LinearLayout>(R.id.beibao_root_layout).isSelected = bean.isUse != 0

                        holder.itemView.findViewById<LinearLayout>(R.id.price_text_layout).visibility = View.GONE

                        // The expiry label is hidden when the expiry time is null or empty,
                        // although its text is still set below.
                        holder.itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).visibility =
                            if (bean.expiredTime.isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                        holder.itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).text =
                            "到期时间\n" + bean.expiredTime

                        // Items without a color value are shown by their image. Items with one
                        // show a fixed label, styled through setNichengYanse with the color value
                        // and a white color resource.
                        if (bean.colorValue.isNullOrEmpty()) {
                            holder.itemView.findViewById<ImageView>(R.id.liwu_image).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.liwu_image).setImageURL(
                                bean.url,
                                0
                            )
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.liwu_image).visibility = View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).text = "彩色昵称"
                            AppUtil.setNichengYanse(
                                mContext,
                                bean.colorValue,
                                holder.itemView.findViewById(R.id.caise_nicheng_text),
                                R.color.white
                            )
                        }

                        holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.name

                        // Exactly one of the two tips is visible for each row: the equipped tip
                        // when isUse is nonzero, otherwise the equip tip.
                        holder.itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).visibility =
                            if (bean.isUse != 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                        holder.itemView.findViewById<TextViewApp>(R.id.peidai_tip_text).visibility =
                            if (bean.isUse != 0) {
                                View.GONE

                            } else {
                                View.VISIBLE
                            }
                        // isFastClick drops rapid repeat taps, so one tap sends at most one
                        // request.
                        holder.itemView.findViewById<TextViewApp>(R.id.peidai_tip_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            requestShiyongGood(bean.userPersonalDressingId, bean)
                        }

                        // Unequipping goes through a confirmation dialog before any request is
                        // sent.
                        holder.itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            requestBuShiyongGood(bean.userPersonalDressingId, bean)
                        }

                    }
                }

            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

        }

        // Three columns; the item layout sets the cell size.
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 3)
        layoutManager.orientation = androidx.recyclerview.widget.RecyclerView.VERTICAL
        // Change animations have zero duration, so redrawing the grid after equip or unequip does
        // not animate every cell.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 使用
     */
    internal fun requestShiyongGood(userPersonalDressingId: Int, info: GiftListBean) {
        // A blocking loading dialog is shown, and the request body carries only the dressing id,
        // as a string.
        mContext.showDialogLoading(true)
        val requestBody = BaseRequestBody.ChatRoomInfo()
        requestBody.userPersonalDressingId = userPersonalDressingId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shiyongGexinghua(requestBody),
            mContext,
            this,
            object : HttpObserver<GiftListBean>(mContext) {
                override fun next(t: BaseResponse<GiftListBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoTabListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)

                    // All items are cleared first and only the chosen one is set to 1, so at most
                    // one item in this list shows as equipped. The whole grid is then redrawn
                    // because any row may have changed.
                    mList.forEach {
                        it.isUse = 0
                    }
                    info.isUse  = 1
                    mAdapter?.notifyDataSetChanged()

                }

                // On failure the flags are left as they were, so the grid keeps its previous
                // state.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@BeibaoTabListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * 不使用
     */
    internal fun requestBuShiyongGood(userPersonalDressingId: Int, info: GiftListBean) {
        // The prompt names the item through the parameter info; the request is built only when the
        // user confirms.
        val dialogFragment = AppTipDialogFragment.newInstance("确定取消佩戴${info.name}吗？", "提示")
        dialogFragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                // This local info shadows the parameter, so from here on the name refers to the
                // request body, not the item.
                val info = BaseRequestBody.ChatRoomInfo()
                info.userPersonalDressingId = userPersonalDressingId.toString()
                BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().bushiyongDaoju(info),
                    mContext,
                    this@BeibaoTabListFragment,
                    object : HttpObserver<GiftListBean>(mContext) {
                        override fun next(t: BaseResponse<GiftListBean>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoTabListFragment, null, 1)
                            mContext.showToastCenterText(t.msg)

                            // Success clears isUse on every item in the list, not only the one
                            // being unequipped, so no row shows as equipped afterwards.
                            mList.forEach {
                                it.isUse = 0
                            }

                            mAdapter?.notifyDataSetChanged()

                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(
                                mContext,
                                this@BeibaoTabListFragment,
                                errorInfo,
                                null,
                                1
                            )
                        }
                    })

            }

        }
        // The dialog class name is used as the fragment tag.
        dialogFragment.show(
            mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }


}
