/*
 * Shows a paged, pull-to-refresh list of PersonInfoBean records fetched from the wodeyaoqingList
 * endpoint, ten per page. The root layout is built lazily: onCreateView builds it when the
 * fragment is already visible, and setUserVisibleHint builds it later once the view exists.
 * Refresh and load-more both call requestData, whose successful response reaches initViewData.
 * initViewData appends into mList, the same list the adapter reads, and then advances the
 * inherited pageNum and isLastPage. Tapping a row opens UserInfoActivity for that record's userId.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_yiyaoqing_list2.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class YiyaoqingListFragment: BaseFragment() {
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var userId = 0
    private var isFirstResume = true
    /**
     * Backing list shared by reference with the adapter, so initViewData must mutate it in place
     * and then notify the adapter.
     */
    private val mList by lazy { ArrayList<PersonInfoBean>() }

    override fun getEmptyLayout(): View?
        = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
            userId = getInt("userId")
        }
    }

    /**
     * Scrolls to the top and starts a refresh with no delay. The header drag rate is lowered to
     * 1.0 only around autoRefresh(0) and then set back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Covers the case where the fragment becomes visible after its view was created; the
     * isInitRoot check keeps the root from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            if ((isVisibleToUser)) {
                if (!isInitRoot()) {
                    initRootLayout()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(isFirst = false)
            }
        })
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // Cleared only after the root layout exists, so a resume before lazy initialisation leaves
        // the flag true.
        isFirstResume = false
    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true; otherwise the empty view stays
     * as it is.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Refresh passes isFirst true, which resets pageNum to 1. Load-more passes false and reuses
     * pageNum, which initViewData advanced after the previous success.
     */
    fun requestData(isFirst:Boolean=true) {
        if (isFirst) {
            pageNum = 1
        }
        val observable = BaseRequestUtil.getHttpApi().wodeyaoqingList(
            pageNum,10
        )
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Called before the null check, so the common success handling runs even when the
                // response carries no data.
                BaseRequestUtil.nextInfoCommon(mContext, this@YiyaoqingListFragment, mView.srl)
                t.data?.let {
                    initViewData(isFirst,t.total,it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@YiyaoqingListFragment, errorInfo, mView.srl)
            }
        })
    }
    /**
     * Example with total 23: the first page adds 10 rows and pageNum becomes 2, and the second
     * page brings the list to 20. The third page adds 3, so the size reaches 23 and load-more is
     * turned off.
     */
    private fun initViewData(isFirst: Boolean,total: Int,data: ArrayList<PersonInfoBean>){
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Captured before addAll so the insert notification starts at the first new row, e.g. 10
        // existing plus 10 new inserts at index 10, count 10.
        val oldSize = mList.size
        mList.addAll(data)
        if(isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }
        // The list can only be empty here after a first-page load, because load-more only appends.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The data.isEmpty check stops paging when a page comes back empty even though total has
        // not been reached.
        isLastPage = mList.isEmpty() || mList.size >= total|| data.isEmpty()
        mView.srl.isEnableLoadmore=!isLastPage
    }
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>):
            BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.mine_item_yiyaoqing_list2, list
        ) {
            override fun getViewHolder(view: View) = MainViewHolder(view)

            // The range check skips positions outside the list, such as RecyclerView.NO_POSITION
            // (-1) for a holder that is no longer bound.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:${position}", "onViewAttachedToWindow")
                    if (position in 0 until list.size) {
                        val data = list[position]
                    }
                }
            }

            // Binds one row from list[position]: avatar with a default drawable, nickname,
            // recodeCode, and the bind time from subjoinParameter.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                holder.itemView.apply {
                    val data = list[position]
                    image_view.setCircleImageUrl(data.headIcon, R.drawable.morentouxiang)
                    juewei_tip_img.setImageURL(data.currentIcoUrl)
                    // The badge image and its spacer view are hidden for every row, even though
                    // the badge URL is loaded above.
                    juewei_tip_img.visibility = View.GONE
                    view_temp_juewei.visibility = View.GONE
                    title_text.text = data.nickname
                    phone_tip_text.text = "ID:${data.recodeCode}"
                    zhuceshijian_text.text = "邀请时间"
                    gongxian_tip_text.text = data.subjoinParameter.bindRecodeUserTime

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Ignores the tap when AppUtil.isFastClick reports a repeated click.
                if (AppUtil.isFastClick()) return
                val data = list[position]
                UserInfoActivity.newInstance(mContext, data.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Adds a divider inset on both sides, with no line drawn after the last item.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )
        // A zero change duration removes the crossfade that item-change notifications would
        // otherwise animate.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
    companion object {
        /**
         * Puts both values into the arguments Bundle under the same keys that onCreate reads back.
         */
        fun newInstance(entryType: Int=0,userId: Int=0): YiyaoqingListFragment {
            val fragment = YiyaoqingListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
