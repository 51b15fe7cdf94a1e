/*
 * Shows a two-column staggered grid of PersonInfoBean cards with pull-to-refresh and load-more,
 * building the grid only once its root layout is initialized. onCreate reads the newInstance
 * arguments into fields. onCreateView builds the root layout right away when isDelayLoad is false;
 * otherwise it waits until the page is visible, either then or in a later
 * setUserVisibleHint(true). Refresh, load-more, retry, refreshData, requestSearchData and
 * clickBottomRefresh all lead into requestData, which fills the mList shared with the adapter and
 * notifies it. Tapping a card opens UserInfoActivity, and tapping the unlock layout opens
 * VipInfoActivity.
 */
package pririzo.hzy.app.like

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.initRecyclerStaggerGridLayoutManager
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import kotlinx.android.synthetic.main.like_fragment_like_list.view.*

import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.main.VipInfoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.R

/**
 * 我喜欢的—Fragment
 */
class LikeListFragment : BaseFragment() {

    /**
     * Created in initView, so every mAdapter?. call before that does nothing.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var entryType: Int = 0
    /**
     * Overwritten by refreshData(objectId), even when the root layout is not built yet.
     */
    private var objectId: Int = 0 // ID

    //是否是搜索进来的
    private var isSearch = false

    // 是否是延时加载的
    private var isDelayLoad = true

    companion object {
        /**
         * The Bundle keys here must match the ones read in onCreate; with the default isDelayLoad
         * = true, building the grid waits until the page is visible.
         */
        fun newInstance(
            entryType: Int = 0, objectId: Int = 0,
            isSearch: Boolean = false, isDelayLoad: Boolean = true
        ) = LikeListFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putBoolean("isSearch", isSearch)
                putBoolean("isDelayLoad", isDelayLoad)
            }
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.like_fragment_like_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: 0, 0, false, true.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
            isDelayLoad = it.getBoolean("isDelayLoad")
        }
    }

    /**
     * The header drag rate is lowered to 1 only around the autoRefresh(0) call and then set back
     * to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists, srl and recycler_view are not set up, so scrolling and
        // refreshing are skipped.
        if (!isInitRoot()) return
        mView.run {
            recycler_view.smoothScrollToPosition(0)
            srl.setHeaderMaxDragRate(1f)
            srl.autoRefresh(0)
            srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Only the first change to visible builds the root layout; after that isInitRoot() is true and
     * later visibility changes do nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Example: a pager page made with newInstance() that starts off-screen is built only when
        // setUserVisibleHint(true) arrives.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, which pushes view_temp_like below the
        // status bar.
        viewSetLayoutParamsMarginLinear(
            mView.view_temp_like,
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        // Refresh is enabled because isDisAllowRefresh() returns false.
        ViewUtil.initSrlRecycler(
            mView.srl,
            mView.recycler_view,
            !isDisAllowRefresh()
        )
        // The adapter holds the same mList instance, so changes requestData makes show up once it
        // notifies the adapter.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // A pull asks for the first page; load-more passes false so pageNum is not reset.
        mView.srl.setOnRefreshListener { requestData(true) }

        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // A page opened from search skips its first load; requestSearchData clears the flag and
        // loads instead.
        if (isSearch) {
            return
        }
        showEmptyLoading()//显示加载中样式
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            isFirstResume = false
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    /**
     * With an empty list the full-page loading view is shown; otherwise a loading dialog appears
     * only while the page is visible, so a hidden page never shows one.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isRefresh = isFirst)
    }


    private var isFirstResume = true
    /**
     * Lazy, so one list is created on first use and shared with the adapter for the fragment's
     * lifetime.
     */
    private val mList by lazy { ArrayList<PersonInfoBean>() }
    private fun initViewData(pageInfo: BasePageInfoBean<PersonInfoBean>) {
        val isRefresh = pageInfo.pageNum <= 1
        pageNum++
        isLastPage = pageInfo.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)

        if (isRefresh) {//刷新
            mList.clear()
        }
        val positionStart = mList.size
        mList.addAll(pageInfo.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, pageInfo.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * The id is stored before the init guard, so a later load still uses it.
     */
    override fun refreshData(objectId: Int) {
        this.objectId = objectId
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isRefresh = true)
    }

    override fun refreshData() {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isRefresh = true)
    }


    /**
     * A refresh resets pageNum to 1. The list is then filled with ten beans whose headIcon
     * alternates by index parity: even indexes get the first URL and odd indexes the second. The
     * whole adapter is then notified.
     */
    private fun requestData(isRefresh: Boolean, pageSize: Int = 10) {
        if (isRefresh) {
            pageNum = 1
        }
        mList.clear()
        for (index in 0 until 10) {
            val listBean = PersonInfoBean()
            listBean.headIcon =
                if (index % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else
                    "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
            mList.add(listBean)
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
        // The count text and the click listener are set again on each call; each call replaces the
        // previous listener.
        mView.like_tip_num_text.text = "39"
        mView.jiesuohuiyuan_layout.setOnClickListener {
            // isFastClick drops rapid repeat taps so the VIP screen is not opened twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            VipInfoActivity.newInstance(mContext)
        }
    }

    /**
     * Confirming the dialog passes the same data and pos on to requestDeleteData.
     */
    private fun deleteTipDialog(data: DataInfoBean, pos: Int) {
        val dialogFragment = AppTipDialogFragment.newInstance("确定删除数据吗?")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(data, pos)
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(data: DataInfoBean, pos: Int) {
    }

    override fun onDestroyAct() {
        ExecutorObj.destroy()
    }


    /**初始化列表*/
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        // The 8dp padding on the left, right and bottom, with clipToPadding off, lets cards scroll
        // through the padding area instead of being clipped at its edge.
        recyclerView.clipToPadding = false
        val dp8 = AppUtil.dp2px(8f)
        recyclerView.setPadding(dp8, 0, dp8, dp8)

        //设置RecyclerView中item的条目高度 一半的item高度比另一半低
        val height345 = AppUtil.dp2px(180f)
        // Odd positions get 140dp and even positions 180dp; for example, pos 0 is 180dp and pos 1
        // is 140dp, so the two columns go out of line and form the staggered look.
        val height240 = AppUtil.dp2px(140f)
        val roundCorner = AppUtil.dp2px(12f)

        val mDataAdapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.like_item_like_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // The safe cast means a holder that is not a MainViewHolder is left unbound.
                override fun initView(realHolder: RecyclerView.ViewHolder, pos: Int) {
                    (realHolder as? MainViewHolder)?.run {
                        val bean = list[pos]
                        viewSetLayoutParamsWh(
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img_photo),
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            if (pos % 2 != 0) height240 else height345
                        )
                        // The photo is rounded with a 12dp radius on its top corners only, and the
                        // small placeholder shows while it loads.
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img_photo).setImageURLRound(
                            bean.headIcon,
                            roundCorner,
                            true,
                            0,
                            0,
                            R.drawable.default_placeholder_top_small,
                            RoundedCornersTransformation2.CornerType.TOP
                        )
                        // These labels are fixed texts; only the two images depend on the bean.
                        itemView.findViewById<TextViewApp>(R.id.zhiye_text).text = "演员"
                        itemView.findViewById<TextViewApp>(R.id.xingge_text).text = "ENFP"
                        itemView.findViewById<TextViewApp>(R.id.xingzuo_text).text = "射手座"
                        itemView.findViewById<TextViewApp>(R.id.xingxiu_text).text = "鬼宿"
                        itemView.findViewById<TextViewApp>(R.id.guanxi_text).text = "你的近荣"
                        // The same headIcon URL also drives the circular avatar.
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(
                            bean.headIcon
                        )
                        itemView.findViewById<TextViewApp>(R.id.name_text).text = "北冥"
                        itemView.findViewById<TextViewApp>(R.id.age_text).text = "23"

                        itemView.findViewById<TextViewApp>(R.id.xihuan_text).text = "84"

                    }
                }
            }


        mDataAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // The tap's position indexes the shared list, and that bean's userId is passed to
            // UserInfoActivity together with 0.
            override fun onItemClickListener(pos: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[pos]
                UserInfoActivity.newInstance(mContext, bean.userId, 0)
            }
        })

        // Two vertical columns; each item's height comes from the per-position values set in
        // initView.
        val gridLayoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        initRecyclerStaggerGridLayoutManager(gridLayoutManager, recyclerView)
        //禁用动画
        val mDefaultItemAnimator = recyclerView.itemAnimator
        // itemAnimator can be null, hence the safe call; setting the change duration to 0 makes
        // change animations take no time.
        mDefaultItemAnimator?.changeDuration = 0

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mDataAdapter
        return mDataAdapter
    }

    //是否禁止刷新
    private fun isDisAllowRefresh(): Boolean {
        // Always false, so initSrlRecycler is always called with refresh allowed.
        return false
    }

}
