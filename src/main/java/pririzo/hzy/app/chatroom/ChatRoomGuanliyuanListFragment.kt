/*
 * Shows a paged list of users for the room given by objectId. Each row opens that user's profile
 * when tapped, or removes the user after a confirmation dialog. Arguments from newInstance are
 * read in onCreate. The root layout is built either in onCreateView, if the fragment is already
 * visible, or later in setUserVisibleHint. requestData loads pages of 10 into mList, and
 * initViewData merges them. requestDeleteData removes one entry from the same list, which is
 * shared with mAdapter.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiAny
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.chatroom_item_guanliyuan_person_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**直播间管理员列表*/
class ChatRoomGuanliyuanListFragment : BaseFragment() {

    private var entryType = 0
    /**
     * Room id sent with both the list request and the remove request; stays 0 when no arguments
     * were supplied.
     */
    private var objectId: Int = 0
    private var isFirstResume = true

    /**
     * The adapter is built on this same list and is never given a copy, so every add or remove
     * here must be followed by a matching notify call.
     */
    private val mList = ArrayList<PersonInfoBean>()
    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Scrolls back to the top and starts a refresh, but only after the root layout exists, because
     * mView.srl and mView.recycler_view are read here.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        if (!isInitRoot())
            return
        if (mView.srl.isEnableRefresh) {

            mView.recycler_view.smoothScrollToPosition(0)// 上拉回正

            // The maximum header drag rate is set to 1 just for the autoRefresh(0) call, then set
            // back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)//自动刷新
            mView.srl.setHeaderMaxDragRate(2.5f)

        }
    }

    companion object {
        /**
         * The keys written here must match the ones read in onCreate; entryType defaults to 0 when
         * the caller omits it.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): ChatRoomGuanliyuanListFragment {
            val fragment = ChatRoomGuanliyuanListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Before the view exists there is nothing to build, so the first visible call is left to
        // onCreateView.
        if (!isInitView())
            return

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
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // An invisible page defers setup until setUserVisibleHint(true), so lists in hidden pages
        // make no request.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun initView(mView: View) {

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Pull-to-refresh restarts from page 1, while load-more continues from the current
        // pageNum.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Shows the loading state first so the empty layout covers the list until the first page
     * arrives.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return

        isFirstResume = false
    }

    override fun retry() {
        val mContext1 = mContext
        // Reloads only when isNoLoginToLogin returns true for the context.
        if (mContext1.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 获取列表信息
     */
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page load resets pageNum, so load-more asks for the page after the last
        // successful one.
        if (isFirst)
            pageNum = 1

        requestApiList(
            getHttpApi().userListByRoomId(objectId, 0, pageNum, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                // A response with null data changes neither the list nor pageNum.
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    nextInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, mView.srl)

                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }

                }

                override fun error(errorInfo: String) {
                    errorInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, errorInfo, mView.srl)
                }
            })

    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum advances only on success, so a failed load-more retries the same page. With
        // total 23, pages return 10, 10 and 3 rows, and pageNum goes 1→2→3→4.
        pageNum++
        if (isFirst)
            mList.clear()

        // The size is captured before addAll so that notifyItemRangeInserted covers exactly the
        // new rows.
        val start = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }

        if (mList.isEmpty())
            showEmptyNoDataView()

        // Load-more is disabled once the list is empty, holds at least total rows, or the last
        // page was empty. In the example above it is disabled after 23 ≥ 23.
        isLastPage = mList.isEmpty() || mList.size >= total || (data.isNullOrEmpty())
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        // clipToPadding off lets rows scroll through the 8dp top and bottom padding.
        recyclerView.clipToPadding = false
        val defaultPading = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, defaultPading, 0, defaultPading)

        val adapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_guanliyuan_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The bound position is captured by the delete click listener below, so it is
                    // only valid until rows shift.
                    val bean = list[position]

                    // The user tip layout is always shown, while its text part is always hidden in
                    // this list.
                    itemView.yonghu_tip_layout.visibility = View.VISIBLE
                    itemView.yonghu_tip_text.visibility = View.GONE
                    itemView.header_icon_img_person.setCircleImageUrl(bean.headIcon)
                    itemView.name_text.text = bean.nickname
                    itemView.sex_age_text.text = "${bean.age}"
                    // Selected state is true only when sex == 1, so the view's selector can style
                    // that value differently.
                    itemView.sex_age_text.isSelected = bean.sex == 1
                    itemView.yonghu_id_text.text = "ID：${bean.recodeCode}"
                    // The ID line is hidden when recodeCode is null or empty rather than showing a
                    // bare "ID：".
                    itemView.yonghu_id_text.visibility =
                        if (bean.recodeCode.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.shanchu_tip_text.setOnClickListener {
                        // isFastClick drops rapid repeat taps so one tap cannot open two dialogs.
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        deleteTipDialog(bean, position)
                    }

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Opens the tapped user's profile by userId, with the same repeat-tap guard as the
                // delete button.
                if (AppUtil.isFastClick()) return

                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)//如果需要自定义LayoutManager，则写FlexboxLayoutManager（mContext）即可
        manager.orientation = RecyclerView.VERTICAL
        //设置 item 动画持续的时间为 0，从而避免刷新条目闪一下
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter

    }

    /**删除管理员*/
    internal fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        // Nothing is sent unless the user confirms; dismissing the dialog leaves the list
        // unchanged.
        val dialogFragment = AppTipDialogFragment.newInstance("确定删除管理员吗?")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**移除管理员请求*/
    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Both ids are sent as strings in a ChatRoomInfo body.
        val commonInfo = BaseRequestBody.ChatRoomInfo().also {
            it.chatRoomId = objectId.toString()
            it.toUserId = info.userId.toString()
        }

        requestApiAny(
            getHttpApi().removeGuanliyuan(commonInfo),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    nextInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, null, 1)

                    // Removal uses the position captured at bind time, so it assumes no other
                    // change shifted rows in between.
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }

                    // After the removal animation, a full rebind 500 ms later refreshes the
                    // positions captured by each remaining row's delete listener.
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })

                    //直播间
                    EventBusUtil.post(UserInfoDialogFragment.RefreshChatRoomUserInfoEvent())
                }

                override fun error(errorInfo: String) {
                    errorInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, errorInfo, null, 1)
                }
            })
    }

    override fun onDestroyAct() {
        ExecutorObj.destroy()
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl
}
