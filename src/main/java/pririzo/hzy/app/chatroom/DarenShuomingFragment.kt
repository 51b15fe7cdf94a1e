/*
 * Shows peak-value packs from getDarenConfigInfo as a vertical list, each pack row holding a
 * three-column grid of its items. newInstance stores entryType in the arguments, and onCreate
 * reads it back. onCreateView or setUserVisibleHint starts the root layout only when the page is
 * visible, so a page nested in a pager sets itself up only once the user reaches it. initView
 * builds the outer adapter over mList, and initData or retry then calls requestData. On success,
 * requestData rebuilds that same mList in place and notifies the adapter.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.chatroom_fragment_daren_shuoming.view.*
import kotlinx.android.synthetic.main.chatroom_item_daren_jiangchi_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_daren_shuoming_list.view.*

import pririzo.hzy.app.R

class DarenShuomingFragment : BaseFragment() {
    /**
     * Stays 0 when there are no arguments; it is read from the same "entryType" key that
     * newInstance writes.
     */
    private var entryType = 0//入口类型
    private var isFirstResume = true
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null//适配器
    /**
     * The outer adapter keeps this exact list instance, so requestData must clear and refill it
     * rather than assign a new list, or the adapter would keep showing stale rows.
     */
    private val mList = ArrayList<KindInfoBean>()

    /**
     * Hands root_layout to the base fragment as the view for its loading and empty states.
     */
    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    //用于viewpager嵌套viewpager 坚实用户可见
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before the view is created; this guard keeps initRootLayout from
        // running without mView.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            //初始化布局
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //新布局(viewpager嵌套viewpager如果用户最先看到那个就初始化)
        if (isUserVisible()) {
            //初始化布局
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Adds the status bar height as top margin so the header sits below the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp_main_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        // The header title is fixed text and does not depend on entryType.
        mView.layout_header.setTitle("巅峰值")

        //列表
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
    }

    override fun initData() {
        showEmptyLoading()
        //列表
        requestData(isFirst = true)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // Separates the first resume after setup from later ones; later resumes fall through and
        // do nothing more.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }


    //========================================================================接口===========================================================================

    //重试
    override fun retry() {
        showEmptyLoading()
        requestData(isFirst = true)
    }

    private fun requestData(isFirst: Boolean = true) {
        // The request sends no paging values, so resetting to page 1 only keeps the base
        // fragment's page counter consistent.
        if (isFirst) setPageNum(1)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getDarenConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response can arrive after the fragment is detached; returning here avoids
                // using a context or views that are gone.
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@DarenShuomingFragment, null)
                val data = t.data
                // Null data leaves mList and the shown rows unchanged; an empty pack list clears
                // them.
                if (data != null) {
                    mList.clear()

                    data.peakTalentPackList.forEach {
                        val bean = KindInfoBean()
                        // The pack's wpList is shared, not copied, and the nested grid adapter
                        // binds directly to it.
                        bean.giftList = it.wpList
                        // For example, a pack named X whose peakValue formats as 100 shows
                        // "X：100巅峰值".
                        bean.name = "${it.name}：${AppUtil.formatPrice(it.peakValue)}巅峰值"
                        bean.title = it.rule
                        mList.add(bean)
                    }

                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.errorInfoCommon(mContext, this@DarenShuomingFragment, errorInfo, null)
            }
        })
    }


    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        // A 12dp bottom padding, combined with clipToPadding off, lets the last row scroll up past
        // the edge instead of being cut off.
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(12f))

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_daren_shuoming_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.title_text_plp.text = bean.title
                    itemView.name_text_plp.text = bean.name

                    // Each bind builds a new grid adapter and layout manager on the recycled row,
                    // so the row always shows the current bean's items, at the cost of rebuilding
                    // on every scroll.
                    initMainItemRecyclerAdapter(itemView.recycler_view_item, bean.giftList)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration removes the cross-fade when notifyDataSetChanged refreshes rows.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    internal fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        // Nested scrolling is off so the inner grid does not scroll by itself and the outer list
        // handles all scrolling.
        recyclerView.isNestedScrollingEnabled = false

        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_daren_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.liwu_tip_img.setImageURL(bean.url, 0)  //礼物
                    itemView.liwu_name_num_text.text = bean.name //礼物名称

                    // A categoryId of -1 shows validDays as a count, for example 3 becomes "3个".
                    // Any other category shows it as days, for example "3天".
                    if (bean.categoryId==-1){
                        itemView.liwu_price_text.text = "${bean.validDays}个"
                    }else{
                        itemView.liwu_price_text.text = "${bean.validDays}天"
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        // Three columns in vertical order, so seven items fill three rows (3, 3 and 1).
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    //================================获取layout布局===================================

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_daren_shuoming

    companion object {

        /**
         * Keeping entryType in the arguments lets the fragment recover it when the system
         * recreates it.
         */
        fun newInstance(entryType: Int = 0): DarenShuomingFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)

            val fragment = DarenShuomingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
