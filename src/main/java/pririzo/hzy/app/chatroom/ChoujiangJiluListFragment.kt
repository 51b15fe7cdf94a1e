/*
 * Shows a paged, pull-to-refresh list of GiftListBean entries that are loaded from
 * choujiangJiluList ten at a time. The root layout is built lazily, only once the fragment is
 * visible, either in onCreateView or later in setUserVisibleHint. initView connects the refresh
 * and load-more gestures to requestData, which asks for the page in pageNum. On success,
 * initViewData merges the page into mList, advances pageNum and decides whether more pages remain.
 * mList is shared by reference with the adapter, so every change to it must be followed by a
 * notify call.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.chatroom_item_choujiang_jilu_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import rx.Observable

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class ChoujiangJiluListFragment : BaseFragment() {
    private var objectId: Int = 0
    private var entryType: Int = 0

    companion object {
        /**
         * Arguments travel in the Bundle so they survive fragment recreation, and onCreate reads
         * them back from the same keys.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): ChoujiangJiluListFragment {
            val fragment = ChoujiangJiluListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bd ->
            objectId = bd.getInt("objectId")
            entryType = bd.getInt("entryType")
        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // A bottom-tab refresh before the lazy root layout exists would touch views that are not
        // set up yet.
        if (!isInitRoot) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // For this programmatic refresh the header's max drag rate drops to 1, then goes back
            // to 2.5, so manual pulls keep the larger range.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can run before onCreateView, and mView is not ready then.
        if (!isInitView) {
            return
        }
        // The isInitRoot check makes the root layout build only the first time the fragment
        // becomes visible.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // A reload happens only when mContext.isNoLoginToLogin() returns true; otherwise the empty
        // view stays as it is.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    private val mList = arrayListOf<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * isFirst resets paging to page 1 and replaces the list; false appends the page in pageNum.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        val observable: Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>> = BaseRequestUtil.getHttpApi().choujiangJiluList(pageNum, 10)
        BaseRequestUtil.requestApiList(
            observable, mContext, this as BaseView,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // A response can arrive after the fragment is detached, and then the views and
                    // context must not be touched.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChoujiangJiluListFragment, mView.srl)
                    // A null data field does nothing more here, so the list and the load-more
                    // state stay unchanged.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChoujiangJiluListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>) {
        // pageNum moves forward only after a successful response, so a failed load-more asks for
        // the same page again.
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        // The insert position is taken before addAll, so notifyItemRangeInserted gets the index of
        // the first new row.
        val startPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example: with total 23, pages of 10, 10 and 3 bring mList to 23, which is at least
        // total, so load-more turns off. An empty page also stops paging, even when total claims
        // more rows.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recycler_view: RecyclerView, mList: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recycler_view.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_choujiang_jilu_list, mList) {
            override fun getViewHolder(rootView: View): RecyclerView.ViewHolder = MainViewHolder(rootView)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = mList[position]
                    // The row reads as the name, then "x", then sumCount, for example name "Rose"
                    // with sumCount 3 gives "Rosex3".
                    itemView.findViewById<TextViewApp>(R.id.content_text).text = bean.name + "x" + bean.sumCount
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.createTime
                    itemView.liwu_tip_img.setImageURL(bean.url)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }

        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )
        // A change duration of zero stops the cross-fade that RecyclerView runs on changed items.
        recycler_view.itemAnimator?.changeDuration = 0
        // The decoration draws 0.5dp dividers with a 12dp inset on each side and no line after the
        // last row.
        recycler_view.layoutManager = manager
        recycler_view.adapter = adapter
        return adapter
    }
}
