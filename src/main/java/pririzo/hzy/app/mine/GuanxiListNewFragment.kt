/*
 * Shows a user's relationship pairs in four sections, each a RecyclerView grid backed by its own
 * list and adapter, stacked in one NestedScrollView under a SmartRefreshLayout. Root layout setup
 * waits until the fragment is user-visible. initData then shows the loading state and calls
 * requestData, which fetches all four groups for userId, refills the lists in place, and sets each
 * section's empty text, slot label and bind tip. When userId is the signed-in user, requestData
 * chains into requestDaichuliList for pending invitation counts, and a tap on a count calls
 * requestGuanxiInfo to open a detail dialog. Pull-to-refresh, retry and RefreshGuanxiInfoEvent all
 * rerun requestData.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Gets its user id through the newInstance arguments. Views are looked up from mView by id on
 * every use, so any method that touches them needs the root layout built first; this is why the
 * event and refresh handlers check isInitRoot.
 */
class GuanxiListNewFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate, and 0 when the argument is absent, because
     * Bundle.getInt defaults to 0.
     */
    private var entryType = 0
    /**
     * Id of the profile whose relations are listed. It is compared with getUserId(mContext) to
     * tell the signed-in user's own page from someone else's, and with each pair's userId to pick
     * which side of the pair to display.
     */
    var userId = 0
    /**
     * Starts true and is cleared in onResume once the root layout exists.
     */
    private var isFirstResume = true

    /**
     * One backing list per group, each handed to its adapter in initView. They must be changed in
     * place (clear, then addAll) so the adapter sees the new rows.
     */
    val mListGuimi = ArrayList<PersonInfoBean>()
    val mListGemen = ArrayList<PersonInfoBean>()
    val mListJiaren = ArrayList<PersonInfoBean>()
    val mListCp = ArrayList<PersonInfoBean>()

    /**
     * Adapters built by initMainRecyclerAdapter in initView. They are null before then, hence the
     * safe calls when notifying.
     */
    var mAdapterGuimi: BaseRecyclerAdapter<PersonInfoBean>? = null
    var mAdapterGemen: BaseRecyclerAdapter<PersonInfoBean>? = null
    var mAdapterJiaren: BaseRecyclerAdapter<PersonInfoBean>? = null
    var mAdapterCp: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Group codes 1 to 4. They match the id values requestData switches on and the configId values
     * in requestDaichuliList, and they select the level badge background and column count in
     * initMainRecyclerAdapter.
     */
    val guanxiTypeGuimi = 1
    val guanxiTypeGemen = 2
    val guanxiTypeJiaren = 3
    val guanxiTypeCp = 4

    /**
     * Returns the refresh layout as the view the base class uses for its empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    companion object {
        /**
         * Packs userId and entryType into the arguments Bundle so they survive fragment
         * recreation; onCreate reads them back.
         */
        fun newInstance(userId: Int, entryType: Int = 0): GuanxiListNewFragment {
            val fragment = GuanxiListNewFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is created without newInstance, and the fields then
        // keep their defaults.
        arguments?.run {
            userId = getInt("userId")
            entryType = getInt("entryType")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Scrolls to the top and triggers a refresh, but only after the root layout exists and while
     * pull-to-refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            // fling(0) stops any scroll in progress before smoothScrollTo moves back to the top.
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            // The header drag rate is set to 1 around autoRefresh(0), which starts with no delay,
            // and is then put back to 2.5 for manual pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy loading: when the fragment becomes visible after its view exists and the root is not
     * yet set up, initRootLayout runs.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists nothing happens here; onCreateView then checks isUserVisible
        // itself.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {//显示并且未初始化
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is already visible at creation sets up its root at once; otherwise setup
        // waits for setUserVisibleHint(true). Either way mView is returned.
        if (isUserVisible()) {//显示并且未初始化
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_guanxi_list_new
    }

    /**
     * Links the refresh layout to the scroll view, builds the four grids over their backing lists,
     * and routes refresh and load-more to requestData.
     */
    override fun initView(rootView: View) {
        ViewUtil.initSrlNestScroll(
            rootView.findViewById<SmartRefreshLayout>(R.id.srl),
            rootView.findViewById<NestedScrollView>(
                R.id.nest_scroll_view
            ), false
        )

        // Each call binds a RecyclerView to its own list and group code, so row styling and column
        // count follow the group.
        mAdapterGuimi = initMainRecyclerAdapter(
            rootView.findViewById<RecyclerView>(R.id.recycler_view_guimi), mListGuimi,
            guanxiTypeGuimi
        )
        mAdapterGemen = initMainRecyclerAdapter(
            rootView.findViewById<RecyclerView>(R.id.recycler_view_gemen), mListGemen,
            guanxiTypeGemen
        )
        mAdapterJiaren = initMainRecyclerAdapter(
            rootView.findViewById<RecyclerView>(R.id.recycler_view_jiaren), mListJiaren,
            guanxiTypeJiaren
        )
        mAdapterCp = initMainRecyclerAdapter(
            rootView.findViewById<RecyclerView>(R.id.recycler_view_cp),
            mListCp,
            guanxiTypeCp
        )
        // A pull reloads with isFirst true, which resets the page number to 1.
        rootView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        // Load-more passes false, so setPageNum(1) is skipped; the request itself sends only
        // userId.
        rootView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnLoadmoreListener { requestData(false) }
        // Invitation counts and bind tips start GONE; requestData and requestDaichuliList reveal
        // them group by group.
        rootView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility = View.GONE
        rootView.findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).visibility = View.GONE
        rootView.findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).visibility = View.GONE
        rootView.findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).visibility = View.GONE
        rootView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility = View.GONE
        rootView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).visibility = View.GONE
        rootView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).visibility = View.GONE
        rootView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).visibility = View.GONE
        // Slot labels use INVISIBLE rather than GONE so they keep their space until the first
        // response fills them in and shows them.
        rootView.findViewById<TextViewApp>(R.id.num_text_guimi).visibility = View.INVISIBLE
        rootView.findViewById<TextViewApp>(R.id.num_text_gemen).visibility = View.INVISIBLE
        rootView.findViewById<TextViewApp>(R.id.num_text_jiaren).visibility = View.INVISIBLE
        rootView.findViewById<TextViewApp>(R.id.num_text_cp).visibility = View.INVISIBLE
    }

    /**
     * Puts the empty layout into its loading state before the first fetch; the success and error
     * handlers in requestData take it from there.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does nothing until the root layout exists, so an early resume before lazy setup leaves
     * isFirstResume true.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true; otherwise nothing is requested.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Each posted RefreshGuanxiInfoEvent reloads the list on the main thread. It is ignored until
     * the root layout exists, because the response handler reaches views through mView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGuanxiInfoEvent) {
        if (!isInitRoot()) return
        requestData()
    }

    /**
     * Fetches every relation group for userId and redraws all four sections from the result. On
     * the own page it also starts the pending-invitation request.
     */
    fun requestData(isFirst: Boolean = true) {
        // isFirst defaults to true, so initData, retry and event reloads all reset the page to 1.
        if (isFirst) setPageNum(1)
        // One request returns all groups. The response holds one PersonInfoBean per group, whose
        // relationInfoList carries that group's pairs.
        val request = BaseRequestUtil.httpApi.guanxiListPersonNew(userId)
        BaseRequestUtil.requestApiList(
            request,
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Runs before data is read, with this fragment and the refresh layout, so the
                    // shared success handling happens even when data is null. A null data leaves
                    // every section unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiListNewFragment, mView.findViewById(R.id.srl))
                    t.data?.run {
                        // Holders for the group objects, filled from the response by id; a group
                        // missing from the response stays null.
                        var guimi: PersonInfoBean? = null
                        var gemen: PersonInfoBean? = null
                        var jiaren: PersonInfoBean? = null
                        var cp: PersonInfoBean? = null
                        forEach {
                            // Only ids 1 to 4 are kept, and other ids are dropped. If an id
                            // appears twice, the later entry wins.
                            when (it.id) {
                                1 -> {
                                    guimi = it
                                }
                                2 -> {
                                    gemen = it
                                }
                                3 -> {
                                    jiaren = it
                                }
                                4 -> {
                                    cp = it
                                }
                            }
                        }
                        // The list is cleared even when its group is absent, so a group gone from
                        // the response shows as empty rather than keeping old rows. Each
                        // notifyDataSetChanged follows its own list change.
                        mListGuimi.clear()
                        guimi?.run {
                            mListGuimi.addAll(relationInfoList)
                        }
                        mAdapterGuimi?.notifyDataSetChanged()
                        mListGemen.clear()
                        gemen?.run {
                            mListGemen.addAll(relationInfoList)
                        }
                        mAdapterGemen?.notifyDataSetChanged()
                        mListJiaren.clear()
                        jiaren?.run {
                            mListJiaren.addAll(relationInfoList)
                        }
                        mAdapterJiaren?.notifyDataSetChanged()
                        mListCp.clear()
                        cp?.run {
                            mListCp.addAll(relationInfoList)
                        }

                        mAdapterCp?.notifyDataSetChanged()
                        // Each section shows either its no-data text or its grid, never both. For
                        // example, an empty relationInfoList for group 2 hides recycler_view_gemen
                        // and shows no_data_tip_text_gemen.
                        if (mListGuimi.isEmpty()) {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility =
                                View.VISIBLE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility =
                                View.GONE
                        } else {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility =
                                View.GONE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility =
                                View.VISIBLE
                        }
                        if (mListGemen.isEmpty()) {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_gemen).visibility =
                                View.VISIBLE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_gemen).visibility =
                                View.GONE
                        } else {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_gemen).visibility =
                                View.GONE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_gemen).visibility =
                                View.VISIBLE
                        }
                        if (mListJiaren.isEmpty()) {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_jiaren).visibility =
                                View.VISIBLE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_jiaren).visibility =
                                View.GONE
                        } else {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_jiaren).visibility =
                                View.GONE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_jiaren).visibility =
                                View.VISIBLE
                        }
                        if (mListCp.isEmpty()) {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_cp).visibility =
                                View.VISIBLE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_cp).visibility =
                                View.GONE
                        } else {
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_cp).visibility =
                                View.GONE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_cp).visibility =
                                View.VISIBLE
                        }
                        // The four slot labels become visible only after a successful response
                        // with non-null data.
                        mView.findViewById<TextViewApp>(R.id.num_text_guimi).visibility =
                            View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.num_text_gemen).visibility =
                            View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.num_text_jiaren).visibility =
                            View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.num_text_cp).visibility = View.VISIBLE
                        // With residuePositionSize 3, the label text embeds 3, and putStrSearch
                        // receives "3" as the search string along with color_f4329_pk. A size of
                        // zero or below falls to the fixed text in the else branch.
                        guimi?.run {
                            if (residuePositionSize > 0) {
                                mView.findViewById<TextViewApp>(R.id.num_text_guimi).text =
                                    AppUtil.putStrSearch(
                                        mContext,
                                        residuePositionSize.toString(),
                                        "闺蜜位剩余${residuePositionSize}席",
                                        R.color.color_f4329_pk
                                    )
                            } else {
                                mView.findViewById<TextViewApp>(R.id.num_text_guimi).text = "闺蜜位已满"
                            }
                        } ?: kotlin.run {
                            mView.findViewById<TextViewApp>(R.id.num_text_guimi).text = "闺蜜位已满"
                        }
                        gemen?.run {
                            if (residuePositionSize > 0) {
                                mView.findViewById<TextViewApp>(R.id.num_text_gemen).text =
                                    AppUtil.putStrSearch(
                                        mContext,
                                        residuePositionSize.toString(),
                                        "哥们位剩余${residuePositionSize}席",
                                        R.color.color_f4329_pk
                                    )
                            } else {
                                mView.findViewById<TextViewApp>(R.id.num_text_gemen).text = "哥们位已满"
                            }
                        } ?: kotlin.run {
                            mView.findViewById<TextViewApp>(R.id.num_text_gemen).text = "哥们位已满"
                        }
                        jiaren?.run {
                            if (residuePositionSize > 0) {
                                mView.findViewById<TextViewApp>(R.id.num_text_jiaren).text =
                                    AppUtil.putStrSearch(
                                        mContext,
                                        residuePositionSize.toString(),
                                        "家人位剩余${residuePositionSize}席",
                                        R.color.color_f4329_pk
                                    )
                            } else {
                                mView.findViewById<TextViewApp>(R.id.num_text_jiaren).text =
                                    "家人位已满"
                            }
                        } ?: kotlin.run {
                            mView.findViewById<TextViewApp>(R.id.num_text_jiaren).text = "家人位已满"
                        }
                        cp?.run {
                            if (residuePositionSize > 0) {
                                mView.findViewById<TextViewApp>(R.id.num_text_cp).text = AppUtil.putStrSearch(
                                    mContext,
                                    residuePositionSize.toString(),
                                    "CP位剩余${residuePositionSize}席",
                                    R.color.color_f4329_pk
                                )
                            } else {
                                mView.findViewById<TextViewApp>(R.id.num_text_cp).text = "CP位已满"
                            }
                        } ?: kotlin.run {
                            mView.findViewById<TextViewApp>(R.id.num_text_cp).text = "CP位已满"
                        }
                        // Own page: bind tips stay hidden and pending invitations are fetched.
                        // This is the only place requestDaichuliList is called.
                        if (getUserId(mContext) == userId) {
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility =
                                View.GONE
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).visibility =
                                View.GONE
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).visibility =
                                View.GONE
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).visibility =
                                View.GONE
                            requestDaichuliList()
                        } else {
                            mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility =
                                View.GONE
                            mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).visibility =
                                View.GONE
                            mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).visibility =
                                View.GONE
                            mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).visibility =
                                View.GONE
                            val myUserId=getUserId(mContext)
                            // Example: if myUserId is 42 and a pair in this group has toUserId 42,
                            // find returns that pair and the tip is hidden. A null group or a null
                            // relationInfoList makes the tip visible.
                            if (guimi == null || guimi?.relationInfoList?.find { it.userId ==myUserId || it.toUserId==myUserId} == null) {
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility =
                                    View.VISIBLE
                            }else{
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility =
                                    View.GONE
                            }
                            if (gemen == null || gemen?.relationInfoList?.find { it.userId ==myUserId || it.toUserId==myUserId} == null) {
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).visibility =
                                    View.VISIBLE
                            }else{
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).visibility =
                                    View.GONE
                            }
                            if (jiaren == null || jiaren?.relationInfoList?.find { it.userId ==myUserId || it.toUserId==myUserId} == null) {
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).visibility =
                                    View.VISIBLE
                            }else{
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).visibility =
                                    View.GONE
                            }
                            if (cp == null || cp?.relationInfoList?.find { it.userId ==myUserId || it.toUserId==myUserId} == null) {
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).visibility =
                                    View.VISIBLE
                            }else{
                                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).visibility =
                                    View.GONE
                            }

                            // Listeners are set again on every response. The lambdas capture the
                            // local group variables, so a null group passes 0 to
                            // BangdingGuanxiDialogFragment.newInstance alongside the viewed
                            // userId.
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).setOnClickListener {
                                // AppUtil.isFastClick gates rapid repeat taps before the dialog is
                                // shown.
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                BangdingGuanxiDialogFragment.newInstance(userId, guimi?.id ?: 0)
                                    .show(
                                        mContext.supportFragmentManager,
                                        BangdingGuanxiDialogFragment::class.java.name
                                    )
                            }
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                BangdingGuanxiDialogFragment.newInstance(userId, gemen?.id ?: 0)
                                    .show(
                                        mContext.supportFragmentManager,
                                        BangdingGuanxiDialogFragment::class.java.name
                                    )
                            }
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                BangdingGuanxiDialogFragment.newInstance(userId, jiaren?.id ?: 0)
                                    .show(
                                        mContext.supportFragmentManager,
                                        BangdingGuanxiDialogFragment::class.java.name
                                    )
                            }
                            mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                BangdingGuanxiDialogFragment.newInstance(userId, cp?.id ?: 0)
                                    .show(
                                        mContext.supportFragmentManager,
                                        BangdingGuanxiDialogFragment::class.java.name
                                    )
                            }
                        }
                    }
                }

                // Failure goes through the shared error handler with the refresh layout; lists and
                // labels keep their previous content.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiListNewFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    /**
     * Fetches pending invitations, sending no user id, and shows a per-group count that opens the
     * first invitation when tapped.
     */
    fun requestDaichuliList() {
        val request = BaseRequestUtil.httpApi.guanxiDaichuliList()
        BaseRequestUtil.requestApiList(request, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                t.data?.run {
                    var guimi: PersonInfoBean? = null
                    var gemen: PersonInfoBean? = null
                    var jiaren: PersonInfoBean? = null
                    var cp: PersonInfoBean? = null
                    forEach {
                        // Grouping here uses configId rather than id, with the same codes 1 to 4;
                        // later duplicates win and other values are dropped.
                        when (it.configId) {
                            1 -> {
                                guimi = it
                            }
                            2 -> {
                                gemen = it
                            }
                            3 -> {
                                jiaren = it
                            }
                            4 -> {
                                cp = it
                            }
                        }
                    }
                    // userId is checked again when this response arrives. On another user's page
                    // every invitation label is hidden.
                    if (getUserId(mContext) == userId) {
                        // A label shows only when its group exists and its ids are non-empty; a
                        // missing group leaves the old text and listener in place but hidden.
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility = if (guimi==null||guimi?.ids.isNullOrEmpty()) View.GONE else View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).visibility = if (gemen==null|| gemen?.ids.isNullOrEmpty()) View.GONE else View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).visibility = if (jiaren==null||jiaren?.ids.isNullOrEmpty()) View.GONE else View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).visibility = if (cp==null|| cp?.ids.isNullOrEmpty()) View.GONE else View.VISIBLE
                        guimi?.run {
                            // Example: an ids list of size 2 gives a text that starts with 2, with
                            // "2" passed as the search string. Tapping calls requestGuanxiInfo
                            // with ids[0] only.
                            if (ids.isNotEmpty()) {
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).text =
                                    AppUtil.putStrSearch(
                                        mContext,
                                        ids.size.toString(),
                                        "${ids.size}条邀请信息",
                                        R.color.color_f4329_pk
                                    )
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi)
                                    .setOnClickListener {
                                        // The click reads ids from the bean captured by run, so it
                                        // uses this response's first id until the next response
                                        // replaces the listener.
                                        if (AppUtil.isFastClick()) return@setOnClickListener
                                        requestGuanxiInfo(ids.get(0))
                                    }
                            }
                        }
                        gemen?.run {
                            if (ids.isNotEmpty()) {
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).text =
                                    AppUtil.putStrSearch(
                                        mContext,
                                        ids.size.toString(),
                                        "${ids.size}条邀请信息",
                                        R.color.color_f4329_pk
                                    )
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener
                                        requestGuanxiInfo(ids.get(0))
                                    }
                            }
                        }
                        jiaren?.run {
                            if (ids.isNotEmpty()) {
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).text =
                                    AppUtil.putStrSearch(
                                        mContext,
                                        ids.size.toString(),
                                        "${ids.size}条邀请信息",
                                        R.color.color_f4329_pk
                                    )
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener
                                        requestGuanxiInfo(ids.get(0))
                                    }
                            }
                        }
                        cp?.run {
                            if (ids.isNotEmpty()) {
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).text =
                                    AppUtil.putStrSearch(
                                        mContext,
                                        ids.size.toString(),
                                        "${ids.size}条邀请信息",
                                        R.color.color_f4329_pk
                                    )
                                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_cp)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener
                                        requestGuanxiInfo(ids.get(0))
                                    }
                            }
                        }
                    } else {
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility =
                            View.GONE
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).visibility =
                            View.GONE
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).visibility =
                            View.GONE
                        mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).visibility =
                            View.GONE
                    }
                }
            }

            // Failures do nothing, so the labels keep whatever the last response or initView set.
            override fun error(errorInfo: String) {
            }
        })
    }

    /**
     * Loads one invitation by gxId and shows GuanxiYaoqingInfoDialogFragment with gxId and the
     * loaded bean.
     */
    private fun requestGuanxiInfo(gxId: Int) {
        // The loading dialog is the activity's. The activity is also passed as the request owner,
        // and to the shared handlers with a null refresh layout and 1.
        mContext.showDialogLoading(true)
        val observable = BaseRequestUtil.httpApi.getGuanxiInfo(gxId)
        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            mContext,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                    // No dialog opens when data is null.
                    t.data?.run {
                        GuanxiYaoqingInfoDialogFragment.newInstance(gxId, this)
                            .show(
                                mContext.supportFragmentManager,
                                GuanxiYaoqingInfoDialogFragment::class.java.name
                            )
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * Sets up one section: turns off nested scrolling and builds an adapter over the given list.
     * Rows show the other member's avatar, name, level and days together, and tapping a row opens
     * that member's profile. The grid width depends on the group.
     */
    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<PersonInfoBean>,
            guanxiType: Int
    ): BaseRecyclerAdapter<PersonInfoBean>? {
        // Nested scrolling is off so the outer NestedScrollView handles all scrolling of the
        // stacked grids.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val adapter =  object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.main_item_user_guanxi_list_new,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // position indexes the same list instance that requestData clears and refills.
                    val bean = list.get(position)
                    val itemView = holder.itemView
                    // Shows the other side of the pair: when the pair's userId is the viewed
                    // profile, toUserInfo is used, otherwise userInfo. A null info gives an empty
                    // avatar URL and name.
                    val userInfo=if (bean.userId==userId)bean.toUserInfo else bean.userInfo
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_guanxi)
                        .setCircleImageUrl(
                            userInfo?.headIcon?:""
                        )
                    itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).text = "Lv.${bean.grade}"
                    itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(
                        when (guanxiType) {
                            guanxiTypeGuimi -> {
                                R.drawable.corner_big_bg_guanxi_guimi
                            }
                            guanxiTypeGemen -> {
                                R.drawable.corner_big_bg_guanxi_gemen
                            }
                            guanxiTypeJiaren -> {
                                R.drawable.corner_big_bg_guanxi_jiaren
                            }
                            guanxiTypeCp -> {
                                R.drawable.corner_big_bg_guanxi_cp
                            }
                            else -> {
                                R.drawable.corner_big_bg_guanxi_guimi
                            }
                        }
                    )
                    itemView.findViewById<TextViewApp>(R.id.name_text_guanxi).text = userInfo?.nickname?:""
                    // Days together are the current time minus createTime (converted by
                    // timToLong), passed to FormatTimeUtil.getDaysByMs.
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text =
                        "一起${
                            FormatTimeUtil.getDaysByMs(
                                System.currentTimeMillis() - bean.createTime.timToLong()
                            )
                        }天"
                }
            }
        }
        // Opens the profile of the pair's other member, using the same side choice as initView.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list.get(position)
                if (bean.userId == userId) {
                    UserInfoActivity.newInstance(mContext,bean.toUserId)
                }else{
                    UserInfoActivity.newInstance(mContext,bean.userId)
                }
            }

        })
        // Group 4 shows one item per row; the other groups use three columns.
        val layoutManager = GridLayoutManager(
            mContext,
            if (guanxiType == guanxiTypeCp) {
                1
            } else {
                3
            }
        )
        layoutManager.setOrientation(GridLayoutManager.VERTICAL)
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0 //解决闪动，图片刷新的问题
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Returned so initView can keep it for notifyDataSetChanged after each reload.
        return adapter
    }

    /**
     * Marker event with no fields; posting an instance triggers the reload in eventInfo.
     */
    class RefreshGuanxiInfoEvent {

    }
}
