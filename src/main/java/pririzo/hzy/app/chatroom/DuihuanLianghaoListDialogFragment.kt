/*
 * Shows a bottom-anchored dialog that pages a two-column grid of DataInfoBean entries from
 * getLianghaoListDuihuan, with keyword search, pull-to-refresh and load-more, plus two actions
 * that each call the server only after a confirmation dialog. Arguments packed by newInstance are
 * read in onCreate, before onCreateView builds the views and starts the first load. Every load
 * goes through requestData, whose success callback hands the page to initViewData; that method
 * owns pageNum, mList and the load-more switch. Search input only stores keyWord through
 * insertHistory and restarts paging at page one through requestSearchData.
 */
package pririzo.hzy.app.chatroom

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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_duihuan_lianghao_list.view.*
import kotlinx.android.synthetic.main.mine_item_lianghao_item_list.view.*

import kotlin.math.min

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.DuihuanLianghaoTipDialogFragment

/**
 * 兑换靓号列表
 */
class DuihuanLianghaoListDialogFragment : BaseDialogFragment() {
    /**
     * Set by initView from initMainRecyclerAdapter; initViewData notifies it after each change to
     * mList, so it stays null until the views exist.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var objectId = 0
    /**
     * Read from arguments in onCreate; when false, outside touches, the blank area and the back
     * key no longer dismiss the dialog, though cancel_img still does.
     */
    private var isCancel: Boolean = true
    /**
     * Compared with ENTRY_TYPE_CHAKAN in isFromChakan to pick the title and whether
     * chakan_tip_layout is shown.
     */
    private var entryType: Int = 0 // 0. 默认入口 1.查看入口
    private var isFirstResume: Boolean = true
    //=======================================================常用-开始=============================================================
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window are set to adjust nothing, so
        // opening the keyboard for search_edit does not resize or shift the bottom sheet.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Deferred initialisation: nothing happens before the base class reports the view as created,
     * and the root layout and first load run only when the dialog is visible and the root is not
     * yet initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        //可见的并且是没有初始化root
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_duihuan_lianghao_list
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun initView(mView: View) {
        with(mView) {
            LogUtil.show("========initview", "height")
            // Outside-touch cancelling follows the same isCancel flag as the blank-area and
            // back-key handlers below.
            dialog?.setCanceledOnTouchOutside(isCancel)
            // Returns true, consuming the event, only for the back key when isCancel is false;
            // every other key falls through to default handling.
            dialog?.setOnKeyListener { dialog, keyCode, event -> //不可取消时拦截返回键
                return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
            // The content height is capped at 720dp. For example, on a screen whose usable content
            // height is 600dp the cap gives 600dp, and on a 900dp screen it gives 720dp.
            content_tip_layout_height.viewSetLayoutParamsWh(
                ViewGroup.LayoutParams.MATCH_PARENT, min(AppUtil.dp2px(720f), AppUtil.realFullScreenContentHeight)
            )
            title_text.text = if (isFromChakan()) "靓号列表" else "兑换靓号"
            chakan_tip_layout.visibility = if (isFromChakan()) View.GONE else View.VISIBLE
            srl.setOnRefreshListener {
                requestData(true)
            }
            srl.setOnLoadmoreListener {
                requestData(false)
            }
            // Dismisses on ACTION_DOWN in the blank area only when cancelable, and always returns
            // false so the touch keeps propagating to views beneath.
            view_temp_comment_list.setOnTouchListener { _, motionEvent ->
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {//点击空白区域关闭
                    if (isCancel) {
                        dismiss()
                    }
                }
                return@setOnTouchListener false
            }
            mAdapter = initMainRecyclerAdapter(recycler_view, mList)
            cancel_img.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                dismiss()
            }
            //=======================================================输入框-开始=============================================================
            search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))
            // The search button, search_text and the IME search action share the same path: hide
            // the keyboard, then insertHistory, which resets paging to the first page.
            search_imgbtn.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, search_edit)
                insertHistory(search_edit.text.toString())
            }
            search_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, search_edit)
                insertHistory(search_edit.text.toString())
            }
            search_edit.setOnTouchListener { _, event ->
                mContext.setRect(search_edit, event)
                return@setOnTouchListener false
            }
            search_edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Typing alone never triggers a search. Only an emptied field does, which reloads
                // the unfiltered list, because requestData turns the empty keyword into null.
                override fun afterTextChanged(s: Editable?) {
                    //更新删除图标，清空时重新搜索
                    mContext.setDrawable(mContext, search_edit, R.drawable.input_delete)
                    if (s.isNullOrEmpty()) {
                        insertHistory("")
                    }
                }

            })
            search_edit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    EditTextUtil.hideSoft(mContext, search_edit)
                    insertHistory(search_edit.text.toString())
                }
                // Returning false lets the IME carry on with its default handling after the search
                // is started.
                return@setOnEditorActionListener false
            }
            //=======================================================输入框-结束=============================================================
            fangqi_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The server call runs only from onConfirmClick, so closing the tip dialog any
                // other way sends nothing.
                val mDialog = AppTipDialogFragment.newInstance("确定放弃兑换靓号吗？", "放弃靓号")
                mDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestFangqiDuihuanLianghao()
                    }
                }
                mDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
            confirm_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Same confirmation pattern as the button above; requestDuihuanLianghao is called
                // with its default arguments.
                val mDialog = AppTipDialogFragment.newInstance("确定随机抽取靓号吗？", "兑换靓号")
                mDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestDuihuanLianghao()
                    }
                }
                mDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }

    /**
     * 是否是从查看入口
     */
    private fun isFromChakan(): Boolean {
        return entryType == ENTRY_TYPE_CHAKAN
    }

    /**
     * 设置关键词并请求搜索
     */
    private fun insertHistory(keyword: String) {
        // Despite the name, nothing is stored as history; the keyword replaces keyWord and a
        // first-page search starts.
        keyWord = keyword
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // First sizes the dialog to the full content height so the layout has room. The posted
        // call then runs after layout and shrinks the dialog to the measured height of
        // root_layout, for example the 720dp cap set in initView.
        setDialogHeight(
            AppUtil.realFullScreenContentHeight,
            Gravity.BOTTOM,
            ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true
        )
        mView.root_layout.post {
            setDialogHeight(
                mView.root_layout.height,
                Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true
            )
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Skips the automatic first load while isSearch is true; requestSearchData clears that
        // flag.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Retry from the empty view always reloads from page one with the current keyword.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求搜索数据
     */
    override fun requestSearchData(isFirst: Boolean) {
        // Returns without loading if the root layout is not built yet. Otherwise, a full-area
        // loading view is shown when the list is empty, and an overlay spinner is shown only when
        // the list has items and the dialog is visible.
        isSearch = false
        if (!isInitRoot) {
            return
        }
        //是空的显示的是loading
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * 请求数据
     */
    private fun requestData(isFirst: Boolean = true) {
        // Refresh, search and retry pass true and restart at page one; load-more passes false and
        // reuses the pageNum that the previous success advanced.
        if (isFirst) {
            // 0. 新数据开始
            pageNum = 1
        }
        // Requests 50 items per page; a blank keyword is sent as null so the server applies no
        // filter.
        val call = BaseRequestUtil.getHttpApi().getLianghaoListDuihuan(
            keyWord.ifEmpty { null }, pageNum, 50
        )
        //1. 开始请求接口
        BaseRequestUtil.requestApiList(call, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                // 1. 请求成功处理加载数据显示的逻辑
                BaseRequestUtil.nextInfoCommon(mContext, this@DuihuanLianghaoListDialogFragment, mView.srl)
                val mData = t.data
                //1.1 填充界面数据
                t.data?.let {
                    // The non-null assertion is reached only inside t.data?.let, where t.data has
                    // already been checked.
                    initViewData(isFirst, t.total, mData!!)
                }
            }

            override fun error(errorInfo: String) {
                // 2. 请求出错处理加载数据显示的逻辑
                BaseRequestUtil.errorInfoCommon(mContext, this@DuihuanLianghaoListDialogFragment, errorInfo, mView.srl)
            }
        })


    }

    /**
     * 界面初始化数据
     */
    private fun initViewData(isFirst: Boolean, total: Int, mData: ArrayList<DataInfoBean>) {
        //1. 解析得到集合数据
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size is captured before addAll so notifyItemRangeInserted gets the index of the
        // first new row.
        val position = mList.size
        mList.addAll(mData)
        //2. 刷新列表
        if (isFirst) {
            // A first page replaces the whole list, so a full refresh is needed; later pages only
            // insert at the end.
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(position, mData.size)
        }
        //3. 没有数据显示空视图
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //是否已加载完全部数据
        isLastPage = mList.isEmpty() || mList.size >= total || mData.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 初始化靓号列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        mList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The horizontal 8dp padding is applied with clipToPadding off, so the grid scrolls
        // through the padded area.
        recyclerView.clipToPadding = false
        val recyclerPadding = AppUtil.dp2px(8f)
        recyclerView.setPadding(
            recyclerPadding, 0, recyclerPadding, 0
        )
        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_lianghao_item_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mData = mList[position]
                    with(holder.itemView) {
                        // Status 1 marks an entry as taken: the card is dimmed to 0.6 alpha and
                        // the "已选" tag is shown. Any other status gives full opacity and no tag.
                        lianghao_bg_layout.alpha = if (mData.status == 1) 0.6f else 1.0f
                        name_text.text = mData.goodNumber
                        // A positive validDays is shown as a count, for example 30 gives "30天";
                        // zero or negative is shown as "永久".
                        if (mData.validDays > 0) {
                            time_text.text = mData.validDays.toString() + "天"
                        } else {
                            time_text.text = "永久"
                        }
                        price_text_layout.visibility = View.VISIBLE
                        price_text.text = AppUtil.formatPrice(mData.masonryPrice).toString()
                        price_text.visibility = View.GONE
                        weikaishou_tip_layout.visibility = View.GONE
                        weikaishou_tip_text.text = "暂未开选"
                        yishouchu_tip_text.text = "已选"
                        yishouchu_tip_layout.visibility = if (mData.status == 1) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        // Item clicks are registered but do nothing, so entries are display-only.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

        })
        // Two columns in vertical orientation, so each row holds two cards.
        val mLayoutManager = GridLayoutManager(mContext, 2)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 兑换靓号
     */
    private fun requestDuihuanLianghao(
        goodsId: Int = 0,
        goodNumber: String = "",
        validDays: Int = 0
    ) {
        showDialogLoading(true)
        val call = BaseRequestUtil.getHttpApi().duihuanLianghao()
        //1. 开始请求接口
        BaseRequestUtil.requestApiEntity(call, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response may arrive after the dialog has been dismissed; the guard skips all
                // UI work once the fragment is detached.
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                // 1. 请求成功处理加载数据显示的逻辑
                BaseRequestUtil.nextInfoCommon(mContext, this@DuihuanLianghaoListDialogFragment, null, 1)
                // Prefers the server's goodsNumber and falls back to the goodNumber argument when
                // the server value is null or empty. With the default arguments, the tip dialog
                // then gets an empty name and validDays 0.
                val name = if (t.data?.goodsNumber.isNullOrEmpty()) goodNumber else t.data?.goodsNumber ?: ""
                val mDialog = DuihuanLianghaoTipDialogFragment.newInstance(name, validDays)
                mDialog.show(mContext.supportFragmentManager, DuihuanLianghaoTipDialogFragment::class.java.name)
                // Reloads the list from page one so the new status of the exchanged entry is
                // shown.
                requestData()
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                // 2. 请求出错处理加载数据显示的逻辑
                BaseRequestUtil.nextInfoCommon(mContext, this@DuihuanLianghaoListDialogFragment, null, 1)
                mContext.showToastCenterText(errorInfo)
            }
        })


    }

    /**
     * 放弃兑换靓号
     */
    fun requestFangqiDuihuanLianghao() {
        // Giving up ends the flow. On success, the server message is shown and this dialog is
        // dismissed; on failure, the dialog stays open.
        showDialogLoading(true)
        val call = BaseRequestUtil.getHttpApi().fangqiduihuanLianghao()
        //1. 开始请求接口
        BaseRequestUtil.requestApiAny(call, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                // 1. 请求成功处理加载数据显示的逻辑
                BaseRequestUtil.nextInfoCommon(mContext, this@DuihuanLianghaoListDialogFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                dismiss()
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                // 2. 请求出错处理加载数据显示的逻辑
                BaseRequestUtil.errorInfoCommon(mContext, this@DuihuanLianghaoListDialogFragment, errorInfo, null, 1)
            }

        })
    }

    companion object {
        /**
         * Any entryType other than 1 is treated as the default entry.
         */
        const val ENTRY_TYPE_CHAKAN = 1 // 1.查看入口 其他默认是直接入口
        /**
         * The bundle keys must match those read in onCreate. The defaults give the default entry,
         * objectId 0 and a cancelable dialog.
         */
        fun newInstance(
            entryType: Int = 0,
            objectId: Int = 0, isCancel: Boolean = true
        ): DuihuanLianghaoListDialogFragment {
            val fragment = DuihuanLianghaoListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    //=======================================================常用-结束=============================================================
    //=======================================================变量-开始=============================================================
    private val mList = ArrayList<DataInfoBean>()//数据列表
    private var isSearch: Boolean = false//是不是搜索
    //=======================================================变量-结束=============================================================
}
