/*
 * Shows a paged, two-column grid of DataInfoBean items, each with a gold amount and a points
 * price, and submits an exchange for the item the user confirms. The root layout is built lazily,
 * either in onCreateView or when the fragment later becomes visible. initData or retry starts
 * requestData, whose results go to initViewData; that method grows mList, updates the adapter and
 * turns load-more on or off. Tapping an item opens JifenDuihuanDialogFragment, and confirming it
 * calls requestDuihuan, which posts UpdateUserInfoEvent on success.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_jifen_list.view.*
import rx.Observable
import pririzo.hzy.app.R

class JifenListFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_JIFEN_TIXIAN = 1 //积分兑提现
        const val ENTRY_TYPE_JIFEN_SHIWU = 2 //积分兑实物
        const val ENTRY_TYPE_JIFEN_JINBI = 3 //积分兑金币

        /**
         * The entry type goes into the arguments Bundle rather than a field so that it survives
         * the fragment being recreated; onCreate reads it back.
         */
        fun newInstance(entryType: Int): JifenListFragment {

            val args = Bundle()
            val fragment = JifenListFragment()

            args.putInt("entryType", entryType)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Defaults to 0, matching none of the three constants, when the fragment is created without
     * newInstance.
     */
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }


    private fun isFromTixian() = entryType == ENTRY_TYPE_JIFEN_TIXIAN

    private fun isFromShiwu() = entryType == ENTRY_TYPE_JIFEN_SHIWU

    private fun isFromJinbi() = entryType == ENTRY_TYPE_JIFEN_JINBI

    /**
     * Scrolls to the top and starts a refresh only when the root is built and refresh is enabled.
     * The header drag rate is lowered to 1 for the automatic pull and then set back to 2.5 for
     * manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {//当前可刷新可加载状态
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy loading: once the view exists, becoming visible builds the root layout if onCreateView
     * skipped it because the page was hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {//对用户可见，或者即将对用户可见，加载，预加载
            if (!isInitRoot()) {
                initRootLayout()
            }
        }

    }

    /**
     * 页面加载
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Hidden pages return the view without building the root; setUserVisibleHint finishes the
        // work later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    /**
     * 构建ui
     */
    override fun initView(mView: View) {

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, this.mList)
        // A pull-to-refresh reloads from page 1, while load-more asks for the next page.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }


    }

    /**
     * 加载数据
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only after the root is built, so a resume before lazy init does
        // not count.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * 重试的动作
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    /**
     * An empty list gets the full-page loading view. A filled list keeps its rows and shows a
     * dialog spinner, but only while the page is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private var isFirstResume = true//第一次进入页面
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()

    /**
     * isFirst resets pageNum to 1. When t.data is null, initViewData is skipped, so pageNum stays
     * the same and a later load-more asks for that page again.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) pageNum = 1
        val observable = BaseRequestUtil.getHttpApi().jifenDuihuanJinbiList(pageNum)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenListFragment, mView.srl)
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JifenListFragment, errorInfo, mView.srl)
                    }
                })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum advances on every delivered page, even one that is empty.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appends only the new rows. For example, with 10 old rows and 10 new ones, positions
            // 10 to 19 are inserted.
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example: total 25 with pages of 10. After the first page, size is 10, which is less than
        // 25, so load-more stays on. The third page brings size to 25, which is at least 25, so
        // this is the last page. An empty page also ends paging even when total says more remain.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }


    /**
     * 返回Recycler的Adapter
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Left and top get 8dp of padding with clipping off, so rows scroll through the padded
        // area instead of being cut at it.
        recyclerView.setClipToPadding(false)
        val horizontalPadding = AppUtil.dp2px(8f)
        //初始化布局间距
        val paddingHorizontal = AppUtil.dp2px(8f)
        recyclerView.setPadding(horizontalPadding, paddingHorizontal, 0, 0)

        //初始化适配器
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jifen_list, list) {
            /**
             * 1.绑定控件
             */
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view) as RecyclerView.ViewHolder
            }

            /**
             * 绑定 onBindViewHolder 时的操作
             */
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    //绑定item数据
                    val itemView = holder.itemView
                    // Reads from the same list the fragment fills, so positions always match
                    // mList.
                    val bean = list[position]
                    // The tip text is hidden with INVISIBLE rather than GONE, so it still takes up
                    // space in the layout.
                    itemView.content_tip_text.visibility = View.INVISIBLE
                    itemView.name_text.text = AppUtil.formatPrice(bean.goldNum) + "金币"
                    itemView.price_text.text = AppUtil.formatPrice(bean.pointsPrice) + "积分"
                }
            }
        }

        //点击事件 position  点击的下标
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Quick repeat taps are ignored, so only one dialog opens.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                val fragment = JifenDuihuanDialogFragment.newInstance(bean)
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(info: BaseDataBean) {
                        // The dismiss callback passes a BaseDataBean. Only a DataInfoBean starts
                        // an exchange; any other type is ignored.
                        if (info is DataInfoBean) {
                            requestDuihuan(info)
                        }
                    }
                }
                fragment.show(mContext.supportFragmentManager, JifenDuihuanDialogFragment::class.java.name)
            }
        })


        val manager = GridLayoutManager(mContext, 2)
        manager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator?.apply {
            // With a change duration of 0, item updates redraw at once without a cross-fade.
            changeDuration = 0L
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter

    }

    /**
     * Sends the item's points price, formatted by formatPrice, as num. The list itself is not
     * reloaded afterwards.
     */
    fun requestDuihuan(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        val postData = BaseRequestBody.TixianInfo()
        postData.num = AppUtil.formatPrice(info.pointsPrice)

        val observable: Observable<BaseResponse<Int>> = BaseRequestUtil.getHttpApi().jifenDuihuanJinbi(postData)
        BaseRequestUtil.requestApiInt(observable, mContext, this, object : HttpObserver<Int>(mContext) {
                    override fun next(t: BaseResponse<Int>) {
                        // No SmartRefreshLayout is passed here, so this call doesn't finish a
                        // refresh or load-more in the list.
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenListFragment, null, 1)
                        // The toast joins the server message with the returned amount followed by
                        // the gold label.
                        mContext.showToastCenterText(t.msg + " " + t.data.toString() + "金币")
                        // Other subscribers to UpdateUserInfoEvent can then reload the user's
                        // balances.
                        EventBusUtil.post(UpdateUserInfoEvent())
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JifenListFragment, errorInfo, null, 1)
                    }
                })
    }


}
