/*
 * Shows a ranked list for the user whose id arrives in the arguments. Each refresh fetches that
 * user's profile into the right-hand slot and also fetches page one of the ranking. The first
 * ranking entry goes into the left-hand slot and the rest fill the RecyclerView from rank 2.
 * Layout setup is lazy: onCreateView or setUserVisibleHint calls initRootLayout once the fragment
 * is visible, and initView then wires the refresh callbacks to requestData. initViewData advances
 * pageNum, appends to mList (which the adapter shares) and decides whether more pages exist.
 */
package pririzo.hzy.app.mine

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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class ShouhushenListFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate; it is 0 when absent, which equals
     * ENTRY_TYPE_SHOUHUSHEN.
     */
    private var entryType: Int = 0
    /**
     * Sent with both the userInfo and the shouhushenList requests; it is 0 when the argument is
     * missing.
     */
    private var userId: Int = 0
    private var isFirstResume: Boolean = true
    /**
     * Handed to the adapter by reference, so each change here is followed by a notify call; it
     * never holds the entry drawn in the left slot.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()
    /**
     * Null until initView creates the adapter, hence the ?. calls when notifying.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    companion object {
        //守护神
        const val ENTRY_TYPE_SHOUHUSHEN = 0

        /**
         * Arguments go under the keys "entryType" and "userId", which onCreate reads back with the
         * same keys.
         */
        fun newInstance(entryType: Int, userId: Int): ShouhushenListFragment {
            val fragment = ShouhushenListFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_shouhushen_list
    }

    override fun getEmptyLayout(): View {
        // The refresh layout is returned as the view the base class treats as its empty layout.
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both fields keep 0.
        arguments?.let {
            entryType = it.getInt("entryType", 0)
            userId = it.getInt("userId", 0)
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing until the root layout is initialized, because the refresh views are only
        // wired in initView.
        if (!isInitRoot()) {
            return
        }
        // Acts only while refresh is enabled. It scrolls to the top and starts an immediate
        // refresh, which runs the listener set in initView and so requestData(true). The header
        // drag rate is 1.0 only around the autoRefresh call and is set back to 2.5 right after.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Ignored until the base view exists. After that, becoming visible initializes the root
        // layout, and isInitRoot keeps this from running twice.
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
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //自己初始化
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Links the refresh layout with the nested scroll view; the RecyclerView inside has its
        // own nested scrolling turned off in initMainRecyclerAdapter.
        ViewUtil.initSrlNestScroll(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.nest_scroll_view),
            false
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Pull-down restarts from page one, while load-more keeps the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // The first load shows the loading state, then fetches page one and the profile.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared only once the root layout exists.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise nothing is requested.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    fun requestData(isFirst: Boolean = true) {
        // Only a full refresh rewinds pageNum; a load-more uses the value left by the last
        // initViewData.
        if (isFirst) {
            pageNum = 1
        }
        // Each call starts two independent requests, the ranking page and the userInfo profile,
        // and their responses may arrive in either order. The profile is fetched again on every
        // load-more as well.
        requestShouhushenList(isFirst)

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(userId),
            mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // A response with null data leaves the right slot as it was.
                    t.data?.let {
                        initViewDataUserInfo(it)
                    }
                }

                override fun error(errorInfo: String) {
                    // Profile failures go through the same common error path as the ranking
                    // request, using the refresh layout.
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ShouhushenListFragment, errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }
            })
    }

    /**
     * Fills the right-hand slot from the profile: the avatar with the morentouxiang placeholder,
     * and the title icon only when userTitleNobility is present. The nickname is coloured through
     * useInColorNickName or else set to white, and finally shouhu_middle_layout is revealed.
     */
    private fun initViewDataUserInfo(info: PersonInfoBean) {
        mView.findViewById<CircleImageView>(R.id.header_icon_img_right)
            .setCircleImageUrl(info.headIcon, R.drawable.morentouxiang)

        mView.findViewById<TextViewApp>(R.id.shouhushen_tip_text_right).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.shouhushen_tip_text_right).text = "守护神"

        if (info.userTitleNobility != null) {
            mView.findViewById<ImageView>(R.id.juewei_tip_img_right).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.juewei_tip_img_right)
                .setImageURL(info.userTitleNobility.currentIcoUrl)
        } else {
            mView.findViewById<ImageView>(R.id.juewei_tip_img_right).visibility = View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.name_text_right).text = info.nickname
        if (info.useInColorNickName != null) {
            AppUtil.setNichengYanse(
                mContext,
                info.useInColorNickName.colorValue,
                mView.findViewById(R.id.name_text_right),
                R.color.white
            )
        } else {
            mView.findViewById<TextViewApp>(R.id.name_text_right)
                .setTextColor(mView.resources.getColor(R.color.white))
        }

        mView.findViewById<LinearLayout>(R.id.shouhu_middle_layout).visibility = View.VISIBLE
    }

    private fun requestShouhushenList(isFirst: Boolean) {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().shouhushenList(userId, pageNum),
            mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Runs for every successful response, before the null check on data, so
                    // pageNum and the list change only when data is present.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ShouhushenListFragment,
                        mView.findViewById(R.id.srl)
                    )
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ShouhushenListFragment, errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }
            })
    }

    /**
     * Applies one page of the ranking. On the first page the top entry is taken out of data and
     * drawn into the left slot, and the remainder goes into mList. Example: a first page with
     * total 3 returns [A,B,C]; A fills the left slot, mList becomes [B,C] shown as ranks 2 and 3,
     * and 2+1 >= 3 marks the last page.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Advanced on every applied page, so the next load-more asks for the following page.
        pageNum++
        val hasLeftEntry = !isFirst || !data.isEmpty()
        if (isFirst) {
            // Clearing before the empty check below is what lets an empty refresh hide the rows.
            mList.clear()
            if (!data.isEmpty()) {
                // removeAt changes the response list, so the top entry is not added to mList as
                // well.
                val bean = data.removeAt(0)
                val view = mView

                view.findViewById<CircleImageView>(R.id.header_icon_img_left)
                    .setCircleImageUrl(bean.headIcon, R.drawable.morentouxiang)
                // Rapid repeat taps are dropped by isFastClick; otherwise the top entry's profile
                // opens.
                view.findViewById<CircleImageView>(R.id.header_icon_img_left).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    //进入用户信息
                    UserInfoActivity.newInstance(
                        mContext,
                        bean.userId
                    )
                }

                view.findViewById<TextViewApp>(R.id.shouhushen_tip_text_left).visibility =
                    View.VISIBLE
                view.findViewById<TextViewApp>(R.id.shouhushen_tip_text_left).text = "守护神"

                // The title icon is hidden when currentIcoUrl is null or empty.
                view.findViewById<ImageView>(R.id.juewei_tip_img_left).visibility =
                    if (bean.currentIcoUrl.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                view.findViewById<ImageView>(R.id.juewei_tip_img_left).setImageURL(
                    bean.currentIcoUrl
                )

                view.findViewById<TextViewApp>(R.id.name_text_left).text = bean.nickname
                if (bean.useInColorNickName != null) {
                    AppUtil.setNichengYanse(
                        mContext,
                        bean.useInColorNickName.colorValue,
                        view.findViewById<TextViewApp>(R.id.name_text_left),
                        R.color.white
                    )
                } else {
                    view.findViewById<TextViewApp>(R.id.name_text_left)
                        .setTextColor(mView.resources.getColor(R.color.white))
                }

                // The middle text shows only the top entry's contribution value, formatted by
                // AppUtil.getFormatNumber.
                view.findViewById<TextViewApp>(R.id.shouhu_middle_text).text =
                    AppUtil.getFormatNumber(bean.contributionValue)

            }
        }
        // oldSize is the insert position for load-more: with 4 rows and a 10-entry page, rows 4 to
        // 13 are inserted.
        val oldSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            // A refresh replaced the whole list, so it needs a full notify rather than a range
            // insert.
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }

        // Empty state: the rows are hidden, and when no entry fills the left slot it shows the
        // placeholder avatar and the "虚位以待" text with no label, icon or value.
        if (mList.isEmpty()) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.shouhushen_nodata_tip_text).visibility =
                View.VISIBLE
            if (!hasLeftEntry) {
            // The empty listener replaces the one that opened the former top entry's profile.
            mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setOnClickListener { }
            mView.findViewById<CircleImageView>(R.id.header_icon_img_left)
                .setCircleImageUrl(
                    R.drawable.kongwei, R.drawable.morentouxiang
                )

            mView.findViewById<TextViewApp>(R.id.shouhushen_tip_text_left).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.juewei_tip_img_left).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.name_text_left).text = "虚位以待"
            mView.findViewById<TextViewApp>(R.id.name_text_left)
                .setTextColor(resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.shouhu_middle_text).text = ""
            }
        } else {
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.shouhushen_nodata_tip_text).visibility =
                View.GONE
        }
        // mList excludes the left-slot entry, hence the +1 against total; paging also stops when
        // the list is empty or a page returned nothing. Example: total 12 and a first page of 10
        // give 9 rows, 9+1 < 12, so load-more stays on.
        isLastPage = (mList.isEmpty() || mList.size + 1 >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * 初始化主列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Nested scrolling is off because scrolling is handled through nest_scroll_view, set up in
        // initView.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setClipToPadding(false)
        val adapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_shouhushen_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    if (holder is MainViewHolder) {
                        // A holder with no current position reports -1, which the bounds check
                        // below excludes.
                        val position = holder.adapterPosition
                        LogUtil.show(
                            "holder.adapterPosition:" + position,
                            "onViewAttachedToWindow"
                        )
                        if (position >= 0 && position < list.size) {
                            val bean = list[position]
                        }
                    }
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view = holder.itemView
                        val bean = list[position]

                        // Row ranks start at 2 because rank 1 sits in the left slot, so position 0
                        // shows "2".
                        view.findViewById<TextViewApp>(R.id.position_text)
                            .setText((position + 2).toString())

                        view.findViewById<CircleImageView>(R.id.image_view)
                            .setCircleImageUrl(bean.headIcon, R.drawable.morentouxiang)

                        view.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(
                            bean.currentIcoUrl
                        )
                        // As in the left slot, the icon is hidden when currentIcoUrl is null or
                        // empty.
                        view.findViewById<ImageView>(R.id.juewei_tip_img).visibility =
                            if (bean.currentIcoUrl.isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        // The zaixian layout is always hidden here, even though its text is still
                        // set.
                        view.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility =
                            View.GONE
                        view.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"

                        view.findViewById<TextViewApp>(R.id.title_text).text = bean.nickname
                        // A present useInColorNickName passes its colorValue to
                        // AppUtil.setNichengYanse; otherwise the title is plain white.
                        if (bean.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                mContext,
                                bean.useInColorNickName.colorValue,
                                view.findViewById(R.id.title_text),
                                R.color.white
                            )
                        } else {
                            view.findViewById<TextViewApp>(R.id.title_text)
                                .setTextColor(view.resources.getColor(R.color.white))
                        }

                        // Each row shows its own contribution value, formatted the same way as the
                        // left slot.
                        view.findViewById<TextViewApp>(R.id.gongxian_tip_text).text =
                            "贡献值:" + AppUtil.getFormatNumber(bean.contributionValue)

                    }
                }
            }
        //点击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Rapid repeat taps are ignored by isFastClick.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // position indexes the shared list directly, which matches what the adapter
                // displays because both use the same list.
                val bean = list[position]

                //进入用户信息
                UserInfoActivity.newInstance(
                    mContext,
                    bean.userId
                )

            }
        })
        //创建线性显示
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        //禁止动画
        recyclerView.itemAnimator?.changeDuration = 0
        //设置布局管理器
        recyclerView.layoutManager = manager
        //设置adapter
        recyclerView.adapter = adapter

        // The returned adapter is stored in mAdapter, which initViewData notifies after each
        // change to mList.
        return adapter
    }
}
