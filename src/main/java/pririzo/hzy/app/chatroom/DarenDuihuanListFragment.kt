/*
 * Shows a two-column grid of packs fetched with getDarenConfigInfo, plus a header with the user's
 * peak value and its end time. The root layout is built lazily, only once the fragment is visible,
 * and initData then shows the empty-state loader and calls requestData. Pull-to-refresh,
 * load-more, retry and requestSearchData all go through requestData, which replaces mList and the
 * header texts with each response. Each item's button opens a confirm dialog; confirming calls
 * requestDuihuan, which on success reloads the list and posts RefreshDarenInfoEvent.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.chatroom_fragment_daren_duihuan_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_daren_duihuan_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

class DarenDuihuanListFragment : BaseFragment() {
    companion object {

        /**
         * The entry type travels in the arguments bundle, so it is restored by onCreate when the
         * system recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): DarenDuihuanListFragment {
            val fragment = DarenDuihuanListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var entryType: Int = 0
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mList = ArrayList<KindInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_daren_duihuan_list
    }

    override fun getEmptyLayout(): View? {
        // The view with id root_layout must be a LinearLayout, or this cast throws.
        return mView.findViewById<View>(R.id.root_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            // Bundle.getInt falls back to 0 when the key is absent, matching the newInstance
            // default.
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists, srl and recycler_view cannot be looked up, so this
        // returns early.
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The max drag rate is set to 1 just for the autoRefresh(0) call and then put back to
            // 2.5, so a manual pull keeps the larger rate.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Without this guard, a visibility change that arrives before the view exists would try to
        // build the root layout too early.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Together with setUserVisibleHint, this builds the root layout at whichever comes later:
        // view creation or becoming visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps the header below the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.view_temp_main_tab,
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.layout_header.setTitle("兑换")

        ViewUtil.initSrlRecycler(
            mView.srl,
            mView.recycler_view,
            true
        )

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            // Load-more also calls requestData; with isFirst false the page number is left
            // unchanged, but the response still replaces the whole list.
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return

        // An empty list gets the full-screen empty loader, while a filled list gets a dialog,
        // shown only when the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }


    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets the page number to 1.
        if (isFirst) setPageNum(1)

        val request = BaseRequestUtil.httpApi.getDarenConfigInfo()
        BaseRequestUtil.requestApiEntity(
            request,
            mContext,
            this,
            object : HttpObserver<KindInfoBean?>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean?>) {
                    // The shared success handler, which is given srl, runs before the data is
                    // applied, whether or not data is null.
                    BaseRequestUtil.nextInfoCommon(mContext, this@DarenDuihuanListFragment, mView.srl)
                    t.data?.apply {
                        // Clearing before addAll makes every response replace the grid rather than
                        // append to it.
                        mList.clear()
                        mList.addAll(peakTalentPackList)
                        mAdapter?.notifyDataSetChanged()

                        mView.dianfengzhi_text.text =
                            "巅峰值数量:" + AppUtil.formatPrice(chatRoomUserHavePeakValue) + "个"
                        mView.daoqi_time_text.text = "到期时间:" + peakValueEndTime
                        // The end-time line shows only for a non-empty value: null gives null !=
                        // false, which is true, so GONE; "" gives true != false, so GONE; "x"
                        // gives false != false, which is false, so VISIBLE.
                        mView.daoqi_time_text.visibility =
                            if (peakValueEndTime?.isEmpty() != false) View.GONE else View.VISIBLE
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DarenDuihuanListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
    }

    private fun initMainRecyclerAdapter(
        recyclerMessage: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // With clipToPadding off, the 8dp left and top padding scrolls with the items instead of
        // staying as a fixed border.
        recyclerMessage.clipToPadding = false
        val margin = AppUtil.dp2px(8f)
        val margin2 = AppUtil.dp2px(8f)
        recyclerMessage.setPadding(margin, margin, 0, 0)

        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.chatroom_item_daren_duihuan_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // This list is the same mList instance, so positions match what requestData
                    // last loaded.
                    val bean = list[position]
                    itemView.content_image.visibility = View.VISIBLE
                    itemView.content_image.setImageURL(bean.icoUrl, 0)

                    itemView.name_text.text = bean.name
                    itemView.price_text.text = "${AppUtil.formatPrice(bean.peakValue)}巅峰值"

                    itemView.confirm_text_duihuan.setOnClickListener {
                        // isFastClick drops rapid repeat taps, so a double tap cannot open two
                        // confirm dialogs.
                        if (!AppUtil.isFastClick()) {
                            // 确认后再发起兑换请求
                            val tipDialog = AppTipDialogFragment.newInstance("确认兑换吗？")
                            tipDialog.setMOnDismissListener(object :
                                BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestDuihuan(bean)
                                }
                            })
                            tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }
                }
            }
        }

        mAdapter.onItemClickListener =
            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                }
            }


        val gridLayoutManager = GridLayoutManager(mContext, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        val animator = recyclerMessage.itemAnimator
        // A zero change duration makes item updates redraw immediately, without the default change
        // cross-fade.
        animator?.changeDuration = 0
        recyclerMessage.layoutManager = gridLayoutManager
        recyclerMessage.adapter = mAdapter
        return mAdapter
    }

    private fun requestDuihuan(bean: KindInfoBean) {
        // The loading dialog is shown before the request, and the shared success or error handler
        // then runs.
        mContext.showDialogLoading(true)
        val bodyData = BaseRequestBody.ChatRoomInfo()
        // The server expects the pack id as a string inside a ChatRoomInfo body.
        bodyData.id = bean.id.toString()

        val request = BaseRequestUtil.httpApi.duihuanDarenLibao(bodyData)
        BaseRequestUtil.requestApiAny(
            request,
            mContext,
            this,
            object : HttpObserver<Any?>(mContext) {
                override fun next(t: BaseResponse<Any?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DarenDuihuanListFragment, null, 1)
                    // The toast shows whatever message the server sent back.
                    mContext.showToastCenterText(t.msg)

                    // Reloading from the first page refreshes the peak value and the pack list
                    // after the exchange.
                    requestData(true)
                    // Subscribers to RefreshDarenInfoEvent, such as DarenDialogFragment, can
                    // refresh their own state from this event.
                    EventBusUtil.post(DarenDialogFragment.RefreshDarenInfoEvent())
                }

                override fun error(errorInfo: String?) {
                    // Unlike requestData's handler, this one is given no refresh layout, since the
                    // exchange did not start from a pull.
                    BaseRequestUtil.errorInfoCommon(mContext, this@DarenDuihuanListFragment, errorInfo, null, 1)
                }
            }
        )
    }
}
