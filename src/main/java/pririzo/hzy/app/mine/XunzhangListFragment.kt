/*
 * Shows one user's medals in a three-column grid, loaded from xunzhangListByUserId with
 * pull-to-refresh and load-more. onCreate reads userId and entryType from the arguments set by
 * newInstance. The root layout is initialized either in onCreateView, if the fragment is already
 * visible, or later in setUserVisibleHint. requestData drives both refresh and load-more, and
 * initViewData merges each response into mList, which the adapter reads directly. It then uses the
 * response total to decide whether load-more stays enabled.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import kotlinx.android.synthetic.main.main_fragment_user_xunzhang_list.view.*
import kotlinx.android.synthetic.main.main_item_user_xunzhang_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class XunzhangListFragment : BaseFragment() {

    companion object {
        /**
         * The keys "userId" and "entryType" must match the ones read in onCreate; entryType
         * defaults to 0.
         */
        fun newInstance(userId: Int, entryType: Int = 0) =
            XunzhangListFragment().apply {
                arguments = Bundle().apply {
                    putInt("userId", userId)
                    putInt("entryType", entryType)
                }
            }
    }

    private var userId = 0 // 用户id
    private var entryType = 0

    private var isFirstResume = true
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * The adapter receives this same list instance, so every change here must be followed by a
     * notify call on mAdapter.
     */
    private val mList: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList()
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mBundle = arguments
        if (mBundle != null) {
            userId = mBundle.getInt("userId")
            entryType = mBundle.getInt("entryType")

        }
    }

    /**
     * Runs on the main thread and only stores the profile carried by the sticky event into info.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoEvent) {
        this.info = event.info
    }

    private var info: PersonInfoBean? = null

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        // Acts only while refresh is enabled: it scrolls to the top, then lowers the header drag
        // rate to 1 for the autoRefresh call and restores it to 2.5 right after.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, nothing is done; once visible, the root is initialized at most
        // once thanks to the isInitRoot guard.
        if (!isInitView()) return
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
        // If the fragment is not visible yet, initialization is deferred to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)
        // A pull refresh reloads from the first page, while load-more appends the next page.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_xunzhang_list
    }

    override fun initData() {
        // Shows the loading placeholder first so the empty layout covers the grid until the first
        // response arrives.
        showEmptyLoading()
        requestData(true)

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Retries only when isNoLoginToLogin returns true for the current context.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }


    /**
     * isFirst resets pageNum to 1; the request itself sends only userId.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.xunzhangListByUserId(userId),
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // Common success handling runs first; a null data field leaves mList and the
                    // adapter untouched.
                    BaseRequestUtil.nextInfoCommon(mContext, this@XunzhangListFragment, mView.srl)
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@XunzhangListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, arrayList: ArrayList<GiftListInfoBean.GiftListBean>) {
        // Incremented on every successful response, so after a first load pageNum is 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Captured before addAll, so with 9 items already shown and 6 new ones the adapter gets
        // notifyItemRangeInserted(9, 6).
        val insertIndex = mList.size
        mList.addAll(arrayList)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(insertIndex, arrayList.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // It is the last page if the list is empty, if it has reached total, or if this response
        // was empty. For example, with total 10 and 10 items held, load-more is switched off.
        setLastPage(mList.isEmpty() || mList.size >= total || arrayList.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage)

    }

    private fun RecyclerView?.initMainRecyclerAdapter(
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val mView = this
        // Six dp of padding on every side, with clipToPadding off, lets items scroll through the
        // padded edge.
        mView?.clipToPadding = false
        AppUtil.dp2px(6f).apply {
            mView?.setPadding(this, this, this, this)
        }
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.main_item_user_xunzhang_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // The list is the one passed in, which is mList, so position indexes the
                        // same data the fragment updates.
                        val info = list[position]
                        liwu_image.setImageURL(info.url)
                        name_text_liwu.text = info.name
                        // The quantity label is always hidden in this list.
                        shuliang_text_liwu.visibility = View.GONE
                    }
                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        // Three equal columns laid out vertically.
        val mManager = androidx.recyclerview.widget.GridLayoutManager(mContext,3)
        mManager.orientation = RecyclerView.VERTICAL
        // A zero change duration makes item updates redraw without a fade.
        mView?.itemAnimator?.changeDuration = 0
        mView?.layoutManager = mManager
        mView?.adapter = adapter
        return adapter
    }

    /**
     * Payload of the sticky event handled by eventInfo; info may be null.
     */
    class UserInfoEvent {
        var info: PersonInfoBean? = null
    }


}
