/*
 * Shows a paged, pull-to-refresh list of people fetched with searchPersonList, where the entryType
 * passed to newInstance decides which query is sent and whether loading starts on its own.
 * Non-search types load as soon as initData runs; the two search types wait until
 * requestSearchData is called, using the keyword and any SearchInfoBean given to setSearchInfo.
 * Every request flows through requestData, which gathers its parameters from the requestGet
 * helpers, and the reply reaches initViewData, which fills mList, advances pageNum and turns
 * load-more on or off. Each row can send a greeting through requestSendChatContent, open a chat,
 * open a profile, or, in the publish-selection mode, post a SelectPersonInfoEvent and close the
 * host screen.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.sahasbhop.apngview.ApngImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.common_item_photo_list.view.*
import kotlinx.android.synthetic.main.main_item_main_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * 首页列表fragment
 */
class MainListFragment : BaseFragment()  {

    /**
     * Stays 0 until onCreate reads the "entryType" argument written by newInstance, so it matches
     * none of the ENTRY_TYPE constants before that.
     */
    var entryType = 0

    /**
     * Evaluated while entryType is still 0, so it starts out false; onCreate recomputes it once
     * the real entry type is known.
     */
    private var isSearch = entryType == ENTRY_TYPE_SEARCH
            || entryType == ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN


    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
            // Only ENTRY_TYPE_SEARCH (4) and ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN (5) count as
            // search modes; type 6 loads like the feed types.
            isSearch = entryType == ENTRY_TYPE_SEARCH
                    || entryType == ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN
        }
    }

    override fun getEmptyLayout(): View {
        // The refresh layout is returned as the view that the base class treats as the empty-state
        // target.
        return mView.findViewById(R.id.srl)
    }

    private fun isFromtuijian(): Boolean {
        return entryType == ENTRY_TYPE_TUIJIAN
    }

    private fun isFromXinren(): Boolean {
        return entryType == ENTRY_TYPE_XINREN
    }

    private fun isFromFujin(): Boolean {
        return entryType == ENTRY_TYPE_FUJIN
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout has been built, the refresh layout and recycler may not be set
        // up, so the tap does nothing.
        if(!isInitRoot)
            return

        // Only lists whose refresh is enabled react to the tap: they scroll to the top and start a
        // refresh.
        if( mView.findViewById<SmartRefreshLayout>(R.id.srl ).isEnableRefresh )
        {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The maximum drag rate is lowered to 1 for the programmatic refresh started by
            // autoRefresh(0) and then set back to 2.5 for later manual pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl ).setHeaderMaxDragRate(1f);
            mView.findViewById<SmartRefreshLayout>(R.id.srl ).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl ).setHeaderMaxDragRate(2.5f);
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored; onCreateView handles
        // that case itself.
        if(!isInitView)
            return
        if (isVisibleToUser) {
            // Lazy setup: the root layout is built the first time the page becomes visible, and
            // only once.
            if(!isInitRoot)
                initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is already visible when its view is created is set up at once; a hidden one
        // waits for setUserVisibleHint.
        if ( isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Pull-down reloads from the first page, and pulling up asks for the next page by using
        // the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // Search pages show nothing until requestSearchData supplies a query; all other entry
        // types load their first page right away.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is only cleared once the root layout exists, so resumes that happen before lazy
        // setup leave it true.
        if(!this.isInitRoot)
            return
        isFirstResume = false
    }

    private var isFirstResume = true


    override fun retry() {
        // Retry always reloads from page 1, because requestData defaults isFirst to true.
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Cleared before the isInitRoot check, so even when this call returns early, a later
        // initData call no longer skips loading.
        isSearch = false
        if(!isInitRoot)
            return

        // An empty list gets the full-page loading state; a list that already has rows keeps them
        // and shows a dialog instead, but only if the page is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun requestGetPageSize(): Int {
        // Fixed page size of 10; the paging arithmetic in initViewData relies on the server's
        // total rather than on this number.
        return 10
    }

    private fun requestGetKeyword(): String? {
        // An empty keyword is sent as null rather than as an empty string.
        return if (keyWord.isEmpty()) null else keyWord
    }

    private fun requestGetQueryType(): String? {
        // Maps entry types to query codes: newcomers "1", nearby "2", recommended "3"; the search
        // types and type 6 send null.
        if (isFromXinren()) {
            return "1"
        } else if (isFromFujin()) {
            return "2"
        } else if (isFromtuijian()) {
            return "3"
        }
        return null
    }

    private fun requestGetLatitude(): String? {
        // Coordinates are only sent for the nearby list, formatted with API.formatLatLon; every
        // other type sends null for both.
        return if (isFromFujin()) {
            API.formatLatLon.format(getLatitude(mContext))
        } else {
            null
        }
    }

    private fun requestGetLongitude(): String? {
        return if (isFromFujin()) {
            API.formatLatLon.format(getLongitude(mContext))
        } else {
            null
        }
    }

     /**
      * Only stores the filters; they take effect on the next requestData call, for example the one
      * started by requestSearchData.
      */
     fun setSearchInfo(searchInfo: SearchInfoBean?) {
        this.mSearchInfo = searchInfo
    }

    /* 搜索条件*/
    private var mSearchInfo: SearchInfoBean? = null

    private fun requestGetSex(): String? {
        // Each filter getter below returns null while no SearchInfoBean has been set, so feed
        // pages send no filters.
        return mSearchInfo?.sex
    }

    private fun requestGetAuthStatus(): String? {
        return mSearchInfo?.renzhengZhuangtai
    }

    private fun requestGetLocation(): String? {
        return mSearchInfo?.address
    }

    private fun requestGetAgeMin(): String? {
        return mSearchInfo?.minAge
    }

    private fun requestGetAgeMax(): String? {
        return mSearchInfo?.maxAge
    }

    private fun requestGetEducationBackground(): String? {
        return mSearchInfo?.education
    }

    private fun requestGetHeightMin(): String? {
        return mSearchInfo?.minHeight
    }

    private fun requestGetHeightMax(): String? {
        return mSearchInfo?.maxHeight
    }

    private fun requestGetWeightMin(): String? {
        return mSearchInfo?.minWeight
    }

    private fun requestGetWeightMax(): String? {
        return mSearchInfo?.maxWeight
    }

    private fun requestGetAnnualIncomeMin(): String? {
        return mSearchInfo?.minIncome
    }

    private fun requestGetAnnualIncomeMax(): String? {
        return mSearchInfo?.maxIncome
    }

    private fun requestGetHomeTown(): String? {
        return mSearchInfo?.family
    }

    private fun requestGetCarPurchaseSituation(): String? {
        return mSearchInfo?.car
    }

    private fun requestGetPurchaseSituation(): String? {
        return mSearchInfo?.house
    }

    /**
     * 请求单独的网络数据
     */
    private fun requestData(isFirst: Boolean = true) {
        // A fresh load resets paging to page 1; load-more reuses the pageNum that the previous
        // successful response advanced.
        if (isFirst) pageNum = 1

        // The argument order must match the searchPersonList signature, since all of the filters
        // are passed by position as nullable strings.
        val observable = BaseRequestUtil.httpApi.searchPersonList(
                pageNum, requestGetPageSize(),
                requestGetKeyword(),
                requestGetQueryType(),
                requestGetLatitude(), requestGetLongitude(),
                requestGetSex(), requestGetAuthStatus(),
                requestGetLocation(),
                requestGetAgeMin(), requestGetAgeMax(),
                requestGetEducationBackground(),
                requestGetHeightMin(), requestGetHeightMax(),
                requestGetWeightMin(), requestGetWeightMax(),
                requestGetAnnualIncomeMin(), requestGetAnnualIncomeMax(),
                requestGetHomeTown(),
                requestGetCarPurchaseSituation(),
                requestGetPurchaseSituation())
        BaseRequestUtil.requestApiList(observable, mContext, this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        // The shared success handling runs before the data check, so the refresh
                        // layout is handled even when the response carries no data.
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainListFragment, mView.findViewById(R.id.srl))
                        // When data is null, initViewData is skipped, so pageNum is not advanced
                        // and the list stays as it was.
                        t.data?.apply {
                            initViewData(isFirst, t.total, this)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // Errors leave mList and pageNum untouched, so the next load-more asks for
                        // the same page again.
                        BaseRequestUtil.errorInfoCommon(mContext, this@MainListFragment, errorInfo, mView.findViewById(R.id.srl))
                    }
                })
    }

    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        // Advanced after each delivered page: a first load requests page 1 and leaves pageNum at 2
        // for the next load-more.
        pageNum++
        if (isFirst) mList.clear()

        // Captured before addAll so that the insert notification points at the first new row; for
        // example, 10 existing rows plus 10 new ones inserts at positions 10 to 19.
        val positionStart = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, list.size)
        }

        // Only a completely empty list shows the no-data view; an empty later page leaves the
        // existing rows visible.
        val emptyIsVisible = mList.isEmpty()

        if (emptyIsVisible) {
            showEmptyNoDataView()
        }

        // Paging stops when the list is empty, when the server total is reached, or when a page
        // comes back empty. With total 25 and pages of 10, the third page brings the size to 25,
        // so 25 >= 25 and load-more is turned off.
        isLastPage = (mList.isEmpty() || (mList.size >= total) || list.isEmpty())

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }


    /**
     * Set in initView; null until then, which is why every notify call is made with ?.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * 列表
     */
    private val mList = ArrayList<PersonInfoBean>()

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val fragment = this
        // Bottom padding plus clipToPadding false leaves 8dp of space after the last row while
        // rows can still scroll through that area.
        recyclerView.clipToPadding = false
        val headImageRound = AppUtil.dp2px(8f)
        val recyclerBottom = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, 0, 0, recyclerBottom)

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_main_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                holder.itemView.apply {
                    // Reads the list the adapter was built with, which is the same object as
                    // mList, so notifications from initViewData and requestSendChatContent stay
                    // consistent with it.
                    val bean = list[position]
                    //头像
                    image_view.setImageURLRound(bean.headIcon, headImageRound, true, 0, 0, R.drawable.morentouxiang)
                    // Only isOnline == 1 counts as online; any other value shows the grey offline
                    // state.
                    if (bean.isOnline == 1) {
                        zaixian_tip_img.setImageResource(R.drawable.circle_green_zaixian_tip)
                        zaixian_tip_text.text = "在线"
                        zaixian_tip_text.setTextColor(resources.getColor(R.color.green_2c))
                    } else {
                        zaixian_tip_img.setImageResource(R.drawable.circle_graye1_offline)
                        zaixian_tip_text.text = "离线"
                        zaixian_tip_text.setTextColor(resources.getColor(R.color.gray_e2))
                    }
                    //        juewei_tip_img 角标
                    juewei_tip_img_main.visibility = View.GONE
                    // The badge image is loaded even though its view has just been hidden, so it
                    // never shows in this list.
                    juewei_tip_img_main.setImageURL(bean?.currentIcoUrl)
                    view_temp_juewei_main.visibility = View.VISIBLE
                    //        name_text
                    name_text.text = bean.nickname
                    // A coloured nickname setting is passed to AppUtil.setNichengYanse with gray_3
                    // as the colour argument; without one the name is simply grey.
                    bean.useInColorNickName?.apply {
                        AppUtil.setNichengYanse(fragment.mContext, colorValue, name_text, R.color.gray_3)
                    } ?: apply {
                        name_text.setTextColor(resources.getColor(R.color.gray_3))
                    }
                    //        renzheng_tip_text 认证
                    renzheng_tip_text.visibility = View.GONE
                    //        age_text 年龄
                    age_text.text = "${bean.age}岁"
                    age_text.visibility = View.VISIBLE
                    //        city_text 城市
                    city_text.text = if (bean.location.isNullOrEmpty()) bean.city else bean.location
                    city_text.visibility = if (!bean.location.isNullOrEmpty() || !bean.city.isNullOrEmpty()) View.VISIBLE else View.GONE
                    //        xueli_text 学历
                    xueli_text.text = bean.educationBackground ?: ""
                    xueli_text.visibility = if (bean.educationBackground.isNullOrEmpty()) View.GONE else View.VISIBLE
                    //        gongzuo_text 工作
                    gongzuo_text.text = bean.annualIncome.toString()
                    gongzuo_text.visibility = if (bean.annualIncome.isNullOrEmpty()) View.GONE else View.VISIBLE
                    //        sign_text 签名，或者显示图片
                    val pictureList = bean.photoAlbum
                    // 这里可以显示个人的签名
                    if (pictureList.isEmpty()) {
                        // A profile with no photos shows its signature instead, and an empty
                        // signature hides that line too, so the row then shows neither.
                        recycler_view_photo.visibility = View.GONE
                        sign_text.text = bean.personalSignature ?: ""
                        sign_text.visibility = if (bean.personalSignature.isNullOrEmpty()) View.GONE else View.VISIBLE
                    } else {
                        sign_text.visibility = View.GONE
                        recycler_view_photo.visibility = View.VISIBLE
                        // A new horizontal photo adapter is built and attached on every bind,
                        // since recycled rows may carry another person's photos.
                        initMainPhotoRecyclerAdapter(recycler_view_photo, pictureList, bean)
                    }
                    dazhaohu_tip_img_layout.visibility = View.GONE

                    // A chatBtnType of 0 means no greeting has been sent yet: it shows the
                    // greeting image with its animated overlay, while any other value shows the
                    // message icon and hides the overlay.
                    dazhaohu_tip_img.setImageResource(if(bean.chatBtnType != 0) R.drawable.sy_sixin else R.drawable.sy_dzh)
                    dazhaohu_tip_img_gif.visibility = if(bean.chatBtnType != 0) View.INVISIBLE else View.VISIBLE

                    if(bean.chatBtnType == 0)
                    // The animated greeting image is loaded from the app assets only for rows that
                    // still show the greeting button.
                    ApngImageLoader.getInstance().displayApng("assets://apng/dazhaohu_apng.png"
                        , dazhaohu_tip_img_gif,
                        ApngImageLoader.ApngConfig(0, true));
                        // 点击打招呼
                    dazhaohu_tip_img.setOnClickListener {
                        // Rapid repeat taps are dropped, which stops a double tap from sending the
                        // greeting twice.
                        if(AppUtil.isFastClick())
                            return@setOnClickListener
                        if(bean.chatBtnType == 0)
                            // Sends the greeting for rows that have not greeted yet; once
                            // chatBtnType is non-zero, the same button opens the chat screen with
                            // the person's nickname and id.
                            requestSendChatContent(bean.userId, bean, position)
                        else{
                            ChatActivityCustom.newInstance(fragment.mContext, bean.nickname, bean.userId.toString())
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(AppUtil.isFastClick())
                    return
                val bean = list[position]
                // In the publish-selection mode a tap returns the chosen person to the previous
                // screen through the event bus and closes the host activity instead of opening the
                // profile.
                if (fragment.entryType == ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN) {
                    SelectPersonInfoEvent().apply {
                        this.info = bean
                        EventBusUtil.post(this)
                    }
                    fragment.mContext.finish()
                    return
                }
                UserInfoActivity.newInstance(fragment.mContext, bean.userId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        // Change animations are turned off, so the notifyItemChanged after a greeting swaps the
        // button without a cross-fade.
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    fun requestSendChatContent(userId: Int,info: PersonInfoBean, pos: Int) {
        // The greeting is sent as a message of type "1" whose content is the fixed
        // ChatConstant.dazhaohuMsg text.
        val info1 = BaseRequestBody.DeleteChatInfo()
        info1.receiveUserId = userId.toString()
        info1.msgType = "1"
        info1.content = ChatConstant.dazhaohuMsg
        val observable = BaseRequestUtil.httpApi.sendChatContent(info1);
        BaseRequestUtil.requestApiEntity(observable, mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        mContext.showToastCenterText("已向对方打招呼")
                        // After a successful greeting the row switches to the message button. The
                        // row is looked up by userId, since the list may have been reloaded meanwhile.
                        info.chatBtnType = 1
                        val index = mList.indexOfFirst { it.userId == userId }
                        // When the person is no longer in the list (indexOfFirst returns -1), only
                        // the original bean is updated and no row is redrawn.
                        if (index >= 0) {
                            mList[index].chatBtnType = 1
                            mAdapter?.notifyItemChanged(index)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // On failure chatBtnType stays at 0, so the row keeps its greeting button
                        // and can be tapped again.
                        mContext.showToast(errorInfo);
                    }
                });
    }


    fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: PersonInfoBean): BaseRecyclerAdapter<String> {
        // Nested scrolling is switched off so that this horizontal strip does not take part in the
        // outer list's vertical scroll handling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, 0)
        val photoPadding = AppUtil.dp2px(6f)
        val photoImageWidth = AppUtil.dp2px(30f)
        val photoImageHeight = AppUtil.dp2px(30f)
        val headImageRound = StringUtil.dp2px(4f)
        val fragment = this
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                holder.itemView.apply {
                    val bean = list[position]
                    image_root_layout.setPadding(0, 0, 0, 0)
                    // Each thumbnail is forced to a 30dp square with 6dp of space on its right,
                    // whatever the item layout defines.
                    image_root_layout.viewSetLayoutParamsWh(photoImageWidth, photoImageHeight)
                    image_root_layout.viewSetLayoutParamsMarginRecycler(0, 0, photoPadding, 0)
                    vod_tip_img.visibility = View.GONE
                    image_photo.setImageURLRound(bean, headImageRound, true, 0, 0, R.drawable.morentouxiang)
                    image_photo.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // The preview receives every photo in the album and starts at the tapped
                        // one; each entry is described relative to the tapped image view.
                        val imageInfoList = list.mapTo(ArrayList()) { getImageInfo(fragment.mContext, it, image_photo) }
                        startPreviewImageActivity(fragment.mContext, imageInfoList, position)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        val animator = recyclerView.itemAnimator
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * 推荐
         */
        const val ENTRY_TYPE_TUIJIAN = 1

        /**
         * 新人
         */
        const val ENTRY_TYPE_XINREN = 2

        /**
         * 附近
         */
        const val ENTRY_TYPE_FUJIN = 3

        /**
         * 搜索
         */
        const val ENTRY_TYPE_SEARCH = 4

        /**
         * 发布陀单 选择一个人
         */
        const val ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN = 5

        const val ENTRY_TYPE_SEARCH_FROM_RENWU = 6

        /**
         * The "entryType" key written here must match the one read in onCreate, or the fragment
         * falls back to entry type 0.
         */
        fun newInstance( entryType: Int): MainListFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = MainListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 从主界面选择人回来的
     */
    class SelectPersonInfoEvent {
        /**
         * Filled with the tapped person just before the event is posted; it is never posted with a
         * null value.
         */
        var info: PersonInfoBean? = null
    }
}
