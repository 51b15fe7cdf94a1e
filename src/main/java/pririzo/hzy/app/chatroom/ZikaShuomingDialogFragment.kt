/*
 * Shows a dialog that lists reward entries from a single config request, filling the list from one
 * of two gift lists depending on the entry mode. The arguments set in newInstance are read in
 * onCreate. onCreateView builds the views and starts the first load through requestData, which
 * replaces mList, refreshes the shared adapter and rewrites the header texts and buttons. Each row
 * binds a nested six-span grid of required gifts. In zuojia mode, a lit row can be exchanged after
 * a confirm dialog through requestDuihuanZuojia, which reloads the list when it succeeds.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_zikashuoming_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.DuihuanZuojiaTipDialogFragment

class ZikaShuomingDialogFragment : BaseDialogFragment() {
    /**
     * Controls three dismissal paths together: touch outside, the back key and the touch overlay.
     * It defaults to true, but onCreate overwrites it whenever arguments exist.
     */
    private var isCancel: Boolean = true
    /**
     * Only equality with ENTRY_TYPE_LIANGHAO is checked, so any value other than 1 behaves like
     * zuojia mode.
     */
    private var entryType: Int = 0
    private var objectId: Int = 0
    private var isFirstResume=true
    /**
     * initData only loads while this is false.
     */
    private var isSearch = false
    /**
     * The main adapter holds this same list by reference, so clearing and refilling it in place
     * and then calling notifyDataSetChanged is what refreshes the rows.
     */
    internal val mList = ArrayList<KindInfoBean>()

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_zikashuoming_list
    override fun getEmptyLayout(): View = mView.content_info_layout

    /**
     * Does nothing until the base class reports the view as initialised. After that it builds the
     * root layout and loads data only the first time the fragment becomes visible with the root
     * not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    /**
     * When arguments are present, missing keys fall back to the Bundle defaults, so isCancel
     * becomes false. When arguments are null, the field defaults of true and 0 stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }
    internal fun isFromLianghao():Boolean{
        return entryType==ENTRY_TYPE_LIANGHAO
    }

    /**
     * SOFT_INPUT_ADJUST_NOTHING is applied to both the host activity window and the dialog window,
     * so a keyboard neither resizes nor pans either one. The layout is then built and the first
     * load starts before the view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext.window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        dialog?.window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        initRootLayout()
        initData()
        return mView
    }


    override fun onResume() {
        super.onResume()
        isFirstResume=false
    }
    /**
     * Returning true from the key listener consumes the back key, so back cannot close the dialog
     * when isCancel is false. Returning false leaves the default dismissal in place.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCancel) {
                    false
                } else {
                    true
                }
            } else {
                false
            }
        }
        // The overlay dismisses on ACTION_DOWN only. It returns false so the touch still reaches
        // other handlers.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter is created once here over mList, and later loads reuse it.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    /**
     * Hands the keyword to the base class search path and requests the first search page.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    /**
     * Stays null until initView runs, which is why requestData refreshes it with a safe call.
     */
    var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null


    /**
     * The dialog is sized twice. It is first given the full screen content height, then, after the
     * next layout pass, resized to root_layout's measured height so it fits its content.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.realFullScreenContentHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.root_layout.post {
                setDialogHeight(mView.root_layout.height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    /**
     * Shows the empty-state loader before the request, and requestData's common handlers take over
     * afterwards.
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Reloads from the first page, the same way initData does.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Shows a blocking loader and sends giftId as a string. On success it hides the loader and,
     * when the response carries zjInfo, shows the tip dialog with its url, name and validDays. It
     * then reloads the config so the row states refresh. On error it hides the loader and shows
     * the message as a toast. Both callbacks return early if the fragment has been detached.
     */
    internal fun requestDuihuanZuojia(giftId:Int){
        showDialogLoading(true)
        val bean = BaseRequestBody.ChatRoomInfo()
        bean.giftId = giftId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.duihuanzuojia(bean), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@ZikaShuomingDialogFragment, null, 1)
                t.data?.let {
                    if (it.zjInfo!=null){
                        val instance = DuihuanZuojiaTipDialogFragment.newInstance(it.zjInfo.url,it.zjInfo.name,it.zjInfo.validDays)
                        instance.show(mContext.supportFragmentManager,DuihuanZuojiaTipDialogFragment::class.java.name)
                    }
                }
                // Reloads because the exchange may change each row's lit state.
                requestData()
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext, this@ZikaShuomingDialogFragment, null, 1)
                showToastCenterText(mContext,errorInfo)
            }
        })
    }
    /**
     * isFirst defaults to true, which resets the page number to 1. The whole list is replaced from
     * one response, so no further pages are appended.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getZikaConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@ZikaShuomingDialogFragment, null)
                // The lianghao list entry is visible only in lianghao mode. Its click listener is
                // set again on every successful load.
                if (isFromLianghao()) {
                    mView.findViewById<FrameLayout>(R.id.lianghao_liebiao_layout).visibility = View.VISIBLE
                    mView.findViewById<FrameLayout>(R.id.lianghao_liebiao_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        val fragment = DuihuanLianghaoListDialogFragment.newInstance(1)
                        fragment.show(mContext.supportFragmentManager,DuihuanLianghaoListDialogFragment::class.java.name)

                    }
                } else {
                    mView.findViewById<FrameLayout>(R.id.lianghao_liebiao_layout).visibility = View.GONE
                }
                // When the response has no data, the list, rule text and buttons keep their
                // previous state.
                t.data?.let { info ->
                    mList.clear()
                    if (isFromLianghao()){
                        if (info.lhGiftList != null) {
                            mList.addAll(info.lhGiftList)
                        }
                    }else{
                        if (info.zjGiftList != null) {
                            mList.addAll(info.zjGiftList)
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                    mView.findViewById<TextViewApp>(R.id.content_tip_text).text = info.ruleContent
                    mView.findViewById<TextViewApp>(R.id.jiqi_dianliang_tip_text).text = if (isFromLianghao())"集齐对应字的所有礼物可以点亮该字，并获得专属靓号" else "集齐对应字的所有礼物可以点亮该字，并获得专属座驾"
                    if (isFromLianghao()) {
                        mView.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).visibility = View.VISIBLE
                        // A non-zero isDhLh enables exchange. Both branches set the same
                        // background, so only the label differs.
                        if (info.isDhLh != 0) {
                            mView.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).setBackgroundResource(R.drawable.default_placeholder)
                            mView.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).text="兑换靓号"
                        } else {
                            mView.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).setBackgroundResource(R.drawable.default_placeholder)
                            mView.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).text="暂不支持兑换靓号"
                        }
                        // When isDhLh is 0, the click shows a toast and stops. Otherwise it opens
                        // the list dialog with default arguments and closes this one, whereas the
                        // header entry opens it with 1.
                        mView.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            if (info.isDhLh==0){
                                showToastCenterText(mContext,"暂未点亮所有礼物\n不支持兑换靓号")
                                return@setOnClickListener
                            }
                            val fragment = DuihuanLianghaoListDialogFragment.newInstance()
                            fragment.show(mContext.supportFragmentManager,DuihuanLianghaoListDialogFragment::class.java.name)
                            dismiss()
                        }
                    }else{
                        mView.findViewById<TextViewApp>(R.id.duihuan_lianghao_text).visibility = View.GONE
                    }
                }

            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@ZikaShuomingDialogFragment, errorInfo, null)
            }
        })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_zikashuoming_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)

            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val resBean = list[position]
                    // A lit row (isDl non-zero) shows giftUrl, and an unlit row shows
                    // effectPictureUrl.
                    if (resBean.isDl!=0){
                        itemView.findViewById<ImageView>(R.id.zika_tip_img_wenzi).setImageURL(resBean.giftUrl, 0)
                    }else{
                        itemView.findViewById<ImageView>(R.id.zika_tip_img_wenzi).setImageURL(resBean.effectPictureUrl, 0)
                    }

                    itemView.findViewById<TextViewApp>(R.id.name_text_zika).text=resBean.giftName
                    // The car info block is hidden in lianghao mode.
                    itemView.findViewById<LinearLayout>(R.id.zuojia_tip_layout_zika).visibility=if (isFromLianghao()) View.GONE else View.VISIBLE
                    resBean.zjInfo?.let {
                        itemView.findViewById<ImageView>(R.id.zuojia_tip_img_zika).setImageURL(it.url, 0)
                        itemView.findViewById<TextViewApp>(R.id.name_text_zuojia_zika).text=it.name
                        // A validDays of 0 or less reads as permanent. For example, 7 shows 有效期7天.
                        itemView.findViewById<TextViewApp>(R.id.youxiaoqi_text_zuojia_zika).text=if (it.validDays<=0) "有效期永久" else "有效期${it.validDays}天"
                    }
                    // In lianghao mode the label only reports lit or not collected. In zuojia mode
                    // a lit row reads as an exchange button.
                    itemView.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).text=if (isFromLianghao()) (if (resBean.isDl!=0) "已点亮" else "暂未集齐") else (if (resBean.isDl!=0) "兑换座驾" else "暂未集齐")
                    val recyclerViewItem = itemView.findViewById<RecyclerView>(R.id.recycler_view_item)
                    // Every bind creates a fresh nested adapter for this row's jcGiftList.
                    initMainItemRecyclerAdapter(recyclerViewItem, resBean.jcGiftList)

                    // Acts only in zuojia mode, on a lit row that has zjInfo. Confirming the
                    // dialog triggers requestDuihuanZuojia with the row's giftId.
                    itemView.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).setOnClickListener {
                        if (isFromLianghao()) return@setOnClickListener
                        if (AppUtil.isFastClick()) return@setOnClickListener
                            if (resBean.isDl!=0){
                                if (resBean.zjInfo!=null){
                                    // A null car name is shown as an empty string in the prompt.
                                    val zuojiaTipFragment = AppTipDialogFragment.newInstance("确定兑换座驾${resBean.zjInfo.name?:""}吗？")
                                    zuojiaTipFragment.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
                                        override fun onConfirmClick() {
                                            requestDuihuanZuojia(resBean.giftId)
                                        }
                                    })
                                    zuojiaTipFragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                                }
                            }

                        }



                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration makes updated rows redraw without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
    /**
     * Builds the grid of required gifts inside one row. The grid is not nested-scrolling, so the
     * outer list handles all scrolling.
     */
    internal fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_zikashuoming_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)

            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val resBean = list[position]
                    // Position 0 is pushed right and position 1 is pushed left, so the two
                    // half-width cells meet at the centre line. Later items are centred in their
                    // thirds.
                    itemView.findViewById<LinearLayout>(R.id.gift_info_layout_zika).gravity=when(position){
                        0->Gravity.RIGHT
                        1->Gravity.LEFT
                        else->Gravity.CENTER_HORIZONTAL
                    }
                    // Gifts the user holds none of (haveNum of 0 or less) are drawn at 40%
                    // opacity.
                    itemView.findViewById<LinearLayout>(R.id.gift_info_layout_zika).alpha=if (resBean.haveNum<=0)0.4f else 1f
                    itemView.findViewById<ImageView>(R.id.liwu_tip_img_small).setImageURL(resBean.url, 0)
                    // Shows the held count, for example a name followed by x3.
                    itemView.findViewById<TextViewApp>(R.id.gift_name_text_small).text="${resBean.name} x${resBean.haveNum}"

                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // The grid has six spans. The first two items take 3 each and later items take 2, so 5
        // gifts lay out as two on the first row and three on the second.
        val layoutManager = GridLayoutManager(mContext, 6)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position==0||position==1)3 else 2//前两项各占半行，其余各占三分之一行
            }
        })
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    companion object {
/**
 * Entry modes read by isFromLianghao. Mode 0 uses zjGiftList and mode 1 uses lhGiftList.
 */
const val   ENTRY_TYPE_ZUOJIA=0
const   val ENTRY_TYPE_LIANGHAO=1
        /**
         * @param isCancel 点击外部是否取消弹窗
         */
        fun newInstance(entryType: Int = 0,  objectId: Int = 0, isCancel: Boolean = true): ZikaShuomingDialogFragment {
            // Values travel in the arguments Bundle so they survive fragment recreation, and
            // onCreate reads them back under the same keys.
            val fragment = ZikaShuomingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
        }
        }
