/*
 * Shows a gift ranking for one objectId as a fragment: the first three entries go on a podium of
 * gold, silver and bronze layouts, and the rest fill a RecyclerView. newInstance packs the
 * arguments, onCreate reads them back, and the root is built either in onCreateView or later in
 * setUserVisibleHint, whichever first sees the page visible. initView wires four period tabs and
 * the adapter, then initData calls requestData, which asks bangdanList for (objectId, period type,
 * entryType). On a first page, requestData strips indices 0 to 2 into the podium and hands the
 * remainder to initViewData, which fills mList, the same list the adapter reads. The selected
 * period lives only in the tabs' isSelected flags, so exactly one tab must be selected whenever
 * requestData runs.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.chat_room_fragment_paihangbang_list_room_new.view.*
import kotlinx.android.synthetic.main.chat_room_item_paihangbang_list_all_new.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Expected to sit inside a BangdanListDialogFragment: the close button dismisses the parent only
 * when it has that type.
 */
class PaihangbangListChatRoomFragmentNew : BaseFragment() {

    private var isFirstResume = true
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**
     * Filled from the arguments in onCreate; if arguments are null, all stay 0, so entryType 0
     * means ENTRY_TYPE_MEILI.
     */
    private var isAdmin = 0
    private var isEmcee = 0
    private var isOwner = 0
    private var ownerId = 0
    private var objectId = 0
    private var entryType = 0
    /**
     * entryType selects which ranking the server returns and which color set the podium uses:
     * caifu colors for GONGXIAN, meili colors otherwise.
     */
    companion object {
        //礼物魅力榜单
        const val ENTRY_TYPE_MEILI = 0
        //礼物贡献榜单
        const val ENTRY_TYPE_GONGXIAN = 1

        /**
         * The Bundle keys written here must match the getInt keys in onCreate. A missing key reads
         * back as 0. entryType defaults to the contribution ranking, and the other flags default
         * to 0.
         */
        fun newInstance(objectId: Int,entryType: Int=ENTRY_TYPE_GONGXIAN, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0, ownerId: Int = 0): PaihangbangListChatRoomFragmentNew {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putInt("isOwner", isOwner)
            args.putInt("ownerId", ownerId)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            args.putInt("marginTop", AppUtil.dp2px(160f))
            val fragment = PaihangbangListChatRoomFragmentNew()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments, objectId remains 0 and the request still runs, with objectId 0.
        if(args!=null){
            objectId = args.getInt("objectId")
            ownerId = args.getInt("ownerId")
            isOwner = args.getInt("isOwner")
            isAdmin = args.getInt("isAdmin")
            isEmcee = args.getInt("isEmcee")
            entryType = args.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_list_room_new
    }
    /**
     * True only for ENTRY_TYPE_GONGXIAN. requestData uses it to choose text colors and badge
     * backgrounds, and initView uses it for the header images.
     */
    fun isFromTuhao():Boolean{
        return entryType == ENTRY_TYPE_GONGXIAN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
    }

    /**
     * Lazy build for paged hosts. If the hint arrives before the view exists, it is ignored, and
     * onCreateView handles the visible case instead. The isInitRoot check keeps initRootLayout
     * from running twice when the page is shown again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){return}
        if (isVisibleToUser) {
            //不执行下面方法
            if(isInitRoot()){return}
            initRootLayout()
        }
    }

    /**
     * When the page is already visible at creation, the root is built now. Otherwise
     * setUserVisibleHint builds it once the page turns visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * The adapter is handed this exact list instance. initViewData therefore mutates it in place
     * and then notifies the adapter instead of passing a new list.
     */
    private val mList = java.util.ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null


    /**
     * Sticky subscription on the main thread, so a ChatRoomInfoEvent posted before this fragment
     * subscribes is still delivered to it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo=event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus after the base onStart, so earlier sticky posts are
        // not replayed to subscribers that register later.
        EventBusUtil.removeAllSticky()
    }

    /**
     * The day and week tabs are tested explicitly. Any other selection, the month tab or the
     * all-time tab, gets the else label.
     */
    private fun getDateTipStr():String{
        var dateTipStr = ""
        dateTipStr = if(mView.ribang_text.isSelected){
            "本日榜首"
        }else if(mView.zhoubang_text.isSelected){
            "本周榜首"
        }else{
            "本月榜首"
        }
        return dateTipStr
    }
    override fun initView(mView: View) {
        // isFastClick drops rapid repeat taps; a dropped tap returns before dismissing.
        mView.close_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (parentFragment is BangdanListDialogFragment) {
                val frag = parentFragment as BangdanListDialogFragment
                frag.dismiss()
            }
        }
        mView.bangdan_bg_tip_img.setImageResource(if (isFromTuhao()) R.drawable.default_placeholder else R.drawable.default_placeholder)
        mView.jieti_tip_layout.setBackgroundResource(if (isFromTuhao()) R.drawable.default_placeholder else R.drawable.default_placeholder)
        // A negative top margin of 106dp pulls this layout up so it overlaps the view above it.
        viewSetLayoutParamsMarginLinear(mView.jieti_tip_layout,0,-AppUtil.dp2px(106f),0,0)
        // The loading layout is offset by 160dp, the same amount newInstance stores as marginTop.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // The day tab starts selected, so the first request from initData sends period type 1.
        mView.ribang_text.isSelected = true
        mView.ribang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
        mView.ribang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
        mView.zhoubang_text.isSelected = false
        mView.zhoubang_text.setBackgroundResource(0)
        mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
        mView.yuebang_text.isSelected = false
        mView.yuebang_text.setBackgroundResource(0)
        mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
        mView.zongbang_text.isSelected = false
        mView.zongbang_text.setBackgroundResource(0)
        mView.zongbang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
        // Each tab listener follows the same steps. It ignores a tap on the tab that is already
        // selected. Otherwise it sets itself selected with the highlight background and clears the
        // other three, then reloads the first page. The flags must be updated before requestData,
        // because getDateRequestType reads them during that call.
        mView.ribang_text.setOnClickListener {
            if (mView.ribang_text.isSelected) {
                //已经是选中的
                return@setOnClickListener
            }
            mView.ribang_text.isSelected = true
            mView.ribang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.ribang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.zhoubang_text.isSelected = false
            mView.zhoubang_text.setBackgroundResource(0)
            mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.yuebang_text.isSelected = false
            mView.yuebang_text.setBackgroundResource(0)
            mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.zongbang_text.isSelected = false
            mView.zongbang_text.setBackgroundResource(0)
            mView.zongbang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            // The dialog loading indicator is used here instead of the full-screen empty loading,
            // so the podium stays visible while the new period loads.
            showDialogLoading(true)
            requestData()
        }
        mView.zhoubang_text.setOnClickListener {
            if (mView.zhoubang_text.isSelected) {
                //已经是选中的
                return@setOnClickListener
            }
            mView.ribang_text.isSelected = false
            mView.ribang_text.setBackgroundResource(0)
            mView.ribang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.zhoubang_text.isSelected = true
            mView.zhoubang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.yuebang_text.isSelected = false
            mView.yuebang_text.setBackgroundResource(0)
            mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.zongbang_text.isSelected = false
            mView.zongbang_text.setBackgroundResource(0)
            mView.zongbang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            showDialogLoading(true)
            requestData()
        }
        mView.yuebang_text.setOnClickListener {
            if (mView.yuebang_text.isSelected) {
                //已经是选中的
                return@setOnClickListener
            }
            mView.ribang_text.isSelected = false
            mView.ribang_text.setBackgroundResource(0)
            mView.ribang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.zhoubang_text.isSelected = false
            mView.zhoubang_text.setBackgroundResource(0)
            mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.yuebang_text.isSelected = true
            mView.yuebang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.zongbang_text.isSelected = false
            mView.zongbang_text.setBackgroundResource(0)
            mView.zongbang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            showDialogLoading(true)
            requestData()
        }
        mView.zongbang_text.setOnClickListener {
            if (mView.zongbang_text.isSelected) {
                //已经是选中的
                return@setOnClickListener
            }
            mView.ribang_text.isSelected = false
            mView.ribang_text.setBackgroundResource(0)
            mView.ribang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.zhoubang_text.isSelected = false
            mView.zhoubang_text.setBackgroundResource(0)
            mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            mView.zongbang_text.isSelected = true
            mView.zongbang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.zongbang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.yuebang_text.isSelected = false
            mView.yuebang_text.setBackgroundResource(0)
            mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.gray_6))
            showDialogLoading(true)
            requestData()
        }
        // The podium stays hidden until a first-page response shows the slots that have an entry.
        mView.jinpai_tip_layout.setVisibility(View.GONE)
        mView.yinpai_tip_layout.setVisibility(View.GONE)
        mView.tongpai_tip_layout.setVisibility(View.GONE)
        // The no-data text also acts as a retry button: tapping it reloads the first page for the
        // current tab and entryType.
        mView.no_data_text_bangdan.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showDialogLoading(true)
            requestData()
        }

    }

    /**
     * Maps the selected tab to the server's period code: day 1, week 2, month 3, and anything else
     * (the all-time tab) 4. For example, with the week tab selected, bangdanList receives 2.
     */
    private fun getDateRequestType(): Int {
        return when {
            mView.ribang_text.isSelected -> 1
            mView.zhoubang_text.isSelected -> 2
            mView.yuebang_text.isSelected -> 3
            else -> 4
        }
    }

    override fun initData() {
        // The full-screen loading state is shown for the initial load. Later reloads from the tabs
        // use the dialog indicator instead.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // The reload happens only when mContext.isNoLoginToLogin() returns true; otherwise retry
        // does nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * isFirst defaults to true, so every call from the tabs, retry and initData resets pageNum to
     * 1. The request itself carries only objectId, the period code and entryType.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        // The old message is hidden before the request goes out, so a stale error or empty text
        // does not stay on screen while loading.
        mView.no_data_text_bangdan.visibility = View.GONE
        val pzmap: Observable<BaseResponse<java.util.ArrayList<PersonInfoBean>>> = BaseRequestUtil.getHttpApi().bangdanList(objectId,getDateRequestType(), entryType)
        BaseRequestUtil.requestApiList(pzmap, mContext, this, object : HttpObserver<java.util.ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<java.util.ArrayList<PersonInfoBean>>) {
                // The response can arrive after the fragment has been detached, and calling
                // resources while detached throws. This guard skips all view work in that case.
                if(activity!=null && isAdded==true){
                    val isFromTuhao = isFromTuhao()
                    // tuhaoColor is a resolved color int for setTextColor. tuhaoColorRes is the
                    // resource id that setNichengYanse takes as its fallback color.
                    val tuhaoColor = resources.getColor(if(isFromTuhao)R.color.caifu_tip_color else R.color.meili_tip_color)
                    val tuhaoColorRes = if(isFromTuhao)R.color.caifu_tip_color else R.color.meili_tip_color
                    val tuhaoBgRes = if(isFromTuhao)R.drawable.corner_big_caifu_tip_bg else R.drawable.corner_big_meili_tip_bg
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaihangbangListChatRoomFragmentNew, null)
                    val data = t.data
                    if (data == null || data.isEmpty()) {
                        // For an empty result, the message is shown only on a first page or when
                        // no rows are held. An empty later page leaves existing rows on screen.
                        if (isFirst || mList.isEmpty()) {
                            mView.no_data_text_bangdan.text = "暂无榜单"
                            mView.no_data_text_bangdan.visibility = View.VISIBLE
                            setAppbarHeight(true)
                        }
                    } else {
                        mView.no_data_text_bangdan.visibility = View.GONE
                        setAppbarHeight(data.size <= 6)
                    }
                    // A null data field skips everything below, including initViewData, so mList
                    // and pageNum stay as they were.
                    data?.let {
                        var firstInfo: PersonInfoBean? = null
                        var firstInfo2: PersonInfoBean? = null
                        var firstInfo3: PersonInfoBean? = null
                        // Only a first page fills the podium. Example: with 5 entries, indices 4
                        // and 3 are left alone, 2 becomes firstInfo3, 1 firstInfo2 and 0
                        // firstInfo. The list keeps 2 rows, shown as ranks 4 and 5. With only 2
                        // entries, firstInfo3 stays null and the bronze layout is hidden.
                        if(isFirst) {
                            // take the top three out of the list, from the end so indices stay valid
                            for (index in it.indices.reversed()) {
                                when (index) {
                                    0 -> {
                                        firstInfo = it[index]
                                        it.removeAt(index)
                                    }
                                    1 -> {
                                        firstInfo2 = it[index]
                                        it.removeAt(index)
                                    }
                                    2 -> {
                                        firstInfo3 = it[index]
                                        it.removeAt(index)
                                    }
                                }

                            }
                            // Each slot is visible only when its entry exists. A tap on the slot
                            // opens that entry's user page by userId.
                            mView.jinpai_tip_layout.visibility = if(firstInfo==null)View.GONE else View.VISIBLE
                            firstInfo?.let { j ->
                                mView.jinpai_tip_layout.setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    UserInfoActivity.newInstance(mContext, j.userId)
                                }
                                val img = mView.jinpai_tip_img
                                img.setImageURLRound(j.headIcon, AppUtil.dp2px(8f), true, 0,0,R.drawable.morentouxiang)
                                mView.jinpai_tip_text.text = j.nickname
                                // A nickname with useInColorNickName gets its colorValue applied
                                // through setNichengYanse, with the ranking color as the fallback.
                                // Without it, the plain ranking color is used.
                                if (j.useInColorNickName != null) {
                                    val colorValue = j.useInColorNickName!!.colorValue
                                    AppUtil.setNichengYanse(mContext, colorValue, mView.jinpai_tip_text, tuhaoColorRes)
                                } else {
                                    mView.jinpai_tip_text.setTextColor(tuhaoColor)
                                }
                                mView.juewei_tip_img_jinpai.visibility = View.GONE
                                mView.juewei_tip_img_jinpai.setImageURL(j.currentIcoUrl)
                                // Both ranking types show charmValue, formatted by formatPrice and
                                // styled with the color set chosen by entryType.
                                mView.jinpai_meili_tip_text.text = AppUtil.formatPrice(j.charmValue).toString()
                                mView.jinpai_meili_tip_text.setTextColor(tuhaoColor)
                                mView.jinpai_meili_tip_text.setBackgroundResource(tuhaoBgRes)
                            }
                            // The silver slot follows the same steps as the gold slot, using
                            // firstInfo2.
                            mView.yinpai_tip_layout.setVisibility(if(firstInfo2==null)View.GONE else View.VISIBLE)
                            firstInfo2?.let {j->
                                //银牌
                                mView.yinpai_tip_layout.setOnClickListener(View.OnClickListener { view: View? ->
                                    if (AppUtil.isFastClick()) {
                                        return@OnClickListener
                                    }
                                    UserInfoActivity.newInstance(mContext, j.userId)
                                })
                                run {
                                    val img = mView.yinpai_tip_img
                                    img.setImageURLRound(j.headIcon, AppUtil.dp2px(8f), true, 0,0,R.drawable.morentouxiang)
                                }
                                mView.yinpai_tip_text.setText(j.nickname)
                                if (j.useInColorNickName != null) {
                                    val colorValue: String = j.useInColorNickName!!.colorValue
                                    AppUtil.setNichengYanse(mContext, colorValue, mView.yinpai_tip_text, tuhaoColorRes)
                                } else {
                                    mView.yinpai_tip_text.setTextColor(tuhaoColor)
                                }
                                mView.juewei_tip_img_yinpai.setVisibility(View.GONE)
                                run {
                                    val img2 = mView.juewei_tip_img_yinpai
                                    img2.setImageURL(j.currentIcoUrl)
                                }
                                mView.yinpai_meili_tip_text.setText(AppUtil.formatPrice(j.charmValue).toString())
                                mView.yinpai_meili_tip_text.setTextColor(tuhaoColor)
                                mView.yinpai_meili_tip_text.setBackgroundResource(tuhaoBgRes)
                            }
                            // The bronze slot follows the same steps, using firstInfo3.
                            mView.tongpai_tip_layout.setVisibility(if(firstInfo3==null)View.GONE else View.VISIBLE)
                            firstInfo3?.let {j->
                                mView.tongpai_tip_layout.setOnClickListener(View.OnClickListener { view: View? ->
                                    if (AppUtil.isFastClick()) {
                                        return@OnClickListener
                                    }
                                    UserInfoActivity.newInstance(mContext, j.userId)
                                })
                                run {
                                    val img = mView.tongpai_tip_img
                                    img.setImageURLRound(j.headIcon, AppUtil.dp2px(8f), true, 0,0,R.drawable.morentouxiang)
                                }
                                mView.tongpai_tip_text.setText(j.nickname)
                                if (j.useInColorNickName != null) {
                                    val colorValue: String = j.useInColorNickName!!.colorValue
                                    AppUtil.setNichengYanse(mContext, colorValue, mView.tongpai_tip_text, tuhaoColorRes)
                                } else {
                                    mView.tongpai_tip_text.setTextColor(tuhaoColor)
                                }
                                mView.juewei_tip_img_tongpai.setVisibility(View.GONE)
                                run {
                                    val img3 = mView.juewei_tip_img_tongpai
                                    img3.setImageURL(j.currentIcoUrl)
                                }
                                mView.tongpai_meili_tip_text.setText(AppUtil.formatPrice(j.charmValue).toString())
                                mView.tongpai_meili_tip_text.setTextColor(tuhaoColor)
                                mView.tongpai_meili_tip_text.setBackgroundResource(tuhaoBgRes)
                            }
                        }
                        // it has already lost its first three entries on a first page, so the list
                        // receives only rank 4 onward.
                        initViewData(isFirst, t.total, it)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                // On failure, errorInfo is shown in the tappable no-data text, falling back to the
                // default message when null, so the user can retry from there.
                setAppbarHeight(true)
                mView.no_data_text_bangdan.setText(errorInfo?:"暂无榜单")
                mView.no_data_text_bangdan.visibility = View.VISIBLE
                BaseRequestUtil.errorInfoCommon(mContext, this@PaihangbangListChatRoomFragmentNew, errorInfo, null)
            }
        })
    }
    private var chatRoomInfo: DataInfoBean? = null

    /**
     * Called only with a non-null response list, and always increments pageNum. A first page
     * clears mList and redraws everything. A later page appends and reports only the inserted
     * range. For example, with 20 rows held and 10 arriving, preSize is 20 and
     * notifyItemRangeInserted(20, 10) runs.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: java.util.ArrayList<PersonInfoBean>) {
        //成功回调，刷新列表
        pageNum++
        val preSize = if (isFirst) 0 else mList.size
        if (isFirst) {
            mList.clear()
        }
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(preSize, data.size)
        }
        // INVISIBLE rather than GONE keeps the recycler's space in the layout when there are no
        // rows.
        mView.recycler_view.visibility = if(mList.isEmpty())View.INVISIBLE else View.VISIBLE
        // Paging stops when the list is empty, when the last page came back empty, or when the
        // rows held plus the three podium entries reach total. With total 10 and 7 rows held, no
        // further page is requested.
        lastPage = mList.isEmpty() || (mList.size + 3 >= total || data.isEmpty())
    }

    fun setAppbarHeight(isSetToolBarHeight: Boolean) {
        if (!isInitRoot()) return
    }

    /**
     * clipToPadding false with 8dp of top and bottom padding lets rows scroll through the padded
     * area. Nested scrolling is turned off so that an enclosing scrolling parent does not receive
     * nested scroll events from this list.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: java.util.ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val topPadding = AppUtil.dp2px(8f)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, topPadding,0, topPadding)
        val mItemGap = AppUtil.dp2px(8f)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paihangbang_list_all_new, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // adapterPosition can be -1 (NO_POSITION) while the adapter is changing, hence the
            // bounds check before indexing list.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:${position}", "onViewAttachedToWindow")
                    if(position>=0 && position<list.size){
                        val mData = list[position]
                    }
                }
            }

            // Binds a row from the shared list by position. Row data never contains the podium
            // entries.
            override fun initView(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
                if(holder is MainViewHolder){
                    val itemView = holder.itemView
                    val mData =list[position]
                    itemView.apply {
                        // the top three are shown separately, so list rows start at rank 4
                        position_text.text = (position+3+1).toString()
                        val img = image_view
                        setCircleImageUrl(img, mData.headIcon,R.drawable.morentouxiang)
                        juewei_tip_img.setImageURL(mData.currentIcoUrl)
                        juewei_tip_img.setVisibility(View.GONE)
                        zaixian_tip_layout.setVisibility(View.GONE)
                        zaixian_tip_text.setText("在线")
                        title_text.text = mData.nickname
                        // Nickname coloring follows the same rule as the podium, but the fallback
                        // is gray_3 instead of the ranking color.
                        if(mData.useInColorNickName!=null){
                            val colorValue = mData.useInColorNickName!!.colorValue
                            AppUtil.setNichengYanse(this@PaihangbangListChatRoomFragmentNew.mContext, colorValue,title_text, R.color.gray_3)
                        }else{
                            title_text.setTextColor(resources.getColor(R.color.gray_3))
                        }
                        // The row shows the formatted charmValue for either ranking type.
                        gongxian_tip_text.text = AppUtil.formatPrice(mData.charmValue)
                    }
                }
            }
        }
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            // Rapid repeat taps are dropped. Otherwise the row's userId opens the user page,
            // indexed into the same list the adapter binds from.
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val mData = list[position]
                UserInfoActivity.newInstance(mContext, mData.userId)
            }
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 removes the default item animator's crossfade, so rebinding a row
        // on notifyDataSetChanged does not flicker.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

}
