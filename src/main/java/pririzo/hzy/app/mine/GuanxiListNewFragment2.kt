/*
 * Shows a user's relationship slots as a vertical list of relation types, where each row holds a
 * horizontal strip of the people bound in that type, and lets the viewer open details, answer
 * pending invitations or ask to bind. requestData fetches the relation list and the profile of
 * userId at the same time. The list result replaces mListGuimi, which is the backing list of the
 * outer adapter; when the viewer owns the list, it then fetches pending invitations and merges
 * their ids into the rows. Each outer row builds its own inner adapter over relationInfoList while
 * binding. Row and card taps branch on whether the logged-in user id equals userId, choosing
 * between owner actions (details, gifts, recharge, invitations) and visitor actions (profile
 * pages, binding).
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.RefreshCareInfoEvent

/**
 * 关系列表
 */
class GuanxiListNewFragment2 : BaseFragment() {

    companion object {

        /**
         * 展示关系列表
         */
        fun newInstance(userId: Int, entryType: Int = 0): GuanxiListNewFragment2 {
            // The arguments carry userId and entryType. The caller must pass the profile whose
            // relations are shown, because every request and the owner check depend on it.
            val fragment = GuanxiListNewFragment2()
            val bundle = Bundle()
            bundle.putInt("userId", userId)//用户ID
            bundle.putInt("entryType", entryType)//入口类型
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Id of the profile being viewed. It is compared with getUserId(mContext) at each decision
     * point to tell whether this is the viewer's own list.
     */
    var userId: Int = 0//用户ID
    /**
     * Filled only by the profile request in requestData and stays null until that request
     * succeeds. While it is null, the bind tip skips the mutual-follow check.
     */
    var userInfo: PersonInfoBean? = null//个人信息

    private var entryType: Int = 0//入口类型

    private var isFirstResume = true//是否第一次进入

    /**
     * The outer adapter is built over mListGuimi itself, so the list is changed in place and the
     * adapter is then notified.
     */
    private var mAdapterGuimi: BaseRecyclerAdapter<PersonInfoBean>? = null

    private val mListGuimi = ArrayList<PersonInfoBean>()

    /**
     * Relation type ids that are matched against the outer row's id to pick the level badge
     * background on the inner cards. Any other id falls back to the other style.
     */
    val guanxiTypeGuimi = 1//闺蜜
    val guanxiTypeGemen = 2//哥们
    val guanxiTypeJiaren = 3//家人
    val guanxiTypeCp = 4//CP

    /******************************* 生命周期  ******************************/
    /***初始化Arguments参数***/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a fragment created without newInstance
        // ends up with userId 0 and entryType 0.
        if (arguments != null) {
            userId = arguments?.getInt("userId") ?: 0
            entryType = arguments?.getInt("entryType") ?: 0
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored here. onCreateView
        // covers that case by checking isUserVisible itself.
        if (!isInitView()) return

        // Builds the root layout lazily, only when the page becomes visible and isInitRoot()
        // reports false, so a page inside a pager starts work on first display rather than on
        // creation.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Handles a page that is already visible when its view is created, since
        // setUserVisibleHint may have fired before the view existed.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_guanxi_list_new2
    }

    override fun initView(mView: View) {

        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false)

        mAdapterGuimi = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mListGuimi)

        // Pull-to-refresh calls requestData(), and load-more calls requestData(false). The only
        // difference between the two is whether pageNum is reset to 1.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

    }


    override fun initData() {
        // Shows the empty-state loading view before the first fetch. The request callbacks then
        // settle the refresh layout through nextInfoCommon or errorInfoCommon.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    override fun retry() {
        // Retrying from the empty state passes through the login check first and reloads only when
        // isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGuanxiInfoEvent) {
        // Both event handlers ignore events until the root is built, because requestData reads
        // views from mView and the refresh layout.
        if (!isInitRoot()) return

        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCareInfoEvent) {
        if (!isInitRoot()) return

        requestData()
    }

    /**
     * Empty marker event. Posting an instance makes a built page reload its relation list.
     */
    class RefreshGuanxiInfoEvent {}

    /*******************************  请求网络数据  ******************************/
    /**
     * 请求网络数据
     */
    fun requestData(isFirst: Boolean = true){
        if (isFirst) {
            pageNum = 1
        }

        // The list request and the profile request run independently and can finish in either
        // order. Each reports to nextInfoCommon or errorInfoCommon with the same refresh layout;
        // the profile request also passes the extra argument 1.
        val call = BaseRequestUtil.httpApi.guanxiListPersonNew(userId)
        BaseRequestUtil.requestApiList(call, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiListNewFragment2, mView.findViewById(R.id.srl))

                val list = t.data
                // A null data body leaves the previous rows on screen. A non-null body replaces
                // them entirely, so repeated refreshes never duplicate rows.
                if (list != null) {
                    //关系数据
                    mListGuimi.clear()
                    mListGuimi.addAll(list)
                    mAdapterGuimi?.notifyDataSetChanged()

                    //自己的关系列表才需要请求待处理关系
                    if (getUserId(mContext) == userId){
                        // Pending invitations are fetched only for the viewer's own list, and only
                        // after the rows exist, because the merge in requestDaichuliList writes
                        // into the objects now held in mListGuimi.
                        requestDaichuliList()
                    }
                }

            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiListNewFragment2, errorInfo, mView.findViewById(R.id.srl))
            }
        })

        //请求个人信息
        val call2 = BaseRequestUtil.httpApi.userInfo(userId)
        BaseRequestUtil.requestApiEntity(call2, mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiListNewFragment2, mView.findViewById(R.id.srl), 1)

                val info = t.data
                // A failed or empty profile response keeps the earlier userInfo instead of
                // clearing it.
                if (info != null){
                    userInfo = info
                }

            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiListNewFragment2, errorInfo, mView.findViewById(R.id.srl), 1)
            }
        })

    }

    /**
     * 请求待处理关系列表数据
     */
    private fun requestDaichuliList(){

        val call = BaseRequestUtil.httpApi.guanxiDaichuliList()
        BaseRequestUtil.requestApiList(call, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {

                val list = t.data
                if (list != null) {
                    // Each pending entry is matched to every row whose id equals its configId, and
                    // that row's ids are overwritten with the entry's ids. Rows with no match keep
                    // the ids that came with the list. Example: an entry with configId 2 and ids
                    // [15, 18] gives row 2 two invitations, shown as 2条邀请信息.
                    list.forEach { daichuliInfo ->
                        mListGuimi.forEach { info ->
                            if (daichuliInfo.configId == info.id){
                                info.ids = daichuliInfo.ids
                            }
                        }
                    }
                    mAdapterGuimi?.notifyDataSetChanged()
                }

            }

            // Errors are dropped without notice, so the rows keep the ids that arrived with the
            // relation list.
            override fun error(errorInfo: String) {
            }
        })

    }

    /**
     * 请求关系信息
     */
    fun requestGuanxiInfo(gxId: Int){
        // Looks up one invitation by its id and, on success, opens GuanxiYaoqingInfoDialogFragment
        // with it. The loading dialog and result handling are bound to the activity (mContext)
        // rather than this fragment, with null in place of a refresh layout.
        mContext.showDialogLoading(true)
        val call = BaseRequestUtil.httpApi.getGuanxiInfo(gxId)
        BaseRequestUtil.requestApiEntity(call, mContext, mContext, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)

                val info = t.data
                if (info != null){
                    val dialog = GuanxiYaoqingInfoDialogFragment.newInstance(gxId, info)
                    dialog.show(mContext.supportFragmentManager, GuanxiYaoqingInfoDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
            }

        })
    }

    /*******************************  RecyclerView/Adapter  ******************************/
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // clipToPadding false with a 12dp bottom padding lets rows scroll through the padding
        // while leaving space after the last row.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(12f))
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_user_guanxi_list_new_parent, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    itemView.findViewById<TextViewApp>(R.id.name_text_guimi).text = info.relationName
                    itemView.findViewById<TextViewApp>(R.id.num_text_guimi).visibility = View.VISIBLE

                    // Builds the seat count line. With relationName 闺蜜 and 2 seats left, the text
                    // is 闺蜜位剩余2席, passed to AppUtil.putStrSearch together with the count string 2
                    // and the color_f4329_pk colour. With 0 or fewer seats, it reads 闺蜜位已满.
                    if (info.residuePositionSize > 0) {
                        itemView.findViewById<TextViewApp>(R.id.num_text_guimi).text = AppUtil.putStrSearch(mContext, info.residuePositionSize.toString(),
                            info.relationName + "位剩余" + info.residuePositionSize + "席", R.color.color_f4329_pk)
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.num_text_guimi).text = info.relationName + "位已满"
                    }

                    // On the owner's list, the bind tip is hidden and the invitation counter is
                    // visible only when ids is not empty.
                    if (getUserId(mContext) == userId){
                        //自己的关系列表 没有绑定关系提示
                        (itemView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi)).visibility = View.GONE

                        //自己的关系列表 进行待邀请信息显示
                        (itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi)).visibility = if (info.ids.isEmpty()) View.GONE else View.VISIBLE
                        // The counter text is built even when the counter is hidden; for example,
                        // 3 ids give 3条邀请信息.
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).text = AppUtil.putStrSearch(mContext, info.ids.size.toString(),
                            info.ids.size.toString() + "条邀请信息", R.color.color_f4329_pk)

                        itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener//防关闭点击过快问题

                            // Only the first pending invitation is opened. The counter is visible
                            // only when ids was non-empty at bind time, so a visible counter holds
                            // at least one id.
                            requestGuanxiInfo(info.ids[0])
                        }
                    } else {
                        //其他人的关系列表无待邀请信息提示
                        (itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi)).visibility = View.GONE

                        //查看其他人关系列表
                        var isBangding = true
                        // isBangding starts true and turns false when the viewer appears as either
                        // side of any relation in this row. The bind tip is shown only when it
                        // stays true and residuePositionSize is above 0.
                        info.relationInfoList.forEach {
                            if (it.userId == getUserId(mContext) || it.toUserId == getUserId(mContext)){
                                isBangding = false
                            }
                        }

                        (itemView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi)).visibility = if (!isBangding || info.residuePositionSize <= 0) View.GONE else View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener//防关闭点击过快问题

                            // Reads the profile at tap time, so a profile request that finished
                            // after binding is still taken into account.
                            val info2 = userInfo

                            if (info2 != null){

                                // With the profile loaded, binding needs both isCare and
                                // isFollowMy to be non-zero; otherwise only a toast appears. If
                                // the profile has not loaded yet, the bind dialog opens without
                                // this check.
                                if (info2.subjoinParameter.isCare != 0 && info2.subjoinParameter.isFollowMy != 0){
                                    //绑定关系
                                    val dialog2 = BangdingGuanxiDialogFragment.newInstance(userId, info.id)
                                    dialog2.show(mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.name)
                                } else {
                                    mContext.showToastCenterText("互相关注后才可绑定关系")
                                }

                            } else {
                                //绑定关系
                                val dialog2 = BangdingGuanxiDialogFragment.newInstance(userId, info.id)
                                dialog2.show(mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.name)
                            }

                        }

                    }

                    //关系数据
                    var recyclerViewTemp = itemView.findViewById<RecyclerView>(R.id.recycler_view_guimi)
                    // A new inner adapter is created on every bind of the row. It runs over the
                    // row's own relationInfoList and receives the row as outInfo, which supplies
                    // the badge colour and the details dialog data.
                    initMainItemRecyclerAdapter(recyclerViewTemp, info.relationInfoList, info)

                    //关系暂无提示
                    itemView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).text = "暂无" + info.relationName + "关系"
                    // An empty relation list swaps the inner strip for the 暂无…关系 tip, for example
                    // 暂无家人关系 for a row named 家人.
                    if(info.relationInfoList.isEmpty()){
                        itemView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility = View.VISIBLE
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility = View.GONE
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility = View.VISIBLE
                    }

                }
            }

        }

        // Row taps do nothing. All row actions sit on the tip and counter views and on the inner
        // cards.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // changeDuration 0 removes the change cross-fade, so notifyDataSetChanged after a refresh
        // or an invitation merge redraws rows at once.
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator!!.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, outInfo: PersonInfoBean)
    : BaseRecyclerAdapter<PersonInfoBean> {
        // The strip sits inside the vertical list, so its nested scrolling is turned off and it
        // handles only its own horizontal scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val space = AppUtil.dp2px(10f)
        recyclerView.setPadding(space, 0, space, 0)
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_user_guanxi_list_new, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // Each card shows the other party of the relation: if the relation's userId is
                    // the viewed profile, toUserInfo is used; otherwise userInfo is used. Example:
                    // when viewing user 7, a relation with userId 7 and toUserId 9 shows user 9's
                    // avatar and nickname.
                    var infoTemp = if (info.userId == userId) info.toUserInfo else info.userInfo

                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_guanxi).setCircleImageUrl(infoTemp?.headIcon ?: "")
                    itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).text = "Lv." + info.grade
                    itemView.findViewById<TextViewApp>(R.id.guanxi_zidingyi_content).text = info.relationName

                    // The custom name view is filled but kept hidden. The scale is reset to 1.0
                    // before the bgType branch runs, because card views are reused.
                    itemView.findViewById<TextViewApp>(R.id.guanxi_zidingyi_content).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.0f
                    itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.0f
                    // Every bgType clears the frame background and loads default_placeholder with
                    // loop count 0. The types differ only in image scale: 1 and unknown values use
                    // 1.25, 2 uses 1.1, 3 uses 1.0, 4 uses 1.12 and 5 uses 1.09.
                    when(info.bgType){
                        1 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.default_placeholder, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.25f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.25f
                        }
                        2 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.default_placeholder, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.1f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.1f
                        }
                        3 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.default_placeholder, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.0f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.0f
                        }
                        4 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.default_placeholder, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.12f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.12f
                        }
                        5 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.default_placeholder, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.09f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.09f
                        }
                        else -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.default_placeholder, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.25f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.25f
                        }
                    }

                    // The badge style follows the parent row's type id, not the card's own data.
                    // Ids 1 to 4 map to the four constants, and anything else uses the other
                    // background.
                    when(outInfo.id){
                        guanxiTypeGuimi -> {
                            itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_guimi)
                        }
                        guanxiTypeGemen -> {
                            itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_gemen)
                        }
                        guanxiTypeJiaren -> {
                            itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_jiaren)
                        }
                        guanxiTypeCp -> {
                            itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_cp)
                        }
                        else -> {
                            itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_other)
                        }
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text_guanxi).text = (infoTemp?.nickname ?:"")

                    // The days-together label comes from the milliseconds between now and
                    // createTime. For example, a relation created three days ago passes 259200000
                    // ms to FormatTimeUtil.getDaysByMs.
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text = "一起" + FormatTimeUtil.getDaysByMs(System.currentTimeMillis() - timToLong(info.createTime)) + "天"

                }
            }
        }
        // Card taps are throttled by isFastClick and branch on ownership: the owner gets the
        // details dialog, and a visitor is sent to a profile page.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return//防关闭点击过快问题

                val info = list[position]

                // On the owner's list, the card receives the parent row's id and relationName as
                // relationId and relationName before the details dialog opens. This changes the
                // item in the backing list itself.
                if (getUserId(mContext) == userId){
                    //关系详情
                    info.relationId = outInfo.id
                    info.relationName = outInfo.relationName

                    val dialog = GuanxiInfoDialogFragment.newInstance(userId, info)
                    dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {

                        override fun onConfirmClick(info: BaseDataBean) {
                            // A gift-list result means a gift was sent. A SendGiftInfoEvent is
                            // posted with the gift's userId as the conversation id, and then the
                            // whole list is reloaded.
                            if (info is GiftListInfoBean.GiftListBean){
                                //送礼物完成后通知会话并刷新关系
                                val sendGiftEvent = ChatActivityCustom.SendGiftInfoEvent()
                                sendGiftEvent.conversationId = info.userId.toString()
                                sendGiftEvent.giftInfo = info
                                EventBusUtil.post(sendGiftEvent)

                                requestData()
                            }
                        }

                        override fun onConfirmClick() {
                            // The no-argument confirm path calls setClearAlpha(false) on the
                            // details dialog and then opens the recharge prompt.
                            dialog.setClearAlpha(false)
                            openChongzhiJinbiDialog()
                        }

                    })
                    dialog.show(mContext.supportFragmentManager, GuanxiInfoDialogFragment::class.java.name)
                }else {
                    // A visitor opens the profile of the other party, chosen the same way as the
                    // card's avatar.
                    if (info.userId == userId){
                        UserInfoActivity.newInstance(mContext, info.toUserId)
                    }else {
                        UserInfoActivity.newInstance(mContext, info.userId)
                    }
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        // Each row's strip lays out its cards horizontally.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator!!.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 充值金币 dialog
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    /**
     * Keeps at most one recharge prompt alive through mFragmentChongzhiTip.
     */
    fun openChongzhiJinbiDialog() {

        // Returns early while the held prompt's dialog is showing, so repeated taps do not stack
        // prompts.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip?.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing)
            return

        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")

        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                // Confirming the prompt opens the balance page through ViewPagerListActivity.
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
            }

            override fun onDestroy() {
                // Clearing the reference when the prompt is destroyed lets the next call build a
                // new one.
                mFragmentChongzhiTip = null
            }
        })

        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip!!.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
        }
    }

}
