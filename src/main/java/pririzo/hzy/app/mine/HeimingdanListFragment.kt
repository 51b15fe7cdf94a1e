/*
 * A fragment that shows a vertical, pull-to-refresh list of rows and builds its views only once it
 * is visible to the user. The root is built in onCreateView when the fragment is already visible,
 * and otherwise on the first setUserVisibleHint(true). initView wires the adapter to the shared
 * mList and routes refresh and load-more to requestData. initData and retry show the loading state
 * and call requestData, which refills mList with twelve default beans and notifies the adapter.
 * Tapping a row opens UserInfoActivity with that bean's userId, and each row's text button opens a
 * confirmation dialog through deleteTipDialog.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

class HeimingdanListFragment : BaseFragment() {

    /**
     * Stays null until initView runs, so the safe call in requestData skips the notify if data is
     * requested before the adapter exists.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true
    private var entryType = 0
    /**
     * The adapter is given this same list instance, so the clear and add calls in requestData
     * change exactly what the adapter renders.
     */
    private val mList by lazy { ArrayList<DataInfoBean>() }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    /**
     * The empty and loading states are shown over the refresh layout rather than over the whole
     * fragment view.
     */
    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    companion object {
        // entryType is stored in the arguments bundle, so Android restores it when it recreates
        // the fragment.
        fun newInstance(entryType: Int = 0): HeimingdanListFragment {
            val fragment = HeimingdanListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Bundle.getInt returns 0 when the key is absent, which matches the default in
            // newInstance.
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The root layout is built only once the fragment is visible, so before that the refresh
        // layout and list may not exist yet.
        if (!isInitRoot) return

        // Scrolls back to the top, then starts a refresh with no delay while the header drag rate
        // is briefly 1f, and restores 2.5f afterward for manual drags.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before onCreateView, when there is no view to build into
        // yet.
        if (!isInitView) return

        // The isInitRoot check means the root is built only on the first visible hint, not on
        // later ones.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible at creation, building the root waits for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // A pull-to-refresh resets the page to 1 through requestData(true), while load-more passes
        // false and leaves the page number unchanged.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // A resume before the root is built returns early, so isFirstResume stays true until a
        // resume after initialisation.
        if (!isInitRoot) return

        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true for mContext; otherwise retry does
        // nothing.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    fun requestData(isFirst: Boolean = true) {
        // For example, a refresh sets the page to 1, while a load-more keeps whatever page number
        // was already set.
        if (isFirst) setPageNum(1)
        // Fills the list with placeholder items
        mList.clear()
        // Every call, including load-more, leaves exactly twelve beans with default fields in the
        // list.
        repeat(12) {
            val bean = DataInfoBean()
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl))
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, rows can scroll into the list's padding area.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_heimingdan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The bean for this position is captured here so the click listener below can
                    // pass it to deleteTipDialog.
                    val bean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.image_view).apply {
                        val url =
                            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
                        setCircleImageUrl(this, url)
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = "欣颜"
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = "24"
                    // Selection alternates by position: row 0 is selected, row 1 is not, row 2 is
                    // selected, and so on.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = (position % 2 == 0)
                    itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).apply {
                        text = "移出"
                        setOnClickListener {
                            // Rapid repeat taps are dropped, so only one dialog opens per burst.
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            deleteTipDialog(bean, position)
                        }
                    }
                }
            }
        }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        }

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds a divider of height dp_12 inset by dp_12 on both sides, with no line after the last
        // row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )

        // A change duration of 0 removes the cross-fade on item change notifications.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 提示移出黑名单
     */
    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {
        // Creates a tip dialog from a message string and a title string.
        val dialogFragment = AppTipDialogFragment.newInstance("确定从黑名单移出吗？", "移出黑名单")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
            }
        }
        // The dialog is shown on the hosting activity's support fragment manager, with its class
        // name as the tag.
        dialogFragment.show(
            mContext.supportFragmentManager, AppTipDialogFragment::class.java.name
        )
    }

    private fun requestDeleteData(objectId: Int, pos: Int, isKefu: Boolean) {
    }
}
