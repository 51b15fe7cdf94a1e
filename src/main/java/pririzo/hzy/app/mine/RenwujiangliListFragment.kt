/*
 * Shows the reward-task list from the server in a pull-to-refresh RecyclerView, and builds the
 * root layout only once the fragment is visible. initView wires refresh to requestData(true) and
 * load-more to requestData(false). requestData calls renwuList and hands each response to
 * initViewData, which merges it into mList, notifies the adapter and decides whether load-more
 * stays enabled. The adapter binds each task's icon, group header, reward text, completion state
 * and a click that opens the screen for that task type. An UpdateUserInfoEvent or a retry reloads
 * the first page.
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
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.mine_item_renwu_jiangli_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.SearchActivity
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.faxian.FabuPhotoVodActivity
import pririzo.hzy.app.faxian.YuyinShipSupeiActivity
import pririzo.hzy.app.util.isNoLoginToLogin

class RenwujiangliListFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate, and stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0

    /**
     * The loading and empty states are shown over the SmartRefreshLayout with id srl.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null)
            entryType = arguments!!.getInt("entryType")
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        // Scrolls to the top and starts a refresh only when refreshing is enabled. The header drag
        // rate is set to 1 just for this automatic refresh and set back to 2.5 for manual pulls.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy loading: does nothing until the view exists, then builds the root layout the first time
     * the fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, it builds the root layout
        // now; otherwise setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * The adapter holds this same list, so any change to it must be followed by a notify call on
     * mAdapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl),
                mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // A pull refresh reloads from page 1, and load-more appends to the current list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        // Cleared on the first resume after the root layout has been built, and not on earlier
        // resumes.
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true for the current context.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Runs on the main thread. It is ignored before the root layout exists, and otherwise reloads
     * the first page, because isFirst defaults to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot) return
        requestData()
    }

    fun requestData(isFirst: Boolean = true) {
        // isFirst resets pageNum to 1. The same flag then tells initViewData whether to replace
        // the list or append to it.
        if (isFirst) {
            pageNum = 1
        }
        val observable = BaseRequestUtil.httpApi
                .renwuList()
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>?>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>?>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RenwujiangliListFragment, mView.findViewById(R.id.srl))
                // A null data field leaves the list and the paging state unchanged.
                t.data?.let { initViewData(isFirst, t.total, it) }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@RenwujiangliListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * Example with total = 25: a first load of 10 makes mList 10 long with load-more on; appending
     * 10 calls notifyItemRangeInserted(10, 10) and gives 20; appending 5 more gives 25 >= 25, so
     * isLastPage turns true and load-more is disabled.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // Increases after every successful response, the first page included, so pageNum is 2
        // after the first load.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Taken before addAll so that the inserted range starts at the old end of the list.
        val startPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Load-more stops when the list is empty, has reached the server's total, or the last
        // response held no items.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_renwu_jiangli_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.image_view.setCircleImageUrl(
                            when (bean.type) {
                                1 -> R.drawable.renwu_guanzhu//关注
                                2 -> R.drawable.renwu_zp//设置头像
                                3 -> R.drawable.renwu_jrjz//加入家族
                                4 -> R.drawable.renwu_ziliao//完善资料
                                5 -> R.drawable.renwu_pl//参与圈子评论
                                6 -> R.drawable.renwu_qd//签到
                                7 -> R.drawable.renwu_yysp//语音审批
                                8 -> R.drawable.renwu_spsp//视频审批
                                9 -> R.drawable.renwu_fabu//发布视频或照片
                                else -> R.drawable.renwu_qd
                            }, 0)
                    holder.itemView.view_temp_tip.visibility = View.VISIBLE
                    holder.itemView.renwu_type_tip_text.text = if (bean.isBeginnerTask) "新手任务" else "每日任务"
                    // The section header is shown only where the task group changes
                    if (position == 0) {
                        holder.itemView.renwu_type_tip_text.visibility = View.VISIBLE
                    } else {
                        val oBean = list[position - 1]
                        holder.itemView.renwu_type_tip_text.visibility =
                                if (bean.isBeginnerTask == oBean.isBeginnerTask) View.GONE
                                else View.VISIBLE
                    }
                    holder.itemView.title_text.text = bean.name
                    // Type 6 (sign-in) rewards gold coins and every other type rewards points. For
                    // example, 10 points on type 6 reads as "+" plus the formatted 10 plus "金币".
                    holder.itemView.content_text.text = "+" + AppUtil.formatPrice(bean.points) + if (bean.type == 6) "金币" else "积分"
                    holder.itemView.wancheng_text.text = if (bean.type == 6) "签到" else "领积分"
                    holder.itemView.wancheng_text.visibility = View.VISIBLE
                    // The listener is set again on every bind because rows are recycled, so it
                    // always uses the bean at this position.
                    holder.itemView.wancheng_text.setOnClickListener {
                        // Repeated taps within AppUtil's fast-click window are dropped, so a
                        // screen is not opened twice.
                        if (AppUtil.isFastClick())
                            return@setOnClickListener
                        // Types 2 and 4 open the same profile-edit screen, and types 7 and 8 open
                        // the same screen. Any other type does nothing.
                        when (bean.type) {
                            1 -> {//关注
                                SearchActivity.newInstance(mContext,
                                        3, 2, "搜索用户")
                            }
                            2 -> {//设置头像
                                UpdateUserInfoActivity.newInstance(mContext)
                            }
                            3 -> {//加入家族
                                ViewPagerListActivity.newInstance(mContext,
                                        10, "家族", 0, 0, 0)
                            }
                            4 -> {//完善资料
                                UpdateUserInfoActivity.newInstance(mContext)
                            }
                            5 -> {//参与圈子评论
                                ViewPagerActivity.newInstance(mContext, 13)
                            }
                            6 -> {//签到
                                // The sign-in dialog gets an empty confirm callback and is shown
                                // with its class name as the fragment tag.
                                val dialog = QiandaoDialogFragment.newInstance()
                                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                    }
                                }
                                dialog.show(mContext.supportFragmentManager, QiandaoDialogFragment::class.java.name)
                            }
                            7 -> {//语音审批
                                YuyinShipSupeiActivity.newInstance(mContext)
                            }
                            8 -> {//视频审批
                                YuyinShipSupeiActivity.newInstance(mContext)
                            }
                            9 -> {//发布视频或照片
                                FabuPhotoVodActivity.newInstance(mContext)
                            }
                        }
                    }
                    // This is the visibility that takes effect: the action button shows only when
                    // isComplete is 0, and the "已完成" label shows in every other case, so only one
                    // of the two is ever visible.
                    holder.itemView.wancheng_text.visibility = if (bean.isComplete == 0) View.VISIBLE else View.GONE
                    holder.itemView.yiwancheng_text.text = "已完成"
                    holder.itemView.yiwancheng_text.visibility = if (bean.isComplete == 0) View.GONE else View.VISIBLE
                }
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // A change duration of 0 stops rows from cross-fading when they rebind.
        if (animator != null)
            animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {

        /**
         * Stores entryType in the arguments Bundle, and onCreate reads it back from there.
         */
        fun newInstance(entryType: Int = 0): RenwujiangliListFragment {
            val fragment = RenwujiangliListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
