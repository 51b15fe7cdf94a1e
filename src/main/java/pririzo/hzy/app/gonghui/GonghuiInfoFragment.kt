/*
 * Shows one guild's detail screen, keyed by objectId from the arguments, above a paged two-column
 * grid of that guild's rooms. initData, retry and pull-to-refresh call requestData with isFirst
 * true, which fetches the guild detail and room page one. Load-more passes false, which fetches
 * only the next room page. initViewData advances the shared pageNum and isLastPage after each page
 * arrives. The detail response binds the join/leave and disband buttons, whose success handlers
 * reload the screen or open MainActivity. Tapping a room asks the server for that room's password
 * before ChatRoomActivity is opened.
 */
package pririzo.hzy.app.gonghui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.mine.InputPasswordDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.MainActivity

class GonghuiInfoFragment : BaseFragment() {

    /**
     * Both ids are read in onCreate from the Bundle that newInstance fills; a missing key reads as
     * 0, and objectId is then the guild id sent with every guild request on this screen.
     */
    private var entryType: Int = 0
    private var objectId: Int = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is created without arguments this block is skipped and both ids stay
        // at 0.
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Root setup is tried here on creation; the two visibility callbacks below try it again
        // once the fragment becomes visible and isInitRoot still reports false.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored, and the isInitRoot
        // check keeps the root from being set up twice when both callbacks fire.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Refresh reloads both the guild detail and room page one, while load-more only appends
        // the next room page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        // mListRoom is declared lower in the class, but property initializers run at construction,
        // so the list already exists here; the adapter keeps this same list object, which is why
        // initViewData changes it in place and never reassigns it.
        mAdapterRoom = initMainRoomRecyclerAdapter(mView.findViewById(R.id.recycler_view_fangjian), mListRoom)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst defaults to true, so every call without an argument (initData, retry, and the join
     * and leave success handlers) reloads the detail and restarts the room paging.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            val observable = BaseRequestUtil.getHttpApi().gonghuiInfo(objectId)
            BaseRequestUtil.requestApiEntity(observable, mContext, this,
                    object : HttpObserver<DataInfoBean>(mContext) {
                        override fun next(t: BaseResponse<DataInfoBean>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoFragment, mView.findViewById(R.id.srl))
                            // A response with null data leaves the header as it was.
                            t.data?.apply {
                                initViewDataInfo(this)
                            }
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoFragment, errorInfo, mView.findViewById(R.id.srl))
                        }
                    })
        }
        // The room list is requested alongside the detail rather than after its response, so the
        // two callbacks may finish in either order.
        requestRoomList(isFirst)
    }

    private fun requestRoomList(isFirst: Boolean = true) {
        if (isFirst) {
            // Only a first load resets paging; load-more asks for whatever pageNum initViewData
            // left, e.g. 2 after page 1 has arrived.
            pageNum = 1
        }
        val observable = BaseRequestUtil.getHttpApi().gonghuiRoomListAll(objectId, pageNum)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoFragment, mView.findViewById(R.id.srl))
                // Null data skips initViewData, so pageNum is not advanced and the same page is
                // requested again on the next load-more.
                t.data?.apply {
                    initViewData(isFirst, t.total, this)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * Runs on every detail load, so each click listener is replaced and captures the latest info
     * object.
     */
    private fun initViewDataInfo(info: DataInfoBean) {
        mView.findViewById<TextViewApp>(R.id.name_text_gonghui).text = info.guildName
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).text = "公会ID：${info.guildNumber}"
        // Tapping the ID line copies guildNumber to the clipboard; the fast-click guard drops
        // repeated taps.
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext, info.guildNumber, "已复制")
        }
        mView.findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).text = "成员：${info.memberNumber}人"

        mView.findViewById<TextViewApp>(R.id.name_text_huizhang).text = info.guildLeaderUserInfo.nickname
        mView.findViewById<CircleImageView>(R.id.header_icon_img_huizhang).setCircleImageUrl(info.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang)
        mView.findViewById<ImageView>(R.id.huizhang_tip_img).setImageResource(R.drawable.huizhang)

        mView.findViewById<CircleImageView>(R.id.header_icon_img_gonghui).setImageURLRound(info.headIcon, AppUtil.dp2px(10f))

        // Opens ViewPagerActivity for this guild's id.
        mView.findViewById<TextViewApp>(R.id.gonghuixinxi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 28, objectId)
        }

        mView.findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, info.guildLeaderUserInfo.userId)
        }
        // The guild leader never sees the join/leave button, and the disband button appears only
        // for the leader when guildType is 0; for example, a leader of a guild with guildType 1
        // sees neither button.
        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = if (info.guildLeaderUserInfo.userId == getUserId(mContext)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Any non-zero isJoin counts as membership, and the label and the click action below use
        // the same test, so they always agree.
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (info.isJoin != 0) {
            "退出公会"
        } else {
            "申请加入公会"
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The choice uses the isJoin value captured at bind time; after a successful join or
            // leave, requestData reloads the detail and rebinds with the new value.
            if (info.isJoin != 0) {
                requestTuichuGonghui(objectId)
            } else {
                requestJiaruGonghui(objectId)
            }
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text_jiesan).visibility = if (info.guildLeaderUserInfo.userId == getUserId(mContext) && info.guildType == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text_jiesan).text = "解散公会"
        mView.findViewById<TextViewApp>(R.id.confirm_text_jiesan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestJiesanGonghui(objectId)
        }
    }

    /**
     * Unlike leaving and disbanding, joining sends its request at once with no confirmation
     * dialog.
     */
    private fun requestJiaruGonghui(guildId: Int) {
        val info = BaseRequestBody.JiazuInfo()
        // The request body carries the guild id as a string.
        info.guildId = guildId.toString()
        val observable = BaseRequestUtil.getHttpApi().jiaruGonghui(info)
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoFragment, errorInfo, null, 1)
            }
        })
    }

    private fun requestTuichuGonghui(guildId: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定退出公会吗？", "温馨提示", R.color.gray_3,
                true, true, "退出公会", "我再想想")
        // The request is sent only from onConfirmClick, so dismissing the dialog in any other way
        // sends nothing; the loading dialog is shown first.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val info = BaseRequestBody.JiazuInfo()
                info.guildId = guildId.toString()
                val observable = BaseRequestUtil.getHttpApi().tuichuGonghui(info)
                BaseRequestUtil.requestApiAny(observable, mContext, this@GonghuiInfoFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        requestData()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoFragment, errorInfo, null, 1)
                    }
                })
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestJiesanGonghui(guildId: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定解散公会吗？", "温馨提示", R.color.gray_3,
                true, true, "解散公会", "我再想想")
        // Follows the same confirm-then-request pattern as requestTuichuGonghui.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val info = BaseRequestBody.JiazuInfo()
                info.guildId = guildId.toString()
                val observable = BaseRequestUtil.getHttpApi().jiesanGonghui(info)
                BaseRequestUtil.requestApiAny(observable, mContext, this@GonghuiInfoFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        // On success this opens MainActivity rather than reloading this screen.
                        MainActivity.newInstance(mContext)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoFragment, errorInfo, null, 1)
                    }
                })
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private val mListRoom = ArrayList<DataInfoBean>()
    private var mAdapterRoom: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * pageNum is incremented for every response, even an empty one. Example with total 25: page
     * one returns 10, so the list is cleared and refilled, the whole adapter is refreshed, and 10
     * < 25 keeps load-more enabled. Page two returns 10, which is inserted as range (10, 10). Page
     * three returns 5, making the size 25 ≥ 25, which ends paging.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            mListRoom.clear()
            // The header count shows the server's total, not the number of rows loaded so far.
            mView.findViewById<TextViewApp>(R.id.fangjian_tip_text).text = "公会房间(${total})"
        }
        // The old size is captured before addAll, so the inserted range starts at the previous end
        // of the list.
        val size = mListRoom.size
        mListRoom.addAll(data)
        if (isFirst) {
            mAdapterRoom?.notifyDataSetChanged()
        } else {
            mAdapterRoom?.notifyItemRangeInserted(size, data.size)
        }
        // Any one condition ends paging; an empty page stops load-more even if total reports more
        // rows than are loaded.
        isLastPage = mListRoom.isEmpty() || mListRoom.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = !isFirstResume
        }
    }

    private fun initMainRoomRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        // The bottom padding (64dp plus 6dp) leaves space below the last row, clipToPadding false
        // lets rows scroll into that padding, and the grid does not run its own nested scroll.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(6f)
        recyclerView.setPadding(padding, 0, padding, AppUtil.dp2px(64f) + padding)
        AppUtil.dp2px(8f)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.gonghui_item_gonghui_room_list,
                list) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val adapterPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:${adapterPosition}", "onViewAttachedToWindow")
                    if (adapterPosition >= 0 && adapterPosition < list.size) {
                        val dataInfo = list[adapterPosition]
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // position indexes the shared list directly, so the list and the adapter must
                    // change together, as initViewData does.
                    val dataInfo = list[position]

                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(dataInfo.avatarUrl)
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = dataInfo.name
                    itemView.findViewById<TextViewApp>(R.id.name_text_bot).text = "ID：${dataInfo.thirdId}"
                    // heatValue is converted to Long for AppUtil's number formatting.
                    itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(dataInfo.heatValue.toLong())
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The fast-click guard keeps a double tap from sending two password requests.
                if (AppUtil.isFastClick()) return
                val mToBean = list[position]
                requestIsNeedPassword(mToBean)
            }

        })
        // The grid uses two columns and scrolls vertically; a change duration of 0 turns off the
        // change animation on rebinds.
        val linearLayoutManager = GridLayoutManager(mContext, 2)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

     /**
      * The server returns the room's password as a string; a null or empty value opens the room
      * directly, and any other value first prompts for input.
      */
     fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        val observable = BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId)
        BaseRequestUtil.requestApiString(observable, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoFragment, null, 1)
                val data = t.data
                if (!data.isNullOrEmpty()) {
                    val dialog = InputPasswordDialogFragment.newInstance(info)
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // The entry must equal the returned string exactly, or a toast is
                            // shown and the dialog's listener opens nothing.
                            if (content == data) {
                                ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                            } else {
                                mContext.showToastCenterText("密码错误")
                            }
                        }
                    }
                    dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                } else {// 没存密码，直接进房间
                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoFragment, errorInfo, null, 1)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info
    }

    companion object {
        /**
         * Stores both ids under the keys that onCreate reads back; entryType defaults to 0.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiInfoFragment {
            val mFragment = GonghuiInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            mFragment.arguments = bundle
            return mFragment
        }

    }
}
