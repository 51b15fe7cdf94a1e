/*
 * Shows a vertical, paged list of PersonInfoBean rows inside a pull-to-refresh layout, and an
 * entry type passed in the arguments decides where the rows come from and which widgets each row
 * shows. newInstance stores entryType and userId in a Bundle, and onCreate reads them back. The
 * root layout is built in onCreateView when the page is already visible, or later in
 * setUserVisibleHint. Refresh and load-more both call requestData: the search entry type pages
 * through the person search API into initViewData, and the other types refill mList locally. The
 * adapter reads mList directly, so each change to it is followed by a notify call.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_fensibang_list.view.*

import rx.Observable

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class FensiBangListFragment : BaseFragment() {

    /**
     * Each ENTRY_TYPE value makes one of the predicates below return true, except
     * ENTRY_TYPE_FENSI_LIST (1), which has no predicate and so takes the default branch of every
     * visibility rule.
     */
    companion object {
        const val ENTRY_TYPE_FENSIBANG = 0
        const val ENTRY_TYPE_FENSI_LIST = 1
        const val ENTRY_TYPE_BAISHI_LIST = 2
        const val ENTRY_TYPE_SHOUTU_LIST = 3
        const val ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND = 4

        /**
         * The Bundle keys "entryType" and "userId" must match the keys read in onCreate, or both
         * fields stay 0.
         */
        fun newInstance(entryType: Int, userId: Int): FensiBangListFragment {
            val fragment = FensiBangListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * BaseFragment shows its empty, loading and no-data states against the refresh layout itself.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    /**
     * 进入分页类别
     */
    private var entryType = 0

    private var userId = 0

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    private var isFirstResume = true


    /**
     * Without arguments, entryType stays 0, which is ENTRY_TYPE_FENSIBANG, and userId stays 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
            userId = arguments.getInt("userId")

        }
    }

    private fun isFromFensiBang(): Boolean {
        return entryType == ENTRY_TYPE_FENSIBANG
    }

    private fun isFromBaishiList(): Boolean {
        return entryType == ENTRY_TYPE_BAISHI_LIST
    }

    private fun isFromShoutuList(): Boolean {
        return entryType == ENTRY_TYPE_SHOUTU_LIST
    }

    private fun isFromAddFriendList(): Boolean {
        return entryType == ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND
    }

    /**
     * Does nothing until the root layout is built and refresh is enabled. The header max drag rate
     * is set to 1 only around the autoRefresh(0) call and is then restored to 2.5 for manual
     * pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (!mView.srl.isEnableRefresh) return
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    /**
     * This is the deferred build: the first time the page becomes visible after its view exists,
     * the root layout is built. After that, isInitRoot is true and later visibility changes do
     * nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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
        // Pages created while hidden skip the build here and wait for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * The adapter is bound to mList itself, so requestData and initViewData change the very list
     * it renders. A pull refresh passes true to restart from page 1, and load-more passes false to
     * append.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Shows the full-page loading state before the first page is requested.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Requests again only when mContext.isNoLoginToLogin() returns true; otherwise retry does
     * nothing.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * With no rows yet, the full-page loading state is used. With rows on screen, a loading dialog
     * is shown instead, and only if the page is visible, so hidden pages raise no dialog.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * 粉丝帮
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * isFirst resets pageNum to 1. In search mode the API gets pageNum, a page size of 10, and the
     * keyword, or null when the keyword is empty. Other modes make no request: mList is replaced
     * with 12 new beans, the adapter is notified, and nextInfoCommon is called as on a successful
     * response. pageNum is not advanced in that branch.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        if (isFromAddFriendList()) {
            val requestHttp: Observable<BaseResponse<ArrayList<PersonInfoBean>>> =
                BaseRequestUtil.getHttpApi().searchPersonList(
                    pageNum,
                    10,
                    if (keyWord.isEmpty()) null else keyWord
                )
            BaseRequestUtil.requestApiList(
                requestHttp,
                mContext,
                this,
                object :
                    HttpObserver<ArrayList<PersonInfoBean>>(mContext)
                {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, mView.srl)
                        // When data is null, initViewData is skipped, so pageNum and mList stay as
                        // they were.
                        t.data?.let { data -> initViewData(isFirst, t.total, data) }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, mView.srl)
                    }
                })
        }else{
            mList.clear()
            for (i in 0 until 12){
                mList.add(PersonInfoBean())
            }
            mAdapter?.notifyDataSetChanged()

            BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, mView.srl)

        }
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum advances only after a page arrives. A refresh sets it to 1, requests page 1,
        // then makes it 2, so the next load-more asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // startSize is where appended rows begin. For example, with 10 rows shown and 10 more
        // arriving, rows 10 to 19 are announced as inserted.
        val startSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, when it reaches the server total, or when a page
        // comes back empty. With total 25, pages of 10, 10 and 5 bring the size to 25 >= 25, so
        // load-more is disabled.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * Builds the row adapter over the given list, wires row clicks, and installs the layout
     * manager and dividers on the RecyclerView.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val baseRecyclerAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_fensibang_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val itemData = list[position]
                    // Positions 0 to 2 show the images fensibang_1 to fensibang_3, and later
                    // positions show position + 1 as text, so position 3 shows "4". This rank
                    // block is visible only for ENTRY_TYPE_FENSIBANG.
                    if (position <= 2) {
                        itemView.position_img.visibility = View.VISIBLE
                        itemView.position_text.visibility = View.INVISIBLE
                        itemView.position_img.setImageResource(if (position == 0) R.drawable.fensibang_1 else if (position == 1) R.drawable.fensibang_2 else R.drawable.fensibang_3)
                    } else {
                        itemView.position_img.visibility = View.INVISIBLE
                        itemView.position_text.visibility = View.VISIBLE
                        itemView.position_text.text = "${position + 1}"
                    }
                    // 粉丝帮专用
                    itemView.position_layout.visibility = if (isFromFensiBang()) View.VISIBLE else View.GONE

                    // In search mode the row is filled from the bean. In every other mode it is
                    // filled with fixed literal text and a fixed image URL.
                    if (isFromAddFriendList()) {
                        itemView.image_view.setCircleImageUrl(itemData.headIcon)
                        itemView.name_text.text = itemData.nickname

                        itemView.sex_age_text.text = "${itemData.age}"
                        // The age label is selected only when sex equals 1.
                        itemView.sex_age_text.isSelected = itemData.sex == 1
                        itemView.content_tip_text.text = "ID：${itemData.recodeCode}"
                        itemView.gongxian_tip_text.text = "贡献值：3456"
                        itemView.gongxian_tip_text.visibility = if (isFromBaishiList() || isFromShoutuList() || isFromAddFriendList()) View.GONE else View.VISIBLE
                        itemView.shifu_dengji_text.visibility = if (isFromBaishiList()) View.VISIBLE else View.GONE
                        itemView.shifu_dengji_tip_text.visibility = if (isFromBaishiList()) View.VISIBLE else View.GONE
                        itemView.shifu_dengji_text.text = "名师等级"
                        itemView.shifu_dengji_tip_text.text = "Lv.1"
                        itemView.content_tip_text.visibility = if (isFromBaishiList()) View.GONE else View.VISIBLE

                        // Because && binds tighter than ||, the action label shows in the baishi
                        // and shoutu lists, and in the search list only when isFriend is 0.
                        itemView.baishi_shoutu_text.visibility = if (isFromBaishiList() || isFromShoutuList() || isFromAddFriendList() && itemData.isFriend == 0) View.VISIBLE else View.GONE
                        itemView.baishi_shoutu_text.text = if (isFromBaishiList()) "拜师" else if (isFromAddFriendList() && itemData.isFriend == 0) "加好友" else "收徒"

                        // The listener is set again on every bind, so it captures this row's
                        // itemData. isFastClick drops rapid repeat taps.
                        itemView.baishi_shoutu_text.setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            if (isFromAddFriendList()) {
                                requestTianjiaHaoyou(itemData.userId)
                            }
                        }
                    } else {
                        itemView.image_view.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                        itemView.name_text.text = "欣颜"

                        itemView.sex_age_text.text = "24"
                        // The selected state alternates by position parity: even positions are
                        // selected.
                        itemView.sex_age_text.isSelected = position % 2 == 0
                        itemView.content_tip_text.text = "ID：2223244"
                        itemView.gongxian_tip_text.text = "贡献值：3456"
                        itemView.gongxian_tip_text.visibility = if (isFromBaishiList() || isFromShoutuList() || isFromAddFriendList()) View.GONE else View.VISIBLE
                        itemView.shifu_dengji_text.visibility = if (isFromBaishiList()) View.VISIBLE else View.GONE
                        itemView.shifu_dengji_tip_text.visibility = if (isFromBaishiList()) View.VISIBLE else View.GONE
                        itemView.shifu_dengji_text.text = "名师等级"
                        itemView.shifu_dengji_tip_text.text = "Lv.1"
                        itemView.content_tip_text.visibility = if (isFromBaishiList()) View.GONE else View.VISIBLE

                        itemView.baishi_shoutu_text.visibility = if (isFromBaishiList() || isFromShoutuList() || isFromAddFriendList() && itemData.isFriend == 0) View.VISIBLE else View.GONE
                        itemView.baishi_shoutu_text.text = if (isFromBaishiList()) "拜师" else if (isFromAddFriendList() && itemData.isFriend == 0) "加好友" else "收徒"
                    }
                }
            }
        }
        // A row tap opens UserInfoActivity for that row's userId, with the same fast-click guard
        // as the action label.
        baseRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val itemData = list[position]
                UserInfoActivity.newInstance(mContext, itemData.userId)
            }
        })

        val fullyLinearLayoutManager = LinearLayoutManager(mContext)
        fullyLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds divider lines between rows, inset on both sides and left out after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build())
        // A change duration of 0 stops rebound rows from cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = fullyLinearLayoutManager
        recyclerView.adapter = baseRecyclerAdapter
        return baseRecyclerAdapter
    }


    /**
     * 请求添加好友
     */
    private fun requestTianjiaHaoyou(userId: Int) {
        // Shows a loading dialog, sends toUserId as a string in a ChatRoomInfo body to addHaoyou,
        // and on success shows the response message as a centered toast.
        mContext.showDialogLoading(true)
        val requestBody =
            BaseRequestBody.ChatRoomInfo()
        requestBody.toUserId = userId.toString()
        val requestUpdatePwd: Observable<BaseResponse<JPushBean>> =
            BaseRequestUtil.getHttpApi().addHaoyou(requestBody)
        BaseRequestUtil.requestApiEntity(
            requestUpdatePwd,
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    // This request is not tied to list refreshing, so no refresh layout is passed;
                    // the error path passes the same null and 1.
                    BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
                }
            })
    }


}
