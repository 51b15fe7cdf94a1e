/*
 * Shows a three-column grid of fixed placeholder entries inside a pull-to-refresh layout. The root
 * layout is built lazily: in onCreateView if the page is already visible, otherwise in
 * setUserVisibleHint the first time it becomes visible. initView wires pull-to-refresh and
 * load-more to requestData, and initData shows the loading state and requests the first page.
 * requestData and the adapter share mList, so each request refills the same list in place and
 * redraws the grid before passing the refresh layout to BaseRequestUtil.nextInfoCommon.
 */
package pririzo.hzy.app.duobao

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

import kotlinx.android.synthetic.main.duobao_fragment_jishi_list.view.*
import kotlinx.android.synthetic.main.duobao_item_jishi_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class JishiFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Read from the "type" argument in onCreate; stays 0 when there are no arguments.
     */
    private var type = 0// 参数
    /**
     * Cleared on the first onResume that runs after the root layout exists.
     */
    private var isFirstResume = true//第一次resume
    /**
     * The adapter holds this same list and reads it by position, so it must be changed in place,
     * never reassigned.
     */
    private val mList = arrayListOf<DataInfoBean>()

    /**
     * The empty, loading and error states are shown over the refresh layout.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    companion object {
        fun newInstance(type: Int = 0): JishiFragment {
            val homePagerFragment = JishiFragment()
            val bundle = Bundle()
            // Stored under the key that onCreate reads back into type.
            bundle.putInt("type", type)
            homePagerFragment.arguments = bundle
            return homePagerFragment
        }
    }

    /*
        创建
        */
    override fun onCreate(savedInstanceState2: Bundle?) {
        super.onCreate(savedInstanceState2)
        val bundle = this.arguments
        if (bundle != null) {
            type = bundle.getInt("type")
        }
    }

    //点击名称刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // mView.srl is not bound until the root layout has been built.
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is 1 only while this code-triggered refresh starts, then goes back to
            // 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /*
     fragment中的视图是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the root layout only once, on the first time the page becomes visible.
        if ((isVisibleToUser) && (!isInitRoot()))
            initRootLayout()
    }

    /*
     * 创建视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    /*
     * 初始化view
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        mView.srl.setOnRefreshListener {
            requestData(true);
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false);
        }
        mView.jishiguize_text.setOnClickListener {
            AppUtil.isFastClick()
        }
    }

    /*
     * 初始化数据
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /*
     * 页面异常重试
     */
    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise retry does nothing.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    //填充占位数据
    fun requestData(isFirst: Boolean = true) {
        // Only a refresh resets the page to 1; load-more keeps the current page number.
        if (isFirst) setPageNum(1)
        // The list is cleared on both refresh and load-more, so it always ends with exactly 12
        // entries (indices 0 to 11) rather than growing.
        mList.clear()
        for (i in 0..11) {
            var bean = DataInfoBean()
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    /*
     * recyclerview初始化
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off and 8dp padding on the left, right and bottom, items can scroll
        // through the padding area.
        recyclerView.clipToPadding = false
        val paddings = AppUtil.dp2px(8f)
        recyclerView.setPadding(paddings, 0, paddings, paddings)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.duobao_item_jishi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val root = holder.itemView
                    val bean = list[position]
                    // Every cell shows the same image, price and name, whatever the entry at that
                    // position holds.
                    root.liwu_image.setImageResource(R.drawable.default_placeholder)
                    root.price_text.text = "2298"
                    root.name_text.text = "白银宝箱"
                }
            }
        }
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration removes the crossfade when items are rebound after change
        // notifications.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_jishi_list
    }
}
