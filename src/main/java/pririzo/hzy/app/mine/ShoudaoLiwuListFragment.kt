/*
 * Shows a paged three-column grid of gifts that one user has received, with the total gift count
 * in a text view. newInstance stores the user id in the arguments, and onCreate reads it back.
 * When the root layout is built, initView sets up pull-to-refresh and the adapter, and initData
 * requests page 1. Each shoudaoGiftList response goes to initViewData. That method updates the
 * count text, the page counter, mList, adapter notifications and whether load-more stays enabled.
 * A sticky UserInfoEvent supplies the avatar and nickname for the header.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.main_fragment_user_liwuqiang_list.view.*
import kotlinx.android.synthetic.main.main_item_user_liwuqiang_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 收到的礼物
 */
class ShoudaoLiwuListFragment : BaseFragment() {
    companion object {
        /**
         * Both values go into the arguments bundle rather than fields, so onCreate can read them
         * back when the fragment is re-created.
         */
        fun newInstance(userId: Int, entryType: Int = 0): ShoudaoLiwuListFragment {
            val args = Bundle()
            args.putInt("userId", userId)
            args.putInt("entryType", entryType)
            val fragment = ShoudaoLiwuListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var userId = 0
    private var entryType = 0
    private var info: PersonInfoBean? = null

    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, userId and entryType stay 0, and the gift request is sent for user 0.
        arguments?.also { bundle->
            userId = bundle.getInt("userId")
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * Being sticky, this receives the last posted UserInfoEvent on registration. info is only read
     * in initView, so the header shows it only if the event arrived before the view was set up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoEvent){
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are removed on every start, so a UserInfoEvent posted earlier is not
        // redelivered later.
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot()) return
        // The drag rate is lowered to 1 only for the programmatic autoRefresh(0) and then set back
        // to 2.5 for manual pulls.
        if(mView.srl.isEnableRefresh){
            mView.recycler_view.smoothScrollToPosition(0) //回到顶部
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * 可见且未初始化时初始化根布局
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy setup: the root layout is built the first time the fragment becomes visible once
        // views exist; onCreateView covers being visible at creation.
        if(!isInitView()) return
        if(isVisibleToUser && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()) initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.main_fragment_user_liwuqiang_list

    /**
     * Empty, loading and no-data states are shown in place of the refresh layout.
     */
    override fun getEmptyLayout(): View? = mView.srl

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        info?.also { info->
            mView.header_icon_img.setCircleImageUrl(info.headIcon)
            mView.name_text.text = info.nickname
        }
        // A refresh always reloads page 1, while load-more passes false so the page comes from
        // pageNum.
        mView.srl.setOnRefreshListener { requestData() }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Reloading only happens when isNoLoginToLogin returns true.
        if(isNoLoginToLogin(mContext)){
            showEmptyLoading()
            requestData()
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    fun requestData(isFirst: Boolean = true){
        // The page size is fixed at 15. After the first load pageNum is 2, so the next load-more
        // asks for page 2.
        val page = if(isFirst) 1 else pageNum
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().shoudaoGiftList(userId, page, 15),
            mContext, this, object: HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShoudaoLiwuListFragment, mView.srl)
                    val data = t.data
                    // When data is null the list stays as it was, and only the common
                    // refresh-layout handling runs.
                    if(data!=null){
                        initViewData(isFirst, t.total, data, t)
                    }
                }
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShoudaoLiwuListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>, t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
        mView.shoudao_liwu_num_text.text = "礼物：${t.appendData.receiveGiftSumCount}"
        // pageNum is reset to 1 and then incremented, so it always names the next page to fetch.
        if(isFirst) pageNum = 1
        pageNum++
        if(isFirst) mList.clear()
        val size = mList.size
        mList.addAll(data)
        // Appends notify only the new range, starting at the old size: with 15 items and 15 new,
        // positions 15 to 29 are inserted.
        if(isFirst) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(size, data.size)
        if(mList.isEmpty()) showEmptyNoDataView()
        // Example with total 40: pages of 15, 15 and 10 reach 40, which is at least 40, so
        // load-more is disabled. An empty page also stops paging even if total is larger.
        isLastPage = mList.isEmpty() || mList.size>=total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    class UserInfoEvent{
        var info: PersonInfoBean? = null
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.apply {
            clipToPadding = true
            // Items start 96dp below the top, with 6dp on each side.
            setPadding(AppUtil.dp2px(6f), AppUtil.dp2px(96f), AppUtil.dp2px(6f), 0)
        }
        val mAdapter = object: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
            R.layout.main_item_user_liwuqiang_list,
            list
        ){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder !is MainViewHolder) return
                val itemView = holder.itemView
                // list is mList, the same instance that initViewData fills, so positions match the
                // notifications sent there.
                val bean = list[position]
                itemView.liwu_image.setImageURL(bean.url, 0)
                itemView.name_text_liwu.text = bean.name
                // A gift with sumCount 3 shows as "x3".
                itemView.shuliang_text_liwu.text = "x${bean.sumCount}"
                itemView.shuliang_text_liwu.visibility = View.VISIBLE
            }
        }
        mAdapter.setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 turns off the cross-fade when an item is rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
