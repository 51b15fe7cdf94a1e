/*
 * Shows one user's paipaika cards in a three-column grid loaded from the server, with
 * pull-to-refresh and load-more, and lets the owner delete a card after confirming. newInstance
 * stores userId and entryType in the arguments, and onCreate reads them back. The root layout is
 * built lazily, from onCreateView or setUserVisibleHint, once the fragment is visible. initView
 * then wires the refresh and load-more listeners to requestData, whose results go to initViewData;
 * that method fills mList, notifies the adapter and decides whether more pages exist. A delete
 * goes from the item icon to deleteTipDialog and then to requestDeleteData, which removes the row
 * from mList on success.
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
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.main_fragment_user_paipaika_list.view.*
import kotlinx.android.synthetic.main.main_item_user_paipaika_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

class PaipaikaListFragment : BaseFragment() {

    private var isFirstResume = true

    // 列表
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Built in initView over this same mList, so the grid only changes when mList is changed and a
     * notify call follows.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Id of the user whose cards are listed. It is also compared with the logged-in id to show the
     * delete icon, and with each card's userId to pick whose profile a tap opens.
     */
    var userId = 0
    private var entryType = 0

    override fun getEmptyLayout(): View? {
        // 空布局
        return mView.srl
    }

    //TODO------------------初始化数据及状态 start----------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a fragment created without newInstance
        // keeps userId and entryType at 0.
        arguments?.let {
            userId = it.getInt("userId")
            entryType = it.getInt("entryType")
        }
    }

    companion object {

        /**
         * entryType defaults to 0, the same value onCreate gets back when the key is absent.
         */
        fun newInstance(
            userId: Int,
            entryType: Int = 0
        ) = PaipaikaListFragment().apply {
            arguments =
                Bundle().apply {
                    putInt("userId", userId)
                    putInt("entryType", entryType)
                }
        }
    }

    class UserInfoEvent {
        var info: PersonInfoBean? = null
    }

    private var info: PersonInfoBean? = null

    /**
     * Declared sticky, so a UserInfoEvent posted before this subscriber registered is still
     * delivered; the handler only stores the info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoEvent) {
        this.info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Every start removes all sticky events through EventBusUtil, not only UserInfoEvent, so a
        // stored event is not handed out again.
        EventBusUtil.removeAllSticky()
    }

    //TODO--------------------------初始化数据及状态 end-----------------------------

    //TODO--------------------------点击改变底部状态 start----------------------------
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing until the root layout has been initialized.
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            // 刷新
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 for the programmatic refresh with zero delay, then set
            // back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    //TODO---------------------点击改变底部状态 end------------------------------
    //TODO---------------------选中状态 start------------------------------
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so nothing happens until isInitView is
        // true. The first visible call builds the root layout if onCreateView did not already do
        // so.
        if (!isInitView()) return
        if (isVisibleToUser) {
            // 是否可见
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    //TODO----------------------选中状态 end-------------------------------
    //TODO------------------------View-------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is already visible at creation, the root layout is built here instead
        // of waiting for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId() = R.layout.main_fragment_user_paipaika_list

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        // 初始化
        //TODO---------------列表-----------
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // A pull reloads from page one, and a load-more appends the next page.
        mView.srl.setOnRefreshListener {// 刷新
            requestData(true)
        }.setOnLoadmoreListener {// 加载更多
            requestData(false)
        }
    }
//TODo   ------------------------布局完成------------------------

    override fun initData() {
        //------------------获取数据--------------------------
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun retry() {
        // Shows the loading state and reloads only when isNoLoginToLogin(mContext) returns true;
        // otherwise retry does nothing here.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    //TODo--------------------

    /**
     * 获取拍拍卡列表
     */
    fun requestData(isFirstPage: Boolean = true) {
        // 重置页码
        if (isFirstPage) {
            // pageNum is reset only for a first-page request; initViewData increments it after
            // each successful response. The API call itself takes only userId.
            pageNum = 1
        }
        val api = BaseRequestUtil.getHttpApi().paipaikaListByUserId(
            userId
        )
        BaseRequestUtil.requestApiList(api, mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                // 返回数据
                BaseRequestUtil.nextInfoCommon(mContext, this@PaipaikaListFragment, mView.srl)
                // A response with null data skips initViewData, so the list, isLastPage and the
                // load-more state stay as they were.
                t.data?.let { list ->
                    initViewData(isFirstPage, t.total, list)
                }
            }

            override fun error(errorInfo: String) {
                // Failures go to the shared error handler, passing srl as the refresh layout.
                BaseRequestUtil.errorInfoCommon(mContext, this@PaipaikaListFragment, errorInfo, mView.srl)
                // 失败
            }
        })
    }

    /**
     * Example with total 10: a first page of 6 clears mList and inserts from 0, and 6 < 10 leaves
     * load-more on. A second page of 4 inserts at positions 6 to 9, and 10 >= 10 marks the last
     * page, which turns load-more off.
     */
    private fun initViewData(
        isFirstPage: Boolean,
        total: Int,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ) {
        pageNum++
        if (isFirstPage) {
            mList.clear()
        }
        // Read before addAll so the inserted range starts at the old end of the list.
        val positionStart = mList.size
        mList.addAll(list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, list.size)
        }

        // Only an empty result switches to the no-data view; a non-empty list does not change the
        // empty state here.
        if (mList.isEmpty()) {
            // 空视图
            showEmptyNoDataView()
        }
        // An empty page also ends paging, even if total says more items remain.
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        // 处理请求完成
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 删除
     */
    fun deleteTipDialog(info: GiftListInfoBean.GiftListBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除关系卡吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The delete request starts only from the dialog's confirm callback.
                requestDeleteData(info.id, position)
            }
        }

        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 删除
     */
    private fun requestDeleteData(objectId: Int, pos: Int) {
        // Shows a loading dialog before the request. Both callbacks pass a null refresh layout and
        // the value 1 to the shared handlers instead of srl.
        mContext.showDialogLoading(true)
        // The card id is sent as a string in a ChatRoomInfo request body.
        val request = BaseRequestBody.ChatRoomInfo().apply {
            id = "$objectId"
        }
        val api = BaseRequestUtil.getHttpApi().deletePaipaika(
            request
        )
        BaseRequestUtil.requestApiAny(api, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // 返回数据
                BaseRequestUtil.nextInfoCommon(mContext, this@PaipaikaListFragment, null, 1)
                // Removes the row at the position captured when the item was bound. A full notify
                // follows because every later row shifts up by one.
                mList.removeAt(pos)
                mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    // 空视图
                    showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String) {
                // 失败
                BaseRequestUtil.errorInfoCommon(mContext, this@PaipaikaListFragment, errorInfo, null, 1)
            }
        })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Adds 6dp of padding on all sides with clipToPadding off, so items can scroll through the
        // padded edge.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(6f)
        recyclerView.setPadding(padding, padding, padding, padding)
        // 初始化
        val adapter =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.main_item_user_paipaika_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    // 设置数据
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = list[position]
                        // Forces the card to fill the width of its grid cell, with its height
                        // following the content.
                        itemView.paipaika_content_layout.viewSetLayoutParamsWh(
                            ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // 删除按钮，只在自己的列表中显示
                        itemView.delete_tip_img.visibility = if (userId == getUserId(mContext)) {
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }
                        itemView.delete_tip_img.setOnClickListener {
                            // AppUtil.isFastClick drops rapid repeated taps, so only one dialog
                            // opens.
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            deleteTipDialog(bean, position)
                        }

                        //数据加载 start--------------------------------
                        // 获取图片
                        itemView.pk_jieguo_tip_img.setImageURLGif(
                            if (bean.gifUrlOne.isNullOrEmpty()) {
                                bean.ppkImgUrlMin
                            } else {
                                bean.gifUrlOne
                            }
                        )
                        itemView.pk_jieguo_tip_img.scaleX =
                            if (bean.gifUrlOne.isNullOrEmpty()) {
                                1f
                            } else {
                                1.05f
                            }
                        itemView.pk_jieguo_tip_img.scaleY =
                            if (bean.gifUrlOne.isNullOrEmpty()) {
                                1f
                            } else {
                                1.05f
                            }
                        // 用户信息
                        val userInfoLeft: PersonInfoBean?
                        val userInfoRight: PersonInfoBean?
                        if (bean.spUserId == bean.userId) {
                            userInfoLeft = bean.userInfo
                            userInfoRight = bean.toUserInfo
                        } else {
                            userInfoLeft = bean.toUserInfo
                            userInfoRight = bean.userInfo
                        }
                        // When either user is null, the avatars and texts are cleared in this
                        // binding.
                        if (userInfoLeft != null && userInfoRight != null) {
                            // 头像
                            itemView.header_icon_img_left.setCircleImageUrl(
                                userInfoLeft.headIcon,
                            )
                            itemView.header_icon_img_right.setCircleImageUrl(
                                userInfoRight.headIcon,
                            )
                            itemView.content_tip_text_paipai.visibility = View.GONE
                            itemView.content_tip_text_paipai.text =
                                "恭喜${userInfoRight.nickname}竞拍成功"
                            itemView.content_tip_text_paipai_bot.visibility = View.GONE
                            itemView.content_tip_text_paipai_bot.text =
                                "恭喜${userInfoRight.nickname}竞拍成功"

                        } else {
                            itemView.header_icon_img_left.setCircleImageUrl("")
                            itemView.header_icon_img_right.setCircleImageUrl("")
                            itemView.content_tip_text_paipai.text = ""
                            itemView.content_tip_text_paipai_bot.text = ""
                        }
                        itemView.wupin_tip_text.text = bean.ppContent ?: ""
                        itemView.shijian_tip_text.text = "期限:${bean.ppkDays}天"
                        itemView.shijian_tip_text.visibility =
                            if (bean.ppkDays <= 0) View.GONE else View.VISIBLE
                        itemView.price_tip_text.text =
                            "竞拍价值:${AppUtil.formatPrice(bean.ppAmount)}"
                        // createTime is shown exactly as received, with no formatting.
                        itemView.time_tip_text.text = "成交时间:${bean.createTime}"
                        //数据加载 end--------------------------------
                    }

                }
            }
        // Opens the profile of the card's other party relative to this list's owner. For example,
        // with owner 5 and a card whose userId is 5 and toUserId is 9, a tap opens user 9; if the
        // card's userId is 9, user 9 opens as well.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // 打开对方的用户主页
                if (bean.userId == userId) {
                    UserInfoActivity.newInstance(mContext, bean.toUserId)
                } else {
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }
        })
        val layoutManager =
            GridLayoutManager( mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 removes the change animation, so rebound items do not cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
