/*
 * Shows a user's relationships in two three-column grids: close relations (CP or lover) and all
 * others. The fragment reads the user id from its arguments and builds its root layout only once
 * it is visible. After that it wires up two adapters and the pull-to-refresh handlers. Each
 * request fetches the grouped relations for that id, then clears and refills both backing lists in
 * place. Both adapters hold those same list instances, so the lists must be changed in place and
 * never reassigned.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class GuanxiListFragment : BaseFragment() {
    
    private var isFirstResume = true
    /**
     * Close-relation entries (CP or lover groups); it is the same instance that mAdapter displays.
     */
    private val mList = arrayListOf<PersonInfoBean>()
    /**
     * Entries from all other relation groups; it is the same instance that mAdapterQita displays.
     */
    private val mListQita = arrayListOf<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapterQita: BaseRecyclerAdapter<PersonInfoBean>? = null

    private var userId = 0
    private var entryType = 0
    
    companion object {
        /**
         * The bundle keys must match the ones read back in onCreate; entryType defaults to 0 when
         * it is omitted.
         */
        fun newInstance(userId: Int, entryType: Int = 0): GuanxiListFragment{
            val fragment = GuanxiListFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment 
        }
    }
    /**
     * BaseFragment asks for this view; here it is the refresh layout that wraps both grids.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, userId and entryType stay at 0.
        arguments?.let { 
            userId = it.getInt("userId")
            entryType = it.getInt("entryType")
        }
    }
    
    override fun onStart() {
        super.onStart()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing happens until the root layout has been built, because the views looked up below
        // would not exist yet.
        if(!isInitRoot())return
        // The list is scrolled back to the top before refreshing, so the pull-down header can be
        // seen.
        if(mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh){
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            // The header drag rate is set to 1 only around the autoRefresh(0) call and is then put
            // back to 2.5 for manual pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }
    
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root is built lazily: either here, when the fragment becomes visible after its view
        // exists, or in onCreateView if it is already visible then.
        if(!isInitView())return
        if(isVisibleToUser){
            if(!isInitRoot()){
                initRootLayout()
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
    
    override fun initView(mView: View) {
        
        // The last argument passed here is false.
        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), false)

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view),
                mList, true)
        // The true or false flag decides which list an adapter belongs to; mList gets true.
        mAdapterQita = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view_qita),
                mListQita, false)
        
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            
            requestData()
        }
        
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            // Load-more passes isFirst = false, so pageNum is not reset.
            requestData(false)
        }

    }

    override fun initData() {
        // The loading state is shown first, so the empty layout covers the grids until the first
        // response arrives.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot())return
        isFirstResume = false
    }
    
    
    override fun retry() {
        // A reload happens only when isNoLoginToLogin() returns true; otherwise the call does
        // nothing.
        if(mContext.isNoLoginToLogin()){
            showEmptyLoading()
            requestData()
        }
    }
    
    fun requestData(isFirst: Boolean = true) {
        if(isFirst){
            pageNum = 1
        }
        // Only userId is sent, so each call fetches every relation group again and both lists are
        // rebuilt from scratch.
        val job = BaseRequestUtil.getHttpApi().getGuanxiInfoList(userId)
        
        BaseRequestUtil.requestApiList(job, mContext, this@GuanxiListFragment, object :HttpObserver<ArrayList<PersonInfoBean>>(mContext){
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Shared success handling for this fragment and the refresh layout runs before the
                // data is checked, even when data is null.
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiListFragment, mView.findViewById(R.id.srl))
                // When data is null, both lists and their views keep their previous contents.
                t.data?.let {
                    
                    // Both lists are cleared before regrouping, so a refresh or load-more does not
                    // add entries twice.
                    mListQita.clear()
                    mList.clear()
                    // CP and lover relations go to the close list, everything else to the other list
                    it.forEach { pBean ->
                        if(pBean.name.contains("CP", true) || pBean.name.contains("恋人", true)){
                            // Each user takes the name of its group, and the grid shows it as the
                            // item title. For example, a group named "cp" with two users puts both
                            // into mList, each titled "cp", because the match ignores case.
                            pBean.userInfoList.forEach { bBean ->
                                bBean.name = pBean.name
                            }
                            mList.addAll(pBean.userInfoList)
                        }else{
                            pBean.userInfoList.forEach { bBean ->
                                bBean.name = pBean.name
                            }
                            mListQita.addAll(pBean.userInfoList)
                        }
                    }
                     
                    // A full notify is used because both lists were rebuilt wholesale.
                    mAdapter?.notifyDataSetChanged()
                    mAdapterQita?.notifyDataSetChanged()

                    // Each section's no-data tip is shown only while that section's list is empty.
                    if(mList.isNotEmpty()){
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_qinmi).visibility = View.GONE
                    }else{
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_qinmi).visibility = View.VISIBLE
                    }
                    if(mListQita.isNotEmpty()){
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_qinmi_qita).visibility = View.GONE
                    }else{
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_qinmi_qita).visibility = View.VISIBLE
                    }
                }
            }

            override fun error(errorInfo: String?) {
                // Shared error handling also gets the refresh layout.
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })

    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        list: java.util.ArrayList<PersonInfoBean>, isQinmi: Boolean): BaseRecyclerAdapter<PersonInfoBean> {
        // The 8dp side padding insets the grid; with clipToPadding off, items still draw into that
        // padding while scrolling.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        // The adapter reads from the list passed in, which is one of the fragment's fields, so
        // changes made in requestData appear after a notify.
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_user_guanxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemViewTop = holder.itemView
                    val bean = list[position]

                    if(isQinmi){
                        itemViewTop.findViewById<FrameLayout>(R.id.liwu_info_layout).setBackgroundResource(R.drawable.default_placeholder)
                    }else{
                        itemViewTop.findViewById<FrameLayout>(R.id.liwu_info_layout).setBackgroundResource(R.drawable.default_placeholder)
                    }
                    itemViewTop.findViewById<TextViewApp>(R.id.title_tip_text).text = bean.name

                    val headerIconImgQinmi = itemViewTop.findViewById<CircleImageView>(R.id.header_icon_img_qinmi)
                    headerIconImgQinmi.setCircleImageUrl(bean.toUserHeadPortrait)

                    // endTime is turned into a long timestamp and shown as a yyyy-MM-dd date on a
                    // second line, under a fixed caption.
                    itemViewTop.findViewById<TextViewApp>(R.id.content_tip_text).text =
                            "关系结束时间\n"+timToLong(bean.endTime).toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A tap is ignored when AppUtil.isFastClick() reports true.
                if (AppUtil.isFastClick())return

                // The position indexes the same list the adapter draws from, so the click opens
                // the profile of the tapped item's toUserId.
                val bean = list[position]

                UserInfoActivity.newInstance(mContext, bean.toUserId)
            }
        })

        // Three items per row, scrolling vertically.
        val mRecyclerViewLayoutManager = GridLayoutManager(mContext, 3)
        mRecyclerViewLayoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A change duration of 0 means items updated by notifyDataSetChanged are redrawn
            // without a change animation.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = mRecyclerViewLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_guanxi_list
    }
}
