/*
 * Shows a pull-to-refresh list of exchange records in a fragment, grouping rows under a date
 * header. The root layout is built lazily, either in onCreateView or when setUserVisibleHint
 * reports the page visible. initView attaches the adapter and sends refresh and load-more events
 * to requestData. initData and retry also call requestData. requestData rebuilds the shared mList
 * and then notifies the adapter. The adapter reads mList directly, and each row's header
 * visibility depends on the row before it.
 */
package pririzo.hzy.app.mine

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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_jifen_duihuan_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class JifenDuihuanListFragment : BaseFragment() {
    /**
     * Read from the arguments under the key "entryType" in onCreate and written there by
     * newInstance; it stays 0 when no arguments are set.
     */
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Becomes false on the first onResume that runs after the root layout exists.
     */
    private var isFirstResume = true
    /**
     * Backing list handed to the adapter, so every in-place change here must be followed by an
     * adapter notify call.
     */
    private val mList = ArrayList<DataInfoBean>()

    /**
     * Empty and loading states are drawn over the refresh layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            entryType = args.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Runs only when refresh is enabled. It scrolls to the top, then starts an immediate
        // refresh with the header drag rate lowered to 1f, then restores the drag rate to 2.5f.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Lazy loading: the root is built once, the first time the page becomes visible after its
        // views exist.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is visible at creation builds its root here, and any other page waits for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)

        // The adapter is assigned before the listeners are added, so any requestData call has an
        // adapter to notify.
        mAdapter = mView.recycler_view.initMainRecyclerAdapter()

        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * isFirst only resets pageNum to 1. For either value the list is cleared and refilled with
     * twelve entries (0..11), each stamped with the current time and an amount of 1000.0. The
     * SmartRefreshLayout is then passed to nextInfoCommon.
     */
    fun requestData(isFirst: Boolean = true) {
        var createTime: String?
        if (isFirst) {
            pageNum = 1
        }
        mList.clear()

        for (i in 0..11) {
            val bean = DataInfoBean()
            createTime = System.currentTimeMillis().toCustomFormat("yyyy-MM-dd HH:mm:ss".getSimpleDateFormat())
            bean.createTime = createTime
            bean.setAmount(1000.0)
            bean.setBillTypeName("积分明细内容介绍")
            mList.add(bean)
        }

        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {

        // Appends a page of results. With 20 items already in the list, 10 in data and a total of
        // 25, lastCount is 20 and items 20–29 are inserted. The size becomes 30, which is at least
        // 25, so isLastPage is true and load-more is turned off.
        pageNum++

        if (isFirst) {
            mList.clear()
        }
        val lastCount = mList.size
        mList.addAll(data)

        //刷新数据
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(lastCount, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        //是否最后一页
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)

    }

    private fun RecyclerView.initMainRecyclerAdapter(): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows scroll into the RecyclerView's padding area.
        this.clipToPadding = false
        AppUtil.dp2px(8f)

        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_jifen_duihuan_list,
                mList) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = mList[position]

                    itemView.view_temp_tip.visibility = View.VISIBLE

                    // The header shows only the date part of createTime.
                    itemView.time_tip_text_top.text = timToLong(bean.createTime).toCustomFormat("yyyy-MM-dd".getSimpleDateFormat())

                    // Show the date header only when the day differs from the previous item
                    if (position == 0) {
                        itemView.time_tip_text_top.visibility = View.VISIBLE
                    } else {
                        // When this row and the previous row format to the same day, the header is
                        // hidden, so only the first row of each day shows it.
                        val lastBean = mList[position - 1]
                        val newTime = timToLong(bean.createTime).toCustomFormat("yyyy-MM-dd".getSimpleDateFormat())
                        val oldTime = timToLong(lastBean.createTime).toCustomFormat("yyyy-MM-dd".getSimpleDateFormat())
                        if (newTime == oldTime)
                            itemView.time_tip_text_top.visibility = View.GONE
                        else itemView.time_tip_text_top.visibility = View.VISIBLE
                    }


                    itemView.title_text.text =
                            AppUtil.putStrSearch(mContext,
                                    "15", "花费积分:15", R.color.main_color)

                    itemView.duihuan_tip_text.text = "已兑换"
                    // The content line shows the time-of-day part of the same createTime.
                    itemView.content_text.text = timToLong(bean.createTime).toCustomFormat("HH:mm:ss".getSimpleDateFormat())
                    itemView.price_text.text = "25金币"


                }


            }
        }

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Sets change animations to zero duration, so rebound rows update without a cross-fade.
        itemAnimator?.changeDuration = 0
        layoutManager = linearLayoutManager
        this.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Passes entryType through the arguments Bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(
                entryType: Int = 0
        ): JifenDuihuanListFragment {
            val args = Bundle()
            val fragment = JifenDuihuanListFragment()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

}
