/*
 * Shows a user's title list as a three-column grid inside a pull-to-refresh layout that wraps a
 * nested scroll view. Layout setup waits until the fragment is visible, and the isInitRoot checks
 * keep the other callbacks away from the views until initRootLayout has run. Refresh, load-more,
 * retry and initData all go through requestData. requestData fills the header, picks the list
 * contents by whether userId matches the signed-in user, notifies the adapter, then switches the
 * no-data layout. mList is the same instance the adapter reads, so it is cleared and refilled in
 * place rather than replaced.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.main_fragment_user_chenghao_list.view.*
import kotlinx.android.synthetic.main.main_item_user_chenghao_list.view.*

import pririzo.hzy.app.R

/**
 * 用户称号列表
 */
class UserChenghaoFragment : BaseFragment() {

    /**
     * Read from arguments; isFromMine compares it with getUserId(mContext) to choose between the
     * own-page and other-user branches in requestData.
     */
    private var userId = 0
    /** 进入方式 **/
    private var entryType = 0

    /**
     * The loading and empty states are drawn over the refresh layout srl, which holds the scroll
     * view and grid.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    /**
     * 滚动到顶部并刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The steps below use mView children, so nothing happens before the root layout has been
        // built.
        if (!isInitRoot()) {
            return
        }

        if (mView.srl.isEnableRefresh) {
            // fling(0) stops any scroll still in motion, so smoothScrollTo reaches the top before
            // the refresh starts.
            mView.nest_scroll_view.fling(0)
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            // The max drag rate is 1.0 only for the autoRefresh(0) call and is set back to 2.5 for
            // manual pulls afterwards.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match the ones written by newInstance; a missing key gives 0 from getInt.
        arguments?.apply {
            userId = getInt("userId")
            entryType = getInt("entryType")
        }
    }

    private fun isFromMine(): Boolean {
        return userId==getUserId(mContext)
    }

    /**
     * 懒加载方式 第一次可见执行
     * @param isVisibleToUser Boolean?     true 显示  false 隐藏
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build; once it does, the first time the
        // fragment becomes visible builds the root layout, and later calls skip it.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if(!isInitRoot()) {
                initRootLayout()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the layout at once if the fragment is already visible when its view is created;
        // otherwise setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.apply {
            ViewUtil.initSrlNestScroll(srl, nest_scroll_view, true)
            mAdapter = initMainRecyclerAdapter(recycler_view,mList)
            // A pull-to-refresh restarts from page 1 with requestData(true); load-more calls
            // requestData(false), which keeps the current page number.
            mView. srl.setOnRefreshListener {
                requestData(true)
            }
            mView.srl.setOnLoadmoreListener {
                requestData(false)
            }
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
        // The flag turns false on the first resume after the root layout exists; earlier resumes
        // return before reaching it.
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private var isFirstResume = true

    /**
     * 加载失败重试
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }
    fun requestData(isFirst:Boolean=true) {
        if(isFirst) {
            // Only a first-page request resets the page number; load-more leaves it as it is.
            setPageNum(1)
        }

        mView.header_icon_img.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        mView.name_text.text="欣颜"


        // On the user's own page the count is "0", the display slot is hidden, the tip is shown
        // and the list stays empty, which brings up the no-data view below.
        if(isFromMine()){
            mView. shuliang_text.text="0"
            mView. zhanshiwei_tip_text.visibility=View.GONE
            mView. zhanshiwei_img.visibility=View.GONE
            mView. wujineng_tip_text.visibility=View.VISIBLE
            mList.clear()
        }else{
            mView. shuliang_text.text="12"
            mView. zhanshiwei_img.setImageResource(R.drawable.paihang_chenhao)
            mView. zhanshiwei_tip_text.visibility=View.VISIBLE
            mView. zhanshiwei_img.visibility=View.VISIBLE
            mView. wujineng_tip_text.visibility=View.GONE
            mList.clear()
            // 0..11 is inclusive, so this adds 12 items, matching the "12" count and filling four
            // rows of the three-column grid.
            for (i in 0..11) {
                mList.add(DataInfoBean())
            }
        }

        // The adapter holds mList itself, so one full notify after the refill shows the new
        // contents.
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)


        // With the branches above, the list is empty only on the user's own page, so "立即获取" shows
        // only there; the click listener is attached again on each empty load.
        if (mList.isEmpty()) {
            //显示无数据
            mView.no_data_layout.visibility = View.VISIBLE
            //只有自己的称号页显示立即获取
            mView. lijihuoqu_text.visibility=  if(isFromMine()){View.VISIBLE}else{View.GONE}
            mView.lijihuoqu_text.setOnClickListener(View.OnClickListener {
                if (AppUtil.isFastClick()) {
                    return@OnClickListener // 防止重复点击
                }
                (mContext as Activity).showToast("立即获取")
            })
        } else {
            mView.no_data_layout.visibility = View.GONE
        }



    }

    private var mAdapter:BaseRecyclerAdapter<DataInfoBean>?=null
    private val mList=ArrayList<DataInfoBean>()


    /**
     * Nested scrolling is turned off so the outer nest_scroll_view does all the scrolling.
     * clipToPadding false with 8dp side padding lets items draw into the padding area.
     */
    private fun initMainRecyclerAdapter(mRecyclerView: RecyclerView, mList:ArrayList<DataInfoBean> ): BaseRecyclerAdapter<DataInfoBean> {

        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)


        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_user_chenghao_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, selectedPosition: Int) {
                (holder as? MainViewHolder)?.itemView?.apply {
                    // Each cell currently binds only the icon, so every item looks the same
                    // whatever its bean holds.
                    val mBean: DataInfoBean? = mList.get(selectedPosition)


                    liwu_image.setImageResource(R.drawable.paihang_chenhao)





                }

            }

        }
        mAdapter.setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(selectedPosition: Int, holder: RecyclerView.ViewHolder) {
                val mBean: DataInfoBean? = mList[selectedPosition]

            }

        })

        val manager = GridLayoutManager(mContext, 3)

        manager.orientation = LinearLayoutManager.VERTICAL//布局方向
        //取消局部刷新动画
        val animator = mRecyclerView.itemAnimator
        // A change duration of 0 turns off the cross-fade on partial item updates.
        if (animator != null) {
            animator.changeDuration = 0
        }

        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = mAdapter

        return mAdapter
    }

    override fun getLayoutId(): Int {
        return  R.layout.main_fragment_user_chenghao_list
    }

    companion object {

        /**
         *
         * @param userId Int     用户ID
         * @param entryType Int     进入方式
         * @return UserChenghaoFragment
         */
        fun newInstance(userId:Int,entryType: Int = 0):UserChenghaoFragment {
            // The id and entry type go into arguments rather than fields, so onCreate can read
            // them back from the bundle.
            val fragment = UserChenghaoFragment()
            val bundle = Bundle()
            bundle.putInt("userId",userId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }


}
