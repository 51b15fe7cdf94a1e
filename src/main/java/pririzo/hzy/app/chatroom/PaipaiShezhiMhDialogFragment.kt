/*
 * A bottom-sheet dialog that shows a searchable four-column grid of gifts, lets the user pick one,
 * and submits it for a chat room. The chat room id and the cancel flag travel in the arguments.
 * The KindInfoBean travels as a sticky EventBus event that eventInfo copies into paipaiInfo. Each
 * list load replaces the grid and preselects its first item. Confirm sends the selected giftId and
 * the other button sends 0; either success posts RefreshCareInfoEvent and closes the dialog. A
 * failed list load also closes the dialog after showing a toast.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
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
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.RefreshCareInfoEvent

/**
 * 语音房拍拍设置盲盒
 */
class PaipaiShezhiMhDialogFragment : BaseDialogFragment() {

    private var isSearch = false
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Chat room id from the arguments, sent as the chatRoomId string in requestShezhiManghe; it
     * stays 0 if no arguments are set.
     */
    private var objectId : Int = 0
    /**
     * Filled only by eventInfo; while null, the submit request leaves ppContentId and pmxwGiftId
     * unset.
     */
    private var paipaiInfo : KindInfoBean? = null

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Controls three exits: outside-touch cancel, the back key, and a tap on the transparent area
     * above the sheet. It starts as true until onCreate reads the arguments.
     */
    private var isCancel = true

    /**
     * The arguments are read here, before onCreateView runs initView, so the listeners there see
     * the final isCancel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
        }
    }

    /**
     * Sticky delivery lets the event posted by newInstance reach this fragment even though it was
     * posted before the fragment existed to receive it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaipaiInfoEvent) {
        paipaiInfo = event.paipaiInfo
    }

    /**
     * Used when the fragment is hosted in a pager. It builds the root and loads data only after
     * the view is initialised, the page is visible and no root exists yet, so repeated visibility
     * changes do not reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window use ADJUST_NOTHING, so opening the
        // keyboard for the search box neither resizes nor pans the sheet.
        mContext.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        dialog?.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // In normal dialog use, the views are built and the first page is requested right here,
        // not through setUserVisibleHint.
        initRootLayout()
        initData()
        return mView
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(rootView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, which consumes the event, only for the back key when isCancel is false, so
        // back cannot close a non-cancellable dialog; all other keys pass through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // The content height is min(600dp, real screen content height). For example, at density 3,
        // 600dp is 1800px, so a 2000px screen gets 1800px and a 1500px screen gets 1500px.
        viewSetLayoutParamsWh(rootView.findViewById<FrameLayout>(R.id.content_tip_layout_height), ViewGroup.LayoutParams.MATCH_PARENT,
                min(AppUtil.dp2px(600f),AppUtil.realFullScreenContentHeight))
        // Dismisses on ACTION_DOWN when cancellable and returns false, so the touch is not
        // consumed.
        rootView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        val mRecyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
        rootView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        //搜索
        rootView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))
        // The search button, the search text and the keyboard search action below all run the same
        // steps: hide the keyboard, then reload using the current text as the keyword.
        rootView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext as Context, rootView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        rootView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext as Context, rootView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        rootView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, event ->
            setRect(mContext, rootView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        rootView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The delete icon is refreshed on every change. Clearing the box reloads the
            // unfiltered list at once, without a search press.
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, mContext, rootView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }
        })
        rootView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(mContext as Context, rootView.findViewById<EditTextApp>(R.id.search_edit))
                insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
        rootView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Keeps the giftId of the last selected item. The item click handler keeps exactly one
            // item selected, so this is that item; with an empty list it stays 0, which is the
            // same request as the no-blind-box button.
            var shezhiGiftId = 0
            mList.forEach {
                if(it.isSelectBase){
                    shezhiGiftId = it.giftId
                }
            }
            requestShezhiManghe(shezhiGiftId)
        }
        //不设置盲盒
        rootView.findViewById<TextViewApp>(R.id.bushezhi_manghe_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestShezhiManghe(0)
        }
    }

    /**
     * The ids are sent as strings. hzmhGiftId is set only for a nonzero id, so 0 produces a
     * request with no blind box gift. The loading dialog shown first is hidden in both callbacks.
     */
    private fun requestShezhiManghe(shezhiGiftId: Int){
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
        paipaiInfo?.apply {
            info.ppContentId = id.toString()
            info.pmxwGiftId = giftId.toString()
        }
        if(shezhiGiftId != 0){
            info.hzmhGiftId = shezhiGiftId.toString()
        }
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().shenqingShangpaiPaipai(info), mContext, this,
                object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        // The guard skips UI work when the response arrives after the fragment has
                        // been dismissed or detached.
                        if (activity != null && isAdded) {
                            showDialogLoading(false)
                            BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShezhiMhDialogFragment, null, 1)
                            mContext.showToastCenterText(t.msg)
                            // Tells other subscribers to refresh before this dialog closes.
                            EventBusUtil.post(RefreshCareInfoEvent())
                            dismiss()
                        }
                    }
                    override fun error(errorInfo: String) {
                        if (activity != null && isAdded) {
                            showDialogLoading(false)
                            BaseRequestUtil.errorInfoCommon(mContext, this@PaipaiShezhiMhDialogFragment, errorInfo, null, 1)
                        }
                    }
                }
        )
    }

    /**
     * Stores the keyword through setKeyWord, then reloads from page one. requestGuanxiConfigList
     * reads that keyword when it builds the request.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)  //搜索
    }

    /** 设置尺寸和动画 */
    override fun onStart() {
        // Sticky events are cleared here, so a PaipaiInfoEvent left on the bus is not delivered to
        // a later subscriber. This removes every sticky event on the bus, not just this type.
        super.onStart()
        //移除所有的粘性事件
        EventBusUtil.removeAllSticky()
        // First sizes the dialog to the full content height. Once root_layout has been laid out,
        // the posted block shrinks the dialog to that layout's measured height.
        setDialogHeight(AppUtil.realFullScreenContentHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        }
    }

    /**
     * Loads only while isSearch is false. requestSearchData resets that flag to false.
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    //重试
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //搜索
    override fun requestSearchData(isFirst: Boolean) {
        // Does nothing before the root layout exists. If the grid is empty, the full-area loader
        // is shown; otherwise the loading dialog appears only when the page is visible.
        isSearch = false
        //不获取数据
        if (!isInitRoot()) {
            return
        }
        //展示加载动画
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private fun requestData(isFirst: Boolean = true) {
        // A first request resets paging to 1 before the gift list is fetched.
        if (isFirst) {
            setPageNum(1)
        }
        requestGuanxiConfigList()
    }

    private fun requestGuanxiConfigList(){
        // An empty keyword is passed as null, so the request carries no keyword filter.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getHuizengMhListPaipai(keyWord.ifEmpty { null }), mContext, this,
                object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                        if (activity != null && isAdded) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShezhiMhDialogFragment, null)
                            // A null data field leaves the grid as it was. Otherwise mList is
                            // replaced wholesale, the first item is selected, and the pay label
                            // shows its price. An empty result keeps the previous label text.
                            t.data?.apply {
                                mList.clear()
                                mList.addAll(t.data!!)
                                if(mList.isNotEmpty()){
                                    mList[0].isSelectBase = true
                                    mView.findViewById<TextViewApp>(R.id.price_tip_text_zhifu).text = "支付${AppUtil.formatPrice(mList[0].price)}"
                                }
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    }

                    // A failed list load shows the error text and closes the dialog, so there is
                    // no retry from here.
                    override fun error(errorInfo: String) {
                        if (activity != null && isAdded) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShezhiMhDialogFragment, null)
                            mContext.showToastCenterText(errorInfo)
                            dismiss()
                        }
                    }
                }
        )
    }

    /**
     * Binds the grid directly to mList, so clearing or filling mList, followed by a notify, is
     * what redraws it. The 8dp side padding with clipToPadding off lets items scroll through the
     * padding.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView?, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView?.setPadding(padding, 0, padding, 0)
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_paipai_xinwu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // The selected state of liwu_info_layout follows isSelectBase, which drives
                    // the highlight.
                    itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).isSelected = bean.isSelectBase
                    itemView.findViewById<ImageView>(R.id.liwu_image).setImageURL(bean.url, 0)
                    //标题
                    itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = bean.name
                    //价格
                    itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text = "${AppUtil.formatPrice(bean.price)}金币"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Keeps a single selection: clicking the selected item does nothing; otherwise
                // every flag is cleared, the clicked one is set, the grid redraws and the pay
                // label shows that price.
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                } else {
                    list.forEach {
                        it.isSelectBase = false
                    }
                    bean.isSelectBase = true
                    adapter.notifyDataSetChanged()
                    mView.findViewById<TextViewApp>(R.id.price_tip_text_zhifu).text = "支付${AppUtil.formatPrice(bean.price)}"
                }
            }
        })
        // Lays the gifts out in four columns.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration makes the highlight switch without a fade animation.
        recyclerView?.itemAnimator?.changeDuration = 0
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_paipai_shezhi_mh
    }

    companion object {
        /**
         * The KindInfoBean is posted as a sticky event only when it is non-null. isCancel defaults
         * to true, so the dialog is dismissible unless the caller says otherwise.
         */
        fun newInstance(objectId: Int,paipaiInfo: KindInfoBean?,  isCancel : Boolean = true): PaipaiShezhiMhDialogFragment {
            paipaiInfo?.apply {
                val event = PaipaiInfoEvent()
                event.paipaiInfo = paipaiInfo
                EventBusUtil.postSticky(event)
            }
            val fragment = PaipaiShezhiMhDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carrier for the KindInfoBean handed from newInstance to eventInfo.
     */
    class PaipaiInfoEvent {
        var paipaiInfo : KindInfoBean? = null
    }
}
