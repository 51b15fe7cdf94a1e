/*
 * Shows the seller's side of the trade record as a three-column grid, and every request fills it
 * with twelve blank DataInfoBean entries. The root is built lazily: onCreateView or
 * setUserVisibleHint calls initRootLayout only once the page is visible and the root is not yet
 * set up. initView wires the refresh layout and the adapter around the shared mList. initData
 * shows a loading state and calls requestData, which refills mList before notifying the adapter,
 * so the adapter reads mList by position.
 */
package pririzo.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import kotlinx.android.synthetic.main.duobao_fragment_jilu_shouchu_list.view.*
import kotlinx.android.synthetic.main.duobao_item_jishi_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 交易记录-我的出售
 */
@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "USELESS_CAST",
    "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",)
class JiaoyijiluShouchuFragment : BaseFragment() {

    companion object{
        /**
         * Storing type in the arguments Bundle lets it survive fragment re-creation, and onCreate
         * reads it back, defaulting to 0.
         */
        fun newInstance(type: Int = 0) = JiaoyijiluShouchuFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_jilu_shouchu_list
    }

    override fun getEmptyLayout(): View {
        // Returns the refresh layout as the view used for empty-state handling.
        return mView.srl
    }


    private var mAdapter : BaseRecyclerAdapter<DataInfoBean> ?= null
    private var type : Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing happens until the root is set up, because the steps below need mView's children.
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The max drag rate drops to 1 only for the autoRefresh(0) call and goes back to 2.5
            // right after, so manual pulls keep the 2.5 rate.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build. After that, the root is built the
        // first time the page becomes visible, and later calls skip it because isInitRoot is then
        // true.
        if (!isInitView()) return

        //添加试图可见之后的操作
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is already visible when its view is created, an earlier setUserVisibleHint
        // may have returned early on isInitView, so the root is built here.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl,mView.recycler_view,true)
        // The adapter holds the same mList instance that requestData refills, so changes appear
        // after notifyDataSetChanged.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view,mList)

        mView.srl.setOnRefreshListener { requestData() }
        // Pull-down restarts at page 1, while load-more passes false and leaves the page number as
        // it is.
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true for this context.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    private val mList = ArrayList<DataInfoBean>()
    fun requestData(isFirst : Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }


        // Both refresh and load-more clear the list and add twelve new empty beans, so after any
        // request the grid holds twelve cells, which is four rows of three.
        mList.clear()
        repeat(12) {
            val bean = DataInfoBean()
            mList.add(bean)

        }
        mAdapter?.notifyDataSetChanged()

        // Runs last, after the list has been updated, with this fragment and the refresh layout.
        BaseRequestUtil.nextInfoCommon(mContext,this,mView.srl)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list : ArrayList<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val dp8 = AppUtil.dp2px(8f)
        // Setting clipToPadding to false with 8dp padding on the left, right and bottom lets items
        // scroll into the padded area, while the last row still ends 8dp above the edge.
        recyclerView.setPadding(dp8,0,dp8,dp8)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.duobao_item_jishi_list,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return

                val itemView = holder.itemView
                val bean = list[position]

                itemView.liwu_image.setImageResource(R.drawable.default_placeholder)
                itemView.price_text.text = "2298"
                itemView.name_text.text = "白银宝箱"

                // Only position 0 shows shouchu_tip_layout and dims the price and name to 40%
                // opacity. The else branches reset recycled views that last held position 0.
                itemView.shouchu_tip_layout.visibility = if (position == 0) View.VISIBLE else View.GONE
                itemView.price_text.alpha = if (position == 0) 0.4f else 1f
                itemView.name_text.alpha = if (position == 0) 0.4f else 1f

            }
        }

        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Change animations last 0 ms, so rebinding cells does not cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
