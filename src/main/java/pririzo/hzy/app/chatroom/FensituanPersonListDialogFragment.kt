/*
 * Shows a dialog listing the people tied to `objectId`: either fans or fan-club members, depending
 * on the entry type, with paging, pull-to-refresh and keyword search. `newInstance` packs the
 * arguments into a Bundle, `onCreate` reads them back, and `onCreateView` calls `initRootLayout`
 * and then `initData` to start the first page request. Every search trigger goes through
 * `insertHistory`, which sets `keyWord` and restarts from page 1 via `requestSearchData`.
 * `requestData` picks one of two list APIs, and `initViewData` appends the results to `mList`.
 * `mList` is shared with the adapter, and `initViewData` also advances `pageNum` and turns
 * load-more on or off.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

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
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlin.math.min

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.ModuleUtil

/**
 * 粉丝团成员 / 粉丝列表弹窗
 */
class FensituanPersonListDialogFragment : BaseDialogFragment() {

    /**
     * `isFromFensiList` compares against `ENTRY_TYPE_FENSI_LIST` only, so any other value,
     * including the default 0, loads the fan-club member list.
     */
    companion object {
        const val ENTRY_TYPE_FENSITUAN_LIST = 1
        const val ENTRY_TYPE_FENSI_LIST = 2

        /**
         * The Bundle keys written here must match those read in `onCreate`; `isCancel` defaults to
         * true, so the dialog can be dismissed unless the caller passes false.
         */
        fun newInstance(objectId: Int, entryType: Int, isCancel: Boolean = true): FensituanPersonListDialogFragment {
            val dialog = FensituanPersonListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Stays 0 until `onCreate` reads the arguments; 0 takes the same path as
     * `ENTRY_TYPE_FENSITUAN_LIST`.
     */
    private var entryType = 0
    /**
     * `initData` only issues its initial request while this is false.
     */
    private var isSearch = false

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does nothing until the root layout exists. With an empty list it shows the full-page loading
     * state; otherwise it shows a dialog spinner only when the fragment is visible, so existing
     * rows stay on screen during a search.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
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

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var objectId = 0
    override fun getEmptyLayout(): View = mView.findViewById(R.id.content_info_layout)

    /**
     * If `arguments` is null, the defaults stay in place: cancelable, `objectId` 0, fan-club list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }

    private fun isFromFensiList() = entryType == ENTRY_TYPE_FENSI_LIST

    /**
     * Drives three behaviours in `initView`: cancel on outside touch, whether the back key is
     * swallowed, and whether tapping the blank area dismisses the dialog.
     */
    private var isCancel = true
    /**
     * Becomes false after the first `onResume`.
     */
    private var isFirstResume = true

    /**
     * Acts only after the view is initialised; the first time the fragment becomes visible without
     * a root layout, it builds the layout and loads data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets adjust-nothing on both the host activity window and the dialog window, so the soft
        // keyboard neither resizes nor pans this layout.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_fensituan_person_list

    override fun initView(rootView: View) {

        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true (consumes the event) only for the back key while not cancelable, so back
        // cannot close the dialog; all other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // Height is the smaller of 600dp and the full content height. For example, at 3x density
        // 600dp is 1800px, so a 1600px screen gets 1600. Width -1 means match parent.
        rootView.findViewById<FrameLayout>(R.id.content_tip_layout_height).viewSetLayoutParamsWh(-1, min(AppUtil.dp2px(600f), AppUtil.realFullScreenContentHeight))

        // Refresh reloads page 1, while load-more requests the current `pageNum`, which
        // `initViewData` has already advanced.
        rootView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        rootView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        // The blank area dismisses on finger-down when cancelable; returning false lets the touch
        // keep propagating.
        rootView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }

        // The adapter holds this same `mList` instance, so the list must be changed in place
        // rather than reassigned.
        mAdapter = rootView.findViewById<RecyclerView>(R.id.recycler_view).initMainRecyclerAdapter(mList)

        rootView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        // Input is limited to 50 characters, with emoji filtered out.
        rootView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))


        // The search button, the search text and the IME search action all hide the keyboard and
        // search for the current field text.
        rootView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, rootView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        rootView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, rootView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }


        // Returns false so the EditText still handles the touch itself.
        rootView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            mContext.setRect(rootView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }


        rootView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Clearing the field triggers a search with an empty keyword, which `requestData`
            // sends as null, reloading the unfiltered list.
            override fun afterTextChanged(s: Editable?) {

                mContext.setDrawable(mContext, rootView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Only `IME_ACTION_SEARCH` triggers a search; returning false leaves the IME's default
        // handling in place.
        rootView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            var isGo = false
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {//搜索
                    isGo = true
                }
            }
            if (isGo) {
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, rootView.findViewById<EditTextApp>(R.id.search_edit))
                insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
    }

    /**
     * Stores the keyword for `requestData` and restarts from the first page.
     */
    private fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // First sizes the dialog to the full content height, then, after layout, resizes it to the
        // measured `root_layout` height, which is capped by the 600dp frame.
        setDialogHeight(AppUtil.realFullScreenContentHeight, 80, -1, R.style.AnimToUp, 0, 0, true)

        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    /**
     * Shows the loading state and fetches page 1 unless `isSearch` is set.
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * `isFirst` resets paging to page 1. A blank keyword becomes null, so no filter is sent. Pages
     * hold 10 items: after page 1 loads, `pageNum` is 2 and load-more asks for page 2.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }

        var observable = if (isFromFensiList()) BaseRequestUtil.httpApi.fensiPersonListRoom(objectId, keyWord.ifEmpty { null }, pageNum, 10)
        else BaseRequestUtil.httpApi.fensituanPersonListRoom(objectId, keyWord.ifEmpty { null }, pageNum, 10)

        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun error(errorInfo: String) {
                // The response can arrive after the dialog has been dismissed; once detached, it
                // skips all UI work.
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@FensituanPersonListDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }

            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@FensituanPersonListDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                // A null `data` leaves the list and `pageNum` untouched.
                t.data?.run {
                    initViewData(isFirst, t.total, this)
                }
            }
        })
    }

    /**
     * Updates the title with the server's total, advances `pageNum` for the next load-more, and
     * replaces the list on a first page or appends to it otherwise.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (isFromFensiList()) "粉丝列表($total" + "人)" else "粉丝团成员($total" + "人)"

        pageNum++

        if (isFirst) {
            mList.clear()
        }
        // The append position is captured before `addAll`, so only the new rows are reported to
        // the adapter.
        val startIndex = mList.size
        mList.addAll(data)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging stops when the list is empty, the server total is reached, or a page comes back
        // empty. For example, with total 23, the third page brings the size to 23, so load-more is
        // disabled.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private val mList = ArrayList<PersonInfoBean>()

    /**
     * Binds rows straight from `list`, so row positions are indexes into `mList`.
     */
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_fensituan_person_all_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {

                        findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(list[position].headIcon)
                        findViewById<TextViewApp>(R.id.name_text_tuijian).text = list[position].nickname
                        // Selected state is true for any non-zero `sex`.
                        findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = list[position].sex != 0

                        // The badge is shown only when the person has light-board info and is
                        // hidden otherwise; both branches are needed because row views are
                        // recycled.
                        list[position].myVermicelliLightBoardInfo?.run {
                            findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.VISIBLE
                            val bgRes = ModuleUtil.getGradeBgRes(lightBoardGrade)
                            findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(bgRes)
                            findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text = lightBoardGrade.toString()
                            findViewById<TextViewApp>(R.id.name_tip_text_fst).text = lightBoardName

                        } ?: run {
                            findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.GONE
                        }
                    }
                }
            }
        }


        // Opens the tapped person's profile by `userId`, ignoring rapid repeat taps.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                list[position].run {
                    UserInfoActivity.newInstance(mContext, userId)
                }
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1).build())

        // A zero change duration stops changed rows from cross-fading when they are rebound.
        itemAnimator?.run {
            changeDuration = 0
        }
        layoutManager = manager
        adapter = mAdapter
        return mAdapter
    }

    /**
     * Asks for confirmation and calls `requestDeleteData` with the same person and position only
     * when the user confirms.
     */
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

    override fun onDestroyAct() {
    }
}
