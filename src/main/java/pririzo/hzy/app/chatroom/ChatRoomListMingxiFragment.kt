/*
 * Shows a paged list of DataInfoBean records for one objectId, filtered by an optional keyword and
 * by start and end dates chosen in a picker. onCreate reads the arguments written by newInstance.
 * The root layout is built lazily, from onCreateView or setUserVisibleHint, once the fragment is
 * visible. initView wires the search field, the date pickers and pull-to-refresh/load-more to
 * requestData. Each successful response goes to initViewData, which advances pageNum, replaces or
 * appends mList, and on the first page fills the totals header from appendData. ENTRY_TYPE_ZHUCHI
 * hides the runningWater figures in both the header and the rows.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.chatroom_fragment_chatroom_list_mingxi.view.*
import kotlinx.android.synthetic.main.chatroom_item_room_list_mingxi.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

class ChatRoomListMingxiFragment : BaseFragment() {

    /**
     * Defaults to 0, which equals ENTRY_TYPE_FANGZHU, so a fragment created without arguments
     * behaves as that entry type.
     */
    private var entryType = 0
    /**
     * Sent as the first argument of fangjianMingxiList on every page request; it stays 0 if no
     * argument was supplied.
     */
    private var objectId = 0

    companion object {
        const val ENTRY_TYPE_FANGZHU = 0
        const val ENTRY_TYPE_ZHUCHI = 1

        /**
         * The bundle keys written here must match the ones read back in onCreate.
         */
        fun newInstance(objectId: Int, entryType: Int = ENTRY_TYPE_FANGZHU): ChatRoomListMingxiFragment {
            val fragment = ChatRoomListMingxiFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments both fields keep their defaults; a missing key also yields 0 from
        // getInt.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    private fun isFromZhuchi(): Boolean {
        return entryType == ENTRY_TYPE_ZHUCHI
    }

    /**
     * Scrolls to the top and starts a refresh programmatically, only once the root is built and
     * refresh is enabled. autoRefresh runs while the max drag rate is 1f, and 2.5f is set again
     * afterwards for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.srl.apply {
            if (isEnableRefresh()) {
                mView.recycler_view.smoothScrollToPosition(0)
                setHeaderMaxDragRate(1f)
                autoRefresh(0)
                setHeaderMaxDragRate(2.5f)
            }
        }
    }

    /**
     * Builds the root the first time the fragment becomes visible after its view exists;
     * isInitRoot stops a second build.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, the root is left for setUserVisibleHint to build.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps the header below it.
        mView.layout_header.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("房间明细")
        mView.search_tip_layout.visibility = View.GONE
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = mView.recycler_view.initMainListRecyclerAdapter(mList)
        // A pull-to-refresh reloads from page 1, replacing the list.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        // Load-more asks for the current pageNum without clearing, so results are appended.
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        // Rejects emoji input and limits the keyword to 20 characters.
        mView.search_edit.setFilters(arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(20)))
        mView.search_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            // Stores the typed text as keyWord and reloads from page 1.
            insertHistory(mView.search_edit.text.toString())
        }
        mView.search_edit.setOnTouchListener { v, event ->
            setRect(mContext, mView.search_edit, event)
            // Returning false leaves the touch event to the EditText's own handling.
            false
        }
        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, mContext, mView.search_edit, R.drawable.ic_delete_gray)
                // Clearing the field resets keyWord and reloads the unfiltered list at once;
                // non-empty text triggers no query until the user searches.
                if (mView.search_edit.text.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

        })
        mView.search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard search action behaves like the search icon. Returning false leaves
                // the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    //隐藏软键盘
                    AppUtil.hideInput(mContext)
                    insertHistory(mView.search_edit.text.toString())
                }
                return false
            }

        })
        // Both dates start as the current moment, so the range shown begins as a single day.
        selectDateStart=Date()
        selectDateEnd=Date()

        mView.kaishiriqi_text.text = selectDateStart!!.time.toYearMonthDayVip("yyyy-MM-dd")
        mView.jieshu_riqi_text.text=selectDateEnd!!.time.toYearMonthDayVip("yyyy-MM-dd")

        mView.kaishiriqi_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeDate(mView.kaishiriqi_text,true)
        }
        mView.jieshu_riqi_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeDate(mView.jieshu_riqi_text, false)
        }
        // Changing a date only updates the stored value and label; this button is what reloads
        // page 1 with the current keyword and dates.
        mView.chaxun_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestSearchData(true)
        }
    }

    /**
     * Null only until initView runs; the request getters then send null for the date.
     */
    var selectDateStart:Date?=null//选择时间
    var selectDateEnd:Date?=null//选择时间
    /**
     * Opens a picker preset to the stored date for the chosen side, or to now if that side is
     * unset. Selection is limited from 1900-01-01 up to the current time. Start and end are stored
     * independently.
     */
    private fun changeDate(textView: TextView,isFromStart:Boolean){
        AppUtil.hideInput(mContext)
        val selectedDate = Calendar.getInstance()//系统当前时间

        if (isFromStart){
            selectDateStart?.let {
                selectedDate.time=it
            }
        }else{
            selectDateEnd?.let {
                selectedDate.time=it
            }
        }
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // A null selection changes neither the stored date nor the label.
                if (date==null) return
                if (isFromStart){
                    selectDateStart=date
                }else{
                    selectDateEnd=date
                }
                val time= date.time.toYearMonthDayVip("yyyy-MM-dd")
                LogUtil.show("time：$time", "picker")
                textView.text=time
            }

            // Only formats the date for the picker's own display and stores nothing; null yields
            // an empty string.
            override fun onCurrentTimeSelect(date: Date?): String {
                if (date==null) return ""
                val time= date.time.toYearMonthDayVip("yyyy-MM-dd")
                LogUtil.show("time：$time", "picker")
                return time
            }

        }, selectedDate, startDate, endDate, "选择日期").show()
    }

    /**
     * Does no more than set keyWord and run requestSearchData from page 1.
     */
    private fun insertHistory(keyWord: String) {
        this.keyWord = keyWord
        requestSearchData(true)
    }

    /**
     * Shows the full-page loading view and requests page 1 unless isSearch is set.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    public override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        (this@ChatRoomListMingxiFragment).apply {
            // Reloads page 1 only when mContext.isNoLoginToLogin() returns true.
            if (mContext.isNoLoginToLogin()) {
                showEmptyLoading()
                requestData()
            }
        }
    }

    /**
     * Clears isSearch. It returns early if the root is not built yet. With an empty list it shows
     * the full-page loading view; otherwise it shows a loading dialog only while the fragment is
     * visible, so hidden pages load silently.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * The request uses yyyyMMdd, while the labels show yyyy-MM-dd.
     */
    private fun requestGetKaishiTime(): String? {
        return selectDateStart?.time?.toYearMonthDayVip("yyyyMMdd")
    }

    private fun requestGetJieshuTime(): String? {
        return selectDateEnd?.time?.toYearMonthDayVip("yyyyMMdd")
    }

    /**
     * Only isFirst resets pageNum to 1. pageNum rises only after a successful response, so a
     * failed load-more retries the same page. An empty keyWord is sent as null.
     */
    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().fangjianMingxiList(
                objectId,
                keyWord.ifEmpty { null },
                requestGetKaishiTime(),
                requestGetJieshuTime(),
                pageNum,
                pageSize
            ),
            mContext,
            this@ChatRoomListMingxiFragment,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListMingxiFragment, mView.srl)
                    // With null data nothing is updated, and pageNum stays where it was.
                    t.data?.let {
                        initViewData(isFirst, t.total, it, t.appendData)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomListMingxiFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: ArrayList<DataInfoBean>,
        appendData: DataInfoBean
    ) {
        // Runs before the list update: after page 1 loads pageNum becomes 2, and the next
        // load-more asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
            // The totals header comes only from the first page's appendData; later pages leave it
            // unchanged.
            appendData.let {
                val shouyi = AppUtil.formatPrice4WithRmb(it.earningsRmb) + "\n(" + AppUtil.formatPrice(it.earnings) + "积分)"
                val liushui = AppUtil.formatPrice4WithRmb(it.runningWaterRmb) + "\n(" + AppUtil.formatPrice(it.runningWater) + "金币)"

                mView.leijishouyi_text.text = AppUtil.putStrSearch(
                    mContext,
                    shouyi,
                    "累计收益：$shouyi",
                    R.color.color_fangjian_butie_f1431
                )

                // Hidden for ZHUCHI entry, while its text is still set.
                mView.leiji_liushui_text.visibility=if (isFromZhuchi()) View.GONE else View.VISIBLE
                mView.leiji_liushui_text.text = AppUtil.putStrSearch(
                    mContext,
                    liushui,
                    "累计流水：$liushui",
                    R.color.color_fangjian_butie_f1431
                )
            }
        }
        // The old size is taken before appending, so the insert range is exact. For example, 10
        // existing items plus 10 new ones give notifyItemRangeInserted(10, 10).
        val position = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(position, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops on an empty list, an empty page, or once the loaded count reaches total.
        // For example, with total 25 and pages of 10, 10 and 5, the size reaches 25 after the
        // third page and load-more is disabled.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * The adapter is given mList itself, so the changes made in initViewData appear after the
     * matching notify call.
     */
    private fun RecyclerView.initMainListRecyclerAdapter(list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Adds 8dp of left and top padding; with clipToPadding off, rows scroll through the padded
        // area.
        clipToPadding = false
        AppUtil.dp2px(8f).let {
            setPadding(it, it, 0, 0)
        }

        val adapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_room_list_mingxi, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int,
                    payloads: MutableList<Any>
                ) {
                    LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
                    // A bind with no payloads runs the full initView path. With payloads, after
                    // the position check, the payloads are only logged.
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    } else {
                        val p = getRealPosition(holder)
                        // Skips holders whose adapter position falls outside the list.
                        if (p < 0 || p > list.size - 1) {
                            return
                        }
                        val itemView = holder.itemView
                        val bean: DataInfoBean = list[position]
                        for (payloadsItem in payloads) {
                            LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
                        }
                    }
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean: DataInfoBean = list[position]

                        // Date header is shown only when the date differs from the previous item
                        if (position==0){
                            itemView.time_liushui_tip_layout.visibility=View.VISIBLE
                        }else{
                            val bean1=list[position-1]
                            // Rows are compared with ==, so equal or both-null queryDate values
                            // share a header. For dates A, A, B, headers show on rows 0 and 2
                            // only.
                            if (bean.queryDate==bean1.queryDate){
                                itemView.time_liushui_tip_layout.visibility=View.GONE
                            }else{
                                itemView.time_liushui_tip_layout.visibility=View.VISIBLE
                            }
                        }

                        itemView.time_tip_text_list.text=bean.queryDate
                        // Hidden for ZHUCHI entry, as in the totals header.
                        itemView.liushui_tip_text_list.visibility=if (isFromZhuchi()) View.GONE else View.VISIBLE

                        val shouyi = AppUtil.formatPrice4WithRmb(bean.earningsRmb) + "\n(" + AppUtil.formatPrice(bean.earnings) + "积分)"
                        val liushui = AppUtil.formatPrice4WithRmb(bean.runningWaterRmb) + "\n(" + AppUtil.formatPrice(bean.runningWater) + "金币)"
                        itemView.shouyi_tip_text_list.text = AppUtil.putStrSearch(
                            mContext, shouyi, "收益：$shouyi", R.color.color_fangjian_butie_f1431
                        )
                        itemView.liushui_tip_text_list.text = AppUtil.putStrSearch(
                            mContext, liushui, "流水：$liushui", R.color.color_fangjian_butie_f1431
                        )

                        // Missing detailsInfo or sender leaves these fields bound to null.
                        itemView.header_icon_img.setCircleImageUrl(bean.detailsInfo?.sendUserInfo?.headIcon)
                        itemView.send_name_text.text=bean.detailsInfo?.sendUserInfo?.nickname
                        itemView.content_text.text=bean.detailsInfo?.msg
                        itemView.time_text.text=bean.detailsInfo?.addTime
                        // Missing earnings default to 0.0, so such a row shows a zero amount.
                        itemView.price_tip_text.text="+${AppUtil.formatPrice4WithRmb(bean.detailsInfo?.earningsRmb?:0.0)}" +
                                "\n(${AppUtil.formatPrice(bean.detailsInfo?.earnings?:0.0)}积分)"
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // Opens the sender's profile; a missing sender or a userId of 0 does nothing.
                val sendUserInfoId=bean.detailsInfo?.sendUserInfo?.userId?:0
                if (sendUserInfoId!=0){
                    UserInfoActivity.newInstance(mContext, sendUserInfoId)
                }
            }
        })
        val lm = LinearLayoutManager(mContext)
        lm.orientation = (RecyclerView.VERTICAL)
        // A change duration of 0 makes item change updates take no animation time.
        itemAnimator?.changeDuration = 0
        layoutManager = lm
        this.adapter = adapter
        return adapter
    }

    /**
     * Loading, empty and error states are shown over root_layout.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list_mingxi
    }

    /**
     * Checked only by initData, which skips the initial load while it is true; requestSearchData
     * sets it false.
     */
    private var isSearch = false
    private var isFirstResume = true
    /**
     * The one backing list, shared with the adapter; it is cleared on first-page loads and
     * appended on later pages.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

}
