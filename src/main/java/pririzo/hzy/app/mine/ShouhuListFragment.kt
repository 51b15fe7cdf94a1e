/*
 * Shows a pull-to-refresh list of user rows under a header tip area, and what the header shows
 * depends on the entry type passed through newInstance. onCreate reads the arguments. Building the
 * root view can wait until the fragment is visible: onCreateView builds it at once or only when
 * visible, and setUserVisibleHint builds it later if it was skipped. initView connects
 * pull-to-refresh and load-more to requestData. requestData resets or keeps the page, sets the
 * header, fills the shared mList and notifies the adapter that initMainRecyclerAdapter built over
 * that same list.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.mine_fragment_shouhu_list.view.*
import kotlinx.android.synthetic.main.mine_item_shouhu_list.view.*

import pririzo.hzy.app.R

class ShouhuListFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        // The refresh layout doubles as the host for empty and loading states; the non-null
        // assertion throws if the inflated view has no srl.
        return mView.srl!!
    }

    //来源类型
    private var entryType: Int = 0
    private var userId = 0
    /**
     * Defaults to lazy building; only an explicit false argument builds the root view in
     * onCreateView.
     */
    private var isDelayLoad = true
    private fun isFromUserInfo(): Boolean = entryType == ENTRY_TYPE_FROM_USER_INFO
    private fun isFromShouhuwoList(): Boolean = entryType == ENTRY_TYPE_SHOUHUWO
    private fun isFromWoshouhuList(): Boolean = entryType == ENTRY_TYPE_WOSHOUHUA

    companion object {

        const val ENTRY_TYPE_SHOUHUWO = 1
        /**
         * Equals the default of entryType, so a fragment created without arguments behaves as this
         * type.
         */
        const val ENTRY_TYPE_WOSHOUHUA = 0
        const val ENTRY_TYPE_FROM_USER_INFO = 2

        /**
         * The Bundle keys here must match the ones onCreate reads, or the fields silently keep
         * their defaults.
         */
        fun newInstance(entryType: Int, userId: Int = 0, isDelayLoad: Boolean = true): ShouhuListFragment {
            val args = Bundle()
            val fragment = ShouhuListFragment()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments all three fields keep their initial values: lazy load on, entry type
        // 0, user id 0.
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad")
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad) {//需要懒加载
            // If hidden now, setUserVisibleHint builds the root view once the fragment becomes
            // visible.
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreateView has run, so nothing is built until
        // the view exists.
        if (!isInitView()) return
        // isInitRoot keeps initRootLayout from running twice when visibility toggles back and
        // forth.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }


    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mList: ArrayList<DataInfoBean> = ArrayList()

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-to-refresh passes true, which resets the page and clears the list; load-more passes
        // false and appends.
        mView.srl.setOnRefreshListener { refreshLayout: RefreshLayout -> requestData(true) }
        mView.srl.setOnLoadmoreListener { refreshLayout: RefreshLayout -> requestData(false) }
    }

    //懒加载
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun initData() {
        // Shows the loading state first so the empty host covers the list until data arrives.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        // Same path as the first load: loading state, then page one with the list cleared.
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {//刷新页码重置，加载不重置
            pageNum = 1
        }
        // Only this entry type shows the tip layout; the shouhuwo and user-info types both take
        // the else branch and show the plain text tip.
        if (isFromWoshouhuList()) {
            mView.shouhu_tip_layout.visibility = View.VISIBLE
            mView.header_icon_img_shouhu.setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
                    AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
            mView.shouhu_xindong_tip_text.text = "1℃"
            mView.yishouhu_tip_text.visibility = View.VISIBLE
            mView.yishouhu_tip_text.text = "已守护：3天"
            mView.shouhu_tip_text.visibility = View.GONE

        } else {
            mView.shouhu_tip_layout.visibility = View.GONE
            mView.yishouhu_tip_text.visibility = View.GONE
            mView.shouhu_tip_text.visibility = View.VISIBLE
            mView.shouhu_tip_text.text = "暂时没有人守护"
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
        // A refresh clears before appending, so each refresh leaves two rows, and each load-more
        // adds two more: refresh then two load-mores gives six.
        if (isFirst) {
            mList.clear()
        }
        for (i in 0..1) {
            val bean = DataInfoBean()
            mList.add(bean)
        }
        // A full notify is used because the list may have been cleared and refilled in the same
        // call.
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.isEnableLoadmore = !isLastPage
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val flag: String = hashCode().toString()
        val iconRound = AppUtil.dp2px(8f)
        //单类型item布局
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_shouhu_list, list) {

            // Returning MainViewHolder is what lets initView's type check pass and bind the row.
            override fun getViewHolder(inflate: View): RecyclerView.ViewHolder {
                return MainViewHolder(inflate)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
                LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
                // With no payloads the row is fully rebound through the two-argument overload;
                // with payloads the row is left as is and each payload is only logged.
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {//针对单个监听设置部分刷新
                    getRealPosition(holder).let { mRealPosition ->
                        if (mRealPosition in 0..(list.size - 1)) {
                            holder.itemView.let { itemView ->
                                val bean = list[position]
                                bean.let { bean ->
                                    for (payloadsItem: Any in payloads) {
                                        LogUtil.show("payloadsItem:" + payloadsItem, "onBindViewHolder")
                                    }
                                }
                            }
                        }
                    }

                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.let { itemView ->
                        itemView.shouhu_tip_text_item_top.text = if (position == 0)
                            "即将守护" else "曾经守护"
                        itemView.shouhu_tip_text_item_top.visibility = View.VISIBLE
                        itemView.header_icon_layout.let {
                            it.setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
                                    AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                        }
                        itemView.name_text.text = "欣颜"
                        // The verification tag shows for any nonzero isRealPersonAuth value and is
                        // removed from layout otherwise.
                        itemView.renzheng_tip_text.visibility = if (bean.isRealPersonAuth != 0) View.VISIBLE else View.GONE
                        itemView.age_text.text = "26岁"
                        itemView.age_text.visibility = View.VISIBLE
                        itemView.city_text.text = "合肥"
                        itemView.city_text.visibility = View.VISIBLE
                        itemView.xueli_text.text = "大专"
                        itemView.xueli_text.visibility = View.VISIBLE
                        itemView.gongzuo_text.text = "销售"
                        itemView.gongzuo_text.visibility = View.VISIBLE
                        itemView.shouhu_tip_text_item.text = if (position == 0) "还差14℃亲密度即可守护" else "曾守护：15天"
                        // INVISIBLE rather than GONE keeps the space reserved, so rows without the
                        // heat tip keep the same width as the first row.
                        itemView.xindong_tip_layout.visibility = if (position==0) View.VISIBLE else View.INVISIBLE
                        itemView.xindong_tip_text.text = "1℃"
                    }

                }
            }


        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Ignores taps that come too soon after the previous one, so one tap opens only
                // one profile screen.
                if (AppUtil.isFastClick()) return
                // Opens the profile screen for that row's userId.
                list[position].let { bean ->
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }
        })

        //设置适配器
        val manager = LinearLayoutManager(mContext!!)
        // Vertical orientation stacks the rows top to bottom, matching the horizontal divider
        // lines set below.
        manager.orientation = RecyclerView.VERTICAL
        //分割线
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext!!)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        recyclerView.itemAnimator?.changeDuration = 0 //解决局部刷新的白光一闪，还有动画问题
        recyclerView.layoutManager = manager
        // The adapter is attached only after the layout manager and decorations are set.
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_shouhu_list


}
