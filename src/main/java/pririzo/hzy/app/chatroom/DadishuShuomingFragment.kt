/*
 * Shows the screen built from the getDadishuConfigInfo response: a header title, two text blocks,
 * and a vertical list of two gift groups, each with its own four-column gift grid. onCreate reads
 * entryType from the arguments. Root setup starts from onCreateView when the page is already
 * visible, or later from setUserVisibleHint. initView wires the header and the outer adapter over
 * mList, and initData and retry both show the loading state and call requestData. A successful
 * response replaces mList with two groups and refreshes the adapter.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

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
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class DadishuShuomingFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isFirstResume = true
    private var entryType: Int = 0
    /**
     * Backs the outer adapter. It is empty until the first successful response, and each success
     * leaves it holding exactly two groups.
     */
    private val mList: ArrayList<KindInfoBean> = arrayListOf()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * Stores entryType under the key "entryType", which onCreate reads back with the same key
         * and a default of 0.
         */
        fun newInstance(entryType: Int = 0): DadishuShuomingFragment {
            val fragment = DadishuShuomingFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, entryType keeps its initial value of 0.
        arguments?.let { b ->
            entryType = b.getInt("entryType", 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dadishu_jieshao
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so root setup is skipped here.
        // onCreateView then performs it itself if the page is visible by that time.
        if (!isInitView()) {
            return
        }
        //可见 并且没有初始化
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is not yet visible defers its setup to setUserVisibleHint, so a hidden page
        // does no loading work.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Gives the placeholder view a top margin equal to the status bar height, so the header
        // below it starts under the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_main_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).apply {
            setTitle("游戏规则")
        }

        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Kept in a field so requestData can refresh the list later. It stays null until initView
        // runs, which is why later calls use ?.
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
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
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Both callers pass true, so the page counter is reset to 1 before every request.
        if (isFirst){
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getDadishuConfigInfo(), mContext,this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The response can arrive after the fragment is detached. Returning early
                    // keeps the handler from touching mView or mContext once the fragment is gone.
                    if (activity == null || (!isAdded)) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@DadishuShuomingFragment, null)
                    // If data is null, only nextInfoCommon runs, and the list and both texts keep
                    // their previous contents.
                    t.data?.let { data ->
                        mList.clear()
                        mList.add(KindInfoBean().apply {
                            giftList = data.giftListByCj
                            name = "初级打地鼠礼物"
                        })
                        mList.add(KindInfoBean().apply {
                            name = "高级打地鼠礼物"
                            giftList = data.giftListByGj
                        })
                        // Both rows are replaced, so the whole list is refreshed rather than
                        // single items.
                        mAdapter?.notifyDataSetChanged()

                        mView.findViewById<TextViewApp>(R.id.wanfa_tip_text).setText(data.wfContent)
                        mView.findViewById<TextViewApp>(R.id.content_tip_text).setText(data.zysxContent)
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || (!isAdded)) return
                    // Failures go to the shared errorInfoCommon handler, and mList is left
                    // unchanged.
                    BaseRequestUtil.errorInfoCommon(mContext, this@DadishuShuomingFragment, errorInfo, null)
                }
            })
    }

    /**
     * 礼物分组列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        val rvAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_dadishu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val itemView = mHolder.itemView
                    // Reads from the list parameter, which is the same mList that requestData
                    // fills.
                    val item = list[position]
                    itemView.findViewById<TextViewApp>(R.id.name_text_plp).text = item.name
                    val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_item)
                    // Every bind builds a new adapter and grid layout manager for the row's inner
                    // RecyclerView, replacing whatever a previous bind set on that view.
                    initMainItemRecyclerAdapter(mRecyclerView, item.giftList)
                    // The divider is hidden only on the last row. With two groups, position 1 gets
                    // INVISIBLE, which still keeps its layout space, unlike GONE.
                    itemView.findViewById<View>(R.id.view_item_tip).setVisibility(if (position == list.size - 1) View.INVISIBLE else View.VISIBLE)
                }
            }
        }
        // An empty listener, so tapping a group row does nothing.
        rvAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val mRecyclerManager = LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.VERTICAL
        }
        // A zero change duration makes notifyDataSetChanged redraw rows without a change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = mRecyclerManager
        recyclerView.adapter = rvAdapter
        return rvAdapter
    }

    /**
     * 分组内礼物网格
     */
    fun initMainItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        val rvAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_piaoliuping_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val itemView = mHolder.itemView
                    val item = list[position]
                    itemView.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(item.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.liwu_name_num_text).text = item.name
                    // The price passes through AppUtil.formatPrice and is shown after the label
                    // text.
                    itemView.findViewById<TextViewApp>(R.id.liwu_price_text).text = "价值:${AppUtil.formatPrice(item.price)}"
                }
            }
        }
        // As with the outer list, tapping a gift cell has no effect.
        rvAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        // Four cells per row. For example, six gifts lay out as one row of four and a second row
        // of two.
        val mRecyclerManager = GridLayoutManager(mContext, 4).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = mRecyclerManager
        recyclerView.adapter = rvAdapter
        return rvAdapter
    }
}
