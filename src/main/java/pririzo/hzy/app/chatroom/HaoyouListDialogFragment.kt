/*
 * Shows the signed-in user's friends in a bottom dialog, with a keyword search box and
 * pull-to-refresh / load-more paging. Tapping a row's share text hands that person to
 * mOnDismissListener and closes the dialog. newInstance packs the arguments that onCreate reads,
 * and onCreateView builds the layout and starts the first load. Every search action goes through
 * insertHistory, requestSearchData and requestData; initViewData then fills mList, which the
 * adapter reads directly. keyWord, pageNum and isLastPage are inherited from BaseDialogFragment,
 * and the request and paging code share them.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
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
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_haoyou_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_haoyou_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

/**
 * 好友列表
 */
class HaoyouListDialogFragment : BaseDialogFragment() {

    /**
     * initData loads only while this is false. It starts false, and requestSearchData sets it back
     * to false.
     */
    private var isSearch: Boolean = false  //是否是搜索

    private var objectId: Int = 0

    /**
     * One flag governs three ways of closing: touching outside the dialog, pressing the back key,
     * and pressing down on the empty area above the list.
     */
    private var isCancel = true

    private var isFirstResume = true
    override fun getEmptyLayout(): View {
        return mView.content_info_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
        }
    }

    /**
     * If the fragment becomes visible after its view exists but before the root layout is built,
     * this builds the root layout and loads the first page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //解决dialog 会根据键盘自动调整位置的问题
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Applies the same soft-input mode to the dialog's own window, so the keyboard does not
        // push the sheet up.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(view: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so back closes the dialog only when isCancel is
        // true.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel

        }

        // The panel is as tall as 600dp or the real content height, whichever is smaller. At
        // density 2, 600dp is 1200px, so a 1500px screen gets 1200px.
        viewSetLayoutParamsWh(view.content_tip_layout_height, -1, minOf(AppUtil.dp2px(600f), AppUtil.realFullScreenContentHeight))
        // Refresh reloads from page 1 and replaces the list. Load-more passes false, so
        // initViewData appends instead.
        view.srl.setOnRefreshListener { refresh -> requestData() }
        view.srl.setOnLoadmoreListener { requestData(false) }
        view.view_temp_comment_list.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            return@setOnTouchListener false
        }
        initMainRecyclerAdapter(view.recycler_view, mList)
        view.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // Drops emoji and limits the keyword to 50 characters.
        view.search_edit.filters= arrayOf(AppUtil.inputFilterEmoji,InputFilter.LengthFilter(50))
        // The search button and the search text run the same steps: hide the keyboard, then reload
        // with the current text.
        view.search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, view.search_edit)
            insertHistory(view.search_edit.text.toString())
        }
        view.search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, view.search_edit)
            insertHistory(view.search_edit.text.toString())
        }
        // Every touch is passed to setRect. Returning false keeps the EditText's own focus and
        // cursor handling.
        view.search_edit.setOnTouchListener { _, event ->
            setRect(mContext, view.search_edit, event)
            return@setOnTouchListener false
        }

        view.search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, mContext, view.search_edit, R.drawable.input_delete)
                // Clearing the box reloads the list with an empty keyword, which requestData sends
                // as null.
                if ((s == null || s.isEmpty())) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Returning false keeps the IME's default handling after the search action runs.
        view.search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, view.search_edit)
                insertHistory(view.search_edit.text.toString())
            }
            false
        }
    }

    /**
     * Stores the keyword in the inherited keyWord and restarts the list from page 1. Nothing else
     * is recorded.
     */
    private fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }


    override fun onStart() {
        super.onStart()
        // First sizes the window to the full content height. After the layout pass, the posted
        // call shrinks it to the height root_layout actually measured.
        setDialogHeight((AppUtil.realFullScreenContentHeight), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        mView.root_layout.post {
            setDialogHeight(mView.root_layout.height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Returns early while the root layout is unbuilt. An empty list shows the full-panel loading
     * view, and an existing list shows a dialog spinner only when visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }


    private fun requestData(isFirst: Boolean = true) {
        // A fresh load resets the inherited page counter before the request. Only the keyword is
        // passed to friendList.
        if (isFirst) {
            pageNum = 1
        }

        val observable = BaseRequestUtil.httpApi.friendList(keyWord.ifEmpty { null })
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {

            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Skips the update if the fragment is no longer attached, because mView and
                // mContext would be stale.
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@HaoyouListDialogFragment, mView.srl)
                    // A response with null data leaves the current list and paging state
                    // unchanged.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@HaoyouListDialogFragment, errorInfo, mView.srl)
                }
            }

        })
    }

    /**
     * Advances pageNum, then replaces or appends rows. For example, with total 25, a first load of
     * 20 leaves load-more on; appending 5 more gives 25 >= 25, so load-more turns off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val startPos = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPos, data.size)
        }
        // An empty result, first page or not, switches to the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // An empty page also ends paging, so a server that stops returning rows can't trigger
        // endless load-more.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * The adapter binds rows from the same list object as mList, so rows added to mList appear
     * once the adapter is notified.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_haoyou_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val info = list[position]
                    item.head_img_tuijian.setCircleImageUrl(info.headIcon)
                    item.name_text_tuijian.text = info.nickname
                    // Selected state reflects whether sex is non-zero.
                    item.name_text_tuijian.isSelected = info.sex != 0
                    item.juewei_tip_img.setImageURL(info.currentIcoUrl)
                    // Rows without a title icon URL hide the icon view instead of leaving an empty
                    // gap.
                    item.juewei_tip_img.visibility = if (info.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    item.id_tip_text.text = "ID:${info.recodeCode}"
                    item.fenxiang_text.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }

                        // Hands the chosen person to the listener before dismissing, so the caller
                        // gets the selection even as the dialog closes.
                        mOnDismissListener?.onConfirmClick(info)
                        dismiss()
                    }
                }
            }
        }
        mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Draws a divider between rows, inset on both sides and omitted after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1).build())
        // A zero change duration makes item refreshes show at once instead of cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter!!
    }

    /**
     * Null until initMainRecyclerAdapter runs, so the paging code calls it with ?.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()


    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定设为主持人吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_haoyou_list
    }

    override fun onDestroyAct() {

    }

    companion object {
        /**
         * Packs the arguments that onCreate reads back. isCancel defaults to true, which makes the
         * dialog dismissible.
         */
        fun newInstance(objectId: Int, isCancel: Boolean = true): HaoyouListDialogFragment {
            val fragment = HaoyouListDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            fragment.arguments = args
            return fragment
        }
    }
}
