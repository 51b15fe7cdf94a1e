/*
 * Shows a vertical list of records for one object id, loaded from a single API call; each row
 * shows a date string and two amounts formatted as prices. Setup is lazy. The root layout is built
 * from onCreateView if the fragment is already visible, otherwise from setUserVisibleHint once the
 * view exists and the fragment becomes visible. Refresh, load-more, retry and search all lead into
 * requestData, and its response is merged by initViewData into mList, the same list the adapter
 * reads.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.mine_fragment_gonghui_liushui_jilu_list.view.*
import kotlinx.android.synthetic.main.mine_item_gonghui_liushui_jilu_list.view.*
import pririzo.hzy.app.R

class GonghuiLiushuiJiluListFragment :BaseFragment(){

    /**
     * Id sent with the request; it is read from the arguments in onCreate and stays 0 when no
     * arguments were given.
     */
    private var objectId = 0
    companion object{
        /**
         * Puts both values into the arguments so that onCreate can read them back; entryType
         * defaults to 0.
         */
        fun newInstance(objectId:Int, entryType:Int = 0):GonghuiLiushuiJiluListFragment{
            val fragment = GonghuiLiushuiJiluListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("objectId",objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter:BaseRecyclerAdapter<DataInfoBean>? = null
    private var entryType = 0
    override fun getLayoutId(): Int  = R.layout.mine_fragment_gonghui_liushui_jilu_list

    override fun getEmptyLayout(): View?{
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null){
            // getInt returns 0 for a missing key, so once arguments exist the !! never meets null.
            this.entryType = arguments?.getInt("entryType")!!
            this.objectId = arguments?.getInt("objectId")!!
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Until the root layout exists, the views and listeners are not set up, so nothing is
        // done.
        if(!isInitRoot) return
        if(mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only around autoRefresh(0), then set back to 2.5 for
            // the user's own pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs only after the view is inflated; before that, onCreateView handles the
        // already-visible case itself.
        if (!isInitView) return
        if(isVisibleToUser && !isInitRoot){
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created; otherwise
        // setUserVisibleHint builds the layout later.
        if(isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.layout_header.viewSetLayoutParamsMarginLinear(0,AppUtil.getStatusHeight(mContext),0,0)

        mView.layout_header.setTitle("近三个月流水记录")

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view,true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view,mList)

        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot) return
        this.isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if(!isInitRoot) return
        // An empty list gets the full-page loading state, while a list with rows keeps them on
        // screen and shows a dialog only if the page is visible.
        if(mList.isEmpty()) {
            showEmptyLoading()
        } else{
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private var isFirstResume = true
    private var mList = arrayListOf<DataInfoBean>()
    fun requestData(isFirst:Boolean = true) {
        // pageNum is reset on a refresh, but the request sends only objectId, so every call
        // fetches the same data.
        if(isFirst) this.pageNum = 1

        val mObservable = BaseRequestUtil.getHttpApi().gonghuiTongjiYingshouInfo(objectId)

        BaseRequestUtil.requestApiEntity(mObservable,mContext,this@GonghuiLiushuiJiluListFragment,object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@GonghuiLiushuiJiluListFragment,mView.srl)

                val mPageInfo = t.data
                // A response without data leaves the list and the load-more state unchanged.
                if(mPageInfo != null) {
                    val listData = mPageInfo.runningWaterList
                    initViewData(isFirst,0, listData)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@GonghuiLiushuiJiluListFragment,errorInfo,mView.srl)
            }
        })
    }

    /**
     * Replaces the list on a first load or appends on load-more, notifying only the inserted range
     * when appending. The caller passes total as 0, so mList.size >= total always holds and
     * load-more is switched off after every response. For example, a first load of 3 rows moves
     * pageNum from 1 to 2, refreshes the whole adapter and disables load-more.
     */
    private fun initViewData(isFirst: Boolean, total:Int, data: ArrayList<DataInfoBean>) {
        pageNum++
        if(isFirst) mList.clear()
        // Size taken before addAll is the start index of the inserted range.
        var preSize = mList.size
        mList.addAll(data)

        if(isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(preSize,data.size)
        }

        // The no-data view appears only when the merged list is empty; an empty load-more page on
        // a non-empty list does not show it.
        if(mList.isEmpty()) {
            showEmptyNoDataView()
        }

        this.isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!this.isLastPage)
    }


    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,mList: ArrayList<DataInfoBean>):BaseRecyclerAdapter<DataInfoBean> {

        // With clipToPadding off, the 12dp top padding scrolls away with the rows instead of
        // clipping them.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0,AppUtil.dp2px(12f),0,0)
        val divider = AppUtil.dp2px(8f)
        val mAdapter = object :BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_gonghui_liushui_jilu_list,mList) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder = MainViewHolder(itemView)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder) {
                    // Reads the list passed in, which is the fragment's mList, so rows reflect
                    // whatever initViewData last merged.
                    val mInfo = mList[position]

                    holder.itemView.month_text.setText(mInfo.dateStr)

                    holder.itemView.zongliushui_text.setText(AppUtil.formatPrice(mInfo.ls))

                    holder.itemView.zongshouru_text.setText(AppUtil.formatPrice(mInfo.sr))


                }
            }
        }

        mAdapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val gridManager = LinearLayoutManager(mContext)
        gridManager.orientation = LinearLayoutManager.VERTICAL
        // 动画时长为0
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = gridManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }
}
