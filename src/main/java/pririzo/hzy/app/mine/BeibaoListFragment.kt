/*
 * Shows a paged two-column grid of items filtered by a horizontal row of categories, and lets the
 * user switch an item's in-use mark on or off. Loading runs in a chain: initData or retry fetches
 * the categories, selects the first one, and then requestData fetches page 1 for that category.
 * Pull-to-refresh reloads page 1, and load-more appends the next page. initViewData keeps pageNum
 * and isLastPage in step with what has been loaded. The root layout is built lazily, either in
 * onCreateView when the fragment is already visible or later in setUserVisibleHint. Each item's
 * two buttons call separate endpoints, and the "remove" path asks for confirmation first.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

//背包列表
class BeibaoListFragment : BaseFragment() {

    /**
     * newInstance packs entryType and objectId into the arguments bundle, and onCreate reads them
     * back; objectId is 0 unless the caller passes another value.
     */
    companion object {
        const val ENTRY_TYPE_BEIBAO_LIST = 0
        fun newInstance(entryType: Int, objectId: Int = 0): BeibaoListFragment {
            val myFragment = BeibaoListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            myFragment.arguments = bundle
            return myFragment
        }
    }

    private var entryType = 0

    private var objectId = 0
    /**
     * Becomes false on the first onResume that happens after the root layout has been initialized.
     */
    private var isFirstResume = true

    override fun getEmptyLayout(): View? {
        return this.mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is created without newInstance, and then both
        // fields keep 0.
        arguments?.apply {
            entryType = this.getInt("entryType")
            objectId = this.getInt("objectId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, the root layout is left unbuilt here and
        // setUserVisibleHint builds it once the fragment becomes visible.
        if (isUserVisible())
            initRootLayout()

        return this.mView;
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing to scroll or refresh until the root layout exists.
        if (!isInitRoot()) {
            return
        }
        if (this.mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            this.mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only for this programmatic refresh and set back to 2.5
            // right after, so manual pulls keep the larger rate.
            this.mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            this.mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            this.mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view is created, so the method waits until isInitView is
        // true.
        if (!isInitView()) {
            return
        }
        // 视图可见 && 还没有初始化
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {


        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind), mListKind)
        // A pull refreshes with isFirst true, which goes back to page 1. A load-more passes false,
        // so the next page is appended.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // Only categories are requested here; the item request starts after the categories arrive,
        // because it depends on the selected category.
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

    //type
    private val mListKind = ArrayList<KindInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Replaces mListKind with the response, clears every selection, selects the first category and
     * then loads page 1. If data is null, nothing changes and no item request is made. If the list
     * is empty, no category is selected and requestData sends a null kindId.
     */
    private fun requestKindList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getGexinghuaListKind(), mContext, this@BeibaoListFragment, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                t.data?.apply {
                    mListKind.clear()
                    mListKind.addAll(this)
                    for (bean in mListKind) {
                        bean.isSelectBase = false
                    }
                    mListKind.apply {
                        if (!this.isEmpty()) {
                            this[0].isSelectBase = true
                        }
                    }
                    // Items are requested only after the selection has been reset, so the request
                    // uses the new first category and not a stale one.
                    mAdapterKind?.notifyDataSetChanged()
                    requestData()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, this@BeibaoListFragment.mView.findViewById(R.id.srl))
            }
        });
    }

    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * isFirst resets pageNum to 1. Otherwise the pageNum left by the last successful load is used,
     * and pages hold 10 items.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        var kindId: Int? = null
        // The loop keeps the categoryId of the last selected bean. The click handler leaves at
        // most one selected.
        for (bean in mListKind) {
            if (bean.isSelectBase) {
                kindId = bean.categoryId
            }
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getGexinghuaListByCategoryId(kindId, pageNum, 10), mContext, this@BeibaoListFragment,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // When data is null, initViewData is skipped, so pageNum and the list stay
                    // unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, this@BeibaoListFragment.mView.findViewById(R.id.srl))
                    t.data?.apply { initViewData(isFirst, t.total, this) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, this@BeibaoListFragment.mView.findViewById(R.id.srl))
                }
            })
    }

    /**
     * pageNum goes up after every successful page. For example, with total 25 and pages of 10:
     * after page 1 there are 10 items and pageNum is 2. After page 2 there are 20 items and
     * pageNum is 3. Page 3 returns 5 items, the list reaches 25, which is at least the total, so
     * load-more is turned off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size is taken before addAll so that notifyItemRangeInserted starts at the first new
        // row.
        val currentSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(currentSize, data.size)
        }

        // An empty first page shows the no-data view. An empty later page cannot reach this line
        // with an empty list, because earlier pages stay in it.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Any one of three conditions ends paging: nothing loaded, the total has been reached, or
        // the last page came back empty. The last check also stops paging when total is larger
        // than what the server actually returns.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        this.mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // With clipToPadding off, the 8dp side padding scrolls along with the content and does not
        // clip the items.
        recyclerView.clipToPadding = false
        val mainLrPadding = AppUtil.dp2px(8f)
        recyclerView.setPadding(mainLrPadding, 0, mainLrPadding, 0)
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_beibao_item_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]

                        // The label is hidden when expiredTime is null or empty, but its text is
                        // still set on every bind.
                        this.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).visibility = if (bean.expiredTime.isNullOrEmpty()) View.GONE else View.VISIBLE
                        this.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).text = "到期时间：${bean.expiredTime}"

                        // Without colorValue the item shows its image from url. With colorValue
                        // the image is hidden, and a fixed text is styled by
                        // AppUtil.setNichengYanse using colorValue, with R.color.white passed
                        // along.
                        if (bean.colorValue.isNullOrEmpty()) {
                            this.findViewById<ImageView>(R.id.liwu_image).visibility = View.VISIBLE
                            this.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE
                            setImageURL(this.findViewById<ImageView>(R.id.liwu_image), bean.url, 0)
                        } else {
                            this.findViewById<ImageView>(R.id.liwu_image).visibility = View.GONE
                            this.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.VISIBLE
                            this.findViewById<TextViewApp>(R.id.caise_nicheng_text).text = "彩色昵称"
                            AppUtil.setNichengYanse(this@BeibaoListFragment.mContext, bean.colorValue, this.findViewById(R.id.caise_nicheng_text), R.color.white)
                        }

                        this.findViewById<TextViewApp>(R.id.name_text).text = bean.name

                        // isUse decides which one of the two buttons is shown: any nonzero value
                        // shows peidaizhong_tip_text, and 0 shows peidai_tip_text.
                        this.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).visibility = if (bean.isUse != 0) View.VISIBLE else View.GONE
                        this.findViewById<TextViewApp>(R.id.peidai_tip_text).visibility = if (bean.isUse != 0) View.GONE else View.VISIBLE


                        // Listeners are set again on every bind, so each one captures the bean
                        // currently bound to this recycled view. isFastClick drops rapid repeat
                        // taps.
                        this.findViewById<TextViewApp>(R.id.peidai_tip_text).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            requestShiyongGood(bean.userPersonalDressingId, bean)
                        }

                        this.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            requestBuShiyongGood(bean.userPersonalDressingId, bean)
                        }
                    }
                }
            }
        }
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration stops notifyDataSetChanged from cross-fading every cell when
        // isUse flips.
        recyclerView.itemAnimator?.apply { this.changeDuration = 0 }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        val mainLrPadding = AppUtil.dp2px(10f)
        recyclerView.setPadding(mainLrPadding, 0, mainLrPadding, 0)
        // Each category cell shows bold and background styling driven by its selected state, which
        // mirrors bean.isSelectBase.
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_beibao_type_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.apply {
                        this.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
                        this.findViewById<TextViewApp>(R.id.text_item_gift_kind).setSetBgBySelected(true)
                        this.findViewById<TextViewApp>(R.id.text_item_gift_kind).setImgResource(R.drawable.corner_big_bg_maincolor)
                        this.findViewById<TextViewApp>(R.id.text_item_gift_kind).setSelected(bean.isSelectBase)
                        this.findViewById<TextViewApp>(R.id.text_item_gift_kind).text = bean.categoryName
                    }
                }
            }
        }
        // A tap on the category that is already selected does nothing. Any other tap moves the
        // single selection to it, redraws the row and reloads page 1 for that category.
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                requestData()
            }
        }
        val gridLayoutManager = LinearLayoutManager(mContext)
        gridLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.itemAnimator?.apply { this.changeDuration = 0 }
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Sends the id as a string inside a ChatRoomInfo body. On success, isUse is cleared on every
     * loaded item and set to 1 on this one, so among loaded items only this one shows as in use.
     * The list is not reloaded.
     */
    private fun requestShiyongGood(userPersonalDressingId: Int, info: GiftListInfoBean.GiftListBean) {
        mContext.showDialogLoading(true)
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.userPersonalDressingId = "$userPersonalDressingId"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shiyongGexinghua(chatRoomInfo), mContext, this@BeibaoListFragment, object : HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
            override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, null, 1)
                showToastCenterText(mContext, t.msg)
                // Items that have not been loaded yet are not touched. They get their state from
                // the server when their page arrives.
                mList.forEach {
                    it.isUse = 0
                }
                info.isUse = 1
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, null, 1)
            }
        })

    }

    /**
     * Shows a confirmation dialog that includes the item name, and the request is sent only from
     * onConfirmClick. Dismissing the dialog sends nothing.
     */
    private fun requestBuShiyongGood(userPersonalDressingId: Int, info: GiftListInfoBean.GiftListBean) {
        val newInstance = AppTipDialogFragment.newInstance("确定取消佩戴" + info.name + "吗？", "提示")
        newInstance.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.userPersonalDressingId = "$userPersonalDressingId"
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bushiyongDaoju(chatRoomInfo), mContext, this@BeibaoListFragment, object : HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
                    override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, null, 1)
                        showToastCenterText(mContext, t.msg)
                        // On success, every loaded item is marked as not in use, not just the one
                        // that was tapped.
                        mList.forEach {
                            it.isUse = 0
                        }
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, null, 1)
                    }
                })
            }

        })
        // The dialog's class name is used as the fragment tag on the activity's
        // supportFragmentManager.
        newInstance.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The layout has to contain the srl, recycler_view and recycler_view_kind views that this
     * fragment looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shangcheng_more_list
    }

}
