/*
 * Shows a ranking screen as a fragment: it reads its settings from arguments, builds the header,
 * the four tab labels and a RecyclerView in initView, then loads two rankings from the server at
 * once. The current ranking's first three entries fill the gold, silver and bronze header slots,
 * and the rest go into mList, which the adapter shares. The other ranking only supplies its first
 * entry to a separate header slot. Loading starts once the view exists and the fragment is
 * visible, through onCreateView or setUserVisibleHint. A rule image and a reward image fetch one
 * config object and open one of two dialogs with it.
 */
package pririzo.hzy.app.chatroom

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
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

class PaihangbangListZhouxingNew : BaseFragment() {
    /**
     * Rule text from the most recent config response. It is set to an empty string when the
     * response has no data or no rule, and an empty value leads to a toast instead of the rule
     * dialog.
     */
    private var guizeStr = ""
    /**
     * A value above zero is sent as the object id of both ranking requests and selects the
     * embedded header layout. Zero or a negative value sends null and selects the standalone
     * layout in initView.
     */
    private var objectId = 0
    private var ownerId = 0
    private var isOwner = 0
    private var isEmcee = 0
    private var isAdmin = 0
    /**
     * Only ENTRY_TYPE_GONGXIAN changes behaviour, through isFromTuhao. Any other value, including
     * an unexpected one, is handled the same way as the charm ranking.
     */
    private var entryType = 0  //0：魅力榜， 1：贡献榜
    /**
     * Stays null until initView runs, so initViewData's notify calls do nothing before then.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Holds the rows from rank four onward. It is the same list object the adapter reads and the
     * item click handler indexes, so it is changed only in initViewData, followed by a notify
     * call.
     */
    private val mList = ArrayList<PersonInfoBean>()

    /**
     * Gives the base class the root linear layout of the inflated view, so mView must already be
     * inflated whenever this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_zxlist)
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_list_zhouxing_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so an argument that was never put leaves its
        // field at 0. That means the charm ranking with no object.
        if (arguments != null) {
            objectId = requireArguments().getInt("objectId")
            ownerId = requireArguments().getInt("ownerId")
            isOwner = requireArguments().getInt("isOwner")
            isAdmin = requireArguments().getInt("isAdmin")
            isEmcee = requireArguments().getInt("isEmcee")
            entryType = requireArguments().getInt("entryType")
        }
    }

    //判断是否是贡献榜
    fun isFromTuhao(): Boolean {
        // True only when entryType is exactly 1. This drives the request types, the header label
        // and the colours.
        return entryType == ENTRY_TYPE_GONGXIAN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    fun setAppbarHeight(isSetToolBarHeight: Boolean) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before onCreateView, when there is no view yet. In that
        // case onCreateView does the initialization itself once it finds the fragment visible.
        if (!isInitView()) return
        // The isInitRoot check stops a second initRootLayout when visibility toggles again after
        // the first initialization.
        if (isVisibleToUser && !isInitRoot()) {
            //只有在当前显示时才会进行初始化
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView is returned at the end and used by the calls in between, so the super call has to
        // run first.
        super.onCreateView(inflater, container, savedInstanceState)
        setRootLayoutBgResource(
            if (isFromTuhao()) R.drawable.default_placeholder else R.drawable.default_placeholder
        )
        // Covers the case where the fragment is already visible when its view is created, because
        // setUserVisibleHint will not fire again for that.
        if (isUserVisible()) {
            //只有在当前显示时才会进行初始化
            initRootLayout()
        }
        return mView
    }

    private var chatRoomInfo: DataInfoBean? = null

    /**
     * Because the subscription is sticky, the most recently posted ChatRoomInfoEvent is delivered
     * on the main thread as soon as this fragment registers. Later posts overwrite chatRoomInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun initView(mView: View) {
        mView.findViewById<FrameLayout>(R.id.jieti_tip_layout)
            .setBackgroundResource(
                if (isFromTuhao()) R.drawable.default_placeholder else R.drawable.default_placeholder
            )
        // Without an object, the top image is hidden, the outer layout gets a background, and the
        // spacers are pushed down by the status bar height. With an object, the image is shown,
        // the background is cleared, and only the fixed 102dp offset is used.
        if (objectId <= 0) {
            mView.findViewById<CircleImageView>(R.id.bg_tip_img_bangdan_zxlist).visibility = View.GONE
            mView.findViewById<FrameLayout>(R.id.root_layout_parent_zxlist)
                .setBackgroundResource(
                    if (isFromTuhao()) R.drawable.default_placeholder else R.drawable.default_placeholder
                )
            mView.findViewById<View>(R.id.view_temp_paihangbang_all_zxlist)
                .viewSetLayoutParamsMarginLinear(
                    0, AppUtil.getStatusHeight(
                        mContext
                    ), 0, 0
                )
            // For example, with a density of 3 and a 72px status bar, the top margin is 72 + 306 =
            // 378px.
            mView.findViewById<LinearLayout>(R.id.jiangli_guize_tip_layout)
                .viewSetLayoutParamsMarginFrame(
                    0, AppUtil.getStatusHeight(mContext) + AppUtil.dp2px(102f), 0, 0
                )
        } else {
            mView.findViewById<FrameLayout>(R.id.root_layout_parent_zxlist).setBackgroundResource(0)
            mView.findViewById<CircleImageView>(R.id.bg_tip_img_bangdan_zxlist).visibility = View.VISIBLE
            mView.findViewById<CircleImageView>(R.id.bg_tip_img_bangdan_zxlist)
                .setImageResource(
                    if (isFromTuhao()) R.drawable.default_placeholder else R.drawable.default_placeholder
                )
            mView.findViewById<LinearLayout>(R.id.jiangli_guize_tip_layout)
                .viewSetLayoutParamsMarginFrame(0, AppUtil.dp2px(102f), 0, 0)
        }
        // Applies in both branches. The negative top margin pulls this layout up by 106dp plus the
        // status bar height. With a density of 3 and a 72px status bar, that is -(318 + 72) =
        // -390px.
        mView.findViewById<FrameLayout>(R.id.jieti_tip_layout).viewSetLayoutParamsMarginLinear(
            0, -(AppUtil.dp2px(106f) + AppUtil.getStatusHeight(mContext)), 0, 0
        )
        emptyLayout()?.apply {
            this.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))
        }
        // Built after the layout changes above and kept in mAdapter, which initViewData uses to
        // notify changes to mList.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<TextViewApp>(R.id.bangdan_tip_text_shangzhou).text =
            if (isFromTuhao()) "上周贡献榜第一" else "上周魅力榜第一"
        // The previous-period slot starts hidden. The second request in requestData shows either
        // the entry or the no-data text.
        mView.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.name_text_shangzhou).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.no_data_text_shangzhou).visibility = View.GONE
        //规则
        mView.findViewById<ImageView>(R.id.zhouxingbang_guize_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestGuize(true, false)
        }
        mView.findViewById<ImageView>(R.id.zhouxingbang_jiangli_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestGuize(true, true)
        }
        //默认日榜
        mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
        mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.gray_3))
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
        mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
        mView.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.zongbang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.zongbang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
        //日榜
        mView.findViewById<TextViewApp>(R.id.ribang_text).setOnClickListener {
            // Tapping the tab that is already selected does nothing, so it does not trigger a
            // refetch. Otherwise exactly this tab becomes selected, the other three are cleared,
            // and the list reloads from page one behind a loading dialog. Adding a fifth tab means
            // updating every handler and the defaults above.
            if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            showDialogLoading(true)
            requestData(true)
        }
        //周榜
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setOnClickListener {
            // Follows the same pattern as the day tab, with the week tab selected.
            if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            showDialogLoading(true)
            requestData(true)
        }
        //月榜
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setOnClickListener {
            // Follows the same pattern as the day tab, with the month tab selected.
            if (mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            showDialogLoading(true)
            requestData(true)
        }
        //总榜
        mView.findViewById<TextViewApp>(R.id.zongbang_text).setOnClickListener {
            // Follows the same pattern as the day tab, with the total tab selected.
            if (mView.findViewById<TextViewApp>(R.id.zongbang_text).isSelected) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.zongbang_text).setTextColor(mView.resources.getColor(R.color.gray_3))
            showDialogLoading(true)
            requestData(true)
        }
        //金银铜
        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = View.GONE
        // The no-data text also serves as a retry button. It reloads page one, and requestData
        // hides the text again before sending the request.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            showDialogLoading(true)
            requestData(true)
        }
    }

    //规则
    private fun requestGuize(isFromClick: Boolean, isFromJiangLi: Boolean) {
        if (isFromClick) {
            showDialogLoading(true)
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getZhouxingConfigInfo(),
            mContext, this, object : HttpObserver<KindInfoBean>(mContext) {

                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The response can arrive after the fragment has been detached, so the UI is
                    // touched only while an activity is present and the fragment is still added.
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        val data = t.data
                        guizeStr = data?.ruleContent ?: ""
                        if (isFromClick) {
                            if (isFromJiangLi) {
                                // The reward dialog needs the whole config object, so a null
                                // payload shows a toast instead. The rule dialog only needs a
                                // non-empty rule string.
                                if (data != null) {
                                    JiangliZhouxingDialogFragment.newInstance(data)
                                        .show(
                                            mContext.supportFragmentManager,
                                            JiangliZhouxingDialogFragment::class.java.name
                                        )
                                } else {
                                    mContext.showToast("暂无配置信息")
                                }
                            } else {
                                if (guizeStr.isEmpty()) {
                                    mContext.showToast("暂无周星榜规则说明")
                                } else {
                                    GuizeTipZhouxingDialogFragment.newInstance(guizeStr)
                                        .show(
                                            mContext.supportFragmentManager,
                                            GuizeTipZhouxingDialogFragment::class.java.name
                                        )
                                }
                            }
                        }
                    }
                }

                // On failure, the loading dialog closes and the error is shown as a toast.
                // guizeStr keeps the value from the last successful response.
                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        mContext.showToast(errorInfo)
                    }
                }
            }
        )
    }

    /**
     * The request type depends only on the entry type: 4 for the contribution ranking and 2
     * otherwise. The number is passed to bangdanList unchanged.
     */
    private fun getDateRequestType(): Int {
        return if (isFromTuhao()) 4 else 2
    }

    //上周
    private fun getDateRequestTypeLast(): Int {
        return if (isFromTuhao()) 5 else 3
    }

    /**
     * Returns the day text when the day tab is selected and the week text when the week tab is
     * selected. Every other state, including the month and total tabs, returns the third text.
     */
    private fun getDateTipStr(): String {
        return if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
            "本日榜首"
        } else if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
            "本周榜首"
        } else {
            "本月榜首"
        }
    }

    /**
     * The first load shows the full loading state. Tab switches and retries from the no-data text
     * use the loading dialog instead.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only on a resume after root initialization. Resumes before that
        // leave it true.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    private var isFirstResume = true
    override fun retry() {
        // Reloads page one only when isNoLoginToLogin returns true. Otherwise retry does nothing
        // here.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Sends two independent requests, and either one may finish first. isFirst resets pageNum to
     * 1, tells the first callback to pull the top three into the header, and makes initViewData
     * replace mList rather than append to it.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        // Hidden before the request, so a stale message never stays on screen over new results.
        // The callbacks show it again when needed.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.GONE
        // This first request loads the current ranking. When objectId is not positive, null is
        // sent in its place.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi()
                .bangdanList(
                    if (objectId <= 0) null else objectId, null, getDateRequestType()
                ),
            mContext, (this), object :
                HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    if (activity != null && isAdded) {
                        // Resolved once per response and reused as the text colour for all three
                        // medal slots.
                        val tipColor =
                            resources.getColor(
                                if (isFromTuhao()) R.color.zhouxing_tip_color else R.color.zhouxing_tip_color
                            )
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@PaihangbangListZhouxingNew, null
                        )
                        val data = t.data
                        // A null or empty response shows the no-data message only on a first load
                        // or when mList is empty. An empty later page leaves the existing rows
                        // visible.
                        if (data.isNullOrEmpty()) {
                            if (isFirst || mList.isEmpty()) {
                                mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
                                    .setText("暂无榜单")
                                mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
                                    .visibility = View.VISIBLE
                                setAppbarHeight(true)
                            }
                        } else {
                            mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
                                .visibility = View.GONE
                            setAppbarHeight(data.size <= 6)
                        }
                        // A null payload skips the header and list updates, so mList keeps its old
                        // rows. An empty but non-null list still reaches initViewData, which
                        // clears mList on a first load.
                        data?.apply {
                            if (isFirst) {
                                var jinpaiInfo: PersonInfoBean? = null
                                var yinpaiInfo: PersonInfoBean? = null
                                var tongpaiInfo: PersonInfoBean? = null
                                // Runs from the last index down to zero, so removing an entry
                                // never shifts an index that has not been visited yet. For
                                // example, with [A,B,C,D,E], i=4 and i=3 are skipped, then C, B
                                // and A are removed, and data becomes [D,E].
                                for (i in data.size - 1 downTo 0) {
                                    if (i == 0) {
                                        jinpaiInfo = data[i]
                                        data.removeAt(i)
                                    } else if (i == 1) {
                                        yinpaiInfo = data[i]
                                        data.removeAt(i)
                                    } else if (i == 2) {
                                        tongpaiInfo = data[i]
                                        data.removeAt(i)
                                    }
                                }
                                // Each slot is shown only if its entry exists. With two entries,
                                // gold and silver are shown and bronze is hidden.
                                mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout)
                                    .visibility = if (jinpaiInfo != null) View.VISIBLE else View.GONE
                                // Inside apply, headIcon, nickname, currentIcoUrl and charmValue
                                // belong to the gold entry, not to the fragment.
                                jinpaiInfo?.apply {
                                    mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout)
                                        .setOnClickListener {
                                            if (AppUtil.isFastClick()) return@setOnClickListener
                                            // The listener captures this response's entry. It is
                                            // replaced on the next first-page load, and later
                                            // pages never touch it.
                                            UserInfoActivity.newInstance(mContext, jinpaiInfo.userId)
                                        }
                                    val headerImageView =
                                        mView.findViewById<CircleImageView>(R.id.jinpai_tip_img)
                                    headerImageView.setImageURLRound(
                                        headIcon,
                                        AppUtil.dp2px(8f),
                                        true,
                                        0,
                                        0,
                                        R.drawable.morentouxiang
                                    )
                                    mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).text =
                                        nickname
                                    // A coloured nickname is applied through setNichengYanse, with
                                    // the tip colour given as a fallback. Without one, the plain
                                    // tipColor is used.
                                    if (jinpaiInfo.useInColorNickName != null) {
                                        AppUtil.setNichengYanse(
                                            mContext,
                                            jinpaiInfo.useInColorNickName.colorValue,
                                            mView.findViewById(R.id.jinpai_tip_text),
                                            R.color.zhouxing_tip_color
                                        )
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.jinpai_tip_text)
                                            .setTextColor(tipColor)
                                    }
                                    // The badge image is loaded from currentIcoUrl but stays
                                    // hidden.
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai)
                                        .visibility = View.GONE
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai)
                                        .setImageURL(currentIcoUrl)
                                    // charmValue is shown through formatPrice for both entry
                                    // types.
                                    mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text).text =
                                        "${AppUtil.formatPrice(charmValue)}"
                                    mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text)
                                        .setTextColor(tipColor)
                                    mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text)
                                        .setBackgroundResource(R.drawable.corner_big_zhouxing_tip_bg)
                                }
                                // Fills the silver slot from the second entry, following the same
                                // steps as the gold slot.
                                mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout)
                                    .visibility = if (yinpaiInfo != null) View.VISIBLE else View.GONE
                                yinpaiInfo?.apply {
                                    mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout)
                                        .setOnClickListener {
                                            if (AppUtil.isFastClick()) return@setOnClickListener
                                            UserInfoActivity.newInstance(mContext, yinpaiInfo.userId)
                                        }
                                    val headerImageView =
                                        mView.findViewById<CircleImageView>(R.id.yinpai_tip_img)
                                    headerImageView.setImageURLRound(
                                        headIcon,
                                        AppUtil.dp2px(8f),
                                        true,
                                        0,
                                        0,
                                        R.drawable.morentouxiang
                                    )
                                    mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).text =
                                        nickname
                                    if (yinpaiInfo.useInColorNickName != null) {
                                        AppUtil.setNichengYanse(
                                            mContext,
                                            yinpaiInfo.useInColorNickName.colorValue,
                                            mView.findViewById(R.id.yinpai_tip_text),
                                            R.color.zhouxing_tip_color
                                        )
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.yinpai_tip_text)
                                            .setTextColor(tipColor)
                                    }
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai)
                                        .visibility = View.GONE
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai)
                                        .setImageURL(currentIcoUrl)
                                    mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text).text =
                                        "${AppUtil.formatPrice(charmValue)}"
                                    mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text)
                                        .setTextColor(tipColor)
                                    mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text)
                                        .setBackgroundResource(R.drawable.corner_big_zhouxing_tip_bg)
                                }
                                // Fills the bronze slot from the third entry, following the same
                                // steps as the gold slot.
                                mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout)
                                    .visibility = if (tongpaiInfo != null) View.VISIBLE else View.GONE
                                tongpaiInfo?.apply {
                                    mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout)
                                        .setOnClickListener {
                                            if (AppUtil.isFastClick()) return@setOnClickListener
                                            UserInfoActivity.newInstance(mContext, tongpaiInfo.userId)
                                        }
                                    val headerImageView =
                                        mView.findViewById<CircleImageView>(R.id.tongpai_tip_img)
                                    headerImageView.setImageURLRound(
                                        headIcon,
                                        AppUtil.dp2px(8f),
                                        true,
                                        0,
                                        0,
                                        R.drawable.morentouxiang
                                    )
                                    mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).text =
                                        nickname
                                    if (tongpaiInfo.useInColorNickName != null) {
                                        AppUtil.setNichengYanse(
                                            mContext,
                                            tongpaiInfo.useInColorNickName.colorValue,
                                            mView.findViewById(R.id.tongpai_tip_text),
                                            R.color.zhouxing_tip_color
                                        )
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.tongpai_tip_text)
                                            .setTextColor(tipColor)
                                    }
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai)
                                        .visibility = View.GONE
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai)
                                        .setImageURL(currentIcoUrl)
                                    mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text).text =
                                        "${AppUtil.formatPrice(charmValue)}"
                                    mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text)
                                        .setTextColor(tipColor)
                                    mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text)
                                        .setBackgroundResource(R.drawable.corner_big_zhouxing_tip_bg)
                                }
                            }
                            // Gets the response list after the top three were removed on a first
                            // load, plus the server's total, which initViewData uses to decide
                            // lastPage.
                            initViewData(isFirst, t.total, data)
                        }

                    }
                }

                // Shows the error text, or the default text when it is null, in the no-data view
                // whether or not rows already exist. Common error handling then runs for this
                // fragment.
                override fun error(errorInfo: String?) {
                    setAppbarHeight(true)
                    mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
                        .setText(errorInfo ?: "暂无榜单")
                    mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.VISIBLE
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaihangbangListZhouxingNew, errorInfo, null)
                }
            })
        // This second request loads the previous-period ranking with the same object rule. Only
        // its first entry is used, for the single slot in the header.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi()
                .bangdanList(
                    if (objectId <= 0) null else objectId, null, getDateRequestTypeLast()
                ),
            mContext, (this), object :
                HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    if (activity != null && isAdded) {
                        val data = t.data
                        // An empty or null list shows the slot's no-data text in place of the
                        // avatar and name.
                        if (data.isNullOrEmpty()) {
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)
                                .visibility = View.GONE
                            mView.findViewById<TextViewApp>(R.id.name_text_shangzhou)
                                .visibility = View.GONE
                            mView.findViewById<TextViewApp>(R.id.no_data_text_shangzhou)
                                .visibility = View.VISIBLE
                        } else {
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)
                                .visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.name_text_shangzhou)
                                .visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.no_data_text_shangzhou)
                                .visibility = View.GONE
                            // The else branch guarantees at least one element, so index 0 always
                            // exists here.
                            val bean = data[0]
                            bean.apply {
                                val headerImageView =
                                    mView.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)
                                headerImageView.setImageURLRound(
                                    headIcon,
                                    AppUtil.dp2px(8f),
                                    true,
                                    0,
                                    0,
                                    R.drawable.morentouxiang
                                )
                                mView.findViewById<TextViewApp>(R.id.name_text_shangzhou).text =
                                    nickname
                                // A coloured nickname uses gray_3 as its fallback. Without one,
                                // the name is drawn in gray_3 directly.
                                if (bean.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(
                                        mContext,
                                        bean.useInColorNickName.colorValue,
                                        mView.findViewById(R.id.name_text_shangzhou),
                                        R.color.gray_3
                                    )
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.name_text_shangzhou)
                                        .setTextColor(resources.getColor(R.color.gray_3))
                                }
                                // Both the avatar and the name open the same profile. The debounce
                                // applies to each view separately.
                                mView.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener
                                        UserInfoActivity.newInstance(mContext, bean.userId)
                                    }
                                mView.findViewById<TextViewApp>(R.id.name_text_shangzhou)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener
                                        UserInfoActivity.newInstance(mContext, bean.userId)
                                    }

                            }
                        }

                    }
                }

                // A failure shows the same state as an empty response, with no toast.
                override fun error(errorInfo: String?) {
                    mView.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)
                        .visibility = View.GONE
                    mView.findViewById<TextViewApp>(R.id.name_text_shangzhou).visibility = View.GONE
                    mView.findViewById<TextViewApp>(R.id.no_data_text_shangzhou).visibility = View.VISIBLE
                }
            })
    }

    /**
     * pageNum is incremented on every call. After a first load that reset it to 1, it becomes 2.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Records the old size before appending, so the insert notification covers exactly the new
        // rows. With 12 rows and 8 new ones, the call is notifyItemRangeInserted(12, 8).
        val startIndex = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.size)
        }
        // INVISIBLE hides an empty list but keeps its space in the layout.
        if (mList.isEmpty()) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.INVISIBLE
        } else {
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        }
        // More pages exist only while the list is non-empty, the list plus the three medal entries
        // is shorter than total, and the last page added rows. For example, with 10 rows, total 25
        // and 5 new rows, lastPage is false. An empty page always ends paging.
        lastPage = !(mList.isNotEmpty() && mList.size + 3 < total && data.isNotEmpty())
    }

    /**
     * The adapter reads the same list object it is given, so any change to mList must be followed
     * by a notify call on the returned adapter.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning off clipToPadding with 8dp of vertical padding lets rows scroll through the
        // padding while still keeping a gap at both ends.
        recyclerView.clipToPadding = false
        val paddingVertical = AppUtil.dp2px(8f)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(
            0, paddingVertical, 0, paddingVertical
        )
        val paddingHorizontal = AppUtil.dp2px(8f)
        val adapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.chat_room_item_paihangbang_list_all_new,
                list
            ) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val item_paihangbang_list_all: View = holder.itemView
                        val bean = list[position]
                        item_paihangbang_list_all.findViewById<TextViewApp>(R.id.position_text).text =
                            (position + 4).toString()
                        bean.apply {
                            item_paihangbang_list_all.findViewById<CircleImageView>(R.id.image_view)
                                .setCircleImageUrl(
                                    bean.headIcon,
                                    R.drawable.morentouxiang
                                )
                            // The badge and the online indicator are filled in or loaded, but both
                            // stay hidden in every row.
                            item_paihangbang_list_all.findViewById<ImageView>(R.id.juewei_tip_img)
                                .setImageURL(bean.currentIcoUrl)
                            item_paihangbang_list_all.findViewById<ImageView>(R.id.juewei_tip_img).visibility =
                                View.GONE
                            item_paihangbang_list_all.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility =
                                View.GONE
                            item_paihangbang_list_all.findViewById<TextViewApp>(R.id.zaixian_tip_text).text =
                                "在线"
                            item_paihangbang_list_all.findViewById<TextViewApp>(R.id.title_text).text =
                                bean.nickname
                            if (bean.useInColorNickName != null) {
                                AppUtil.setNichengYanse(
                                    mContext,
                                    bean.useInColorNickName.colorValue,
                                    item_paihangbang_list_all.findViewById(R.id.title_text),
                                    R.color.gray_3
                                )
                            } else {
                                item_paihangbang_list_all.findViewById<TextViewApp>(R.id.title_text)
                                    .setTextColor(item_paihangbang_list_all.resources.getColor(R.color.gray_3))
                            }
                            // Shows charmValue through formatPrice for both entry types.
                            item_paihangbang_list_all.findViewById<TextViewApp>(R.id.gongxian_tip_text).text =
                                AppUtil.formatPrice(bean.charmValue)
                        }
                    }
                }

                override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                    // initView binds only MainViewHolder instances, so this must return that type
                    // for any row to be filled.
                    return MainViewHolder(itemView)
                }

                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    if (holder is MainViewHolder) {
                        val index = holder.adapterPosition
                        LogUtil.show("holder.adapterPosition:$index", "onViewAttachedToWindow")
                        // adapterPosition can be RecyclerView.NO_POSITION (-1) while changes are
                        // pending, so the index is checked against the list bounds before use.
                        if (index >= 0 && index < list.size) {
                            val bean = list[index]
                        }
                    }
                }

            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                viewHolder: RecyclerView.ViewHolder
            ) {
                // The position indexes the shared mList, which matches the row because mList
                // changes only alongside a notify call.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.itemAnimator?.apply {
            // With a change duration of zero, rebinding a row takes effect at once, without a
            // cross-fade.
            this.changeDuration = 0
        }
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * The keys written here must match the ones read in onCreate. With every default, the
         * fragment shows the charm ranking with no object.
         */
        fun newInstance(
            objectId: Int = 0,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0
        ): PaihangbangListZhouxingNew {
            return PaihangbangListZhouxingNew().apply {
                val args = Bundle()
                args.putInt("entryType", entryType)
                args.putInt("objectId", objectId)
                args.putInt("isOwner", isOwner)
                args.putInt("ownerId", ownerId)
                args.putInt("isAdmin", isAdmin)
                args.putInt("isEmcee", isEmcee)
                args.putInt("marginTop", AppUtil.dp2px(160f))
                this.arguments = args
            }
        }

        /**
         * These values are compared with entryType. Only ENTRY_TYPE_GONGXIAN is checked directly,
         * in isFromTuhao.
         */
        const val ENTRY_TYPE_MEILI = 0
        const val ENTRY_TYPE_GONGXIAN = 1
    }
}
