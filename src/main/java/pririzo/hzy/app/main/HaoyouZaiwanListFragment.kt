/*
 * Shows a vertical list of friend cards inside a pull-to-refresh layout, and loads it only once
 * the fragment is visible to the user. The visibility callbacks call initRootLayout. After that,
 * initView wires up the refresh layout and adapter, and initData shows the loading state and calls
 * requestData. Both refresh and load-more go through requestData, which refills the shared mList
 * that the adapter reads by position, then hands the refresh layout to BaseRequestUtil. Each row
 * is filled with fixed text and a fixed image rather than from its bean.
 */
package pririzo.hzy.app.main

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
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.main_fragment_haoyouzaiwan_list.view.*
import kotlinx.android.synthetic.main.main_item_haoyouzaiwan_list.view.*

import pririzo.hzy.app.R

import java.util.ArrayList

class HaoyouZaiwanListFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume: Boolean = true
    /**
     * Backing list shared with the adapter; it is changed in place so the adapter's reference to
     * it stays valid.
     */
    private val mList = ArrayList<DataInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_haoyouzaiwan_list
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Scrolls to the top and triggers the refresh header from code, but only when the root layout
     * exists and refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is capped at 1 for this triggered refresh and set back to 2.5
            // afterwards, so manual pulls keep the larger rate.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Handles the case where the view already exists and the fragment becomes visible later.
     * onCreateView handles the case where it is already visible when the view is created. The
     * isInitRoot check keeps the page from loading twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()//开始加载页面
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout() //开始加载页面
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.view_temp_haoyouzaiwan.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("好友在玩")

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    /**
     * Runs once the root layout is set up: it shows the loading state, then requests the first
     * page.
     */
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

    /**
     * isFirst only decides whether the page number is reset to 1. Either way the list is cleared
     * and refilled with 12 empty beans (indices 0 to 11), so a load-more still leaves 12 rows, not
     * 24.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) setPageNum(1)
        mList.clear()
        for (i in 0..11){
            val bean = DataInfoBean()
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()
        // Passes the refresh layout so the shared request helper can drive its refresh or
        // load-more state.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    //初始化 RecyclerAdapter
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // An 8dp top padding with clipToPadding off lets rows scroll through the padded area
        // instead of being cut off at it.
        clipToPadding = false
        setPadding(0, AppUtil.dp2px(8f), 0, 0)
        val adapter: BaseRecyclerAdapter<DataInfoBean> =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_haoyouzaiwan_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // The bean is fetched, but the views below are given fixed values.
                        val bean: DataInfoBean = list[position]

                        itemView.image_view.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                        itemView.name_text.text = "晓雨"
                        itemView.sex_age_text.text = "24"
                        // Even positions are selected, so rows 0, 2 and 4 show the selected state
                        // and odd rows do not.
                        itemView.sex_age_text.isSelected = (position % 2 == 0)
                        itemView.content_tip_text.text = "我正在 【诗和远方】玩"
                        itemView.renshu_text.text = "234人在聊"
                    }
                }
            }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        (itemAnimator)?.changeDuration = 0L
        layoutManager = manager
        setAdapter(adapter)
        return adapter
    }

    companion object {
        /**
         * Stores entryType in the arguments Bundle so it survives fragment recreation and is read
         * back in onCreate.
         */
        fun newInstance(entryType: Int = 0):HaoyouZaiwanListFragment {
            val fragment = HaoyouZaiwanListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
