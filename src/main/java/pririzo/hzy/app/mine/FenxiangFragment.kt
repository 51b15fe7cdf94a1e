/*
 * Shows an invite-friends earnings screen: headline statistics, the user's invitation code, reward
 * rates, a share button, activity rules and a paged list of invited users with what each has
 * earned. Loading starts in initData and on pull-to-refresh through requestData. On a first load,
 * requestData also fires the config, rules, invite-count and user-info requests, then fetches one
 * page from the endpoint chosen by tabPosition. Each successful page goes to initViewData, which
 * merges it into mList, notifies mAdapter and uses the reported total to decide whether load-more
 * stays enabled. Reward rates and the share URL live in shared Constant fields, written by
 * requestYaoqingConfig and read by requestUserInfo and the share button.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity

class FenxiangFragment : BaseFragment() {


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Read from the "entryType" argument in onCreate; Bundle.getInt gives 0 when there are no
     * arguments or the key is missing.
     */
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    companion object {
        /**
         * entryType travels in the arguments Bundle rather than a constructor, so it is still
         * there when the system recreates the fragment.
         */
        fun newInstance(entryType: Int = 0) =
                FenxiangFragment().apply {
                    arguments = Bundle().apply {
                        putInt("entryType", entryType)
                    }
                }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // initRootLayout runs here only if the page is already visible; otherwise
        // setUserVisibleHint runs it once the page is shown.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so nothing happens until then, and
        // the isInitRoot check keeps repeated hints from building the root layout twice.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_fenxiang2
    }

    override fun initView(mView: View) {

        // Adds the status bar height as a top margin on view_temp_tuig so the content below it
        // clears the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_tuig), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("邀请好友赚收益")

        // The field mList is passed by reference, so the adapter shows whatever initViewData later
        // puts into that same list.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), false)
        // Refresh reloads page 1 and re-runs the side requests, while load-more passes false and
        // fetches only the next page of the current tab.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        //分享
        mView.findViewById<ImageView>(R.id.weixin_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The URL is read at click time, so it is whatever requestYaoqingConfig stored most
            // recently.
            val url = Constant.YAOQING_SHARE_URL
            shareContent(mContext, SHARE_MEDIA.WEIXIN, url, "点击立即下载约大师", "上约大师去聆听美好声音", "")
        }
        //活动规则
        mView.findViewById<TextViewApp>(R.id.huodong_guize_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Rules text that is already cached opens the dialog at once; otherwise it is fetched
            // with isFromClick true, which shows a loading dialog and opens the rules dialog when
            // non-empty text arrives.
            if (huodongguize.isNotEmpty()) {
                FenxiangGuizeDialogFragment.newInstance(huodongguize).show(mContext.supportFragmentManager, FenxiangGuizeDialogFragment::class.java.name)
            } else {
                requestHuodongguize(true)
            }
        }
        //我的邀请
        mView.findViewById<LinearLayout>(R.id.wodeyaoqing_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 27, "我的邀请")
        }

    }


    override fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // A first load always asks for page 1; pageNum advances only when a page actually
            // arrives, in initViewData.
            pageNum = 1
            requestYaoqingConfig()
            requestHuodongguize()
            requestYaoqingNumList()
            requestUserInfo()
        }
        // Tab 0, tab 1 and every other position each pick their own endpoint, all with a page size
        // of 10.
        val request = when (tabPosition) {
            0 -> {
                BaseRequestUtil.getHttpApi().yaoqingShouyiList(pageNum, 10)
            }
            1 -> {
                BaseRequestUtil.getHttpApi().chongzhiShouyiList(pageNum, 10)
            }
            else -> {
                BaseRequestUtil.getHttpApi().liwuShouyiList(pageNum, 10)
            }
        }

        BaseRequestUtil.requestApiList(request, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FenxiangFragment, mView.findViewById(R.id.srl), 1)
                // A response with null data leaves the list untouched and does not advance
                // pageNum, so the next load-more asks for the same page again.
                t.data?.apply {
                    initViewData(isFirst, t.total, this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FenxiangFragment, errorInfo, mView.findViewById(R.id.srl), 1)
            }
        })
    }

    private fun requestYaoqingNumList() {
        val request = BaseRequestUtil.getHttpApi().wodeyaoqingList(1)
        BaseRequestUtil.requestApiList(request, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Only the total of the first page is used, shown as the invited-people count; on
                // error the previous text stays.
                mView.findViewById<TextViewApp>(R.id.yiyaoqing_num_text).text = t.total.toString() + "人"
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    /**
     * The parameter mList is the page just received and shadows the field; this.mList is the
     * accumulated list the adapter shows.
     */
    private fun initViewData(isFirst: Boolean, total: Int, mList: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            // Clearing only on arrival of the first page means the old rows stay on screen until
            // the refreshed data replaces them.
            this.mList.clear()
        }
        // oldSize, taken before addAll, is where the new rows start: with 10 rows held and 10
        // arriving, rows 10 to 19 are reported as inserted.
        val oldSize = this.mList.size
        this.mList.addAll(mList)
        if (isFirst) {
            mAdapter?.let {
                it.notifyDataSetChanged()
            }
        } else {
            mAdapter?.let {
                it.notifyItemRangeInserted(oldSize, mList.size)
            }
        }

        // Swaps the empty tip and the list, so an empty result shows the tip instead of a blank
        // list.
        if (this.mList.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_fenxiang_tip_text).visibility = View.VISIBLE
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        } else {
            mView.findViewById<TextViewApp>(R.id.no_fenxiang_tip_text).visibility = View.GONE
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        }


        // Paging stops when nothing is held, the held count reaches the server total or the last
        // page came back empty: with total 25 and pages of 10, the counts go 10, 20, 25, and
        // loading stops at 25.
        isLastPage = this.mList.isEmpty() ||
                this.mList.size >= total ||
                mList.isEmpty()

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

    }

    /**
     * Cached rules text, empty until a rules request returns non-null data; the click handler uses
     * emptiness to decide between showing and fetching.
     */
    var huodongguize = ""
    private fun requestHuodongguize(isFromClick: Boolean = false) {
        // Only a click-started request shows the loading dialog, so only that path calls the
        // common success and error handlers (with no refresh layout); background loads stay
        // silent.
        if (isFromClick) mContext.showDialogLoading(true)
        val request = BaseRequestUtil.getHttpApi().getXieyi(8)
        BaseRequestUtil.requestApiString(request, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                if (isFromClick) BaseRequestUtil.nextInfoCommon(mContext, this@FenxiangFragment, null, 1)
                t.data?.apply {
                    huodongguize = t.data!!
                }
                if (isFromClick && huodongguize.isNotEmpty()) {
                    //显示弹窗
                    FenxiangGuizeDialogFragment.newInstance(huodongguize).show(mContext.supportFragmentManager, FenxiangGuizeDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String) {
                if (isFromClick) BaseRequestUtil.errorInfoCommon(mContext, this@FenxiangFragment, errorInfo, null, 1)
            }
        })
    }

    private fun requestYaoqingConfig() {
        val request = BaseRequestUtil.getHttpApi().yaoqingConfig()
        BaseRequestUtil.requestApiEntity(request, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                t.data?.apply {
                    // Beyond the 24-hour headline, the response's rates are stored in Constant
                    // fields that requestUserInfo formats into the reward labels.
                    mView.findViewById<TextViewApp>(R.id.shouyi_tip_text_top).text = "24小时内有" + t.data?.invitePersonNum + "人获得了邀请收益"
                    Constant.YAOQING_CHONGZHI_SHOUYI = inviteTopupScale
                    Constant.YAOQING_LIWU_SHOUYI = inviteGiveGiftScale
                    Constant.YAOQING_JINBI_SHOUYI = inviteGold
                    val shareUrl = t.data?.shareUrl
                    // When the server sends no share URL, the url_base_format_download string is
                    // filled with the user's invitation code instead.
                    if (!shareUrl.isNullOrEmpty()) {
                        Constant.YAOQING_SHARE_URL = shareUrl
                    } else {
                        Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download, getYaoqingmaMine(mContext))
                    }
                }
            }

            override fun error(errorInfo: String) {
                // On failure the fallback URL is written only if none is stored yet, so a URL from
                // an earlier successful response is kept.
                if (Constant.YAOQING_SHARE_URL.isEmpty()) {
                    Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download, getYaoqingmaMine(mContext))
                }
            }
        })
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.apply {
            // The list sits inside nest_scroll_view, which is wired to the refresh layout, so the
            // RecyclerView's own nested scrolling is turned off.
            isNestedScrollingEnabled = false
            clipToPadding = false
            setPadding(0, AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f))
        }
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_yiyaoqing_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    // Rows are read from the same list object the fragment fills, so positions
                    // line up with mList.
                    val bean = list[position]
                    item.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(bean.headIcon, R.drawable.morentouxiang)
                    item.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.currentIcoUrl)
                    item.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                    item.findViewById<View>(R.id.view_temp_juewei).visibility = View.GONE


                    item.findViewById<TextViewApp>(R.id.title_text).text = bean.nickname
                    item.findViewById<TextViewApp>(R.id.gongxian_tip_text).apply {
                        setTextColor(resources.getColor(R.color.color_be5837))
                    }
                    // The same earningsNum field is shown on every tab; tab 0 labels it as 金币 and
                    // any other tab as 积分.
                    if (tabPosition == 0) {
                        item.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "已赚" + AppUtil.formatPrice(bean.earningsNum) + "金币"
                    } else if (tabPosition == 1) {
                        item.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "已赚" + AppUtil.formatPrice(bean.earningsNum) + "积分"
                    } else {
                        item.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "已赚" + AppUtil.formatPrice(bean.earningsNum) + "积分"
                    }
                }
            }

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    if (position >= 0 && position < list.size) {
                        val bean = list[position]
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(index: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The clicked index is mapped straight into list and opens that user's profile by
                // userId.
                val bean = list[index]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration removes the change animation when rows are redrawn after notify
        // calls.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The selected tab index, shared by requestData (which endpoint) and the adapter (which unit
     * label); it changes only in onTabSelected.
     */
    var tabPosition = 0
    private fun requestUserInfo() {

        // Shows the user's invitation code, and the copy button copies the same value fresh on
        // each click.
        mView.findViewById<TextViewApp>(R.id.yaoqingma_text).text = getYaoqingmaMine(mContext)
        mView.findViewById<TextViewApp>(R.id.fuzhi_yaoqingma_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext, getYaoqingmaMine(mContext), "已复制")
        }
        mView.findViewById<TextViewApp>(R.id.chongzhi_shouyi_tip_text).apply {
            // Rates are formatted from the Constant fields as they stand when this runs, on every
            // first load.
            text = AppUtil.formatPrice(Constant.YAOQING_CHONGZHI_SHOUYI) + "%"
        }
        mView.findViewById<TextViewApp>(R.id.chongzhi_shouyi_tip_text_bot).text = "好友每次充值\n的" + AppUtil.formatPrice(Constant.YAOQING_CHONGZHI_SHOUYI) + "%"
        mView.findViewById<TextViewApp>(R.id.liwushouyi_tip_text).text = AppUtil.formatPrice(Constant.YAOQING_LIWU_SHOUYI) + "%"
        mView.findViewById<TextViewApp>(R.id.liwushouyi_tip_text_bot).text = "好友每次收礼物\n收益的" + AppUtil.formatPrice(Constant.YAOQING_LIWU_SHOUYI) + "%"

        mView.findViewById<TextViewApp>(R.id.jinbi_shouyi_tip_text).text = AppUtil.formatPrice(Constant.YAOQING_JINBI_SHOUYI)
        mView.findViewById<TextViewApp>(R.id.jinbi_shouyi_tip_text_bot).text = "分享即可获得\n最高" + AppUtil.formatPrice(Constant.YAOQING_JINBI_SHOUYI) + "金币！"

        mView.findViewById<TextViewApp>(R.id.shouyi_tip_text).text = 0.toString()


        // Selecting a tab reloads from page 1 through requestData(true), and the first page
        // replaces the held rows, so rows from different tabs never mix.
        mView.findViewById<XTabLayout>(R.id.tab_layout_fenxiang).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: XTabLayout.Tab?) {

            }

            override fun onTabSelected(p0: XTabLayout.Tab?) {
                p0?.apply {
                    tabPosition = position
                    LogUtil.show("tabPosition:" + tabPosition, "tabPosition")
                    requestData(true)
                }
            }
        })
    }


}
