/*
 * Shows a rules screen: a header titled "游戏规则", an outer vertical list of gift groups and two text
 * blocks, all filled from one API call to getPlpConfigInfo. Loading is lazy: the root layout is
 * built only when the fragment is visible, either at view creation or on a later visibility
 * change. The server entity is split into exactly two KindInfoBean rows (giftListByZj, then
 * giftListByGj) held in mList, which the outer adapter reads directly. Each row binds its own
 * four-column grid of gifts, and the texts come from wfContent and zysxContent.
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
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.chatroom_fragment_piaoliuping_jieshao.view.*
import kotlinx.android.synthetic.main.chatroom_item_piaoliuping_jiangchi_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_piaoliuping_list.view.*

import pririzo.hzy.app.R

class PiaoliupingShuomingFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backing list shared by reference with the outer adapter; it is cleared and refilled in place
     * so the adapter never needs a new list.
     */
    private val mList: ArrayList<KindInfoBean> = arrayListOf()
    private var isFirstResume = true
    /**
     * Read from the "entryType" argument written by newInstance; stays 0 when no arguments are
     * set.
     */
    private var entryType: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType", 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_piaoliuping_jieshao
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing happens until the base
        // class reports the view initialised; the isInitRoot check then limits root setup to the
        // first visible call.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created, since the visibility
        // hint may have returned early while the view was missing.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height so the header sits below it.
        viewSetLayoutParamsMarginLinear(mView.view_temp_main_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("游戏规则")
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false;
    }

    /**
     * Retry passes no argument, so isFirst defaults to true and the page number is reset just as
     * on the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // Only the page counter depends on isFirst; the request itself takes no page
            // parameter.
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getPlpConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response can arrive after the fragment is detached, so views and context are
                // touched only while it is still attached.
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingShuomingFragment, null)
                    val data = t.data

                    // A null payload leaves the previous rows and texts unchanged, although
                    // nextInfoCommon has already run.
                    data?.run {
                        // Clearing first keeps repeated loads from stacking rows; the list always
                        // ends with two entries, the Zj group at position 0 and the Gj group at
                        // position 1.
                        mList.clear()
                        //时光和星空礼物列表
                        val timeBean=KindInfoBean()
                        timeBean.giftList=giftListByZj
                        timeBean.name="时光漂流瓶礼物"
                        mList.add(timeBean)
                        val starBean=KindInfoBean()
                        starBean.name="星空漂流瓶礼物"
                        starBean.giftList=giftListByGj
                        mList.add(starBean)
                        // A full refresh is used because every row was replaced.
                        mAdapter?.notifyDataSetChanged()
                        //玩法说明
                        mView.wanfa_tip_text.text=data.wfContent
                        //注意事项
                        mView.content_tip_text.text=data.zysxContent
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    // Failure handling is delegated entirely to errorInfoCommon; no list or text
                    // is changed here.
                    BaseRequestUtil.errorInfoCommon(mContext, this@PiaoliupingShuomingFragment, errorInfo, null)
                }
            }
        })
    }
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false);
        recyclerView.isNestedScrollingEnabled=false
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_piaoliuping_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.apply {
                        name_text_plp.setText(bean.name)
                        // Each bind attaches a new grid adapter and layout manager to the row's
                        // inner RecyclerView, so a recycled row view always shows the gift list of
                        // its current bean.
                        initMainItemRecyclerAdapter(recycler_view_item,bean.giftList)
                        // Hides the divider under the last row only: with two rows, position 1 is
                        // INVISIBLE and keeps its space, and position 0 stays visible.
                        view_item_tip.visibility=if(position==list.size-1) View.INVISIBLE else View.VISIBLE
                    }

                }
            }
        }
        adapter.setOnItemClickListener(
                object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                    }
                }
        )

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        //item动画
        val itemAnimator = recyclerView.getItemAnimator()
        if (itemAnimator != null) {
            // A change duration of zero stops the change animation from running when
            // notifyDataSetChanged rebinds the rows.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Builds the grid for one row's gifts; it is called from the outer adapter on every bind.
     */
    fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false);
        recyclerView.isNestedScrollingEnabled=false
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_piaoliuping_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.apply {
                        liwu_tip_img.setImageURL(bean.url, 0)
                        liwu_name_num_text.setText(bean.name)
                        // The price is formatted by AppUtil.formatPrice and prefixed with the
                        // label "价值:".
                        liwu_price_text.setText("价值:" + AppUtil.formatPrice(bean.price))

                    }

                }
            }
        }
        adapter.setOnItemClickListener(
                object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                    }
                }
        )

        // Four columns per line: for example, 6 gifts lay out as one line of 4 and one line of 2.
        val manager = GridLayoutManager(mContext,4)
        manager.orientation = RecyclerView.VERTICAL
        //item动画
        val itemAnimator = recyclerView.getItemAnimator()
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
    companion object {
        /**
         * Stores entryType in the arguments bundle, so onCreate can read it back from the
         * fragment's arguments.
         */
        fun newInstance(entryType:Int=0): PiaoliupingShuomingFragment {
            val fragment = PiaoliupingShuomingFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
