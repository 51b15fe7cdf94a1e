/*
 * Shows a paged, pull-to-refresh ranking list of user pairs, loaded from paipaiBangdanList for one
 * room and one ranking type read from the fragment arguments. Loading starts in onCreateView,
 * either at once or, with delayed loading, only once the page is visible; setUserVisibleHint
 * starts it later if the page becomes visible after its view exists. requestData sends the
 * request, and initViewData merges each page into mList, which the adapter built in
 * initMainRecyclerAdapter renders. Refresh resets pageNum to 1, each successful page increments
 * it, and load-more stays enabled until initViewData marks the last page.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Relies on BaseFragment for mView, mContext, pageNum, isLastPage, the isInitView and isInitRoot
 * flags and the empty/loading views used below.
 */
class PaipaibangListFragment : BaseFragment() {

    /**
     * Room id for the request; any value of 0 or below is sent as null.
     */
    private var objectId = 0
    /**
     * Stays true unless the arguments say otherwise; true postpones the first load until the page
     * is visible to the user.
     */
    private var isDelayLoad = true
    /**
     * Ranking type for the request; ENTRY_TYPE_ZONGBANG is sent as null and every other value,
     * including the default 0, is sent unchanged.
     */
    private var entryType = 0
    /**
     * Filled only by the sticky ChatRoomInfoEvent handler below.
     */
    private var chatRoomInfo: DataInfoBean? = null


    /**
     * The root_layout container is handed to the base class as the host for its loading and
     * no-data views.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults above stay in place; Bundle getters return 0 or
        // false for missing keys.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isDelayLoad = it.getBoolean("isDelayLoad")
        }
    }

    /**
     * Covers the delayed case: the first time the page turns visible after its view exists, the
     * list is built; later visibility changes do nothing once isInitRoot is set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, so onCreateView takes over that case.
        if (!isInitView) {
            return
        }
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
        // With delayed loading and a page not yet visible, setUserVisibleHint builds the layout
        // later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    /**
     * Sticky, so an event posted before this fragment subscribes is still delivered, on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only ChatRoomInfoEvent, so none is replayed to
        // later subscribers.
        EventBusUtil.removeAllSticky()
    }

    override fun initView(mView: View) {
        // Offsets the loading content 60dp, the same value newInstance computes for marginTop.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(60f))
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            true
        )
        // Pull-to-refresh reloads from page 1, while load-more requests the next page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Runs the first load: shows the loading state, then requests page 1.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        // Becomes false on the first resume after the root layout exists, and stays false.
        isFirstResume = false
    }

    override fun retry() {
        // Retries only when isNoLoginToLogin returns true; otherwise the empty view is left as it
        // is.
        if (mContext?.isNoLoginToLogin() == true) {
            showEmptyLoading()
            requestData(true)
        }
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * Requests one page of ranking entries; isFirst true means a refresh that replaces the list
     * instead of appending to it.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // Example: objectId 0 with entryType 2 sends (null, 2); objectId 15 with
        // ENTRY_TYPE_ZONGBANG (4) sends (15, null).
        val observable =
            BaseRequestUtil.getHttpApi().paipaiBangdanList(if (objectId <= 0) null else objectId,
                    if(entryType == ENTRY_TYPE_ZONGBANG) null else entryType)
        BaseRequestUtil.requestApiList(observable, mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>?>(mContext) {
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaipaibangListFragment, errorInfo,
                        mView.findViewById(R.id.srl))
                }

                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>?>) {
                    // The response can arrive after the fragment has left its activity; touching
                    // mView then would fail, so the result is dropped.
                    if (this@PaipaibangListFragment.activity == null || !this@PaipaibangListFragment.isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaibangListFragment,
                        mView.findViewById(R.id.srl))
                    // A response without data leaves the list and the paging flags unchanged.
                    val data = t.data ?: return
                    initViewData(isFirst, t.total, data)
                }
            })
    }

    /**
     * Merges one successful page into mList, then updates the no-data view and the paging state.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Incremented once per applied page, so after a refresh pageNum goes from 1 to 2, ready
        // for the next load-more.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Captured before addAll so an appended page is announced as a range: with 20 rows and 10
        // new ones this is notifyItemRangeInserted(20, 10).
        val positionStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }
        // Shown only when the merged list is empty, so an empty later page keeps the rows already
        // shown.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example: total 25 after pages of 20 and 5 gives 25 >= 25, so this is the last page; an
        // empty page or an empty list ends paging as well.
        isLastPage =
            mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore =
            !isLastPage
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Zero padding with clipping off lets rows draw right up to the RecyclerView edges.
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, 0, 0, 0)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.chat_room_item_paipaibang_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                    if (position in 0 until list.size) {
                        val bean = list[position]
                    }
                }
            }

            // Binds one row; position is both the rank and the index into the shared list.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemBean = list[position]
                    val fragment = this@PaipaibangListFragment
                    holder.itemView.apply {
                        // Top three ranks show a medal image, the rest show their number
                        if(position <= 2) {
                            findViewById<ImageView>(R.id.position_img).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.position_text).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.position_img).setImageResource(
                                if (position == 0) R.drawable.paipaibang_1 else if (position == 1) R.drawable.paipaibang_2 else R.drawable.paipaibang_3
                            )
                            // The top three rows get the default_placeholder background on their
                            // content layout.
                            findViewById<LinearLayout>(R.id.paipaibang_content_layout).setBackgroundResource(R.drawable.default_placeholder)
                        }else {
                            findViewById<ImageView>(R.id.position_img).visibility = View.INVISIBLE
                            findViewById<TextViewApp>(R.id.position_text).visibility = View.VISIBLE
                            // Rank shown is 1-based: position 3 shows "4".
                            findViewById<TextViewApp>(R.id.position_text).text = "${position + 1}"
                            // Views are recycled, so the background set for the top three must be
                            // cleared here or it would stay on lower ranks.
                            findViewById<LinearLayout>(R.id.paipaibang_content_layout).setBackgroundResource(0)
                        }

                        findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(
                            itemBean.userInfo.headIcon, R.drawable.morentouxiang
                        )
                        findViewById<TextViewApp>(R.id.title_text).text = itemBean.userInfo.nickname
                        // When no colour name is set, the gray default is applied again, so a
                        // recycled row does not keep a colour from an earlier user.
                        if (itemBean.userInfo.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                fragment.mContext,
                                itemBean.userInfo.useInColorNickName.colorValue,
                                findViewById(R.id.title_text),
                                R.color.gray_3
                            )
                        }else {
                            findViewById<TextViewApp>(R.id.title_text).setTextColor(resources.getColor(R.color.gray_3))
                        }
                        // Left side shows zsj, passed through AppUtil.formatPrice.
                        findViewById<TextViewApp>(R.id.zongshenjia_text).text = "总身价:${AppUtil.formatPrice(itemBean.zsj)}"

                        findViewById<CircleImageView>(R.id.image_view).setOnClickListener {
                            // AppUtil.isFastClick gates repeat taps so one tap opens the profile
                            // only once.
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(fragment.mContext, itemBean.userId)
                        }
                        findViewById<LinearLayout>(R.id.left_info_layout).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(fragment.mContext, itemBean.userId)
                        }

                        // The right-hand user is filled in from toUserInfo, or cleared when it is
                        // absent. Its amount and click target below use ppAmount and toUserId regardless.
                        if (itemBean.toUserInfo == null) {
                            // Clears the right-hand avatar and name so a recycled row does not
                            // show the previous row's partner.
                            findViewById<CircleImageView>(R.id.image_view_right).setCircleImageUrl(
                                "", R.drawable.morentouxiang
                            )
                            findViewById<TextViewApp>(R.id.title_text_right).text = ""
                            findViewById<TextViewApp>(R.id.title_text_right).setTextColor(resources.getColor(R.color.gray_3))
                        }
                        itemBean.toUserInfo?.let {
                            findViewById<CircleImageView>(R.id.image_view_right).setCircleImageUrl(
                                it.headIcon, R.drawable.morentouxiang
                            )
                            findViewById<TextViewApp>(R.id.title_text_right).text = it.nickname
                            if (it.useInColorNickName != null) {
                                AppUtil.setNichengYanse(
                                    fragment.mContext,
                                    it.useInColorNickName.colorValue,
                                    findViewById(R.id.title_text_right),
                                    R.color.gray_3
                                )
                            }else {
                                findViewById<TextViewApp>(R.id.title_text_right).setTextColor(resources.getColor(R.color.gray_3))
                            }
                        }
                        // Set even when toUserInfo is null, so the amount appears next to the
                        // cleared right-hand user.
                        findViewById<TextViewApp>(R.id.zongshenjia_text_right).text = AppUtil.formatPrice(itemBean.ppAmount)

                        findViewById<CircleImageView>(R.id.image_view_right).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(fragment.mContext, itemBean.toUserId)
                        }
                        findViewById<LinearLayout>(R.id.right_info_layout).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(fragment.mContext, itemBean.toUserId)
                        }

                        // Set visible on every bind; no code path here hides it.
                        findViewById<ImageView>(R.id.yingdejingpai_tip_img).visibility = View.VISIBLE
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Change updates from notifyDataSetChanged are applied without the cross-fade animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paipaibang_list
    }

    /**
     * The ENTRY_TYPE constants are the ranking types the request understands; ENTRY_TYPE_ZONGBANG
     * is sent to the server as no type at all.
     */
    companion object {

        /*日榜*/
        const val ENTRY_TYPE_RIBANG = 1
        /*周榜*/
        const val ENTRY_TYPE_ZHOUBANG = 2
        /*月榜*/
        const val ENTRY_TYPE_YUEBANG = 3
        /*总榜*/
        const val ENTRY_TYPE_ZONGBANG = 4

        /**
         * objectId 显示的房间id
         * entryType 入口类型
         * 1：日榜
         * 2：周榜
         * 3：月榜
         * 4: 总榜
         * isDelayLoad 是否延迟加载数据
         * */
        fun newInstance(
            objectId: Int = 0,
            entryType: Int = 0,
            isDelayLoad: Boolean = true,
        ): PaipaibangListFragment {
            // Packs the arguments that onCreate reads back; calling with no arguments gives
            // objectId 0 (sent as null), entryType 0 and delayed loading.
            val fragment = PaipaibangListFragment()
            val args = Bundle()
            args.putBoolean("isDelayLoad", isDelayLoad)
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            val marginTop = AppUtil.dp2px(60f)
            args.putInt("marginTop", marginTop)
            fragment.arguments = args
            return fragment
        }
    }
}
