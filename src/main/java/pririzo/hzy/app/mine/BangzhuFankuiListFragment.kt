/*
 * Shows a paged, pull-to-refresh list of titled items for one category, where tapping an item
 * expands or collapses its content. newInstance packs categoryId and entryType into the arguments,
 * and onCreate reads them back. The root layout is built only when the fragment is visible, from
 * onCreateView or later from setUserVisibleHint. Refresh and load-more both go through
 * requestData, which picks the page and calls the list API. Each successful page reaches
 * initViewData, which updates mList; the adapter holds that same list and reads each item's
 * isSelectBase flag to show or hide its content.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R

class BangzhuFankuiListFragment : BaseFragment() {

    private var entryType = 0

    private var categoryId = 0

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    private var isFirstResume = true

    /**
     * Backing list handed by reference to the adapter, so initViewData changes it in place and
     * then notifies the adapter.
     */
    private val mList = arrayListOf<KindInfoBean>()

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            categoryId = getInt("categoryId")
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Only acts when pull-to-refresh is enabled. The list scrolls to the top, and
        // autoRefresh(0) starts a refresh at once with the drag rate set to 1.0, which is then set
        // back to 2.5.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so nothing happens until initView
        // has run. After that, the root is initialised the first time the fragment becomes
        // visible.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Fragments that are not visible yet defer building their content until setUserVisibleHint
        // reports them visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener({ requestData(true) })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener({ requestData(false) })
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // With no rows, the full-page loading placeholder is shown; otherwise existing rows stay
        // and a loading dialog appears only if the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        // A refresh restarts at page 1. Load-more reuses pageNum, which initViewData already
        // advanced: after the first page succeeds pageNum is 2, so the next load-more asks for
        // page 2.
        if (isFirst) {
            pageNum = 1
        }
        val observable = BaseRequestUtil.getHttpApi().fankuiListByType(categoryId, pageNum)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuFankuiListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                // A response with null data leaves pageNum and the list unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuFankuiListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }

        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        // pageNum advances on every successful page, including an empty one.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size taken before addAll is where the new rows start. With 20 rows and a 10-item
        // page, rows 20 to 29 are reported as inserted.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            // After a refresh the first item starts expanded.
            if (mList.isNotEmpty()) {
                mList[0].isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The end of paging is reached when there are no rows, the row count reaches total, or a
        // page comes back empty. With total 25, pages of 20 and then 5 give 25 >= 25, so load-more
        // is turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = 0
        recyclerView.setPadding(padding, padding, padding, padding)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_fankui_content_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        val listBean = list[position]
                        // An expanded item shows its content text and one arrow drawable; a
                        // collapsed item hides the text and shows the other drawable.
                        findViewById<TextViewApp>(R.id.fankui_content_text).visibility = if (listBean.isSelectBase) View.VISIBLE else View.GONE
                        findViewById<ImageView>(R.id.fankui_title_img).setImageResource(if (listBean.isSelectBase) R.drawable.xial else R.drawable.xiayibu)
                        findViewById<TextViewApp>(R.id.fankui_content_text).text = listBean.content
                        findViewById<TextViewApp>(R.id.fankui_title_text).text = listBean.title
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val listBean = list[position]
                // Only the tapped item's flag flips, so several items can be open at once. The
                // whole list is then rebound.
                listBean.isSelectBase = !listBean.isSelectBase
                adapter.notifyDataSetChanged()
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        /////分割线
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false) //是否需要画出最后一条分割线
                .setColorResource(R.color.gray_e1)
                .build())
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes the rebinding after a toggle take effect instantly instead
        // of animating.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    companion object {
        /**
         * entryType defaults to 0 when it is not given.
         */
        fun newInstance(categoryId: Int, entryType:Int = 0): BangzhuFankuiListFragment {
            val fragment = BangzhuFankuiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
