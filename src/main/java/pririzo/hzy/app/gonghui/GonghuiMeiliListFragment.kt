/*
 * Shows a paged, ranked list of people for one objectId, loaded from gonghuiMeiliListShangzhou
 * into a pull-to-refresh RecyclerView. newInstance stores the arguments and onCreate reads them
 * back. The root layout is built in onCreateView, or later when the fragment becomes visible if
 * that was skipped. initView connects refresh and load-more to requestData, which fetches a page
 * and passes the rows to initViewData; initViewData appends them and decides whether more pages
 * exist. A sticky TongjiRoomInfoEvent supplies the header image and name that initView reads, and
 * onStart clears sticky events.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.gonghui_fragment_meili_list.view.*
import kotlinx.android.synthetic.main.gonghui_item_zhou_meili_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 公会相关的排行榜
 */
class GonghuiMeiliListFragment : BaseFragment() {

    override fun getEmptyLayout(): View = mView.srl

    private var entryType = 0
    private var objectId = 0

    companion object {
        /**
         * objectId is sent with every page request; entryType defaults to 0 when the caller omits
         * it.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiMeiliListFragment {
            val fragment = GonghuiMeiliListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay 0, so requests go out with objectId 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }

    }

    override fun getLayoutId(): Int = R.layout.gonghui_fragment_meili_list

    private var info: DataInfoBean? = null

    /**
     * Because the subscription is sticky, it receives the last posted TongjiRoomInfoEvent even if
     * that event was posted before this fragment subscribed; the header only uses info if it is
     * set before initView runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//黏性事件
    fun eventInfo(event: TongjiRoomInfoEvent) {
        info = event.info
    }

    class TongjiRoomInfoEvent {
        var info: DataInfoBean? = null
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        // This only acts when pull-to-refresh is enabled. It scrolls to the top and starts a
        // refresh with no delay, and the refresh listener then calls requestData(true). The drag
        // rate is set to 1.0 only around autoRefresh and is put back to 2.5 right after, so later
        // manual pulls use 2.5.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Lazy setup: once the views exist, becoming visible builds the root layout if it was not
        // built in onCreateView.
        if (isVisibleToUser && !isInitRoot()) initRootLayout()
    }

    private var isFirstResume = true
    private val mList = ArrayList<PersonInfoBean>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Pulling down reloads from page 1. Load-more requests the current pageNum, which
        // initViewData has already moved past the last page received.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }

        // info is null unless a sticky TongjiRoomInfoEvent arrived earlier; in that case the
        // header keeps whatever the layout defines.
        info?.run {
            setImageURLRound(mView.room_tip_img, avatarUrl, AppUtil.dp2px(4f))
            mView.room_name_text.text = name
        }

    }

    /**
     * 删除主页的多有消息
     */
    private fun deleteTipDialog() {
        val appTipDialog = AppTipDialogFragment.newInstance("确定清空消息吗？")
        // Only the confirm callback is overridden, so requestQingkongXiaoxi runs only when the
        // user confirms.
        appTipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        }
        appTipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // isFirstResume is cleared on the first resume after the root is built and is never set
        // back to true.
        if (isFirstResume) isFirstResume = false
    }


    override fun retry() {
        // The list reloads only when isNoLoginToLogin returns true for the hosting activity;
        // otherwise the current empty state stays as it is.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // An empty list gets the full-screen loading state. A list that already has rows keeps
        // them on screen and shows a dialog spinner instead, but only while the fragment is
        // visible to the user.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * @param isFirst 是否是第一页
     */
    fun requestData(isFirst: Boolean = true) {
        // A load-more request keeps the pageNum left by the last successful page.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().gonghuiMeiliListShangzhou(objectId, pageNum), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiMeiliListFragment, mView.srl)
                        // If the response has null data, initViewData is skipped, so the list,
                        // pageNum and load-more state stay unchanged.
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiMeiliListFragment, errorInfo, mView.srl)
                    }
                })
    }

    /**
     * 初始化view数据
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum goes up only after a successful response, and requestData(true) resets it to 1.
        // The request sends objectId and pageNum.
        pageNum++

        if (isFirst) mList.clear()
        // listStart is the size before appending, so on load-more only the new range is announced.
        // A first page clears the list and redraws everything instead.
        val listStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(listStart, data.size)
        }
        if (mList.isEmpty()) showEmptyNoDataView()
        // Example: with total 25 and pages of 10, 10 and 5 rows, mList reaches 25 on the third
        // response, so isLastPage becomes true and load-more is switched off. An empty page also
        // ends paging, even if total is higher.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)

    }

    private fun requestQingkongXiaoxi() {

    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Rows are not clipped at the list padding, so while scrolling they can draw into the
        // padding area.
        recyclerView.clipToPadding = false
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_zhou_meili_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                val bean = list[position]

                // Rows 0 to 2 show a medal image and hide the text. Every later row shows its
                // 1-based rank as text, so position 3 shows "4". The image resource is still set
                // for those later rows, but it stays invisible.
                itemView.position_img.visibility = if (position <= 2) View.VISIBLE else View.INVISIBLE
                itemView.position_img.setImageResource(when (position) {
                    0 -> R.drawable.meilibang_1
                    1 -> R.drawable.meilibang_2
                    else -> R.drawable.meilibang_3
                })
                itemView.position_text.visibility = if (position > 2) View.VISIBLE else View.INVISIBLE
                itemView.position_text.text = "${position + 1}"
                setCircleImageUrl(itemView.header_icon, bean.headIcon)
                itemView.name_message.text = bean.nickname ?: ""
                itemView.sex_age_text.text = bean.age.toString()
                // The selected state is on only when sex is 1, so the view's state-based drawables
                // can style that value differently.
                itemView.sex_age_text.isSelected = (bean.sex == 1)
                itemView.content_message.text = "ID:${bean.recodeCode}"

                itemView.meili_tip_text.visibility = View.VISIBLE
                itemView.meili_tip_text.text = "${AppUtil.formatPrice(bean.charmValue)}魅力"
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are ignored through isFastClick; otherwise the tapped row's
                // userId opens UserInfoActivity.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val manager = LinearLayoutManager(mContext).apply { orientation = RecyclerView.VERTICAL }
        // Dividers use the gray_e1 color, are inset on the left and right, and are left out after
        // the last row.
        val itemLayoutManager = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(itemLayoutManager)
        recyclerView.itemAnimator?.changeDuration = 0 //去除闪烁
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

}
