/*
 * Shows a paged list of nearby people, fetched from searchPersonList with the device's formatted
 * latitude and longitude, a fixed query type and an optional keyword. The list is set up when the
 * fragment is visible: onCreateView or setUserVisibleHint calls initRootLayout. initView then
 * wires pull-to-refresh and load-more to requestData. Each successful response goes to
 * initViewData, which merges it into mList, advances pageNum and turns load-more on or off. mList
 * is the single backing list shared by the paging code and the outer adapter. Each row binds
 * avatar, name colour, sex and age, city, distance, an expandable signature and a nested
 * three-column photo grid; taps lead to a profile, a chat or an image preview.
 */
package pririzo.hzy.app.tuijian

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import hyz.app.gaodemaplibrary.MapNaviUtils
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import java.text.DecimalFormat
import java.util.ArrayList
import kotlin.math.min
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.faxian_item_dongtai_photo.view.*
import kotlinx.android.synthetic.main.tuijian_item_tuijan_list_fujin_new.view.*
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.main.MainTabFragment
import pririzo.hzy.app.main.MainTabFragmentUpdate
import pririzo.hzy.app.main.MainTabFragmentUpdate2
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * 附近的人推荐列表
 */
class TuijianListFujinNewFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate; newInstance is what puts it there.
     */
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * 是否首次 onResume
     */
    private var isFirstResume = true

    /**
     * The refresh layout is handed to the base class as the view that its empty and loading states
     * are tied to.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    /**
     * Called when the bottom tab is clicked again: scrolls the list to the top and starts a
     * refresh from code instead of a user pull.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns until the root layout exists, since mView.srl and the recycler are used below.
        if (!isInitRoot()) return
        //下拉刷新
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 just for autoRefresh(0) and then set back to
            // 2.5, so manual pulls keep the larger rate.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout the first time the fragment becomes visible after its view exists;
     * returns early if initView has not run yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * If the fragment is already visible when its view is created, the layout is built here;
     * otherwise setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Asks the host for a location when it is a MainActivity (the as? cast skips the call
     * otherwise), so that getLatitude and getLongitude have coordinates for the request and the
     * distance labels.
     */
    override fun initView(mView: View) {
        (mContext as? MainActivity)?.requestLocation()
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        //刷新
        (mView.srl.setOnRefreshListener {
            requestData()
            val parentFragment = parentFragment
            if (parentFragment is MainTabFragment) {
                parentFragment.refreshData()
            }
            if (parentFragment is MainTabFragmentUpdate) {
                parentFragment.refreshData()
            }
            if (parentFragment is MainTabFragmentUpdate2) {
                parentFragment.refreshData()
            }
        })
        //加载更多
        (mView.srl.setOnLoadmoreListener {
            // Load-more passes isFirst = false, so pageNum keeps the value that the last
            // successful response advanced it to.
            requestData(false)
        })
    }

    override fun initData() {
        // The first load shows the full-screen loading state before requesting page 1.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Called from the error view; it repeats the same first-page load as initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Backing list shared with the outer adapter; initViewData changes it before notifying the
     * adapter.
     */
    private val mList = ArrayList<PersonInfoBean>()
    /**
     * With an empty list the full loading view is shown. With data already on screen, a loading
     * dialog appears only while the fragment is visible, so a hidden tab does not pop one up.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private fun requestGetKeyword(): String? {
        // A blank keyword is sent as null rather than as an empty string.
        return if (keyWord.isEmpty()) null else keyWord
    }

    private fun requestGetLatitude(): String {
        // Coordinates are formatted with API.formatLatLon before being sent as strings.
        return API.formatLatLon.format(getLatitude(mContext))
    }

    private fun requestGetLongitude(): String {
        return API.formatLatLon.format(getLongitude(mContext))
    }

    private fun requestGetQueryType(): String {
        return "2"
    }

    /**
     * 请求数据
     * @param isFirst Boolean
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.searchPersonList(
                pageNum,
                15,
                requestGetKeyword(),
                requestGetQueryType(),
                requestGetLatitude(),
                requestGetLongitude()
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@TuijianListFujinNewFragment, mView.srl)
                    // When data is null, initViewData is skipped, so pageNum is not advanced and
                    // the list stays as it was.
                    t.data?.run {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@TuijianListFujinNewFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * Runs only after a successful, non-null response. Example: a first load requests pageNum 1
     * and leaves it at 2, so the next load-more asks for page 2.
     */
    private fun initViewData(isFirst: Boolean, total: Int, t: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            // A first-page load replaces the list instead of appending to it.
            mList.clear()
        }
        // The size before appending marks where the new rows start. Example: 15 rows plus a page
        // of 15 gives notifyItemRangeInserted(15, 15).
        val oldSize = mList.size
        mList.addAll(t)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, t.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // This is the last page when nothing is loaded, when the server total is reached, or when
        // the page came back empty. Example: with total 32, pages of 15, 15 and 2 make 32 >= 32,
        // so load-more is disabled.
        isLastPage = mList.isEmpty() || mList.size >= total || t.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 初始化 查看数据
     * @param recyclerView RecyclerView
     * @return BaseRecyclerAdapter<PersonInfoBean>
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // 8dp padding on the left and top, with clipToPadding off, so rows scroll under the
        // padding instead of being clipped at it.
        recyclerView.setClipToPadding(false)
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, padding, 0, 0)
        // Width given to the signature text: screen width minus 52dp, 4dp, twice the 8dp padding
        // and twice 10dp. Example: at 1080px and density 3 this is 1080-156-12-48-60 = 804px.
        val imageListView =
            AppUtil.displayW - AppUtil.dp2px(52f) - AppUtil.dp2px(4f) - padding * 2 - AppUtil.dp2px(10f) * 2
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.tuijian_item_tuijan_list_fujin_new, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.image_view.setCircleImageUrl(bean.headIcon)
                    itemView.fangjian_tip_layout.visibility = View.GONE
                    itemView.name_text.text = bean.nickname
                    // A colour from the user's nickname style is applied when present; otherwise
                    // the name falls back to gray_3, so recycled rows do not keep the previous
                    // row's colour.
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext as Context,
                            bean.useInColorNickName.colorValue,
                            itemView.name_text,
                            R.color.gray_3
                        )
                    } else {
                        itemView.name_text.setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }
                    // sex == 1 puts the sex/age view into its selected state, which lets its
                    // drawable show the matching variant.
                    itemView.sex_age_text.isSelected =
                        ((if (bean.sex == 1) true else false) as Boolean)
                    itemView.sex_age_text.text = bean.age.toString()
                    itemView.renzheng_tip_text.visibility = View.GONE
                    // location is preferred over city; the view is hidden only when both are null
                    // or empty.
                    itemView.city_text.text = if (bean.location.isNullOrEmpty()) bean.city else bean.location
                    itemView.city_text.visibility = if (bean.location.isNullOrEmpty() && bean.city.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // A coordinate of 0.0, on either the device or the person, counts as unknown,
                    // and the distance is then hidden.
                    if (getLatitude(mContext as Context) != 0.0 && getLongitude(mContext as Context) != 0.0
                        && bean.lat.toDouble() != 0.0 && bean.lon.toDouble() != 0.0
                    ) {
                        itemView.city_tip_text.visibility = View.VISIBLE
                        // The calculated distance is divided by 1000 and labelled in km. Below 1
                        // it is multiplied back and shown in whole metres. Example: 0.35 becomes
                        // "350m", 0.0005 becomes "<1m", and 2.5 becomes formatPrice(2.5)+"km".
                        val str = MapNaviUtils.calculateDistance(
                            LatLng(
                                getLatitude(mContext as Context),
                                getLongitude(mContext as Context)
                            ),
                            LatLng(bean.lat.toDouble(), bean.lon.toDouble())
                        ) / 1000
                        itemView.city_tip_text.text =
                            if (str < 1.0f)
                                if (str > 0.001)
                                    AppUtil.formatPrice(
                                        (str * 1000).toDouble(),
                                        true,
                                        DecimalFormat("0")
                                    ) +
                                            "m"
                                else
                                    "<1m"
                            else
                                AppUtil.formatPrice(str.toDouble()) +
                                        "km"
                    } else {
                        itemView.city_tip_text.visibility = View.GONE
                    }
                    // Opens a chat with this person's nickname and userId as a string; a fast
                    // second tap is ignored.
                    itemView.dazhaohu_tip_text.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        ChatActivityCustom.newInstance(
                            mContext as Activity, bean.nickname, bean
                                .userId.toString()
                        )
                    }
                    // An empty or null signature is replaced by the placeholder sentence before it
                    // is bound.
                    val s = bean.personalSignature
                        .let {
                            if (it.isNullOrEmpty()) {
                                "这个人很懒，什么都没留下。"
                            } else {
                                bean.personalSignature
                            }
                        }
                    itemView.content_text.visibility = if (s.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // The text view is given the computed width so it can measure line wrapping
                    // itself and collapse at 5 lines. The bean's isExpand flag picks the expanded
                    // or collapsed form, so recycled rows keep the user's choice.
                    itemView.content_text.initWidth(imageListView)
                    itemView.content_text.setMaxLines(5)
                    if (bean.isExpand) {
                        itemView.content_text.setExpandText(s)
                    } else {
                        itemView.content_text.setCloseText(s)
                    }
                    // Each toggle is written back to the bean, which is what the next bind of this
                    // row reads.
                    itemView.content_text.setmButtonClickListener(object :
                        ExpandTextView.OnButtonClickListener {
                        override fun onButtonClick(isExpand: Boolean) {
                            LogUtil.show("===isExpand:$isExpand========", "isExpand")
                            bean.isExpand = isExpand
                        }

                        override fun onClickTag(objectId: Int, url: String?) {
                        }
                    })
                    // Tapping the location area opens the profile of this row's user.
                    itemView.city_tip_text_layout.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        UserInfoActivity.newInstance(mContext as Context, bean.userId)
                    }
                    //点击详情
                    itemView.content_text.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        UserInfoActivity.newInstance(mContext as Context, bean.userId)
                    }
                    // The nested photo grid gets a new adapter and layout manager on every bind,
                    // built from this person's album.
                    itemView.recycler_view_photo.let {
                        initMainPhotoRecyclerAdapter(it, bean.photoAlbum, bean)
                    }
                    itemView.recycler_view_photo.visibility = if (bean.photoAlbum.isEmpty()) View.GONE else View
                        .VISIBLE
                }
            }
        }
        // A tap on the whole row opens the profile; isFastClick drops repeated taps.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                UserInfoActivity.newInstance(mContext as Context, bean.userId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 stops the change animation from running when a row is rebound.
        val rvAnimator: RecyclerView.ItemAnimator? = recyclerView.getItemAnimator()
        if (rvAnimator != null) {
            rvAnimator.setChangeDuration(0)
        }
        recyclerView.setLayoutManager(manager)
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 相册图片
     * @param recyclerView RecyclerView
     * @return BaseRecyclerAdapter<String>
     */
    private fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: PersonInfoBean
    ): BaseRecyclerAdapter<String> {
        // Nested scrolling is off so that vertical drags move the outer list, not the grid.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, 0, 0, 0)
        val padding = AppUtil.dp2px(8f)
        val imageListView =
            AppUtil.displayW - AppUtil.dp2px(52f) - AppUtil.dp2px(4f) - padding * 2 - AppUtil.dp2px(10f) * 2
        // Cell width is a third of the available width; height is the smaller of 40% of that width
        // and the cell width. Example: 804px gives W = 268 and H = min(321, 268) = 268, a square.
        val imageListViewW =
            imageListView / 3
        val imageListViewH =
            min(
                (imageListView * 0.4f).toInt(),
                imageListViewW
            )
        val imageIconRadius = StringUtil.dp2px(8f)
        //点击监听
        val mTouchSlopDistance = ViewConfiguration.getTouchSlop()
        var mStartX = 0f
        var mStartY = 0f
        recyclerView.setOnTouchListener { view, event ->
            LogUtil.show("recyclerView :V.id:${view.id}", "setOnTouchListener")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mStartX = event.rawX
                    mStartY = event.rawY
                }
            }
            if (event.action == MotionEvent.ACTION_UP) {
                if (view.id != 0 && Math.abs(mStartX - event.rawX) <= mTouchSlopDistance &&
                    Math.abs(mStartY - event.rawY) <= mTouchSlopDistance
                ) {
                    UserInfoActivity.newInstance(
                        mContext as Context,
                        outInfo.userId
                    )
                }
            }
            false
        }
        val adapter = object : BaseRecyclerAdapter<String>(
            R.layout.faxian_item_dongtai_photo, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Each cell is sized before its image is loaded, so the three columns stay
                    // equal whatever the image dimensions.
                    itemView.image_root_layout.viewSetLayoutParamsWh(imageListViewW, imageListViewH)
                    itemView.image.setImageURLRound(bean, imageIconRadius, true)
                    // Photos in this list never show the video marker.
                    itemView.vod_tip_img.visibility = View.INVISIBLE
                    // The preview receives every photo of this album, each built with getImageInfo
                    // against the tapped image view, and opens at the tapped position.
                    itemView.image.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        startPreviewImageActivity(
                            mContext,
                            list.mapTo(ArrayList()) {
                                getImageInfo(
                                    mContext,
                                    it,
                                    itemView.image
                                )
                            },
                            position
                        )
                    }
                }
            }
        }
        // Tapping a photo cell outside the image itself also opens the owner's profile.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UserInfoActivity.newInstance(
                    mContext as Context,
                    outInfo.userId
                )
            }
        })
        // Three columns, matching the one-third cell width computed above.
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = RecyclerView.VERTICAL
        val rvAnimator: RecyclerView.ItemAnimator? = recyclerView.getItemAnimator()
        if (rvAnimator != null) {
            rvAnimator.setChangeDuration(0)
        }
        recyclerView.setLayoutManager(manager)
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * 附近 模块
         */
        const val ENTRY_TYPE_FUJIN = 2

        /**
         * Stores entryType in the arguments bundle, which onCreate reads back, so the value is
         * kept when the fragment is recreated.
         */
        fun newInstance(entryType: Int) = TuijianListFujinNewFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "entryType",
                    entryType
                )
            }
        }
    }
}
