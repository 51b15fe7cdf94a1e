/*
 * Shows one chat-room member's profile card as a page inside a parent
 * ChatRoomUserInfoDialogFragment, and offers follow, gift, message, blacklist and room-moderation
 * actions on that member. newInstance packs the member id, room id and the viewer's role flags
 * into arguments, and onCreate reads them back. Once the root layout exists, requestData sends
 * three independent requests: the paipaika list, the guanxi list and the member's room info. The
 * info response drives initViewData, which fills every view, picks which animations to restart and
 * builds the management row from the role flags. chatRoomUserInfo keeps the last loaded info, so
 * later reloads can compare animation urls and avoid restarting animations that are already
 * running.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.Decoder

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.mine.InputZuanshiDialogFragment
import pririzo.hzy.app.mine.JubaoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.RefreshCareInfoEvent
import pririzo.hzy.app.util.requestCareUser

/**
 * Most navigation and action handlers end by dismissing the parent dialog rather than this page,
 * because the page has no window of its own.
 */
class UserInfoDialogFragment : BaseFragment() {

    /**
     * Id of the member whose card is shown. It is compared with getUserId to tell the viewer's own
     * card from someone else's, and it is sent as toUserId in every per-user request.
     */
    var objectId = 0
    /**
     * Room the card belongs to; sent with the info request and with every moderation request body.
     */
    var chatRoomId = 0
    private var ownerId = 0
    /**
     * Nonzero when the viewer owns the room. It shows the admin toggle and, together with isAdmin
     * and isEmcee, decides whether the management row can appear at all.
     */
    internal var isOwner = 0
    /**
     * When true, the management row stays hidden even for a viewer who has a role in the room.
     */
    private var isDuifang = false

    /**
     * Latest info from userInfoByChatRoom, or null until the first successful load. The more menu
     * ignores clicks while it is null. initViewData reads its last*Url fields before replacing it,
     * so the animation urls carry over from one load to the next.
     */
    private var chatRoomUserInfo: PersonInfoBean? = null
    private var isAdmin = 0
    private var isEmcee = 0
    /**
     * isCare and isShield are overwritten from each loaded info and passed into the more menu, so
     * the menu reflects the latest server state.
     */
    internal var isCare = 0
    internal var isShield = 0
    private var isFriend = 0

    /**
     * Set to false by onResume once the root layout has been initialized.
     */
    private var isFirstResume = true
    /**
     * Gives the base class root_layout as the view for its empty and loading states, such as the
     * one showEmptyLoading starts.
     */
    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    /**
     * Missing keys read as 0 or false, so a fragment built without newInstance acts as a plain
     * viewer with no role.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val bundle = this.arguments
        if (bundle != null) {
            chatRoomId = bundle.getInt("chatRoomId")
            objectId = bundle.getInt("objectId")
            ownerId = bundle.getInt("ownerId")
            isAdmin = bundle.getInt("isAdmin")
            isEmcee = bundle.getInt("isEmcee")
            isOwner = bundle.getInt("isOwner")
            isDuifang = bundle.getBoolean("isDuifang")
        }
        // The fields are filled before super.onCreate, so any base-class setup that runs during
        // onCreate already sees the argument values.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call sets up mView. The root layout, and with it the data load, is built right
        // away only if the page is visible now; otherwise setUserVisibleHint builds it later.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * A pager can call this before the view exists, hence the isInitView guard. The isInitRoot
     * check makes sure initRootLayout runs at most once, however often visibility flips.
     */
    public override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Closes the whole dialog through the parent. It does nothing when this page is hosted
     * anywhere other than ChatRoomUserInfoDialogFragment.
     */
    fun dismiss() {
        val mParentFragment = parentFragment
        if (mParentFragment is ChatRoomUserInfoDialogFragment) {
            mParentFragment.dismiss()
        }
    }

    /**
     * The content, the header and the more icon start invisible; the first successful info
     * response shows the content and the header again. The two tab headers switch between the
     * guanxi and paipaika lists, and the visibility of each tab's indicator image is the only
     * record of which tab is selected.
     */
    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE
        // Consumes clicks on the content area
        mView.findViewById<FrameLayout>(R.id.root_layout_parent)
            .setOnClickListener { v -> }
        // isFastClick drops repeated taps. Menu result 8 runs requestJiaruheimingdan and 9 runs
        // requestJiechuheimingdan; any other type does nothing here.
        mView.findViewById<ImageView>(R.id.more_img).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val mInfo = chatRoomUserInfo ?: return@setOnClickListener
            val mFragment = ChatRoomUserInfoMoreDialogFragment.newInstance(
                mInfo, isOwner, isAdmin,
                isEmcee, isShield, isCare
            )
            mFragment.setClearAlpha(false)
            mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    if (type == 8) {
                        requestJiaruheimingdan()
                    } else if (type == 9) {
                        requestJiechuheimingdan()
                    }
                }
            }
            // mContext!! means the page must still be attached to its activity when the click
            // arrives.
            val mFragmentManager = mContext!!.supportFragmentManager
            mFragment.show(mFragmentManager, ChatRoomUserInfoMoreDialogFragment::class.java.name)
        }
        // The guanxi tab starts selected. The list callbacks read these indicator visibilities to
        // decide whether they may change the list views.
        mView.findViewById<ImageView>(R.id.guanxiwei_tip_img).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.paipaika_tip_img).visibility = View.INVISIBLE
        // Selecting a tab hides the other tab's list and its no-data tip. It then shows either the
        // list or its own no-data tip, depending on whether the backing list is empty right now.
        mView.findViewById<FrameLayout>(R.id.guanxiwei_tip_layout).setOnClickListener {
            mView.findViewById<ImageView>(R.id.guanxiwei_tip_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.paipaika_tip_img).visibility = View.INVISIBLE
            mView.findViewById<RecyclerView>(R.id.recycler_view_paipaika).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_paipaika).visibility = View.GONE
            if (mListGuanxi.isEmpty()) {
                mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).visibility = View.VISIBLE
            } else {
                mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).visibility = View.GONE
            }
        }
        mView.findViewById<FrameLayout>(R.id.paipaika_tip_layout).setOnClickListener {
            mView.findViewById<ImageView>(R.id.guanxiwei_tip_img).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.paipaika_tip_img).visibility = View.VISIBLE
            mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).visibility = View.GONE
            if (mListPaipaika.isEmpty()) {
                mView.findViewById<RecyclerView>(R.id.recycler_view_paipaika).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_paipaika).visibility = View.VISIBLE
            } else {
                mView.findViewById<RecyclerView>(R.id.recycler_view_paipaika).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_paipaika).visibility = View.GONE
            }
        }
        // Both adapters keep references to mListPaipaika and mListGuanxi. The request callbacks
        // change those lists in place and then notify the adapters, so the lists must never be
        // replaced with new objects.
        var mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_paipaika)
        mAdapterPaipaika = initMainPaipaiRecyclerAdapter(mRecyclerView, mListPaipaika)
        mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi)
        mAdapterGuanxi = initMainRecyclerAdapter(mRecyclerView, mListGuanxi)

    }

    /**
     * Asks for confirmation first; only a confirm click sends laheiPerson. The body carries only
     * toUserId, with no room id. The host activity shows the loading dialog, and
     * JoinBlacklistObserver gets the response.
     */
    internal fun requestJiaruheimingdan() {
        val mFragment = AppTipDialogFragment.newInstance(
            "确定加入黑名单吗？", "黑名单",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext!!.showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.toUserId = objectId.toString()
                val mObservable = BaseRequestUtil.getHttpApi().laheiPerson(mRequestBody)
                BaseRequestUtil.requestApiEntity(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    JoinBlacklistObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Same flow as requestJiaruheimingdan, except that confirming sends jiechuLahei and
     * RemoveBlacklistObserver handles the result.
     */
    internal fun requestJiechuheimingdan() {
        val mFragment = AppTipDialogFragment.newInstance(
            "确定解除黑名单吗？", "黑名单",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext!!.showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.toUserId = objectId.toString()
                val mObservable = BaseRequestUtil.getHttpApi().jiechuLahei(mRequestBody)
                BaseRequestUtil.requestApiEntity(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    RemoveBlacklistObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The first load and retry() both show the loading state and then fire all three requests
     * through requestData.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Resumes that happen before the root layout exists return early, leaving isFirstResume set.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Any RefreshChatRoomUserInfoEvent reloads everything, but only after initialization, because
     * requestData and its callbacks use mView and the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshChatRoomUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    /**
     * A change in follow state posted elsewhere triggers the same full reload, so the follow label
     * and counts stay current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCareInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    /**
     * Set only by the sticky ChatRoomInfoEvent subscriber below.
     */
    private var chatRoomInfo: DataInfoBean? = null

    /**
     * Because this subscriber is sticky, EventBus also hands it the most recent ChatRoomInfoEvent
     * posted before it registered, not only events posted afterwards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        this.chatRoomInfo = event.chatRoomInfo
    }

    /**
     * This runs on every start, including restarts after the fragment was stopped, so sticky
     * events are removed each time the page starts.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * The adapter and the list share the same ArrayList. requestGuanxiList clears and refills it,
     * then notifies the adapter.
     */
    private var mAdapterGuanxi: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListGuanxi = ArrayList<PersonInfoBean>()
    /**
     * Fixed guanxi type codes 1 to 4, visible inside the module.
     */
    internal val guanxiTypeGuimi = 1
    internal val guanxiTypeGemen = 2
    internal val guanxiTypeJiaren = 3
    internal val guanxiTypeCp = 4

    private var mAdapterPaipaika: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private val mListPaipaika = ArrayList<GiftListInfoBean.GiftListBean>()

    /**
     * Payload for the sticky subscription that fills chatRoomInfo.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }


    /**
     * The gift button posts this with only selectPersonInfo set; giftInfo stays null in this code.
     */
    class LoadGiftAnimEvent {
        var selectPersonInfo: PersonInfoBean? = null
        var giftInfo: GiftListInfoBean.GiftListBean? = null
    }


    /**
     * Posted by the ate_layout click with the current chatRoomUserInfo.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * Carries no data; receiving it is enough to trigger requestData.
     */
    class RefreshChatRoomUserInfoEvent

    /**
     * The response is a list of groups, and each group's relationInfoList is flattened into
     * mListGuanxi. Each person is tagged with the group's id and relationName. For example, a
     * group with id 5 and two people plus a group with id 7 and one person gives three rows: the
     * first two with relationId 5, the last with 7. A group whose relationInfoList is null throws
     * at the !! dereference.
     */
    private fun requestGuanxiList() {
        val mObservable = BaseRequestUtil.getHttpApi().guanxiListPersonNew(objectId)
        BaseRequestUtil.requestApiList(
            mObservable, mContext!!, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext!!) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Responses can arrive after the fragment is detached, and touching mView then
                    // is invalid. Every callback in this class starts with this guard.
                    if (activity == null || !isAdded) {
                        return
                    }
                    // A null or empty response does not clear the list, so previously loaded rows
                    // stay on screen.
                    if (t.data != null && !t.data!!.isEmpty()) {
                        mListGuanxi.clear()
                        for (persionViewBean in t.data!!) {
                            for (persionBean in persionViewBean.relationInfoList!!) {
                                persionBean.relationId = persionViewBean.id
                                persionBean.relationName = persionViewBean.relationName
                            }
                            mListGuanxi.addAll(persionViewBean.relationInfoList!!)
                        }
                        if (mAdapterGuanxi != null) {
                            mAdapterGuanxi!!.notifyDataSetChanged()
                        }
                    }
                    // Only the tab that is currently selected has its views changed. If the other
                    // tab is showing, the data is stored silently and applied when the user
                    // switches tabs.
                    if (mView.findViewById<ImageView>(R.id.guanxiwei_tip_img).visibility == View.VISIBLE) {
                        if (mListGuanxi.isEmpty()) {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).setVisibility(View.GONE)
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi)
                                .setVisibility(View.VISIBLE)
                        } else {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi)
                                .setVisibility(View.VISIBLE)
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi)
                                .setVisibility(View.GONE)
                        }
                    }
                }

                // On failure the loaded rows are kept in memory, but the selected guanxi tab shows
                // its no-data tip.
                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    if (mView.findViewById<ImageView>(R.id.guanxiwei_tip_img).visibility == View.VISIBLE) {
                        mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).setVisibility(View.GONE)
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi)
                            .setVisibility(View.VISIBLE)
                    }
                }
            }
        )
    }

    /**
     * Unlike the guanxi list, any non-null response replaces the contents, so an empty array
     * empties the list; only a null body keeps the old rows.
     */
    private fun requestPaipaikaList() {
        val mObservable = BaseRequestUtil.getHttpApi().paipaikaListByUserId(objectId)
        BaseRequestUtil.requestApiList(
            mObservable, mContext!!, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext!!) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    if (t.data != null) {
                        mListPaipaika.clear()
                        mListPaipaika.addAll(t.data!!)
                        if (mAdapterPaipaika != null) {
                            mAdapterPaipaika!!.notifyDataSetChanged()
                        }
                    }
                    if (mView.findViewById<ImageView>(R.id.paipaika_tip_img).visibility == View.VISIBLE) {
                        if (mListPaipaika.isEmpty()) {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_paipaika)
                                .setVisibility(View.GONE)
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_paipaika)
                                .setVisibility(View.VISIBLE)
                        } else {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_paipaika)
                                .setVisibility(View.VISIBLE)
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_paipaika)
                                .setVisibility(View.GONE)
                        }
                    }
                }

                // As with the guanxi list, a failure only switches the selected paipaika tab to
                // its no-data tip.
                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    if (mView.findViewById<ImageView>(R.id.paipaika_tip_img).visibility == View.VISIBLE) {
                        mView.findViewById<RecyclerView>(R.id.recycler_view_paipaika)
                            .setVisibility(View.GONE)
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_paipaika)
                            .setVisibility(View.VISIBLE)
                    }
                }
            }
        )
    }

    /**
     * The three requests run independently with no order between them. The lists can fill before
     * or after the info arrives, and only the info response reveals the card.
     */
    fun requestData() {
        requestPaipaikaList()
        requestGuanxiList()

        // The info is requested per room, so the role and mic fields under subjoinParameter
        // describe the member's state in chatRoomId.
        val mObservable =
            BaseRequestUtil.getHttpApi().userInfoByChatRoom(chatRoomId, objectId)
        BaseRequestUtil.requestApiEntity(
            mObservable, mContext!!, this,
            object : HttpObserver<PersonInfoBean>(mContext!!) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    // The first success reveals the card. Later reloads set the same visibilities
                    // again, which changes nothing.
                    mView.findViewById<LinearLayout>(R.id.content_layout_root)
                        .setVisibility(View.VISIBLE)
                    mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout)
                        .setVisibility(View.VISIBLE)
                    mView.findViewById<ImageView>(R.id.more_img).setVisibility(View.INVISIBLE)
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@UserInfoDialogFragment, null)
                    // If data is null, the card still becomes visible but keeps whatever the views
                    // showed before.
                    if (t.data != null) {
                        initViewData(t.data!!)
                    }
                }

                // Failures go to the shared handler together with this fragment, the same way
                // retry-capable loads are wired.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext!!,
                        this@UserInfoDialogFragment,
                        errorInfo,
                        null
                    )
                }
            }
        )
    }

    /**
     * Rebuilds the whole card from info. All click handlers capture this info object, so they act
     * on the state from this load until the next reload replaces it.
     */
    private fun initViewData(info: PersonInfoBean) {
        // The old urls move into the new object. On a first load chatRoomUserInfo is null, so each
        // url becomes "", which never equals a real url, and every present animation starts. On a
        // reload with the same url whose animation is still running, the load is skipped.
        info.lastSvgaUrl = chatRoomUserInfo?.lastSvgaUrl ?: ""
        info.lastSvgaUrlMingpai = chatRoomUserInfo?.lastSvgaUrlMingpai ?: ""
        info.lastSvgaUrlGuajian = chatRoomUserInfo?.lastSvgaUrlGuajian ?: ""
        chatRoomUserInfo = info

        val mView = this.mView
        // These flags feed the more menu and always follow the latest load.
        isShield = info.isShield
        isFriend = info.isFriend
        isCare = info.isCare

        setCircleImageUrl(mView.findViewById<View>(R.id.header_icon_img) as CircleImageView, info.headIcon)

        // Three cases for the txk frame. With no frame, or with neither url, both players are
        // stopped and hidden. With an mp4 url the AnimView is used, even when a gif url is present
        // too. Otherwise the gif url plays in the SVGAImageView.
        val mInfoTxk = info.avatarFrameInfo
        val isTxkEmptyGif = mInfoTxk == null || mInfoTxk.gifUrl.isNullOrEmpty()
        val isTxkEmptyMp4 = mInfoTxk == null || mInfoTxk.mp4Url.isNullOrEmpty()
        // && binds tighter than ||, so this reads as: no frame at all, or both urls empty.
        if (mInfoTxk == null || isTxkEmptyGif && isTxkEmptyMp4) {
            info.lastSvgaUrl = ""
            //txk
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
            mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).stopPlay()
            mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).visibility = View.INVISIBLE
        } else if (!isTxkEmptyMp4) {
            //txk
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
            mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).visibility = View.VISIBLE
            // The animation reloads only if the url changed or the player has stopped. If it is
            // still running with another url, it is stopped first, and the new file loads in the
            // destroy callback, so loading waits until the old decoder is torn down.
            if (info.lastSvgaUrl != mInfoTxk.mp4Url || !mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).isRunning) {
                if (mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).isRunning) {
                    mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).stopPlay()
                    mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4)
                        .setDestroyListener(object : Decoder.DestroyListener {
                            override fun onAnimDestroy() {
                                ModuleUtil.loadGiftAnimationMp4(
                                    mContext!!,
                                    info.avatarFrameInfo.mp4Url, "",
                                    mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4)
                                )
                            }
                        })
                } else {
                    ModuleUtil.loadGiftAnimationMp4(
                        mContext!!,
                        info.avatarFrameInfo.mp4Url, "",
                        mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4)
                    )
                }
            }
            // The url recorded is the one just chosen, so the next reload can compare against it.
            info.lastSvgaUrl = info.avatarFrameInfo.mp4Url ?: ""
        } else {
            //txk
            mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).stopPlay()
            mView.findViewById<AnimView>(R.id.header_icon_img_txk_mp4).visibility = View.INVISIBLE
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE
            // Same rule as the mp4 case: restart only on a url change or when stopped. The SVGA
            // view is cleared before loading so no old frame remains.
            if (info.lastSvgaUrl != mInfoTxk.gifUrl || !mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).isAnimating) {
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
                ModuleUtil.loadGiftAnimation(
                    mContext!!,
                    info.avatarFrameInfo.gifUrl, "",
                    mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk)
                )
            }
            info.lastSvgaUrl = info.avatarFrameInfo.gifUrl ?: ""
        }

        // When viewing your own card, the guanzhu text is hidden unless you are host in this room.
        // As host it shows the fan count and opens the fensituan list for this room with type 2.
        if (getUserId(mContext!!) == objectId) {
            //我的资料
            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost == 0) {
                mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                    .setVisibility(View.INVISIBLE)
            } else {
                mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                    .setVisibility(View.VISIBLE)
                mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).setText(
                    "粉丝(" + info.vermicelliCount
                        .toString() + "人)"
                )
                mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        val mFragment =
                            FensituanPersonListDialogFragment.newInstance(
                                chatRoomId,
                                2
                            )
                        val mFragmentManager = mContext!!.supportFragmentManager
                        mFragment.show(
                            mFragmentManager,
                            FensituanPersonListDialogFragment::class.java.name
                        )
                    }
            }
        } else {
            // For another member the label has three states. If isCare and isFollowMy are both
            // nonzero it shows the mutual text. If only isCare is nonzero it shows the followed
            // text. If isCare is 0 it shows the add text. For example, isCare=1 and isFollowMy=0
            // gives the second one. The selected state follows isCare alone.
            mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                .setVisibility(View.VISIBLE)
            mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                .setSelected(info.isCare != 0)
            mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                .setText(if (info.isCare != 0 && info.isFollowMy != 0) "互相关注" else if (info.isCare != 0) "已关注" else "加关注")
            mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // requestCareUser receives the same info object and the label view. Right
                    // after it returns, the label is recomputed from info.isCare and
                    // info.isFollowMy as they stand at that moment.
                    requestCareUser(
                        mContext!!, mContext!!, info, 0, objectId,
                        mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user), "",
                        false, true
                    )
                    mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                        .setSelected(info.isCare != 0)
                    mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                        .setText(if (info.isCare != 0 && info.isFollowMy != 0) "互相关注" else if (info.isCare != 0) "已关注" else "加关注")
                }
        }
        mView.findViewById<TextViewApp>(R.id.name_text).setText(info.nickname)
        // A custom nickname colour goes through setNichengYanse with gray_3 as the fallback.
        // Without one the name is plain gray_3, which also resets any colour left from a previous
        // load.
        if (info.useInColorNickName != null) {
            AppUtil.setNichengYanse(
                mContext!!,
                info.useInColorNickName.colorValue,
                mView.findViewById<TextViewApp>(R.id.name_text),
                R.color.gray_3
            )
        } else {
            mView.findViewById<TextViewApp>(R.id.name_text)
                .setTextColor(mView.getResources().getColor(R.color.gray_3))
        }
        // Each single-flag badge is visible when its flag is nonzero and GONE otherwise, so a
        // reload can both show and remove it.
        mView.findViewById<View>(R.id.qianyuezhubo_tip_img)
            .setVisibility(if (info.isQyZb != 0) View.VISIBLE else View.GONE)

        //公会
        if (info.guildInfo != null) {
            mView.findViewById<View>(R.id.gonghui_tip_layout).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.gonghui_name_text)
                .setText("${info.guildInfo.guildName}")
            mView.findViewById<View>(R.id.gonghui_tip_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(
                    mContext!!,
                    27, info.guildInfo.guildId
                )
            }
        } else {
            mView.findViewById<View>(R.id.gonghui_tip_layout).visibility = View.GONE
        }
        //分丝团
        if (info.vermicelliLightBoardInfo != null
                && info.vermicelliLightBoardInfo.isUse != 0) {
            mView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout)
                .setVisibility(View.VISIBLE)
            val resBg = ModuleUtil.getGradeBgRes(
                info.vermicelliLightBoardInfo.lightBoardGrade
            )
            mView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout)
                .setBackgroundResource(resBg)
            mView.findViewById<TextViewApp>(R.id.dengji_tip_text_fst)
                .setText(info.vermicelliLightBoardInfo.lightBoardGrade.toString())
            mView.findViewById<TextViewApp>(R.id.name_tip_text_fst)
                .setText(info.vermicelliLightBoardInfo.lightBoardName)
        } else {
            mView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout)
                .setVisibility(View.GONE)
        }
        mView.findViewById<View>(R.id.guanfang_tip_img)
            .setVisibility(if (info.isGf != 0) View.VISIBLE else View.GONE)
        mView.findViewById<TextViewApp>(R.id.id_text).setText("${info.recodeCode}")
        mView.findViewById<View>(R.id.lianghao_tip_img)
            .setVisibility(if (info.isGoodNumber != 0) View.VISIBLE else View.GONE)
        // A tap copies recodeCode, the same value shown in id_text, not objectId.
        mView.findViewById<TextViewApp>(R.id.id_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.copy(
                mContext!!, info.recodeCode,
                "ID已复制"
            )
        }
        mView.findViewById<TextViewApp>(R.id.sex_age_text)
            .setText(info.age.toString())
        // The selected state is on only when sex == 1, so the view's selector chooses the style;
        // any other value, including 0, uses the unselected style.
        mView.findViewById<TextViewApp>(R.id.sex_age_text).setSelected(info.sex == 1)
        // Each juewei badge is hidden when its icon url is null or empty. The image url is set
        // either way.
        mView.findViewById<View>(R.id.juewei_tip_layout)
            .setVisibility(if (info.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE)
        setImageURL(
            mView.findViewById<View>(R.id.juewei_tip_img) as ImageView,
            info.currentIcoUrl
        )

        mView.findViewById<View>(R.id.juewei_tip_layout_meili)
            .setVisibility(if (info.charmIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE)
        setImageURL(
            mView.findViewById<View>(R.id.juewei_tip_img_meili) as ImageView,
            info.charmIcoUrl
        )
        // The host badge wins over the admin badge. For example, isHost=1 with isAdmin=1 shows
        // only zhubo_tip_img, and isHost=0 with isAdmin=1 shows only guanli_tip_img.
        mView.findViewById<View>(R.id.zhubo_tip_img)
            .setVisibility(if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost != 0) View.VISIBLE else View.GONE)
        mView.findViewById<View>(R.id.guanli_tip_img)
            .setVisibility(if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost == 0 && info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isAdmin != 0) View.VISIBLE else View.GONE)

        // The dogtag animation starts only while the page is visible and only if the url changed
        // or the view stopped animating. The url is recorded even when nothing started, so a later
        // load still starts it through the !isAnimating check.
        if (info.userNoblemanInfo != null && !info.userNoblemanInfo!!.dogtagSvgaUrl.isNullOrEmpty()) {
            mView.findViewById<SVGAImageView>(R.id.guizu_tip_img).visibility = View.VISIBLE
            if (isUserVisible() && (info.lastSvgaUrlMingpai != info.userNoblemanInfo!!.dogtagSvgaUrl || !mView.findViewById<SVGAImageView>(
                    R.id.guizu_tip_img
                ).isAnimating)
            ) {
                ModuleUtil.loadGiftAnimation(
                    mContext!!,
                    info.userNoblemanInfo!!.dogtagSvgaUrl, "",
                    mView.findViewById<SVGAImageView>(R.id.guizu_tip_img)
                )
            }
            info.lastSvgaUrlMingpai = info.userNoblemanInfo!!.dogtagSvgaUrl ?: ""
        } else {
            mView.findViewById<SVGAImageView>(R.id.guizu_tip_img).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.guizu_tip_img).clear()
            mView.findViewById<SVGAImageView>(R.id.guizu_tip_img).visibility = View.GONE
            info.lastSvgaUrlMingpai = ""
        }
        // Same start-or-skip rule as the dogtag, applied to the card background with
        // lastSvgaUrlGuajian as the remembered url.
        if (info.useInCardInfo != null && !info.useInCardInfo!!.gifUrl.isNullOrEmpty()) {
            mView.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).visibility = View.VISIBLE
            if (isUserVisible() && (info.lastSvgaUrlGuajian != info.useInCardInfo!!.gifUrl || !mView.findViewById<SVGAImageView>(
                    R.id.mingpian_tip_bg
                ).isAnimating)
            ) {
                ModuleUtil.loadGiftAnimation(
                    mContext!!,
                    info.useInCardInfo!!.gifUrl, "",
                    mView.findViewById<SVGAImageView>(R.id.mingpian_tip_bg)
                )
            }
            info.lastSvgaUrlGuajian = info.useInCardInfo!!.gifUrl ?: ""
        } else {
            mView.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).clear()
            mView.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).visibility = View.GONE
            info.lastSvgaUrlGuajian = ""
        }
        //设置/取消管理员
        mView.findViewById<TextViewApp>(R.id.guanliyuan_set_text)
            .setVisibility(if (isOwner != 0 && getUserId(mContext!!) != objectId) View.VISIBLE else View.GONE)
        mView.findViewById<TextViewApp>(R.id.guanliyuan_set_text).setText(
            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isAdmin != 0)
                "移除管理员"
            else
                "设为管理员"
        )
        mView.findViewById<TextViewApp>(R.id.guanliyuan_set_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isAdmin != 0) {
                    requestRemoveGuanliyuan(info)
                } else {
                    requestAddGuanliyuan(info)
                }
            }
        // On your own card both the management row and the action row are removed.
        if (getUserId(mContext!!) == objectId) {
            mView.findViewById<LinearLayout>(R.id.guanli_tip_layout)
                .setVisibility(View.GONE)
            mView.findViewById<LinearLayout>(R.id.action_tip_layout)
                .setVisibility(View.GONE)
        } else {
            mView.findViewById<LinearLayout>(R.id.action_tip_layout)
                .setVisibility(View.VISIBLE)
            // A viewer with none of the three roles never gets the management row. With a role,
            // the row is still hidden when isDuifang is set or the member is host in the room.
            if (isOwner == 0 && isAdmin == 0 && isEmcee == 0) {
                mView.findViewById<LinearLayout>(R.id.guanli_tip_layout)
                    .setVisibility(View.GONE)
            } else {
                if (isDuifang || info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost != 0) {
                    mView.findViewById<LinearLayout>(R.id.guanli_tip_layout)
                        .setVisibility(View.GONE)
                } else {
                    mView.findViewById<LinearLayout>(R.id.guanli_tip_layout)
                        .setVisibility(View.VISIBLE)
                }
                //上麦下麦
                var tipStr =
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0)
                        "抱下麦"
                    else
                        "抱上麦"
                mView.findViewById<TextViewApp>(R.id.shangmai_xiamai_text)
                    .setText(tipStr)
                tipStr =
                        if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBlanking != 0)
                            "开麦"
                        else
                            "闭麦"
                mView.findViewById<TextViewApp>(R.id.bimai_kaimai_text)
                    .setText(tipStr)
                tipStr =
                        if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBannedToPost != 0)
                            "解禁"
                        else
                            "禁言"
                mView.findViewById<TextViewApp>(R.id.jinyan_text).setText(tipStr)
                mView.findViewById<LinearLayout>(R.id.tichu_fangjian_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestTichuFangjian(info)
                    }
                // Locking the seat and muting the mic only make sense for a member who is on a mic
                // seat, so both buttons are shown only while isWheatServing is nonzero.
                mView.findViewById<LinearLayout>(R.id.suomai_layout).setVisibility(
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0)
                        View.VISIBLE
                    else
                        View.GONE
                )
                mView.findViewById<LinearLayout>(R.id.suomai_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestSuomai(info)
                    }
                mView.findViewById<LinearLayout>(R.id.shangmai_xiamai_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // The same button takes the member off the mic or invites them on,
                        // depending on whether they are on a seat at this load.
                        if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0) {
                            requestXiamai(info)
                        } else {
                            requestYaoqingShangmai(info)
                        }
                    }
                mView.findViewById<LinearLayout>(R.id.bimai_kaimai_layout).setVisibility(
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0)
                        View.VISIBLE
                    else
                        View.GONE
                )
                mView.findViewById<LinearLayout>(R.id.bimai_kaimai_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Lifting the mic mute sends the request straight away. Muting first shows
                        // a confirmation naming the member and sends the request only after
                        // confirm.
                        if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBlanking != 0) {
                            requestBimaikaimai("确定解除开麦限制吗？", "开麦", info)
                        } else {
                            val mFragmentBimai = AppTipDialogFragment.newInstance(
                                "确定把“" + info.nickname + "”闭麦吗？", "闭麦",
                                R.color.gray_3, true, true, "确定", "取消"
                            )
                            mFragmentBimai.mOnDismissListener = object :
                                BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestBimaikaimai("确定闭麦吗？", "闭麦", info)
                                }
                            }
                            val mFragmentManager = mContext!!.supportFragmentManager
                            mFragmentBimai.show(
                                mFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }
                    }
                mView.findViewById<LinearLayout>(R.id.jinyan_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // The post-ban button lifts the ban when isBannedToPost is nonzero and
                        // otherwise asks to ban.
                        if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBannedToPost != 0) {
                            requestJiechujinyan(info)
                        } else {
                            requestJinyan(info)
                        }
                    }
            }
        }
        // A final override: a member whose room record has isJoin == 0 never gets the management
        // row, even if the checks above showed it.
        if (mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE
                && info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isJoin == 0) {
            mView.findViewById<LinearLayout>(R.id.guanli_tip_layout)
                .setVisibility(View.GONE)
        }
        // Size the parent dialog to the sections that are shown
        val mParentFragment = parentFragment
        // The dialog height is computed as 40 + base − 96 + actions + 20, each term converted with
        // dp2px. The base is 360 with the management row and 312 without; the 96 for the action
        // row is added back only when that row is visible. For example, with both rows shown:
        // 40+360−96+96+20 = 420dp. With both hidden: 40+312−96+0+20 = 276dp.
        var actionHeight = 0
        if (mView.findViewById<LinearLayout>(R.id.action_tip_layout).visibility == View.VISIBLE) {
            actionHeight = AppUtil.dp2px(96f)
        }
        val topHeight = AppUtil.dp2px(40f)
        if (mParentFragment is ChatRoomUserInfoDialogFragment) {
            if (mView.findViewById<LinearLayout>(R.id.guanli_tip_layout)
                    .visibility == View.VISIBLE) {
                mParentFragment.setDialogHeightCustom(topHeight + AppUtil.dp2px(360f) - AppUtil.dp2px(
                    96f
                ) + actionHeight + AppUtil.dp2px(20f))
            } else {
                mParentFragment.setDialogHeightCustom(topHeight + AppUtil.dp2px(312f) - AppUtil.dp2px(
                    96f
                ) + actionHeight + AppUtil.dp2px(20f))
            }
        }
        //赠送礼物
        mView.findViewById<TextViewApp>(R.id.songliwu_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Posts the selected member for the gift flow, then closes the dialog through
                // dismiss().
                val event = LoadGiftAnimEvent()
                event.selectPersonInfo = info
                EventBusUtil.post(event)
                dismiss()
            }
        //转账
        mView.findViewById<View>(R.id.zhuanzeng_tip_text).setVisibility(View.GONE)
        // Opens the zuanshi input dialog for this member. setClearAlpha(false) is called on the
        // parent just before it is dismissed.
        mView.findViewById<View>(R.id.zhuanzeng_tip_text).setOnClickListener(
            object : View.OnClickListener {
                public override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val mFragment = InputZuanshiDialogFragment.newInstance(
                        objectId, info
                    )
                    mFragment.show(
                        mContext!!.supportFragmentManager,
                        InputZuanshiDialogFragment::class.java.name
                    )
                    val mParentDialog = mParentFragment
                    if (mParentDialog is ChatRoomUserInfoDialogFragment) {
                        mParentDialog.setClearAlpha(false)
                        mParentDialog.dismiss()
                    }
                }
            })

        //头像进入资料
        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(
                    mContext!!, objectId
                )
                val mParentDialog = mParentFragment
                if (mParentDialog is ChatRoomUserInfoDialogFragment) {
                    mParentDialog.dismiss()
                }
            }
        //去个人主页
        mView.findViewById<TextViewApp>(R.id.zhuye_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(
                    mContext!!, objectId
                )
                val mParentDialog = mParentFragment
                if (mParentDialog is ChatRoomUserInfoDialogFragment) {
                    mParentDialog.dismiss()
                }
            }
        //举报
        mView.findViewById<TextViewApp>(R.id.jubao_text).setVisibility(View.INVISIBLE)
        mView.findViewById<TextViewApp>(R.id.jubao_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Opens JubaoActivity for this member with type 0, then closes the parent dialog.
                JubaoActivity.newInstance(mContext!!, objectId, 0)
                val mParentDialog = mParentFragment
                if (mParentDialog is ChatRoomUserInfoDialogFragment) {
                    mParentDialog.dismiss()
                }
            }
        //发私信
        mView.findViewById<View>(R.id.fasixin_layout).setOnClickListener(
            object : View.OnClickListener {
                public override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The chat is keyed by objectId as a string and titled with the nickname from
                    // this load.
                    ChatActivityCustom.newInstance(
                        mContext!!, info.nickname, objectId
                            .toString()
                    )
                    val mParentDialog = mParentFragment
                    if (mParentDialog is ChatRoomUserInfoDialogFragment) {
                        mParentDialog.dismiss()
                    }
                }
            })
        //@ta
        mView.findViewById<View>(R.id.ate_layout).setOnClickListener(
            object : View.OnClickListener {
                public override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // chatRoomUserInfo was set to this info at the top of initViewData, so the
                    // event carries the member data from the latest load.
                    val event = AteUserInfoEvent()
                    event.userInfo = chatRoomUserInfo
                    EventBusUtil.post(event)
                    val mParentDialog = mParentFragment
                    if (mParentDialog is ChatRoomUserInfoDialogFragment) {
                        mParentDialog.dismiss()
                    }
                }
            })
    }

    /**
     * Holds the open recharge tip so it is not shown twice. Its onDestroy callback sets it back to
     * null, which lets it be opened again later.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private fun openChongzhiJinbiDialog() {
        // If the previous tip is still showing, the call returns without creating another one.
        if (mFragmentChongzhiTip != null
                && mFragmentChongzhiTip!!.dialog != null
                && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip!!.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // Confirming opens ViewPagerListActivity with page type 17.
                override fun onConfirmClick() {
                    ViewPagerListActivity.newInstance(
                        mContext!!,
                        17,
                        "余额"
                    )
                }

                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }
            }
        }
        if (mFragmentChongzhiTip != null) {
            val mFragmentManager = mContext!!.supportFragmentManager
            mFragmentChongzhiTip!!.show(mFragmentManager, ChongzhiTipDialogFragment::class.java.name)
        }

    }


    /**
     * The same kaimaibimai request is sent for both directions; the body names only the room and
     * the member. On success the server's msg is shown as a toast and the whole dialog closes
     * through dismiss().
     */
    fun requestBimaikaimai(contentStr: String, titleStr: String, info: PersonInfoBean) {
        val mRequestBody = BaseRequestBody.ChatRoomInfo()
        mRequestBody.chatRoomId = chatRoomId.toString()
        mRequestBody.toUserId = objectId.toString()
        val mObservable =
            BaseRequestUtil.getHttpApi().kaimaibimai(mRequestBody)
        BaseRequestUtil.requestApiString(
            mObservable, mContext!!, this,
            object : HttpObserver<String>(mContext!!) {
                override fun next(t: BaseResponse<String>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    // The extra argument 1 is passed to the shared success handler here, and to
                    // the error handler below.
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@UserInfoDialogFragment, null, 1)
                    showToastCenterText(mContext!!, t.msg)
                    dismiss()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext!!,
                        this@UserInfoDialogFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )

    }

    /**
     * The invite dialog returns the chosen seat as its type, and that number is sent unchanged as
     * wheatBit, together with the room and the member.
     */
    private fun requestYaoqingShangmai(info: PersonInfoBean) {
        val mFragment = YaoqingShangmMoreDialogFragment.newInstance(info.nickname.orEmpty())
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.toUserId = objectId.toString()
                mRequestBody.wheatBit = type.toString()
                val mObservable = BaseRequestUtil.getHttpApi().yaoqingShangmai(mRequestBody)
                BaseRequestUtil.requestApiEntity(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    RequestYaoqingShangmaiConfirmObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, YaoqingShangmMoreDialogFragment::class.java.name)
    }

    /**
     * After the confirmation naming the member, the take-down request sends the room and the
     * member; RequestXiamaiConfirmObserver handles the result.
     */
    private fun requestXiamai(info: PersonInfoBean) {
        val mFragment = AppTipDialogFragment.newInstance(
            "确定抱“" + info.nickname + "”下麦吗？", "抱下麦",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.toUserId = objectId.toString()
                val mObservable = BaseRequestUtil.getHttpApi().xiamai(mRequestBody)
                BaseRequestUtil.requestApiEntity(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    RequestXiamaiConfirmObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The prompt shows wheatBit − 1, while the request sends wheatBit itself. For example,
     * wheatBit 3 shows 2 in the prompt and sends "3". The body names the room and the seat with
     * mwIsForbidden "1", not the member.
     */
    private fun requestSuomai(info: PersonInfoBean) {
        val mFragment = AppTipDialogFragment.newInstance(
            "确定锁定" + (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.wheatBit - 1) + "麦吗？", "锁麦",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.wheatBit =
                    info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.wheatBit.toString()
                mRequestBody.mwIsForbidden = "1"
                val mObservable = BaseRequestUtil.getHttpApi().suomaiMaiwei(mRequestBody)
                BaseRequestUtil.requestApiAny(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    LockMicObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * After confirmation the ban is sent for this member in this room, and MuteObserver handles
     * the response.
     */
    private fun requestJinyan(info: PersonInfoBean) {
        val mFragment = AppTipDialogFragment.newInstance(
            "确定把“" + info.nickname + "”禁言吗？", "禁言",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext!!.showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.toUserId = objectId.toString()
                val mObservable = BaseRequestUtil.getHttpApi().jinyanYonghu(mRequestBody)
                BaseRequestUtil.requestApiEntity(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    MuteObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Lifting the ban goes through requestApiAny rather than requestApiEntity, with
     * RemoveMuteObserver handling the response.
     */
    private fun requestJiechujinyan(info: PersonInfoBean) {
        val mFragment = AppTipDialogFragment.newInstance(
            "确定把“" + info.nickname + "”解除禁言吗？", "解禁",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext!!.showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.toUserId = objectId.toString()
                val mObservable = BaseRequestUtil.getHttpApi().jiechujinyan(mRequestBody)
                BaseRequestUtil.requestApiAny(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    RemoveMuteObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * After confirmation the add request is sent. The info object is passed to AddAdminObserver
     * along with the fragment.
     */
    private fun requestAddGuanliyuan(info: PersonInfoBean) {
        val mFragmentBimai = AppTipDialogFragment.newInstance(
            "确定把“" + info.nickname + "”设置为管理员吗？", "管理员设置",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragmentBimai.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext!!.showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.toUserId = objectId.toString()
                val mObservable = BaseRequestUtil.getHttpApi().addGuanliyuan(mRequestBody)
                BaseRequestUtil.requestApiAny(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    AddAdminObserver(this@UserInfoDialogFragment, info, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragmentBimai.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The mirror of requestAddGuanliyuan: removeGuanliyuan with RemoveAdminObserver, which also
     * receives info.
     */
    private fun requestRemoveGuanliyuan(info: PersonInfoBean) {

        val mFragmentBimai = AppTipDialogFragment.newInstance(
            "确定把“" + info.nickname + "”移除管理员吗？", "管理员设置",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragmentBimai.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext!!.showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.toUserId = objectId.toString()
                val mObservable = BaseRequestUtil.getHttpApi().removeGuanliyuan(mRequestBody)
                BaseRequestUtil.requestApiAny(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    RemoveAdminObserver(this@UserInfoDialogFragment, info, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragmentBimai.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Kicking sends a fixed kickOutMinutes of "30", together with the room and the member.
     */
    private fun requestTichuFangjian(info: PersonInfoBean) {

        val mFragment = AppTipDialogFragment.newInstance(
            "确定把“" + info.nickname + "”踢出房间吗？", "踢出房间",
            R.color.gray_3, true, true, "确定", "取消"
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext!!.showDialogLoading(true)
                val mRequestBody = BaseRequestBody.ChatRoomInfo()
                mRequestBody.chatRoomId = chatRoomId.toString()
                mRequestBody.toUserId = objectId.toString()
                mRequestBody.kickOutMinutes = "30"
                val mObservable = BaseRequestUtil.getHttpApi().tichuFangjian(mRequestBody)
                BaseRequestUtil.requestApiEntity(
                    mObservable, mContext!!, this@UserInfoDialogFragment,
                    RequestTichuFangjianConfirmObserver(this@UserInfoDialogFragment, mContext!!)
                )
            }
        }
        val mFragmentManager = mContext!!.supportFragmentManager
        mFragment.show(mFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The guanxi strip scrolls horizontally, with nested scrolling off. It has 10dp side padding,
     * and clipToPadding(false) lets items scroll through that padding. changeDuration 0 removes
     * the change animation, so notifyDataSetChanged redraws rows without a fade.
     */
    private fun initMainRecyclerAdapter(
        mRecyclerView: RecyclerView,
        mListData: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        mRecyclerView.setNestedScrollingEnabled(false)
        mRecyclerView.setClipToPadding(false)
        var height = AppUtil.dp2px(10f)
        mRecyclerView.setPadding(height, 0, height, 0)
        // The adapter and the click listener both receive the same list object that the request
        // callbacks refill.
        val mAdapter = MainGuanxiAdapter(mListData, this)
        mAdapter.setOnItemClickListener(MainGuanxiItemClickListener(mListData, this))
        val mLayoutManager = LinearLayoutManager(mContext!!)
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        val animator = mRecyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        mRecyclerView.setLayoutManager(mLayoutManager)
        mRecyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    /**
     * Same setup as the guanxi strip, except that nested scrolling is left at its default and the
     * 6dp value goes to the adapter.
     */
    private fun initMainPaipaiRecyclerAdapter(
        mRecyclerView: RecyclerView,
        data: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        mRecyclerView.setClipToPadding(false)
        val decoration = AppUtil.dp2px(6f)
        val height = AppUtil.dp2px(10f)
        mRecyclerView.setPadding(height, 0, height, 0)
        val mAdapter = MainPaipaiRecyclerAdapter(data, decoration)
        mAdapter.setOnItemClickListener(MainPaipaiItemClickListener(data, this))
        val mLayoutManager = LinearLayoutManager(mContext!!)
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        val animator = mRecyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        mRecyclerView.setLayoutManager(mLayoutManager)
        mRecyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_user_info_dialog
    }

    companion object {

        /**
         * The bundle keys must match the ones read in onCreate. Values are stored by key, so the
         * different parameter order does not matter.
         */
        fun newInstance(
            isOwner: Int, isAdmin: Int, isEmcee: Int, objectId: Int,
            chatRoomId: Int, ownerId: Int, isDuifang: Boolean
        ): UserInfoDialogFragment {
            val mFragment = UserInfoDialogFragment()
            val args = Bundle()
            args.putInt("isOwner", isOwner)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            args.putInt("objectId", objectId)
            args.putInt("ownerId", ownerId)
            args.putInt("chatRoomId", chatRoomId)
            args.putBoolean("isDuifang", isDuifang)
            mFragment.arguments = args
            return mFragment
        }
    }
}
