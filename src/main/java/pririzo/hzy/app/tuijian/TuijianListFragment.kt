/*
 * Shows a paged two-column grid of person cards loaded from searchPersonList, with pull-to-refresh
 * and load-more on the srl layout. Loading is lazy: initRootLayout runs from onCreateView if the
 * fragment is already visible, or from setUserVisibleHint the first time it becomes visible, and
 * initData then requests page 1. Each successful response goes through initViewData, which
 * advances the page counter, replaces or extends mList and decides whether more pages exist. The
 * adapter holds the same mList instance, so changes to it show up after the notify calls. A
 * pull-to-refresh also asks the parent tab fragment to refresh its own data.
 */
package pririzo.hzy.app.tuijian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.tuijian_item_tuijan_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.main.MainTabFragment
import pririzo.hzy.app.main.MainTabFragmentUpdate
import pririzo.hzy.app.main.MainTabFragmentUpdate2
import pririzo.hzy.app.mine.UserInfoActivity

/*
 *
 * 推荐 人员列表
 *
 * */
class TuijianListFragment : BaseFragment() {

    /**
     * Filled from the "entryType" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private var entryType: Int = 0

    companion object {

        const val ENTRY_TYPE_REMEN = 1

        /**
         * The type goes into the arguments Bundle rather than a field, so the framework keeps it
         * when it recreates the fragment.
         */
        fun newInstance(entryType: Int): TuijianListFragment {
            val fragment = TuijianListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The base class gets the refresh layout as the view for its empty, loading and no-data
     * states.
     */
    override fun getEmptyLayout(): View {
        return getMView().srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            this.entryType = it.getInt("entryType")
        }
    }

    /**
     * Runs only after initRootLayout and while refresh is enabled. The drag rate is lowered to 1.0
     * just for autoRefresh(0), so the header opens fully, and is then set back to 2.5 for manual
     * drags. The refresh fires the srl listener, which reloads page 1.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (getMView().srl.isEnableRefresh) {
            getMView().recycler_view.smoothScrollToPosition(0)
            getMView().srl.setHeaderMaxDragRate(1.0f) // 打开 是 下拉
            getMView().srl.autoRefresh(0)
            getMView().srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * This hint can arrive before the view exists, hence the isInitView guard. The isInitRoot
     * check makes initRootLayout run only on the first visible call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            //第一次可见时开始请求服务器数据
            initRootLayout()
        }
    }

    /**
     * Covers the case where the fragment is already visible when its view is created, so
     * setUserVisibleHint will not trigger the first load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //当启动展示时 显示内容
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Reloads from page 1, then calls refreshData on the parent if it is one of the three tab
        // fragment types. The three checks are independent of each other.
        mView.srl.setOnRefreshListener {
            requestData(true)
            val parent = parentFragment
            if (parent is MainTabFragment) {
                parent.refreshData()
            }
            if (parent is MainTabFragmentUpdate) {
                parent.refreshData()
            }
            if (parent is MainTabFragmentUpdate2) {
                parent.refreshData()
            }
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Shows the loading view before the first request so the empty layout covers the list until
     * the response arrives.
     */
    override fun initData() {
        //控制加载动画 显示时机 1
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        //控制加载动画 显示时机 2
        showEmptyLoading()
        requestData(true)
    }

    //来自搜索界面的请求
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                //fragment 可见时也加载 等待页
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * A blank keyword is sent as null instead of an empty string.
     */
    private fun requestGetKeyword(): String? {
        return if (getKeyWord().isEmpty()) {
            null
        } else {
            getKeyWord()
        }
    }

    private fun requestGetQueryType(): String {
        return "3"
    }

    /**
     * With isFirst the page resets to 1, and each request asks for 10 items. Success and failure
     * both go through the shared BaseRequestUtil helpers with the srl. A success with null data
     * skips initViewData, so the page counter does not advance.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi()
                .searchPersonList(getPageNum(), 10, requestGetKeyword(), requestGetQueryType()), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(responseInfo: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@TuijianListFragment as BaseView, mView.srl)
                    responseInfo.data?.let {  initViewData(isFirst, responseInfo.total,  it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@TuijianListFragment as BaseView, errorInfo, mView.srl)
                }
            }
        )
    }

    private var isFirstResume = true
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * The page number goes up after every delivered page, so the next load-more asks for the
     * following page. For example, with total 25: page 1 brings 10 items, page 2 brings 20, and
     * page 3 adds 5. That makes mList.size 25, which is at least total, so load-more is turned
     * off. An empty first page shows the no-data view and also counts as the last page.
     */
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        // The size is taken before addAll so notifyItemRangeInserted starts at the first new row.
        val oldSize = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        setLastPage(mList.isEmpty() || mList.size >= total || list.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage()) //没有更多数据就禁用掉
    }

    /**
     * clipToPadding is false and only the left and top get 8dp of padding, so items scroll through
     * the padded area.
     */
    private fun initMainRecyclerAdapter(recycler_view: RecyclerView,
                                        list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recycler_view.clipToPadding = false
        val delta = AppUtil.dp2px(8.0f)
        recycler_view.setPadding(delta, delta, 0, 0)
        val itemMargin = AppUtil.dp2px(8.0f)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.tuijian_item_tuijan_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The list here is the fragment's mList, so adapter positions match the rows
                    // that were notified.
                    val bean = list[position]

                    itemView.content_image.setImageURLRound(bean.headIcon, itemMargin)

                    // Only isOnline == 1 counts as online; any other value shows the offline dot
                    // and text.
                    if (bean.isOnline == 1) {
                        itemView.zaixian_tip_img.setImageResource(R.drawable.circle_green_zaixian_tip)
                        itemView.zaixian_tip_text.text = ("在线")
                        itemView.zaixian_tip_text.setTextColor(itemView.resources.getColor(R.color.green_2c))
                    } else {
                        itemView.zaixian_tip_img.setImageResource(R.drawable.circle_graye1_offline)
                        itemView.zaixian_tip_text.text = ("离线")
                        itemView.zaixian_tip_text.setTextColor(itemView.resources.getColor(R.color.gray_e2))
                    }
                    itemView.juewei_tip_img.visibility = (View.GONE);
                    itemView.juewei_tip_img.setImageURL(bean.currentIcoUrl)

                    itemView.name_text.text = (bean.nickname)
                    // A set nickname colour is applied through AppUtil.setNichengYanse with white
                    // as its colour argument. Otherwise white is set explicitly, because views are
                    // recycled and may still hold an earlier colour.
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(mContext, bean.useInColorNickName.getColorValue(), itemView.name_text, R.color.white)
                    } else {
                        itemView.name_text.setTextColor(itemView.resources.getColor(R.color.white))
                    }
                    // sex == 1 puts the label in its selected state, and every other value clears
                    // it, which also resets recycled views.
                    itemView.sex_age_text.isSelected  = bean.sex == 1
                    itemView.sex_age_text.text = (bean.age.toString())

                    // Location is preferred, with city as the fallback. The label is hidden only
                    // when both are null or empty.
                    itemView.city_tip_text.text = if (bean.location.isNullOrEmpty()) {
                        bean.city
                    } else {
                        bean.location
                    }
                    itemView.city_tip_text.setVisibility(if (bean.location.isNullOrEmpty() && bean.city.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    itemView.renzheng_tip_text.visibility = (View.GONE)
                }
            }
        }
        //item的点击 设置
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Rapid repeat taps are dropped by AppUtil.isFastClick before the user's profile is
            // opened by userId.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick())
                    return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        // Despite its name, this is a plain two-column GridLayoutManager, not a staggered one.
        val staggeredGridLayoutManager = GridLayoutManager(mContext, 2) // manager
        //设置为垂直布局，这也是默认的
        staggeredGridLayoutManager.orientation = RecyclerView.VERTICAL
        // 禁用动画 否则闪烁
        recycler_view.itemAnimator?.changeDuration = 0
        recycler_view.layoutManager = staggeredGridLayoutManager
        recycler_view.adapter = mAdapter
        return mAdapter
    }
}
