/*
 * Displays a room's revenue breakdown as a pull-to-refresh list for the id passed in its
 * arguments. requestData fetches one PersonInfoBean, keeps it in liushuiInfo for the summary
 * figures and copies its jrList into mList, which the adapter renders as hourly rows. Setup is
 * lazy: initRootLayout runs from onCreateView when the fragment is already visible, or later from
 * setUserVisibleHint. Both refresh and load-more go through requestData, and each successful
 * response replaces the whole list. A sticky EventBus event supplies chatRoomInfo.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class PaipaibangLiushuiListFragment : BaseFragment() {
    private var chatRoomInfo: DataInfoBean? = null

    /**
     * Sent as the only argument of getPaipaiLiushuiInfo; stays 0 when no argument was given.
     */
    private var objectId: Int = 0
    private var entryType: Int = 0//入口的类型
    /**
     * Read by every row binding for the shared summary figures, so it must be assigned before the
     * adapter is notified.
     */
    var liushuiInfo: PersonInfoBean? = null
    private var isFirstResume = true

    /**
     * Hands root_layout back as the view used for the empty and loading states.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout?>(R.id.root_layout)
    }
    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paipaibang_list_liushui
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a fragment built without arguments requests
     * objectId 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * The hint can arrive before the view exists; isInitView stops that early call, onCreateView
     * covers that case instead, and isInitRoot keeps initialization from running twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * The base call creates mView; if the fragment is not visible yet, initialization waits for
     * setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Refresh calls requestData(true), which resets pageNum to 1; load-more calls
     * requestData(false), which leaves pageNum as it is.
     */
    override fun initView(mView: View) {
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(60F))
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()//显示加载框
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only once the root layout has been initialized.
        if (!isInitRoot) return
        isFirstResume = false
    }

    /**
     * Reloads only when isNoLoginToLogin returns true for this context.
     */
    override fun retry() {
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()//显示加载框
            requestData()
        }
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered,
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only ChatRoomInfoEvent, each time the fragment
        // starts.
        EventBusUtil.removeAllSticky()
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getPaipaiLiushuiInfo(objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(info: BaseResponse<PersonInfoBean>) {
                // Drops responses that arrive after the fragment is detached, since the code below
                // touches mView and the adapter.
                if (activity == null || !isAdded) return
                // Runs before the null check, so it is called even when the response carries no
                // data.
                BaseRequestUtil.nextInfoCommon(mContext, this@PaipaibangLiushuiListFragment, mView.findViewById<SmartRefreshLayout?>(R.id.srl))
                if (info.data != null) {
                    // Assigned before notifyDataSetChanged so that rebound rows show the new
                    // summary values.
                    liushuiInfo = info.data
                    mList.clear()
                    // The whole jrList replaces the list contents; when data is null, the previous
                    // list stays untouched.
                    mList.addAll(info.data!!.jrList)
                    mAdapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }
            }

            // Failures go to the shared error handler together with the refresh layout.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PaipaibangLiushuiListFragment, errorInfo, mView.findViewById<SmartRefreshLayout?>(R.id.srl))
            }
        })
    }

    /**
     * pageNum advances on each page. A first page clears the list and redraws everything, while
     * later pages insert at the old end: with 20 items and 10 new ones,
     * notifyItemRangeInserted(20, 10) is called. With total 25, once mList reaches 25 items
     * isLastPage becomes true and load-more is disabled.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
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
        //是否加载完毕所有数据
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()

        //是否允许加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * The same instance is passed to the adapter, so changes here show up after the matching
     * notify call.
     */
    private val mList = ArrayList<PersonInfoBean>()

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, 0)
        val mAdapter0 = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paipaibang_list_liushui, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val adapterPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$adapterPosition", "onViewAttachedToWindow")
                    // adapterPosition can be RecyclerView.NO_POSITION (-1), hence the index check
                    // before reading the list.
                    if (adapterPosition in list.indices) {
                        val bean = list[adapterPosition]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val info = list[position]
                    val adapterPosition = position
                    // Only the first row shows the top tip block; the else branch matters because
                    // recycled holders keep their last visibility.
                    if (adapterPosition == 0) {
                        view.findViewById<LinearLayout>(R.id.liushui_tip_layout_top).visibility = View.VISIBLE
                    } else {
                        view.findViewById<LinearLayout>(R.id.liushui_tip_layout_top).visibility = View.GONE
                    }
                    // The open-hours and total, yesterday and today figures come from liushuiInfo
                    // rather than the row item and fall back to 0.0 while it is null.
                    view.findViewById<LinearLayout>(R.id.kaiboshichang_layout).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.kaiboshichang_text_item).text = "房间已开播时长:" + AppUtil.formatPrice(liushuiInfo?.kbsc ?: 0.0) + "小时"
                    view.findViewById<TextViewApp>(R.id.zongliushui_text).text = AppUtil.formatPrice(liushuiInfo?.zls ?: 0.0)
                    view.findViewById<TextViewApp>(R.id.zuori_liushui_text).text = AppUtil.formatPrice(liushuiInfo?.zrls ?: 0.0)
                    view.findViewById<TextViewApp>(R.id.jinri_liushui_text).text = AppUtil.formatPrice(liushuiInfo?.jrls ?: 0.0)
                    view.findViewById<TextViewApp>(R.id.title_tip_text).text = info.dateStr
                    view.findViewById<TextViewApp>(R.id.content_tip_text).text = "单个小时房间流水"
                    // Per-row value: the hourly revenue of this item, labelled with its dateStr.
                    view.findViewById<TextViewApp>(R.id.liushui_tip_text_item).text = AppUtil.formatPrice(info.ls)
                }
            }
        }
        mAdapter0.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = OrientationHelper.VERTICAL
        recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )

        // A zero change duration makes item updates redraw without the default crossfade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager

        recyclerView.adapter = mAdapter0
        return mAdapter0
    }

    companion object {
        /**
         * Both ids default to 0 and are stored in the arguments bundle that onCreate reads back.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0): PaipaibangLiushuiListFragment {
            val fragment = PaipaibangLiushuiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("marginTop", AppUtil.dp2px(60F))
            fragment.arguments = bundle
            return fragment
        }
    }

}
