/*
 * Lets the user pick one auction content entry and one token gift, then passes both choices and
 * the objectId from the arguments to PaipaiShezhiMhDialogFragment and closes itself.
 * requestGuanxiConfigList fills both grids with two independent requests fired together. Each
 * success replaces its list, preselects the first item and refreshes its adapter. Either failure
 * shows a toast and dismisses the whole dialog. The two ArrayList fields are shared by reference
 * between the network callbacks, the adapters and the confirm handler. Searching from the edit
 * box, or clearing it, reloads both lists from page 1 through insertHistory and requestSearchData.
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
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentCardDialogFragment

/**
 * 拍拍设置：选择拍卖内容和信物
 */
class PaipaiShezhiDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Stores the arguments in a Bundle that onCreate reads back under the same keys,
         * "isCancel" and "objectId", so the keys must match in both places. isCancel defaults to
         * true, which lets the back key, outside touches and the overlay view close the dialog.
         */
        fun newInstance(
            objectId: Int,
            isCancel: Boolean = true,
        ): PaipaiShezhiDialogFragment {
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            val fragment = PaipaiShezhiDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Guard for initData, which starts a load only while this is false. requestSearchData resets
     * it to false.
     */
    private var isSearch = false
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterSelect: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Passed unchanged to PaipaiShezhiMhDialogFragment on confirm. It stays 0 if no arguments were
     * set.
     */
    private var objectId=0
    /**
     * When false, the back key, outside touches and the overlay view no longer close the dialog.
     * cancel_img, confirm and request errors still dismiss it.
     */
    private var isCancel = true
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Bundle.getBoolean falls back to false when the key is missing, so a Bundle built without
     * "isCancel" makes the dialog non-cancelable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
        }
    }
    /**
     * Runs when visibility is toggled after creation. It does nothing until the view exists, and
     * builds the layout and starts the first load only when the dialog is visible and the root has
     * not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window get the resize-or-pan input mode, so
        // the keyboard opened by search_edit is handled in both.
        mContext.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        // Builds the root layout and starts the first load here directly, without waiting for the
        // visibility-hint path.
        initRootLayout()
        initData()
        return mView
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes the back key when the dialog is not cancelable. Every other key, and the back
        // key when cancelable, returns false so the default handling applies.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@setOnKeyListener true
                }
            }
            false
        }
        // Caps the content area at the smaller of 600dp and the usable screen height. For example,
        // on a screen whose usable height is only 550dp, the 550dp value is used.
        mView.findViewById<FrameLayout>(R.id.content_tip_layout_height)
            .viewSetLayoutParamsWh(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.min(
                    AppUtil.dp2px(600f),
                    AppUtil.getRealFullScreenContentHeight()
                )
            )
        // Acts as a tap-to-close area: on ACTION_DOWN it dismisses the dialog when it is
        // cancelable.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            // Returns false, so the touch is not consumed and still reaches other handling.
            false
        }
        // Each adapter receives the same ArrayList field that the network callbacks clear and
        // refill, so calling notifyDataSetChanged there is enough to show the new data.
        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
        val mRecyclerViewSelect = mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi)
        mAdapterSelect = initMainSelectRecyclerAdapter(mRecyclerViewSelect, mListSelect)
        mView.findViewById<ImageView>(R.id.cancel_img)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                dismiss()
            }
        // Rejects emoji through the shared filter and caps the keyword at 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(50)
        )
        // The search button, search_text and the keyboard search action all follow the same path:
        // hide the keyboard, then reload using the current text as the keyword.
        mView.findViewById<ImageButton>(R.id.search_imgbtn)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(
                    mContext,
                    mView.findViewById(R.id.search_edit)
                )
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
        mView.findViewById<TextViewApp>(R.id.search_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(
                    mContext,
                    mView.findViewById(R.id.search_edit)
                )
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
        // Forwards each touch to setRect and returns false, so the EditText still handles focus
        // and cursor placement itself.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, event ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event!!)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // Runs after every edit. It refreshes the input_delete drawable on the field and,
                // once the text is empty, reloads the lists with an empty keyword. Typing
                // non-empty text does not start a search; that waits for an explicit search
                // action.
                override fun afterTextChanged(s: Editable?) {
                    mContext.setDrawable(
                        mContext,
                        mView.findViewById<EditTextApp>(R.id.search_edit),
                        R.drawable.input_delete
                    )
                    if (s == null) {
                        insertHistory("")
                        return
                    }
                    if (s.isEmpty()) {
                        insertHistory("")
                        return
                    }
                }
            })
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return@OnEditorActionListener false
                }
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(
                    mContext,
                    mView.findViewById(R.id.search_edit)
                )
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
                // Returns false even after handling the search, which leaves the event to the
                // default editor handling.
                return@OnEditorActionListener false
            })
        mView.findViewById<TextViewApp>(R.id.confirm_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Only id, name and giftId are taken from the selections. If nothing is selected, the
                // KindInfoBean defaults are passed on. Each loop keeps the last selected item, and
                // the click handlers keep at most one selected per list.
                var selectedObject = KindInfoBean()
                for (info in mListSelect) {
                    if (info.isSelectBase) {
                        // For a type -1 entry, this name is the custom text typed in the input
                        // dialog, or 其他 if the input was left empty.
                        selectedObject.id=info.id
                        selectedObject.name=info.name
                    }
                }
                for (info in mList) {
                    if (info.isSelectBase) {
                        selectedObject.giftId=info.giftId
                    }
                }
                // Shows the next dialog through the activity's fragment manager before dismissing
                // this one, so the new dialog does not depend on this fragment staying attached.
                PaipaiShezhiMhDialogFragment.newInstance(
                    objectId,selectedObject
                ).show(
                    mContext.supportFragmentManager,
                    PaipaiShezhiMhDialogFragment::class.java.name
                )
                dismiss()
            }
    }
    /**
     * Stores the keyword through setKeyWord, then reloads from the first page. All search actions
     * call this, and so does clearing the field.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData( true)
    }
    /**
     * Sizes the dialog in two passes. The first pass uses the full usable screen height, aligned
     * to the bottom with the AnimToUp animation. The second pass, once root_layout has been laid
     * out, uses its measured height so the window wraps the content.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            Gravity.BOTTOM,
            -1,
            R.style.AnimToUp,
            0,
            0,
            true
        )
        // post defers the read until after layout, so root_layout.height is the measured value
        // rather than the 0 it has before layout.
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height,
                Gravity.BOTTOM,
                -1,
                R.style.AnimToUp,
                0,
                0,
                true
            )
        }
    }

    /**
     * Shows the full-area loading state and fetches both lists, unless isSearch is set.
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Reloads after a failure. requestData defaults to isFirst = true, so paging restarts at 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Returns early until the root layout exists. The loading style depends only on the gift list.
     * An empty mList shows the full-area loading view. Otherwise a dialog spinner appears when the
     * dialog is visible, and the existing items stay on screen during the reload.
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

    /**
     * With isFirst = true, the page number is reset to 1 before both lists are requested. With
     * false, the current page is kept.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        requestGuanxiConfigList()
    }
    /**
     * Issues the content request and the gift request back to back without either waiting for the
     * other, so their callbacks can arrive in any order. Each callback touches only its own list
     * and adapter.
     */
    private fun requestGuanxiConfigList() {
        val apiObservable = BaseRequestUtil.getHttpApi()
            .getPaipaiContentList()
        BaseRequestUtil.requestApiList(
            apiObservable,
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                // Drops the response if the fragment has no activity or is no longer added, so a
                // reply that arrives after dismissal does not touch any views.
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    activity?.let {
                        if (this@PaipaiShezhiDialogFragment.isAdded) {
                            BaseRequestUtil.nextInfoCommon(
                                mContext,
                                this@PaipaiShezhiDialogFragment,
                                null
                            )
                            // A null data leaves the previous list untouched. Otherwise the list
                            // is replaced and its first entry preselected, so confirm has a
                            // content choice even if the user taps nothing. An empty response
                            // leaves nothing selected.
                            t.data?.let {
                                mListSelect.clear()
                                mListSelect.addAll(it)
                                if (mListSelect.isNotEmpty()) {
                                    mListSelect[0].isSelectBase = true
                                }
                                this@PaipaiShezhiDialogFragment.mAdapterSelect?.notifyDataSetChanged()
                            }

                        }
                    }
                }

                // A failure of this request shows the error text and closes the whole dialog, even
                // if the other list has loaded.
                override fun error(errorInfo: String?) {
                    activity?.let {
                        if (this@PaipaiShezhiDialogFragment.isAdded) {
                            BaseRequestUtil.nextInfoCommon(
                                mContext,
                                this@PaipaiShezhiDialogFragment,
                                null
                            )
                            mContext.showToastCenterText(errorInfo)
                            dismiss()
                        }
                    }
                }
            }
        )
        // Gift request, handled the same way as the content request but filling mList and
        // mAdapter.
        val apiObservable2 = BaseRequestUtil.getHttpApi()
            .getPaipaiXinwuList()
        BaseRequestUtil.requestApiList(
            apiObservable2,
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    activity?.let {
                        if (this@PaipaiShezhiDialogFragment.isAdded) {
                            BaseRequestUtil.nextInfoCommon(
                                mContext,
                                this@PaipaiShezhiDialogFragment,
                                null
                            )
                            // Same replace-and-preselect rule as the content list: after a
                            // successful reply the first gift is selected, so confirm carries its
                            // giftId unless the user picks another gift.
                            t.data?.let {
                                mList.clear()
                                mList.addAll(it)
                                if (mList.isNotEmpty()) {
                                    mList[0].isSelectBase = true
                                }
                                this@PaipaiShezhiDialogFragment.mAdapter?.notifyDataSetChanged()
                            }

                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    activity?.let {
                        if (this@PaipaiShezhiDialogFragment.isAdded) {
                            BaseRequestUtil.nextInfoCommon(
                                mContext,
                                this@PaipaiShezhiDialogFragment,
                                null
                            )
                            mContext.showToastCenterText(errorInfo)
                            dismiss()
                        }
                    }
                }
            }
        )
    }

    /**
     * Gift items shown in the 4-column grid. Confirm reads giftId from the selected one, and
     * requestSearchData checks it to choose the loading style.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Content entries shown in the 3-column grid. Confirm reads id and name from the selected one.
     */
    private val mListSelect = ArrayList<KindInfoBean>()

    /**
     * 信物列表
     */
    private fun initMainRecyclerAdapter(
        mRecyclerView: RecyclerView,
        mList: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Declared lateinit before assignment so that the click listener below can call
        // notifyDataSetChanged on this same adapter.
        lateinit var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>
        mRecyclerView.isNestedScrollingEnabled = false
        // Horizontal 8dp padding with clipToPadding turned off lets items scroll through the
        // padded edges.
        mRecyclerView.clipToPadding = false
        val pad = AppUtil.dp2px(8f)
        mRecyclerView.setPadding(pad, 0, pad, 0)
        mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
            R.layout.chatroom_item_paipai_xinwu_list,
            mList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = mList[position]
                    // isSelectBase drives the selected look of the item layout, so every change to
                    // that flag needs a rebind before it shows.
                    itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).isSelected=data.isSelectBase
                    itemView.findViewById<ImageView>(R.id.liwu_image)
                        .setImageURL(data.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = data.name
                    itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text = AppUtil.formatPrice(data.price)+"金币"
                }
            }
        }
        // Tapping an already selected gift does nothing. Otherwise all flags are cleared, only the
        // tapped gift is set, and the grid is rebound.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val data = mList[position]
                if (data.isSelectBase) {
                    return
                }
                for (info in mList) {
                    info.isSelectBase = false
                }
                data.isSelectBase = true
                mAdapter.notifyDataSetChanged()
            }
        })
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration makes selection toggles redraw without the default change
        // animation.
        val itemAnimator = mRecyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 拍卖内容列表，类型为 -1 的一项可自定义输入
     */
    private fun initMainSelectRecyclerAdapter(
        mRecyclerView: RecyclerView,
        mList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.chatroom_item_select_paipai_content_list,
            mList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = mList[position]
                    // The selected state mirrors isSelectBase, and the label is data.name, which
                    // for a type -1 entry may have been replaced by user input.
                    itemView.findViewById<TextViewApp>(R.id.guanxi_select_text).isSelected =
                        data.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.guanxi_select_text).text = data.name
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val data = mList[position]
                // A regular entry ignores taps when it is already selected. A type -1 entry always
                // reopens the input dialog, so its custom text can be changed again.
                if (data.type != -1) {
                    if (data.isSelectBase) {
                        return
                    }
                }
                if (data.type == -1) {
                    // Asks for custom content with a 5-character limit that matches the hint. The
                    // selection changes only inside onConfirmClick, so the current choice stays as
                    // it is until that callback runs.
                    val fragment = InputContentCardDialogFragment.newInstance(
                        "",
                        "请输入拍卖内容(5字以内)",
                        "",
                        5,
                        false,
                        false,
                        false,
                        true,
                        -1.0,
                        -1.0,
                        "拍卖内容",
                        true,
                        false,
                        true
                    )
                    fragment.mOnDismissListener =
                        object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                // Empty input falls back to 其他, so the entry never shows an empty
                                // name. For example, typing abc renames this entry to abc, and
                                // confirm then passes abc as the name together with the entry's
                                // own id.
                                if (content.isNotEmpty()) {
                                    data.name = content
                                } else {
                                    data.name ="其他"
                                }
                                // The same single-selection reset as a normal tap, applied only
                                // after the custom text has been accepted.
                                for (info in mList) {
                                    info.isSelectBase = false
                                }
                                data.isSelectBase = true
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                    fragment.show(
                        mContext.supportFragmentManager,
                        InputContentCardDialogFragment::class.java.name
                    )
                    // Returns here so the type -1 entry is not selected before the user confirms
                    // the input.
                    return
                }
                // For a regular entry: clear all flags, select the tapped entry and rebind.
                for (info in mList) {
                    info.isSelectBase = false
                }
                data.isSelectBase = true
                mAdapter.notifyDataSetChanged()

            }
        })
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = mRecyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Layout for the dialog. It must contain every id looked up in initView and the adapter setup,
     * such as recycler_view, recycler_view_guanxi, search_edit and root_layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_paipai_shezhi
    }
}
