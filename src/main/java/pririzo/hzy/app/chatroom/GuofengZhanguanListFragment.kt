/*
 * Shows a three-column grid of gifts fetched for one user from the zhanguanList endpoint. Each
 * cell holds the gift's icon, name, owned count and a horizontal row of user avatars. Arguments
 * from newInstance are read in onCreate, and the root layout is built through initRootLayout only
 * once the fragment is user-visible, either in onCreateView or later in setUserVisibleHint.
 * requestData hands each successful response to initViewData, which replaces or appends to mList,
 * notifies the grid adapter and decides whether load-more stays enabled. When entered from a chat
 * room, a status-bar spacer, a header and an activity button are also shown.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

class GuofengZhanguanListFragment : BaseFragment() {

    /**
     * Sent as the only parameter of zhanguanList. It stays 0 when no arguments bundle was
     * supplied.
     */
    private var userId: Int = 0
    /**
     * Compared with ENTRY_TYPE_CHATROOM to decide whether the chat-room-only views are visible.
     */
    private var entryType: Int = 0
    /**
     * Only forwarded to ViewPagerActivity when the activity button is tapped.
     */
    private var zhanguanType: Int = 0

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_CHATROOM = 1  // 从聊天室进入

        /**
         * The bundle keys here must match the ones read back in onCreate. With the defaults, the
         * fragment is a normal entry with type 0.
         */
        fun newInstance(userId: Int, entryType: Int = 0, zhanguanType: Int = 0): GuofengZhanguanListFragment {
            val fragment = GuofengZhanguanListFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("zhanguanType", zhanguanType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_zhanguan_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments all three fields keep 0, so the request is made for userId 0.
        if (args != null) {
            userId = args.getInt("userId")
            entryType = args.getInt("entryType")
            zhanguanType = args.getInt("zhanguanType")
        }
    }

    private fun isFromChatRoom(): Boolean = entryType == ENTRY_TYPE_CHATROOM

    override fun onStart() {
        super.onStart()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        // Only when pull-to-refresh is enabled. It scrolls to the top and refreshes with no delay,
        // lowering the header drag rate to 1 around autoRefresh(0) and then restoring it to 2.5.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes before the view exists are ignored, because onCreateView handles a
        // fragment that is already visible when it is created.
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the content at once only if the fragment is visible. Otherwise setUserVisibleHint
        // builds it on first visibility.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Pushes the spacer down by the status-bar height so the header below it is not covered.
        mView.findViewById<View>(R.id.view_temp_zhanguan).viewSetLayoutParamsMarginLinear(
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("礼物展馆")
        mView.findViewById<View>(R.id.view_temp_zhanguan).visibility = if (isFromChatRoom()) View.VISIBLE else View.GONE
        mView.findViewById<LayoutHeader>(R.id.layout_header).visibility = if (isFromChatRoom()) View.VISIBLE else View.GONE
        // 仅从聊天室进入时显示活动按钮
        mView.findViewById<TextViewApp>(R.id.confirm_text_huodong).visibility = if (isFromChatRoom()) View.VISIBLE else View.GONE
        // isFastClick drops repeated taps. The target page is opened before the host activity is
        // finished.
        mView.findViewById<TextViewApp>(R.id.confirm_text_huodong).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 62, 0, 0, "", 0, 0, 0, zhanguanType)
            // 关闭当前页面
            mContext.finish()
        }
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // A pull refresh reloads the first page, and load-more calls requestData(false) to append.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is only cleared after the root layout has been built.
        if (!isInitRoot) return
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true, showing the loading state first.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * When isFirst is true, pageNum is reset to 1 and the results replace the list. When it is
     * false, they are appended.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().zhanguanList(userId), mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // The common success handling runs even when t.data is null. In that case
                    // initViewData is skipped and the list stays unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GuofengZhanguanListFragment, mView.findViewById(R.id.srl))
                    t.data?.let {
                        initViewData(isFirst, t.total, it, t)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GuofengZhanguanListFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    private fun initViewData(isFirst: Boolean, totalCount: Int, data: ArrayList<GiftListInfoBean.GiftListBean>, t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
        // pageNum advances once for every response that carries data.
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        // curIndex is taken before addAll so the inserted range is exact. For example, with 12
        // items held and 6 arriving, positions 12 to 17 are notified.
        val curIndex = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(curIndex, data.size)
        }
        // Shows the no-data view only when the whole list is empty, not when a later page is
        // empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // For example, with a total of 20, 12 items held and 6 arriving, the list has 18 < 20 and
        // the page was not empty, so load-more stays on. Once the list reaches 20, load-more is
        // switched off.
        isLastPage = mList.isEmpty() || mList.size >= totalCount || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * The grid adapter is bound to this same list instance, so initViewData changes it in place
     * instead of replacing it.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var isFirstResume: Boolean = true

    /**
     * Configures the grid RecyclerView with 6dp side padding and returns the adapter that is
     * stored in mAdapter.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = true
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)
        val mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.main_item_user_zhanguan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // tagText chooses only the badge image. Every branch sets the same background,
                    // and any other tag gets the same badge as the first case.
                    if (bean.tagText == "限定") {
                        itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).setBackgroundResource(R.drawable.default_placeholder)
                        itemView.findViewById<ImageView>(R.id.biaoqian_tip_img).setImageResource(R.drawable.xianding_28)
                    } else if (bean.tagText == "传说") {
                        itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).setBackgroundResource(R.drawable.default_placeholder)
                        itemView.findViewById<ImageView>(R.id.biaoqian_tip_img).setImageResource(R.drawable.chuanshuo_28)
                    } else if (bean.tagText == "典藏") {
                        itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).setBackgroundResource(R.drawable.default_placeholder)
                        itemView.findViewById<ImageView>(R.id.biaoqian_tip_img).setImageResource(R.drawable.diancang_28)
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).setBackgroundResource(R.drawable.default_placeholder)
                        itemView.findViewById<ImageView>(R.id.biaoqian_tip_img).setImageResource(R.drawable.xianding_28)
                    }


                    itemView.findViewById<ImageView>(R.id.liwu_image).setImageURL(bean.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = bean.name
                    itemView.findViewById<TextViewApp>(R.id.shuliang_text_liwu).text = if (bean.giftSumNum <= 0) "未点亮" else bean.giftSumNum.toString() + "个"

                    itemView.findViewById<LinearLayout>(R.id.zhanguan_info_layout).alpha = if (bean.giftSumNum <= 0) 0.4f else 1f
                    // A new avatar adapter is created and attached on every bind, using this
                    // bean's userList.
                    initMainPersonRecyclerAdapter(itemView.findViewById(R.id.recycler_view_person), bean.userList)
                    // When userNum is 3 or less, only the number and "人" are shown, for example
                    // "3人". Above that, "等" is prefixed, for example "等5人".
                    itemView.findViewById<TextViewApp>(R.id.renshu_tip_text).text = (if (bean.userNum <= 3) "" else "等") + bean.userNum + "人"
                    // INVISIBLE keeps the layout space so cells with and without avatars stay
                    // aligned.
                    itemView.findViewById<LinearLayout>(R.id.user_num_tip_layout).visibility = if (bean.userList.isEmpty()) View.INVISIBLE else View.VISIBLE
                }
            }
        }
        // Clicks on grid cells are consumed without any action.
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // 点击不进行任何操作
            }
        }
        // Three spans in a vertical grid. Setting changeDuration to 0 removes the change animation
        // when items are notified.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Binds a horizontal list of circular avatars for one gift cell's userList. Each avatar opens
     * that user's profile.
     */
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_zhanguan_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_guanzhong).setCircleImageUrl(bean.headIcon)
                }
            }
        }
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeated taps are ignored. Otherwise UserInfoActivity opens with the tapped
                // person's userId.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
