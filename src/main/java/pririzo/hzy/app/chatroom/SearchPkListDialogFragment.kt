/*
 * Shows a bottom-anchored dialog that lists people from a paged search request. From each row the
 * user can send an invitation, and a per-row seconds countdown runs while an invite is pending.
 * Every search entry point (search button, search text, IME search action, clearing the field)
 * goes through insertHistory and requestSearchData into requestData. Its response reaches
 * initViewData, which fills mList in place, notifies the adapter and restarts a one-second timer.
 * Each tick lowers djs on rows whose type is 0 or 1 and sends a "countTime" payload, so the
 * adapter rewrites only the countdown text. requestYaoqingPk picks one of two invite endpoints by
 * pkType, and a WebSocket event with pushType 105 reloads the first page.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.websocket.WebSocketEvent

class SearchPkListDialogFragment : BaseDialogFragment() {

    /**
     * Room id of this dialog's owner; sent as chatRoomId in both invite requests.
     */
    private var objectId: Int = 0
    /**
     * Zero means no pk id yet. It is sent only when nonzero, and a successful 2v2 invite
     * overwrites it.
     */
    private var pkId: Int = 0
    /**
     * Values 2 and 3 select the kaiqiPkOuter2v2 endpoint and show the extra team-invite button on
     * rows. A 2v2 invite response can overwrite it.
     */
    var pkType: Int = 0
    /**
     * When false, the back key is swallowed and neither outside touches nor the top blank area
     * dismiss the dialog.
     */
    private var isCancel: Boolean = true
    /**
     * Starts true and is cleared by the first onResume.
     */
    private var isFirstResume: Boolean = true

    /**
     * Shared by reference with the adapter, so it must be changed in place before each notify call
     * for positions to match.
     */
    private val mList = arrayListOf<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null


    /**
     * Lowered once per tick and held at 0. Rows show their own djs rather than this value.
     */
    private var timeDjs: Int = 0

    /**
     * Created in initView and started after each non-empty page load; must exist before
     * startTimeUtilDjs runs or nothing is scheduled.
     */
    private var timerUtilTimeDjs: TimerUtil? = null
    /**
     * A 1000 ms delay and a 1000 ms period give one tick per second, matching one unit of djs per
     * tick.
     */
    private val requestTimeDelayDurationDjs: Long = 1000
    private val requestTimePeriodDurationDjs: Long = 1000

    companion object {

        /**
         * Packs everything into arguments so a recreated fragment gets the same values back in
         * onCreate; isCancel defaults to true.
         */
        fun newInstance(objectId: Int, pkId: Int, pkType: Int, isCancel: Boolean = true): SearchPkListDialogFragment {
            val fragment = SearchPkListDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            args.putInt("pkType", pkType)
            args.putInt("pkId", pkId)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Reads the arguments before onCreateView so initView sees the final isCancel. If arguments
     * are null, the field defaults stay in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            pkType = it.getInt("pkType")
            pkId = it.getInt("pkId")
        }
    }

    /**
     * Lazy path for use inside a pager. It does nothing until the view exists, then builds the
     * root and loads data once, the first time it becomes visible without a root.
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

    /**
     * SOFT_INPUT_ADJUST_NOTHING is set on both the host activity window and the dialog window, so
     * the keyboard neither resizes nor pans the list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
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

    /**
     * Ticks before the root is built are ignored. For example, a row with djs 3 shows 3, 2, 1 and
     * then the unanswered text; the payload bind then sets type -1, so later ticks stop lowering
     * that row. Off-screen rows may drift below zero until rebound, which is why both bind paths
     * treat values at or below 0 as 0.
     */
    private fun initTimeUtilDjs() {
        timerUtilTimeDjs = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (!isInitRoot) {
                    return
                }
                timeDjs--
                if (timeDjs <= 0) {
                    timeDjs = 0
                }
                if (!mList.isNullOrEmpty()) {
                    mList.forEach {
                        if (it.type == 0 || it.type == 1) {
                            it.djs--
                        }
                    }
                    mAdapter?.notifyItemRangeChanged(0, mList.size, "countTime")
                }
            }
        })
    }

    /**
     * Cancels first so repeated page loads restart one timer instead of stacking several that
     * would each lower djs.
     */
    private fun startTimeUtilDjs() {
        cancelTimeUtilDjs()
        timerUtilTimeDjs?.startTimer(mContext, requestTimeDelayDurationDjs, requestTimePeriodDurationDjs)
    }

    private fun cancelTimeUtilDjs() {
        timerUtilTimeDjs?.cancelTime()
    }

    /**
     * Stops the ticks when the host is torn down so the listener no longer touches the list.
     */
    override fun onDestroyAct() {
        cancelTimeUtilDjs()
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_searck_pk_list


    /**
     * The timer is created before anything else so a load finishing later finds an instance to
     * start.
     */
    override fun initView(mView: View) {
        initTimeUtilDjs()

        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true for back while not cancellable consumes the key. Returning false
        // otherwise lets the dialog's default handling dismiss it.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {//如果返回键按下
                if (!isCancel) {
                    return@OnKeyListener true
                }
            }
            return@OnKeyListener false
        })


        // The content height is the smaller of 600dp and the full content height, so on short
        // screens the list never exceeds what is visible.
        mView.findViewById<LinearLayout>(R.id.content_tip_layout_height).viewSetLayoutParamsWh(
            ViewGroup.LayoutParams.MATCH_PARENT,
            Math.min(AppUtil.dp2px(600f), AppUtil.getRealFullScreenContentHeight())
        )

        // Pull-to-refresh reloads page 1 and replaces the list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        // Load-more appends the next page; initViewData turns this off once the last page is
        // reached.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }


        // A press on the blank area above the list closes the dialog when cancellable. Returning
        // false leaves the event unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }


        val mainRecycler = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter keeps mList itself, so later addAll and clear calls on mList are what it
        // displays.
        mAdapter = initMainRecyclerAdapter(mainRecycler, mList)


        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            dismiss()
        }
        // Blocks emoji input and caps the keyword at 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(50)
        )

        // All three search triggers share the same steps: hide the keyboard, then search for the
        // field's current text.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //隐藏键盘
            AppUtil.hideInput(mContext)

            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))

            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }

        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            //隐藏键盘
            AppUtil.hideInput(mContext)

            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))

            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())

        }
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, motionEvent ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), motionEvent)
            false
        }
        // The delete icon is redrawn on every change. Emptying the field reruns the search with an
        // empty keyword, which requestData sends as null, giving the unfiltered list.
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mContext.setDrawable(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
                if (s.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Returns false so the IME action is not marked as consumed, even after searching.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                AppUtil.hideInput(mContext)

                EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))

                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
    }

    /**
     * The height is set twice. First it fills the content height so the layout can be measured;
     * then the posted block, which runs after that layout pass, resizes the dialog to
     * root_layout's measured height.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            80,
            -1,
            R.style.AnimToUp,
            0,
            0,
            true
        )
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height,
                80,
                -1,
                R.style.AnimToUp,
                0,
                0,
                true
            )
        }
    }

    /**
     * Gives the base class the container that its loading, empty and error views use.
     */
    override fun getEmptyLayout(): LinearLayout? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Starts true so the first initData does not load on its own. The first search clears it,
     * after which initData loads directly.
     */
    private var isSearch = true
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Called from the base class's error view; shows the full loading state and reloads from page
     * 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Stores the text in keyWord, which requestData reads, and starts a first-page search.
     */
    private fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    /**
     * With no rows yet, the full-area loading view is shown. With existing rows, only an overlay
     * is shown, and only when visible, so the old rows stay on screen until the reply arrives.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isNullOrEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * Runs on the main thread. Only pushType 105 matters, and it reloads page 1 with the current
     * keyword because requestData defaults isFirst to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) {
            return
        }

        val jpushBean = AppUtil.getWebSocketBean(event.message)?.data

        jpushBean?.let {
            if (it.pushType == 105) {
                requestData()
            }
        }
    }

    /**
     * Requests pages of 10. A first load resets pageNum to 1 before sending, and a blank keyword
     * goes out as null.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().pkPersonListTuijian(
                keyWord.ifEmpty { null },
                pageNum,
                10
            ), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>
                (mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // The reply can arrive after the dialog is gone, so views are touched only
                    // while it is still added.
                    if (activity == null || !this@SearchPkListDialogFragment.isAdded)
                        return
                    BaseRequestUtil.nextInfoCommon(mContext, this@SearchPkListDialogFragment, mView.findViewById<SmartRefreshLayout>(
                        R.id.srl
                    ))

                    // A null data field skips initViewData, so pageNum does not advance and the
                    // next load-more asks for the same page again.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !this@SearchPkListDialogFragment.isAdded)
                        return
                    BaseRequestUtil.errorInfoCommon(mContext, this@SearchPkListDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(
                        R.id.srl
                    ))
                }

            })
    }

    /**
     * pageNum is bumped after every accepted reply. For example, the first load asks for page 1
     * and leaves pageNum at 2, then load-more asks for 2 and leaves 3.
     */
    private fun initViewData(isFirst: Boolean, totalCount: Int, mainList: ArrayList<PersonInfoBean>) {
        pageNum++

        if (isFirst) {
            mList.clear()
        }

        val beforeSize = mList.size
        mList.addAll(mainList)


        if (isFirst) {
            // A first page replaces every row, so a full refresh is needed. Appends notify only
            // the new range so existing rows keep their state.
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(beforeSize, mainList.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        } else {
            // Each non-empty load restarts the timer, so pending rows on the new page start
            // counting too.
            startTimeUtilDjs()
        }

        // The last page is reached when the list is empty, the page came back empty, or the row
        // count reaches totalCount. For example, with total 23 the pages of 10, 10 and 3 give 23
        // >= 23, which turns load-more off.
        isLastPage = mList.isNullOrEmpty() || mList.size >= totalCount || mainList.isNullOrEmpty()

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

    }


    /**
     * Re-entry guard for invites. Both callbacks clear it before their isAdded check, so a reply
     * that comes after dismissal still releases it.
     */
    private var isYaoqinging = false
    fun requestYaoqingPk(toChatRoomId: Int, type: Int = 1, info: PersonInfoBean? = null) {

        if (isYaoqinging) {
            return
        }

        isYaoqinging = true
        //type  0:组队 1:pk
        when (pkType) {
            // In modes 2 and 3 the invite returns data. pkId is sent only when already known, and
            // the returned pkId and pkType are kept for the next invite.
            2, 3 -> {
                showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().kaiqiPkOuter2v2(BaseRequestBody.ChatRoomInfo()
                    .apply {
                        chatRoomId = objectId.toString()
                        this.toChatRoomId = toChatRoomId.toString()
                        this.type = type.toString()
                        this.pkType = this@SearchPkListDialogFragment.pkType.toString()
                        if (this@SearchPkListDialogFragment.pkId != 0) {
                            this.pkId = this@SearchPkListDialogFragment.pkId.toString()
                        }
                    })
                    , mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        isYaoqinging = false
                        if (activity == null || !this@SearchPkListDialogFragment.isAdded)
                            return
                        showDialogLoading(false)

                        showToastCenterText(mContext, t.msg)

                        if (t.data != null) {
                            pkId = t.data!!.pkId
                            pkType = t.data!!.pkType
                        }

                        // The tapped row takes the server's inviteType and djs, so a full refresh
                        // shows the pending state, and the running timer starts counting it down.
                        if (t.data != null && info != null) {
                            info.type = t.data!!.inviteType
                            info.djs = t.data!!.djs
                            mAdapter?.notifyDataSetChanged()
                        }

                    }

                    override fun error(errorInfo: String) {
                        isYaoqinging = false
                        if (activity == null || !this@SearchPkListDialogFragment.isAdded)
                            return
                        showDialogLoading(false)
                        showToast(mContext, errorInfo)
                    }

                })
            }
            else -> {
                // In the other modes only the message is shown, and success closes the dialog.
                showDialogLoading(true)

                BaseRequestUtil.requestApiAny(
                    BaseRequestUtil.getHttpApi().kaiqiPkOuter(BaseRequestBody.ChatRoomInfo().apply {
                        chatRoomId = objectId.toString()
                        this.toChatRoomId = toChatRoomId.toString()
                        this.pkType = this@SearchPkListDialogFragment.pkType.toString()
                    }),
                    mContext,
                    this,
                    object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            isYaoqinging = false
                            if (activity == null || !this@SearchPkListDialogFragment.isAdded)
                                return
                            showDialogLoading(false)

                            showToastCenterText(mContext, t.msg)

                            dismiss()
                        }

                        override fun error(errorInfo: String) {
                            isYaoqinging = false
                            if (activity == null || !this@SearchPkListDialogFragment.isAdded)
                                return
                            showDialogLoading(false)
                            showToast(mContext, errorInfo)
                        }
                    }
                )
            }
        }

    }

    private fun initMainRecyclerAdapter(recycler: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recycler.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_pk_tuijian_yonghu_list, list) {

            // With no payload the row is fully rebound. A "countTime" payload rewrites only the
            // countdown area, leaving images and text in place.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
                LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
                if (payloads.isNullOrEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    val realPosition = getRealPosition(holder)
                    // Positions outside the list, such as after the list shrank between notify and
                    // bind, are skipped.
                    if (realPosition < 0 || realPosition > (list.size.minus(1)))
                        return
                    val item = holder.itemView
                    val pkInfo = list[position]

                    // partial refresh of the countdown only
                    payloads.forEach {
                        LogUtil.show("payloadsItem:$it", "onBindViewHolder")
                        if (it == "countTime") {

                            // Negative djs, possible for rows not rebound in time, is shown the
                            // same as 0.
                            val djsTime = if (pkInfo.djs > 0) {
                                pkInfo.djs
                            } else {
                                0
                            }
                            if (djsTime > 0) {
                                item.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text).text = "等待对方应答$djsTime"
                            } else {
                                item.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text).text = "对方未应答"

                                // Setting type -1 stops the timer lowering this row and makes
                                // later full binds take the plain branch with the invite buttons.
                                pkInfo.type = -1
                                item.findViewById<LinearLayout>(R.id.zudui_tip_info_layout).visibility = View.GONE
                                item.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)
                                    .setVisibility(if (pkType == 2 || pkType == 3) View.VISIBLE else View.GONE)
                                item.findViewById<TextViewApp>(R.id.yaoqing_pk_text).visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Full bind. It sets avatar, name, room type and formatted heat value, then chooses
            // between the pending-invite view and the invite buttons.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val pkInfo = list[position]

                    item.findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(pkInfo.headIcon)

                    item.findViewById<TextViewApp>(R.id.pk_zhong_tip_text_tuijian).visibility = View.INVISIBLE
                    item.findViewById<TextViewApp>(R.id.name_text_tuijian).text = pkInfo.nickname
                    // The selected state is on for any nonzero sex, so styling keyed on it tells
                    // the two apart.
                    item.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = pkInfo.sex != 0
                    item.findViewById<TextViewApp>(R.id.leixing_tip_text).text = pkInfo.chatRoomTypeName
                    item.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(pkInfo.heatValue)

                    // The pending view applies only in modes 2 and 3 to rows whose type is 0 or 1;
                    // both invite buttons are hidden meanwhile.
                    if ((pkType == 2 || pkType == 3) && (pkInfo.type == 0 || pkInfo.type == 1)) {
                        item.findViewById<TextViewApp>(R.id.yaoqing_zudui_text).visibility = View.GONE
                        item.findViewById<TextViewApp>(R.id.yaoqing_pk_text).visibility = View.GONE
                        item.findViewById<LinearLayout>(R.id.zudui_tip_info_layout).visibility = View.VISIBLE
                        // Type 0 gets the team-invite text and color, and type 1 the pk-invite
                        // text and color.
                        if (pkInfo.type == 0) {
                            item.findViewById<TextViewApp>(R.id.zudui_tip_text).text = "邀请队友中"
                            item.findViewById<TextViewApp>(R.id.zudui_tip_text)
                                .setTextColor(item.resources.getColor(R.color.color_f5a2_pk_zudui))
                        } else {
                            item.findViewById<TextViewApp>(R.id.zudui_tip_text).text = "邀请PK中"
                            item.findViewById<TextViewApp>(R.id.zudui_tip_text)
                                .setTextColor(item.resources.getColor(R.color.color_50b602_pk))
                        }

                        val djsTime = if (pkInfo.djs > 0) {
                            pkInfo.djs
                        } else {
                            0
                        }
                        if (djsTime > 0) {
                            item.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text).text = "等待对方应答$djsTime"
                        } else {
                            item.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text).text = "对方未应答"

                            pkInfo.type = -1
                            item.findViewById<LinearLayout>(R.id.zudui_tip_info_layout).visibility = View.GONE
                            item.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)
                                .setVisibility(if (pkType == 2 || pkType == 3) View.VISIBLE else View.GONE)
                            item.findViewById<TextViewApp>(R.id.yaoqing_pk_text).visibility = View.VISIBLE
                        }
                    } else {
                        // Outside the pending state, the team button appears only in modes 2 and
                        // 3, while the pk button always shows.
                        item.findViewById<LinearLayout>(R.id.zudui_tip_info_layout).visibility = View.GONE
                        item.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)
                            .setVisibility(if (pkType == 2 || pkType == 3) View.VISIBLE else View.GONE)
                        item.findViewById<TextViewApp>(R.id.yaoqing_pk_text).visibility = View.VISIBLE
                    }



                    // Listeners are set again on every bind so they capture this position's
                    // pkInfo. The team button sends type 0 and the pk button type 1, and both pass
                    // the row so it can be updated.
                    item.findViewById<TextViewApp>(R.id.yaoqing_zudui_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestYaoqingPk(pkInfo.chatRoomId, 0, pkInfo)
                    }

                    item.findViewById<TextViewApp>(R.id.yaoqing_pk_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestYaoqingPk(pkInfo.chatRoomId, 1, pkInfo)
                    }
                }
            }

        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
            }
        })

        // Vertical list with dividers inset 12 on each side and no line under the last row.
        val lay = LinearLayoutManager(mContext)
        lay.orientation = RecyclerView.VERTICAL
        recycler.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration stops each per-second change notification from cross-fading rows.
        val animator = recycler.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recycler.layoutManager = lay
        recycler.adapter = adapter
        return adapter
    }


    /**
     * Opens a confirmation dialog and calls requestDeleteData for the same row only when the user
     * confirms.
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

}
