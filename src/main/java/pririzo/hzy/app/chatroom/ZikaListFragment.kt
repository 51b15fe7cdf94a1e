/*
 * Loads a list of KindInfoBean entries from getZikaConfigInfo and shows each one with a nested
 * six-span grid of its jcGiftList items, plus header texts and buttons that depend on the mode.
 * entryType from the arguments selects the mode: ENTRY_TYPE_LIANGHAO fills the list from
 * lhGiftList and shows the lianghao controls, and every other value fills it from zjGiftList and
 * enables a per-item duihuan button. mList is one shared instance, owned by the fragment and bound
 * by the outer adapter, and every successful load refills it in place. A confirmed exchange posts
 * duihuanzuojia and, on success, reloads the list. onCreateView and setUserVisibleHint decide when
 * initRootLayout runs.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.DuihuanZuojiaTipDialogFragment

class ZikaListFragment : BaseFragment() {

    /**
     * Only ever compared with ENTRY_TYPE_LIANGHAO, so any value other than 1, including the
     * default 0, behaves as the zuojia mode.
     */
    private var entryType: Int = 0
    private var objectId: Int = 0

    /**
     * When true, onCreateView builds the root only if the fragment is already visible; otherwise
     * setUserVisibleHint builds it later.
     */
    private var isDelayLoad = false
    // 是否能搜索
    private var isSearch = false

    /**
     * mList is passed to the outer adapter as its data, so requestData edits it in place and then
     * calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    val mList = ArrayList<KindInfoBean>()

    /**
     * Reads from mView, so it must only be called after the view is inflated, or the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments all three keep their defaults: zuojia mode, objectId 0 and immediate
        // loading.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            isDelayLoad = it.getBoolean("isDelayLoad")
        }
    }

    /**
     * Has no effect until isInitView() is true; after that, the first time the fragment becomes
     * visible while the root is not yet built, initRootLayout runs. Later visibility changes do
     * nothing once isInitRoot() is true.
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

    /**
     * The base call runs first so that mView exists before initRootLayout may run and before it is
     * returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    /**
     * Wires only the outer list; the header texts and lianghao views are filled later by
     * requestData once a response arrives.
     */
    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
    }

    /**
     * While isSearch is true the initial loading state and request are skipped; retry below has no
     * such check.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_zika_list
    }

    private var isFirstResume = true

    /**
     * isFirstResume stays true for any resume that happens before the root is built, and is
     * cleared by the first resume after it.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Sends giftId as a string. On success it hides the dialog loading, shows
     * DuihuanZuojiaTipDialogFragment when the response has zjInfo, and then reloads the list
     * whether or not data is present. On error it hides the loading and shows the message as a
     * toast without reloading.
     */
    fun requestDuihuanZuojia(giftId: Int) {
        showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.giftId = giftId.toString()
        val observable = BaseRequestUtil.getHttpApi().duihuanzuojia(body)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(bean: BaseResponse<KindInfoBean>) {
                // The callback can arrive after the fragment is detached; returning early keeps it
                // from using mContext and views in that state.
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@ZikaListFragment, null, 1)
                bean.data?.let { data ->
                    if (data.zjInfo != null) {
                        DuihuanZuojiaTipDialogFragment.newInstance(data.zjInfo.url, data.zjInfo.name, data.zjInfo.validDays).show(mContext.supportFragmentManager, DuihuanZuojiaTipDialogFragment::class.java.name)
                    }
                }
                requestData()
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@ZikaListFragment, null, 1)
                mContext.showToastCenterText(errorInfo)
            }
        })
    }

    fun isFromLianghao(): Boolean {
        return entryType == ENTRY_TYPE_LIANGHAO
    }

    /**
     * isFirst only resets pageNum; the request takes no page argument, so each call replaces the
     * whole list with the server's current lists.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        val observable = BaseRequestUtil.getHttpApi().getZikaConfigInfo()
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(bean: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ZikaListFragment, null)
                // The header listener is set again on each response, replacing the previous one;
                // in lianghao mode it opens DuihuanLianghaoListDialogFragment with argument 1.
                if (isFromLianghao()) {
                    mView!!.findViewById<FrameLayout>(R.id.lianghao_liebiao_layout).visibility = View.VISIBLE
                    mView!!.findViewById<FrameLayout>(R.id.lianghao_liebiao_layout).setOnClickListener {
                        // Repeated taps within AppUtil's fast-click window are ignored so the
                        // dialog is not opened twice.
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        DuihuanLianghaoListDialogFragment.newInstance(1).show(mContext.supportFragmentManager, DuihuanLianghaoListDialogFragment::class.java.name)
                    }
                } else {
                    mView!!.findViewById<FrameLayout>(R.id.lianghao_liebiao_layout).visibility = View.GONE
                }
                // When data is null nothing below runs, so the previous rows, tip texts and button
                // states stay as they were.
                bean.data?.let { data ->
                    mList.clear()
                    var titleStr = ""
                    // A null lhGiftList or zjGiftList leaves mList empty after the clear, so the
                    // adapter shows no rows.
                    if (isFromLianghao()) {
                        titleStr = "集齐对应字的所有礼物可以点亮该字，并获得专属靓号"
                        data.lhGiftList?.let {
                            mList.addAll(it)
                        }
                    } else {
                        titleStr = "集齐对应字的所有礼物可以点亮该字，并获得专属座驾"
                        data.zjGiftList?.let {
                            mList.addAll(it)
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                    mView!!.findViewById<TextViewApp>(R.id.content_tip_text).text = data.ruleContent
                    mView!!.findViewById<TextViewApp>(R.id.jiqi_dianliang_tip_text).text = titleStr
                    if (isFromLianghao()) {
                        mView!!.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).visibility = View.VISIBLE
                        // A nonzero isDhLh selects the exchange label and 0 selects the
                        // not-supported label; the click handler below checks the same flag.
                        if (data.isDhLh != 0) {
                            mView!!.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).setBackgroundResource(R.drawable.default_placeholder)
                            mView!!.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).text = "兑换靓号"
                        } else {
                            mView!!.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).setBackgroundResource(R.drawable.default_placeholder)
                            mView!!.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).text = "暂不支持兑换靓号"
                        }
                        // The listener captures this response's data, so isDhLh is checked as of
                        // the last load. With 0 it only toasts; otherwise it opens
                        // DuihuanLianghaoListDialogFragment with default arguments and dismisses
                        // the parent when it is a ZiKaTabListDialogFragment.
                        mView!!.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            if (data.isDhLh == 0) {
                                mContext.showToastCenterText("暂未点亮所有礼物\n不支持兑换靓号")
                                return@setOnClickListener
                            }
                            DuihuanLianghaoListDialogFragment.newInstance().show(mContext.supportFragmentManager, DuihuanLianghaoListDialogFragment::class.java.name)
                            if (parentFragment is ZiKaTabListDialogFragment) {
                                (parentFragment as ZiKaTabListDialogFragment).dismiss()
                            }
                        }
                    } else {
                        // In zuojia mode the lianghao button stays hidden, and exchange goes
                        // through each row's own button instead.
                        mView!!.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).visibility = View.GONE
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.errorInfoCommon(mContext, this@ZikaListFragment, errorInfo, null)
            }
        })
    }



    /**
     * Each bind reads list[position], so list must be the same instance that requestData refills.
     * Nested scrolling is turned off on this RecyclerView.
     */
    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_zikashuoming_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val view = viewHolder.itemView
                    val bean = list[position]
                    // A nonzero isDl selects giftUrl and zero selects effectPictureUrl.
                    if (bean.isDl != 0) {
                        view.findViewById<ImageView>(R.id.zika_tip_img_wenzi).setImageURL(bean.giftUrl, 0)
                    } else {
                        view.findViewById<ImageView>(R.id.zika_tip_img_wenzi).setImageURL(bean.effectPictureUrl, 0)
                    }
                    view.findViewById<TextViewApp>(R.id.name_text_zika).text = bean.giftName
                    view.findViewById<LinearLayout>(R.id.zuojia_tip_layout_zika).visibility = if (isFromLianghao()) View.GONE else View.VISIBLE
                    if (bean.zjInfo != null) {
                        view.findViewById<ImageView>(R.id.zuojia_tip_img_zika).setImageURL(bean.zjInfo.url, 0)
                        view.findViewById<TextViewApp>(R.id.name_text_zuojia_zika).text = bean.zjInfo.name
                        // A validDays of 0 or below gives the permanent label; for example 30
                        // gives the label with 30 days.
                        view.findViewById<TextViewApp>(R.id.youxiaoqi_text_zuojia_zika).text = if (bean.zjInfo.validDays <= 0) "有效期永久" else "有效期${bean.zjInfo.validDays}天"
                    }
                    // The same isDl flag picks the button label in both modes; only the lit text
                    // differs between lianghao and zuojia.
                    if (isFromLianghao()) {
                        view.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).text = if (bean.isDl != 0) "已点亮" else "暂未集齐"
                    } else {
                        view.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).text = if (bean.isDl != 0) "兑换座驾" else "暂未集齐"
                    }
                    val childRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_item)
                    // A new inner adapter and grid layout manager are created on every bind for
                    // this item's jcGiftList.
                    initMainItemRecyclerAdapter(childRecyclerView, bean.jcGiftList)

                    view.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).setOnClickListener {
                        // In lianghao mode this button does nothing. In zuojia mode it opens a
                        // confirmation only when isDl is nonzero and zjInfo exists, and confirming
                        // calls requestDuihuanZuojia with this item's giftId.
                        if (isFromLianghao()) return@setOnClickListener
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        if (bean.isDl != 0 && bean.zjInfo != null) { //兑换
                            val tipDialog = AppTipDialogFragment.newInstance("确定兑换座驾${bean.zjInfo?.name ?: ""}吗？")
                            tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestDuihuanZuojia(bean.giftId)
                                }
                            }
                            // The qualified receiver makes the call use the fragment's mContext
                            // from inside the adapter object.
                            tipDialog.show(this@ZikaListFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }
                }
            }
        }
        // Row clicks are handled by an empty listener; only the button inside each row reacts.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
            }
        })
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        // Change animations take zero time when rows are rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * Builds the inner grid for one outer row. The list is bound by reference, and position
     * decides both span and alignment, so the two must stay in step.
     */
    fun initMainItemRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_zikashuoming_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val view = viewHolder.itemView
                    val bean = list[position]
                    // Items 0 and 1 share the first row, so item 0 is pushed right and item 1 left
                    // to meet in the middle; later items are centered in their cells.
                    val gravity = when (position) {
                        0 -> Gravity.RIGHT
                        1 -> Gravity.LEFT
                        else -> Gravity.CENTER_HORIZONTAL
                    }
                    view.findViewById<LinearLayout>(R.id.gift_info_layout_zika).gravity = gravity
                    // A haveNum of 0 or less dims the item to 0.4 alpha; for example haveNum 2
                    // shows the name followed by x2 at full opacity.
                    view.findViewById<LinearLayout>(R.id.gift_info_layout_zika).alpha = if (bean.haveNum <= 0) 0.4f else 1f
                    view.findViewById<ImageView>(R.id.liwu_tip_img_small).setImageURL(bean.url, 0)
                    view.findViewById<TextViewApp>(R.id.gift_name_text_small).text = "${bean.name} x${bean.haveNum}"
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
            }
        })
        // Six spans are used because 6 divides into both two cells of 3 and three cells of 2.
        val mLayoutManager = GridLayoutManager(mContext, 6)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With five items, positions 0 and 1 take 3 spans each and fill the first row, and
                // positions 2 to 4 take 2 spans each and fill the second row.
                return when (position) {
                    0, 1 -> 3
                    else -> 2
                }
            }
        }
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    companion object {
        /** 入口类型一座驾集齐 */
        const val ENTRY_TYPE_ZUOJIA = 0
        /** 入口类型一靓号集齐 */
        const val ENTRY_TYPE_LIANGHAO = 1

        /**
         * Only entryType is required; the other defaults give a fragment with objectId 0 that
         * builds its root in onCreateView without waiting for visibility.
         */
        fun newInstance(entryType: Int,objectId: Int = 0, isDelayLoad: Boolean = false): ZikaListFragment {
            val fragment = ZikaListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
