/*
 * Shows a paged, pull-to-refresh list of KindInfoBean entries, each with a title and content,
 * fetched by category through fankuiListByType; a confirm button opens TousuJianyiActivity.
 * newInstance stores the category and entry type as Bundle arguments, and onCreate reads them
 * back. The root layout is built lazily. onCreateView builds it if the fragment is already
 * visible; otherwise setUserVisibleHint builds it on the first visible hint once the view exists.
 * Every successful response passes through initViewData, which keeps mList, pageNum, isLastPage
 * and the adapter in step.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

import kotlinx.android.synthetic.main.mine_fragment_changjianwt_list.view.*
import kotlinx.android.synthetic.main.mine_item_bangzhu_fankui_list.view.*

import pririzo.hzy.app.R

class ChangjianwentiListFragment : BaseFragment() {

    /**
     * Stays null until initView runs, so the safe-call notify calls in initViewData do nothing
     * before that point.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * This same list instance is handed to the adapter, which reads list[position] directly, so
     * each change to it must be followed by a notify call.
     */
    private val mList = ArrayList<KindInfoBean>()
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_changjianwt_list
    }

    override fun getEmptyLayout(): View {
        // Loading, empty and error states are shown in place of the refresh layout srl.
        return mView.findViewById(R.id.srl)
    }

    companion object {
        /**
         * The Bundle keys here must match the ones onCreate reads.
         */
        fun newInstance(categoryId: Int, entryType: Int = 0): ChangjianwentiListFragment {
            val fragment = ChangjianwentiListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            fragment.arguments = args
            return fragment
        }
    }

    private var entryType = 0
    private var categoryId = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the fragment was created without arguments, both values stay 0, and requests go out
        // with category 0.
        arguments?.let {
            categoryId = it.getInt("categoryId")
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 only for the zero-delay autoRefresh call, then
            // set back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1F)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5F)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists. In that case onCreateView builds
        // the root itself through isUserVisible.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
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
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // A pull-to-refresh reloads from page 1. A load-more call keeps pageNum, which the last
        // successful response already advanced.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        mView.confirm_text.setOnClickListener {
            // Rapid repeated taps are dropped, so only one activity is launched.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            TousuJianyiActivity.newInstance(mContext)
        }

    }

    private var isFirstResume = true
    override fun initData() {
        showEmptyLoading()
        requestData()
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
        requestData()
    }


    /**
     * An empty list gets the full-screen loading view. A non-empty list gets a dialog, but only
     * when visible. That brace-less else-if covers only the dialog line, so requestData always
     * runs.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible())
            mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /**
     * For example, the first load sends page 1 and moves pageNum to 2. The next load-more sends
     * page 2 and moves it to 3. A refresh resets it to 1.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        val observable = BaseRequestUtil.httpApi.fankuiListByType(categoryId, pageNum)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // The shared success handling runs before the data is applied, even when data is
                // null. With null data, the list and pageNum are left unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@ChangjianwentiListFragment, mView.srl)
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                // On failure pageNum is not advanced, so the next load-more asks for the same page
                // again.
                BaseRequestUtil.errorInfoCommon(mContext, this@ChangjianwentiListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: java.util.ArrayList<KindInfoBean>) {
        // The page number advances on any successful response with data, even an empty page.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Taking the size before addAll gives the start index for the range insert when appending.
        val originSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            if (mList.isNotEmpty()) {
                // After a refresh, only the first entry is marked isSelectBase, because the
                // earlier beans were cleared above.
                mList[0].isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(originSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // For example, with total 25 and pages of 10, the third page brings the size to 25, which
        // is not below 25, so paging stops. An empty page also ends paging, even if total says
        // more items remain.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl?.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // With clipToPadding off, the 12dp top padding offsets the first row, yet rows still draw
        // through the padding while scrolling.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(12F), 0, 0)
        val horizontalMargin = AppUtil.dp2px(20F)
        val mainAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_bangzhu_fankui_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the list given to this method, which is mList, so positions match
                    // the fragment's data.
                    val bean = list[position]
                    itemView.fankui_content_text.text = bean.content
                    itemView.fankui_title_text.text = bean.title

                    // Even rows are inset 20dp on the right and odd rows on the left. Both the
                    // margin and the padding are set on every bind, because recycled views keep
                    // their old values.
                    if (position % 2 == 0) {
                        itemView.content_info_layout.viewSetLayoutParamsMarginFrame(0, 0, horizontalMargin, 0)
                        itemView.content_info_layout.setPadding(0, 0, horizontalMargin, 0)

                    } else {
                        itemView.content_info_layout.viewSetLayoutParamsMarginFrame(horizontalMargin, 0, 0, 0)
                        itemView.content_info_layout.setPadding(horizontalMargin, 0, 0, 0)
                    }
                    // Both labels hold the 1-based number; the block below decides which one, if
                    // any, is shown.
                    itemView.position_text_left.text = (position + 1).toString()
                    itemView.position_text_right.text = (position + 1).toString()
                    // Even rows show their marker on the right, odd rows on the left; the first five use images
                    if (position <= 4) {
                        itemView.position_text_left.visibility = View.GONE
                        itemView.position_text_right.visibility = View.GONE
                        itemView.position_img_left.visibility = if (position % 2 == 0) View.GONE else View.VISIBLE
                        itemView.position_img_right.visibility = if (position % 2 != 0) View.GONE else View.VISIBLE
                    } else {
                        itemView.position_text_left.visibility = if (position % 2 == 0) View.GONE else View.VISIBLE
                        itemView.position_text_right.visibility = if (position % 2 != 0) View.GONE else View.VISIBLE
                        itemView.position_img_left.visibility = View.GONE
                        itemView.position_img_right.visibility = View.GONE
                    }

                    // Positions 0 to 4 map to wenda_1 through wenda_5. For example, position 3 is
                    // odd, so its left image shows wenda_4. Rows past 4 are reset to wenda_1 even
                    // though their images are hidden.
                    when (position) {
                        0 -> {
                            itemView.position_img_left.setImageResource(R.drawable.wenda_1)
                            itemView.position_img_right.setImageResource(R.drawable.wenda_1)
                        }
                        1 -> {
                            itemView.position_img_left.setImageResource(R.drawable.wenda_2)
                            itemView.position_img_right.setImageResource(R.drawable.wenda_2)
                        }
                        2 -> {
                            itemView.position_img_left.setImageResource(R.drawable.wenda_3)
                            itemView.position_img_right.setImageResource(R.drawable.wenda_3)
                        }
                        3 -> {
                            itemView.position_img_left.setImageResource(R.drawable.wenda_4)
                            itemView.position_img_right.setImageResource(R.drawable.wenda_4)
                        }
                        4 -> {
                            itemView.position_img_left.setImageResource(R.drawable.wenda_5)
                            itemView.position_img_right.setImageResource(R.drawable.wenda_5)
                        }
                        else -> {
                            itemView.position_img_left.setImageResource(R.drawable.wenda_1)
                            itemView.position_img_right.setImageResource(R.drawable.wenda_1)
                        }
                    }
                }
            }

        }
        mainAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // Setting the change duration to zero means that items rebound after
            // notifyDataSetChanged skip the change animation.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        // The adapter is attached here, after the layout manager is set. initView stores the
        // returned adapter in mAdapter.
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }

}
