/*
 * Shows one ranking board (the 魅力榜 or the 土豪榜, chosen by entryType) with a day/week/month switch.
 * The top three entries go into fixed header slots and the rest go into a RecyclerView. Loading is
 * lazy and goes through BaseFragment's hooks: setUserVisibleHint and onCreateView call
 * initRootLayout only once the view exists and the page is visible. initData and each tab click
 * then call requestData with isFirst true. The response moves the first three entries into the
 * header, and initViewData fills mList, which the adapter reads directly. The selected tab's
 * isSelected flag is the only record of the chosen period, and getDateRequestType reads it back
 * for every request.
 */
package pririzo.hzy.app.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * fragment排行榜列表页面
 */

class PaihangbangListFragment : BaseFragment() {

    /**
     * Board type read from the arguments in onCreate; it stays 0 (ENTRY_TYPE_MEILI) when no
     * arguments are set. It is sent with each request and switches the value label between 土豪值 and
     * 魅力值.
     */
    private var entryType = 0
    /**
     * Created once in initView; it stays null until then, so the mAdapter?. calls in initViewData
     * do nothing before the view is built.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Set to false by onResume, but only after the root layout has been initialized.
     */
    private var isFirstResume = true
    /**
     * Backing list for the adapter. initMainRecyclerAdapter captures this same instance, so
     * clearing or appending here changes what the adapter binds.
     */
    private val mList = arrayListOf<PersonInfoBean>()
    /**
     * Root container handed to BaseFragment for its empty, loading and error states; the cast
     * assumes root_layout is a LinearLayout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) as LinearLayout
    }

    companion object {
        //排行榜榜单类型    0 魅力榜 1土豪榜
        const val ENTRY_TYPE_MEILI = 0
        const val ENTRY_TYPE_TUHAO = 1
        /**
         * Factory that puts the board type and a 160dp marginTop, converted to pixels, into the
         * arguments bundle; onCreate here reads back only entryType.
         */
        fun newInstance(entryType: Int): PaihangbangListFragment {
            val fragment = PaihangbangListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("marginTop", AppUtil.dp2px(160F))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * True only for ENTRY_TYPE_TUHAO; any other value, including 0, is treated as the 魅力榜.
     */
    fun isFromTuhao(): Boolean {
        return entryType == ENTRY_TYPE_TUHAO
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_paihangbang_list
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy loading for pager use: until BaseFragment reports the view as initialized, visibility
     * changes are ignored. After that, becoming visible builds the root layout at most once,
     * guarded by isInitRoot.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            //视图没有初始化
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                //没有填充数据，填充数据
                initRootLayout()
            }
        }
    }

    /**
     * Covers the case where the page is already visible when its view is created, since
     * setUserVisibleHint may have fired earlier and been ignored.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Sets up the static parts of the page: background, loading margin, the list, the three period
     * tabs and their click handlers. It also hides the top-three slots until data arrives.
     */
    override fun initView(mView: View) {

        if (isFromTuhao()) {
            mView.findViewById<FrameLayout>(R.id.bg_tip_layout)?.apply {
                setBackgroundResource(R.drawable.default_placeholder)
            }
        } else {
            mView.findViewById<FrameLayout>(R.id.bg_tip_layout)?.apply {
                setBackgroundResource(R.drawable.default_placeholder)
            }
        }
        // Offsets the loading content by the same 160dp that newInstance stores as marginTop, so
        // the loader sits below the header area.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160F))

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // Top margin is 16dp plus 48dp plus the status bar height, which keeps the tip row below
        // the status bar and a 48dp band.
        mView.findViewById<LinearLayout>(R.id.bangdan_tip_layout)?.apply {
            viewSetLayoutParamsMarginFrame(
                this@apply,
                0,
                AppUtil.dp2px(16F) + AppUtil.dp2px(48F) + AppUtil.getStatusHeight(mContext),
                0,
                0
            )
        }
        // Initial tab state: the day tab is selected (white-alpha background, gray text) and the
        // other two are cleared, so the first request asks for period 1.
        mView.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
            isSelected = true
            setBackgroundResource(R.drawable.corner_big_white_alpha50)
            setTextColor(mView.resources.getColor(R.color.gray_3))
        }
        mView.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
            isSelected = false
            setBackgroundResource(0)
            setTextColor(mView.resources.getColor(R.color.white))
        }
        mView.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
            isSelected = false
            setBackgroundResource(0)
            setTextColor(mView.resources.getColor(R.color.white))
        }
        // Day tab: tapping the tab that is already selected does nothing, so there is no duplicate
        // reload. Otherwise the three tab states are swapped before the reload.
        mView.findViewById<TextViewApp>(R.id.ribang_text)?.setOnClickListener {
            //日榜
            if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setTextColor(mView.resources.getColor(R.color.white))

            // The selection flags are updated above before requestData runs, because
            // getDateRequestType reads isSelected to decide the period. Reversing the order would
            // fetch the previous period.
            showDialogLoading(true)
            requestData(true)
        }
        // Week tab; same pattern as the day tab, with the selection moved to zhoubang_text.
        mView.findViewById<TextViewApp>(R.id.zhoubang_text)?.setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
                return@setOnClickListener
            }
            //周榜
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setTextColor(mView.resources.getColor(R.color.white))

            showDialogLoading(true)
            requestData(true)
        }
        // Month tab; same pattern, with the selection moved to yuebang_text.
        mView.findViewById<TextViewApp>(R.id.yuebang_text)?.setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected) {
                return@setOnClickListener
            }
            //月榜
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setTextColor(mView.resources.getColor(R.color.white))

            showDialogLoading(true)
            requestData(true)
        }

        // Top-three slots start hidden, and each is shown only when the first page supplies an
        // entry for it.
        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout)?.visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout)?.visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout)?.visibility = View.GONE
    }

    //榜单类型,1 日榜 2 周榜 3月榜
    private fun getDateRequestType(): Int {
        // Derives the period from the tab flags in a fixed order: day wins if selected, then week,
        // and anything else counts as month (3). So if no tab were selected, month would be
        // requested.
        if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
            return 1
        }
        if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
            return 2
        }
        return 3
    }

    /**
     * First load: shows the full-page loading state, then requests page 1.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Retries only when mContext.isNoLoginToLogin() returns true; otherwise nothing is reloaded.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Loads the board for the current period and entryType. With isFirst true, pageNum is reset to
     * 1 and the top three are pulled into the header; with false, the whole response is appended
     * to the list.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        // The request carries only the period from getDateRequestType and entryType; the first
        // argument is passed as null.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi()
                .bangdanList(null, getDateRequestType(), entryType),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // The callback can arrive after the fragment is detached, so it stops here
                    // instead of touching views or the context.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaihangbangListFragment, null)
                    // A null data field skips everything below, including initViewData, so the
                    // list and pageNum stay unchanged.
                    val list = t.data
                    if (list != null) {
                        if (isFirst) {
                            var jinpaiInfo: PersonInfoBean? = null
                            var yinpaiInfo: PersonInfoBean? = null
                            var tongpaiInfo: PersonInfoBean? = null

                            // 前三名单独展示在顶部，从列表中移除
                            for (i in list.size - 1 downTo 0) {
                                // The loop walks from the last index down, so removing index 2,
                                // then 1, then 0 never shifts an index that is still to be read.
                                // Example: with 5 entries, i=4 and i=3 match no branch; i=2, 1 and
                                // 0 are moved to tongpai, yinpai and jinpai, leaving the original
                                // entries 3 and 4. With 2 entries, tongpaiInfo stays null.
                                when (i) {
                                    0 -> {
                                        jinpaiInfo = list[i]
                                        list.removeAt(i)
                                    }
                                    1 -> {
                                        yinpaiInfo = list[i]
                                        list.removeAt(i)
                                    }
                                    2 -> {
                                        tongpaiInfo = list[i]
                                        list.removeAt(i)
                                    }
                                }
                            }

                            // A missing first entry (empty response) hides this slot instead of
                            // leaving the previous period's data visible.
                            mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout)?.visibility =
                                if (jinpaiInfo == null) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            // Fills the first slot: tapping it opens that user's profile, ignoring
                            // rapid repeat taps. It then sets the avatar with a default image, the
                            // nickname, the rank icon and the value line.
                            if (jinpaiInfo != null) {
                                mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout)
                                    ?.setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        UserInfoActivity.newInstance(
                                            mContext,
                                            jinpaiInfo.userId
                                        )
                                    }
                                setCircleImageUrl(
                                    mView.findViewById<CircleImageView>(R.id.jinpai_tip_img),
                                    jinpaiInfo.headIcon,
                                    R.drawable.morentouxiang
                                )
                                mView.findViewById<TextViewApp>(R.id.jinpai_tip_text)?.text =
                                    jinpaiInfo.nickname
                                // A coloured-nickname setting is applied through setNichengYanse
                                // with white as the passed colour; without one, the text is reset
                                // to white so a recycled colour from an earlier load does not
                                // remain.
                                if (jinpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(
                                        mContext,
                                        jinpaiInfo.useInColorNickName.colorValue,
                                        mView.findViewById<TextViewApp>(R.id.jinpai_tip_text),
                                        R.color.white
                                    )
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.jinpai_tip_text)
                                        ?.setTextColor(
                                            resources.getColor(R.color.white)
                                        )
                                }
                                // The rank icon is hidden when currentIcoUrl is null or empty, and
                                // the image load is still issued with that value.
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai)?.visibility =
                                    if (jinpaiInfo.currentIcoUrl == null || jinpaiInfo.currentIcoUrl.isNullOrEmpty()) {
                                        View.GONE
                                    } else {
                                        View.VISIBLE
                                    }
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai)
                                    ?.setImageURL(jinpaiInfo.currentIcoUrl)
                                // Both boards format charmValue; only the label text differs by
                                // board type.
                                if (isFromTuhao()) {
                                    mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text)?.text =
                                        "土豪值：" + AppUtil.formatPrice(jinpaiInfo.charmValue)
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text)?.text =
                                        "魅力值：" + AppUtil.formatPrice(jinpaiInfo.charmValue)
                                }
                            }
                            // Second slot; same handling as the first, using yinpaiInfo and the
                            // yinpai views.
                            mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout)?.visibility =
                                if (yinpaiInfo == null) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            if (yinpaiInfo != null) {
                                mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout)
                                    ?.setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        UserInfoActivity.newInstance(
                                            mContext,
                                            yinpaiInfo.userId
                                        )
                                    }
                                setCircleImageUrl(
                                    mView.findViewById<CircleImageView>(R.id.yinpai_tip_img),
                                    yinpaiInfo.headIcon,
                                    R.drawable.morentouxiang
                                )
                                mView.findViewById<TextViewApp>(R.id.yinpai_tip_text)?.text =
                                    yinpaiInfo.nickname
                                if (yinpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(
                                        mContext,
                                        yinpaiInfo.useInColorNickName.colorValue,
                                        mView.findViewById<TextViewApp>(R.id.yinpai_tip_text),
                                        R.color.white
                                    )
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.yinpai_tip_text)
                                        ?.setTextColor(
                                            resources.getColor(R.color.white)
                                        )
                                }
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai)?.visibility =
                                    if (yinpaiInfo.currentIcoUrl == null || yinpaiInfo.currentIcoUrl.isNullOrEmpty()) {
                                        View.GONE
                                    } else {
                                        View.VISIBLE
                                    }
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai)
                                    ?.setImageURL(yinpaiInfo.currentIcoUrl)
                                if (isFromTuhao()) {
                                    mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text)?.text =
                                        "土豪值：" + AppUtil.formatPrice(yinpaiInfo.charmValue)
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text)?.text =
                                        "魅力值：" + AppUtil.formatPrice(yinpaiInfo.charmValue)
                                }
                            }
                            // Third slot; same handling, using tongpaiInfo and the tongpai views.
                            mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout)?.visibility =
                                if (tongpaiInfo == null) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            if (tongpaiInfo != null) {
                                mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout)
                                    ?.setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        UserInfoActivity.newInstance(
                                            mContext,
                                            tongpaiInfo.userId
                                        )
                                    }
                                setCircleImageUrl(
                                    mView.findViewById<CircleImageView>(R.id.tongpai_tip_img),
                                    tongpaiInfo.headIcon,
                                    R.drawable.morentouxiang
                                )
                                mView.findViewById<TextViewApp>(R.id.tongpai_tip_text)?.text =
                                    tongpaiInfo.nickname
                                if (tongpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(
                                        mContext,
                                        tongpaiInfo.useInColorNickName.colorValue,
                                        mView.findViewById<TextViewApp>(R.id.tongpai_tip_text),
                                        R.color.white
                                    )
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.tongpai_tip_text)
                                        ?.setTextColor(
                                            resources.getColor(R.color.white)
                                        )
                                }
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai)?.visibility =
                                    if (tongpaiInfo.currentIcoUrl == null || tongpaiInfo.currentIcoUrl.isNullOrEmpty()) {
                                        View.GONE
                                    } else {
                                        View.VISIBLE
                                    }
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai)
                                    ?.setImageURL(tongpaiInfo.currentIcoUrl)
                                if (isFromTuhao()) {
                                    mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text)?.text =
                                        "土豪值：" + AppUtil.formatPrice(tongpaiInfo.charmValue)
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text)?.text =
                                        "魅力值：" + AppUtil.formatPrice(tongpaiInfo.charmValue)
                                }
                            }
                        }
                        // On a first page this receives the list with the top three already
                        // removed, so the list starts from the fourth entry.
                        initViewData(isFirst, t.total, list)
                    }
                }

                // Failures are passed to BaseRequestUtil.errorInfoCommon with this fragment; the
                // list and header are left untouched here.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaihangbangListFragment, errorInfo, null)
                }
            }
        )
    }

    /**
     * Merges one page into mList and refreshes the adapter. It then sets lastPage when mList is
     * empty, mList has reached total, or this page added nothing. For example, total 20 with 20
     * rows held gives true, while 12 of 20 after a non-empty page gives false.
     */
    fun initViewData(isFirst: Boolean, total: Int, list: java.util.ArrayList<PersonInfoBean>) {
        // Counts the page just received; after a first load, pageNum goes from 1 to 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Recorded before appending so the insert notification starts at the first new row. For
        // example, 10 rows plus 5 new ones notifies positions 10 to 14.
        val preCount = mList.size
        mList.addAll(list)
        // A first page replaces everything, so a full refresh is used; later pages only insert at
        // the end.
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(preCount, list.size)
        }

        //是否是最后一页
        lastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
    }

    /**
     * Configures the RecyclerView and builds an adapter bound to the given list, which is mList,
     * including its click handling.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView?,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // The !! throws if the layout has no recycler_view. With clipToPadding off, rows scroll
        // into the 8dp top and bottom padding instead of being cut at it.
        recyclerView!!.clipToPadding = false
        var px = AppUtil.dp2px(8F)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, px, 0, px)
        px = AppUtil.dp2px(8F)
        val adapter =
            @SuppressLint("ResourceType")
            object :
                BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_paihangbang_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // Looks up the row's data when it attaches; adapterPosition can be negative or
                // stale, so it is bounds-checked before indexing.
                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    if (holder is MainViewHolder) {
                        val position = holder.adapterPosition
                        LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                        if (position < 0 || position >= list.size) {
                            //position当前总数中不存在
                            return
                        }
                        val dataBean = list[position]

                    }
                }

                // Binds one ranked row: rank number, avatar, rank icon, nickname with optional
                // colour, and value line.
                @SuppressLint("SetTextI18n")
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // Rows start at rank 4 because the top three are in the header, and ranks
                        // below 10 get a leading zero. Position 0 shows "04", position 5 shows
                        // "09" and position 6 shows "10".
                        val item = list[position]

                        // 前三名不在列表中，名次从第4名开始
                        if (position + 4 < 10) {
                            itemView?.findViewById<TextViewApp>(R.id.position_text)?.text =
                                "0" + (position + 4).toString()
                        } else {
                            itemView?.findViewById<TextViewApp>(R.id.position_text)?.text =
                                (position + 4).toString()
                        }
                        setCircleImageUrl(
                            itemView.findViewById<CircleImageView>(R.id.image_view),
                            item.headIcon,
                            R.drawable.morentouxiang
                        )

                        itemView.findViewById<ImageView>(R.id.juewei_tip_img)
                            ?.setImageURL(item.currentIcoUrl)
                        // The rank icon is hidden for a null or empty currentIcoUrl.
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img)?.visibility = if (item.currentIcoUrl.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // The online tag is always hidden for ranking rows, and its text is set
                        // regardless.
                        itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout)?.visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text)?.text = "在线"

                        itemView.findViewById<TextViewApp>(R.id.title_text)?.text = item.nickname
                        // Same colour rule as the header, but with gray_3 as the passed and
                        // fallback colour, so recycled rows do not keep another user's colour.
                        if (item.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                this@PaihangbangListFragment.mContext,
                                item.useInColorNickName.colorValue,
                                itemView.findViewById<TextViewApp>(R.id.title_text),
                                R.color.gray_3
                            )
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.title_text)?.setTextColor(
                                itemView.resources.getColor(R.color.gray_3)
                            )
                        }
                        // Same board-dependent label as the header slots, formatted from
                        // charmValue.
                        if (isFromTuhao()) {
                            itemView?.findViewById<TextViewApp>(R.id.gongxian_tip_text)?.text =
                                "土豪值：" + AppUtil.formatPrice(item.charmValue)
                        } else {
                            itemView?.findViewById<TextViewApp>(R.id.gongxian_tip_text)?.text =
                                "魅力值：" + AppUtil.formatPrice(item.charmValue)

                        }

                    }
                }

            }

        // Tapping a row opens that user's profile, ignoring rapid repeat taps; position indexes
        // the same list the rows were bound from.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val item = list[position]
                //跳转
                UserInfoActivity.newInstance(mContext, item.userId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // Setting changeDuration to 0 turns off the change animation, so row updates redraw
        // without a cross-fade.
        val itemAnimator =
            recyclerView!!.itemAnimator as RecyclerView.ItemAnimator?
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        // Vertical LinearLayoutManager; the adapter is attached last, after padding, animator and
        // click listener are set.
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

}
