/*
 * Shows search results as a vertical list of user entries and room entries inside a
 * pull-to-refresh layout. onCreate reads the arguments set by newInstance. onCreateView or
 * setUserVisibleHint then builds the root layout, either at once or on first visibility, depending
 * on isDelayLoad. Refresh, load-more, retry and search requests all end in requestData, which
 * fills mList and notifies the adapter built in initMainRecyclerAdapter. mList is shared by the
 * fragment and that adapter, so every change to it must be followed by a notify call.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

/**
 * @Description 搜索结果 列表
 */
class SearchListFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate and replaced by refreshData(objectId).
     */
    private var objectId = 0
    private var entryType = 0
    private var isSearch = false
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()
    /**
     * When true, initRootLayout waits until the page is visible to the user instead of running in
     * onCreateView.
     */
    private var isDelayLoad = true;
    /**
     * Set to false by the first onResume, whether or not the root layout is built yet.
     */
    private var isFirstResume = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_search_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their initial values: delayed loading on and search
        // mode off.
        if (arguments != null) {
            objectId = requireArguments().getInt("objectId")
            entryType = requireArguments().getInt("entryType")
            isSearch = requireArguments().getBoolean("isSearch")
            isDelayLoad = requireArguments().getBoolean("isDelayLoad")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built the list views are not set up, so there is nothing to
        // scroll or refresh.
        if (!isInitRoot) return;
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate drops to 1 only around this automatic refresh and is set back to 2.5
        // afterwards, so manual pulls keep the longer stretch.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) { //Fragment切换会调用
        super.setUserVisibleHint(isVisibleToUser)
        // Runs on page switches. The root layout is built here only once the view exists and only
        // the first time the page turns visible, which covers fragments that onCreateView skipped.
        if (!isInitView) return;
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A delayed fragment that is already visible is built now; a hidden one waits for
        // setUserVisibleHint.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else
            initRootLayout()
        return mView;
    }

    override fun initView(mView: View) {
        // Pull-to-refresh is enabled while isDisAllowRefresh returns false.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList);
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true); }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // In search mode nothing loads here; the list stays unfilled until requestSearchData runs.
        if (!isSearch) {
            showEmptyLoading();
            requestData(true);
        }

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            isFirstResume = false;
            return;
        }
        isFirstResume = false;

    }

    /** 重试请求 */
    override fun retry() {
        showEmptyLoading();
        requestData(true);
    }


    /** 搜索提交 */
    override fun requestSearchData(isFirst: Boolean) {
        // Clearing the flag ends search mode for this instance. When the list is empty, the
        // full-page loader is shown; otherwise a loading dialog appears only if the page is
        // visible.
        isSearch=false;
        if (!isInitRoot) return;
        if (mList.isEmpty()) {
            showEmptyLoading();
        } else {
            if (isUserVisible()) mContext.showDialogLoading(true)
        }
        requestData(isFirst);
    }


    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response with pageNum 1 or lower counts as a refresh and replaces the list. For a
        // later page, for example 10 existing items plus 10 new ones, the code inserts at range
        // (10, 10) so only the new rows are bound.
        val isRefresh = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server reports the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isRefresh) {
            mList.clear();
        }
        val oldCount = mList.size
        mList.addAll(data.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldCount, data.list.size)
        }
        // The no-data view is shown only when the merged list ends up empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView();
        }
    }

    /** 刷新刷新 */
    override fun refreshData(objectId: Int) {
        // The id is stored even before the root layout exists, so a later load uses the new value.
        this.objectId = objectId;
        if (!isInitRoot) return;
        if (mList.isEmpty()) {
            showEmptyLoading();
        }
        requestData(true);
    }

    override fun refreshData() {
        if (!isInitRoot) return;
        if (mList.isEmpty()) {
            showEmptyLoading();
        }
        requestData(true);
    }

    /** 请求列表数据 */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // pageSize is not read. The list is rebuilt with ten entries on each call.
        if (isFirst) pageNum = 1
        mList.clear()
        for (i: Int in 0 until 10){
            var dataBean = DataInfoBean()
            dataBean.headIcon = if (i%2==0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
            // Indexes 0 to 2 become users (type 1) and the rest become rooms. This gives one run
            // of each type, which the adapter's section headers depend on.
            dataBean.type = if (i<=2 ) 1 else 0 //0 房间 1 用户
            mList.add(dataBean)
        }
        mAdapter?.notifyDataSetChanged()
        // The refresh layout is passed along so the shared helper can act on its refresh/load-more
        // state.
        BaseRequestUtil.nextInfoCommon(mContext, this@SearchListFragment,mView.findViewById(R.id.srl));
    }


    /** 弹出确认删除 */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        // The delete request is sent only from the dialog's confirm callback.
        val noticeDialogFragment = AppTipDialogFragment.newInstance("确定删除数据吗?");
        noticeDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position);
            }
        }
        noticeDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** 删除数据 */
    private fun requestDeleteData(info: DataInfoBean,position: Int){}

    override fun onDestroyAct() {
        ExecutorObj.destroy();
    }

    /** 列表适配器 */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        // The corner radius is converted from dp once and reused for every room image.
        val radius = AppUtil.dp2px(10f);
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_search_list, list) {

            override fun getViewHolder(viewItem: View): RecyclerView.ViewHolder {
                return MainViewHolder(viewItem)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder){
                    val viewItem=viewHolder.itemView;
                    val dataBean = list[position]
                    if (dataBean.type==1){//用户
                        viewItem.findViewById<TextViewApp>(R.id.yonghu_tip_text).visibility=View.VISIBLE
                        viewItem.findViewById<LinearLayout>(R.id.yonghu_tip_layout).visibility=View.VISIBLE
                        viewItem.findViewById<TextViewApp>(R.id.fangjian_tip_text).visibility=View.GONE
                        viewItem.findViewById<LinearLayout>(R.id.fangjian_tip_layout).visibility=View.GONE
                        // A section tip shows only on the first row of a run of the same type.
                        // With types [1,1,1,0,...], position 0 shows the user tip, positions 1 and
                        // 2 hide it, and position 3 shows the room tip because its type differs
                        // from position 2.
                        if (position==0){
                            viewItem.findViewById<TextViewApp>(R.id.yonghu_tip_text).visibility=View.VISIBLE
                        } else{
                            val previousDataBean = list[position - 1]
                            if (dataBean.type == previousDataBean.type) viewItem.findViewById<TextViewApp>(R.id.yonghu_tip_text).visibility=View.GONE else viewItem.findViewById<TextViewApp>(R.id.yonghu_tip_text).visibility=View.VISIBLE
                        }
                        viewItem.findViewById<CircleImageView>(R.id.header_icon_img_person).setCircleImageUrl(dataBean.headIcon)
                        viewItem.findViewById<TextViewApp>(R.id.name_text).text="欣颜"
                        viewItem.findViewById<TextViewApp>(R.id.sex_age_text).text="24"
                        // The selected state marks any sex value other than 0, so the view's
                        // selector can style the two cases differently.
                        viewItem.findViewById<TextViewApp>(R.id.sex_age_text).isSelected=if (dataBean.sex==0) false else true
                        viewItem.findViewById<TextViewApp>(R.id.yonghu_id_text).text="ID：2223244"
                    }else{// 房间
                        viewItem.findViewById<TextViewApp>(R.id.yonghu_tip_text).visibility=View.GONE
                        viewItem.findViewById<LinearLayout>(R.id.yonghu_tip_layout).visibility=View.GONE
                        viewItem.findViewById<TextViewApp>(R.id.fangjian_tip_text).visibility=View.VISIBLE
                        viewItem.findViewById<LinearLayout>(R.id.fangjian_tip_layout).visibility=View.VISIBLE
                        if (position==0){
                            viewItem.findViewById<TextViewApp>(R.id.fangjian_tip_text).visibility=View.VISIBLE
                        } else{
                            val previousDataBean = list[position - 1]
                            if (dataBean.type == previousDataBean.type) viewItem.findViewById<TextViewApp>(R.id.fangjian_tip_text).visibility=View.GONE else viewItem.findViewById<TextViewApp>(R.id.fangjian_tip_text).visibility=View.VISIBLE
                        }
                        viewItem.findViewById<ImageView>(R.id.header_icon_img).setImageURLRound(dataBean.headIcon,radius)
                        viewItem.findViewById<TextViewApp>(R.id.title_text).text="月亮不曾奔我走来！"
                        viewItem.findViewById<TextViewApp>(R.id.leixing_text).text="闲聊"
                        viewItem.findViewById<TextViewApp>(R.id.renshu_text).text="234人在聊"
                        viewItem.findViewById<TextViewApp>(R.id.content_text).text="房间欢迎语/公告"
                        viewItem.findViewById<TextViewApp>(R.id.redu_text).text="1256"
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                // Repeated taps within the fast-click window are ignored before the tapped entry
                // is read.
                if (AppUtil.isFastClick()) return
                val dataBean = list[position]//点击位置
            }
        })
        val gridLayoutManager = LinearLayoutManager(mContext)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 removes the cross-fade when rows are rebound after a change
        // notification.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /** 是否禁止刷新 */
    private fun isDisAllowRefresh(): Boolean {
        // Returning false leaves pull-to-refresh on in initView.
        return false;
    }

    companion object {
        /**
         * JvmOverloads generates overloads for Java callers. The defaults create a fragment in
         * search mode with delayed loading.
         */
        @JvmOverloads
        fun newInstance(entryType: Int = 0,objectId:Int = 0, isSearch:Boolean=true,isDelayLoad: Boolean = true): SearchListFragment {
            val fragment = SearchListFragment();
            val bundle = Bundle()
            bundle.putInt("objectId",objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }
}
