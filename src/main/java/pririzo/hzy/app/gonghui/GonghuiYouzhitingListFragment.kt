/*
 * Shows a paged, pull-to-refresh list of chat rooms fetched from gonghuiYouzhiRoomList, and opens
 * a room when a row is tapped. The root layout is set up through initRootLayout only when the
 * fragment is visible, either in onCreateView or later from setUserVisibleHint. Refresh,
 * load-more, retry, bottom-refresh and search all call requestData, which hands each successful
 * page to initViewData. initViewData appends the page into mList and notifies the adapter. mList
 * is the same list the adapter binds from and the click handler reads, so a row position indexes
 * straight into it. A tap runs requestIsNeedPassword, which either launches ChatRoomActivity at
 * once or first shows InputPasswordDialogFragment and compares the typed text with the value the
 * server returned.
 */
package pririzo.hzy.app.gonghui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.Date

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_youzhiting_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.mine.InputPasswordDialogFragment

/**
 * 公会优质厅列表
 * */
class GonghuiYouzhitingListFragment : BaseFragment() {

    companion object {

        /**
         * Both ids go into the arguments Bundle, and onCreate reads them back; the defaults of 0
         * are stored as they are.
         */
        fun newInstance(
            objectId: Int = 0,
            entryType: Int = 0
        ): GonghuiYouzhitingListFragment {
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            val fragment = GonghuiYouzhitingListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var objectId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep 0, the same value getInt gives for a missing key.
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()

    override fun initView(mView: View) {

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        // The adapter is built over mList itself, so rows only change on screen after mList is
        // edited and a notify call follows.
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)

        // Refresh passes true, which restarts at page 1; load-more passes false, which keeps the
        // page counter that initViewData advanced and appends rows.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }

        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false//onResume会调用多次
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun retry() {//重试
        showEmptyLoading()
        requestData()
    }

    override fun clickBottomRefresh() {//主页底部刷新事件
        super.clickBottomRefresh()
        if (!isInitRoot()) return

        // Only acts when refresh is enabled. The drag rate is set to 1 around autoRefresh(0) and
        // back to 2.5 afterwards, so later manual pulls use 2.5 again.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {//搜索
        if (!isInitRoot()) return

        // Full-page loading is shown only while nothing is listed yet; otherwise a loading dialog
        // is shown, and only if the user can see the fragment.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists do nothing here; onCreateView
        // checks isUserVisible itself to cover that case.
        if (!isInitView()) return

        if (isVisibleToUser && !isInitRoot())
            initRootLayout()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, setUserVisibleHint initialises the root layout
        // later, once it becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 数据请求
     */
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets the counter. After two successful pages the counter is
        // 3, so the next load-more asks for page 3.
        if (isFirst) setPageNum(1)

        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().gonghuiYouzhiRoomList(
            getPageNum()
        ), mContext, this, object :
            HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                // The shared success handler runs before the data check, so the refresh layout is
                // settled even when t.data is null and no rows change.
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYouzhitingListFragment, mView.srl)

                t.data?.also { initViewData(isFirst, t.total, it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiYouzhitingListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // The counter advances after every successful page, including an empty one.
        setPageNum(getPageNum() + 1)

        if (isFirst) {
            mList.clear()
        }

        // startIndex is taken before addAll so the inserted range covers only the new rows: with
        // 20 listed and 10 arriving, rows 20 to 29 are notified.
        val startIndex = mList.size
        mList.addAll(data)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.size)
        }

        // The empty view appears only when the whole list is empty, not when just this page came
        // back empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // With total 25, 20 rows listed and 5 arriving, 25 >= 25 turns load-more off. An empty
        // page also stops paging, whatever total says.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * recyclerView适配
     */
    private fun RecyclerView.initMainRecyclerAdapter(
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        this.clipToPadding = false
        val dp8 = AppUtil.dp2px(8f)

        // The month label is formatted once, when the adapter is built, so every row uses the
        // month current at that moment.
        val monthTip = getSimpleDateFormat("yyyy年M月").format(Date())

        class MainRecyclerViewAdapter :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_youzhiting_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val pos = holder.adapterPosition
                    LogUtil.show(
                        "holder.adapterPosition:$pos",
                        "onViewAttachedToWindow"
                    )
                    // adapterPosition is -1 while the holder has no position, so this range check
                    // keeps list[pos] within bounds.
                    if (pos >= 0 && pos < list.size) {
                        val info = list[pos]
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    // The rank label and the rank number are both filled in but hidden. The number
                    // still gets its colour in the when block below.
                    itemView.type_text_paihang.text = monthTip + "优质厅"
                    itemView.type_text_paihang.visibility = View.GONE
                    itemView.position_text.visibility = View.GONE
                    itemView.position_text.text = "${position + 1}"

                    itemView.image_view.setImageURLRound(info.avatarUrl, dp8)

                    // Positions are list indices in server order. Indices 0, 1 and 2 each get
                    // their own colour for the number and the image border; every later row gets
                    // the gray pair.
                    when (position) {
                        0 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.color_gonghui1))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.color_gonghui1))
                        }
                        1 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.color_gonghui2))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.color_gonghui2))
                        }
                        2 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.color_gonghui3))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.color_gonghui3))
                        }
                        else -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.gray_3))
                            itemView.image_view.setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        }
                    }

                    itemView.name_text.text = info.name
                    // Rooms of type 10 show khName when it is non-empty and fall back to
                    // chatRoomTypeName; every other type shows chatRoomTypeName. The badge is
                    // hidden whenever the chosen text is null or empty.
                    itemView.room_type_tip_img.text =
                        if (info.chatRoomType == 10) {
                            if (info.khName.isNullOrEmpty()) info.chatRoomTypeName else info.khName
                        } else {
                            info.chatRoomTypeName
                        }
                    itemView.room_type_tip_img.visibility =
                        if (itemView.room_type_tip_img.text.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    itemView.name_text_bot.text = "ID：${info.thirdId}"
                    itemView.redu_tip_text.text = AppUtil.getFormatNumber(info.heatValue)

                    // Without host info, the icon is GONE but the name is INVISIBLE, so the name
                    // keeps its space in the layout.
                    if (info.hostUserInfo != null) {
                        itemView.fangzhu_head_icon_img_bot.visibility = View.VISIBLE
                        itemView.fangzhu_name_text.visibility = View.VISIBLE
                        itemView.fangzhu_head_icon_img_bot.setCircleImageUrl(info.hostUserInfo!!.headIcon)
                        itemView.fangzhu_name_text.text = info.hostUserInfo!!.nickname
                    } else {
                        itemView.fangzhu_head_icon_img_bot.visibility = View.GONE
                        itemView.fangzhu_name_text.visibility = View.INVISIBLE
                    }
                }
            }

        }

        val mAdapter = MainRecyclerViewAdapter()

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that AppUtil.isFastClick reports are dropped before any password request
                // starts.
                if (AppUtil.isFastClick()) return
                val dataInfo = list[position]
                requestIsNeedPassword(dataInfo)
            }
        })

        val llvtl = LinearLayoutManager(mContext)
        llvtl.orientation = LinearLayoutManager.VERTICAL

        // itemAnimator may be null, hence the safe call; a change duration of 0 makes rebinds of
        // existing rows update without a change animation.
        itemAnimator?.changeDuration = 0

        layoutManager = llvtl
        adapter = mAdapter
        return mAdapter
    }

    private fun requestIsNeedPassword(info: DataInfoBean) {
        // The loading dialog opened here is closed through nextInfoCommon, which both next and
        // error call with no refresh layout.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId),
            mContext,
            this@GonghuiYouzhitingListFragment,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYouzhitingListFragment, null, 1)
                    // A null or empty value means the room has no password, so it opens directly
                    // with 0 and the room's type.
                    if (t.data.isNullOrEmpty()) {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                    } else {
                        val fragObj = InputPasswordDialogFragment.newInstance(info)
                        fragObj.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                // The typed text must equal the returned value exactly; on a
                                // mismatch a toast is shown and the room is not opened.
                                if (content == t.data) {
                                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                                } else {
                                    mContext.showToastCenterText("密码错误")
                                }
                            }
                        }
                        fragObj.show(mContext.supportFragmentManager,
                            InputPasswordDialogFragment::class.java.name)
                    }
                }

                // On failure the room is not opened and the error text is shown as a toast.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYouzhitingListFragment, null, 1)
                    mContext.showToastCenterText(errorInfo)
                }
            })
    }
}
