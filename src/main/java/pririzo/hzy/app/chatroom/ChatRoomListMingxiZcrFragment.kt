/*
 * Shows a paged list of per-row earnings and flow records for one objectId and userId, filtered by
 * an optional keyword and a start and end date. Arguments from newInstance are read in onCreate.
 * The root layout is built lazily, either in onCreateView or once setUserVisibleHint reports the
 * page visible. initView wires pull-to-refresh, load-more, a search box, two date pickers and a
 * query button, and every query path ends in requestData. Each successful response goes to
 * initViewData, which appends rows, picks the adapter notification and the last-page flag, and on
 * a first page also sums that response's amounts on a background executor for the header totals.
 * The page number, keyword and last-page flag live in BaseFragment and are shared by all these
 * paths.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.chatroom_fragment_chatroom_list_mingxi_zcr.view.*
import kotlinx.android.synthetic.main.chatroom_item_room_list_mingxi_zcr.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class ChatRoomListMingxiZcrFragment : BaseFragment() {
    companion object {
        /**
         * Stores the three ids in the arguments Bundle so onCreate can read them back after
         * re-creation; entryType defaults to 0 when the caller omits it.
         */
        fun newInstance(objectId: Int, userId: Int, entryType: Int = 0): ChatRoomListMingxiZcrFragment {
            val fragment = ChatRoomListMingxiZcrFragment()
            val data = Bundle()
            data.putInt("entryType", entryType)
            data.putInt("objectId", objectId)
            data.putInt("userId", userId)
            fragment.arguments = data
            return fragment
        }
    }

    private var entryType = 0
    /**
     * objectId and userId are passed unchanged as the first two parameters of every
     * zhuchirenMingxiList request.
     */
    private var objectId = 0
    private var userId = 0

    /**
     * BaseFragment draws its loading, empty and no-data states into root_layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            userId = it.getInt("userId")
        }
    }

    /**
     * Does nothing until the root layout is built and refresh is enabled. It scrolls to the top
     * and starts a refresh with no delay. The header max drag rate is 1f only around the
     * autoRefresh(0) call and goes back to 2.5f right after it.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy initialisation: once the view exists and the page becomes visible, the root layout is
     * built, and the isInitRoot check keeps it from being built twice.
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


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is not visible at creation defers initRootLayout to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(mView: View) {
        // Pushes the header down by the status bar height so it sits below the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.layout_header,
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.layout_header.setTitle("主持人收益明细")
        mView.search_tip_layout.visibility = View.GONE
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainListRecyclerAdapter(mView.recycler_view, mList)
        // Refresh reloads from page 1 and replaces the list; load-more passes isFirst=false, so
        // the next page is appended.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }


        // Blocks emoji input and caps the keyword at 20 characters.
        mView.search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(20))
        mView.search_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            insertHistory(mView.search_edit.text.toString())
        }
        // Hands the touch event to setRect and returns false, so the EditText still gets its
        // normal touch handling.
        mView.search_edit.setOnTouchListener { _, event ->
            setRect(mContext, mView.search_edit, event)
            false
        }
        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, mContext, mView.search_edit, R.drawable.ic_delete_gray)
                // Clearing the box runs a new search with an empty keyword, which requestData
                // sends as null.
                if (mView.search_edit.text.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Returns false, so the search action is not consumed after the keyword has been
        // submitted.
        mView.search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory(mView.search_edit.text.toString())
            }
            false
        }
        // Both bounds start at the current date, so the first request is limited to today.
        selectDateStart = Date()
        selectDateEnd = Date()
        // Labels show dates as yyyy-MM-dd, while requests send yyyyMMdd.
        mView.kaishiriqi_text.text = toYearMonthDayVip(selectDateStart!!.time, "yyyy-MM-dd")
        mView.jieshu_riqi_text.text = toYearMonthDayVip(selectDateEnd!!.time, "yyyy-MM-dd")
        mView.kaishiriqi_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate(mView.kaishiriqi_text, true)
        }
        mView.jieshu_riqi_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate(mView.jieshu_riqi_text, false)
        }
        // Re-queries from page 1 with the current keyword and both dates.
        mView.chaxun_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestSearchData(true)
        }
    }

    /**
     * A null bound makes its request getter send null. The start and end dates are not checked
     * against each other anywhere in this class.
     */
    internal var selectDateStart: java.util.Date? = null
    internal var selectDateEnd: java.util.Date? = null

    //点击更改日期按钮
    private fun changeDate(textView: TextView, isFromStart: Boolean) {
        AppUtil.hideInput(mContext)
        // The picker opens on the stored date for the chosen bound, or on now if that bound is
        // null.
        val selectedDate = Calendar.getInstance()
        if (isFromStart && selectDateStart != null) {
            selectedDate.time = selectDateStart
        }
        if (!isFromStart && selectDateEnd != null) {
            selectedDate.time = selectDateEnd
        }
        val startDate = Calendar.getInstance()
        // The range handed to the picker runs from 1 January 1900 (month 0 is January) up to the
        // current moment.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: java.util.Date?, v: View?) {
                // A null pick is ignored. A valid pick only updates the field and the label; no
                // request is sent until a query or search runs.
                if (date == null) {
                    return
                }
                if (isFromStart) {
                    selectDateStart = date
                } else {
                    selectDateEnd = date
                }
                val time = toYearMonthDayVip(date.time, "yyyy-MM-dd")
                LogUtil.show("time：" + time, "picker")
                textView.text = time
            }

            // Returns the formatted label for the date currently under the wheel, or an empty
            // string for null.
            override fun onCurrentTimeSelect(date: java.util.Date?): String {
                if (date == null) {
                    return ""
                }
                val time = toYearMonthDayVip(date.time, "yyyy-MM-dd")
                LogUtil.show("time：" + time, "picker")
                return time
            }
        }, selectedDate, startDate, endDate, "选择日期").show()
    }

    /**
     * Saves the keyword in BaseFragment, then restarts the list from page 1.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }


    override fun initData() {
        // When isSearch is false, shows the full-page loading state and loads page 1.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Reloads only when isNoLoginToLogin returns true.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    private var isSearch = false
    /**
     * With an empty list it shows the full-page loading state. With rows already present it shows
     * a loading dialog, but only when the page is visible, so a hidden page reloads without any
     * indicator.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * Formats the start bound as the eight-digit yyyyMMdd form the request expects.
     */
    private fun requestGetKaishiTime(): String? {
        return if (selectDateStart != null) {
            toYearMonthDayVip(selectDateStart!!.time, "yyyyMMdd")
        } else {
            null
        }
    }

    private fun requestGetJieshuTime(): String? {
        return if (selectDateEnd != null) {
            toYearMonthDayVip(selectDateEnd!!.time, "yyyyMMdd")
        } else {
            null
        }
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()

    /**
     * isFirst resets the page number to 1 before the call. The keyword is sent as null when it is
     * empty, and a page holds 10 rows unless the caller says otherwise.
     */
    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().zhuchirenMingxiList(
                objectId, userId, getKeyWord().ifEmpty { null },
                requestGetKaishiTime(), requestGetJieshuTime(), getPageNum(),
                pageSize
            ),
            mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                // nextInfoCommon runs first for the shared success handling on srl. If data is
                // null, initViewData is skipped, so the list and page number stay unchanged.
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListMingxiZcrFragment, mView.srl)
                    t.data?.let { data ->
                        initViewData(isFirst, t.total, data)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures go to the shared errorInfoCommon handler, which receives srl.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomListMingxiZcrFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // The page number advances after every successful response, so after page 1 loads, the
        // next load-more requests page 2.
        setPageNum(getPageNum() + 1)

        if (isFirst) {
            // Clearing happens before addAll below, so a first page replaces the old rows instead
            // of adding to them.
            mList.clear()
            //计算收益和流水
            ExecutorObj.newExecutorService().execute {
                var earnings = 0.0
                var earningsRmb = 0.0
                var runningWater = 0.0
                var runningWaterRmb = 0.0
                data.forEach {
                    earningsRmb += it.earningsRmb
                    earnings += it.earnings
                    runningWaterRmb += it.runningWaterRmb
                    runningWater += it.runningWater
                }
                // Each total shows the RMB amount, then a new line, then the plain amount in
                // parentheses with its unit.
                val earningsRmbStr = "${AppUtil.formatPrice4WithRmb(earningsRmb)}\n(${AppUtil.formatPrice(
                    earnings
                )}积分)"
                val runningWaterRmbStr = "${AppUtil.formatPrice4WithRmb(
                    runningWaterRmb
                )}\n(${AppUtil.formatPrice(runningWater)}金币)"
                // The sum runs off the main thread, so the TextViews are written back through
                // runOnUiThread.
                mContext.runOnUiThread {
                    // putStrSearch receives the amount substring, the full label and a color
                    // resource.
                    mView.leijishouyi_text.text = AppUtil.putStrSearch(
                        mContext, earningsRmbStr,
                        "累计收益：$earningsRmbStr", R.color.color_fangjian_butie_f1431
                    )
                    mView.leiji_liushui_text.text =
                        AppUtil.putStrSearch(
                            mContext, runningWaterRmbStr,
                            "累计流水：$runningWaterRmbStr", R.color.color_fangjian_butie_f1431
                        )
                }
            }
        }
        // Records the size before appending, for the range notification. For example, with 10 rows
        // and a page of 10 more, the insertion is reported at position 10 with count 10.
        val startPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }
        // Shows the no-data view when the list is still empty after this response, for example a
        // first page with no rows.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The list ends when it is empty, has reached total, or got an empty page. For example,
        // with total 23 and pageSize 10, the third load brings the list to 23, so load-more is
        // disabled.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage())
    }

    private fun initMainListRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Adds 8dp of left and top padding, and clipToPadding false lets rows scroll into that
        // padding.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, padding, 0, 0)
        val adapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_room_list_mingxi_zcr, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            //刷新单个条目
            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int,
                payloads: MutableList<Any>
            ) {
                LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
                // Without payloads, this falls back to the full bind path, which ends in initView.
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    val realPosition = getRealPosition(holder)
                    if (realPosition in 0..(list.size - 1)) {
                        val itemView = holder.itemView
                        val item = list[position]
                        payloads.forEach { payload ->
                            LogUtil.show("payloadsItem:${payload}", "onBindViewHolder")
                        }
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val item = list[position]
                    // queryDate is shown exactly as the server sends it.
                    itemView.time_tip_text_list.text = item.queryDate
                    val earningsRmbStr = "${AppUtil.formatPrice4WithRmb(item.earningsRmb)}\n(${AppUtil.formatPrice(
                        item.earnings
                    )}积分)"
                    val runningWaterRmbStr = "${AppUtil.formatPrice4WithRmb(
                        item.runningWaterRmb
                    )}\n(${AppUtil.formatPrice(item.runningWater)}金币)"
                    itemView.shouyi_tip_text_list.text = AppUtil.putStrSearch(
                        mContext, earningsRmbStr,
                        "收益：$earningsRmbStr", R.color.color_fangjian_butie_f1431
                    )
                    itemView.liushui_tip_text_list.text = AppUtil.putStrSearch(
                        mContext, runningWaterRmbStr,
                        "流水：$runningWaterRmbStr", R.color.color_fangjian_butie_f1431
                    )
                    // This list hides the avatar and sender name of the shared item layout.
                    itemView.header_icon_img.visibility = View.GONE
                    itemView.send_name_text.visibility = View.GONE
                    // beginTime and endTime go through timToLong and are shown as an HH:mm:ss
                    // range.
                    itemView.content_text.text = "主持时间：${toCustomFormat(
                        timToLong(item.beginTime),
                        getSimpleDateFormat("HH:mm:ss")
                    )}-${toCustomFormat(timToLong(item.endTime), getSimpleDateFormat("HH:mm:ss"))}"
                    // duration is multiplied by 1000 before being formatted as milliseconds, so 90
                    // becomes 90000.
                    itemView.time_text.text = FormatTimeUtil.formatTimeMsToDHmsEnChina((item.duration * 1000).toLong())
                }
            }
        }
        //设置Item单击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val item = list[position]
            }
        })

        val mManager = LinearLayoutManager(mContext)
        mManager.orientation = LinearLayoutManager.VERTICAL

        // A change-animation duration of zero makes item changes redraw without the default
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView?.layoutManager = mManager
        recyclerView?.adapter = adapter
        return adapter
    }

    /**
     * BaseFragment inflates this layout, and its views are reached through mView.
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list_mingxi_zcr
    }
}
