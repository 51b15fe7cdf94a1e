/*
 * Shows a paged list of PersonInfoBean rows whose source endpoint is chosen by the entryType
 * passed to newInstance, and lets the user act on each row. onCreate reads the arguments, and
 * onCreateView either builds the root layout at once or leaves that to setUserVisibleHint once the
 * fragment becomes visible. initView wires the SmartRefreshLayout pull-down to requestData(true)
 * and load-more to requestData(false). requestData picks the API for the entry type and passes
 * each page that has non-null data to initViewData, which updates mList, the inherited page
 * counter and the last-page flag. The adapter from initMainRecyclerAdapter renders mList, and its
 * row buttons start care, removal and navigation requests.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.requestCareUser

/**
 * One instance serves a single entry type for its whole life, with mList as the shared row store.
 * Paging state is read and written only through the inherited getPageNum, setPageNum, setLastPage
 * and isLastPage.
 */
class GuanzhuFensiListFragment : BaseFragment() {

    /**
     * When true, onCreateView builds the root layout only if the fragment is already visible to
     * the user; otherwise setUserVisibleHint builds it the first time the fragment becomes
     * visible.
     */
    private var isDelayLoad = true
    /**
     * Holds one of the ENTRY_TYPE_ constants. It selects the endpoint in requestData, the flags
     * initViewData sets on rows, the empty message and the buttons each row shows. Any other value
     * reaches the else branch of requestData and shows an empty list.
     */
    private var entryType = 0
    /**
     * The adapter holds this same list by reference, so every change to it must be followed by a
     * notify call on mAdapter, or the RecyclerView and the data go out of step.
     */
    private val mList = ArrayList<PersonInfoBean>()
    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * True only for ENTRY_TYPE_SEARCH, and only until requestSearchData runs. While it is true,
     * initData skips the automatic first load.
     */
    private var isSearch = false


    companion object {

        const val ENTRY_TYPE_SEARCH = 1
        const val ENTRY_TYPE_GUANZHU = 2
        const val ENTRY_TYPE_FENSI = 3
        const val ENTRY_TYPE_SHUIKANGUOWO = 4
        const val ENTRY_TYPE_WOKANGUOSHUI = 5
        const val ENTRY_TYPE_HAOYOU = 6
        const val ENTRY_TYPE_HEIMINGDAN = 7
        const val ENTRY_TYPE_QINMI = 8

        /**
         * The arguments travel in a Bundle so that they are restored when Android re-creates the
         * fragment. isDelayLoad defaults to true.
         */
        fun newInstance(entryType: Int, isDelayLoad: Boolean = true): GuanzhuFensiListFragment {
            val showFragment = GuanzhuFensiListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            bundle.putInt("entryType", entryType)
            showFragment.arguments = bundle
            return showFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults stay in place: entryType 0, which matches no
        // constant, so requestData takes its else branch, and isDelayLoad true.
        arguments?.let {
            this.entryType = it.getInt("entryType")
            this.isDelayLoad = it.getBoolean("isDelayLoad")
            this.isSearch = this.entryType == ENTRY_TYPE_SEARCH
        }
    }

    fun isFromGuanzhuList(): Boolean {
        return this.entryType == ENTRY_TYPE_GUANZHU
    }

    fun isFromFensiList(): Boolean {
        return this.entryType == ENTRY_TYPE_FENSI
    }

    private fun isFromShuikanguowo(): Boolean {
        return this.entryType == ENTRY_TYPE_SHUIKANGUOWO
    }

    private fun isFromWokanguoshui(): Boolean {
        return this.entryType == ENTRY_TYPE_WOKANGUOSHUI
    }

    fun isFromHaoyou(): Boolean {
        return this.entryType == ENTRY_TYPE_HAOYOU

    }

    fun isFromHeimingdan(): Boolean {
        return this.entryType == ENTRY_TYPE_HEIMINGDAN

    }

    private fun isFromQinmiList(): Boolean {
        return this.entryType == ENTRY_TYPE_QINMI
    }

    /**
     * Hands the SmartRefreshLayout to the base fragment as its empty-state view.
     */
    override fun getEmptyLayout(): View {
        return getMView().findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * Scrolls to the top and starts a refresh with no delay. It does nothing before the root
     * layout exists or while refresh is disabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!this.isInitRoot()) {
            return
        }
        if (getMView().findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            getMView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 only around the autoRefresh call and is set
            // back to 2.5 right after it.
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
        }
    }

    /**
     * This is the lazy path for delayed fragments. The first visible call after the view exists
     * builds the root layout. Later calls skip the build because isInitRoot is already true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!this.isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!this.isInitRoot()) {
                this.initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading and the fragment not yet visible, only the bare view is returned
        // here, and the layout is built later through setUserVisibleHint.
        if (this.isDelayLoad) {
            if (this.isUserVisible()) {
                this.initRootLayout()
            }
        } else {
            this.initRootLayout()
        }
        return getMView()
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view), true)
        // The adapter receives mList itself, not a copy, so the notify calls made after changing
        // mList redraw the right rows.
        this.mAdapter = this.initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), this.mList)
        // Pull-down restarts from page 1. Load-more asks for whatever page number initViewData
        // last stored.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            this.requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            this.requestData(false)
        }
    }

    /**
     * Search lists wait for requestSearchData. Every other entry type shows the loading state and
     * fetches page 1 right away.
     */
    override fun initData() {
        if (!this.isSearch) {
            this.showEmptyLoading()
            this.requestData()
        }
    }

    /**
     * Cleared on the first onResume that runs after the root layout exists.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!this.isInitRoot()) {
            return
        }
        this.isFirstResume = false
    }

    /**
     * Reloads from page 1 behind the full-page loading state.
     */
    override fun retry() {
        this.showEmptyLoading()
        this.requestData()
    }

    /**
     * isSearch is cleared before the early return, so a later initData no longer skips loading
     * even when this call finds the root layout not built yet.
     */
    override fun requestSearchData(isFirst: Boolean) {
        this.isSearch = false
        if (!this.isInitRoot()) {
            return
        }
        // With no rows on screen the full-page loading state is used. With rows present, a dialog
        // spinner is shown only while the fragment is visible, and the existing rows stay on
        // screen.
        if (this.mList.isEmpty()) {
            this.showEmptyLoading()
        } else {
            if (this.isUserVisible()) {
                getMContext().showDialogLoading(true)
            }
        }
        this.requestData(isFirst)
    }

    /**
     * When isFirst is true the page is reset to 1. Otherwise the page already advanced by
     * initViewData after the previous response is requested. Every paged endpoint here is called
     * with page size 10.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            this.setPageNum(1)
        }
        when (this.entryType) {
            ENTRY_TYPE_SEARCH -> {
                // A blank keyword is sent as null rather than as an empty string.
                val observable = BaseRequestUtil.getHttpApi().searchPersonList(this.getPageNum(), 10, if (this.getKeyWord().isNotEmpty()) this.getKeyWord() else null)
                BaseRequestUtil.requestApiList(observable, getMContext(), this, object : HttpObserver<ArrayList<PersonInfoBean>>(getMContext()) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        // nextInfoCommon runs before the null check on t.data, so it runs for
                        // every successful response, including one with no data.
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, getMView().findViewById<SmartRefreshLayout>(R.id.srl))
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(getMContext(), this@GuanzhuFensiListFragment, errorInfo, getMView().findViewById<SmartRefreshLayout>(R.id.srl))

                    }
                })
            }
            ENTRY_TYPE_SHUIKANGUOWO, ENTRY_TYPE_WOKANGUOSHUI -> {
                // Both entry types share one endpoint. The first argument is 0 for
                // ENTRY_TYPE_SHUIKANGUOWO and 1 for ENTRY_TYPE_WOKANGUOSHUI.
                val observable = BaseRequestUtil.getHttpApi().fangkeList(if (this.isFromShuikanguowo()) 0 else 1, this.getPageNum(), 10)
                BaseRequestUtil.requestApiList(observable, getMContext(), this, object : HttpObserver<ArrayList<PersonInfoBean>>(getMContext()) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, getMView().findViewById<SmartRefreshLayout>(R.id.srl))
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(getMContext(), this@GuanzhuFensiListFragment, errorInfo, getMView().findViewById<SmartRefreshLayout>(R.id.srl))

                    }
                })
            }
            ENTRY_TYPE_GUANZHU, ENTRY_TYPE_FENSI, ENTRY_TYPE_HAOYOU, ENTRY_TYPE_QINMI -> {
                // Only four entry types reach this branch, so the final else is taken only for
                // ENTRY_TYPE_HAOYOU. Its request sends no page number and no page size.
                val observable = if (this.isFromGuanzhuList()) {
                    BaseRequestUtil.getHttpApi().guanzhuList(this.getPageNum(), 10)
                } else if (this.isFromFensiList()) {
                    BaseRequestUtil.getHttpApi().fensiList(this.getPageNum(), 10)
                } else if (this.isFromQinmiList()) {
                    BaseRequestUtil.getHttpApi().qinmiList(this.getPageNum(), 10)
                } else {
                    BaseRequestUtil.getHttpApi().friendList()
                }
                BaseRequestUtil.requestApiList(observable, getMContext(), this, object : HttpObserver<ArrayList<PersonInfoBean>>(getMContext()) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, getMView().findViewById<SmartRefreshLayout>(R.id.srl))
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                            // After the rows are applied, the server total goes to a
                            // GuanzhuFensiTabFragment parent. Any other parent, or no parent, is
                            // skipped.
                            val parentFragment = parentFragment
                            if (parentFragment is GuanzhuFensiTabFragment) {
                                parentFragment.setTitle(t.total)
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(getMContext(), this@GuanzhuFensiListFragment, errorInfo, getMView().findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
            }
            ENTRY_TYPE_HEIMINGDAN -> {
                // Paged like the other lists. Successful responses also report t.total to a
                // GuanzhuFensiTabFragment parent.
                val observable = BaseRequestUtil.getHttpApi().laheiList(this.getPageNum(), 10)
                BaseRequestUtil.requestApiList(observable, getMContext(), this, object : HttpObserver<ArrayList<PersonInfoBean>>(getMContext()) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, getMView().findViewById<SmartRefreshLayout>(R.id.srl))
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                            val parentFragment = parentFragment
                            if (parentFragment is GuanzhuFensiTabFragment) {
                                parentFragment.setTitle(t.total)
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(getMContext(), this@GuanzhuFensiListFragment, errorInfo, getMView().findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
            }
            else -> {
                // Unknown entry types, including the default 0, send no request. They clear the
                // list and show the generic empty view.
                this.mList.clear()
                this.mAdapter?.notifyDataSetChanged()
                if (this.mList.isEmpty()) {
                    this.showEmptyNoDataView()
                }
            }
        }
    }

    /**
     * Advances the page counter before anything else, so the next load-more asks for the following
     * page. For example, once page 1 arrives the counter becomes 2. This runs for a refresh too,
     * right after requestData has reset the counter to 1.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        this.setPageNum(this.getPageNum() + 1)
        // A first load replaces the rows and redraws the whole list. A later page is only
        // appended.
        if (isFirst) {
            this.mList.clear()
        }
        val oldSize = this.mList.size
        // These entry types set subjoinParameter flags on the incoming rows before they join
        // mList. The row binding later reads isCare to choose which button to show.
        // ENTRY_TYPE_HAOYOU rows get both isCare and isFollowMy set to 1.
        if (isFromGuanzhuList()) {
            data.forEach {
                it.subjoinParameter.isCare = 1
            }
        } else if (isFromFensiList()) {
            data.forEach {
                it.subjoinParameter.isFollowMy = 1
            }
        } else if (this.isFromHaoyou()) {
            data.forEach {
                it.subjoinParameter.isCare = 1
                it.subjoinParameter.isFollowMy = 1
            }
        }
        this.mList.addAll(data)
        if (isFirst) {
            this.mAdapter?.notifyDataSetChanged()
        } else {
            // Only the appended range is announced, starting at the old size. For example, with 10
            // rows already shown and 10 new ones, positions 10 to 19 are inserted.
            this.mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }
        // The empty message depends on the entry type. The remaining entry types use the base
        // default.
        if (this.mList.isEmpty()) {
            if (isFromQinmiList()) {
                this.showEmptyNoDataView("暂未找到亲密的人哦～")
            } else if (this.isFromHaoyou()) {
                this.showEmptyNoDataView("暂未找到好友哦～")
            } else if (this.isFromGuanzhuList()) {
                this.showEmptyNoDataView("未发现关注对象哦～")
            } else if (this.isFromFensiList()) {
                this.showEmptyNoDataView("还没有粉丝哦～")
            } else {
                this.showEmptyNoDataView()
            }
        }
        // The list counts as the last page when it is empty, holds at least total rows, or the
        // page came back empty. For example, with total 25 and pages of 10, mList reaches 25 after
        // the third page and load-more is turned off. The empty-page check also ends paging when
        // total exceeds what the server actually returns.
        this.setLastPage(this.mList.isEmpty() || this.mList.size >= total || data.isEmpty())
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!this.isLastPage())
    }

    /**
     * Sets clipToPadding to false with an 8dp bottom padding, so rows scroll through the padding
     * area while the last row can still rest 8dp above the bottom edge.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val bottomMargin = AppUtil.dp2px(8f)
        val rightMargin = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, 0, 0, bottomMargin)

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_fensi_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Logs each attached holder's adapter position. The indices check guards against
            // positions outside the list, such as RecyclerView.NO_POSITION (-1).
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val adapterPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$adapterPosition", "onViewAttachedToWindow")
                    if (adapterPosition in list.indices) {
                        val item = list[adapterPosition]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {

                    val item = list[position]

                    // Both buttons are hidden first because holders are recycled. The branches
                    // below then show only what the current entry type needs.
                    holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = View.GONE
                    holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = View.GONE
                    val headerImg = holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img_main_gz)
                    headerImg.setCircleImageUrl(item.headIcon)

                    val objectId = item.objId
                    // A non-zero objId shows both the indicator image and the label. INVISIBLE
                    // rather than GONE keeps the row's layout the same in both cases.
                    holder.itemView.findViewById<CircleImageView>(R.id.zhibozhong_tip_img_gz).visibility = if (objectId != 0) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.zhibo_tip_img_gif_gz).setImageURLGifLoopCount(R.drawable.yintiao_zhibo, 0)
                    holder.itemView.findViewById<LinearLayout>(R.id.zhibozhong_tip_text_gz).visibility = if (objectId != 0) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }

                    holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = item.nickname

                    holder.itemView.findViewById<TextViewApp>(R.id.sign_tip_text).text = item.personalSignature
                    // The signature line is hidden when the text is null or empty.
                    holder.itemView.findViewById<TextViewApp>(R.id.sign_tip_text).visibility = if (holder.itemView.findViewById<TextViewApp>(R.id.sign_tip_text).text.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // For ENTRY_TYPE_HEIMINGDAN, yiguanzhu_tip_text is reused as a removal button
                    // that opens deleteTipDialog for this row and its bound position.
                    if (this@GuanzhuFensiListFragment.isFromHeimingdan()) {
                        holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).text = "解除"
                        holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            deleteTipDialog(item, position)
                        }
                    } else {

                        // For these three entry types, isCare picks the button: 0 shows
                        // guanzhu_yichu_tip_text and non-zero shows yiguanzhu_tip_text. Both
                        // buttons call requestCareUser with the row's own subjoinParameter,
                        // passing the tapped view.
                        if (this@GuanzhuFensiListFragment.isFromGuanzhuList() || this@GuanzhuFensiListFragment.isFromFensiList() || this@GuanzhuFensiListFragment.isFromHaoyou()) {
                            holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = if (item.subjoinParameter.isCare != 0) View.GONE else View.VISIBLE
                            holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = if (item.subjoinParameter.isCare != 0) View.VISIBLE else View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).text = "关注"
                            holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                // The two lines after this call re-read isCare from the same
                                // subjoinParameter object that requestCareUser receives. The
                                // buttons therefore follow whatever value that object holds once
                                // the call returns.
                                requestCareUser(this@GuanzhuFensiListFragment.getMContext(), this@GuanzhuFensiListFragment.getMContext() as BaseView, item.subjoinParameter, 0, item.userId, holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text), "")
                                holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = if (item.subjoinParameter.isCare != 0) View.GONE else View.VISIBLE
                                holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = if (item.subjoinParameter.isCare != 0) View.VISIBLE else View.GONE
                            }
                            holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).text = "取消关注"
                            holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                requestCareUser(this@GuanzhuFensiListFragment.getMContext(), this@GuanzhuFensiListFragment.getMContext() as BaseView, item.subjoinParameter, 0, item.userId, holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text), "")
                                holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = if (item.subjoinParameter.isCare != 0) View.GONE else View.VISIBLE
                                holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = if (item.subjoinParameter.isCare != 0) View.VISIBLE else View.GONE
                            }
                        } else {
                            // Every other entry type shows neither button.
                            holder.itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = View.GONE
                            holder.itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = View.GONE

                        }
                    }


                    holder.itemView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // A user who is live opens the chat room, otherwise the profile
                        if (item.objId != 0) {
                            ChatRoomActivity.newInstance(this@GuanzhuFensiListFragment.getMContext(), item.objId)
                        } else {
                            UserInfoActivity.newInstance(this@GuanzhuFensiListFragment.getMContext(), item.userId)
                        }
                    }
                    // Tapping the text area always opens the profile, whatever objId holds. Like
                    // every listener here, AppUtil.isFastClick drops rapid repeat taps.
                    holder.itemView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        UserInfoActivity.newInstance(this@GuanzhuFensiListFragment.getMContext(), item.userId)
                    }
                }
            }

        }

        // Whole-row clicks do nothing. Taps are handled only by the listeners set on individual
        // views in initView.
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

        }
        val layoutManager = LinearLayoutManager(this.getMContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration makes notify updates redraw at once, without the item animator's
        // change cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Fetches the room password for info.chatRoomId behind a loading dialog. When a password is
     * returned, InputPasswordDialogFragment opens, and the room is entered only if the typed text
     * equals t.data exactly; any mismatch shows a toast.
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        this@GuanzhuFensiListFragment.getMContext().showDialogLoading(true)
        val observable = BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId)
        BaseRequestUtil.requestApiString(observable, this.getMContext(), this, object : HttpObserver<String>(getMContext()) {
            override fun next(t: BaseResponse<String>) {
                // The same nextInfoCommon call also runs in error, so both outcomes end the
                // showDialogLoading started at the top.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, null, 1)
                // An empty password means the room can be entered directly
                if (t.data.isNullOrEmpty()) {
                    ChatRoomActivity.newInstance(this@GuanzhuFensiListFragment.getMContext(), info.chatRoomId, 0, info.chatRoomType)
                } else {
                    val dialog = InputPasswordDialogFragment.newInstance(info)
                    dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            if (content == t.data) {
                                ChatRoomActivity.newInstance(this@GuanzhuFensiListFragment.getMContext(), info.chatRoomId, 0, info.chatRoomType)
                            } else {
                                showToastCenterText(this@GuanzhuFensiListFragment.getMContext() as Activity, "密码错误")
                            }
                        }

                    })
                    dialog.show(getMContext().supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, null, 1)
                getMContext().showToastCenterText(errorInfo)
            }
        })
    }

    /**
     * Goes straight to the request, using the row's userId as the target.
     */
    private fun zhidingTipDialog(info: PersonInfoBean, position: Int) {
        requestZhidingData(info, info.userId, position)
    }

    private fun requestZhidingData(info: PersonInfoBean, objectId: Int, pos: Int) {
        this@GuanzhuFensiListFragment.getMContext().showDialogLoading(true)
        val info1 = BaseRequestBody.GuanzhuInfo()
        info1.toUserId = objectId.toString()
        // status asks for the opposite of the current isTop: a non-zero isTop sends "0", and 0
        // sends "1".
        info1.status = if (info.isTop != 0) {
            "0"
        } else {
            "1"
        }
        val observable = BaseRequestUtil.getHttpApi().updateZhidingHaoyou(info1)
        BaseRequestUtil.requestApiAny(observable, this@GuanzhuFensiListFragment.getMContext(), this, object : HttpObserver<Any>(getMContext()) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, null, 1)
                showToastCenterText(this@GuanzhuFensiListFragment.getMContext() as Activity, t.msg)
                // On success the local flag is flipped to match what was requested. The whole list
                // is then redrawn and page 1 reloaded from the server.
                info.isTop = if (info.isTop != 0) {
                    0
                } else {
                    1
                }
                this@GuanzhuFensiListFragment.mAdapter?.notifyDataSetChanged()
                requestData(true)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@GuanzhuFensiListFragment, errorInfo, null, 1)
            }

        })
    }

    /**
     * Only the confirm button starts requestDeleteData, passing the row's userId and the position
     * captured when the row was bound.
     */
    fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定解除黑名单吗？")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info.userId, position)
            }
        })
        dialog.show(getMContext().supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * On success the row at pos is removed and the whole list redrawn. If it was the last row, the
     * empty view appears. On error the row stays.
     */
    private fun requestDeleteData(objectId: Int, pos: Int) {
        this@GuanzhuFensiListFragment.getMContext().showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = objectId.toString()
        val observable = BaseRequestUtil.getHttpApi().jiechuLahei(info)
        BaseRequestUtil.requestApiEntity(observable, this@GuanzhuFensiListFragment.getMContext(), this, object : HttpObserver<JPushBean>(getMContext()) {
            override fun next(t: BaseResponse<JPushBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, null, 1)
                mList.removeAt(pos)
                this@GuanzhuFensiListFragment.mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    this@GuanzhuFensiListFragment.showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@GuanzhuFensiListFragment, errorInfo, null, 1)
            }

        })
    }

    /**
     * Follows the same pattern as requestDeleteData with the yichufensi endpoint: on success it
     * removes the row at pos and redraws, and when the list becomes empty it shows the empty view.
     */
    private fun requestYichufensi(objectId: Int, pos: Int) {
        this@GuanzhuFensiListFragment.getMContext().showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = objectId.toString()
        val observable = BaseRequestUtil.getHttpApi().yichufensi(info)
        BaseRequestUtil.requestApiAny(observable, this@GuanzhuFensiListFragment.getMContext(), this, object : HttpObserver<Any>(getMContext()) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@GuanzhuFensiListFragment, null, 1)
                mList.removeAt(pos)
                this@GuanzhuFensiListFragment.mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    this@GuanzhuFensiListFragment.showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@GuanzhuFensiListFragment, errorInfo, null, 1)
            }

        })
    }

    /**
     * Builds a horizontal strip of 30dp square thumbnails with a 6dp right margin and 4dp rounded
     * corners. Nested scrolling is turned off so the strip does not take part in the enclosing
     * list's scrolling.
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: PersonInfoBean): BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val bottomMargin = 0
        val rightMargin = AppUtil.dp2px(6f)
        recyclerView.setPadding(0, 0, 0, bottomMargin)

        val wh = AppUtil.dp2px(30f)
        val whImg = AppUtil.dp2px(30f)

        val radius = StringUtil.dp2px(4f)

        val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {

                    val item = list[position]
                    holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout).setPadding(0, 0, 0, 0)
                    holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(wh, whImg)
                    holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsMarginRecycler(0, 0, rightMargin, 0)
                    holder.itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE
                    // R.drawable.morentouxiang is passed as the fallback image for this URL.
                    holder.itemView.findViewById<ImageView>(R.id.image_photo).setImageURLRound(item, radius, true, 0, 0, R.drawable.morentouxiang)

                    holder.itemView.findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // A tap previews every URL in the strip, starting at the tapped position.
                        // Each entry is built from its URL and the tapped ImageView.
                        val imageList = list.mapTo(ArrayList()) {
                            getImageInfo(this@GuanzhuFensiListFragment.getMContext(), it, holder.itemView.findViewById<ImageView>(R.id.image_photo))
                        }
                        startPreviewImageActivity(this@GuanzhuFensiListFragment.getMContext(), imageList, position)
                    }
                }
            }

        }

        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

        }
        val layoutManager = LinearLayoutManager(this.getMContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Sends a message of type "1" to userId, with ChatConstant.getDazhaohuMsg() as its content.
     * Errors only show a toast.
     */
    private fun requestSendChatContent(userId: Int, info: PersonInfoBean, pos: Int) {
        val info1 = BaseRequestBody.DeleteChatInfo()
        info1.receiveUserId = userId.toString()
        info1.msgType = "1"
        info1.content = ChatConstant.getDazhaohuMsg()
        val observable = BaseRequestUtil.getHttpApi().sendChatContent(info1)
        BaseRequestUtil.requestApiEntity(observable, getMContext(), this, object : HttpObserver<ChatInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                showToastCenterText(getMContext() as Activity, "已向对方打招呼")
                // Both the passed info and the matching row in mList get chatBtnType 1, and only
                // that row is redrawn. A userId that is no longer in mList is skipped.
                info.chatBtnType = 1
                val index = mList.indexOfFirst { it.userId == userId }
                if (index >= 0) {
                    mList[index].chatBtnType = 1
                    this@GuanzhuFensiListFragment.mAdapter?.notifyItemChanged(index)
                }
            }

            override fun error(errorInfo: String) {
                showToast(getMContext() as Activity, errorInfo)
            }

        })
    }
}
