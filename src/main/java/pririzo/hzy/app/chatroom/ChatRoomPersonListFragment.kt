/*
 * Shows a paged list of the users in the chat room whose id is objectId, loading ten per page from
 * userListByRoomId with pull-to-refresh and load-more. newInstance packs the room id and flags
 * into arguments, and onCreate reads them back. initRootLayout runs from onCreateView if the
 * fragment is already visible, or later from setUserVisibleHint once it becomes visible. Each
 * successful response goes through initViewData, which updates the shared mList, pageNum and
 * isLastPage and pushes the total to the parent's title. Tapping a row opens that user's profile,
 * or, when entryType is 1, sends a yaoqingShangmai request and then dismisses the parent dialog.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import kotlinx.android.synthetic.main.chatroom_item_person_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

class ChatRoomPersonListFragment : BaseFragment() {
    /**
     * This is the room id used by both requests, sent as chatRoomId in the invite; it stays 0 when
     * arguments lack it, because Bundle.getInt defaults to 0.
     */
    private var objectId: Int = 0
    private var ownerId: Int = 0
    private var isOwner: Int = 0
    private var isAdmin: Int = 0
    private var isEmcee: Int = 0
    /**
     * This is sent as a string in the invite request, together with the room id and the tapped
     * user's id.
     */
    private var wheatBit: Int = 0
    private var entryType = 0//0:普通  1：抱上麦
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var chatRoomInfo: DataInfoBean? = null

    /**
     * The empty, loading and no-data states are shown over the refresh layout rather than the
     * whole root.
     */
    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments every field keeps 0, so entryType is 0 and tapping a row opens the
        // profile instead of inviting.
        arguments?.let {
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isOwner = it.getInt("isOwner")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            entryType = it.getInt("entryType")
            wheatBit = it.getInt("wheatBit")
        }
    }

    companion object {
        /**
         * Every flag defaults to 0, and the bundle keys must match the ones read in onCreate.
         */
        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0,
            wheatBit: Int = 0
        ): ChatRoomPersonListFragment {
            val fragment =
                ChatRoomPersonListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("wheatBit", wheatBit)
            fragment.arguments = bundle
            return fragment
        }
    }

    internal fun isFromBaoshangmai(): Boolean {
        return entryType == 1
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }


    /**
     * Because the subscriber is sticky, it also receives a ChatRoomInfoEvent posted before this
     * fragment registered, and the event is delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Runs only while refresh is enabled. The drag rate is lowered to 1 just for the
        // autoRefresh call and set back to 2.5 afterwards, so manual pulls keep the larger rate.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists. In that case nothing happens
        // here, and onCreateView handles the first init.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is hidden at creation, setup waits until setUserVisibleHint(true)
        // arrives.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Refresh reloads from page 1, while load-more passes false so the current pageNum is
        // kept.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Data is reloaded only when isNoLoginToLogin returns true; otherwise the empty view stays
        // as it is.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    private val mList = ArrayList<PersonInfoBean>()

    /**
     * pageNum is reset here only for a first load and advanced only in initViewData. A failed
     * load-more therefore asks for the same page again on the next try.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.userListByRoomId(objectId, null, pageNum, 10), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Late responses are dropped once the fragment is detached, since mView and
                    // parentFragment are used below.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomPersonListFragment, mView.srl)
                    // A null data field leaves the list, pageNum and the load-more state
                    // unchanged.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomPersonListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Whichever parent type hosts this list gets the server's total count for its title.
        val fragment = parentFragment
        if (fragment is ChatRoomPersonListDialogFragment) {
            fragment.setTitleTipText(total)
        }
        if(fragment is PaihangbangTabChatRoomFragment){
            fragment.setTitleTipText(total)
        }
        // For example, a refresh requests page 1 and leaves pageNum at 2, so the next load-more
        // asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The start index is taken before addAll so the insert notification covers exactly the new
        // rows. With 10 rows and 10 new ones, the call is notifyItemRangeInserted(10, 10).
        val startIndex = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // With total 23, after three pages mList holds 23 rows and 23 >= 23, so load-more turns
        // off. An empty page also ends paging, even when fewer rows than total have arrived.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    @SuppressLint("RtlHardcoded")
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    )
            : BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows scroll through the 8dp top and bottom padding instead of
        // being cut at it.
        recyclerView.clipToPadding = false
        val padding8 = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, padding8, 0, padding8)
        val mAdapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.chatroom_item_person_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    if (holder is MainViewHolder) {
                        val adapterPosition = holder.adapterPosition
                        LogUtil.show(
                            "holder.adapterPosition:$adapterPosition",
                            "onViewAttachedToWindow"
                        )
                        // adapterPosition is -1 when the holder has no position, so the index is
                        // range-checked before list is read.
                        if (adapterPosition in 0 until list.size) {
                            val xiangqing = list[adapterPosition]

                        }
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // Row views are reused, so every badge below is set either visible or gone
                        // on each branch. A recycled row therefore never keeps the previous user's
                        // badge.
                        val bean = list[position]

                        itemView.head_img_tuijian.setCircleImageUrl(bean.headIcon)
                        // The selected state is true for any sex value other than 0.
                        itemView.name_text_tuijian.isSelected = bean.sex != 0
                        itemView.name_text_tuijian.text = bean.nickname
                        /*昵称颜色*/
                        if (bean.useInColorNickName != null) {
                            // A colored nickname passes its colorValue along with gray_3; without
                            // one, the text is plain gray_3.
                            AppUtil.setNichengYanse(
                                mContext,
                                bean.useInColorNickName.colorValue, itemView.name_text_tuijian, R.color.gray_3
                            )
                        } else {
                            itemView.name_text_tuijian.setTextColor(
                                itemView.resources.getColor(
                                    R.color.gray_3
                                )
                            )
                        }

                        // The badge shows for any isQyZb other than 0.
                        itemView.qianyuezhubo_tip_img.visibility =
                            if (bean.isQyZb == 0) View.GONE else View.VISIBLE

                        itemView.juewei_tip_img.visibility =
                            if (bean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        itemView.juewei_tip_img.setImageURL(bean.currentIcoUrl)

                        // The dogtag badge needs both a non-null userNoblemanInfo and a non-empty
                        // dogtagUrl.
                        if (bean.userNoblemanInfo != null) {//贵族信息
                            if (bean.userNoblemanInfo.dogtagUrl.isNullOrEmpty()) {
                                itemView.guizu_tip_img.visibility = View.GONE
                            } else {//贵族
                                itemView.guizu_tip_img.visibility = View.VISIBLE
                                itemView.guizu_tip_img.setImageURL(bean.userNoblemanInfo.dogtagUrl)
                            }
                        } else {
                            itemView.guizu_tip_img.visibility = View.GONE
                        }

                        // The fan badge needs the info present and isUse other than 0. Its
                        // background comes from the grade through ModuleUtil.getGradeBgRes, and
                        // its two labels show the grade number and the board name.
                        if (bean.vermicelliLightBoardInfo != null && bean.vermicelliLightBoardInfo.isUse != 0) {//粉丝团信息
                            itemView.fensituan_tip_text_layout.visibility = View.VISIBLE
                            val background = ModuleUtil.getGradeBgRes(
                                bean.vermicelliLightBoardInfo.lightBoardGrade
                            )
                            itemView.fensituan_tip_text_layout.setBackgroundResource(background)
                            itemView.dengji_tip_text_fst.text = "${bean.vermicelliLightBoardInfo.lightBoardGrade}"
                            itemView.name_tip_text_fst.text = bean.vermicelliLightBoardInfo.lightBoardName
                        } else {
                            itemView.fensituan_tip_text_layout.visibility = View.GONE
                        }
                        // These two badges are always hidden in this list, whatever the user's
                        // data.
                        itemView.zhubo_tip_img.visibility = View.GONE
                        itemView.guanli_tip_img.visibility = View.GONE

                    }
                }
            }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that isFastClick reports as too quick are ignored, which prevents duplicate
                // profile opens or invites.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]

                // When entryType is 1, a tap sends the invite for that user and does not open the
                // profile.
                if (isFromBaoshangmai()) {
                    requestYaoqingShangmai(bean)
                    return
                }
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    internal fun requestYaoqingShangmai(info: PersonInfoBean) {
        // The loading dialog is hidden in both callbacks, but only while the fragment is still
        // attached.
        showDialogLoading(true)
        // The request body takes every id as a string.
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.chatRoomId = objectId.toString()
        chatRoomInfo.toUserId = info.userId.toString()
        chatRoomInfo.wheatBit = wheatBit.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.yaoqingShangmai(chatRoomInfo), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomPersonListFragment, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)
                    val fragment = parentFragment
                    // Only a ChatRoomPersonListDialogFragment parent is dismissed after a
                    // successful invite; any other parent stays open.
                    if (fragment is ChatRoomPersonListDialogFragment) {
                        fragment.dismiss()
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomPersonListFragment, errorInfo, null, 1)
                }
            })
    }
}
