/*
 * Shows a paged, pull-to-refresh list of DataInfoBean rows loaded by gonghuiTongjiRoomList for
 * objectId and the inherited keyWord. Each row can expand to show per-period figures, which are
 * fetched lazily by gonghuiTongjiRoomInfo the first time the row is opened. The root layout is set
 * up only once the fragment is user visible, either when the view is created or later through
 * setUserVisibleHint. Successful pages land in initViewData, which fills mList; the adapter holds
 * that same list object. Each row keeps its own state on its bean (isSelectBase for expanded, pos
 * for the chosen period tab, tongjiInfo for the fetched figures), so any rebind redraws the row
 * from that bean.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_fangjian_tongji_list.view.*
import pririzo.hzy.app.R

class GonghuiFangjianTongjiListFragment : BaseFragment() {

    /**
     * Sent as the first argument of the list request; stays 0 when no arguments were supplied,
     * because that is getInt's default.
     */
    private var objectId: Int = 0
    /**
     * Read from the arguments the same way as objectId, so it also falls back to 0.
     */
    private var entryType: Int = 0
    private var isFirstResume = true

    /**
     * The empty, loading and no-data states are shown in place of the refresh layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    // 主界面的列表
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Nullable because it is assigned only in initView; requestTongjiRoomInfo notifies through it
     * with a safe call.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is null, both fields keep their initial value of 0.
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
    }

    /**
     * Does nothing until the root layout exists. Otherwise it scrolls to the top and triggers an
     * automatic refresh. The header drag rate is held at 1 for that automatic pull and then set
     * back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }


    /**
     * Lazy setup: once the view exists, becoming visible builds the root layout. The isInitRoot
     * check stops it from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the fragment is already visible at creation, the root is built here; otherwise
        // setUserVisibleHint builds it later.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)

        //主界面
        initMainRecyclerAdapter(mView.recycler_view, mList).also { mAdapter = it }

        mView.srl.apply {
            //下拉刷新
            setOnRefreshListener {
                requestData()
            }
            //上拉加载
            setOnLoadmoreListener {
                requestData(false)
            }
        }
    }

    override fun initData() {
        // The first load shows the loading state over the whole list area instead of a dialog.
        showEmptyLoading()
        requestData()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }


    /**
     * Repeats the first-page load after a failed attempt, showing the empty-area loading state
     * again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Skips the request until the root layout exists. An empty list gets the full-area loading
     * state; a non-empty list gets a loading dialog, but only while the fragment is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        //列表为空时显示空布局加载,否则可见时显示加载框
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    // 请求主要 列表数据
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1;
        }

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.gonghuiTongjiRoomList(objectId, keyWord.ifEmpty { null }, pageNum),
            mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // Shared success handling runs with the refresh layout first. A reply whose
                    // data is null leaves the list and paging untouched.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, mView.srl)
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    // 失败
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * Advances pageNum, then either replaces or appends rows. Example: with 10 rows shown and a
     * second page of 10, nowSize is 10 and notifyItemRangeInserted(10, 10) updates only the new
     * rows. A first page clears the list and redraws everything.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }

        val nowSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(nowSize, data.size)
        }


        //如果 没数据 请求就为空nulldata
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, the reply was empty, or the server total has been
        // reached. Example: with total 25 and pages of 10, the third reply makes the size 25 >=
        // 25, so load-more is turned off.
        this.isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }


    // 房间统计列表
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        dataList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        // Lets rows scroll into the RecyclerView's padding instead of being cut off at its edge.
        recyclerView.clipToPadding = false

        // 头像圆角
        val radius = AppUtil.dp2px(8f)

        // Declared lateinit before the object is built so that the listeners inside it can call
        // notifyDataSetChanged on the adapter itself.
        lateinit var adapter: BaseRecyclerAdapter<DataInfoBean>
        adapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_fangjian_tongji_list, dataList) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    holder.apply {
                        if (this is MainViewHolder) {
                            val adapterPosition = this.adapterPosition
                            LogUtil.show("holder.adapterPosition:" + adapterPosition, "onViewAttachedToWindow")
                            // adapterPosition can be -1 when the holder has no position, so it is
                            // range-checked before the list is indexed.
                            if (adapterPosition >= 0 && adapterPosition < dataList.size) {
                                val bean = dataList[adapterPosition]
                            }
                        }
                    }
                }


                // Every visible value is rebuilt from the bean at this position, so a recycled
                // view shows nothing from its previous row.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                    holder.apply {
                        if (this is MainViewHolder) {
                            val itemView = this.itemView
                            val bean = dataList[position]

                            itemView.position_text.visibility = View.GONE
                            itemView.position_text.text = (position + 1).toString()

                            // 头像
                            itemView.image_view.setImageURLRound(bean.avatarUrl, radius)

                            // 名称
                            itemView.name_text.apply {
                                text = bean.name
                            }
                            itemView.room_type_tip_img.apply {
                                // 房间类型
                                text = if (bean.chatRoomType == 10 && !bean.khName.isNullOrEmpty()) {
                                    bean.khName
                                } else {
                                    bean.chatRoomTypeName
                                }
                            }
                            itemView.room_type_tip_img.visibility = if (itemView.room_type_tip_img.text.isNullOrEmpty()) View.GONE else View.VISIBLE

                            // 房主信息

                            bean.hostUserInfo?.apply {
                                itemView.fangzhu_info_layout.visibility = View.VISIBLE

                                itemView.fangzhu_head_icon_img_bot.setCircleImageUrl(headIcon)
                                itemView.fangzhu_name_text.text = nickname
                            }?: run {
                                itemView.fangzhu_info_layout.visibility = View.GONE
                            }

                            // ID
                            itemView.name_text_bot.text = "ID:" + bean.thirdId


                            // The arrow image and the figures block both follow isSelectBase, so
                            // the row's expand state survives rebinding.
                            itemView.zhankai_tip_img.setImageResource(if (bean.isSelectBase) R.drawable.shang_black else R.drawable.xia_black)
                            itemView.tongji_info_layout.visibility = if (bean.isSelectBase) View.VISIBLE else View.GONE

                            var itemInfo: DataInfoBean? = null

                            // A recycled view may still hold the listener of its previous bean.
                            // That listener is removed before select() below, so the programmatic
                            // selection cannot write its tab index into the wrong bean's pos. The
                            // tag is where the listener is kept so it can be found again here.
                            if (itemView.tab_layout_tongji.tag != null && itemView.tab_layout_tongji.tag is XTabLayout.OnTabSelectedListener){

                                itemView.tab_layout_tongji.setOnTabSelectedListener(null)
                                itemView.tab_layout_tongji.tag = null

                            }

                            // Restores the saved tab. A pos with no matching tab returns null, and
                            // no tab is selected.
                            itemView.tab_layout_tongji.getTabAt(bean.pos)?.select()
                            val onTabSelectedListener = object : XTabLayout.OnTabSelectedListener{
                                override fun onTabSelected(tab: XTabLayout.Tab?) {
                                    tab?.let {
                                        // The tab choice is stored on the bean, and the whole list
                                        // is redrawn so this row's figures switch to the chosen
                                        // period.
                                        bean.pos = it.position
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                                override fun onTabReselected(tab: XTabLayout.Tab?) {

                                }
                                override fun onTabUnselected(tab: XTabLayout.Tab?) {

                                }
                            }
                            itemView.tab_layout_tongji.setOnTabSelectedListener(onTabSelectedListener)
                            itemView.tab_layout_tongji.tag = onTabSelectedListener

                            bean.tongjiInfo?.apply {

                                // pos 0 to 3 pick the matching period record. Any other pos, or a
                                // null tongjiInfo, leaves itemInfo null, so every figure below
                                // shows "--".
                                itemInfo =  when(bean.pos){
                                    0 ->{
                                        toDayInfo
                                    }
                                    1 ->{
                                        currentWeekInfo
                                    }
                                    2 ->{
                                        currentMonthInfo
                                    }
                                    3 ->{
                                        lastMonthInfo
                                    }
                                    else ->{
                                        null
                                    }
                                }

                            }
                          // 开播天数  && songlirenshu_layout
                            itemView.songlirenshu_layout.visibility = if (bean.pos > 0) View.GONE else View.VISIBLE
                            itemView.kaibo_tianshu_layout.visibility = if (bean.pos > 0) View.VISIBLE else View.GONE
                            //房间流水
                            itemView.fangjian_liushui_text.text = itemInfo?.let {
                                // Amounts go through AppUtil.formatPrice, counts go through
                                // toString, and a missing period record shows "--".
                                AppUtil.formatPrice(it.chatRoomSum)
                            } ?: "--"
                            //主播收入
                            itemView.zhuboshouru_text.text = itemInfo?.let {
                                AppUtil.formatPrice(it.zbsr)
                            } ?: "--"
                            //开播时长
                            itemView.kaiboshichang_text.text = itemInfo?.let {
                                AppUtil.formatPrice(it.kbSc)
                            } ?: "--"
                            //送礼人数
                            itemView.songlirenshu_text.text = itemInfo?.let {
                                it.giveNumber.toString()
                            } ?: "--"
                            // 开播天数
                            itemView.kaibotianshu_text.text = itemInfo?.let {
                                AppUtil.formatPrice(it.kbTs)
                            } ?: "--"
                            //非公会流水
                            itemView.fei_gonghui_liushui.text =  itemInfo?.let {
                                AppUtil.formatPrice(it.noGuildSum)
                            } ?: "--"
                            //限时礼物流水
                            itemView.xianshiliwu_liushui_text.text = "4"


                            // 消费人数
                            itemView.xiaofeirenshu_text.text =  itemInfo?.let {
                                it.consumptionNumber.toString()
                            } ?: "--"
                            // 收礼人数
                            itemView.shoulirenshu_text.text = itemInfo?.let {
                                it.receiveGiftsNumber.toString()
                            } ?: "--"
                            // 排档人数
                            itemView.paidangrenshu_text.text = itemInfo?.let {
                                it.gearNumber.toString()
                            } ?: "--"
                            // 主持人数
                            itemView.zhuchirenshu_text.text = itemInfo?.let {
                                it.directNumber.toString()
                            } ?: "--"
                            // 刷全麦人数
                            itemView.shua_quanmairenshu_text.text = "9"
                            //全麦金额
                            itemView.quanmai_jine_text.text = "10"

                            // Once figures are loaded, a tap only toggles expansion. Before that,
                            // a tap fetches them, and AppUtil.isFastClick drops rapid repeat taps
                            // so duplicate requests are not sent.
                            itemView.info_tip_layout.setOnClickListener {
                                if (bean.tongjiInfo != null) {
                                    bean.isSelectBase = !bean.isSelectBase
                                    adapter.notifyDataSetChanged()
                                } else {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    // 请求数据
                                    requestTongjiRoomInfo(bean)
                                }
                            }

                        }
                    }
                }
            }

        adapter.setOnItemClickListener(
            object : BaseRecyclerAdapter.OnItemClickListener {
                // Row taps need no handling here; expansion is handled by the info_tip_layout
                // click listener inside initView.
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
                override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemLongClickListener(position, holder)
                }
            }
        )

        // A plain vertical list, one row per bean.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        // 取消变化动画
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = linearLayoutManager
        //加载数据
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Fetches one row's figures using its guildId and chatRoomId, with a loading dialog shown
     * meanwhile. On success the result is stored on the bean and isSelectBase is flipped, so the
     * first successful fetch opens the row. A null result leaves the bean unchanged.
     */
    internal fun requestTongjiRoomInfo(info : DataInfoBean){
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.gonghuiTongjiRoomInfo(info.guildId, info.chatRoomId),
            mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // No refresh layout is passed, since this request is not tied to a
                    // pull-to-refresh.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, null, 1)
                    t.data?.apply {
                        info.tongjiInfo = this
                        info.isSelectBase = !info.isSelectBase
                        mAdapter?.notifyDataSetChanged()
                    }
                }
                // 请求失败  其他失败
                override fun error(errorInfo: String) {
                    // 失败
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, errorInfo, null, 1)
                }
            })
    }


    /**
     * Both values are written under the same keys that onCreate reads back. entryType defaults to
     * 0 when the caller omits it.
     */
    companion object {
        /**
         * 构造函数
         */
        fun newInstance(objectId: Int, entryType: Int = 0) =
            GonghuiFangjianTongjiListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("objectId", objectId)
                }
            }
    }
}
