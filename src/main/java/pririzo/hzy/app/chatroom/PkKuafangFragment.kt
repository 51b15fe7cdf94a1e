/*
 * Shows PK matchmaking lists for a chat room and sends PK invitations from them. requestData fires
 * two list requests: one response goes into both mListRoom and mListRoomNew, which then hold the
 * same bean objects, and the other fills mListPerson, with each list backing its own RecyclerView
 * adapter. Invitations go through requestYaoqingPk, which picks a 1v1 endpoint or a team endpoint
 * by the shared pkType field and, for team modes, writes the returned invite type and countdown
 * into the clicked row. A once-per-second TimerUtil, started after a non-empty list loads,
 * decrements those countdowns and pushes payload-only rebinds so rows count down without a full
 * redraw. The root layout is built only once the fragment is visible, and later visibility,
 * resumes and a websocket push of type 105 each refetch both lists.
 */
package pririzo.hzy.app.chatroom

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
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.websocket.WebSocketEvent

class PkKuafangFragment : BaseFragment() {

    /**
     * Null until initView calls initTimeUtilFudai, so through the safe calls startTimeUtilFudai
     * and cancelTimeUtilFudai do nothing before the views exist.
     */
    private var timerUtilTimeFudai: TimerUtil? = null
    /**
     * Both 1000 ms: the first tick comes one second after start and then one per second, which is
     * the unit each bean's djs countdown is decremented in.
     */
    private val requestTimeDelayDurationFudai = 1000L
    private val requestTimePeriodDurationFudai = 1000L
    /**
     * Decremented each tick and held at zero, e.g. 0 stays 0 instead of going to -1.
     */
    private var timeFudai = 0

    /**
     * Only builds the timer and its tick callback; nothing runs until startTimeUtilFudai is
     * called.
     */
    private fun initTimeUtilFudai() {
        timerUtilTimeFudai = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Ticks that arrive while the root layout is not initialised are ignored, so the
                // lists and adapters are left untouched then.
                if (!isInitRoot()) {
                    return
                }
                timeFudai--
                if (timeFudai <= 0) {
                    timeFudai = 0
                }

                // Only beans with a pending invite (type 0 or 1) count down. E.g. djs 2 ticks to
                // 1, then 0; the payload bind then sets type -1, and later ticks skip the bean.
                if (mListPerson.isNotEmpty()) {
                    for (item in mListPerson) {
                        when (item.type) {
                            0, 1 -> {
                                item.djs--
                            }
                        }
                    }
                    // The REFRESH_COUNT_TIME payload sends the person adapter down its
                    // partial-bind path, which rewrites only the countdown views instead of
                    // rebinding the whole row.
                    mAdapterPerson?.notifyItemRangeChanged(0, mListPerson.size, REFRESH_COUNT_TIME)
                }

                // mListRoom is not walked here: it holds the same bean objects as mListRoomNew, so
                // each shared bean is decremented once per tick through this loop.
                if (mListRoomNew.isNotEmpty()) {
                    for (item in mListRoomNew) {
                        when (item.type) {
                            0, 1 -> {
                                item.djs--
                            }
                        }
                    }
                    mAdapterRoomNew?.notifyItemRangeChanged(0, mListRoomNew.size, REFRESH_COUNT_TIME)
                }
            }
        })
    }

    /**
     * Both list callbacks call this on success, so it can run twice per refresh; cancelTime is
     * called before each startTimer, and mContext is passed to startTimer as an Activity.
     */
    private fun startTimeUtilFudai() {
        cancelTimeUtilFudai()
        timerUtilTimeFudai?.startTimer(mContext as Activity,
            requestTimeDelayDurationFudai,
            requestTimePeriodDurationFudai)
    }

    private fun cancelTimeUtilFudai() {
        timerUtilTimeFudai?.cancelTime()
    }

    /**
     * Cancels the countdown timer in this teardown hook.
     */
    override fun onDestroyAct() {
        cancelTimeUtilFudai()
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_main_tab)
    }

    /**
     * mAdapterRoom drives the horizontal 1v1 avatar strip; mAdapterRoomNew and mAdapterPerson
     * share the vertical row layout and bind code from initMainPersonRecyclerAdapter.
     */
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapterRoomNew: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * A non-zero pkId puts initView into the fixed team layout without mode tabs. It is sent with
     * team invites and is overwritten by the pkId a team invite returns.
     */
    private var pkId = 0
    /**
     * Sent as chatRoomId in every invite request and passed on to the filter dialog.
     */
    private var objectId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys read as 0 through Bundle.getInt, e.g. newInstance(5) gives pkId 0 and
        // pkType 0.
        arguments?.let {
            pkType = it.getInt("pkType")
            pkId = it.getInt("pkId")
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout at once only if the fragment is already visible; otherwise
        // setUserVisibleHint or onHiddenChanged builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Calls that arrive before the view exists are ignored; onCreateView covers that case
        // itself.
        if (!isInitView()) return
        if (isUserVisible()) {
            // The first visible call builds the root; each later visible call refetches both lists
            // instead.
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Unlike setUserVisibleHint, showing an already built fragment here does not refetch.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * These lists are never reassigned. requestData clears and refills them in place, so the
     * adapters, which were handed these exact instances, always read the current data.
     */
    private val mListRoom: ArrayList<PersonInfoBean> = ArrayList()
    private val mListRoomNew: ArrayList<PersonInfoBean> = ArrayList()
    private val mListPerson: ArrayList<PersonInfoBean> = ArrayList()
    override fun initView(mView: View) {
        // The timer has to exist before requestData can reach startTimeUtilFudai.
        initTimeUtilFudai()
        // Both empty-state views start hidden; the room-list callbacks choose which one to show
        // once a result arrives.
        mView.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility = View.GONE
        // Two of the lists each feed one adapter below; which RecyclerView is visible depends on
        // pkId and the selected mode.
        mAdapterRoom = initMainRoomRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_room),
            mListRoom)
        mAdapterRoomNew = initMainPersonRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_room_new),
            mListRoomNew)
        mAdapterPerson = initMainPersonRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_yonghu),
            mListPerson)
        // With a pkId the mode is fixed: the tabs are hidden, the vertical list and the
        // suiji_pk_text_duiyou button are shown, and pkType keeps the value taken from the
        // arguments.
        if (pkId != 0) {
            mView.findViewById<FrameLayout>(R.id.pk_moshi_tip_layout_top)?.visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.pk_moshi_tip_layout)?.visibility = View.GONE
            mView.findViewById<RecyclerView>(R.id.recycler_view_room)?.visibility = View.GONE
            mView.findViewById<RecyclerView>(R.id.recycler_view_room_new)?.visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.suiji_tip_info_layout)?.visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.suiji_pk_text_duiyou)?.visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.suiji_pk_text)?.text = "随机邀请PK"
        } else {
            // Without a pkId the user picks the mode. It starts on the first tab: horizontal strip
            // shown, vertical list and suiji_pk_text_duiyou hidden.
            mView.findViewById<FrameLayout>(R.id.pk_moshi_tip_layout_top)?.visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.pk_moshi_tip_layout)?.visibility = View.VISIBLE
            //pk模式
            mView.findViewById<TextViewApp>(R.id.pk_tip_text_1).setBoldBySelected(true)
            mView.findViewById<TextViewApp>(R.id.pk_tip_text_2).setBoldBySelected(true)
            mView.findViewById<TextViewApp>(R.id.pk_tip_text_3).setBoldBySelected(true)
            mView.findViewById<LinearLayout>(R.id.pk_tip_layout_1)?.isSelected = true
            mView.findViewById<LinearLayout>(R.id.pk_tip_layout_2)?.isSelected = false
            mView.findViewById<LinearLayout>(R.id.pk_tip_layout_3)?.isSelected = false
            mView.findViewById<RecyclerView>(R.id.recycler_view_room)?.visibility = View.VISIBLE
            mView.findViewById<RecyclerView>(R.id.recycler_view_room_new)?.visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.suiji_tip_info_layout)?.visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.suiji_pk_text_duiyou)?.visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.suiji_pk_text)?.text = "发起随机PK"
            // Forced to 1 whatever the arguments held, to match the preselected first tab.
            pkType = 1
            mView.findViewById<LinearLayout>(R.id.pk_tip_layout_1)?.setOnClickListener {
                // Tapping the tab that is already selected returns at once and changes nothing.
                if (mView.findViewById<LinearLayout>(R.id.pk_tip_layout_1)?.isSelected == true) return@setOnClickListener
                //1v1
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_1)?.isSelected = true
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_2)?.isSelected = false
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_3)?.isSelected = false
                mView.findViewById<RecyclerView>(R.id.recycler_view_room)?.visibility = View.VISIBLE
                mView.findViewById<RecyclerView>(R.id.recycler_view_room_new)?.visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.suiji_tip_info_layout)?.visibility =
                    View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.suiji_pk_text_duiyou)?.visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.suiji_pk_text)?.text = "发起随机PK"
                pkType = 1
                // Vertical rows read pkType when they are bound, so both vertical adapters are
                // fully rebound for their buttons to follow the new mode; the strip's bind ignores
                // pkType and is left alone.
                mAdapterPerson?.notifyDataSetChanged()
                mAdapterRoomNew?.notifyDataSetChanged()
            }
            // Tabs two and three differ only in the pkType they set, 2 or 3. Both show the
            // vertical list and the suiji_pk_text_duiyou button.
            mView.findViewById<LinearLayout>(R.id.pk_tip_layout_2)?.setOnClickListener {
                if (mView.findViewById<LinearLayout>(R.id.pk_tip_layout_2)?.isSelected == true) return@setOnClickListener
                //2v2
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_1)?.isSelected = false
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_2)?.isSelected = true
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_3)?.isSelected = false
                mView.findViewById<RecyclerView>(R.id.recycler_view_room)?.visibility = View.GONE
                mView.findViewById<RecyclerView>(R.id.recycler_view_room_new)?.visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.suiji_tip_info_layout)?.visibility =
                    View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.suiji_pk_text_duiyou)?.visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.suiji_pk_text)?.text = "随机邀请PK"
                pkType = 2
                mAdapterPerson?.notifyDataSetChanged()
                mAdapterRoomNew?.notifyDataSetChanged()
            }
            mView.findViewById<LinearLayout>(R.id.pk_tip_layout_3)?.setOnClickListener {
                if (mView.findViewById<LinearLayout>(R.id.pk_tip_layout_3)?.isSelected == true) return@setOnClickListener
                //3v3
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_1)?.isSelected = false
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_2)?.isSelected = false
                mView.findViewById<LinearLayout>(R.id.pk_tip_layout_3)?.isSelected = true
                mView.findViewById<RecyclerView>(R.id.recycler_view_room)?.visibility = View.GONE
                mView.findViewById<RecyclerView>(R.id.recycler_view_room_new)?.visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.suiji_tip_info_layout)?.visibility =
                    View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.suiji_pk_text_duiyou)?.visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.suiji_pk_text)?.text = "随机邀请PK"
                pkType = 3
                mAdapterPerson?.notifyDataSetChanged()
                mAdapterRoomNew?.notifyDataSetChanged()
            }
        }

        //筛选
        mView.findViewById<LinearLayout>(R.id.shaixuan_text)?.setOnClickListener {
            // Opens the filter dialog with the current objectId, pkId and pkType, then dismisses
            // the enclosing PkSelectDialogFragment when that is this fragment's parent.
            if (AppUtil.isFastClick()) return@setOnClickListener
            SearchPkListDialogFragment.newInstance(objectId, pkId, pkType).show(mContext.supportFragmentManager,
                SearchPkListDialogFragment::class.java.name)
            if (parentFragment is PkSelectDialogFragment) {
                (parentFragment as PkSelectDialogFragment).dismiss()
            }
        }

        //随机pk
        mView.findViewById<TextViewApp>(R.id.suiji_pk_text)?.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Uses the default type 1, which only reaches the server as the invite type in team
            // modes.
            requestGetRandomPkInfo()
        }
        //随机邀请对友
        mView.findViewById<TextViewApp>(R.id.suiji_pk_text_duiyou)?.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Passes type 0 where the other random button passes 1. The 1v1 request sends no type,
            // so the difference only matters in modes 2 and 3.
            requestGetRandomPkInfo(0)
        }
    }

    //随机获取PK对象
    private fun requestGetRandomPkInfo(type: Int = 1) {
        // Returns while an invite is in flight. This method never sets the flag, so it only guards
        // against an invite already started through requestYaoqingPk.
        if (isYaoqinging) return
        // On success the dialog stays up, because requestYaoqingPk shows it again and its own
        // callbacks hide it. It is hidden here only when no user comes back or the call fails.
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getPkPersonInfoRandom(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // A result that arrives after the fragment has left its activity is dropped
                    // before it touches views or dialogs.
                    if (activity == null || !isAdded) {
                        return
                    }
                    // A random user leads straight into an invite to that user's chatRoomId with
                    // the given type, and with no row to update.
                    t.data?.let {
                        requestYaoqingPk(it.chatRoomId, type)
                    } ?: run {
                        showDialogLoading(false)
                        mContext.showToast("未随机到用户")
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            })
    }

    /**
     * True from the start of requestYaoqingPk until either of its callbacks runs; meanwhile it
     * blocks further invites and random lookups.
     */
    private var isYaoqinging = false
    //发起邀请PK
    fun requestYaoqingPk(toChatRoomId: Int, type: Int = 1, info: PersonInfoBean? = null) {
        // One invite at a time: a second tap while a request is pending is dropped without
        // feedback.
        if (isYaoqinging) return
        isYaoqinging = true
        // pkType 1 goes to the 1v1 endpoint with neither type nor pkId, and so does 0 when it
        // comes from the arguments with a pkId set. Only 2 and 3 use the team endpoint.
        if (pkType != 2 && pkType != 3) {
            showDialogLoading(true)
            val params = BaseRequestBody.ChatRoomInfo()
            params.chatRoomId = objectId.toString()
            params.toChatRoomId = toChatRoomId.toString()
            params.pkType = pkType.toString()
            // Only the response's msg is used on this path; its body is not read.
            BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.kaiqiPkOuter(params),
                mContext,
                this,
                object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        // Cleared before the activity check, so the guard is released even if the
                        // fragment is already gone.
                        isYaoqinging = false
                        if (activity == null || !isAdded) {
                            return
                        }
                        showDialogLoading(false)
                        mContext.showToastCenterText(t.msg)
                        // A successful 1v1 invite closes an enclosing PkSelectDialogFragment; a
                        // failure leaves it open.
                        if (parentFragment is PkSelectDialogFragment) {
                            (parentFragment as PkSelectDialogFragment).dismiss()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        isYaoqinging = false
                        if (activity == null || !isAdded) {
                            return
                        }
                        showDialogLoading(false)
                        mContext.showToast(errorInfo)
                    }
                })
        } else {
            showDialogLoading(true)
            val params = BaseRequestBody.ChatRoomInfo()
            params.chatRoomId = objectId.toString()
            params.toChatRoomId = toChatRoomId.toString()
            // type tells the row's yaoqing_zudui_text button (0) from its yaoqing_pk_text button
            // (1). The random buttons pass the same two values.
            params.type = type.toString()
            params.pkType = pkType.toString()
            // pkId is sent only once it is known: it was passed in, or an earlier team invite
            // returned one.
            if (pkId != 0) params.pkId = pkId.toString()
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.kaiqiPkOuter2v2(params),
                mContext,
                this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        isYaoqinging = false
                        if (activity == null || !isAdded) {
                            return
                        }
                        showDialogLoading(false)
                        mContext.showToastCenterText(t.msg)
                        //刷新列表
                        t.data?.let {
                            // Later team invites then carry the returned pkId and pkType. initView
                            // does not run again, so the layout does not change here.
                            pkId = it.pkId
                            pkType = it.pkType
                        }
                        t.data?.let { newData ->
                            info?.let { oldData ->
                                oldData.type = newData.inviteType
                                // The clicked row takes the returned inviteType and djs. E.g.
                                // inviteType 0 with djs 30 shows the type-0 status counting down
                                // from 30. Invites from the random buttons pass no row, so no row
                                // changes.
                                oldData.djs = newData.djs
                                // Both vertical adapters are rebound because the clicked bean may
                                // sit in either list.
                                mAdapterRoomNew?.notifyDataSetChanged()
                                mAdapterPerson?.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        isYaoqinging = false
                        if (activity == null || !isAdded) {
                            return
                        }
                        showDialogLoading(false)
                        mContext.showToast(errorInfo)
                    }
                })
        }
    }

    /**
     * The initial data load fetches both lists.
     */
    override fun initData() {
        requestData()
    }

    /**
     * Refresh calls made before the root layout exists are ignored.
     */
    override fun refreshData() {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        //部分数据每次可见都需要请求
        if (!isFirstResume) {
            // The first resume after the root is built does not refetch; every later resume
            // refetches both lists.
            requestData()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * EventBus delivers this on the main thread, so adapters can be updated directly. Only
     * pushType 105 acts, by refetching both lists; other types, and events that arrive before the
     * root exists, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot()) {
            return
        }
        // A null result or null data from the parsed message is ignored.
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        webSocketBean?.data?.let { jPushBean ->
            when (jPushBean.pushType) {
                105 -> {
                    requestData()
                }
            }
        }
    }

    /**
     * Fires two independent requests, each for the first page of 10. Either may finish first, and
     * each callback handles only its own lists and empty-state views.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.pkHaoyouListTuijian(null, 1, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@PkKuafangFragment, null, 1)
                    // Null data keeps the previous lists. Otherwise the same response fills both
                    // room lists, so they share bean objects, and a type or djs change on one
                    // appears in the other.
                    t.data?.let { listData ->
                        mListRoom.clear()
                        mListRoom.addAll(listData)
                        mAdapterRoom?.notifyDataSetChanged()
                        //新的布局
                        mListRoomNew.clear()
                        mListRoomNew.addAll(listData)
                        mAdapterRoomNew?.notifyDataSetChanged()
                    }
                    // The empty check reads the lists as they now stand, so null data after an
                    // earlier good load still counts as non-empty.
                    if (mListRoom.isEmpty()) {
                        mView?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility =
                            View.GONE
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility =
                            View.VISIBLE
                    } else {
                        // A non-empty room list shows its section and starts the countdown timer.
                        mView?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility =
                            View.VISIBLE
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility =
                            View.GONE

                        //开始倒计时
                        startTimeUtilFudai()
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.errorInfoCommon(mContext,
                        this@PkKuafangFragment,
                        errorInfo,
                        null,
                        1)
                    // On failure the previous contents stay, and the tip follows them: an error on
                    // the first load shows the no-data tip, while an error after a good load keeps
                    // the section.
                    if (mListRoom.isEmpty()) {
                        mView?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility =
                            View.GONE
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility =
                            View.VISIBLE
                    } else {
                        mView?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility =
                            View.VISIBLE
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility =
                            View.GONE
                    }
                }
            })
        //pk用户列表推荐
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.pkPersonListTuijian(null, 1, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                // Same pattern as the room request, applied to mListPerson and its own empty tip;
                // these beans are separate from the room lists.
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@PkKuafangFragment, null, 1)
                    t.data?.let { listData ->
                        mListPerson.clear()
                        mListPerson.addAll(listData)
                        mAdapterPerson?.notifyDataSetChanged()
                    }
                    if (mListPerson.isEmpty()) {
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility =
                            View.VISIBLE
                    } else {
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility =
                            View.GONE

                        //开始倒计时
                        startTimeUtilFudai()
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.errorInfoCommon(mContext,
                        this@PkKuafangFragment,
                        errorInfo,
                        null,
                        1)
                    if (mListPerson.isEmpty()) {
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility =
                            View.VISIBLE
                    } else {
                        mView?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Current mode: 1, 2 or 3 from the tabs, or the argument value when pkId is set. The vertical
     * rows read it when bound, and every invite sends it.
     */
    var pkType = 1
    /**
     * Horizontal avatar strip. Tapping an entry calls requestYaoqingPk with default type 1 and no
     * row, so no row is updated.
     */
    private fun initMainRoomRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>,
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Nested scrolling is off, and clipToPadding false lets items draw into the 6 dp side and
        // bottom padding as they scroll.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6f),
            0,
            AppUtil.dp2px(6f),
            AppUtil.dp2px(6f))
        val mAdapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_guanzhu_person_tip_list,
                list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // Every entry gets the same badge visibility; only the avatar and the
                        // nickname vary.
                        val objDataBean: PersonInfoBean = list[position]
                        itemView.findViewById<View>(R.id.zhibo_tip_circle_view).visibility =
                            View.VISIBLE
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img_main_gz)
                            .setCircleImageUrl(objDataBean.headIcon)
                        itemView.findViewById<TextViewApp>(R.id.pk_zhong_tip_text_gz).visibility =
                            View.INVISIBLE
                        itemView.findViewById<TextViewApp>(R.id.zaifangjian_tip_text).visibility =
                            View.GONE
                        itemView.findViewById<ImageView>(R.id.zhibozhong_tip_img).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.name_text_main_gz).text =
                            objDataBean.nickname
                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val objDataBean: PersonInfoBean = list[position]
                requestYaoqingPk(objDataBean.chatRoomId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // A zero change duration makes item-change notifications redraw without the default
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Vertical list used for both mListRoomNew and mListPerson. Each row shows either invite
     * buttons or a pending-invite status with a countdown, chosen by pkType and the bean's type
     * and djs.
     */
    private fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>,
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val mAdapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_pk_tuijian_yonghu_list,
                list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // Timer ticks carrying REFRESH_COUNT_TIME update only the countdown views. An
                // empty payload list, such as notifyDataSetChanged produces, falls back to the
                // full two-argument bind.
                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int,
                    payloads: MutableList<Any>,
                ) {
                    LogUtil.show("payloads:${payloads.size}  position:$position ",
                        "onBindViewHolder")
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    } else {
                        // A holder whose position from getRealPosition falls outside the list's
                        // range is skipped.
                        val realPosition = getRealPosition(holder)
                        if (realPosition < 0 || realPosition > list.size - 1) {
                            return
                        }
                        val itemView = holder.itemView
                        val objDataBean: PersonInfoBean = list[position]
                        // Each payload is handled in turn; payloads other than REFRESH_COUNT_TIME
                        // are ignored.
                        payloads.forEach {
                            LogUtil.show("payloadsItem:$it", "onBindViewHolder")
                            when (it) {
                                REFRESH_COUNT_TIME -> {
                                    //刷新倒计时
                                    val countTime = if (objDataBean.djs <= 0) 0 else objDataBean.djs
                                    // A djs below zero counts as 0, e.g. -2 shows the expired
                                    // state. Expiry sets type -1, so later ticks stop decrementing
                                    // this bean and later full binds show the buttons.
                                    if (countTime > 0) {
                                        itemView.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text)?.text =
                                            "等待对方应答$countTime"
                                    } else {
                                        itemView.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text)?.text =
                                            "对方未应答"
                                        objDataBean.type = -1
                                        itemView.findViewById<LinearLayout>(R.id.zudui_tip_info_layout)?.visibility =
                                            View.GONE
                                        itemView.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)?.visibility =
                                            if (pkType == 2 || pkType == 3) View.VISIBLE else View.GONE
                                        itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text)?.visibility =
                                            View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                }

                // Full bind: fills avatar, name, room type name and formatted heat value, then
                // chooses between the status block and the invite buttons.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val objDataBean: PersonInfoBean = list[position]
                        itemView.findViewById<CircleImageView>(R.id.head_img_tuijian)
                            .setCircleImageUrl(objDataBean.headIcon)
                        itemView.findViewById<TextViewApp>(R.id.pk_zhong_tip_text_tuijian).visibility =
                            View.INVISIBLE
                        itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text =
                            objDataBean.nickname
                        // A sex other than 0 sets the name view's selected state.
                        itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected =
                            objDataBean.sex != 0
                        itemView.findViewById<TextViewApp>(R.id.leixing_tip_text).text =
                            objDataBean.chatRoomTypeName
                        itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text =
                            AppUtil.getFormatNumber(objDataBean.heatValue)
                        // In modes 2 and 3, a bean of type 0 or 1 has a pending invite: both
                        // buttons hide and the status block shows, with text and color set by type
                        // and the djs countdown beside it.
                        if (pkType == 2 || pkType == 3) {
                            //队友列表
                            if (objDataBean.type == 0 || objDataBean.type == 1) {
                                itemView.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)?.visibility =
                                    View.GONE
                                itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text)?.visibility =
                                    View.GONE
                                itemView.findViewById<LinearLayout>(R.id.zudui_tip_info_layout)?.visibility =
                                    View.VISIBLE
                                if (objDataBean.type == 0) {
                                    run {
                                        itemView.findViewById<TextViewApp>(R.id.zudui_tip_text)?.text =
                                            "邀请队友中"
                                        itemView.findViewById<TextViewApp>(R.id.zudui_tip_text)?.setTextColor(
                                            itemView.resources.getColor(R.color.color_f5a2_pk_zudui))
                                    }
                                } else {
                                    run {
                                        itemView.findViewById<TextViewApp>(R.id.zudui_tip_text)?.text =
                                            "邀请PK中"
                                        itemView.findViewById<TextViewApp>(R.id.zudui_tip_text)?.setTextColor(
                                            itemView.resources.getColor(R.color.color_50b602_pk))
                                    }
                                }
                                // Same expiry rule as the payload path: a countdown at or below
                                // zero switches the row back to buttons and marks the bean with
                                // type -1.
                                val countTime =
                                    if (objDataBean.djs <= 0) 0 else objDataBean.djs
                                if (countTime > 0) {
                                    itemView.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text)?.text =
                                        "等待对方应答$countTime"
                                } else {
                                    itemView.findViewById<TextViewApp>(R.id.dengdai_jieshou_zudui_text)?.text =
                                        "对方未应答"
                                    objDataBean.type = -1
                                    itemView.findViewById<LinearLayout>(R.id.zudui_tip_info_layout)?.visibility =
                                        View.GONE
                                    itemView.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)?.visibility =
                                        if (pkType == 2 || pkType == 3) View.VISIBLE else View.GONE
                                    itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text)?.visibility =
                                        View.VISIBLE
                                }
                            } else {
                                // No pending invite: the status block is hidden,
                                // yaoqing_zudui_text shows only in modes 2 and 3, and
                                // yaoqing_pk_text always shows.
                                itemView.findViewById<LinearLayout>(R.id.zudui_tip_info_layout)?.visibility =
                                    View.GONE
                                itemView.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)?.visibility =
                                    if (pkType == 2 || pkType == 3) View.VISIBLE else View.GONE
                                itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text)?.visibility =
                                    View.VISIBLE
                            }
                        } else {
                            //pk列表
                            itemView.findViewById<LinearLayout>(R.id.zudui_tip_info_layout)?.visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)?.visibility =
                                if (pkType == 2 || pkType == 3) View.VISIBLE else View.GONE
                            itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text)?.visibility =
                                View.VISIBLE
                        }
                        //组队邀请
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_zudui_text)
                            ?.setOnClickListener {
                                // Listeners are set again on each bind and capture the bean bound
                                // at that moment, so a recycled row invites the right room. This
                                // button sends type 0 and yaoqing_pk_text sends 1, each passing
                                // the bean so the response can update it.
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                requestYaoqingPk(objDataBean.chatRoomId, 0, objDataBean)
                            }
                        //pk邀请
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text)
                            ?.setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                requestYaoqingPk(objDataBean.chatRoomId, 1, objDataBean)
                            }
                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                AppUtil.isFastClick()
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A thin gray divider inset 12 dp on each side, with none after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1).build())
        // A zero change duration keeps the once-per-second payload updates from animating.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_pk_kuafang
    }

    companion object {
        /**
         * pkType defaults to 0. When pkId is also 0, initView replaces it with 1; when pkId is set
         * the 0 is kept, and invites then go to the 1v1 endpoint.
         */
        fun newInstance(objectId: Int, pkId: Int = 0, pkType: Int = 0): PkKuafangFragment {
            val fragment = PkKuafangFragment()
            val bundle = Bundle()
            bundle.putInt("pkId", pkId)
            bundle.putInt("objectId", objectId)
            bundle.putInt("pkType", pkType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Payload marker passed by the timer with each range notification and matched by equality
         * in the payload bind.
         */
        const val REFRESH_COUNT_TIME = "countTime"
    }
}
