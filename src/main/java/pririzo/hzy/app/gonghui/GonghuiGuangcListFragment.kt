/*
 * Shows a vertically scrolling list of DataInfoBean entries with pull-to-refresh and load-more,
 * fetched page by page through BaseRequestUtil.httpApi.gonghuiList and filtered by a search
 * keyword. In ENTRY_TYPE_QIANYUE mode every request also carries a flag of 1. The root layout is
 * built only once the fragment is visible; initData and retry then show the loading state and ask
 * for page one. Searching from the button, the search text, the keyboard search action or by
 * clearing the field sets keyWord and goes through requestSearchData into requestData. Each
 * successful response goes to initViewData, which advances pageNum, merges the page into mList,
 * notifies the adapter and switches load-more on or off. Row taps and the per-row buttons either
 * open ViewPagerActivity with code 27 or 48 or send a join request through requestJiaruGonghui.
 */
package pririzo.hzy.app.gonghui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.gonghui_fragment_gonghui_list.view.*
import kotlinx.android.synthetic.main.gonghui_item_gonghui_guangc_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity

class GonghuiGuangcListFragment: BaseFragment() {

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_QIANYUE = 1
        /**
         * Both parameters have defaults, so a bare newInstance() gives normal mode with objectId
         * 0; the values travel in the arguments Bundle so onCreate can read them back, including
         * after the fragment is recreated.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_NORMAL, objectId : Int = 0): GonghuiGuangcListFragment {
            val fragment = GonghuiGuangcListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read only through isFromQianyue, which switches the request flag, which row buttons are
     * shown and which ViewPagerActivity code a row tap opens.
     */
    private var entryType = ENTRY_TYPE_NORMAL
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var objectId = 0
    private var isFirstResume = true

    /**
     * The single backing list handed to the adapter; initViewData changes it in place, so the
     * adapter sees new rows once it is notified.
     */
    private val mList = arrayListOf<DataInfoBean>()

    override fun getEmptyLayout(): View {
        // The refresh layout is returned as the empty-state target, so the loading, no-data and
        // error states take the place of the whole list area.
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults stay; a missing key makes getInt return 0, which is
        // the same as ENTRY_TYPE_NORMAL.
        arguments?.run {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
    }

    fun isFromQianyue(): Boolean {
        return entryType == ENTRY_TYPE_QIANYUE
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists there is no list to scroll or refresh, so the call stops
        // here.
        if (isInitRoot().not()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only for the programmatic refresh, then set back to
            // 2.5 so that manual pulls keep their feel.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView().not()) return
        // Builds the layout lazily the first time the fragment becomes visible; the isInitRoot
        // check keeps a second visibility change from building it again.
        if (isVisibleToUser && isInitRoot().not()) {
            initRootLayout()//可见时才初始化布局
        }
    }

    //设置view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not visible yet, building the layout waits until setUserVisibleHint
        // reports it visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_list
    }

    override fun initView(v: View) {
        ViewUtil.initSrlRecycler(v.srl, v.recycler_view, true)//初始化刷新，recyclerView
        mAdapter = initMainRecyclerAdapter(v.recycler_view, mList)

        // A pull-to-refresh restarts at page one and replaces the list, while load-more appends
        // the next page.
        v.srl.setOnRefreshListener { requestData(true) }
        v.srl.setOnLoadmoreListener { requestData(false) }

        //搜索框
        v.search_edit.run {
            hint = "搜索公会名称/ID"
            // Input that matches the emoji filter is rejected, and the text is capped at 50
            // characters.
            filters = arrayOf<InputFilter>(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))
        }
        v.search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            insertHistory(v.search_edit.text.toString())
        }
        v.cancel_search_text.visibility = View.GONE
        v.search_text.visibility = View.GONE
        v.search_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            insertHistory(v.search_edit.text.toString())
        }
        v.search_edit.setOnTouchListener { _, event ->
            v.search_edit.run {
                setRect(mContext, this, event)
            }
            // Returning false leaves the touch to the EditText's own handling, so focus and cursor
            // placement still work after setRect.
            return@setOnTouchListener false
        }
        v.search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                v.search_edit.run {
                    setDrawable(mContext, mContext as Context, this, R.drawable.input_delete)
                }
                // Clearing the field runs the search again with an empty keyword, which
                // requestData sends as null, so the unfiltered list comes back without a tap.
                if (s.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        //设置键盘回车事件为搜索
        v.search_edit.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                insertHistory(v.search_edit.text.toString())
            }
            // Returning false also lets the system carry out its default handling of the editor
            // action.
            return@setOnEditorActionListener false
        }
    }

    /**
     * Only stores the keyword and reloads page one; nothing is kept beyond keyWord.
     */
    private fun insertHistory(key: String) {
        keyWord = key
        requestSearchData(true)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot().not()) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Searching before the layout is built does nothing. After that, an empty list gets the
        // full-screen loading state, and a filled list gets a loading dialog only while the user
        // can see it.
        if (isInitRoot().not()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets pageNum; a load-more uses whatever value the last
        // successful page left.
        if (isFirst) {
            pageNum = 1
        }
        // The first argument is 1 in qianyue mode and null otherwise, and a blank keyword is sent
        // as null rather than as an empty string.
        val request = BaseRequestUtil.httpApi.gonghuiList(
            if (isFromQianyue()) { 1 } else { null },
            if (keyWord.isEmpty()) { null } else { keyWord },
            pageNum
        )
        BaseRequestUtil.requestApiList(request, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiGuangcListFragment, mView.srl)
                // A response with null data only runs the shared success handling and leaves the
                // list and the page counter unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiGuangcListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum goes up after every page that arrives, so the next load-more asks for the
        // following page. For example, the first load requests page 1 and leaves pageNum at 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val originSize = mList.size
        val newSize = data.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // An append notifies only the new range. With 20 rows already shown and 20 received,
            // rows 20 to 39 are inserted, so the existing rows are not rebound.
            mAdapter?.notifyItemRangeInserted(originSize, newSize)
        }
        if (mList.isEmpty()) {
            this.showEmptyNoDataView()
        }
        // Paging stops when the list is empty, when it has reached the server total, or when a
        // page comes back empty. With a total of 45 and pages of 20, 20 and 5 rows, the size
        // reaches 45 on the third page. The empty-page check also stops paging if total overstates
        // the real count.
        isLastPage = if (mList.isEmpty() || mList.size >= total || data.isEmpty()) {
            true
        } else {
            false
        }
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val dp8 = AppUtil.dp2px(8f)
        val dp10 = AppUtil.dp2px(10f)
        val dp12 = AppUtil.dp2px(12f)
        val dp6 = AppUtil.dp2px(6f)
        val radius = AppUtil.dp2px(8f)
        // The month label is formatted once, when the adapter is created, so it keeps that month
        // until the adapter is built again.
        val monthTip = "yyyy年M月".getSimpleDateFormat().format(Date())
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_gonghui_guangc_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    // adapterPosition can be negative or out of range while the layout is
                    // changing, so it is checked before the list is indexed.
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$position",
                        "onViewAttachedToWindow")
                    if (position < 0 || position >= list.size) return

                    val data = list[position]
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val data = list[position]

                    // Rows with a bgUrl show the rounded background image and get padding on both
                    // sides. Other rows hide the image and drop the left padding. Both branches
                    // set every view they touch, because recycled rows carry over the previous
                    // row's state.
                    if (data.bgUrl.isNullOrEmpty().not()) {
                        view.gonghui_root_layout.setPadding(dp12, dp6, dp12, dp6)
                        view.gonghui_content_layout.setPadding(0, 0, dp8, 0)

                        view.gonghui_phb_bg_img.visibility = View.VISIBLE
                        view.gonghui_phb_bg_img.setImageURLRound(data.bgUrl, dp10, true, 0, 0, 0)

                        view.gonghui_phb_tip_layout.visibility = View.GONE
                    } else {
                        view.gonghui_root_layout.setPadding(0, dp6, dp12, dp6)
                        view.gonghui_content_layout.setPadding(0, 0, 0, 0)

                        view.gonghui_phb_bg_img.visibility = View.GONE

                        view.gonghui_phb_tip_layout.visibility = View.GONE
                    }
                    // The label text is set, but the view stays hidden.
                    view.type_text_paihang.setText("${monthTip}公会榜")
                    view.type_text_paihang.visibility = View.GONE
                    // position starts at 0, so the rank shown starts at 1.
                    view.position_text.setText("${position + 1}")
                    //更新头像
                    view.image_view.setImageURLRound(data.headIcon, radius, true, 0, 0, R.drawable.morentouxiang)

                    // The first three positions get their own text and border colors. The else
                    // branch resets a recycled row to gray text and a white border, so a top-three
                    // color is not left on a lower row.
                    when (position) {
                        0 -> {
                            view.position_text.setTextColor(view.resources.getColor(R.color.color_gonghui1))
                            view.image_view.setBorderColor(view.resources.getColor(R.color.color_gonghui1))
                        }
                        1 -> {
                            view.position_text.setTextColor(view.resources.getColor(R.color.color_gonghui2))
                            view.image_view.setBorderColor(view.resources.getColor(R.color.color_gonghui2))
                        }
                        2 -> {
                            view.position_text.setTextColor(view.resources.getColor(R.color.color_gonghui3))
                            view.image_view.setBorderColor(view.resources.getColor(R.color.color_gonghui3))
                        }
                        else -> {
                            view.position_text.setTextColor(view.resources.getColor(R.color.gray_3))
                            view.image_view.setBorderColor(view.resources.getColor(R.color.white))
                        }
                    }
                    view.name_text.text = data.guildName
                    view.id_tip_text.text = "ID：${data.guildNumber}"
                    view.chengyuan_tip_text.text = "成员:${data.memberNumber}"

                    // The join button appears only in normal mode, when getGonghuiIdMine returns 0
                    // or less and this entry's isJoin is 0.
                    view.shenqing_jiaru_tip_text.visibility = if (isFromQianyue().not() && getGonghuiIdMine(mContext) <= 0 && data.isJoin == 0) View.VISIBLE else View.GONE
                    view.shenqing_jiaru_tip_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestJiaruGonghui(data.guildId)
                    }
                    // In qianyue mode the sign button opens the same screen (code 48) that a row
                    // tap opens in that mode.
                    view.shenqing_qianyue_tip_text.visibility = if (isFromQianyue()) View.VISIBLE else View.GONE
                    view.shenqing_qianyue_tip_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        ViewPagerActivity.newInstance(mContext, 48, data.guildId)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The same fast-click guard as the buttons drops repeated taps.
                if (AppUtil.isFastClick()) return
                val data = list[position]
                if (isFromQianyue()) {
                    ViewPagerActivity.newInstance(mContext, 48, data.guildId)
                } else {
                    ViewPagerActivity.newInstance(mContext, 27, data.guildId)
                }
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes item-change updates apply without the default change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    fun requestJiaruGonghui(guildId: Int) {
        // The loading dialog is shown first; the shared success or error handling is given the
        // fragment and 1 instead of a refresh layout.
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.JiazuInfo()
        // The request body carries the id as a String, so the Int is converted here.
        params.guildId = "$guildId"
        val request = BaseRequestUtil.httpApi.jiaruGonghui(params)
        BaseRequestUtil.requestApiAny(request, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiGuangcListFragment, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiGuangcListFragment, errorInfo, null, 1)
            }
        })
    }

}
