/*
 * Shows a chat-room leaderboard in a fragment. newInstance packs the arguments, onCreate reads
 * them back, and initView wires four tab labels, exactly one of which is selected at a time; that
 * selection decides the period parameter for each request. requestData fetches the list through
 * BaseRequestUtil. On a first-page response it removes the first three entries and shows them in
 * three dedicated tip layouts, and initViewData puts the rest into mList for the RecyclerView,
 * whose rows are numbered from 4. Root layout setup waits until the fragment is visible, and the
 * page number is reset on a first request and advanced after every successful list response.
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

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.chat_room_fragment_paihangbang_list_all_new.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 聊天室排行榜界面,总榜
 *
 */
class PaihangbangListChatRoomFragmentAllNew : BaseFragment() {

    /**
     * ENTRY_TYPE_MEILI and ENTRY_TYPE_GONGXIAN are the two values of entryType; the value is sent
     * with each list request and picks the colour set and the title wording.
     */
    companion object {

        /**
         * 魅力排行榜
         */
        const val ENTRY_TYPE_MEILI = 0
        /**
         * 贡献排行榜
         */
        const val ENTRY_TYPE_GONGXIAN = 1

        /**
         * Each key written here is read back in onCreate under the same name, so a renamed key
         * must be changed in both places; omitted parameters arrive as 0 or ENTRY_TYPE_MEILI.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = ENTRY_TYPE_MEILI, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0, ownerId: Int = 0): PaihangbangListChatRoomFragmentAllNew {
            val bundle = Bundle()
            val fragment = PaihangbangListChatRoomFragmentAllNew()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("marginTop", AppUtil.dp2px(160f))
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * 房间信息
     */
    private var chatRoomInfo: DataInfoBean? = null

    /**
     * These fields are copied from the arguments in onCreate and keep 0 if the Bundle is missing;
     * of them only entryType takes part in the requests shown here.
     */
    private var objectId = 0
    private var ownerId = 0
    private var isOwner = 0
    private var isAdmin = 0
    private var isEmcee = 0
    /**
     * Decides through isFromTuhao whether the caifu or the meili colours are used, and is passed
     * unchanged as the last argument of bangdanList.
     */
    private var entryType = ENTRY_TYPE_MEILI

    /**
     * Starts true and is set to false by the first onResume that runs after the root layout has
     * been initialized.
     */
    private var isFirstResume = true

    /**
     * 排行榜总数据
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * Stays null until initView builds it, which is why every notify call goes through the
     * safe-call operator.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_list_all_new
    }

    /**
     * Hands root_layout to BaseFragment as the view that hosts its empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a fragment created without newInstance falls
     * back to ENTRY_TYPE_MEILI and zero ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            ownerId = bundle.getInt("ownerId")
            isOwner = bundle.getInt("isOwner")
            isAdmin = bundle.getInt("isAdmin")
            isEmcee = bundle.getInt("isEmcee")
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * Returns true only for ENTRY_TYPE_GONGXIAN; every other value, including unknown ones, is
     * handled as the meili board.
     */
    private fun isFromTuhao(): Boolean {
        return entryType == ENTRY_TYPE_GONGXIAN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * 可见且尚未初始化时，初始化根布局
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing is done until
        // BaseFragment reports the view as initialized.
        if (!isInitView()) return
        if (isVisibleToUser) {
            // initRootLayout runs at most once per view; later visibility changes after
            // initialization do nothing.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isFromTuhao()) {
            setRootLayoutBgResource(R.drawable.default_placeholder)
        } else {
            setRootLayoutBgResource(R.drawable.default_placeholder)
        }
        // Covers the case where the fragment was already visible while its view was missing:
        // setUserVisibleHint returned early then, so the root layout is initialized here instead.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 接收房间信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        // Being sticky, the most recent ChatRoomInfoEvent is delivered on the main thread as soon
        // as this subscriber registers, not only when a new event is posted.
        chatRoomInfo = event.chatRoomInfo
    }

    public override fun onStart() {
        super.onStart()
        // Sticky events are cleared every time the fragment starts, so a subscriber that registers
        // after this point no longer receives an earlier ChatRoomInfoEvent.
        EventBusUtil.removeAllSticky()
    }

    override fun initView(mView: View) {
        with(mView) {
            if (isFromTuhao()) {
                root_layout_parent.setBackgroundResource(R.drawable.default_placeholder)
            } else {
                root_layout_parent.setBackgroundResource(R.drawable.default_placeholder)
            }

            if (isFromTuhao()) {
                jieti_tip_layout.setBackgroundResource(R.drawable.default_placeholder)
            } else {
                jieti_tip_layout.setBackgroundResource(R.drawable.default_placeholder)
            }

            // Pushes the spacer down by the status bar height so the content below it starts under
            // the status bar.
            view_temp_paihangbang_all.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
            // The negative top margin pulls jieti_tip_layout upward over the views above it. For
            // example, at density 3 with a 72px status bar it is -(318 + 72) = -390px.
            jieti_tip_layout.viewSetLayoutParamsMarginLinear(0, -(AppUtil.dp2px(106f) + AppUtil.getStatusHeight(mContext)), 0, 0)

            // Offsets the loading content by 160dp, the same value newInstance stores as
            // marginTop.
            emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))

            // The adapter reads mList directly, so each change to mList must be followed by a
            // notify call, as initViewData does.
            mAdapter = initMainRecyclerAdapter(recycler_view, mList)

            // The title text is built from the entry type, so the two boards show different
            // wording in the same label.
            bangdan_tip_text_shangyue.text = "上月"+(if(isFromTuhao()) "贡献榜" else "魅力榜")+"第一"
            header_icon_img_shangyue.visibility = View.GONE
            name_text_shangyue.visibility = View.GONE
            no_data_text_shangyue.visibility = View.GONE
            shangyue_first_tip_layout.visibility = View.GONE

            // The first tab starts selected, so the first request from initData goes out with
            // period type 1.
            ribang_text.isSelected = true
            ribang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            ribang_text.setTextColor(resources.getColor(R.color.gray_3))
            zhoubang_text.isSelected = false
            zhoubang_text.setBackgroundResource(0)
            zhoubang_text.setTextColor(resources.getColor(R.color.gray_6))
            yuebang_text.isSelected = false
            yuebang_text.setBackgroundResource(0)
            yuebang_text.setTextColor(resources.getColor(R.color.gray_6))
            zongbang_text.isSelected = false
            zongbang_text.setBackgroundResource(0)
            zongbang_text.setTextColor(resources.getColor(R.color.gray_6))
            // Each tab listener does nothing when its tab is already selected. Otherwise it
            // selects only itself and clears the other three. Selection has to be updated before
            // requestData because getDateRequestType reads isSelected while the request is being
            // built.
            ribang_text.setOnClickListener {
                if (ribang_text.isSelected) {
                    return@setOnClickListener
                }
                ribang_text.isSelected = true
                ribang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
                ribang_text.setTextColor(resources.getColor(R.color.gray_3))
                zhoubang_text.isSelected = false
                zhoubang_text.setBackgroundResource(0)
                zhoubang_text.setTextColor(resources.getColor(R.color.gray_6))
                yuebang_text.isSelected = false
                yuebang_text.setBackgroundResource(0)
                yuebang_text.setTextColor(resources.getColor(R.color.gray_6))
                zongbang_text.isSelected = false
                zongbang_text.setBackgroundResource(0)
                zongbang_text.setTextColor(resources.getColor(R.color.gray_6))
                showDialogLoading(true)
                requestData()
            }
            // Same pattern as the first tab; after this tab is selected, getDateRequestType
            // returns 2.
            zhoubang_text.setOnClickListener {
                if (zhoubang_text.isSelected) {
                    return@setOnClickListener
                }
                ribang_text.isSelected = false
                ribang_text.setBackgroundResource(0)
                ribang_text.setTextColor(resources.getColor(R.color.gray_6))
                zhoubang_text.isSelected = true
                zhoubang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
                zhoubang_text.setTextColor(resources.getColor(R.color.gray_3))
                yuebang_text.isSelected = false
                yuebang_text.setBackgroundResource(0)
                yuebang_text.setTextColor(resources.getColor(R.color.gray_6))
                zongbang_text.isSelected = false
                zongbang_text.setBackgroundResource(0)
                zongbang_text.setTextColor(resources.getColor(R.color.gray_6))
                showDialogLoading(true)
                requestData()
            }
            // Same pattern; after this tab is selected, getDateRequestType returns 3.
            yuebang_text.setOnClickListener {
                if (yuebang_text.isSelected) {
                    return@setOnClickListener
                }
                ribang_text.isSelected = false
                ribang_text.setBackgroundResource(0)
                ribang_text.setTextColor(resources.getColor(R.color.gray_6))
                zhoubang_text.isSelected = false
                zhoubang_text.setBackgroundResource(0)
                zhoubang_text.setTextColor(resources.getColor(R.color.gray_6))
                yuebang_text.isSelected = true
                yuebang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
                yuebang_text.setTextColor(resources.getColor(R.color.gray_3))
                zongbang_text.isSelected = false
                zongbang_text.setBackgroundResource(0)
                zongbang_text.setTextColor(resources.getColor(R.color.gray_6))
                showDialogLoading(true)
                requestData()
            }
            // Same pattern; this tab falls into the final else of getDateRequestType and sends 4.
            zongbang_text.setOnClickListener {
                if (zongbang_text.isSelected) {
                    return@setOnClickListener
                }
                ribang_text.isSelected = false
                ribang_text.setBackgroundResource(0)
                ribang_text.setTextColor(resources.getColor(R.color.gray_6))
                zhoubang_text.isSelected = false
                zhoubang_text.setBackgroundResource(0)
                zhoubang_text.setTextColor(resources.getColor(R.color.gray_6))
                yuebang_text.isSelected = false
                yuebang_text.setBackgroundResource(0)
                yuebang_text.setTextColor(resources.getColor(R.color.gray_6))
                zongbang_text.isSelected = true
                zongbang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
                zongbang_text.setTextColor(resources.getColor(R.color.gray_3))
                showDialogLoading(true)
                requestData()
            }

            // The three top-place layouts stay hidden until a first-page response fills them.
            jinpai_tip_layout.visibility = View.GONE
            yinpai_tip_layout.visibility = View.GONE
            tongpai_tip_layout.visibility = View.GONE

            // Tapping the empty or error text retries the current tab; isFastClick drops taps that
            // come too close together.
            no_data_text_bangdan.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                showDialogLoading(true)
                requestData()
            }
        }

    }

    /**
     * The checks run in tab order, so whenever none of the first three tabs is selected the result
     * is 4.
     */
    private fun getDateRequestType(): Int {
        if (mView.ribang_text.isSelected) {
            return 1
        } else if (mView.zhoubang_text.isSelected) {
            return 2
        } else if (mView.yuebang_text.isSelected) {
            return 3
        } else {
            return 4
        }
    }

    /**
     * Maps the selected tab to a heading; both yuebang_text and zongbang_text fall through to the
     * last string.
     */
    private fun getDateTipStr(): String {
        if (mView.ribang_text.isSelected) {
            return "本日榜首"
        } else if (mView.zhoubang_text.isSelected) {
            return "本周榜首"
        } else {
            return "本月榜首"
        }
    }

    /**
     * The first load shows the full-page loading state, while tab switches use showDialogLoading
     * instead.
     */
    override fun initData() {
        showEmptyLoading();
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Before the root layout is initialized, onResume leaves isFirstResume untouched.
        if (!isInitRoot()) return
        isFirstResume = false

    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true; otherwise nothing is requested.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading();
            requestData()
        }
    }

    /**
     * Returns 5 for the gongxian board and 3 for the meili board.
     */
    private fun getDateRequestTypeLast(): Int {
        if (isFromTuhao()) {
            return 5
        } else {
            return 3
        }
    }

    /**
     * When isFirst is true the page number is reset to 1 and the top three are taken out of the
     * response; with false the whole response is appended.
     */
    fun requestData(isFirst: Boolean = true) {
        if(isFirst){
            setPageNum(1)
        }
        // Clears any earlier empty or error message before the new request so a stale one is not
        // left on screen.
        mView.no_data_text_bangdan.visibility = View.GONE
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bangdanList(null, getDateRequestType(), entryType), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // A response that arrives after the fragment is detached is dropped, because
                // resources and views used below are not reliably available then.
                if(activity == null || !isAdded){
                    return
                }
                // guanjunColor is a resolved colour int for direct setTextColor calls, while
                // guanjunNickNameColor stays a resource id because setNichengYanse receives it as
                // its fallback colour.
                val guanjunColor = resources.getColor(if (isFromTuhao()) R.color.caifu_tip_color else R.color.meili_tip_color)
                val guanjunNickNameColor = if (isFromTuhao()) R.color.caifu_tip_color else R.color.meili_tip_color
                val guanjunBgRes = if (isFromTuhao()) R.drawable.corner_big_caifu_tip_bg else R.drawable.corner_big_meili_tip_bg
                BaseRequestUtil.nextInfoCommon(mContext, this@PaihangbangListChatRoomFragmentAllNew, null)
                val bangdanList = t.data
                // The flag passed to setAppbarHeight is true when the list is empty or has at most
                // six entries.
                if(!bangdanList.isNullOrEmpty()){
                    mView.no_data_text_bangdan.visibility = View.GONE
                    setAppbarHeight(bangdanList.size <= 6)
                }else{
                    mView.no_data_text_bangdan.text = "暂无榜单"
                    mView.no_data_text_bangdan.visibility = View.VISIBLE
                    setAppbarHeight(true)
                }
                // A null data field skips the list update entirely, so mList keeps whatever was
                // shown before.
                if(bangdanList != null){

                    // Only the first page feeds the three top-place layouts; later pages go
                    // straight to the list.
                    if(isFirst){
                        var jinpaien: PersonInfoBean? = null
                        var yinpaien: PersonInfoBean? = null
                        var tongpaien: PersonInfoBean? = null
                        // Walking downward lets removeAt(i) take place without shifting the
                        // indices not yet visited. For 5 entries, i=4 and i=3 are skipped, then 2,
                        // 1 and 0 are removed, leaving the original entries 3 and 4. With 2
                        // entries, tongpaien stays null and its layout is hidden.
                        for (i in (bangdanList.size - 1) downTo 0) {
                            when (i) {
                                0 -> {
                                    jinpaien = bangdanList[i]
                                    bangdanList.removeAt(i)
                                }
                                1 -> {
                                    yinpaien = bangdanList[i]
                                    bangdanList.removeAt(i)
                                }
                                2 -> {
                                    tongpaien = bangdanList[i]
                                    bangdanList.removeAt(i)
                                }
                                else -> {
                                }
                            }
                        }
                        // Each top-place layout is shown only when its entry exists, so short
                        // lists hide the unused places.
                        mView.jinpai_tip_layout.visibility = if (jinpaien != null) View.VISIBLE else View.GONE
                        if (jinpaien != null) {
                            // The lambda captures a local var, so Kotlin does not smart-cast it,
                            // which is why each use inside is written with !!.
                            mView.jinpai_tip_layout.setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                UserInfoActivity.newInstance(mContext, jinpaien!!.userId)
                            }
                            mView.jinpai_tip_img.setImageURLRound(jinpaien!!.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                            mView.jinpai_tip_text.text = jinpaien!!.nickname
                            // A coloured nickname from getUseInColorNickName takes priority;
                            // otherwise the board's colour is used.
                            if(jinpaien!!.getUseInColorNickName()!=null){
                                AppUtil.setNichengYanse(mContext, jinpaien!!.getUseInColorNickName()!!.colorValue, mView.jinpai_tip_text, guanjunNickNameColor)
                            }else{
                                mView.jinpai_tip_text.setTextColor(guanjunColor)
                            }
                            // The rank icon is loaded from currentIcoUrl but kept hidden.
                            mView.juewei_tip_img_jinpai.visibility = View.GONE
                            mView.juewei_tip_img_jinpai.setImageURL(jinpaien!!.currentIcoUrl)
                            // charmValue is shown on both boards, formatted by AppUtil.formatPrice
                            // and styled with the board's colour and background.
                            mView.jinpai_meili_tip_text.text = AppUtil.formatPrice(jinpaien!!.charmValue)
                            mView.jinpai_meili_tip_text.setTextColor(guanjunColor)
                            mView.jinpai_meili_tip_text.setBackgroundResource(guanjunBgRes)
                        }
                        // Second place follows the same steps as first, bound to the yinpai views.
                        mView.yinpai_tip_layout.visibility = if (yinpaien != null) View.VISIBLE else View.GONE
                        if (yinpaien != null) {
                            mView.yinpai_tip_layout.setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                UserInfoActivity.newInstance(mContext, yinpaien!!.userId)
                            }
                            mView.yinpai_tip_img.setImageURLRound(yinpaien!!.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                            mView.yinpai_tip_text.text = yinpaien!!.nickname
                            if(yinpaien!!.getUseInColorNickName()!=null){
                                AppUtil.setNichengYanse(mContext, yinpaien!!.getUseInColorNickName()!!.colorValue, mView.yinpai_tip_text, guanjunNickNameColor)
                            }else{
                                mView.yinpai_tip_text.setTextColor(guanjunColor)
                            }
                            mView.juewei_tip_img_yinpai.visibility = View.GONE
                            mView.juewei_tip_img_yinpai.setImageURL(yinpaien!!.currentIcoUrl)
                            mView.yinpai_meili_tip_text.text = AppUtil.formatPrice(yinpaien!!.charmValue)
                            mView.yinpai_meili_tip_text.setTextColor(guanjunColor)
                            mView.yinpai_meili_tip_text.setBackgroundResource(guanjunBgRes)
                        }
                        // Third place follows the same steps, bound to the tongpai views.
                        mView.tongpai_tip_layout.visibility = if (tongpaien != null) View.VISIBLE else View.GONE
                        if (tongpaien != null) {
                            mView.tongpai_tip_layout.setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                UserInfoActivity.newInstance(mContext, tongpaien!!.userId)
                            }
                            mView.tongpai_tip_img.setImageURLRound(tongpaien!!.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                            mView.tongpai_tip_text.text = tongpaien!!.nickname
                            if(tongpaien!!.getUseInColorNickName()!=null){
                                AppUtil.setNichengYanse(mContext, tongpaien!!.getUseInColorNickName()!!.colorValue, mView.tongpai_tip_text, guanjunNickNameColor)
                            }else{
                                mView.tongpai_tip_text.setTextColor(guanjunColor)
                            }
                            mView.juewei_tip_img_tongpai.visibility = View.GONE
                            mView.juewei_tip_img_tongpai.setImageURL(tongpaien!!.currentIcoUrl)
                            mView.tongpai_meili_tip_text.text = AppUtil.formatPrice(tongpaien!!.charmValue)
                            mView.tongpai_meili_tip_text.setTextColor(guanjunColor)
                            mView.tongpai_meili_tip_text.setBackgroundResource(guanjunBgRes)
                        }
                    }

                    // On a first page, bangdanList no longer holds the three entries removed
                    // above, so only the remaining ones reach mList.
                    initViewData(isFirst, t.total, bangdanList)
                }
            }

            // Shows the server message, or the default text when it is null, in the same view the
            // empty-list case uses, so tapping it retries.
            override fun error(errorInfo: String?) {
                setAppbarHeight(true)
                mView.no_data_text_bangdan.text = errorInfo?: "暂无榜单"
                mView.no_data_text_bangdan.visibility = View.VISIBLE
                BaseRequestUtil.errorInfoCommon(mContext, this@PaihangbangListChatRoomFragmentAllNew, errorInfo, null)
            }
        })

    }

    fun setAppbarHeight(isSetToolBarHeight: Boolean) {
    }


    /**
     * Advances the page number on every successful list response, after requestData has reset it
     * to 1 for a first page.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        setPageNum(pageNum+1)

        if (isFirst) {
            mList.clear()
        }

        // The old size is taken before addAll so that notifyItemRangeInserted gets the right
        // starting index.
        val oldSize = mList.size

        mList.addAll(data)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }

        // INVISIBLE rather than GONE keeps the list's space in the layout while it has no rows.
        if (mList.isEmpty()) {
            mView.recycler_view.setVisibility(View.INVISIBLE)
        } else {
            mView.recycler_view.setVisibility(View.VISIBLE)
        }
        // The last page is reached when the list is empty, the response was empty, or mList has
        // reached total. For example, 17 rows plus 3 new with total 20 gives 20 >= 20, so it is
        // the last page.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows scroll into the 8dp top and bottom padding instead of being
        // clipped at it.
        recyclerView.clipToPadding = false
        val dp = AppUtil.dp2px(8f)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, dp, 0, dp)
        val dpLastTwo = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paihangbang_list_all_new, list){

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // adapterPosition can be NO_POSITION (-1) or stale, so it is checked against the list
            // bounds before indexing.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:${holder.adapterPosition}", "onViewAttachedToWindow")
                    if (position >= 0 && position < list.size) {
                        val info = list[position]
                    }
                }
            }
            // Rows are numbered position + 4 because places 1 to 3 are in the top layouts;
            // position 0 shows "4".
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    val personInfoBean = list[position]
                    mView.findViewById<TextViewApp>(R.id.position_text).text = "${position + 4}"
                    mView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(personInfoBean.headIcon, R.drawable.morentouxiang)
                    mView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(personInfoBean.currentIcoUrl)
                    mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                    mView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = View.GONE
                    mView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"
                    mView.findViewById<TextViewApp>(R.id.title_text).text = personInfoBean.nickname
                    // A coloured nickname overrides the default gray_3; the else branch resets the
                    // colour so a recycled row does not keep the previous row's colour.
                    if(personInfoBean.getUseInColorNickName()!=null){
                        AppUtil.setNichengYanse(mContext, personInfoBean.getUseInColorNickName()!!.colorValue, mView.findViewById(R.id.title_text), R.color.gray_3)
                    }else{
                        mView.findViewById<TextViewApp>(R.id.title_text).setTextColor(mView.resources.getColor(R.color.gray_3))
                    }
                    mView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = AppUtil.formatPrice(personInfoBean.charmValue)


                }
            }
        }
        // Opens the tapped user's profile, with isFastClick guarding against double taps.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                UserInfoActivity.newInstance(mContext, info.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Setting the change duration to 0 makes rows redraw on change without the default
        // cross-fade.
        val defItemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        defItemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }


}
