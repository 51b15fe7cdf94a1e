/*
 * Shows a paged, keyword-searchable list of users for one chat room (objectId), loaded from one of
 * two room endpoints chosen by entryType, and lets each row lift that user's restriction after a
 * confirmation dialog. onCreate reads the arguments, then onCreateView either sets up the root
 * layout at once or waits until setUserVisibleHint reports the fragment as visible. Refresh,
 * load-more and search all go through requestData, which uses the inherited pageNum and keyWord,
 * and initViewData appends the results and sets isLastPage. Unrestricting a user posts to the
 * matching endpoint and removes that user from mList.
 */
package pririzo.hzy.app.chatroom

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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import kotlinx.android.synthetic.main.chatroom_fragment_fengjin_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_fengjin_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.ModuleUtil

/**
 * 提出放间 禁言 列表
 *
 * */
class FengjinListFragment : BaseFragment() {
    /**
     * The adapter is given this same list, so initViewData and requestDeleteData change it in
     * place and then notify mAdapter.
     */
    private val mList: ArrayList<PersonInfoBean> = arrayListOf()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Any value other than ENTRY_TYPE_TICHUFANGJIAN, including ENTRY_TYPE_SEARCH (-1) and 0, goes
     * to the jinyan endpoints in both requestData and requestDeleteData.
     */
    private var entryType: Int = 0// 1:  提出房间的  2: 封禁发言的
    private var objectId: Int = 0// 房间id
    private var isDelayLoad = true//是否延时加载  true:延时加载  false：立即加载
    private var isFirstResume = true
    /**
     * This is true only for ENTRY_TYPE_SEARCH instances. It stops initData from loading, and the
     * first requestSearchData clears it for good.
     */
    private var isSearch = false
    companion object {
        /**
         * 提出放间 列表
         * */
        const val ENTRY_TYPE_TICHUFANGJIAN = 1
        /**
         * 禁言 列表
         * */
        const val ENTRY_TYPE_GONGPINGJINYAN = 2
        /**
         * 搜索
         * */
        const val ENTRY_TYPE_SEARCH = -1
        /**
         * 1: 提出放间 列表   2:禁言 列表
         * */
        fun newInstance(objectId: Int, entryType: Int, isDelayLoad: Boolean = true): FengjinListFragment {
            // These keys must match the getInt and getBoolean reads in onCreate.
            val args = Bundle()
            args.putBoolean("isDelayLoad", isDelayLoad)
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            val fragment = FengjinListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_fengjin_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The bundle is non-null in this branch, so a missing key gives Bundle's own default
            // (0, or false for isDelayLoad) rather than the elvis fallback.
            entryType = arguments?.getInt("entryType") ?: 0
            objectId = arguments?.getInt("objectId") ?: 0
            isDelayLoad = arguments?.getBoolean("isDelayLoad") ?: true
            // isSearch is set only when arguments exist; without them entryType stays 0 and the
            // fragment loads normally.
            isSearch = entryType == ENTRY_TYPE_SEARCH
        }
    }

    private fun isFromTichufangjian(): Boolean = (entryType == ENTRY_TYPE_TICHUFANGJIAN)
    private fun isFromGongpingjinyan(): Boolean = (entryType == ENTRY_TYPE_GONGPINGJINYAN)

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The srl and recycler views are only usable once the root layout has been set up.
        if (!isInitRoot()) {
            return //还没有初始化数据
        }
        // The drag rate is lowered to 1 only around autoRefresh(0) and then put back to 2.5, so
        // manual pulls keep the larger limit.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can run before onCreateView; the guard waits for the view, and an already set-up
        // root is not set up again.
        if (!isInitView()) {
            return //还没有初始化view
        }

        if (isVisibleToUser) {//对用户可见
            if (!isInitRoot()) {
                initRootLayout()
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, a fragment that is hidden now is set up later by
        // setUserVisibleHint. Without it, setup happens here whether visible or not.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun initView(view: View) {
        ViewUtil.initSrlRecycler(view.srl, view.recycler_view, true) //初始化 srl & recyclerView
        mAdapter = initMainRecyclerAdapter(view.recycler_view, mList)
        // A refresh reloads from page 1; load-more keeps pageNum and appends.
        view.srl.setOnRefreshListener { requestData() } //刷新
        view.srl.setOnLoadmoreListener { requestData(false) } //加载
        // Emoji are filtered out and the query is capped at 50 characters.
        view.search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))
        // The button, the text and the IME search action all hide the keyboard and run the same
        // first-page search with the current text.
        view.search_imgbtn.setOnClickListener { //点击搜索
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext!!, view.search_edit)
            insertHistory(view.search_edit.text.toString())
        }
        view.search_text.setOnClickListener { //点击搜索
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext!!, view.search_edit)
            insertHistory(view.search_edit.text.toString())
        }
        // Each touch is passed to setRect; returning false lets the EditText handle the event as
        // usual.
        view.search_edit.setOnTouchListener { _, event ->
            mContext.setRect(view.search_edit, event)
            false
        }
        view.search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mContext.setDrawable(mContext, view.search_edit, R.drawable.input_delete)
                // Emptying the field re-runs the search with an empty keyword, which requestData
                // sends as null, so the full list comes back.
                if (s == null || s.isEmpty()) { //清空
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Returning false leaves any further IME handling to the default behaviour.
        view.search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //点击搜索
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext!!, view.search_edit)
                insertHistory(view.search_edit.text.toString())
            }
            false
        }


    }

    /**
     * This only sets the keyword and requests page 1; nothing is stored here.
     */
    private fun insertHistory(key: String) {
        setKeyWord(key)
        requestSearchData(true)
    }

    override fun initData() {
        // Search instances start empty and load only when the first search is run.
        if (!isSearch) {
            showEmptyLoading()
            requestData() //请求数据
        }

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return //还没有初始化数据
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData() //请求数据
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false//不再搜索
        if (!isInitRoot()) {
            return //还没有初始化数据
        }
        // An empty list shows the full loading view; otherwise a dialog spinner appears, and only
        // while the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        // The page size is 10 and pageNum must already be non-null. Example: a refresh sets
        // pageNum to 1 and asks for rows 1–10.
        if (isFirst) {
            pageNum = 1
        }
        val observable = if (isFromTichufangjian()) {//房间id 1:查询提出房间列表 2:接口查询禁言列表
            BaseRequestUtil.getHttpApi().tichuListRoom(objectId, keyWord.ifEmpty { null }, pageNum!!, 10)
        } else {
            BaseRequestUtil.getHttpApi().jinyanListRoom(objectId, keyWord.ifEmpty { null }, pageNum!!, 10)
        }
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FengjinListFragment, mView.srl)
                // When data is null, mList, pageNum and isLastPage stay as they were after the
                // common success handling.
                t.data?.run { initViewData(isFirst, t.total, this) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FengjinListFragment, errorInfo, mView.srl)
            }

        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum moves forward only on a successful response, so a failed load-more retries the
        // same page. Example: after page 1 loads, pageNum is 2.
        pageNum = pageNum!! + 1
        if (isFirst) {
            mList.clear()
        }
        // The start index is taken before addAll so that the inserted range matches the new rows.
        val positionStart: Int = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        //显示分页
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)

    }

    /**
     * 初始化 recyclerView adapter
     * */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_fengjin_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Each row reads from the shared list by its bind-time position.
                    val bean = list[position]
                    itemView.head_img_tuijian.setCircleImageUrl(bean.headIcon)
                    itemView.name_text_tuijian.text = bean.nickname
                    // isSelected follows sex != 0, so selector-based styling on the name can tell
                    // the two apart.
                    itemView.name_text_tuijian.isSelected = bean.sex != 0

                    //粉丝灯牌
                    if (bean.vermicelliLightBoardInfo != null && bean.vermicelliLightBoardInfo!!.isUse != 0) {
                        itemView.fensituan_tip_text_layout.visibility = View.VISIBLE
                        val bgRes: Int = ModuleUtil.getGradeBgRes(bean.vermicelliLightBoardInfo!!.lightBoardGrade)
                        itemView.fensituan_tip_text_layout.setBackgroundResource(bgRes)
                        itemView.dengji_tip_text_fst.text = bean.vermicelliLightBoardInfo!!.lightBoardGrade.toString()
                        itemView.name_tip_text_fst.text = bean.vermicelliLightBoardInfo!!.lightBoardName
                    } else {
                        itemView.fensituan_tip_text_layout.visibility = View.GONE
                    }
                    // Visibility is set on every bind because views are recycled; setImageURL is
                    // still called when the URL is empty.
                    itemView.juewei_tip_img.visibility = if (bean.currentIcoUrl.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    itemView.juewei_tip_img.setImageURL(bean.currentIcoUrl)
                    itemView.id_tip_text.text = "ID:" + bean.recodeCode

                    itemView.jiejin_tip_text.text = "解禁"

                    // The position passed on is the one from bind time. requestDeleteData removes
                    // the row by userId, so a shifted position does not remove the wrong user.
                    itemView.jiejin_tip_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        deleteTipDialog(bean, position)
                    }

                }
            }
        }
        // Tapping a row opens that user's profile by userId.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val item = list[position]
                UserInfoActivity.newInstance(mContext, item.userId)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply { orientation = RecyclerView.VERTICAL }
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // Setting the change animation duration to 0 stops rows from cross-fading when
        // notifyDataSetChanged rebinds them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 删除列表对话框
     * */
    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        // Only onConfirmClick sends the request; dismissing the dialog in any other way does
        // nothing.
        val tipDialog = AppTipDialogFragment.newInstance("确定解禁吗？")
        tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info.userId, position)
            }
        })
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(userId: Int, pos: Int) {
        mContext.showDialogLoading(true)
        // Both IDs are sent as strings in the request body.
        val out = BaseRequestBody.ChatRoomInfo().apply {
            this.chatRoomId = objectId.toString()
            this.toUserId = userId.toString()
        }
        // The endpoint follows the same entryType rule as requestData, so it matches the list
        // being shown.
        val observable = if (isFromTichufangjian()) {
            BaseRequestUtil.getHttpApi().jiechuTichufangjian(out)
        } else {
            BaseRequestUtil.getHttpApi().jiechujinyan(out)
        }
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FengjinListFragment, null, 1)
                // If no row has that userId, indexOfFirst returns -1 and nothing is removed, but
                // the list is still refreshed and checked for emptiness.
                mList.indexOfFirst { it.userId == userId }.takeIf { it >= 0 }?.let { mList.removeAt(it) }
                mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String?) {
                // Errors leave the list unchanged; srl is passed as null because no
                // pull-to-refresh is in progress.
                BaseRequestUtil.errorInfoCommon(mContext, this@FengjinListFragment, errorInfo, null, 1)
            }
        })
    }
}
