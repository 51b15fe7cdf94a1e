/*
 * Shows a dialog where the user picks a category from a horizontal tab list, picks one item from a
 * two-row horizontal grid, sets a quantity and sees a unit and total price. Picking a category
 * refills the item list through requestData. Picking an item or changing the quantity goes through
 * calcPrice, which reads the item whose isSelectBase flag is set. The quantity is kept only as the
 * text of num_text and is parsed back to Int wherever it is needed. isCancel comes from the
 * arguments and decides whether outside taps, the top strip and Back close the dialog; totalHeight
 * is measured in initView and applied in onStart.
 */
package pririzo.hzy.app.duobao

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Build instances with newInstance so that isCancel arrives in the arguments Bundle that onCreate
 * reads.
 */
class TanweiShangjiaDialogFragment : BaseDialogFragment() {


    /**
     * mAdapter renders mList and mAdapterKind renders mListKind. Both lists are edited in place,
     * so every change to them needs a notifyDataSetChanged on the matching adapter.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Pixel height given to content_root_layout in onStart. It stays 0 until initView measures the
     * layouts.
     */
    private var totalHeight = 0

    /**
     * Selection is stored in each bean's isSelectBase flag rather than as an index. The click
     * handlers keep at most one flag set, and the lookup loops take the last flagged bean.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private val mListKind = ArrayList<KindInfoBean>()

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_tanwei_shangjia_dialog
    }

    /**
     * Defaults to true, but onCreate overwrites it whenever there are arguments. Bundle.getBoolean
     * returns false for a missing key, so arguments without "isCancel" make the dialog
     * non-cancellable.
     */
    private var isCancel = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
        }
    }


    /**
     * Acts only after the views exist and the root is not yet initialised: it builds the root and
     * starts the first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {//如果没有view返回
            return
        }
        if (isVisibleToUser && !isInitRoot) {//第一次在最前面执行
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The result of super is discarded. The root is initialised and data is loaded on every view
     * creation, and the fragment's own mView is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
        mAdapter = initGiftRecyclerAdapter(recyclerView, mList)
        // 商家物品分类选择
        val recyclerViewKind = mView.findViewById<RecyclerView>(R.id.recycler_view_kind)
        mAdapterKind = initMainKindRecyclerAdapter(recyclerViewKind, mListKind)


        // measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural height. The
        // item layouts are inflated with no parent only so they can be measured here.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null)
        inflate.measure(0, 0)

        val inflate2 = LayoutInflater.from(mContext).inflate(R.layout.duobao_item_shangjia_kind_list, null)
        inflate2.measure(0, 0)

        // There are two gift rows because the grid spans 2 rows, plus one kind row. For example, a
        // root of 300 px, a gift item of 120 px and a kind item of 40 px give 300 + 240 + 40 = 580
        // px.
        totalHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight +
                inflate.measuredHeight * 2 + inflate2.measuredHeight
        // Safe calls do nothing if the fragment has no dialog yet.
        this@TanweiShangjiaDialogFragment.dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. Back is swallowed only when isCancel is false;
        // otherwise the default handling closes the dialog.
        this@TanweiShangjiaDialogFragment.dialog?.setOnKeyListener { _, keyCode, _ ->
            //防止back事件导致弹窗隐藏
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // Dismisses on the first touch-down in this strip when the dialog is cancellable.
        // Returning false leaves the touch unconsumed.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }

        // An empty listener makes the panel clickable, so taps on it are consumed there and do not
        // reach views behind it.
        mView.findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener {

        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {

            dismiss()
        }

        //输入数量
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            // Guards against opening two input dialogs from a quick double tap.
            if (AppUtil.isFastClick()) return@setOnClickListener
            //输入内容
            val dialogFragment = InputContentDialogFragment.newInstance(
                    "",
                    "输入数量",
                    mView.findViewById<TextViewApp>(R.id.num_text).text.toString(),
                    6,
                    true/*是否限制数字和小数点*/,
                    false,
                    false,
                    true,
                    1.0

            )
            dialogFragment.setClearAlpha(false)
            dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // Empty input resets the quantity to 1. Otherwise the input is parsed as a Double
                // and truncated: "2.7" gives 2, and text that does not parse gives 1.
                override fun onConfirmClick(content: String) {
                    if (content.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = (content.toDoubleOrNull()?.toInt() ?: 1).toString()
                    }
                    // The quantity is read back from the text so that the value priced is the one
                    // shown.
                    val giftNum = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()

                    calcPrice(giftNum)
                }

            }
            // The child fragment manager ties the input dialog to this fragment rather than to the
            // activity.
            dialogFragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }

        // The quantity never drops below 1 here. At 1 it stays at 1, and the price is still
        // recalculated.
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            var giftNum = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()

            if (giftNum >1){
                giftNum--
                mView.findViewById<TextViewApp>(R.id.num_text).text = giftNum.toString()
            }
            calcPrice(giftNum)
        }
        //jia_img
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            // The plus button has no upper limit in this handler; each tap adds one and reprices.
            var giftNum = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()

            giftNum++
            mView.findViewById<TextViewApp>(R.id.num_text).text = giftNum.toString()
            calcPrice(giftNum)
        }

        // Looks up the last flagged item. If none is selected, the tap does nothing.
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            var giftInfo : GiftListInfoBean.GiftListBean? = null
            run forEach@{
                mList.forEach {
                    if (it.isSelectBase){
                        giftInfo = it
                    }
                }
            }
            giftInfo?.let {gift->
                requestSendGift(gift.id, mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
            }
        }

    }

    /**
     * Prices the selected item with a unit price floored at 10.0 and multiplies it by giftNum. For
     * example, a price of 3.5 with a quantity of 3 gives max(10.0, 3.5) * 3 = 30.0, and a price of
     * 25.0 with a quantity of 2 gives 50.0. Nothing is updated when no item is flagged.
     */
    fun calcPrice(giftNum : Int){

        var giftInfo: GiftListInfoBean.GiftListBean? = null
        run forEach@{
            mList.forEach {
                if (it.isSelectBase) {
                    giftInfo = it
                }
            }
        }
        giftInfo?.let { gift ->
            mView.findViewById<TextViewApp>(R.id.select_total_text).text = ("总计：" + AppUtil.formatPrice(Math.max(10.0, gift.price) * giftNum))
            mView.findViewById<TextViewApp>(R.id.shangjiawupin_tip_text).text = "白银宝箱"
            mView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(Math.max(10.0,gift.price))
            // price_tip_text mirrors the already formatted unit price instead of formatting it
            // again.
            mView.findViewById<TextViewApp>(R.id.price_tip_text).text = mView.findViewById<TextViewApp>(R.id.price_text).text
            //价格
            mView.findViewById<TextViewApp>(R.id.price_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                //输入内容
                val dialogFragment = InputContentDialogFragment.newInstance(
                        "",
                        "输入价格",
                        mView.findViewById<TextViewApp>(R.id.price_text).text.toString(),
                        6,
                        true/*是否限制数字和小数点*/,
                        false,
                        false,
                        true,
                        1.0

                )
                dialogFragment.setClearAlpha(false)
                dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        // The edited price is written straight into the bean in mList, so later
                        // calcPrice calls reuse it. An empty entry stores 0.0, which still
                        // displays as 10.0 because of the floor.
                        if (content.isEmpty()) {
                            gift.price = 0.0
                        } else {
                            gift.price = content.toDouble()
                        }
                        mView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(Math.max(10.0,gift.price))
                        mView.findViewById<TextViewApp>(R.id.price_tip_text).text = mView.findViewById<TextViewApp>(R.id.price_text).text

                        // Recalculating re-registers the price listener and prices the quantity
                        // shown.
                        calcPrice(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
                    }

                }
                dialogFragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
            }
        }

    }

    /**
     * Runs on every start: the panel gets MATCH_PARENT width (-1) and the measured totalHeight,
     * and the dialog is sized to the full-screen content height.
     */
    override fun onStart() {
        super.onStart()
        mView.findViewById<LinearLayout>(R.id.content_root_layout).viewSetLayoutParamsWh(-1, totalHeight)
        setDialogHeight(AppUtil.realFullScreenContentHeight)

    }

    /**
     * Shows the loading state, then loads categories, which in turn loads the items of the first
     * category.
     */
    private fun initData() {
        showEmptyLoading()

        requestKindList()
    }

    /**
     * Repeats the initData sequence when the base class triggers a retry.
     */
    override fun retry() {

        showEmptyLoading()

        requestKindList()
    }

    override fun onResume() {
        super.onResume()

        isInitRoot
    }


    /**
     * 初始化适配器列表
     */
    private fun initGiftRecyclerAdapter(recyclerView: RecyclerView?,
                                        list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Padding of 16 dp on the sides and bottom. clipToPadding = false lets items scroll
        // through the padding instead of being cut off at it.
        val originPadding = AppUtil.dp2px(16f)
        recyclerView!!.clipToPadding = false
        recyclerView.setPadding(originPadding, 0, originPadding, originPadding)
        // Each cell is a third of the padded screen width, using integer division. For example, at
        // 1080 px wide with 48 px padding, (1080 - 96) / 3 = 328 px.
        val w = (AppUtil.getDisplayW() - originPadding * 2) / 3
        // Every cell shows the placeholder image and fixed name and stock texts. Only the selected
        // state of gift_layout varies per item, and gift_price is hidden.
        val mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.duobao_item_gift_shangjia_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {

                    val itemBean = list[position]
                    val layout = holder.itemView
                    layout.findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsWh(w, -2)
                    val imgGift = layout.findViewById<ImageView>(R.id.img_gift)
                    imgGift.setImageURL(R.drawable.default_placeholder)
                    layout.findViewById<FrameLayout>(R.id.gift_layout).isSelected = itemBean.isSelectBase
                    layout.findViewById<TextViewApp>(R.id.gift_name).text = "白银宝箱"
                    layout.findViewById<TextViewApp>(R.id.gift_num).text = "剩余2个"

                    layout.findViewById<TextViewApp>(R.id.gift_num).visibility = View.VISIBLE
                    layout.findViewById<TextViewApp>(R.id.gift_price).visibility = View.GONE

                }
            }

        }
        // Single selection: tapping the selected item is ignored; otherwise all flags are cleared,
        // the tapped item is flagged, the grid is rebound and the item is priced with the current
        // quantity.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val giftInfo = list[position]
                if (giftInfo.isSelectBase) {//选中了就提前返回
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                giftInfo.isSelectBase = true

                mAdapter.notifyDataSetChanged()

                calcPrice(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
            }

        })
        // A horizontal grid with span 2 lays items out in two rows that scroll sideways.
        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        recyclerView!!.layoutManager = layoutManager
        recyclerView.addItemDecoration(HorizontalScrollBarDecoration())
        val animator = recyclerView!!.itemAnimator
        if (animator != null) {
            // A change duration of 0 means rebinding for a selection change does not crossfade.
            animator.changeDuration = 0
        }
        recyclerView!!.adapter = mAdapter
        return mAdapter
    }

    /**商品类型*/
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView?,
                                            list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // The category tabs follow the same adapter pattern as the gift grid, but with no padding
        // or fixed cell width.
        recyclerView!!.clipToPadding = false
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.duobao_item_shangjia_kind_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {

                    val itemBean = list[position]
                    val layout = holder.itemView
                    layout.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
                    // 选中状态，文字是否加粗 setBoldBySelected
                    layout.findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = itemBean.isSelectBase
                    layout.findViewById<TextViewApp>(R.id.text_item_gift_kind).text = itemBean.name

                    layout.findViewById<View>(R.id.view_gift_kind_tip).visibility = View.GONE

                }
            }

        }
        // Same single-selection rule as the gift grid, but choosing a category replaces mList
        // through requestData.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val kindInfo = list[position]
                if (kindInfo.isSelectBase) {//选中了就提前返回
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                kindInfo.isSelectBase = true
                mAdapter.notifyDataSetChanged()

                // 根据类型加载数据
                requestData(kindInfo.id)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        recyclerView!!.layoutManager = layoutManager
        val animator = recyclerView!!.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView!!.adapter = mAdapter
        return mAdapter
    }

    /**商品类型*/
    private fun requestKindList() {
        // Fills the category list locally from four fixed titles. Only the name is set on each
        // bean; the other fields keep their defaults.
        mListKind.clear()
        val title = arrayOf("座驾", "头饰", "盲盒", "道具")
        for (i in 0 until 4) {
            val kindInfo = KindInfoBean()
            kindInfo.name = title[i]
            mListKind.add(kindInfo)
        }
        // The first category is preselected and its items are loaded immediately.
        if (mListKind.isNotEmpty()) {
            val kindInfo = mListKind[0]
            kindInfo.isSelectBase = true
            mAdapterKind?.notifyDataSetChanged()

            requestData(kindInfo.id)
        } else {
            (mContext as Activity).showToastCenterText("暂无物品数据")
            dismiss()
        }
    }

    /**
     * Replaces mList with ten default beans, flags the first one and prices it for a quantity of
     * 1, then rebinds the grid.
     */
    fun requestData(kindId : Int) {
        mList.clear()

        for (i in 0 until 10) {
            val giftInfo = GiftListInfoBean.GiftListBean()
            mList.add(giftInfo)
        }
        if (mList.isNotEmpty()) {
            val giftInfo = mList[0]
            giftInfo.isSelectBase = true
            calcPrice(1)
        }



        mAdapter?.notifyDataSetChanged()
        // Posting the scroll defers it until the view has handled the data change, so it lands on
        // the new first item.
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift).post {
            mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
        }

        BaseRequestUtil.nextInfoCommon(mContext, this, null)

    }

    /**
     * Both branches close the dialog; the login check just runs first.
     */
    private fun requestSendGift(giftId: Int, num: Int, isFromClickItem: Boolean = false) {
        if (!mContext.isNoLoginToLogin()) {
            dismiss()
            return
        }
        dismiss()
    }

    /**请求礼物数据*/
    private class MyHttpObserverGiftList(mContext: BaseActivity, mFragment: TanweiShangjiaDialogFragment) :
            HttpObserver<BasePageInfoBean<GiftListInfoBean.GiftListBean>>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.showEmptyContentView()
                // When data is null, the method returns after showing the content view and leaves
                // the current list unchanged.
                val data = t.data ?: return
                fragment.mList.clear()
                fragment.mList.addAll(data.list)
                // A non-empty response preselects the first item and prices it for a quantity of
                // 1. An empty response shows a toast and closes the dialog.
                if (fragment.mList.isNotEmpty()) {
                    val giftInfo = fragment.mList[0]
                    giftInfo.isSelectBase = true
                    fragment.calcPrice(1)
                } else {
                    (activity as Activity).showToastCenterText("暂无物品数据")
                    fragment.dismiss()
                }
                fragment.mAdapter?.notifyDataSetChanged()
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                (activity as Activity).showToast(errorInfo)
                fragment.dismiss()
            }
        }
    }

    /**
     * Handles the category response in the same way as the gift list observer, and returns before
     * clearing anything when data is null.
     */
    private class MyHttpObserverGiftKind(mContext: BaseActivity, mFragment: TanweiShangjiaDialogFragment) :
            HttpObserver<MutableList<KindInfoBean>?>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<MutableList<KindInfoBean>?>) {
            val activity: BaseActivity? = weakReferenceActivity.get()
            val fragment: TanweiShangjiaDialogFragment? = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                if (t.data == null) {
                    return
                }
                fragment.mListKind.clear()
                fragment.mListKind.addAll(t.data!!)
                if (fragment.mListKind.isNotEmpty()) {
                    val kindInfo = fragment.mListKind[0]
                    kindInfo.isSelectBase = true
                    // The items for the first category are loaded before the tab adapter is
                    // refreshed below.
                    fragment.requestData(kindInfo.id)
                } else {
                    (activity as Activity).showToastCenterText("暂无物品数据")
                    fragment.dismiss()
                }
                fragment.mAdapterKind?.notifyDataSetChanged()
            }
        }

        override fun error(errorInfo: String?) {
            val activity: BaseActivity? = weakReferenceActivity.get()
            val fragment: TanweiShangjiaDialogFragment? = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                (activity as Activity).showToast(errorInfo)
                fragment.dismiss()
            }
        }
    }


    /**
     * Clears the loading dialog in both outcomes. isFromClickItem and giftNum are kept as
     * properties of the observer.
     */
    private class MyHttpObserverSendGift(
            mContext: BaseActivity,
            mFragment: TanweiShangjiaDialogFragment,
            val isFromClickItem: Boolean,
            val giftNum : Int) : HttpObserver<String>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showDialogLoading(false)
                var giftInfo: GiftListInfoBean.GiftListBean? = null
                run forEach@{
                    fragment.mList.forEach {
                        if (it.isSelectBase) {
                            giftInfo = it
                        }
                    }
                }
                giftInfo?.let {
                    // Passes the selected item to the listener set on this dialog, if there is
                    // one, before closing.
                    fragment.mOnDismissListener?.onConfirmClick(it)
                }
                fragment.dismiss()
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showDialogLoading(false)
                (activity as Activity).showToast(errorInfo)
                // The dialog stays open only when the error text contains "不足". A null message, or
                // any other message, closes it.
                if (errorInfo == null || !errorInfo.contains("不足")) {
                    fragment.dismiss()
                }
            }
        }

    }

    companion object {

        /**
         * isCancel defaults to true and is always written to the Bundle, so onCreate finds it.
         */
        fun newInstance(isCancel : Boolean = true) : TanweiShangjiaDialogFragment{
            val fragment = TanweiShangjiaDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
